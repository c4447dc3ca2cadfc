package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent2;
import com.evdanix.duia_offline.ui.offlinecache.presenter.TextDownPresenter;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.ActionEventeinfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.util.FilePathUtils;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class MyTBookFragment extends DFragment implements OfflineBeanView {
    private GridView gv_textbooks_content;
    private ProgressFrameLayout state_layout;
    private TextbookGridAdapter adapter;
    private int classId = 0;
    /**
     * Read from the arguments and 0 by default; it drives both the presenter query and which
     * completion events are shown.
     */
    private int classType = 0;
    /**
     * The single row list shared with TextbookGridAdapter, which reads this field itself; it is
     * cleared and refilled in place and never reassigned.
     */
    private List<TextDownBean> mlist = new ArrayList<>();
    private String classImg;

    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_fragment_downed_textbook;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classId = bundle.getInt("classId");
            classType = bundle.getInt("classType");
            classImg = bundle.getString("classImg");
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        gv_textbooks_content = (GridView) FBIF(OfflineResources.IdRes2.gv_textbooks_content);
        state_layout = (ProgressFrameLayout) FBIF(OfflineResources.IdRes2.state_layout);
    }

    @Override
    public void initDataAfterView() {
        presenter = new TextDownPresenter(this);
        // Loading starts here; the results arrive in setTbookDataToList.
        presenter.loadByClassType(classType);
        adapter = new TextbookGridAdapter(getActivity(), mlist);
        gv_textbooks_content.setAdapter(adapter);
        adapter.refreshState(state_layout, true);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Like initDataAfterView, this builds an adapter over mlist; the one created last is the
        // one held in the adapter field and bound to the grid.
        adapter = new TextbookGridAdapter(getActivity(), mlist);
        gv_textbooks_content.setAdapter(adapter);
        // A GridView has no header views, so the tapped position is the mlist index directly.
        gv_textbooks_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // editMode is the adapter's private field, reachable here because the adapter is
                // an inner class of this fragment.
                if (adapter.editMode) {
                    //如果没有勾选
                    if (mlist.get(position).getOnCheck() == 0) {
                        mlist.get(position).setOnCheck(1);
                        //检查是否全部选择
                        mlistDel.clear();
                        // mlistDel is emptied and refilled with the checked rows; when every row
                        // is checked, for example 3 of 3, a type 7 CacheEvent2 is posted.
                        for (int i = 0; i < mlist.size(); i++) {
                            if (mlist.get(i).getOnCheck() == 1) {
                                mlistDel.add(mlist.get(i));
                            }
                        }
                        //选择的数据列表等于全部
                        if (mlistDel.size() == mlist.size()) {
                            EventBusHelper.post(new CacheEvent2(7));
                        }
                    } else {
                        mlist.get(position).setOnCheck(0);
                        // Unchecking posts type 6, whatever the remaining count.
                        EventBusHelper.post(new CacheEvent2(6));
                    }
                    adapter.refreshState(state_layout, true);
                } else {
                    // Unlike the courseware list, this intent carries the title, classId and
                    // packId with the file path, and no source extra.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("opentext://" + activity.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fileName", mlist.get(position).getTitle());//资料标题
                    intent.putExtra("classId", classId);
                    intent.putExtra("filePath", mlist.get(position).getFilepath());//资料地址
                    intent.putExtra("packId", mlist.get(position).getPackId());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // No view ids are matched, so clicks end here.
        switch (v.getId()) {
        }
    }

    /**
     * EventBus事件处理
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(CacheEvent2 event) {
        Log.e("MyTBookFragment", "MyClassRecordEventBean" + event.getType());
        // Delete arrives as type 10 here, while MyCwareFragment deletes on type 9; other types,
        // including 6 and 7, are ignored.
        switch (event.getType()) {
            //进入普通状态
            case 1:
                toNormalState();
                break;
            //进入编辑状态
            case 2:
                toModifyState();
                break;
            //全选
            case 3:
                selectAll();
                break;
            //取消全选
            case 5:
                unselectAll();
                break;
            //删除
            case 10:
                delCache();
                break;
        }
    }

    /**
     * Scratch list shared by the tap handler and delCache, emptied and refilled from the checked
     * rows each time it is used.
     */
    List<TextDownBean> mlistDel = new ArrayList<>();

    /**
     * Removes each checked row in three places: its greenDAO record, the file at its path, and the
     * file FilePathUtils.getOutputPath derives from that path. With nothing checked, only a toast
     * is shown and the grid is refreshed unchanged.
     */
    public void delCache() {
        mlistDel.clear();
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).getOnCheck() == 1) {
                    mlistDel.add(mlist.get(i));
                }
            }
            for (int i = 0; i < mlistDel.size(); i++) {
                if (dao == null) {
                    dao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
                }
                dao.delete(mlistDel.get(i));
                CacheDirProvider.deleteFile(mlistDel.get(i).getFilepath());
                CacheDirProvider.deleteFile(FilePathUtils.getOutputPath(mlistDel.get(i).getFilepath()));
            }
            if (mlistDel.size() == 0) {
                ToastUtil.showToast("请选择需要删除的内容！");
            }
            // Drops the deleted rows from the shared list so the grid stops showing them.
            mlist.removeAll(mlistDel);
            adapter.refreshState(state_layout, true);
        }
    }

    /**
     * Created lazily from DbHelp's DAO session on the first delete or completion event.
     */
    TextDownBeanDao dao = null;

    public void selectAll() {
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                mlist.get(i).setOnCheck(1);
            }
        }
        adapter.refreshState(state_layout, true);
    }

    public void unselectAll() {
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                mlist.get(i).setOnCheck(0);
            }
        }
        adapter.refreshState(state_layout, true);
    }

    /**
     * Entering and leaving edit mode both clear every check flag, so each edit session starts with
     * nothing selected.
     */
    public void toModifyState() {
        adapter.editMode = true;
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                mlist.get(i).setOnCheck(0);
            }
        }
        adapter.refreshState(state_layout, true);
    }

    public void toNormalState() {
        adapter.editMode = false;
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                mlist.get(i).setOnCheck(0);
            }
        }
        adapter.refreshState(state_layout, true);
    }

    /**
     * Left empty: textbook rows arrive through setTbookDataToList.
     */
    @Override
    public void setDataToList(List<TextDownBean> textBeanList) {
    }

    @Override
    public void setTbookDataToList(List<TextDownBean> textBeanList) {
        // Refills mlist in place, so the adapter, which reads the field directly, sees the new
        // rows.
        mlist.clear();
        for (TextDownBean textDownBean : textBeanList) {
            mlist.add(textDownBean);
        }
        adapter.setData(mlist);
        adapter.refreshState(state_layout, true);
    }

    public void toAddOfflineActivity(int classId) {
    }

    /**
     * Set in onPause and never reset, so every resume after the first pause reloads by class type.
     */
    boolean isPause = false;
    private TextDownPresenter presenter;

    @Subscribe
    public void onEvent(ActionEventeinfo eventinfo) {
        //下载完成
        if (eventinfo != null && eventinfo.getEventtype() == 0) {
            // Only download type 1 completions are handled here.
            if (eventinfo.getCurrentfinishInfo().getDownType() == 1) {
                if (dao == null) {
                    dao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
                }
                QueryBuilder<TextDownBean> qb = dao.queryBuilder();
                qb.where(TextDownBeanDao.Properties.Filepath.eq(eventinfo.getCurrentfinishInfo().getFilepath()));
                List<TextDownBean> textDownBeanList = qb.list();
                if (textDownBeanList != null && textDownBeanList.size() > 0) {
                    textDownBeanList.get(0).setDownState(1);
                    dao.update(textDownBeanList.get(0));
                    // Rows of another class type are updated in the table but not shown. A row
                    // whose path is already in mlist just gets downState 1; otherwise the stored
                    // row is appended.
                    if (textDownBeanList.get(0).getClasstype() == classType) {
                        boolean listed = false;
                        // Every row with the same file path is marked, not only the first.
                        for (int i = 0; i < mlist.size(); i++) {
                            if (textDownBeanList.get(0).getFilepath().equals(mlist.get(i).getFilepath())) {
                                mlist.get(i).setDownState(1);
                                listed = true;
                            }
                        }
                        if (!listed) {
                            mlist.add(textDownBeanList.get(0));
                        }
                        adapter.refreshState(state_layout, true);
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter && isPause) {
            presenter.loadByClassType(classType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 教材列表的适配器
     */
    class TextbookGridAdapter extends BaseAdapter {

        /**
         * Used to inflate item views; getCount and getView read the fragment's mlist rather than
         * the list passed to the constructor.
         */
        private Context context;
        /**
         * Read by getView to show the check icons; set directly by the fragment in toModifyState
         * and toNormalState.
         */
        private boolean editMode;


        public TextbookGridAdapter(Context context, List<TextDownBean> mlist) {
            this.context = context;
        }

        public void setData(List<TextDownBean> mlist) {
        }

        @Override
        public int getCount() {
            // Counts the fragment's mlist, so changes to that list show after
            // notifyDataSetChanged.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refreshState(ProgressFrameLayout state_layout, boolean isInit) {
            // The state layout shows content when mlist has rows and the empty view with its
            // drawable and text otherwise; then the grid is redrawn.
            if (mlist != null && mlist.size() > 0) {
                state_layout.showContent();
            } else {
                state_layout
                        .showEmpty(
                                OfflineResources.DrawableRes2.v454_ic_offline_empty,
                                "暂无缓存", "", null);
            }
            // 刷新UI
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextbookViewHolder holder;
            // View recycling: a newly inflated item view gets a holder stored in its tag, and a
            // recycled view hands that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        OfflineResources.LayoutRes2.offline_classdown_view_textbook_gridview_item,
                        null);
                holder = new TextbookViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TextbookViewHolder) convertView.getTag();
            }

            TextDownBean mResult = mlist.get(position);

            if (mResult != null) {
                // Check icons appear only in edit mode; onCheck 1 shows the checked drawable, and
                // any other value the unchecked one.
                if (editMode) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    if (mResult.getOnCheck() == 1) {
                        holder.checkIcon
                                .setImageResource(OfflineResources.DrawableRes2.offline_cache_check);
                    } else {
                        holder.checkIcon
                                .setImageResource(OfflineResources.DrawableRes2.offline_cache_uncheck);
                    }
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }

                holder.nameText.setText(mResult.getTitle());

                // The cover path goes through HttpAsyncUtil.getFileUrl before Fresco loads it.
                String url = HttpAsyncUtil.getFileUrl(mResult.getCoverUrl());
                FrescoImageHelper.setImage(holder.coverImage, url);

                //设置已读页数
                if (mResult != null) {
                    // A maxReadPageNum above -1 shows the last read page counted from one in
                    // green, so lastReadPageNum 4 shows page 5. Otherwise a downState other than 1
                    // shows the downloading text, and downState 1 shows the cached text, both in
                    // grey.
                    if (mResult.getMaxReadPageNum() > -1) {
                        String pageStr = "已读到第" + (mResult.getLastReadPageNum() + 1) + "页";
                        holder.pageText.setTextColor(ContextCompat.getColor(getContext(), OfflineResources.ColorRes2.cl_47c88a));
                        holder.pageText.setText(pageStr);
                    } else {
                        if (mResult.getDownState() != 1) {
                            holder.pageText.setText("下载中");
                            holder.pageText.setTextColor(ContextCompat.getColor(getContext(), OfflineResources.ColorRes2.cl_999999));
                        } else if (mResult.getDownState() == 1 && mResult.getMaxReadPageNum() == -1) {
                            holder.pageText.setText("已缓存");
                            holder.pageText.setTextColor(ContextCompat.getColor(getContext(), OfflineResources.ColorRes2.cl_999999));
                        }
                    }
                } else {
                    holder.pageText
                            .setTextColor(ContextCompat.getColor(getContext(), OfflineResources.ColorRes2.cl_999999));
                    holder.pageText.setText("未读");
                }
            }

            return convertView;
        }

        /**
         * Holds the four item views, looked up once for each inflated item.
         */
        class TextbookViewHolder {
            SimpleDraweeView coverImage;
            TextView nameText;
            ImageView checkIcon;
            TextView pageText;

            public TextbookViewHolder(View convertView) {

                this.coverImage = (SimpleDraweeView) convertView.findViewById(OfflineResources.IdRes2.sdv_textbook_img);
                this.checkIcon = (ImageView) convertView.findViewById(OfflineResources.IdRes2.iv_check);
                this.nameText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_textbook_name);
                this.pageText = (TextView) convertView.findViewById(OfflineResources.IdRes2.tv_textbook_page);
            }
        }

    }
}
