/*
 * A builder-made alert whose buttons call back with the dialog itself. The Builder fills a fresh
 * SimpleDialog's fields before showing it. onCreateDialog adds only the buttons that were set,
 * using default texts when the text is null. onStart then swaps in listeners, so a press closes
 * nothing unless the listener calls dismiss.
 */
package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A title, a message and up to two buttons. A button's listener decides whether the dialog closes.
 */
class SimpleDialog : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    /**
     * Whether the pair is present decides if the button exists; a null text inside it keeps the
     * default label.
     */
    private var positive: Pair<String?, (SimpleDialog) -> Unit>? = null
    private var negative: Pair<String?, (SimpleDialog) -> Unit>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
        positive?.let { builder.setPositiveButton(it.first ?: "确定", null) }
        negative?.let { builder.setNegativeButton(it.first ?: "取消", null) }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog
        // The listeners are set after show, so AlertDialog's own auto-dismiss is bypassed.
        positive?.let { p -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { p.second(this) } }
        negative?.let { n -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { n.second(this) } }
    }

    class Builder {
        /**
         * Each Builder holds a single SimpleDialog that its setters fill and that show returns.
         */
        private val dialog = SimpleDialog()

        fun setTitle(title: String?) = apply { dialog.title = title }
        fun setMessage(message: String?) = apply { dialog.message = message }
        fun setPositiveButton(text: String?, l: (SimpleDialog) -> Unit) = apply { dialog.positive = text to l }
        fun setNegativeButton(text: String?, l: (SimpleDialog) -> Unit) = apply { dialog.negative = text to l }

        /**
         * This variant uses the activity's support manager. The fragment variant uses the child
         * manager and needs an explicit tag.
         */
        fun show(activity: FragmentActivity, tag: String = "SimpleDialog"): SimpleDialog =
            dialog.also { it.show(activity.supportFragmentManager, tag) }

        fun show(fragment: Fragment, tag: String): SimpleDialog =
            dialog.also { it.show(fragment.childFragmentManager, tag) }
    }
}
