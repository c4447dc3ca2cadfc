/*
 * Binds a list of TextDownBean records to rows that show a course name and an optional chapter
 * header. It adds an edit mode in which each row shows a check icon driven by the bean's onCheck
 * value. The adapter changes the caller's list and check flags in place, and each bulk method
 * returns that same list. Callers set onCheck and then call deleteChecked, which removes checked
 * beans from the database, deletes their files and drops them from the list. enterEditMode and
 * exitEditMode both reset every check, and refreshEmptyView switches the container between content
 * and an empty state.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.util.FilePathUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.video.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class CacheBeanAdapter extends BaseAdapter {
    private Context context;
    private List<TextDownBean> beans;
    private boolean editMode;//编辑状态
    private boolean checkable = false;
    /**
     * Looked up lazily on the first deletion and reused for every deletion after that.
     */
    TextDownBeanDao beanDao = null;

    public CacheBeanAdapter(List<TextDownBean> beans) {
        // The list is kept by reference, so the bulk methods below change the caller's list and
        // hand back the same object.
        this.beans = beans;
        context = AppContext.getContext();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CacheBeanViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so ListView supplies default layout params for the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_addoffline_cache, null);
            holder = new CacheBeanViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CacheBeanViewHolder) convertView.getTag();
        }


        TextDownBean info = beans.get(position);

        // The state text is not used in this list, so it is hidden on every bind, including
        // recycled rows.
        holder.stateText.setVisibility(View.GONE);

        if (info != null) {
            // A non-empty chapterNameSource marks the first row of a chapter group. Only that row
            // shows the header, and the others hide it so a recycled row does not keep an old
            // header.
            if (StringHelper.isNotEmpty(info.getChapterNameSource())) {

                holder.chapterLayout.setVisibility(View.VISIBLE);
                holder.chapterText.setText(info.getChapterNameSource());
            } else {

                holder.chapterLayout.setVisibility(View.GONE);
            }


            if (editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);

                // onCheck is an int flag where exactly 1 shows the checked icon and any other
                // value shows the unchecked one.
                if (info.getOnCheck() == 1) {
                    holder.checkIcon.setImageResource(R.drawable.offline_cache_check);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.offline_cache_uncheck);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }


            holder.nameText.setText(info.getCourseName());
        }
        // Set outside the null check, so a row whose bean is null still gets the courseware icon.
        holder.kjIcon.setImageResource(R.drawable.offline_cache_courseware);

        return convertView;
    }

    public boolean isEditMode() {
        return editMode;
    }

    //清空选中
    public List<TextDownBean> clearChecked() {
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).setOnCheck(0);
            }
        }
        notifyDataSetChanged();
        return beans;
    }

    //全部选中
    public List<TextDownBean> checkAll() {
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).setOnCheck(1);
            }
        }
        notifyDataSetChanged();
        return beans;
    }

    public List<TextDownBean> deleteChecked() {
        // Checked beans are collected first and removed only after the scan, so indexes stay valid
        // while the loop reads i + 1.
        List<TextDownBean> checkedList = new ArrayList<>();

        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getOnCheck() == 1) {

                    checkedList.add(beans.get(i));
                    // If a checked row carries the chapter header and a next row exists, the
                    // header passes to that next row: its chapterName is copied into
                    // chapterNameSource and its chapterOrder into chapterId. Example: with rows A
                    // (header), B and C and only A checked, B becomes the header row once A is
                    // removed.
                    if (StringHelper.isNotEmpty(beans.get(i).getChapterNameSource()) && beans.size() > i + 1) {
                        beans.get(i + 1).setChapterNameSource(beans.get(i + 1).getChapterName());
                        beans.get(i + 1).setChapterId(beans.get(i + 1).getChapterOrder());
                    }
                }
            }

            //数据库中删除
            for (int i = 0; i < checkedList.size(); i++) {
                if (beanDao == null) {

                    beanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
                }
                // For each checked bean, the adapter removes its database row, the file at its
                // filepath and the output file that FilePathUtils derives from that path.
                beanDao.delete(checkedList.get(i));
                CacheDirProvider.deleteFile(checkedList.get(i).getFilepath());

                CacheDirProvider.deleteFile(FilePathUtils.getOutputPath(checkedList.get(i).getFilepath()));
            }

            //集合中删除
            beans.removeAll(checkedList);

            // An empty selection deletes nothing and shows a toast asking the user to choose
            // items, and the rows are still redrawn.
            if (checkedList.size() == 0) {
                ToastUtil.showToast("请选择需要删除的内容！");

            }
            notifyDataSetChanged();
        }
        return beans;
    }

    //退出编辑模式
    public List<TextDownBean> exitEditMode() {
        // Hides the check icons and clears every selection, so no stale checks remain for the next
        // session.
        editMode = false;

        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {

                beans.get(i).setOnCheck(0);
            }
        }
        notifyDataSetChanged();
        return beans;
    }

    //进入编辑模式
    public List<TextDownBean> enterEditMode() {
        // Shows the check icons with every item unchecked, so each edit session starts from an
        // empty selection.
        editMode = true;

        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {

                beans.get(i).setOnCheck(0);
            }
        }

        notifyDataSetChanged();
        return beans;
    }

    /**
     * Replaces the list without redrawing. The rows change only on the next call that notifies,
     * such as refreshEmptyView or a bulk method.
     */
    public void setBeans(List<TextDownBean> beans) {
        this.beans = beans;
    }

    public void refreshEmptyView(ProgressFrameLayout pfl, boolean isError) {
        // A null or empty list shows the empty state, and any other list shows content, after
        // which the rows are redrawn.
        if (beans != null && beans.size() > 0) {
            pfl.showContent();
        } else {
            pfl.showEmpty(R.drawable.v454_ic_offline_empty, "暂无缓存", "", null);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class CacheBeanViewHolder {
        public ImageView checkIcon;//编辑模式下的选中标志
        public TextView stateText;//当前任务状态描述
        public TextView nameText;//课程名称
        public TextView chapterText;//章节名称
        public ImageView kjIcon;
        public LinearLayout chapterLayout;

        public CacheBeanViewHolder(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.tv_course_name);
            stateText = (TextView) itemView.findViewById(R.id.tv_download_state);
            chapterText = (TextView) itemView.findViewById(R.id.tv_chapter_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            kjIcon = (ImageView) itemView.findViewById(R.id.icon_kj);
            chapterLayout = (LinearLayout) itemView.findViewById(R.id.ll_chapter_layout);
        }
    }
}
