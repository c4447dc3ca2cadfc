// Stand-in for RxPermissions under a second renamed package: the same requester as com.runtime.permissions.
package com.permissions.rx;

import android.app.Activity;

public class PermissionRequester extends com.runtime.permissions.PermissionRequester {

    public PermissionRequester(Activity activity) {
        super(activity);
    }
}
