package com.evsatro.runfast.views.selectView.controller.base

import com.evsatro.runfast.views.selectView.view.ItemSingleSelectBean

/** The selection logic behind a TagSelectView; [interceptor] may veto a click (true = handled). */
abstract class BaseSelectViewController<BC : BaseSelectViewController<BC>> {
    protected var interceptor: ((Int, ItemSingleSelectBean, BC) -> Boolean)? = null

    fun setInterceptorSelectItem(interceptor: ((Int, ItemSingleSelectBean, BC) -> Boolean)?) {
        this.interceptor = interceptor
    }
}
