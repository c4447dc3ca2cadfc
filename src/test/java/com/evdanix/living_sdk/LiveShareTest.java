package com.evdanix.living_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.living_sdk.living.ClassLivingShareActivity;
import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.entity.QWUserEntity;

import org.junit.Test;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live-class share screen reached from the live screen LivingVodHelper opens for a lesson of
 * class 3300 (commodity 101), against the API stand-in and the ShareSDK stand-in (no WeChat
 * client: a share hand-over ends in onError).
 */
public class LiveShareTest extends AppScreenTest {

    private ClassLivingShareActivity openShare(int userId) throws Exception {
        LivingVodBean bean = new LivingVodBean();
        bean.userID = userId;
        bean.classID = 3300;
        bean.courseId = 330001;
        bean.title = "言语理解精讲";
        bean.className = "行测30天提分营";
        bean.skuID = 664;
        bean.skuName = "公务员";
        LivingVodHelper.jumpLivingSDK(onScreen(), bean);
        LivingSDKActivity live = start(nextStarted());
        live.openShare();
        return start(nextStarted());
    }

    private static String punchCount(Activity share) {
        return ((TextView) share.findViewById(R.id.tv_punch_card_number)).getText().toString();
    }

    @Test
    public void shareScreenShowsThePunchCountAndSharesThroughShareSdk() throws Exception {
        QWUserEntity user = signIn("13800000001");
        ClassLivingShareActivity share = openShare(user.getId().intValue());
        waitFor("punch count", () -> punchCount(share).equals("0"));
        // without WeChat nothing is handed to ShareSDK
        share.findViewById(R.id.class_living_share_wb).performClick();
        assertEquals("未安装微信，请先安装", ShadowToast.getTextOfLatestToast());
        installWeChat();
        share.findViewById(R.id.class_living_share_wb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in's WeChat reports the missing client: the screen goes back with SHARE_FAILE
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertEquals(ClassLivingShareActivity.SHARE_FAILE, shadowOf(share).getResultCode());
    }

    @Test
    public void aShareIsCountedOnceOnTheScreenOpenedAgain() throws Exception {
        QWUserEntity user = signIn("13800000001");
        installWeChat();
        ClassLivingShareActivity share = openShare(user.getId().intValue());
        waitFor("punch count", () -> punchCount(share).equals("0"));
        share.findViewById(R.id.class_living_share_wb).performClick();
        // WeChat reports the share done (before the stand-in's own report of the missing client)
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.getPlatformActionListener().onComplete(wechat, Platform.ACTION_SHARE, new HashMap<>());
        // saved through the SSO, then reported to tracking
        waitFor("the share reported", () -> !ShadowLog.getLogsForTag("trackShareClassAdd").isEmpty());
        ClassLivingShareActivity again = openShare(user.getId().intValue());
        waitFor("punch count", () -> punchCount(again).equals("1"));
    }

    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }
}
