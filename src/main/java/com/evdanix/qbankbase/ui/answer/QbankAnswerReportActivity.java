/*
 * Shows the report of one handed-in paper. onCreate reads the paper's extras, shows a loading text
 * and asks ReportPresenter for the report, which comes back through receiveTitleStatisticReport or
 * receiveFail. The report fills in score, correct rate, stars, counts, time and one row per title
 * group. The analysis button reopens the paper in QbankAnswerActivity in browse mode and passes on
 * the extras of this screen's intent.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.res.QbankLayoutRes;
import com.evdanix.qbankbase.ui.answer.contract.ReportContract;
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter;
import com.evdanix.qbankbase.util.PlacementResultFormatter;
import com.evdanix.qingwa.gongkao.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 答题报告: score, correct rate, stars and per-group statistics of a handed-in paper, with a way
 * to its analysis. Entered with the QBANK_* extras of the paper.
 */
public class QbankAnswerReportActivity extends RxAppCompatActivity implements ReportContract.ReportView {
    /**
     * Kept for openAnalysis, which sends it as QBANK_PRIMARY_KEY.
     */
    private String userPaperNumber;
    private int paperSource;

    private TextView tvScore;
    private TextView tvRate;
    private LinearLayout llStar;
    private TextView tvCount;
    private TextView tvTime;
    private LinearLayout llGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QbankLayoutRes.qbank_activity_report);
        ((TextView) findViewById(QbankIdRes.qbank_tv_title)).setText("答题报告");
        tvScore = findViewById(QbankIdRes.qbank_report_tv_score);
        tvRate = findViewById(QbankIdRes.qbank_report_tv_rate);
        llStar = findViewById(QbankIdRes.qbank_report_ll_star);
        tvCount = findViewById(QbankIdRes.qbank_report_tv_count);
        tvTime = findViewById(QbankIdRes.qbank_report_tv_time);
        llGroups = findViewById(QbankIdRes.qbank_report_ll_groups);
        findViewById(QbankIdRes.qbank_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(QbankIdRes.qbank_report_tv_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnalysis();
            }
        });
        tvRate.setText(getString(R.string.qbank_loading));

        Intent intent = getIntent();
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER");
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0);
        int paperType = intent.getIntExtra("QBANK_PAPERTYPE", 0);
        // Some callers put "" here instead of an int; that reads as 0.
        int examId = intent.getIntExtra("QBANK_MOKAOUNIQUE", 0);
        new ReportPresenter(this, this).requestReport(this, userPaperNumber, paperType, examId, paperSource);
    }

    @Override
    public void receiveFail() {
        // The loading text is replaced, so the rate line does not keep saying it is loading.
        tvRate.setText(getString(R.string.qbank_load_failed));
        Toast.makeText(this, getString(R.string.qbank_load_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void receiveTitleStatisticReport(TitlesStatistic<TitleGroup> statistic, TitlesReport report) {
        // A paper whose total formats as "0" has no points, so the correct rate stands in for the
        // score: a total of 0 with a rate of 80 shows 80%.
        if (!"0".equals(PlacementResultFormatter.formatScore(report.getTotalScore()))) {
            tvScore.setText(PlacementResultFormatter.formatScore(report.getScore()) + "分");
        } else {
            tvScore.setText(report.getCorrectRate() + "%");
        }
        tvRate.setText("正确率 " + report.getCorrectRate() + "%");
        // One star for each started fifth of the correct rate: 100% gives 5, 61% gives 4, 0% none.
        PlacementResultFormatter.showStars((report.getCorrectRate() + 19) / 20, llStar, this);
        tvCount.setText("共" + statistic.getTitleSum() + "题  答对" + statistic.getRightNumber()
                + "题  答错" + statistic.getWrongNumber() + "题");
        // Used time is in seconds: 135 shows 2分15秒.
        tvTime.setText("用时 " + report.getUsedTime() / 60 + "分" + report.getUsedTime() % 60 + "秒");
        llGroups.removeAllViews();
        // Without groups the list stays empty after the removeAllViews above.
        if (statistic.getAs() == null) {
            return;
        }
        for (TitleGroup group : statistic.getAs()) {
            // Counts the titles with titleState 1 in each group, so 3 of 5 shows 答对 3/5 and a
            // group with no titles shows 0/0.
            int right = 0;
            int sum = group.getTitles() == null ? 0 : group.getTitles().size();
            if (group.getTitles() != null) {
                for (Title title : group.getTitles()) {
                    if (title.getTitleState() == 1) {
                        right++;
                    }
                }
            }
            TextView row = new TextView(this);
            row.setPadding(0, 12, 0, 12);
            row.setTextSize(14);
            // A group without a name is labelled 全部题目.
            row.setText((group.getTitleGroupName() == null ? "全部题目" : group.getTitleGroupName())
                    + "    答对 " + right + "/" + sum);
            llGroups.addView(row);
        }
    }

    /** The paper again in browse mode, with the right answers and the analysis. */
    private void openAnalysis() {
        Intent from = getIntent();
        // Opens the paper by its user paper number in browse mode; extras missing from this
        // screen's intent are sent as 0.
        Intent intent = new Intent(this, QbankAnswerActivity.class)
                .putExtra("QBANK_PAPER_SOURCE", paperSource)
                .putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
                .putExtra("QBANK_IS_BROWSE", true)
                .putExtra("QBANK_EXAM_ID", from.getLongExtra("QBANK_EXAM_ID", 0))
                .putExtra("QBANK_CLASS_ID", from.getIntExtra("QBANK_CLASS_ID", 0))
                .putExtra("QBANK_CHAPTER_TYPE", from.getIntExtra("QBANK_CHAPTER_TYPE", 0))
                .putExtra("QBANK_TOPIC_ID", from.getLongExtra("QBANK_TOPIC_ID", 0));
        startActivity(intent);
    }
}
