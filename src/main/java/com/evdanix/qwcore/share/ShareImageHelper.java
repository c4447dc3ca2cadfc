/*
 * Renders a View into a PNG under the app's folder in external storage and reports the outcome to
 * a ShareResultListener on the main thread. share starts a worker thread whose only job is to post
 * the drawing to the main looper. The disk write then runs inside that posted runnable, so on the
 * main thread too. The result comes back as Handler message 1 or 2 and reaches the caller's
 * listener with the full file path.
 */
package com.evdanix.qwcore.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageHelper {

    private Context context;
    private ShareResultListener listener;

    public ShareImageHelper(Context context, ShareResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void share(final View view, final String fileName) {

        // Turns what == 1 into onSuccess with the save directory plus fileName; any other what,
        // here 2, becomes onError. A null listener makes both cases no-ops.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (listener != null) {
                        listener.onSuccess(getSaveDir() + fileName);
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        };

        // The internal listener only posts messages. Its fileName argument is ignored, because the
        // handler rebuilds the path from getSaveDir.
        final ShareResultListener resultListener = new ShareResultListener() {
            @Override
            public void onSuccess(String fileName) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(2);
            }
        };

        new Thread() {
            @Override
            public void run() {
                super.run();
                // captureAndSave only posts to the main looper and returns, so this thread ends
                // almost at once.
                captureAndSave(view, fileName, resultListener);
            }
        }.start();
    }

    public String getSaveDir() {
        // Builds the external storage root, then Android/data/, the package name and a closing
        // separator, so appending fileName gives the full path. On Android the separator is '/',
        // so the result ends in '//'. new File in saveBitmap normalizes this, but the path handed
        // to the listener keeps it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/"
                + context.getPackageName() + "/" + File.separator;
    }

    private void captureAndSave(final View view, final String fileName, final ShareResultListener resultListener) {
        captureView(view, new BitmapCallback() {
            @Override
            public void onCapture(Bitmap bitmap) {
                saveBitmap(bitmap, fileName, resultListener);
                // Runs after saveBitmap has finished, since the save is synchronous inside this
                // callback.
                view.destroyDrawingCache();
            }
        });
    }

    private void captureView(final View view, final BitmapCallback callback) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The view must already be laid out. A width or height of 0 makes createBitmap
                // throw IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Drawing a view must happen on the main thread, which is why this runs in a
                // runnable posted to the main looper.
                view.draw(canvas);
                if (callback != null) {
                    callback.onCapture(bitmap);
                }
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, String fileName, ShareResultListener resultListener) {
        final File saveDir = new File(getSaveDir());
        if (!saveDir.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // stream below throws FileNotFoundException and onError is reported.
            saveDir.mkdirs();
        }
        File file = new File(saveDir, fileName);
        FileOutputStream localFileOutputStream;
        try {
            localFileOutputStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 is ignored for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
                localFileOutputStream.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws; that
                // IOException then reaches the catch below.
                localFileOutputStream.close();
            }
        } catch (FileNotFoundException localFileNotFoundException) {
            localFileNotFoundException.printStackTrace();
            resultListener.onError();
            return;
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            resultListener.onError();
            return;
        }
        // Success is reported only if the file is present on disk after the write.
        if (file.exists()) {
            resultListener.onSuccess(fileName);
        } else {
            resultListener.onError();
        }
    }

    private interface BitmapCallback {
        void onCapture(Bitmap bitmap);
    }
}
