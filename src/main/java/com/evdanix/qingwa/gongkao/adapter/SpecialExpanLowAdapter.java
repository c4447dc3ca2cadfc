/*
 * Renders first-level special-practice groups as expandable rows, each holding a nested list of
 * second-level papers. Whether a group is open comes from the item's isExpanded. This adapter
 * never changes that value itself: a tap on the row only reports the position and item to the
 * Lev1ClickListener, and the row changes only after a rebind. For every group it creates a
 * SpecialExpandLowLev2Adapter and tells it whether the group is the last one and whether it is
 * open. This places the shade overlay on exactly one spot: the header of the last group when it is
 * collapsed, or the last paper inside it when it is expanded.
 */
package com.evdanix.qingwa.gongkao.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.bean.PaperList4Special;
import com.evdanix.qingwa.gongkao.R;

public class SpecialExpanLowAdapter extends BaseQuickAdapter<PaperList4Special.PaperListSpecialLev1, BaseViewHolder> {

    private Lev1ClickListener listener;

    public SpecialExpanLowAdapter() {
        super(R.layout.item_home_special_lev1);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PaperList4Special.PaperListSpecialLev1 item) {
        convertLev1(helper, item);
    }

    protected void convertLev1(BaseViewHolder helper, final PaperList4Special.PaperListSpecialLev1 item) {
        // Header views are subtracted to get a data index. For example, layout position 3 with one
        // header gives index 2. The final value is also captured by the click listener below.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        ConstraintLayout clLayout = helper.getView(R.id.cl_layout);

        clLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLev1Click(position,item);
                }

            }
        });

        RecyclerView rvLev2 = helper.getView(R.id.rcv_lev2);
        rvLev2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Disabling nested scrolling makes the inner list scroll along with the outer list rather
        // than on its own.
        rvLev2.setNestedScrollingEnabled(false);
        SpecialExpandLowLev2Adapter lev2Adapter;
        // With five groups, only data index 4 builds its child adapter with isLast true; every
        // other group passes false.
        if (position == getData().size() - 1) {
            lev2Adapter = new SpecialExpandLowLev2Adapter(true, item.isExpanded());
        } else {
            lev2Adapter = new SpecialExpandLowLev2Adapter(false, item.isExpanded());
        }
        rvLev2.setAdapter(lev2Adapter);

        lev2Adapter.setNewData(item.getChildItemList());
        ImageView ivOpen = helper.getView(R.id.iv_open_icon);
        // The open icon and the divider line take the selected state from isExpanded, so their
        // selector drawables can show whether the group is open.
        ivOpen.setSelected(item.isExpanded());
        helper.getView(R.id.view_line).setSelected(item.isExpanded());

        if (item.isExpanded()) {
            rvLev2.setVisibility(View.VISIBLE);
        } else {
            rvLev2.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_special_name, item.getPaperName());
        // The raw values are shown with a "%" appended; no formatting or rounding is applied here.
        helper.setText(R.id.tv_part, item.getSpecalPart() + "%");
        helper.setText(R.id.tv_right_part, item.getRigthPart() + "%");
        helper.setText(R.id.tv_hot, item.getParamC());

        View viewShade = helper.getView(R.id.v_shade);
        // The shade appears on the last header only while that group is collapsed. Once it is
        // expanded, the child adapter draws the shade on its last paper instead.
        if (position == getData().size() - 1 && !item.isExpanded()) {
            viewShade.setVisibility(View.VISIBLE);
        } else {
            viewShade.setVisibility(View.GONE);
        }
    }

    public interface Lev1ClickListener{
        void onLev1Click(int position, PaperList4Special.PaperListSpecialLev1 lev1);
    }

    public void setListener(Lev1ClickListener listener) {
        this.listener = listener;
    }
}
