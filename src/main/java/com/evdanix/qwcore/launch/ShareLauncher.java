/*
 * Builds and starts intents for ShareActivity that carry a share type, a callback flag and a
 * source string. The shorter overloads set the callback flag to false, and startShare launches the
 * intent from createShareIntent only for a non-null context.
 */
package com.evdanix.qwcore.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdanix.qwcore.share.ShareActivity;

public class ShareLauncher {
    public static void startShare(Context context, int shareType, String shareSource) {
        startShare(context, shareType, false, shareSource);
    }

    public static void startShare(Context context, int shareType, boolean needCallback, String shareSource) {
        if (context != null) {
            Intent intent = createShareIntent(context, shareType, needCallback, shareSource);
            context.startActivity(intent);
        }
    }

    public static Intent createShareIntent(Context context, int shareType, boolean needCallback, String shareSource) {
        // Stays null when the context is null, so callers of createShareIntent have to handle a
        // null result.
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, ShareActivity.class);
            // Only a non-Activity context gets NEW_TASK, since it has no task for the new activity
            // to join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("INTENT_KEY_SHARE_TYPE", shareType);
            intent.putExtra("INTENT_KEY_POSTER_SHARE_IS_NEED_CALLBACK", needCallback);
            intent.putExtra("INTENT_KEY_SHARE_SOURCE", shareSource);
        }
        return intent;
    }

    public static Intent createShareIntent(Context context, int shareType, String shareSource) {
        return createShareIntent(context, shareType, false, shareSource);
    }
}
