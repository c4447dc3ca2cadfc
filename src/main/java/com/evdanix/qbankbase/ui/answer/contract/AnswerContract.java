package com.evdanix.qbankbase.ui.answer.contract;

public interface AnswerContract {

    /** The answer screen (AnswerPresenter drives QbankAnswerActivity through it). */
    interface AnswerView {
    }
}
