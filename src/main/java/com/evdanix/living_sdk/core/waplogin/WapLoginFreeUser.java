package com.evdanix.living_sdk.core.waplogin;

/**
 * User part of a wap-login-free address (sent as JSON).
 */
public class WapLoginFreeUser {

    private int userID;
    private String userPassWord;
    private String deviceId;

    public WapLoginFreeUser(int userID, String userPassWord, String deviceId) {
        this.userID = userID;
        this.userPassWord = userPassWord;
        this.deviceId = deviceId;
    }
}
