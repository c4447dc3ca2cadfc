package com.example.welcome_banner;

import com.evdanix.qwcore.entity.ADBannerEntity;

/**
 * Posted by WelcomeBannerFragment when the welcome banner is done: closed (skipped or timed out)
 * or tapped. The launch screen routes on it, then opens the tapped banner's target by type.
 */
public class BannerEvent {

    /** Skipped, timed out, or nothing to show. */
    public static final int TYPE_CLOSE = 1;
    /** Tapped banner with an in-app jump (the entity's typeContent). */
    public static final int TYPE_JUMP = 2;

    private final int type;
    private final ADBannerEntity bannerEntity;
    private final String jsonData;
    private final int goodsId;
    private final int skuId;

    public BannerEvent(int type, ADBannerEntity bannerEntity, String jsonData, int goodsId, int skuId) {
        this.type = type;
        this.bannerEntity = bannerEntity;
        this.jsonData = jsonData;
        this.goodsId = goodsId;
        this.skuId = skuId;
    }

    public int getType() {
        return type;
    }

    public ADBannerEntity getBannerEntity() {
        return bannerEntity;
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getSkuId() {
        return skuId;
    }
}
