/*
 * Drives QWLoginActivity and QWBindPhoneActivity against the stub server. It covers SMS login with
 * its resend countdown, the voice code, a wrong code, and third-party login for an account already
 * bound and for a new one that must bind a phone. Verification codes are read from the stub
 * server's store instead of being typed from fixed values. One test replaces RxJava's computation
 * scheduler with a TestScheduler to move the countdown by hand, and resetSchedulers restores the
 * default after every test.
 */
package com.evdanix.qwlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.event.RefreshMyCourseEvent;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.webview.WebRefreshEvent;
import com.evdanix.stubserver.StubServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoginTest extends AppScreenTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void smsLoginStoresTheUserAndOpensTheProfileOnlyTheFirstTime() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler request now returns the test clock, so the countdown moves
        // only when it is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RouteHelper.openLogin(app, false, false);
        QWLoginActivity login = start(nextStarted());
        TextView send = login.findViewById(R.id.qw_login_tv_get_verification_code);
        ((TextView) login.findViewById(R.id.qw_login_et_phone)).setText("13912345678");
        // The send button is enabled once a full phone number is typed.
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending the code disables the button, which is polled because the request is
        // asynchronous.
        waitFor("the code", () -> !send.isEnabled());
        // Runs the tick due at time zero, which shows the full 60 seconds.
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60", send.getText().toString());
        // After 60 seconds on the test clock the button shows its label again and is enabled.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        // a new code comes as a voice call
        login.findViewById(R.id.qw_login_tv_send).performClick();
        waitFor("the voice code", () -> "语音验证码发送成功，请注意接听".equals(ShadowToast.getTextOfLatestToast()));

        enterCodeAndLogin(login, "13912345678");
        waitFor("the login", login::isFinishing);
        // The new user's name ends in the phone's last four digits: 13912345678 gives 5678.
        assertEquals("青蛙5678", UserSession.getCurrentUser().getName());
        // The first login of a new user opens the profile screen.
        assertEquals(QWUserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a second login of a user still without a head photo goes straight back
        UserSession.logout();
        RouteHelper.openLogin(app, false, false);
        QWLoginActivity again = start(nextStarted());
        ((TextView) again.findViewById(R.id.qw_login_et_phone)).setText("13912345678");
        again.findViewById(R.id.qw_login_tv_get_verification_code).performClick();
        waitFor("the code", () -> StubServer.store().smsCode("13912345678") != null);
        enterCodeAndLogin(again, "13912345678");
        waitFor("the login", again::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        // No screen is started on the second login, so the user returns straight to where they
        // came from.
        assertNull(nextStarted());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        RouteHelper.openLogin(app, false, false);
        QWLoginActivity login = start(nextStarted());
        ((TextView) login.findViewById(R.id.qw_login_et_phone)).setText("13912345678");
        ((TextView) login.findViewById(R.id.qw_login_et_verification_code)).setText("000000");
        login.findViewById(R.id.qw_login_tv_login).performClick();
        waitFor("the answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void thirdLoginOfABoundAccountLogsIn() throws Exception {
        // the QQ account was bound to the seeded user's phone before
        QwHttpUtils.getHttp().sendMsg("13800000001", 1, 1).blockingFirst();
        QwHttpUtils.getHttp().userThirdbinding("2", "QQ_qq-1", "", "", "13800000001",
                StubServer.store().smsCode("13800000001")).blockingFirst();

        RouteHelper.openLogin(app, false, false);
        QWLoginActivity login = start(nextStarted());
        // The button only reports that no client is installed; the SDK's success callback is then
        // called directly.
        login.findViewById(R.id.qw_login_iv_qq).performClick();
        assertEquals("QQ未安装,请先安装QQ", ShadowToast.getTextOfLatestToast());
        login.onComplete(authorized(new QQ(), "qq-1"), Platform.ACTION_USER_INFOR, new HashMap<>());
        waitFor("the login", login::isFinishing);
        assertEquals("小青蛙", UserSession.getCurrentUser().getName());
    }

    @Test
    public void thirdLoginOfANewAccountBindsAPhoneAndClosesTheLoginScreen() throws Exception {
        RouteHelper.openLogin(app, true, true);
        QWLoginActivity login = start(nextStarted());
        login.findViewById(R.id.qw_login_iv_wx).performClick();
        assertEquals("微信未安装,请先安装微信", ShadowToast.getTextOfLatestToast());
        // Calls the SDK callback directly with a platform whose user id is wx-1.
        login.onComplete(authorized(new Wechat(), "wx-1"), Platform.ACTION_USER_INFOR, new HashMap<>());
        // A one-slot array lets the lambda store the intent it polls for.
        Intent[] started = new Intent[1];
        waitFor("the bind screen", () -> (started[0] = nextStarted()) != null);
        assertEquals("WeiXin_wx-1", started[0].getStringExtra(QWBindPhoneActivity.KEY_THIRDKEY));

        QWBindPhoneActivity bind = start(started[0]);
        ((TextView) bind.findViewById(R.id.qw_login_et_phone)).setText("13700000002");
        bind.findViewById(R.id.qw_login_tv_get_verification_code).performClick();
        waitFor("the code", () -> StubServer.store().smsCode("13700000002") != null);
        enterCodeAndLogin(bind, "13700000002");
        // Binding the phone closes both the bind screen and the login screen under it.
        waitFor("the binding", () -> bind.isFinishing() && login.isFinishing());
        assertEquals("微信用户", UserSession.getCurrentUser().getName());
        // A successful bind leaves sticky events that refresh the web page and the course list.
        assertNotNull(EventBus.getDefault().getStickyEvent(WebRefreshEvent.class));
        assertNotNull(EventBus.getDefault().getStickyEvent(RefreshMyCourseEvent.class));
    }

    private static void enterCodeAndLogin(Activity screen, String mobile) {
        ((TextView) screen.findViewById(R.id.qw_login_et_verification_code)).setText(StubServer.store().smsCode(mobile));
        TextView login = screen.findViewById(R.id.qw_login_tv_login);
        // The login button is enabled only once phone and code are filled in.
        assertTrue(login.isEnabled());
        login.performClick();
    }

    /** The platform as the SDK hands it back after the user authorized the app in its client. */
    private static Platform authorized(Platform platform, String userId) {
        // Only the name, user id and user name are overridden; everything else keeps Platform's
        // own behaviour.
        return new Platform() {
            @Override
            public String getName() {
                return platform.getName();
            }

            @Override
            public PlatformDb getDb() {
                return new PlatformDb() {
                    @Override
                    public String getUserId() {
                        return userId;
                    }

                    @Override
                    public String getUserName() {
                        // The user name follows the wrapped platform: the Wechat platform gets one
                        // fixed name, any other platform gets the second.
                        return platform.getName().equals(Wechat.NAME) ? "微信用户" : "QQ用户";
                    }
                };
            }
        };
    }
}
