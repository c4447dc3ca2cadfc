/*
 * Drives MainActivity's home tab, the question bank, and the special-practice screen through
 * clicks under Robolectric. It checks the header texts, the expandable group and paper rows, the
 * login gate on a row, the progress shares after handing in a paper, the no-network header and the
 * mock-exam icon. Rows are found with byId, which collects only shown views with a given id in
 * tree order, so list indexes follow the order on screen. One test stops the stub server and
 * starts it again on the same port so that the retry can reach it.
 */
package com.evdanix.qingwa.gongkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evdanix.qbankbase.res.QbankIdRes;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qingwa.gongkao.main.HomeFragment;
import com.evdanix.qingwa.gongkao.qwqbank.QwQbankSpecialActivity;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.dialog.LoginDialog;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.stubserver.StubServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The home tab (question bank) of MainActivity for the chosen sku 664 / subject 6641, against the API stand-in. */
public class HomeTabTest extends AppScreenTest {

    /**
     * The settings are saved before start because the tab reads them when it is built. Each call
     * builds a new MainActivity, so a second call shows freshly loaded data.
     */
    private HomeFragment home() throws Exception {
        QingwaSettings.setSkuCode(664);
        QingwaSettings.setSubjectCode(6641);
        QingwaSettings.setSubjectName("行测");
        QingwaSettings.setCityName("北京");
        MainActivity main = start(new Intent(app, MainActivity.class));
        return main.getHomeFragment();
    }

    @Test
    public void showsSubjectCityBannerAndExpandedListThenRowButtonAsksLoginOrOpensAnswer() throws Exception {
        HomeFragment home = home();
        assertEquals("行测·北京", ((TextView) home.getView().findViewById(R.id.tv_title_two)).getText().toString());
        waitFor("banner", () -> home.getView().findViewById(R.id.home_banner_view).getVisibility() == View.VISIBLE);
        // the first group's papers load with the list (lev1 → lev2)
        waitFor("papers", () -> !byId(home.getView(), R.id.tv_special_state).isEmpty());

        // Signed out, tapping the first paper's button opens a LoginDialog as a child of the home
        // fragment.
        byId(home.getView(), R.id.tv_special_state).get(0).performClick();
        waitFor("login dialog", () -> has(home, LoginDialog.class));

        signIn("13800000001");
        byId(home.getView(), R.id.tv_special_state).get(0).performClick();
        Intent answer = nextStarted();
        assertNotNull(answer);
        // The intent is resolved through the package manager to check which activity in the
        // manifest it reaches.
        assertEquals("com.evdanix.qbankbase.ui.answer.QbankAnswerActivity", app.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        assertEquals(1, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));

        // the paper answered and handed in: back on the tab (resume reloads the group) the row opens the report
        Activity paper = start(answer);
        waitFor("options", () -> ((ViewGroup) paper.findViewById(QbankIdRes.qbank_answer_ll_options)).getChildCount() > 0);
        ((ViewGroup) paper.findViewById(QbankIdRes.qbank_answer_ll_options)).getChildAt(0).performClick();
        paper.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        // The idle lets the confirm dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("handed in", paper::isFinishing);
        // Empties the queue of started intents, so the report that the answer screen started is
        // not mistaken for the row's next start.
        while (nextStarted() != null) {
            // the answer screen's own report
        }
        // onResume is called directly to make the tab reload the group.
        home.onResume();
        // The click sits inside the wait because the reloaded rows come from a request. Each poll
        // taps the first row and passes only when the intent it starts has an action ending in
        // answerreport.
        waitFor("report row", () -> {
            List<View> rows = byId(home.getView(), R.id.tv_special_state);
            if (rows.isEmpty()) {
                return false;
            }
            rows.get(0).performClick();
            Intent next = nextStarted();
            return next != null && next.getAction().endsWith("answerreport");
        });
    }

    @Test
    public void progressAndGroupRowsShowTheSharesOfTheAnswers() throws Exception {
        signIn("13800000001");
        HomeFragment home = home();
        // A fresh user shows progress 0% and two group rows once the list has loaded.
        waitFor("groups", () -> UiLoop.texts(home.getView()).contains("进度 0%") && byId(home.getView(), R.id.cl_layout).size() == 2);
        // 数量关系 opened, its paper (2 of the subject's 13 titles) answered: the first right, the second wrong
        byId(home.getView(), R.id.cl_layout).get(1).performClick();
        waitFor("its paper", () -> UiLoop.texts(home.getView()).contains("数字推理") && !UiLoop.texts(home.getView()).contains("逻辑填空"));
        byId(home.getView(), R.id.tv_special_state).get(0).performClick();
        Activity paper = start(nextStarted());
        ViewGroup options = paper.findViewById(QbankIdRes.qbank_answer_ll_options);
        waitFor("options", () -> options.getChildCount() > 0);
        options.getChildAt(2).performClick();
        paper.findViewById(QbankIdRes.qbank_answer_tv_next).performClick();
        options.getChildAt(0).performClick();
        paper.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("handed in", paper::isFinishing);
        // the tab started again: 15% of the subject done, the group all done with half right
        HomeFragment again = home();
        // 2 of the subject's 13 titles is 15.38%, shown as 15%. The group holds only those two
        // titles, so it is 100% done and 50% right.
        waitFor("percents", () -> UiLoop.texts(again.getView()).contains("进度 15%"));
        waitFor("group row", () -> UiLoop.texts(byId(again.getView(), R.id.cl_layout).get(1)).contains("100% | 50%"));
        // the other subject's special-practice header counts none of them
        QingwaSettings.setSubjectCode(6642);
        Activity special = start(new Intent(app, QwQbankSpecialActivity.class));
        waitFor("申论 header", () -> "0".contentEquals(((TextView) special.findViewById(R.id.tv_do_number)).getText()));
    }

    @Test
    public void detailIconOpensSpecialPracticeWithGroupsAndErrorAndCollectLists() throws Exception {
        signIn("13800000001");
        HomeFragment home = home();
        home.getView().findViewById(R.id.tv_detail).performClick();
        Activity special = start(nextStarted());
        waitFor("papers", () -> !byId(special.getWindow().getDecorView(), R.id.tv_special_state).isEmpty());
        // the open group closes in place; another one opens (its papers load, the list scrolls to it)
        byId(special.getWindow().getDecorView(), R.id.cl_layout).get(0).performClick();
        // Clicking the open group's header collapses it. byId then finds no paper rows, because it
        // skips views that are not shown.
        waitFor("closed", () -> byId(special.getWindow().getDecorView(), R.id.tv_special_state).isEmpty());
        byId(special.getWindow().getDecorView(), R.id.cl_layout).get(1).performClick();
        // group(special, i) is the parent of the i-th group header, so this checks that the paper
        // rows moved from the first group to the second.
        waitFor("second group", () -> byId(group(special, 0), R.id.tv_special_state).isEmpty()
                && !byId(group(special, 1), R.id.tv_special_state).isEmpty());
        Thread.sleep(300);

        special.findViewById(R.id.ll_error).performClick();
        // The error and collect entries are checked by resolving their intents to activity class
        // names.
        assertTrue(app.getPackageManager().resolveActivity(nextStarted(), 0).activityInfo.name.endsWith("ErrorListActivity"));
        special.findViewById(R.id.ll_collect).performClick();
        assertTrue(app.getPackageManager().resolveActivity(nextStarted(), 0).activityInfo.name.endsWith("CollectListActivity"));
    }

    @Test
    public void withoutServerShowsNoNetHeaderAndRetryLoads() throws Exception {
        // The port is read before the stop so the server can come back at the same address the app
        // calls.
        int port = new java.net.URL(StubServer.url()).getPort();
        StubServer.stop();
        HomeFragment home = home();
        try {
            waitFor("no-net header", () -> home.getView().findViewById(R.id.ll_home_nonet).isShown());
        } finally {
            // The restart is in finally so that a failed wait does not leave the server down for
            // later tests.
            StubServer.start(port);
        }
        // tv_not_net_btn retries. The papers then load and the no-net header hides.
        home.getView().findViewById(R.id.tv_not_net_btn).performClick();
        waitFor("papers", () -> !byId(home.getView(), R.id.tv_special_state).isEmpty());
        assertFalse(home.getView().findViewById(R.id.ll_home_nonet).isShown());
    }

    @Test
    public void subjectWithoutSpecialPracticeShowsEmptyList() throws Exception {
        QingwaSettings.setSkuCode(664);
        QingwaSettings.setSubjectCode(6642); // 申论: no special practice on the server
        // what reaches RxJava's last-resort handler would crash the app on a device
        List<Throwable> crashes = new ArrayList<>();
        // Only errors whose cause is a RuntimeException are kept. Every other error is added as
        // null and removed before the check.
        RxJavaPlugins.setErrorHandler(e -> crashes.add(e.getCause() instanceof RuntimeException ? e.getCause() : null));
        try {
            HomeFragment home = ((MainActivity) start(new Intent(app, MainActivity.class))).getHomeFragment();
            Thread.sleep(1000); // the list request answers on an io thread
            shadowOf(Looper.getMainLooper()).idle();
            crashes.removeIf(e -> e == null);
            // An empty list prints as [], so a failure message shows every crash that was
            // recorded.
            assertEquals("[]", crashes.toString());
            assertTrue(byId(home.getView(), R.id.cl_layout).isEmpty());
        } finally {
            // Passing null puts back RxJava's default handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void mockExamIconFollowsOnlineConfig() throws Exception {
        home();
        // the first start fetched the online config (show_mock_item = 1); the next start of the tab shows the icon
        waitFor("config", () -> "1".equals(OnlineConfigAgent.getInstance().getOnlineConfig(app, "show_mock_item")));
        assertEquals(View.VISIBLE, home().getView().findViewById(R.id.ll_mock).getVisibility());
    }

    /**
     * Returns the parent of the i-th shown group header, which is where that group's paper rows
     * are searched.
     */
    private static View group(Activity screen, int i) {
        return (View) byId(screen.getWindow().getDecorView(), R.id.cl_layout).get(i).getParent();
    }

    /**
     * Searches depth-first and adds a view only when its id matches and isShown is true. isShown
     * checks every ancestor, so nothing under a hidden view is ever collected.
     */
    static List<View> byId(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(byId(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Looks only among the fragment's child fragments, so a dialog added to the activity itself
     * would not be found.
     */
    private static boolean has(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }
}
