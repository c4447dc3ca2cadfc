/*
 * Holds one sku's int id and name and a list of subjects, each subject a nested SubjectListBean
 * with its own int id and name.
 */
package com.evdanix.qwcore.entity;

import java.util.List;

/**
 * A sku (exam type) and its subjects (mockExam/skuList).
 */
public class SkuListVo {

    private int duiaId;
    private String name;
    private List<SubjectListBean> subjectList;

    public int getDuiaId() {
        return duiaId;
    }

    public void setDuiaId(int duiaId) {
        this.duiaId = duiaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubjectListBean> getSubjectList() {
        return subjectList;
    }

    /**
     * Keeps the given list reference, so later changes to that list show through getSubjectList.
     */
    public void setSubjectList(List<SubjectListBean> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * Static nested, so it can be created with new SkuListVo.SubjectListBean() without an outer
     * instance.
     */
    public static class SubjectListBean {

        private int duiaSid;
        private String sname;

        public int getDuiaSid() {
            return duiaSid;
        }

        public void setDuiaSid(int duiaSid) {
            this.duiaSid = duiaSid;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }
    }
}
