package com.evdanix.living_sdk.living.ui.helper;

/**
 * Holds the lesson and user data of the live or replay being watched, for the screens it opens.
 */
public class LVDataTransfer {

    private static final LVDataTransfer INSTANCE = new LVDataTransfer();
    private LivingVodBean lvData = new LivingVodBean();

    public static LVDataTransfer getInstance() {
        return INSTANCE;
    }

    public LivingVodBean getLvData() {
        return lvData;
    }

    public void setLvData(LivingVodBean lvData) {
        this.lvData = lvData == null ? new LivingVodBean() : lvData;
    }
}
