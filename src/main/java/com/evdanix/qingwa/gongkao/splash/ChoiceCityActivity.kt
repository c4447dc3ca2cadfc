package com.evdanix.qingwa.gongkao.splash

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.a.QbankApiRequester
import com.evdanix.qbankbase.a.QbankHelper
import com.evdanix.qbankbase.bean.BaseModle
import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qingwa.gongkao.MainActivity
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qingwa.gongkao.adapter.ChoiceCityAdapter
import com.evdanix.qwcore.base.BaseActivity
import com.evdanix.qwcore.helper.AppHelper
import com.evdanix.qwcore.launch.JpushTagManager
import com.evdanix.qwcore.launch.MessageEvent
import com.example.welcome_banner.BannerManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class ChoiceCityActivity : BaseActivity(),View.OnClickListener {
    override fun setContentLayout() {
        setContentView(R.layout.activity_choice_city)
    }

    override fun initResources() {
        // The pending selection starts from the saved city, so a user who already has one can
        // finish without picking again.
        temporaryCityCode = AppHelper.getCityCode()
        temporaryCityNamme = AppHelper.getCityName()
    }

    lateinit var rc_choice_city:RecyclerView
    lateinit var choiceCityAdapter: ChoiceCityAdapter
    lateinit var iv_back:ImageView
    lateinit var tv_finish: TextView
    override fun initView() {
        iv_back = findViewById(R.id.iv_back)
        tv_finish = findViewById(R.id.tv_finish)
        rc_choice_city = findViewById(R.id.rc_choice_city)
        val linearLayoutManager = LinearLayoutManager(this)
        rc_choice_city.layoutManager = linearLayoutManager
        choiceCityAdapter = ChoiceCityAdapter()
        rc_choice_city.adapter = choiceCityAdapter
    }

    override fun initListener() {
        choiceCityAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i:Int) {
                val city = adapter.getItem(i) as CityList.City
                temporaryCityCode = city.id
                temporaryCityNamme = city.name
                // Every row is redrawn after the pending selection changes, and finishing becomes
                // possible.
                choiceCityAdapter.notifyDataSetChanged()
                tv_finish.visibility = View.VISIBLE
            }
        })
        tv_finish.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun initOperation() {
        // A code of 0 means no city is pending, so the finish button is hidden.
        if (temporaryCityCode == 0){
            tv_finish.visibility = View.GONE
        }else{
            tv_finish.visibility = View.VISIBLE
        }
        QbankApiRequester().requestCityList(this, object : Observer<BaseModle<CityList>> {
             // Errors are ignored; the list keeps whatever data it already had.
             override fun onError(e: Throwable) {

             }

             override fun onSubscribe(d: Disposable) {

             }
     
             override fun onNext(cityListBaseModle: BaseModle<CityList>) {
                 val list = cityListBaseModle.getData().getList()
                 var newList = ArrayList<CityList.City>()
                 // Cities with id -1 and then id 1 are dropped before the list is shown.
                 for (any in list){
                     if (any.getId()!=-1){
                         newList.add(any)
                     }
                 }
                 var newList2 = ArrayList<CityList.City>()
                 for (any in newList){
                     if (any.getId()!=1){
                         newList2.add(any)
                     }
                 }
                 choiceCityAdapter.setNewData(newList2)
             }
     
             override fun onComplete() {
     
             }
     
         })
    }

    override fun getStatusBarViewId(): Int {
        return R.id.city_top_view
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.tv_finish->{
                changeSku()
            }
            R.id.iv_back->{
                finish()
            }
        }
    }

    private fun changeSku() {
        // A code of 0 means no city was chosen, and nothing is saved in that case.
        if (temporaryCityCode == 0){
            showToast("请选择城市")
        }else{
            // The sku and subject held in ChoiceSkuActivity are saved together with the city, all
            // in one step.
            AppHelper.setSkuCode(ChoiceSkuActivity.temporarySkuId)
            AppHelper.setSkuName(ChoiceSkuActivity.temporarySkuName)
            AppHelper.setSubjectCode(ChoiceSkuActivity.temporarySubjectCode)
            AppHelper.setSubjectName(ChoiceSkuActivity.temporarySubjectNamme)
            AppHelper.setCityCode(temporaryCityCode)
            AppHelper.setCityName(temporaryCityNamme)
            // Everything below runs after the new codes are stored, so loadBanner reads the new
            // sku code from AppHelper.
            JpushTagManager.getInstance().setTags(this,null)
            initQbankSku()
            EventBus.getDefault().post(MessageEvent(1000, null))
            BannerManager.loadBanner(this, AppHelper.getSkuCode())
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Posted after MainActivity is started and before this screen finishes.
            EventBus.getDefault().post(MessageEvent(1004, null))
            finish()
        }
    }

    private fun initQbankSku() {
        QbankHelper.setSkuCode2(ChoiceSkuActivity.temporarySkuId)
        QbankHelper.setSkuName2(ChoiceSkuActivity.temporarySkuName)
        QbankHelper.setSubjectCode2(ChoiceSkuActivity.temporarySubjectCode)
        QbankHelper.setSubjectName2(ChoiceSkuActivity.temporarySubjectNamme)
    }

    companion object {
        /**
         * Kept in the companion object, so the pending choice is shared by all instances and
         * outlives this activity; 0 and "" mean nothing chosen.
         */
        var temporaryCityCode: Int = 0
        var temporaryCityNamme: String = ""
    }
}
