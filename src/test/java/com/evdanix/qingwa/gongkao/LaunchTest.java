/*
 * Walks the app's first launch under Robolectric against the stub server, then launches it a
 * second time and checks that it lands on MainActivity. Each activity is started by hand from the
 * intent the previous one recorded. setUp wipes the kept Application's preference stores, grants
 * the two permissions and sets a device id, and tearDown resets the server. launch resolves the
 * package's launcher intent and next takes the activity's next started intent. Both hand off to
 * start, which builds the activity with setup() and drains the main looper, while screen numbers
 * and records each screen reached.
 */
package com.evdanix.qingwa.gongkao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdanix.qingwa.gongkao.splash.ChoiceCityActivity;
import com.evdanix.qingwa.gongkao.splash.ChoiceSkuActivity;
import com.evdanix.qingwa.gongkao.splash.SplashActivity;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, as a user walks it: the manifest's launcher entry, then splash → data
 * collection → choose sku (664) → choose city → main; a second launch goes straight to main.
 * Also the README's start command: each screen reached is printed and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Application app;
    /**
     * Pre-incremented by screen, so names start at 01 and sort in the order the screens were
     * reached.
     */
    private int shot;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        // a new install: no settings left by earlier tests in the Application the app keeps
        Application kept = ApplicationHolder.getApplication();
        // File.list returns null when no shared_prefs directory exists yet, which is why the loop
        // falls back to an empty array.
        String[] stores = new File(kept.getApplicationInfo().dataDir, "shared_prefs").list();
        for (String store : stores == null ? new String[0] : stores) {
            // Each store name is its file name without .xml, and commit() writes synchronously, so
            // the wipe is done before the first activity reads settings.
            kept.getSharedPreferences(store.replace(".xml", ""), 0).edit().clear().commit();
        }
        // the host's part, as a phone would: permissions granted, a device id
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("860000000000001");
    }

    @After
    public void tearDown() throws Exception {
        StubServer.reset();
    }

    @Test
    public void firstLaunchWalksToMainAndTheNextGoesStraightThere() {
        Activity splash = screen(launch());
        assertEquals(SplashActivity.class, splash.getClass());
        // Advances the looper's clock two seconds so that delayed work posted by the splash runs
        // and it records its next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity collect = screen(next(splash));
        assertEquals(DataCollectionWebActivity.class, collect.getClass());
        collect.findViewById(R.id.tv_jump).performClick();

        Activity sku = next(collect);
        assertEquals(ChoiceSkuActivity.class, sku.getClass());
        RecyclerView skus = sku.findViewById(R.id.rc_choice_cku);
        // The sku rows come from the stub server and appear only after the request completes, so
        // this polls until the 公务员 row has a subject row to click.
        UiLoop.waitFor(sku, () -> subjectOf(skus, "公务员") != null);
        screen(sku);
        subjectOf(skus, "公务员").performClick();
        // Lets the selection's handling run before tv_finish reads it.
        shadowOf(Looper.getMainLooper()).idle();
        sku.findViewById(R.id.tv_finish).performClick();

        Activity city = next(sku);
        assertEquals(ChoiceCityActivity.class, city.getClass());
        RecyclerView cities = city.findViewById(R.id.rc_choice_city);
        UiLoop.waitFor(city, () -> cities.getChildCount() > 0);
        screen(city);
        // The first city row is taken, whichever it is in the server data, which is why the check
        // below only requires a non-zero city code.
        cities.getChildAt(0).performClick();
        city.findViewById(R.id.tv_finish).performClick();

        Activity main = screen(next(city));
        assertEquals(MainActivity.class, main.getClass());
        // 664 is the sku whose subject row was clicked above.
        assertEquals(664, QingwaSettings.getSkuCode());
        assertEquals(true, QingwaSettings.getCityCode() != 0);

        Activity again = screen(launch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // peekNextStartedActivity does not consume the intent, so next(again) can still take it;
        // without it the splash is assumed to be showing a banner.
        Activity second = again.isFinishing() && shadowOf(again).peekNextStartedActivity() != null ? next(again) : null;
        if (second == null) {
            // a welcome banner for the sku: it routes when it is skipped or times out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The extra four seconds let the banner's timeout run so the splash records its route
            // to main.
            second = next(again);
        }
        assertEquals(MainActivity.class, screen(second).getClass());
    }

    /** The first subject row of the sku of this name (sku 664 in the server's data). */
    private View subjectOf(RecyclerView skus, String skuName) {
        // Only rows that are laid out are children of the RecyclerView; null means no matching row
        // with subject children yet, which the waitFor above polls on.
        for (int i = 0; i < skus.getChildCount(); i++) {
            View row = skus.getChildAt(i);
            String name = String.valueOf(((android.widget.TextView) row.findViewById(R.id.tv_sku_name)).getText());
            RecyclerView subjects = row.findViewById(R.id.rv_subject);
            if (name.equals(skuName) && subjects.getChildCount() > 0) {
                return subjects.getChildAt(0);
            }
        }
        return null;
    }

    private Activity launch() {
        // Resolves the activity from the manifest's launcher entry instead of naming a class, so
        // the entry itself is under test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    private Activity next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so a second call on the same activity yields
        // the following start; a null intent makes start throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            // Only explicit intents carrying a component work here, and a class that cannot be
            // loaded fails the test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible, just as a
            // real launch would.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints the screen reached and draws it to target/screens/NN-Name.png. */
    private Activity screen(Activity activity) {
        // The third screen reached, say ChoiceSkuActivity, is named 03-ChoiceSkuActivity.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("screen " + name);
        View root = activity.getWindow().getDecorView();
        // An unmeasured window has zero size and Bitmap.createBitmap rejects zero dimensions, so
        // such screens are only printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return activity;
    }
}
