/*
 * Builds RxPermissions for an Activity and offers a synchronous check that every requested
 * permission is granted.
 */
package com.evdanix.qwcore.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;

import com.tencent.mars.xlog.Log;

public class PermissionHelper {

    public static com.tbruyelle.rxpermissions2.RxPermissions forActivity(@NonNull Activity activity) {
        return new com.tbruyelle.rxpermissions2.RxPermissions(activity);
    }

    /**
     * 检查权限
     *
     * @param context     上下文
     * @param permissions 权限数组
     * @return boolean
     */
    public static boolean checkPermissions(@NonNull Context context,
                                           @NonNull @Size(min = 1) String... permissions) {
        // Below API 23 (M) permissions are granted at install time, so the method returns true
        // without inspecting them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("---SDK_INT---", "---SDK_INT---" + Build.VERSION.SDK_INT);
            // A null context throws IllegalArgumentException, but only on API 23 and above.
            if (context != null) {
                for (String permission : permissions) {
                    // 0 is PackageManager.PERMISSION_GRANTED. The first permission not granted
                    // returns false, and an empty array returns true.
                    if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                        return false;
                    }
                }
                return true;
            } else {
                throw new IllegalArgumentException("Can't check permissions for null context");
            }
        } else {
            return true;
        }
    }
}
