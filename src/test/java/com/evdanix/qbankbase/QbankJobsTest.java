package com.evdanix.qbankbase;

import static com.evdanix.qingwa.gongkao.UiLoop.texts;
import static com.evdanix.qingwa.gongkao.UiLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.utils.PaperStore;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The question bank's jobs, each entered by the intent its caller fires, against the API stand-in
 * (seed: sku 664 / subject 6641, special practice S21 = titles 7 (answer C) and 8 (answer B)).
 */
@RunWith(RobolectricTestRunner.class)
public class QbankJobsTest {
    private static final String MOBILE = "13800000001";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // the login screen's requests, then what UserSession hands to the question bank
        QwHttpUtils.getHttp().sendMsg(MOBILE, 1, 1).blockingFirst();
        QWUserEntity user = QwHttpUtils.getHttp().login(MOBILE, StubServer.store().smsCode(MOBILE)).blockingFirst().getData();
        Users users = new Users();
        users.setId(user.getId());
        users.setVip("0");
        QbankHelper.onUserLogin(users);
        // the sku chooser's choice
        QbankHelper.setSkuCode2(664);
        QbankHelper.setSubjectCode2(6641);
    }

    @Test
    public void specialPracticePaperIsAnsweredHandedInAndReported() {
        Activity report = handIn("S21", 2, 0);
        TextView rate = report.findViewById(QbankIdRes.qbank_report_tv_rate);
        waitFor(report, () -> rate.getText().toString().startsWith("正确率"));
        assertEquals("正确率 50%", rate.getText().toString());
        assertEquals("1分", ((TextView) report.findViewById(QbankIdRes.qbank_report_tv_score)).getText().toString());
        assertTrue(texts(report.findViewById(QbankIdRes.qbank_report_tv_count)).contains("答对1题"));
    }

    @Test
    public void wrongTitleIsInTheErrorList() {
        handIn("S21", 2, 0);
        // QwQbankSpecialActivity's 错题本 entry
        Activity list = open("errorlist");
        waitFor(list, () -> texts(list).contains("1, 4, 9, 16"));
        assertTrue(!texts(list).contains("2, 4, 8, 16"));
    }

    @Test
    public void collectedTitleIsInTheCollectList() {
        Activity answer = startPaper("S11");
        TextView collect = answer.findViewById(QbankIdRes.qbank_answer_tv_collect);
        collect.performClick();
        waitFor(answer, () -> "已收藏".contentEquals(collect.getText()));
        Activity list = open("collectlist");
        waitFor(list, () -> texts(list).contains("他做事一向"));
    }

    @Test
    public void mockExamStartedFromTheWebPageIsHandedInAndReported() {
        // JsBridge: QbankHelper.startAnswer(activity, paperId, userPaperId, paperState, examId, browse)
        QbankHelper.startAnswer(app, "M1", "M1", 2, 1, false);
        Activity answer = build(shadowOf(app).getNextStartedActivity());
        waitFor(answer, () -> options(answer).getChildCount() == 4);
        options(answer).getChildAt(0).performClick();
        answer.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        confirm(answer);
        waitFor(answer, answer::isFinishing);
        String userPaperId = PaperStore.getInstance().getPaper().getUserPaperId();
        QbankHelper.startAnswer(app, "M1", userPaperId, 100, 1, false);
        Activity report = build(shadowOf(app).getNextStartedActivity());
        TextView rate = report.findViewById(QbankIdRes.qbank_report_tv_rate);
        waitFor(report, () -> "正确率 100%".contentEquals(rate.getText()));
    }

    @Test
    public void realPapersOpenWithCitiesYearsAndPapers() {
        // HomeFragment's 真题 entry for sku 664
        Activity list = build(resolve(intentFor("realquestions").putExtra("QBANK_CITY_FILTER_ENABLE", 2)));
        waitFor(list, () -> texts(list).contains("2022年北京市考行测真题"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("北京") && shown.contains("2023年") && shown.contains("2023年国考行测真题"));
    }

    @Test
    public void examPointsOpenWithTheirTree() {
        Activity list = open("exampoint");
        waitFor(list, () -> texts(list).contains("言语理解"));
        assertTrue(texts(list).contains("常识判断"));
    }

    @Test
    public void chapterTestsOpenWithChapters() {
        Activity list = open("chaptertest");
        waitFor(list, () -> texts(list).contains("第二章 数量关系"));
    }

    @Test
    public void testRecordsListThePapersTheUserDid() {
        handIn("S21", 2, 1);
        Activity list = open("testrecord");
        waitFor(list, () -> texts(list).contains("数字推理专项"));
        assertTrue(!texts(list).contains("逻辑填空专项"));
    }

    @Test
    public void xqOpensChaptersWithTheirTests() {
        Activity list = open("xq");
        waitFor(list, () -> texts(list).contains("第一节 实词辨析"));
        assertTrue(texts(list).contains("第一章 言语理解"));
    }

    /** Answers the special-practice paper (the options' indexes per title), hands it in and opens the report the answer screen starts. */
    private Activity handIn(String paper, int... choices) {
        Activity answer = startPaper(paper);
        for (int i = 0; i < choices.length; i++) {
            options(answer).getChildAt(choices[i]).performClick();
            if (i < choices.length - 1) {
                answer.findViewById(QbankIdRes.qbank_answer_tv_next).performClick();
            }
        }
        answer.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        confirm(answer);
        waitFor(answer, answer::isFinishing);
        Intent next = shadowOf(answer).getNextStartedActivity();
        assertNotNull("no report started", next);
        return build(next);
    }

    /** The home tab's special-practice row (SpecialExpandLowLev2Adapter.startQbankAnswer) on a paper not yet done: source 1, key = the paper. */
    private Activity startPaper(String paper) {
        Intent intent = intentFor("QbankAnswerActivity").putExtra("QBANK_PAPER_SOURCE", 1).putExtra("QBANK_PRIMARY_KEY", paper);
        Activity answer = build(resolve(intent));
        waitFor(answer, () -> options(answer).getChildCount() > 0);
        return answer;
    }

    private Activity open(String name) {
        return build(resolve(intentFor(name)));
    }

    /** The callers' form: action "&lt;pkg&gt;name", data qbank://&lt;qbank_scheme_host&gt;:8888/name. */
    private Intent intentFor(String name) {
        return new Intent(app.getPackageName() + name, Uri.parse("qbank://" + app.getString(R.string.qbank_scheme_host) + ":8888/" + name));
    }

    /** The activity the manifest gives the intent, as startActivity finds it. */
    private Intent resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity for " + intent, info);
        return new Intent(intent).setComponent(new ComponentName(app, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ViewGroup options(Activity answer) {
        return answer.findViewById(QbankIdRes.qbank_answer_ll_options);
    }

    /** Presses the positive button of the confirm dialog the screen shows. */
    private static void confirm(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
