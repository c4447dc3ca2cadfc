/*
 * Declares the callbacks that SpecialTestPresenter drives. The presenter also calls showProgress
 * and dismissProgressDialog, which SpecialTestView does not declare, so they come from
 * LoadingView.
 */
package com.evdanix.qingwa.gongkao.qwqbank.view

import com.evdanix.qbankbase.bean.PaperList4Special
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2
import com.evdanix.qwcore.base.LoadingView

interface PaperListContract {

    interface SpecialTestView : LoadingView {
        fun getSpecialTestListSuccess(special: PaperList4Special?)
        fun getSpecialTestListLev2Success(special: PaperList4SpecialLev2?)
        fun setTestNumAndPart(questionNumStr: String, rightPart: String)
        fun setSpecialAllPatrRating(rating: Float)
        fun setSpecialAllPart(part: Int)
    }
}
