/*
 * Starts the launcher activity from an implicit MAIN/LAUNCHER intent and answers its RxPermissions
 * request by hand. It covers a refusal, granted permissions on a phone with no device id, an
 * offline first open of the data-collection page, and a welcome banner that routes to the mock
 * exam. answer finds the headless RxPermissions fragment and hands it the same result for both
 * ASKED permissions. forbidDialog advances the clock past the dialog's delay and polls until an
 * added DeviceForbidDialog has a view. find returns the first such dialog still added.
 */
package com.evdanix.qingwa.gongkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.dialog.DeviceForbidDialog;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.webview.AgentWebActivity;
import com.evdanix.stubserver.StubServer;
import com.evdanix.utils.sp.SpHelper;
import com.example.welcome_banner.BannerManager;

import org.junit.Test;

import java.time.Duration;

/** The splash as the launcher starts it: where the user refuses the permissions it asks for, and with a welcome banner. */
public class SplashForbidTest extends AppScreenTest {

    /**
     * answer sends one result per entry, so this array and the results array built there must both
     * stay at two.
     */
    private static final String[] ASKED = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    @Test
    public void refusedPermissionShowsForbidDialogWithSettingsRetryAndClose() throws Exception {
        // Limited to this package, so the manifest decides which activity answers.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        FragmentActivity splash = start(launcher);

        // Nothing was granted, so a denied result matches what the shadow reports.
        refuse(splash);
        DeviceForbidDialog dialog = forbidDialog(splash);
        dialog.getView().findViewById(R.id.tv_settings).performClick();
        // The settings button opens the app's details page in system settings.
        Intent settings = nextStarted();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // retry: the dialog goes and the permissions are asked again
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        // Polls until no added dialog remains, because the second refusal needs the fresh request
        // fragment that answer asserts exists.
        waitFor("dialog gone", () -> find(splash) == null);
        refuse(splash);
        // tv_ok closes the app, so the splash finishes.
        forbidDialog(splash).getView().findViewById(R.id.tv_ok).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionsGrantedOnAPhoneWithoutADeviceIdShowTheForbidDialog() throws Exception {
        FragmentActivity splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
        // No setDeviceId call here, unlike the other tests, so the id stays unset even though both
        // permissions are granted.
        shadowOf(app).grantPermissions(ASKED);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        forbidDialog(splash);
    }

    @Test
    public void dataCollectionOpenedOfflineShowsItsPageWhenRefreshedOnline() throws Exception {
        shadowOf(app).grantPermissions(ASKED);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored before the refresh.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // A null active network is how the shadow reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SpHelper.putInt(ApplicationHolder.getApplication(), "qingwa-setting", "have_open_data_collect", 0); // a first launch
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
        // Lets the splash's delay pass so it records the start of the collection page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity collect = start(nextStarted());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.no_net).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        collect.findViewById(R.id.tv_refresh).performClick();
        // Asserted without idling, so the refresh switches visibility synchronously.
        assertEquals(View.GONE, collect.findViewById(R.id.no_net).getVisibility());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void aMockExamWelcomeBannerTappedOpensTheMockPage() throws Exception {
        signIn("13800000001");
        QingwaSettings.setSkuCode(664);
        QingwaSettings.setSubjectCode(6641);
        // Set to 2 rather than the first-launch 0; the test then expects main and no collection
        // page.
        SpHelper.putInt(ApplicationHolder.getApplication(), "qingwa-setting", "have_open_data_collect", 2);
        // as the city chooser does; the splash asks the Application the app keeps, its banner the screen's own
        BannerManager.loadBanner(ApplicationHolder.getApplication(), 664);
        BannerManager.loadBanner(app, 664);
        // The splash and its banner each check their own context, so both must be able to show it.
        waitFor("the welcome banner", () -> BannerManager.canShow(ApplicationHolder.getApplication()) && BannerManager.canShow(app));
        shadowOf(app).grantPermissions(ASKED);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        FragmentActivity splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment banner = splash.getSupportFragmentManager().findFragmentById(R.id.fm_banner_layout);
        ((ViewGroup) banner.getView()).getChildAt(0).performClick();
        AgentWebActivity mock = start(nextStarted()); // over main, which the splash opened first
        // The URL is built from sku 664, subject 6641 and user id 1 of the signed-in account.
        assertEquals(StubServer.url() + "router/mockLook?skuId=664&subjectId=6641&userId=1", loadedUrl(mock));
        // nextStarted yields the latest start first, so main, started earlier, comes out second.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The user answers "deny" in the system dialog the splash's request opened. */
    private static void refuse(Activity splash) {
        answer(splash, PackageManager.PERMISSION_DENIED);
    }

    private static void answer(Activity splash, int result) {
        // The fragment is a framework fragment, not a support fragment, so it is looked up in
        // getFragmentManager; the assertion fails if the splash has not asked yet.
        android.app.Fragment request = splash.getFragmentManager().findFragmentByTag("RxPermissions");
        assertNotNull("no permission request", request);
        request.onRequestPermissionsResult(42, ASKED, new int[] {result, result});
    }

    private static DeviceForbidDialog forbidDialog(FragmentActivity splash) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the splash shows it 300 ms later
        // The view check matters because the dialog's view is created only once its transaction
        // runs.
        waitFor("forbid dialog", () -> find(splash) != null && find(splash).getView() != null);
        // The dialog must show while the splash is still open, before any button has closed it.
        assertFalse(splash.isFinishing());
        return find(splash);
    }

    private static DeviceForbidDialog find(FragmentActivity splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            // isAdded skips a dismissed dialog that the manager still lists.
            if (f instanceof DeviceForbidDialog && f.isAdded()) {
                return (DeviceForbidDialog) f;
            }
        }
        return null;
    }
}
