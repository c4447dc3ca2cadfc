/*
 * Builds a lesson screen in code from a LivingVodBean and opens the class share screen for a
 * result. onCreate takes the bean from the intent extra, or else the one LVDataTransfer holds, and
 * stores it back there so that screens opened later read the same lesson and user. describe and
 * whereFrom are the hooks a subclass overrides to change the room line and the origin name sent to
 * the share screen. openShare passes the lesson's ids and names, and onActivityResult marks the
 * state line once the share screen answers SHARE_OK.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.living.ui.helper.LVDataTransfer;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;

/**
 * Stand-in for the living module's live-class screen (the CC / Gensee live players, not in the
 * app): shows the lesson of the bean LivingVodHelper handed over (title, class, room of the CC or
 * Gensee live) and opens the class share screen, whose result it receives.
 */
public class LivingSDKActivity extends Activity {

    public static final int REQUEST_SHARE = 5523;
    /** Action bits of LivingVodBean naming the live vendor. */
    public static final int ACTION_CC = 64;
    public static final int ACTION_GENSEE = 32;

    protected LivingVodBean bean;
    protected TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(LivingVodHelper.EXTRA_BEAN);
        // A missing extra, or one of another type, falls back to the held bean; that bean is never
        // null, because LVDataTransfer starts with an empty bean and setLvData turns null into
        // one.
        bean = extra instanceof LivingVodBean ? (LivingVodBean) extra : LVDataTransfer.getInstance().getLvData();
        // The share screen's SSO values are read from LVDataTransfer, so the held bean must be
        // this lesson's.
        LVDataTransfer.getInstance().setLvData(bean);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 80, 40, 40);
        root.addView(text(bean.title));
        root.addView(text(bean.className));
        root.addView(text(describe()));
        // It starts empty and is kept in a field so that onActivityResult can write the share
        // state into it.
        stateView = text("");
        root.addView(stateView);
        TextView share = text("打卡分享");
        share.setPadding(20, 40, 20, 40);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShare();
            }
        });
        root.addView(share);
        setContentView(root);
    }

    /** Which live room this is, by vendor. */
    protected String describe() {
        // containAction needs every bit of the mask, and CC is tested first, so a bean with action
        // 96 (64 and 32) shows as a CC room.
        if (bean.containAction(ACTION_CC)) {
            return "CC 直播间 " + bean.liveId;
        } else if (bean.containAction(ACTION_GENSEE)) {
            return "Gensee 直播间 " + bean.liveId;
        }
        return "直播间 " + bean.liveId;
    }

    protected String whereFrom() {
        return "LivingSDKActivity";
    }

    protected TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s == null ? "" : s);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 10, 0, 10);
        return view;
    }

    public void openShare() {
        Intent intent = new Intent(this, ClassLivingShareActivity.class);
        intent.putExtra("TITLE", bean.title);
        intent.putExtra("wherefrom", whereFrom());
        intent.putExtra("skuId", bean.skuID);
        intent.putExtra("skuName", bean.skuName);
        intent.putExtra("STUDENT_ID", bean.studentId);
        intent.putExtra("CLASS_ID", bean.classID);
        intent.putExtra("CourseId", (int) bean.courseId);
        intent.putExtra("ClassName", bean.className);
        // REQUEST_SHARE tells this reply apart from others in onActivityResult.
        startActivityForResult(intent, REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            // Any other result code, such as a cancel, leaves the state line unchanged.
            if (resultCode == ClassLivingShareActivity.SHARE_OK) {
                stateView.setText("已分享");
            }
        }
    }
}
