package com.evsatro.runfast

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.evsatro.runfast.network.RetrofitWrap
import com.zhy.http.okhttp.OkHttpUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the app against the backend stand-in under Robolectric. */
object AppTestSupport {
    fun startServer(): BackendServer = BackendServer().also { it.start() }

    /** Lets answers still on their way land in this test, then stops the server. */
    fun stop(server: BackendServer) {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
        server.stop()
    }

    /** Runs the main looper (its clock too) until [cond] holds; background threads answer meanwhile. */
    fun waitUntil(timeoutMs: Long = 8000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** KeloopApplication sets up Retrofit and OkHttp on pool threads. */
    fun awaitInit() = waitUntil {
        RetrofitWrap.api != null && OkHttpUtils.getInstance().okHttpClient.interceptors.size == 3
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        awaitInit()
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The next activity the given one started, launched like the system would. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): ActivityController<T> {
        var next: Intent? = null
        waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
        check(next!!.component!!.className == cls.name) { "started ${next!!.component}" }
        return Robolectric.buildActivity(cls, next).setup()
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** The showing dialog that shows [text], once there is one. */
    fun dialogShowing(text: String): Dialog {
        var found: Dialog? = null
        waitUntil {
            found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in texts(it.window!!.decorView) }
            found != null
        }
        return found!!
    }

    /** The visible texts of a view tree, in order ("hint" for empty fields). */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is EditText -> listOf(v.text.ifEmpty { v.hint ?: "" }.toString())
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }.filter { it.isNotBlank() }

    fun screen(a: Activity) = texts(a.window.decorView)

    /** Taps the first link of the first text in [v] that has one. */
    fun clickLink(v: View): Boolean = when (v) {
        is ViewGroup -> (0 until v.childCount).any { clickLink(v.getChildAt(it)) }
        is TextView -> (v.text as? Spanned)?.getSpans(0, v.text.length, ClickableSpan::class.java)
            ?.firstOrNull()?.onClick(v) != null
        else -> false
    }
}
