/*
 * Shows a course teacher's name, description, WeChat number and QR code for the commodity id
 * passed in the launching intent. initResources creates the presenter and reads that id, initView
 * binds the widgets, and initOperation starts the load, whose result comes back through
 * showTecacherInfo or getTeacherInfoFaile. A successful load stores the info in mInfo. The save
 * button needs mInfo to download the QR image with Fresco, write it to storage and announce it to
 * the media scanner. The add button copies the displayed WeChat number and hands off to
 * WeChatHelper.
 */
package com.evdanix.qingwa.course.coursedetail.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qingwa.course.coursedetail.presenter.TeacherInfoPresenter;
import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.ImageUrlUtils;
import com.evdanix.qwcore.launch.WeChatHelper;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.entity.ClassTecherInfo;
import com.evdanix.qwcore.share.FileListener;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import javax.annotation.Nullable;

public class ConnectTeacherActivity  extends BaseActivity implements View.OnClickListener, TeacherInfoView {

    public TextView tv_teacher_describe;
    /**
     * A SimpleDraweeView, so setImageURI lets Fresco load the QR image straight from a URL.
     */
    public SimpleDraweeView iv_qr_code;
    public TextView tv_wx_code;
    public TextView tv_save_qr_code;
    public TextView tv_add_wx;
    public ImageView iv_back;
    public TextView tv_teacher_name;
    public TeacherInfoPresenter presenter;
    /**
     * Intent extra holding the commodity id as a long; it is read in initResources.
     */
    public static final String KEY_COMID = "key_comId";
    public long comId;
    /**
     * Null until a non-null teacher info arrives; while it is null, tapping save does nothing.
     */
    public ClassTecherInfo mInfo;
    @Override
    public void setContentLayout() {
        setContentView(CourseResources.layout.activity_connect_teacher);
    }

    @Override
    public void initResources() {
        presenter = new TeacherInfoPresenter(this);
        // A missing extra gives comId 0, which is still sent in the request.
        comId = getIntent().getLongExtra(KEY_COMID, 0);
    }

    @Override
    public void initView() {
        tv_teacher_describe = (TextView) findViewById(CourseResources.id.tv_teacher_describe);
        iv_qr_code = (SimpleDraweeView) findViewById(CourseResources.id.iv_qr_code);
        tv_wx_code = (TextView) findViewById(CourseResources.id.tv_wx_code);
        tv_save_qr_code = (TextView) findViewById(CourseResources.id.tv_save_qr_code);
        tv_add_wx = (TextView) findViewById(CourseResources.id.tv_add_wx);
        tv_teacher_name = (TextView) findViewById(CourseResources.id.tv_teacher_name);
        iv_back = (ImageView) findViewById(CourseResources.id.iv_back);
    }

    @Override
    public void initListener() {
        tv_save_qr_code.setOnClickListener(this);
        tv_add_wx.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initOperation() {
        // Needs presenter and comId from initResources, so that hook must have run first.
        presenter.loadTeacherInfo(comId);
    }

    @Override
    public int getStatusBarViewId() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == CourseResources.id.tv_save_qr_code){
            // Before the teacher info loads, a tap on save does nothing.
            if(mInfo != null) {
                ImageRequestBuilder request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(ImageUrlUtils.getImageUrl(mInfo.getWxPic())))
                        .setProgressiveRenderingEnabled(true);
                ImageRequest request1 = request.build();
                DataSource<CloseableReference<CloseableImage>>
                        dataSource = Fresco.getImagePipeline().fetchDecodedImage(request1, this);
                // UiThreadImmediateExecutorService delivers the subscriber callbacks on the UI
                // thread; a failed download shows no message because onFailureImpl is empty.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }

                    @Override
                    protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (bitmap != null) {
                            // The image URL is passed along with the bitmap. The listener methods
                            // below are posted with runOnUiThread, so the broadcast and toasts run
                            // on the UI thread whichever thread calls them.
                            CommonUtils.saveImage(ConnectTeacherActivity.this, bitmap, ImageUrlUtils.getImageUrl(mInfo.getWxPic()), new FileListener() {
                                @Override
                                public void onSuccess(final File file) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //保存成功后，更新多媒体库
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri uri = Uri.fromFile(file);
                                            intent.setData(uri);
                                            sendBroadcast(intent);
                                            showToastLong("图片已经保存到" + file.getAbsolutePath());
                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("图片保存失败");
                                        }
                                    });

                                }
                            });
                        }
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }else if(v.getId() == CourseResources.id.tv_add_wx){
            // Copies whatever tv_wx_code shows, which is the WeChat number once the info has
            // loaded.
            WeChatHelper.copyWechatIdAndOpen(this,tv_wx_code.getText().toString());
        }else if(v.getId() == CourseResources.id.iv_back){
            finish();
        }
    }

    @Override
    public void getTeacherInfoFaile() {
        showToast("网络请求异常");
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void showTecacherInfo(ClassTecherInfo info) {
        // A null reply is reported like a failed request and leaves mInfo and the widgets as they
        // were.
        if (info == null) {
            getTeacherInfoFaile();
            return;
        }
        mInfo = info;
        // The nickname fills the placeholder in the teacher_describe string resource.
        tv_teacher_describe.setText(getString(CourseResources.string.teacher_describe,info.getNickName()));
        // ImageUrlUtils turns the stored wxPic value into the URL that is both shown here and
        // downloaded on save.
        iv_qr_code.setImageURI(ImageUrlUtils.getImageUrl(info.getWxPic()));
        tv_wx_code.setText(info.getWxNumber());
        tv_teacher_name.setText(info.getNickName());
    }
}
