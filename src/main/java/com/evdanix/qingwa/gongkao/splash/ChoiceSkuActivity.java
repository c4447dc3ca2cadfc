/*
 * Lets the user pick a SKU and one of its subjects from a list that SkuListPresenter loads,
 * holding the pick in four static fields seeded from QingwaSettings. Tapping a subject in
 * ChoiceSkuAdapter updates those fields and the finish button. Tapping finish either asks for a
 * choice, opens ChoiceCityActivity for SKU 664, or commits the pick. Committing writes the fields
 * to QingwaSettings and QbankHelper, resets the city, clears JpushTagManager tags, posts event
 * 1000, refreshes the banner and opens MainActivity.
 */
package com.evdanix.qingwa.gongkao.splash;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qingwa.gongkao.MainActivity;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.adapter.ChoiceSkuAdapter;
import com.evdanix.qingwa.gongkao.splash.contract.SkuListContract;
import com.evdanix.qingwa.gongkao.splash.presenter.SkuListPresenter;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.entity.SkuListVo;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.launch.JpushTagManager;
import com.evdanix.qwcore.launch.MessageEvent;
import com.example.welcome_banner.BannerManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class ChoiceSkuActivity extends BaseActivity implements View.OnClickListener, SkuListContract.SkuListView {

    /**
     * Read once from the launching intent. It decides whether the back arrow is shown and whether
     * the back key closes the screen.
     */
    public boolean canBack;//是否可以返回
    public ImageView iv_back;
    public RecyclerView rc_choice_cku;
    public ChoiceSkuAdapter choiceSkuAdapter;
    public SkuListPresenter presenter;
    public TextView tv_finish;
    //临时科目ID
    public static int  temporarySkuId;
    //临时科目名称
    public static String temporarySkuName;
    //临时二级科目Code
    public static int temporarySubjectCode;
    //临时二级科目名称
    public static String temporarySubjectNamme;

    @Override
    public void setContentLayout() {
       setContentView(R.layout.activity_choice_sku);
    }

    @Override
    public void initResources() {
        // The value defaults to true when the extra is absent. SplashActivity passes false, so the
        // first-launch picker cannot be left without choosing.
        canBack = getIntent().getBooleanExtra("extra_choic_sku_can_back",true);
        presenter = new SkuListPresenter(this);
        temporarySkuId = QingwaSettings.getSkuCode();
        temporarySkuName = QingwaSettings.getSkuName();
        temporarySubjectCode = QingwaSettings.getSubjectCode();
        temporarySubjectNamme = QingwaSettings.getSubjectName();

    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        rc_choice_cku = findViewById(R.id.rc_choice_cku);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rc_choice_cku.setLayoutManager(linearLayoutManager);
        choiceSkuAdapter = new ChoiceSkuAdapter();
        rc_choice_cku.setAdapter(choiceSkuAdapter);
        tv_finish = findViewById(R.id.tv_finish);
        // A SKU ID of 0 means nothing is chosen yet, so the finish button stays hidden until a
        // subject is tapped.
        if (temporarySkuId == 0){
            tv_finish.setVisibility(View.GONE);
        }else {
            tv_finish.setVisibility(View.VISIBLE);
        }
        if (canBack){
            iv_back.setVisibility(View.VISIBLE);
        }else {
            iv_back.setVisibility(View.GONE);
        }

        // For SKU 664 the button reads 下一步, because onClickFinish sends that SKU on to city
        // selection instead of committing it.
        if (temporarySkuId == 664){
            tv_finish.setText("下一步");
        }
    }

    @Override
    public void initListener() {
      choiceSkuAdapter.setListener(new ChoiceSkuAdapter.SubjectClickListener() {
          @Override
          public void onSubjectClick(SkuListVo skuListVo, SkuListVo.SubjectListBean subjectListBean) {
              // The first subject tap makes the finish button visible. The label is then set to
              // 下一步 for SKU 664 and 完成 otherwise.
              tv_finish.setVisibility(View.VISIBLE);
              temporarySkuId = skuListVo.getDuiaId();
              temporarySkuName = skuListVo.getName();
              temporarySubjectCode = subjectListBean.getDuiaSid();
              temporarySubjectNamme = subjectListBean.getSname();

              if (temporarySkuId  == 664){
                  tv_finish.setText("下一步");
              }else {
                  tv_finish.setText("完成");
              }
              choiceSkuAdapter.notifyDataSetChanged();
          }
      });
       tv_finish.setOnClickListener(this);
       iv_back.setOnClickListener(this);
    }

    @Override
    public void initOperation() {
        // Results come back through getSkuListSuccess, which replaces the adapter's data.
        presenter.loadSkuList(this);
    }

    @Override
    public void getSkuListSuccess(List<SkuListVo> skuListVos) {
        choiceSkuAdapter.setNewData(skuListVos);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.sku_top_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_finish:
                onClickFinish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 处理点击完成按钮
     * */
    private void onClickFinish() {
        // This is a three-way decision. With no SKU it shows a toast, for SKU 664 it opens
        // ChoiceCityActivity without closing this screen, and for any other SKU it commits the
        // pick.
        if (temporarySkuId == 0){
            showToast("请选择科目");
        }else if (temporarySkuId  == 664){
            startActivity(new Intent(this,ChoiceCityActivity.class));
        }else {
            changeSku();
        }
    }

    /**
     * 切换科目
     * */
    private void changeSku() {
        //如果科目没有改变，直接返回
        if (temporarySkuId == QingwaSettings.getSkuCode()  && temporarySubjectCode == QingwaSettings.getSubjectCode()){
            // If both the SKU and the subject match the saved ones, the screen closes without
            // resetting the city, the tags or the banner.
            finish();
            return;
        }
        //科目切换处理
        QingwaSettings.setSkuCode(temporarySkuId);
        QingwaSettings.setSkuName(temporarySkuName);
        QingwaSettings.setSubjectCode(temporarySubjectCode);
        QingwaSettings.setSubjectName(temporarySubjectNamme);
        //城市切换处理
        QingwaSettings.setCityCode(0);
        // The city is cleared to 0 and an empty name because it belonged to the previous SKU.
        QingwaSettings.setCityName("");
        // Existing push tags are removed so they do not stay tied to the old SKU.
        JpushTagManager.getInstance().clearTags(this,null);
        // This runs after QingwaSettings is updated, so both stores hold the same four values
        // before event 1000 is posted.
        initQbankSku();
        // Event code 1000 tells EventBus subscribers that the SKU changed.
        EventBus.getDefault().post(new MessageEvent(1000, null));
        //切换Banner
        BannerManager.refresh(this, QingwaSettings.getSkuCode());
        // MainActivity is started before this screen finishes, so the user lands on it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 题库SKU的处理
     * */
    private void initQbankSku(){
        QbankHelper.setSkuCode2(temporarySkuId);
        QbankHelper.setSkuName2(temporarySkuName);
        QbankHelper.setSubjectCode2(temporarySubjectCode);
        QbankHelper.setSubjectName2(temporarySubjectNamme);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent){
        // An event with code 1004 closes this screen. Other codes are ignored.
        if (messageEvent.getCode() == 1004){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. When canBack is false, pressing it does nothing at all.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
