/*
 * Shows a dialog with an optional title and an HTML body in a WebView, closed by a cancel icon. A
 * caller builds it with getInstance, passes text through the chained setters, and the base helper
 * shows it. The text sits in titleSt and htmlSt until onActivityCreated finds the inflated views
 * and fills them. onSaveInstanceState writes both values to the bundle, and the restore step reads
 * them back under the same keys, so they survive recreation.
 */
package com.evdanix.qwcore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.BaseDialogHelper;

public class XieyiDialog extends BaseDialogHelper implements View.OnClickListener {

    private TextView titleTv;
    private WebView webView;
    /**
     * Holds text handed over before the views exist. It is applied only in onActivityCreated, so
     * calling a setter after that point does not update the screen.
     */
    private String titleSt;
    private String htmlSt;

    /**
     * Sets the back-key cancel flag, the outside-touch cancel flag and the gravity through the
     * base helper. Title and HTML are not set here and must be chained on afterwards.
     */
    public static XieyiDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        XieyiDialog dialog = new XieyiDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public XieyiDialog setTitleTv(String title){
        this.titleSt = title;
        return this;
    }

    /**
     * The argument is stored as the HTML body, not as a title. It returns this so calls can be
     * chained.
     */
    public XieyiDialog setHtmlTv(String title){
        this.htmlSt = title;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Passing false returns the inflated view without attaching it to parent.
        return inflater.inflate(AppResources.LayoutRes2.dialog_xieyi, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation, the bundle values replace whatever the setters stored. A key that was
        // skipped at save time because its value was empty comes back null, and the matching
        // display block below is then skipped.
        if (savedInstanceState != null) {
            titleSt = savedInstanceState.getString("title");
            htmlSt = savedInstanceState.getString("htmlSt");
        }
        View contentView = getView();
        titleTv = (TextView) contentView.findViewById(AppResources.IdRes2.tv_title);
        webView = (WebView) contentView.findViewById(AppResources.IdRes2.wv_content);
        // A null or empty title leaves whatever text the layout already holds.
        if(! TextUtils.isEmpty(titleSt)){
            titleTv.setText(titleSt);
        }

        // With no HTML, nothing is loaded and the WebView stays blank.
        if(! TextUtils.isEmpty(htmlSt)){
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("UTF-8");
            // charset is given by the encoding argument, and the data is passed as plain markup
            webView.loadDataWithBaseURL(null, htmlSt, "text/html", "UTF-8", null);
        }

        contentView.findViewById(AppResources.IdRes2.iv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel icon is registered with this listener. A click from any other id is
        // ignored.
        if (view.getId() == AppResources.IdRes2.iv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not written. On restore they read back as null, which the display
        // checks treat the same as empty.
        if(! TextUtils.isEmpty(titleSt)){
            outState.putString("title",titleSt);
        }
        if(! TextUtils.isEmpty(htmlSt)){
            outState.putString("htmlSt",htmlSt);
        }
    }

}
