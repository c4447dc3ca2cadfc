/*
 * Supplies tab indicators and pages for an indicator view pager from a list of title and fragment
 * pairs. Each tab is a TextView showing a pair's title, and each page is the fragment stored with
 * it, so the same fragment instance comes back whenever its position is requested. A null list
 * yields zero tabs.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class FragmentTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<Pair<String, Fragment>> pages;

    public FragmentTabAdapter(Context context, FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm);
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The tab layout's root must be a TextView because it is cast below. Recycled tab
            // views are only retitled.
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_view_tab_top, parent, false);
        }
        ((TextView) convertView).setText(pages.get(position).first);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return pages.get(position).second;
    }
}
