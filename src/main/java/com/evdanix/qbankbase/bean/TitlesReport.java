/*
 * Read-only result of one handed-in paper, as getExamRecord returns it.
 */
package com.evdanix.qbankbase.bean;

/**
 * 答题记录 of a handed-in paper: score of totalScore, correct rate 0–100, right / wrong / total
 * titles, usedTime in seconds, createTime in ms.
 */
public class TitlesReport {
    private String userPaperId;
    private String paperName;
    private int paperType;
    /**
     * score and totalScore are strings, so they are parsed before any arithmetic, for example
     * "72.5" of "100".
     */
    private String score;
    private String totalScore;
    /**
     * A whole-number percentage, not a fraction: 18 right of 20 appears as 90, not 0.9.
     */
    private int correctRate;
    private int rightNumber;
    private int wrongNumber;
    private int titleSum;
    private int usedTime;
    private long createTime;

    public String getUserPaperId() {
        return userPaperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperType() {
        return paperType;
    }

    public String getScore() {
        return score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public int getWrongNumber() {
        return wrongNumber;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
