/*
 * Counts the titles of a paper and how many have title state 1, then builds the placement result
 * URL from the base API URL with userPaperId, right and sum as query parameters; the paper must
 * not be null.
 */
package com.evdanix.qbankbase.utils;

import android.app.Activity;
import android.net.Uri;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;

/** The result page of a placement test (摸底考试), as a URL carrying the result. */
public class PlacementResultFormatter {

    public static String format(Activity activity, Paper<TitleGroup> paper) {
        int right = 0;
        int sum = 0;
        if (paper.getTitleGroups() != null) {
            for (TitleGroup group : paper.getTitleGroups()) {
                if (group.getTitles() == null) {
                    continue;
                }
                for (Title title : group.getTitles()) {
                    sum++;
                    // Only state 1 counts as right: groups of 3 and 2 titles with 4 in state 1
                    // give right=4 and sum=5, and a group with no title list adds nothing to
                    // either count.
                    if (title.getTitleState() == 1) {
                        right++;
                    }
                }
            }
        }
        return Uri.parse(ApiUrls.getBaseUrl() + "app/placement/result").buildUpon()
                .appendQueryParameter("userPaperId", paper.getUserPaperId())
                .appendQueryParameter("right", String.valueOf(right))
                .appendQueryParameter("sum", String.valueOf(sum))
                .build().toString();
    }
}
