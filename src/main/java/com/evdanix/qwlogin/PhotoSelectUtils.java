/*
 * Drives a short exchange with other apps. openCamera or openAlbum starts the first screen, and
 * the activity hands each result to handleActivityResult. That method either starts a crop screen
 * or delivers a file. A crop result comes back through the same method and delivers the cropped
 * file. State between the steps lives in mInputFile and mOutputFile, so the same instance must
 * receive the results of the screens it started.
 */
package com.evdanix.qwlogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a head photo with the camera or picks one from the album, optionally crops it to a square,
 * and hands the resulting file to the listener. The camera writes into a file shared through
 * MyFileProvider; the owning activity forwards its results to {@link #handleActivityResult}.
 */
public class PhotoSelectUtils {

    /**
     * These request codes are passed to startActivityForResult and matched again in
     * handleActivityResult, so the activity must not use them for its own requests.
     */
    public static final int REQ_TAKE_PHOTO = 10001;
    public static final int REQ_SELECT_PHOTO = 10002;
    public static final int REQ_ZOOM_PHOTO = 10003;

    private Activity mActivity;
    private OnPhotoSelectedListener mListener;
    private boolean mShouldCrop;
    /**
     * Set by openCamera and read when REQ_TAKE_PHOTO returns; mOutputFile is set by zoomPhoto and
     * read when REQ_ZOOM_PHOTO returns.
     */
    private File mInputFile;
    private File mOutputFile;

    public PhotoSelectUtils(Activity activity, OnPhotoSelectedListener listener, boolean shouldCrop) {
        mActivity = activity;
        mListener = listener;
        mShouldCrop = shouldCrop;
    }

    public void openCamera() {
        mInputFile = newPhotoFile("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(mInputFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed screen delivers nothing and leaves the listener uncalled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_TAKE_PHOTO) {
            // When a crop screen starts, delivery waits for REQ_ZOOM_PHOTO; if none can start, the
            // uncropped camera file is delivered.
            if (mShouldCrop && zoomPhoto(providerUri(mInputFile))) {
                return;
            }
            deliver(mInputFile);
        } else if (requestCode == REQ_SELECT_PHOTO) {
            if (data == null || data.getData() == null) {
                return;
            }
            Uri picked = data.getData();
            if (mShouldCrop && zoomPhoto(picked)) {
                return;
            }
            // The picked content is copied into a file of this app so the listener always receives
            // a File; if the copy fails, nothing is delivered.
            File copy = newPhotoFile("album_");
            if (copyUri(picked, copy)) {
                deliver(copy);
            }
        } else if (requestCode == REQ_ZOOM_PHOTO) {
            // deliver checks that the crop app actually wrote the file before calling the
            // listener.
            deliver(mOutputFile);
        }
    }

    /**
     * Starts the system crop screen on the source, writing a square JPEG into a new file. Returns
     * false when no app on the device handles the crop action, so the caller takes the photo as is.
     */
    private boolean zoomPhoto(Uri source) {
        mOutputFile = newPhotoFile("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        // With return-data false, the crop result comes back only through the output file, not as
        // a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(mOutputFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return false;
        }
        mActivity.startActivityForResult(intent, REQ_ZOOM_PHOTO);
        return true;
    }

    private void deliver(File file) {
        if (file != null && file.exists() && mListener != null) {
            mListener.onPhotoSelected(file, Uri.fromFile(file));
        }
    }

    private boolean copyUri(Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            // openInputStream may return null, and that counts as a failed copy.
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here; out is still null when opening the input failed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A new file in the photo directory that xml/qw_file_paths shares as "photo". */
    private File newPhotoFile(String prefix) {
        File dir = new File(mActivity.getFilesDir(), "photo");
        dir.mkdirs();
        // Each name is the prefix plus the current time in milliseconds, for example
        // camera_123456.jpg; the prefixes keep camera, album and crop files apart.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri providerUri(File file) {
        // The authority must match the FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside its shared paths.
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
    }

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(File outputFile, Uri outputUri);
    }
}
