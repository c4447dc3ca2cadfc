package com.evdanix.qbankbase.bean;

/**
 * 考点: a = id, b = name, c = number of children (lev1/lev2) or titles (lev3), d = the user's star
 * level 0–4, e = level 1–3, f = heat (times practised by all users).
 */
public class ExamPointVo {
    private String a;
    private String b;
    private Integer c;
    private Integer d;
    private int e;
    private Long f;

    public String getA() {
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

    public int getE() {
        return e;
    }

    public Long getF() {
        return f;
    }
}
