/*
 * One section of a grouped paper, holding its id, name, rules, type and ordered titles;
 * Paper<TitleGroup> holds a list of these, and every field can be set locally.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/** A section of a paper (题型分组) with its titles. */
public class TitleGroup {
    private int titleGroupId;
    private String titleGroupName;
    private String titleGroupRules;
    private int titleGroupType;
    /**
     * Null when the response omits titles; the getter and setter hand over the list itself without
     * copying, so changes to Title objects in it show in the paper.
     */
    private List<Title> titles;

    public int getTitleGroupId() {
        return titleGroupId;
    }

    public void setTitleGroupId(int titleGroupId) {
        this.titleGroupId = titleGroupId;
    }

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public void setTitleGroupName(String titleGroupName) {
        this.titleGroupName = titleGroupName;
    }

    public String getTitleGroupRules() {
        return titleGroupRules;
    }

    public void setTitleGroupRules(String titleGroupRules) {
        this.titleGroupRules = titleGroupRules;
    }

    public int getTitleGroupType() {
        return titleGroupType;
    }

    public void setTitleGroupType(int titleGroupType) {
        this.titleGroupType = titleGroupType;
    }

    public List<Title> getTitles() {
        return titles;
    }

    public void setTitles(List<Title> titles) {
        this.titles = titles;
    }
}
