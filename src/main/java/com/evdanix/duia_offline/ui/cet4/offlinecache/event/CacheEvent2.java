package com.evdanix.duia_offline.ui.cet4.offlinecache.event;

/**
 * Edit / select / delete on a class's downloaded page. Types: 1 normal mode, 2 edit mode,
 * 3 select all, 5 unselect all, 6 a row unchecked, 7 all rows checked, 8 / 9 / 10 delete
 * (lessons / courseware / textbooks).
 */
public class CacheEvent2 {
    private final int type;

    public CacheEvent2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
