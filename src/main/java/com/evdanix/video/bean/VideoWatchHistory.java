package com.evdanix.video.bean;

/**
 * A lesson's watch record in the video module, keyed by lesson id where it is listed.
 */
public class VideoWatchHistory {
}
