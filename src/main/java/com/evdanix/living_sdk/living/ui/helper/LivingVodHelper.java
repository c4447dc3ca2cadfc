package com.evdanix.living_sdk.living.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.living_sdk.living.RecordPlayActivity;

/**
 * Opens the live screen or the replay screen for a lesson; the bean becomes the data the screens
 * (and the share screen they open) read through LVDataTransfer.
 */
public class LivingVodHelper {

    public static final String EXTRA_BEAN = "LIVING_VOD_BEAN";

    public static void jumpLivingSDK(Context context, LivingVodBean bean) {
        start(context, bean, LivingSDKActivity.class);
    }

    public static void jumpLivingHuiFang(Context context, LivingVodBean bean) {
        start(context, bean, RecordPlayActivity.class);
    }

    private static void start(Context context, LivingVodBean bean, Class<? extends Activity> screen) {
        if (context == null || bean == null) {
            return;
        }
        LVDataTransfer.getInstance().setLvData(bean);
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_BEAN, bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
