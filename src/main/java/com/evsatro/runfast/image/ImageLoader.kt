package com.evsatro.runfast.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    /** Loads [url] into [iv], showing [placeholderRes] until it arrives or when it fails. */
    fun loadImageFromHttp(context: Context, url: String?, placeholderRes: Int, iv: ImageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(iv)
    }
}
