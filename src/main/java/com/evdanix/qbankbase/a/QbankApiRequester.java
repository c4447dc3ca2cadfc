/*
 * Builds a parameter map for each question-bank API call and issues it through the shared service
 * from ApiServiceProvider against ApiUrls.getBaseUrl(), delivering the response to the caller's
 * Observer. Every request is bound to the given LifecycleProvider, subscribes on the io scheduler
 * and observes on the Android main thread. As a result, observers run on the UI thread and stop
 * receiving events once the bound lifecycle ends. Parameter keys are single letters whose meaning
 * varies by endpoint, and where the code checks for it, an id of 0 means the key is left out. The
 * class holds no state, so one instance can serve any number of requests.
 */
package com.evdanix.qbankbase.a;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qbankbase.bean.PaperList4Special;
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.SubjectTitleCountVo;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class QbankApiRequester {

    public QbankApiRequester() {
    }

    /** 科目列表 */
    public void requestHomeSubjects(LifecycleProvider provider, final int skuId,final int classId,final int userId,
                                                          Observer<BaseModle<ASList<Subject>>> observer) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("a", skuId);
        // A classId of 0 means none, so key b is omitted rather than sent as 0. For example, sku
        // 5, class 0 and user 7 send {a:5, c:7}.
        if(classId !=0)
        params.put("b", classId);
        params.put("c", userId);

        // Logs the parameter map as JSON at error level before the request starts.
        Log.e("QBankLog","homeSubjectList: "  + new Gson().toJson(params));
        ApiServiceProvider.getService().getHomeSubjectList(ApiUrls.getBaseUrl(),params)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** 用户科目数据 */
    public void requestUserSubjectStatistics(LifecycleProvider provider, final int userId, final int skuId,
                                                               Observer<BaseModle<UserSubjectStatistics>> observer) {
        HashMap<String, Object> params = new HashMap<>();

        // Here a is the user id and b the sku id, the reverse of requestHomeSubjects, where a
        // carries the sku.
        params.put("a", userId);
        params.put("b", skuId);

        Log.e("QBankLog","getUserSubjectStatistics: "  + new Gson().toJson(params));
        ApiServiceProvider.getService().getUserSubjectStatistics(ApiUrls.getBaseUrl(),params)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /** 用户科目数据 */
    public void requestUserSubjectStatisticsWithExtra(LifecycleProvider provider, final int userId, final int skuId,
                                                                final int subjectId,
                                                                Observer<BaseModle<UserSubjectStatistics>> observer) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("a", userId);
        params.put("b", skuId);
        // Uses the same endpoint as requestUserSubjectStatistics plus an optional key e. A
        // subjectId of 0 omits e, making the request identical to the plain variant.
        if(subjectId != 0)
        params.put("e", subjectId);

        Log.e("QBankLog","getUserSubjectStatistics: "  + new Gson().toJson(params));
        ApiServiceProvider.getService().getUserSubjectStatistics(ApiUrls.getBaseUrl(),params)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void requestSpecialPapers(LifecycleProvider provider, int userId, int skuId, String subjectId, Observer<BaseModle<PaperList4Special>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", userId);
        params.put("b", skuId);
        // Key c is fixed at 8, and key d carries subjectId exactly as passed.
        params.put("c", 8);
        params.put("d", subjectId);
        ApiServiceProvider.getService().getSpecialPaperList(ApiUrls.getBaseUrl(), params)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void requestSpecialPapersLev2(LifecycleProvider provider, int userId, int skuId, String subjectId, Observer<BaseModle<PaperList4SpecialLev2>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", userId);
        params.put("b", skuId);
        params.put("c", 8);
        params.put("d", subjectId);
        // Sends the same parameters as requestSpecialPapers; only the service method and the
        // response type differ.
        ApiServiceProvider.getService().getSpecialPaperListLev2(ApiUrls.getBaseUrl(), params)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void requestCityList(LifecycleProvider provider,
                                Observer<BaseModle<CityList>> observer) {
        HashMap<String, Object> params = new HashMap<>();

        // This endpoint takes only the base URL and no parameters. The lifecycle binding is
        // composed after the scheduler operators here, and the observer still runs on the main
        // thread.
        ApiServiceProvider.getService().getCityList(ApiUrls.getBaseUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer);
    }

    public void requestSubjectTitleCounts(LifecycleProvider provider, final int userId, final int subjectCode,
                                          Observer<BaseModle<SubjectTitleCountVo>> observer) {
        HashMap<String, Object> params = new HashMap<>();

        // Key a is the user id and key b the subject code. Neither is checked, so zeros are sent
        // as they are.
        params.put("a", userId);
        params.put("b", subjectCode);

        ApiServiceProvider.getService().getSubjectTitleCount(ApiUrls.getBaseUrl(),params)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
