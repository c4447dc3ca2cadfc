/*
 * Feeds an expandable list with chapters as groups and their lessons as children, inflating each
 * row once and reusing it through a holder stored in the view tag. Group rows show a purchase
 * banner and an expand arrow. Child rows choose their text, icons and wave progress ring from the
 * lesson's buy flag, type, state and play type, plus watch records and courseware download states
 * passed in at construction. Clicks are not handled here: each clickable area posts a ScheduleItem
 * to the event bus, carrying a view id and the bound chapter or lesson, and a subscriber elsewhere
 * acts on it. Recycled rows keep whatever the previous binding set, so getChildView resets shared
 * fields before branching.
 */
package com.evdanix.duia_timetable.activity.schedule.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.download.config.DownloadStatus;
import com.evdanix.duia_timetable.R2;
import com.evdanix.duia_timetable.activity.schedule.other.ScheduleItem;
import com.evdanix.duia_timetable.activity.schedule.other.WaveProgressView;
import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.util.TimeUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：课程表爹item adapter
 * <p>
 * ================================================
 */

public class ScheduleAdapter extends BaseExpandableListAdapter {

    /**
     * Group data; a null list yields zero groups. Each chapter's child list is read as Lesson
     * objects, because getChildView casts every child to Lesson.
     */
    private List<ChapterBean> chapters;
    /**
     * Watch records keyed by the lesson id converted to int. The map may be null, which
     * bindProgress checks before any lookup.
     */
    private Map<Integer, VideoRecordingBean> videoRecords;
    private Context context;
    /**
     * When true, bindNotStarted makes the right-hand status area invisible for lessons that have
     * not started; the other lesson states ignore this flag.
     */
    private boolean hideState = false;//是否影藏课程状态

    /**
     * Courseware download states keyed by the Long lesson id. The constructor replaces this empty
     * default with its argument, and bindCourseware reads from it.
     */
    private Map<Long, TextDownBean> downStates = new HashMap<>();

    /**
     * Stores the given list and map references as they are. The context comes from AppContext and
     * is used for inflation, colours and drawables.
     */
    public ScheduleAdapter(List<ChapterBean> chapters, Map<Long, TextDownBean> downStates, Map<Integer, VideoRecordingBean> videoRecords, boolean isHideState) {

        this.chapters = chapters;
        this.downStates = downStates;
        this.videoRecords = videoRecords;

        context = AppContext.getContext();
        this.hideState = isHideState;
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as a null list, a bad index or a null child list, is swallowed and
        // reported as zero children.
        try {
            return chapters.get(groupPosition).getChildList().size();
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An out-of-range position or a null list returns null, and getGroupView then hides the
        // row.
        try {
            return chapters.get(groupPosition);

        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            return chapters.get(groupPosition).getChildList().get(childPosition);
        } catch (Exception e) {

        }
        return null;

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds returning false tells the list that these ids
        // shift when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the child position, so children in different groups share ids. This
        // is tolerated because ids are declared unstable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder holder;

        // Inflates and attaches a holder only for new rows. Recycled rows reuse the holder kept in
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R2.LayoutIds.kb_item_schedule_groupview, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        final ChapterBean chapter = (ChapterBean) getGroup(groupPosition);

        if (chapter != null) {
            convertView.setVisibility(View.VISIBLE);
            // Any buy value other than 1 counts as not bought, so 0 or 2 both show the banner on a
            // grey background. Tapping the banner posts rl_need_buy with this chapter.
            if (chapter.getBuy() != 1) {
                holder.needBuyLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(R2.ColorIds.cl_f9f9f9));
                ClickHelper.setOnClick(holder.needBuyLayout, new Callbacks.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        EventBusHelper.post(new ScheduleItem(R2.ViewIds.rl_need_buy, chapter));
                    }

                });

            } else {
                holder.needBuyLayout.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(R2.ColorIds.white));
            }
            // The arrow points up while the group is expanded and down while it is collapsed.
            int indicatorRes = isExpanded ? R2.DrawableIds.kb_v3_0_schedule_arrow_up : R2.DrawableIds.kb_v3_0_schedule_arrow_down;
            //根据一个布尔值判断使用哪个资源
            holder.indicator.setImageResource(indicatorRes);
            holder.title.setText(chapter.getChapterName());
        } else {
            // A null chapter still returns the recycled view, but hidden, so the list keeps a row
            // for that position.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R2.LayoutIds.kb_item_schedule_childview, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        final Lesson lesson = (Lesson) getChild(groupPosition, childPosition);

        if (lesson == null) {
            convertView.setVisibility(View.GONE);
        } else {
            // Resets values a recycled holder may still carry from another lesson: grey text, zero
            // progress, and courseware hidden until bindCourseware shows it again.
            holder.progressText.setTextColor(0xffa4a4a4);
            holder.waveProgress.setProgress(0);
            holder.textbookLayout.setVisibility(View.INVISIBLE);
            holder.courseName.setText(lesson.getCourseName());
            // Play type chooses the date text. Type 2 shows video_videoLength, type 1 shows the
            // class date followed by start and end, and type 3 shows videoLength. Any other type
            // keeps the old text. For state 2 with play type 1, bindPlayback later overwrites this
            // with a formatted time range.
            if (lesson.getPlayType() == 2) {
                holder.date.setText(TimeUtils2.formatDuration(lesson.getVideo_videoLength()));
            } else if (lesson.getPlayType() == 1) {
                holder.date.setText(TimeUtils2.formatDisplayDate(lesson.getClassDate()) + lesson.getStartTime() + "-" + lesson.getEndTime());//课程回放显示时间

            } else if (lesson.getPlayType() == 3) {

                holder.date.setText(TimeUtils2.formatDuration(lesson.getVideoLength()));//视频显示时长
            }
            // Bought lessons get the coloured ring and a visible right area before the type and
            // state branches fill them in.
            if (lesson.getBuy() == 1) {//已购
                convertView.setVisibility(View.VISIBLE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.progressLayout.setBackgroundResource(R2.DrawableIds.kb_schedule_circle_progress);

                // Type 99 skips the state checks entirely: it always shows the video label and
                // watch progress.
                if (lesson.getType() == 99) {
                    bindVideo(holder, lesson);
                    bindProgress(holder, lesson);
                } else {
                    // State 0 shows the grey not-started look. Every other state goes through
                    // bindPlayback and then bindProgress.
                    if (lesson.getState() == 0) {//没开始
                        bindNotStarted(holder, lesson);

                    } else {//直播回放或者直播中
                        bindPlayback(holder, lesson);
                        bindProgress(holder, lesson);
                    }
                }

                // Download text and courseware are bound after the status branches, so they apply
                // to every bought lesson whatever its state.
                bindDownloadState(holder, lesson);
                bindCourseware(holder, lesson);
                // The right area and the content area both post ll_right with the same lesson, so
                // a subscriber cannot tell which of the two was tapped.
                ClickHelper.setOnClick(holder.rightLayout, new Callbacks.ClickCallback() {

                    @Override
                    public void onClick(View v) {
                        EventBusHelper.post(new ScheduleItem(R2.ViewIds.ll_right, lesson));
                    }

                });
                ClickHelper.setOnClick(holder.contentLayout, new Callbacks.ClickCallback() {

                    @Override
                    public void onClick(View v) {
                        EventBusHelper.post(new ScheduleItem(R2.ViewIds.ll_right, lesson));
                    }

                });

            } else {//未购买
                // For unbought lessons the right area is invisible, courseware is gone and the
                // ring is grey. Passing a null callback to the content area clears any listener a
                // recycled row had for a bought lesson.
                convertView.setVisibility(View.VISIBLE);

                holder.rightLayout.setVisibility(View.INVISIBLE);
                holder.textbookLayout.setVisibility(View.GONE);
                holder.progressText.setText("未开始");
                holder.waveProgress.setWavesHeight(0);
                holder.waveProgress.setWaterStart(false);

                holder.progressLayout.setBackgroundResource(R2.DrawableIds.kb_schedule_circle_progress_gray);
                bindDownloadState(holder, lesson);
                ClickHelper.setOnClick(holder.contentLayout, null);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets both labels to the not-started text, stops and flattens the wave, and greys the ring.
     * hideState decides whether the right area stays visible.
     */
    public void bindNotStarted(ChildHolder holder, Lesson lesson) {

        holder.rightText.setText("未开始");
        holder.progressText.setText("未开始");
        holder.waveProgress.setWavesHeight(0);
        holder.waveProgress.setWaterStart(false);
        FrescoImageHelper.setResImage(holder.rightIcon, R2.DrawableIds.kb_v3_0_schedule_nostart);
        holder.progressLayout.setBackgroundResource(R2.DrawableIds.kb_schedule_circle_progress_gray);
        if (hideState) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only sets the video label and icon; getChildView has already made the right area visible.
     */
    public void bindVideo(ChildHolder holder, Lesson lesson) {

        holder.rightText.setText("视频");
        FrescoImageHelper.setResImage(holder.rightIcon, R2.DrawableIds.kb_v4_3_1_shipin_3);

    }

    /**
     * State 1 shows the live label. State 2 shows the replay label for play type 1 or the video
     * label for play type 3. Any other combination keeps the label and icon left on the recycled
     * row. The right area is made visible in every case.
     */
    public void bindPlayback(ChildHolder holder, Lesson lesson) {

        if (lesson.getState() == 1) {
            holder.rightText.setText("直播");
            FrescoImageHelper.setResImage(holder.rightIcon, R2.DrawableIds.kb_v3_0_schedule_sliding);
        } else if (lesson.getState() == 2) {//直播结束
            if (lesson.getPlayType() == 1) {
                holder.rightText.setText("回放");
                FrescoImageHelper.setResImage(holder.rightIcon, R2.DrawableIds.kb_v3_0_schedule_record);
                holder.date.setText(TimeUtils2.formatTimeRange(lesson.getStartTime(), lesson.getEndTime()));//回放时间
            } else if (lesson.getPlayType() == 3) {
                holder.rightText.setText("视频");
                FrescoImageHelper.setResImage(holder.rightIcon, R2.DrawableIds.kb_v4_3_1_shipin_3);//视频图标
            }
        }

        holder.rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Percent uses integer division of maxProgress*100 by videoLength. For example, maxProgress 45
     * and length 120 give 4500/120 = 37, shown as "37%" with the wave running. When maxProgress
     * reaches or exceeds the length, the text shows the finished label and the wave stops, but
     * progress is still set to that value, which can be 100 or more. A missing record or a
     * non-positive value shows "0%" in the grey colour set by the reset.
     */
    public void bindProgress(ChildHolder holder, Lesson lesson) {

        if (videoRecords != null && videoRecords.containsKey(lesson.getId().intValue())) {
            // Raises the wave for any lesson that has a record; the finished and zero branches
            // flatten it again.
            holder.waveProgress.setWavesHeight(10);
            VideoRecordingBean videoRecord = videoRecords.get(lesson.getId().intValue());

            if (videoRecord.getVideoLength() > 0 && videoRecord.getMaxProgress() > 0) {//总时长和观看时长都大于0

                if (videoRecord.getMaxProgress() < videoRecord.getVideoLength()) {//没结束
                    holder.progressText.setText((videoRecord.getMaxProgress() * 100 / videoRecord.getVideoLength() + "%"));
                    holder.waveProgress.setWaterStart(true);
                } else {//完成
                    holder.waveProgress.setWavesHeight(0);
                    holder.progressText.setText("完成");
                    holder.waveProgress.setWaterStart(false);
                }
                // The green text colour applies to both the in-progress and the finished cases.
                holder.progressText.setTextColor(AlarmScheduler.getColorCompat(R2.ColorIds.cl_1aae66));
                holder.waveProgress.setProgress(videoRecord.getMaxProgress() * 100 / videoRecord.getVideoLength());
            } else {
                holder.waveProgress.setWavesHeight(0);
                holder.progressText.setText(("0%"));
                holder.waveProgress.setWaterStart(false);
            }
        } else {
            holder.waveProgress.setWavesHeight(0);
            holder.progressText.setText(("0%"));
            holder.waveProgress.setWaterStart(false);
        }
    }

    /**
     * 课件
     */
    public void bindCourseware(ChildHolder holder, final Lesson lesson) {
        // Shown only when the ppt url is a valid string containing ".pdf" in any case, so
        // "notes.PDF" qualifies.
        if (AlarmScheduler.isValidString(lesson.getPptUrl()) && lesson.getPptUrl().toLowerCase().contains(".pdf")) { //课件
            holder.textbookLayout.setVisibility(View.VISIBLE);

            // The base icon is set first so a recycled row does not keep another lesson's finished
            // or downloading icon.
            holder.textbookIcon.setImageResource(R2.DrawableIds.kb_v3_0_schedule_courseware);
            if (downStates.get(lesson.getId()) != null) {//直播下载中或者下载完成
                // A stored state of 1 shows the finished icon, and any other stored state shows
                // the in-progress animation. A lesson with no entry keeps the base icon.
                if (downStates.get(lesson.getId()).getDownState() == 1) {
                    holder.textbookIcon.setImageResource(R2.DrawableIds.kb_v3_0_schedule_courseware_finish);
                } else {
                    FrescoImageHelper.setResImage(holder.textbookIcon, R2.DrawableIds.kb_v3_0_cwareing);
                }
            }
            // Tapping the courseware area posts ll_course_textbook with this lesson.
            ClickHelper.setOnClick(holder.textbookLayout, new Callbacks.ClickCallback() {

                @Override
                public void onClick(View v) {
                    EventBusHelper.post(new ScheduleItem(R2.ViewIds.ll_course_textbook, lesson));
                }

            });

        } else {
            holder.textbookLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The label text comes from DownloadStatus.describeCode for the lesson's code. Code 200 gets
     * green text plus the downloading icon, 300 gets orange text, and every other code gets grey.
     */
    public void bindDownloadState(ChildHolder holder, Lesson lesson) {

        int color;
        int down_state = lesson.getDown_state();
        String state = DownloadStatus.describeCode(down_state);
        // Hiding the icon first means only code 200 ever shows it, even on a recycled row.
        holder.downloadIcon.setVisibility(View.GONE);

        switch (down_state) {
            case 200:
                color = ContextCompat.getColor(context, R2.ColorIds.cl_19ae66);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                FrescoImageHelper.setResImage(holder.downloadIcon, R2.DrawableIds.kb_v4_10_textdown_downloading);
                break;
            case 300:
                color = ContextCompat.getColor(context, R2.ColorIds.cl_ff8b1a);
                break;
            default://未下载文本信息颜色不同
                color = ContextCompat.getColor(context, R2.ColorIds.cl_666666);
                break;
        }
        holder.downloadState.setTextColor(color);
        holder.downloadState.setText(state);
    }

    class GroupHolder {

        /**
         * Views are looked up once per inflated group row and reused on every later bind.
         */
        public TextView title;
        public TextView buyText;
        public ImageView leftIcon;
        public ImageView indicator;
        public RelativeLayout needBuyLayout;
        public LinearLayout contentLayout;

        public GroupHolder(View view) {
            title = (TextView) view.findViewById(R2.ViewIds.tv_chapter_title);
            buyText = (TextView) view.findViewById(R2.ViewIds.tv_buy);
            leftIcon = (ImageView) view.findViewById(R2.ViewIds.iv_left);
            indicator = (ImageView) view.findViewById(R2.ViewIds.iv_group_indicator);
            needBuyLayout = (RelativeLayout) view.findViewById(R2.ViewIds.rl_need_buy);
            contentLayout = (LinearLayout) view.findViewById(R2.ViewIds.ll_content);
            // Both backgrounds are built once when the holder is created, not on each bind, so
            // they stay the same for every chapter.
            buyText.setBackground(AlarmScheduler.createStrokedDrawable(15, 0, R2.ColorIds.cl_ff6c6c, R2.ColorIds.cl_ff6c6c));
            needBuyLayout.setBackground(AlarmScheduler.createStrokedDrawable(15, 1, R2.ColorIds.cl_ff6c6c, R2.ColorIds.cl_f9f9f9));

        }
    }

    /**
     * 创建子控件
     */
    class ChildHolder {
        /**
         * Child row views, looked up once per inflated row and then rewritten by the bind methods.
         */
        TextView courseName;
        TextView date;
        TextView downloadState;
        SimpleDraweeView downloadIcon;
        TextView rightText;
        TextView progressText;
        LinearLayout rightLayout;
        LinearLayout textbookLayout;
        SimpleDraweeView textbookIcon;
        FrameLayout progressLayout;
        SimpleDraweeView rightIcon;
        WaveProgressView waveProgress;
        RelativeLayout contentLayout;

        /**
         * Resolves every child view by id. The wave view also gets its white round mask and a
         * stopped state here, once per inflated row; the bind methods later switch the wave on or
         * off.
         */
        public ChildHolder(View view) {
            courseName = (TextView) view.findViewById(R2.ViewIds.tv_coursename);
            date = (TextView) view.findViewById(R2.ViewIds.tv_date);
            downloadState = (TextView) view.findViewById(R2.ViewIds.tv_download_state);
            downloadIcon = (SimpleDraweeView) view.findViewById(R2.ViewIds.iv_download_state);
            rightText = (TextView) view.findViewById(R2.ViewIds.tv_right);
            progressText = (TextView) view.findViewById(R2.ViewIds.tv_progress);
            rightLayout = (LinearLayout) view.findViewById(R2.ViewIds.ll_right);
            textbookLayout = (LinearLayout) view.findViewById(R2.ViewIds.ll_course_textbook);
            textbookIcon = (SimpleDraweeView) view.findViewById(R2.ViewIds.iv_course_textbook);
            progressLayout = (FrameLayout) view.findViewById(R2.ViewIds.rl_course_progress);
            rightIcon = (SimpleDraweeView) view.findViewById(R2.ViewIds.sdv_right);
            waveProgress = (WaveProgressView) view.findViewById(R2.ViewIds.wave_progress);
            waveProgress.setMaskDrawable(context.getResources().getDrawable(R2.DrawableIds.kb_schedule_round_progress_white));
            waveProgress.setWaterStart(false);
            contentLayout = (RelativeLayout) view.findViewById(R2.ViewIds.rl_content_layout);
        }
    }
}
