/*
 * The exam points, as examPointList returns them.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/** 考点列表 */
public class ExampointListVo {
    private List<ExamPointVo> as;

    public List<ExamPointVo> getAs() {
        return as;
    }
}
