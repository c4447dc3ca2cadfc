/*
 * Supplies the two pages of the course center's tab pager. Tab labels come from a fixed title
 * array, and each tab view is a TextView inflated from one shared layout. Each page fragment is
 * chosen by comparing its title string, so the page count, tab text and fragment all follow the
 * array order: index 0 is "今日课程" and index 1 is "我的课程".
 */
package com.evdanix.qingwa.course.coursecenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qingwa.course.mycourse.view.MyCourseFragment;
import com.evdanix.qingwa.course.todaycourse.view.TodayCourseFragment;
import com.evdanix.qwcore.base.DFragment;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class CourseCenterPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Position drives both the labels and the fragment choice, and getFragmentForPage matches
     * these exact strings, so an entry changed here but not there yields a null fragment for that
     * page.
     */
    private String[] titles = { "今日课程", "我的课程"};

    public CourseCenterPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused when given; the inflated root is cast to TextView below,
        // so view_tab_top's root must be a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(CourseResources.Layout.view_tab_top, container, false);
        }

        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        return convertView;
    }


    /**
     * These hold the most recently created instance for each page, and every call to
     * getFragmentForPage replaces it with a new fragment.
     */
    MyCourseFragment myCourseFragment;
    TodayCourseFragment todayCourseFragment;
    @Override
    public Fragment getFragmentForPage(int position) {

        // Stays null when the title matches neither string.
        DFragment fragment = null;
        if (titles[position].equals("今日课程")) {
            todayCourseFragment = new TodayCourseFragment();
            fragment = todayCourseFragment;

        } else if (titles[position].equals("我的课程")) {
            myCourseFragment = new MyCourseFragment();
            fragment = myCourseFragment;

        }

        return fragment;
    }
}
