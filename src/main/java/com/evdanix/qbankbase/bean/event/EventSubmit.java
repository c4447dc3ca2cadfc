package com.evdanix.qbankbase.bean.event;

/** Posted after a paper is handed in, with the source it was opened from. */
public class EventSubmit {
    public int paperSource;

    public EventSubmit(int paperSource) {
        this.paperSource = paperSource;
    }
}
