/*
 * Writes a bitmap into the shared image collection and tells the user with a toast.
 */
package com.evsatro.runfast.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

object ImageUtils {
    /** Saves [bitmap] as a PNG into the pictures collection (MediaStore). */
    fun saveToGallery(context: Context, bitmap: Bitmap) {
        val values = ContentValues().apply {
            // The name is the current time in milliseconds plus .png, so saves made in different
            // milliseconds get different names.
            put(MediaStore.MediaColumns.DISPLAY_NAME, "${System.currentTimeMillis()}.png")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        }
        // With no URI from the insert, nothing is written and no toast shows. If the stream is
        // null, the toast still shows even though nothing was written.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        CommonUtils.toast("已保存到系统相册！")
    }
}
