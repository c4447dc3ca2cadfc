package com.evdanix.qbankbase.bean;

import java.util.List;

/** 试卷列表 (real papers, chapter tests, special practice, test records), one page of "as". */
public class PaperList {
    private int count;
    private List<PaperListItem> as;

    public int getCount() {
        return count;
    }

    public List<PaperListItem> getAs() {
        return as;
    }

    /**
     * paperNumber starts a paper, paperDoId resumes or reports one; pagerState "0" new, "2"/"4" in
     * progress, "100" done. paramC: title count (score for real/mock papers), n: correct rate or
     * grade, m: times practised, q: paper type.
     */
    public static class PaperListItem {
        private String paperName;
        private String paperNumber;
        private String paperDoId;
        private String chaperName;
        private String pagerState;
        private String paramC;
        private String n;
        private String m;
        private int q;
        private Integer specalPart;
        private Integer rigthPart;
        private Integer chapterTestRightNum;

        public String getPaperName() {
            return paperName;
        }

        public String getPaperNumber() {
            return paperNumber;
        }

        public String getPaperDoId() {
            return paperDoId;
        }

        public String getChaperName() {
            return chaperName;
        }

        public String getPagerState() {
            return pagerState;
        }

        public String getParamC() {
            return paramC;
        }

        public String getN() {
            return n;
        }

        public String getM() {
            return m;
        }

        public int getQ() {
            return q;
        }

        public Integer getSpecalPart() {
            return specalPart;
        }

        public Integer getRigthPart() {
            return rigthPart;
        }

        public Integer getChapterTestRightNum() {
            return chapterTestRightNum;
        }
    }
}
