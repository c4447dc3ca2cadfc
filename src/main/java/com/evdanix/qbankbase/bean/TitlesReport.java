package com.evdanix.qbankbase.bean;

/**
 * 答题记录 of a finished paper: userScore / paperScore, correct rate 0–100, stars 0–3, usedTime in
 * seconds, submitTime in ms.
 */
public class TitlesReport {
    private String paperName;
    private String userScore;
    private String paperScore;
    private int correctRate;
    private int starNum;
    private int usedTime;
    private long submitTime;

    public String getPaperName() {
        return paperName;
    }

    public String getUserScore() {
        return userScore;
    }

    public String getPaperScore() {
        return paperScore;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public int getStarNum() {
        return starNum;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }
}
