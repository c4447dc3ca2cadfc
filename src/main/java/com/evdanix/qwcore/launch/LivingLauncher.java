package com.evdanix.qwcore.launch;

import android.content.Context;

import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.qwcore.entity.LivingVo;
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
        bean.id = livingVo.getId();
        bean.liveId = livingVo.getLiveId();
        bean.vodccLiveId = livingVo.getCcliveId();
        bean.vodccRecordId = livingVo.getRecordRoomId();
        bean.title = livingVo.getTitle();
        bean.startTime = livingVo.getStartTime();
        bean.endTime = livingVo.getEndTime();
        return bean;
    }
}
