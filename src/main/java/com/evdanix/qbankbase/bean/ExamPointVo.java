package com.evdanix.qbankbase.bean;

/**
 * 考点: a = id, b = name, c = number of child points (0 for a point that is practised), d = the
 * user's star level, f = heat (times practised by all users), titleCount = its titles.
 */
public class ExamPointVo {
    private String a;
    private String b;
    private Integer c;
    private Integer d;
    private Long f;
    private int titleCount;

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

    public Long getF() {
        return f;
    }

    public int getTitleCount() {
        return titleCount;
    }
}
