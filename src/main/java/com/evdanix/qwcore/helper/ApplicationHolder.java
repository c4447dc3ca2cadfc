/*
 * Resolves the process Application once, in the static initializer, by calling getApplication
 * reflectively on the object from ActivityThreadHelper. Any failure there makes class loading
 * fail.
 */
package com.evdanix.qwcore.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;

public class ApplicationHolder
{
	private static ApplicationHolder instance = null;
	@SuppressLint("StaticFieldLeak")
	private static final Application application;
	private static Application fallbackApplication;

	static
	{
		Object at = null;
		try
		{
			at = ActivityThreadHelper.getActivityThread();
			application = (Application) at.getClass().getMethod("getApplication").invoke(at);
		}
		catch (Throwable e)
		{
			// Thrown from a static initializer, this reaches callers as
			// ExceptionInInitializerError on first use of the class.
			throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
		}
	}

	@NonNull
	public static Application getApplication()
	{
		return application == null ? fallbackApplication : application;
	}
}
