/*
 * Walks the app through a launcher start and prints the visible texts of each screen instead of
 * asserting much. It starts a BackendServer, clears the session, launches StartActivity with a
 * launcher intent, accepts the agreement dialog, logs in on LoginActivity and waits for
 * MainActivity to show merchant data. Each step follows the activity the previous one started, so
 * a wrong route fails with follow's check or timeout.
 */
package com.evsatro.runfast

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.evsatro.runfast.AppTestSupport.dialogShowing
import com.evsatro.runfast.AppTestSupport.follow
import com.evsatro.runfast.AppTestSupport.screen
import com.evsatro.runfast.AppTestSupport.texts
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.ui.login.LoginActivity
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.ui.start.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as a launcher would (README): the backend stand-in, then KeloopApplication and
 * StartActivity; accepts the agreement, logs in as 13800000001 / 123456 and prints every screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Prints a header line, then each visible text on its own indented line.
     */
    private fun show(title: String, a: Activity) = println("== $title\n  " + screen(a).joinToString("\n  "))

    @Test fun run() {
        val server = AppTestSupport.startServer()
        GlobalVariables.logout()
        // There is no @After here, so finally stops the server; unlike AppTestSupport.stop, it
        // does not first drain late answers.
        try {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val start = AppTestSupport.launch(StartActivity::class.java, launcher).get()
            show("StartActivity (splash)", start)
            // The agreement dialog is found by its accept text once it is showing.
            val agreement = dialogShowing("同意") as AlertDialog
            println("== agreement dialog\n  " + texts(agreement.window!!.decorView).joinToString("\n  "))
            agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            val login = follow(start, LoginActivity::class.java).get()
            show("LoginActivity", login)
            with(login.binding) {
                // The agreement box must be ticked or the login tap starts nothing.
                llAgreement.performClick()
                etTel.setText("13800000001"); etPassword.setText("123456")
                btnLogin.performClick()
            }
            val main = follow(login, MainActivity::class.java).get()
            // Waits for the merchant data so the printed main screen includes it.
            waitUntil { "老王烧烤" in screen(main) }
            show("MainActivity (after login)", main)
        } finally {
            server.stop()
        }
    }
}
