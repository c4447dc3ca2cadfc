package com.evdanix.qingwa.gongkao.main

import android.view.View

/**
 * Shared and stateless; assigning it only makes a view swallow taps.
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Consumes the click without any action
    }

}
