/*
 * Checks the HTTP cache from both ends. One end is a real SKU list load against the stub server,
 * which must still succeed from cache after the server stops. The other is the pair of cache-key
 * builders, which must agree whatever order the form parameters arrive in. The first test fills
 * the cache with a live request and waits for the entry under the key the presenter computes. It
 * then stops the server and loads again, restarting it on the same port afterwards.
 */
package com.evdanix.qwcore.helper;

import static com.evdanix.qingwa.gongkao.UiLoop.waitFor;
import static org.junit.Assert.assertEquals;

import com.evdanix.qingwa.gongkao.splash.contract.SkuListContract;
import com.evdanix.qingwa.gongkao.splash.presenter.SkuListPresenter;
import com.evdanix.qwcore.entity.SkuListVo;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.stubserver.StubServer;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** The one HTTP cache: HttpCacheInterceptor writes each good response, the presenters read it back when a request fails. */
@RunWith(RobolectricTestRunner.class)
public class HttpCacheTest {

    @Test
    public void skuListFallsBackToTheCachedResponseWhenTheServerIsDown() throws Exception {
        StubServer.startForApp();
        // Collects each list the presenter delivers, so its size counts completed loads.
        final List<List<SkuListVo>> shown = new ArrayList<>();
        SkuListPresenter presenter = new SkuListPresenter(new SkuListView() {
            @Override
            public void getSkuListSuccess(List<SkuListVo> list) {
                shown.add(list);
            }
        });
        // Provider's lifecycle never emits, so the binding never cuts the request short.
        presenter.loadSkuList(new Provider());
        waitFor(() -> shown.size() == 1);
        // A parameterless GET is keyed by base URL plus path with an empty parameter map.
        String key = HttpCacheHelper.buildCacheKey(QwHttpUtils.getBaseUrl() + "mockExam/skuList", new HashMap<String, String>());
        // Polls until the entry exists and holds the expected name rather than assuming it is
        // written by the time the view is called back.
        waitFor(() -> HttpCacheHelper.getCache(key).contains("事业单位"));
        // The port is kept so the finally block can bring the server back on the same address the
        // app's base URL points to.
        int port = URI.create(StubServer.url()).getPort();
        StubServer.stop();
        try {
            presenter.loadSkuList(new Provider());
            waitFor(() -> shown.size() == 2);
            // The second delivery must come from the cached body; index 1 is the second SKU in
            // that list.
            assertEquals("事业单位", shown.get(1).get(1).getName());
        } finally {
            StubServer.start(port);
        }
    }

    @Test
    public void formBodyKeyIsThePresentersMapKeyInAnyOrder() {
        // HttpCacheInterceptor keys a form POST by its decoded body; PlanPresenter builds the key from its params
        Map<String, String> params = new HashMap<>();
        params.put("skuId", "664");
        params.put("len", "10");
        params.put("idx", "1");
        String url = "http://127.0.0.1:18080/plan/list";
        // Worked example: params put as skuId, len, idx come out sorted by name after '?', giving
        // idx=1&len=10&skuId=664.
        assertEquals("http://127.0.0.1:18080/plan/list?idx=1&len=10&skuId=664", HttpCacheHelper.buildCacheKey(url, params));
        // The raw query string in a different order yields the same key, so buildKeyFromQuery
        // sorts its pairs too.
        assertEquals(HttpCacheHelper.buildCacheKey(url, params), HttpCacheHelper.buildKeyFromQuery(url, "skuId=664&len=10&idx=1"));
        // A doubled slash after the host still gives the same key, so the path is normalised
        // before keying.
        assertEquals(HttpCacheHelper.buildCacheKey(url, params), HttpCacheHelper.buildKeyFromQuery("http://127.0.0.1:18080//plan/list", "len=10&idx=1&skuId=664"));
    }

    /** The sku chooser as the presenter sees it. */
    private abstract static class SkuListView implements SkuListContract.SkuListView {
        /**
         * No-op toast and progress callbacks let the test's anonymous view override only
         * getSkuListSuccess.
         */
        @Override
        public void showToast(String msg) {
        }

        @Override
        public void showToast(int resId) {
        }

        @Override
        public void showProgress(String msg) {
        }

        @Override
        public void dismissProgressDialog() {
        }
    }

    /** A screen that stays open. */
    private static final class Provider implements LifecycleProvider<Object> {
        /**
         * Observable.never means bindUntilEvent and bindToLifecycle never see an event, so bound
         * streams run to completion.
         */
        @Override
        public Observable<Object> lifecycle() {
            return Observable.never();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(Object event) {
            return RxLifecycle.bindUntilEvent(lifecycle(), event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return RxLifecycle.bind(lifecycle());
        }
    }
}
