package com.evdanix.qbankbase.bean;

/** c = the subject's done-title percentage (0–100) as a string. */
public class SubjectTitleCountVo {
    private String c;

    public String getC() {
        return c;
    }
}
