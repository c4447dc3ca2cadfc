/*
 * Runs one answering session on the paper held in PaperStore. onCreate clears the store, binds the
 * views and has AnswerPresenter read the intent and load the paper, and initData then fills the
 * screen from the stored paper. initData takes finished from paper state 100, keeps index in range
 * and starts a one-second ticker that adds to the paper's used time while it is unfinished.
 * showTitle rebuilds the options of titles[index]; choose writes picks into that Title and marks
 * the session changed, so back press offers to save. Hand-in, save and retry go through
 * presenter.submitAnswers from the dialogs that showMessageDialog builds by case number.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankbase.a.QbankConfig;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.observer.BaseObserver2;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.res.QbankLayoutRes;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract;
import com.evdanix.qbankbase.ui.answer.model.AnswerModel;
import com.evdanix.qbankbase.ui.answer.presenter.AnswerPresenter;
import com.evdanix.qbankbase.utils.PaperStore;
import com.evdanix.qingwa.gongkao.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题页: shows the paper loaded by AnswerPresenter one title at a time. In answer mode the user
 * picks options and hands in; a finished or browsed paper (state 100) shows the right answers and
 * the analysis instead.
 */
public class QbankAnswerActivity extends RxAppCompatActivity implements AnswerContract.AnswerView {
    /**
     * Submit types for presenter.submitAnswers: SUBMIT_HAND_IN for a final hand-in and the default
     * retry type of showMessageDialog(int), SUBMIT_SAVE_LEAVE when progress is saved on leaving.
     */
    private static final int SUBMIT_HAND_IN = 100;
    private static final int SUBMIT_SAVE_LEAVE = 2;

    private AnswerPresenter presenter;
    private final AnswerModel answerModel = new AnswerModel();
    /**
     * Bound to the main looper, so each tick runs on the UI thread and may set tvTime.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Title> titles = new ArrayList<>();
    /**
     * Position in titles of the title shown; prev and next keep it in range, and initData sets it
     * back to 0 when a reload leaves it past the end.
     */
    private int index;
    /**
     * True for a paper in state 100: picks are ignored, the right and wrong colours and the
     * analysis show, and no ticker runs.
     */
    private boolean finished;
    /**
     * Set by choose and cleared by initData; only an unfinished paper with this set turns back
     * press into the save-or-leave dialog.
     */
    private boolean changed;

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvProgress;
    private TextView tvContent;
    private LinearLayout llOptions;
    private TextView tvAnalysis;
    private TextView tvCollect;
    private TextView tvSubmit;

    /**
     * Adds one second per tick to the stored Paper itself, so the count travels with the paper; it
     * stops by not posting again once the paper is gone or finished. Example: usedTime 59 becomes
     * 60 and shows 01:00.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            Paper<TitleGroup> paper = PaperStore.getInstance().getPaper();
            if (paper == null || finished) {
                return;
            }
            paper.setUsedTime(paper.getUsedTime() + 1);
            showTime(paper.getUsedTime());
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QbankLayoutRes.qbank_activity_answer);
        tvTitle = findViewById(QbankIdRes.qbank_tv_title);
        tvTime = findViewById(QbankIdRes.qbank_tv_top_right);
        tvProgress = findViewById(QbankIdRes.qbank_answer_tv_progress);
        tvContent = findViewById(QbankIdRes.qbank_answer_tv_content);
        llOptions = findViewById(QbankIdRes.qbank_answer_ll_options);
        tvAnalysis = findViewById(QbankIdRes.qbank_answer_tv_analysis);
        tvCollect = findViewById(QbankIdRes.qbank_answer_tv_collect);
        tvSubmit = findViewById(QbankIdRes.qbank_answer_tv_submit);
        findViewById(QbankIdRes.qbank_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(QbankIdRes.qbank_answer_tv_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first title this does nothing.
                if (index > 0) {
                    index--;
                    showTitle();
                }
            }
        });
        findViewById(QbankIdRes.qbank_answer_tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last title next acts as the submit button, except for a finished paper or
                // one without titles.
                if (index < titles.size() - 1) {
                    index++;
                    showTitle();
                } else if (!finished && !titles.isEmpty()) {
                    presenter.checkSubmitState();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkSubmitState();
            }
        });
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectTitle();
            }
        });
        tvContent.setText(getString(R.string.qbank_loading));
        // Empties the store first, so the check in initData does not pick up a paper left by an
        // earlier screen.
        PaperStore.getInstance().clear();
        presenter = new AnswerPresenter(this);
        // Hands the launch extras to the presenter, then starts the load.
        presenter.loadIntent(getIntent());
        presenter.loadPaper();
    }

    /** Called by the presenter whenever the stored paper is (re)loaded. */
    public void initData() {
        Paper<TitleGroup> paper = PaperStore.getInstance().getPaper();
        if (paper == null) {
            return;
        }
        presenter.answerState = paper.getPaperState();
        finished = paper.getPaperState() == 100;
        changed = false;
        titles = PaperStore.getInstance().getTitles();
        tvTitle.setText(paper.getPaperName());
        tvSubmit.setVisibility(finished ? View.GONE : View.VISIBLE);
        // Keeps the position across a reload while it is still valid; index 7 with 5 titles goes
        // back to 0.
        if (index >= titles.size()) {
            index = 0;
        }
        // Removes any pending tick before posting a new one, so repeated initData calls never run
        // two tickers that would double the count.
        handler.removeCallbacks(ticker);
        showTime(paper.getUsedTime());
        if (!finished) {
            handler.postDelayed(ticker, 1000);
        }
        showTitle();
    }

    private void showTime(int seconds) {
        // Two-digit minutes and seconds, minutes not capped: 125 seconds shows 02:05 and 3700
        // shows 61:40.
        tvTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    private void showTitle() {
        // The option views are rebuilt on each call, so picks live only in the Title, not in the
        // views.
        llOptions.removeAllViews();
        if (titles.isEmpty()) {
            tvProgress.setText("");
            tvContent.setText(getString(R.string.qbank_empty));
            tvAnalysis.setVisibility(View.GONE);
            return;
        }
        final Title title = titles.get(index);
        // One-based progress: the third of ten titles shows 3/10.
        tvProgress.setText((index + 1) + "/" + titles.size());
        tvContent.setText(Html.fromHtml(nonNull(title.getTitle())));
        List<String> chosen = split(title.getUserAnswers());
        List<String> right = split(title.getAnswer());
        List<String> options = title.getOptions() == null ? new ArrayList<String>() : title.getOptions();
        for (int i = 0; i < options.size(); i++) {
            // Option i gets the label 'A' + i, so the fourth option is D.
            final String label = String.valueOf((char) ('A' + i));
            TextView option = new TextView(this);
            option.setPadding(20, 24, 20, 24);
            option.setTextSize(15);
            // Options may come with their label ("A.知难而退") or without it.
            String text = nonNull(options.get(i));
            // "A.知难而退" at position 0 shows unchanged, while "知难而退" there shows as "A. 知难而退"; the
            // check is case-sensitive.
            option.setText(text.startsWith(label) ? Html.fromHtml(text) : Html.fromHtml(label + ". " + text));
            // Once finished, a right option takes the right colour even when picked, a picked
            // wrong one the wrong colour and the rest the plain colour; while answering, every
            // option uses the plain colour.
            if (finished && right.contains(label)) {
                option.setTextColor(ContextCompat.getColor(this, R.color.qbank_color_right));
            } else if (finished && chosen.contains(label)) {
                option.setTextColor(ContextCompat.getColor(this, R.color.qbank_color_wrong));
            } else {
                option.setTextColor(ContextCompat.getColor(this, R.color.qbank_color_text));
            }
            // The picked background shows in both modes, so a finished paper still marks the
            // user's picks.
            if (chosen.contains(label)) {
                option.setBackgroundColor(ContextCompat.getColor(this, R.color.qbank_color_option_chosen));
            }
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(title, label);
                }
            });
            llOptions.addView(option);
        }
        if (finished) {
            tvAnalysis.setVisibility(View.VISIBLE);
            // Built as HTML, so &nbsp; spaces the two answers and <br/> puts the analysis on a new
            // line.
            tvAnalysis.setText(Html.fromHtml("正确答案：" + nonNull(title.getAnswer())
                    + "&nbsp;&nbsp;你的答案：" + (TextUtils.isEmpty(title.getUserAnswers()) ? "未作答" : title.getUserAnswers())
                    + "<br/>解析：" + nonNull(title.getAnalysis())));
        } else {
            tvAnalysis.setVisibility(View.GONE);
        }
        tvCollect.setText(title.getIsCollect() == 1 ? "已收藏" : "收藏");
    }

    private void choose(Title title, String label) {
        if (finished) {
            return;
        }
        List<String> chosen = split(title.getUserAnswers());
        // Type code 2 toggles the label in a sorted multi-pick; any other type replaces the pick.
        // With "AC" on type 2, tapping C gives "A" and tapping B gives [A, C, B], sorted to "ABC";
        // on another type tapping B gives "B".
        if (title.getTypeCode() == 2) {
            if (!chosen.remove(label)) {
                chosen.add(label);
            }
            Collections.sort(chosen);
        } else {
            chosen.clear();
            chosen.add(label);
        }
        // Picks are stored as letters without separators, and titleState is 1 while any label is
        // picked, 0 once a multi-pick is emptied again.
        title.setUserAnswers(TextUtils.join("", chosen));
        title.setTitleState(chosen.isEmpty() ? 0 : 1);
        changed = true;
        showTitle();
    }

    /** Collects the title shown, or takes it out of the collection if it is in. */
    private void collectTitle() {
        if (titles.isEmpty()) {
            return;
        }
        final Title title = titles.get(index);
        // A user id of 0 counts as not logged in, and no request is sent.
        if (QbankConfig.getUserId() == 0) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", QbankConfig.getUserId());
        map.put("a", title.getTitleId());
        // The activity is both the lifecycle the request ends with and the view on which
        // BaseObserver2 toasts a failure.
        answerModel.collectTitle(this, map, new BaseObserver2<Integer>(this) {
            @Override
            public void onSuccess(Integer collected) {
                // The state comes from the server's answer, not from a local flip; null or any
                // value but 1 counts as not collected.
                title.setIsCollect(collected != null && collected == 1 ? 1 : 0);
                Toast.makeText(QbankAnswerActivity.this, title.getIsCollect() == 1 ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
                showTitle();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only an unfinished paper picked since the last load asks about saving; otherwise back
        // leaves at once.
        if (!finished && changed) {
            showMessageDialog(10);
        } else {
            super.onBackPressed();
        }
    }

    public void showMessageDialog(int type) {
        // From this overload, a retry in case 7 resubmits as a hand-in.
        showMessageDialog(type, SUBMIT_HAND_IN);
    }

    /**
     * The dialogs by case: 1 all answered, 2/3/5 titles left, 4 nothing answered, 6 already handed
     * in, 7 submit failed (retry with submitType), 8 homework handed in, 9 saved, 10 leave without
     * handing in, 11 no access.
     */
    public void showMessageDialog(int type, final int submitType) {
        // Not cancellable, so the user must press a button; a button with a null listener only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        DialogInterface.OnClickListener handIn = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.submitAnswers(SUBMIT_HAND_IN);
            }
        };
        DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                thisFinish();
            }
        };
        List<Title> userTitles = PaperStore.getInstance().getUserTitles();
        Paper<TitleGroup> paper = PaperStore.getInstance().getPaper();
        // Titles left are the paper's total less the store's user titles, e.g. 20 - 17 = 3 for
        // case 5; 0 when either is missing.
        int left = paper == null || userTitles == null ? 0 : paper.getTitleSum() - userTitles.size();
        switch (type) {
            case 1:
                builder.setMessage("确定交卷吗？").setPositiveButton("交卷", handIn).setNegativeButton("取消", null);
                break;
            case 2:
            case 3:
                builder.setMessage("还有题目没有做完，确定交卷吗？").setPositiveButton("交卷", handIn).setNegativeButton("继续答题", null);
                break;
            case 4:
                builder.setMessage("您还没有答题").setPositiveButton("知道了", null);
                break;
            case 5:
                builder.setMessage("还有" + left + "道题未做，确定交卷吗？").setPositiveButton("交卷", handIn).setNegativeButton("继续答题", null);
                break;
            // Cases 6 and 11 close the screen when the button is pressed.
            case 6:
                builder.setMessage("试卷已提交，请勿重复提交").setPositiveButton("知道了", close);
                break;
            case 7:
                builder.setMessage("提交失败，是否重试？").setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resubmits with the type that failed, so a failed save is retried as a
                        // save.
                        presenter.submitAnswers(submitType);
                    }
                }).setNegativeButton("取消", null);
                break;
            case 8:
                builder.setMessage("作业已提交，请等待批改").setPositiveButton("知道了", null);
                break;
            case 9:
                builder.setMessage("答题进度已保存").setPositiveButton("知道了", null);
                break;
            case 10:
                // Save and leave submits SUBMIT_SAVE_LEAVE, while leaving directly closes the
                // screen without sending anything.
                builder.setMessage("还没有交卷，是否保存答题进度？").setPositiveButton("保存并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.submitAnswers(SUBMIT_SAVE_LEAVE);
                    }
                }).setNegativeButton("直接退出", close);
                break;
            case 11:
                builder.setMessage(getString(R.string.qbank_no_permission)).setPositiveButton("知道了", close);
                break;
            // An unknown type shows no dialog.
            default:
                return;
        }
        builder.show();
    }

    public void thisFinish() {
        // Stops the ticker before finishing, so no tick can still run before onDestroy.
        handler.removeCallbacks(ticker);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also drops the ticker when the screen ends another way; a pending anonymous Runnable
        // holds this activity and would keep it alive on the main looper.
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }

    /** The option labels of an answer: "AC" or "A,C" give [A, C]. */
    private static List<String> split(String answers) {
        // Drops non-letters and uppercases letters: "a, c" gives [A, C], while null or an empty
        // string gives an empty list.
        List<String> list = new ArrayList<>();
        if (answers != null) {
            for (char c : answers.toCharArray()) {
                if (Character.isLetter(c)) {
                    list.add(String.valueOf(Character.toUpperCase(c)));
                }
            }
        }
        return list;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
