/*
 * Statistics of a finished paper, generic like Paper: T is TitleGroup from getExamGroupStatistic
 * and Title from getExamStatistic. Every field has a setter, so the object can be built or
 * adjusted on the client as well as read from a response.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * 答题统计 of a finished paper: right / wrong / total title counts, the titles (grouped or flat) in
 * "as", scoreStatus 1 when the paper is scored, g = the user's score.
 */
public class TitlesStatistic<T> {
    /**
     * The three counts are separate fields; nothing here keeps rightNumber + wrongNumber within
     * titleSum.
     */
    private int rightNumber;
    private int wrongNumber;
    private int titleSum;
    private int scoreStatus;
    /**
     * A string like the scores in TitlesReport, so it needs parsing before arithmetic.
     */
    private String g;
    private String userPaperNumber;
    private String paperNumber;
    private List<T> as;

    public int getRightNumber() {
        return rightNumber;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public int getWrongNumber() {
        return wrongNumber;
    }

    public void setWrongNumber(int wrongNumber) {
        this.wrongNumber = wrongNumber;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public void setTitleSum(int titleSum) {
        this.titleSum = titleSum;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getUserPaperNumber() {
        return userPaperNumber;
    }

    public void setUserPaperNumber(String userPaperNumber) {
        this.userPaperNumber = userPaperNumber;
    }

    public String getPaperNumber() {
        return paperNumber;
    }

    public void setPaperNumber(String paperNumber) {
        this.paperNumber = paperNumber;
    }

    /**
     * Returns the list itself, or null if the response had none.
     */
    public List<T> getAs() {
        return as;
    }

    public void setAs(List<T> as) {
        this.as = as;
    }
}
