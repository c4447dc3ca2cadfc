package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * 错题本, the user's wrong titles by paper type: a and c = the paper type, b = the first title
 * (HTML), d = number of wrong titles, e = their title ids.
 */
public class ErrorListVo {
    private List<ErrorListItem> as;

    public List<ErrorListItem> getAs() {
        return as;
    }

    public static class ErrorListItem {
        private int a;
        private String b;
        private Integer c;
        private Integer d;
        private List<Long> e;

        public int getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public Integer getC() {
            return c;
        }

        public Integer getD() {
            return d;
        }

        public List<Long> getE() {
            return e;
        }
    }
}
