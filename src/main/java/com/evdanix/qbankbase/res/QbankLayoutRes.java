/*
 * Gives the question bank's layout ids from the app's R class as named constants in this package:
 * screens first, then list item rows.
 */
package com.evdanix.qbankbase.res;

import com.evdanix.qingwa.gongkao.R;

/** The question bank's layouts (aliases of R.layout). */
public final class QbankLayoutRes {
    /**
     * qbank_activity_answer is the content of QbankAnswerActivity and qbank_activity_report that
     * of QbankAnswerReportActivity.
     */
    public static final int qbank_activity_answer = R.layout.qbank_activity_answer;
    public static final int qbank_activity_fragment = R.layout.qbank_activity_fragment;
    public static final int qbank_activity_list = R.layout.qbank_activity_list;
    public static final int qbank_activity_report = R.layout.qbank_activity_report;
    public static final int qbank_fragment_list = R.layout.qbank_fragment_list;
    /**
     * Row layouts for the question bank's lists.
     */
    public static final int qbank_item_chapter_test = R.layout.qbank_item_chapter_test;
    public static final int qbank_item_collect_list = R.layout.qbank_item_collect_list;
    public static final int qbank_item_error_list = R.layout.qbank_item_error_list;
    public static final int qbank_item_exam_point = R.layout.qbank_item_exam_point;
    public static final int qbank_item_exam_point_lev3 = R.layout.qbank_item_exam_point_lev3;
    public static final int qbank_item_real_questions = R.layout.qbank_item_real_questions;
    public static final int qbank_item_special_practice = R.layout.qbank_item_special_practice;
    public static final int qbank_item_special_practice_lev2 = R.layout.qbank_item_special_practice_lev2;
    public static final int qbank_item_xq = R.layout.qbank_item_xq;
    public static final int qbank_item_xq_chapter = R.layout.qbank_item_xq_chapter;
}
