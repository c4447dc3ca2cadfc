/*
 * ListView adapter that shows lessons as rows. Each row has a course name and a download status
 * text whose colour depends on the state code. A chapter header appears where the chapter id
 * changes from the previous row. Taps on a row's content area go to an optional ItemClickListener
 * together with that row's Lesson. setLessons swaps the backing list without calling
 * notifyDataSetChanged itself.
 */
package com.evdanix.duia_timetable.activity.addofflinecache.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.download.config.DownloadStatus;
import com.evdanix.duia_timetable.R2;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.tool_core.helper.ClickHelper;

import java.util.List;

public class OfflineLessonAdapter extends BaseAdapter {
    private List<Lesson> lessons;


    private Context context;
    private ItemClickListener listener;

    public interface ItemClickListener{
        void onItemClick(View v, Lesson lesson);
    }

    public OfflineLessonAdapter(Context context, List<Lesson> list) {
        this.context = context;
        lessons = list;


    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated only when none is offered, and its ViewHolder
        // is kept in the view tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R2.LayoutIds.kb_item_addoffline_cache, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Lesson lesson = lessons.get(position);
        // A null entry still takes up a position but is rendered as a hidden row.
        if(lesson == null){
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        // A recycled view may have been hidden by a null entry earlier, so visibility is restored.
        convertView.setVisibility(View.VISIBLE);

        // Example: chapter ids 5, 5, 7. Row 0 shows its header without the top line, row 1 hides
        // its header, and row 2 shows header and top line. If the previous entry is null, the
        // header is hidden.
        if (position > 0) {
            Lesson lesson1 = lessons.get(position - 1);
            if(lesson1!=null&&lesson.getChapterId()!=lesson1.getChapterId()){
                holder.topLine.setVisibility(View.VISIBLE);
                holder.chapterLayout.setVisibility(View.VISIBLE);
            }else{
                holder.chapterLayout.setVisibility(View.GONE);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
        }
        holder.chapterName.setText(lesson.getChapterName());
        holder.courseName.setText(lesson.getCourseName());

        // describeCode turns the download state code into display text; empty text picks grey
        // here, and other text picks green.
        String downstate = DownloadStatus.describeCode(lesson.getDown_state());
        if (TextUtils.isEmpty(downstate)) {
            holder.downloadState.setTextColor(ContextCompat.getColor(context,R2.ColorIds.cl_666666));
        } else {
            holder.downloadState.setTextColor(ContextCompat.getColor(context,R2.ColorIds.cl_19ae66));
        }
        int color;
        // The final colour comes from this switch and replaces the one chosen above: 200 is green,
        // 300 is orange, and any other code is grey.
        switch (lesson.getDown_state()){

            case 200:
                color = ContextCompat.getColor(context,R2.ColorIds.cl_19ae66);
                break;
            case 300:
                color = ContextCompat.getColor(context,R2.ColorIds.cl_ff8b1a);
                break;
            default:
                color = ContextCompat.getColor(context,R2.ColorIds.cl_666666);
                break;
        }

        holder.downloadState.setTextColor(color);
        holder.downloadState.setText(downstate);

        // The click is rebound on every bind, so a recycled row reports its current lesson.
        // listener is read at click time, so it may be set after rows are drawn.
        ClickHelper.setOnClick(holder.contentLayout, new Callbacks.ClickCallback() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(v,lesson);
                }
            }
        });
        return convertView;
    }

    public void setLessons(List<Lesson> list) {
        lessons = list;
    }

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        public LinearLayout chapterLayout;
        public TextView chapterName;
        public TextView courseName;
        public TextView downloadState;
        public View topLine;
        private RelativeLayout contentLayout;
        public ViewHolder(View view) {
            chapterLayout = (LinearLayout) view.findViewById(R2.ViewIds.ll_chapter_layout);
            chapterName = (TextView) view.findViewById(R2.ViewIds.tv_chapter_name);
            courseName = (TextView) view.findViewById(R2.ViewIds.tv_course_name);
            downloadState = (TextView) view.findViewById(R2.ViewIds.tv_download_state);
            topLine = view.findViewById(R2.ViewIds.top_line);
            contentLayout = (RelativeLayout) view.findViewById(R2.ViewIds.rl_content);
        }
    }


}
