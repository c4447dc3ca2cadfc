/*
 * Second-level rows from getSpecialPaperListLev2, the type a first-level row keeps as children.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/** 专项练习二级列表 */
public class PaperList4SpecialLev2 {
    private List<PaperListItemSpecialLv2> paperList;

    public List<PaperListItemSpecialLv2> getPaperList() {
        return paperList;
    }
}
