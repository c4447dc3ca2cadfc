package com.evdanix.living_sdk.living.basemodel;

/**
 * Reply envelope of the living server: state 0 is success and resInfo holds the payload;
 * stateInfo describes another state.
 */
public class BaseModle<T> {

    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }
}
