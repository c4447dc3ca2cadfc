/*
 * Gives the question bank's drawable ids from the app's R class as named constants in this
 * package, so its code takes them from one place.
 */
package com.evdanix.qbankbase.res;

import com.evdanix.qingwa.gongkao.R;

/** The question bank's drawables (aliases of R.drawable). */
public final class QbankDrawableRes {
    /**
     * Icons for error-list rows, one constant for each kind named in its suffix.
     */
    public static final int qbank_item_error_list_homework_daynight = R.drawable.qbank_item_error_list_homework_daynight;
    public static final int qbank_item_error_list_kaodian_daynight = R.drawable.qbank_item_error_list_kaodian_daynight;
    public static final int qbank_item_error_list_moni_daynight = R.drawable.qbank_item_error_list_moni_daynight;
    public static final int qbank_item_error_list_shuayishua_daynight = R.drawable.qbank_item_error_list_shuayishua_daynight;
    public static final int qbank_item_error_list_zhangjie_daynight = R.drawable.qbank_item_error_list_zhangjie_daynight;
    public static final int qbank_item_error_list_zhenti_daynight = R.drawable.qbank_item_error_list_zhenti_daynight;
    public static final int qbank_item_error_list_zhuanxiang_daynight = R.drawable.qbank_item_error_list_zhuanxiang_daynight;
    /**
     * The lit and unlit forms of a star.
     */
    public static final int qbank_star_lit = R.drawable.qbank_star_lit;
    public static final int qbank_star_unlit = R.drawable.qbank_star_unlit;
}
