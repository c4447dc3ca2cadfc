package com.evdanix.puwmanager;

/**
 * Settings of a popup.
 */
public class PopupConfig {

    /** Where a popup may be shown. */
    public enum ShowScope {
        ANY_WHERE
    }
}
