package com.evdanix.qbankbase.bean;

/** The logged-in user as the question bank knows it. */
public class Users {
    private Long id;
    private String vip;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
