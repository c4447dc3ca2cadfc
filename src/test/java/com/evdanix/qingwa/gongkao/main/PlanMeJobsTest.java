/*
 * Drives the plan and Me tabs of the running app through Robolectric, opening each screen by
 * clicks from MainActivity and the intents those clicks start. Tests add to or change the stub
 * server's store by reflection, then wait on the UI with UiLoop.waitFor, because requests finish
 * on io threads. Screens reached by intent go through AppScreenTest.start(nextStarted()) and are
 * closed after each test. The main screen from main() is kept in mainScreen instead, so a test can
 * pause and resume it.
 */
package com.evdanix.qingwa.gongkao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qingwa.gongkao.MainActivity;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.UiLoop;
import com.evdanix.qingwa.gongkao.utils.PushSettings;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.entity.ReplySucessVo;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.PlanRedRotHelper;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.utils.VideoSettings;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The plan and Me tabs, each job from the main screen against the API stand-in. */
public class PlanMeJobsTest extends AppScreenTest {

    /**
     * JUnit runs the superclass's startApp first, which clears the default store, so these codes
     * are set on a fresh store; the plans added in the first test use skuId 664, and
     * planStatesAndCounts switches to 666 to get the empty state.
     */
    @Before
    public void firstLaunchDone() {
        QingwaSettings.setSkuCode(664);
        QingwaSettings.setSubjectCode(6641);
    }

    /**
     * Not added to AppScreenTest's screens list, so closeScreens does not destroy it; it is held
     * only so logoutAfterConfirmingReturnsToLoggedOut can pause and resume the same main screen.
     */
    private ActivityController<MainActivity> mainScreen;

    private MainActivity main() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        return mainScreen.get();
    }

    /** Clicks a button of the confirm dialog the screen shows last. */
    private static void confirm(Activity on, int button) {
        // Takes the last fragment the support manager lists as the dialog, so the button id must
        // belong to that dialog's view.
        List<Fragment> shown = ((FragmentActivity) on).getSupportFragmentManager().getFragments();
        shown.get(shown.size() - 1).getView().findViewById(button).performClick();
        // Idling runs the work the click posted to the main thread, such as dismissing the dialog,
        // before the caller asserts.
        shadowOfLooper();
    }

    private PlanFragment planTab(MainActivity main) {
        main.findViewById(R.id.rb_plan).performClick();
        PlanFragment plan = main.getPlanFragment();
        // A count above one means rows have arrived from the server.
        UiLoop.waitFor(main, () -> plan.getMPlanAdapter().getItemCount() > 1);
        return plan;
    }

    /** The plan tab's first plan, opened from the main screen. */
    private PlanDetailActivity openFirstPlan() throws Exception {
        MainActivity main = main();
        planTab(main);
        RecyclerView list = main.findViewById(R.id.plan_list_rv);
        // The RecyclerView binds rows on the looper, so the holder at position 1 stays null until
        // a layout pass has run.
        UiLoop.waitFor(main, () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_plan_cl).performClick();
        // The click only records an intent on the shadow application; start resolves it through
        // the manifest and builds PlanDetailActivity.
        return start(nextStarted());
    }

    /**
     * T is chosen by the caller's assignment, so a screen of another type fails with a
     * ClassCastException where the result is assigned.
     */
    private <T extends Activity> T clickOpens(Activity on, int id) throws Exception {
        on.findViewById(id).performClick();
        shadowOfLooper();
        return start(nextStarted());
    }

    /**
     * Runs only the tasks due now on the main looper. Unlike UiLoop.waitFor, it neither moves the
     * clock on nor waits for io threads.
     */
    private static void shadowOfLooper() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void planListPagesUnderDateHeadersAfterTheBanner() throws Exception {
        // The store's add method is not public, so it is reached by reflection; it puts a JSON
        // object into a named collection, here "plans" and "banners".
        Method add = StubServer.store().getClass().getDeclaredMethod("add", String.class, JsonObject.class);
        add.setAccessible(true);
        for (int i = 0; i < 8; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 50 + i);
            p.addProperty("skuId", 664);
            p.addProperty("title", "plan " + i);
            // Plan i is dated 10 + i days ago, so the eight plans span 10 to 17 days back.
            p.addProperty("timeTag", System.currentTimeMillis() - (10L + i) * 86_400_000L);
            add.invoke(StubServer.store(), "plans", p);
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("id", 9);
        banner.addProperty("skuId", 664);
        banner.addProperty("position", 4);
        banner.addProperty("title", "plan banner");
        add.invoke(StubServer.store(), "banners", banner);
        MainActivity main = main();
        // the main screen's red dot for the new plans has come before the user opens the tab
        UiLoop.waitFor(main, PlanRedRotHelper::checkRedRot);
        PlanFragment plan = planTab(main);
        RecyclerView list = main.findViewById(R.id.plan_list_rv);
        // The second half of the condition shows that opening the tab clears the red dot.
        UiLoop.waitFor(main, () -> list.getAdapter().getItemCount() == 11 && !PlanRedRotHelper.checkRedRot());
        // Waiting on the clock alone keeps the main looper running for a second, so late responses
        // are applied before the assertions.
        long settled = System.currentTimeMillis() + 1000; // the tab's red-dot refresh and the first one both land
        UiLoop.waitFor(main, () -> System.currentTimeMillis() > settled);
        assertEquals(1, list.getAdapter().getItemViewType(0));
        String shown = UiLoop.texts(list);
        assertTrue(shown, shown.contains("今日妙文") && shown.contains("昨天"));

        // The load-more handler is called directly rather than by scrolling; page two adds two
        // rows, taking the count from 11 to 13.
        plan.onLoadMore(null);
        UiLoop.waitFor(main, () -> list.getAdapter().getItemCount() == 13);
        plan.onLoadMore(null); // page 3 is empty: the list stays
        // Waits for the no-more toast, then checks that the empty page removed nothing.
        UiLoop.waitFor(main, () -> main.getString(R.string.qw_plan_no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aPlanIsOpenedLikedOnceIn2sAndRepliedTo() throws Exception {
        // Signed in first, because a guest's like is sent to login, as planStatesAndCounts shows.
        signIn("13800000001");
        PlanDetailActivity detail = openFirstPlan();
        TextView dings = detail.findViewById(R.id.plan_detail_ding_num_tv);
        // The share icon becomes visible once the plan detail has loaded, so taps before that
        // point would have nothing to act on.
        UiLoop.waitFor(detail, () -> detail.findViewById(R.id.plan_detail_share_icon_rl).getVisibility() == View.VISIBLE);

        // the second tap within 2 s is dropped; were it sent, the icon would flip back to unliked
        // and the tap after the window would like again instead of unliking
        detail.findViewById(R.id.plan_detail_ding_icon_rl).performClick();
        detail.findViewById(R.id.plan_detail_ding_icon_rl).performClick();
        UiLoop.waitFor(detail, () -> "1".equals(dings.getText().toString()));
        // A real sleep, since the test relies on the 2 s window passing in wall-clock time.
        Thread.sleep(2100);
        detail.findViewById(R.id.plan_detail_ding_icon_rl).performClick();
        // The count view is hidden once the like is taken back and the count is zero.
        UiLoop.waitFor(detail, () -> dings.getVisibility() == View.GONE);

        // The writing area opens ReplyActivity.
        ReplyActivity reply = clickOpens(detail, R.id.plan_detail_write_bg_v);
        EditText edit = reply.findViewById(R.id.reply_edit);
        reply.findViewById(R.id.reply_submit_tv).performClick();
        assertEquals(reply.getString(R.string.qw_reply_is_empty), ShadowToast.getTextOfLatestToast());
        // The text holds an emoji as a surrogate pair; the field rejects it, leaving the field
        // empty and showing the toast checked below.
        edit.setText("好\uD83D\uDE00");
        assertEquals("", edit.getText().toString());
        assertEquals("不支持特殊字符", ShadowToast.getTextOfLatestToast());
        edit.setText("讲得清楚");
        // With text typed, finish() shows a confirm dialog instead of closing the screen.
        reply.finish(); // leaving with text asks first
        assertFalse(reply.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Thread.sleep(2100); // submit takes one tap in 2 s
        reply.findViewById(R.id.reply_submit_tv).performClick();
        UiLoop.waitFor(reply, reply::isFinishing);
        assertNull("the plan page took the reply and reloaded", EventBus.getDefault().getStickyEvent(ReplySucessVo.class));
        // The plan's id travels in the extra of this name, and is read back here to query the
        // server.
        int planId = detail.getIntent().getIntExtra("INTENT_DATA_KEY_SHARE_TYPE", 0);
        // Asks the stub server directly, with a blocking call, to check that exactly one reply was
        // stored.
        assertEquals(1, QwHttpUtils.getHttp().getPlanDetail(planId, UserSession.getCurrentUserId()).blockingFirst().getData().getReplyCount());
    }

    /** ShareSDK's share panel as the app hands it a share: the text and the link it is given. */
    @Implements(OnekeyShare.class)
    public static class SharePanel {
        /**
         * Static, so the test can read what the share panel was given without a reference to it;
         * both fields keep the last values set.
         */
        static String text;
        static String url;

        @Implementation
        protected void setText(String text) {
            SharePanel.text = text;
        }

        @Implementation
        protected void setUrl(String url) {
            SharePanel.url = url;
        }
    }

    @Test
    @Config(shadows = SharePanel.class)
    public void aPlanIsSharedWithItsTextAsTextAndItsUrlAsLink() throws Exception {
        // No sign-in here: sharing works for a guest.
        PlanDetailActivity detail = openFirstPlan();
        UiLoop.waitFor(detail, () -> detail.findViewById(R.id.plan_detail_share_icon_rl).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.plan_detail_share_icon_rl).performClick();
        int planId = detail.getIntent().getIntExtra("INTENT_DATA_KEY_SHARE_TYPE", 0);
        // The expected text is the plan's content fetched again from the server with user id 0.
        assertEquals(QwHttpUtils.getHttp().getPlanDetail(planId, 0).blockingFirst().getData().getContent(), SharePanel.text);
        assertEquals(WebRouter.getShareAshorePlanUrl(planId), SharePanel.url);
    }

    @Test
    public void planStatesAndCounts() throws Exception {
        // No plans are stored for sku 666, so the tab shows the empty text and hides the reload
        // button.
        QingwaSettings.setSkuCode(666);
        MainActivity main = main();
        main.findViewById(R.id.rb_plan).performClick();
        TextView state = main.findViewById(R.id.plan_load_fail_tv);
        UiLoop.waitFor(main, () -> main.getString(R.string.qw_empty).equals(state.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.plan_reload_tv).getVisibility());

        // byKey returns the stored object itself, so adding to it changes what the server returns
        // afterwards.
        Method byKey = StubServer.store().getClass().getDeclaredMethod("byKey", String.class, String.class, Object.class);
        byKey.setAccessible(true);
        JsonArray dings = new JsonArray();
        // A thousand likes, with ids 9000 to 9999.
        for (int i = 0; i < 1000; i++) {
            dings.add(9000 + i);
        }
        ((JsonObject) byKey.invoke(StubServer.store(), "plans", "id", 2)).add("dings", dings);
        RouteHelper.openPlanDetail(main, 2);
        PlanDetailActivity detail = start(nextStarted());
        TextView count = detail.findViewById(R.id.plan_detail_ding_num_tv);
        // A count of 1000 is shown capped as "999+".
        UiLoop.waitFor(detail, () -> "999+".equals(count.getText().toString()));
        detail.findViewById(R.id.plan_detail_ding_icon_rl).performClick(); // a guest is sent to login
        assertTrue(nextStarted().getAction().endsWith("QWLoginActivity"));
        // The stored plan holds this same array, so a size still of 1000 proves the server got no
        // like.
        assertEquals("no like was sent", 1000, dings.size());
    }

    @Test
    public void meTabShowsTheLoggedInUser() {
        // Signed in before the main screen is built, so the Me tab loads this user on its first
        // showing.
        QWUserEntity user = signIn("13800000001");
        MainActivity main = main();
        main.findViewById(R.id.rb_me).performClick();
        UiLoop.waitFor(main, () -> user.getName().equals(((TextView) main.findViewById(R.id.me_user_name_tv)).getText().toString()));
    }

    @Test
    public void settingsAreKeptAcrossARestart() throws Exception {
        // Puts 8192 bytes into Fresco's main disk cache, so the cache size starts in the KB range.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("plan1.png"), out -> out.write(new byte[8192]));
        MainActivity main = main();
        main.findViewById(R.id.rb_me).performClick();
        Activity settings = clickOpens(main, R.id.me_setting_iv);
        assertTrue(((TextView) settings.findViewById(R.id.setting_clear_cache_size_tv)).getText().toString().endsWith("KB"));
        settings.findViewById(R.id.setting_clear_cache_rl).performClick();
        shadowOfLooper();
        // On this dialog tv_right confirms clearing the cache; the size then reads "0B".
        confirm(settings, R.id.tv_right);
        assertEquals("0B", ((TextView) settings.findViewById(R.id.setting_clear_cache_size_tv)).getText().toString());

        // the app schedules through the Application it first held
        AlarmManager alarms = (AlarmManager) ApplicationHolder.getApplication().getSystemService(Context.ALARM_SERVICE);
        // none but this screen's: class reminders of earlier tests are set there too
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        Activity push = clickOpens(settings, R.id.setting_msg_push_rl);
        push.findViewById(R.id.setting_remind_time_rl).performClick();
        // The remind-time row opens the time picker as the latest dialog.
        android.app.Dialog picker = ShadowAlertDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.time_picker);
        time.setHour(7);
        time.setMinute(30);
        picker.findViewById(R.id.time_picker_btn).performClick();
        Calendar at = Calendar.getInstance();
        // The next alarm must fire at 7:30, that is 7 * 60 + 30 = 450 minutes into the day.
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // Switching the daily reminder off cancels its alarm, leaving none scheduled.
        push.findViewById(R.id.setting_everyday_remind_me_study_rl).performClick();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // A new instance from the same intent shows the state read back from storage, not what the
        // first instance kept in memory.
        Activity pushAgain = start(new Intent(push.getIntent()));
        assertFalse(((CompoundButton) pushAgain.findViewById(R.id.setting_everyday_remind_me_study_sb)).isChecked());
        // The stored time has no zero padding on the hour.
        assertEquals("7:30", PushSettings.getPushTime());

        Activity offline = clickOpens(settings, R.id.setting_offline_setting_rl);
        // The mobile-data switch's starting state is read, so the test can check afterwards that
        // it flipped either way.
        boolean mobile = ((CompoundButton) offline.findViewById(R.id.setting_2_3_4g_cache_sb)).isChecked();
        offline.findViewById(R.id.setting_auto_cache_rl).performClick();
        offline.findViewById(R.id.setting_2_3_4g_cache_rl).performClick();
        Activity offlineAgain = start(new Intent(offline.getIntent()));
        // The default store was cleared before the test, and after one toggle the restarted screen
        // shows auto caching on.
        assertTrue(((CompoundButton) offlineAgain.findViewById(R.id.setting_auto_cache_sb)).isChecked());
        assertEquals(!mobile, ((CompoundButton) offlineAgain.findViewById(R.id.setting_2_3_4g_cache_sb)).isChecked());
        // The mobile-data choice also reaches the video module's own settings.
        assertEquals(!mobile, VideoSettings.getInstance().isCacheActive(ApplicationHolder.getApplication()));
    }

    @Test
    public void logoutAfterConfirmingReturnsToLoggedOut() throws Exception {
        signIn("13800000001");
        MainActivity main = main();
        main.findViewById(R.id.rb_me).performClick();
        Activity settings = clickOpens(main, R.id.me_setting_iv);
        settings.findViewById(R.id.setting_logout_tv).performClick();
        shadowOfLooper();
        // The logout tap only opens the confirm dialog; the session lasts until a button is
        // pressed.
        assertTrue(UserSession.isLoggedIn());
        // On this dialog tv_left confirms the logout, whereas tv_right confirmed the cache
        // clearing.
        confirm(settings, R.id.tv_left);
        assertFalse(UserSession.isLoggedIn());
        assertTrue(settings.isFinishing());
        // Pausing and resuming the kept main screen makes the Me tab refresh and show "未登录".
        mainScreen.pause().resume();
        UiLoop.waitFor(main, () -> "未登录".equals(((TextView) main.findViewById(R.id.me_user_name_tv)).getText().toString()));
    }
}
