package com.evdanix.textdown.exception;

/**
 * A download failure raised inside the Rx chain; unchecked so it can leave map functions.
 */
public class HttpTimeException extends RuntimeException {

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }
}
