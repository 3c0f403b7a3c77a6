/*
 * Shows one delivery order on a screen with a map at the back and a draggable bottom sheet in
 * front, and offers the actions the order's state allows. The flow runs getOrder, then loadOrder,
 * which fills the sheet and wires the buttons, then createRoutePath, which registers the route
 * listener, then the location permission request, which leads to loadMap. loadMap places the
 * markers, starts the ride-route search and begins courier tracking through a lifecycle observer.
 * Every action posts an RxJava request, keeps the subscription in composite, and on success
 * reloads the order, closes the screen or opens a follow-up dialog. All of these read the single
 * order field, which stays null until the first load succeeds.
 */
package com.evsatro.runfast.ui.orderDetail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.example.core_map.entity.MLatLng
import com.example.core_map.entity.MLatLngBoundsRect
import com.example.core_map.entity.MMarkerOptions
import com.example.core_map.entity.MNewCameraPosition
import com.example.core_map.entity.MPolylineOptions
import com.example.core_map.entity.MRouteSearchParams
import com.example.core_map.entity.MRouteSearchResult
import com.example.core_map.entity.MapSearchParameters
import com.example.core_map.factroy.KeloopMapFactory
import com.example.core_map.interfaces.MapSearchService
import com.example.core_map.interfaces.MapService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.base.BaseViewHolder
import com.evsatro.runfast.databinding.OrderContentItemBinding
import com.evsatro.runfast.databinding.OrderDetailActivityBinding
import com.evsatro.runfast.databinding.PhotoItemBinding
import com.evsatro.runfast.databinding.SaveImageDialogBinding
import com.evsatro.runfast.databinding.SaveImageShadeviewBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.image.GlideImageEngine
import com.evsatro.runfast.image.ImageLoader
import com.evsatro.runfast.model.Delivery
import com.evsatro.runfast.model.DeliveryFee
import com.evsatro.runfast.model.EmptyData
import com.evsatro.runfast.model.Order
import com.evsatro.runfast.model.OrderContentArr
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.pop.PermissionNotifyPop
import com.evsatro.runfast.pop.PermissionNotifyType
import com.evsatro.runfast.ui.calcRule.CalcRuleActivity
import com.evsatro.runfast.ui.dialog.AddMoneyDialog
import com.evsatro.runfast.ui.dialog.OrderLogDialog
import com.evsatro.runfast.ui.dialog.PayFeeDialog
import com.evsatro.runfast.ui.dialog.SendOrderDialog
import com.evsatro.runfast.ui.dialog.SimpleDialog
import com.evsatro.runfast.ui.main.MainActivityViewModel
import com.evsatro.runfast.utils.CommonUtils
import com.evsatro.runfast.utils.TimeUtils
import com.evsatro.runfast.utils.markerViewGenerate
import com.evsatro.runfast.utils.throttleClicks
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.yanzhenjie.permission.AndPermission
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import java.io.File
import java.util.Date
import permissions.dispatcher.ktx.LocationPermission
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructLocationPermissionRequest

/**
 * The suppression covers the many labels built by string concatenation, such as "¥" plus a price
 * or a name plus a phone number.
 */
@SuppressLint("SetTextI18n")
class OrderDetailActivity : BaseActivityNoP<OrderDetailActivityBinding>() {

    /**
     * The last order the server returned. It is null until getOrder first succeeds, so each
     * handler that needs it returns early on null. postBlockCourier changes its is_block field in
     * place.
     */
    private var order: Order? = null
    /**
     * Comes from the "orderId" intent extra in initVariables. getOrder, print,
     * selfPickSendDelivery and the courier observer read this field. againSendDelivery replaces it
     * with the id of the new order the server creates, so later reloads load that order.
     */
    private var orderId: String = ""
    /**
     * True between onResume and onPause, and false otherwise.
     */
    private var canGetTag: Boolean = false//生命周期
    /**
     * Behavior of rlContent. It is set in initView and used wherever the order's status decides
     * whether the sheet may be dragged and which state it shows.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Built on first use. createRoutePath registers the result listener on it, and loadMap later
     * starts a ride search whose answer comes back through that listener.
     */
    private val mapSearchService: MapSearchService by lazy { KeloopMapFactory.createMapSearchService(this) }//地图路线规划
    /**
     * Lazy, so the explanation popup is shown only on the first access, when the requester is
     * built. Later launch calls reuse the requester without showing it again. Denial and
     * never-ask-again only close the popup. A grant closes it and runs loadMap, so the map markers
     * depend on the fine location permission being granted.
     */
    private val showLocation: PermissionsRequester by lazy {
        PermissionNotifyPop.show(this, PermissionNotifyType.LOCATION)
        constructLocationPermissionRequest(
            LocationPermission.FINE,
            onPermissionDenied = { PermissionNotifyPop.dismiss() },
            onNeverAskAgain = { PermissionNotifyPop.dismiss() },
            requiresPermission = {
                PermissionNotifyPop.dismiss()
                loadMap()
            }
        )
    }
    /**
     * Scoped to this activity by viewModels(), so it is a separate instance from the one held by
     * any other activity. Only selfPickSendDelivery uses it.
     */
    private val mainActivityViewModel: MainActivityViewModel by viewModels()

    /**
     * bottomSheet状态监听
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        // The bottom bar llBottom is hidden only when the sheet is collapsed. The content area
        // gets a square white background only when fully expanded, and the rounded-top background
        // in every other state.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            binding.llBottom.visibility = if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                View.GONE
            } else {
                View.VISIBLE
            }

            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                binding.clContent.setBackgroundResource(R.drawable.white)
            } else {
                binding.clContent.setBackgroundResource(R.drawable.bg_corner_12dp_top_white)
            }
        }

        // Moves the map up in step with the sheet. The gap between the sheet content and the
        // header, in window pixels, is scaled by slideOffset. For example, content at y=900 and
        // header at y=100 with slideOffset 0.5 give an offset of 400, so translationY becomes
        // -400. Below the collapsed state slideOffset is negative, which moves the map down
        // instead.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val headLoc = IntArray(2)
            val contentLoc = IntArray(2)
            binding.rlHead.root.getLocationInWindow(headLoc)
            binding.clContent.getLocationInWindow(contentLoc)
            val offset = (contentLoc[1] - headLoc[1]) * slideOffset
            binding.mapView.translationY = -offset
        }
    }

    /**
     * The map view must get addMapView and the forwarded onCreate before any other map call. The
     * later onResume, onPause, onSaveInstanceState and onDestroy overrides finish this forwarding
     * of the lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.mapView.addMapView(binding.mapView, null)
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.set3DMapEnabled(false)
    }

    /**
     * Supplies the binding that BaseActivityNoP exposes as binding.
     */
    override fun getViewBinding() = OrderDetailActivityBinding.inflate(layoutInflater)

    /**
     * Sets up the sheet before any order is loaded. loadOrder later changes isDraggable and the
     * state for finished or cancelled orders.
     */
    override fun initView() {

        binding.rlHead.tvTitle.text = "订单详情"

        binding.tvContact.setOnClickListener { contactCustomer() }
        //获取到view
        bottomSheetBehavior = BottomSheetBehavior.from(binding.rlContent)
        //监听状态
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        // Opens half expanded. This matches the 0.6 offset that createRoutePath applies to the map
        // once the route is drawn.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED

        // The content's minimum height is the full display height, so the expanded sheet covers
        // the screen even when the order has little content.
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        binding.clContent.minHeight = point.y
        val clContentPoint = IntArray(2)
        binding.clContent.post {
            binding.clContent.getLocationInWindow(clContentPoint)
        }
    }

    /**
     * initMap only registers a click listener, so it can run before binding fills the rest of the
     * view. orderId must be set here before fetchData runs getOrder.
     */
    override fun initVariables() {
        initMap()
        orderId = intent?.getStringExtra("orderId").toString()
    }

    /**
     * Loading the order is the only data this screen fetches at start. Everything else follows
     * from loadOrder.
     */
    override fun fetchData() {
        getOrder()
    }

    /**
     * 初始化地图，点击地图时收起底部面板
     */
    private fun initMap() {
        // Any tap on the map collapses the sheet, which also hides llBottom through
        // bottomSheetCallback.
        binding.mapView.setZoomControlsEnabled(false)
        binding.mapView.setOnMapClickListener(object : MapService.OnMapClickListener {
            override fun onMapClick(latLng: MLatLng) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        })
    }

    /**
     * 订单详情
     */
    @SuppressLint("SetTextI18n")
    fun getOrder() {
        // Loads the order for the current orderId on the io scheduler and delivers it on the main
        // thread. A progress dialog is shown from start to finish. It is called again after most
        // successful actions, so the whole screen is rebuilt from fresh server data each time.
        val orderSubscribe = RetrofitWrap.api
            .getOrder(orderId = orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<Order>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissProgressDialog()
                }

                // The result is stored before loadOrder runs, because loadOrder and every click
                // handler read the field rather than the response.
                override fun onSuccess(res: Order) {

                    order = res

                    loadOrder()

                }
            })
        // Kept in composite like every other request on this screen.
        composite.add(orderSubscribe)
    }

    /**
     * 加载页面
     */
    private fun loadOrder() {
        // Rebuilds the whole sheet from the stored order, and can run many times on the same
        // views. Each branch sets visibility, text and listener explicitly, so a previous status
        // does not leak into the new one.
        val order = this.order ?: return

        // Dragging is turned back on first, because a reload after status 6 or 7 may have locked
        // it.
        bottomSheetBehavior?.isDraggable = true

        // Header label by status code. Status "1" is split on team_id: "0" means the order has not
        // been sent to a delivery channel yet. For status "4", arrive_times "0" means the courier
        // has not reached the shop. Codes not listed here leave the previous header text in place.
        when (order.status) {
            "1" -> {
                if (order.team_id == "0") {
                    binding.tvStatus.text = "新订单"
                    binding.tvStatusDesc.text = "已接到新订单，请尽快发往配送"
                } else {
                    binding.tvStatus.text = "待接单"
                    binding.tvStatusDesc.text = "订单成功发往配送平台，等待骑手接单"
                }
            }
            "2",
            "3"
            -> {
                binding.tvStatus.text = "待接单"
                binding.tvStatusDesc.text = "订单成功发往配送平台，等待骑手接单"
            }
            "4" ->

                if (order.arrive_times == "0") {
                    binding.tvStatus.text = "已接单"
                    binding.tvStatusDesc.text = "订单已经进入配送，点击查看配送进程"
                } else {
                    binding.tvStatus.text = "已到店"
                    binding.tvStatusDesc.text = "订单已经进入配送，点击查看配送进程"
                }
            "5",
            "10"
            -> {
                binding.tvStatus.text = "配送中"
                binding.tvStatusDesc.text = "订单已经进入配送，点击查看配送进程"

            }
            "6" -> {
                binding.tvStatus.text = "已完成"
                binding.tvStatusDesc.text = "订单已完成"
                // Finished and cancelled orders lock the sheet fully expanded. loadMap also hides
                // the map for these two codes.
                bottomSheetBehavior?.isDraggable = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            "7" -> {
                binding.tvStatus.text = "已取消"
                binding.tvStatusDesc.text = "订单已取消，点击查看取消原因"
                bottomSheetBehavior?.isDraggable = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }


        //查看配送日志
        binding.viewStatus.setOnClickListener { showOrderLog() }

        // A self-delivered order that is still open takes this branch in place of the per-status
        // button set below, with cancel, complete and contact-courier actions. Here only texts and
        // listeners are set, and visibility is left as it was.
        if (order.is_self_delivery == "1" && order.status != "7" && order.status != "6") {
            binding.btnLeft.text = "取消配送"
            binding.btnMiddle.text = "完成配送"
            binding.btnLeft.setOnClickListener { cancelDelivery() }
            binding.btnMiddle.setOnClickListener { merchantDeliveryFinish() }
            binding.btnMain.text = "联系骑手"
            binding.btnMain.setOnClickListener { contactCourier() }
            TimeUtils.disMtOrderTime(
                binding.tvTimeTitle,
                binding.tvTimeSubTime,
                order
            )
        } else {


            // Button set by status for orders not self-delivered, or for self-delivered orders
            // already finished or cancelled. btnMain holds the main action, btnMiddle the second,
            // and btnLeft appears only where three actions fit. Unknown codes hide all three
            // buttons.
            when (order.status) {
                "1" -> {
                    if (order.team_id == "0") {
                        binding.btnLeft.visibility = View.GONE
                        binding.btnMiddle.visibility = View.VISIBLE
                        binding.btnMain.visibility = View.VISIBLE

                        // order_pick_type "2" gets only send and ignore. Any other pick type can
                        // be re-sent when is_send_fail is "8", and otherwise is sent for the first
                        // time.
                        if (order.order_pick_type == "2") {
                            binding.btnMain.text = "发往配送"
                            binding.btnMiddle.text = "忽略配送"
                            binding.btnMain.setOnClickListener { selfPickSendDelivery() }
                            binding.btnMiddle.setOnClickListener { ignoreDelivery() }

                        } else {

                            binding.btnMiddle.text = "忽略配送"
                            binding.btnMiddle.setOnClickListener { ignoreDelivery() }
                            if (order.is_send_fail == "8") {
                                binding.btnMain.text = "重新发单"
                                binding.btnMain.setOnClickListener { reSendDelivery() }
                            } else {
                                binding.btnMain.text = "发往配送"
                                binding.btnMain.setOnClickListener { sendDelivery() }
                            }
                        }
                    } else {

                        // Once sent to a channel, the main action is adding a tip. Pick type "2"
                        // gets only a cancel action beside it, while other types also get an extra
                        // delivery action on the left and middle buttons.
                        binding.btnMain.visibility = View.VISIBLE
                        binding.btnMain.text = "追加小费"
                        binding.btnMain.setOnClickListener { addTip() }

                        if (order.order_pick_type == "2") {
                            binding.btnLeft.visibility = View.GONE
                            binding.btnMiddle.visibility = View.VISIBLE

                            binding.btnMiddle.text = "取消配送"
                            binding.btnMiddle.setOnClickListener { cancelDelivery() }

                        } else {
                            binding.btnLeft.visibility = View.VISIBLE
                            binding.btnLeft.text = "取消配送"
                            binding.btnLeft.setOnClickListener { cancelDelivery() }
                            binding.btnMiddle.visibility = View.VISIBLE
                            binding.btnMiddle.text = "追加配送"
                            binding.btnMiddle.setOnClickListener { addDelivery() }

                        }
                    }
                }
                "2",
                "3"
                -> {

                    binding.btnMain.visibility = View.VISIBLE
                    binding.btnMain.text = "追加小费"
                    binding.btnMain.setOnClickListener { addTip() }

                    if (order.order_pick_type == "2") {
                        binding.btnLeft.visibility = View.GONE
                        binding.btnMiddle.visibility = View.VISIBLE

                        binding.btnMiddle.text = "取消配送"
                        binding.btnMiddle.setOnClickListener { cancelDelivery() }

                    } else {
                        binding.btnLeft.visibility = View.VISIBLE
                        binding.btnLeft.text = "取消配送"
                        binding.btnLeft.setOnClickListener { cancelDelivery() }
                        binding.btnMiddle.visibility = View.VISIBLE
                        binding.btnMiddle.text = "追加配送"
                        binding.btnMiddle.setOnClickListener { addDelivery() }

                    }
                }
                "4" -> {
                    binding.btnLeft.visibility = View.GONE
                    binding.btnMiddle.visibility = View.VISIBLE
                    binding.btnMain.visibility = View.VISIBLE

                    binding.btnMain.text = "联系骑手"
                    binding.btnMiddle.text = "取消配送"
                    binding.btnMain.setOnClickListener { contactCourier() }
                    binding.btnMiddle.setOnClickListener { cancelDelivery() }
                }
                "5",
                "10"
                -> {
                    binding.btnMain.visibility = View.VISIBLE
                    binding.btnMain.text = "联系骑手"
                    binding.btnMain.setOnClickListener { contactCourier() }
                    // For pick type "3" during delivery, the merchant finishes the delivery. Other
                    // types can only cancel.
                    if (order.order_pick_type == "3") {
                        binding.btnLeft.visibility = View.GONE
                        binding.btnMiddle.visibility = View.VISIBLE
                        binding.btnMiddle.text = "完成配送"
                        binding.btnMiddle.setOnClickListener { merchantDeliveryFinish() }
                    } else {
                        binding.btnLeft.visibility = View.GONE
                        binding.btnMiddle.visibility = View.VISIBLE
                        binding.btnMiddle.text = "取消配送"
                        binding.btnMiddle.setOnClickListener { cancelDelivery() }
                    }
                }

                "6" -> {

                    // A finished order offers one action, delivering again, and only while
                    // is_again_delivery is "0".
                    binding.btnLeft.visibility = View.GONE
                    binding.btnMiddle.visibility = View.GONE
                    binding.btnMain.visibility =
                        if (order.is_again_delivery == "0") View.VISIBLE else View.GONE

                    if (order.is_again_delivery == "0") {
                        binding.btnMain.text = "再次配送"
                        binding.btnMain.setOnClickListener { againSendDelivery() }
                    }
                }
                "7" -> {


                    binding.btnLeft.visibility = View.GONE
                    binding.btnMiddle.visibility = View.GONE
                    binding.btnMain.visibility =
                        if (order.is_again_delivery == "0") View.VISIBLE else View.GONE

                    // A cancelled self-delivered order also gets ignore. btnMain stays visible so
                    // the layout keeps its place, and alpha 0 makes it invisible when delivering
                    // again is not allowed.
                    if (order.is_self_delivery == "1") {
                        binding.btnMiddle.visibility = View.VISIBLE
                        binding.btnMiddle.text = "忽略配送"
                        binding.btnMiddle.setOnClickListener { ignoreDelivery() }

                        binding.btnMain.visibility = View.VISIBLE
                        binding.btnMain.alpha = if (order.is_again_delivery == "0") 1f else 0f

                    }

                    if (order.is_again_delivery == "0") {
                        binding.btnMain.text = "再次配送"
                        binding.btnMain.setOnClickListener { againSendDelivery() }
                    }
                }
                else -> {
                    // Unknown codes show no actions at all.
                    binding.btnLeft.visibility = View.GONE
                    binding.btnMiddle.visibility = View.GONE
                    binding.btnMain.visibility = View.GONE
                }
            }
        }
        // A courier location warning shows whenever the courier's tag_state is anything other than
        // "0". A missing courier counts as "0". getCourierTag later refreshes the same view from
        // live updates.
        if ((order.courier?.tag_state ?: "0") != "0") {
            binding.tvLocationException.text = order.courier?.tag_remind
            binding.tvLocationException.visibility = View.VISIBLE
        } else {
            binding.tvLocationException.visibility = View.GONE
        }

        // Printing is offered only for the eight known status codes, and print() sends the current
        // orderId.
        binding.btnPrint.visibility =
            if (listOf(
                    "1",
                    "2",
                    "3",
                    "4",
                    "5",
                    "6",
                    "7",
                    "10"
                ).contains(order.status)
            ) View.VISIBLE else View.GONE
        binding.btnPrint.setOnClickListener { print() }



        ImageLoader.loadImageFromHttp(this, order.order_from_logo, R.drawable.ic_loading, binding.ivOrderFrom)
        binding.tvOrderMark.text = order.order_mark
        // merchant_business_type "2" switches the icons to pickup and deliver labels and an orange
        // badge. Every other value gets send and receive labels and a dark badge.
        binding.tvGetIcon.text = if (order.merchant_business_type == "2") "取" else "发"
        binding.tvGetIcon.setBackgroundResource(
            if (order.merchant_business_type == "2") { R.drawable.bg_corner_12dp_ff8d00 }
            else { R.drawable.bg_corner_12dp_4e4e4e }
        )
        binding.tvGetAddress.text = order.get_address
        binding.tvGetName.text = order.get_name
        binding.tvCustomerIcon.text = if (order.merchant_business_type == "2") "送" else "收"
        binding.tvCustomerAddress.text = order.customer_address
        binding.tvCustomerNameTel.text = "${order.customer_name} ${order.customer_tel}"
        // pay_status "0" reads as paid. Any other value asks for cash on delivery.
        binding.tvPayStatus.text = if (order.pay_status == "0") "已支付" else "需线下代收"
        binding.tvOrderPrice.text = "¥${order.order_price}"

        //距离
        val distance = order.distance
        // Null, empty and "0" all show as unknown. A value longer than six characters puts the
        // unit on a new line, so "12.3456" shows as "12.3456" then "km" on the next line, while
        // "3.2" shows as "3.2km".
        if (distance.isNullOrEmpty() || distance == "0") {
            binding.tvDistance.text = "未知"
        } else {
            if (distance.length > 6) {
                binding.tvDistance.text = "${distance}\nkm"
            } else {
                binding.tvDistance.text = "${distance}km"
            }
        }
        //订单内容
        if (order.order_content_arr.isNullOrEmpty()) {
            // Without itemised contents the plain order_content text is used instead, and it is
            // hidden when empty.
            binding.rvOrderContent.visibility = View.GONE
            binding.tvOrderContent.visibility =
                if (TextUtils.isEmpty(order.order_content)) View.GONE else View.VISIBLE
            binding.tvOrderContent.text = order.order_content
        } else {
            // The list is non-empty here, which is what allows the non-null assertion.
            binding.rvOrderContent.adapter = OrderContentAdapter(order.order_content_arr!!)
            binding.rvOrderContent.visibility = View.VISIBLE
            binding.tvOrderContent.visibility = View.GONE
        }
        //照片
        binding.groupPhoto.visibility =
            if (order.photos.isEmpty()) View.GONE else View.VISIBLE
        // The count text is stacked one word per line, so three photos show as "共", "3", "张" on
        // separate lines.
        if (order.photos.isNotEmpty()) {
            binding.rvPhoto.adapter = PhotoAdapter(this, order.photos)
            binding.tvPhotoCount.text = "共\n" + order.photos.size.toString() + "\n张"
        }
        //订单备注
        binding.groupOrderNote.visibility =
            if (TextUtils.isEmpty(order.order_note)) View.GONE else View.VISIBLE
        binding.tvOrderNote.text = order.order_note
        //送达时间
        binding.tvOrderSendTime.text = order.send_time_desc
        //订单重量
        if (order.weight.isNullOrEmpty() || order.weight == "0") {
            binding.tvOrderWeightValue.visibility = View.GONE
            binding.tvOrderWeight.visibility = View.GONE
        } else {
            binding.tvOrderWeightValue.visibility = View.VISIBLE
            binding.tvOrderWeightValue.text = "${order.weight}kg"
            binding.tvOrderWeight.visibility = View.VISIBLE
        }
        //订单编号
        if (!TextUtils.isEmpty(order.order_no)) {
            // Prefers order_no and falls back to trade_no. When both are empty, groupOrderNo keeps
            // whatever visibility it already had.
            binding.groupOrderNo.visibility =
                if (TextUtils.isEmpty(order.order_no)) View.GONE else View.VISIBLE
            binding.tvOrderNo.text = order.order_no
        } else if (!TextUtils.isEmpty(order.trade_no)) {
            binding.groupOrderNo.visibility =
                if (TextUtils.isEmpty(order.trade_no)) View.GONE else View.VISIBLE
            binding.tvOrderNo.text = order.trade_no
        }

        // Copies whatever number is on screen, so the copy follows the same order_no or trade_no
        // choice.
        binding.tvCopyOrderNo.setOnClickListener {
            CommonUtils.copy(
                binding.tvOrderNo.text.toString()
            )
        }
        //create_time
        binding.tvOrderCreateTime.text = order.order_time
        //到货照

        if (!order.picture_proof.isNullOrEmpty()) {
            // The proof link is underlined to look clickable, and it is shown only when
            // picture_proof has entries.
            binding.tvPictureProof.visibility = View.VISIBLE
            binding.tvPictureProofValue.visibility = View.VISIBLE
            binding.tvPictureProofValue.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }else{
            binding.tvPictureProof.visibility = View.GONE
            binding.tvPictureProofValue.visibility = View.GONE
        }
        // Opens a full-screen browser over the proof pictures, starting at the first one. The
        // custom shade view shows a "position/total" counter and a menu button. A long press or
        // the menu button offers to save the picture currently on screen.
        binding.tvPictureProofValue.setOnClickListener {
            order.picture_proof?.let { pictureProof ->
                val shadeBinding: SaveImageShadeviewBinding = SaveImageShadeviewBinding.inflate(layoutInflater,null,false)
                MNImageBrowser.with(this)
                    .setImageEngine(GlideImageEngine())//设置图片加载引擎
                    .setImageList(pictureProof)//设置图片地址集合
                    .setCurrentPosition(0)//当前位置
                    .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                    .setCustomShadeView(shadeBinding.root)
                    .setOnLongClickListener   { activity, view, position, url ->
                        showSaveImageDialog(activity, url)
                    }
                    .setOnPageChangeListener { position ->
                        shadeBinding.tvPosition.text = (position + 1).toString() + "/" + pictureProof.size
                    }
                    .show(binding.tvPictureProofValue)
                // The counter is seeded only when there are two or more pictures. A single picture
                // leaves the counter text as the layout defines it, and later page changes
                // overwrite it.
                if (pictureProof.size > 1) shadeBinding.tvPosition.text = "1/${pictureProof.size}"
                // Reads the browser's current activity and index at click time, so it saves the
                // picture the user is looking at, not the first one.
                shadeBinding.ivMenu.throttleClicks {
                    showSaveImageDialog(
                        MNImageBrowser.getCurrentActivity(),
                        pictureProof[MNImageBrowser.getCurrentPosition()]
                    )
                }
            }
        }


        // The delivery section needs either a delivery channel name or a courier with both an id
        // and a name, and the order must have moved past statuses "1" to "3". Inside it, the
        // channel block and the courier block are shown independently of each other.
        if ((!TextUtils.isEmpty(order.delivery_name) || (!TextUtils.isEmpty(order.courier?.courier_id) && !TextUtils.isEmpty(order.courier?.courier_name))) && order.status !in listOf(
                "1",
                "2",
                "3"
            )
        ) {
            binding.viewDeliveryInfoDivider.visibility = View.VISIBLE
            binding.tvDeliveryInfoTitle.visibility = View.VISIBLE


            val hasDeliveryName = !TextUtils.isEmpty(order.delivery_name)
            // True only when the courier exists and both courier_id and courier_name are
            // non-empty.
            val hasCourierMsg = order.courier?.let {
                !(TextUtils.isEmpty(it.courier_id) || TextUtils.isEmpty(it.courier_name))
            } ?: false

            binding.groupDeliveryInfo.visibility = if (hasDeliveryName) View.VISIBLE else View.GONE

            if (hasDeliveryName) {
                // third_discount_money that is missing or not a number counts as 0.0, so the
                // instant-discount tag appears only for a positive amount such as "1.5".
                binding.tvInstantReductionTags.visibility = if ((order.third_discount_money?.toDoubleOrNull() ?: 0.0) > 0.0) {
                    //即时减免
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.tvDeliveryName.text = order.delivery_name
                //骑手配送费
                binding.tvPayFee.text = "¥${order.merchant_pay_fee}"
                //配送费详情
                binding.tvPayFeeDetail.visibility =
                    if (order.team_id != "0" && GlobalVariables.merchant?.is_show_merchant_pay_fee_detail == "1") View.VISIBLE else View.GONE
                binding.tvPayFeeDetail.setOnClickListener { showPayFeeDetail() }


                binding.tvTradeNoTitle.visibility =
                    if (!TextUtils.isEmpty(order.delivery_no)) View.VISIBLE else View.GONE
                binding.tvTradeNo.visibility =
                    if (!TextUtils.isEmpty(order.delivery_no)) View.VISIBLE else View.GONE
                binding.tvTradeNo.text = order.delivery_no
            }


            // The courier block is hidden without a full courier. The block button's label follows
            // is_block, and postBlockCourier flips both the label and the flag after each call
            // succeeds.
            binding.groupCourierInfo.visibility = if (hasCourierMsg) View.VISIBLE else View.GONE

            if (hasCourierMsg) {
                binding.tvCourierName.text = order.courier?.courier_name
                binding.tvCourierTel.text = order.courier?.courier_tel
                binding.tvCourierTel.setOnClickListener { CommonUtils.call(this, order.courier?.courier_tel) }
                binding.btnBlock.text = if (order.is_block == "1") "移出黑名单" else "加入黑名单"
                binding.btnBlock.setOnClickListener {
                    blockCourier()
                }


            }
        } else {
            // For early statuses or when no delivery party is known, every delivery view is
            // hidden.
            binding.viewDeliveryInfoDivider.visibility = View.GONE
            binding.tvDeliveryInfoTitle.visibility = View.GONE
            binding.groupDeliveryInfo.visibility = View.GONE
            binding.groupCourierInfo.visibility = View.GONE
        }


        //加载地图
        createRoutePath()
        // createRoutePath must register the route listener before this launch, because a granted
        // permission runs loadMap, which starts the route search whose result goes to that
        // listener.
        showLocation.launch()


    }


    /**
     * Bottom-sheet menu for one picture. Its save option closes the menu and passes the same
     * activity and url on to imageDownload.
     */
    fun showSaveImageDialog(activity: Activity, url: String?) {
        // Attached to the activity that was passed in, which can be the picture browser rather
        // than this screen, so the menu opens above the browser.
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialog)
        dialog.setCanceledOnTouchOutside(true)
        val saveImageDialogBinding = SaveImageDialogBinding.inflate(
            LayoutInflater.from(activity)
        )
        dialog.setContentView(saveImageDialogBinding.root)
        saveImageDialogBinding.tvSaveImage.throttleClicks {
            dialog.dismiss()
            imageDownload(activity, url)
        }
        saveImageDialogBinding.tvCancel.throttleClicks {
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * Asks for storage permission before saving, then downloads and saves on grant. Below API 33
     * (TIRAMISU) it needs read and write external storage, and from 33 on READ_MEDIA_IMAGES. The
     * popup type matches the permission being asked.
     */
    fun imageDownload(activity: Activity, imageUrl: String?) {
        // The explanation popup is shown before the system prompt and closed on both grant and
        // denial.
        PermissionNotifyPop.show(
            activity,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) PermissionNotifyType.STORAGE else PermissionNotifyType.READ_MEDIA_IMAGES
        )
        // The request is bound to this activity even when the passed activity is the picture
        // browser.
        AndPermission.with(this)
            .runtime()
            .permission(
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                }
            )
            .onGranted {

                PermissionNotifyPop.dismiss()

                // A null imageUrl is passed on unchanged, and a failed download ends in onError.
                val call = OkHttpUtils.get().url(imageUrl).build()
                // The file is downloaded to the app's external cache under a millisecond timestamp
                // name, then inserted into the system album through the media store. The scanner
                // broadcast asks the media store to index it.
                val path = externalCacheDir?.absolutePath
                val fileName = System.currentTimeMillis().toString() + ".jpg"
                // The timestamp name makes repeated saves of the same url produce separate files.
                call.execute(object : FileCallBack(path, fileName) {

                    // Any network or file error only shows a download failure message, and nothing
                    // is added to the album.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        toast("下载失败")
                    }

                    override fun onResponse(response: File, id: Int) {
                        // insertImage answers null when the file is no picture or the album
                        // refuses it, and only a saved picture is reported as saved.
                        val saved = MediaStore.Images.Media.insertImage(contentResolver,
                            BitmapFactory.decodeFile(response.absolutePath), fileName, null)
                        // The message follows the media store result.
                        toast(if (saved != null) "图片已成功保存到相册！" else "图片保存失败")
                        // The scan broadcast is sent whatever the insert returned.
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(response)))
                    }
                })


            }.onDenied {
                PermissionNotifyPop.dismiss()
                Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show()
            }
            .start()
    }

    /**
     * 创建路线路径
     */
    private fun createRoutePath() {
        // Registers, and does not run, the route listener. The search itself starts in loadMap.
        // Any exception from building the parameters or the service is printed, and the screen
        // then works without a route line.
        try {
            val mapSearchParameters = MapSearchParameters()
            // The api key comes from a string resource and is passed with every search the service
            // makes.
            mapSearchParameters.apiKey = getString(R.string.tencent_apikey)
            // Only ride results are handled, because loadMap asks only for a ride route. Walk and
            // drive results are ignored.
            mapSearchService.createRouteSearch(mapSearchParameters,
                object : MapSearchService.OnRouteSearchResultListener {

                    // Draws the route as a blue polyline, then frames it on the map once the
                    // content view has its window position.
                    override fun onRideRouteSearchResult(result: MRouteSearchResult) {
                        val lineOption = MPolylineOptions()
                        lineOption.points.addAll(result.pointline)
                        lineOption.color = Color.parseColor("#386FFF")
                        binding.mapView.addPolyline(lineOption)

                        // Positions are read inside post because the content view may not be
                        // placed yet when the result arrives.
                        val clLoc = IntArray(2)
                        val rlHeadLoc = IntArray(2)
                        // The last bounds padding, half of the content view's window y, keeps the
                        // route above the sheet. Content at y=1000 gives padding 500.
                        binding.clContent.post {
                            binding.clContent.getLocationInWindow(clLoc)
                            binding.rlHead.root.getLocationInWindow(rlHeadLoc)

                            binding.mapView.animateCameraNewLatLngBoundsRect(
                                MLatLngBoundsRect(
                                    result.pointline,
                                    300,
                                    300,
                                    0,
                                    clLoc[1] / 2
                                )
                            )
                            // Same shift rule as onSlide with a fixed factor of 0.6. Content at
                            // y=1000 and header at y=100 move the map up by 540 pixels.
                            val offset = (clLoc[1] - rlHeadLoc[1]) * 0.6f
                            binding.mapView.translationY = -offset
                        }

                    }

                    // Walk and drive results are not requested by this screen, so these bodies
                    // stay empty.
                    override fun onWalkRouteSearchResult(result: MRouteSearchResult) {
                    }

                    override fun onDriveRouteSearchResult(result: MRouteSearchResult) {
                    }

                    // A failed search only shows its message, and the markers stay on the map
                    // without a line.
                    override fun onRouteSearchError(msg: String) {
                        toast(msg)
                    }

                })
        } catch (e: Exception) {
            // The error is printed and the screen carries on with no route.
            e.printStackTrace()
        }
    }

    /**
     * 加载地图标记
     */
    private fun loadMap() {
        // Runs after location permission is granted. It clears everything on the map, then
        // rebuilds the merchant marker, the customer marker and the route. Courier tracking starts
        // on every run, and the marker keys in the companion object let later updates replace
        // single markers.
        val order = this.order ?: return
        // Clearing also removes the old polyline and the courier marker, so a reload starts from
        // an empty map.
        binding.mapView.clear()
        // Finished ("6") and cancelled ("7") orders hide the map and use a square white
        // background. All other statuses show the map behind a rounded sheet.
        if (!listOf("6", "7").contains(order.status)) {
            binding.mapView.visibility = View.VISIBLE
            binding.clContent.setBackgroundResource(R.drawable.bg_corner_12dp_top_white)
            // get_tag must hold two comma-separated numbers. The second goes first into MLatLng,
            // so "116.40,39.90" becomes MLatLng(39.90, 116.40). A missing comma or a non-number
            // throws.
            val startLatLng = MLatLng(
                order.get_tag.split(",")[1].toDouble(),
                order.get_tag.split(",")[0].toDouble()
            )
            //商家位置标记
            val startMarkerOptions = MMarkerOptions()
                .apply {
                    position = startLatLng
                    icon = R.drawable.marker_start
                    isFlat = true
                }
            // The merchant marker is flat with the start icon, under START_MARKER.
            binding.mapView.addMarker(START_MARKER, startMarkerOptions)


            // Without a customer location there is no route or end marker, and the camera centres
            // on the merchant at zoom 16.
            if (!TextUtils.isEmpty(order.customer_tag)) {
                val endLatLng = MLatLng(
                    order.customer_tag.split(",")[1].toDouble(),
                    order.customer_tag.split(",")[0].toDouble()
                )

                // Starts the ride search from merchant to customer. The result goes to the
                // listener that createRoutePath registered.
                MRouteSearchParams().apply {
                    start = startLatLng
                    end = endLatLng
                }
                    .let {
                        mapSearchService.asyncRideRouteSearch(it)
                    }
                //顾客位置标记
                if (!binding.mapView.markerIsNull(END_MARKER)) {
                    // Only one customer marker exists at a time under END_MARKER.
                    binding.mapView.markerRemove(END_MARKER)
                }
                // Before a courier accepts (statuses "1" to "3"), the customer marker carries a
                // label with the distance between the customer and the merchant. Later statuses
                // get a plain end icon.
                if (order.status in listOf("1", "2", "3")) {
                    calculateDistance(endLatLng, startLatLng, "距离收货地点", R.drawable.marker_end) {
                        binding.mapView.addMarker(END_MARKER, it)
                    }
                } else {
                    // A plain end marker with no label.
                    val endMarkerOptions = MMarkerOptions()
                        .apply {
                            position = endLatLng
                            icon = R.drawable.marker_end
                            isFlat = true
                        }
                    binding.mapView.addMarker(END_MARKER, endMarkerOptions)
                }

            } else {
                // Zoom 16 centred on the merchant when there is no customer to frame.
                binding.mapView.animateCameraNewCameraPosition(MNewCameraPosition(startLatLng, 16f))
            }
        } else {
            // Hidden map, full white sheet background.
            binding.mapView.visibility = View.GONE
            binding.clContent.setBackgroundResource(R.drawable.white)
        }
        //初始化拿到骑手位置
        getCourierTag()
    }

    /**
     * 监听骑手位置
     */
    private fun getCourierTag() {
        // Adds a lifecycle observer for the current orderId. Its listener gets the courier
        // position, a tag state and a reminder text. A null position leaves the courier marker as
        // it is, while the warning text is always refreshed.
        lifecycle.addObserver(OrderDetailHandleObserver(orderId).apply {
            setCourierLatLngListener { courierLatLng, tagState, tagRemind ->
                courierLatLng?.let {
                    addCourierMarker(it)
                }
                // Same rule as in loadOrder: any tag state other than "0" shows the reminder.
                if (tagState != "0") {
                    binding.tvLocationException.text = tagRemind
                    binding.tvLocationException.visibility = View.VISIBLE
                } else {
                    binding.tvLocationException.visibility = View.GONE
                }
            }
        })


    }

    /**
     * 加载骑手标记
     */
    private fun addCourierMarker(courierLatLng: MLatLng) {
        // Places or replaces the courier marker. The label depends on status: distance to the
        // merchant while going to the shop, or distance to the customer while delivering.
        val order = this.order ?: return

        // Same get_tag parsing and coordinate order as loadMap, with the same need for two
        // numbers.
        val startLatLng = MLatLng(
            order.get_tag.split(",")[1].toDouble(),
            order.get_tag.split(",")[0].toDouble()
        )

        //骑手位置标记
        if (!binding.mapView.markerIsNull(COURIER_MARKER)) {
            // Removes the old marker first, so each update leaves exactly one courier marker.
            binding.mapView.markerRemove(COURIER_MARKER)
        }
        // Status "4" (accepted) labels the distance to the merchant. Status "5" with a known
        // customer labels the distance to the customer. Status "10", or "5" without a customer
        // location, gets an unlabeled marker.
        if (order.status == "4") {
            calculateDistance(courierLatLng, startLatLng, "距离发货地点", R.drawable.marker_courier) {
                binding.mapView.addMarker(COURIER_MARKER, it)
            }
        } else if (order.status == "5" && !TextUtils.isEmpty(
                order.customer_tag
            )
        ) {
            // customer_tag was checked non-empty just above, so the non-null assertions hold. It
            // still needs two comma-separated numbers.
            val endLatLng = MLatLng(
                order.customer_tag?.split(",")?.get(1)?.toDouble()!!,
                order.customer_tag?.split(",")?.get(0)?.toDouble()!!

            )
            calculateDistance(courierLatLng, endLatLng, "距离收货地点", R.drawable.marker_courier) {
                binding.mapView.addMarker(COURIER_MARKER, it)
            }
        } else {
            // Unlabeled courier marker with an empty title.
            val courierPosition = MMarkerOptions()
                .apply {
                    icon = R.drawable.marker_courier
                    title = ""
                    position = courierLatLng
                }
            binding.mapView.addMarker(COURIER_MARKER, courierPosition)
        }
    }

    /**
     * 计算距离
     */
    private fun calculateDistance(
        target: MLatLng,
        to: MLatLng,
        desc: String,
        icon: Int,
        callBack: (MMarkerOptions) -> Unit,
    ) {
        // Builds a marker at target whose view shows desc and the straight-line distance to the
        // other point, and hands it to callBack at once. Above 1000 the distance is shown in
        // kilometres with two decimals, so 1534 becomes "1.53千米". Up to 1000 it is truncated to
        // whole metres, so 850.7 becomes "850米". Zero or less gives an empty label.
        var distanceStr = ""
        // The block given to also fills distanceStr. The next let ignores the distance and builds
        // the marker view from distanceStr.
        binding.mapView.calculateLineDistance(target, to)
            .also { distance ->
                distanceStr = if (distance > 0) {
                    "$desc${
                        if (distance > 1000) {
                            String.format("%.2f", distance / 1000) + "千米"
                        } else {
                            distance.toInt().toString() + "米"
                        }
                    }"
                } else {
                    ""
                }
            }
            .let {
                // markerViewGenerate draws the label together with the icon, and it is called even
                // when the label is empty.
                markerViewGenerate(this, distanceStr, icon)
            }
            .let {
                // The title repeats the label text, and the position is always target, never the
                // second point.
                callBack(
                    MMarkerOptions(
                        position = target,
                        title = distanceStr,
                        view = it
                    )
                )
            }
    }

    /**
     * 配送日志
     */
    private fun showOrderLog() {
        // The log dialog gets an empty phone number when there is no courier, plus the order's
        // status and pick type.
        val order = this.order ?: return
        val dialog = OrderLogDialog()
        dialog.show(
            supportFragmentManager,
            orderId,
            order.courier?.courier_tel ?: "",
            order.status,
            orderPickType = order.order_pick_type,
        )
    }

    /**
     * 联系顾客
     */
    private fun contactCustomer() {
        // An empty customer phone shows a message and does not call.
        val order = this.order ?: return
        if (TextUtils.isEmpty(order.customer_tel)) {
            toast("没有顾客联系方式")
            return
        }
        CommonUtils.call(this, order.customer_tel)
    }

    /**
     * 追加小费
     */
    private fun addTip() {
        // Orders with is_mt_focus_order "1" cannot get a tip here and only show a notice.
        val order = this.order ?: return
        if (order.is_mt_focus_order == "1") {
            toast("请前往美团聚合商户端操作追加小费")
            return
        }

        // A tip that is not a whole number, such as "2.5" or "", starts the dialog at 0.
        val tip = try {
            order.tip.toInt()
        } catch (e: Exception) {
            0
        }
        val dialog = AddMoneyDialog()
        // The server is called only when the dialog confirms with a positive tip. The dialog is
        // dismissed either way.
        dialog.show(supportFragmentManager, tip) { newTip, flag, dialogFragment ->
            if (flag && newTip > 0) addTip(order.order_id, newTip.toString())
            dialogFragment.dismiss()
        }
    }

    /**
     * 追加小费
     */
    fun addTip(orderId: String, tip: String) {
        // Posts the new tip and reloads the order on success, so the displayed fee and buttons
        // follow the server.
        val addTipSub = RetrofitWrap.api
            .addTip(orderId, tip)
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

                // A reload is enough here because loadOrder rebuilds every view from the result.
                override fun onSuccess(res: List<EmptyData>) {
                    toast("追加小费成功")
                    getOrder()
                }

            })
        composite.add(addTipSub)
    }

    /**
     * 商户自送完成配送
     */
    fun selfPickFinish() {
        // Asks for confirmation, then finishes the delivery through finishDelivery, which closes
        // this screen on success.
        val order = this.order ?: return
        SimpleDialog.Builder().apply {
            setTitle("完成配送")
            setMessage("请确认该订单是否配送完成？确认完成后上传配送信息；在顾客点击【确认收货】后，若商家还没有操作，系统在2小时后自动完成订单")
            setNegativeButton("取消") { it?.dismiss() }
            // The dialog is dismissed before the request starts, so its progress dialog does not
            // appear under the confirmation.
            setPositiveButton("确认完成") {
                it?.dismiss()
                finishDelivery(order.order_id, "完成配送成功")
            }
        }.show(this)
    }

    /**
     * 忽略配送
     */
    private fun ignoreDelivery() {
        // Same confirm-then-finishDelivery path as selfPickFinish, with an ignore message instead.
        val order = this.order ?: return

        SimpleDialog.Builder().apply {
            setTitle("忽略配送")
            setMessage("在商家不需要送货的情况下，可对该订单进行忽略配送操作；忽略配送后，上传配送信息，订单默认为已完成，请与顾客确认后再操作！")
            setPositiveButton("确认忽略") {
                it?.dismiss()
                finishDelivery(
                    order.order_id,
                    "忽略配送成功"
                )
            }
            setNegativeButton("取消") { it?.dismiss() }
        }.show(this)


    }

    /**
     * 忽略或完成配送
     */
    private fun finishDelivery(orderId: String, msg: String) {
        // Shared by the ignore and complete actions. msg is the success text to show. On success
        // the activity closes instead of reloading the order.
        val subscribe = RetrofitWrap.api
            .cancelDelivery(orderId = orderId)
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

                // Closing the screen leaves any refresh to the caller that opened it.
                override fun onSuccess(res: List<EmptyData>) {
                    toast(msg)
                    finish()
                }
            })
        composite.add(subscribe)
    }

    /**
     * 发往配送
     */
    private fun sendDelivery() {
        // First send of a new order, with its planned time.
        val order = this.order ?: return
        sendDelivery(order.order_id, order.pre_times)
    }

    /**
     * 重新发单
     */
    private fun reSendDelivery() {
        // The same call as sendDelivery, with isResend left false. Only the button label differs.
        val order = this.order ?: return
        sendDelivery(order.order_id, order.pre_times)
    }

    /**
     * 追加配送
     */
    private fun addDelivery() {
        // Extra delivery is refused for is_mt_focus_order "1". Otherwise it opens the send dialog
        // with isResend true.
        val order = this.order ?: return
        if (order.is_mt_focus_order == "1") {
            toast("美团聚合订单不支持追加配送")
            return
        }
        // isResend true is passed to the send dialog as "isReSend".
        sendDelivery(order.order_id, order.pre_times, true)
    }

    /**
     * 发往配送
     */
    private fun sendDelivery(orderId: String, preTimes: Long = 0, isResend: Boolean = false) {
        // preTimes is in seconds and is sent only when it is not in the past. Now or later is sent
        // as is, and anything earlier, including the default 0, becomes "0".
        val preTime = try {
            if (preTimes >= Date().time / 1000) {
                preTimes.toString()
            } else {
                "0"
            }
        } catch (e: Exception) {
            "0"
        }

        // Fetches the fees of every delivery channel for this order and the chosen time, then
        // opens SendOrderDialog with them.
        RetrofitWrap.api
            .getAllDeliveryFeeNew(orderId, preTime)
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

                // The dialog gets the order id, source, mark, times, the three channel lists,
                // special-delivery texts, the resend flag and the expected-delivery data. A
                // missing expected time becomes 0.
                override fun onSuccess(res: DeliveryFee) {
                    val bundle = Bundle()
                    bundle.putString("orderId", orderId)
                    bundle.putString("order_from", res.order_from)
                    bundle.putString("order_mark", res.order_mark)
                    bundle.putLong("order_time", res.order_time)
                    bundle.putLong("pre_times", res.pre_times)
                    // team, platform and oneself must be ArrayList instances at runtime for these
                    // casts to succeed.
                    bundle.putParcelableArrayList("coopDeliveryList", res.team as ArrayList<Delivery>)
                    bundle.putParcelableArrayList("palatformDeliveryList", res.platform as ArrayList<Delivery>)
                    bundle.putParcelableArrayList("selfDeliveryList", res.oneself as ArrayList<Delivery>)
                    bundle.putString("speciallyDesc", res.special_delivery_desc)
                    bundle.putString("speciallyTime", res.special_delivery_save_time)
                    bundle.putBoolean("isReSend", isResend)
                    bundle.putLong("expected_delivery_time", res.expected_delivery_time ?: 0L)
                    bundle.putString("expected_delivery_desc", res.expected_delivery_desc)
                    val sendOrderDialog = SendOrderDialog.newInstance(bundle)


                    // Any result from the dialog reloads the order, whatever its arguments were.
                    sendOrderDialog.show(supportFragmentManager) { _, _, _ ->
                        getOrder()
                    }

                }
            })
            .also { composite.add(it) }
    }

    /**
     * 发往配送
     */
    private fun selfPickSendDelivery() {
        // For pick type "2" orders the channels come from the shared view model instead of the fee
        // request. The dialog gets only the order id and the expected-delivery data.
        val order = this.order ?: return

        // The callback runs only when the view model delivers a result, and then it builds and
        // shows the dialog.
        mainActivityViewModel.getServerDelivery(order.order_id){
            val dialog = SendOrderDialog()
            val args = Bundle()
            // Passes the orderId field, not order.order_id.
            args.putString("orderId", orderId)
            args.putLong("expected_delivery_time", it.expected_delivery_time ?: 0L)
            args.putString("expected_delivery_desc", it.expected_delivery_desc)
            dialog.arguments = args
            dialog.show(supportFragmentManager) { _, _, _ ->
                getOrder()
            }
        }
    }

    /**
     * 再次配送
     */
    private fun againSendDelivery() {
        // Asks the server to copy the order for a new delivery, then opens the send flow for the
        // copy.
        val order = this.order ?: return
        // The request result is a raw JSON object read with fastjson.
        RetrofitWrap.api
            .againSendOrderDelivery(orderId = order.order_id)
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

                // The new order_id replaces orderId before sending, so the reload after the send
                // dialog loads the new order. pre_times still comes from the old order object.
                override fun onSuccess(res: JSONObject) {
                    res.getString("order_id").let {
                        orderId = it
                        sendDelivery(it, order.pre_times)
                    }
                }
            })
            .also {
                composite.add(it)
            }
    }

    /**
     * 联系骑手
     */
    private fun contactCourier() {
        // A missing courier or an empty phone shows a message. The earlier check makes the
        // non-null assertion on courier hold.
        val order = this.order ?: return

        if (TextUtils.isEmpty(order.courier?.courier_tel)) {
            toast("没有骑手电话")
            return
        }
        CommonUtils.call(this, order.courier!!.courier_tel)
    }

    /**
     * 商户自送配送完成
     */
    private fun merchantDeliveryFinish() {
        // Confirm dialog that leads to overSelfDeliveryOrder. Unlike selfPickFinish, this path
        // keeps the screen open.
        val order = this.order ?: return
        SimpleDialog.Builder().apply {
            setTitle("完成配送")
            setMessage(
                "请确认该订单是否配送完成？确认完成后上传配送信息；在顾客点击【确认收货】后，若商家还没有操作，系统在2小时后自动完成订单"
            )
            setNegativeButton("取消") { it?.dismiss() }
            setPositiveButton("确认完成") {
                it?.dismiss()
                // Dismissed first, then the completion request starts.
                overSelfDeliveryOrder(order.order_id)
            }
        }.show(this)
    }

    /**
     * 商户自送配送完成
     */
    private fun overSelfDeliveryOrder(orderId: String) {
        // Marks a self-delivered order complete on the server and reloads the order on success.
        val subscribe = RetrofitWrap.api
            .overSelfDeliveryOrder(orderId = orderId)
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

                // Reloading moves the screen to the finished layout.
                override fun onSuccess(res: List<EmptyData>) {
                    toast("完成配送成功")
                    getOrder()
                }
            })
        composite.add(subscribe)
    }

    /**
     * 取消配送
     */
    fun cancelDelivery() {
        // Public entry behind every cancel button. It always starts with a normal, not forced,
        // cancel after confirmation.
        SimpleDialog.Builder().apply {
            setTitle("取消配送")
            setMessage(
                "取消配送后，不上传订单状态，可在【取消单】选择再次配送，重新选择配送渠道继续配送该订单，订单配送完成后，上传配送信息"
            )
            setNegativeButton("取消") { it?.dismiss() }
            // The request starts before the dialog closes. Both run on the main thread, so their
            // order has no visible effect.
            setPositiveButton("确认取消") { cancelDelivery(false);it?.dismiss() }
        }.show(this)
    }

    /**
     * 取消配送，isForce为true时强制撤单
     */
    private fun cancelDelivery(isForce: Boolean) {
        // isForce is sent as "1" or "0". Error code 219 means a forced cancel is needed. The
        // server's message is shown, and confirming it repeats the call with isForce true. Other
        // errors use the default handling.
        val order = this.order ?: return
        val subscribe = RetrofitWrap.api
            .repealOrder(order.order_id, if (isForce) "1" else "0")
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


                // Only code 219 is handled here. Every other error goes to ApiSubscriber's own
                // onFail.
                override fun onFail(error: NetErrorException) {
                    if (error.errorCode == 219) {

                        SimpleDialog.Builder().apply {
                            setTitle("提示")
                            setMessage(error.message)
                            setNegativeButton("取消") { it.dismiss() }
                            setPositiveButton("确定撤单") {
                                cancelDelivery(true)
                                it?.dismiss()
                            }

                        }.show(this@OrderDetailActivity)

                    } else {
                        super.onFail(error)
                    }
                }

                // Reloads, so the buttons switch to the new status.
                override fun onSuccess(res: List<EmptyData>) {

                    toast("取消配送成功")
                    getOrder()
                }
            })
        composite.add(subscribe)
    }

    /**
     * 配送费详情
     */
    private fun showPayFeeDetail() {
        // Sends the fee parts to PayFeeDialog as strings. A missing third-party discount becomes
        // "0".
        val order = this.order ?: return
        val bundle = Bundle()
        bundle.putString("primary_merchant_pay_fee", order.primary_merchant_pay_fee)
        bundle.putString("tip", order.tip)
        bundle.putString("coupon_amount", order.coupon_amount)
        bundle.putString("pay_type", order.pay_type)
        bundle.putString("merchant_pay_fee", order.merchant_pay_fee)
        // show_fee_desc is true only for a non-empty calc_detail, which turns on the dialog's link
        // to the rules screen.
        bundle.putString(
            "third_discount_money",
            order.third_discount_money ?: "0"
        )
        bundle.putBoolean("show_fee_desc", !order.calc_detail.isNullOrEmpty())
        val payFeeDialog = PayFeeDialog.newInstance(bundle)
        // The rules screen gets calc_detail serialized to a JSON string under "calcDesc".
        payFeeDialog.setOnFeeDescClick {
            startActivity(
                Intent(
                    this,
                    CalcRuleActivity::class.java
                ).apply
                {
                    putExtra("calcDesc", JSONObject.toJSONString(order.calc_detail))
                }
            )
        }
        payFeeDialog.show(supportFragmentManager, null)
    }

    /**
     * 黑名单骑手
     */
    private fun blockCourier() {
        // Removing a block, when is_block is "1", runs at once. Adding one needs confirmation,
        // because the courier will no longer get this merchant's orders.
        val order = this.order ?: return
        if (order.is_block == "1") {
            postBlockCourier()
        } else {
            SimpleDialog.Builder().apply {
                setTitle("提示")
                setMessage("拉黑后该配送员将无法接收您的后续订单，确认加入黑名单？")
                setNegativeButton("取消") { it?.dismiss() }
                setPositiveButton("确认") { postBlockCourier(); it?.dismiss() }
            }.show(this)
        }

    }

    /**
     * Sends is_block as isCancel, so "1" removes the block and "0" adds it. On success the flag
     * and the button are flipped locally, without a reload.
     */
    private fun postBlockCourier() {
        val order = this.order ?: return
        // The flag is captured when the request is built. A courier must exist, since courier_id
        // is read with a non-null assertion.
        Observable.just(order.is_block)
            .switchMap {
                RetrofitWrap.api.black(
                    courierId = order.courier!!.courier_id,
                    isCancel = it
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<List<EmptyData>>() {

                override fun onFail(error: NetErrorException) {
                    SimpleDialog.Builder().apply {
                        setTitle("提示")
                        setMessage(error.message)
                        setPositiveButton("确认") {
                            it?.dismiss()
                        }
                    }.show(this@OrderDetailActivity)
                }

                // The message and label are chosen before the flag flips, so they use the old
                // value. With is_block "1" the toast reports removal, the button then offers
                // adding, and is_block becomes "0".
                override fun onSuccess(res: List<EmptyData>) {
                    toast(if (order.is_block == "1") "移出黑名单成功" else "加入黑名单成功")
                    binding.btnBlock.text = if (order.is_block == "1") "加入黑名单" else "移出黑名单"
                    order.is_block = if (order.is_block == "1") "0" else "1"
                }
            }).also {
                composite.add(it)
            }
    }

    /**
     * 小票打印
     */
    private fun print() {
        // Two chained requests: the supported printer type is read first, then the print job for
        // orderId is queued with that support_type. A failure in either step ends in
        // ApiSubscriber's error handling.
        RetrofitWrap.api.getSupportPrinter()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .switchMap {
                // switchMap passes the support_type field of the first response into the second
                // request.
                RetrofitWrap.api.printOrder(
                    orderId,
                    it.getString("support_type")
                )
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
            .also {
                composite.add(it)
            }
    }

    /**
     * Thumbnail list of order photos. Tapping one opens the full-screen browser at that index with
     * the whole list.
     */
    private inner class PhotoAdapter(private val context: Context, private val photos: List<String>) :
        RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                PhotoItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        /**
         * Each bind sets a new click listener, so a recycled holder always opens at its current
         * position.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            ImageLoader.loadImageFromHttp(
                context,
                photos[position],
                R.drawable.ic_loading,
                holder.binding.ivPhoto
            )
            // photos must be an ArrayList at runtime for the cast passed to the browser to
            // succeed.
            holder.binding.ivPhoto.setOnClickListener {
                MNImageBrowser.with(this@OrderDetailActivity)
                    .setImageEngine(GlideImageEngine())//设置图片加载引擎
                    .setImageList(photos as ArrayList<String>)//设置图片地址集合
                    .setCurrentPosition(position)//当前位置
                    .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                    .show(holder.binding.ivPhoto)//动画起始的View
            }
        }

        override fun getItemCount() = photos.size

        inner class ViewHolder(binding: PhotoItemBinding) :
            BaseViewHolder<PhotoItemBinding>(binding)


    }

    /**
     * Forwards resume to the map and marks the screen as active.
     */
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        canGetTag = true
    }

    /**
     * Forwards pause to the map and marks the screen as inactive.
     */
    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        canGetTag = false
    }

    /**
     * Lets the map store its own state in the same bundle that onCreate later passes back to it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    /**
     * The map is destroyed before super.onDestroy, while the binding still holds the view.
     */
    override fun onDestroy() {
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Keys under which the map view stores markers, so markerIsNull and markerRemove can find and
     * replace each one.
     */
    companion object {
        private const val START_MARKER = "orderStartMarker"
        private const val END_MARKER = "orderEndMarker"
        private const val COURIER_MARKER = "orderCourierMarker"
    }


    /**
     * Itemised order contents. Each row shows the name, the price after "¥" and the quantity after
     * "X".
     */
    private class OrderContentAdapter(private val orderContents: List<OrderContentArr>) :
        RecyclerView.Adapter<OrderContentAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                OrderContentItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        /**
         * Binds one line from the list, with no click handling.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val orderContent = orderContents[position]
            holder.binding.tvName.text = orderContent.name
            holder.binding.tvPrice.text = "¥${orderContent.price}"
            holder.binding.tvNum.text = "X${orderContent.quantity}"
        }

        override fun getItemCount() = orderContents.size

        class ViewHolder(binding: OrderContentItemBinding) :
            BaseViewHolder<OrderContentItemBinding>(binding)


    }
}
