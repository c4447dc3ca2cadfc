package com.evdanix.qwcore.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdanix.utils.sp.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One preference store under its several names: a key written through one is read through the other. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void keysWrittenThroughOneNameAreReadThroughTheOther() {
        Application app = ApplicationHolder.getApplication();
        // the sku chooser saves through QingwaSettings; SpHelper readers of "qingwa-setting" see it
        QingwaSettings.setSkuCode(665);
        assertEquals(665, SpHelper.getInt(app, "qingwa-setting", "skuCode", 0));
        // AppEvaluateDialog stores through put(Object), MainActivity reads the typed value
        SpHelper.put(app, "qingwa-setting", "sp_if_evaluated", true);
        assertTrue(SpHelper.getBoolean(app, "qingwa-setting", "sp_if_evaluated", false));
        SpHelper.put(app, "qbank-setting", "QBANK_TOPIC_ID", 7L);
        assertEquals(7L, SpHelper.getLong(app, "qbank-setting", "QBANK_TOPIC_ID", 0));
        // the former SharedPreferencesHelper callers' default file (PushSettings) is SpHelper's named DEFAULT_FILE
        SpHelper.putString(app, "SETTING_MSG_PUSH_TIME", "8:30");
        assertEquals("8:30", SpHelper.getString(app, SpHelper.DEFAULT_FILE, "SETTING_MSG_PUSH_TIME", ""));
    }
}
