/*
 * Dialog key listener that consumes only the Home and Search keys by returning true; every other
 * key, including Back, gets default handling.
 */
package com.evdanix.qwcore.base

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * 描述：ProgressKeyListener 加载中界面屏蔽Home键和搜索键
 */
internal object ProgressKeyListener : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH
    }
}
