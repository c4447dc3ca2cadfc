/*
 * Obtains the platform's ActivityThread object by reflection and caches it in a static field.
 * getActivityThread first tries the reflective call on the calling thread. If that gives null on a
 * worker thread, it posts the lookup to the main looper and blocks on the class monitor until the
 * posted task notifies. fetchActivityThread does the reflective call itself and returns null
 * instead of throwing.
 */
package com.evdanix.qwcore.helper;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.reflect.Method;

public class ActivityThreadHelper
{
	private static Object activityThread;

	@NonNull
	public static Object getActivityThread()
	{
		if (activityThread == null)
		{
			synchronized (ActivityThreadHelper.class)
			{
				// Checked again under the lock so that threads which waited on the outer check do
				// not repeat the lookup.
				if (activityThread == null)
				{
					activityThread = fetchActivityThread();
					if (activityThread != null)
					{
						return activityThread;
					}

					if (Looper.getMainLooper() == Looper.myLooper())
					{
						activityThread = fetchActivityThread();
					}
					else
					{
						// Post to the UI thread and wait for the result.
						final Handler handler = new Handler(Looper.getMainLooper());
						// Reentrant on the monitor already held; wait() below releases it, which
						// lets the main-thread task enter its own synchronized block and call
						// notify.
						synchronized (ActivityThreadHelper.class)
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									activityThread = fetchActivityThread();
									synchronized (ActivityThreadHelper.class)
									{
										ActivityThreadHelper.class.notify();
									}
								}
							});
							try
							{
								// An interrupt is only logged, after which the field may still be
								// null.
								ActivityThreadHelper.class.wait();
							}
							catch (InterruptedException e)
							{
								Log.w("ApplicationsHelper",
								        "Waiting notification from UI thread error.", e);
							}
						}
					}
				}
			}
		}
		// Returns whatever the last attempt stored, which can be null if every attempt failed.
		return activityThread;
	}

	private static Object fetchActivityThread()
	{
		Object result = null;
		try
		{
			Class<?> cls = Class.forName("android.app.ActivityThread");
			Method getMethod = cls.getMethod("currentActivityThread");
			getMethod.setAccessible(true);
			result = getMethod.invoke(null);
		}
		catch (Exception e)
		{
			Log.w("ApplicationsHelper",
			        "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null"
			                + " in worker thread.", e);
		}
		// Null when the class lookup, the method lookup or the invocation threw.
		return result;
	}
}
