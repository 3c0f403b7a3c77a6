/*
 * Sits in the client that RetrofitWrap builds. It reads the envelope after the request completes
 * and returns the response unchanged, so the caller still receives the 401 answer as an error.
 */
package com.evsatro.runfast.network.okhttpUtils

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.evsatro.runfast.application.KeloopApplication
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.network.interceptors.envelope
import com.evsatro.runfast.network.interceptors.hasCurrentToken
import com.evsatro.runfast.ui.login.LoginActivity
import okhttp3.Interceptor
import okhttp3.Response

/** Code 401: the token is missing, unknown or expired: clears the login and opens LoginActivity. */
class ReloginInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The lock makes concurrent 401 checks run one at a time, so each sees the login state
        // that the previous one left.
        if (response.envelope()?.getIntValue("code") == 401) synchronized(ReloginInterceptor::class.java) {
            if (chain.request().hasCurrentToken()) {
                GlobalVariables.logout()
                // The activity start is posted to the main thread. NEW_TASK is needed because the
                // start comes from the application context, and CLEAR_TASK removes the screens
                // below.
                Handler(Looper.getMainLooper()).post {
                    val app = KeloopApplication.instance
                    app.startActivity(Intent(app, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
            }
        }
        return response
    }
}
