/*
 * Shows a web page passed in the launch intent, with a JavaScript bridge and a no-network panel,
 * and lets the user move on to the SKU choice screen. initResources reads the url and title from
 * the intent and initView binds the views. initListener needs both the url and the views, so it
 * must run after those two; it wires the clicks, attaches the bridge and loads the url. Before
 * each load or reload, the network state decides whether the web view or the no-network panel is
 * visible.
 */
package com.evdanix.qingwa.gongkao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.utils.sp.SpHelper;
import com.evdanix.qingwa.gongkao.splash.ChoiceSkuActivity;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.view.QwWebView;

public class DataCollectionWebActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout rl_content;
    private TextView tv_jump;
    private QwWebView webview;
    /**
     * The empty defaults are replaced in initResources with the intent extras. An extra that is
     * absent comes back as null.
     */
    private String mUrl="";
    private String mTitleStr="";

    /**
     * Extra keys that callers use to pass in the page url and the title.
     */
    public static final String WEB_KEY_URL = "url";
    public static final String WEB_KEY_TITLE = "title";
    public View no_net;
    public TextView tv_refresh;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_data_collction_layout);
    }

    @Override
    public void initResources() {
        mTitleStr=getIntent().getStringExtra(WEB_KEY_TITLE);
        mUrl=getIntent().getStringExtra(WEB_KEY_URL);
        // With no url there is nothing to show, so the activity finishes right away.
        if(CommonUtils.isNotEmpty(mUrl)){

        }else {
            finish();
        }
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        webview = (QwWebView) findViewById(R.id.webview);

        no_net = findViewById(R.id.no_net);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        initWebView();
    }
    private void initWebView() {
    }

    @Override
    public void initListener() {

        iv_back.setOnClickListener(this);
        tv_jump.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        // A software layer renders this web view without hardware acceleration.
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Pages reach JsMessageBridge through a global JavaScript object named supportJs, and its
        // postMessage method is the entry point.
        webview.addJavascriptInterface(new JsMessageBridge(this),"supportJs");
        loadUrl(mUrl);

    }

    public void loadUrl(String url) {
        // The url is still loaded when offline; only the visibility changes. A later tap on
        // refresh can then retry the same page.
        if (NetworkUtils2.isNetworkConnected(this)) {
            no_net.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        } else {
            no_net.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url))
            webview.loadUrl(url);
    }

    @Override
    public void initOperation() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finishView();
                break;
            case R.id.tv_jump:
                // Offline, the jump is refused with a toast, so nothing is recorded and this
                // screen stays open.
                if (NetworkUtils2.isNetworkConnected(this)) {
                    Intent intent=new Intent(this, ChoiceSkuActivity.class);
                    // Uses the same extra and the same stored value (2 under
                    // have_open_data_collect in qingwa-setting) as JsMessageBridge, so both routes
                    // leave the same state.
                    intent.putExtra("extra_choic_sku_can_back",false);
                    startActivity(intent);
                    SpHelper.putInt(ApplicationHolder.getApplication(),"qingwa-setting", "have_open_data_collect",2);
                    finish();
                } else {
                    showToast("检查网络连接");
                }
                break;
            case R.id.tv_refresh:
                reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backPage();
    }
    private void backPage() {
        // Back first steps through the web view's history. The activity closes only when there is
        // no earlier page or the view was never bound.
        if(webview==null||!webview.canGoBack()){
            finish();
        }else {
            webview.goBack();
        }

    }

    public void finishView() {
        finish();
    }
    public void reload() {
        boolean connected = NetworkUtils2.isNetworkConnected(this);
        no_net.setVisibility(connected ? View.GONE : View.VISIBLE);
        webview.setVisibility(connected ? View.VISIBLE : View.GONE);
        // Reloads the current page even when offline. The visibility set just above keeps a failed
        // page hidden behind the no-network panel.
        webview.reload();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
