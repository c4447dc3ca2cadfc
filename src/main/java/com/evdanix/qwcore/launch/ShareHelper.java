/*
 * Starts a share of a title, link and text through ShareUtil, with the launcher icon as the image,
 * and customizes it per platform. The callback maps the chosen platform to a numeric share type
 * and records two MobclickAgent events: the caller's eventId and SHARE_SOURCE_ALL. It then passes
 * the type to QwNetWorkRequest.complete, tied to the given lifecycle provider.
 */
package com.evdanix.qwcore.launch;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.http.QwNetWorkRequest;
import com.evdanix.share.ShareUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.analytics.MobclickAgent;

public class ShareHelper {

    public static void share(Context context, String title, String url, String content, String eventId, LifecycleProvider provider) {
        ShareUtil.shareWithImageRes(context, title, url, content, AppResources.DrawableRes2.ic_launcher_right_angle, new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                int type = 3; //分享类型  0：其他  1：微信   2：微博   3：qq或qq空间  4：朋友圈
                if (Wechat.NAME.equals(platform.getName())) {
                    type = 1;
                } else if (WechatMoments.NAME.equals(platform.getName())) {
                    type = 4;
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    type = 2;
                    // Weibo's text is replaced by title and content joined with no separator.
                    paramsToShare.setText(title+content);
                } else if (!QQ.NAME.equals(platform.getName()) && !QZone.NAME.equals(platform.getName())) {
                    type = 0;
                }
                MobclickAgent.onEvent(context, eventId);
                MobclickAgent.onEvent(context, "SHARE_SOURCE_ALL");
                // The network report needs a provider, but both analytics events are recorded
                // either way.
                if(provider!=null){
                    QwNetWorkRequest.complete(provider, type,2);
                }
            }
        });
    }
}
