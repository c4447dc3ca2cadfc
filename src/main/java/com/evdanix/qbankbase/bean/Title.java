package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * One question. typeCode: 1 single choice, 2 multiple choice. Options are labelled A, B, C … in
 * order; answers are those labels ("B", "ABC"). titleState: 0 not done, 1 right, 2 wrong. The
 * right answer and analysis come once the paper is finished (state 100). isCollect: 1 collected.
 */
public class Title {
    private long titleId;
    private int typeCode;
    private String title;
    private List<String> options;
    private double score;
    private String answer;
    private String analysis;
    private String userAnswers;
    private String userFenluAnswers;
    private int titleState;
    private double userScore;
    private int isCollect;

    public long getTitleId() {
        return titleId;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    public double getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String userAnswers) {
        this.userAnswers = userAnswers;
    }

    public String getUserFenluAnswers() {
        return userFenluAnswers;
    }

    public int getTitleState() {
        return titleState;
    }

    public void setTitleState(int titleState) {
        this.titleState = titleState;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
