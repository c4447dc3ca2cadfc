/*
 * Carries one int home type. There is no no-arg constructor, so the value must be given at
 * creation.
 */
package com.evdanix.qwcore.entity;

public class HomeTypeChangeVo {

    private int homeType;

    public HomeTypeChangeVo(int homeType) {
        this.homeType = homeType;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }


}
