/*
 * Shows a screen that searches orders by a chosen type and an optional keyword, pages the results
 * into a list, and carries out the per-order delivery actions that the list items trigger. The
 * type buttons and the keyword field update searchType and search, and searchOrder reads both.
 * Pull-to-refresh, the search button and scrolling to the end all call searchOrder, which pages
 * through the server using mPage, isLoading and isNoMore. The orders list is shared with
 * OrderAdapter, which is wrapped in LoadMoreWrapper, and the adapter calls back into the
 * IOrderItem overrides here. Those overrides open dialogs or screens, or call the API on the io
 * scheduler behind a progress dialog, and most then reload from page 1 so the list shows each
 * order's new state.
 */
package com.evsatro.runfast.ui.searchOrder

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.SearchOrderActivityBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.listener.EndlessRecyclerOnScrollListener
import com.evsatro.runfast.model.Delivery
import com.evsatro.runfast.model.DeliveryFee
import com.evsatro.runfast.model.EmptyData
import com.evsatro.runfast.model.Order
import com.evsatro.runfast.model.SendFailReason
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.themeUI.ThemeUIManager
import com.evsatro.runfast.themeUI.UIValue
import com.evsatro.runfast.ui.dialog.AbnormalDialog
import com.evsatro.runfast.ui.dialog.AddMoneyDialog
import com.evsatro.runfast.ui.dialog.OrderLogDialog
import com.evsatro.runfast.ui.dialog.SendFailReasonDialog
import com.evsatro.runfast.ui.dialog.SendOrderDialog
import com.evsatro.runfast.ui.dialog.SimpleDialog
import com.evsatro.runfast.ui.main.MainActivityViewModel
import com.evsatro.runfast.ui.orderDetail.OrderDetailActivity
import com.evsatro.runfast.ui.orderList.OrderAdapter
import com.evsatro.runfast.ui.orderMap.OrderMapActivity
import com.evsatro.runfast.utils.CommonUtils
import com.evsatro.runfast.utils.LoadMoreWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Serves as both the item-action callback for OrderAdapter and the refresh listener of the swipe
 * layout, so taps on list items and pull-to-refresh both land in the overrides below.
 */
class SearchOrderActivity : BaseActivityNoP<SearchOrderActivityBinding>(), OrderAdapter.IOrderItem,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * "-1" means no type has been chosen yet, and searchOrder refuses to query while it holds. The
     * values "1" to "10" pair with the buttons tvType1 to tvType10.
     */
    private var searchType = "-1"
    /**
     * Kept equal to the keyword field's text by the TextWatcher in initView, so searchOrder never
     * reads the view directly.
     */
    private var search = ""

    private lateinit var orderAdapter: OrderAdapter
    /**
     * The same list instance is handed to OrderAdapter, so it is changed in place and then
     * followed by notifyDataSetChanged, never replaced.
     */
    private val orders = mutableListOf<Order>()

    private lateinit var adapter: LoadMoreWrapper
    /**
     * Holds the next page to request. A refresh resets it to 1, and each successful response moves
     * it forward by one.
     */
    private var mPage = 1
    /**
     * Set from a request's onStart until its onFinish, so the scroll listener cannot start a
     * second page request while one is still in flight.
     */
    private var isLoading = false
    /**
     * Becomes true when a page comes back empty, which stops further scroll loads. Only a later
     * non-empty response sets it back to false.
     */
    private var isNoMore = false

    override fun getViewBinding(): SearchOrderActivityBinding {
        return SearchOrderActivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.llTypes.visibility = View.VISIBLE
        binding.groupTips.visibility = View.GONE
        // If no extra is given, the screen starts with no type chosen. Type "6" is preselected and
        // searched at once because types 6 to 10 need no keyword.
        searchType = intent?.getStringExtra("searchType") ?: "-1"
        if (searchType == "6") {
            setType()
        }
        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener { searchOrder(true) }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Stores the text on every edit but starts no search; a query runs only from the
            // search button, a type tap, refresh or scrolling.
            override fun afterTextChanged(s: Editable?) {
                search = s.toString()
            }
        })

        // Each of the ten type buttons follows the same pattern: store its type, then setType
        // restyles the buttons and reloads from page 1.
        binding.tvType1.setOnClickListener {
            searchType = "1"
            setType()
        }
        binding.tvType2.setOnClickListener {
            searchType = "2"
            setType()
        }
        binding.tvType3.setOnClickListener {
            searchType = "3"
            setType()
        }
        binding.tvType4.setOnClickListener {
            searchType = "4"
            setType()
        }
        binding.tvType5.setOnClickListener {
            searchType = "5"
            setType()
        }
        binding.tvType6.setOnClickListener {
            searchType = "6"
            setType()
        }
        binding.tvType7.setOnClickListener {
            searchType = "7"
            setType()
        }
        binding.tvType8.setOnClickListener {
            searchType = "8"
            setType()
        }
        binding.tvType9.setOnClickListener {
            searchType = "9"
            setType()
        }
        binding.tvType10.setOnClickListener {
            searchType = "10"
            setType()
        }
    }

    override fun initVariables() {
        binding.refreshLayout.measure(0, 0);
        binding.refreshLayout.setOnRefreshListener(this)
        val viewModel = MainActivityViewModel()
        // The adapter receives the values that searchType and search hold at this moment.
        // Assigning new strings to these fields later does not change what the adapter was given.
        orderAdapter = OrderAdapter(this, viewModel, orders, searchType, search)
        orderAdapter.setIOrderItem(this)
        // The wrapper owns the load-state footer, so setLoadState and notifyDataSetChanged are
        // called on it rather than on orderAdapter.
        adapter = LoadMoreWrapper(orderAdapter)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore() {
                // Both guards are needed: isLoading prevents overlapping requests for the same
                // mPage, and isNoMore stops requests after an empty page.
                if (!isNoMore && !isLoading) {
                    adapter.setLoadState(adapter.LOADING)
                    searchOrder(false)
                }
            }
        })
    }

    override fun fetchData() {

    }

    /**
     * isRefresh true restarts from page 1 and replaces the list, while false appends the next
     * page. Every early return clears the refresh spinner, so a rejected search never leaves it
     * spinning.
     */
    private fun searchOrder(isRefresh: Boolean) {
        if (isRefresh) {
            mPage = 1
        }
        // types 6 to 10 can be searched without a keyword
        if (searchType != "6" && searchType != "7" && searchType != "8"
            && searchType != "9" && searchType != "10"
        ) {
            // On this path the footer is also reset, because a scroll load may already have set it
            // to LOADING before this check ran.
            if (TextUtils.isEmpty(search)) {
                toast("请输入搜索关键词")
                binding.refreshLayout.isRefreshing = false
                adapter.setLoadState(0)
                return
            }
        }
        // This check comes after the keyword check, so with type "-1" and an empty keyword the
        // user sees the keyword prompt first. With "-1" and a keyword, they see this prompt.
        if (searchType == "-1") {
            toast("请选择搜索类型")
            binding.refreshLayout.isRefreshing = false
            return
        }
        // The network call runs on io and its results are delivered on the main thread, because
        // the callbacks below touch views and the adapter. onFinish resets isLoading and the
        // footer on both success and failure.
        val d = RetrofitWrap.getApi()
            .searchOrders(mPage, search, searchType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<List<Order>>() {
                override fun onStart() {
                    super.onStart()
                    isLoading = true
                }

                override fun onFinish() {
                    super.onFinish()
                    isLoading = false
                    binding.refreshLayout.isRefreshing = false
                    adapter.setLoadState(0)
                }

                override fun onSuccess(res: List<Order>) {
                    // Worked example: a refresh fetches page 1 with 20 orders, the list is cleared
                    // and filled, and mPage becomes 2. A scroll then fetches page 2, which appends
                    // and makes mPage 3. If page 3 is empty, isNoMore turns true and scrolling
                    // stops requesting.
                    if (isRefresh) {
                        orders.clear()
                    }
                    orders.addAll(res)
                    isNoMore = res.isEmpty()
                    mPage++
                    adapter.notifyDataSetChanged()
                }
            })
        composite.add(d)
    }

    /**
     * The search starts before the styling runs. Every button is first reset to the unselected
     * background and text colour, and then only the current type is highlighted.
     */
    private fun setType() {
        searchOrder(true)
        val typeViews = listOf(
            binding.tvType1, binding.tvType2, binding.tvType3, binding.tvType4, binding.tvType5,
            binding.tvType6, binding.tvType7, binding.tvType8, binding.tvType9, binding.tvType10,
        )
        typeViews.forEach { tv ->
            tv.setBackgroundResource(R.drawable.bg_corner_4dp_f5f5f5)
            tv.setTextColor(resources.getColor(R.color.black_text_main))
        }
        // Any searchType outside "1" to "10", such as "-1", matches no branch, so every button
        // stays unselected.
        when (searchType) {
            "1" -> setSelectedType(binding.tvType1)
            "2" -> setSelectedType(binding.tvType2)
            "3" -> setSelectedType(binding.tvType3)
            "4" -> setSelectedType(binding.tvType4)
            "5" -> setSelectedType(binding.tvType5)
            "6" -> setSelectedType(binding.tvType6)
            "7" -> setSelectedType(binding.tvType7)
            "8" -> setSelectedType(binding.tvType8)
            "9" -> setSelectedType(binding.tvType9)
            "10" -> setSelectedType(binding.tvType10)
        }
    }

    /**
     * The highlight background depends on the theme returned by ThemeUIManager.getOEM(). For
     * themes not listed, the button keeps the grey background setType just gave it and only turns
     * its text blue.
     */
    private fun setSelectedType(textView: TextView) {
        when (ThemeUIManager.getOEM()) {
            UIValue.DEFAULTUI, UIValue.WZSH, UIValue.SUSONG -> {
                textView.setBackgroundResource(R.drawable.bg_corner_4dp_e0f0ff)
            }

            UIValue.XIUXIU -> {
                textView.setBackgroundResource(R.drawable.bg_corner_4dp_1afc6f2b)
            }

            else -> {
            }
        }
        textView.setTextColor(resources.getColor(R.color.blue_text))
    }

    /**
     * Sending and re-sending follow the same path, so neither passes isResend and the dialog
     * receives false for both.
     */
    override fun sendDelivery(order: Order) {
        sendDelivery(order.order_id, order.pre_times)
    }

    override fun reSendDelivery(order: Order) {
        sendDelivery(order.order_id, order.pre_times)
    }

    /**
     * This is refused when is_mt_focus_order is "1". Otherwise it is the only caller that marks
     * the request as a re-send.
     */
    override fun addDelivery(order: Order) {
        if (order.is_mt_focus_order == "1") {
            toast("美团聚合订单不支持追加配送")
            return
        }
        sendDelivery(order.order_id, order.pre_times, true)
    }

    /**
     * A pre_times value in the future, measured in epoch seconds, is passed through, and anything
     * earlier becomes "0". For example, if the clock reads 1000 seconds, preTime 1200 is sent as
     * "1200" while 900 and the default 0 are sent as "0".
     */
    private fun sendDelivery(orderId: String, preTime: Long = 0, isResend: Boolean = false) {
        val preTimes = try {
            if (preTime >= Date().time / 1000) {
                preTime.toString()
            } else {
                "0"
            }
        } catch (e: Exception) {
            "0"
        }

        val d = RetrofitWrap.getApi().getAllDeliveryFeeNew(orderId, preTimes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<DeliveryFee>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                // Copies the fee response into the bundle that SendOrderDialog reads. The order id
                // is taken from the argument rather than the response, and a null
                // expected_delivery_time becomes 0.
                override fun onSuccess(res: DeliveryFee) {
                    val bundle = Bundle()
                    bundle.putString("orderId", orderId)
                    bundle.putString("order_from", res.order_from)
                    bundle.putString("order_mark", res.order_mark)
                    bundle.putLong("order_time", res.order_time)
                    bundle.putLong("pre_times", res.pre_times)
                    // These casts succeed only if the response lists are ArrayList instances,
                    // because putParcelableArrayList needs that type.
                    bundle.putParcelableArrayList("coopDeliveryList", res.team as ArrayList<Delivery>)
                    bundle.putParcelableArrayList("palatformDeliveryList", res.platform as ArrayList<Delivery>)
                    bundle.putParcelableArrayList("selfDeliveryList", res.oneself as ArrayList<Delivery>)
                    bundle.putString("speciallyDesc", res.special_delivery_desc)
                    bundle.putString("speciallyTime", res.special_delivery_save_time)
                    bundle.putBoolean("isReSend", isResend)
                    bundle.putLong("expected_delivery_time", res.expected_delivery_time ?: 0)
                    bundle.putString("expected_delivery_desc", res.expected_delivery_desc)
                    val sendOrderDialog = SendOrderDialog.newInstance(bundle)
                    // When the dialog reports back through its callback, the list reloads from
                    // page 1 to show the new delivery state.
                    sendOrderDialog.show(supportFragmentManager) { _, _, _ ->
                        searchOrder(true)
                    }
                }
            })
        composite.add(d)
    }

    /**
     * Sends only the order id in the request map and skips the fee dialog; on success it shows a
     * confirmation and reloads.
     */
    override fun selfPickSendDelivery(order: Order) {
        val hashMap: MutableMap<String, String> = mutableMapOf()
        hashMap["order_id"] = order.order_id

        val d = RetrofitWrap.getApi().sendDeliveryOrder(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                override fun onSuccess(res: JSONObject) {
                    toast("发送成功")
                    searchOrder(true)
                }
            })
        composite.add(d)
    }

    /**
     * The request runs only after the positive button is pressed. It shares finishDelivery with
     * selfPickFinish and differs only in the success message.
     */
    override fun ignoreDelivery(order: Order) {
        val builder = SimpleDialog.Builder()
        builder.setTitle("忽略配送")
        builder.setMessage("在商家不需要送货的情况下，可对该订单进行忽略配送操作；忽略配送后，上传配送信息，订单默认为已完成，请与顾客确认后再操作！")
        builder.setPositiveButton("确认忽略") { dialog ->
            dialog?.dismiss()
            finishDelivery(order.order_id, "忽略配送成功")
        }
        builder.setNegativeButton("取消") { dialog ->
            dialog?.dismiss()
        }
        builder.show(this)
    }

    override fun selfPickFinish(order: Order) {
        val builder = SimpleDialog.Builder()
        builder.setTitle("完成配送")
        builder.setMessage(
            "请确认该订单是否配送完成？确认完成后上传配送信息；在顾客点击【确认收货】后，若商家还没有操作，系统在2小时后自动完成订单"
        )
        builder.setNegativeButton("取消") { dialog ->
            dialog?.dismiss()
        }
        builder.setPositiveButton("确认完成") { dialog ->
            dialog?.dismiss()
            finishDelivery(order.order_id, "完成配送成功")
        }
        builder.show(this)
    }

    /**
     * Calls the API's cancelDelivery endpoint with just the order id, shows the message the caller
     * passed in, and reloads the list.
     */
    private fun finishDelivery(orderId: String, message: String) {
        val d = RetrofitWrap.getApi().cancelDelivery(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<List<EmptyData>>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                override fun onSuccess(res: List<EmptyData>) {
                    toast(message)
                    searchOrder(true)
                }
            })
        composite.add(d)
    }

    /**
     * Refused for orders whose is_mt_focus_order is "1". Otherwise the amount comes from
     * AddMoneyDialog.
     */
    override fun addTip(order: Order) {
        if (order.is_mt_focus_order == "1") {
            toast("请前往美团聚合商户端操作追加小费")
            return
        }
        val dialog = AddMoneyDialog()
        // The request is sent only when the dialog reports flag true with a positive amount, and
        // the dialog closes in every case.
        dialog.show(supportFragmentManager, 0) { money, flag, dialogFragment ->
            if (flag && money > 0) {
                addTip(order.order_id, money.toString())
            }
            dialogFragment.dismiss()
        }
    }

    /**
     * The tip is sent as the string form of the dialog's amount. The list is not reloaded
     * afterwards; only a toast is shown.
     */
    private fun addTip(orderId: String, tip: String) {
        val d = RetrofitWrap.getApi().addTip(orderId, tip)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<List<EmptyData>>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                override fun onSuccess(res: List<EmptyData>) {
                    toast("追加小费成功")
                }
            })
        composite.add(d)
    }

    /**
     * A null courier or an empty phone number ends with a toast, so the !! below is reached only
     * with a non-empty number.
     */
    override fun contactCourier(order: Order) {
        val courierTel = order.courier?.courier_tel

        if (TextUtils.isEmpty(courierTel)) {
            toast("没有骑手电话")
            return
        }
        CommonUtils.call(this, courierTel!!)
    }

    /**
     * The dialog gets the order's abnormal log and abnormal_txt through its bundle.
     */
    override fun showAbnormal(order: Order) {
        val bundle = Bundle()
        bundle.putParcelable("orderAbnormalLog", order.order_abnormal_log)
        bundle.putString("abnormalRole", order.abnormal_txt)
        val dialog = AbnormalDialog.newInstance(bundle)
        dialog.show(supportFragmentManager, null)
    }

    /**
     * A missing courier phone is passed as an empty string. The completion callback does nothing.
     */
    override fun showOrderLog(order: Order) {
        val orderLogDialog = OrderLogDialog()
        orderLogDialog.show(
            supportFragmentManager,
            order.order_id,
            order.courier?.courier_tel ?: "",
            order.status,
            order.new_process,
            order.order_pick_type
        ) { }
    }

    /**
     * Confirms first, then finishes a merchant self-delivery through overSelfDeliveryOrder.
     */
    override fun merchantDeliveryFinish(order: Order) {
        val builder = SimpleDialog.Builder()
        builder.setTitle("提示")
        builder.setMessage("请确认该订单是否配送完成?确认完成后上传配送信息;在顾客点击【确认收货】后，若商家还没有操作，系统将在2小时后自动完成订单")
        builder.setNegativeButton("取消") { dialog ->
            dialog?.dismiss()
        }
        builder.setPositiveButton("确认完成") { dialog ->
            dialog?.dismiss()
            overSelfDeliveryOrder(order.order_id)
        }
        builder.show(this)
    }

    /**
     * Like finishDelivery, but it calls the overSelfDeliveryOrder endpoint and always shows the
     * same success message.
     */
    private fun overSelfDeliveryOrder(orderId: String) {
        val d = RetrofitWrap.getApi().overSelfDeliveryOrder(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<List<EmptyData>>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                override fun onSuccess(res: List<EmptyData>) {
                    toast("完成配送成功")
                    searchOrder(true)
                }
            })
        composite.add(d)
    }

    /**
     * goToDetail and orderMap both pass only the order id; the target screen loads everything else
     * itself.
     */
    override fun goToDetail(order: Order) {
        val intent = Intent(this@SearchOrderActivity, OrderDetailActivity::class.java)
        intent.putExtra("orderId", order.order_id)
        startActivity(intent)
    }

    override fun orderMap(order: Order) {
        val intent = Intent(this@SearchOrderActivity, OrderMapActivity::class.java)
        intent.putExtra("orderId", order.order_id)
        startActivity(intent)
    }

    /**
     * Two requests run in a chain. The printer query's result supplies support_type, and switchMap
     * uses it to issue printOrder for this order. Only the print result reaches the subscriber, so
     * a failure in either step goes to its failure path.
     */
    override fun print(order: Order) {
        val d =
            RetrofitWrap.getApi().getSupportPrinter().subscribeOn(Schedulers.io())
                .observeOn(
                    Schedulers.computation()
                ).switchMap {
                    RetrofitWrap.getApi().printOrder(order.order_id, it.getString("support_type"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiSubscriber<List<EmptyData>>() {
                    override fun onStart() {
                        super.onStart()

                        showProgressDialog()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        dismissProgressDialog()
                    }

                    override fun onSuccess(res: List<EmptyData>) {
                        toast("加入打印队列成功")
                    }
                })
        composite.add(d)
    }

    override fun cancelDelivery(order: Order) {
        val builder = SimpleDialog.Builder()
        builder.setTitle("提示")
        builder.setMessage("确定取消当前订单的配送服务吗？")
        builder.setNegativeButton("取消") { dialog ->
            dialog?.dismiss()
        }
        // Starts a non-forced cancel, which sends "0" for the force flag. The server may then ask
        // for confirmation, and that request is handled in onFail of the private cancelDelivery.
        builder.setPositiveButton("确认") { dialog ->
            cancelDelivery(order, false)
            dialog?.dismiss()
        }
        builder.show(this)
    }

    /**
     * Failures are shown only as a toast of the error message instead of the default handling. On
     * success it shows the server's message field and reloads.
     */
    override fun mealOut(order: Order) {
        val d = RetrofitWrap.getApi().mealOut4Order(order.order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                override fun onFail(error: NetErrorException) {
                    toast(error.message)
                }

                override fun onSuccess(res: JSONObject) {
                    toast(res["message"].toString())
                    searchOrder(true)
                }
            })
        composite.add(d)
    }

    /**
     * isForce is sent as "1" or "0". The same order object is kept so the confirmation path can
     * call this method again.
     */
    private fun cancelDelivery(order: Order, isForce: Boolean) {
        val d = RetrofitWrap.getApi().repealOrder(order.order_id, if (isForce) "1" else "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<List<EmptyData>>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                override fun onFail(error: NetErrorException) {
                    // 219: the server asks for confirmation before a forced cancel
                    if (error.errorCode == 219) {
                        val builder = SimpleDialog.Builder()
                        builder.setTitle("提示")
                        builder.setMessage(error.message)
                        builder.setNegativeButton("取消") { dialog ->
                            dialog?.dismiss()
                        }
                        // Confirming sends the same request again with isForce true. A second
                        // error 219 would show this prompt again.
                        builder.setPositiveButton("确定撤单") { dialog ->
                            cancelDelivery(order, true)
                            dialog?.dismiss()
                        }
                        builder.show(this@SearchOrderActivity)
                    } else {
                        super.onFail(error)
                    }
                }

                override fun onSuccess(res: List<EmptyData>) {
                    toast("取消配送成功")
                    searchOrder(true)
                }
            })
        composite.add(d)
    }

    /**
     * Builds the list of reasons shown in SendFailReasonDialog from one of two sources. This path
     * needs GlobalVariables.merchant to be set, because the !! throws otherwise.
     */
    override fun showSendFail(order: Order) {
        val sendFailReasonList = mutableListOf<SendFailReason>()
        // For these codes, a single reason is built from the merchant's own team name and a fixed
        // message. Code "6" and all other values fall through to the server's list.
        if (listOf("1", "2", "3", "4", "5", "7").contains(order.is_send_fail)) {
            val teamName = GlobalVariables.merchant!!.team.team_name
            val reason = when (order.is_send_fail) {
                "1" -> "储备金不足，发单失败"
                "2" -> "配送团队未营业，发单失败"
                "3" -> "配送团队已到期，发单失败"
                "4" -> "超出团队配送范围，发单失败"
                "5" -> "订单条数不足，发单失败"
                "7" -> "团队停止接单，发单失败"
                else -> ""
            }
            sendFailReasonList.add(SendFailReason("", teamName, reason, ""))
        } else {
            // A null send_fail_reason gives an empty list, so the dialog still opens with no
            // reasons.
            sendFailReasonList.addAll(order.send_fail_reason ?: listOf())
        }


        val bundle = Bundle()
        bundle.putParcelableArrayList("reasons", ArrayList(sendFailReasonList))
        bundle.putString("send_fail_time", order.send_fail_time)
        val dialog = SendFailReasonDialog.newInstance(bundle)
        dialog.show(supportFragmentManager, null)
    }

    /**
     * The server's reply carries an order_id, and that id is used for the fee lookup. The preset
     * time still comes from the order that was tapped.
     */
    override fun againSendDelivery(order: Order) {
        val d = RetrofitWrap.getApi().againSendOrderDelivery(order.order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onStart() {
                    super.onStart()

                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                override fun onSuccess(res: JSONObject) {
                    val orderId = res.getString("order_id")
                    sendDelivery(orderId, order.pre_times)
                }
            })
        composite.add(d)
    }

    /**
     * Pull-to-refresh always restarts from page 1 and passes through the same keyword and type
     * checks as any other search.
     */
    override fun onRefresh() {
        searchOrder(true)
    }
}
