// Stand-in for the Xiaoneng (NTalker) chat SDK: what the SDK reports to the app.
package cn.xiaoneng.uiapi;

public interface XNSDKListener {

    void onError(int errorCode);

    void onClickContent(int contentType, String content);

    void onChatMsg(boolean isSelfMsg, String settingId, String userName, String content, String msgId,
                   long msgTime);

    void onChatNotice(String settingId, String notice);

    void onUnReadMsg(String settingId, String userName, String content, String msgTime, int unreadCount);

    void onClickMatchedStr(String matchedStr, String settingId);

    void onClickShowGoods(int type, int goodsInfoType, String goodsId, String clientId, String imageUrl,
                          String goodsUrl, String showUrl, String itemParams);
}
