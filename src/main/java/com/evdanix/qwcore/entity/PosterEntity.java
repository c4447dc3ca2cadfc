/*
 * A plain holder for poster figures: a day count, a total, a percentage-like int, a title, a rank,
 * a good-at string and a VIP flag. All members are unchecked getters and setters.
 */
package com.evdanix.qwcore.entity;

public class PosterEntity {
    private int betweenDays;
    private int totalNum;
    private int precent;
    private String title;
    private int rank;
    /**
     * The accessors are named GoodAt while the field is named gootAt. Any mapping that reads
     * fields instead of accessors sees the key gootAt.
     */
    private String gootAt;
    /**
     * An int flag that this class stores without checking its range.
     */
    private int isVip;

    public int getBetweenDays() {
        return betweenDays;
    }

    public void setBetweenDays(int betweenDays) {
        this.betweenDays = betweenDays;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getPrecent() {
        return precent;
    }

    public void setPrecent(int precent) {
        this.precent = precent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getGoodAt() {
        return gootAt;
    }

    public void setGoodAt(String gootAt) {
        this.gootAt = gootAt;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
