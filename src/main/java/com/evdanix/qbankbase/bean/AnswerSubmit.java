/*
 * Request body of the three submit calls, filled only through setters. One AnswerTitle per
 * answered title carries its id, the user's answers, score and state.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * 交卷/保存: submitType 100 hands the paper in, 2 saves it and leaves, 4 saves it and stays.
 * usedTime in seconds.
 */
public class AnswerSubmit {
    private String userPaperId;
    private int paperType;
    private int skuId;
    private int submitType;
    private int usedTime;
    private boolean addStar;
    private List<AnswerTitle> answerTitles;

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public void setAddStar(boolean addStar) {
        this.addStar = addStar;
    }

    public void setAnswerTitles(List<AnswerTitle> answerTitles) {
        this.answerTitles = answerTitles;
    }

    public static class AnswerTitle {
        /**
         * A long, the same type as Title.getTitleId.
         */
        private long titleId;
        /**
         * userScore and titleState are strings here, while Title keeps them as a double and an
         * int, so they are converted before being set.
         */
        private String userScore;
        private String titleState;
        /**
         * Option labels in the form Title uses, such as "B" or "ABC".
         */
        private String userAnswers;
        private String userFenluAnswers;

        public void setTitleId(long titleId) {
            this.titleId = titleId;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public void setTitleState(String titleState) {
            this.titleState = titleState;
        }

        public void setUserAnswers(String userAnswers) {
            this.userAnswers = userAnswers;
        }

        public void setUserFenluAnswers(String userFenluAnswers) {
            this.userFenluAnswers = userFenluAnswers;
        }
    }
}
