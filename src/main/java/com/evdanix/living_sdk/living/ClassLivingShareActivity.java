/*
 * Shows a full-screen share card for a live class, shares a link to it on WeChat, reports the
 * share and hands a result code back to the caller. onCreate reads the intent extras and the
 * shared LVDataTransfer data, fills the card, asks the server for the share count and builds
 * shareURL. A click picks a text by that count and hands it to ShareSDK; ShareListener posts the
 * outcome to the handler, which on success starts the report and ends with backToPlayer in every
 * case. The report sends an auto-login request on a worker thread and falls back to loading a page
 * in the WebView. It marks the share in the CLASSLIVINGSHARE preferences, which getStudentShare
 * also writes.
 */
package com.evdanix.living_sdk.living;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.base.utils.ScreenUtils2;
import com.evdanix.e.tracking.TrackReporter;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.core.helper.AppContextHolder;
import com.evdanix.living_sdk.core.helper.ImageLoader;
import com.evdanix.living_sdk.core.helper.ModuleInitializer;
import com.evdanix.living_sdk.core.helper.ToastUtils;
import com.evdanix.living_sdk.core.util.SharedPrefsHelper;
import com.evdanix.living_sdk.core.waplogin.IntentUtils;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.living_sdk.living.basemodel.BaseModle;
import com.evdanix.living_sdk.living.basemodel.SSOModel;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.living_sdk.living.model.ClassLvingShareBean;
import com.evdanix.living_sdk.living.ui.helper.LVDataTransfer;
import com.evdanix.living_sdk.living.util.HeadViewMap;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ClassLivingShareActivity extends Activity implements View.OnClickListener {

    /**
     * Result codes handed to setResult by backToPlayer: SHARE_OK after a successful share,
     * SHARE_FAILE after a failed or cancelled one, SHARE_BACK when the user closes the card.
     */
    public static final int SHARE_OK = 5524;
    public static final int SHARE_FAILE = 5525;
    public static final int SHARE_BACK = 5526;
    private static final int SHOW_RESPONSE = 0;
    private int skuID;
    private String skuName;
    private int studentId;
    private int classId;
    private String className;
    private int courseId;
    private String mClassNo;
    private int mClassTypeId;

    private ImageView class_living_share_gb;
    /**
     * Public flag read in onResume; when it is true, returning to this screen finishes with
     * SHARE_OK.
     */
    public boolean ifClickedShare = false;

    private TextView class_living_tv_study;

    private LinearLayout living_share_py;
    private LinearLayout living_share_wb;
    private SimpleDraweeView living_share_photo;
    private TextView living_share_title;
    /**
     * App name from resources, used only as the Sina Weibo share title.
     */
    String shareTitle;
    // 点击分享的链接
    public String shareURL;
    // 获取从那个页面跳转过来
    public String whereFrom;

    private WebView share_webView;

    private int mScheduleId;
    private int shareCount;
    private TextView mTv_punch_card_number;

    private String title;

    private Context ctx;
    private String Urladdress;

    /**
     * Message codes that ShareListener sends to the handler; they are separate from the SHARE_*
     * result codes.
     */
    public final int SUCCESS = 0;
    public final int FAILE = 1;
    public final int CANCLE = 2;

    private OkHttpClient client;

    /**
     * Created with no looper argument during field initialization, so it runs messages on the
     * thread that builds the activity, the main thread, where views and toasts may be touched.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    ToastUtils.showCenterToast(getResources().getString(R.string.share_completed));
                    saveStudentShare();
                    break;
                case FAILE:
                    ToastUtils.showCenterToast(getResources().getString(R.string.share_failed));
                    break;
                case CANCLE:
                    ToastUtils.showCenterToast(getResources().getString(R.string.share_canceled));
                    break;
            }
            // Runs for every message: only SUCCESS maps to SHARE_OK, so a cancel reports
            // SHARE_FAILE just like an error, and the activity finishes in all three cases.
            backToPlayer(msg.what == SUCCESS ? SHARE_OK : SHARE_FAILE);
        }

        ;
    };

    /**
     * Turns ShareSDK callbacks into handler messages, so the outcome is handled on the handler's
     * thread whatever thread the SDK calls back on.
     */
    public class ShareListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

            handler.sendEmptyMessage(SUCCESS);
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {

            handler.sendEmptyMessage(FAILE);
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {

            handler.sendEmptyMessage(CANCLE);
        }
    }

    private ShareListener shareListener = new ShareListener();

    /**
     * The argument is used as the result code, not as a request code.
     */
    private void backToPlayer(int requestCode) {
        Intent intent;
        // Comparing from the literal keeps a missing wherefrom extra (null) from throwing; any
        // value but RecordPlayActivity answers to LivingSDKActivity.
        intent = "RecordPlayActivity".equals(whereFrom) ? new Intent(this, RecordPlayActivity.class) : new Intent(this, LivingSDKActivity.class);
        setResult(requestCode, intent);
        if (living_share_title != null) {
            LivingUtil.WeakKeyDialogHide(ctx, living_share_title);
        }
        finish();
    }

    private View mDecorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the card is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept for onWindowFocusChanged, which sets the navigation bar flags on it.
        mDecorView = getWindow().getDecorView();
        setContentView(R.layout.duia_living_class_share);
        ctx = this;
        shareTitle = getResources().getString(R.string.app_name);
        title = StringUtils.subStrNull(this.getIntent().getStringExtra("TITLE"));
        Urladdress = this.getIntent().getStringExtra("URL_ADDRESS");
        whereFrom = this.getIntent().getStringExtra("wherefrom");
        // Missing int extras default to -1; classId and courseId then go into shareURL as the text
        // -1.
        skuID = this.getIntent().getIntExtra("skuId", -1);
        skuName = this.getIntent().getStringExtra("skuName");
        studentId = getIntent().getIntExtra("STUDENT_ID", -1);
        classId = this.getIntent().getIntExtra("CLASS_ID", -1);
        courseId = this.getIntent().getIntExtra("CourseId", -1);
        className = this.getIntent().getStringExtra("ClassName");
        // Fallback for punchCardCount when the displayed count cannot be parsed.
        shareCount = this.getIntent().getIntExtra("CLASS_LIVING_COUNT", -1);

        /** 数量*/
        mTv_punch_card_number = (TextView) findViewById(R.id.tv_punch_card_number);

        /** 头像*/
        living_share_photo = (SimpleDraweeView) findViewById(R.id.class_living_share_photo);

        /** 标题*/
        living_share_title = (TextView) findViewById(R.id.class_living_share_title);

        /** 分享 朋友圈*/
        living_share_py = (LinearLayout) findViewById(R.id.class_living_share_py);

        /** 分享好友*/
        living_share_wb = (LinearLayout) findViewById(R.id.class_living_share_wb);

        /** 关闭*/
        class_living_share_gb = (ImageView) findViewById(R.id.class_living_share_gb);

        /** 直播课名称*/
        class_living_tv_study = (TextView) findViewById(R.id.class_living_tv_study);

        /** webView */
        share_webView = (WebView) findViewById(R.id.share_webView);

        // 课程直播部分数据
        mScheduleId = LVDataTransfer.getInstance().getLvData().classScheduleId;
        mClassTypeId = LVDataTransfer.getInstance().getLvData().classTypeId;
        mClassNo = LVDataTransfer.getInstance().getLvData().classNo;

        String uname = "";
        /** 用户名*/
        TextView className = (TextView) findViewById(R.id.class_living_tv_username);
        // A real name that is empty after subStrNull falls back to the user name; when both are
        // empty the label keeps its layout text.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().realname).equals(
                "")) {
            uname = LVDataTransfer.getInstance().getLvData().username;
        } else {
            uname = LVDataTransfer.getInstance().getLvData().realname;
        }
        if (!TextUtils.isEmpty(uname)) {
            className.setText(uname);
        }
        // this.className is the String extra read above, not the local TextView of the same name
        // declared a few lines up.
        class_living_tv_study.setText(getResources().getString(R.string.just_study) + this.className);
        // Asynchronous: the count label is filled only when the server answers, so it may still
        // hold its layout text when the user taps share.
        getStudentShare();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(this, "NAME_SHARED");
        // The saved name picks a default avatar from HeadViewMap; it is final because the
        // controller listener below reads it.
        final String nameString = sharedPrefsHelper.getString("name", "");
        String picUrl = LVDataTransfer.getInstance().getLvData().picUrl;
        // With a picture URL, Fresco loads it and only onFailure swaps in the default avatar;
        // without one the default is shown at once.
        if (!TextUtils.isEmpty(picUrl)) {
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    ImageLoader.display(living_share_photo, HeadViewMap.getInstence().getImage(nameString));
                }

                @Override
                public void onSubmit(String id, Object callerContext) {
                    super.onSubmit(id, callerContext);
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                }
            };
            AbstractDraweeController clv = Fresco.newDraweeControllerBuilder().setUri(HttpAsyncUtil.getFileUrl(picUrl)).setControllerListener(listener).build();
            living_share_photo.setController(clv);
        } else {
            ImageLoader.display(living_share_photo, HeadViewMap.getInstence().getImage(nameString));
        }
        class_living_share_gb.setOnClickListener(this);
        living_share_py.setOnClickListener(this);
        living_share_wb.setOnClickListener(this);
        // Built once the extras are read; with classId 12, schedule 34 and course 56 the ids go in
        // as the strings 12, 34 and 56, and no login is attached.
        shareURL = IntentUtils.getClassShareUrl(classId + "", mScheduleId + "", courseId + "");
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both ratios are rounded to two places before comparing: width 1920 and height 1080 give
        // 1.78, equal to 16:9, so the bar is hidden, while 2160 by 1080 gives 2.00 and the method
        // returns early, which also skips the super call below.
        int width = ScreenUtils2.getScreenWidth(AppContextHolder.getContext());
        int height = ScreenUtils2.getScreenHeight(AppContextHolder.getContext());
        double a = new BigDecimal((float) width / (float) height).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double b = new BigDecimal(16f / 9f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Navigation flags are only set when hasSoftKeys finds an on-screen bar; the sticky
        // immersive flag lets a swipe show the bar briefly before it hides again.
        if (hasSoftKeys(getWindowManager())) {
            if (mDecorView != null) {
                if (a > b) return;
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 获取用户分享次数
     */
    private void getStudentShare() {
        //获取用户信息（是否分享过，分享次数，分享是否过期）
        final int userID = LVDataTransfer.getInstance().getLvData().userID;
        // A userID of -1 skips the request, leaving the count label as laid out.
        if (userID != -1) {
            final SharedPrefsHelper mSPUtils = new SharedPrefsHelper(ClassLivingShareActivity.this, "CLASSLIVINGSHARE");
            ServerApi serverApi = new ServerApi();
            // Writes the same CLASSLIVINGSHARE preferences as saveClassLivingSP:
            // CLASSLIVINGISSHARE, CLASSLIVINGSHAREDATE and CLASS_LIVING_COUNT.
            serverApi.getStudentShare(classId, userID, courseId, new ApiCallBack<BaseModle<Integer>>(this) {
                @Override
                public void onSuccess(BaseModle<Integer> intBaseModle) {
                    // A fresh count clears the shared mark and is cached, so later failures can
                    // still show it.
                    mSPUtils.put("CLASSLIVINGISSHARE", false);
                    mSPUtils.put("CLASS_LIVING_COUNT", intBaseModle.getResInfo());
                    if (mTv_punch_card_number != null) {
                        mTv_punch_card_number.setText(String.valueOf(intBaseModle.getResInfo()));
                    }
                }

                @Override
                public void onException(BaseModle baseModle) {
                    // State -2 stores today's date and sets the shared mark but leaves the label
                    // unchanged; any other state shows the cached count.
                    if (baseModle.getState() == -2) {
                        //获取当前时间,存到sharedpreferece
                        long currentTime = ModuleInitializer.getInstance().getCurrentTime();
                        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
                        mSPUtils.put("CLASSLIVINGSHAREDATE", nowDate);
                        mSPUtils.put("CLASSLIVINGISSHARE", true);
                    } else if (mTv_punch_card_number != null) {
                        //沿用上次的值
                        mTv_punch_card_number.setText("" + mSPUtils.get("CLASS_LIVING_COUNT"));
                    }
                }

                @Override
                public void onFailure() {
                    if (mTv_punch_card_number != null) {
                        //沿用上次的值
                        mTv_punch_card_number.setText("" + mSPUtils.get("CLASS_LIVING_COUNT"));
                    }
                }
            });
        }
    }

    /**
     * 分享直播课后，通过 sendRequestWithHttpClient 上报分享记录
     */
    private void saveStudentShare() {
        // Runs from the handler on SUCCESS, on the main thread, so the network work is handed to
        // the thread that sendRequestWithHttpClient starts.
        String mClassLivingU = ClassLvingShareBean.getClassLivingU();
        String mClassLivingP = ClassLvingShareBean.getClassLivingP(classId + "", mScheduleId + "", courseId + "");
        sendRequestWithHttpClient(mClassLivingU, mClassLivingP);
    }

    /**
     * 通过自动登录接口上报分享记录，失败时改用 webView 加载保存。
     */
    private void sendRequestWithHttpClient(final String mClassLivingU, final String mClassLivingP) {
        // A new thread is used because Android does not allow network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            @SuppressLint("LongLogTag")
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                // u and p are appended as given, with no further encoding here.
                HttpGet httpGet = new HttpGet(HttpAsyncUtil.getSSOUrl() + "mobile/autoLogin/?u=" + mClassLivingU + "&p=" + mClassLivingP);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    // Only a 200 status leads anywhere: body code 200 marks the share locally and
                    // any other body code tries the WebView, while a non-200 status does neither.
                    // An exception, such as a network error or JSON that cannot be parsed, also
                    // tries the WebView.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String s = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                        Gson gson = new Gson();
                        SSOModel model = gson.fromJson(s, SSOModel.class);
                        if (model.getCode() == 200) {
                            saveClassLivingSP();
                        } else {
                            webViewSave();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    webViewSave();
                } finally {
                    // Releases the client's connections on every path, including after an
                    // exception.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * 直接拿webView 加载，拿存储内容，模拟客户端来加载。
     */
    private void webViewSave() {
        // Posted to the WebView because this can run on the worker thread, and WebView calls must
        // happen on the UI thread.
        if (share_webView != null) {
            share_webView.post(new Runnable() {
                @Override
                public void run() {
                    // Mixed content mode exists from API 21; this setting lets an HTTPS page load
                    // some HTTP resources.
                    if (Build.VERSION.SDK_INT >= 21) {
                        share_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    }
                    share_webView.loadUrl(IntentUtils.getSaveLiving(ClassLivingShareActivity.this, classId + "", mScheduleId + "", courseId + ""));
                    // Set after loadUrl has started; it keeps followed links inside this WebView
                    // and cancels the load on any SSL error.
                    share_webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            share_webView.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel();
                        }
                    });
                    // The share is marked as soon as the load starts, without waiting for the page
                    // to finish.
                    saveClassLivingSP();
                }
            });

        }
    }

    /**
     * 数据存储成功后，本地数据修改
     */
    private void saveClassLivingSP() {
        //课程分享统计
        TrackReporter.reportShareClassAdd(LVDataTransfer.getInstance().getLvData().userID, skuID, skuName, mClassTypeId, className, classId, mClassNo);
        // Reached from the worker thread or from the UI thread; it uses the same preference file
        // and keys as getStudentShare, and the date is formatted as yyyy-MM-dd from
        // ModuleInitializer's clock.
        SharedPrefsHelper mSPUtils = new SharedPrefsHelper(ClassLivingShareActivity.this, "CLASSLIVINGSHARE");
        mSPUtils.put("CLASSLIVINGISSHARE", true);
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(ModuleInitializer.getInstance().getCurrentTime());
        mSPUtils.put("CLASSLIVINGSHAREDATE", nowDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a flag that is already set then closes the
        // card at once.
        if (ifClickedShare) {
            backToPlayer(SHARE_OK);
        }
    }

    @Override
    public void onClick(View v) {
        // Both WeChat buttons first check that WeChat is installed, then pick the text by the
        // displayed count: py shares to Moments and wb to WeChat friends.
        if (v.getId() == R.id.class_living_share_py) {
            if (!LivingUtil.isWeixinAvilible(this)) {
                ToastUtils.showCenterToast("未安装微信，请先安装");
            } else {
                String shareString = swichShareText(punchCardCount());
                weChatMomentShare(shareString);
            }
        } else if (v.getId() == R.id.class_living_share_wb) {
            if (!LivingUtil.isWeixinAvilible(this)) {
                ToastUtils.showCenterToast("未安装微信，请先安装");
            } else {
                String shareString = swichShareText(punchCardCount());
                weChatShare(shareString);
            }
        } else if (v.getId() == R.id.class_living_share_gb) {
            backToPlayer(SHARE_BACK);
        }
    }

    /**
     * Reads the count back from the label; before the server answers the label may not hold a
     * number, and then the intent's count is used, which is -1 if absent.
     */
    private int punchCardCount() {
        try {
            return Integer.parseInt(mTv_punch_card_number.getText().toString());
        } catch (NumberFormatException e) {
            return shareCount;
        }
    }

    /**
     * Counts 1 to 9 fill their own text with className and 10 uses skuName; every other count,
     * including 0, -1 and anything above 10, uses class_share_more with skuName and the count, so
     * 12 gives class_share_more(skuName, 12).
     */
    public String swichShareText(int count) {
        String shareString = "";
        switch (count) {
            case 1:
                shareString = String.format(getResources().getString(R.string.class_share_1), className);
                break;
            case 2:
                shareString = String.format(getResources().getString(R.string.class_share_2), className);
                break;
            case 3:
                shareString = String.format(getResources().getString(R.string.class_share_3), className);
                break;
            case 4:
                shareString = String.format(getResources().getString(R.string.class_share_4), className);
                break;
            case 5:
                shareString = String.format(getResources().getString(R.string.class_share_5), className);
                break;
            case 6:
                shareString = String.format(getResources().getString(R.string.class_share_6), className);
                break;
            case 7:
                shareString = String.format(getResources().getString(R.string.class_share_7), className);
                break;
            case 8:
                shareString = String.format(getResources().getString(R.string.class_share_8), className);
                break;
            case 9:
                shareString = String.format(getResources().getString(R.string.class_share_9), className);
                break;
            case 10:
                shareString = String.format(getResources().getString(R.string.class_share_10), skuName);
                break;
            default:
                shareString = String.format(getResources().getString(R.string.class_share_more), skuName, count);
                break;
        }
        return shareString;
    }

    /**
     * Shared as a web page whose title and text are both the message, linked to shareURL; a null
     * platform is reported at once and no handler message is sent, so the card stays open.
     */
    public void weChatMomentShare(String message) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(message);
        sp.setText(message);
        sp.setTitleUrl(shareURL); // 标题的超链接
        sp.setImageUrl(getString(R.string.share_picurl));
        sp.setUrl(shareURL);
        Platform wechatmom = ShareSDK.getPlatform(WechatMoments.NAME);
        if (null == wechatmom) {
            ToastUtils.showCenterToast("分享失败");
        } else {
            wechatmom.setPlatformActionListener(shareListener);
            wechatmom.share(sp);
        }
    }

    /**
     * Same parameters as weChatMomentShare, sent to the WeChat friends platform instead of
     * Moments.
     */
    public void weChatShare(String message) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(message);
        sp.setText(message);
        sp.setTitleUrl(shareURL); // 标题的超链接
        sp.setImageUrl(getString(R.string.share_picurl));
        sp.setUrl(shareURL);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (null == wechat) {
            ToastUtils.showCenterToast("分享失败");
        } else {
            wechat.setPlatformActionListener(shareListener);
            wechat.share(sp);
        }
    }

    /**
     * Unlike the WeChat shares, the title is the app name, the picture is a bundled drawable and
     * no share type is set.
     */
    public void sinaShare(String message) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(message);
        sp.setTitleUrl(shareURL); // 标题的超链接
        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.v_4_10_classliving_share));
        sp.setUrl(shareURL);
        Platform qz = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (null == qz) {
            ToastUtils.showCenterToast("分享失败");
        } else {
            qz.setPlatformActionListener(shareListener);
            qz.share(sp);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, unlike backToPlayer.
        if (living_share_title != null) {
            LivingUtil.WeakKeyDialogHide(ctx, living_share_title);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here makes the activity finish with SHARE_BACK through
        // backToPlayer rather than through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPlayer(SHARE_BACK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
