package com.evdanix.qbankbase.bean;

import java.util.List;

/** 年份列表: a = year, b = its label, c = number of papers of that year. */
public class ListYearVo {
    private List<YearItem> as;

    public List<YearItem> getAs() {
        return as;
    }

    public static class YearItem {
        private int a;
        private String b;
        private int c;

        public int getA() {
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
