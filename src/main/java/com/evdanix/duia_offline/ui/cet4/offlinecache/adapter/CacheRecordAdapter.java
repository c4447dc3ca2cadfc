/*
 * Backs a list of downloaded lessons in the order given, putting a chapter header above a row
 * whenever its chapter name differs from the row before, so one chapter's rows must be adjacent to
 * share a single header. Selection is kept as download ids. In edit mode a tap toggles the row's
 * id and redraws; otherwise the tap goes to the item listener. setData, setEditMode, selectAll and
 * clearSelected do not redraw by themselves, so the caller calls notifyDataSetChanged after them.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's downloaded lessons under their chapter names; in edit mode a tap checks the row
 * instead of opening the lesson.
 */
public class CacheRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<CacheItem> data = new ArrayList<>();
    /**
     * Download ids of checked rows; getSelectedItems keeps only those still in data.
     */
    private final List<String> selectedIds = new ArrayList<>();
    private boolean editMode;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, CacheItem item);
    }

    public CacheRecordAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Leaves the selection as it is and does not redraw.
        this.editMode = editMode;
    }

    public void setData(List<CacheItem> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Returned in list order, not in the order the rows were checked.
     */
    public List<CacheItem> getSelectedItems() {
        List<CacheItem> selected = new ArrayList<>();
        for (CacheItem item : data) {
            if (selectedIds.contains(item.getDownloadId())) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void selectAll() {
        // Cleared first so repeated calls add no duplicate ids.
        selectedIds.clear();
        for (CacheItem item : data) {
            selectedIds.add(item.getDownloadId());
        }
    }

    public void clearSelected() {
        selectedIds.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CacheItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full below, including the header visibility and the state
        // text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(OfflineResources.LayoutRes2.offline_item_addoffline_cache, parent, false);
        }
        final CacheItem item = data.get(position);
        LinearLayout chapterLayout = (LinearLayout) convertView.findViewById(OfflineResources.IdRes2.ll_chapter_layout);
        TextView chapterText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_chapter_name);
        TextView nameText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_course_name);
        TextView stateText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_download_state);
        ImageView checkIcon = (ImageView) convertView.findViewById(OfflineResources.IdRes2.iv_check);
        ImageView typeIcon = (ImageView) convertView.findViewById(OfflineResources.IdRes2.icon_kj);

        // The chapter name heads the first lesson of each chapter.
        boolean firstOfChapter = position == 0
                || !String.valueOf(item.getChapterName()).equals(String.valueOf(data.get(position - 1).getChapterName()));
        // The comparison goes through String.valueOf so null chapter names compare without
        // throwing, and two nulls in a row share one header.
        chapterLayout.setVisibility(firstOfChapter ? View.VISIBLE : View.GONE);
        // Set even when the header is hidden, so a recycled row never keeps another chapter's
        // name.
        chapterText.setText(item.getChapterName());
        nameText.setText(item.getCourseName());
        // Emptied on every bind so a recycled row shows no leftover state text.
        stateText.setText("");
        typeIcon.setImageResource(OfflineResources.DrawableRes2.offline_cache_download);
        // Read at bind time; the tap toggles from it, which stays current because each toggle
        // calls notifyDataSetChanged and rebinds the row.
        final boolean checked = selectedIds.contains(item.getDownloadId());
        checkIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkIcon.setImageResource(checked ? OfflineResources.DrawableRes2.offline_cache_check : OfflineResources.DrawableRes2.offline_cache_uncheck);
        // A new listener on each bind, so a recycled view acts on the lesson it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (checked) {
                        selectedIds.remove(item.getDownloadId());
                    } else {
                        selectedIds.add(item.getDownloadId());
                    }
                    // Redraws so the check icon and the captured checked value follow the change.
                    notifyDataSetChanged();
                } else if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
        return convertView;
    }
}
