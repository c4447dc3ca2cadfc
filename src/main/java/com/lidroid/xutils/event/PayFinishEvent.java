package com.lidroid.xutils.event;

/**
 * Result of a payment: type 1 = paid, 2 = failed.
 */
public class PayFinishEvent {

    private int type;

    public PayFinishEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
