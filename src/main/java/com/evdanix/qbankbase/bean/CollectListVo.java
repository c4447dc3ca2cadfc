package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * 收藏, the user's collected titles by paper type: a and c = the paper type, b = the first title
 * (HTML), d = number of titles, e = their title ids.
 */
public class CollectListVo {
    private List<CollectListItem> as;

    public List<CollectListItem> getAs() {
        return as;
    }

    public static class CollectListItem {
        private int a;
        private String b;
        private int c;
        private int d;
        private List<Long> e;

        public int getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public int getC() {
            return c;
        }

        public int getD() {
            return d;
        }

        public List<Long> getE() {
            return e;
        }
    }
}
