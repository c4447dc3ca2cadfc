/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.evdanix.qwcore.entity;

public class AppStoreOver {
}
