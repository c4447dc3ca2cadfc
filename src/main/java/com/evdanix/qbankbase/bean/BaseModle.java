package com.evdanix.qbankbase.bean;

/**
 * Envelope of every question-bank response: state 0 is success and data holds the payload;
 * any other state is an error code (1005 already submitted, 1007 no access) described by
 * message.
 */
public class BaseModle<T> {
    private int state;
    private String message;
    private T data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
