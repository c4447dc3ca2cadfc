/*
 * Robolectric tests of the question bank's rules and error paths, sharing QbankScreens' helpers
 * with the job tests. PaperStore's singleton holds the paper and the user's titles of the screen
 * last opened, so tests read it to check saved answers and paper state. Dialog texts are read
 * through dialogMessage and answered with confirm or chooseInDialog, whose index picks the row
 * action on the error and collect lists.
 */
package com.evdanix.qbankbase;

import static com.evdanix.qingwa.gongkao.UiLoop.texts;
import static com.evdanix.qingwa.gongkao.UiLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.utils.PaperStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths the question bank's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class QbankRulesTest extends QbankScreens {

    @Test
    public void handingInAsksByHowManyTitlesAreAnswered() {
        Activity answer = startPaper("S21");
        View submit = answer.findViewById(QbankIdRes.qbank_answer_tv_submit);
        submit.performClick();
        // With no title answered the hand-in dialog says none is done; after one of the two is
        // answered it names the one left.
        assertEquals("您还没有答题", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        options(answer).getChildAt(2).performClick();
        submit.performClick();
        assertEquals("还有1道题未做，确定交卷吗？", dialogMessage());
    }

    @Test
    public void answersSavedOnLeavingAreContinuedFromTheSpecialPracticeList() {
        Activity answer = startPaper("S21");
        options(answer).getChildAt(2).performClick();
        // Leaving with answers but no hand-in asks whether to save; confirming saves and finishes
        // the screen.
        answer.onBackPressed();
        assertEquals("还没有交卷，是否保存答题进度？", dialogMessage());
        confirm(answer);
        waitFor(answer, answer::isFinishing);
        Activity list = open("specialpractice");
        waitFor(list, () -> texts(list).contains("数量关系"));
        click(list, "数量关系");
        waitFor(list, () -> texts(list).contains("继续练习"));
        click(list, "继续练习");
        Activity again = next(list);
        waitFor(again, () -> options(again).getChildCount() > 0);
        // Option index 2 was chosen, and it comes back as the saved answer C when the attempt is
        // continued.
        assertEquals("C", PaperStore.getInstance().getUserTitles().get(0).getUserAnswers());
    }

    @Test
    public void reportOpensTheAnalysisWithTheRightAnswers() {
        Activity report = handIn("S21", 2, 0);
        waitFor(report, () -> texts(report).contains("正确率 50%"));
        report.findViewById(QbankIdRes.qbank_report_tv_analysis).performClick();
        Activity analysis = next(report);
        waitFor(analysis, () -> texts(analysis).contains("正确答案：C"));
        assertTrue(texts(analysis).contains("解析：等比数列。"));
        // The analysis screen shows the right answers and hides the submit button.
        assertEquals(View.GONE, analysis.findViewById(QbankIdRes.qbank_answer_tv_submit).getVisibility());
    }

    @Test
    public void paperHandedInOnAnotherScreenIsNotHandedInAgain() {
        Activity first = startPaper("S21");
        options(first).getChildAt(2).performClick();
        // the special-practice row continues an attempt by its id
        handIn(PaperStore.getInstance().getPaper().getUserPaperId(), 2, 1);
        first.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        confirm(first);
        waitFor(first, () -> "试卷已提交，请勿重复提交".equals(dialogMessage()));
    }

    @Test
    public void mockExamWithoutItsExamIdOpensNothing() {
        // A mock-exam paper started without an exam id starts no activity and only shows a toast.
        QbankHelper.startAnswer(app, "M1", "M1", 2, 0, false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("模考大赛下,考试id错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorTitleRedoneRightLeavesTheErrorList() {
        handIn("S21", 2, 0);
        Activity list = open("errorlist");
        waitFor(list, () -> texts(list).contains("1, 4, 9, 16"));
        click(list, "1, 4, 9, 16");
        // Index 0 of the row's dialog redoes the title; index 1, used in the next test, removes
        // it.
        chooseInDialog(0);
        Activity redo = next(list);
        waitFor(redo, () -> options(redo).getChildCount() > 0);
        // The redo paper holds only the wrong title, so the progress reads 1/1.
        assertEquals("1/1", ((TextView) redo.findViewById(QbankIdRes.qbank_answer_tv_progress)).getText().toString());
        options(redo).getChildAt(1).performClick();
        redo.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        confirm(redo);
        // marked on the spot: the screen stays with the paper handed in
        waitFor(redo, () -> PaperStore.getInstance().getPaper().getPaperState() == 100 && !redo.isFinishing());
        waitFor(redo, () -> texts(redo).contains("1, 4, 9, 16") && texts(redo).contains("解析：平方数列。"));
        Activity again = open("errorlist");
        // Redone right, the title is gone and the list shows its empty text.
        waitFor(again, () -> texts(again).contains("暂无数据"));
    }

    @Test
    public void errorTitleRemovedLeavesTheErrorList() {
        handIn("S21", 2, 0);
        Activity list = open("errorlist");
        waitFor(list, () -> texts(list).contains("1, 4, 9, 16"));
        click(list, "1, 4, 9, 16");
        chooseInDialog(1);
        waitFor(list, () -> texts(list).contains("暂无数据"));
    }

    @Test
    public void collectedTitleIsViewedWithItsAnalysisAndUncollected() {
        Activity answer = startPaper("S11");
        // Collecting the open title turns the button text to 已收藏 before the collect list is
        // opened.
        answer.findViewById(QbankIdRes.qbank_answer_tv_collect).performClick();
        waitFor(answer, () -> texts(answer).contains("已收藏"));
        Activity list = open("collectlist");
        waitFor(list, () -> texts(list).contains("他做事一向"));
        click(list, "他做事一向");
        chooseInDialog(0);
        Activity view = next(list);
        // 查看解析 browses it with its answer and analysis
        waitFor(view, () -> texts(view).contains("正确答案：A") && texts(view).contains("解析：与“不拖泥带水”一致。"));
        click(list, "他做事一向");
        // Index 1 uncollects the title, leaving the collect list empty.
        chooseInDialog(1);
        waitFor(list, () -> texts(list).contains("暂无数据"));
    }

    @Test
    public void examPointLeafOpensItsTitles() {
        Activity list = open("exampoint");
        waitFor(list, () -> texts(list).contains("言语理解"));
        assertTrue(texts(list).contains("常识判断"));
        click(list, "言语理解");
        // Clicking a parent point expands it; the leaf 逻辑填空 opens an answer screen, here with 2
        // titles.
        waitFor(list, () -> texts(list).contains("逻辑填空"));
        click(list, "逻辑填空");
        Activity answer = next(list);
        waitFor(answer, () -> texts(answer).contains("这篇报道"));
        assertEquals("1/2", ((TextView) answer.findViewById(QbankIdRes.qbank_answer_tv_progress)).getText().toString());
    }

    @Test
    public void realPapersFollowTheChosenCity() {
        // HomeFragment's 真题 entry for sku 664
        Activity list = build(resolve(intentFor("realquestions").putExtra("QBANK_CITY_FILTER_ENABLE", 2)));
        // the cities, the papers and all the years (a separate request) shown before the choice
        waitFor(list, () -> texts(list).contains("北京 | ") && texts(list).contains("2023年国考") && texts(list).contains("2023年 | "));
        // The Beijing paper is listed as well, so the filter below is what removes papers.
        assertTrue(texts(list).contains("2022年北京市考行测真题"));
        click(list, "北京");
        // Choosing 北京 drops the 国考 paper and keeps the city's own one.
        waitFor(list, () -> !texts(list).contains("2023年国考") && texts(list).contains("2022年北京市考"));
        // the years are those of the city (their request answers apart from the papers')
        waitFor(list, () -> texts(list).contains("2022年 | ") && !texts(list).contains("2023年 | "));
        // Choosing 国考 brings its paper back and drops 北京's.
        click(list, "国考");
        waitFor(list, () -> texts(list).contains("2023年国考") && !texts(list).contains("2022年北京市考"));
    }

    @Test
    public void xqOpensOnlyUnlockedTests() {
        Activity list = open("xq");
        waitFor(list, () -> texts(list).contains("第二节 成语辨析"));
        assertTrue(texts(list).contains("第一章 言语理解"));
        click(list, "第二节 成语辨析");
        // A locked section only toasts and starts nothing; the first section opens its titles.
        assertEquals("需要解锁之前的题目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        click(list, "第一节 实词辨析");
        Activity answer = next(list);
        waitFor(answer, () -> texts(answer).contains("这篇报道"));
    }
}
