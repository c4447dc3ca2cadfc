/*
 * Caches the selected SKU, subject and city codes and names in static fields, backed by the
 * "qingwa-setting" store through SpHelper. Each getter reads the store only while its field is 0
 * or empty, then keeps the value. Each setter writes both the field and the store. The subject
 * code is stored per SKU, and setSkuCode resets the cached subject code so the next getSubjectCode
 * reloads it for the new SKU.
 */
package com.evdanix.qwcore.helper;

import android.text.TextUtils;

import com.evdanix.utils.sp.SpHelper;

public class QingwaSettings {
    /**
     * Assigning these public fields directly skips persistence.
     */
    public static int skuCode = 0;
    public static String skuName;

    public static int getSkuCode() {
        // 0 doubles as "not loaded", so while the stored value is 0 every call reads the store
        // again.
        if (skuCode == 0) {
            skuCode = SpHelper.getInt(ApplicationHolder.getApplication(), "qingwa-setting", "skuCode", 0);
        }
        return skuCode;
    }

    public static void setSkuCode(int skuCode) {
        QingwaSettings.skuCode = skuCode;
        QingwaSettings.subjectCode = 0;
        SpHelper.putInt(ApplicationHolder.getApplication(), "qingwa-setting", "skuCode", QingwaSettings.skuCode);
    }

    public static String getSkuName() {
        // Null or empty triggers a reload; the stored default is "".
        if (TextUtils.isEmpty(skuName)) {
            skuName = SpHelper.getString(ApplicationHolder.getApplication(), "qingwa-setting", "skuName", "");
        }
        return skuName;
    }

    public static void setSkuName(String skuName) {
        QingwaSettings.skuName = skuName;
        SpHelper.putString(ApplicationHolder.getApplication(), "qingwa-setting", "skuName", QingwaSettings.skuName);
    }

    public static int subjectCode = 0;
    public static String subjectName;

    public static int getSubjectCode() {
        if (subjectCode == 0) {
            // Key is "subjectCode" plus the SKU code, e.g. "subjectCode12" for SKU 12.
            subjectCode = SpHelper.getInt(ApplicationHolder.getApplication(), "qingwa-setting", "subjectCode" + getSkuCode(), 0);
        }
        return subjectCode;
    }

    public static void setSubjectCode(int subjectCode) {
        QingwaSettings.subjectCode = subjectCode;
        SpHelper.putInt(ApplicationHolder.getApplication(), "qingwa-setting", "subjectCode" + getSkuCode(), QingwaSettings.subjectCode);
    }

    public static String getSubjectName() {
        if (TextUtils.isEmpty(subjectName)) {
            // Unlike the code, the subject name key is not per SKU, and setSkuCode does not clear
            // it.
            subjectName = SpHelper.getString(ApplicationHolder.getApplication(), "qingwa-setting", "subject_name", "");
        }
        return subjectName;
    }

    public static void setSubjectName(String subjectName) {
        QingwaSettings.subjectName = subjectName;
        SpHelper.putString(ApplicationHolder.getApplication(), "qingwa-setting", "subject_name", QingwaSettings.subjectName);
    }

    public static int cityCode = 0;
    public static String cityName;

    public static int getCityCode() {
        // Same lazy load as the other codes; city data is not tied to the SKU.
        if (cityCode == 0) {
            cityCode = SpHelper.getInt(ApplicationHolder.getApplication(), "qingwa-setting", "city_code", 0);
        }
        return cityCode;
    }

    public static void setCityCode(int cityCode) {
        QingwaSettings.cityCode = cityCode;
        SpHelper.putInt(ApplicationHolder.getApplication(), "qingwa-setting", "city_code", QingwaSettings.cityCode);
    }

    public static String getCityName() {
        if (TextUtils.isEmpty(cityName)) {
            cityName = SpHelper.getString(ApplicationHolder.getApplication(), "qingwa-setting", "city_name", "");
        }
        return cityName;
    }

    public static void setCityName(String cityName) {
        QingwaSettings.cityName = cityName;
        SpHelper.putString(ApplicationHolder.getApplication(), "qingwa-setting", "city_name", QingwaSettings.cityName);
    }
}
