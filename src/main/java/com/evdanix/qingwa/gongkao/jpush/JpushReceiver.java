/*
 * Handles JPush broadcasts for two actions, a notification being tapped and a notification
 * arriving; any other action is only logged. onReceive stores its Context in a field that both
 * handlers and openCourseIfMatch read, then dispatches on the intent action. Both handlers parse
 * the EXTRA_EXTRA JSON, read pushType, skuId and courseId, and branch on pushType. On a tap,
 * MainActivity is started first when it is not marked as running, and then a goods page, a plan
 * page or a course page is opened. On arrival, notifications may be cleared or a plan red dot
 * shown, and a JSONException only prints its trace.
 */
package com.evdanix.qingwa.gongkao.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.qingwa.gongkao.MainActivity;
import com.evdanix.qwcore.launch.JpushTagManager;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.helper.PlanRedRotHelper;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.WebRouter;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 自定义接收器
 */
public class JpushReceiver  extends BroadcastReceiver {
    /**
     * Set at the start of every onReceive and read by the handlers, so calling
     * handleNotificationOpened, handleNotificationReceived or openCourseIfMatch on an instance
     * before onReceive has run leaves it null.
     */
    public Context context;
    String logTag = JpushReceiver.class.getSimpleName() + " Log";



    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        // The extras summary is built and logged for every action before dispatch, so
        // extrasToString needs a non-null Bundle here.
        Log.e(logTag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            handleNotificationOpened(intent);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            handleNotificationReceived(intent);

        }

    }

    // 打印所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        Log.e("JPushReceiver","MyReceiver极光推送sb.toString():" +sb.toString());

        return sb.toString();
    }

    /**
     * Needs non-null extras. pushType, skuId and courseId are read before the switch, so a payload
     * missing any of them throws JSONException and nothing is opened, not even MainActivity.
     */
    public void handleNotificationOpened(Intent intent)  {
        Log.e(logTag, "[MyReceiver] 用户点击打开了通知");
        Bundle bundle = intent.getExtras();
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if ((extra != null) && (!extra.isEmpty())) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                String pushType = extraJson.getString("pushType");
                String skuId = extraJson.getString("skuId");
                String courseId = extraJson.getString("courseId");
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver Context is not an Activity.
                // The app is brought up first so the page opened below sits on top of it.
                if (!MainActivity.Companion.getMainActivityState()){
                    //启动app
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
                // "1", "3" and "12" open a goods page, "2" opens a plan, and "4" to "11" open a
                // course page only when sku and subject match the current settings; any other
                // value does nothing. Fields read inside a case must be present, since a missing
                // key throws before routing.
                switch (pushType) {
                    case "1": {
                        String comId = extraJson.getString("comId");
                        String comType = extraJson.getString("comType");
                        String activityId = extraJson.getString("activityId");
                        // For example, comId "12", comType "3" and activityId "" give
                        // openGoodsDetail(context, 12, 3, 0). A non-numeric id throws
                        // NumberFormatException, which the JSONException catch below does not
                        // handle.
                        RouteHelper.openGoodsDetail(context, Integer.valueOf(comId), Integer.valueOf(comType), TextUtils.isEmpty(activityId) ? 0 : Long.parseLong(activityId));

                        break;
                    }

                    case "2": {
                        String planId = extraJson.getString("planId");
                        // planId must be a decimal integer string; Integer.valueOf throws
                        // otherwise.
                        RouteHelper.openPlanDetail(context, Integer.valueOf(planId));
                        break;
                    }
                    case "3": {
                        String comId = extraJson.getString("comId");
                        String comType = extraJson.getString("comType");
                        String activityId = extraJson.getString("activityId");
                        RouteHelper.openGoodsDetail(context, Integer.valueOf(comId), Integer.valueOf(comType), TextUtils.isEmpty(activityId) ? 0 : Long.parseLong(activityId));

                        break;
                    }
                    case "4": {
                        String startTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        // Only skuId and courseId decide routing here; the endTime and leftMin
                        // reads above only make those keys mandatory.
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "5": {
                        String startTime = extraJson.getString("endTime");
                        String leftDay = extraJson.getString("leftDay");
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "6": {
                        String startTime = extraJson.getString("endTime");
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "7": {
                        String startTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "8": {
                        String startTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "9": {
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "10": {
                        String startTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "11": {
                        openCourseIfMatch(skuId,courseId);
                        break;
                    }
                    case "12": {
                        String comId = extraJson.getString("comId");
                        String comType = extraJson.getString("comType");
                        String activityId = extraJson.getString("activityId");
                        RouteHelper.openGoodsDetail(context, Integer.valueOf(comId), Integer.valueOf(comType), TextUtils.isEmpty(activityId) ? 0 : Long.parseLong(activityId));
                        break;
                    }
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 推送的 sku 和科目与当前设置一致时才打开
    public void openCourseIfMatch(String skuId,String courseId){
        if (skuId.equals(QingwaSettings.getSkuCode() + "") && courseId.equals(QingwaSettings.getSubjectCode() + "")) {
            WebRouter.openMockLookNewTask(context, QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode());
        }
    }

    /**
     * 获取栈顶Activity名字
     */
    private static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningTasks(1) == null || activityManager.getRunningTasks(1).size() <= 0) {
            return "";
        }

        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName();

    }

    /**
     * Runs when a notification is shown, before any tap. Each step clears or marks something and
     * opens no page.
     */
    public void handleNotificationReceived(Intent intent) {
        Log.e(logTag, "[MyReceiver] 用户收到通知");
       String topName= getTopActivityName(context);
        // When the live SDK screen is on top, every notification is cleared, including the one
        // just received. Parsing still continues afterwards.
        if (topName.equals("com.evdanix.living_sdk.living.LivingSDKActivity")){
            JPushInterface.clearAllNotifications(context);
        }
        Bundle bundle = intent.getExtras();
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if ((extras != null) && (!extras.isEmpty())) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                String pushType = extraJson.getString("pushType");
                String skuId = extraJson.getString("skuId");
                String courseId = extraJson.getString("courseId");
                // "1" and "12" clear all notifications when the item is in the tag map, and "2"
                // shows the plan red dot. The other listed types only read fields, which must
                // still exist, and "11" falls through to default.
                switch (pushType) {
                    case "1": {
                        String comId = extraJson.getString("comId");
                        String comType = extraJson.getString("comType");
                        Map<String, String> stringStringMap = JpushTagManager.getInstance().getTagMap(context);
                        // containsValue checks the map's values, not its keys. For example, comId
                        // "88" matches only a stored value "comAppointment_88".
                        if (stringStringMap.containsValue("comAppointment_" + comId)) {
                            //清除所有通知栏的通知
                            JPushInterface.clearAllNotifications(context);
                        }
                        break;
                    }
                    case "2": {
                        String planId = extraJson.getString("planId");
                        // The red dot is shown for any plan; planId must still be present, or the
                        // JSONException skips this call.
                        PlanRedRotHelper.showRedRot();
                        break;
                    }
                    case "3": {
                        String comId = extraJson.getString("comId");
                        String comType = extraJson.getString("comType");
                        break;
                    }
                    case "4": {
                        String endTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        break;
                    }
                    case "5": {
                        String endTime = extraJson.getString("endTime");
                        String leftDay = extraJson.getString("leftDay");
                        break;
                    }
                    case "6": {
                        String endTime = extraJson.getString("endTime");
                        break;
                    }
                    case "7": {
                        String endTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        break;
                    }
                    case "8": {
                        String startTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        break;
                    }
                    case "9": {
                        break;
                    }
                    case "10": {
                        String startTime = extraJson.getString("endTime");
                        String leftMin = extraJson.getString("leftMin");
                        break;
                    }
                    case "12": {
                        String comId = extraJson.getString("comId");
                        String comType = extraJson.getString("comType");
                        Map<String, String> stringStringMap = JpushTagManager.getInstance().getTagMap(context);
                        if (stringStringMap.containsValue("comAppointment_" + comId)) {
                            //清除所有通知栏的通知
                            JPushInterface.clearAllNotifications(context);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }





}
