/*
 * Builds one shareable card (a personal poster, a purchase card, a sign-in card, a coupon, or a
 * fixed layout) according to the share-type intent extra and places it in a 9:16 frame. Cards that
 * depend on server data stay hidden until the request returns and fills them. A platform button
 * records the chosen platform in mSharePlatform and asks ShareImageHelper to render mShareView to
 * a file, and the helper answers through onSuccess or onError. onSuccess hands the file path to
 * share(), which checks that the client app is installed, opens the share sheet, reports to the
 * server, posts events and logs analytics. initResources must run before initView, because
 * initView branches on mShareType and createBuy reads goodsEntity.
 */
package com.evdanix.qwcore.share;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.evdanix.common.utils.ToastHelper;
import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.PosterEntity;
import com.evdanix.qwcore.entity.PunchShareEntity;
import com.evdanix.qwcore.entity.ShareCouponEntity;
import com.evdanix.qwcore.event.ShareBuyEvent;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.http.QwNetWorkRequest;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.DateUtils;
import com.evdanix.qwcore.launch.QrCodeUtils;
import com.evdanix.qwcore.launch.TypefaceProvider;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.gyf.barlibrary.BarHide;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ShareActivity extends BaseActivity implements View.OnClickListener, ShareResultListener {
    private View tv_cancel;
    private View ll_moments;
    private View ll_wechat;
    private View ll_qq;
    private View ll_qq_space;
    private View ll_weibo;
    /**
     * Read from the intent. 1 is the poster, 12048 the purchase card, 2 sign-in, 4 coupon and 5
     * the fixed layout. Any other value inflates nothing.
     */
    private int mShareType;//分享的类型
    /**
     * Used as an analytics event id in share(). It falls back to SHARE_SOURCE_UNKNOWN so an event
     * is still logged when the extra is missing or empty.
     */
    private String mShareSource;//分享渠道 来源
    private FrameLayout mShareViewFrame;
    /**
     * Starts empty so the equals checks in share() and getPolliwog() never run on null. A platform
     * button sets it before each render.
     */
    private String mSharePlatform = "";//分享的平台
    /**
     * Only matters for the poster type. When true, share() saves a share flag through QbankHelper.
     */
    private boolean isNeedCallback = false;//海报分享后是否需要回调
    /**
     * The card that ShareImageHelper renders. It is replaced each time initView inflates a layout.
     */
    private View mShareView; //要分享图片的view
    ShareImageHelper shareImgHelper;
    /**
     * Days count shown on the sign-in card only.
     */
    private int signDay;
    /**
     * Sent to the coupon-share request in changeQwNet, so it only has an effect for type 4.
     */
    private int changeQwType = 0;
    /**
     * Only read for type 12048. createBuy needs it to build the QR link.
     */
    private GoodsEntity goodsEntity;

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system bars and goes full screen on every resume, so the bars stay hidden
        // after returning from a share app.
        getMImmersionBar().hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).statusBarDarkFont(true, 0.0f).navigationBarEnable(true);
        getMImmersionBar().init();
        CommonUtils.onResume(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(AppResources.LayoutRes2.activity_share_layout);
    }

    @Override
    public void initResources() {
        mShareType = getIntent().getIntExtra("INTENT_KEY_SHARE_TYPE", 0);
        isNeedCallback = getIntent().getBooleanExtra("INTENT_KEY_POSTER_SHARE_IS_NEED_CALLBACK", false);
        mShareSource = getIntent().getStringExtra("INTENT_KEY_SHARE_SOURCE");
        if (TextUtils.isEmpty(mShareSource)) {
            mShareSource = "SHARE_SOURCE_UNKNOWN";
        }
        shareImgHelper = new ShareImageHelper(this, this);
        signDay = getIntent().getIntExtra("signDay", 0);
        changeQwType = getIntent().getIntExtra("INTENT_KEY_CHANGE_QW_TYPE", 0);
        // The goods entity travels under the "date" key and is only read for the purchase card.
        if (mShareType == 12048) {
            goodsEntity = (GoodsEntity) getIntent().getSerializableExtra("date");
        }
    }

    @Override
    public void initView() {
        mShareViewFrame = (FrameLayout) findViewById(AppResources.IdRes2.share_view);
        ll_moments = findViewById(AppResources.IdRes2.ll_moments);
        ll_wechat = findViewById(AppResources.IdRes2.ll_wechat);
        tv_cancel = findViewById(AppResources.IdRes2.tv_cancel);
        ll_qq = findViewById(AppResources.IdRes2.ll_qq);
        ll_qq_space = findViewById(AppResources.IdRes2.ll_qq_space);
        ll_weibo = findViewById(AppResources.IdRes2.ll_weibo);
        // Cards that wait for data are inflated INVISIBLE; the method that fills them makes them
        // visible.
        if (mShareType == 1) {
            addViewToFrame(AppResources.LayoutRes2.view_my_poster_layout, getWidth(), getHeight());
            mShareView.setVisibility(View.INVISIBLE);
            createPoster();
        } else if (mShareType == 12048) {
            ArrayList<String> titles = getIntent().getStringArrayListExtra("INTENT_DATA_KEY_SHARE_TYPE");
            // The list must hold at least three entries, used in order as title, price and
            // original price. With fewer entries nothing is inflated and mShareView is left unset.
            if (titles != null && titles.size() > 2) {
                addViewToFrame(AppResources.LayoutRes2.view_share_buy, getWidth(), getHeight());
                mShareView.setVisibility(View.INVISIBLE);
                createBuy(titles.get(0), titles.get(1), titles.get(2));
            }
        } else if (mShareType == 2) {
            // Inflates the sign-in card directly instead of through addViewToFrame. It stays
            // visible while shareSignInfo fills its text in later.
            mShareView = LayoutInflater.from(this).inflate(AppResources.LayoutRes2.view_share_sign_layout, null);
            mShareViewFrame.removeAllViews();
            mShareViewFrame.addView(mShareView, getWidth(), getHeight());
            shareSignInfo(mShareView);
        } else if (mShareType == 4) {
            addViewToFrame(AppResources.LayoutRes2.view_share_coupon_layout, getWidth(), getHeight());
            mShareView.setVisibility(View.INVISIBLE);
            shareCoupon();
        } else if (mShareType == 5) {
            // The fixed layout needs no data, so it is shown at once.
            addViewToFrame(AppResources.LayoutRes2.view_un_login_share_layout, getWidth(), getHeight());
            mShareView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        tv_cancel.setOnClickListener(this);
        // throttleFirst lets only the first tap through in any 2-second window, so a double tap
        // cannot start two renders. The progress shown here is dismissed by the helper's onSuccess
        // or onError callback.
        RxView.clicks(ll_wechat)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showProgress("请稍候…");
                mSharePlatform = Wechat.NAME;
                shareImgHelper.share(mShareView, getShareFileName(mShareType));
            }
        });
        RxView.clicks(ll_moments)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showProgress("请稍候…");
                mSharePlatform = WechatMoments.NAME;
                shareImgHelper.share(mShareView, getShareFileName(mShareType));
            }
        });
        RxView.clicks(ll_qq)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showProgress("请稍候…");
                        mSharePlatform = QQ.NAME;
                        shareImgHelper.share(mShareView, getShareFileName(mShareType));
                    }
                });
        RxView.clicks(ll_qq_space)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showProgress("请稍候…");
                        mSharePlatform = QZone.NAME;
                        shareImgHelper.share(mShareView, getShareFileName(mShareType));
                    }
                });
        RxView.clicks(ll_weibo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showProgress("请稍候…");
                        mSharePlatform = SinaWeibo.NAME;
                        shareImgHelper.share(mShareView, getShareFileName(mShareType));
                    }
                });
    }

    @Override
    public void initOperation() {
    }

    @Override
    public int getStatusBarViewId() {
        return 1;
    }

    /**
     * Picks the file name for the rendered image by share type. Type 5 and any unlisted type use
     * qw.png.
     */
    private String getShareFileName(int type) {
        if (type == 1) {
            return "share_poster_img.png";
        } else if (type == 12048) {
            return "share_buy_img.png";
        } else if (type == 2) {
            return "share_sign_img.png";
        } else if (type == 4) {
            return "share_coupon_img.png";
        }
        return "qw.png";
    }

    /**
     * Clears the frame, inflates resId with no parent and adds it at the given size. Adding it
     * gives the root view LayoutParams, which fixScale needs later.
     */
    private void addViewToFrame(int resId, int width, int height) {
        mShareViewFrame.removeAllViews();
        mShareView = View.inflate(this, resId, null);
        mShareViewFrame.addView(mShareView, width, height);
    }

    /**
     * Always returns 360dp in pixels, whatever the screen's dp width is. For example, at density 3
     * it returns 1080.
     */
    public int getWidth() {
        float dpi = ScreenUtils.getScreenWidth() / ScreenUtils.getScreenDensity();
        if (dpi > 360) {
        }
        return ConvertUtils.dp2px(360);
    }

    /**
     * Keeps a 9:16 ratio, dividing before multiplying. Width 1080 gives 120 * 16 = 1920, while
     * width 1000 gives 111 * 16 = 1776, because the remainder is lost.
     */
    public int getHeight() {
        int a = getWidth() / 9;
        return a * 16;
    }

    /**
     * 如果是自己的海报分享 请求网络数据
     */
    private void createPoster() {
        // Shows a loading dialog while the poster data loads. Every outcome below dismisses it.
        showProgress(getString(AppResources.QwStringRes.qw_loading), false);
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) lets the
        // callbacks touch views. bindToLifecycle ties the subscription to this activity's
        // lifecycle.
        QwHttpUtils.getHttp().getUserPoster(UserSession.getCurrentUserId(), QingwaSettings.getSkuCode(), QingwaSettings.getSubjectCode())
                .compose(this.<BaseModel<PosterEntity>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<PosterEntity>() {
                    @Override
                    protected void onSuccess(PosterEntity poster) {
                        onPosterLoaded(poster);
                    }

                    // On a network error the activity shows a toast and closes, because an empty
                    // poster cannot be shared.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissProgressDialog();
                        showToast(AppResources.QwStringRes.qw_pull_user_data_fail);
                        finish();
                    }

                    protected void onPosterLoaded(PosterEntity poster) {
                        dismissProgressDialog();
                        initPosterData(poster, mShareView);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        dismissProgressDialog();
                        showToast(getString(AppResources.QwStringRes.qw_pull_user_data_fail));
                        finish();
                    }
                });
    }

    /**
     * 分享购买
     */
    public void createBuy(@NonNull String title, @NonNull String price, @NonNull String originPrice) {
        TextView tv_course_name = (TextView) mShareView.findViewById(AppResources.IdRes2.tv_course_name);
        tv_course_name.setText(title);
        // The same local variable is reused for the price and original-price fields.
        tv_course_name = (TextView) mShareView.findViewById(AppResources.IdRes2.tv_buy_price);
        tv_course_name.setText(price);
        tv_course_name = (TextView) mShareView.findViewById(AppResources.IdRes2.tv_del_price);
        // Strikes through the original price. setFlags replaces every other paint flag on that
        // TextView.
        tv_course_name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_course_name.setText("原价" + originPrice);
        mShareView.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) mShareView.findViewById(AppResources.IdRes2.iv_qr_code);
        try {
            Bitmap qrCode = QrCodeUtils.createQrCode(WebRouter.getDetailInfoWithActivityUrl(goodsEntity.getId(), goodsEntity.getType(), goodsEntity.getActivityId()), ConvertUtils.dp2px(78), ConvertUtils.dp2px(78));
            imageView.setImageBitmap(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the sign-in card. The date comes from server time as yyyy.MM.dd, the month and day
     * come from DateUtils.getMonthAndDay, and the motto comes from the server response.
     */
    public void initSignView(View inflate, String name, int signDay, String someWord) {
        TextView tv_date = (TextView) inflate.findViewById(AppResources.IdRes2.tv_date);
        tv_date.setText(DateUtils.format(ServerTimeHelper.getServerTimeMillis(), "yyyy.MM.dd"));
        TextView tv_name = (TextView) inflate.findViewById(AppResources.IdRes2.tv_name);
        tv_name.setText(name);
        TextView tv_signIn = (TextView) inflate.findViewById(AppResources.IdRes2.tv_sign_in);
        tv_signIn.setText(CommonUtils.formatSignDays(signDay));
        TextView tv_month = (TextView) inflate.findViewById(AppResources.IdRes2.tv_month);
        TextView tv_day = (TextView) inflate.findViewById(AppResources.IdRes2.tv_day);
        tv_day.setTypeface(TypefaceProvider.getTypeface());
        String[] split = DateUtils.getMonthAndDay();
        // If getMonthAndDay returns null, the month and day fields keep their layout text.
        // Otherwise index 0 is shown as "- month -" and index 1 as the day.
        if (split != null) {
            tv_month.setText("- " + split[0] + " -");
            tv_day.setText(split[1]);
        }

        ImageView iv_frame_bg = (ImageView) inflate.findViewById(AppResources.IdRes2.iv_frame_bg);
        // VIP users get the VIP frame over their avatar. For other users the frame view is hidden,
        // not swapped.
        if (UserSession.isVip()) {
            iv_frame_bg.setImageResource(AppResources.DrawableRes2.me_header_vip_frame);
        } else {
            iv_frame_bg.setVisibility(View.GONE);
        }
        SimpleDraweeView sdv_head_img = (SimpleDraweeView) inflate.findViewById(AppResources.IdRes2.sdv_head_img);
        FrescoImageHelper.setImage(sdv_head_img, UserSession.getCurrentUser().getHeadPhotoUri());
        TextView tv_motto = (TextView) inflate.findViewById(AppResources.IdRes2.tv_motto);
        tv_motto.setText(someWord);
    }

    private void shareCoupon() {
        // Same loading pattern as createPoster. The coupon card stays hidden until
        // initShareCouponData makes it visible.
        showProgress(getString(AppResources.QwStringRes.qw_loading), false);
        QwHttpUtils.getHttp().couponShare(UserSession.getCurrentUserId())
                .compose(this.<BaseModel<ShareCouponEntity>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ShareCouponEntity>() {
                    @Override
                    protected void onSuccess(ShareCouponEntity coupon) {
                        onCouponLoaded(coupon);
                    }

                    // If the QR code cannot be built, the activity shows a toast, logs the message
                    // and closes. In both branches the dialog is dismissed afterwards.
                    protected void onCouponLoaded(ShareCouponEntity coupon) {
                        try {
                            initShareCouponData(coupon, mShareView);
                        } catch (WriterException e) {
                            e.printStackTrace();
                            showToast(AppResources.QwStringRes.qw_share_create_qr_fail);
                            ShareActivity.this.e(e.getMessage());
                            finish();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // Logs an empty string when no model came back.
                        ShareActivity.this.e(model == null ? "" : model.getMessage());
                        dismissProgressDialog();
                        showToast(getString(AppResources.QwStringRes.qw_pull_user_data_fail));
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ShareActivity.this.e(t.getMessage());
                        dismissProgressDialog();
                        showToast(AppResources.QwStringRes.qw_pull_user_data_fail);
                        finish();
                    }
                });
    }

    /**
     * 根据屏幕宽度 调整分享布局中字体与宽高
     */
    public void fixScale(final View v) {
        float scale = ScreenUtils.getScreenWidth() / (float) getWidth();
        // When the screen width equals the card width nothing changes, and the early return also
        // skips the child walk.
        if (scale == 1.0f) {
            return;
        }
        if (v instanceof TextView) {
            float textSize = ((TextView) v).getTextSize();
            ((TextView) v).setTextSize(ConvertUtils.px2sp(textSize * scale));
        }

        // Every view visited needs LayoutParams, so this must be called on a view that is already
        // attached to mShareViewFrame.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Only sizes given in exact pixels are scaled. WRAP_CONTENT and MATCH_PARENT keep working
        // relative to the parent.
        if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = (int) (v.getMeasuredWidth() * scale);
        }
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = (int) (v.getMeasuredHeight() * scale);
        }
        v.setLayoutParams(lp);
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fixScale(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * 填充服务器返回的数据
     */
    public void initPosterData(PosterEntity poster, View inflate) {
        TextView user_name_tv = (TextView) inflate.findViewById(AppResources.IdRes2.my_poster_user_name_tv);
        TextView question_total_count_tv = (TextView) inflate.findViewById(AppResources.IdRes2.my_poster_question_total_count_tv);
        TextView correct_rate_tv = (TextView) inflate.findViewById(AppResources.IdRes2.my_poster_correct_rate_tv);
        TextView study_day_tv = (TextView) inflate.findViewById(AppResources.IdRes2.my_poster_study_day_tv);
        ImageView level_iv = (ImageView) inflate.findViewById(AppResources.IdRes2.my_poster_level_iv);
        LinearLayout ranking_ll = (LinearLayout) inflate.findViewById(AppResources.IdRes2.my_poster_ranking_ll);
        ImageView elementRankingIv = (ImageView) inflate.findViewById(AppResources.IdRes2.my_poster_element_ranking_iv);
        TextView goodAtTv = (TextView) inflate.findViewById(AppResources.IdRes2.my_poster_good_at_subject_tv);
        TextView rankingTv = (TextView) inflate.findViewById(AppResources.IdRes2.my_poster_ranking_num_tv);
        ImageView my_poster_element_me_header_frame_iv = (ImageView) inflate.findViewById(AppResources.IdRes2.my_poster_element_me_header_frame_iv);
        SimpleDraweeView userHeaderSdv = (SimpleDraweeView) inflate.findViewById(AppResources.IdRes2.my_poster_user_header_sdv);

        // The ranking block and its decoration are shown only when the poster reports isVip as 1,
        // which also picks the header frame.
        if (poster.getIsVip() == 1) {
            ranking_ll.setVisibility(View.VISIBLE);
            elementRankingIv.setVisibility(View.VISIBLE);
            my_poster_element_me_header_frame_iv.setImageResource(AppResources.DrawableRes2.me_header_vip_frame);
        } else {
            ranking_ll.setVisibility(View.GONE);
            elementRankingIv.setVisibility(View.GONE);
            my_poster_element_me_header_frame_iv.setImageResource(AppResources.DrawableRes2.me_header_frame);
        }
        // Maps ten title strings to level images 1 to 10. Any other title, including null, falls
        // back to the level 6 image, the same one used for 学民.
        if ("学魔".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_1);
        } else if ("学霸".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_2);
        } else if ("学神".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_3);
        } else if ("学癫".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_4);
        } else if ("学痞".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_5);
        } else if ("学民".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_6);
        } else if ("学灰".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_7);
        } else if ("学残".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_8);
        } else if ("学沫".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_9);
        } else if ("学水".equals(poster.getTitle())) {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_10);
        } else {
            level_iv.setImageResource(AppResources.DrawableRes2.qw_poster_study_lv_6);
        }
        user_name_tv.setText(UserSession.getCurrentUser().getName());
        study_day_tv.setText(String.valueOf(poster.getBetweenDays()));
        question_total_count_tv.setText("做题" + String.valueOf(poster.getTotalNum()) + "道");
        correct_rate_tv.setText("正确率" + String.valueOf(poster.getPrecent()) + "%");
        // An empty or null goodAt leaves the field blank, without the surrounding 擅长…等知识 wording.
        if (TextUtils.isEmpty(poster.getGoodAt())) {
            goodAtTv.setText("");
        } else {
            goodAtTv.setText("擅长" + poster.getGoodAt() + "等知识");
        }
        rankingTv.setText(String.valueOf(poster.getRank()));
        // The hierarchy must be replaced before setImageURI so this load uses the circle crop and
        // no fade.
        closeFadeLoad(userHeaderSdv);
        userHeaderSdv.setImageURI(UserSession.getCurrentUser().getHeadPhotoUri());
        fixScale(inflate);
        inflate.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the drawee's hierarchy with a fresh one that has a zero fade duration and circular
     * rounding. Any hierarchy the layout set up is dropped.
     */
    private void closeFadeLoad(SimpleDraweeView view) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        RoundingParams roundParams = new RoundingParams();
        roundParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(0)
                .setRoundingParams(roundParams)
                .build();
        view.setHierarchy(hierarchy);
    }

    /**
     * 分享优惠券
     */
    private void initShareCouponData(ShareCouponEntity response, View inflate) throws WriterException {
        TextView dateTime = (TextView) inflate.findViewById(AppResources.IdRes2.share_coupon_date_tv);
        TextView user_name = (TextView) inflate.findViewById(AppResources.IdRes2.share_coupon_user_name_tv);
        SimpleDraweeView share_coupon_header_sdv = (SimpleDraweeView) inflate.findViewById(AppResources.IdRes2.share_coupon_header_sdv);
        TextView day_tv = (TextView) inflate.findViewById(AppResources.IdRes2.share_coupon_clock_day_tv);
        TextView coupon_price_big_tv = (TextView) inflate.findViewById(AppResources.IdRes2.share_coupon_price_big_tv);
        TextView coupon_price_small_tv = (TextView) inflate.findViewById(AppResources.IdRes2.share_coupon_price_small_tv);
        ImageView coupon_qr = (ImageView) inflate.findViewById(AppResources.IdRes2.share_coupon_qr_iv);
        ImageView share_coupon_header_frame_iv = (ImageView) inflate.findViewById(AppResources.IdRes2.share_coupon_header_frame_iv);
        if (UserSession.isVip()) {
            share_coupon_header_frame_iv.setImageResource(AppResources.DrawableRes2.me_header_vip_frame);
        } else {
            share_coupon_header_frame_iv.setImageResource(AppResources.DrawableRes2.me_header_frame);
        }
        dateTime.setText(TimeUtils.getNowString());
        user_name.setText(UserSession.getCurrentUser().getName());
        // The QR code encodes the share link for this coupon id.
        Bitmap qrCode = QrCodeUtils.createQrCode(WebRouter.getShareGetUrl(response.getCouponId()));
        coupon_qr.setImageBitmap(qrCode);
        share_coupon_header_sdv.setImageURI(UserSession.getCurrentUser().getHeadPhotoUri());
        day_tv.setText(response.getStudyDays() + "天");
        // The cast drops any fraction, so a price of 9.9 is shown as "9". The large and small
        // fields get the same text.
        coupon_price_big_tv.setText(String.valueOf((int) response.getCouponPrice()));
        coupon_price_small_tv.setText(String.valueOf((int) response.getCouponPrice()));
        fixScale(inflate);
        inflate.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the view with default layout params, unlike the sized overload above.
     */
    private void addViewToFrame(View view) {
        mShareViewFrame.removeAllViews();
        mShareViewFrame.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is routed here; the platform buttons use the RxView
        // subscriptions.
        if (v.getId() == AppResources.IdRes2.tv_cancel) {
            finish();
        }
    }

    @Override
    public void onSuccess(String path) {
        dismissProgressDialog();
        share(path);
    }

    @Override
    public void onError() {
        Toast.makeText(this, "图片生成失败！", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    /**
     * 分享
     */
    private void share(final String path) {
        // Each platform needs its client app. If it is missing, a toast is shown and the method
        // returns before the server reports and analytics below. QZone is checked against the QQ
        // platform's client.
        if (mSharePlatform.equals(Wechat.NAME) || mSharePlatform.equals(WechatMoments.NAME)) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastHelper.showToast(this, "安装微信客户端方可分享，抱歉");
                return;
            }
        } else if (mSharePlatform.equals(QQ.NAME) || mSharePlatform.equals(QZone.NAME)) {
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            if (!plat.isClientValid()) {
                ToastHelper.showToast(this, "安装QQ客户端方可分享，抱歉");
                return;
            }
        } else if (mSharePlatform.equals(SinaWeibo.NAME)) {
            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (!platform.isClientValid()) {
                ToastHelper.showToast(this, "安装新浪微博客户端方可分享，抱歉");
                return;
            }
        }
        // OnekeyShare is given the image path and a single target platform, so it shares straight
        // to that platform.
        OnekeyShare oks = new OnekeyShare();
        oks.setImagePath(path);
        oks.setPlatform(mSharePlatform);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        oks.show(this);
        // The server reports and events below run right after the share sheet opens. They do not
        // wait for onComplete, so they also happen when the user cancels.
        getPolliwog();
        changeQwNet();
        // Only the purchase card posts a ShareBuyEvent on the event bus.
        if (mShareType == 12048) {
            EventBusHelper.post(new ShareBuyEvent());
        }
        // Saves the share flag only for the poster type, and only when the caller asked for the
        // callback.
        if (mShareType == 1) {
            if (isNeedCallback) {
                QbankHelper.saveShareFlag(ApplicationHolder.getApplication());
            }
        }
        //所有渠道都会有的计数
        MobclickAgent.onEvent(this, "SHARE_SOURCE_ALL");
        //按来源分别计数
        MobclickAgent.onEvent(this, mShareSource);
    }

    /**
     * Only the coupon type notifies the server, sending changeQwType. The response is received and
     * ignored.
     */
    private void changeQwNet() {
        if (mShareType == 4) {
            QwHttpUtils.getHttp().couponSharecoupon(UserSession.getCurrentUserId(), changeQwType).compose(this.<BaseModel<String>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<String>() {
                @Override
                protected void onSuccess(String s) {
                    onCouponShared(s);
                }

                protected void onCouponShared(String res) {
                }
            });
        }
    }

    /**
     * 分享回调一下服务器
     */
    private void getPolliwog() {
        //微信好友
        if (mSharePlatform.equals(Wechat.NAME)) {
            QwNetWorkRequest.complete(this, 1, 2);
        }
        //朋友圈
        if (mSharePlatform.equals(WechatMoments.NAME)) {
            QwNetWorkRequest.complete(this, 4, 2);
        }
        //新浪微博
        if (mSharePlatform.equals(SinaWeibo.NAME)) {
            QwNetWorkRequest.complete(this, 2, 2);
        }
        //QQ
        if (mSharePlatform.equals(QQ.NAME)) {
            QwNetWorkRequest.complete(this, 3, 2);
        }
        //QZone
        if (mSharePlatform.equals(QZone.NAME)) {
            QwNetWorkRequest.complete(this, 3, 2);
        }
    }

    /**
     * Loads the motto for the sign-in card. No loading dialog is shown here, and this observer
     * does not override onError.
     */
    private void shareSignInfo(final View signView) {
        QwHttpUtils.getHttp().punchShare(UserSession.getCurrentUserId()).compose(this.<BaseModel<PunchShareEntity>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<PunchShareEntity>() {
            @Override
            protected void onSuccess(PunchShareEntity shareEntity) {
                onPunchShareLoaded(shareEntity);
            }

            protected void onPunchShareLoaded(PunchShareEntity entity) {
                // Any exception while filling the card is printed and swallowed, so the card keeps
                // whatever was already set.
                try {
                    initSignView(signView, UserSession.getCurrentUser().getName(), signDay, entity.getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onException(BaseModel model) {
                super.onException(model);
                // The server message is shown only when a model exists. The activity closes either
                // way.
                if (null != model) {
                    showToast(model.getMessage());
                }
                finish();
            }
        });

    }

}
