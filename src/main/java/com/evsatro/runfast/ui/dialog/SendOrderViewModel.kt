/*
 * Holds the state behind an order-sending dialog: the chosen delivery, coupon, tip and time, and
 * the payment options offered. Three RxJava requests through RetrofitWrap run on the io scheduler
 * and deliver on the main thread, and each is added to compositeDisposable. getPayAway fills
 * payAway, onlinePayAway and the balances, so it has to finish before getPayList and getPayType
 * give meaningful results. Results reach observers through LiveData, always set with postValue.
 */
package com.evsatro.runfast.ui.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsatro.runfast.R
import com.evsatro.runfast.model.AggregationAccountResult
import com.evsatro.runfast.model.CouponDesc
import com.evsatro.runfast.model.Delivery
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.model.PayFeeDetail
import com.evsatro.runfast.model.PayType
import com.evsatro.runfast.model.Rider
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.utils.stringResources
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SendOrderViewModel : ViewModel() {
    var merchant: Merchant? = null

    private var selectTeamDelivery: Delivery? = null
    var selfType = 0
    var isUserSelectTime = false
    var timeIndex: Long = 0
    var tips = 0
    var selectDeliveryList: ArrayList<Delivery> = arrayListOf()
    /**
     * Starts at PersonDeliveryType.INIT.value until the UI posts another choice.
     */
    var isSelectPersonDelivery = MutableLiveData<String>(PersonDeliveryType.INIT.value)
    private var _selectDelivery = MutableLiveData<Delivery>()

    val selectDelivery: LiveData<Delivery>
        get() = _selectDelivery

    /**
     * postValue applies the value later on the main thread, so reading selectDelivery.value right
     * after this call can still return the old delivery.
     */
    fun setSelectDelivery(delivery: Delivery?) {
        _selectDelivery.postValue(delivery)
    }

    var moneyList: List<PayFeeDetail> = arrayListOf()
    /**
     * "-1" is the starting value, before any coupon id is stored.
     */
    var selectCouponId = "-1"

    private val _selectCoupon = MutableLiveData<CouponDesc>()
    val selectCoupon: LiveData<CouponDesc>
        get() = _selectCoupon

    /**
     * A null coupon is ignored, so this call cannot clear an earlier selection.
     */
    fun setSelectCoupon(coupon: CouponDesc?) {
        coupon?.let {
            _selectCoupon.postValue(coupon)

        }

    }


    private val _showPayAwayString = MutableLiveData<String>()
    val showPayAwayString: LiveData<String>
        get() = _showPayAwayString


    fun setShowPayAwayString(str: String) {
        _showPayAwayString.postValue(str)
    }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Bit flags read by getPayList: 4 is the account deduction, 1 is post-settlement and 2 is
     * reserves. Before getPayAway succeeds, "-1" parses to -1, which has every bit set, so
     * getPayList would list every option.
     */
    var payAway = "-1" // 支付方式
    var onlinePayAway = "-1" // 在线支付方式
    var balance = "0" // 账户余额
    var xxyd_balance = "0"

    /**
     * orderId is only checked for a comma. The fields are updated and the first label is posted
     * before callback runs. onFail is empty, so the callback never runs on failure.
     */
    fun getPayAway(orderId: String, callback: (payType: PayType) -> Unit) {
        compositeDisposable.add(RetrofitWrap.getApi().merchantPayType
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<PayType>() {
                override fun onNext(res: PayType) {
                    payAway = res.payment_type
                    // 合并多个订单时不支持在线支付
                    onlinePayAway = if (orderId.contains(",")) "0" else res.online_payment
                    balance = res.balance ?: "0"
                    xxyd_balance = res.xxyd_balance ?: "0"
                    val list = getPayList()
                    if (list.isNotEmpty()) {
                        // The first entry in getPayList order becomes the displayed default.
                        _showPayAwayString.postValue(list.first())
                    }
                    callback.invoke(res)
                }

                override fun onSuccess(res: PayType) {}
                override fun onStart() {
                    super.onStart()
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onFail(error: NetErrorException) {}
            })
        )

    }

    /**
     * The order of the checks fixes the order of the list. For example, payAway "6" (4|2) with
     * onlinePayAway "1" gives the account label, then 扣储备金, then 微信支付.
     */
    fun getPayList(): ArrayList<String> {
        val payList = ArrayList<String>()
        // A null or non-numeric value becomes 0, so it adds no options.
        val payAwayInt = payAway?.toIntOrNull() ?: 0
        val onlinePayAwayInt = onlinePayAway?.toIntOrNull() ?: 0
// 挂账支付
        if ((payAwayInt and 4) != 0) {
            // Which account label appears depends only on whether the oem string resource equals
            // "0".
            if (stringResources(R.string.oem).equals("0")) {
                payList.add("扣保障账户")
            } else {
                payList.add("扣账户余额")
            }
        }
// 事后结算
        if ((payAwayInt and 1) != 0) {
            payList.add("事后结算")
        }
// 扣储备金资金
        if ((payAwayInt and 2) != 0) {
            payList.add("扣储备金")
        }
// 在线支付
        if ((onlinePayAwayInt and 3) == 3) {
            payList.add("微信支付")
            payList.add("支付宝支付")

        } else {
            // 微信支付
            if ((onlinePayAwayInt and 1) != 0) {
                payList.add("微信支付")
            }
            // 支付宝支付
            if ((onlinePayAwayInt and 2) != 0) {
                payList.add("支付宝支付")
            }
        }
        return payList
    }

    // 将当前显示的支付方式文字转换为接口使用的支付类型编号
    fun getPayType(): String {
        // Reads the current value directly, so a label still pending from postValue is not seen
        // yet. A null label, or one not listed below such as 扣储备金, falls through to "3".
        val label = _showPayAwayString.value
        var payType = "3"
        when (label) {
            "事后结算" -> payType = "2"
            "微信支付" -> payType = "1"
            "支付宝支付" -> payType = "5"
            "扣保障账户", "扣账户余额" -> payType = "7"
        }
        return payType
    }

    var selfRider = MutableLiveData<Rider>()
    var isOpenSelfDelivery = MutableLiveData<Boolean>(false)
    /**
     * Stores the whole merchant for later reads. Self-delivery counts as open only when
     * is_open_self_delivery is exactly "1".
     */
    fun getMerchantInfo() {
        compositeDisposable.add(
            RetrofitWrap.getApi().getInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiSubscriber<Merchant>() {
                    override fun onSuccess(res: Merchant) {}
                    override fun onNext(res: Merchant) {
                        merchant = res
                        selfRider.postValue(res.other_courier)
                        isOpenSelfDelivery.postValue(res.is_open_self_delivery == "1")
                    }
                })
        )
    }

    var platformBalance = MutableLiveData<String>("0")
    /**
     * Posts normal_balance, or "0" when it is null.
     */
    fun getAggregationAccount() {
        compositeDisposable.add(
            RetrofitWrap.getApi().aggregationAccount
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiSubscriber<AggregationAccountResult>() {
                    override fun onSuccess(res: AggregationAccountResult) {}
                    override fun onNext(res: AggregationAccountResult) {
                        var result = "0"
                        try {
                            result = res.normal_balance ?: "0"
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        platformBalance.postValue(result)
                    }
                })
        )
    }


    /**
     * The ONLINE_PAY values match the bits tested on onlinePayAway in getPayList: 1 is WeChat, 2
     * is Alipay and 3 is both.
     */
    companion object {
        const val ONLINE_PAY_NOT = "0" // 在线支付
        const val ONLINE_PAY_WECHAT = "1" // 在线支付
        const val ONLINE_PAY_ALIPAY = "2" // 在线支付
        const val ONLINE_PAY_BOTH = "3" // 在线支付
        const val XIU_XIU_PAY = "4"
        const val PAY_AWAY_ONLY_AFTER = "1" // 支付方式
        const val PAY_AWAY_ONLY_RESERVES = "2" // 支付方式
        const val PAY_AWAY_BOTH = "3" // 支付方式

    }
}
