package com.evsatro.runfast.storage

import android.content.Context
import android.content.SharedPreferences
import com.evsatro.runfast.global.SPConst

/** The app's key-value store: one preferences file, set up by [init] at start-up. */
object SharedPreferenceUtil {
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("runfast", Context.MODE_PRIVATE)
    }

    /** A missing key reads as "". */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun clearValue(key: String) = sp.edit().remove(key).apply()

    /** Keeps the team alias that marks the merchant's grey-release (canary) group. */
    fun saveGreyLevelFlg(alias: String) = putString(SPConst.GREY_LEVEL_FLG, alias)
}
