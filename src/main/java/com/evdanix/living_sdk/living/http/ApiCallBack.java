package com.evdanix.living_sdk.living.http;

import android.content.Context;

import com.evdanix.living_sdk.living.basemodel.BaseModle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of a living-server call, on the main thread: onSuccess with the parsed reply when its
 * state is 0, onException with the reply for any other state, onFailure when the call or the
 * parsing failed. T is the reply type and is read from the subclass's type argument.
 */
public abstract class ApiCallBack<T> {

    private final Context context;

    public ApiCallBack(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T t);

    public abstract void onException(BaseModle baseModle);

    public abstract void onFailure();

    Type getResultType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return BaseModle.class;
    }
}
