package com.evdanix.qbankbase.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdanix.qbankbase.res.QbankDrawableRes;

import java.math.BigDecimal;

/** Labels, stars and scores of the question-bank lists. */
public class PlacementResultFormatter {
    private static final int MAX_STARS = 5;

    /** The name of a paper type. */
    public static String format(int paperType) {
        switch (paperType) {
            case 1:
                return "作业";
            case 2:
                return "章节练习";
            case 3:
                return "真题";
            case 5:
                return "模拟";
            case 8:
                return "专项练习";
            case 9:
                return "每日一练";
            case 10:
                return "考点练习";
            case 11:
                return "错题";
            case 12:
                return "刷一刷";
            case -1002:
                return "收藏";
            default:
                return "练习";
        }
    }

    /** Fills the layout with five stars, the first count of them lit. */
    public static void showStars(int count, LinearLayout layout, Context context) {
        layout.removeAllViews();
        for (int i = 0; i < MAX_STARS; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(i < count ? QbankDrawableRes.qbank_star_lit : QbankDrawableRes.qbank_star_unlit);
            layout.addView(star);
        }
    }

    /** A score without trailing zeros: "85.50" gives "85.5", "90.0" gives "90", null gives "0". */
    public static String formatScore(String score) {
        if (score == null || score.trim().isEmpty()) {
            return "0";
        }
        try {
            return new BigDecimal(score.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return score;
        }
    }
}
