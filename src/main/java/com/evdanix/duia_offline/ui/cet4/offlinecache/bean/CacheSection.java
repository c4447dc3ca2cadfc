package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

/**
 * A chapter of a class's downloaded lessons, as a section of a list.
 */
public class CacheSection {
}
