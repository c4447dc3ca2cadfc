/*
 * Builds the banner screen in code and times how long it stays up. onCreateView asks BannerManager
 * for the banner, lays out the image and the skip label, and shows the starting count. onResume
 * schedules a one-second tick on the fragment's Handler, and onPause removes it. Each tick lowers
 * the shared secondsLeft and redraws the label. The timeout, a skip tap and an image tap all end
 * in finish, and its done flag lets only the first of them post an event.
 */
package com.example.welcome_banner;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.http.KeTangHttpUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the current sku's welcome banner full screen for a few seconds with a skip button, then
 * posts one BannerEvent: TYPE_JUMP with the banner when it is tapped, TYPE_CLOSE otherwise.
 */
public class WelcomeBannerFragment extends Fragment {

    /**
     * Length of the countdown. The label starts at this value, and the banner closes on the third
     * one-second tick after onResume.
     */
    private static final int SECONDS = 3;

    private final Handler handler = new Handler();
    private ADBannerEntity banner;
    private TextView skipView;
    /**
     * Only construction sets this value. A pause keeps the remaining count, so the next resume
     * continues from it instead of starting again at SECONDS.
     */
    private int secondsLeft = SECONDS;
    /**
     * Set once by finish and never cleared. It blocks a second event, and it stops onResume from
     * restarting the countdown.
     */
    private boolean done;

    /**
     * Each run lowers the count by one. Starting from 3, the label shows 2, then 1. The third run
     * reaches 0 and closes instead of rescheduling, so the label never shows 0.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish(new BannerEvent(BannerEvent.TYPE_CLOSE, banner, null, 0, 0));
            } else {
                showSeconds();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This may be null. The view is still built so that onResume can close at once with a
        // null-banner event.
        banner = BannerManager.getBanner(getContext());
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        // A clickable root consumes taps on the blank area, so they do not fall through to views
        // under the fragment.
        root.setClickable(true);

        SimpleDraweeView image = new SimpleDraweeView(getContext());
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When the banner or its image is null, no request is made. Otherwise the image value is
        // appended to the picture base URL.
        if (banner != null && banner.getImage() != null) {
            image.setImageURI(Uri.parse(KeTangHttpUtils.getKeTangPicBaseUrl() + banner.getImage()));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no banner there is nothing to open, so taps on the image are ignored.
                if (banner != null) {
                    finish(new BannerEvent(BannerEvent.TYPE_JUMP, banner, null, 0, 0));
                }
            }
        });

        skipView = new TextView(getContext());
        skipView.setBackgroundColor(0x99000000);
        skipView.setTextColor(Color.WHITE);
        // 8dp in pixels, which is 16px at density 2.0. This gives 16dp side and 8dp vertical
        // padding, with the label 16dp from the right edge and 32dp from the top.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        skipParams.setMargins(pad * 2, pad * 4, pad * 2, 0);
        root.addView(skipView, skipParams);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(new BannerEvent(BannerEvent.TYPE_CLOSE, banner, null, 0, 0));
            }
        });
        // Shows the full count before the first tick, which comes one second after resume.
        showSeconds();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing banner closes on the first resume. The done flag stops later resumes from
        // posting the event again.
        if (banner == null) {
            finish(new BannerEvent(BannerEvent.TYPE_CLOSE, null, null, 0, 0));
        } else if (!done) {
            // Paired with the removal in onPause. After each resume the first tick comes a full
            // second later.
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the fragment is paused. secondsLeft keeps its value for the
        // next resume.
        handler.removeCallbacks(tick);
    }

    private void showSeconds() {
        skipView.setText("跳过 " + secondsLeft);
    }

    private void finish(BannerEvent event) {
        // Only the first exit posts. For example, a skip tap after the timeout returns here.
        if (done) {
            return;
        }
        done = true;
        // Removing the pending tick keeps the label from updating and the tick from rescheduling
        // once the banner has been left.
        handler.removeCallbacks(tick);
        EventBus.getDefault().post(event);
    }
}
