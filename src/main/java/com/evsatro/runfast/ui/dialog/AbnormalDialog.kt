/*
 * Shows one order's abnormal report as a read-only alert whose text comes from the arguments given
 * to newInstance.
 */
package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evsatro.runfast.model.OrderAbnormalLog

/** The abnormal report of an order (bundle: orderAbnormalLog, abnormalRole = who reported it). */
class AbnormalDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val log = args.getParcelable<OrderAbnormalLog>("orderAbnormalLog")
        // Null parts are dropped rather than printed. With no role and a log holding only content,
        // the message is that single line; with all three present, it is role, content and time on
        // three lines.
        val text = listOfNotNull(args.getString("abnormalRole"), log?.content, log?.create_time).joinToString("\n")
        return AlertDialog.Builder(requireContext()).setTitle("订单异常").setMessage(text)
            .setPositiveButton("知道了", null).create()
    }

    companion object {
        fun newInstance(bundle: Bundle) = AbnormalDialog().apply { arguments = bundle }
    }
}
