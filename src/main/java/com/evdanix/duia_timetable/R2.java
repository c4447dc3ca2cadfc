/*
 * Mirrors this module's generated R resource ids as static final ints, grouped into nested classes
 * for layouts, view ids, colors, drawables and strings. Each field copies the R field of the same
 * name, so R2.ViewIds.tv_course_name and R.id.tv_course_name hold the same int. Because every
 * value is read from R, regenerated ids need no change here. Adding or renaming a resource does
 * need the matching line, and a resource that disappears from R stops this class from compiling.
 */
package com.evdanix.duia_timetable;

/**
 * Resource ids of this module's screens, by kind; each is the generated R id of the same name.
 */
public final class R2 {

    /**
     * Layout resource ids from R.layout; every name carries the kb_ prefix and matches its layout
     * file name.
     */
    public static final class LayoutIds {
        public static final int kb_activity_banji_addofflinecache = R.layout.kb_activity_banji_addofflinecache;
        public static final int kb_activity_banji_schedule = R.layout.kb_activity_banji_schedule;
        public static final int kb_classdown_activity_open_textbook = R.layout.kb_classdown_activity_open_textbook;
        public static final int kb_item_addoffline_cache = R.layout.kb_item_addoffline_cache;
        public static final int kb_item_schedule_childview = R.layout.kb_item_schedule_childview;
        public static final int kb_item_schedule_groupview = R.layout.kb_item_schedule_groupview;
    }

    /**
     * View ids from R.id, kept in alphabetical order so a missing entry is easy to spot; a
     * repeated name would not compile. One id name can be used in several layouts, so an entry
     * here does not tie it to a single layout.
     */
    public static final class ViewIds {
        public static final int fl_fragment_container = R.id.fl_fragment_container;
        public static final int ib_pdf_back = R.id.ib_pdf_back;
        public static final int iv_course_textbook = R.id.iv_course_textbook;
        public static final int iv_download_state = R.id.iv_download_state;
        public static final int iv_group_indicator = R.id.iv_group_indicator;
        public static final int iv_left = R.id.iv_left;
        public static final int iv_top_back = R.id.iv_top_back;
        public static final int iv_top_download = R.id.iv_top_download;
        public static final int ll_chapter_layout = R.id.ll_chapter_layout;
        public static final int ll_content = R.id.ll_content;
        public static final int ll_course_textbook = R.id.ll_course_textbook;
        public static final int ll_right = R.id.ll_right;
        public static final int lv_course = R.id.lv_course;
        public static final int pb_storager_progress = R.id.pb_storager_progress;
        public static final int pdfView = R.id.pdfView;
        public static final int rl_content = R.id.rl_content;
        public static final int rl_content_layout = R.id.rl_content_layout;
        public static final int rl_course_progress = R.id.rl_course_progress;
        public static final int rl_need_buy = R.id.rl_need_buy;
        public static final int sdv_right = R.id.sdv_right;
        public static final int state_layout = R.id.state_layout;
        public static final int title_view = R.id.title_view;
        public static final int top_line = R.id.top_line;
        public static final int tv_buy = R.id.tv_buy;
        public static final int tv_chapter_name = R.id.tv_chapter_name;
        public static final int tv_chapter_title = R.id.tv_chapter_title;
        public static final int tv_course_name = R.id.tv_course_name;
        public static final int tv_coursename = R.id.tv_coursename;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_download_state = R.id.tv_download_state;
        public static final int tv_mycache = R.id.tv_mycache;
        public static final int tv_order_placement = R.id.tv_order_placement;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_storage_info = R.id.tv_storage_info;
        public static final int tv_top_check = R.id.tv_top_check;
        public static final int wave_progress = R.id.wave_progress;
    }

    /**
     * Color resource ids from R.color, named as the resources stand. They are ids, not color
     * values, so they must be resolved through the app's resources before they are used as a paint
     * or text color.
     */
    public static final class ColorIds {
        public static final int cl_19ae66 = R.color.cl_19ae66;
        public static final int cl_1aae66 = R.color.cl_1aae66;
        public static final int cl_333333 = R.color.cl_333333;
        public static final int cl_47c88a = R.color.cl_47c88a;
        public static final int cl_666666 = R.color.cl_666666;
        public static final int cl_f9f9f9 = R.color.cl_f9f9f9;
        public static final int cl_ff6c6c = R.color.cl_ff6c6c;
        public static final int cl_ff8b1a = R.color.cl_ff8b1a;
        public static final int white = R.color.white;
    }

    /**
     * Drawable resource ids from R.drawable, usable with setImageResource or resolved through
     * resources. v3_0_title_back_img_black lacks the kb_ prefix, matching its resource name as it
     * stands.
     */
    public static final class DrawableIds {
        public static final int kb_schedule_circle_progress = R.drawable.kb_schedule_circle_progress;
        public static final int kb_schedule_circle_progress_gray = R.drawable.kb_schedule_circle_progress_gray;
        public static final int kb_schedule_round_progress_white = R.drawable.kb_schedule_round_progress_white;
        public static final int kb_v3_0_cwareing = R.drawable.kb_v3_0_cwareing;
        public static final int kb_v3_0_schedule_arrow_down = R.drawable.kb_v3_0_schedule_arrow_down;
        public static final int kb_v3_0_schedule_arrow_up = R.drawable.kb_v3_0_schedule_arrow_up;
        public static final int kb_v3_0_schedule_courseware = R.drawable.kb_v3_0_schedule_courseware;
        public static final int kb_v3_0_schedule_courseware_finish = R.drawable.kb_v3_0_schedule_courseware_finish;
        public static final int kb_v3_0_schedule_nostart = R.drawable.kb_v3_0_schedule_nostart;
        public static final int kb_v3_0_schedule_record = R.drawable.kb_v3_0_schedule_record;
        public static final int kb_v3_0_schedule_sliding = R.drawable.kb_v3_0_schedule_sliding;
        public static final int kb_v4_10_textdown_downloading = R.drawable.kb_v4_10_textdown_downloading;
        public static final int kb_v4_3_1_shipin_3 = R.drawable.kb_v4_3_1_shipin_3;
        public static final int v3_0_title_back_img_black = R.drawable.v3_0_title_back_img_black;
    }

    /**
     * A string resource id; the text is obtained through getString.
     */
    public static final class StringIds {
        public static final int add_offline_cache_title = R.string.add_offline_cache_title;
    }
}
