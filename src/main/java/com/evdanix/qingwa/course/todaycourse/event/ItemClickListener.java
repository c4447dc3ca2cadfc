/*
 * Callback for a tapped item, giving the clicked view, its data object and an int flag for the
 * click kind.
 */
package com.evdanix.qingwa.course.todaycourse.event;

import android.view.View;

/**
 * <p>
 * 条目点击监听器
 */
public interface ItemClickListener {

    void onItemClick(View v, Object entity, int flag);

}
