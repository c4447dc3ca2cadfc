package com.evdanix.tool_core.waplogin;

/**
 * The signed-in user as the single sign-on web page receives it (serialised to JSON).
 */
public class WapLoginInfo {
    private int userId;
    private String token;
    private String deviceId;

    public WapLoginInfo(int userId, String token, String deviceId) {
        this.userId = userId;
        this.token = token;
        this.deviceId = deviceId;
    }

    public int getUserId() { return userId; }
    public String getToken() { return token; }
    public String getDeviceId() { return deviceId; }
}
