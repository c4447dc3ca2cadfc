/*
 * Builds tabs and pages for an indicator view pager from an array of title strings, creating each
 * page's fragment by comparing its title with two string resources.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.CacheingFragment;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class TitleTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] titles;

    public TitleTabAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the context from AppContext because the adapter keeps none. The layout root is
            // cast to TextView below.
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.offline_view_tab_top, parent, false);
        }
        ((TextView) convertView).setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        DFragment fragment = null;
        // Each call creates a new fragment. A title equal to the offline_cache_finish resource
        // gets a DownloadedFragment with an empty argument Bundle, and one equal to
        // offline_cache_caching gets a CacheingFragment. Any other title yields null. Matching
        // uses exact string equality, so titles must come from these same resources.
        if (titles[position].equals(AlarmScheduler.getStringRes(R.string.offline_cache_finish))) {
            fragment = new DownloadedFragment();
            Bundle bundle = new Bundle();

            fragment.setArguments(bundle);
        } else if (titles[position].equals(AlarmScheduler.getStringRes(R.string.offline_cache_caching))) {
            fragment = new CacheingFragment();
        }
        return fragment;
    }
}
