package com.evdanix.qwcore.http;

/**
 * Base callback for HTTP responses.
 */
public interface BaseCallBack<T> {
    void onSuccess(T t);
    /**
     * Receives the whole response model, not only its data.
     */
    void onException(BaseModel t);
}
