package com.evdanix.qwcore.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.observer.BaseObserver2;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.UiLoop;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The observers' split: state 0 goes to onSuccess with the payload, any other state and a failed request to the one error hook. */
@RunWith(RobolectricTestRunner.class)
public class ObserverSplitTest {

    @Test
    public void baseObserverSendsStateZeroToOnSuccessAndTheRestToOnException() {
        final List<String> calls = new ArrayList<>();
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                calls.add("success " + s);
            }

            @Override
            protected void onException(BaseModel modle) {
                calls.add("exception " + (modle == null ? null : modle.getState()));
            }
        };
        BaseModel<String> model = new BaseModel<>();
        model.setData("x");
        observer.onNext(model);
        model.setState(1);
        observer.onNext(model);
        observer.onError(new IOException("refused"));
        assertEquals("[success x, exception 1, exception null]", calls.toString());
    }

    @Test
    public void qbankObserverSendsStateZeroToOnSuccessAndTheRestToOnFailure() {
        final List<String> calls = new ArrayList<>();
        BaseObserver2<String> observer = new BaseObserver2<String>() {
            @Override
            public void onSuccess(String s) {
                calls.add("success " + s);
            }

            @Override
            public void onFailure(int code, String message, String detail) {
                calls.add("failure " + code + " " + message);
            }
        };
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<BaseModle<String>>() { }.getType();
        observer.onNext(gson.<BaseModle<String>>fromJson("{\"state\":0,\"data\":\"x\"}", type));
        observer.onNext(gson.<BaseModle<String>>fromJson("{\"state\":1005,\"message\":\"试卷已提交\"}", type));
        observer.onError(new IOException("refused"));
        assertEquals("[success x, failure 1005 试卷已提交, failure -1 网络异常，请稍后重试]", calls.toString());
    }

    @Test
    public void listShowsTheFailureWhenTheServerCannotBeReached() throws Exception {
        StubServer.startForApp();
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + closed + "/");
        try {
            Activity list = Robolectric.buildActivity(QbankErrorListActivity.class, new Intent("errorlist", Uri.EMPTY)).setup().get();
            String failed = list.getString(R.string.qbank_load_failed);
            UiLoop.waitFor(list, () -> UiLoop.texts(list).contains(failed));
        } finally {
            StubServer.startForApp();
        }
    }
}
