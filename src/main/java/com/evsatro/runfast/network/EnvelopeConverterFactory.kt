/*
 * RetrofitWrap installs this as its only converter, so every ApiService response passes through
 * it, whatever the declared type.
 */
package com.evsatro.runfast.network

import com.alibaba.fastjson.JSON
import com.evsatro.runfast.network.exception.NetErrorException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Unwraps the server's {code, message, data}: code 200 gives the typed data, any other code throws NetErrorException. */
class EnvelopeConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
        Converter<ResponseBody, Any> { body ->
            val raw = body.use { it.string() }
            val json = JSON.parseObject(raw)
            val code = json.getIntValue("code")
            if (code != 200) throw NetErrorException(code, json.getString("message"), raw)
            val rawType = (type as? ParameterizedType)?.rawType ?: type
            // A missing or null data field parses as an empty value chosen by type:
            // List<EmptyData> gets [], while JSONObject or Order gets {}.
            val empty = if (rawType is Class<*> && Collection::class.java.isAssignableFrom(rawType)) "[]" else "{}"
            JSON.parseObject<Any>(json.getString("data") ?: empty, type)
        }
}
