package com.evdanix.qingwa.gongkao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting on screens whose requests run on real io threads against the API stand-in. */
public final class UiLoop {

    private UiLoop() {
    }

    /** Runs the main looper (and its frames) until the condition holds, for up to 10 s. */
    public static void waitFor(Activity activity, BooleanSupplier condition) {
        waitFor(condition, activity);
    }

    /** The same without a screen to report on. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, null);
    }

    private static void waitFor(BooleanSupplier condition, Activity activity) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail(activity == null ? "timed out" : "timed out on " + activity.getClass().getSimpleName() + ": " + texts(activity));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts the screen shows, joined. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
