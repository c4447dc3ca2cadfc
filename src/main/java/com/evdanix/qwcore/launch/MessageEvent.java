package com.evdanix.qwcore.launch;

/**
 * App-wide event with a code (1000 sku changed, 1001, 1004 city chosen, 1005 user saved, 1006,
 * 1007 phone bound) and optional data. The code is the field {@code type}; {@link #getCode()}
 * reads the same field (Kotlin {@code event.code} / {@code event.type}, Java
 * {@code getCode()} / {@code type}).
 */
public class MessageEvent {

    public int type;
    public Object data;

    public MessageEvent(int type) {
        this(type, null);
    }

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getCode() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
