package com.evdanix.qwcore.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.helper.WebRouter;
import com.tencent.mars.xlog.Log;

public class RouteHelper {

    /**
     * Example: the action becomes the application package plus .QWLoginActivity; the two booleans
     * go unchanged into the is_web_page and is_event_send extras.
     */
    public static void openLogin(Context context, boolean to, boolean start) {
        String scheme = getSchemeUrlPrefix() + "QWLoginActivity";
        Intent i = new Intent(getPackagePrefix() + "QWLoginActivity", Uri.parse(scheme));
        i.putExtra("is_web_page", to);
        i.putExtra("is_event_send", start);
        startActivitySafely(context, i);
    }

    /**
     * Reads the host through ApplicationHolder, not the caller's context, so building the URI does
     * not need a context.
     */
    private static String getSchemeUrlPrefix() {
        return "qw://" + ApplicationHolder.getApplication().getString(AppResources.QwStringRes.scheme_host) + "/";
    }

    private static String getPackagePrefix() {
        return ApplicationHolder.getApplication().getPackageName() + '.';
    }

    /**
     * A null context or an intent no installed activity resolves ends here silently, with no
     * launch and no error.
     */
    private static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        // addFlags keeps every flag set on the intent before and adds NEW_TASK, so a
        // non-Activity context can start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handleBannerJump(Context context, ADBannerEntity bannerEntity) {
        String tag = "BannerJump";
        if (bannerEntity == null) {
            Log.w(tag, "BannerEntity is null");
        } else {
            Log.w(tag, bannerEntity.toString());
        }
        // Only type 5 banners with non-empty content are routed; others are just logged. Markers
        // are tested as substrings in the order mockexam, goodsdetails, shaplan, so the first
        // match wins.
        if (bannerEntity != null && bannerEntity.getType() == 5 && !TextUtils.isEmpty(bannerEntity.getTypeContent())) {
            String txt = bannerEntity.getTypeContent().trim();
            if (txt.contains("mockexam:")) {
                // Without a logged-in user, login opens instead with is_event_send set to true.
                if (UserSession.isLoggedIn()) {
                    WebRouter.openMockLook(context, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode());
                } else {
                    RouteHelper.openLogin(context, false, true);
                }
            } else if (txt.contains("goodsdetails:")) {
                // Example: "goodsdetails:12,goodsType:1,active:300" gives goodsid 12, goodsType 1
                // and active 300, then opens goods 12. Each part takes the piece after its first
                // colon; a missing piece or a non-number throws and is logged by the catch below.
                String data[] = txt.split(",");
                int goodsid = -1;
                int goodsType = -1;
                if (data != null && data.length > 0) {
                    try {
                        long active = 0;
                        for (String d : data) {
                            if (d.contains("goodsdetails:")) {
                                goodsid = Integer.valueOf(d.split(":")[1]);
                            }
                            if (d.contains("goodsType:")) {
                                goodsType = Integer.valueOf(d.split(":")[1]);
                            }
                            if (d.contains("active:")) {
                                active = Long.parseLong(d.split(":")[1]);
                            }
                        }
                        // goodsid must be positive and goodsType present, since the default -1
                        // fails; active may be absent and stays 0.
                        if (goodsid > 0 && goodsType >= 0) {
                            openGoodsDetail(context, goodsid, goodsType, active);
                        } else {
                            Log.e("LG", "广告去详情页数据配置异常！");
                        }
                    } catch (Exception e) {
                        Log.e("LG", "广告去详情页数据解析异常！");
                    }
                }
            } else if (txt.contains("shaplan:")) {
                // Example: "shaplan:8" opens plan 8. The remainder must be a bare integer or
                // parseInt throws, which is logged below and nothing opens.
                txt = txt.replace("shaplan:", "");
                try {
                    int id = Integer.parseInt(txt);
                    openPlanDetail(context, id);
                } catch (NumberFormatException e) {
                    Log.e("LG", "Banner plan id parse error: " + txt);
                }
            }
        }
    }

    public static void openGoodsDetail(Context context, int goodsId, int goodsType, long active) {
        String scheme = getSchemeUrlPrefix() + "TodayDetailActivity";
        // The action prefix comes from the passed context rather than ApplicationHolder, so this
        // method needs a non-null context.
        Intent i = new Intent(context.getPackageName() + ".TodayDetailActivity", Uri.parse(scheme));
        GoodsEntity goodsEntity = new GoodsEntity();
        goodsEntity.setId(goodsId);
        goodsEntity.setType(goodsType);
        goodsEntity.setActivityId(active);
        i.putExtra("date", goodsEntity);
        startActivitySafely(context, i);
    }

    public static void openPlanDetail(Context context, int shareType) {
        String scheme = getSchemeUrlPrefix() + "PlanDetailActivity";
        Intent i = new Intent(getPackagePrefix() + "PlanDetailActivity", Uri.parse(scheme));
        // handleBannerJump passes the parsed plan id here, and it travels under this share-type
        // extra key.
        i.putExtra("INTENT_DATA_KEY_SHARE_TYPE", shareType);
        startActivitySafely(context, i);
    }

    public static void openQbankSpecial(Context context) {
        String scheme = "qw" + "://" + context.getString(AppResources.QwStringRes.scheme_host) + "/" + "QwQbankSpecialActivity";
        Intent i = new Intent(context.getPackageName() + "." + "QwQbankSpecialActivity", Uri.parse(scheme));
        startActivitySafely(context, i);
    }

    public static void openMain(Context context, int type, int flags) {
        String scheme = getSchemeUrlPrefix() + "MainActivity";
        Intent i = new Intent(getPackagePrefix() + "MainActivity", Uri.parse(scheme));
        // A flags value of 0 keeps the intent's flags; any other value replaces them, and
        // startActivitySafely then adds NEW_TASK on top.
        if (flags != 0) {
            i.setFlags(flags);
        }
        i.putExtra("mainType", type);
        startActivitySafely(context, i);
    }
}
