/*
 * Holds process-wide session state backed by SharedPreferenceUtil. token, storeId and alias are
 * read from preferences while their field is empty, and every set writes through to preferences.
 * merchant is stored as fastjson JSON. init() restores the merchant at startup, and logout()
 * clears all four through their setters.
 */
package com.evsatro.runfast.global

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.evsatro.runfast.R
import com.evsatro.runfast.application.KeloopApplication
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.ui.personalInfo.ProvinceJsonBean
import com.evsatro.runfast.utils.stringResources

object GlobalVariables {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so concurrent first reads from several threads may
     * compute the value more than once.
     */
    val versionName: String by lazy(LazyThreadSafetyMode.NONE) {
        "8.4.3"
    }

    val versionCode: Int by lazy(LazyThreadSafetyMode.NONE) {
        843
    }

    val packageName: String by lazy(LazyThreadSafetyMode.NONE) {
        KeloopApplication.instance.packageName
    }

    val OEM: String by lazy(LazyThreadSafetyMode.NONE) {
        stringResources(R.string.oem)
    }

    /**
     * Evaluated eagerly when the object is first touched, so KeloopApplication.instance must
     * already be set by then.
     */
    val isUseBaiduMap = KeloopApplication.instance.getString(R.string.use_baidu_map) == "1"

    var token: String=""
    get() {
        // An empty value is never cached: after logout sets "", every read goes back to
        // SharedPreferenceUtil.getString.
        if(TextUtils.isEmpty(field)) {
            field = SharedPreferenceUtil.getString(SPConst.TOKEN)
        }
        return field
    }
    set(value) {
        field = value
        SharedPreferenceUtil.putString(SPConst.TOKEN, value)
    }

    var storeId: String=""
       get() {
           if(TextUtils.isEmpty(field)) {
               field = SharedPreferenceUtil.getString(SPConst.STORE_ID)
           }
           return field
       }
       set(value) {
           field = value
           SharedPreferenceUtil.putString(SPConst.STORE_ID, value)
       }

    var alias: String =""
    get() {
        if(TextUtils.isEmpty(field)) {
            field = SharedPreferenceUtil.getString(SPConst.ALIAS)
        }
        return field
    }
    set(value) {
        field = value
        SharedPreferenceUtil.putString(SPConst.ALIAS, value)
    }

    /**
     * Has no lazy getter, so it stays null until init() or a caller sets it. A non-null value also
     * saves its team alias, or "" when that is null, through saveGreyLevelFlg.
     */
    var merchant: Merchant? = null
    set(value) {
        field = value
        if(value == null) {
            SharedPreferenceUtil.clearValue(SPConst.MERCHANT)
        } else {
            SharedPreferenceUtil.putString(SPConst.MERCHANT, JSON.toJSONString(value))
            SharedPreferenceUtil.saveGreyLevelFlg(value.team.alias?:"")
        }
    }

    fun logout() {
        token = ""
        alias = ""
        storeId = ""
        merchant = null
    }


    var ttsInitSuc = false

    var provinceItems: List<ProvinceJsonBean> = ArrayList()
    var cityItems: ArrayList<List<ProvinceJsonBean.CityBean>> = ArrayList()
    var cityNameItems: ArrayList<List<String>> = ArrayList()
    var areaItems: ArrayList<List<List<ProvinceJsonBean.Area>>> = ArrayList()
    var areaNameItems: ArrayList<List<List<String>>> = ArrayList()

    var joinXiuXiu: String? = null

    val gson = Gson()

    /**
     * Assigning through the setter rewrites the same JSON and grey-level flag. If parsing throws,
     * merchant becomes null and the setter clears the stored entry.
     */
    fun init() {
        if(!TextUtils.isEmpty(SharedPreferenceUtil.getString(SPConst.MERCHANT))) {
            merchant = try {
                JSON.parseObject(
                    SharedPreferenceUtil.getString(SPConst.MERCHANT),
                    Merchant::class.java
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
