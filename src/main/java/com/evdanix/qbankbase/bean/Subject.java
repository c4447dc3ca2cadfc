package com.evdanix.qbankbase.bean;

/** 科目: a = subject code, b = subject name. */
public class Subject {
    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
