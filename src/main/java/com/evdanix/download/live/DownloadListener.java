/*
 * Callbacks a download worker reports through: byte progress, downloaded position, errors with a
 * code, completion, and status changes per vodId.
 */
package com.evdanix.download.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public interface DownloadListener {
	
	void onProgress(long current, long delta, String fileName);
	
	void onDownloaded(long current, String fileName);
	
	void onError(DWLiveException ex, int errcode);
	
	void onComplete(String fileName);

    void onStatus(String vodId , int status);
}
