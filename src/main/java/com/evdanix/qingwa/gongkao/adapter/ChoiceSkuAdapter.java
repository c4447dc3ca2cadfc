/*
 * Renders each SKU as a titled row that holds its own nested list of subjects. Each bind builds a
 * fresh ChoiceSubjectAdapter and fills it with that SKU's subject list. A tap on a subject is
 * passed on, together with its SKU, to the SubjectClickListener given through setListener.
 */
package com.evdanix.qingwa.gongkao.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.entity.SkuListVo;

public class ChoiceSkuAdapter extends BaseQuickAdapter<SkuListVo,BaseViewHolder> {

    /**
     * Null until setListener is called (or the public field is assigned). While it is null,
     * subject taps are ignored.
     */
    public SubjectClickListener listener;

    public ChoiceSkuAdapter() {
        super(R.layout.item_choice_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuListVo item) {
        convertSku(helper,item);
    }

    protected void convertSku(BaseViewHolder helper, final SkuListVo item){

        helper.setText(R.id.tv_sku_name,item.getName());

        RecyclerView rvSubject = helper.getView(R.id.rv_subject);
        // Rows are recycled, so the layout manager and the nested adapter are replaced on every
        // bind rather than reused from an earlier SKU.
        rvSubject.setLayoutManager(new LinearLayoutManager(mContext));

        ChoiceSubjectAdapter subjectAdapter = new ChoiceSubjectAdapter();
        rvSubject.setAdapter(subjectAdapter);
        subjectAdapter.setNewData(item.getSubjectList());
        subjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                if(listener != null){
                    // The index i from the nested adapter is resolved against the same
                    // getSubjectList() list that was passed to setNewData, so the subject reported
                    // is the one shown in that row.
                    listener.onSubjectClick(item,item.getSubjectList().get(i));
                }
            }
        });

    }


    public interface SubjectClickListener {
        void onSubjectClick(SkuListVo sku,SkuListVo.SubjectListBean subject);
    }

    public void setListener(SubjectClickListener listener) {
        this.listener = listener;
    }
}
