package com.evdanix.living_sdk.living.basemodel;

/**
 * Reply of the SSO server's auto-login call; code 200 is success.
 */
public class SSOModel {

    private int code;

    public int getCode() {
        return code;
    }
}
