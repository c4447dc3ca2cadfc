/*
 * Binds each LiveListVo row of a BaseQuickAdapter list. convert casts the untyped item and passes
 * it to bindLiveItem, which fills in the time, name, date, appointment count and teacher photo. It
 * also sets the state button's look from the live and appointment statuses. Clicks on that button
 * go to a listener registered through setLiveClickListener, along with the item and its current
 * adapter position; with no listener set, clicks do nothing.
 */
package com.evdanix.qingwa.course.coursecenter.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qwcore.entity.LiveListVo;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.qwcore.launch.DateUtils;
import com.evdanix.qwcore.launch.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @Description: 线上课adapter
 */
public class CourseLiveAdapter extends BaseQuickAdapter {
    /**
     * Null until setLiveClickListener is called; it is read at click time, so a listener set after
     * binding still receives clicks from rows already shown.
     */
    OnLiveItemClickListener liveClickListener;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // Items must be LiveListVo; any other type throws ClassCastException here.
        LiveListVo liveListVo = (LiveListVo) o;
        bindLiveItem(helper, liveListVo);
    }

    public CourseLiveAdapter() {
        super(CourseResources.Layout.item_course_live);
    }

    protected void bindLiveItem(final BaseViewHolder holder, final LiveListVo live) {
        final SimpleDraweeView liveGif = holder.getView(CourseResources.Id.live_gif);
        // Hidden first because rows are recycled; only the live branch below shows it again.
        liveGif.setVisibility(View.GONE);
        final SimpleDraweeView teacherHead = holder.getView(CourseResources.Id.techer_head_icon);
        holder.setText(CourseResources.Id.tv_hm_time, live.getLiveStartTime());
        holder.setText(CourseResources.Id.tv_live_name, live.getLiveName());
        // getLiveTime is turned into a string and parsed as a long before formatting with
        // "MM月dd日", so a null or non-numeric value throws NumberFormatException.
        holder.setText(CourseResources.Id.tv_day, DateUtils.formatDate(Long.parseLong("" + live.getLiveTime()), "MM月dd日"));
        holder.setText(CourseResources.Id.tv_sub_num, live.getAppointmentNum() + "预约");
        final TextView stateBtn = holder.getView(CourseResources.Id.tv_state_btn);
        // Reset to visible because the final else below hides it, and a recycled row would
        // otherwise keep it hidden.
        stateBtn.setVisibility(View.VISIBLE);
        // Status 0 is not started and 1 is live; for any other status the button is hidden. An
        // appointment status other than 0 or 1 leaves the button as the recycled row had it.
        if (live.getLiveStatus() == 0) { // 直播状态是未开始,判断是否预约
            if (live.getAppointmentStatus() == 1) {
                stateBtn.setBackgroundResource(CourseResources.Drawable.kc_skz3x);
                stateBtn.setText("已预约");
                stateBtn.setTextColor(mContext.getResources().getColor(CourseResources.Color.qw_color_9));
            } else if (live.getAppointmentStatus() == 0) {
                stateBtn.setBackgroundResource(CourseResources.Drawable.kc_yy3x);
                stateBtn.setText("预约");
                stateBtn.setTextColor(mContext.getResources().getColor(CourseResources.Color.qw_color_4));
            }
        } else if (live.getLiveStatus() == 1) {
            liveGif.setVisibility(View.VISIBLE);
            FrescoImageHelper.setResImage(liveGif, CourseResources.Drawable.sy_dxiao2x);
            stateBtn.setBackgroundResource(CourseResources.Drawable.kc_skz3x);
            stateBtn.setText("上课中");
            stateBtn.setTextColor(mContext.getResources().getColor(CourseResources.Color.qw_color_9));
        } else {
            stateBtn.setVisibility(View.GONE);
        }
        // getTeacherImages must be non-null, or binding throws NullPointerException.
        teacherHead.setImageURI(ImageUrlUtils.getImageUrl(live.getTeacherImages().getPhoto()));
        stateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveClickListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it reflects moves since binding; it is RecyclerView.NO_POSITION if
                    // the row is being removed.
                    liveClickListener.onLiveItemClick(live, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setLiveClickListener(OnLiveItemClickListener liveClickListener) {
        this.liveClickListener = liveClickListener;
    }

    public interface OnLiveItemClickListener {
        void onLiveItemClick(LiveListVo liveVo, int posion);
    }
}
