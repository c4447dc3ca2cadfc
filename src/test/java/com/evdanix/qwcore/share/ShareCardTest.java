/*
 * Opens ShareActivity for each share type through ShareLauncher and compares the card inflated
 * into share_view against data fetched straight from the stub server's HTTP API. The second test
 * taps the platform buttons and checks that the card is saved as an image and that each missing
 * client is reported. card takes the first child of share_view, so every text read comes from
 * whichever layout the share type inflated there.
 */
package com.evdanix.qwcore.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.R;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.PosterEntity;
import com.evdanix.qwcore.entity.ShareCouponEntity;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.launch.ShareLauncher;
import com.evdanix.stubserver.Seed;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ShareCardTest extends AppScreenTest {

    @Test
    public void eachShareCardShowsItsServerData() throws Exception {
        signIn("13800000001");
        Seed.add("userPapers", "{userId: 1, paperState: 100, rightNumber: 2, titleSum: 3}"); // 66 % right: the level 学癫
        Activity screen = onScreen();

        // Type 1 with the poster source; the card is polled until visible before any field is
        // read.
        ShareLauncher.startShare(screen, 1, "SHARE_SOURCE_POSTER");
        ShareActivity poster = start(nextStarted());
        waitFor("the poster", () -> card(poster).getVisibility() == View.VISIBLE);
        // Fetches the same poster directly with the stored sku and subject codes, so expected
        // values follow the seeded data rather than fixed numbers.
        PosterEntity p = QwHttpUtils.getHttp().getUserPoster(1, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode()).blockingFirst().getData();
        assertEquals("小青蛙", text(poster, R.id.my_poster_user_name_tv));
        assertEquals(String.valueOf(p.getBetweenDays()), text(poster, R.id.my_poster_study_day_tv));
        assertEquals("做题" + p.getTotalNum() + "道", text(poster, R.id.my_poster_question_total_count_tv));
        assertEquals(String.valueOf(p.getRank()), text(poster, R.id.my_poster_ranking_num_tv));
        // The level image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.qw_poster_study_lv_4, shadowOf(((ImageView) card(poster).findViewById(R.id.my_poster_level_iv)).getDrawable()).getCreatedFromResId());

        // the course detail's sign-in
        Intent signIntent = ShareLauncher.createShareIntent(screen, 2, "SHARE_SOURCE_SIGN").putExtra("signDay", 3);
        ShareActivity sign = start(signIntent);
        waitFor("the motto", () -> text(sign, R.id.tv_motto).startsWith("我在青蛙公考已连续打卡"));
        assertEquals("3", text(sign, R.id.tv_sign_in));
        assertEquals("小青蛙", text(sign, R.id.tv_name));

        ShareLauncher.startShare(screen, 4, "SHARE_SOURCE_COUPON");
        ShareActivity coupon = start(nextStarted());
        waitFor("the coupon", () -> card(coupon).getVisibility() == View.VISIBLE);
        ShareCouponEntity c = QwHttpUtils.getHttp().couponShare(1).blockingFirst().getData();
        // The price is cast to int before formatting, so a price of 20.0 must show as "20".
        assertEquals(String.valueOf((int) c.getCouponPrice()), text(coupon, R.id.share_coupon_price_big_tv));
        assertEquals(c.getStudyDays() + "天", text(coupon, R.id.share_coupon_clock_day_tv));
        // The QR view must hold a BitmapDrawable with a real bitmap, so the code was rendered
        // rather than left empty.
        assertNotNull(((BitmapDrawable) ((ImageView) card(coupon).findViewById(R.id.share_coupon_qr_iv)).getDrawable()).getBitmap());

        // Type 5 is checked without waiting: its card is visible as soon as the activity starts.
        ShareLauncher.startShare(screen, 5, "SHARE_SOURCE_POSTER");
        assertEquals(View.VISIBLE, card(start(nextStarted())).getVisibility());

        // the today-course detail's buy share
        GoodsEntity goods = new GoodsEntity();
        goods.setId(101);
        // The string list is the course name, current price and original price; tv_del_price shows
        // the third entry behind a fixed prefix.
        Intent buyIntent = ShareLauncher.createShareIntent(screen, 12048, "SHARE_SOURCE_BUY")
                .putStringArrayListExtra("INTENT_DATA_KEY_SHARE_TYPE", new ArrayList<>(Arrays.asList("行测系统班", "￥99", "￥199")))
                .putExtra("date", goods);
        ShareActivity buy = start(buyIntent);
        assertEquals("行测系统班", text(buy, R.id.tv_course_name));
        assertEquals("原价￥199", text(buy, R.id.tv_del_price));
        assertNotNull(((ImageView) card(buy).findViewById(R.id.iv_qr_code)).getDrawable());
    }

    @Test
    public void platformButtonsRenderTheCardAndSayTheClientIsMissing() throws Exception {
        // Type 5 needs no sign-in and no server data for its card, so the buttons can be tapped at
        // once.
        ShareLauncher.startShare(onScreen(), 5, "SHARE_SOURCE_POSTER");
        ShareActivity share = start(nextStarted());
        // the platforms and cancel are laid out where a user can see and tap them
        for (int id : new int[] {R.id.ll_wechat, R.id.ll_moments, R.id.ll_qq, R.id.ll_qq_space, R.id.ll_weibo, R.id.tv_cancel}) {
            View v = share.findViewById(id);
            // Positive width and height prove the views were laid out, not just marked visible.
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        // ShareImageHelper is built only to ask for its save directory; the old image is deleted
        // so the later length check proves this tap wrote it.
        File png = new File(new ShareImageHelper(share, null).getSaveDir(), "qw.png");
        png.delete();
        share.findViewById(R.id.ll_wechat).performClick();
        waitFor("the card image", () -> "安装微信客户端方可分享，抱歉".equals(ShadowToast.getTextOfLatestToast()));
        // The first platform button renders the card to the file before it reports the missing
        // client.
        assertTrue(png.length() > 0);
        // The other two platform buttons are checked only for their missing-client toasts.
        share.findViewById(R.id.ll_qq).performClick();
        waitFor("the QQ check", () -> "安装QQ客户端方可分享，抱歉".equals(ShadowToast.getTextOfLatestToast()));
        share.findViewById(R.id.ll_weibo).performClick();
        waitFor("the Weibo check", () -> "安装新浪微博客户端方可分享，抱歉".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fails with a ClassCastException if share_view is not a ViewGroup, and with a null pointer if
     * nothing was inflated into it.
     */
    private static View card(ShareActivity share) {
        return ((android.view.ViewGroup) share.findViewById(R.id.share_view)).getChildAt(0);
    }

    private static String text(ShareActivity share, int id) {
        return ((TextView) card(share).findViewById(id)).getText().toString();
    }
}
