package com.evdanix.qwcore.launch;

import android.content.Context;

import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.qwcore.entity.LivingVo;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.UserSession;

/**
 * Hands a live or its playback to the live module (LivingVodHelper), the LivingVo carried over
 * into the module's LivingVodBean.
 */
public class LivingLauncher {

    /** Playback. */
    public static boolean start(Context context, LivingVo livingVo) {
        LivingVodHelper.jumpLivingHuiFang(context, toBean(livingVo));
        return true;
    }

    /** Live. */
    public static boolean startLive(Context context, LivingVo livingVo) {
        LivingVodHelper.jumpLivingSDK(context, toBean(livingVo));
        return true;
    }

    private static LivingVodBean toBean(LivingVo livingVo) {
        LivingVodBean bean = new LivingVodBean();
        bean.isLogin = UserSession.isLoggedIn();
        // As CourseFragment.toLiving for a lesson: video type 1 is a CC room, any other a Gensee one.
        boolean cc = livingVo.getOperatorCompany() == 1;
        bean.setAction(cc ? 64 : 32);
        bean.id = livingVo.getId();
        bean.liveId = cc ? livingVo.getCcliveId() : livingVo.getLiveId();
        bean.vodPlayUrl = livingVo.getVcloudVideoId();
        bean.vodccLiveId = livingVo.getCcliveId();
        bean.vodccRecordId = livingVo.getRecordRoomId();
        bean.title = livingVo.getTitle();
        // As toLiving's class, lesson and sku: here the page's live and the chosen sku.
        bean.className = livingVo.getTitle();
        bean.courseName = livingVo.getTitle();
        bean.skuName = QingwaSettings.getSkuName();
        bean.skuID = QingwaSettings.getSkuCode();
        bean.startTime = livingVo.getStartTime();
        bean.endTime = livingVo.getEndTime();
        QWUserEntity user = UserSession.getCurrentUser();
        if (user != null) {
            bean.userID = user.getId().intValue();
            bean.username = user.getName();
            bean.picUrl = user.getHeadPhoto();
        }
        return bean;
    }
}
