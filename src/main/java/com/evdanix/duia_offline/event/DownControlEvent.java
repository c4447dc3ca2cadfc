package com.evdanix.duia_offline.event;

/**
 * Start-all or pause-all was pressed on a courseware/textbook queue.
 */
public class DownControlEvent {
    private boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
