/*
 * Fetches special-practice data for one sku and subject and pushes each result into the
 * SpecialTestView it receives at construction. All four load methods share one QbankApiRequester
 * and pass the caller's activity lifecycle provider through. Each method handles the reply in an
 * anonymous BaseObserver2, whose onSuccess or onFailure forwards values to the view. Only the
 * second-level list load shows a progress dialog, and it closes that dialog on both outcomes. The
 * methods share no state other than the view and the requester.
 */
package com.evdanix.qingwa.gongkao.qwqbank.presenter

import android.text.TextUtils
import com.evdanix.qbankbase.a.QbankApiRequester
import com.evdanix.qbankbase.bean.PaperList4Special
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2
import com.evdanix.qbankbase.bean.SubjectTitleCountVo
import com.evdanix.qbankbase.bean.UserSubjectStatistics
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qingwa.gongkao.qwqbank.view.PaperListContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class SpecialTestPresenter(private val view: PaperListContract.SpecialTestView) {

    private val paperApi = QbankApiRequester()

    fun loadSpecialTestList(provider: LifecycleProvider<ActivityEvent>, skuCode: Int, subjectCode: Int) {
        paperApi.requestSpecialPapers(provider, skuCode, subjectCode, "0", object : BaseObserver2<PaperList4Special>() {
            override fun onSuccess(t: PaperList4Special?) {
                // The result may be null and is passed on unchecked, so the view must handle null.
                view.getSpecialTestListSuccess(t)
            }

            // Failure goes only to the base observer's handling; the view gets no callback here.
            override fun onFailure(errorCode: Int, errorMessage: String?, detaileException: String?) {
                super.onFailure(errorCode, errorMessage, detaileException)
            }
        })
    }

    fun loadSpecialTestListLev2(provider: LifecycleProvider<ActivityEvent>, skuCode: Int, subjectCode: Int, fatherId: String) {
        // The dialog is shown before the request starts, and each callback below dismisses it so
        // it is not left open.
        view.showProgress("加载中...")
        paperApi.requestSpecialPapersLev2(provider, skuCode, subjectCode, fatherId, object : BaseObserver2<PaperList4SpecialLev2>() {
            override fun onSuccess(t: PaperList4SpecialLev2?) {
                // The list reaches the view before the dialog closes.
                view.getSpecialTestListLev2Success(t)
                view.dismissProgressDialog()
            }

            override fun onFailure(errorCode: Int, errorMessage: String?, detaileException: String?) {
                view.dismissProgressDialog()
                super.onFailure(errorCode, errorMessage, detaileException)
            }
        })
    }

    /**
     * @describe 获取用户答题总的正确率，总题数
     */
    fun loadUserStatistics(provider: LifecycleProvider<ActivityEvent>, skuCode: Int, subjectCode: Int) {
        paperApi.requestUserSubjectStatistics(provider, skuCode, subjectCode, object : BaseObserver2<UserSubjectStatistics>() {
            override fun onSuccess(userTotalHistory: UserSubjectStatistics?) {
                if (userTotalHistory != null) {
                    val mUserHistoryNum = userTotalHistory.getUserTotalNum()
                    var questionNumStr = "0"
                    // Caps the count for display: 123456 becomes "99999" and 42 stays "42", while
                    // 0 or any negative count keeps the default "0".
                    if (mUserHistoryNum > 99999) {
                        questionNumStr = "99999"
                    } else if (mUserHistoryNum > 0) {
                        questionNumStr = mUserHistoryNum.toString()
                    }
                    // The correct rate is passed in its plain toString form, with no rounding or
                    // clamping here.
                    view.setTestNumAndPart(questionNumStr, userTotalHistory.getUserCorrectRate().toString())
                } else {
                    view.setTestNumAndPart("0", "0")
                }
            }

            override fun onFailure(errorCode: Int, errorMessage: String?, detaileException: String?) {

            }
        })
    }

    /**
     * @describe 获取答题正确率,用于显示星星评分
     */
    fun loadSubjectTitleCount(provider: LifecycleProvider<ActivityEvent>, skuCode: Int, subjectCode: Int) {
        paperApi.requestSubjectTitleCounts(provider, skuCode, subjectCode, object : BaseObserver2<SubjectTitleCountVo>() {
            override fun onSuccess(t: SubjectTitleCountVo?) {
                // A null response and an empty c both fall through to the else branch; a non-empty
                // c must be integer text for toInt to parse it.
                if (!TextUtils.isEmpty(t?.getC())) {
                    val c = t?.getC()!!.toInt()
                    view.setSpecialAllPart(c)
                    // Maps c to stars in bands of 20: 45 gives 2f, 99 gives 4f, and 100 or more
                    // gives 5f. A negative c matches no branch, so only the part is set.
                    when {
                        c in 0..19 -> {
                            view.setSpecialAllPatrRating(0f)
                        }
                        c in 20..39 -> {
                            view.setSpecialAllPatrRating(1f)
                        }
                        c in 40..59 -> {
                            view.setSpecialAllPatrRating(2f)
                        }
                        c in 60..79 -> {
                            view.setSpecialAllPatrRating(3f)
                        }
                        c in 80..99 -> {
                            view.setSpecialAllPatrRating(4f)
                        }
                        c >= 100 -> {
                            view.setSpecialAllPatrRating(5f)
                        }
                    }
                } else {
                    view.setSpecialAllPatrRating(0f)
                    view.setSpecialAllPart(0)
                }
            }

            // Failure resets the rating and the part to zero, the same as an empty response.
            override fun onFailure(errorCode: Int, errorMessage: String?, detaileException: String?) {
                view.setSpecialAllPatrRating(0f)
                view.setSpecialAllPart(0)
            }
        })
    }
}
