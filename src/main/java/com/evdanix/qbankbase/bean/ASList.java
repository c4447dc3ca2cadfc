package com.evdanix.qbankbase.bean;

import java.util.List;

/** A list payload under the key "as". */
public class ASList<T> {
    private List<T> as;

    public List<T> getAs() {
        return as;
    }
}
