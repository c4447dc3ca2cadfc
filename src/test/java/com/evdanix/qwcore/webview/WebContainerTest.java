/*
 * Exercises AgentWebActivity, the web container WebRouter opens: the URL it loads, how its title
 * follows the page, and the JSON messages a page posts to its bridge. Each message is picked by
 * its numeric type. The tests check what each type leads to: a started intent, a toast, a dialog,
 * JavaScript evaluated back in the page, a sticky EventBus event, or the container finishing. Page
 * HTML comes from the stub server, and button pulls a button's message out of that HTML so the
 * test posts exactly what the page would. confirmDialog reads the newest PayCancelDialog and
 * confirms it.
 */
package com.evdanix.qwcore.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.living_sdk.living.ClassLivingShareActivity;
import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.R;
import com.evdanix.qwcore.entity.HomeTypeChangeVo;
import com.evdanix.qwcore.event.RefreshMyCourseEvent;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.launch.JpushTagManager;
import com.evdanix.qingwa.gongkao.UiLoop;
import com.evdanix.stubserver.StubServer;
import com.lidroid.xutils.event.PayFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebContainerTest extends AppScreenTest {

    @Test
    public void eachRouterPageOpensWithTheUserAndTheTitleFollowsThePage() throws Exception {
        Activity screen = onScreen();
        signIn("13800000001");
        // LinkedHashMap keeps insertion order, so the pages open one after another and each
        // started intent belongs to the call just made.
        Map<String, Runnable> pages = new LinkedHashMap<>();
        pages.put("router/orderList", () -> WebRouter.openOrderList(screen));
        pages.put("router/orderConfirm?comId=101", () -> WebRouter.openOrderConfirm(screen, 101));
        pages.put("router/myTadpole", () -> WebRouter.openMyTadpole(screen));
        pages.put("router/mockLook?skuId=664&subjectId=6641", () -> WebRouter.openMockLook(screen, 664, 6641));
        pages.put("router/rankings?subjectId=6641&skuId=664", () -> WebRouter.openRankings(screen, 6641, 664));
        pages.put("router/knowVip", () -> WebRouter.openKnowVip(screen));
        pages.put("router/aboutFrog", () -> WebRouter.openAboutFrog(screen));
        pages.put("router/userAgree", () -> WebRouter.openUserAgree(screen));
        for (Map.Entry<String, Runnable> page : pages.entrySet()) {
            page.getValue().run();
            AgentWebActivity web = start(nextStarted());
            String url = loadedUrl(web);
            // The signed-in user's id is appended with '&' when the key has a query and '?'
            // otherwise. For example, router/knowVip becomes router/knowVip?userId=1, and
            // router/mockLook?skuId=664&subjectId=6641 gains &userId=1.
            assertEquals(StubServer.url() + page.getKey() + (page.getKey().contains("?") ? "&" : "?") + "userId=1", url);
            // The expected title is read from the page HTML itself, so the assertion holds
            // whatever the stub server serves.
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(fetch(url));
            assertTrue(url, title.find());
            // The shadow web view loads no page, so the title callback is delivered by hand; the
            // container must copy it into tv_title.
            shadowOf(webView(web)).getWebChromeClient().onReceivedTitle(webView(web), title.group(1));
            assertEquals(title.group(1), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void payThroughAlipayEndsUnpaidOnThePayFailPage() throws Exception {
        Activity screen = onScreen();
        signIn("13800000001");
        WebRouter.openOrderConfirm(screen, 101);
        AgentWebActivity web = start(nextStarted());
        // The page HTML gives both the order number and the exact messages its pay buttons post.
        String page = fetch(loadedUrl(web));
        Matcher order = Pattern.compile("订单号 (\\d+)").matcher(page);
        assertTrue(order.find());
        // the page's own buttons
        post(web, button(page, "微信支付"));
        // With no client installed, the first pay button only toasts and never leaves the page.
        waitFor("the WeChat check", () -> "请先安装微信！".equals(ShadowToast.getTextOfLatestToast()));
        // Registers a package record under the payment client's package name, so the container
        // treats that client as installed.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(app.getPackageManager()).installPackage(alipay);

        post(web, button(page, "支付宝支付"));
        // The pay result arrives asynchronously, so the test polls until the container has loaded
        // the fail page.
        waitFor("the pay result", () -> loadedUrl(web).contains("router/payFail"));
        assertEquals(WebRouter.getPayFailUrl(Long.parseLong(order.group(1))), loadedUrl(web));
        // The failed payment is also announced as a sticky PayFinishEvent with type 2.
        assertEquals(2, EventBus.getDefault().getStickyEvent(PayFinishEvent.class).getType());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // on the pay-fail page back closes the container
        shadowOf(webView(web)).getWebViewClient().onPageFinished(webView(web), loadedUrl(web));
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void messagesThatLeaveThePageOpenLoginMyCourseTheOrderAndHome() throws Exception {
        Activity screen = onScreen();
        WebRouter.openMyTadpole(screen);
        AgentWebActivity web = start(nextStarted());
        // Type 2 starts the login screen, resolved through the package manager, with both the
        // web-page and event-send flags set.
        post(web, "{\"type\":2}");
        Intent login = nextStarted();
        assertEquals("com.evdanix.qwlogin.QWLoginActivity", app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        assertTrue(login.getBooleanExtra("is_web_page", false) && login.getBooleanExtra("is_event_send", false));

        // Type 7 starts the main screen by action with mainType 5 and leaves a sticky
        // RefreshMyCourseEvent.
        post(web, "{\"type\":7}");
        Intent main = nextStarted();
        assertEquals("com.evdanix.qingwa.gongkao.MainActivity", main.getAction());
        assertEquals(5, main.getIntExtra("mainType", 0));
        assertTrue(EventBus.getDefault().getStickyEvent(RefreshMyCourseEvent.class) != null);

        // Type 19 loads the order confirm page inside the same container; comId arrives as a
        // string.
        post(web, "{\"type\":19,\"comId\":\"101\"}");
        assertEquals(WebRouter.getOrderConfirmUrl("101"), loadedUrl(web));

        // Type 16 switches the home tab to type 4 through a sticky event and closes the container.
        post(web, "{\"type\":16}");
        assertEquals(4, EventBus.getDefault().getStickyEvent(HomeTypeChangeVo.class).getHomeType());
        assertTrue(web.isFinishing());

        WebRouter.openAboutFrog(screen);
        AgentWebActivity about = start(nextStarted());
        // Type 1 closes the container with no other effect checked.
        post(about, "{\"type\":1}");
        assertTrue(about.isFinishing());
    }

    @Test
    public void toastAndWechatIdMessagesShowTheirText() throws Exception {
        Activity screen = onScreen();
        WebRouter.openMyTadpole(screen);
        AgentWebActivity web = start(nextStarted());
        // Type 3 toasts its str field as given.
        post(web, "{\"type\":3,\"str\":\"请选择报考类型\"}");
        assertEquals("请选择报考类型", ShadowToast.getTextOfLatestToast());
        // Type 31 carries an account id; with no client installed it ends in the not-installed
        // toast.
        post(web, "{\"type\":31,\"wxId\":\"qingwa_teacher\"}");
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tadpoleMockAndVipDialogsCallBackThePage() throws Exception {
        Activity screen = onScreen();
        signIn("13800000001");
        WebRouter.openMockLook(screen, 664, 6641);
        AgentWebActivity web = start(nextStarted());

        // The key is spelled locaton, as the page sends it; its value picks the dialog text, 1 for
        // the live replay and 3 for the report.
        post(web, "{\"type\":5,\"count\":3,\"locaton\":1}");
        assertEquals("同学你好，观看直播解析需要3蝌蚪哦", confirmDialog(web, "您的蝌蚪不足"));
        // Confirming the low-tadpole dialog opens the tadpole page in a new container.
        assertTrue(loadedUrl(start(nextStarted())).contains("router/myTadpole"));
        post(web, "{\"type\":5,\"count\":3,\"locaton\":3}");
        assertEquals("由于您没有参加过本次大赛，需要3蝌蚪即可解锁报告跟回放", confirmDialog(web, "您的蝌蚪不足"));
        // The second confirm starts the same screen; it is taken and dropped so it cannot be
        // mistaken for a later start.
        nextStarted();

        // Types 14 and 22 show the same dialog title, but confirming calls a different page
        // function for each.
        post(web, "{\"type\":14,\"count\":5}");
        assertEquals("由于您没有参加过本次大赛，需要5蝌蚪即可解锁报告和回放", confirmDialog(web, "查看记录"));
        assertEquals("window.Hybrid.buyOldMock()", shadowOf(webView(web)).getLastEvaluatedJavascript());
        post(web, "{\"type\":22,\"count\":5}");
        assertEquals("同学你好，观看直播解析需要5蝌蚪哦~", confirmDialog(web, "查看记录"));
        assertEquals("window.Hybrid.buyOldMock_()", shadowOf(webView(web)).getLastEvaluatedJavascript());
        long exam = 1_700_000_000_000L;
        post(web, "{\"type\":15,\"clockTime\":" + exam + "}");
        // The dialog shows the clock time minus ten minutes in the default time zone; an exam at
        // 10:30 rings at 10:20.
        String ring = new java.text.SimpleDateFormat("HH:mm").format(exam - 10 * 60 * 1000);
        assertEquals("闹钟将在" + ring + "提醒你提前进去考场。", confirmDialog(web, "模考提醒"));
        assertEquals("window.Hybrid.naoZhongBtnActive()", shadowOf(webView(web)).getLastEvaluatedJavascript());

        // Type 12 offers VIP; confirming switches home to type 4 and closes the container.
        post(web, "{\"type\":12}");
        assertEquals("成为VIP，随时看往期报告和直播回放哦~", confirmDialog(web, "VIP邀请"));
        assertEquals(4, EventBus.getDefault().getStickyEvent(HomeTypeChangeVo.class).getHomeType());
        assertTrue(web.isFinishing());
    }

    @Test
    public void answerMessagesOpenTheQuestionBankScreens() throws Exception {
        Activity screen = onScreen();
        signIn("13800000001");
        WebRouter.openMockLook(screen, 664, 6641);
        AgentWebActivity web = start(nextStarted());
        // the page's 开练: a new attempt at its mock paper, handed in with its one title right
        post(web, button(fetch(loadedUrl(web)), "开练"));
        // resolvable checks which activity the intent reaches before the test starts it.
        Activity answer = start(resolvable(nextStarted(), QbankAnswerActivity.class));
        ViewGroup options = answer.findViewById(QbankIdRes.qbank_answer_ll_options);
        // Options load asynchronously, so the test polls before it taps the first one.
        waitFor("options", () -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();
        answer.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        // Submitting opens a confirm dialog; idling lets it show before its positive button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("handed in", answer::isFinishing);
        // Drains every intent started so far, so the next one taken comes from the page.
        while (nextStarted() != null) {
            // the answer screen's own report
        }
        // then its 查看解析 opens that attempt's report
        post(web, button(fetch(loadedUrl(web)), "查看解析"));
        Activity report = start(resolvable(nextStarted(), QbankAnswerReportActivity.class));
        // getText returns a CharSequence, so contentEquals compares it with the expected rate.
        waitFor("the report", () -> "正确率 100%".contentEquals(((TextView) report.findViewById(QbankIdRes.qbank_report_tv_rate)).getText()));
        // Type 10 opens the report for the given userPaperId, passed through as
        // QBANK_USERPAPERNUMBER.
        post(web, "{\"type\":10,\"paperId\":\"M1\",\"userPaperId\":\"U1\",\"examId\":7}");
        assertEquals("U1", resolvable(nextStarted(), QbankAnswerReportActivity.class).getStringExtra("QBANK_USERPAPERNUMBER"));
        // Type 11 opens the answer screen in browse mode on the given primary key.
        post(web, "{\"type\":11,\"primaryKey\":\"K1\",\"userPaperId\":\"U1\",\"paperState\":0,\"examId\":7}");
        Intent browse = resolvable(nextStarted(), QbankAnswerActivity.class);
        assertEquals("K1", browse.getStringExtra("QBANK_PRIMARY_KEY"));
        assertTrue(browse.getBooleanExtra("QBANK_IS_BROWSE", false));
    }

    @Test
    public void liveClassBoughtSetsThePushTagsFromTheServer() throws Exception {
        Activity screen = onScreen();
        signIn("13800000001");
        WebRouter.openOrderList(screen);
        AgentWebActivity web = start(nextStarted());
        post(web, "{\"type\":20}");
        // mock exams of sku 664 and the panic buying of commodity 102
        waitFor("the push tags", () -> JpushTagManager.getInstance().getTagMap(app).keySet().containsAll(Arrays.asList("664", "102")));
    }

    @Test
    public void liveFromThePageOpensWithTheUserAndItsProvider() throws Exception {
        signIn("13800000001");
        // The sku code and name are stored first because the live share text reads the chosen sku
        // name.
        QingwaSettings.setSkuCode(664);
        QingwaSettings.setSkuName("公务员");
        WebRouter.openMockLook(onScreen(), 664, 6641);
        AgentWebActivity web = start(nextStarted());
        // Type 23 carries the video id, lesson id and lesson title that the live screen and its
        // share screen show.
        post(web, "{\"type\":23,\"liveOrPlayback\":0,\"videoType\":1,\"ccVideoId\":\"cc5001\",\"titleId\":5001,\"title\":\"言语理解精讲\"}");
        LivingSDKActivity live = start(nextStarted());
        // The screen's texts are passed as the failure message, so a mismatch shows what the
        // screen displayed.
        assertTrue(UiLoop.texts(live), UiLoop.texts(live).contains("CC 直播间 cc5001"));
        live.openShare();
        ClassLivingShareActivity share = start(nextStarted());
        assertEquals("小青蛙", ((TextView) share.findViewById(R.id.class_living_tv_username)).getText().toString());
        // the lesson studied is the page's live, the share text's sku the chosen one
        assertEquals("刚刚学习了：言语理解精讲", ((TextView) share.findViewById(R.id.class_living_tv_study)).getText().toString());
        // swichShareText builds the text from the stored sku name and the count it is given.
        assertEquals("我在青蛙公考学习公务员，已坚持打卡10次", share.swichShareText(10));
    }

    /** The message the page's button of that label posts to the bridge. */
    private static String button(String page, String label) {
        // Captures the brace-free JSON object inside the button's call, which the HTML closes with
        // "))'" before the label. The label goes into the pattern unquoted, so it is matched as a
        // regular expression.
        Matcher m = Pattern.compile("\\((\\{[^}]*\\})\\)\\)'>" + label + "<").matcher(page);
        assertTrue(label, m.find());
        return m.group(1);
    }

    private Intent resolvable(Intent intent, Class<?> screen) {
        // Asserts that the package manager resolves the intent to that activity class, then hands
        // the intent back so it can be started.
        assertEquals(screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** Checks the shown PayCancelDialog's title, taps its left (confirm) button and returns its text. */
    private static String confirmDialog(AgentWebActivity web, String title) {
        // Idles so the dialog's fragment transaction has committed before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = web.getSupportFragmentManager().getFragments();
        // Assumes the newest fragment is the dialog; anything else fails the cast.
        DialogFragment dialog = (DialogFragment) shown.get(shown.size() - 1);
        assertEquals(title, ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        String content = ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString();
        dialog.getView().findViewById(R.id.tv_left).performClick();
        // Idles again so what the confirm tap triggers, such as JavaScript or a started screen, is
        // done before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }
}
