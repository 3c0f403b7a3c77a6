/*
 * Closes the save-image bottom sheet when cancel is tapped, without saving anything.
 */
package com.evsatro.runfast.ui.orderDetail

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class SaveImageCancelClick(private val saveImageDialog: BottomSheetDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        saveImageDialog.dismiss()
    }
}
