package com.evdanix.qbankbase.bean;

/**
 * A chapter test: a = paper number to start, b = name, c = state (0 new, 2/4 in progress, 100
 * done), f = user paper id to resume, canDo = unlocked (the tests before it are done).
 */
public class XqVo {
    private String a;
    private String b;
    private int c;
    private String f;
    private boolean canDo;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public String getF() {
        return f;
    }

    public boolean isCanDo() {
        return canDo;
    }
}
