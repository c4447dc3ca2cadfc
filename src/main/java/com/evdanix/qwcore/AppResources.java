/*
 * Maps the resource names the code uses to the ids of R in this same package, one nested class per
 * naming group, each field a static int copied once when its class loads. Several groups list the
 * same R field under two names, such as tv_show in QwIdRes and id, or v1_dialog_exchange_frog in
 * DrawableRes2 and drawable; those pairs always hold equal ids. Removing a resource from the XML
 * removes its R field and stops this class compiling until the alias goes too.
 */
package com.evdanix.qwcore;

/**
 * Resource ids under the names the code uses; every one is an alias of R.
 */
public final class AppResources {

    /**
     * Color resource id, not a color value; resolve it with ContextCompat.getColor before passing
     * it to a setter that takes a color.
     */
    public static final class ColorRes {
        public static final int cl_ffffff = R.color.cl_ffffff;
    }

    /**
     * Drawable resource ids for setImageResource, setBackgroundResource or any other call taking a
     * drawable id.
     */
    public static final class DrawableRes2 {
        public static final int ic_launcher_right_angle = R.drawable.ic_launcher_right_angle;
        public static final int me_header_default = R.drawable.me_header_default;
        public static final int me_header_frame = R.drawable.me_header_frame;
        public static final int me_header_vip_frame = R.drawable.me_header_vip_frame;
        public static final int qw_ad_placeholder = R.drawable.qw_ad_placeholder;
        /**
         * Fields are in text order, so lv_10 comes right after lv_1; picking a poster by level
         * must go by field name, not by position in this class.
         */
        public static final int qw_poster_study_lv_1 = R.drawable.qw_poster_study_lv_1;
        public static final int qw_poster_study_lv_10 = R.drawable.qw_poster_study_lv_10;
        public static final int qw_poster_study_lv_2 = R.drawable.qw_poster_study_lv_2;
        public static final int qw_poster_study_lv_3 = R.drawable.qw_poster_study_lv_3;
        public static final int qw_poster_study_lv_4 = R.drawable.qw_poster_study_lv_4;
        public static final int qw_poster_study_lv_5 = R.drawable.qw_poster_study_lv_5;
        public static final int qw_poster_study_lv_6 = R.drawable.qw_poster_study_lv_6;
        public static final int qw_poster_study_lv_7 = R.drawable.qw_poster_study_lv_7;
        public static final int qw_poster_study_lv_8 = R.drawable.qw_poster_study_lv_8;
        public static final int qw_poster_study_lv_9 = R.drawable.qw_poster_study_lv_9;
        /**
         * v1_dialog_exchange_frog and v1_dialog_exchange_success are also in drawable below, with
         * the same ids.
         */
        public static final int v1_dialog_exchange_frog = R.drawable.v1_dialog_exchange_frog;
        public static final int v1_dialog_exchange_success = R.drawable.v1_dialog_exchange_success;
    }

    /**
     * View ids for findViewById on views inflated from this package's layouts; an id finds a view
     * only in a tree whose layout declares it, and otherwise the lookup returns null.
     */
    public static final class IdRes2 {
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_frame_bg = R.id.iv_frame_bg;
        public static final int iv_qr_code = R.id.iv_qr_code;
        public static final int iv_top = R.id.iv_top;
        public static final int ll_moments = R.id.ll_moments;
        public static final int ll_qq = R.id.ll_qq;
        public static final int ll_qq_space = R.id.ll_qq_space;
        public static final int ll_wechat = R.id.ll_wechat;
        public static final int ll_weibo = R.id.ll_weibo;
        public static final int my_poster_correct_rate_tv = R.id.my_poster_correct_rate_tv;
        public static final int my_poster_element_me_header_frame_iv = R.id.my_poster_element_me_header_frame_iv;
        public static final int my_poster_element_ranking_iv = R.id.my_poster_element_ranking_iv;
        public static final int my_poster_good_at_subject_tv = R.id.my_poster_good_at_subject_tv;
        public static final int my_poster_level_iv = R.id.my_poster_level_iv;
        public static final int my_poster_question_total_count_tv = R.id.my_poster_question_total_count_tv;
        public static final int my_poster_ranking_ll = R.id.my_poster_ranking_ll;
        public static final int my_poster_ranking_num_tv = R.id.my_poster_ranking_num_tv;
        public static final int my_poster_study_day_tv = R.id.my_poster_study_day_tv;
        public static final int my_poster_user_header_sdv = R.id.my_poster_user_header_sdv;
        public static final int my_poster_user_name_tv = R.id.my_poster_user_name_tv;
        public static final int qw_daka_close = R.id.qw_daka_close;
        public static final int qw_daka_msg = R.id.qw_daka_msg;
        public static final int qw_daka_toget = R.id.qw_daka_toget;
        public static final int rl_content_layout = R.id.rl_content_layout;
        public static final int sdv_head_img = R.id.sdv_head_img;
        public static final int share_coupon_clock_day_tv = R.id.share_coupon_clock_day_tv;
        public static final int share_coupon_date_tv = R.id.share_coupon_date_tv;
        public static final int share_coupon_header_frame_iv = R.id.share_coupon_header_frame_iv;
        public static final int share_coupon_header_sdv = R.id.share_coupon_header_sdv;
        public static final int share_coupon_price_big_tv = R.id.share_coupon_price_big_tv;
        public static final int share_coupon_price_small_tv = R.id.share_coupon_price_small_tv;
        public static final int share_coupon_qr_iv = R.id.share_coupon_qr_iv;
        public static final int share_coupon_user_name_tv = R.id.share_coupon_user_name_tv;
        public static final int share_view = R.id.share_view;
        /**
         * tv_1, tv_2, tv_3, tv_title, iv_close and iv_top are also in id below; both copies hold
         * the same R.id value, so either finds the same view.
         */
        public static final int tv_1 = R.id.tv_1;
        public static final int tv_2 = R.id.tv_2;
        public static final int tv_3 = R.id.tv_3;
        public static final int tv_bad = R.id.tv_bad;
        public static final int tv_buy_price = R.id.tv_buy_price;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_continue = R.id.tv_continue;
        public static final int tv_course_name = R.id.tv_course_name;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_day = R.id.tv_day;
        public static final int tv_del_price = R.id.tv_del_price;
        public static final int tv_good = R.id.tv_good;
        public static final int tv_month = R.id.tv_month;
        public static final int tv_motto = R.id.tv_motto;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_ok = R.id.tv_ok;
        public static final int tv_settings = R.id.tv_settings;
        public static final int tv_sign_in = R.id.tv_sign_in;
        public static final int tv_title = R.id.tv_title;
        public static final int wv_content = R.id.wv_content;
    }

    /**
     * Layout ids, to inflate with LayoutInflater or pass to setContentView; each names a layout
     * file, not a view.
     */
    public static final class LayoutRes2 {
        public static final int activity_share_layout = R.layout.activity_share_layout;
        public static final int dialog_app_evaluate = R.layout.dialog_app_evaluate;
        public static final int dialog_daka_layout = R.layout.dialog_daka_layout;
        public static final int dialog_exchange_layout = R.layout.dialog_exchange_layout;
        public static final int dialog_forbid = R.layout.dialog_forbid;
        public static final int dialog_xieyi = R.layout.dialog_xieyi;
        public static final int item_header_img = R.layout.item_header_img;
        public static final int view_my_poster_layout = R.layout.view_my_poster_layout;
        public static final int view_share_buy = R.layout.view_share_buy;
        public static final int view_share_coupon_layout = R.layout.view_share_coupon_layout;
        public static final int view_share_sign_layout = R.layout.view_share_sign_layout;
        public static final int view_un_login_share_layout = R.layout.view_un_login_share_layout;
    }

    /**
     * Holds one id, tv_show, equal to id.tv_show.
     */
    public static final class QwIdRes {
        public static final int tv_show = R.id.tv_show;
    }

    /**
     * One layout id, used like those in LayoutRes2 and layout.
     */
    public static final class QwLayoutRes {
        public static final int qw_dialog_loading_process = R.layout.qw_dialog_loading_process;
    }

    /**
     * String resource ids; getString or setText(int) turns each into its text, and the int itself
     * is only the id.
     */
    public static final class QwStringRes {
        public static final int daka_dialog_msg = R.string.daka_dialog_msg;
        public static final int private_seller = R.string.private_seller;
        public static final int public_zfb = R.string.public_zfb;
        public static final int qw_loading = R.string.qw_loading;
        public static final int qw_pull_user_data_fail = R.string.qw_pull_user_data_fail;
        public static final int qw_share_create_qr_fail = R.string.qw_share_create_qr_fail;
        public static final int scheme_host = R.string.scheme_host;
        public static final int wx_wxid = R.string.wx_wxid;
    }

    /**
     * Style ids, for calls that take a style resource, such as a Dialog's theme argument or
     * Window.setWindowAnimations.
     */
    public static final class QwStyleRes {
        public static final int MyDialog1 = R.style.MyDialog1;
        public static final int dialogAnim = R.style.dialogAnim;
    }

    /**
     * Lower-case drawable group; two of its four entries repeat DrawableRes2.
     */
    public static final class drawable {
        public static final int frog_a_img = R.drawable.frog_a_img;
        public static final int frog_b_img = R.drawable.frog_b_img;
        public static final int v1_dialog_exchange_frog = R.drawable.v1_dialog_exchange_frog;
        public static final int v1_dialog_exchange_success = R.drawable.v1_dialog_exchange_success;
    }

    /**
     * Lower-case view id group; it shares tv_show with QwIdRes and several ids with IdRes2.
     */
    public static final class id {
        public static final int iv_close = R.id.iv_close;
        public static final int iv_explan = R.id.iv_explan;
        public static final int iv_top = R.id.iv_top;
        public static final int qw_dialog_iv_close = R.id.qw_dialog_iv_close;
        public static final int qw_dialog_tv_login = R.id.qw_dialog_tv_login;
        public static final int qw_frog_close = R.id.qw_frog_close;
        public static final int qw_frog_img = R.id.qw_frog_img;
        public static final int qw_frog_money = R.id.qw_frog_money;
        public static final int qw_frog_msg = R.id.qw_frog_msg;
        public static final int qw_frog_share = R.id.qw_frog_share;
        public static final int tv_1 = R.id.tv_1;
        public static final int tv_2 = R.id.tv_2;
        public static final int tv_3 = R.id.tv_3;
        public static final int tv_action = R.id.tv_action;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_content_bottom = R.id.tv_content_bottom;
        public static final int tv_get_m = R.id.tv_get_m;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_show = R.id.tv_show;
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * Lower-case layout group, read the same way as LayoutRes2.
     */
    public static final class layout {
        public static final int dialog_exchange_success_layout = R.layout.dialog_exchange_success_layout;
        public static final int dialog_frog_a_layout = R.layout.dialog_frog_a_layout;
        public static final int dialog_login_layout = R.layout.dialog_login_layout;
        public static final int dialog_one_bt_title = R.layout.dialog_one_bt_title;
        public static final int dialog_pay_cancel_layout = R.layout.dialog_pay_cancel_layout;
        public static final int dialog_pay_success_layout = R.layout.dialog_pay_success_layout;
        public static final int dialog_progressbar = R.layout.dialog_progressbar;
        public static final int dialog_qw_qbank_data_explan = R.layout.dialog_qw_qbank_data_explan;
        public static final int dialog_special_explan = R.layout.dialog_special_explan;
    }

    /**
     * Two more string ids, resolved with getString like those in QwStringRes.
     */
    public static final class string {
        public static final int frog_a_dialog_msg = R.string.frog_a_dialog_msg;
        public static final int frog_b_dialog_msg = R.string.frog_b_dialog_msg;
    }

    /**
     * Styleable entries for reading the PileLayout attribute set with obtainStyledAttributes.
     */
    public static final class styleable {
        /**
         * The attribute id array passed to obtainStyledAttributes; it is the same array object as
         * R's, so writing into it changes R's copy too.
         */
        public static final int[] PileLayout = R.styleable.PileLayout;
        /**
         * Indexes into PileLayout for TypedArray getters such as getDimensionPixelSize; the alias
         * repeats the PileLayout_ prefix while the R name has it once, and vertivalSpace keeps R's
         * spelling.
         */
        public static final int PileLayout_PileLayout_vertivalSpace = R.styleable.PileLayout_vertivalSpace;
        public static final int PileLayout_PileLayout_pileWidth = R.styleable.PileLayout_pileWidth;
    }

}
