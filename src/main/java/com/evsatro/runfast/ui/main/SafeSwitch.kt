package com.evsatro.runfast.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/** Hides [from] (when given) and shows [to], adding it to [containerId] the first time. */
fun FragmentTransaction.safeSwitch(containerId: Int, from: Fragment?, to: Fragment): FragmentTransaction {
    from?.let { hide(it) }
    return if (to.isAdded) show(to) else add(containerId, to)
}
