/*
 * Shows in-progress download tasks as rows with a name, state text and icon, a size text and a
 * progress bar. Taps go to the download utility, or in edit mode toggle per-task check flags. Each
 * bind attaches a listener to the task that repaints progress and pause state directly on the
 * row's views. The position stored in the progress bar's tag guards this repainting, so a recycled
 * row is not painted with another task's progress. Tap-driven check changes are announced on the
 * event bus as CacheEvent codes, while getCheckedTasks, toggleSelectAll, isAllChecked and
 * clearSelection read and write the isOnCheck flags kept in the task objects.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.download.config.DownloadStatus;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.HttpDownOnNextListener;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends BaseAdapter {
    private Context context;
    private List<TextDownTaskInfo> tasks;
    private TextDownLoadUtils downloadUtils;
    private boolean editMode = false;
    /**
     * A scratch list rebuilt on each tap that checks a task, used only to compare the checked
     * count with the full list size.
     */
    List<TextDownTaskInfo> checkedTasks = new ArrayList<>();

    /**
     * downloadUtils may be null, in which case taps outside edit mode do nothing.
     */
    public DownloadingAdapter(Context context, TextDownLoadUtils downloadUtils, List<TextDownTaskInfo> tasks) {
        this.context = context;
        this.downloadUtils = downloadUtils;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DownloadingViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_offline_downloading, parent, false);
            holder = new DownloadingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadingViewHolder) convertView.getTag();
        }

        final TextDownTaskInfo info = tasks.get(position);

        if (editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);

            holder.checkIcon.setImageResource(info.isOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            holder.checkIcon.setVisibility(View.GONE);

        }


        // A final copy of the holder for the listener and click callback. Because the holder
        // belongs to a recyclable row, the callbacks check the bar's tag against their captured
        // position before touching views.
        final DownloadingViewHolder captured = holder;
        // A new listener is set on the task on every bind, capturing this row's holder and
        // position.
        info.setListener(new HttpDownOnNextListener() {

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }


            @Override
            public void updateProgress(long readLength, long countLength) {
                // The tag holds the position from this row's latest bind, set at the end of
                // getView. If the row has since been reused for another position, the update is
                // ignored.
                if ((Integer) captured.progressBar.getTag() == position) {
                    int progress = 0;
                    if (countLength > 0) { // 以免除数为0
                        // Example: readLength 5242880 and countLength 10485760 give 50, and the
                        // size text reads 5.0M/10.0M because bytes are divided by 1024 twice and
                        // shown with one decimal.
                        progress = (int) (readLength / (double) countLength * 100);
                    }

                    DecimalFormat df = new DecimalFormat("#0.0");
                    String currSize = df.format(readLength / 1024.00 / 1024.00);
                    String maxSize = df.format(countLength / 1024.00 / 1024.00);
                    captured.sizeText.setText(currSize + "M/" + maxSize + "M");
                    captured.progressBar.setProgress(progress);
                    captured.stateIcon.setImageResource(R.drawable.offline_cache_download);
                }
            }

            @Override
            public void onPuase() {
                super.onPuase();
                // A pause changes the text colour and icon only if the row still shows this
                // position.
                if ((Integer) captured.progressBar.getTag() == position) {
                    captured.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                    captured.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                }
            }
        });

        // The click handler is reattached on each bind, so it always refers to the task currently
        // shown in this row.
        ClickHelper.setOnClick(holder.itemView, new Callbacks.ClickCallback() {
            @Override
            public void onClick(View v) {
                if (editMode) {

                    // Unchecking always posts CacheEvent(6). Checking recounts the checked tasks
                    // and posts CacheEvent(7) only when every task is now checked. Example: with
                    // three tasks and two already checked, checking the third posts 7, while
                    // checking the second of three posts nothing.
                    if (info.isOnCheck()){
                        info.setOnCheck(false);
                        EventBusHelper.post(new CacheEvent(6));
                    }else {
                        info.setOnCheck(true);
                        checkedTasks.clear();
                        for (int i = 0; i < tasks.size(); i++) {
                            if (tasks.get(i).isOnCheck()){
                                checkedTasks.add(tasks.get(i));
                            }
                        }
                        if (checkedTasks.size()==tasks.size()){
                            EventBusHelper.post(new CacheEvent(7));
                        }
                    }
                    // Only this row's icon is updated here, and other rows are not redrawn.
                    captured.checkIcon.setImageResource(info.isOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
                } else {
                    if (downloadUtils != null) {
                        // Without a network the tap only shows a toast. Otherwise the task goes to
                        // clickAction and CacheEvent(10) is posted.
                        if (!NetworkUtils2.isNetworkAvailable(context)){
                            ToastUtil.showToast("当前网络不可用");
                        }else {
                            downloadUtils.clickAction(info);
                            EventBusHelper.post(new CacheEvent(10));
                        }
                    }
                }
            }
        });

        holder.nameText.setText(info.getCourseName());
        // Colour and icon are reset first so a recycled row does not keep the previous task's
        // look. States 0 to 2 then override them.
        holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
        holder.stateIcon.setImageDrawable(null);
        if (info.getStateInte() == 0) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_time);
        }
        if (1 == info.getStateInte()) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_47c88a));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_download);
        }
        if (2 == info.getStateInte()) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.offline_pause_cl));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
        }
        if (5 == info.getStateInte()) {
        }
        if (4 == info.getStateInte()) {
        }
        // The status text comes from DownloadStatus for any state. Only states 0, 1 and 2 also set
        // their own colour and icon here; other states keep the grey colour and no icon.
        String stateString = DownloadStatus.describeLocalCode(info.getStateInte());
        holder.stateText.setText(stateString);
        int progress = 0;
        // Uses the same zero-length guard and MB formatting as the progress callback, so a task
        // with no known length shows 0 progress.
        if (info.getCountLength() > 0) {
            progress = (int) (info.getReadLength() / (double) info.getCountLength() * 100);
        }
        DecimalFormat df = new DecimalFormat("#0.0");
        String currSize = df.format(info.getReadLength() / 1024.00 / 1024.00);
        String maxSize = df.format(info.getCountLength() / 1024.00 / 1024.00);
        holder.sizeText.setText(currSize + "M/" + maxSize + "M");
        holder.progressBar.setProgress(progress);
        // Stored after all views are filled, so listener callbacks compare against the position
        // this row now shows.
        holder.progressBar.setTag(position);
        return convertView;
    }

    public void setEditMode(boolean isEdit) {
        // Redraws all rows so the check icons appear or disappear. The check flags are left as
        // they are.
        this.editMode = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public List<TextDownTaskInfo> getCheckedTasks() {
        // Builds a new list on each call, in list order, from the tasks' isOnCheck flags. A null
        // task list gives an empty list.
        List<TextDownTaskInfo> list = new ArrayList<>();
        if (tasks != null) {

            for (TextDownTaskInfo info : tasks) {
                if (info.isOnCheck()) {
                    list.add(info);
                }
            }
        }
        return list;

    }

    public void toggleSelectAll() {
        if (tasks != null) {
            // If every task is checked, all become unchecked, and otherwise all become checked.
            // Example: with two of three checked, all three become checked. Rows are not redrawn
            // here.
            boolean isAllCheck = isAllChecked();
            for (TextDownTaskInfo info : tasks) {
                info.setOnCheck(!isAllCheck);
            }
        }

    }

    public boolean isAllChecked() {
        // Counts the checked tasks and compares the count with getCount, so an empty list counts
        // as all checked.
        int count = 0;
        for (TextDownTaskInfo info : tasks) {
            if (info.isOnCheck())
                count++;
        }
        return getCount() == count;
    }

    public void clearSelection() {

        // Clears every flag without redrawing the rows.
        if (tasks != null) {
            for (TextDownTaskInfo info : tasks) {
                info.setOnCheck(false);
            }
        }
    }

    public void refreshEmptyView(ProgressFrameLayout pfl, boolean isError) {

        // Chooses content or the empty state by list size, then redraws the rows.
        if (tasks != null && tasks.size() > 0) {
            pfl.showContent();
        } else {
            pfl.showEmpty(R.drawable.v454_ic_offline_empty, "暂无缓存", "", null);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views in the row's tag. itemView is kept so the click handler covers the
     * whole row.
     */
    class DownloadingViewHolder {
        public ImageView checkIcon;//编辑模式下的选中标志
        public ImageView stateIcon;//当前任务状态
        public TextView sizeText;//文件大小的提示
        public TextView stateText;//当前任务状态描述
        public TextView nameText;//课程名称
        public View itemView;
        public ProgressBar progressBar;

        public DownloadingViewHolder(View itemView) {
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_download_state);
            sizeText = (TextView) itemView.findViewById(R.id.tv_download_size);
            stateText = (TextView) itemView.findViewById(R.id.tv_download_state);
            nameText = (TextView) itemView.findViewById(R.id.tv_course_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloading_progress);
            this.itemView = itemView;
        }
    }

}
