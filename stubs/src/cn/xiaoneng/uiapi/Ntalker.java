// Stand-in for the Xiaoneng (NTalker) chat SDK: the SDK entry point (site, visitor, opening a chat).
package cn.xiaoneng.uiapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * There is no chat service here: init and login only keep the site and visitor, and startChat opens the
 * app's chat screen (a ChatActivity subclass, started by class name) for the setting and group.
 */
public class Ntalker {

    public static final String EXTRA_SETTING_ID = "cn.xiaoneng.settingid";
    public static final String EXTRA_GROUP_NAME = "cn.xiaoneng.groupname";
    public static final String EXTRA_PARAMS = "cn.xiaoneng.chatparams";

    private static final Ntalker INSTANCE = new Ntalker();

    private String siteId;
    private String sdkKey;
    private String userId;
    private String userName;
    private int userLevel;
    private XNSDKListener listener;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String siteId, String sdkKey) {
        this.siteId = siteId;
        this.sdkKey = sdkKey;
    }

    public void login(String userId, String userName, int userLevel) {
        this.userId = userId;
        this.userName = userName;
        this.userLevel = userLevel;
    }

    public void logout() {
        userId = null;
        userName = null;
        userLevel = 0;
    }

    public void setSDKListener(XNSDKListener listener) {
        this.listener = listener;
    }

    public void startChat(Context context, String settingId, String groupName, String kfUid, String kfName,
                          ChatParamsBody params, Class<?> chatActivity) {
        Intent intent = new Intent();
        intent.setClassName(context, chatActivity.getName());
        intent.putExtra(EXTRA_SETTING_ID, settingId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
