package com.evdanix.qbankbase.utils;

import android.text.TextUtils;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The paper on the answer screen. The titles are the paper's own objects, so answers set on them
 * are what getUserTitles returns and what is submitted.
 */
public class PaperStore {
    private static final PaperStore instance = new PaperStore();
    private Paper<TitleGroup> paper;

    public static PaperStore getInstance() {
        return instance;
    }

    public synchronized void savePaper(Paper<TitleGroup> paper) {
        this.paper = paper;
    }

    public synchronized Paper<TitleGroup> getPaper() {
        return paper;
    }

    public synchronized void clear() {
        paper = null;
    }

    /** All titles of the paper in order, or null with no paper. */
    public synchronized List<Title> getTitles() {
        if (paper == null) {
            return null;
        }
        List<Title> titles = new ArrayList<>();
        if (paper.getTitleGroups() != null) {
            for (TitleGroup group : paper.getTitleGroups()) {
                if (group.getTitles() != null) {
                    titles.addAll(group.getTitles());
                }
            }
        }
        return titles;
    }

    /** The titles the user has answered, or null with no paper. */
    public synchronized List<Title> getUserTitles() {
        List<Title> titles = getTitles();
        if (titles == null) {
            return null;
        }
        List<Title> answered = new ArrayList<>();
        for (Title title : titles) {
            if (!TextUtils.isEmpty(title.getUserAnswers()) || !TextUtils.isEmpty(title.getUserFenluAnswers())) {
                answered.add(title);
            }
        }
        return answered;
    }
}
