/*
 * Thin static wrappers over the default greenrobot EventBus instance, covering registration,
 * posting, and storing, looking up and removing sticky events.
 */
package com.evdanix.qwcore.helper;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper
{
	/**
	 * check registration status
	 * 
	 * @param obj
	 */
	public static void registerIfNeeded(Object obj)
	{
		// Checked first because EventBus throws when an already registered object registers again.
		if (!EventBus.getDefault().isRegistered(obj))
		{
			EventBus.getDefault().register(obj);
		}
	}

	/**
	 * unregister self
	 * 
	 * @param obj
	 */
	public static void unregister(Object obj)
	{
		EventBus.getDefault().unregister(obj);
	}

	/**
	 * post event
	 * 
	 * @param event
	 */
	public static void post(Object event)
	{
		EventBus.getDefault().post(event);
	}

	/**
	 * post sticky event
	 * 
	 * @param event
	 */
	public static void postSticky(Object event)
	{
		EventBus.getDefault().postSticky(event);
	}

	public static <T> void removeSticky(Class<T> cls)
	{
		// Removes the stored instance for this class; nothing happens when none is stored.
		Object obj = EventBus.getDefault().getStickyEvent(cls);
		if (obj != null)
		{
			EventBus.getDefault().removeStickyEvent(obj);
		}
	}

	public static void clearStickyEvents()
	{
		EventBus.getDefault().removeAllStickyEvents();
	}

	public static <T> T getSticky(Class<T> clazz)
	{
		// Null when no sticky event of this class is stored.
		return EventBus.getDefault().getStickyEvent(clazz);
	}
}
