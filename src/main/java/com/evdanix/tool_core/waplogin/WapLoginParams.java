/*
 * Plain holder of the page kind, platform, app type, advert id, content and title. Each field is
 * set through its setter and read back unchanged, with no checks, so unset numbers stay 0 and
 * unset strings stay null.
 */
package com.evdanix.tool_core.waplogin;

/**
 * The page the single sign-on web address opens and what it shows (serialised to JSON).
 */
public class WapLoginParams {
    private String urlType;
    /**
     * Stays 0 when setPlatform is never called, and that 0 is what gets serialised.
     */
    private int platform;
    private int appType;
    private String advertId;
    private String content;
    private String title;

    public void setUrlType(String urlType) { this.urlType = urlType; }
    public void setPlatform(int platform) { this.platform = platform; }
    public void setAppType(int appType) { this.appType = appType; }
    public void setAdvertId(String advertId) { this.advertId = advertId; }
    public void setContent(String content) { this.content = content; }
    public void setTitle(String title) { this.title = title; }

    public String getUrlType() { return urlType; }
    public int getPlatform() { return platform; }
    public int getAppType() { return appType; }
    public String getAdvertId() { return advertId; }
    public String getContent() { return content; }
    public String getTitle() { return title; }
}
