/*
 * When tapped inside the image browser, it finds the URL of the image shown at the browser's
 * current position in list and asks the activity to offer saving it.
 */
package com.evsatro.runfast.ui.orderDetail

import android.view.View

import com.maning.imagebrowserlibrary.MNImageBrowser

class SaveImageClickHandler(
    private val activity: OrderDetailActivity,
    private val list: ArrayList<String>
) : (View) -> Unit {
    override fun invoke(it: View) {
        val targetActivity = MNImageBrowser.getCurrentActivity()
        val url = list[MNImageBrowser.getCurrentPosition()]

        activity.showSaveImageDialog(targetActivity, url)
    }
}
