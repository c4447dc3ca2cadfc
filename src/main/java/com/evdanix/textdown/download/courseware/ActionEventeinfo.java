/*
 * Holds one download-queue event posted on the EventBus: the task list the receiver should show,
 * the task that just finished, and an integer event type. The setters store the given list object
 * itself.
 */
package com.evdanix.textdown.download.courseware;

import java.util.List;

public class ActionEventeinfo {
    List<TextDownTaskInfo> infos;
    TextDownTaskInfo currentfinishInfo;

    public List<TextDownTaskInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<TextDownTaskInfo> infos) {
        this.infos = infos;
    }

    public TextDownTaskInfo getCurrentfinishInfo() {
        return currentfinishInfo;
    }

    public void setCurrentfinishInfo(TextDownTaskInfo currentfinishInfo) {
        this.currentfinishInfo = currentfinishInfo;
    }

    public int getEventtype() {
        return eventtype;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    int eventtype;//0,完成事件,1,开始事件,2,暂停事件,3,删除事件,4,全部开始,5,全部暂停
}
