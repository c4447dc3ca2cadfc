/*
 * Builds addresses for H5 pages under the app's API base address and opens them in
 * AgentWebActivity. Every address is getRouterBaseUrl plus a "router/..." path. Some builders
 * write userId themselves. The open methods and a few getters add it through appendUserId, which
 * reads UserSession on each call, so the id is whoever is logged in at that moment, or 0 with no
 * user. fixUserUrl rebuilds an address that carries userId=0 so it uses the current id.
 */
package com.evdanix.qwcore.helper;

import android.content.Context;
import android.content.Intent;

import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.webview.AgentWebActivity;

import java.util.Map;

/**
 * WebView routing helper.
 */
public class WebRouter {

    public static String getRouterBaseUrl() {
        return QwHttpUtils.getBaseUrl();
    }

    /**
     * Starts the page in the caller's task and passes the address, with the current userId already
     * added, in the "url" extra.
     */
    private static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra("url", appendUserId(url));
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as the
     * application context, which Android otherwise refuses.
     */
    private static void openWebPageNewTask(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra("url", appendUserId(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Picks the separator by whether a query already exists: "router/orderList" becomes
     * "router/orderList?userId=42", while "router/orderConfirm?comId=5" becomes
     * "router/orderConfirm?comId=5&userId=42"; with no logged-in user the value is 0.
     */
    private static String appendUserId(String url) {
        return url.contains("?") ? url + "&userId=" + UserSession.getCurrentUserId()
                : url + "?userId=" + UserSession.getCurrentUserId();
    }

    // -- URL builders (for H5 page) --

    public static String getDetailInfoUrl(long commodityId) {
        // Writes userId inline rather than through appendUserId, so the returned address is
        // already complete.
        return getRouterBaseUrl() + "router/detailInfo?commodityId=" + commodityId + "&userId=" + UserSession.getCurrentUserId();
    }

    /**
     * The pay result addresses carry only orderId and no userId.
     */
    public static String getPayFailUrl(long orderId) {
        return getRouterBaseUrl() + "router/payFail?orderId=" + orderId;
    }

    public static String getPaySuccessUrl(long orderId) {
        return getRouterBaseUrl() + "router/paySuccess?orderId=" + orderId;
    }

    /**
     * The built address already contains "?comId=", so openWebPage adds the id as "&userId=".
     */
    public static void openOrderConfirm(Context context, long comId) {
        String url = getRouterBaseUrl() + "router/orderConfirm?comId=" + comId;
        openWebPage(context, url);
    }

    /**
     * Builds the same address as openOrderConfirm but returns it instead of opening it.
     */
    public static String getOrderConfirmUrl(String comId) {
        return appendUserId(getRouterBaseUrl() + "router/orderConfirm?comId=" + comId);
    }

    public static void openOrderList(Context context) {
        openWebPage(context, getRouterBaseUrl() + "router/orderList");
    }

    public static void openMockLook(Context context, int skuId, int subjectId) {
        openWebPage(context, getRouterBaseUrl() + "router/mockLook?skuId=" + skuId + "&subjectId=" + subjectId);
    }

    public static void openMockLookNewTask(Context context, int skuId, int subjectId) {
        openWebPageNewTask(context, getRouterBaseUrl() + "router/mockLook?skuId=" + skuId + "&subjectId=" + subjectId);
    }

    public static void openMyTadpole(Context context) {
        openWebPage(context, getRouterBaseUrl() + "router/myTadpole");
    }

    public static void openAboutFrog(Context context) {
        openWebPage(context, getRouterBaseUrl() + "router/aboutFrog");
    }

    public static void openKnowVip(Context context) {
        openWebPage(context, getRouterBaseUrl() + "router/knowVip");
    }

    public static void openRankings(Context context, int subjectId, long skuId) {
        openWebPage(context, getRouterBaseUrl() + "router/rankings?subjectId=" + subjectId + "&skuId=" + skuId);
    }

    /**
     * isShare is passed through as given, whereas getShareAshorePlanUrl fixes it at 1.
     */
    public static String getAshorePlanUrl(long planId, int isShare) {
        return getRouterBaseUrl() + "router/ashorePlan?planId=" + planId + "&isShare=" + isShare + "&userId=" + UserSession.getCurrentUserId();
    }

    public static String getShareAshorePlanUrl(long planId) {
        return getRouterBaseUrl() + "router/ashorePlan?planId=" + planId + "&isShare=1&userId=" + UserSession.getCurrentUserId();
    }

    public static String getShareGetUrl(long couponId) {
        return appendUserId(getRouterBaseUrl() + "router/shareGet?couponId=" + couponId);
    }

    /**
     * userId is written as a fixed 0 whatever the login state, and appType as 998; fixUserUrl's
     * detailInfo branch rebuilds such an address with commodityId only.
     */
    public static String getDetailInfoWithActivityUrl(long commodityId, int type, long activityId) {
        return getRouterBaseUrl() + "router/detailInfo?commodityId=" + commodityId + "&activityId=" + activityId
                + "&type=" + type + "&appType=998&userId=" + 0;
    }

    /**
     * Rebuilds a router URL that carries userId=0 so it uses the current user's id.
     * Returns null when the URL needs no change or cannot be parsed.
     */
    public static String fixUserUrl(String url) {
        // Any failure lands in the empty catch and yields null. Examples are a URL with no "?"
        // (indexOf gives -1 and substring throws), a missing userId parameter (null.toString()) or
        // a non-numeric one.
        try {
            // Hands the parser the query part, including its leading "?".
            String param = url.substring(url.indexOf("?"), url.length());
            Map params = CommonUtils.parseUrlParams(param);
            if (params == null) return null;
            // Only a userId of exactly 0 triggers a rebuild; any other value falls through to
            // return null.
            if (Integer.parseInt(params.get("userId").toString().trim()) == 0) {
                String base = getRouterBaseUrl();
                // The paths are tested in this order with contains, so the first match wins, and
                // each branch keeps only the parameters it names, dropping the rest of the
                // original query.
                if (url.contains("router/rankings")) {
                    // Rankings ignores the incoming query and takes subject and SKU from
                    // QingwaSettings instead.
                    base = base + "router/rankings?subjectId=" + QingwaSettings.getSubjectCode() + "&skuId=" + QingwaSettings.getSkuCode();
                } else if (url.contains("router/detailInfo")) {
                    base = base + "router/detailInfo?commodityId=" + params.get("commodityId");
                } else if (url.contains("router/ashorePlan")) {
                    // isShare is forced to 1 whatever the original address held.
                    base = base + "router/ashorePlan?planId=" + params.get("planId") + "&isShare=1";
                } else if (url.contains("router/mockLook")) {
                    // Example: "…router/mockLook?skuId=3&subjectId=7&userId=0" with current id 42
                    // becomes base + "router/mockLook?skuId=3&subjectId=7&userId=42".
                    base = base + "router/mockLook?skuId=" + params.get("skuId") + "&subjectId=" + params.get("subjectId");
                } else if (url.contains("router/aboutFrog")) {
                    base = base + "router/aboutFrog";
                } else if (url.contains("router/knowVip")) {
                    base = base + "router/knowVip";
                }
                // When no path matched, base is just the router base address and the result is
                // that address plus "?userId="; if the current id is still 0 the result again
                // carries userId=0.
                return appendUserId(base);
            }
        } catch (Exception ignored) {
        }
        // Reached when userId is non-zero or anything in the parsing failed.
        return null;
    }

    public static void openUserAgree(Context context) {
        openWebPage(context, getRouterBaseUrl() + "router/userAgree");
    }
}
