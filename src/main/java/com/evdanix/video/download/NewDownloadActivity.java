package com.evdanix.video.download;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdanix.video.download.manager.VideoStorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video module's download list, a module not in the app: each video of
 * VideoStorageManager's store with its bytes so far.
 */
public class NewDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频缓存");
        ListView listView = new ListView(this);
        List<String> rows = new ArrayList<>();
        for (DownloadInfo info : VideoStorageManager.getInstance(this).getDownloads()) {
            rows.add(info.getFileName() + "  " + info.getProgress() / 1024 / 1024 + "M/"
                    + info.getFileLength() / 1024 / 1024 + "M");
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
