/*
 * Stores the question bank's current user, sku and subject in one private SharedPreferences file
 * and reads them back on every call, so nothing is cached in memory. setUser writes the id and vip
 * through one editor, so both change together, while each Config setter writes its single key with
 * its own apply. ContextHolder must already hold a context, since every access goes through
 * prefs().
 */
package com.evdanix.qbankbase.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.d.ContextHolder;

/**
 * The user, sku and subject the question bank works for. They are kept in the preferences file
 * "qbank-setting", so they last until the app sets them again.
 */
public class QbankConfig {
    private static final String FILE = "qbank-setting";
    /**
     * getConfig and getSubjectInfo both return this one shared instance; it has no fields, so each
     * getter reads the file afresh.
     */
    private static final Config config = new Config();

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** A null user is a guest. */
    public static void setUser(Users user) {
        SharedPreferences.Editor editor = prefs().edit();
        // A user without an id is handled like a guest: both keys are removed, so getUserId falls
        // back to 0.
        if (user == null || user.getId() == null) {
            editor.remove("qbank_user_id").remove("qbank_user_vip");
        } else {
            editor.putLong("qbank_user_id", user.getId()).putString("qbank_user_vip", user.getVip());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /** 0 for a guest. */
    public static int getUserId() {
        // The id is stored as a long and cast to int on read.
        return (int) prefs().getLong("qbank_user_id", 0);
    }

    public static Config getConfig() {
        return config;
    }

    public static Config getSubjectInfo() {
        return config;
    }

    public static class Config {

        public int getSkuCode() {
            return prefs().getInt("qbank_sku_code", 0);
        }

        public void setSkuCode(int skuCode) {
            prefs().edit().putInt("qbank_sku_code", skuCode).apply();
        }

        public void setSkuName(String skuName) {
            prefs().edit().putString("qbank_sku_name", skuName).apply();
        }

        public int getSubjectCode() {
            return prefs().getInt("qbank_subject_code", 0);
        }

        public void setSubjectCode(int subjectCode) {
            prefs().edit().putInt("qbank_subject_code", subjectCode).apply();
        }

        public String getSubjectName() {
            // Empty string, not null, when no subject name has been stored.
            return prefs().getString("qbank_subject_name", "");
        }

        public void setSubjectName(String subjectName) {
            prefs().edit().putString("qbank_subject_name", subjectName).apply();
        }
    }
}
