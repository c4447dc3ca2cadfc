/*
 * Generic envelope for API replies: a numeric state, a message and a payload of type T, read
 * through plain getters.
 */
package com.evdanix.qwcore.http;

/**
 * Response wrapper of the QingWa API: state 0 means success, data is the payload.
 */
public class BaseModel<T> {

    private int state;
    private String message;
    private T data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString(), so the output is only as readable as T's.
        return "BaseModel{state=" + state + ", message='" + message + "', data=" + data + "}";
    }
}
