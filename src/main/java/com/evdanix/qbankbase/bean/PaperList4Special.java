/*
 * First level of special practice. The server fills each row's own fields, while mExpanded and
 * mChidList hold client-side state for showing and caching its second level.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/** 专项练习一级列表 */
public class PaperList4Special {
    private List<PaperListSpecialLev1> paperList;

    public List<PaperListSpecialLev1> getPaperList() {
        return paperList;
    }

    public static class PaperListSpecialLev1 {
        private String paperNumber;
        private String paperName;
        private int specalPart;
        private int rigthPart;
        private String paramC;
        /**
         * transient, so they carry no server data: mExpanded starts false and mChidList null until
         * set on the client.
         */
        public transient boolean mExpanded;
        public transient List<PaperListItemSpecialLv2> mChidList;

        public boolean isExpanded() {
            return mExpanded;
        }

        public void setExpanded(boolean expanded) {
            mExpanded = expanded;
        }

        /**
         * Null until mChidList is filled, for example with the rows from getSpecialPaperListLev2.
         */
        public List<PaperListItemSpecialLv2> getChildItemList() {
            return mChidList;
        }

        public String getPaperNumber() {
            return paperNumber;
        }

        public String getPaperName() {
            return paperName;
        }

        public int getSpecalPart() {
            return specalPart;
        }

        public int getRigthPart() {
            return rigthPart;
        }

        public String getParamC() {
            return paramC;
        }
    }
}
