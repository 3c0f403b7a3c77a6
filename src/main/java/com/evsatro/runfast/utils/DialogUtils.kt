/*
 * Helpers that build and show dialogs: a general two-button dialog, a low-reserve prompt built on
 * it, and the agreement dialog. The agreement dialog opens linked documents in the web page screen
 * and either runs a success callback or sends the task to the background.
 */
package com.evsatro.runfast.utils

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.evsatro.runfast.model.Agreement
import com.evsatro.runfast.ui.dialog.AgreementDialog
import com.evsatro.runfast.ui.dialog.SimpleDialog

object DialogUtils {
    /**
     * A button is added only when its listener is given; a label without a listener shows no
     * button.
     */
    fun show(
        fragment: Fragment? = null,
        fragmentActivity: FragmentActivity? = null,
        title: String? = null,
        message: String? = null,
        negativeButton: String? = null,
        positiveButton: String? = null,
        negativeListener: ((DialogFragment) -> Unit)? = null,
        positiveListener: ((DialogFragment) -> Unit)? = null,
        tag: String = "SimpleDialog",
    ) {
        SimpleDialog.Builder().apply {
            title?.let { setTitle(it) }
            message?.let { setMessage(it) }
            if (negativeListener != null) {
                setNegativeButton(negativeButton) {
                    negativeListener(it)
                }
            }
            if (positiveListener != null) {
                setPositiveButton(positiveButton) {
                    positiveListener(it)
                }
            }
        }.apply {
            // The dialog is shown on whichever host is non-null; when both are null, nothing is
            // shown.
            fragment?.let { this.show(it, tag) }
            fragmentActivity?.let { this.show(it, tag) }
        }
    }

    fun showSendOrderOkDialog(code: Int, activity: FragmentActivity) {
        // Only code -1 produces a dialog; every other code does nothing.
        if (code == -1) {
            show(
                fragmentActivity = activity,
                message = "当前储备金不足，请充值后重新发配送",
                negativeButton = "知道了",
                positiveButton = "去充值",
                negativeListener = { fragment: DialogFragment -> fragment.dismiss() },
                positiveListener = { fragment: DialogFragment ->
                    fragment.dismiss()
                    activity.applicationContext.basicHelper?.jumpPage(
                        "pages/index",
                        object :
                            GetDataListener {
                            override fun getPluginDataSuccess(data: String) {
                            }

                            override fun getDataSuccess(data: String) {
                                Log.e("TAG", "getDataSuccess: $data")
                            }

                            override fun getDataFail(errCode: String, errMsg: String) {
                                Log.e("TAG", "getDataFail: $errCode  $errMsg")
                            }

                        }
                    )
                },
                tag = "NotReservesDialog"
            )
        }
    }

    fun showAgreement(
        agreements: List<Agreement>,
        context: FragmentActivity,
        isUpdate: Boolean = false,
        success: (() -> Unit)? = null
    ) {
        // An empty agreement list passes a null bundle, and that case also changes what the
        // negative button does below.
        val bundle = if (agreements.isNotEmpty()) {
            Bundle().apply {
                putSerializable(
                    "agreementsArrayList",
                    agreements.toCollection(arrayListOf())
                )
            }
        } else {
            null
        }
        val dialog = AgreementDialog.newInstance(bundle).apply {
            setUpdate(isUpdate)
            setOnClick(object : AgreementDialog.OnClick {
                override fun onClick(webUrl: String) {
                    ARouter.getInstance()
                        .build(URLs.keloop.WEB_PAGE)
                        .withString("url", webUrl.trim())
                        .navigation(context)
                }
            })
            setOnNegativeClick {
                // With no agreements the dialog is dismissed before the task moves to the back.
                // With agreements it is left showing while the task moves back.
                if (agreements.isEmpty()) {
                    //回到桌面
                    dismiss()
                    moveTaskToBack(this, true, context)
                } else {
                    moveTaskToBack(this, true, context)
                }
            }
            setOnPositiveClick {
                // success runs before dismiss, so it sees the dialog still attached.
                success?.invoke()
                dismiss()
            }
        }
        dialog.show(context.supportFragmentManager, "AgreementDialog")

    }
}
