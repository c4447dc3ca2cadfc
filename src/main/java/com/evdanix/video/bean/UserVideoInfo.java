/*
 * Mutable settings bean in which every field has a setter but only userId has a getter. Only the
 * id can be read back through a method here. Unset ints stay 0, booleans stay false and
 * broadCastAction stays null.
 */
package com.evdanix.video.bean;

/**
 * Who opens the video module's cache screen and how it behaves.
 */
public class UserVideoInfo {
    /**
     * VideoCacheManager.openCache stores this id as the cached user. It takes -1 to mean nobody is
     * logged in and otherwise marks the user as logged in.
     */
    private int userId;
    private int dicCodeId;
    private int skuId;
    private String broadCastAction;
    private boolean vipUser;
    private boolean showChapterName;
    private boolean isAllowDownload;
    private boolean loginOfDownload;
    private int webViewType;
    private int isToListActivity;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public void setIsAllowDownload(boolean isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    public void setIsToListActivity(int isToListActivity) {
        this.isToListActivity = isToListActivity;
    }
}
