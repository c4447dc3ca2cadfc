/*
 * A Gson-mapped holder for four lists of string IDs, one per tag key. Each @SerializedName fixes
 * the JSON key, so renaming a field does not change the mapping. The getters return the fields as
 * they are.
 */
package com.evdanix.qwcore.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 mockExam5 5元微课ID
 mockExam 押题资料ID
 comAppointment 预约商品ID
 PanicBuying 抢购商品ID,
 */
public class TagCollectVo {
    /**
     * When this key is missing from the JSON, Gson leaves the field null, and the getter then
     * returns null rather than an empty list.
     */
    @SerializedName("comAppointment")
    private ArrayList<String> comAppointment;
    /**
     * The key starts with a capital P and must match the JSON exactly. Gson keys are
     * case-sensitive.
     */
    @SerializedName("PanicBuying")
    private ArrayList<String> PanicBuying;
    @SerializedName("mockExam")
    private ArrayList<String> mockExam;
    @SerializedName("mockExam5")
    private ArrayList<String> mockExam5;

    public ArrayList<String> getComAppointment() {
        return comAppointment;
    }

    public void setComAppointment(ArrayList<String> comAppointment) {
        this.comAppointment = comAppointment;
    }

    public ArrayList<String> getMockExam5() {
        return mockExam5;
    }

    public void setMockExam5(ArrayList<String> mockExam5) {
        this.mockExam5 = mockExam5;
    }

    public ArrayList<String> getMockExam() {
        return mockExam;
    }

    public void setMockExam(ArrayList<String> mockExam) {
        this.mockExam = mockExam;
    }

    public ArrayList<String> getPanicBuying() {
        return PanicBuying;
    }

    /**
     * The field starts with a capital letter and the parameter does not, so the assignment reaches
     * the field without needing this.
     */
    public void setPanicBuying(ArrayList<String> panicBuying) {
        PanicBuying = panicBuying;
    }
}
