/*
 * Callbacks the report screen implements: one for a failed load and one that delivers a paper's
 * statistic together with its report.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;

public interface ReportContract {

    interface ReportView {
        void receiveFail();

        void receiveTitleStatisticReport(TitlesStatistic<TitleGroup> statistic, TitlesReport report);
    }
}
