/*
 * Drives each qwcore dialog the way the app reaches it. The triggers are a bridge message posted
 * to a web container page, a page-finished callback for a payment URL, a back tap, or a direct
 * launcher call. Each test waits for the dialog with shown, checks its texts and taps a button. It
 * then asserts on what follows: JavaScript evaluated in the web view, the next started intent, a
 * toast, or the stub server's order list. shown takes the newest fragment of the activity's
 * support fragment manager, so the dialog must be the last fragment added when it is checked.
 */
package com.evdanix.qwcore.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.R;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.launch.DialogLauncher;
import com.evdanix.qwcore.webview.AgentWebActivity;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The qwcore dialogs as their callers in the app open them. */
public class DialogCallersTest extends AppScreenTest {

    @Test
    public void exchangeMessagesShowTheExchangeDialogs() throws Exception {
        signIn("13800000001");
        AgentWebActivity web = openPage("router/myTadpole");
        // Message type 8 opens the exchange dialog; its tv_3 button calls back into the page's
        // JavaScript rather than starting a screen.
        post(web, "{\"type\":8}");
        DialogFragment exchange = shown(web, ExchangeFrogDialog.class);
        assertEquals("是否使用1000蝌蚪兑换一个青蛙？", text(exchange, R.id.tv_2));
        exchange.getView().findViewById(R.id.tv_3).performClick();
        assertEquals("window.Hybrid.getFrog()", shadowOf(webView(web)).getLastEvaluatedJavascript());

        // Type 9 opens the success dialog on the same page; its tv_3 starts the share screen with
        // share type 4 and change type 1.
        post(web, "{\"type\":9}");
        DialogFragment success = shown(web, ExchangeFrogSuccessDialog.class);
        assertEquals("恭喜兑换成功！", text(success, R.id.tv_1));
        success.getView().findViewById(R.id.tv_3).performClick();
        Intent share = nextStarted();
        assertEquals(4, share.getIntExtra("INTENT_KEY_SHARE_TYPE", 0));
        assertEquals(1, share.getIntExtra("INTENT_KEY_CHANGE_QW_TYPE", 0));
    }

    @Test
    public void cancelOrderMessageAsksThenCancelsTheOrder() throws Exception {
        signIn("13800000001");
        // the order page makes an unpaid order; the order list offers to cancel it
        Matcher order = Pattern.compile("订单号 (\\d+)").matcher(fetch(StubServer.url() + "router/orderConfirm?comId=101&userId=1"));
        assertTrue(order.find());
        AgentWebActivity web = openPage("router/orderList");
        // Type 17 carries the order number scraped from the order page, so the dialog acts on a
        // real unpaid order; tv_right is the button that cancels.
        post(web, "{\"type\":17,\"orderId\":" + order.group(1) + "}");
        DialogFragment ask = shown(web, PayCancelDialog.class);
        assertEquals("是否取消除此订单？", text(ask, R.id.tv_content));
        ask.getView().findViewById(R.id.tv_right).performClick();
        // The cancel completes asynchronously, so the test polls for the toast before it reads the
        // server's list.
        waitFor("the cancel", () -> "订单已删除~".equals(ShadowToast.getTextOfLatestToast()));
        // The pattern needs the order number and the cancelled status in one run of text with no
        // tag between them.
        assertTrue(Pattern.compile(order.group(1) + " [^<]* 已取消").matcher(fetch(StubServer.url() + "router/orderList?userId=1")).find());
    }

    @Test
    public void backOnThePaymentPageAsksBeforeLeaving() throws Exception {
        AgentWebActivity web = openPage("router/orderConfirm?comId=101");
        // Hands the web view client a payment page URL as if it had finished loading, so the
        // container treats the next back tap as leaving a payment.
        shadowOf(webView(web)).getWebViewClient().onPageFinished(webView(web), StubServer.url() + "router/paymentOrder?orderId=1");
        web.findViewById(R.id.iv_back).performClick();
        DialogFragment ask = shown(web, PayCancelDialog.class);
        // AgentWebActivity's escaped title and left button, as it keeps them
        assertEquals("\u786e\u5b9a\u8981\u653e\u5f03\u4ed8\u6b3e\uff1f", text(ask, R.id.tv_title));
        assertEquals("\u786e\u8ba4\u79bb\u5f00", text(ask, R.id.tv_left));
        // The container stays open while the dialog asks.
        assertTrue(!web.isFinishing());
    }

    @Test
    public void paySuccessPageShowsThePaySuccessDialogThatShares() throws Exception {
        AgentWebActivity web = openPage("router/orderConfirm?comId=101");
        // Loading the pay-success URL is enough to open PaySuccessDialog; no bridge message is
        // posted.
        shadowOf(webView(web)).getWebViewClient().onPageFinished(webView(web), WebRouter.getPaySuccessUrl(1));
        DialogFragment success = shown(web, PaySuccessDialog.class);
        success.getView().findViewById(R.id.tv_3).performClick();
        Intent share = nextStarted();
        assertEquals(4, share.getIntExtra("INTENT_KEY_SHARE_TYPE", 0));
        assertEquals("SHARE_SOURCE_PAY_SUCCESS", share.getStringExtra("INTENT_KEY_SHARE_SOURCE"));
    }

    @Test
    public void feedbackShowsTheWechatAccountDialog() throws Exception {
        // A bare FragmentActivity suffices because DialogLauncher.show takes only a support
        // fragment manager.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogLauncher.show(screen.getSupportFragmentManager());
        DialogFragment wx = shown(screen, AttentionWxDialog.class);
        wx.getView().findViewById(R.id.sdv_gotoweixin).performClick();
        // With no client installed under Robolectric, tapping the account image ends in the
        // not-installed toast.
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks the WebRouter call for a router page and starts the intent it fires. Strings starting
     * with the order-confirm path always open commodity 101 whatever their query says. Anything
     * other than those and the tadpole page falls through to the order list.
     */
    private AgentWebActivity openPage(String page) throws Exception {
        if (page.startsWith("router/orderConfirm")) {
            WebRouter.openOrderConfirm(onScreen(), 101);
        } else if (page.equals("router/myTadpole")) {
            WebRouter.openMyTadpole(onScreen());
        } else {
            WebRouter.openOrderList(onScreen());
        }
        return start(nextStarted());
    }

    private static DialogFragment shown(FragmentActivity screen, Class<? extends DialogFragment> type) {
        // Idles the main looper first so pending fragment transactions commit and the dialog is
        // attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // With no fragments at all, get(-1) throws instead of the assertion failing.
        Fragment last = fragments.get(fragments.size() - 1);
        assertEquals(type, last.getClass());
        assertTrue(((DialogFragment) last).getDialog().isShowing());
        return (DialogFragment) last;
    }

    /**
     * Assumes the id names a TextView inside the dialog's content view; an unknown id fails with a
     * null pointer.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
