package com.evdanix.qwcore.base

import android.os.Bundle

/**
 * 描述：ActivityEx 缓存 强杀Activity 重启Activity
 */
interface ActivityEx {

    /**
     * 处理缓存bundle
     * @param savedInstanceState 缓存数据
     */
    fun hasSaveBundle(savedInstanceState: Bundle?)

}
