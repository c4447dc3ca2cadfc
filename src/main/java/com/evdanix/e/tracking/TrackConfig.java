package com.evdanix.e.tracking;

/**
 * Settings of the tracking reports: platform is the suffix of their source tag "ANDRIOD_"+platform.
 */
public class TrackConfig {

    public static int platform = 1;
}
