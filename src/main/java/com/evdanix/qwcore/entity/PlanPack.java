/*
 * Wraps one page of plans as a mutable ArrayList that is null until set.
 */
package com.evdanix.qwcore.entity;

import java.util.ArrayList;

/**
 * A page of plans (plan/list).
 */
public class PlanPack {

    private ArrayList<PlanEntity> data;

    public ArrayList<PlanEntity> getData() {
        return data;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setData(ArrayList<PlanEntity> data) {
        this.data = data;
    }
}
