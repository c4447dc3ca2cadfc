package com.evdanix.qingwa.gongkao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.bean.PaperListItemSpecialLv2;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.launch.MessageEvent;

public class SpecialExpandLowLev2Adapter extends BaseQuickAdapter<PaperListItemSpecialLv2, BaseViewHolder> {

    /**
     * Both flags are fixed when the parent adapter builds this adapter and are used only to decide
     * where the shade overlay goes.
     */
    public boolean isLast;
    public boolean isExpanded;

    public SpecialExpandLowLev2Adapter(boolean isLast, boolean isExpanded) {
        super(R.layout.item_home_special_lev2);
        this.isLast = isLast;
        this.isExpanded = isExpanded;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperListItemSpecialLv2 item) {
        convertLev2(helper, item);
    }

    protected void convertLev2(BaseViewHolder helper, final PaperListItemSpecialLv2 lev2) {
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        View downLine = helper.getView(R.id.down_line);
        // On the last paper the connector line is INVISIBLE rather than GONE, so the row keeps the
        // same layout while the line stops there.
        if (position == getData().size() - 1) {
            downLine.setVisibility(View.INVISIBLE);
        } else {
            downLine.setVisibility(View.VISIBLE);
        }

        View viewShade = helper.getView(R.id.v_shade);
        // The shade needs all three conditions at once: the last paper, in the last group, while
        // that group is expanded.
        if (position == getData().size() - 1 && isLast && isExpanded) {
            viewShade.setVisibility(View.VISIBLE);
        } else {
            viewShade.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_special_lev2_name, lev2.getPaperName());
        // The counter is capped at getSpecalTestNum. For example, O "12" with a total of 10 shows
        // "10/10", "7" shows "7/10", and a null O shows "0/10".
        if (lev2.getO() != null && Integer.parseInt(lev2.getO()) > lev2.getSpecalTestNum()) {
            helper.setText(R.id.tv_stu_pro, lev2.getSpecalTestNum() + "/" + lev2.getSpecalTestNum());
        } else {
            helper.setText(R.id.tv_stu_pro, (lev2.getO() != null ? lev2.getO() : 0) + "/" + lev2.getSpecalTestNum());
        }
        TextView tvOp = helper.getView(R.id.tv_special_state);
        // States "2" and "4" share a label. Any state other than "100", "2", "0" or "4" gets the
        // fallback label.
        if (lev2.getPagerState().equals(Integer.toString(100))) {
            tvOp.setText("查看报告");
        } else if (lev2.getPagerState().equals(Integer.toString(2))) {
            tvOp.setText("继续练习");
        } else if (lev2.getPagerState().equals(Integer.toString(0))) {
            tvOp.setText("随机练习");
        } else if (lev2.getPagerState().equals(Integer.toString(4))) {
            tvOp.setText("继续练习");
        } else {
            tvOp.setText("未知状态");
        }
        RatingBar ratingBar = helper.getView(R.id.rb_zx_lev2);
        // Each band of 20 adds one star. For example, "45" gives 2 stars, "99" gives 4 and "100"
        // gives 5. An empty or null value gives 0 stars.
        if (!TextUtils.isEmpty(lev2.getN())) {
            int rate = Integer.parseInt(lev2.getN());
            if (rate >= 0 && rate < 20) {
                ratingBar.setRating(0);
            } else if (rate >= 20 && rate < 40) {
                ratingBar.setRating(1);
            } else if (rate >= 40 && rate < 60) {
                ratingBar.setRating(2);
            } else if (rate >= 60 && rate < 80) {
                ratingBar.setRating(3);
            } else if (rate >= 80 && rate < 100) {
                ratingBar.setRating(4);
            } else if (rate == 100) {
                ratingBar.setRating(5);
            }
        } else {
            ratingBar.setRating(0);
        }

        tvOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    if (lev2.getPagerState().equals("100")) {
                        String scheme = mContext.getResources().getString(R.string.qbank_scheme_host);
                        Intent intent = new Intent(mContext.getPackageName() + "answerreport", Uri.parse("qbank://" + scheme + ":8888/answerreport"));
                        intent.putExtra("QBANK_USERPAPERNUMBER", lev2.getPaperDoId());
                        intent.putExtra("QBANK_PAPERTYPE", 8);
                        intent.putExtra("QBANK_MOKAOUNIQUE", "");
                        intent.putExtra("QBANK_PAPER_SOURCE", 1);
                        mContext.startActivity(intent);
                    } else {
                        startQbankAnswer(lev2);
                    }
                } else {
                    EventBusHelper.post(new MessageEvent(1006));
                }

            }
        });


    }

    /**
     * Opens the answer screen through an action made from the package name plus
     * "QbankAnswerActivity" and a matching qbank URI. QBANK_PRIMARY_KEY is chosen by state: "2"
     * and "4" pass getPaperDoId, while "0" and "100" pass getChaperName. Any other state starts
     * the screen without that extra.
     */
    public void startQbankAnswer(PaperListItemSpecialLv2 lv) {
        String scheme = mContext.getResources().getString(R.string.qbank_scheme_host);
        Intent intent = new Intent(mContext.getPackageName() + "QbankAnswerActivity", Uri.parse("qbank://" + scheme + ":8888/QbankAnswerActivity"));
        intent.putExtra("QBANK_PAPER_SOURCE", 1);
        if (lv.getPagerState().equals(Integer.toString(2))) {
            intent.putExtra("QBANK_PRIMARY_KEY", lv.getPaperDoId());
        } else if (lv.getPagerState().equals(Integer.toString(0))) {
            intent.putExtra("QBANK_PRIMARY_KEY", lv.getChaperName());
        } else if (lv.getPagerState().equals(Integer.toString(4))) {
            intent.putExtra("QBANK_PRIMARY_KEY", lv.getPaperDoId());
        } else if (lv.getPagerState().equals(Integer.toString(100))) {
            intent.putExtra("QBANK_PRIMARY_KEY", lv.getChaperName());
        }
        mContext.startActivity(intent);
    }

}
