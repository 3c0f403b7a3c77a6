package com.evsatro.runfast.network

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.model.LoginBean
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.model.Store
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("merchant/merchant/refreshToken")
    fun refreshToken(): Observable<JSONObject>

    @GET("api/common/getAppRuleIds")
    fun getAppRuleIds(): Observable<JSONObject>

    @FormUrlEncoded
    @POST("Api/Verify/sendMessageV2")
    fun sendLoginMessage(
        @Field("tel") tel: String,
        @Field("login_terminal") loginTerminal: String = "2",
        @Field("mess_type") messType: String = "6",
        @Field("timestamp") timestamp: String,
        @Field("once") once: String,
        @Field("sign") sign: String,
    ): Observable<JSONObject>

    @GET("merchant/merchant/checkMultiTeam")
    fun checkMultiTeam(@Query("tel") tel: String): Observable<JSONArray>

    @FormUrlEncoded
    @POST("merchant/merchant/login2")
    fun newLogin(@FieldMap params: Map<String, String>): Observable<LoginBean>

    /** Ends a 208 login: the 208 token (header) picks the merchant of the phone in team [teamId]. */
    @FormUrlEncoded
    @POST("merchant/merchant/chooseTeam")
    fun chooseTeam(@Field("team_id") teamId: String): Observable<LoginBean>

    @GET("Api/Verify/getImageVerify")
    fun getImageVerify(): Observable<JSONObject>

    @GET("merchant/merchant/getInfo")
    fun getInfo(): Observable<Merchant>

    @GET("api/area/getAreaTree")
    fun getAreaTree(): Observable<JSONArray>

    @GET("merchant/merchant/getNoReadMsgCount")
    fun getNoReadMsgCount(): Observable<JSONObject>

    @FormUrlEncoded
    @POST("merchant/merchant/saveDeviceInfo")
    fun saveDeviceInfo(@FieldMap params: Map<String, String>): Observable<JSONObject>

    @GET("api/TeamAgreement/getAgreements")
    fun getAgreements(
        @Query("type") type: String = "2",
        @Query("is_content") isContent: String = "1",
        @Query("is_origin") isOrigin: String = "1",
        @Query("is_login") isLogin: String = "1",
    ): Observable<JSONArray>

    @GET("merchant/merchant/checkIsInGrayStrategy")
    fun checkIsInGrayStrategy(): Observable<JSONObject>

    @GET("merchant/store/getStores")
    fun getStores(): Observable<List<Store>>

    @GET("merchant/merchant/checkIndexTips")
    fun checkIndexTips(): Observable<JSONObject>
}
