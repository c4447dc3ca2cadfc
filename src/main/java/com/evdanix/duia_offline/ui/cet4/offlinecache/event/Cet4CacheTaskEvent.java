package com.evdanix.duia_offline.ui.cet4.offlinecache.event;

/**
 * Edit / select / delete on the finished tab of the offline cache screen: 1 normal mode, 2 edit
 * mode, 3 select all, 4 delete.
 */
public class Cet4CacheTaskEvent {
    private final int type;

    public Cet4CacheTaskEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
