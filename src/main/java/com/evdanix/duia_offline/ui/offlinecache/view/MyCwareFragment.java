package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent2;
import com.evdanix.duia_offline.ui.offlinecache.adapter.CacheBeanAdapter;
import com.evdanix.duia_offline.ui.offlinecache.presenter.TextDownPresenter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.ActionEventeinfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.video.utils.StringHelper;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class MyCwareFragment extends DFragment implements OfflineBeanView{
    /**
     * Rows backing the adapter; reassigned to whatever list the adapter returns from its edit and
     * selection methods, so click positions index the list the adapter last returned.
     */
    List<TextDownBean> mlist = new ArrayList<>();
    /**
     * Inflated in initView with its control row hidden; setDataToList removes it from the ListView
     * when the loaded list is null or empty.
     */
    View head_view;
    private ListView lv_download;
    private ProgressFrameLayout state_layout;
    private RelativeLayout rl_download_control_layout;
    private ImageView iv_download_control;
    private TextView tv_download_control;
    private CacheBeanAdapter mAdapter;
    /**
     * Read from the arguments Bundle and 0 when none were supplied; it picks which rows the
     * presenter loads and which download completions are merged into the list.
     */
    private int classId = 0;
    private String classImg;

    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_fragment_text_downloaded;
    }

    @Override
    public void initDataBeforeView() {
        // Arguments are optional; without them classId stays 0 and classImg stays null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classId = bundle.getInt("classId");
            classImg = bundle.getString("classImg");
        }

    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        lv_download = (ListView) FBIF(OfflineResources.IdRes2.lv_download);
        state_layout = (ProgressFrameLayout) FBIF(OfflineResources.IdRes2.state_layout);

    }

    @Override
    public void initDataAfterView() {
        // initListener calls the presenter without a null check, so it must be built here before
        // initListener runs.
        presenter = new TextDownPresenter(this);
        mAdapter = new CacheBeanAdapter(mlist);
        lv_download.setAdapter(mAdapter);
        // Refreshes state_layout against the list as it stands, which is still empty because no
        // presenter result has arrived yet.
        mAdapter.refreshEmptyView(state_layout, true);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Inflated against lv_download with attachToRoot false, so the ListView's layout params
        // apply while the view stays detached.
        head_view = LayoutInflater.from(activity).inflate(OfflineResources.LayoutRes2.offline_item_downloading_top_layout, lv_download, false);
        initHeadView(head_view);
        // A second adapter over the same mlist; whichever of initView and initDataAfterView runs
        // later leaves its adapter in mAdapter and on the ListView.
        mAdapter = new CacheBeanAdapter(mlist);
        lv_download.setAdapter(mAdapter);
    }

    /**
     * 初始化head的控件
     */
    private void initHeadView(View head_view) {
        head_view.setVisibility(View.GONE);
        rl_download_control_layout = (RelativeLayout) head_view.findViewById(OfflineResources.IdRes2.rl_download_control_layout);
        iv_download_control = (ImageView) head_view.findViewById(OfflineResources.IdRes2.iv_download_control);
        tv_download_control = (TextView) head_view.findViewById(OfflineResources.IdRes2.tv_download_control);
        rl_download_control_layout.setVisibility(View.GONE);
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        // Clicks on the header's control row come back to this fragment's onClick.
        ClickHelper.setOnClick(rl_download_control_layout, this);
        // Starts the first load for this class; results come back through setDataToList.
        presenter.loadByClassId(String.valueOf(classId));
        // ListView positions count header views first, so with one header a tap at position p maps
        // to mlist index p - 1, and with none to index p; both branches otherwise run the same
        // edit-or-open logic. Example: with the header present, tapping position 3 toggles
        // mlist.get(2).
        lv_download.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //检查头部个数
                if (lv_download.getHeaderViewsCount() == 1) {
                    //编辑模式
                    if (mAdapter.isEditMode()) {
                        //如果没有勾选
                        if (mlist.get(position - 1).getOnCheck() == 0) {
                            mlist.get(position - 1).setOnCheck(1);
                            //检查是否全部选择
                            List<TextDownBean> mlistDel = new ArrayList<>();
                            // Recounts the checked rows after the toggle; when the count equals
                            // mlist.size(), for example 4 of 4, a type 7 CacheEvent2 is posted.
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
                            mlist.get(position - 1).setOnCheck(0);
                            // Unchecking any row posts type 6, however many rows stay checked.
                            EventBusHelper.post(new CacheEvent2(6));
                        }
                        //刷新列表
                        mAdapter.refreshEmptyView(state_layout,false);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("opentext://" + activity.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fileName", mlist.get(position - 1).getCourseName());//资料标题
                        intent.putExtra("source", 2);
                        intent.putExtra("filePath", mlist.get(position - 1).getFilepath());//资料地址
                        getActivity().startActivity(intent);
                    }
                } else {
                    // No header view: the position is the mlist index directly.
                    if (mAdapter.isEditMode()) {
                        //如果没有勾选
                        if (mlist.get(position).getOnCheck() == 0) {
                            mlist.get(position).setOnCheck(1);
                            //检查是否全部选择
                            List<TextDownBean> mlistDel = new ArrayList<>();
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
                            EventBusHelper.post(new CacheEvent2(6));
                        }
                        //刷新列表
                        mAdapter.refreshEmptyView(state_layout,false);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("opentext://" + activity.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fileName", mlist.get(position).getCourseName());//资料标题
                        intent.putExtra("source", 2);
                        intent.putExtra("filePath", mlist.get(position).getFilepath());//资料地址
                        getActivity().startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignored in edit mode, so tapping the control row there does not open the add-cache
        // screen.
        if (v.getId() == OfflineResources.IdRes2.rl_download_control_layout && !mAdapter.isEditMode()) {
            toAddOfflineActivity(classId);
        }

    }

    /**
     * EventBus事件处理
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(CacheEvent2 event) {
        Log.e("MyCwareFragment", "MyClassRecordEventBean" + event.getType());
        // Types other than 1, 2, 3, 5 and 9, including the 6 and 7 this fragment posts itself,
        // match no case and are ignored.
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
            case 9:
                delCache();
                break;
        }
    }

    /**
     * Each adapter call returns the list the adapter now holds, and that list replaces mlist, so
     * later taps and handleFinishData work on it.
     */
    public void unselectAll() {
        mlist = mAdapter.clearChecked();
    }

    public void delCache() {
        mlist = mAdapter.deleteChecked();
    }

    public void selectAll() {
        mlist = mAdapter.checkAll();
    }

    public void toModifyState() {
        mlist = mAdapter.enterEditMode();
    }

    public void toNormalState() {
        mlist = mAdapter.exitEditMode();
    }

    /**
     * Fetched lazily from DbHelp's DAO session on the first completion event and reused after
     * that.
     */
    TextDownBeanDao dao = null;

    /**
     * 设置文本
     */
    @Override
    public void setDataToList(List<TextDownBean> textBeanList) {
        // A null or empty result drops the header view from the ListView; a non-empty result
        // leaves the header count unchanged.
        if (textBeanList == null || textBeanList.isEmpty()) {
            lv_download.removeHeaderView(head_view);
        }else{
            if(lv_download.getHeaderViewsCount()==0){
            }
        }
        // mlist is cleared and refilled in place rather than replaced, and a null result leaves it
        // empty before it is handed to the adapter.
        mlist.clear();
        if (textBeanList != null) {
            mlist.addAll(textBeanList);
        }
        mAdapter.setBeans(mlist);
        mAdapter.refreshEmptyView(state_layout,false);
    }

    public void toAddOfflineActivity(int classId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("addcache://" + activity.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("classId", classId);
        intent.putExtra("classImg", classImg);
        startActivity(intent);
    }

    /**
     * Left empty: this fragment shows only courseware loaded by class id.
     */
    @Override
    public void setTbookDataToList(List<TextDownBean> textBeanList) {

    }

    private TextDownPresenter presenter;
    /**
     * Set in onPause and never cleared, so every onResume after the first pause reloads, while the
     * first resume relies on the load started in initListener.
     */
    boolean isPause = false;

    @Subscribe
    public void onEvent(ActionEventeinfo eventinfo) {
        //下载完成
        if (eventinfo != null && eventinfo.getEventtype() == 0) {
            // Only event type 0 with download type 0 is handled here; MyTBookFragment handles
            // download type 1 of the same event.
            if (eventinfo.getCurrentfinishInfo().getDownType() == 0) {
                if (dao == null) {
                    dao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
                }
                QueryBuilder<TextDownBean> qb = dao.queryBuilder();
                // Finds the stored row by file path; only the first match is marked downState 1
                // and written back.
                qb.where(TextDownBeanDao.Properties.Filepath.eq(eventinfo.getCurrentfinishInfo().getFilepath()));
                if (qb.list() != null && qb.list().size() > 0) {
                    qb.list().get(0).setDownState(1);
                    dao.update(qb.list().get(0));
                    // Completions for other classes update the table but are not added to this
                    // fragment's list.
                    if (qb.list().get(0).getClassId() == classId) {
                        handleFinishData(qb.list().get(0));
                    }
                }
            }
        }
    }

    /**
     * 收到下载完成的事件做的处理
     */
    private void handleFinishData(TextDownBean textDownBean) {
        boolean isChange = false;//是否改变列表数据
        boolean inGroup = false;//是否在List列表已存在的组的范围内
        if(mlist!=null&&mlist.size()>0){
            // Rows with a non-empty chapterNameSource act as chapter heads, and the finished item
            // goes right after the first head whose chapterId equals its chapterOrder. Example:
            // heads with chapterId 2 at index 0 and 5 at index 3, and an item with chapterOrder 5,
            // puts the item at index 4.
            for(int i=0;i<mlist.size();i++){
                if(StringHelper.isNotEmpty(mlist.get(i).getChapterNameSource())){
                    if(textDownBean.getChapterOrder()==(mlist.get(i).getChapterId())){
                        mlist.add(i+1,textDownBean);//添加到当前组的子目录下
                        isChange = true;
                        inGroup = true;
                        break;
                    }
                }
            }
        }else{
            //没有数据时，需新建数据
            mlist = new ArrayList<>();
            // With no rows yet, the item becomes its own head by copying chapterName into
            // chapterNameSource and chapterOrder into chapterId, and the new list is handed to the
            // adapter.
            textDownBean.setChapterNameSource(textDownBean.getChapterName());
            textDownBean.setChapterId(textDownBean.getChapterOrder());
            mlist.add(textDownBean);
            mAdapter.setBeans(mlist);
            isChange = true;
            inGroup = true;
        }
        // No head matched, so the item is appended at the end as a new head, set up the same way.
        if(!inGroup){//不在范围内，添加到列表最后面
            textDownBean.setChapterNameSource(textDownBean.getChapterName());
            textDownBean.setChapterId(textDownBean.getChapterOrder());
            mlist.add(textDownBean);
            isChange = true;
        }
        if(isChange){
            mAdapter.refreshEmptyView(state_layout,false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume that comes before initDataAfterView has built the
        // presenter.
        if (null != presenter && isPause) {
            presenter.loadByClassId(String.valueOf(classId));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

}
