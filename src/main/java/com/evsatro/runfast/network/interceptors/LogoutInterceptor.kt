package com.evsatro.runfast.network.interceptors

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.application.KeloopApplication
import com.evsatro.runfast.global.GlobalVariables
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** The {code, message, data} answer of a JSON response, read without consuming it. */
internal fun Response.envelope(): JSONObject? =
    if (body?.contentType()?.subtype != "json") null
    else try { JSON.parseObject(peekBody(1L shl 20).string()) } catch (e: Exception) { null }

/** True while the request carried the token that is still the current login. */
internal fun Request.hasCurrentToken(): Boolean = GlobalVariables.token.let { it.isNotEmpty() && it == header("token") }

/** Code 402: the server logged the account out (frozen): clears the login and shows the server's message. */
class LogoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val envelope = response.envelope()
        if (envelope?.getIntValue("code") == 402) synchronized(LogoutInterceptor::class.java) {
            if (chain.request().hasCurrentToken()) {
                GlobalVariables.logout()
                Handler(Looper.getMainLooper()).post {
                    KeloopApplication.instance.showDialog("提示", envelope.getString("message"))
                }
            }
        }
        return response
    }
}
