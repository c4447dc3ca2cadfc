/*
 * Sends the profile requests: a photo upload whose body is the raw file, typed from its file name,
 * and a name and photo update for a user id. Both run on IO, report on the main thread and stop
 * with the provider's lifecycle.
 */
package com.evdanix.qwlogin.model;

import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserRemote {
    public void uploadPhoto(LifecycleProvider provider, File file, Observer<BaseModel<String>> subscriber) {
        // The media type comes from the file's extension through getMimeType rather than being
        // fixed.
        RequestBody body = RequestBody.create(MediaType.parse(getMimeType(file.getName())), file);
        QwHttpUtils.getHttp().photo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(subscriber);
    }

    public void updateUser(LifecycleProvider provider, long userId, String name, String pic, Observer<BaseModel<QWUserEntity>> subscriber) {
        QwHttpUtils.getHttp().userUpdate(userId, name, pic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(subscriber);
    }

    private String getMimeType(String name) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(name);
        // The file name map returns null for unknown or missing extensions, so fall back to the
        // generic binary type and give MediaType.parse a valid string.
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }
}
