package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

/**
 * The tab a cache event is meant for.
 */
public enum CacheEventType {
    /** The lesson (录播) tab of the downloading screen. */
    DOWNLOADING
}
