/*
 * Loads the answer report in two chained network calls. requestReport fetches the exam record and
 * keeps it in the public report field, then on success calls requestStatistic, which fetches
 * per-title statistics and hands both to the view together. Flat statistics are rewrapped into a
 * single title group, so the view always receives the grouped shape. A null result or a failure on
 * either call ends in view.receiveFail().
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Context;

import com.evdanix.qbankbase.a.QbankConfig;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.observer.BaseObserver2;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.evdanix.qbankbase.ui.answer.contract.ReportContract;
import com.evdanix.qbankbase.ui.answer.model.ReportModel;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportPresenter {

    private ReportContract.ReportView view;
    private ReportModel reportModel;
    /**
     * Set only after a non-null record arrives; requestStatistic needs it, so calling that alone
     * while this is still null ends in receiveFail.
     */
    public TitlesReport report;
    private Context context;

    public ReportPresenter(ReportContract.ReportView ReportView, Context context) {
        reportModel = new ReportModel();
        view = ReportView;
        this.context = context;
    }

    /**
     * mUserPaperType goes into the record request, and the exam id is added only for sources 9 and
     * 12.
     */
    public void requestReport(LifecycleProvider provider, String userPaperNumber, int mUserPaperType, int examId, int paperSource) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("a", QbankConfig.getSubjectInfo().getSkuCode());
        authMap.put("b", userPaperNumber);
        authMap.put("c", mUserPaperType);
        if (paperSource == 9 || paperSource == 12) {
            authMap.put("d", examId);
        }
        Log.e("QBankLog", "app/exam/record: " + new Gson().toJson(authMap));
        reportModel.getExamRecord(provider, ApiUrls.getBaseUrl(),
                authMap,
                new BaseObserver2<TitlesReport>(view) {
                    @Override
                    public void onSuccess(TitlesReport titlesReport) {
                        if (titlesReport != null) {
                            Log.e("QBankLog", "app/exam/record-result: " + new Gson().toJson(titlesReport));
                            report = titlesReport;
                            // The statistic call starts only after the record is stored, and it
                            // receives paperSource as its third argument.
                            requestStatistic(provider, userPaperNumber, paperSource);
                        } else {
                            view.receiveFail();
                        }
                    }

                    @Override
                    public void onFailure(int code, String err, String resultCode) {
                        super.onFailure(code, err, resultCode);
                        view.receiveFail();
                    }
                });
    }

    /**
     * The third parameter is compared with source codes: sources 4, 5, 9, 11, 12 and 13 use the
     * grouped endpoint, and all others use the flat one. This matches the submitPaper split in
     * AnswerPresenter.
     */
    public void requestStatistic(LifecycleProvider provider, String userPaperNumber, final int mUserPaperType) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("a", userPaperNumber);
        authMap.put("b", QbankConfig.getSubjectInfo().getSkuCode());
        if (mUserPaperType == 4 ||
                mUserPaperType == 13 ||
                mUserPaperType == 11 ||
                mUserPaperType == 5 ||
                mUserPaperType == 12 ||
                mUserPaperType == 9) {
            Log.e("QBankLog", "app/exam/statistic-group: " + new Gson().toJson(authMap));
            reportModel.getExamGroupStatistic(provider, ApiUrls.getBaseUrl(),
                    authMap,
                    new BaseObserver2<TitlesStatistic<TitleGroup>>(view) {
                        @Override
                        public void onSuccess(TitlesStatistic<TitleGroup> statistic) {

                            // Logging is guarded on its own, so a null result still reaches the
                            // combined check below.
                            if (statistic != null) {
                                Log.e("QBankLog", "app/exam/statistic-group-result: " + new Gson().toJson(statistic));
                            }
                            if (statistic != null && report != null) {
                                view.receiveTitleStatisticReport(statistic, report);
                            } else {
                                view.receiveFail();
                            }
                        }

                        @Override
                        public void onFailure(int code, String err, String resultCode) {
                            super.onFailure(code, err, resultCode);
                            view.receiveFail();
                        }
                    });
        } else {
            Log.e("QBankLog", "app/exam/statistic: " + new Gson().toJson(authMap));
            reportModel.getExamStatistic(provider, ApiUrls.getBaseUrl(),
                    authMap,
                    new BaseObserver2<TitlesStatistic<Title>>(view) {
                        @Override
                        public void onSuccess(TitlesStatistic<Title> statistic) {

                            if (statistic != null) {
                                Log.e("QBankLog", "app/exam/statistic-result: " + new Gson().toJson(statistic));
                            }
                            if (statistic != null && report != null) {
                                // The flat title list becomes one group with id 0, type 0 and null
                                // name and rules, and the counters and paper numbers are copied
                                // across field by field.
                                TitleGroup group = new TitleGroup();
                                group.setTitleGroupId(0);
                                group.setTitleGroupName(null);
                                group.setTitleGroupRules(null);
                                group.setTitleGroupType(0);
                                group.setTitles(statistic.getAs());

                                TitlesStatistic<TitleGroup> statistic1 = new TitlesStatistic<>();
                                ArrayList<TitleGroup> titleGroups = new ArrayList<>();
                                titleGroups.add(group);
                                statistic1.setRightNumber(statistic.getRightNumber());
                                statistic1.setAs(titleGroups);
                                statistic1.setScoreStatus(statistic.getScoreStatus());
                                statistic1.setG(statistic.getG());
                                statistic1.setTitleSum(statistic.getTitleSum());
                                statistic1.setUserPaperNumber(statistic.getUserPaperNumber());
                                statistic1.setWrongNumber(statistic.getWrongNumber());
                                statistic1.setPaperNumber(statistic.getPaperNumber());

                                view.receiveTitleStatisticReport(statistic1, report);
                            } else {
                                view.receiveFail();
                            }
                        }

                        @Override
                        public void onFailure(int code, String err, String resultCode) {
                            super.onFailure(code, err, resultCode);
                            view.receiveFail();
                        }
                    });
        }
    }
}
