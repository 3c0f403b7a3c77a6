/*
 * On confirm, it closes the bottom sheet first and then tells the activity to download the chosen
 * URL for the browser activity that opened the dialog.
 */
package com.evsatro.runfast.ui.orderDetail

import android.app.Activity
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class SaveImageConfirmClick(
    private val saveImageDialog: BottomSheetDialog,
    private val activity: OrderDetailActivity,
    private val targetActivity: Activity,
    private val url: String
) : (View) -> Unit {
    override fun invoke(it: View) {
        saveImageDialog.dismiss()
        activity.imageDownload(targetActivity, url)
    }
}
