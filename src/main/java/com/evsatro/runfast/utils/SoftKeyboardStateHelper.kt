package com.evsatro.runfast.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** Tells when the soft keyboard opens or closes, from how much of [view]'s window it covers. */
class SoftKeyboardStateHelper(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }

    private val listeners = mutableListOf<SoftKeyboardStateListener>()
    private var opened = false

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    override fun onGlobalLayout() {
        val visible = Rect().also { view.getWindowVisibleDisplayFrame(it) }
        val covered = view.rootView.height - visible.height()
        // More than a quarter of the window hidden is taken as the keyboard.
        if (!opened && covered > view.rootView.height / 4) {
            opened = true
            listeners.forEach { it.onSoftKeyboardOpened(covered) }
        } else if (opened && covered <= view.rootView.height / 4) {
            opened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }
}
