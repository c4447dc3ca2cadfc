/*
 * Records each created activity in a list and drops it when it is destroyed. The last element is
 * therefore the newest activity still alive. Every read and write locks on the list itself, so
 * callers on any thread see a consistent list. The other lifecycle callbacks do nothing. The list
 * fills only if this same singleton instance is the one registered for the callbacks.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in start order; registered on the application by QingwaApplication.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The last created activity still open, or null when there is none or it is not a
     * FragmentActivity.
     */
    public FragmentActivity getTopActivity() {
        synchronized (activities) {
            if (activities.isEmpty()) {
                return null;
            }
            Activity top = activities.get(activities.size() - 1);
            // A non-FragmentActivity on top gives null, not an older FragmentActivity below it.
            return top instanceof FragmentActivity ? (FragmentActivity) top : null;
        }
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            // Removal goes by equals; an activity that was never added is simply not found.
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
