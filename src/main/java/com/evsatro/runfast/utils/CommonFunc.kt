/*
 * Top-level extensions for px/dp conversion, MD5 hex hashing, resource lookup by id and coloring a
 * substring. Resource lookups go through the application instance, so callers need no Context of
 * their own.
 */
package com.evsatro.runfast.utils

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import com.evsatro.runfast.application.KeloopApplication
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Int.dp px转dp
 * Int.px dp转px
 */

val Int.dp:Int
    get() {
        // Divides by density and truncates, e.g. 300 px at density 2.75 gives 109.09, which
        // becomes 109.
        return (this/Resources.getSystem().displayMetrics.density).toInt()
    }

val Int.px:Int
    get() {
        // Multiplies and truncates, e.g. 10 at density 2.75 gives 27.5, which becomes 27.
        return (this*Resources.getSystem().displayMetrics.density).toInt()
    }
/**
 * String md5
 */

fun String.md5():String{
    val algorithm = MessageDigest.getInstance("MD5")
    val digest = algorithm.digest(this.toByteArray())
    // Signum 1 keeps the value positive; toString(16) drops leading zero digits, which padStart
    // restores to the full 32 hex characters.
    return BigInteger(1, digest).toString(16).padStart(32, '0')
}

/**
 * Int 资源id 取颜色
 * Int 资源id 取图片
 * Int 资源id 取字符串
 * Int 资源id 取颜色状态
 */

@JvmOverloads
fun Int.colorResources(theme: Resources.Theme? = null): Int {
    // Color and drawable lookups take an optional theme, null by default, and @JvmOverloads also
    // gives Java callers versions without it.
    return ResourcesCompat.getColor(KeloopApplication.instance.resources, this, theme)
}

@JvmOverloads
fun Int.drawableResources(theme: Resources.Theme? = null): Drawable? {
    return ResourcesCompat.getDrawable(KeloopApplication.instance.resources,this, theme)
}

fun Int.stringResources(): String {
    return KeloopApplication.instance.getString(this)
}

/**
 * These JVM names are needed because the extensions already compile to colorResources(int) and
 * stringResources(int), and those signatures would clash.
 */
@JvmName("colorRes")
fun colorResources(id: Int): Int = id.colorResources()

@JvmName("stringRes")
fun stringResources(id: Int): String = id.stringResources()

/**
 * Always resolved with no theme.
 */
fun Int.colorStatusList():ColorStateList?{
    return  ResourcesCompat.getColorStateList(KeloopApplication.instance.resources,this,null)
}

fun String.setColorForText(targetText:String,color:Int): SpannableString {
    return SpannableString(this).apply {
        // Only the first occurrence is colored. An empty target matches at index 0 and yields a
        // zero-length span.
        val startIndex = indexOf(targetText)
        if(startIndex != -1){
            val endIndex = startIndex + targetText.length
            setSpan(ForegroundColorSpan(color),startIndex,endIndex,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
