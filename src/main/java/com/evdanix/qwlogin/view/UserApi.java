/*
 * Empty view interface whose whole contract comes from LoadingView.
 */
package com.evdanix.qwlogin.view;

import com.evdanix.qwcore.base.LoadingView;

public interface UserApi extends LoadingView {
}
