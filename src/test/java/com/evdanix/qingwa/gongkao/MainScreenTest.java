/*
 * Checks how MainActivity behaves once reached: its tabs, the plan red dot, the sticky tab-change
 * event, exit on a double back press, and the check-in, rating and feedback dialogs. main stores
 * sku 664 and subject 6641 first, the choice the launch chain leaves, then starts the activity
 * through AppScreenTest's start. shown drains the looper and returns the single visible tab among
 * the four fragments. find scans the support FragmentManager for the first fragment of a class,
 * and has wraps it. The rating tests keep an ActivityController so they can pause and resume the
 * same instance.
 */
package com.evdanix.qingwa.gongkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.dialog.AppEvaluateDialog;
import com.evdanix.qwcore.dialog.AttentionWxDialog;
import com.evdanix.qwcore.dialog.DaKaDialog;
import com.evdanix.qwcore.entity.HomeTypeChangeVo;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.utils.sp.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** MainActivity as the launch chain ends on it (an explicit intent after the sku / city choice). */
public class MainScreenTest extends AppScreenTest {

    private MainActivity main() throws Exception {
        QingwaSettings.setSkuCode(664);
        QingwaSettings.setSubjectCode(6641);
        return start(new Intent(app, MainActivity.class));
    }

    /**
     * Drains the looper first so that fragment transactions from a click are committed; it returns
     * null when every tab is hidden and fails when two are shown.
     */
    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : new Fragment[] {main.getHomeFragment(), main.getVideoFragment(), main.getPlanFragment(), main.getMeFragment()}) {
            if (!f.isHidden()) {
                assertTrue("one tab at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchByButtonAndStickyEventAndPlanRedDotComes() throws Exception {
        MainActivity main = main();
        // sku 664 has plans newer than the last look: the server's red dot shows on the plan tab
        waitFor("red dot", () -> main.findViewById(R.id.red_rot_v).getVisibility() == View.VISIBLE);
        assertEquals(main.getHomeFragment(), shown(main));
        main.findViewById(R.id.rb_video).performClick();
        assertEquals(main.getVideoFragment(), shown(main));
        main.findViewById(R.id.rb_plan).performClick();
        assertEquals(main.getPlanFragment(), shown(main));
        main.findViewById(R.id.rb_me).performClick();
        assertEquals(main.getMeFragment(), shown(main));
        main.findViewById(R.id.rb_qbank).performClick();
        assertEquals(main.getHomeFragment(), shown(main));

        // a screen elsewhere asks for the plan tab (sticky: delivered, then removed)
        EventBus.getDefault().postSticky(new HomeTypeChangeVo(2));
        assertEquals(main.getPlanFragment(), shown(main));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_plan)).isChecked());
        assertEquals(null, EventBus.getDefault().getStickyEvent(HomeTypeChangeVo.class));

    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast checked below.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // A real 2.1 s sleep, just past the two-second window, so the next press counts as a new
        // first press and only warns; the third press follows at once and finishes.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a slow second press only warns again", main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInUserGetsCheckInDialog() throws Exception {
        // The check-in dialog is expected only for a signed-in user.
        signIn("13800000001");
        MainActivity main = main();
        waitFor("check-in dialog", () -> has(main, DaKaDialog.class));
        // the day is recorded: the first day of a streak
        assertTrue(UiLoop.texts(find(main, DaKaDialog.class).getView()).contains("已连续打卡1天"));
    }

    @Test
    public void ratingDialogOnceADayAfterThreeMinutes() throws Exception {
        // Built through a controller rather than start so the test can pause and resume this same
        // instance.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = c.get();
        assertFalse(has(main, AppEvaluateDialog.class));
        // Moves the stored open time back to now minus 240 000 ms, past three minutes; the dialog
        // appears only after the following resume, so the check runs on resume.
        openedMinutesAgo(4);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(has(main, AppEvaluateDialog.class));
        ((AppEvaluateDialog) find(main, AppEvaluateDialog.class)).dismiss();
        // A second resume on the same day must not show it again.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("once a day", has(main, AppEvaluateDialog.class));
        c.pause().stop().destroy();
    }

    @Test
    public void notUsefulLeavesTheFeedbackDialogOnScreen() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = c.get();
        openedMinutesAgo(4);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // tv_bad is the dialog's not-useful answer, which swaps the rating dialog for
        // AttentionWxDialog.
        find(main, AppEvaluateDialog.class).getView().findViewById(R.id.tv_bad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(has(main, AppEvaluateDialog.class));
        assertTrue(((DialogFragment) find(main, AttentionWxDialog.class)).getDialog().isShowing());
        c.pause().stop().destroy();
    }

    /** The open time MainActivity stored in onCreate, moved back as if the app had been open that long. */
    private void openedMinutesAgo(int minutes) {
        // Multiplying by 60_000L keeps the math in long, so 4 minutes gives 240 000 ms with no int
        // overflow.
        SpHelper.putLong(app, "qingwa-setting", "sp_app_open_time", System.currentTimeMillis() - minutes * 60_000L);
    }

    private static boolean has(MainActivity main, Class<?> type) {
        return find(main, type) != null;
    }

    private static Fragment find(MainActivity main, Class<?> type) {
        // isInstance also matches subclasses, and the first match in fragment-manager order is
        // returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
