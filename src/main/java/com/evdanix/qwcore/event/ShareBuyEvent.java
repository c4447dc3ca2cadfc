/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.evdanix.qwcore.event;

public class ShareBuyEvent {
}
