/*
 * Tracks the device's network type and pushes each change to registered observers. A lazily
 * created singleton subscribes on the first getInstance call to three connectivity streams:
 * connected Wi-Fi, connected mobile and disconnected. Each event arrives on the main thread,
 * updates netType and hands one callback per observer to a cached thread pool. Observers are
 * therefore called off the main thread and may run concurrently with one another. The application
 * from AppContext must already be available when getInstance is first called.
 */
package com.evdanix.tool_core.net;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContext;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetworkWatcher {
    // 观察者
    private List<NetworkObserver> observers;
    // 传递数据使用
    private Executor executor = Executors.newCachedThreadPool();
    //当前网络状态
    public NetType netType = NetType.UNKNOW;

    /**
     * The holder class defers construction, and with it the subscriptions in init, until
     * getInstance first runs. Class initialization guarantees this happens once.
     */
    private static class SingletonHolder {
        // 创建一个常量
        private static final NetworkWatcher INSTANCE = new NetworkWatcher();
    }

    private NetworkWatcher() {
        // A synchronized list uses itself as its lock, so the synchronized block in toNotify and
        // the list's own add and remove share one lock, and register or unregister cannot change
        // the list mid-loop.
        observers = Collections.synchronizedList(new ArrayList<NetworkObserver>());
        init();
    }

    /**
     * 当前对象实例
     */
    public static NetworkWatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    private void init() {
        // Each stream is its own subscription. A connection of any type other than Wi-Fi or
        // mobile, or a state such as CONNECTING, passes none of the filters, so netType keeps its
        // previous value (UNKNOW before the first match).
        Application application = AppContext.getApplication();
        // Wifi
        ReactiveNetwork.observeNetworkConnectivity(application)
                .subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivityEvent) {
                        Log.d("NetworkWatcher","NetworkWatcher:"+"NetType.WIFI"+connectivityEvent.toString());
                        toNotify(NetType.WIFI);
                    }
                });
        ReactiveNetwork.observeNetworkConnectivity(application).subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_MOBILE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivityEvent) {
                        Log.d("NetworkWatcher","NetworkWatcher:"+"NetType.TYPE_MOBILE"+connectivityEvent.toString());
                        toNotify(NetType.MOBILE);
                    }
                });
        ReactiveNetwork.observeNetworkConnectivity(application).subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.DISCONNECTED))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivityEvent) {
                        Log.d("NetworkWatcher","NetworkWatcher:"+"NetType.DISCONNECTED"+connectivityEvent.toString());
                        // A DISCONNECTED event of any network type maps to NONE.
                        toNotify(NetType.NONE);
                    }
                });
    }
    /**
     * 通知观察者
     */
    private void toNotify(final NetType type) {
        synchronized (observers) {
            // netType is set before callbacks are queued. Because callbacks run later on the pool,
            // a quick second event can change netType before an earlier callback reads it.
            netType = type;
            for (final NetworkObserver observer : observers) {
                // register(null) can add one null entry, and it is skipped here.
                if (observer != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.change(type);
                        }
                    });
                }
            }
        }
    }

    /**
     * 注册观察者
     */
    public void register(NetworkObserver observer) {
        // Duplicates, judged by equals, are ignored, so an observer registered twice still gets
        // one callback per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }


    /**
     * 注销观察者
     */
    public void unregister(NetworkObserver observer) {
        // Removing an unregistered observer does nothing. Callbacks already queued on the pool can
        // still run after removal.
        observers.remove(observer);
    }


    public interface NetworkObserver {
        void change(NetType netType);
    }

    public enum NetType {
        UNKNOW, NONE, MOBILE, WIFI
    }
}
