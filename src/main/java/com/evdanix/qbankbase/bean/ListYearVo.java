package com.evdanix.qbankbase.bean;

import java.util.List;

/** 年份列表: a = year, b = number of papers (or exam points) of that year. */
public class ListYearVo {
    private List<YearItem> as;

    public List<YearItem> getAs() {
        return as;
    }

    public static class YearItem {
        private int a;
        private int b;

        public int getA() {
            return a;
        }

        public int getB() {
            return b;
        }
    }
}
