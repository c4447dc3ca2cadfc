package com.evdanix.duiadown;

/**
 * Told on the main thread whenever the lesson download tasks changed (progress, status, added or
 * removed), so a screen can redraw them.
 */
public interface DownloadListener {

    void onDownloadChanged();
}
