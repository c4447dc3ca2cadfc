/*
 * Groups an order's wx object with its commodity name, price and order number as plain properties.
 */
package com.evdanix.qwcore.entity;

/**
 * An order ready to pay (pay/payOrder): the WeChat fields or the Alipay ones.
 */
public class PayEntity {

    /**
     * Stays null unless setWx is called, and nothing ties it to the other fields.
     */
    private WxPayEntity wx;
    private String commodityName;
    /**
     * The price is a String, so the amount is kept as the exact text set, not as a number.
     */
    private String price;
    private String orderNo;

    public WxPayEntity getWx() {
        return wx;
    }

    public void setWx(WxPayEntity wx) {
        this.wx = wx;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
