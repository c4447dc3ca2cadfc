package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * One question. titleType: 1 single choice, 2 multiple choice, 3 true/false. Options are labelled
 * A, B, C … in order; answers are those labels joined by ",". titleState: 0 not done, 1 right,
 * 2 wrong. The right answer and analysis are filled once the paper is finished (state 100).
 */
public class Title {
    private long titleId;
    private int titleType;
    private String titleContent;
    private List<String> options;
    private double score;
    private String rightAnswer;
    private String analysis;
    private String userAnswers;
    private String userFenluAnswers;
    private int titleState;
    private double userScore;
    private boolean collect;

    public long getTitleId() {
        return titleId;
    }

    public int getTitleType() {
        return titleType;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public List<String> getOptions() {
        return options;
    }

    public double getScore() {
        return score;
    }

    public String getRightAnswer() {
        return rightAnswer;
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

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
