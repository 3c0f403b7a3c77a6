/*
 * Shows a full-screen payment dialog that cannot be cancelled by back press or outside taps, with
 * a QR code built from a URL and a countdown, while it asks the server whether the payment went
 * through. Callers must use show() so the URL, amount, log id and type are set before onCreate
 * runs. onCreate starts a background thread that ticks once per second from 900, starts a status
 * query every third tick, and switches to an expired state at zero. Each status query ends in one
 * of two ways. A status other than "-1" stops the countdown, fires onPaySuccessListener and
 * dismisses; any other result leaves everything running.
 */
package com.evsatro.runfast.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.king.zxing.util.CodeUtils
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseDialogFragment
import com.evsatro.runfast.databinding.DialogQrPayBinding
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.network.okhttpUtils.JSONCallBack
import com.evsatro.runfast.network.okhttpUtils.UrlConstants
import com.evsatro.runfast.utils.CommonUtils
import com.evsatro.runfast.utils.ImageUtils
import com.zhy.http.okhttp.OkHttpUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.TimeZone
import okhttp3.Call

class QrPayDialog : BaseDialogFragment<DialogQrPayBinding>() {

    //创建ViewBinding
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogQrPayBinding {
        return DialogQrPayBinding.inflate(inflater, container, false)
    }

    //支付链接
    private var qrUrl: String? = null
    /**
     * Shown as-is in tvMoney; no formatting is applied.
     */
    private var payMoney = ""
    /**
     * Sent as log_id on the OkHttp path and passed to getPayStatus on the Retrofit path.
     */
    private var logId = ""
    /**
     * True while a status query is in flight, so that overlapping ticks or button presses do not
     * start a second query.
     */
    private var isCheck = false
    /**
     * Selects the endpoint: "2" uses the Retrofit order query, "3" uses
     * CHECK_XIUXIU_PAY_LOG_STATUS, and any other value uses CHECK_PAY_LOG_STATUS.
     */
    private var type = "1"
    /**
     * True while the countdown thread loops. It is cleared on timeout, on a paid status and in
     * onDestroy, and btOk reads it to tell whether the countdown is still active.
     */
    var isRunning = false
    var onPaySuccessListener: (() -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null
    var onOkButtonClickListener: ((isPaySuccess: Boolean) -> Unit)? = null
    /**
     * Seconds left, counted down by the thread; 900 seconds gives a 15-minute window.
     */
    private var time = 900
    /**
     * Uses UTC so that a millisecond count prints as plain minutes:seconds with no zone offset;
     * for example, 125 seconds becomes 125000 ms, which prints as "02:05".
     */
    private val format = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.Dialog_FullScreen
        )
        isCancelable = false
        if (!isRunning) {
            Thread {
                isRunning = true
                while (isRunning) {
                    try {
                        // Starting from 900, queries go out at 900, 897, 894 … down to 0, roughly
                        // every three seconds.
                        if (time % 3 == 0) {
                            checkPayLogStatus()
                        }
                        // Clearing isRunning here ends the loop after this pass, so the expired
                        // text is shown once.
                        if (time <= 0) {
                            isRunning = false
                            binding.tvTime.post {
                                binding.tvState.text = "支付时间过长，请重新支付"
                                binding.tvTime.text = ""
                                binding.btOk.text = "重新支付"
                            }
                        } else {
                            // View updates are posted because this loop runs off the main thread.
                            binding.tvTime.post {
                                binding.tvTime.text = format.format(time * 1000)
                            }
                        }
                        time -= 1
                        Thread.sleep(1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        }
    }

    /**
     * 查询订单支付状态
     */
    private fun checkPayLogStatusByOrderId(callBack: ((Boolean) -> Unit)? = null) {
        // Used only when type is "2"; the request runs on the IO scheduler, and the subscription
        // is kept in compositeDisposable.
        RetrofitWrap.api.getPayStatus(logId)
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onFail(error: NetErrorException) {
                    isCheck = false
                    CommonUtils.toast("网络异常")
                    callBack?.invoke(false)
                }

                override fun onSuccess(res: JSONObject) {
                    isCheck = false
                    // "-1" means not yet paid; any other status is treated as paid.
                    if (res.getString("status") == "-1") {
                        callBack?.invoke(false)
                    } else {
                        isRunning = false
                        if (onPaySuccessListener != null) {
                            onPaySuccessListener!!.invoke()
                        }
                        binding.rootView.post {
                            dismiss()
                        }
                        callBack?.invoke(true)
                    }
                }
            }).let { compositeDisposable.add(it) }
    }

    private fun checkPayLogStatus(callBack: ((Boolean) -> Unit)? = null) {
        // If a query is already outstanding, the request is dropped and the caller's callBack is
        // never invoked.
        if (isCheck) {
            return
        }
        isCheck = true
        if (type == "2") {
            checkPayLogStatusByOrderId(callBack)
            return
        }
        var url = UrlConstants.CHECK_PAY_LOG_STATUS //检查支付结果
        if (type == "3") {
            url = UrlConstants.CHECK_XIUXIU_PAY_LOG_STATUS
        }
        OkHttpUtils.get().url(url)
            .addParams("log_id", logId)
            .build()
            .execute(object : JSONCallBack() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    CommonUtils.toast("网络异常")
                    callBack?.invoke(false)
                }

                override fun onResponse(response: JSONObject?, id: Int) {
                    // A null body is handled like a network failure.
                    if (response == null) {
                        dismissProgressDialog()
                        CommonUtils.toast("网络异常")
                        callBack?.invoke(false)
                        return
                    }
                    // A non-200 code reports failure without showing a toast.
                    if (response.getIntValue("code") != 200) {
                        callBack?.invoke(false)
                        return
                    }
                    val data = response.getJSONObject("data")
                    // The paid state is read from data.status, using the same "-1" rule as the
                    // Retrofit path.
                    if (data.getString("status") == "-1") {
                        callBack?.invoke(false)
                    } else {
                        isRunning = false
                        if (onPaySuccessListener != null) {
                            onPaySuccessListener!!.invoke()
                        }
                        binding.rootView.post {
                            dismiss()
                        }
                        callBack?.invoke(true)
                    }
                }

                // onAfter follows both onError and onResponse, so isCheck is reset on either
                // outcome.
                override fun onAfter(id: Int) {
                    super.onAfter(id)
                    isCheck = false
                }

            })
    }

    override fun initVariables() = binding.run {
        rootView.setOnClickListener(null)
        tvMoney.text = payMoney

        ivClose.setOnClickListener {
            dismiss()
        }

        // When the countdown has already stopped, one more status check runs and its result goes
        // to onOkButtonClickListener. While it is still running, false is reported right away. The
        // dialog is dismissed without waiting for the check either way.
        btOk.setOnClickListener {
            if (!isRunning) {
                checkPayLogStatus { isPaySuccess ->
                    onOkButtonClickListener?.invoke(isPaySuccess)
                }
            } else {
                onOkButtonClickListener?.invoke(!isRunning)
            }
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        Thread {
            // The 500-pixel QR bitmap is rebuilt off the main thread on every resume, then handed
            // to Glide on the main thread.
            val bitmap = CodeUtils.createQRCode(qrUrl, 500)
            binding.ivQr.post {
                Glide.with(this)
                    .load(bitmap)
                    .into(binding.ivQr)
            }
        }.start()
    }

    //点击二维码保存到相册
    override fun fetchData() {
        binding.ivQr.setOnClickListener {
            // Saves whatever the image view currently shows, which is the generated QR bitmap once
            // it has loaded.
            val bitmap = binding.ivQr.drawable.toBitmap()
            ImageUtils.saveToGallery(requireContext(), bitmap)
        }
    }
    /**
     * Stores the payment details before showing, so onCreate, initVariables and onResume can read
     * them; the tag is "QrPayDialog".
     */
    fun show(
        manager: FragmentManager,
        imageUrl: String,
        payMoney: String,
        logId: String,
        type: String = "1"
    ) {
        this.qrUrl = imageUrl
        this.payMoney = payMoney
        this.logId = logId
        this.type = type
        super.show(manager, "QrPayDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the countdown thread exit at its next loop check, after at most one more sleep.
        isRunning = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismiss, including the one that follows a successful payment.
        onDismissListener?.invoke()
    }


}
