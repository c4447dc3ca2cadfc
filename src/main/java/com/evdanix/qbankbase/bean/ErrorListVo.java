package com.evdanix.qbankbase.bean;

import java.util.List;

/** 错题列表: a = title id, b = title content (HTML), c = paper type, d = times answered wrong. */
public class ErrorListVo {
    private List<ErrorListItem> as;

    public List<ErrorListItem> getAs() {
        return as;
    }

    public static class ErrorListItem {
        private long a;
        private String b;
        private Integer c;
        private Integer d;

        public long getA() {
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
    }
}
