/*
 * Robolectric tests of the question bank's jobs, built on QbankScreens. handIn answers a paper and
 * returns its report screen, open starts a list screen by name, and click, next, options and
 * confirm drive the screens in between. handIn("S21", 2, 0) leaves one of two titles right (50%, 1
 * point) and handIn("S21", 0, 0) none. The list, error and record screens are then checked against
 * those results.
 */
package com.evdanix.qbankbase;

import static com.evdanix.qingwa.gongkao.UiLoop.texts;
import static com.evdanix.qingwa.gongkao.UiLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evdanix.qbankbase.res.QbankIdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The question bank's jobs, one test each, every screen entered by the intent its caller fires.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankJobsTest extends QbankScreens {

    @Test
    public void specialPracticePaperIsAnsweredHandedInAndReported() {
        Activity report = handIn("S21", 2, 0);
        TextView rate = report.findViewById(QbankIdRes.qbank_report_tv_rate);
        // The rate is polled until it starts with 正确率 and is then compared in full: 1 of 2 right
        // gives 50%.
        waitFor(report, () -> rate.getText().toString().startsWith("正确率"));
        assertEquals("正确率 50%", rate.getText().toString());
        assertEquals("1分", ((TextView) report.findViewById(QbankIdRes.qbank_report_tv_score)).getText().toString());
        assertTrue(texts(report.findViewById(QbankIdRes.qbank_report_tv_count)).contains("答对1题"));
    }

    @Test
    public void specialPracticeGroupsShowTheirDoneAndRightSharesAndAnUndonePaperARateOfZero() {
        handIn("S21", 2, 0);
        Activity list = open("specialpractice");
        // 数量关系: both of its 2 titles done, 1 of them right
        waitFor(list, () -> texts(list).contains("数量关系 | 2 | 100 | 50 | "));
        click(list, "言语理解与表达");
        // A group with no paper handed in shows a rate of 0% rather than no rate.
        waitFor(list, () -> texts(list).contains("平均正确率 0%"));
    }

    @Test
    public void realPapersOfferOnlyTheirYearsAndAHandedInOneShowsItsScore() {
        Activity list = open("realquestions");
        // 2024 has other papers only
        waitFor(list, () -> texts(list).contains("2022年 | ") && texts(list).contains("继续练习"));
        assertTrue(texts(list), !texts(list).contains("2024年"));
        // 2023年国考 (3 titles, 4 points) handed in with the first one right
        click(list, "继续练习");
        Activity answer = next(list);
        waitFor(answer, () -> options(answer).getChildCount() > 0);
        // Option index 1 of the first title is the right answer here, as the 1-point row checked
        // later shows.
        options(answer).getChildAt(1).performClick();
        answer.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        confirm(answer);
        waitFor(answer, answer::isFinishing);
        Activity again = open("realquestions");
        // After the hand-in the row shows its score and 查看报告 instead of 继续练习.
        waitFor(again, () -> texts(again).contains("真题（节选） | 正确率 | 1 | 分 | 查看报告"));
    }

    @Test
    public void wrongTitleIsInTheErrorList() {
        handIn("S21", 2, 0);
        // QwQbankSpecialActivity's 错题本 entry
        Activity list = open("errorlist");
        waitFor(list, () -> texts(list).contains("1, 4, 9, 16"));
        // Only the wrong title is listed; the one answered right is not.
        assertTrue(!texts(list).contains("2, 4, 8, 16"));
    }

    @Test
    public void chapterTestsOpenWithChapters() {
        Activity list = open("chaptertest");
        waitFor(list, () -> texts(list).contains("第二章 数量关系"));
    }

    @Test
    public void testRecordsListThePapersTheUserDid() {
        handIn("S21", 0, 0);
        Activity list = open("testrecord");
        // all types: a handed-in paper shows its score (none right), not its title count
        waitFor(list, () -> texts(list).contains("数字推理专项 | 正确率 | 0 | 分"));
        assertTrue(!texts(list).contains("逻辑填空专项"));
    }
}
