/*
 * Lets the user switch a daily study reminder on or off and pick its time, keeping the switch, the
 * time row and PushSettings in step. The stored time is read into mNotifyTime, shown in the time
 * text, used as the starting value of a 24-hour picker dialog, and written back with the enabled
 * flag whenever the switch or the picked time changes. The time row is visible only while the
 * switch is on.
 */
package com.evdanix.qingwa.gongkao.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.utils.AppUtils2;
import com.evdanix.qingwa.gongkao.utils.PushSettings;
import com.evdanix.qwcore.base.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 消息推送设置
 */

public class MsgPushSettingActivity extends BaseActivity implements View.OnClickListener{


    private SwitchButton mSettingEverydayRemindMeStudySb;
    /**
     * Row that opens the time picker; hidden while reminders are off.
     */
    private RelativeLayout mSettingRemindTimeRl;
    private RelativeLayout mSettingEverydayRemindMeStudyRl;
    private TextView mSettingRemindTimeTv;

    // 日历
    private Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
    // 设置提醒时间
    private String mNotifyTime = "17:00";
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_msg_push_setting);
    }

    @Override
    public void initResources() {
        // Replaces the "17:00" default with the stored time; the picker later splits this value on
        // the colon into hour and minute.
        mNotifyTime = PushSettings.getPushTime();
    }

    @Override
    public void initView() {
        mSettingEverydayRemindMeStudySb = (SwitchButton) findViewById(R.id.setting_everyday_remind_me_study_sb);
        mSettingEverydayRemindMeStudyRl = (RelativeLayout) findViewById(R.id.setting_everyday_remind_me_study_rl);
        mSettingRemindTimeTv = (TextView) findViewById(R.id.setting_remind_time_tv);
        mSettingRemindTimeRl = (RelativeLayout) findViewById(R.id.setting_remind_time_rl);
        // The switch state and the time row visibility both start from the stored enabled flag.
        mSettingEverydayRemindMeStudySb.setCheckedImmediately(PushSettings.isPushEnabled());
        setRemindTimeVisibility(PushSettings.isPushEnabled());
    }

    @Override
    public void initListener() {
        mSettingEverydayRemindMeStudyRl.setOnClickListener(this);
        mSettingRemindTimeRl.setOnClickListener(this);
        mSettingEverydayRemindMeStudySb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the new flag together with the current mNotifyTime, so turning reminders
                // back on keeps the last chosen time.
                PushSettings.setPushReminder(b,mNotifyTime);
                setRemindTimeVisibility(b);
            }
        });
    }

    @Override
    public void initOperation() {
        // Shows mNotifyTime as loaded in initResources.
        mSettingRemindTimeTv.setText(mNotifyTime);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.setting_top_view;
    }


    public void setRemindTimeVisibility(boolean isOpen) {
        if (isOpen) {
            mSettingRemindTimeRl.setVisibility(View.VISIBLE);
        } else {
            mSettingRemindTimeRl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置back
     *
     * @param view back
     */
    public void finish(View view) {
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_everyday_remind_me_study_rl:
                // A row click only flips the switch; saving and row visibility are left to the
                // switch's change listener.
                mSettingEverydayRemindMeStudySb.toggle();
                break;
            case R.id.setting_remind_time_rl:
                showTimePickerDialog();
                break;
            default:
                break;
        }
    }

    // 显示时间选择控件
    private void showTimePickerDialog() {
        // 初始时间
        String[] defaultHourMinute = mNotifyTime.split(":");

        if (defaultHourMinute.length > 0) {
            // For "17:00", split gives ["17","00"], so the calendar becomes hour 17, minute 0,
            // which is the picker's starting time.
            mCalendar.set(Calendar.HOUR_OF_DAY,Integer.valueOf(defaultHourMinute[0]));
            mCalendar.set(Calendar.MINUTE,Integer.valueOf(defaultHourMinute[1]));
            LayoutInflater inflater = LayoutInflater.from(MsgPushSettingActivity.this);
            View timePickerDialog = inflater.inflate(R.layout.qw_timepickerdialog, null);
            // A fresh dialog is inflated on each click; the layout's button confirms the choice.
            final Dialog dialog = new AlertDialog.Builder(MsgPushSettingActivity.this)
                    .setView(timePickerDialog).create();
            dialog.show();
            TextView time_picker_btn = (TextView) timePickerDialog.findViewById(R.id.time_picker_btn);
            final TimePicker timePicker = (TimePicker) timePickerDialog.findViewById(R.id.time_picker);
            // 24-hour mode matches the HOUR_OF_DAY value fed in below.
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
            time_picker_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// 点击事件
                    // The picked time is copied into mCalendar and read back to build the new
                    // text; only the minute goes through AppUtils2.padZero, the hour is written as
                    // is.
                    mCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    mCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    // 最新的提醒时间
                    String newNotifyTime = mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + AppUtils2.padZero(mCalendar.get(Calendar.MINUTE));
                    // 更新显示
                    mSettingEverydayRemindMeStudySb.setChecked(true);
                    mSettingRemindTimeTv.setText(newNotifyTime);
                    mNotifyTime = newNotifyTime;
                    // Choosing a time also turns reminders on. If setChecked(true) above changed
                    // the switch, its listener already saved the old mNotifyTime; this call, made
                    // after mNotifyTime is updated, leaves the new time stored.
                    PushSettings.setPushReminder(true,newNotifyTime);
                    dialog.dismiss();
                }
            });
        }
    }
}
