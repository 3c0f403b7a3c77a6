/*
 * Declares the Retrofit endpoints of the merchant app: login and tokens, merchant info, orders,
 * sending for delivery and paying for it, couriers, printing and agreements. Each call returns an
 * RxJava Observable. The converter that RetrofitWrap installs unwraps the server's envelope, so
 * each declared type describes only the data part; JSONObject or JSONArray appear where the caller
 * reads keys itself. Calls without parameters still carry the token and the other headers that the
 * interceptors add.
 */
package com.evsatro.runfast.network

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.model.AggregationAccountResult
import com.evsatro.runfast.model.DeliveryFee
import com.evsatro.runfast.model.EmptyData
import com.evsatro.runfast.model.LoginBean
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.model.Order
import com.evsatro.runfast.model.PayType
import com.evsatro.runfast.model.ServerDelivery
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

    /**
     * Kotlin callers may leave out login_terminal and mess_type and keep their defaults. An
     * interface gets no Java overloads, so Java callers must pass every argument.
     */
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

    /**
     * The whole form comes from the caller's map, so no field names are checked here; the answer
     * parses straight into LoginBean.
     */
    @FormUrlEncoded
    @POST("merchant/merchant/login2")
    fun newLogin(@FieldMap params: Map<String, String>): Observable<LoginBean>

    /** Ends a 208 login: the 208 token (header) picks the merchant of the phone in team [teamId]. */
    @FormUrlEncoded
    @POST("merchant/merchant/chooseTeam")
    fun chooseTeam(@Field("team_id") teamId: String): Observable<LoginBean>

    @GET("Api/Verify/getImageVerify")
    fun getImageVerify(): Observable<JSONObject>

    /**
     * Answers the Merchant profile, the same type LoginBean carries after login.
     */
    @GET("merchant/merchant/getInfo")
    fun getInfo(): Observable<Merchant>

    @GET("api/area/getAreaTree")
    fun getAreaTree(): Observable<JSONArray>

    @GET("merchant/merchant/getNoReadMsgCount")
    fun getNoReadMsgCount(): Observable<JSONObject>

    @FormUrlEncoded
    @POST("merchant/merchant/saveDeviceInfo")
    fun saveDeviceInfo(@FieldMap params: Map<String, String>): Observable<JSONObject>

    /**
     * Every query has a default, so getAgreements() with no arguments sends all four;
     * AgreementActivity calls it that way and then picks the agreement itself.
     */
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

    @GET("merchant/order/getOrder")
    fun getOrder(@Query("order_id") orderId: String): Observable<Order>

    /** keyword-less types 6-10; pages of 10. */
    @GET("merchant/order/searchOrders")
    fun searchOrders(@Query("page") page: Int, @Query("keyword") keyword: String, @Query("type") type: String): Observable<List<Order>>

    /**
     * The declared List type makes the converter parse a missing or null data field as [], so
     * these calls succeed with an empty list.
     */
    @FormUrlEncoded
    @POST("merchant/order/addTip")
    fun addTip(@Field("order_id") orderId: String, @Field("tip") tip: String): Observable<List<EmptyData>>

    /** Ignores delivery: the order ends as done without a courier. */
    @FormUrlEncoded
    @POST("merchant/order/cancelDelivery")
    fun cancelDelivery(@Field("order_id") orderId: String): Observable<List<EmptyData>>

    /** Error 219 asks to confirm; isForce "1" repeals anyway. */
    @FormUrlEncoded
    @POST("merchant/order/repealOrder")
    fun repealOrder(@Field("order_id") orderId: String, @Field("is_force") isForce: String): Observable<List<EmptyData>>

    @FormUrlEncoded
    @POST("merchant/order/overSelfDeliveryOrder")
    fun overSelfDeliveryOrder(@Field("order_id") orderId: String): Observable<List<EmptyData>>

    @FormUrlEncoded
    @POST("merchant/order/againSendOrderDelivery")
    fun againSendOrderDelivery(@Field("order_id") orderId: String): Observable<JSONObject>

    /**
     * preTimes goes as a string, so a Long such as DeliveryFee.pre_times must be converted by the
     * caller.
     */
    @GET("merchant/order/getAllDeliveryFeeNew")
    fun getAllDeliveryFeeNew(@Query("order_id") orderId: String, @Query("pre_times") preTimes: String): Observable<DeliveryFee>

    @GET("merchant/order/getServerDelivery")
    fun getServerDelivery(@Query("order_id") orderId: String): Observable<ServerDelivery>

    @FormUrlEncoded
    @POST("merchant/order/sendDeliveryOrder")
    fun sendDeliveryOrder(@FieldMap params: Map<String, String>): Observable<JSONObject>

    @FormUrlEncoded
    @POST("merchant/order/mealOut4Order")
    fun mealOut4Order(@Field("order_id") orderId: String): Observable<JSONObject>

    /** isCancel "1" takes the courier off the blacklist, "0" puts him on it. */
    @FormUrlEncoded
    @POST("merchant/courier/blackCourier")
    fun black(@Field("courier_id") courierId: String, @Field("is_cancel") isCancel: String): Observable<List<EmptyData>>

    @GET("merchant/print/getSupportPrinter")
    fun getSupportPrinter(): Observable<JSONObject>

    @FormUrlEncoded
    @POST("merchant/order/printOrder")
    fun printOrder(@Field("order_id") orderId: String, @Field("support_type") supportType: String): Observable<List<EmptyData>>

    @GET("merchant/courier/getCourierTag")
    fun getCourierTag(@Query("order_id") orderId: String): Observable<JSONObject>

    @GET("merchant/order/getOrderLog")
    fun getOrderLog(@Query("order_id") orderId: String): Observable<JSONArray>

    @get:GET("merchant/pay/getPayType")
    val merchantPayType: Observable<PayType>

    @get:GET("merchant/aggregation/getAccount")
    val aggregationAccount: Observable<AggregationAccountResult>

    /** Team delivery paid by pay_type; data.status 1 sent, 0 pay first (log_id, qr_url, money), -1 reserves short, -3 msg. */
    @FormUrlEncoded
    @POST("merchant/order/teamSendDeliveryOrder")
    fun teamSendDeliveryOrder(@FieldMap params: Map<String, String>): Observable<JSONObject>

    /**
     * Takes the log_id that teamSendDeliveryOrder returns with status 0.
     */
    @GET("merchant/order/getPayStatus")
    fun getPayStatus(@Query("log_id") logId: String): Observable<JSONObject>

    /** data.inner_range "1" when the "lng,lat" point lies in the merchant's delivery range. */
    @GET("merchant/address/checkTagInRange")
    fun checkTagInRange(@Query("tag") tag: String): Observable<JSONObject>
}
