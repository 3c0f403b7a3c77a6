/*
 * Holds the main screen's LiveData and the network loads behind it. Each load subscribes on the io
 * scheduler and delivers on the main thread, so LiveData can be set through value, and each one is
 * kept in compositeDisposable. load is for background calls whose failures are ignored, while the
 * merchant and server-delivery loads set loadingLiveData around their request. The merchant and
 * the area tree are also written into GlobalVariables. The notice dialog needs an activity and
 * gets it from the weak reference set by initHomeHelper.
 */
package com.evsatro.runfast.ui.main

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.global.SPConst
import com.evsatro.runfast.model.Agreement
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.model.OrderStat
import com.evsatro.runfast.model.ServerDelivery
import com.evsatro.runfast.model.Store
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.storage.SharedPreferenceUtil
import com.evsatro.runfast.ui.dialog.SimpleDialog
import com.evsatro.runfast.ui.personalInfo.ProvinceJsonBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.UUID

/** A gray-release update offer: download [url]; [info] says what changed. */
data class GrayStrategy(val url: String, val info: String?)

/** The main screen's state and its server loads. */
class MainActivityViewModel : ViewModel() {
    /**
     * Holds the subscription of every load started in this class.
     */
    val compositeDisposable = CompositeDisposable()
    val handler = Handler(Looper.getMainLooper())
    /**
     * Built on the main-thread handler; bindHandleObserver registers it with a lifecycle.
     */
    val mainHandleObserver = MainHandleObserver(handler)
    val loadingLiveData = MutableLiveData<Boolean>()
    val grayStrategy = MutableLiveData<GrayStrategy>()
    val merchantLiveData = MutableLiveData<Merchant?>()
    val storesLiveData = MutableLiveData<List<Store>>()
    val noReadMsgCount = MutableLiveData<Int>()
    private val agreementLiveData = MutableLiveData<List<Agreement>>()
    private val batchLiveData = MutableLiveData<Boolean>()
    /**
     * Weak, so this view model, which can outlive the activity, does not keep the activity alive.
     */
    private var home: WeakReference<FragmentActivity>? = null
    var tabIndex = 0
    var orderStat: OrderStat? = null

    /** True once GlobalVariables.merchant holds the merchant; setting it true publishes that merchant. */
    var loadMerchantInfo = false
        set(value) {
            field = value
            // The merchant is published only on true; setting false leaves merchantLiveData as it
            // was.
            if (value) merchantLiveData.value = GlobalVariables.merchant
        }

    /** The activity that hosts the home screen's dialogs. */
    fun initHomeHelper(activity: FragmentActivity) {
        home = WeakReference(activity)
    }

    /** Agreements whose update times differ from the accepted ones (preference "agreementTime"). */
    fun isShowAgreementDiaLog(): LiveData<List<Agreement>> = agreementLiveData

    /**
     * Returned as mutable, so callers can both observe it and set it.
     */
    fun isBatch(): MutableLiveData<Boolean> = batchLiveData

    fun bindHandleObserver(lifecycle: Lifecycle) = lifecycle.addObserver(mainHandleObserver)

    /** A background load: failures stay silent. */
    private fun <T> load(request: Observable<T>, ok: (T) -> Unit) {
        compositeDisposable.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<T>() {
                override fun onSuccess(res: T) = ok(res)
                override fun onFail(e: NetErrorException) {}
            }))
    }

    fun getMerchantInfo() {
        // Set before subscribing and cleared in onFinish.
        loadingLiveData.value = true
        compositeDisposable.add(RetrofitWrap.getApi().getInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<Merchant>() {
                override fun onSuccess(res: Merchant) {
                    // The global is written before loadMerchantInfo becomes true, because the
                    // setter publishes GlobalVariables.merchant.
                    GlobalVariables.merchant = res
                    loadMerchantInfo = true
                }

                override fun onFinish() {
                    loadingLiveData.value = false
                }
            }))
    }

    /** The province / city / area tree kept in GlobalVariables for the address pickers. */
    fun getArea() = load(RetrofitWrap.getApi().getAreaTree()) { res ->
        val provinces = res.toJavaList(ProvinceJsonBean::class.java)
        // The lists below are parallel: index p is a province, [p][c] one of its cities, and
        // [p][c][a] one of that city's areas. The pickers can therefore share one set of indexes.
        GlobalVariables.provinceItems = provinces
        GlobalVariables.cityItems = ArrayList(provinces.map { it.city })
        GlobalVariables.cityNameItems = ArrayList(provinces.map { p -> p.city.map { it.name } })
        GlobalVariables.areaItems = ArrayList(provinces.map { p -> p.city.map { it.area } })
        GlobalVariables.areaNameItems = ArrayList(provinces.map { p -> p.city.map { c -> c.area.map { it.name } } })
    }

    fun getNoReadMsgCount() = load(RetrofitWrap.getApi().getNoReadMsgCount()) {
        // A missing count reads as 0 through getIntValue.
        noReadMsgCount.value = it.getIntValue("count")
    }

    fun saveDeviceInfo() {
        // The first call generates a random UUID and saves it; later calls send the saved id.
        var deviceId = SharedPreferenceUtil.getString(SPConst.DEVICE_ID)
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString()
            SharedPreferenceUtil.putString(SPConst.DEVICE_ID, deviceId)
        }
        val info = mapOf(
            "device_id" to deviceId,
            "device_type" to "1",
            "device_brand" to Build.BRAND,
            "device_model" to Build.MODEL,
            "system_version" to Build.VERSION.RELEASE,
            "app_version" to GlobalVariables.versionName,
        )
        // The answer is ignored; only the upload matters here.
        load(RetrofitWrap.getApi().saveDeviceInfo(info)) {}
    }

    fun getAgreement() = load(RetrofitWrap.getApi().getAgreements()) { res ->
        val agreements = res.toJavaList(Agreement::class.java)
        // The fingerprint is every update_time joined by commas in server order. An agreement that
        // is changed, added or removed, or a reordering of the list, gives a different string.
        val times = agreements.joinToString(",") { it.update_time }
        // An empty list never shows the dialog, and the stored fingerprint is not written here.
        if (agreements.isNotEmpty() && times != SharedPreferenceUtil.getString("agreementTime")) {
            agreementLiveData.value = agreements
        }
    }

    fun checkIsInGrayStrategy() = load(RetrofitWrap.getApi().checkIsInGrayStrategy()) {
        // A missing url becomes empty, while info may stay null.
        grayStrategy.value = GrayStrategy(it.getString("url") ?: "", it.getString("info"))
    }

    /**
     * Every successful load is published, whether or not HomeFragment is waiting to pick a store.
     */
    fun getStores() = load(RetrofitWrap.getApi().getStores()) { storesLiveData.value = it }

    /** Shows the server's home-screen notice, when there is one, over the home activity. */
    fun checkIndexTips() = load(RetrofitWrap.getApi().checkIndexTips()) {
        val content = it.getString("content")
        val activity = home?.get()
        // Shows nothing when the notice is empty, or when the activity is gone or finishing.
        if (!content.isNullOrEmpty() && activity != null && !activity.isFinishing) {
            SimpleDialog.Builder().setTitle(it.getString("title")).setMessage(content)
                .setPositiveButton("知道了") { d -> d.dismiss() }
                .show(activity, "IndexTips")
        }
    }

    /** The delivery time the server offers for a self-pick order, for the send dialog. */
    fun getServerDelivery(orderId: String, cb: (ServerDelivery) -> Unit) {
        loadingLiveData.value = true
        compositeDisposable.add(RetrofitWrap.getApi().getServerDelivery(orderId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<ServerDelivery>() {
                // cb runs only on success; onFinish clears the loading flag.
                override fun onSuccess(res: ServerDelivery) = cb(res)
                override fun onFinish() {
                    loadingLiveData.value = false
                }
            }))
    }
}
