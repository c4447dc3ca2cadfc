/*
 * Builds one image request per call chain: the setters store a url and resource ids on a fresh
 * helper, and into shows the fallback or the placeholder at once, then downloads the url on a
 * shared OkHttp client. The response is decoded, optionally rounded, and handed to the main
 * thread, where it is shown only if the view's course_image_url tag still holds the same url.
 * Resource id 0 means none and leaves the view's current image.
 */
package com.evdanix.qingwa.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evdanix.qingwa.gongkao.R;

import image.glide.transform.corner.RoundedCornersTransform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The image loader of the course screens, called in Glide's style:
 * {@code GlideHelper.with(ctx).load(url).placeholder(..).error(..).fallback(..)[.transform(t)].into(view)}.
 * The placeholder shows while the image downloads, the error image when the download or the
 * decoding fails, and the fallback image when the url is empty. A view reused for another url
 * before the download ends keeps the newer request's image.
 */
public class GlideHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Callbacks of enqueue run on OkHttp's threads, so every view change that follows a download
     * is posted through this main-looper handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;
    private int placeholderId;
    private int errorId;
    private int fallbackId;
    private RoundedCornersTransform transform;

    private GlideHelper(Context context) {
        this.context = context;
    }

    public static GlideHelper with(Context context) {
        return new GlideHelper(context);
    }

    public GlideHelper load(String url) {
        this.url = url;
        return this;
    }

    public GlideHelper placeholder(int resId) {
        this.placeholderId = resId;
        return this;
    }

    public GlideHelper error(int resId) {
        this.errorId = resId;
        return this;
    }

    public GlideHelper fallback(int resId) {
        this.fallbackId = resId;
        return this;
    }

    public GlideHelper transform(RoundedCornersTransform transform) {
        this.transform = transform;
        return this;
    }

    public void into(final ImageView view) {
        // Copied into finals so the callback and the tag check use this call's values even if load
        // or another setter is called again on the same helper.
        final String target = url;
        view.setTag(R.id.course_image_url, target);
        // TextUtils.isEmpty covers null as well as "", so a missing url shows the fallback and
        // starts no download.
        if (TextUtils.isEmpty(target)) {
            setResource(view, fallbackId);
            return;
        }
        setResource(view, placeholderId);
        final RoundedCornersTransform corners = transform;
        final int errorRes = errorId;
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url that is not http or
            // https or cannot be parsed; the error image is then shown at once on the calling
            // thread.
            request = new Request.Builder().url(target).build();
        } catch (IllegalArgumentException e) {
            setResource(view, errorRes);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(view, target, null, errorRes);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap bitmap = null;
                try {
                    // A non-2xx response, or a body that BitmapFactory cannot decode, leaves
                    // bitmap null, which deliver turns into the error image.
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null && corners != null) {
                            bitmap = corners.transform(bitmap);
                        }
                    }
                } catch (IOException e) {
                    bitmap = null;
                } finally {
                    // Closed in finally so the connection is released whether reading succeeded or
                    // threw.
                    response.close();
                }
                deliver(view, target, bitmap, errorRes);
            }
        });
    }

    private void deliver(final ImageView view, final String target, final Bitmap bitmap, final int errorRes) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Drops stale results: with load(A).into(v) then load(B).into(v), the tag becomes
                // B, so if A finishes last its bitmap is ignored and B's image stays.
                if (!target.equals(view.getTag(R.id.course_image_url))) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    setResource(view, errorRes);
                }
            }
        });
    }

    private static void setResource(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }
}
