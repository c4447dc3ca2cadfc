/*
 * Holds the course screens' resource ids as static int fields copied from the app's R, grouped
 * into nested classes by resource type. Each field is set once when its nested class loads and
 * never changes, so callers read it like the R field it mirrors. Pairs of classes differ only in
 * the case of their names, and where both list the same R field, as iv_back does, they hold the
 * same id. Deleting or renaming a resource makes R lose the field, so this class stops compiling
 * until the alias is changed too.
 */
package com.evdanix.qingwa.course;

import com.evdanix.qingwa.gongkao.R;

/**
 * Resource ids of the course screens, as aliases of the app's R (the course module's own R in the
 * original build). Both spellings the callers use (Layout/layout, Id/id, Strings/string) are kept.
 */
public final class CourseResources {

    /**
     * Layout resource ids, to be inflated with LayoutInflater or passed to setContentView; each
     * names a layout file, not a view inside one.
     */
    public static final class Layout {
        public static final int activity_course_detail_layout = R.layout.activity_course_detail_layout;
        /**
         * The right-hand names must match R's spelling exactly, as activity_today_detial and the
         * today_detial strings do; the alias name on the left is free.
         */
        public static final int activity_today_detial = R.layout.activity_today_detial;
        public static final int fragment_course_center_layout = R.layout.fragment_course_center_layout;
        public static final int fragment_today_course_layout = R.layout.fragment_today_course_layout;
        public static final int item_banner_layout = R.layout.item_banner_layout;
        public static final int item_course_layout = R.layout.item_course_layout;
        public static final int item_course_live = R.layout.item_course_live;
        public static final int view_tab_bottom_layout = R.layout.view_tab_bottom_layout;
        public static final int view_tab_top = R.layout.view_tab_top;
        public static final int view_top_course_detail = R.layout.view_top_course_detail;
    }

    /**
     * Kept apart from Layout only by the lower-case class name; its entry is an R.layout id like
     * the others and is used the same way.
     */
    public static final class layout {
        public static final int activity_connect_teacher = R.layout.activity_connect_teacher;
    }

    /**
     * View ids for findViewById on views inflated from the layouts above. An id finds a view only
     * in a tree whose layout declares it, and elsewhere findViewById returns null, so a view moved
     * between layouts needs its layout checked, not this class. When one id appears more than once
     * in a tree, findViewById returns the first match it reaches.
     */
    public static final class Id {
        public static final int cl_all_states = R.id.cl_all_states;
        public static final int cl_half_states = R.id.cl_half_states;
        public static final int cl_main_root = R.id.cl_main_root;
        public static final int cl_title = R.id.cl_title;
        public static final int course_title_abl = R.id.course_title_abl;
        public static final int course_title_bg_fl = R.id.course_title_bg_fl;
        public static final int dv_image = R.id.dv_image;
        public static final int dv_loading_sdv = R.id.dv_loading_sdv;
        public static final int fl_course = R.id.fl_course;
        /**
         * iv_back, iv_back1, iv_back2 and iv_back3 are four separate R ids, so a view found by one
         * is not found by the others.
         */
        public static final int iv_back = R.id.iv_back;
        public static final int iv_back1 = R.id.iv_back1;
        public static final int iv_back2 = R.id.iv_back2;
        public static final int iv_back3 = R.id.iv_back3;
        public static final int iv_download_course = R.id.iv_download_course;
        public static final int iv_mycourse_guoqi = R.id.iv_mycourse_guoqi;
        public static final int iv_qa = R.id.iv_qa;
        public static final int iv_refund = R.id.iv_refund;
        public static final int iv_zixun = R.id.iv_zixun;
        public static final int live_gif = R.id.live_gif;
        public static final int nest_view = R.id.nest_view;
        public static final int one_item_live = R.id.one_item_live;
        public static final int pile_view = R.id.pile_view;
        public static final int plan_reload_tv = R.id.plan_reload_tv;
        public static final int progressBar = R.id.progressBar;
        public static final int rc_course_live = R.id.rc_course_live;
        public static final int rl_bottom_my_course = R.id.rl_bottom_my_course;
        public static final int rl_bottom_today_course = R.id.rl_bottom_today_course;
        public static final int rl_content = R.id.rl_content;
        public static final int rl_content_layout = R.id.rl_content_layout;
        public static final int rl_image = R.id.rl_image;
        public static final int rl_no_net_layout = R.id.rl_no_net_layout;
        public static final int rl_over = R.id.rl_over;
        public static final int rl_top_title_layout = R.id.rl_top_title_layout;
        public static final int rv_today_course = R.id.rv_today_course;
        public static final int sc_view = R.id.sc_view;
        public static final int sdv_course_img = R.id.sdv_course_img;
        public static final int special_top_view = R.id.special_top_view;
        public static final int srl_refresh_layout = R.id.srl_refresh_layout;
        public static final int techer_head_icon = R.id.techer_head_icon;
        public static final int top_view = R.id.top_view;
        public static final int tv_activity = R.id.tv_activity;
        public static final int tv_all_states2 = R.id.tv_all_states2;
        public static final int tv_bottom_left = R.id.tv_bottom_left;
        public static final int tv_bottom_middle = R.id.tv_bottom_middle;
        public static final int tv_bottom_right = R.id.tv_bottom_right;
        public static final int tv_buy = R.id.tv_buy;
        public static final int tv_connection_teacher = R.id.tv_connection_teacher;
        public static final int tv_course_center = R.id.tv_course_center;
        public static final int tv_course_name = R.id.tv_course_name;
        public static final int tv_day = R.id.tv_day;
        public static final int tv_effective_data = R.id.tv_effective_data;
        public static final int tv_first_1 = R.id.tv_first_1;
        public static final int tv_first_2 = R.id.tv_first_2;
        public static final int tv_first_bt = R.id.tv_first_bt;
        public static final int tv_first_tip = R.id.tv_first_tip;
        public static final int tv_go_buy = R.id.tv_go_buy;
        public static final int tv_half_states = R.id.tv_half_states;
        public static final int tv_hm_time = R.id.tv_hm_time;
        public static final int tv_hour_right = R.id.tv_hour_right;
        public static final int tv_keshi = R.id.tv_keshi;
        public static final int tv_live_name = R.id.tv_live_name;
        public static final int tv_loading = R.id.tv_loading;
        public static final int tv_money = R.id.tv_money;
        public static final int tv_people = R.id.tv_people;
        public static final int tv_people_num = R.id.tv_people_num;
        public static final int tv_qiandao = R.id.tv_qiandao;
        public static final int tv_qiandao_day = R.id.tv_qiandao_day;
        public static final int tv_second_1 = R.id.tv_second_1;
        public static final int tv_second_2 = R.id.tv_second_2;
        public static final int tv_second_money = R.id.tv_second_money;
        public static final int tv_second_money_del = R.id.tv_second_money_del;
        public static final int tv_state_btn = R.id.tv_state_btn;
        public static final int tv_study_progress = R.id.tv_study_progress;
        public static final int tv_sub_buy = R.id.tv_sub_buy;
        public static final int tv_sub_num = R.id.tv_sub_num;
        public static final int tv_surplus_day = R.id.tv_surplus_day;
        public static final int tv_surplus_goods = R.id.tv_surplus_goods;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_top_title = R.id.tv_top_title;
        public static final int tv_vip_data = R.id.tv_vip_data;
        public static final int tv_zixun = R.id.tv_zixun;
        public static final int v_buttom = R.id.v_buttom;
        public static final int v_first_replace = R.id.v_first_replace;
        public static final int v_line_1 = R.id.v_line_1;
        public static final int v_line_2 = R.id.v_line_2;
        public static final int v_second_replace = R.id.v_second_replace;
        public static final int viewPager = R.id.viewPager;
        public static final int view_banner = R.id.view_banner;
        public static final int view_empty = R.id.view_empty;
        public static final int view_indicator = R.id.view_indicator;
        public static final int view_top_view = R.id.view_top_view;
        public static final int webView = R.id.webView;
        public static final int zhaunxiang_img = R.id.zhaunxiang_img;
        public static final int zhenti_img = R.id.zhenti_img;
    }

    /**
     * Lower-case twin of Id; iv_back here copies the same R.id.iv_back as Id.iv_back, so the two
     * compare equal and find the same view.
     */
    public static final class id {
        public static final int iv_back = R.id.iv_back;
        public static final int iv_qr_code = R.id.iv_qr_code;
        public static final int tv_add_wx = R.id.tv_add_wx;
        public static final int tv_save_qr_code = R.id.tv_save_qr_code;
        public static final int tv_teacher_describe = R.id.tv_teacher_describe;
        public static final int tv_teacher_name = R.id.tv_teacher_name;
        public static final int tv_wx_code = R.id.tv_wx_code;
    }

    /**
     * String resource ids; pass them to getString or setText(int) to get the text, since the int
     * itself is only an id.
     */
    public static final class Strings {
        public static final int qbank_scheme_host = R.string.qbank_scheme_host;
        public static final int today_detial_buy = R.string.today_detial_buy;
        public static final int today_detial_buy_finish = R.string.today_detial_buy_finish;
        public static final int today_detial_share_no = R.string.today_detial_share_no;
        public static final int today_detial_share_yes = R.string.today_detial_share_yes;
        public static final int today_detial_subscribe_no = R.string.today_detial_subscribe_no;
        public static final int today_detial_subscribe_yes = R.string.today_detial_subscribe_yes;
    }

    /**
     * Lower-case twin of Strings, holding one more string id that is read the same way.
     */
    public static final class string {
        public static final int teacher_describe = R.string.teacher_describe;
    }

    /**
     * Drawable resource ids for setImageResource, setBackgroundResource or GlideHelper's
     * placeholder, error and fallback setters. GlideHelper treats 0 as no image, and an R id is
     * never 0, so any of these passed there is shown.
     */
    public static final class Drawable {
        public static final int kc_skz3x = R.drawable.kc_skz3x;
        public static final int kc_yy3x = R.drawable.kc_yy3x;
        public static final int qw_web_loading = R.drawable.qw_web_loading;
        public static final int shap_gradient_13 = R.drawable.shap_gradient_13;
        public static final int shap_gradient_18 = R.drawable.shap_gradient_18;
        public static final int shape_radius_13_grey = R.drawable.shape_radius_13_grey;
        public static final int shape_radius_18_grey = R.drawable.shape_radius_18_grey;
        public static final int sy_dxiao2x = R.drawable.sy_dxiao2x;
        public static final int v_1_ic_detial_placeholder = R.drawable.v_1_ic_detial_placeholder;
        public static final int v_1_ic_list_placeholder = R.drawable.v_1_ic_list_placeholder;
    }

    /**
     * Color resource ids, not ARGB values: resolve one with ContextCompat.getColor or
     * Resources.getColor before calling setTextColor or setBackgroundColor, which would otherwise
     * read the id itself as a color.
     */
    public static final class Color {
        public static final int cl_111111 = R.color.cl_111111;
        public static final int cl_999999 = R.color.cl_999999;
        public static final int qw_color_4 = R.color.qw_color_4;
        public static final int qw_color_9 = R.color.qw_color_9;
    }
}
