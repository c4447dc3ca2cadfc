/*
 * Saves the user's profile in one or two requests through UserRemote. uploadPhotoAndUpdate either
 * uploads a new photo first and feeds its returned URL into updateProfile, or skips the upload and
 * reuses the session's current photo. updateProfile stores the returned user in the session and
 * finishes the screen. When isOnResume is set, failures also finish the screen silently and
 * success shows no toast.
 */
package com.evdanix.qwlogin.presenter;

import android.text.TextUtils;

import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwlogin.QWUserInfoActivity;
import com.evdanix.qwlogin.model.UserRemote;

import java.io.File;

public class UserInfoPresenter {
    private QWUserInfoActivity activity;
    private UserRemote remote;

    public UserInfoPresenter(QWUserInfoActivity activity) {
        this.activity = activity;
        this.remote = new UserRemote();
    }

    public void uploadPhotoAndUpdate(File file, String nickName, boolean isOnResume) {
        activity.showProgress("正在上传");
        // The upload is skipped when there is no file or isOnResume is set, even if a file exists;
        // the current head photo is kept. A null or empty photo is sent as "".
        if (file == null || isOnResume) {
            String photo = UserSession.getCurrentUser().getHeadPhoto();
            updateProfile(nickName, TextUtils.isEmpty(photo) ? "" : photo, isOnResume);
            return;
        }
        remote.uploadPhoto(activity, file, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                onPhotoUploaded(s);
            }

            protected void onPhotoUploaded(String url) {
                // Clears the activity's pending photo only after a successful upload, so a failed
                // upload leaves it for a retry.
                activity.mCurrentPhoto = null;
                updateProfile(nickName, url, isOnResume);
            }

            @Override
            protected void onException(BaseModel model) {
                super.onException(model);
                // The progress dialog closes here because updateProfile never runs on this path.
                activity.dismissProgressDialog();
                if (model != null) {
                    activity.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                activity.dismissProgressDialog();
                activity.showToast("网络不稳定");
            }
        });
    }

    public void updateProfile(String nickName, String url, boolean isOnResume) {
        remote.updateUser(activity, UserSession.getCurrentUserId(),
                TextUtils.isEmpty(nickName) ? UserSession.getCurrentUser().getName() : nickName, url, new BaseObserver<QWUserEntity>() {
                    @Override
                    protected void onSuccess(QWUserEntity qwUserEntity) {
                        onProfileSaved(qwUserEntity);
                    }

                    protected void onProfileSaved(QWUserEntity entity) {
                        UserSession.saveUser(entity);
                        // isOnResume suppresses only the toast; the user is still saved and the
                        // screen still finishes.
                        if (!isOnResume) {
                            activity.showToast("修改成功");
                        }
                        activity.dismissProgressDialog();
                        activity.thisFinish();
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        activity.dismissProgressDialog();
                        // With isOnResume, a failure finishes the screen without a message;
                        // otherwise the screen stays open and shows the error.
                        if (isOnResume) {
                            activity.thisFinish();
                            return;
                        }
                        if (model != null) {
                            activity.showToast(model.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.dismissProgressDialog();
                        if (isOnResume) {
                            activity.thisFinish();
                            return;
                        }
                        activity.showToast("网络不稳定");
                    }
                });
    }
}
