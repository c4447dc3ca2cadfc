package com.evdanix.qbankbase.bean.event;

/** Question-bank event on the EventBus: eventCode tells what happened. */
public class EventMsg<T> {
    public static final int HOME_REFRESH_MSG_CODE = 1;
    public static final int SUBJECT_CHANGE_MSG_CODE = 2;

    public int eventCode;
}
