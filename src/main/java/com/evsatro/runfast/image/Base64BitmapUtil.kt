package com.evsatro.runfast.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object Base64BitmapUtil {
    /** Decodes base64 image bytes; null when they are no image. */
    fun base64ToBitmap(base64: String): Bitmap? {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
