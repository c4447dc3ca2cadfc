/*
 * Estimates server time without depending on the device wall clock. It stores the difference
 * between a server timestamp and SystemClock.elapsedRealtime, then adds the current elapsed time
 * back on each read. getServerTimeMillis starts the request lazily. The volatile flags guard
 * against starting a second request while one is already pending.
 */
package com.evdanix.tool_core.helper;

import android.os.SystemClock;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

public class ServerTimeHelper {

    private static volatile boolean timeSynced = false;
    private static volatile boolean syncRequested = false;
    private static volatile long timeOffset = 0L;

    public static void syncServerTime() {
        syncRequested = true;
        ReuseCoreApi.getSystemTime(new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {
                // Clearing the flag lets the next getServerTimeMillis call retry the request.
                // onException leaves the flag set, so no automatic retry follows that path.
                syncRequested = false;
            }

            @Override
            public void onSuccess(Object model) {
                applyTimestamp((TimestampEntity) model);
            }

            @Override
            public void onException(BaseModel model) {
            }

            public void applyTimestamp(TimestampEntity entity) {
                timeSynced = true;
                // Because the offset is tied to the time since boot, later changes to the device
                // clock do not shift the computed server time.
                timeOffset = entity.getTimestamp() - SystemClock.elapsedRealtime();
            }
        });
    }

    public static long getServerTimeMillis() {
        // Only the first call here, or the first after a failed request, starts a request. Until an offset is stored, the device wall
        // clock is returned.
        if (!timeSynced && !syncRequested) syncServerTime();
        // A zero offset is treated as "not synced yet".
        if (timeOffset == 0L) {
            return System.currentTimeMillis();
        } else {
            return timeOffset + SystemClock.elapsedRealtime();
        }
    }
}
