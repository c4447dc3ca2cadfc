/*
 * Shows two offline caching switches, automatic caching and caching over 2G/3G/4G, each loaded
 * from and saved to PushSettings. Tapping either row toggles its switch, and each switch's change
 * listener writes the new value, so each setting is stored in one place.
 */
package com.evdanix.qingwa.gongkao.usercenter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.utils.PushSettings;
import com.evdanix.qwcore.base.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 离线设置
 */

public class OfflineSettingActivity extends BaseActivity implements View.OnClickListener {

    private SwitchButton mSettingAutoCacheSb;
    private RelativeLayout mSettingAutoCacheRl;
    /**
     * Switch for caching over mobile connections; it is backed by the video cache flag in
     * PushSettings.
     */
    private SwitchButton mSetting234gCacheSb;
    private RelativeLayout mSetting234gCacheRl;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_offline_setting);
    }

    @Override
    public void initResources() {

    }

    @Override
    public void initView() {
        mSettingAutoCacheSb = (SwitchButton) findViewById(R.id.setting_auto_cache_sb);
        mSettingAutoCacheRl = (RelativeLayout) findViewById(R.id.setting_auto_cache_rl);
        mSetting234gCacheSb = (SwitchButton) findViewById(R.id.setting_2_3_4g_cache_sb);
        mSetting234gCacheRl = (RelativeLayout) findViewById(R.id.setting_2_3_4g_cache_rl);
        // Both switches start from stored values; setCheckedImmediately sets the state directly,
        // and the listeners that save changes are attached separately in initListener.
        mSettingAutoCacheSb.setCheckedImmediately(PushSettings.isAutoCacheEnabled());
        mSetting234gCacheSb.setCheckedImmediately(PushSettings.isVideoCacheActive());

    }

    @Override
    public void initListener() {
        mSetting234gCacheRl.setOnClickListener(this);
        mSettingAutoCacheRl.setOnClickListener(this);
        mSettingAutoCacheSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PushSettings.setAutoCacheEnabled(b);
            }
        });
        mSetting234gCacheSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PushSettings.setVideoCacheActive(b);
            }
        });
    }

    @Override
    public void initOperation() {

    }

    @Override
    public int getStatusBarViewId() {
        return R.id.setting_top_view;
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
        switch (v.getId()){
            case R.id.setting_auto_cache_rl:
                // Toggling the switch instead of saving here routes a row tap through the same
                // listener as a direct tap on the switch.
                mSettingAutoCacheSb.toggle();
                break;
            case R.id.setting_2_3_4g_cache_rl:
                mSetting234gCacheSb.toggle();
                break;
            default:
                break;
        }
    }
}
