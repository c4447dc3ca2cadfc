package com.evdanix.puwmanager;

/**
 * Kinds of popup; the value is the popup's priority rank (lower is shown first).
 */
public enum PopupType {

    FORMAL_CLASS_ALERT(1);

    private final int value;

    PopupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
