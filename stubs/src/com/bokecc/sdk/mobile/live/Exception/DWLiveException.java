// Stand-in for the Bokecc (CC live) SDK: the error its live / replay calls report.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    public DWLiveException(String message) {
        super(message);
    }
}
