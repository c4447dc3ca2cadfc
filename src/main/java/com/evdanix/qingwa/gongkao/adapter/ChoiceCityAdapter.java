/*
 * Binds each city to a row that shows its name and a check mark. The mark is visible only when the
 * city's id equals the temporary city code held on ChoiceCityActivity's companion. The selection
 * therefore lives outside the adapter, and the marks change only when rows are rebound.
 */
package com.evdanix.qingwa.gongkao.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.splash.ChoiceCityActivity;

public class ChoiceCityAdapter extends BaseQuickAdapter<CityList.City,BaseViewHolder> {

    public ChoiceCityAdapter() {
        super(R.layout.item_choice_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityList.City item) {
        convertCity(helper,item);
    }

    protected void convertCity(BaseViewHolder helper, final CityList.City item){
        helper.setText(R.id.tv_city_name,item.getName());
        ImageView ivCheck = helper.getView(R.id.iv_check);
        // The check-mark branch sets both VISIBLE and GONE, so a recycled row never keeps the mark
        // from the city it showed before.
        if(ChoiceCityActivity.Companion.getTemporaryCityCode() == item.getId()){
            ivCheck.setVisibility(View.VISIBLE);
        }else{
            ivCheck.setVisibility(View.GONE);
        }


    }


}
