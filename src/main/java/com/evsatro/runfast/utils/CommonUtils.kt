/*
 * App-wide helpers that work off the Context stored by init: toasts, device and app description
 * strings, time and date text, process lookup, clipboard copy, dialling and package checks. init
 * must run before any helper that reads context; until then the lateinit field throws
 * UninitializedPropertyAccessException. call is the exception, since it takes its own context.
 */
package com.evsatro.runfast.utils

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.evsatro.runfast.global.GlobalVariables
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtils {
    private lateinit var context: Context
    /**
     * Bound to the main looper so that toast can be called from any thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        this.context = context
    }

    /** Safe from any thread: the toast is shown on the main thread. */
    fun toast(msg: String?) {
        mainHandler.post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }

    fun getPhoneVersion(): String? = "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}"

    fun getAppInfo(): String? = "${context.packageName} ${GlobalVariables.versionName}(${GlobalVariables.versionCode})"

    /**
     * A new formatter is made on each call, giving text such as "14:05:09".
     */
    fun getTime(): String? = SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date())

    fun getDate(): String? = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    fun getProcessName(pid: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses may be null; then, or when no entry has this pid, the result is
        // null.
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    fun copy(text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
        toast("已复制")
    }

    /** Opens the dialler with the number filled in. */
    fun call(context: Context, tel: String?) {
        // The new-task flag lets a non-activity context start the dialler. A null tel becomes
        // "tel:null".
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Whether the app with this package name is installed. */
    fun isAvailable(packageName: String): Boolean = try {
        // getPackageInfo throws for an unknown package, and any exception is read as not
        // installed.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}
