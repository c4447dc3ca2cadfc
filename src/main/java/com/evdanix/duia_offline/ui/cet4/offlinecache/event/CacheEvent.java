package com.evdanix.duia_offline.ui.cet4.offlinecache.event;

import com.evdanix.duia_offline.ui.cet4.offlinecache.model.CacheEventType;

/**
 * Edit / select / delete on the cache screens' caching and downloading tabs. Types: 1 normal
 * mode, 2 edit mode, 3 select all, 4 / 8 / 9 delete (lessons / courseware / textbooks), 6 a row
 * unchecked, 7 all rows checked, 10 a task was tapped. position is the downloading screen's tab
 * (1 lessons, 2 courseware, 3 textbooks), 0 when not set.
 */
public class CacheEvent {
    private final int type;
    private int position;

    public CacheEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public CacheEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    /** The lesson tab is the target when position 1 is set; other tabs have no type of their own. */
    public CacheEventType getTarget() {
        return position == 1 ? CacheEventType.DOWNLOADING : null;
    }
}
