package com.evdanix.qwcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.webview.AgentWebActivity;
import com.evdanix.qwcore.webview.JsBridge;
import com.evdanix.stubserver.StubServer;
import com.evdanix.utils.sp.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Screens of the running app (TestQingwaApplication) against the API stand-in server, started from
 * the intents their callers build. Static state the app keeps across tests in one JVM (the session
 * user, the event bus) is cleared before each test, and the screens started are closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreenTest {

    protected Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        StubServer.startForApp();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        UserSession.logout();
        EventBus.getDefault().removeAllStickyEvents();
        // screens an earlier test left open are gone, as in a new process: off the event bus
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Activity || s instanceof android.support.v4.app.Fragment) {
                EventBus.getDefault().unregister(s);
            }
        }
        // the app's default store as a new install has it (the app keeps the first test's Application)
        ApplicationHolder.getApplication().getSharedPreferences(SpHelper.DEFAULT_FILE, 0).edit().clear().commit();
        // and online: an earlier test may have taken the network of that Application away
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ApplicationHolder.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        UserSession.logout();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Logs in with the SMS code as the login screen does (user/sendMsg, user/login, UserSession.onLogin). */
    protected static QWUserEntity signIn(String mobile) {
        QwHttpUtils.getHttp().sendMsg(mobile, 1, 0).blockingFirst();
        QWUserEntity user = QwHttpUtils.getHttp().login(mobile, StubServer.store().smsCode(mobile)).blockingFirst().getData();
        UserSession.onLogin(user);
        return user;
    }

    /** Starts the screen the intent resolves to through the manifest, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        assertNotNull("nothing was started", intent);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no manifest entry takes " + intent, info);
        Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The screen the user is on when a caller on it opens another one. */
    protected Activity onScreen() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        screens.add(c);
        return c.get();
    }

    /** The next activity intent the app started, from any context. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (HTTP runs on io threads), up to ~10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    // the web container

    protected static WebView webView(AgentWebActivity web) {
        return web.getAgentWeb().getWebCreator().get();
    }

    protected static String loadedUrl(AgentWebActivity web) {
        return shadowOf(webView(web)).getLastLoadedUrl();
    }

    /** Hands the page's message to the bridge object the container put into the page as supportJs. */
    protected static void post(AgentWebActivity web, String json) {
        ((JsBridge) shadowOf(webView(web)).getJavascriptInterface("supportJs")).postMessage(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page as the WebView loads it from the server. */
    protected static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
