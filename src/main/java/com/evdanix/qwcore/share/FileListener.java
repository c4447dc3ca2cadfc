/*
 * Callback pair for work that either yields a File or fails with no detail.
 */
package com.evdanix.qwcore.share;

import java.io.File;

public interface FileListener {

    public void onSuccess(File file);

    public void onError();
}
