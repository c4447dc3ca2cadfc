/*
 * Lets the user edit their nickname and head photo, starting from the values held in UserSession.
 * The name field is capped at 12 characters and rejects input containing characters from listed
 * surrogate and symbol ranges. A photo comes from the camera, after a runtime permission request,
 * or from the album, both through PhotoSelectUtils. That helper receives results via
 * onActivityResult and calls back to set mCurrentPhoto and the preview. Save sends that photo,
 * possibly null, and the name to UserInfoPresenter, while the back arrow and the system back key
 * both go through saveDef.
 */
package com.evdanix.qwlogin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.image.util.ImageUriUtils;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwlogin.presenter.UserInfoPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QWUserInfoActivity extends BaseActivity {
    private ImageView mQwInfoIvBack;
    private TextView mQwInfoTvSave;
    private ConstraintLayout mQwInfoClPhoto;
    private SimpleDraweeView mQwInfoIvPhoto;
    private EditText mQwInfoEtName;
    private ConstraintLayout mQwInfoClName;
    /**
     * Created in initResources and used by the chooser dialog and onActivityResult, so it must
     * exist before either runs.
     */
    private PhotoSelectUtils mLqrPhotoSelectUtils;
    /**
     * Null until a photo is picked, and passed as-is on save, so saving without picking a photo
     * sends null.
     */
    public File mCurrentPhoto;
    private UserInfoPresenter mInfoPresenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_qwuser_info);
    }

    @Override
    public void initView() {
        mQwInfoIvBack = (ImageView) findViewById(R.id.qw_info_iv_back);
        mQwInfoTvSave = (TextView) findViewById(R.id.qw_info_tv_save);
        mQwInfoIvPhoto = (SimpleDraweeView) findViewById(R.id.qw_info_iv_photo);
        mQwInfoClPhoto = (ConstraintLayout) findViewById(R.id.qw_info_cl_photo);
        mQwInfoEtName = (EditText) findViewById(R.id.qw_info_et_name);
        mQwInfoClName = (ConstraintLayout) findViewById(R.id.qw_info_cl_name);
        //EditText输入特殊字符拦截过滤以及restrict字符长度
        mQwInfoEtName.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(12),
                new InputFilter() {
                    // Matches any character in the two surrogate-pair ranges or in the U+2600 to
                    // U+27FF block.
                    public Pattern namePattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Only the newly inserted text in source is checked, not what the field
                        // already holds.
                        Matcher emojiMatcher = namePattern.matcher(source);
                        String newStr = null;
                        // Any match rejects the whole insertion: pasting several characters of
                        // which one matches inserts none of them.
                        if (emojiMatcher.find()) {
                            showToast("不支持特殊字符");
                            newStr = "";
                        }
                        // Returning null tells the framework to accept the source unchanged.
                        return newStr;
                    }
                }
        });
        // Fills the form from the current session user, so saving without edits keeps the existing
        // name.
        mQwInfoEtName.setText(UserSession.getCurrentUser().getName());
        mQwInfoIvPhoto.setImageURI(UserSession.getCurrentUser().getHeadPhotoUri());
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.info_top_view;
    }

    @Override
    public void initResources() {
        mInfoPresenter = new UserInfoPresenter(this);
        // Builds the photo helper right after the presenter so both are ready before any listener
        // fires.
        initLQRPhoto();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard whenever the screen leaves the foreground.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        saveDef();
    }

    public void saveDef() {
        //如果头像为空，默认保存本地昵称，强制保存
        if (TextUtils.isEmpty(UserSession.getCurrentUser().getHeadPhoto())) {
            // With no head photo on record, leaving does not finish here. It calls the presenter
            // with no file, the session's stored name and true, so a typed but unsaved name is not
            // sent.
            mInfoPresenter.uploadPhotoAndUpdate(null, UserSession.getCurrentUser().getName(), true);
        }else{
            // With a head photo already on record, leaving closes directly and drops unsaved
            // edits.
            thisFinish();
        }
    }

    @Override
    public void initOperation() {

    }

    @Override
    public void initListener() {
        //返回
        RxView.clicks(mQwInfoIvBack)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        saveDef();
                    }
                });
        //保存
        RxView.clicks(mQwInfoTvSave)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        String name = mQwInfoEtName.getText().toString();
                        // A name of only spaces counts as empty, but the untrimmed text is what
                        // gets sent.
                        if (TextUtils.isEmpty(name.trim())) {
                            showToast("昵称不能为空");
                        } else {
                            // Passes false here where saveDef passes true; the photo is null
                            // unless one was picked.
                            mInfoPresenter.uploadPhotoAndUpdate(mCurrentPhoto, name, false);
                        }
                    }
                });
        RxView.clicks(mQwInfoClPhoto)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // Hides the keyboard before the chooser opens so it does not cover the
                        // choices.
                        InputMethodManager inputMethodManager = (InputMethodManager)QWUserInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        showPhotoChooseDialog();
                    }
                });

    }

    private void showPhotoChooseDialog() {
        View photoChooseDialogView = View.inflate(this, R.layout.qw_photo_choose_dialog, null);
        TextView mTvPaizhao = (TextView) photoChooseDialogView.findViewById(R.id.qw_choose_tv_paizhao);
        TextView mTvXiangce = (TextView) photoChooseDialogView.findViewById(R.id.qw_choose_tv_xiangce);
        TextView cTvCancel = (TextView) photoChooseDialogView.findViewById(R.id.qw_choose_tv_cancel);
        final Dialog choosePhotoDialog = new Dialog(QWUserInfoActivity.this, R.style.UIKit_Dialog_Fixed);
        choosePhotoDialog.setContentView(photoChooseDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = choosePhotoDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.qw_choose_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Offsets the window by the full display height with zero x, pushing the dialog to the
        // bottom edge. The attributes are applied by the onWindowAttributesChanged call below.
        lp.y = QWUserInfoActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        choosePhotoDialog.onWindowAttributesChanged(lp);
        choosePhotoDialog.setCanceledOnTouchOutside(true);
        choosePhotoDialog.show();
        mTvPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestEach emits a Permission result for CAMERA, and only a grant opens the
                // camera.
                new com.tbruyelle.rxpermissions2.RxPermissions(QWUserInfoActivity.this)
                        .requestEach(Manifest.permission.CAMERA).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onPermissionResult((com.tbruyelle.rxpermissions2.Permission) o);
                    }

                    public void onPermissionResult(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                        if (permission.granted) {
                            mLqrPhotoSelectUtils.openCamera();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showToast(QWUserInfoActivity.this.getString(R.string.qbank_no_permission));
                            Log.e("QBankLog", permission.name + " is denied. More info should be provided.");
                        } else {
                            showToast(QWUserInfoActivity.this.getString(R.string.qbank_no_permission));
                            Log.e("QBankLog", permission.name + " is denied.");
                        }

                    }
                });
                // The dialog closes right away, since the permission result arrives later and does
                // not need it.
                choosePhotoDialog.dismiss();
            }
        });
        mTvXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLqrPhotoSelectUtils.openAlbum();
                choosePhotoDialog.dismiss();
            }
        });
        cTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoDialog.dismiss();
            }
        });
    }

    private void initLQRPhoto() {
        mLqrPhotoSelectUtils = new PhotoSelectUtils(this, new PhotoSelectUtils.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(File file, Uri uri) {
                // Keeps the file for the next save and previews it from a URI built from the file
                // path; the uri argument is not used.
                mCurrentPhoto = file;
                mQwInfoIvPhoto.setImageURI(ImageUriUtils.getUriFromPath(file.getPath()));
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the photo helper, which is the path by which camera
        // and album picks can reach onPhotoSelected.
        mLqrPhotoSelectUtils.handleActivityResult(requestCode, resultCode, data);
    }


    //关闭按钮
    public void thisFinish() {
        finish();
    }

}
