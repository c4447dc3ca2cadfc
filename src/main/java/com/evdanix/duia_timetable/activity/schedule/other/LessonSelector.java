/*
 * Picks which lesson in a chapter list to highlight or open. selectCurrentLesson sorts the
 * chapters by chapter order and collapses every group. It then scans the lessons in three passes
 * and expands and selects the first match in the ExpandableListView. The other finders walk the
 * same chapter-then-lesson order without touching any view. Last-watched matching reads the
 * per-class id kept by ShareHelper, and today is midnight of the server time in GMT+8.
 */
package com.evdanix.duia_timetable.activity.schedule.other;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duia_timetable.model.VideoRecordingBean;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.util.AlarmScheduler;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class LessonSelector {

    /**
     * Selects the best lesson to be initially selected in the expandable list.
     * Priority: state 1 or today's lesson -> last watched -> first purchased.
     * Also expands the corresponding chapter group.
     */
    public static Lesson selectCurrentLesson(List<ChapterBean> chapters, ExpandableListView listView, BaseExpandableListAdapter adapter) {
        // Returns null with no list changes when chapters are null or empty or either view is
        // missing. Sorting happens after this check and reorders the caller's list in place, so
        // the group indexes used below refer to the sorted order.
        if (!AlarmScheduler.isNotEmpty(chapters) || listView == null || adapter == null) return null;
        sortChapters(chapters);
        int i;
        int j;
        // Collapses every group first, so only the group holding the chosen lesson ends up
        // expanded.
        for (i = 0; i < chapters.size(); i++) {
            listView.collapseGroup(i);
        }

        // Computed once. A lesson counts as today's only when its class date equals this midnight
        // value exactly, so a class date with a nonzero time of day never matches.
        long todayTimeMillis = todayStartMillis();
        Lesson lesson;

        // Priority 1: state 1 or today's lesson
        for (i = 0; i < chapters.size(); i++) {
            for (j = 0; j < chapters.get(i).getChildList().size(); j++) {
                lesson = chapters.get(i).getChildList().get(j);
                // The first lesson in sorted order with state 1 or today's date wins, even if a
                // later chapter holds a lesson that would match a later pass.
                if (lesson.getState() == 1 || lesson.getClassDate() == todayTimeMillis) {
                    listView.expandGroup(i);
                    listView.setSelectedChild(i, j, true);
                    return lesson;
                }
            }
        }
        // Priority 2: last watched
        for (i = 0; i < chapters.size(); i++) {
            for (j = 0; j < chapters.get(i).getChildList().size(); j++) {
                lesson = chapters.get(i).getChildList().get(j);
                // Compares each lesson's id with the last watched id stored for that lesson's own
                // class.
                if (matchesClassId(lesson.getClassId(), lesson.getId().intValue())) {
                    listView.expandGroup(i);
                    listView.setSelectedChild(i, j, true);
                    return lesson;
                }
            }
        }
        // Priority 3: first purchased lesson
        for (i = 0; i < chapters.size(); i++) {
            for (j = 0; j < chapters.get(i).getChildList().size(); j++) {
                lesson = chapters.get(i).getChildList().get(j);
                if (lesson.getBuy() == 1) {
                    listView.expandGroup(i);
                    listView.setSelectedChild(i, j, true);
                    return lesson;
                }
            }
        }
        // Fallback: expand first group
        listView.expandGroup(0);
        listView.setSelectedChild(0, 0, true);
        return null;
    }

    /**
     * Finds the lesson whose id is the class's last watched id, or else the first record's classScheduleCourseId.
     */
    public static Lesson findLessonByRecordId(List<ChapterBean> chapters, List<VideoRecordingBean> records) {
        // Requires a non-empty chapter list whose first chapter has a lesson, because the class id
        // is read from that lesson. A result of -1 means there is neither a stored id nor a
        // record.
        int classScheduleId = resolveClassScheduleId(chapters, records);
        if (classScheduleId == -1) return null;
        for (int i = 0; i < chapters.size(); i++) {
            for (int j = 0; j < chapters.get(i).getChildList().size(); j++) {
                Lesson lesson = chapters.get(i).getChildList().get(j);
                // Returns the first lesson, in list order, whose id equals the resolved id, or
                // null below if none does.
                if (classScheduleId == lesson.getId().intValue()) return lesson;
            }
        }
        return null;
    }

    /**
     * Finds the first purchased lesson whose type is 99 or whose state is not 0.
     */
    public static Lesson findPurchasedLesson(List<ChapterBean> chapters) {
        for (int i = 0; i < chapters.size(); i++) {
            for (int j = 0; j < chapters.get(i).getChildList().size(); j++) {
                Lesson lesson = chapters.get(i).getChildList().get(j);
                // Example: a purchased lesson with type 5 and state 0 is skipped, while buy 1 with
                // type 99 matches whatever its state.
                if (lesson.getBuy() == 1 && (lesson.getType() == 99 || lesson.getState() != 0)) {
                    return lesson;
                }
            }
        }
        return null;
    }

    private static int resolveClassScheduleId(List<ChapterBean> chapters, List<VideoRecordingBean> records) {
        // A stored last-watched id takes precedence over the records. The class is taken from the
        // first lesson of the first chapter, so the whole list is treated as that one class.
        int banjiLastWatchId = ShareHelper.getBanjiLastWatchId(
                chapters.get(0).getChildList().get(0).getClassId());
        if (banjiLastWatchId != -1) return banjiLastWatchId;
        // Records are used only when no id is stored, and then only the first record is read.
        if (AlarmScheduler.isNotEmpty(records)) return records.get(0).getClassScheduleCourseId().intValue();
        return -1;
    }

    /**
     * Whether lessonId is the last watched lesson of the class.
     */
    public static boolean matchesClassId(int classId, int lessonId) {
        return ShareHelper.getBanjiLastWatchId(classId) == lessonId;
    }

    private static void sortChapters(List<ChapterBean> chapters) {
        Collections.sort(chapters, new Comparator<ChapterBean>() {
            @Override
            public int compare(ChapterBean chapterBean, ChapterBean chapterBean2) {
                // Sorts ascending by chapter order. Orders 3 and 1 give 2, so the chapter with
                // order 1 comes first.
                return chapterBean.getChapterOrder() - chapterBean2.getChapterOrder();
            }
        });
    }

    private static long todayStartMillis() {
        // Uses a fixed GMT+8 zone rather than the device zone, and starts from server time, so the
        // device clock does not decide which day is today.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
