/*
 * Groups resource ids of the offline cache screens by kind into nested classes whose fields each
 * copy the R field of the same name. CacheItemAdapter and CacheRecordAdapter read their layouts,
 * view ids, colors and drawables from the classes ending in 2 rather than from R. Because every
 * field is a plain copy, two fields with the same name in different classes hold the same id and
 * either may be used. Renaming or removing a resource makes the line that copies it fail to
 * compile, so this file has to change with the resource files.
 */
package com.evdanix.duia_offline;

/**
 * Resource ids of the offline cache screens, as aliases of R. The "2" classes hold the same kind
 * of ids as the plain ones.
 */
public class OfflineResources {
    /**
     * String ids, including the labels for start-all, pause-all, modify, cancel and finish on the
     * cache screens.
     */
    public static final class StringRes {
        public static final int offline_cache_addmore = R.string.offline_cache_addmore;
        public static final int offline_cache_caching = R.string.offline_cache_caching;
        public static final int offline_cache_cancel = R.string.offline_cache_cancel;
        public static final int offline_cache_change_all = R.string.offline_cache_change_all;
        public static final int offline_cache_finish = R.string.offline_cache_finish;
        public static final int offline_cache_modify = R.string.offline_cache_modify;
        public static final int offline_cache_pause_all = R.string.offline_cache_pause_all;
        public static final int offline_cache_start_all = R.string.offline_cache_start_all;
        public static final int offline_cache_title = R.string.offline_cache_title;
        public static final int offline_my_class_cache_title = R.string.offline_my_class_cache_title;
        /**
         * The picture and URL hosts are string resources, so changing them means editing the
         * resource files, not this class.
         */
        public static final int offline_pic_host = R.string.offline_pic_host;
        public static final int offline_url_host = R.string.offline_url_host;
    }

    /**
     * Repeats three of StringRes's ids with the same values; a change to one of these strings
     * shows through both classes.
     */
    public static final class StringRes2 {
        public static final int offline_cache_change_all = R.string.offline_cache_change_all;
        public static final int offline_cache_pause_all = R.string.offline_cache_pause_all;
        public static final int offline_cache_start_all = R.string.offline_cache_start_all;
    }

    /**
     * Layout ids; each adapter inflates one of them for its rows and reuses the inflated view when
     * the list recycles it.
     */
    public static final class LayoutRes2 {
        public static final int offline_activity_banji_myclass_cache = R.layout.offline_activity_banji_myclass_cache;
        public static final int offline_activity_banji_offline_cache = R.layout.offline_activity_banji_offline_cache;
        public static final int offline_classdown_view_textbook_gridview_item = R.layout.offline_classdown_view_textbook_gridview_item;
        public static final int offline_fragment_cacheing = R.layout.offline_fragment_cacheing;
        public static final int offline_fragment_downed_textbook = R.layout.offline_fragment_downed_textbook;
        public static final int offline_fragment_downloaded = R.layout.offline_fragment_downloaded;
        public static final int offline_fragment_offline_downloaded = R.layout.offline_fragment_offline_downloaded;
        public static final int offline_fragment_offline_downloading = R.layout.offline_fragment_offline_downloading;
        public static final int offline_fragment_tbook_downloading = R.layout.offline_fragment_tbook_downloading;
        public static final int offline_fragment_text_downloaded = R.layout.offline_fragment_text_downloaded;
        /**
         * The row layout of CacheRecordAdapter, which must contain the chapter header, name,
         * state, check and type-icon views it looks up.
         */
        public static final int offline_item_addoffline_cache = R.layout.offline_item_addoffline_cache;
        public static final int offline_item_downloading_top_layout = R.layout.offline_item_downloading_top_layout;
        /**
         * The row layout of CacheItemAdapter, which must contain the check, state, name, size and
         * progress views it looks up.
         */
        public static final int offline_item_offline_downloading = R.layout.offline_item_offline_downloading;
    }

    /**
     * View ids found with findViewById inside the row layouts; a row layout lacking an id an
     * adapter reads gives it null for that view.
     */
    public static final class IdRes2 {
        public static final int gv_textbooks_content = R.id.gv_textbooks_content;
        public static final int icon_kj = R.id.icon_kj;
        /**
         * The check icon both adapters show only in modify or edit mode.
         */
        public static final int iv_check = R.id.iv_check;
        public static final int iv_download_control = R.id.iv_download_control;
        public static final int iv_download_state = R.id.iv_download_state;
        public static final int ll_bottom_layout = R.id.ll_bottom_layout;
        /**
         * The chapter header that CacheRecordAdapter shows above the first lesson of each chapter
         * and hides on the others.
         */
        public static final int ll_chapter_layout = R.id.ll_chapter_layout;
        public static final int lv_download = R.id.lv_download;
        public static final int lv_downloading = R.id.lv_downloading;
        public static final int pb_class_cache_progress = R.id.pb_class_cache_progress;
        /**
         * Takes CacheItemAdapter's percentage, from 0 to 100.
         */
        public static final int pb_downloading_progress = R.id.pb_downloading_progress;
        public static final int pb_video_cache_progress = R.id.pb_video_cache_progress;
        public static final int rl_class_layout = R.id.rl_class_layout;
        public static final int rl_download_control_layout = R.id.rl_download_control_layout;
        public static final int rl_video_layout = R.id.rl_video_layout;
        public static final int sdv_textbook_img = R.id.sdv_textbook_img;
        public static final int state_layout = R.id.state_layout;
        public static final int title_view = R.id.title_view;
        public static final int tv_chapter_name = R.id.tv_chapter_name;
        public static final int tv_class_cache_name = R.id.tv_class_cache_name;
        public static final int tv_class_cache_size = R.id.tv_class_cache_size;
        public static final int tv_course_name = R.id.tv_course_name;
        public static final int tv_delete = R.id.tv_delete;
        public static final int tv_download_control = R.id.tv_download_control;
        public static final int tv_download_size = R.id.tv_download_size;
        public static final int tv_download_state = R.id.tv_download_state;
        public static final int tv_select_all = R.id.tv_select_all;
        public static final int tv_textbook_name = R.id.tv_textbook_name;
        public static final int tv_textbook_page = R.id.tv_textbook_page;
        public static final int tv_video_cache_name = R.id.tv_video_cache_name;
        public static final int tv_video_cache_size = R.id.tv_video_cache_size;
        public static final int viewPager = R.id.viewPager;
        public static final int view_cutline1 = R.id.view_cutline1;
        public static final int view_indicator = R.id.view_indicator;
    }

    /**
     * ColorRes and ColorRes2 share three ids; only ColorRes has white, and only ColorRes2 has the
     * two extra status colors CacheItemAdapter uses.
     */
    public static final class ColorRes {
        public static final int cl_333333 = R.color.cl_333333;
        public static final int cl_47c88a = R.color.cl_47c88a;
        public static final int cl_999999 = R.color.cl_999999;
        public static final int white = R.color.white;
    }

    public static final class ColorRes2 {
        public static final int cl_333333 = R.color.cl_333333;
        /**
         * The status text color of a row whose status is 200.
         */
        public static final int cl_47c88a = R.color.cl_47c88a;
        /**
         * The status text color for any status other than 200, 300 and 500.
         */
        public static final int cl_666666 = R.color.cl_666666;
        public static final int cl_999999 = R.color.cl_999999;
        /**
         * The status text color of paused (300) and failed (500) rows.
         */
        public static final int cl_ff8b1a = R.color.cl_ff8b1a;
    }

    /**
     * Drawable ids; the adapters pick among these by status and by selection.
     */
    public static final class DrawableRes2 {
        public static final int offline_cache_addmore = R.drawable.offline_cache_addmore;
        /**
         * offline_cache_check and the uncheck drawable below mark whether a row's key or id is
         * selected.
         */
        public static final int offline_cache_check = R.drawable.offline_cache_check;
        public static final int offline_cache_courseware = R.drawable.offline_cache_courseware;
        /**
         * The state icon of a status-200 row in CacheItemAdapter, and the type icon of every row
         * in CacheRecordAdapter.
         */
        public static final int offline_cache_download = R.drawable.offline_cache_download;
        public static final int offline_cache_empty_download = R.drawable.offline_cache_empty_download;
        /**
         * The state icon of paused (300) and failed (500) rows.
         */
        public static final int offline_cache_pause = R.drawable.offline_cache_pause;
        public static final int offline_cache_play_pause = R.drawable.offline_cache_play_pause;
        public static final int offline_cache_playing = R.drawable.offline_cache_playing;
        /**
         * The state icon of rows with any other status.
         */
        public static final int offline_cache_time = R.drawable.offline_cache_time;
        public static final int offline_cache_uncheck = R.drawable.offline_cache_uncheck;
        public static final int offline_title_back = R.drawable.offline_title_back;
        public static final int v3_0_title_back_img_black = R.drawable.v3_0_title_back_img_black;
        public static final int v454_ic_offline_empty = R.drawable.v454_ic_offline_empty;
    }
}
