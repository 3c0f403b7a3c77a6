/*
 * Lets the user pick a delivery channel for an order and send it. initVariables reads the channel
 * lists from the arguments and renders them as single-select tags with the first one preselected.
 * It also hooks the view model's LiveData so the pay panel and balance follow the chosen channel;
 * fetchData then starts the view model's loads. Sending splits on teamList: a team channel goes
 * straight to teamSendDeliveryOrder with the pay type, while any other channel is confirmed first
 * and handed to SendDeliveryOrderAction. qrPayUrl, agoPayUrl, logId and money are public fields
 * that payUrl reads.
 */
package com.evsatro.runfast.ui.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseDialogFragment
import com.evsatro.runfast.databinding.DialogSendOrderBinding
import com.evsatro.runfast.model.Delivery
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.utils.DialogUtils
import com.evsatro.runfast.views.selectView.view.ItemSingleSelectBean
import com.evsatro.runfast.views.selectView.view.TagSelectViewLayoutConfig
import com.evsatro.runfast.views.selectView.view.TagSelectViewLayoutType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sends an order to delivery. The team channels (coopDeliveryList) are paid by the chosen pay type and may
 * need a QR payment first; platform channels (palatformDeliveryList) and, when the merchant has it open,
 * own delivery (selfDeliveryList) are sent after a confirm. [callbacks] gets (status, message, this).
 */
class SendOrderDialog : BaseDialogFragment<DialogSendOrderBinding>() {
    /**
     * Defaults to a no-op; show replaces it with a wrapper.
     */
    var callbacks: (Int, String, SendOrderDialog) -> Unit = { _, _, _ -> }
    /**
     * payUrl prefers this link and falls back to agoPayUrl when it is empty.
     */
    var qrPayUrl = ""
    var agoPayUrl = ""
    var logId = ""
    var money = ""
    private val viewModel: SendOrderViewModel by viewModels()
    /**
     * Holds the team channels plus the fallback entry. Membership in this list is what makes a
     * selection count as a team channel in showPay and send.
     */
    private val teamList = ArrayList<Delivery>()

    fun show(fm: FragmentManager, callbacks: (Int, String, SendOrderDialog) -> Unit) {
        // -1 = reserves too low: offer the recharge, then tell the caller
        this.callbacks = { code, msg, dialog ->
            if (code == -1) DialogUtils.showSendOrderOkDialog(code, requireActivity())
            callbacks(code, msg, dialog)
        }
        show(fm, "SendOrderDialog")
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogSendOrderBinding.inflate(inflater, container, false)

    /**
     * A missing key yields an empty list, so the emptiness checks below also cover absent lists.
     */
    private fun Bundle.deliveries(key: String): List<Delivery> =
        @Suppress("DEPRECATION") getParcelableArrayList<Delivery>(key) ?: emptyList()

    /**
     * The tag id is the channel code, and the label joins name and fee. For example, a name X with
     * fee 5 gives "X ¥5"; a missing fee leaves just the name.
     */
    private fun bean(d: Delivery, select: Boolean) = ItemSingleSelectBean(
        d.delivery ?: "", listOfNotNull(d.delivery_name, d.fee?.let { "¥$it" }).joinToString(" "), d, isSelect = select)

    override fun initVariables() {
        val args = requireArguments()
        teamList += args.deliveries("coopDeliveryList")
        val platform = args.deliveries("palatformDeliveryList")
        // a self-pick order comes without lists: the team delivers at the time the server offered
        if (teamList.isEmpty() && platform.isEmpty()) teamList += Delivery().apply { delivery = ""; delivery_name = "团队配送" }
        // Absent or empty info fields are skipped, and the rest are joined by two spaces.
        binding.tvOrderInfo.text = listOf("order_mark", "order_from", "expected_delivery_desc", "speciallyDesc")
            .mapNotNull { args.getString(it) }.filter { it.isNotEmpty() }.joinToString("  ")
        binding.tagDelivery.onSelect = { _, item -> viewModel.setSelectDelivery(item.customData as Delivery) }
        // Team channels come first, so index 0 preselects the first team channel when there is
        // one, and otherwise the first platform channel.
        binding.tagDelivery.renderView(TagSelectViewLayoutConfig(TagSelectViewLayoutType.FLOWLAYOUT), R.color.transparent,
            ArrayList((teamList + platform).mapIndexed { i, d -> bean(d, i == 0) }), true)
        // Both observers call showPay, so the panel refreshes on a new selection or on a new
        // aggregation balance.
        viewModel.selectDelivery.observe(viewLifecycleOwner) { showPay() }
        viewModel.platformBalance.observe(viewLifecycleOwner) { showPay() }
        viewModel.showPayAwayString.observe(viewLifecycleOwner) { binding.tvPayType.text = it }
        // Own-delivery channels are added as unselected tags only when the view model reports
        // true.
        viewModel.isOpenSelfDelivery.observe(viewLifecycleOwner) { open ->
            if (open) args.deliveries("selfDeliveryList").forEach { binding.tagDelivery.addData4Id(bean(it, false)) }
        }
        binding.tvPayType.setOnClickListener {
            // The list is read at tap time, so it reflects whatever pay options the view model
            // holds by then.
            val list = viewModel.getPayList()
            AlertDialog.Builder(requireContext()).setTitle("支付方式")
                .setItems(list.toTypedArray()) { _, i -> viewModel.setShowPayAwayString(list[i]) }.show()
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvSend.setOnClickListener { send() }
    }

    override fun fetchData() {
        // The callback given to getPayAway runs showPay. Merchant info and the aggregation account
        // load alongside it.
        viewModel.getPayAway(requireArguments().getString("orderId") ?: "") { showPay() }
        viewModel.getMerchantInfo()
        viewModel.getAggregationAccount()
    }

    private fun showPay() {
        // No selection counts as not a team channel. A team channel shows the pay panel and the
        // account balance; anything else hides it and shows the aggregation balance.
        val team = viewModel.selectDelivery.value.let { it != null && teamList.contains(it) }
        binding.llPay.isVisible = team
        binding.tvBalance.text = if (team) "账户余额：¥${viewModel.balance}" else "聚合账户余额：¥${viewModel.platformBalance.value}"
    }

    private fun send() {
        // With nothing chosen, a toast is shown and nothing is sent.
        val d = viewModel.selectDelivery.value ?: return toast("请选择配送方式")
        // Team channels skip the confirmation prompt.
        if (teamList.contains(d)) return teamSendDeliveryOrder(d)
        // Cancelling runs TeamSendDeliveryOrderDismissAction. Confirming closes the prompt and
        // sends to this one channel only.
        DialogUtils.show(this, message = "确定发往${d.delivery_name}？", negativeButton = "取消", positiveButton = "确定",
            negativeListener = TeamSendDeliveryOrderDismissAction,
            positiveListener = { it.dismiss(); SendDeliveryOrderAction(arrayListOf(d), this).invoke() })
    }

    private fun teamSendDeliveryOrder(d: Delivery) {
        val args = requireArguments()
        // is_resend is "1" for a resend and "0" otherwise. pay_type is the view model's current
        // choice.
        val params = mapOf("order_id" to (args.getString("orderId") ?: ""), "delivery" to (d.delivery ?: ""),
            "pay_type" to viewModel.getPayType(), "is_resend" to if (args.getBoolean("isReSend")) "1" else "0")
        // The server's status, log id, pay link, message, QR link and amount are passed to this
        // action in that order.
        val result = TeamSendDeliveryOrderResultAction(TeamSendDeliveryOrderEmptyAction, this)
        RetrofitWrap.api.teamSendDeliveryOrder(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onSuccess(res: JSONObject) = result(res.getIntValue("status"), res.getString("log_id"),
                    res.getString("ago_pay_url"), res.getString("msg"), res.getString("qr_url"), res.getString("money"))
            })
    }

    /** Shows the QR of the pay link the server gave; once paid the order is sent, so the orders refresh. */
    fun payUrl() {
        // The refresh is posted to the main looper, so it runs on the UI thread whichever thread
        // reports the payment.
        val refresh = TeamSendDeliveryOrderRefreshAction(this)
        QrPayDialog().apply { onPaySuccessListener = { Handler(Looper.getMainLooper()).post { refresh() } } }
            .show(parentFragmentManager, qrPayUrl.ifEmpty { agoPayUrl }, money, logId)
    }

    /** Sends the order to the channels in [delivery] (comma-separated ids; empty = the server's choice). */
    fun otherSendDeliveryOrder(delivery: String) {
        val args = requireArguments()
        // Unlike the team send, no pay_type is sent.
        val params = mutableMapOf("order_id" to (args.getString("orderId") ?: ""), "delivery" to delivery,
            "is_resend" to if (args.getBoolean("isReSend")) "1" else "0")
        // The application context is taken now, so the success toast does not need this fragment
        // to still be attached.
        val app = requireContext().applicationContext
        RetrofitWrap.api.sendDeliveryOrder(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onSuccess(res: JSONObject) {
                    Toast.makeText(app, "发单成功", Toast.LENGTH_SHORT).show()
                    // Runs after the success toast, with this dialog as its argument.
                    TeamSendDeliveryOrderRefreshAction(this@SendOrderDialog).invoke()
                }
            })
    }

    companion object {
        fun newInstance(bundle: Bundle) = SendOrderDialog().apply { arguments = bundle }
    }
}
