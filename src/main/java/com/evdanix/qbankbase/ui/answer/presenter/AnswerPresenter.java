/*
 * Drives one answering session for QbankAnswerActivity. loadIntent reads the launch extras, maps
 * the paper source code to a paper mode and records daily entry analytics. loadPaper then fetches
 * the paper through AnswerModel using one of three request shapes. Every successful load ends as a
 * Paper of TitleGroup saved into the PaperStore singleton, followed by activity.initData().
 * checkSubmitState and submitAnswers read that same store back, and handleSubmitResult uses the
 * returned paper state to reload, show a dialog, open a report or close. loadIntent must run first
 * because every later branch depends on the fields it sets.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Intent;
import android.net.Uri;

import com.evdanix.utils.sp.SpHelper;
import com.evdanix.e.tracking.TrackReporter;
import com.evdanix.qbankbase.a.QbankConfig;
import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.event.EventSubmit;
import com.evdanix.qbankbase.observer.BaseObserver2;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.evdanix.qbankbase.utils.PaperStore;
import com.evdanix.qbankbase.utils.PlacementResultFormatter;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract;
import com.evdanix.qbankbase.ui.answer.model.AnswerModel;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerPresenter {

    /**
     * Performs the network calls; each request here passes the activity and a BaseObserver2 whose
     * callbacks carry this presenter's logic.
     */
    AnswerModel answerModel;

    /**
     * Held as the concrete activity type because the constructor casts the view; passing any other
     * AnswerView implementation throws ClassCastException there.
     */
    QbankAnswerActivity activity;
    /**
     * Entry code read from QBANK_PAPER_SOURCE, default 4; it picks the paper mode, the load
     * request, the submit endpoint, the post-submit navigation and the analytics event.
     */
    public int paperSource;
    /**
     * Holds one of the mode constants below, or stays 0 when loadIntent meets a source outside its
     * switch.
     */
    public int paperMode;
    /**
     * Read only by checkSubmitState, where 0, 2 and 4 select dialogs; this class never assigns it,
     * so it stays 0 unless set from outside.
     */
    public int answerState;
    public String primaryKey;
    public long examId;
    public int classId;
    /**
     * When true, forces chapter mode, clears score mode and sends 4 instead of 2 in the request
     * maps.
     */
    public boolean isBrowse;
    public int chapterSource;
    // values stored in paperMode
    private final int specialType = 1;
    private final int pointType = 2;
    private final int homeworkType = 3;
    private final int topicType = 4;
    private final int chapterType = 5;
    /**
     * Never stored in paperMode; it is only passed as the paper type of requestTitles for source
     * 8.
     */
    private final int wrongType = 6;
    /**
     * Both collect fields are mirrored into the qbank-setting preferences in loadIntent and not
     * read again in this class.
     */
    private String collectPaperId;
    private int collectPaperTypeCode;
    public long topicId;
    /**
     * Gates the extra statistics call in trackSubmit for source 13; this class only reads it.
     */
    public boolean trackXnTongji;
    public boolean scoreMode;//是否是成绩模式

    /**
     * Creates its own AnswerModel, so each presenter has a separate model instance.
     */
    public AnswerPresenter(AnswerContract.AnswerView AnswerView) {
        activity = (QbankAnswerActivity) AnswerView;
        answerModel = new AnswerModel();
    }

    /**
     * Must be called before loadPaper, checkSubmitState or submitAnswers. Missing extras fall back
     * to 4 for the source, 0 for ids and types, false for browse, and null for the string keys.
     */
    public void loadIntent(Intent intent) {
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 4);
        primaryKey = intent.getStringExtra("QBANK_PRIMARY_KEY");
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0);
        classId = intent.getIntExtra("QBANK_CLASS_ID", 0);
        isBrowse = intent.getBooleanExtra("QBANK_IS_BROWSE", false);
        chapterSource = intent.getIntExtra("QBANK_CHAPTER_TYPE", 0);
        collectPaperId = intent.getStringExtra("QBANK_COLLECT_PAPER_ID");
        // Persisted to the qbank-setting preferences on every call, overwriting whatever an
        // earlier launch stored.
        SpHelper.put(activity, "qbank-setting", "QBANK_COLLECT_PAPER_ID", collectPaperId);
        collectPaperTypeCode = intent.getIntExtra("QBANK_COLLECT_PAPER_TYPE_CODE", 4);
        SpHelper.put(activity, "qbank-setting", "QBANK_COLLECT_PAPER_TYPE_CODE", collectPaperTypeCode);
        topicId = intent.getLongExtra("QBANK_TOPIC_ID", 0);
        SpHelper.put(activity, "qbank-setting", "QBANK_TOPIC_ID", topicId);
        // Example: source 9 lands in the homework group, giving paperMode 3 and scoreMode true;
        // source 6 gives topic mode 4; source 14 matches no case and leaves paperMode as it was.
        switch (paperSource) {
            case 1:
            case 2:
            case 8:
                paperMode = specialType;
                break;
            case 3:
            case 5:
            case 12:
                paperMode = pointType;
                break;
            case 4:
            case 9:
            case 10:
            case 11:
            case 13:
                paperMode = homeworkType;
                // Score mode is set only for the homework group, and browse clears it again below.
                scoreMode = true;
                break;
            case 6:
                paperMode = topicType;
                break;
            case 7:
                paperMode = chapterType;
                break;
        }
        // Browse overrides the mapping after the switch, so even a homework source runs in chapter
        // mode without scores.
        if (isBrowse) {
            paperMode = chapterType;
            scoreMode = false;
        }

        //统计 答题入口
        if (QbankConfig.getUserId() != 0) {
            // Only day precision is kept, so the checks below fire at most once per user per
            // calendar day in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String dateFlag = sdf.format(new Date());
            switch (paperSource) {
                case 1:
                    // The preference key includes the user id, so each user on the device has a
                    // separate daily flag; the event is sent and the flag stored only when today
                    // differs from the stored date.
                    if (!dateFlag.equals(SpHelper.get(activity, "qbank-setting", "QBANK_DATE_FLAG1" + QbankConfig.getUserId(), ""))) {
                        MobclickAgent.onEvent(activity, "qbank_everyday_special");
                        SpHelper.put(activity, "qbank-setting", "QBANK_DATE_FLAG1" + QbankConfig.getUserId(), dateFlag);
                    }
                    break;
                // Same daily rule for source 4 under its own key; other sources send no entry
                // event.
                case 4:
                    if (!dateFlag.equals(SpHelper.get(activity, "qbank-setting", "QBANK_DATE_FLAG4" + QbankConfig.getUserId(), ""))) {
                        MobclickAgent.onEvent(activity, "qbank_everyday_topic");
                        SpHelper.put(activity, "qbank-setting", "QBANK_DATE_FLAG4" + QbankConfig.getUserId(), dateFlag);
                    }
                    break;
            }
        }
    }

    /**
     * Routing here differs from the mode mapping in loadIntent. For example, source 3 has point
     * mode but requests titles with homework type 3, source 5 has point mode but uses the exam
     * request, and source 8 asks with wrongType. Sources without a case make no request, so
     * initData is never triggered for them.
     */
    public void loadPaper() {
        switch (paperSource) {
            case 1:
                requestTitles(specialType);
                break;
            case 2:
                requestTitles(pointType);
                break;
            case 3:
                requestTitles(homeworkType);
                break;
            case 4:
            case 5:
            case 9:
            case 11:
            case 12:
            case 13:
                requestExam();
                break;
            case 6:
            case 7:
                requestTitles(chapterType);
                break;
            case 8:
                requestTitles(wrongType);
                break;
            case 10:
                requestAnonymousExam();
                break;
        }
    }

    /**
     * Used for exam-style sources; unlike requestTitles, it sends the exam id and no subject or
     * class, and the response already arrives as groups.
     */
    public void requestExam() {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("a", primaryKey);
        authMap.put("b", isBrowse ? 4 : 2);
        authMap.put("c", QbankConfig.getSubjectInfo().getSkuCode());
        authMap.put("d", examId);
        Log.e("QBankLog", "exam: " + new Gson().toJson(authMap));
        answerModel.getExamPaper(activity, ApiUrls.getBaseUrl(),
                authMap,
                new BaseObserver2<Paper<TitleGroup>>(activity) {
                    @Override
                    public void onSuccess(Paper<TitleGroup> titleGroupPaper) {
                        Log.e("QBankLog", "exam-result1: " + new Gson().toJson(titleGroupPaper));
                        // Topic mode replaces the returned type with the converted code 6, and
                        // chapter mode sets state 100, the same value handleSubmitResult checks
                        // for its tracking and report branches.
                        if (paperMode == topicType) {
                            titleGroupPaper.setPaperType(QbankHelper.toPaperType(6));
                        } else if (paperMode == chapterType) {
                            titleGroupPaper.setPaperState(100);
                        }
                        Log.e("QBankLog", "exam-result2: " + new Gson().toJson(titleGroupPaper));
                        // The paper is stored before initData is called, so the store already
                        // holds it when the activity reloads.
                        PaperStore.getInstance().savePaper(titleGroupPaper);
                        activity.initData();
                    }

                    @Override
                    public void onFailure(int code, String err, String resultCode) {
                        super.onFailure(code, err, resultCode);
                        // On top of the default handling in BaseObserver2, only code 1007 opens
                        // dialog 11.
                        if (code == 1007) {
                            activity.showMessageDialog(11);
                        }
                    }
                });
    }

    /**
     * Source 10 variant: same map as requestExam minus the exam id, and the returned paper is
     * saved with no mode overrides.
     */
    public void requestAnonymousExam() {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("a", primaryKey);
        authMap.put("b", isBrowse ? 4 : 2);
        authMap.put("c", QbankConfig.getSubjectInfo().getSkuCode());
        Log.e("QBankLog", "examAnonymous: " + new Gson().toJson(authMap));
        answerModel.getAnonymousExamPaper(activity, ApiUrls.getBaseUrl(),
                authMap,
                new BaseObserver2<Paper<TitleGroup>>(activity) {
                    @Override
                    public void onSuccess(Paper<TitleGroup> titleGroupPaper) {
                        PaperStore.getInstance().savePaper(titleGroupPaper);
                        Log.e("QBankLog", "examAnonymous-result: " + new Gson().toJson(titleGroupPaper));
                        activity.initData();
                    }

                    @Override
                    public void onFailure(int code, String err, String resultCode) {
                        super.onFailure(code, err, resultCode);
                        if (code == 1007) {
                            activity.showMessageDialog(11);
                        }
                    }
                });
    }

    /**
     * Builds the request for flat title lists; captePaperType is the type chosen by loadPaper,
     * while 'f' carries the browse flag (4 or 2) and 'h' the class id.
     */
    public void requestTitles(int captePaperType) {
        Map<String, Object> authMap = new HashMap<>();
        authMap.put("a", primaryKey);
        authMap.put("b", captePaperType);
        authMap.put("c", QbankConfig.getSubjectInfo().getSkuCode());
        authMap.put("d", QbankConfig.getSubjectInfo().getSubjectCode());
        authMap.put("f", isBrowse ? 4 : 2);
        authMap.put("h", classId);
        Log.e("QBankLog", "examTitles: " + new Gson().toJson(authMap));
        answerModel.getExamTitles(activity, ApiUrls.getBaseUrl(),
                authMap,
                new BaseObserver2<Paper<Title>>(activity) {
                    @Override
                    public void onSuccess(Paper<Title> titlePaper) {
                        Log.e("QBankLog", "examTitles-result1: " + new Gson().toJson(titlePaper));

                        // Rewraps the flat result as a Paper of TitleGroup, copying the listed
                        // header fields one by one, so the store and activity see the same shape
                        // as after an exam load.
                        Paper<TitleGroup> paper = new Paper<>();
                        paper.setUserPaperId(titlePaper.getUserPaperId());
                        paper.setPaperId(titlePaper.getPaperId());
                        paper.setPaperType(titlePaper.getPaperType());
                        paper.setPaperName(titlePaper.getPaperName());
                        paper.setRules(titlePaper.getRules());
                        paper.setPaperState(titlePaper.getPaperState());
                        paper.setUsedTime(titlePaper.getUsedTime());
                        paper.setTitleSum(titlePaper.getTitleSum());
                        paper.setTime(titlePaper.getTime());
                        paper.setDidTitleNum(titlePaper.getDidTitleNum());

                        ArrayList<TitleGroup> groups = new ArrayList<>();
                        // The whole flat list becomes one group with only its titles set, so a
                        // paper of 20 titles turns into a single group holding those 20.
                        TitleGroup group = new TitleGroup();
                        group.setTitles(titlePaper.getTitleGroups());
                        groups.add(group);
                        paper.setTitleGroups(groups);

                        if (paperMode == topicType) {
                            paper.setPaperType(QbankHelper.toPaperType(6));
                        } else if (paperMode == chapterType) {
                            paper.setPaperState(100);
                        }
                        Log.e("QBankLog", "examTitles-result2: " + new Gson().toJson(paper));
                        PaperStore.getInstance().savePaper(paper);
                        activity.initData();
                    }

                    @Override
                    public void onFailure(int code, String err, String resultCode) {
                        super.onFailure(code, err, resultCode);
                        if (code == 1007) {
                            activity.showMessageDialog(11);
                        }
                    }
                });
    }

    /**
     * Chooses the confirm dialog before submitting by comparing answered titles with the paper;
     * branch 4 is the topicType value. Example outside topic mode: for a 10-title paper, 7
     * answered gives dialog 5, none gives 4 and 10 gives 1. Answer states other than 0, 2 and 4
     * show nothing.
     */
    public void checkSubmitState() {
        List<Title> mTitlesTemp = PaperStore.getInstance().getTitles();
        List<Title> mUserTitles = PaperStore.getInstance().getUserTitles();
        Paper<TitleGroup> mPaper = PaperStore.getInstance().getPaper();
        if (paperMode == 4) {
            if (answerState == 0 || answerState == 2) {
                if (mUserTitles != null && mPaper.getTitleSum() <= mUserTitles.size()) {
                    activity.showMessageDialog(1);
                } else {
                    activity.showMessageDialog(2);
                }
            } else if (answerState == 4) {
                // In state 4 of topic mode, the comparison is against the store's full title list
                // rather than the paper's title sum.
                if (mTitlesTemp.size() > mUserTitles.size()) {
                    activity.showMessageDialog(3);
                } else {
                    activity.showMessageDialog(1);
                }
            }
        } else {
            if (answerState == 0 || answerState == 2) {
                if (mUserTitles == null || mUserTitles.size() == 0) {
                    activity.showMessageDialog(4);
                } else if (mPaper.getTitleSum() > mUserTitles.size()) {
                    activity.showMessageDialog(5);
                } else {
                    activity.showMessageDialog(1);
                }
            } else if (answerState == 4) {
                activity.showMessageDialog(1);
            }
        }
    }

    /**
     * Sends every answered title held in PaperStore; submitType goes to the server and is passed
     * again to dialog 7 on failure.
     */
    public void submitAnswers(final int submitType) {
        List<Title> mUserTitles = PaperStore.getInstance().getUserTitles();
        Paper<TitleGroup> mPaper = PaperStore.getInstance().getPaper();
        AnswerSubmit submit = new AnswerSubmit();
        submit.setUserPaperId(mPaper.getUserPaperId());
        submit.setPaperType(mPaper.getPaperType());
        submit.setSkuId(QbankConfig.getSubjectInfo().getSkuCode());
        submit.setSubmitType(submitType);
        submit.setUsedTime(mPaper.getUsedTime());
        // A star is requested only for source 5 launched with chapter type 2.
        boolean addStar = (paperSource == 5) && (chapterSource == 2);
        submit.setAddStar(addStar);

        List<AnswerSubmit.AnswerTitle> answerTitles = new ArrayList<>();
        for (Title title : mUserTitles) {
            AnswerSubmit.AnswerTitle answerTitle = new AnswerSubmit.AnswerTitle();
            answerTitle.setTitleId(title.getTitleId());
            // Homework mode sends the score with an empty state, and every other mode sends the
            // state with an empty score, so one of the two fields carries data per title.
            if (paperMode == homeworkType) {
                answerTitle.setUserScore(String.valueOf(title.getUserScore()));
                answerTitle.setTitleState("");
            } else {
                answerTitle.setUserScore("");
                answerTitle.setTitleState(String.valueOf(title.getTitleState()));
            }
            // Both answer lists are copied in every mode.
            answerTitle.setUserAnswers(title.getUserAnswers());
            answerTitle.setUserFenluAnswers(title.getUserFenluAnswers());
            answerTitles.add(answerTitle);
        }
        submit.setAnswerTitles(answerTitles);
        Log.e("QBankLog", "submit: " + new Gson().toJson(submit));
        // Source 10 goes to the placement endpoint; sources 4, 5, 9, 11, 12 and 13 use submitPaper
        // below, and every other source uses submitTitles. The first argument joins the paper's
        // create time, the user id and the user paper id.
        if (paperSource == 10) {
            answerModel.submitPlacement(activity, mPaper.getCreatePaperTime() + QbankConfig.getUserId() + mPaper.getUserPaperId(),
                    submit,
                    new BaseObserver2<Paper<TitleGroup>>(activity) {
                        @Override
                        public void onSuccess(Paper<TitleGroup> titleGroupPaper) {
                            handleSubmitResult(titleGroupPaper);
                        }

                        @Override
                        public void onFailure(int code, String err, String resultCode) {
                            // These failure handlers skip super.onFailure, so only the dialogs
                            // shown here react: 1005 opens dialog 6, and any other code opens
                            // dialog 7.
                            if (code == 1005) {
                                activity.showMessageDialog(6);
                            } else {
                                activity.showMessageDialog(7, submitType);
                            }
                        }
                    });
        } else if (paperSource != 4 &&
                paperSource != 13 &&
                paperSource != 11 &&
                paperSource != 5 &&
                paperSource != 12 &&
                paperSource != 9) {
            answerModel.submitTitles(activity, mPaper.getCreatePaperTime() + QbankConfig.getUserId() + mPaper.getUserPaperId(),
                    submit,
                    new BaseObserver2<Paper<Title>>(activity) {
                        @Override
                        public void onSuccess(Paper<Title> titlePaper) {

                            // Same flat-to-grouped rewrap as in requestTitles, so
                            // handleSubmitResult always receives one shape.
                            Paper<TitleGroup> paper = new Paper<>();
                            paper.setUserPaperId(titlePaper.getUserPaperId());
                            paper.setPaperId(titlePaper.getPaperId());
                            paper.setPaperType(titlePaper.getPaperType());
                            paper.setPaperName(titlePaper.getPaperName());
                            paper.setRules(titlePaper.getRules());
                            paper.setPaperState(titlePaper.getPaperState());
                            paper.setUsedTime(titlePaper.getUsedTime());
                            paper.setTitleSum(titlePaper.getTitleSum());
                            paper.setTime(titlePaper.getTime());
                            paper.setDidTitleNum(titlePaper.getDidTitleNum());

                            ArrayList<TitleGroup> groups = new ArrayList<>();
                            TitleGroup group = new TitleGroup();
                            group.setTitles(titlePaper.getTitleGroups());
                            groups.add(group);
                            paper.setTitleGroups(groups);
                            handleSubmitResult(paper);
                        }

                        @Override
                        public void onFailure(int code, String err, String resultCode) {
                            if (code == 1005) {
                                activity.showMessageDialog(6);
                            } else {
                                activity.showMessageDialog(7, submitType);
                            }
                        }
                    });
        } else {
            answerModel.submitPaper(activity, mPaper.getCreatePaperTime() + QbankConfig.getUserId() + mPaper.getUserPaperId(),
                    submit,
                    new BaseObserver2<Paper<TitleGroup>>(activity) {
                        @Override
                        public void onSuccess(Paper<TitleGroup> titleGroupPaper) {
                            handleSubmitResult(titleGroupPaper);
                        }

                        @Override
                        public void onFailure(int code, String err, String resultCode) {
                            if (code == 1005) {
                                activity.showMessageDialog(6);
                            } else {
                                activity.showMessageDialog(7, submitType);
                            }
                        }
                    });
        }
    }

    /**
     * Tracking runs first for state 100, then the first matching branch decides. State 2 closes
     * the screen. State 4 saves, reloads and shows dialog 8 in homework mode (3) or 9 otherwise.
     * State 100 is routed by mode and source. Any other state only gets logged.
     */
    public void handleSubmitResult(Paper<TitleGroup> paper) {
        Log.e("QBankLog", "submitAfter-result: " + new Gson().toJson(paper));
        if (paper.getPaperState() == 100) {
            trackSubmit(paper);
        }

        if (paper.getPaperState() == 2) {
            activity.thisFinish();
        } else if (paper.getPaperState() == 4) {
            PaperStore.getInstance().savePaper(paper);
            activity.initData();
            if (paperMode == 3) {
                activity.showMessageDialog(8);
            } else {
                activity.showMessageDialog(9);
            }
        } else if (paperMode == topicType && paper.getPaperState() == 100) {
            PaperStore.getInstance().savePaper(paper);
            activity.initData();

        } else if (paperSource == 10 && paper.getPaperState() == 100) {
            // Placement results leave through an implicit intent whose action is the package name
            // and whose data is a custom-scheme URI, carrying the formatted result; with no
            // matching activity, startActivity throws ActivityNotFoundException.
            String url = PlacementResultFormatter.format(activity, paper);
            Intent intent = new Intent(activity.getPackageName(), Uri.parse("cet://placement:8888/basereport"));
            intent.putExtra("QBANK_JUMP_CET4_PLACEMENT_RESULT", url);
            activity.startActivity(intent);
            activity.thisFinish();
        } else if ((paperSource == 9 || paperSource == 12) && paper.getPaperState() == 100) {
            activity.thisFinish();
        } else if (paper.getPaperState() == 100) {
            // Remaining sources open the report screen with the ids it needs; examId is also
            // passed narrowed to int under the second key, which keeps only its low 32 bits.
            activity.startActivity(new Intent(activity, QbankAnswerReportActivity.class)
                    .putExtra("QBANK_USERPAPERNUMBER", paper.getUserPaperId())
                    .putExtra("QBANK_PAPERTYPE", paper.getPaperType())
                    .putExtra("QBANK_MOKAOUNIQUE", (int) examId)
                    .putExtra("QBANK_EXAM_ID", examId)
                    .putExtra("QBANK_CLASS_ID", classId)
                    .putExtra("QBANK_CHAPTER_TYPE", chapterSource)
                    .putExtra("QBANK_TOPIC_ID", topicId)
                    .putExtra("QBANK_PAPER_SOURCE", paperSource));
            activity.thisFinish();
        }
    }

    /**
     * Called only from handleSubmitResult for state 100. The EventBus post happens for every
     * source, while the analytics event and paper report run only for sources 1 to 11; 12, 13 and
     * unknown codes get neither.
     */
    public void trackSubmit(Paper<TitleGroup> paper) {
        // The extra end-of-view statistic is sent only for source 13, and only when a caller has
        // set trackXnTongji.
        if (paperSource == 13 && trackXnTongji) {
            XnTongjiCall.endSee(activity, QbankConfig.getSubjectInfo().getSkuCode(), "tiku_index", "ot_jmytwz_tikuotime",
                    XnTongjiUtils.getSerialNumber(activity), String.valueOf(QbankConfig.getUserId()), String.valueOf(QbankConfig.getSubjectInfo().getSubjectCode()),
                    String.valueOf(paper.getPaperType()), "1", isBrowse ? "2" : "1", primaryKey);
        }
        // Posted before the per-source analytics, carrying the source code for any subscribers.
        EventBus.getDefault().post(new EventSubmit(paperSource));
        switch (paperSource) {
            case 1:
                MobclickAgent.onEvent(activity, "qbank_submit_special");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "专项");
                break;
            case 2:
                MobclickAgent.onEvent(activity, "qbank_submit_point");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "考点");
                break;
            case 3:
                MobclickAgent.onEvent(activity, "qbank_submit_homework");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "家庭作业");
                break;
            case 4:
                MobclickAgent.onEvent(activity, "qbank_submit_topic");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "真题");
                break;
            case 5:
                MobclickAgent.onEvent(activity, "qbank_submit_chapter");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "章节");
                break;
            case 6:
                MobclickAgent.onEvent(activity, "qbank_submit_wrong");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "错题");
                break;
            case 7:
                MobclickAgent.onEvent(activity, "qbank_submit_collect");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "收藏");
                break;
            case 8:
                MobclickAgent.onEvent(activity, "qbank_submit_brush_a_brush");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "刷一刷");
                break;
            case 9:
                MobclickAgent.onEvent(activity, "qbank_submit_exam_game");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "模考大赛");
                break;
            case 10:
                MobclickAgent.onEvent(activity, "qbank_submit_placement_test");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "摸底考试");
                break;
            case 11:
                MobclickAgent.onEvent(activity, "qbank_submit_yati");
                TrackReporter.reportUserPaperAdd(QbankConfig.getUserId(), paper.getUserPaperId(), "内部押题");
                break;
        }
    }
}
