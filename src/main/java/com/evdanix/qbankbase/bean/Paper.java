/*
 * One generic type serves grouped papers (T = TitleGroup, from getExamPaper and the paper submits)
 * and flat title lists (T = Title, from getExamTitles and submitTitles). Progress sits in
 * paperState, usedTime, didTitleNum and titleSum, and most fields have setters, so the object can
 * be changed locally after it is received.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * A paper being answered or browsed. paperState: 0 new, 2 saved part-way, 4 handed in and waiting
 * (the user may go on), 100 finished. usedTime in seconds, time = time limit in minutes (0 = none),
 * createPaperTime in ms. titleGroups holds TitleGroup for papers and Title for title lists.
 */
public class Paper<T> {
    /**
     * userPaperId names the user's attempt and paperId the paper; AnswerSubmit carries the former.
     */
    private String userPaperId;
    private String paperId;
    private int paperType;
    private String paperName;
    private String rules;
    private int paperState;
    private int usedTime;
    /**
     * Together with didTitleNum this gives progress: 20 done of 50 titles is 20 / 50 = 40%.
     */
    private int titleSum;
    /**
     * Minutes, while usedTime is seconds: a 90-minute limit with 1800 s used leaves 90 * 60 - 1800
     * = 3600 s.
     */
    private int time;
    private int didTitleNum;
    /**
     * Milliseconds, unlike the other time fields; there is no setter for it.
     */
    private long createPaperTime;
    private List<T> titleGroups;

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getPaperState() {
        return paperState;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public void setTitleSum(int titleSum) {
        this.titleSum = titleSum;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDidTitleNum() {
        return didTitleNum;
    }

    public void setDidTitleNum(int didTitleNum) {
        this.didTitleNum = didTitleNum;
    }

    public long getCreatePaperTime() {
        return createPaperTime;
    }

    /**
     * The list itself is returned, not a copy, so changes to it change this paper; it is null when
     * the response has no titleGroups.
     */
    public List<T> getTitleGroups() {
        return titleGroups;
    }

    public void setTitleGroups(List<T> titleGroups) {
        this.titleGroups = titleGroups;
    }
}
