package com.evsatro.runfast.views.selectView.controller.base

import com.evsatro.runfast.views.selectView.view.ItemSingleSelectBean

/** The selection state behind a TagSelectView; the view itself applies the click interceptor. */
abstract class BaseSelectViewController<BC : BaseSelectViewController<BC>> {
    fun setInterceptorSelectItem(interceptor: ((Int, ItemSingleSelectBean, BC) -> Boolean)?) {}
}
