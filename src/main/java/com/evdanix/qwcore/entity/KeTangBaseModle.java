/*
 * Wraps one reply as a numeric state, its message and a payload of a caller-chosen type T, with
 * plain accessors and a toString for logging.
 */
package com.evdanix.qwcore.entity;

/**
 * Response wrapper of the KeTang API: state 0 means success, resInfo is the payload.
 */
public class KeTangBaseModle<T> {

    /**
     * Reads 0 until set, the same value the class comment gives for success.
     */
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

    @Override
    public String toString() {
        // resInfo is printed through its own toString, or as "null" when absent.
        return "KeTangBaseModle{state=" + state + ", stateInfo='" + stateInfo + "', resInfo=" + resInfo + "}";
    }
}
