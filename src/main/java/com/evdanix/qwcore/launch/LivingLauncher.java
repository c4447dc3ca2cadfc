package com.evdanix.qwcore.launch;

import android.content.Context;
import android.content.Intent;

import com.evdanix.qwcore.entity.LivingVo;

/**
 * Hands a live or its playback to the live module: an implicit Intent with action
 * {@code <app package>.LivingActivity} / {@code .LivingPlaybackActivity} and the LivingVo as
 * extra {@link #EXTRA_LIVING_VO}, started only if some activity takes it.
 */
public class LivingLauncher {

    public static final String EXTRA_LIVING_VO = "living_vo";

    /** Playback. */
    public static boolean start(Context context, LivingVo livingVo) {
        return launch(context, "LivingPlaybackActivity", livingVo);
    }

    /** Live. */
    public static boolean startLive(Context context, LivingVo livingVo) {
        return launch(context, "LivingActivity", livingVo);
    }

    private static boolean launch(Context context, String name, LivingVo livingVo) {
        Intent intent = new Intent(context.getPackageName() + "." + name);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_LIVING_VO, livingVo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
