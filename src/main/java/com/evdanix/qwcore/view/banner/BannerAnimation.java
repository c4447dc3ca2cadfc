package com.evdanix.qwcore.view.banner;

/**
 * Page change animations of {@link Banner}.
 */
public enum BannerAnimation {

    /** The pager's own slide. */
    DEFAULT
}
