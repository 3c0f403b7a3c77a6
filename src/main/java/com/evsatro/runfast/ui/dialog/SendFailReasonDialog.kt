/*
 * Shows the per-channel reasons an order failed to send, with the failure time in the title.
 */
package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evsatro.runfast.model.SendFailReason

/** Why sending the order failed: one line per channel (bundle: reasons, send_fail_time). */
class SendFailReasonDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val reasons = args.getParcelableArrayList<SendFailReason>("reasons") ?: arrayListOf()
        // Each reason becomes the channel name, a full-width colon and the reason, one per line.
        val text = reasons.joinToString("\n") { "${it.delivery_name}：${it.reason}" }
        // A missing time leaves the title text followed by a trailing space.
        return AlertDialog.Builder(requireContext()).setTitle("发单失败 ${args.getString("send_fail_time") ?: ""}")
            .setMessage(text.ifEmpty { "暂无失败原因" }).setPositiveButton("知道了", null).create()
    }

    companion object {
        fun newInstance(bundle: Bundle) = SendFailReasonDialog().apply { arguments = bundle }
    }
}
