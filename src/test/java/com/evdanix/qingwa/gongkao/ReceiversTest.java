package com.evdanix.qingwa.gongkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qingwa.gongkao.utils.PushSettings;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.launch.JpushTagManager;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.share.ShareActivity;
import com.evdanix.stubserver.Seed;
import com.evdanix.xn.XNFullActivity;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Each receiver gets the broadcast its sender fires (resolved through the manifest) and reaches its target. */
public class ReceiversTest extends AppScreenTest {

    private static final String PKG = "com.evdanix.qingwa.gongkao";

    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(PKG));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent push(String action, String extra) {
        return new Intent(action).putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void jpushOpenedStartsMainAndRoutesReceivedShowsRedDot() throws Exception {
        MainActivity.Companion.setMainActivityState(false); // the app is not running
        send(push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{pushType:'2',skuId:'664',courseId:'6641',planId:'9'}"));
        // the latest start comes out first: the plan page, on top of main
        Intent plan = nextStarted();
        assertEquals(PKG + ".main.PlanDetailActivity", app.getPackageManager().resolveActivity(plan, 0).activityInfo.name);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the plans were looked at just now, so only the push brings the red dot
        com.evdanix.qwcore.helper.PlanRedRotHelper.markRequestDate(System.currentTimeMillis(), QingwaSettings.getSkuCode());
        MainActivity main = start(new Intent(app, MainActivity.class));
        assertEquals(View.GONE, main.findViewById(R.id.red_rot_v).getVisibility());
        send(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{pushType:'2',skuId:'664',courseId:'6641',planId:'9'}"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_rot_v).getVisibility());
        while (nextStarted() != null) {
            // drained: main is running now, so an opened push only routes
        }
        // a class reminder for the chosen sku and subject opens the mock-exam page; another subject's does nothing
        String sku = "'" + QingwaSettings.getSkuCode() + "'";
        send(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{pushType:'9',skuId:" + sku + ",courseId:'-7'}"));
        assertNull(nextStarted());
        send(push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{pushType:'9',skuId:" + sku + ",courseId:'" + QingwaSettings.getSubjectCode() + "'}"));
        assertTrue(String.valueOf(nextStarted().getStringExtra("url")).contains("router/mockLook?skuId=" + QingwaSettings.getSkuCode()));
        assertNull(nextStarted());
    }

    /** JPush's tray, which the receiver clears for a push of a booked course. */
    @Implements(JPushInterface.class)
    public static class PushTray {
        static int cleared;

        @Implementation
        protected static void clearAllNotifications(Context context) {
            cleared++;
        }
    }

    @Test
    @Config(shadows = PushTray.class)
    public void aBookedCourseHasThePushTagItsPushIsMatchedBy() throws Exception {
        signIn("13800000001");
        Seed.set("commodities", "id", 102, "{state: 0}"); // the presale not started: it is booked
        RouteHelper.openGoodsDetail(onScreen(), 102, 1, 7);
        TextView book = start(nextStarted()).findViewById(R.id.tv_first_bt);
        waitFor("the sale page", () -> "立即预约".contentEquals(book.getText()));
        book.performClick();
        waitFor("booked", () -> "已预约".contentEquals(book.getText()));
        // main fetches the push tags; JpushReceiver matches a push of course 102 by this one
        start(new Intent(app, MainActivity.class));
        waitFor("the tag", () -> JpushTagManager.getInstance().getTagMap(app).containsValue("comAppointment_102"));
        // a received push of a course not booked leaves the tray; one of the booked course clears it
        PushTray.cleared = 0;
        send(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{pushType:'1',skuId:'664',courseId:'6641',comId:'101',comType:'1'}"));
        assertEquals(0, PushTray.cleared);
        send(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{pushType:'1',skuId:'664',courseId:'6641',comId:'102',comType:'1'}"));
        assertEquals(1, PushTray.cleared);
    }

    @Test
    public void dailyReminderIsScheduledFiresAndIsCancelled() throws Exception {
        // the app's services as it reaches them (the process's first Application)
        Context process = ApplicationHolder.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) process.getSystemService(Context.ALARM_SERVICE));
        PushSettings.setPushReminder(true, "17:00");
        ShadowAlarmManager.ScheduledAlarm alarm = reminder(alarms);
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        Intent fire = new Intent(shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) process.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(notifications).getAllNotifications().size();
        send(fire);
        int shown = shadowOf(notifications).getAllNotifications().size();
        assertEquals(before + 1, shown);

        PushSettings.setPushReminder(false, "");
        assertNull(reminder(alarms));
        send(fire);
        assertEquals("reminder off: no notification", shown, shadowOf(notifications).getAllNotifications().size());
    }

    private static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && (PKG + ".ACTION_EVERYDAY_STUDY_REMIND").equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void liveAndQbankBroadcastsOpenShareAndChat() throws Exception {
        send(new Intent(PKG + ".liveShare"));
        assertNull("logged out: no poster share", nextStarted());
        signIn("13800000001");
        send(new Intent(PKG + ".liveShare"));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("SHARE_SOURCE_POSTER", share.getStringExtra("INTENT_KEY_SHARE_SOURCE"));

        send(new Intent(PKG + ".QBANK_SHARE").putExtra("SHARE_SOURCE_INTENT_KEY", "qbank_report"));
        assertEquals("qbank_report", nextStarted().getStringExtra("INTENT_KEY_SHARE_SOURCE"));

        send(new Intent(PKG + ".liveXN"));
        assertEquals(XNFullActivity.class.getName(), nextStarted().getComponent().getClassName());
        send(new Intent(PKG + ".qBankOpenZiXun"));
        assertEquals(XNFullActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void videoMenuShareReachesThePlatform() throws Exception {
        send(new Intent(PKG + ".video").putExtra("broadcastMeun", 3).putExtra("shareTitle", "课")
                .putExtra("shareIcon", "http://img/x.png").putExtra("weiboUrl", "SinaWeibo"));
        // the platform's client is missing, so it reports back and the share-failed toast shows
        assertEquals(app.getString(R.string.duia_util_share_failed), ShadowToast.getTextOfLatestToast());
        // a share done is reported from the SDK's own thread, which has no looper
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        Thread sdk = new Thread(() -> weibo.getPlatformActionListener().onComplete(weibo, Platform.ACTION_SHARE, new HashMap<>()));
        sdk.start();
        sdk.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.duia_util_share_completed), ShadowToast.getTextOfLatestToast());
    }
}
