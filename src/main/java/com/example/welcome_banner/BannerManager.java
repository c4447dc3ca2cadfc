package com.example.welcome_banner;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.KeTangBaseModle;
import com.evdanix.qwcore.http.KeTangApi;
import com.evdanix.qwcore.http.KeTangHttpUtils;
import com.evdanix.qwcore.launch.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Welcome banners per sku: loaded from the KeTang banner list (position 2) and kept in
 * preferences, so the launch screen can decide at once whether one can be shown.
 */
public class BannerManager {

    /** KeTang banner position of the welcome banner. */
    static final int POSITION_WELCOME = 2;

    private static final String PREFS = "welcome_banner";
    private static final String KEY_SKU = "sku";
    private static final String KEY_VIP = "vip";
    private static final String KEY_BANNERS = "banners_";

    /** Reloads the banners of the sku last given to loadBanner/refresh. */
    public static void init(Context context) {
        int sku = prefs(context).getInt(KEY_SKU, 0);
        if (sku != 0) {
            loadBanner(context, sku);
        }
    }

    /** Switches to the banners of a newly chosen sku. */
    public static void refresh(Context context, int sku) {
        loadBanner(context, sku);
    }

    public static void loadBanner(Context context, final int sku) {
        final Context app = context.getApplicationContext();
        prefs(app).edit().putInt(KEY_SKU, sku).apply();
        KeTangApi api = KeTangHttpUtils.getHttp();
        if (api == null) {
            return;
        }
        api.getAppbannerFindbannerlist(CommonUtils.getAppId(app), sku, POSITION_WELCOME)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<KeTangBaseModle<ArrayList<ADBannerEntity>>>() {
                    @Override
                    public void accept(KeTangBaseModle<ArrayList<ADBannerEntity>> model) {
                        if (model == null || model.getState() != 0) {
                            return;
                        }
                        List<ADBannerEntity> banners = model.getResInfo();
                        SharedPreferences.Editor editor = prefs(app).edit();
                        if (banners == null || banners.isEmpty()) {
                            editor.remove(KEY_BANNERS + sku);
                        } else {
                            editor.putString(KEY_BANNERS + sku, new Gson().toJson(banners));
                        }
                        editor.apply();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The kept banners stay until a later load succeeds.
                    }
                });
    }

    /** VIP users see no welcome banner. */
    public static void setVip(Context context, boolean vip) {
        prefs(context).edit().putBoolean(KEY_VIP, vip).apply();
    }

    public static boolean canShow(Context context) {
        return !prefs(context).getBoolean(KEY_VIP, false) && getBanner(context) != null;
    }

    /** The first kept banner of the current sku, or null. */
    static ADBannerEntity getBanner(Context context) {
        SharedPreferences prefs = prefs(context);
        String json = prefs.getString(KEY_BANNERS + prefs.getInt(KEY_SKU, 0), null);
        if (json == null) {
            return null;
        }
        try {
            List<ADBannerEntity> banners = new Gson().fromJson(json, new TypeToken<List<ADBannerEntity>>() {
            }.getType());
            return banners == null || banners.isEmpty() ? null : banners.get(0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
