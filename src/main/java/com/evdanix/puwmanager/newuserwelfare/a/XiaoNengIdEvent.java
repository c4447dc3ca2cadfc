/*
 * Event posted on EventBus when the welfare dialog's image is tapped; it carries a single id
 * string.
 */
package com.evdanix.puwmanager.newuserwelfare.a;

public class XiaoNengIdEvent {


    public  XiaoNengIdEvent() {}

    public XiaoNengIdEvent(final String xiaoNengId) {

        this.xiaoNengId = xiaoNengId;
    }

    private String xiaoNengId;

    public String getXiaoNengId() {
        return xiaoNengId;
    }
}
