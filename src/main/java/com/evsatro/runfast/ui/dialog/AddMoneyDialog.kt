/*
 * Collects a tip as a whole number and hands it to a callback. show stores the current tip and the
 * callback before the fragment is displayed. onStart then rewires the buttons so the dialog stays
 * open until the callback closes it through the fragment it receives.
 */
package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Asks how much tip to add (whole yuan). The callback gets the amount, true for confirm / false for cancel, and the dialog to close. */
class AddMoneyDialog : DialogFragment() {
    /**
     * The tip already added; it appears in the message only when above zero.
     */
    private var initial = 0
    private var callback: ((money: Int, flag: Boolean, dialog: DialogFragment) -> Unit)? = null
    lateinit var etMoney: EditText

    fun show(fm: FragmentManager, initial: Int, cb: (money: Int, flag: Boolean, dialog: DialogFragment) -> Unit) {
        this.initial = initial
        callback = cb
        show(fm, "AddMoneyDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        etMoney = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = "追加金额（元）"
        }
        return AlertDialog.Builder(requireContext()).setTitle("追加小费")
            .setMessage(if (initial > 0) "已加小费 ¥$initial" else null).setView(etMoney)
            .setPositiveButton("确定", null).setNegativeButton("取消", null).create()
    }

    override fun onStart() {
        super.onStart()
        // The button listeners are replaced after the dialog is shown, which bypasses
        // AlertDialog's auto-dismiss and leaves closing to the callback.
        val dialog = dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Empty input, non-numeric input, or a number too large for Int all arrive as 0.
            callback?.invoke(etMoney.text.toString().toIntOrNull() ?: 0, true, this)
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { callback?.invoke(0, false, this) }
    }
}
