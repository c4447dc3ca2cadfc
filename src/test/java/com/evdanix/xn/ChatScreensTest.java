/*
 * Tests the customer-service chat screens. A bare activity calls XNHelper, and opened() checks the
 * recorded intent's target class and setting id. It then builds the screen from that same intent,
 * so the assertions see what the intent actually carried.
 */
package com.evdanix.xn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.chat.res.R;
import com.evdanix.qwcore.helper.XNHelper;

import cn.xiaoneng.uiapi.ChatSessionState;
import cn.xiaoneng.uiapi.Ntalker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The customer-service chat screens as the home and course screens open them. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * A bare Activity is enough as the caller, because its shadow records every activity it
     * starts.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals("YOUR_XN_SETTING_ID", intent.getStringExtra(Ntalker.EXTRA_SETTING_ID));
        // The screen is built from the recorded intent, so its extras reach the screen exactly as
        // XNHelper set them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void consultationOpensTheFullScreenChatWhichEndsTheSession() {
        // as the lesson detail's consult button does
        XNHelper.startChatIfValid(caller, "YOUR_XN_SETTING_ID", "详情页咨询");
        XNFullActivity chat = opened(XNFullActivity.class);
        // the bar style XNHelper set reaches the screen through "xnsetting"
        assertEquals(0xff333333, ((TextView) chat.findViewById(R.id.tv_chat_username)).getCurrentTextColor());
        // The static flag is reset first, so the next assertion proves the click is what set it.
        ChatSessionState.endSession = false;
        chat.findViewById(R.id.over_chat).performClick();
        assertTrue(ChatSessionState.endSession);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void halfScreenModeOpensTheHalfScreenChat() {
        XNHelper.launchChat("YOUR_XN_SETTING_ID", "学习规划师", null, 0, 1, "ces");
        // openChat is given the same key that launchChat registered, which is what selects the
        // half-screen chat.
        XNHelper.openChat(caller, "ces");
        XNActivity chat = opened(XNActivity.class);
        assertTrue(chat.findViewById(R.id.chatListView).isShown());
    }

    @Test
    public void withoutNetworkNoChatOpens() {
        // A null active network means no connection, so no activity is recorded and the toast
        // carries the no-internet text.
        shadowOf((ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        XNHelper.startChatIfValid(caller, "YOUR_XN_SETTING_ID", "ces");
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals(caller.getString(R.string.xn_toast_nointernet), ShadowToast.getTextOfLatestToast());
    }
}
