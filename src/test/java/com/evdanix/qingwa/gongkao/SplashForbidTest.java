package com.evdanix.qingwa.gongkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.dialog.DeviceForbidDialog;

import org.junit.Test;

/** The splash as the launcher starts it, on a device where the user refuses the permissions it asks for. */
public class SplashForbidTest extends AppScreenTest {

    private static final String[] ASKED = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    @Test
    public void refusedPermissionShowsForbidDialogWithSettingsRetryAndClose() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        FragmentActivity splash = start(launcher);

        refuse(splash);
        DeviceForbidDialog dialog = forbidDialog(splash);
        dialog.getView().findViewById(R.id.tv_settings).performClick();
        Intent settings = nextStarted();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // retry: the dialog goes and the permissions are asked again
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        waitFor("dialog gone", () -> find(splash) == null);
        refuse(splash);
        forbidDialog(splash).getView().findViewById(R.id.tv_ok).performClick();
        assertTrue(splash.isFinishing());
    }

    /** The user answers "deny" in the system dialog the splash's request opened. */
    private static void refuse(Activity splash) {
        android.app.Fragment request = splash.getFragmentManager().findFragmentByTag("PermissionRequester");
        assertNotNull("no permission request", request);
        request.onRequestPermissionsResult(42, ASKED, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    private static DeviceForbidDialog forbidDialog(FragmentActivity splash) throws InterruptedException {
        waitFor("forbid dialog", () -> find(splash) != null && find(splash).getView() != null);
        assertFalse(splash.isFinishing());
        return find(splash);
    }

    private static DeviceForbidDialog find(FragmentActivity splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceForbidDialog && f.isAdded()) {
                return (DeviceForbidDialog) f;
            }
        }
        return null;
    }
}
