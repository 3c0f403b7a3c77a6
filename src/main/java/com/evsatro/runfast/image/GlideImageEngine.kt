/*
 * Lets the image browser library show pictures: each url is handed to Glide and loaded into the
 * given ImageView.
 */
package com.evsatro.runfast.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.maning.imagebrowserlibrary.ImageEngine

/** The image browser's pictures, loaded through Glide. */
class GlideImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}
