/*
 * Shows a downloaded PDF handout from its XOR-encoded copy and remembers how far the reader got.
 * initDataBeforeView must run before findView, because findView reads the filePath and downBean it
 * sets. findView encodes the plain file when needed and then either displays it or reports an
 * error. display loads the saved page numbers, and useAsyncTask decodes the bytes off the main
 * thread before handing them to PDFView. The page listener updates maxReadPNum and lastReadPNum,
 * and onPause writes both back to the TextDownBean record.
 */
package com.evdanix.duia_timetable.activity.opentext.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evdanix.duia_timetable.R2;
import com.evdanix.duia_timetable.activity.opentext.util.FileCrypt;
import com.evdanix.duia_timetable.activity.opentext.util.SharedPrefs;
import com.evdanix.e.tracking.TrackReporter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.util.List;

/**
 * 开书
 */
public class OpenTextActivity extends DActivity {

    /**
     * Names the preferences file and key behind the one-time landscape notice.
     */
    private final String SPNAME_OPENBOOK = "spname_openbook";
    private final String SP_OPENBOOK_FiRST = "sp_openbook_first";

    private String filePath;
    private int packId;
    private TextDownBean downBean;

    private PDFView pdfView;
    private ImageButton ib_pdf_back;

    /**
     * maxReadPNum only grows and is stored as progress; lastReadPNum is the page the viewer
     * reopens at.
     */
    private int maxReadPNum = 0;//读到了第几页
    private int lastReadPNum = 0;//最后一次停留在第几页

    @Override
    public int getCreateViewLayoutId() {
        return R2.LayoutIds.kb_classdown_activity_open_textbook;
    }

    @Override
    public void initDataBeforeView() {
        Intent getIntent = getIntent();
        if (getIntent != null){
            filePath = getIntent.getStringExtra("filePath");
            packId = getIntent.getIntExtra("packId", 0);
        }

        // Only the first record matching the path is used. With no match downBean stays null,
        // which means portrait mode and no saved progress.
        List<TextDownBean> downBeans = DbHelp.getInstance().getDaoSession()
                .getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(filePath))
                .build()
                .list();
        if (downBeans != null && !downBeans.isEmpty()) {
            downBean = downBeans.get(0);
        }

        // The report is sent only when a nonzero packId was passed; packageId falls back to 0 when
        // there is no record.
        if (packId != 0) {
            int classId = getIntent().getIntExtra("classId", 0);
            int packageId = downBean != null ? downBean.getId().intValue() : 0;
            TrackReporter.reportMaterialDownloadAdd(packId, packageId, "", classId, "");
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        if (downBean != null) {
            // A downType of 1 means landscape and 0 means portrait. Any other value leaves the
            // orientation unchanged, and having no record means portrait.
            if (downBean.getDownType() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if (downBean.getDownType() == 0){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        pdfView = (PDFView)findViewById(R2.ViewIds.pdfView);

        ib_pdf_back = (ImageButton)findViewById(R2.ViewIds.ib_pdf_back);

        File file = null;
        String suffixedName = null;
        if (!TextUtils.isEmpty(filePath)){
            suffixedName = FileCrypt.toSuffixedName(filePath);
            file = new File(suffixedName);
            File original = new File(filePath);
            // After success, encryptFileInPlace deletes the plain file, so later opens find only
            // the marked copy. file was created before the encoding, but exists() checks the disk
            // when called, so the check below sees the new copy.
            if (!file.exists() && original.exists()){//如果加密文件不存在,源文件却存在就进行加密
                FileCrypt.encryptFileInPlace(filePath);
            }
        }
        if (file != null && file.exists() && file.length() > 0){
            int MB = 1024 * 1024;
            // The limit is 30 * MB = 31,457,280 bytes. The whole decoded file is held in one byte
            // array before PDFView gets it.
            if (file.length() <= 30 * MB){
                display(file);
            }else {
                ToastUtil.showToast("文件过大");
            }
        }else {
            ToastUtil.showToast("讲义不存在");
            // A missing or empty copy removes the record, so it no longer points at a file that is
            // not there.
            if (downBean != null){
                DbHelp.getInstance().getDaoSession().getTextDownBeanDao().delete(downBean);
                downBean = null;
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(ib_pdf_back, this);
    }

    /**
     * page comes from PDFView; maxReadPNum is raised only when a higher page is reached.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            lastReadPNum = page;
            if (page > maxReadPNum){
                maxReadPNum = page;
            }
        }
    };

    private OnLoadCompleteListener loadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            // The page count is stored only while the record has none (zero or less), so later
            // loads do not rewrite it.
            if (downBean == null) return;
            int totalPages = downBean.getTotalPageNum();
            if (totalPages <= 0){
                downBean.setTotalPageNum(nbPages);
                DbHelp.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(downBean);
            }
        }
    };

    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            // Once the first render is done, the view fits the page width at the reopen page.
            pdfView.fitToWidth(lastReadPNum);
        }
    };

    private void display(final File encrypted){//step1,2: 解密 -> 实例化

        if (downBean != null){
            int point = downBean.getMaxReadPageNum();
            // A negative saved maximum marks a handout never opened before, so progress starts at
            // 0. For landscape handouts the notice shows only while the fixed key is unset. The
            // key is shared by every handout, so after the first time it does not appear again for
            // any of them.
            if (point < 0){
                point = maxReadPNum = 0;
                if (downBean.getDownType() == 1){
                    SharedPrefs prefs = new SharedPrefs(OpenTextActivity.this, SPNAME_OPENBOOK);
                    int firstTag = prefs.readInt(SP_OPENBOOK_FiRST, -1);
                    if (firstTag < 0){
                        prefs.writeInt(SP_OPENBOOK_FiRST, 1);
                        showMSGDialog();
                    }
                }
            }else {
                maxReadPNum = point;
            }
            // The saved last page becomes PDFView's defaultPage in useAsyncTask.
            lastReadPNum = downBean.getLastReadPageNum();
        }
        useAsyncTask(encrypted);
    }

    private void useAsyncTask(final File encrypted) {
        new AsyncTask<Void, Integer, byte[]>(){

            @Override
            protected byte[] doInBackground(Void... params) {
                // Decoding runs on a worker thread. A null result, from a missing or unreadable
                // file, is handled in onPostExecute on the main thread.
                return FileCrypt.readDecryptedBytes(encrypted);
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                if (bytes != null){
                    pdfView.fromBytes(bytes)
                            .defaultPage(lastReadPNum)
                            .enableAnnotationRendering(true)
                            .onRender(renderListener)
                            .onLoad(loadCompleteListener)
                            .onPageChange(pageChangeListener)
                            .scrollHandle(new DefaultScrollHandle(OpenTextActivity.this))
                            .load();
                }else {
                    ToastUtil.showToast("文件打开失败");
                }
            }

        }.execute();
    }

    private void showMSGDialog() {
        // The Handler is bound to the thread that calls this method, and the dialog appears 600 ms
        // later.
        Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                new AlertDialog.Builder(OpenTextActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("为了保证您的阅读体验，我们仅支持横屏浏览")
                        .setPositiveButton("知道了", null)
                        .show();
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 600);
    }

    private void showBackButton(){
        ib_pdf_back.setVisibility(View.VISIBLE);
        // A new Handler is made on each call. The button is hidden 3000 ms later if it is still
        // visible by then.
        Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ib_pdf_back.getVisibility() == View.VISIBLE){
                    ib_pdf_back.setVisibility(View.GONE);
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.ViewIds.ib_pdf_back){
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down reveals the button. super still dispatches the event, so the PDF view
        // gets every gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (ib_pdf_back.getVisibility() == View.GONE){
                showBackButton();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is saved on every pause. insertOrReplace writes the whole record, including any
        // page count set in loadComplete.
        if (downBean != null){
            downBean.setMaxReadPageNum(maxReadPNum);
            downBean.setLastReadPageNum(lastReadPNum);
            DbHelp.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(downBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle frees PDFView's resources, then a garbage collection is requested; any exception
        // from that request is ignored.
        if (pdfView != null) pdfView.recycle();
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Runtime.getRuntime().gc();
            } else {
                System.gc();
            }
        }catch (Exception e){}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            //横屏->竖屏
        } else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            //竖屏->横屏
        }
    }

}
