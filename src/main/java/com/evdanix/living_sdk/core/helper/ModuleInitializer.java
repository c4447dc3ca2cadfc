package com.evdanix.living_sdk.core.helper;

/**
 * State the living module keeps for the app: the clock it dates shares with.
 */
public class ModuleInitializer {

    private static final ModuleInitializer INSTANCE = new ModuleInitializer();

    public static ModuleInitializer getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
