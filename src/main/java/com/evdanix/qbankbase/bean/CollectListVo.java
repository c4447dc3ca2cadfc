package com.evdanix.qbankbase.bean;

import java.util.List;

/** 收藏列表: a = title id, b = title content (HTML), c = paper type it was collected from. */
public class CollectListVo {
    private List<CollectListItem> as;

    public List<CollectListItem> getAs() {
        return as;
    }

    public static class CollectListItem {
        private long a;
        private String b;
        private int c;

        public long getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public int getC() {
            return c;
        }
    }
}
