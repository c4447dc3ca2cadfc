/*
 * Gathers Android resource ids for layouts, views and styles into three nested holder classes,
 * each field copying the field of the same name from the app's generated R class. Code in the
 * puwmanager packages reads ids through these holders rather than through R; the new-user welfare
 * dialog, for example, takes its layout, its two view ids and its theme from here. A resource
 * renamed or removed in R therefore breaks compilation in this one class instead of in each
 * caller. The class keeps no state beyond these constants and needs no setup or call order.
 */
package com.evdanix.puwmanager.a;

import com.evdanix.qingwa.gongkao.R;

/**
 * Serves only as a namespace for the three holders; it declares no members of its own and, being
 * final, cannot be subclassed.
 */
public final class PuwResources {

    /**
     * Ids for LayoutInflater.inflate; the notification_* entries copy R.layout under identical
     * names, and the last entry is the welfare dialog's whole content view.
     */
    public final static class LayoutResources {
        public static final int notification_action = R.layout.notification_action;
        public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
        public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;
        /**
         * Inflated by NewUserWelfareDialogFragmennt.onCreateView with attachToRoot false, so the
         * dialog window hosts it. The layout must contain views with the ids puw_message_img and
         * puw_message_close_sdv. If either is missing, findViewById returns null and the dialog's
         * later calls on that view throw.
         */
        public static final int puw_dialog_new_user_welfare = R.layout.puw_dialog_new_user_welfare;
    }

    /**
     * View ids for findViewById. Names match R.id one to one, including generic ones such as text,
     * title or icon, so an id alone does not show which layout it belongs to.
     */
    public final static class IdResources {
        public static final int action0 = R.id.action0;
        public static final int action_container = R.id.action_container;
        public static final int action_divider = R.id.action_divider;
        public static final int action_image = R.id.action_image;
        public static final int action_text = R.id.action_text;
        public static final int actions = R.id.actions;
        public static final int async = R.id.async;
        public static final int blocking = R.id.blocking;
        public static final int cancel_action = R.id.cancel_action;
        public static final int center = R.id.center;
        public static final int centerCrop = R.id.centerCrop;
        public static final int centerInside = R.id.centerInside;
        public static final int chronometer = R.id.chronometer;
        public static final int end_padder = R.id.end_padder;
        public static final int fitBottomStart = R.id.fitBottomStart;
        public static final int fitCenter = R.id.fitCenter;
        public static final int fitEnd = R.id.fitEnd;
        public static final int fitStart = R.id.fitStart;
        public static final int fitXY = R.id.fitXY;
        public static final int focusCrop = R.id.focusCrop;
        public static final int forever = R.id.forever;
        public static final int icon = R.id.icon;
        public static final int icon_group = R.id.icon_group;
        public static final int info = R.id.info;
        public static final int italic = R.id.italic;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        public static final int media_actions = R.id.media_actions;
        public static final int none = R.id.none;
        public static final int normal = R.id.normal;
        public static final int notification_background = R.id.notification_background;
        public static final int notification_main_column = R.id.notification_main_column;
        public static final int notification_main_column_container = R.id.notification_main_column_container;
        /**
         * Close control of the welfare dialog; its click only dismisses. The image click, by
         * contrast, also posts an event first.
         */
        public static final int puw_message_close_sdv = R.id.puw_message_close_sdv;
        /**
         * Must be a SimpleDraweeView in the layout. The dialog casts the found view to that type
         * and loads its picture using the view's layout width and height.
         */
        public static final int puw_message_img = R.id.puw_message_img;
        public static final int right_icon = R.id.right_icon;
        public static final int right_side = R.id.right_side;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int text = R.id.text;
        public static final int text2 = R.id.text2;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
    }

    /**
     * Style ids for setStyle calls and for text appearances. The Compat entries copy R.style under
     * the same names.
     */
    public final static class StyleResources {
        public static final int TextAppearance_Compat_Notification = R.style.TextAppearance_Compat_Notification;
        public static final int TextAppearance_Compat_Notification_Info = R.style.TextAppearance_Compat_Notification_Info;
        public static final int TextAppearance_Compat_Notification_Info_Media = R.style.TextAppearance_Compat_Notification_Info_Media;
        public static final int TextAppearance_Compat_Notification_Line2 = R.style.TextAppearance_Compat_Notification_Line2;
        public static final int TextAppearance_Compat_Notification_Line2_Media = R.style.TextAppearance_Compat_Notification_Line2_Media;
        public static final int TextAppearance_Compat_Notification_Media = R.style.TextAppearance_Compat_Notification_Media;
        public static final int TextAppearance_Compat_Notification_Time = R.style.TextAppearance_Compat_Notification_Time;
        public static final int TextAppearance_Compat_Notification_Time_Media = R.style.TextAppearance_Compat_Notification_Time_Media;
        public static final int TextAppearance_Compat_Notification_Title = R.style.TextAppearance_Compat_Notification_Title;
        public static final int TextAppearance_Compat_Notification_Title_Media = R.style.TextAppearance_Compat_Notification_Title_Media;
        public static final int Widget_Compat_NotificationActionContainer = R.style.Widget_Compat_NotificationActionContainer;
        public static final int Widget_Compat_NotificationActionText = R.style.Widget_Compat_NotificationActionText;
        public static final int duia_alert_dialog_style = R.style.duia_alert_dialog_style;
        /**
         * Theme passed together with STYLE_NO_TITLE to setStyle in the welfare dialog's onCreate.
         * It takes effect there because the dialog is built only after onCreate.
         */
        public static final int puwUserWelfareDialog = R.style.puwUserWelfareDialog;
    }
}
