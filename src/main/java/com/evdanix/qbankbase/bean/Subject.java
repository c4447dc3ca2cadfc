/*
 * A subject from getHomeSubjectList; its code and name have the types QbankConfig stores.
 */
package com.evdanix.qbankbase.bean;

/** 科目 of a sku. */
public class Subject {
    private int subjectCode;
    private String subjectName;

    public int getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
