/*
 * Collects a text reply for a plan and submits it to the server. Setup runs through BaseActivity
 * hooks: initResources reads the plan id from the intent, initView adds an emoji-rejecting filter
 * to the edit field, and initListener sends throttled submit taps to submitReply. A successful
 * submit sets isSubmited before calling finish. The overridden finish checks that flag, so leaving
 * with unsent text asks the user first, while leaving after a successful submit does not.
 */
package com.evdanix.qingwa.gongkao.main

import android.app.AlertDialog
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qwcore.base.BaseActivity
import com.evdanix.qwcore.entity.ReplySucessVo
import com.evdanix.qwcore.helper.EventBusHelper
import com.evdanix.qwcore.helper.UserSession
import com.evdanix.qwcore.http.BaseModel
import com.evdanix.qwcore.http.BaseObserver
import com.evdanix.qwcore.http.QwHttpUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ReplyActivity : BaseActivity(), TextWatcher {
    lateinit var mReplyEdit: EditText
    lateinit var mSubmitTv: TextView
    var mPlanId: Int = 0
    /**
     * Stays false until a reply is sent or the user chooses to leave; while false, finish with
     * non-empty text shows the confirm dialog.
     */
    var isSubmited = false

    /**
     * Built in the init block because EmojiFilter is an inner class and needs the activity
     * instance to call showToast.
     */
    private val emojiFilters: Array<InputFilter>

    // Rejects any input that contains emoji or miscellaneous symbol characters
    private inner class EmojiFilter : InputFilter {
        private val pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)

        // Per the InputFilter contract, returning "" drops the inserted text and returning null
        // accepts it unchanged. The matcher scans the whole source sequence, not only the
        // start..end range.
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val emojiMatcher = pattern.matcher(source)
            if (emojiMatcher.find()) {
                showToast("不支持特殊字符")
                return ""
            }

            return null
        }
    }


    init {
        emojiFilters = arrayOf(EmojiFilter())
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_reply)


    }

    override fun initResources() {
        // Defaults to 0 when the intent has no such extra; the value is sent as the plan id in
        // submitReply.
        mPlanId = intent.getIntExtra("INTENT_DATA_KEY_SHARE_TYPE", 0)
    }

    override fun initView() {
        mReplyEdit = findViewById(R.id.reply_edit)
        mSubmitTv = findViewById(R.id.reply_submit_tv)

        // Assigning the filters array replaces any filters already on the EditText, such as a
        // maxLength set in the layout.
        mReplyEdit.filters = emojiFilters

    }

    override fun initListener() {
        // Ignore repeated taps on the submit button within two seconds
        RxView.clicks(mSubmitTv).throttleFirst(2, TimeUnit.SECONDS).subscribe({ o -> submitReply() })
        mReplyEdit.addTextChangedListener(this)
    }

    /**
     * Checks run in order: empty text shows a toast, then a missing connection shows a toast, and
     * only then is the request sent, with a progress dialog shown.
     */
    private fun submitReply() {
        if (TextUtils.isEmpty(mReplyEdit.text.toString())) {
            showToast(R.string.qw_reply_is_empty)
        } else if (!NetworkUtils.isConnected()) {
            showToast(R.string.qw_no_net)
        } else {
            showProgress(getString(R.string.qw_loading))
            // The request runs on the io scheduler and its result arrives on the main thread.
            // bindToLifecycle ends the subscription when the activity's lifecycle ends.
            QwHttpUtils.getHttp().submitReply(UserSession.getCurrentUserId(), mReplyEdit!!.text.toString(), mPlanId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.bindToLifecycle<BaseModel<Any>>())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun onSuccess(result: Any?) {
                            // Posted sticky so a subscriber that registers after this activity
                            // closes still receives the success event.
                            EventBusHelper.postSticky(ReplySucessVo())
                            showToast(R.string.qw_reply_success)
                            // Must be set before finish, or the overridden finish would see the
                            // text and show the leave-or-submit dialog again.
                            isSubmited = true
                            finish()
                            dismissProgressDialog()
                        }

                        override fun onError(ex: Throwable) {
                            // BaseObserver's own error handling runs first, then the dialog is
                            // hidden; the text stays so the user can retry.
                            super.onError(ex)
                            dismissProgressDialog()
                        }
                    })
        }
    }

    override fun initOperation() {

    }

    override fun getStatusBarViewId(): Int {
        return R.id.reply_top_view
    }

    override fun getSoftInputMode(): Int {
        // Resizes the window when the keyboard opens so the edit field and submit button stay
        // visible.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * Has the View-parameter signature a layout click handler needs, and routes through the
     * overridden finish so the unsent-text check still applies.
     */
    fun finish(v: View) {
        finish()
    }

    override fun finish() {
        // Ask before leaving when there is unsubmitted text
        if (!isSubmited && !TextUtils.isEmpty(mReplyEdit.text.toString())) {
            AlertDialog.Builder(this)
                    .setMessage(R.string.qw_reply_no_submit)
                    .setNegativeButton(R.string.qw_reply_leave) { dialog, which ->
                        isSubmited = true
                        // Re-enters this method with isSubmited now true, so it goes straight to
                        // the else branch and closes.
                        finish()
                    }
                    .setPositiveButton(R.string.qw_reply_submit) { dialog, which -> submitReply() }
                    .create().show()
        } else {
            super.finish()
            // Hides the keyboard as the activity closes.
            KeyboardUtils.hideSoftInput(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
