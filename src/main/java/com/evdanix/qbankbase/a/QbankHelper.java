/*
 * Static entry points for the question-bank module. They switch the server environment and clear
 * caches, record the logged-in user and the current sku and subject in QbankConfig, post refresh
 * events on EventBus, and launch the answer or report screens. startAnswer leads into
 * startQbankActivity, which chooses the screen by total: 0 for browsing, 2 or 4 for answering, 100
 * for the report. It then checks the ids its paper source requires; if one is missing, it shows a
 * Toast and returns without launching. saveShareFlag builds its preference key from the current
 * sku and subject codes, so the matching setters must run first for the flag to land under the
 * right pair.
 */
package com.evdanix.qbankbase.a;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.utils.sp.SpHelper;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.d.ContextHolder;
import com.evdanix.qbankbase.d.LocalDataCache;
import com.evdanix.qbankbase.d.RuntimeCache;
import com.evdanix.qbankbase.dao.DaoManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

public class QbankHelper {
    /** 切换环境 */
    public static void resetForServer(int code) {
        // The new code is persisted through ServerCodeStore before the three resets run, so
        // anything they read from ServerCodeStore already sees it.
        ServerCodeStore.setServerCode(code);
        DaoManager.reset(ContextHolder.getContext());
        LocalDataCache.getInstance(ContextHolder.getContext()).clear();
        RuntimeCache.reset();
    }

    /**
     * 用户登录变更
     */
    public static void onUserLogin(Users user) {
        // The user is stored even when null; only the log line depends on whether it is null.
        QbankConfig.setUser(user);
        if (user == null) {
            Log.e("QBankLog", "userLogin: userId:null");
        }else{
        	Log.e("QBankLog", "userLogin: userId:"+user.getId());
        }
    }

    /**
     * 设置sku id
     */
    public static void setSkuCode2(int skuCode) {
        // Writes directly into the shared QbankConfig, so later getSkuCode2 calls return this
        // value. No range check is made.
        QbankConfig.getConfig().setSkuCode(skuCode);
        Log.e("QBankLog", "skuId:" + String.valueOf(skuCode));
    }

    /**
     * 获取sku id
     */
    public static int getSkuCode2() {
        return QbankConfig.getConfig().getSkuCode();
    }

    /**
     * 设置sku名称
     */
    public static void setSkuName2(String skuName) {
        QbankConfig.getConfig().setSkuName(skuName);
        Log.e("QBankLog", "skuName:" + skuName);
    }

    /**
     * 设置科目id
     */
    public static void setSubjectCode2(int subjectCode) {
        QbankConfig.getConfig().setSubjectCode(subjectCode);
        Log.e("QBankLog", "subjectId:" + String.valueOf(subjectCode));
    }

    /**
     * 设置科目名称
     */
    public static void setSubjectName2(String subjectName) {
        QbankConfig.getConfig().setSubjectName(subjectName);
        Log.e("QBankLog", "subjectName:" + subjectName);
    }

    /**
     * 获取科目id
     */
    public static int getSubjectCode2() {

        return QbankConfig.getConfig().getSubjectCode();
    }

    /**
     * 获取科目名称
     */
    public static String getSubjectName2() {
        return QbankConfig.getConfig().getSubjectName();
    }

    /**
     * 通知刷新
     */
    public static void postHomeRefresh() {
        // An EventMsg with no payload; subscribers tell this event and the subject-change event
        // apart by eventCode alone.
        EventMsg<Void> eventMsg = new EventMsg<>();
        eventMsg.eventCode = EventMsg.HOME_REFRESH_MSG_CODE;
        EventBus.getDefault().post(eventMsg);
    }

    public static void postSubjectChange() {
        EventMsg<Void> eventMsg = new EventMsg<>();
        eventMsg.eventCode = EventMsg.SUBJECT_CHANGE_MSG_CODE;
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * Always uses paper source 9 and passes exercisePaperId as the exam id, so that id must be
     * positive or only a Toast appears. paperId is read only in browse mode (total 0); answering
     * and the report read paperName instead.
     */
    public static void startAnswer(android.content.Context fromContext, String paperId, String paperName, int total, long exercisePaperId, boolean alreadySubmitted) {
        startQbankActivity(fromContext, 9, paperId, paperName, total, exercisePaperId, 0, 0, 0, "", 0, alreadySubmitted);
    }

    /**
     * 启动题库界面，包括答题、解析和报告
     *
     * @param fromContext       上下文
     * @param paperSource       试卷来源
     * @param primaryKey        查看解析时传入的主键，含义随paperSource不同
     * @param paperName         做题或查看报告时传入的试卷编号
     * @param total             0查看解析，2或4做题，100查看报告
     * @param examId            paperSource=9或12时，考试id
     * @param classId           paperSource=3时，班级id
     * @param chapterType       paperSource=5时，章节练习类型
     * @param topicId           paperSource=12时，topicId
     * @param collectPaperId    paperSource=7时，收藏的paperId
     * @param collectPaperTypeCode paperSource=7时，收藏的试卷类型码
     * @param alreadySubmitted  是否提交过答案
     */
    private static void startQbankActivity(
            Context fromContext, int paperSource, String primaryKey, String paperName, int total,
            long examId, int classId, int chapterType, long topicId
            , String collectPaperId, int collectPaperTypeCode, boolean alreadySubmitted) {
        // Sources 6 and 7 are forced into browse mode whatever total was passed. For example,
        // source 7 with total 100 still opens QbankAnswerActivity.
        if (paperSource == 6
                || paperSource == 7) { //来源6和7只允许查看解析，全部用0
            total = 0;
        }
        // Each id check below returns before startActivity, so extras already added are dropped
        // together with the intent.
        if (total == 0) { //查看解析
            Intent intent = new Intent(fromContext, QbankAnswerActivity.class);
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource);
            intent.putExtra("QBANK_PRIMARY_KEY", primaryKey);
            intent.putExtra("QBANK_IS_BROWSE", alreadySubmitted);
            // Source 12 needs a positive exam id as well. A missing topic id is only logged and
            // still sent as it is.
            if (paperSource == 9 || paperSource == 12) {
                if (examId <= 0) {
                    Toast.makeText(fromContext, "模考大赛/每日一练,考试id不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_EXAM_ID", examId);
            }
            if (paperSource == 12) {
                if(topicId<=0){
                    Log.e("QBankLog", "帖子id为空");
                }
                intent.putExtra("QBANK_TOPIC_ID", topicId);
            }
            if (paperSource == 3) {
                if (classId <= 0) {
                    Toast.makeText(fromContext, "班级作业,班级id不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_CLASS_ID", classId);
            }
            if (paperSource == 5) {
                intent.putExtra("QBANK_CHAPTER_TYPE", chapterType);
            }
            // Source 7 can reach only this branch, because of the reset above. Both the collect
            // paper id and its type code must be set.
            if (paperSource == 7) {
                if (TextUtils.isEmpty(collectPaperId) || collectPaperTypeCode <= 0) {
                    Toast.makeText(fromContext, "收藏需要真实paperId和真实source", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_COLLECT_PAPER_ID", collectPaperId);
                intent.putExtra("QBANK_COLLECT_PAPER_TYPE_CODE", collectPaperTypeCode);
            }
            // FLAG_ACTIVITY_NEW_TASK allows fromContext to be a non-Activity context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fromContext.startActivity(intent);
        } else if (total != 2 && total != 4) {
            if (total == 100) { //查看报告
                // The report takes paperName as the user paper number and converts the source to a
                // paper type with toPaperType; source 9, for example, gives 9.
                Intent intent = new Intent(fromContext, QbankAnswerReportActivity.class)
                        .putExtra("QBANK_USERPAPERNUMBER", paperName)
                        .putExtra("QBANK_PAPERTYPE", toPaperType(paperSource))
                        .putExtra("QBANK_PAPER_SOURCE", paperSource);
                if (paperSource == 9 || paperSource == 12) {
                    if (examId <= 0) {
                        Toast.makeText(fromContext, "模考大赛/每日一练,考试id不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The exam id is sent twice: narrowed to int under QBANK_MOKAOUNIQUE and kept
                    // as a long under QBANK_EXAM_ID. The int copy equals the long only for ids up
                    // to Integer.MAX_VALUE.
                    intent.putExtra("QBANK_MOKAOUNIQUE", (int) examId);
                    intent.putExtra("QBANK_EXAM_ID", examId);
                }
                if (paperSource == 12) {
                    if(topicId<=0){
                        Log.e("QBankLog", "帖子id为空");
                    }
                    intent.putExtra("QBANK_TOPIC_ID", topicId);
                }
                if (paperSource == 3) {
                    if (classId <= 0) {
                        Toast.makeText(fromContext, "班级作业,班级id不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.putExtra("QBANK_CLASS_ID", classId);
                }
                if (paperSource == 5) {
                    intent.putExtra("QBANK_CHAPTER_TYPE", chapterType);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fromContext.startActivity(intent);
            }
        } else { //做题
            // In answering mode, paperName becomes QBANK_PRIMARY_KEY and primaryKey is ignored; no
            // browse flag is sent.
            Intent intent = new Intent(fromContext, QbankAnswerActivity.class);
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource);
            intent.putExtra("QBANK_PRIMARY_KEY", paperName);
            if (paperSource == 9 || paperSource == 12) {
                if (examId <= 0) {
                    Toast.makeText(fromContext, "模考大赛下,考试id错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_EXAM_ID", examId);
            }
            if (paperSource == 12) {
                if(topicId<=0){
                    Log.e("QBankLog", "帖子id为空");
                }
                intent.putExtra("QBANK_TOPIC_ID", topicId);
            }
            if (paperSource == 3) {
                if (classId <= 0) {
                    Toast.makeText(fromContext, "班级作业,班级id错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_CLASS_ID", classId);
            }
            if (paperSource == 5) {
                intent.putExtra("QBANK_CHAPTER_TYPE", chapterType);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fromContext.startActivity(intent);
        }
    }

    //paper source-》paper type
    public static int toPaperType(int paperSource) {
        int result = 0;
        switch (paperSource) {
            case 1:
                result = 8;
                break;
            case 2:
                result = 10;
                break;
            case 3:
                result = 1;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 2;
                break;
            case 6:
                result = 11;
                break;
            case 7:
                result = -1002;
                break;
            case 8:
                result = 12;
                break;
            case 9:
                result = 9;
                break;
            case 10:
                result = -1003;
                break;
            case 11:
                result = 5;
                break;
            case 12:
                result = 4;
                break;
            case 13:
                result = 16;
                break;
        }
        return result;
    }

    /** 保存分享 */
    public static void saveShareFlag(Context context) {
        // The key appends the sku and subject codes with no separator: sku 12 and subject 3 give
        // whether_share123 in the qbank-setting file.
        SpHelper.putBoolean(context, "qbank-setting", "whether_share" + getSkuCode2() + getSubjectCode2(), true);
    }
}
