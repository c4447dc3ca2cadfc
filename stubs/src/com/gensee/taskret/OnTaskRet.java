// Stand-in for the Gensee VOD SDK: outcome of an SDK task.
package com.gensee.taskret;

public interface OnTaskRet {

    void onTaskRet(boolean isOk, int ret, String msg);
}
