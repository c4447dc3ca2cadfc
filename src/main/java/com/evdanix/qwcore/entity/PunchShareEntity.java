package com.evdanix.qwcore.entity;

/**
 * The motto of a sign-in card (user/punchShare).
 */
public class PunchShareEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
