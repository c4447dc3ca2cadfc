/*
 * Event carrying a vertical scroll offset, which the today fragment scrolls its nested view to
 * when it receives one.
 */
package com.evdanix.qingwa.course.todaycourse.event;

/**
 * <p>
 * 课程页与今日页滚动交互事件
 */
public class ScrollEvent {

    int scrollY;

    public ScrollEvent(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getScrollY() {
        return scrollY;
    }
}
