/*
 * Per-subject figures for the user, read-only. Each of the three exam dates comes separately, so
 * each is tested against both 0 and -100 before it is shown.
 */
package com.evdanix.qbankbase.bean;

/** 用户科目数据: titles done, correct rate and the exam dates (ms; 0 or -100 = unset). */
public class UserSubjectStatistics {
    private int userTotalNum;
    private int userCorrectRate;
    private long accurateExamDate;
    private long userExamDate;
    private long comExamDate;

    public int getUserTotalNum() {
        return userTotalNum;
    }

    public int getUserCorrectRate() {
        return userCorrectRate;
    }

    public long getAccurateExamDate() {
        return accurateExamDate;
    }

    public long getUserExamDate() {
        return userExamDate;
    }

    public long getComExamDate() {
        return comExamDate;
    }
}
