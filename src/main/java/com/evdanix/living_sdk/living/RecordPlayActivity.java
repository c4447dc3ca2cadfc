package com.evdanix.living_sdk.living;

/**
 * Stand-in for the living module's replay screen (the CC / Gensee replay players, not in the app):
 * the same lesson screen as the live one, for a recorded class (CC record id or Gensee replay, or
 * the local file of a downloaded one), continuing from the last position.
 */
public class RecordPlayActivity extends LivingSDKActivity {

    /** Action bits of LivingVodBean: play the downloaded CC / Gensee file. */
    public static final int ACTION_LOCAL_CC = 256;
    public static final int ACTION_LOCAL_GENSEE = 128;

    @Override
    protected String describe() {
        String source = (bean.containAction(ACTION_LOCAL_CC) || bean.containAction(ACTION_LOCAL_GENSEE)) && bean.filePath != null ? bean.filePath
                : bean.vodccRecordId != null ? bean.vodccRecordId : bean.vodPlayUrl;
        return "回放 " + source + "，上次看到 " + bean.lastProgress;
    }

    @Override
    protected String whereFrom() {
        return "RecordPlayActivity";
    }
}
