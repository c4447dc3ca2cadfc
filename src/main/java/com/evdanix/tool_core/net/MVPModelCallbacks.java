package com.evdanix.tool_core.net;

import com.evdanix.qwcore.http.BaseModel;

/**
 * Result of a model request handed back to a presenter: the data on success, the response on a
 * non-zero state, or the error.
 */
public interface MVPModelCallbacks<T> {
    void onSuccess(T t);

    void onError(Throwable e);

    void onException(BaseModel model);
}
