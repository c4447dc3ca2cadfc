/*
 * Builds one row per class from two sources: lesson tasks in the shared task map with status 400
 * or 12, and TextDownBean rows stored with DownState 1. It shows them in a ListView through an
 * inner adapter that reads the rows list and editMode directly. The list is rebuilt in onResume
 * and after each delete. Events posted from the host screen switch edit mode, toggle select-all
 * and delete the checked classes. After every check change, allChecked() is reported back to
 * OfflineCacheActivity so its select-all control can follow.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.Cet4CacheTaskEvent;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiadown.DownManager;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.util.FilePathUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已完成: the classes that have downloaded lessons, courseware or textbooks. A tap opens the
 * class's downloaded page; in edit mode classes are checked and deleted with all they hold.
 */
public class DownloadedFragment extends DFragment {
    private ListView lv_download;
    private ProgressFrameLayout state_layout;
    /**
     * The adapter's only data; it is cleared and refilled in place, so the adapter created with
     * the fragment keeps reading the same list.
     */
    private final List<ClassRow> rows = new ArrayList<>();
    private final ClassAdapter adapter = new ClassAdapter();
    /**
     * Read by getView both to show the check icons and to decide whether a tap toggles a check or
     * opens the class page.
     */
    private boolean editMode;

    /** One class and what it has downloaded. */
    private static class ClassRow {
        String classId;
        String className;
        String classImg;
        /**
         * Set only from file beans, and the last bean read for the class wins; a class with
         * lessons only keeps 0 when it is passed to the class page.
         */
        int classType;
        /**
         * Lessons plus file beans of the class, shown as "N个已缓存".
         */
        int count;
        boolean checked;
        final List<DownTaskEntity> tasks = new ArrayList<>();
        final List<TextDownBean> files = new ArrayList<>();
    }

    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_fragment_downloaded;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        lv_download = FBIF(OfflineResources.IdRes2.lv_download);
        state_layout = FBIF(OfflineResources.IdRes2.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        lv_download.setAdapter(adapter);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets deletions made on the class page show when the user comes
        // back.
        loadData();
    }

    private void loadData() {
        // LinkedHashMap keeps first-seen order: classes with lessons appear in the task map's
        // iteration order, followed by classes found only among file beans.
        Map<String, ClassRow> byClass = new LinkedHashMap<>();
        for (DownTaskEntity task : DownTaskCache.getTaskMap().values()) {
            if (task.getStatus() != 400 && task.getStatus() != 12) {
                continue;
            }
            ClassRow row = row(byClass, task.getClassID(), task.getClassName(), task.getClassImg());
            row.tasks.add(task);
            row.count++;
        }
        List<TextDownBean> beans = DbHelp.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.eq(1)).list();
        for (TextDownBean bean : beans) {
            // The bean's class id is turned into text so it meets a lesson task's string id under
            // the same key; a bean with classId 1203 joins the row keyed "1203".
            ClassRow row = row(byClass, String.valueOf(bean.getClassId()), bean.getClassname(), bean.getClassImg());
            row.classType = bean.getClasstype();
            row.files.add(bean);
            row.count++;
        }
        // Rows are new objects, so every check is cleared by a reload.
        rows.clear();
        rows.addAll(byClass.values());
        adapter.notifyDataSetChanged();
        if (rows.isEmpty()) {
            state_layout.showEmpty(OfflineResources.DrawableRes2.offline_cache_empty_download, "暂无缓存", null, null);
        } else {
            state_layout.showContent();
        }
    }

    /**
     * Get-or-create by class id; name and image come from the first entry seen for that id, and
     * later entries leave them unchanged.
     */
    private ClassRow row(Map<String, ClassRow> byClass, String classId, String className, String classImg) {
        ClassRow row = byClass.get(classId);
        if (row == null) {
            row = new ClassRow();
            row.classId = classId;
            row.className = className;
            row.classImg = classImg;
            byClass.put(classId, row);
        }
        return row;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Cet4CacheTaskEvent event) {
        switch (event.getType()) {
            case 1:
                setEditMode(false);
                break;
            case 2:
                setEditMode(true);
                break;
            case 3:
                // Select-all toggles: with 3 rows of which 2 are checked, all 3 become checked; a
                // second press unchecks all 3.
                boolean all = allChecked();
                for (ClassRow row : rows) {
                    row.checked = !all;
                }
                adapter.notifyDataSetChanged();
                checkChanged();
                break;
            case 4:
                delete();
                break;
            default:
                break;
        }
    }

    /**
     * Entering and leaving edit mode both clear every check, so each edit session starts with
     * nothing selected.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (ClassRow row : rows) {
            row.checked = false;
        }
        adapter.notifyDataSetChanged();
    }

    private boolean allChecked() {
        for (ClassRow row : rows) {
            if (!row.checked) {
                return false;
            }
        }
        // An empty list counts as not all checked, so the select-all control is not shown as on
        // when there is nothing to select.
        return !rows.isEmpty();
    }

    private void checkChanged() {
        // Only a host of type OfflineCacheActivity is told; under any other activity, check
        // changes are not reported.
        if (getActivity() instanceof OfflineCacheActivity) {
            ((OfflineCacheActivity) getActivity()).changeCheckControl(allChecked());
        }
    }

    private void delete() {
        // Checked rows are gathered first, so an empty selection is refused with a toast before
        // anything is deleted.
        List<ClassRow> checked = new ArrayList<>();
        for (ClassRow row : rows) {
            if (row.checked) {
                checked.add(row);
            }
        }
        if (checked.isEmpty()) {
            ToastUtil.showToast("请选择需要删除的内容！");
            return;
        }
        TextDownBeanDao dao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
        for (ClassRow row : checked) {
            for (DownTaskEntity task : row.tasks) {
                // Lesson tasks are removed through DownManager; each file bean has its database
                // row deleted, then both its file and the path FilePathUtils.getOutputPath derives
                // from it.
                DownManager.getInstance().deleteTask(task);
            }
            for (TextDownBean bean : row.files) {
                dao.delete(bean);
                CacheDirProvider.deleteFile(bean.getFilepath());
                CacheDirProvider.deleteFile(FilePathUtils.getOutputPath(bean.getFilepath()));
            }
        }
        // The reload rebuilds every row unchecked, so the state reported next is always
        // not-all-checked.
        loadData();
        checkChanged();
    }

    private class ClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when there is none to reuse.
                convertView = LayoutInflater.from(parent.getContext()).inflate(OfflineResources.LayoutRes2.offline_item_addoffline_cache, parent, false);
            }
            final ClassRow row = rows.get(position);
            // The shared item layout has a chapter part that is hidden here, because each row is a
            // whole class.
            convertView.findViewById(OfflineResources.IdRes2.ll_chapter_layout).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(OfflineResources.IdRes2.tv_course_name)).setText(row.className);
            ((TextView) convertView.findViewById(OfflineResources.IdRes2.tv_download_state)).setText(row.count + "个已缓存");
            ImageView checkIcon = (ImageView) convertView.findViewById(OfflineResources.IdRes2.iv_check);
            checkIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkIcon.setImageResource(row.checked ? OfflineResources.DrawableRes2.offline_cache_check : OfflineResources.DrawableRes2.offline_cache_uncheck);
            // A new listener is set on each bind and captures this position's row, so a recycled
            // view acts on the row it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        row.checked = !row.checked;
                        notifyDataSetChanged();
                        checkChanged();
                    } else {
                        // Outside edit mode, the tap opens MyClassCacheActivity with the class's
                        // id, type and image as extras.
                        Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                        intent.putExtra("classId", row.classId);
                        intent.putExtra("classType", row.classType);
                        intent.putExtra("classImg", row.classImg);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
