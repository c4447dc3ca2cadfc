package com.evdanix.duia_offline.event;

/**
 * The downloading screen changed tab: the queues redraw.
 */
public class DownloadRefreshEvent {
}
