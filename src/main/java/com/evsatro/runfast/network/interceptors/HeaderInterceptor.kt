package com.evsatro.runfast.network.interceptors

import com.evsatro.runfast.global.GlobalVariables
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the login token, the app version code, the device type (1 = Android) and the OEM id with every request. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("token", GlobalVariables.token)
            .header("version", GlobalVariables.versionCode.toString())
            .header("device-type", "1")
            .header("oem", GlobalVariables.OEM)
            .build()
    )
}
