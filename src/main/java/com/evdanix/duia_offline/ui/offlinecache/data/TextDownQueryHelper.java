/*
 * Builds the lists of finished text downloads for the offline cache, read through greenDAO from
 * the TEXT_DOWN_BEAN table. Both queries first take rows already marked finished, then look at
 * unfinished rows of the same kind. Any such row whose file path has no task in the active
 * download queue is marked finished, saved and added as well. getTextDownBeansByClassId groups
 * course-ware rows (type 0) by chapter and marks the first row of each chapter as its header.
 * getTbookBeansByClassType returns type 1 rows for a class type as a flat list. The DAO and
 * download-utility fields are fetched lazily on first use and then reused.
 */
package com.evdanix.duia_offline.ui.offlinecache.data;

import android.database.Cursor;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.video.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TextDownQueryHelper {
    TextDownBeanDao beanDao;
    private TextDownLoadUtils downLoadUtils;


    // 按章节查询已下载的课件；未完成且不在下载队列中的记录标为已下载后插入对应章节
    public List<TextDownBean> getTextDownBeansByClassId(String classId) {
        List<TextDownBean> textDownBeans = new ArrayList<>();
        // Distinct chapter orders of finished course-ware rows for this class; one query per
        // chapter follows, so chapters are listed in the order the cursor returns them.
        Cursor cursor = DbHelp.getInstance().getDaoSession().getDatabase().rawQuery("select DISTINCT CHAPTER_ORDER FROM TEXT_DOWN_BEAN where CLASS_ID = ? and DOWN_STATE = 1 and DOWN_TYPE = 0", new String[]{String.valueOf(classId)});
        while (cursor.moveToNext()) {
            int chapterOrder = cursor.getInt(cursor.getColumnIndex("CHAPTER_ORDER"));
            if (beanDao == null) {
                beanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
            }
            QueryBuilder<TextDownBean> textDownBeanQueryBuilder = beanDao.queryBuilder();
            textDownBeanQueryBuilder.where(
                    TextDownBeanDao.Properties.ClassId.eq(classId),
                    TextDownBeanDao.Properties.ChapterOrder.eq(chapterOrder),
                    TextDownBeanDao.Properties.DownState.eq(1),
                    TextDownBeanDao.Properties.DownType.eq(0));
            if (textDownBeanQueryBuilder.list() != null && textDownBeanQueryBuilder.list().size() > 0) {
                for (int i = 0; i < textDownBeanQueryBuilder.list().size(); i++) {
                    TextDownBean bean = textDownBeanQueryBuilder.list().get(i);
                    // Only the first row of each chapter gets the chapter name in
                    // chapterNameSource and the chapter order as chapterId; the insert step below
                    // looks for these headers.
                    if (i == 0) {
                        bean.setChapterNameSource(bean.getChapterName());
                        bean.setChapterId(chapterOrder);
                    }
                    textDownBeans.add(bean);
                }
            }
        }
        cursor.close();
        // getInstance is reached through the field's static type, so calling it while the field is
        // still null just fetches the shared instance.
        if (downLoadUtils == null) {
            downLoadUtils = downLoadUtils.getInstance();
        }
        if (beanDao == null) {
            beanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> textDownBeanQueryBuilder = beanDao.queryBuilder();
        textDownBeanQueryBuilder.where(
                TextDownBeanDao.Properties.ClassId.eq(classId),
                TextDownBeanDao.Properties.DownState.eq(0),
                TextDownBeanDao.Properties.DownType.eq(0));
        List<TextDownBean> stateZeroList = textDownBeanQueryBuilder.list();
        if (stateZeroList != null && stateZeroList.size() > 0) {
            for (int i = 0; i < stateZeroList.size(); i++) {
                TextDownBean bean = stateZeroList.get(i);
                // A row that still has a task in the download queue is left unchanged and not
                // listed; only a row with no active task is treated as finished.
                TextDownTaskInfo downing = downLoadUtils.queryDowningByFilepath(bean.getFilepath());
                if (downing != null) {
                } else {
                    bean.setDownState(1);
                    beanDao.update(bean);
                    boolean isAdd = false;//是否加入列表
                    // Inserts the newly finished row directly after the header of its chapter. For
                    // example, with [h1, a1, h3, b3] and a row of chapter 3, the match at index 2
                    // puts it at index 3, giving [h1, a1, h3, new, b3].
                    for (int j = 0; j < textDownBeans.size(); j++) {
                        if (StringHelper.isNotEmpty(textDownBeans.get(j).getChapterNameSource()) && bean.getChapterOrder() == textDownBeans.get(j).getChapterId()) {
                            isAdd = true;
                            textDownBeans.add(j + 1, bean);
                            break;
                        } else {
                            // When no header has matched by the last element, the row is appended
                            // with its own name and order as a new chapter header.
                            if (j == textDownBeans.size() - 1 && !isAdd) {
                                isAdd = true;
                                bean.setChapterNameSource(bean.getChapterName());
                                bean.setChapterId(bean.getChapterOrder());
                                textDownBeans.add(bean);
                            }
                        }
                    }
                    // An empty list never enters the loop above, so the row is added here as the
                    // first header.
                    if ((textDownBeans == null || textDownBeans.size() == 0) || !isAdd) {
                        bean.setChapterNameSource(bean.getChapterName());
                        bean.setChapterId(bean.getChapterOrder());
                        textDownBeans.add(bean);
                    }
                }
            }
        }
        return textDownBeans;
    }


    /**
     * Same two passes for type 1 rows of a class type, without chapter grouping: finished rows
     * first in query order, then newly finished rows appended at the end.
     */
    public List<TextDownBean> getTbookBeansByClassType(int classtype) {
        List<TextDownBean> textDownBeans = new ArrayList<>();
        if (beanDao == null) {
            beanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
        }
        QueryBuilder<TextDownBean> textDownBeanQueryBuilder = beanDao.queryBuilder();
        textDownBeanQueryBuilder.where(
                TextDownBeanDao.Properties.Classtype.eq(classtype),
                TextDownBeanDao.Properties.DownState.eq(1),
                TextDownBeanDao.Properties.DownType.eq(1));
        if (textDownBeanQueryBuilder.list() != null && textDownBeanQueryBuilder.list().size() > 0) {
            List<TextDownBean> classTypeList = textDownBeanQueryBuilder.list();
            textDownBeans.addAll(classTypeList);
        }


        if (downLoadUtils == null) {
            downLoadUtils = downLoadUtils.getInstance();
        }
        QueryBuilder<TextDownBean> classTypeQueryBuilder = beanDao.queryBuilder();
        classTypeQueryBuilder.where(
                TextDownBeanDao.Properties.Classtype.eq(classtype),
                TextDownBeanDao.Properties.DownState.eq(0),
                TextDownBeanDao.Properties.DownType.eq(1));
        if (classTypeQueryBuilder.list() != null && classTypeQueryBuilder.list().size() > 0) {
            for (TextDownBean textDownBean : classTypeQueryBuilder.list()) {
                TextDownTaskInfo downing = downLoadUtils.queryDowningByFilepath(textDownBean.getFilepath());
                if (downing != null) {
                } else {
                    // Persisting the finished state means later calls find this row in the first
                    // query instead of checking the queue again.
                    textDownBean.setDownState(1);
                    beanDao.update(textDownBean);
                    textDownBeans.add(textDownBean);
                }
            }
        }
        return textDownBeans;
    }


}
