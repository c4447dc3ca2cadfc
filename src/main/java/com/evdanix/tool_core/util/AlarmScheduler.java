/*
 * Helpers for backgrounds, colors and string checks, plus one job-scheduling routine. Dip sizes
 * become pixels through the screen density. Color resource IDs are read through AppContext and
 * rebuilt as "#ffRRGGBB" strings, which Color.parseColor turns back into ints for GradientDrawable
 * backgrounds. isValidString is the emptiness rule shared by toHexPair, isSameOrBothBlank and
 * TimeUtils2. scheduleTimeAlarm keeps the id of the last scheduled job in ShareHelper so each call
 * can cancel the previous job before scheduling a new one.
 */
package com.evdanix.tool_core.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class AlarmScheduler {
    public static int dipToPx(float dip) {
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        int px = (int) (dip * displayMetrics.density + 0.5f);
        return px;
    }

    public static GradientDrawable createStrokedDrawable(int strokeCornerRadiusDip, int strokeWidthDip, int strokeColor, int contentColor) {
        int transpanentAlpha = 0xFF;
        int strokeCornerRadiusPx = dipToPx(strokeCornerRadiusDip);
        int strokeWidthPx = dipToPx(strokeWidthDip);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Integer.toHexString(0xFF) is "ff", so each resource color's own alpha is dropped and
        // both colors come out fully opaque.
        int borderColor = Color.parseColor("#" + Integer.toHexString(transpanentAlpha) + getColorHex(strokeColor));
        int fillColor = Color.parseColor("#" + Integer.toHexString(transpanentAlpha) + getColorHex(contentColor));
        gradientDrawable.setColor(fillColor);// 设定drawable的填充颜色
        gradientDrawable.setCornerRadius(strokeCornerRadiusPx);// 设定drawable的圆角的角度
        gradientDrawable.setStroke(strokeWidthPx, borderColor);// 设定drawable的轮廓
        return gradientDrawable;
    }

    public static GradientDrawable createSolidDrawable(int strokeCornerRadiusDip, int strokeColor) {
        int transpanentAlpha = 0xFF;
        int strokeCornerRadiusPx = dipToPx(strokeCornerRadiusDip);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Same opaque rebuild as in createStrokedDrawable; the single color parameter becomes the
        // fill, and no stroke is set.
        int fillColor = Color.parseColor("#" + Integer.toHexString(transpanentAlpha) + getColorHex(strokeColor));
        gradientDrawable.setColor(fillColor);// 设定drawable的填充颜色
        gradientDrawable.setCornerRadius(strokeCornerRadiusPx);// 设定drawable的圆角的角度
        return gradientDrawable;
    }

    public static boolean isNotEmpty(List list) {
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isValidString(String str) {
        // Null, blank after trimming, or the text "null" in any letter case all count as invalid.
        if (str == null || str.trim().length() <= 0 || str.trim().equalsIgnoreCase("null")) {
            return false;
        }
        return true;
    }

    /**
     * 颜色资源转成rgb颜色字符串
     */
    public static String getColorHex(int colorId) {
        StringBuffer colorString = new StringBuffer();
        int colorValue = AppContext.getContext().getResources().getColor(colorId);
        // The masks drop the alpha byte: 0x80336699 gives red 0x33, green 0x66 and blue 0x99, so
        // the result is "336699".
        int red = (colorValue & 0xff0000) >> 16;
        int green = (colorValue & 0x00ff00) >> 8;
        int blue = (colorValue & 0x0000ff);
        String redStr = toHexPair(red);
        String greenStr = toHexPair(green);
        String blueStr = toHexPair(blue);
        colorString.append(redStr);
        colorString.append(greenStr);
        colorString.append(blueStr);
        return colorString.toString();
    }

    public static String toHexPair(int value) {
        String hexString = Integer.toHexString(value);
        if (AlarmScheduler.isValidString(hexString)) {
            // Pads to two digits, so each channel keeps a fixed width: 5 gives "05" while 171
            // gives "ab".
            if (hexString.length() == 1) {
                return "0" + hexString;
            } else {
                return hexString + "";
            }
        }
        return "";
    }

    /**
     * 获取颜色值
     */
    public static int getColorCompat(int color) {
        // Unlike getColorHex, this keeps the resource color's alpha.
        return ContextCompat.getColor(AppContext.getContext(), color);
    }

    /**
     * 通过资源ID获取字符串
     */
    public static String getStringRes(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static GradientDrawable createStyledDrawable(int strokeCornerRadius, int strokeWidth, String strokeColor, String contentColor, int transpanentAlphaParam) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int transpanentAlpha = transpanentAlphaParam;

        // Colors are RGB hex strings without '#': alpha 128 with "336699" builds "#80336699".
        // Corner radius and stroke width are used as pixels with no dip conversion, and a
        // malformed string makes parseColor throw.
        int borderColor = Color.parseColor("#" + toHexPair(transpanentAlpha) + strokeColor);// 边框颜色
        int fillColor = Color.parseColor("#" + toHexPair(transpanentAlpha) + contentColor);// 填充颜色
        gradientDrawable.setColor(fillColor);// 设定drawable的填充颜色
        gradientDrawable.setCornerRadius(strokeCornerRadius);// 设定drawable的圆角的角度

        gradientDrawable.setStroke(strokeWidth, borderColor);// 设定drawable的轮廓
        return gradientDrawable;
    }

    /**
     * 判断两个字段是否相同，两个都为空时也视为相同
     * in 两个字段需要进行比较的值
     */
    public static boolean isSameOrBothBlank(String in1, String in2) {
        boolean isSame = true;
        // in1为空
        if (!isValidString(in1)) {
            if (isValidString(in2)) {
                isSame = false;
            }
        } else { // in1不为空
            if (!isValidString(in2)) {
                isSame = false;
            } else {// 两个都不为空
                // Validity is judged on trimmed text but equality on the raw strings, so "a" and
                // "a " differ while null and " NULL " match.
                if (!in1.equals(in2)) {
                    isSame = false;
                }
            }
        }
        return isSame;
    }

    /**
     * 按指定时间安排后台提醒任务
     *
     * @param timeEntity 任务信息
     * @param runnAt     任务执行时间
     */
    public static void scheduleTimeAlarm(TimeMangerEntity timeEntity, long runnAt) {
        // Reminders of any type other than 2 are always scheduled; type 2 is scheduled only when
        // ShareHelper.getAppClassTip returns true.
        if (ShareHelper.getAppClassTip(AppContext.getContext(), true)||timeEntity.getType()!=2) {
            try {
                PersistableBundleCompat bundle = new PersistableBundleCompat();
                // Extras are stored as strings, so the numeric type and skuId are converted here
                // and must be parsed back by whatever reads the bundle.
                bundle.putString("time_type", timeEntity.getType() + "");
                bundle.putString("time_id", timeEntity.getId());
                bundle.putString("time_skuid", timeEntity.getSkuId() + "");
                bundle.putString("time_content", timeEntity.getContent());
                bundle.putString("time_chapterName", timeEntity.getChapterName() );
                // One reminder stays pending: the job scheduled before this one is cancelled.
                JobManager.instance().cancel(ShareHelper.getAppJobId(AppContext.getContext(), 0));
                int timeJob = new JobRequest.Builder("time_job_tag")
                        .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.LINEAR)
                        .setExtras(bundle)
                        .setExact(runnAt)
                        .build()
                        .schedule();
                // Stored so the next call can cancel this job; if anything above throws, the catch
                // leaves the previously stored id in place.
                ShareHelper.setAppJobId(AppContext.getContext(), timeJob);
            } catch (Exception e) {
                Log.e("", "testSimple后台任务出错："+e.getMessage());
            }
        }
    }
}
