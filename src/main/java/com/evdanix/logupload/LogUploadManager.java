package com.evdanix.logupload;

import android.util.Log;

import com.evdanix.qwcore.http.ServerAddress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads log files to the log endpoint, one multipart request per file, on a background thread.
 */
public class LogUploadManager {

    private static final String TAG = "LogUploadManager";
    private static final LogUploadManager INSTANCE = new LogUploadManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static LogUploadManager getInstance() {
        return INSTANCE;
    }

    public static String getUploadUrl() {
        return ServerAddress.of("https://log.api.example/log/upload");
    }

    /**
     * Uploads the files of dirs whose name starts with one of the prefixes in names or matches
     * regex.
     *
     * @param names  file name prefixes to upload (e.g. "videodata")
     * @param result receives one line per file: its name and "ok" or the failure
     * @param tag    who the logs belong to (user name or device id)
     * @param dirs   directories to look in
     * @param regex  other file names to upload
     */
    public void upload(final ArrayList<String> names, final StringBuffer result, final String tag,
                       final ArrayList<String> dirs, final String regex) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : collect(names, dirs, regex)) {
                    String outcome = send(file, tag);
                    if (result != null) {
                        result.append(file.getName()).append(' ').append(outcome).append('\n');
                    }
                }
            }
        }, TAG).start();
    }

    static List<File> collect(List<String> names, List<String> dirs, String regex) {
        List<File> files = new ArrayList<>();
        if (dirs == null) {
            return files;
        }
        for (String dir : dirs) {
            File[] children = new File(dir).listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isFile() && matches(child.getName(), names, regex)) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    private static boolean matches(String name, List<String> names, String regex) {
        if (names != null) {
            for (String prefix : names) {
                if (name.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return regex != null && name.matches(regex);
    }

    private String send(File file, String tag) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("tag", tag == null ? "" : tag)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(getUploadUrl()).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? "ok" : "http " + response.code();
        } catch (IOException e) {
            Log.e(TAG, "upload " + file.getName() + ": " + e);
            return "failed";
        }
    }
}
