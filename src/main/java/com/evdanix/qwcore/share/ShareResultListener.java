/*
 * Receives the result of saving a shared image: a file name or path on success, or a bare failure
 * signal.
 */
package com.evdanix.qwcore.share;

public interface ShareResultListener {
    void onSuccess(String fileName);
    void onError();
}
