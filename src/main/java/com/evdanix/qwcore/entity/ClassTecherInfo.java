/*
 * A serializable holder for three strings: a WeChat ID, a QR-code picture and a nickname. Each has
 * a plain getter and setter, and none of them are checked or converted.
 */
package com.evdanix.qwcore.entity;

import java.io.Serializable;

public class ClassTecherInfo implements Serializable {

    /**
     * 微信号
     */
    private String wxNumber;
    /**
     * 二维码
     */
    private String wxPic;
    /**
     * 昵称
     */
    private String nickName;

    public String getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWxPic() {
        return wxPic;
    }

    public void setWxPic(String wxPic) {
        this.wxPic = wxPic;
    }
}
