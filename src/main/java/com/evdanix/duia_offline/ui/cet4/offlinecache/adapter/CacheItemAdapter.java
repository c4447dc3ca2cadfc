/*
 * Backs a list of lesson downloads, each a CacheFolder copied in by setData. getView fills a row
 * with the name, a status text, icon and color chosen by the status code, the downloaded and total
 * size in MB, and a percentage bar. Selection is kept as task keys rather than positions, and
 * getSelectedItems and selectAll work from the current data. setData, setModifyMode, selectAll and
 * clearSelection do not redraw, so the caller calls notifyDataSetChanged after them; only a tap in
 * modify mode redraws by itself.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.download.config.DownloadStatus;
import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheFolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The lesson downloads in progress: name, status, size and progress of each; in modify mode a
 * row tap checks it instead of starting or pausing it.
 */
public class CacheItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned by the adapter: setData clears and refills it, so later changes to the caller's list
     * do not reach the rows.
     */
    private final List<CacheFolder> data = new ArrayList<>();
    /**
     * Task keys of checked rows; a key can remain after its row leaves data, but getSelectedItems
     * only returns rows still present.
     */
    private final List<String> selectedKeys = new ArrayList<>();
    private boolean modifyMode;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, CacheFolder cacheFolder);
    }

    public CacheItemAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isModifyMode() {
        return modifyMode;
    }

    public void setModifyMode(boolean modifyMode) {
        // Leaves the selection as it is, so leaving and re-entering modify mode keeps the checked
        // rows unless clearSelection is called.
        this.modifyMode = modifyMode;
    }

    public void setData(List<CacheFolder> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Returned in list order, not in the order the rows were checked.
     */
    public List<CacheFolder> getSelectedItems() {
        List<CacheFolder> selected = new ArrayList<>();
        for (CacheFolder folder : data) {
            if (selectedKeys.contains(folder.getTaskKey())) {
                selected.add(folder);
            }
        }
        return selected;
    }

    public void selectAll() {
        // Cleared first so a second selectAll adds no duplicate keys.
        selectedKeys.clear();
        for (CacheFolder folder : data) {
            selectedKeys.add(folder.getTaskKey());
        }
    }

    public void clearSelection() {
        selectedKeys.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CacheFolder getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, and every field below is set again so nothing from the
        // row it showed before remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(OfflineResources.LayoutRes2.offline_item_offline_downloading, parent, false);
        }
        final CacheFolder folder = data.get(position);
        ImageView checkIcon = (ImageView) convertView.findViewById(OfflineResources.IdRes2.iv_check);
        ImageView stateIcon = (ImageView) convertView.findViewById(OfflineResources.IdRes2.iv_download_state);
        TextView nameText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_course_name);
        TextView sizeText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_download_size);
        TextView stateText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_download_state);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(OfflineResources.IdRes2.pb_downloading_progress);

        // Read at bind time; the tap toggles from this value, which stays current because each
        // toggle calls notifyDataSetChanged and rebinds the row.
        final boolean checked = selectedKeys.contains(folder.getTaskKey());
        checkIcon.setVisibility(modifyMode ? View.VISIBLE : View.GONE);
        checkIcon.setImageResource(checked ? OfflineResources.DrawableRes2.offline_cache_check : OfflineResources.DrawableRes2.offline_cache_uncheck);
        nameText.setText(folder.getCourseName());
        stateText.setText(DownloadStatus.describeCode(folder.getStatus()));
        // 200 gets the download icon and color, 300 and 500 the pause icon and color, and any
        // other code the time icon and grey.
        if (folder.getStatus() == 200) {
            stateIcon.setImageResource(OfflineResources.DrawableRes2.offline_cache_download);
            stateText.setTextColor(ContextCompat.getColor(context, OfflineResources.ColorRes2.cl_47c88a));
        } else if (folder.getStatus() == 300 || folder.getStatus() == 500) {
            stateIcon.setImageResource(OfflineResources.DrawableRes2.offline_cache_pause);
            stateText.setTextColor(ContextCompat.getColor(context, OfflineResources.ColorRes2.cl_ff8b1a));
        } else {
            stateIcon.setImageResource(OfflineResources.DrawableRes2.offline_cache_time);
            stateText.setTextColor(ContextCompat.getColor(context, OfflineResources.ColorRes2.cl_666666));
        }
        int progress = 0;
        // With an unknown size of 0 the bar stays at 0 instead of dividing by zero.
        if (folder.getEnd() > 0) {
            // Multiplies in long before dividing, so 2,621,440 of 10,485,760 bytes gives 25;
            // dividing first would give 0 for any partial file.
            progress = (int) (folder.getStart() * 100 / folder.getEnd());
        }
        DecimalFormat df = new DecimalFormat("#0.0");
        // Bytes shown as MB to one decimal: 2,621,440 of 10,485,760 reads 2.5M/10.0M, and an
        // unknown size reads 0.0M.
        sizeText.setText(df.format(folder.getStart() / 1024.0 / 1024.0) + "M/" + df.format(folder.getEnd() / 1024.0 / 1024.0) + "M");
        progressBar.setProgress(progress);

        // A new listener on each bind, so a recycled view acts on the folder it now shows rather
        // than the one before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyMode) {
                    if (checked) {
                        selectedKeys.remove(folder.getTaskKey());
                    } else {
                        selectedKeys.add(folder.getTaskKey());
                    }
                    // Redraws so the check icon and the captured checked value follow the change.
                    notifyDataSetChanged();
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, folder);
                }
            }
        });
        return convertView;
    }
}
