/*
 * Drives MainActivity's course tab, the course detail screen, the teacher page and the sale page
 * through clicks under Robolectric, and checks what each screen shows and which screen each tap
 * starts. Helpers build the main screen and pick a child fragment of the course centre by class,
 * find a view by the text it shows and climb to its nearest clickable parent, and read TextViews
 * by id on activities or dialog fragments. Server data is changed in the middle of a test through
 * Seed. The main looper is idled after clicks and events so that posted work runs before the
 * assertions.
 */
package com.evdanix.qingwa.course;

import static com.evdanix.qingwa.gongkao.UiLoop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qingwa.course.coursecenter.view.CourseCenterFragment;
import com.evdanix.qingwa.course.coursedetail.view.CourseDetailActivity;
import com.evdanix.qingwa.course.mycourse.view.MyCourseFragment;
import com.evdanix.qingwa.course.todaycourse.view.TodayCourseFragment;
import com.evdanix.qingwa.gongkao.MainActivity;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.event.JumpToMyCourseEvent;
import com.evdanix.qwcore.event.JumpToTodayCourseEvent;
import com.evdanix.qwcore.dialog.OneBtTitleDialog;
import com.evdanix.qwcore.dialog.PayCancelDialog;
import com.evdanix.qwcore.dialog.XieyiDialog;
import com.evdanix.qwcore.event.ShareBuyEvent;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.stubserver.Seed;
import com.evdanix.utils.sp.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The course centre's jobs from the main screen's course tab and from the callers of the
 * sale page, against the API stand-in: user 13800000001 owns commodity 101 (order 90001, lives 5001
 * today and 5002 tomorrow); 102 is a presale, 103 a share-to-discount sale that has ended.
 */
public class CourseJobsTest extends AppScreenTest {

    private static final String MOBILE = "13800000001";

    /**
     * This runs before each test. The sku and subject decide which lists the screens request.
     * Resetting share_buy_no_login stops a guest's share kept by one test from reaching the next.
     */
    @Before
    public void chooseSku() {
        QingwaSettings.setSkuCode(664);
        QingwaSettings.setSubjectCode(6641);
        SpHelper.putString(app, "share_buy_no_login", "");
    }

    /** The main screen as the app starts it, on the course tab. */
    private CourseCenterFragment courseTab() throws Exception {
        // Each call starts a new MainActivity, so a test that calls this twice gets a second,
        // independent fragment tree.
        MainActivity main = start(new Intent(app, MainActivity.class));
        // Tapping rb_video switches to the course tab, and the idle lets that switch run before
        // getVideoFragment is read.
        main.findViewById(R.id.rb_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getVideoFragment();
    }

    /**
     * Scans only the course centre's child fragments and returns the first one of the given class.
     * It throws instead of returning null, so a missing tab fails at the lookup rather than later
     * as a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(CourseCenterFragment center, Class<T> type) {
        for (Fragment f : center.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** My courses' row of commodity 101 tapped: the screen it opens. */
    private CourseDetailActivity openMyCourse() throws Exception {
        // The row text is awaited before the click because the list is filled by a request after
        // the tab starts. click idles the looper, so the detail intent is already recorded when
        // nextStarted reads it.
        MyCourseFragment mine = tab(courseTab(), MyCourseFragment.class);
        waitFor("my courses", () -> texts(mine.getView()).contains("行测30天提分营"));
        click(mine.getView(), "行测30天提分营");
        CourseDetailActivity detail = start(nextStarted());
        // the main screen's check-in signed the user in today
        waitFor("course info", () -> texts(detail).contains("连续签到1天"));
        return detail;
    }

    /**
     * Starts from the matching TextView and walks up the parents until one has a click listener,
     * since a row usually listens on its container rather than on its label. If no parent has a
     * listener, the topmost View gets the click.
     */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text contains the
     * string. A text that appears in several rows therefore matches the earliest one. Returns null
     * when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The cast to TextView makes an id that is missing or not a TextView fail with an exception
     * here.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void courseTabListsTodaysAndMyCoursesAndTheJumpEventsSwitchTabs() throws Exception {
        signIn(MOBILE);
        CourseCenterFragment center = courseTab();
        TodayCourseFragment today = tab(center, TodayCourseFragment.class);
        waitFor("today's courses", () -> texts(today.getView()).contains("分享减免"));
        // t is one string of the tab's text, so the indexOf comparisons below check the order in
        // which the rows and tags appear on screen.
        String t = texts(today.getView());
        // the selling list first, its first item tagged; then the ended list, its first tagged
        assertTrue(t, t.indexOf("热销中") < t.indexOf("行测30天提分营") && t.indexOf("行测30天提分营") < t.indexOf("早鸟预约")
                && t.indexOf("早鸟预约") < t.indexOf("已售罄") && t.indexOf("已售罄") < t.indexOf("分享减免"));
        assertTrue(t, t.contains("仅剩44个") && t.contains("抢光啦"));
        // the flash sale ends at the midnight 33 days on: its row shows the time left
        assertTrue(t, t.contains("32天 "));

        MyCourseFragment mine = tab(center, MyCourseFragment.class);
        waitFor("my courses", () -> texts(mine.getView()).contains("学习进度20%"));
        ViewPager pager = center.getView().findViewById(R.id.viewPager);
        // The jump events go through the default EventBus. After each idle, the pager's current
        // index shows which tab the course centre moved to: 1 after JumpToMyCourseEvent, 0 after
        // JumpToTodayCourseEvent.
        EventBus.getDefault().post(new JumpToMyCourseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post(new JumpToTodayCourseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void offlineBothListsComeFromTheCache() throws Exception {
        signIn(MOBILE);
        // This first visit fetches both lists while the network is up, so the second visit has
        // replies to fall back on.
        CourseCenterFragment first = courseTab();
        waitFor("fetched", () -> texts(tab(first, TodayCourseFragment.class).getView()).contains("分享减免")
                && texts(tab(first, MyCourseFragment.class).getView()).contains("学习进度20%"));
        // no connection: nothing is requested and the cached replies are shown
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The second MainActivity is built with no active network. The assertions run at once
        // without waitFor, so both lists must already be filled when the tab is built.
        CourseCenterFragment again = courseTab();
        assertTrue(texts(tab(again, TodayCourseFragment.class).getView()).contains("分享减免"));
        assertTrue(texts(tab(again, MyCourseFragment.class).getView()).contains("学习进度20%"));
    }

    @Test
    public void myCourseOpensItsDetailAndAnExpiredOneOnlyToasts() throws Exception {
        signIn(MOBILE);
        // Order 90002 is paid 9,000,000,000 ms before now, about 104 days, and the test expects
        // its row to count as expired.
        Seed.add("orders", "{orderId: 90002, userId: 1, comId: 103, price: 199.0, paid: true, payTime: '@now-9000000000', progress: 100}");
        MyCourseFragment mine = tab(courseTab(), MyCourseFragment.class);
        waitFor("my courses", () -> texts(mine.getView()).contains("面试冲刺班"));
        // Tapping the expired row must show the toast. The next tap's intent then carries comId
        // 101 and orderId 90001 from the seed.
        click(mine.getView(), "面试冲刺班");
        assertEquals("课程已过期！", ShadowToast.getTextOfLatestToast());
        click(mine.getView(), "行测30天提分营");
        Intent detail = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("comId", 0));
        assertEquals(90001L, detail.getLongExtra("orderId", 0));
    }

    @Test
    public void courseDetailShowsItsLivesAndEmbedsTheScheduleOnce() throws Exception {
        signIn(MOBILE);
        CourseDetailActivity detail = openMyCourse();
        RecyclerView lives = detail.getHeadView().findViewById(R.id.rc_course_live);
        // The lives list sits in the detail's header view. A count of two matches lives 5001 and
        // 5002 of the seed.
        waitFor("lives", () -> lives.getAdapter().getItemCount() == 2);
        waitFor("schedule", () -> detail.getSupportFragmentManager().findFragmentByTag("CourseFragment") != null);
        assertEquals("行测30天提分营", ((TextView) detail.getHeadView().findViewById(R.id.tv_course_name)).getText().toString());
        // the reload button fetches again; the schedule stays the one fragment with the header in it
        Seed.set("commodities", "id", 101, "{name: '行测30天提分营（更新）'}");
        // The name is changed on the server before the reload, so seeing the new name proves that
        // a fresh request ran.
        detail.findViewById(R.id.plan_reload_tv).performClick();
        waitFor("reloaded", () -> texts(detail).contains("（更新）"));
        assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
        assertNotNull(detail.getHeadView().getParent());
        // the offline-class info is under the key the timetable reads
        assertTrue(com.evdanix.tool_core.helper.ShareHelper.getBanjiOfflineClassInfo(101).contains("行测30天提分营（更新）"));
    }

    @Test
    public void courseDetailScheduleAndItsAddCacheListShowTheClassLessons() throws Exception {
        signIn(MOBILE);
        CourseDetailActivity detail = openMyCourse();
        // asked for by the commodity's id (101): the two chapters of its class 3300
        android.widget.ExpandableListView schedule = detail.findViewById(R.id.elv_schedule);
        // A group count of two means the schedule request has answered.
        waitFor("schedule", () -> schedule.getExpandableListAdapter().getGroupCount() == 2);
        detail.findViewById(R.id.iv_download_course).performClick();
        // iv_download_course starts the add-cache screen. Its adapter may only be set after a
        // request, so the wait checks for the adapter first and builds the first row's view to
        // read its text.
        android.widget.ListView cache = start(nextStarted()).findViewById(R.id.lv_course);
        waitFor("add-cache list", () -> cache.getAdapter() != null && cache.getAdapter().getCount() > 0 && texts(cache.getAdapter().getView(0, null, cache)).contains("逻辑填空"));
    }

    @Test
    public void liveIsBookedAndSignInOpensTheShareCard() throws Exception {
        signIn(MOBILE);
        CourseDetailActivity detail = openMyCourse();
        RecyclerView lives = detail.getHeadView().findViewById(R.id.rc_course_live);
        waitFor("lives", () -> texts(lives).contains("数量关系入门"));
        // tomorrow's live, not booked yet: 9 bookings
        View row = lives.getLayoutManager().findViewByPosition(1);
        assertTrue(texts(row), texts(row).contains("9预约"));
        row.findViewById(R.id.tv_state_btn).performClick();
        // The row is looked up again through the layout manager after booking because its view may
        // be rebound when the list refreshes.
        waitFor("booked", () -> texts(lives.getLayoutManager().findViewByPosition(1)).contains("10预约"));
        assertTrue(texts(lives.getLayoutManager().findViewByPosition(1)).contains("已预约"));

        // a day without a sign-in yet: the sign-in button
        Seed.set("users", "id", 1, "{signDates: []}");
        // The reload rebuilds the header from the user who now has no sign dates, which brings
        // back the sign-in button.
        detail.findViewById(R.id.plan_reload_tv).performClick();
        waitFor("sign-in button", () -> texts(detail).contains("签到+1蝌蚪"));
        detail.getHeadView().findViewById(R.id.tv_qiandao).performClick();
        // The sign-in button hides once the sign-in has gone through. The intent that follows
        // carries share type 2 and a streak of one day.
        waitFor("signed", () -> !detail.getHeadView().findViewById(R.id.tv_qiandao).isShown());
        Intent share = nextStarted();
        assertEquals(2, share.getIntExtra("INTENT_KEY_SHARE_TYPE", 0));
        assertEquals(1, share.getIntExtra("signDay", 0));
    }

    @Test
    public void failedBookingAndTeacherRequestsSaySo() throws Exception {
        signIn(MOBILE);
        CourseDetailActivity detail = openMyCourse();
        RecyclerView lives = detail.getHeadView().findViewById(R.id.rc_course_live);
        waitFor("lives", () -> texts(lives).contains("数量关系入门"));
        // the live, then the course, taken off the server while the page is open
        Seed.set("commodities", "id", 101, "{lives: []}");
        // Booking the live that was just removed must end in the booking-failed toast.
        lives.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_state_btn).performClick();
        waitFor("booking failed", () -> "预约失败".equals(ShadowToast.getTextOfLatestToast()));
        // With commodity 101's id changed, the teacher request for 101 is expected to fail. The
        // teacher page is started so that its request runs and shows the error toast.
        Seed.set("commodities", "id", 101, "{id: 1101}");
        detail.getHeadView().findViewById(R.id.tv_connection_teacher).performClick();
        start(nextStarted());
        waitFor("teacher failed", () -> "网络请求异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void teacherPageShowsTheTeachersCodeAndId() throws Exception {
        signIn(MOBILE);
        CourseDetailActivity detail = openMyCourse();
        detail.getHeadView().findViewById(R.id.tv_connection_teacher).performClick();
        Activity teacher = start(nextStarted());
        // The page loads the teacher by request, so the test waits until tv_wx_code holds the
        // seeded code.
        waitFor("teacher", () -> text(teacher, R.id.tv_wx_code).equals("qingwa_teacher1"));
        assertEquals("王老师", text(teacher, R.id.tv_teacher_name));
    }

    @Test
    public void courseButtonsOpenWhatTheySay() throws Exception {
        signIn(MOBILE);
        CourseDetailActivity detail = openMyCourse();
        click(detail.getHeadView(), "专项练习");
        // Only the end of the action is checked, because these buttons start their screens by
        // action string.
        assertTrue(nextStarted().getAction().endsWith("QwQbankSpecialActivity"));
        click(detail.getHeadView(), "历年真题");
        assertTrue(nextStarted().getAction().endsWith("realquestions"));
    }

    /** The sale page as a banner, push or the web bridge opens it (RouteHelper.openGoodsDetail). */
    private Activity salePage(int id, int type, long activity) throws Exception {
        // openGoodsDetail gets the current screen plus the id, the type (0 normal, 1 presale, 2
        // share) and the activity number. The test then starts the page itself and waits for
        // tv_buy, because the page fills in after its request.
        RouteHelper.openGoodsDetail(onScreen(), id, type, activity);
        Activity page = start(nextStarted());
        waitFor("sale page", () -> page.findViewById(R.id.tv_buy).isShown());
        return page;
    }

    @Test
    public void normalSaleBuysThroughLoginThenTheOrderPage() throws Exception {
        Activity page = salePage(101, 0, 0);
        assertEquals("行测30天提分营", text(page, R.id.tv_second_1));
        assertEquals("199", text(page, R.id.tv_money));
        page.findViewById(R.id.iv_refund).performClick();
        // The refund notice is a XieyiDialog whose body is HTML loaded into a WebView. The
        // shadow's last loadDataWithBaseURL call holds that HTML.
        DialogFragment refund = shown((FragmentActivity) page, XieyiDialog.class);
        assertEquals("退款须知", text(refund, R.id.tv_title));
        android.webkit.WebView body = refund.getView().findViewById(R.id.wv_content);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("开课前7天可申请全额退款"));
        page.findViewById(R.id.tv_buy).performClick();
        // Signed out, the buy button starts the login screen by action. After signIn, the same
        // button on the same page opens the order-confirm URL for comId 101.
        assertEquals("com.evdanix.qingwa.gongkao.QWLoginActivity", nextStarted().getAction());

        signIn(MOBILE);
        page.findViewById(R.id.tv_buy).performClick();
        String order = nextStarted().getStringExtra("url");
        assertTrue(order, order.contains("router/orderConfirm?comId=101"));
    }

    @Test
    public void presaleCountsDownShowsTheQuotaAndBeforeItStartsTakesASubscription() throws Exception {
        Activity page = salePage(102, 1, 7);
        assertTrue(text(page, R.id.tv_first_tip), text(page, R.id.tv_first_tip).contains("剩余 44名额"));
        String before = text(page, R.id.tv_first_1);
        assertTrue(before, before.startsWith("距离结束 32天"));
        // Moves the main looper's clock 2.1 seconds forward so that timed callbacks posted there
        // run. The wait then checks that the countdown text has changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor("ticked", () -> !text(page, R.id.tv_first_1).equals(before));

        // With state 0 the presale has not begun. The page is opened again while signed in, and
        // its tv_first_bt offers a subscription that changes to subscribed after a tap.
        Seed.set("commodities", "id", 102, "{state: 0}");
        signIn(MOBILE);
        Activity notYet = salePage(102, 1, 7);
        TextView subscribe = notYet.findViewById(R.id.tv_first_bt);
        assertEquals("立即预约", subscribe.getText().toString());
        subscribe.performClick();
        waitFor("subscribed", () -> subscribe.getText().toString().equals("已预约"));
    }

    @Test
    public void shareSaleKeepsAGuestsShareAndShowsTheSharePrice() throws Exception {
        // Reopens 103 for 86,400,000 ms (24 hours) with status 1, so the sale page offers the
        // share button.
        Seed.set("commodities", "id", 103, "{status: 1, endDateTime: '@now+86400000'}");
        Activity page = salePage(103, 2, 8);
        TextView share = page.findViewById(R.id.tv_first_bt);
        assertEquals("分享给好友，立享优惠价", share.getText().toString());
        assertEquals("399", text(page, R.id.tv_money));
        share.performClick();
        assertEquals(12048, nextStarted().getIntExtra("INTENT_KEY_SHARE_TYPE", 0));
        // the share screen reports back; a guest's share is kept for after login
        EventBus.getDefault().post(new ShareBuyEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The guest's share is kept as "comId,activity", which here is 103,8. The price drops from
        // 399 to 199 without any login.
        assertEquals("103,8", SpHelper.getString(app, "share_buy_no_login", ""));
        assertEquals("已分享，可享优惠价", share.getText().toString());
        assertEquals("199", text(page, R.id.tv_money));
        // after login the kept share is uploaded when the page comes back, and the server has it
        signIn(MOBILE);
        // onResume is called by reflection to stand for the return from login. The wait then
        // checks that the kept share was uploaded and the key cleared.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(page, "onResume"); // back from the login screen
        waitFor("uploaded", () -> SpHelper.getString(app, "share_buy_no_login", "").isEmpty());
        // A new page must show the shared state. With the key already empty, that state can only
        // come from the server.
        TextView again = salePage(103, 2, 8).findViewById(R.id.tv_first_bt);
        waitFor("server's share", () -> again.getText().toString().equals("已分享，可享优惠价"));
    }

    @Test
    public void offShelfSaleSaysSoAndTakesANotifyMe() throws Exception {
        signIn(MOBILE);
        // Commodity 103, as seeded, has ended. Opened while signed in, the page shows the
        // off-shelf OneBtTitleDialog and a sold-out buy button.
        FragmentActivity page = (FragmentActivity) salePage(103, 2, 8);
        assertEquals("商品已下架", text(shown(page, OneBtTitleDialog.class), R.id.tv_title));
        assertEquals("已抢光", text(page, R.id.tv_buy));
        page.findViewById(R.id.tv_sub_buy).performClick();
        // tv_sub_buy opens a PayCancelDialog. Tapping its left button books the notify-me, after
        // which tv_sub_buy reads subscribed.
        shown(page, PayCancelDialog.class).getView().findViewById(R.id.tv_left).performClick();
        waitFor("notify-me booked", () -> text(page, R.id.tv_sub_buy).equals("已预约"));
    }

    /**
     * Idles first so that a dialog fragment shown a moment ago is attached. Returns the first
     * fragment of the type whose dialog is showing, and throws when there is none.
     */
    private static DialogFragment shown(FragmentActivity screen, Class<? extends DialogFragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads from the dialog fragment's own view, because the dialog's content is not in the
     * activity's view tree.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
