/*
 * Binds each subject of a SKU to a row that shows its name and a check mark. The mark is visible
 * only when the subject's getDuiaSid equals the static ChoiceSkuActivity.temporarySubjectCode, so
 * the current choice is read from the activity on every bind.
 */
package com.evdanix.qingwa.gongkao.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.splash.ChoiceSkuActivity;
import com.evdanix.qwcore.entity.SkuListVo;

public class ChoiceSubjectAdapter extends BaseQuickAdapter<SkuListVo.SubjectListBean,BaseViewHolder> {

    public ChoiceSubjectAdapter() {
        super(R.layout.item_subject);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuListVo.SubjectListBean item) {
        convertSubject(helper,item);
    }

    protected void convertSubject(BaseViewHolder helper, SkuListVo.SubjectListBean item){
        helper.setText(R.id.subject_name,item.getSname());
        ImageView ivCheck = helper.getView(R.id.iv_check);
        // Both branches set the visibility, so a recycled row drops a mark left over from another
        // subject.
        if(ChoiceSkuActivity.temporarySubjectCode == item.getDuiaSid()){
            ivCheck.setVisibility(View.VISIBLE);
        }else{
            ivCheck.setVisibility(View.GONE);
        }
    }




}
