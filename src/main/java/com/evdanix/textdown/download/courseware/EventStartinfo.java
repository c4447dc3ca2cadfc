package com.evdanix.textdown.download.courseware;

/**
 * EventBus payload posted shortly after a download list of one type was read, so the screens
 * showing that type start their queue.
 */
public class EventStartinfo {
    private int downtype;

    public int getDowntype() {
        return downtype;
    }

    public void setDowntype(int downtype) {
        this.downtype = downtype;
    }
}
