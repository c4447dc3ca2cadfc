/*
 * Builds and shows a ShareSDK OnekeyShare panel for a title, text, link and image, and reports the
 * outcome with a toast and callbacks. The three public entry points all lead into showShare2. It
 * picks a remote image URL or a locally cached icon file, can lock the share to one platform, and
 * attaches an outcome listener. Success and failure are moved onto the calling thread's Handler
 * before any toast or callback runs, while cancel is only logged. Each shown panel is counted as a
 * total_share analytics event.
 */
package com.evdanix.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareUtil {

    /**
     * Process-wide callback shared by every share. It hears each success and failure after the
     * per-call ShareCallback and stays set until replaced.
     */
    private static ShareCallback callback;
    public static boolean enabled = true;

    @Deprecated
    public static void setCallback(ShareCallback callback) {
        ShareUtil.callback = callback;
    }

    /**
     * One fixed file in the app's internal files directory serves every call. showShare2 writes it
     * only when it is absent, so the first resource saved stays in use even when later calls pass
     * a different imageRes.
     */
    private static String getShareIconPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "duia_util_share_icon.png";
    }

    public static void shareWithImageRes(Context context, String title, String err_msg,
            String webUrl, int res_id, ShareContentCustomizeCallback callback) {
        // An empty iconUrl sends showShare2 down the local-file branch, so res_id supplies the
        // image; no platform is fixed and no per-call ShareCallback is given.
        showShare2(context, title, err_msg, "", webUrl, res_id, null, null, callback);
    }

    public static void share(Context context, String title, String err_msg, String webUrl,
                             String iconUrl, ShareContentCustomizeCallback callback) {
    	// -1 gives no fallback image: with an empty iconUrl and no cached icon file yet,
    	// showShare2 returns before the panel is shown.
    	showShare2(context, title, err_msg, iconUrl, webUrl, -1, null, null, callback);
    }

    public static void shareToPlatform(Context context, String title, String description,
            String webUrl, String iconUrl, String platformName) {
        // Passes the platform name through to fix the target; only the static callback hears the
        // outcome, since the per-call one is null.
        shareInternal(context, title, description, iconUrl, webUrl, -1, platformName, null);
    }

    private static void shareInternal(Context context, String title, String description,
            String iconUrl, String webUrl, int imageRes, String platformName, final ShareCallback callback) {
        showShare2(context, title, description, iconUrl, webUrl, imageRes, platformName, callback, null);
    }

    /**显示分享面板*/
    private static void showShare2(final Context context, final String title, final String description,
            final String iconUrl, final String webUrl, final int imageRes, String platformName, final ShareCallback callback,
            ShareContentCustomizeCallback sharecallback) {

        // A Handler built without a Looper binds to the calling thread's Looper, so this must run
        // on a thread that has one. Any message it receives counts as a failure; a success comes as
        // a posted Runnable.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(context, context.getString(ResourceIds.StringIds.duia_util_share_failed),
                        Toast.LENGTH_SHORT).show();

                if (callback != null) {
                    callback.onShareFailed();
                }
                if (ShareUtil.callback != null) {
                    ShareUtil.callback.onShareFailed();
                }
            }
        };

        OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(webUrl);
		// text是分享文本
		oks.setText(description);

        if (!TextUtils.isEmpty(iconUrl)) {
            // 设置分享链接的图片
            oks.setImageUrl(iconUrl);
        } else {
            // 将默认图片保存到本地
            String path = getShareIconPath(context);
            File file = new File(path);
            if (!file.exists()) {
                // Without a usable resource id the method ends here, with no panel, no toast, no
                // callbacks and no analytics event.
                if (imageRes == -1 || imageRes == 0) {
                    return;
                }
                // 获取图片
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes);
                // An IOException is only printed; the path is still handed to the SDK below.
                try {
                    file.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The bitmap is recycled once it has been compressed, because only the file on
                // disk is used from here on.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
         // imagePath是本地的图片路径
            oks.setImagePath(getShareIconPath(context));
        }
		
		// An empty or null name leaves the platform unset, so the user picks one from the panel.
		if (!TextUtils.isEmpty(platformName)) {
			oks.setPlatform(platformName);
		}
		
		// url是分享的链接
		oks.setUrl(webUrl);

        if (sharecallback != null) {
            oks.setShareContentCustomizeCallback(sharecallback);
        }

        // Both outcomes are handled on the handler's thread, whatever thread the SDK calls from.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, final int i, final HashMap<String, Object> stringObjectHashMap) {
                Log.d("ShareSdkUtil", "showShare() onComplete currentThreadName = "
                        + Thread.currentThread().getName());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(ResourceIds.StringIds.duia_util_share_completed),
                                Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onShareComplete(platform, i, stringObjectHashMap);
                        }
                        if (ShareUtil.callback != null) {
                            ShareUtil.callback.onShareComplete(platform, i, stringObjectHashMap);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSdkUtil", "showShare() onError currentThreadName = "
                        + Thread.currentThread().getName());
                // 失败提示与回调在主线程中处理
                handler.sendEmptyMessage(1);
            }

			@Override
			public void onCancel(Platform platform, int i) {
				// Cancelling gives no toast and calls neither callback.
				Log.d("ShareSdkUtil", "showShare() onCancel currentThreadName = "
						+ Thread.currentThread().getName());
			}
		});
        oks.show(context);

        // Counted once per shown panel, regardless of the outcome.
        MobclickAgent.onEvent(context, "total_share");
    }

    public interface ShareCallback {
        void onShareFailed();

        void onShareComplete(Platform platform, int i,
                             HashMap<String, Object> stringObjectHashMap);
    }

}
