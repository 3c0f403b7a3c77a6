/*
 * Builds a non-cancelable consent dialog whose text lists each agreement title as a link. The
 * setters have to be called before the dialog is created, because isUpdate picks the wording
 * inside onCreateDialog; the link and button callbacks are read only when tapped. Tapping a link
 * passes that agreement's URL to onClick. The buttons are rewired in onStart, so neither one
 * closes the dialog by itself, and closing is left to the caller's callbacks.
 */
package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evsatro.runfast.global.SPConst
import com.evsatro.runfast.model.Agreement
import com.evsatro.runfast.network.okhttpUtils.UrlConstants
import com.evsatro.runfast.storage.SharedPreferenceUtil

/**
 * Asks the user to accept the agreements (argument "agreementsArrayList"; none = the built-in user
 * and privacy agreements). Each title links to its page. Accepting stores show_agreement = true.
 */
class AgreementDialog : DialogFragment() {
    interface OnClick {
        fun onClick(webUrl: String)
    }

    /**
     * Chooses between update wording and first-use wording, in both the title and the intro text.
     */
    private var isUpdate = false
    private var onClick: OnClick? = null
    private var onNegativeClick: (() -> Unit)? = null
    private var onPositiveClick: (() -> Unit)? = null

    fun setUpdate(update: Boolean) {
        isUpdate = update
    }

    fun setOnClick(l: OnClick) {
        onClick = l
    }

    fun setOnNegativeClick(l: () -> Unit) {
        onNegativeClick = l
    }

    fun setOnPositiveClick(l: () -> Unit) {
        onPositiveClick = l
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument, or one that is not a list, falls back to two built-in entries of
        // types 2 and 4.
        val agreements = arguments?.getSerializable("agreementsArrayList") as? ArrayList<Agreement>
            ?: arrayListOf(builtIn("2", "用户协议"), builtIn("4", "隐私协议"))
        val text = SpannableStringBuilder(if (isUpdate) "以下协议已更新，请您阅读并同意：" else "使用前请您阅读并同意：")
        agreements.forEach { agreement ->
            val start = text.length
            text.append("《${agreement.title}》")
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // An agreement without a URL passes an empty string to the listener.
                    onClick?.onClick(agreement.url ?: "")
                }
            }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val content = TextView(requireContext()).apply {
            setPadding(48, 24, 48, 0)
            // Without LinkMovementMethod, the ClickableSpans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            setText(text)
        }
        // Back presses and outside taps cannot close it, so the user must choose one of the two
        // buttons.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(if (isUpdate) "协议更新" else "用户协议和隐私政策")
            .setView(content)
            .setPositiveButton("同意", null)
            .setNegativeButton("不同意", null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // The acceptance flag is written before the positive callback runs.
            SharedPreferenceUtil.putBoolean(SPConst.SHOW_AGREEMENT, true)
            onPositiveClick?.invoke()
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { onNegativeClick?.invoke() }
    }

    private fun builtIn(type: String, title: String) = Agreement().also {
        it.agreement_type = type
        it.title = title
        // The page URL is the base URL plus h5/agreement with the type as a query; for example,
        // type 2 ends in h5/agreement?type=2.
        it.url = "${UrlConstants.BASE_URL}h5/agreement?type=$type"
    }

    companion object {
        fun newInstance(bundle: Bundle?) = AgreementDialog().apply { arguments = bundle }
    }
}
