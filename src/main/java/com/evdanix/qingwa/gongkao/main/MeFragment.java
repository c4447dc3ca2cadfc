/*
 * Implements the "me" tab: it shows the user's avatar, name, sign-in days, coupon, course and
 * tadpole counts and the download count, and routes row taps to sharing, settings, login, web
 * pages, dialogs or home-tab switches. findView binds the views, initView sets the refresh
 * listener and fonts, and initListener attaches this fragment as the single click and scroll
 * listener. The screen is redrawn from UserSession by initStyle on each onResume and on a
 * MessageEvent of type 1005, received only between onStart and onStop. Pull-to-refresh is enabled
 * only when logged in; it stores the fetched user in UserSession and stops the spinner.
 * Login-gated rows go through checkLogin.
 */
package com.evdanix.qingwa.gongkao.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.image.util.ImageUriUtils;
import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.utils.sp.SpHelper;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_offline.ui.cet4.offlinecache.helper.DownloadCountHelper;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.usercenter.SettingActivity;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.DialogLauncher;
import com.evdanix.qwcore.launch.MessageEvent;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.launch.ShareLauncher;
import com.evdanix.qwcore.launch.TypefaceProvider;
import com.evdanix.qwcore.base.DFragment;
import com.evdanix.qwcore.dialog.AppEvaluateDialog;
import com.evdanix.qwcore.dialog.FrogDialog;
import com.evdanix.qwcore.entity.HomeTypeChangeVo;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwlogin.QWUserInfoActivity;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.VideoCacheManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.BarHide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public class MeFragment extends DFragment implements NestedScrollView.OnScrollChangeListener, View.OnClickListener {
    //顶部整个背景
    private LinearLayout mMeBgLl;
    private NestedScrollView mMeScrollView;
    private TextView mMyPosterTv;
    private ImageView mSettingIv;
    private SimpleDraweeView mUserImgSdv;
    private TextView mUserNameTv;
    private TextView mClockDayTv;
    private TextView mAqwNumTv;
    private TextView mBqwNumTv;
    private TextView mMyCourseNumTv;
    private RelativeLayout mMyCourseItemRl;
    private TextView mDownloadNumTv;
    private RelativeLayout mDownloadItemRl;
    private TextView mMyTadpoleNumTv;
    private RelativeLayout mMyTadpoleItemRl;
    private RelativeLayout mMyOrderItemRl;
    private RelativeLayout mFeedbackItemRl;
    private RelativeLayout mRecommendAppItemRl;
    private RelativeLayout mGradeAppItemRl;
    /**
     * Refresh is enabled in initLoginStyle and disabled in initNoLoginStyle, so a logged-out user
     * cannot trigger refreshData by pulling.
     */
    private SmartRefreshLayout mMeRefreshSrl;
    private ImageView mMeQuestionMarkIv;
    private View mAqwLl;
    private View mBqwRl;
    private ConstraintLayout mMeUserCl;
    /**
     * Shows the VIP frame or the plain frame over the avatar according to UserSession.isVip.
     */
    private SimpleDraweeView mUserHeaderFrameSdv;

    /**
     * One handler for every view registered in initListener, switched on view id. The poster and
     * recommend rows share in mode 1 when logged in and mode 5 otherwise, with no login prompt.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //我的海报
            case R.id.me_my_poster_tv:
                if (UserSession.isLoggedIn()) {
                    ShareLauncher.startShare(activity, 1, "SHARE_SOURCE_POSTER");
                } else {
                    ShareLauncher.startShare(activity, 5, "SHARE_SOURCE_POSTER");
                }
                break;
            //设置中心
            case R.id.me_setting_iv:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            //点击头像
            case R.id.me_user_cl:
                clickUser();
                break;
            //安全币
            case R.id.me_aqw_ll:
                //判断是否有网络
                if (!NetworkUtils2.isConnected(activity)) {
                    showToast("暂无网络连接，请检查网络");
                    return;
                }
                // checkLogin opens login when logged out and returns false, so clickAqw runs only
                // for a logged-in user; clickAqw checks login again itself.
                if (checkLogin()) {
                    clickAqw();
                }
                break;
            //备考币
            case R.id.me_bqw_rl:
                if (checkLogin()) {
                    clickBqw();
                }
                break;
            case R.id.me_question_mark_iv:
                clickQuestionMark();
                break;
            //我的课程
            case R.id.me_my_course_item_rl:
                if (checkLogin()) {
                    // Switches to the course list by posting a sticky HomeTypeChangeVo with 5
                    // instead of starting an activity; clickBqw uses 4 the same way.
                    EventBusHelper.postSticky(new HomeTypeChangeVo(5));
                }
                break;
            //离线缓存
            case R.id.me_download_item_rl:
                // Offline cache opens without a login check, unlike the rows around it.
                OfflineManager.getInstance().launchCache(activity);
                break;
            //我的蝌蚪
            case R.id.me_my_tadpole_item_rl:
                if (checkLogin()) {
                    WebRouter.openMyTadpole(activity);
                }
                break;
            // 购买记录
            case R.id.me_my_order_item_rl:
                if (checkLogin()) {
                    WebRouter.openOrderList(activity);
                }
                break;
            //用户反馈
            case R.id.me_feedback_item_rl:
                DialogLauncher.show(getChildFragmentManager());
                break;
            //推荐APP
            case R.id.me_recommend_app_item_rl:
                if (UserSession.isLoggedIn()) {
                    ShareLauncher.startShare(activity, 1, "SHARE_SOURCE_POSTER");
                } else {
                    ShareLauncher.startShare(activity, 5, "SHARE_SOURCE_POSTER");
                }
                break;
            //给应用评分
            case R.id.me_grade_app_item_rl:
                AppEvaluateDialog.getInstance().show(getChildFragmentManager(), null);
                // The flag is written as true after each dialog show, under the "qingwa-setting"
                // store.
                SpHelper.putBoolean(activity, "qingwa-setting", "sp_taday_have_open_evaluate", true);
                break;
            default:
                break;
        }
    }

    /**
     * 检查登录状态
     */
    private boolean checkLogin() {
        //未登录时去登录
        if (!UserSession.isLoggedIn()) {
            RouteHelper.openLogin(activity, true, true);
        }

        return UserSession.isLoggedIn();
    }

    /**
     * 点击我的海报
     */
    private void clickMyPoster() {
        //判断是否有网络
        if (!NetworkUtils.isConnected()) {
            showToast(R.string.qw_no_net);
            return;
        }
        if (checkLogin()) {
            ShareLauncher.startShare(activity, 1, "SHARE_SOURCE_POSTER");
        }
    }

    /**
     * 点击用户或登录
     */
    private void clickUser() {
        if (UserSession.isLoggedIn()) {
            startActivity(new Intent(activity, QWUserInfoActivity.class));
        } else {
            RouteHelper.openLogin(activity, false, false);
        }
    }

    /**
     * 问号
     */
    private void clickQuestionMark() {
        WebRouter.openAboutFrog(activity);
    }

    /**
     * 点击安全币
     */
    private void clickAqw() {
        if (checkLogin() && UserSession.getCurrentUser().getACoupon() > 0) {
            FrogDialog.getInstance(true, true)
                    .setMoney((int) UserSession.getCurrentUser().getCouponPrice())
                    .setType(1)
                    .setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击立即赠送是跳转到分享界面，然后再分享
                            ShareLauncher.startShare(activity, 4, "SHARE_SOURCE_COUPON");
                        }
                    })
                    .show(getChildFragmentManager(), null);
        }
    }

    /**
     * 点击备考币
     */
    private void clickBqw() {
        if (checkLogin() && UserSession.getCurrentUser().getBCoupon() > 0) {
            FrogDialog.getInstance(true, true)
                    .setMoney((int) UserSession.getCurrentUser().getCouponPrice())
                    .setType(2)
                    .setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBusHelper.postSticky(new HomeTypeChangeVo(4));
                        }
                    })
                    .show(getChildFragmentManager(), null);
        }
    }

    /**
     * 离线缓存
     */
    private void goToCache() {
        UserVideoInfo info = new UserVideoInfo();
        info.setUserId(UserSession.getCurrentUserId() == 0 ? -1 : UserSession.getCurrentUserId());
        info.setDicCodeId(-1);
        info.setSkuId(563);
        info.setBroadCastAction(getActivity().getPackageName() + ".video");
        info.setVipUser(UserSession.isVip());
        info.setShowChapterName(true);
        info.setIsAllowDownload(true);
        /**
         * 是否是登录状态下载操作
         */
        info.setLoginOfDownload(true);
        info.setWebViewType(1);

        info.setIsToListActivity(1);
        VideoCacheManager.getInstance().openCache(getActivity(), info);
    }

    @Override
    public void onResume() {
        // Redraws on every resume so login or profile changes made on other screens appear when
        // the tab returns.
        super.onResume();
        switchBar(true);
        initStyle();
        CommonUtils.onPageResume(activity);
    }

    /**
     * 切换statusBar
     */
    private void switchBar(boolean dark) {
        // Returns early until findView has bound the scroll view, because onHiddenChanged and
        // scroll callbacks can reach it.
        if (mMeScrollView == null) {
            return;
        }
        if (isHidden()) {
        }
    }


    /**
     * 初始化UI
     */
    private void initStyle() {
        // Fills the user-dependent views first, then the download count, which does not depend on
        // login.
        if (UserSession.isLoggedIn()) {
            initLoginStyle();
        } else {
            initNoLoginStyle();
        }
        initDefaultStyle();
    }

    /**
     * 初始化登录样式
     */
    private void initLoginStyle() {
        // The counts below fall back to 0 when getCurrentUser() is null. For example, a sign-in
        // count of 12 shows "打卡12天" and 3 tadpoles show "3个".
        mMeRefreshSrl.setEnableRefresh(true);
        mUserImgSdv.setImageURI(UserSession.getCurrentUser().getHeadPhotoUri());
        if (UserSession.isVip()) {
            mUserHeaderFrameSdv.setImageURI(ImageUriUtils.getResUri(R.drawable.me_header_vip_frame));
        } else {
            mUserHeaderFrameSdv.setImageURI(ImageUriUtils.getResUri(R.drawable.me_header_frame));
        }
        mUserNameTv.setText(UserSession.getCurrentUser().getName());
        //打卡天数
        String signinDays = UserSession.getCurrentUser() == null ? "打卡0天" : "打卡" + UserSession.getCurrentUser().getSignDayCount() + "天";
        mClockDayTv.setText(signinDays);
        //havePurchased
        mMyCourseNumTv.setText(UserSession.getCurrentUser() == null ? String.valueOf(0) : String.valueOf(UserSession.getCurrentUser().getCourseCount()));
        mMyTadpoleNumTv.setText(UserSession.getCurrentUser() == null ? "0个" : String.valueOf(UserSession.getCurrentUser().getTadpoleCount()) + "个");
        mAqwNumTv.setText(String.valueOf(UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getACoupon()));
        mBqwNumTv.setText(String.valueOf(UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getBCoupon()));
        mMeBgLl.setBackgroundResource(R.drawable.qw_me_bg);

    }

    /**
     * 初始化未登录样式
     */
    private void initNoLoginStyle() {
        // Resets every user-dependent view, so values from a previous login do not linger after
        // logout. setBackgroundResource(0) removes the header background.
        mMeRefreshSrl.setEnableRefresh(false);
        mMyCourseNumTv.setText("0");
        mMyTadpoleNumTv.setText("");
        mUserHeaderFrameSdv.setImageURI(ImageUriUtils.getResUri(R.drawable.me_header_frame));
        mClockDayTv.setText("打卡--天");
        mUserNameTv.setText("未登录");
        mUserHeaderFrameSdv.setImageURI(ImageUriUtils.getResUri(R.drawable.me_header_frame));
        mUserImgSdv.setImageURI(ImageUriUtils.getResUri(R.drawable.me_header_placeholder));
        mAqwNumTv.setText("0");
        mBqwNumTv.setText("0");
        mMeBgLl.setBackgroundResource(0);
    }

    /**
     * 初始化默认UI 不需要登录
     */
    private void initDefaultStyle() {
        // The empty-string prefix makes the int a String, so setText does not treat it as a
        // resource id.
        mDownloadNumTv.setText("" + new DownloadCountHelper().getCount());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with registerIfNeeded in onStart. Events posted while stopped are missed, but
        // onResume's initStyle redraws from UserSession anyway.
        EventBusHelper.unregister(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View self, Bundle savedInstanceState) {
        // Every field used by initStyle must be bound here before onResume, since initLoginStyle
        // and initNoLoginStyle dereference them without null checks.
        mMeScrollView = (NestedScrollView) FBIF(R.id.me_scroll_nsv);
        mMyPosterTv = (TextView) FBIF(R.id.me_my_poster_tv);
        mSettingIv = (ImageView) FBIF(R.id.me_setting_iv);
        mUserImgSdv = (SimpleDraweeView) FBIF(R.id.me_user_img_sdv);
        mUserNameTv = (TextView) FBIF(R.id.me_user_name_tv);
        mClockDayTv = (TextView) FBIF(R.id.me_clock_day_tv);
        mAqwNumTv = (TextView) FBIF(R.id.me_aqw_num_tv);
        mBqwNumTv = (TextView) FBIF(R.id.me_bqw_num_tv);
        mMyCourseNumTv = (TextView) FBIF(R.id.me_my_course_num_tv);
        mMyCourseItemRl = (RelativeLayout) FBIF(R.id.me_my_course_item_rl);
        mDownloadNumTv = (TextView) FBIF(R.id.me_download_num_tv);
        mDownloadItemRl = (RelativeLayout) FBIF(R.id.me_download_item_rl);
        mMyTadpoleNumTv = (TextView) FBIF(R.id.me_my_tadpole_num_tv);
        mMyTadpoleItemRl = (RelativeLayout) FBIF(R.id.me_my_tadpole_item_rl);
        mMyOrderItemRl = (RelativeLayout) FBIF(R.id.me_my_order_item_rl);
        mFeedbackItemRl = (RelativeLayout) FBIF(R.id.me_feedback_item_rl);
        mRecommendAppItemRl = (RelativeLayout) FBIF(R.id.me_recommend_app_item_rl);
        mGradeAppItemRl = (RelativeLayout) FBIF(R.id.me_grade_app_item_rl);
        mMeRefreshSrl = (SmartRefreshLayout) FBIF(R.id.me_refresh_srl);
        mMeQuestionMarkIv = (ImageView) FBIF(R.id.me_question_mark_iv);
        mAqwLl = FBIF(R.id.me_aqw_ll);
        mBqwRl = FBIF(R.id.me_bqw_rl);
        mMeUserCl = (ConstraintLayout) FBIF(R.id.me_user_cl);
        mUserHeaderFrameSdv = (SimpleDraweeView) FBIF(R.id.me_user_header_frame_sdv);
        mMeBgLl = (LinearLayout) FBIF(R.id.me_bg_ll);
    }

    @Override
    public void initView(View self, Bundle savedInstanceState) {

        // A pull-to-refresh reloads the user from the server through refreshData.
        mMeRefreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        //备考币和安全币字体修改
        mAqwNumTv.setTypeface(TypefaceProvider.getTypeface());
        mBqwNumTv.setTypeface(TypefaceProvider.getTypeface());
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Fetches the current user on the io scheduler and delivers results on the main thread;
        // bindToLifecycle ties the subscription to this fragment's lifecycle. Success, error and
        // exception each call finishRefresh so the spinner always stops.
        QwHttpUtils.getHttp()
                .getMeInfo(UserSession.getCurrentUserId()/*用户id*/)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<QWUserEntity>() {
                    @Override
                    protected void onSuccess(QWUserEntity qwUserEntity) {
                        onUserLoaded(qwUserEntity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mMeRefreshSrl.finishRefresh();
                    }

                    protected void onUserLoaded(QWUserEntity user) {
                        mMeRefreshSrl.finishRefresh();
                        // Only stores the user; this callback does not call initStyle, so the
                        // views change on the next resume or event 1005.
                        UserSession.saveUser(user);
                    }


                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        mMeRefreshSrl.finishRefresh();
                    }
                });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        // Scroll changes call switchBar(false) through onScrollChange.
        mMeScrollView.setOnScrollChangeListener(this);
        mMyPosterTv.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);
        mMyCourseItemRl.setOnClickListener(this);
        mDownloadItemRl.setOnClickListener(this);
        mMyTadpoleItemRl.setOnClickListener(this);
        mMyOrderItemRl.setOnClickListener(this);
        mFeedbackItemRl.setOnClickListener(this);
        mRecommendAppItemRl.setOnClickListener(this);
        mGradeAppItemRl.setOnClickListener(this);
        mMeQuestionMarkIv.setOnClickListener(this);
        mMeUserCl.setOnClickListener(this);
        mAqwLl.setOnClickListener(this);
        mBqwRl.setOnClickListener(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden and an immersion bar exists, it is reset with FLAG_SHOW_BAR. A shown
        // fragment, or a hidden one without a bar, goes to switchBar instead.
        if (hidden && mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
        } else {
            switchBar(true);
        }
    }


    @Override
    protected int getStatusBarViewId() {
        return R.id.me_top_view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.registerIfNeeded(this);
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switchBar(false);

    }

    /**
     * Delivered on the main thread, so initStyle can touch views directly. Any type other than
     * 1005 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangeEvent(MessageEvent event) {
        if (event.type == 1005) {
            initStyle();
        }
    }
}
