package com.evdanix.textdown.subscribers;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.HttpDownOnNextListener;
import com.evdanix.textdown.utils.TextDownLoadUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subscriber of one courseware/textbook download. It takes the byte counts from the
 * DownloadInterceptor, keeps them in the task and hands them to the task's listener on the main
 * thread; the end of the stream finishes or fails the task in the queue.
 */
public class ProgressDownSubscriber<T> implements Observer<T> {
    private final TextDownTaskInfo downInfo;
    private Disposable downloaddisposeable;

    public ProgressDownSubscriber(TextDownTaskInfo downInfo) {
        this.downInfo = downInfo;
    }

    public Disposable getDownloaddisposeable() {
        return downloaddisposeable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        downloaddisposeable = d;
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onNext(T t) {
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        TextDownLoadUtils.getInstance().onError(downInfo);
    }

    @Override
    public void onComplete() {
        HttpDownOnNextListener listener = downInfo.getListener();
        downInfo.setStateInte(5);
        TextDownLoadUtils.getInstance().OnTaskFinish(downInfo);
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Called on the network thread for every chunk read. A resumed download's response holds only
     * the rest of the file, so its counts are moved up by what was already on disk.
     *
     * @param read  bytes of this response read so far
     * @param count length of this response
     */
    public void update(long read, long count, boolean done) {
        if (downInfo.getCountLength() > count) {
            read = downInfo.getCountLength() - count + read;
        } else {
            downInfo.setCountLength(count);
        }
        downInfo.setReadLength(read);
        if (downInfo.getListener() == null) {
            return;
        }
        Observable.just(read).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long readLength) {
                HttpDownOnNextListener listener = downInfo.getListener();
                // A paused or stopped task keeps its row as it was.
                if (listener == null || downInfo.getStateInte() == 2 || downInfo.getStateInte() == 3) {
                    return;
                }
                listener.updateProgress(readLength, downInfo.getCountLength());
            }
        });
    }
}
