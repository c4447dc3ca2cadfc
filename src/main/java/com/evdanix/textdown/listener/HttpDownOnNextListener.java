package com.evdanix.textdown.listener;

/**
 * Callbacks of one courseware/textbook download, on the main thread.
 */
public abstract class HttpDownOnNextListener<T> {

    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    /**
     * @param readLength bytes written so far
     * @param countLength size of the whole file
     */
    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }

    public void onPuase() {
    }

    public void onStop() {
    }
}
