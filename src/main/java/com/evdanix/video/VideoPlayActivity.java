package com.evdanix.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the video module's player (landvideo://&lt;package&gt;.duiavideo), a renderer not in the
 * app: shows the recorded lesson it is handed (course, chapter, and the downloaded video's path or
 * the lecture it would stream).
 */
public class VideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoPath = getIntent().getStringExtra("videoPath");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 80, 40, 40);
        root.addView(text(getIntent().getStringExtra("courseName")));
        root.addView(text(getIntent().getStringExtra("chapterName")));
        root.addView(text(videoPath != null ? "本地视频 " + videoPath : "在线视频 " + getIntent().getStringExtra("lectureId")));
        setContentView(root);
    }

    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s == null ? "" : s);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 10, 0, 10);
        return view;
    }
}
