/*
 * Handles navigation in the plan web view and reports page progress back to PlanDetailActivity.
 * Every navigation is handled in place: usable URLs load in the same view and the rest are
 * dropped. Each page start fetches plan detail again. Each finished page copies its title to the
 * header and, unless a main-frame error came first, raises the view count.
 */
package com.evdanix.qingwa.gongkao.main

import android.graphics.Bitmap
import android.support.annotation.RequiresApi
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdanix.qwcore.launch.CommonUtils

class PlanWebViewClient(private val activity: PlanDetailActivity) : WebViewClient() {

    /**
     * This flag is set at each page start and cleared by a main-frame load error, so a view is
     * counted only for pages that finish without a main-frame error.
     */
    private var shouldCountView = true

    override fun shouldOverrideUrlLoading(view: WebView, s: String): Boolean {
        if (CommonUtils.isAvailable(s)) {
            view.loadUrl(s)
        }
        // Returning true always cancels the WebView's own handling, so loading happens only
        // through the loadUrl call above.
        return true
    }

    @RequiresApi(api = 21)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // This API 21 variant only forwards a usable request URL to the string variant.
        if (request != null) {
            if (null != request.url) {
                val url = request.url.toString()
                if (CommonUtils.isAvailable(url)) {
                    shouldOverrideUrlLoading(view, url)
                }
            }
        }
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val title = view.title

        if (CommonUtils.isAvailable(title)) {
            activity.mTitleTv.text = title
        }

        if (shouldCountView) {
            activity.postPlanSeeCountIncrease()
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null request is treated as a main-frame error; errors on subresources leave counting
        // on.
        if (request?.isForMainFrame != false) {
            shouldCountView = false
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        shouldCountView = true

        activity.initData()
    }
}
