package com.evdanix.qbankbase.bean;

/**
 * A special-practice row: o = titles done, n = correct rate 0–100, pagerState "0" new, "2"/"4" in
 * progress, "100" done (paperDoId is then the user paper to report on).
 */
public class PaperListItemSpecialLv2 {
    private String paperName;
    private String o;
    private int specalTestNum;
    private String pagerState;
    private String n;
    private String paperDoId;
    private String chaperName;

    public String getPaperName() {
        return paperName;
    }

    public String getO() {
        return o;
    }

    public int getSpecalTestNum() {
        return specalTestNum;
    }

    public String getPagerState() {
        return pagerState;
    }

    public String getN() {
        return n;
    }

    public String getPaperDoId() {
        return paperDoId;
    }

    public String getChaperName() {
        return chaperName;
    }
}
