/*
 * A serializable holder for two lists of GoodsEntity, one for down items and one for up items. Its
 * getters never return null.
 */
package com.evdanix.qwcore.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListEntity  implements Serializable {

    private List<GoodsEntity> downCommodityList;
    private List<GoodsEntity> upCommodityList;



    public List<GoodsEntity> getDownCommodityList() {
        // When the field is null, each call returns a new empty list that is not stored. Items
        // added to it are lost, so use the setter to attach a list.
        if (null==downCommodityList) {
            return new ArrayList<>();
        }
        return downCommodityList;
    }

    public void setDownCommodityList(List<GoodsEntity> downCommodityList) {
        this.downCommodityList = downCommodityList;
    }

    public List<GoodsEntity> getUpCommodityList() {
        if (null==upCommodityList) {
            return new ArrayList<>();
        }
        return upCommodityList;
    }

    public void setUpCommodityList(List<GoodsEntity> upCommodityList) {
        this.upCommodityList = upCommodityList;
    }
}
