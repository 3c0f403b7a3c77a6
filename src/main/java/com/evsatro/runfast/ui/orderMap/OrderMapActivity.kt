/*
 * Shows one order on a map: the pickup point, the delivery point, the ride route between them and,
 * for some statuses, the courier's live position with a distance label. Control runs from
 * fetchData to getOrder, which stores the order and launches the location permission request. When
 * permission is granted, that request calls loadMap, which places markers and starts a ride route
 * search whose result is handled by the listener that createRoutePath registered from onCreate.
 * The order field is shared by all these steps and must be set before loadMap or the navigation
 * click runs.
 */
package com.evsatro.runfast.ui.orderMap

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.example.core_map.entity.MLatLng
import com.example.core_map.entity.MLatLngBounds
import com.example.core_map.entity.MMarkerOptions
import com.example.core_map.entity.MNewCameraPosition
import com.example.core_map.entity.MPolylineOptions
import com.example.core_map.entity.MRouteSearchParams
import com.example.core_map.entity.MRouteSearchResult
import com.example.core_map.entity.MapSearchParameters
import com.example.core_map.factroy.KeloopMapFactory
import com.example.core_map.interfaces.MapSearchService
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.OrderMapActivityBinding
import com.evsatro.runfast.model.Order
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.pop.PermissionNotifyPop
import com.evsatro.runfast.pop.PermissionNotifyType
import com.evsatro.runfast.ui.orderDetail.OrderDetailHandleObserver
import com.evsatro.runfast.utils.MapUtil
import com.evsatro.runfast.utils.markerViewGenerate
import com.evsatro.runfast.utils.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import permissions.dispatcher.ktx.LocationPermission
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructLocationPermissionRequest

class OrderMapActivity : BaseActivityNoP<OrderMapActivityBinding>() {

    /**
     * The three marker keys let each marker be removed and re-added under the same name, so
     * repeated updates replace a marker instead of leaving old copies.
     */
    private val COURIER_MARKER = "mapCourierMarker"  // 骑手位置

    private val START_MARKER = "mapStartMarker"   // 发货

    private val END_MARKER = "mapEndMarker"   // 目的

    private lateinit var orderId: String

    lateinit var order: Order

    /**
     * Lazy, so the search service is created on first use, which is in createRoutePath during
     * onCreate.
     */
    private val mapSearchService: MapSearchService by lazy { KeloopMapFactory.createMapSearchService(this) }

    /**
     * 定位权限请求
     */
    private val showLocation: PermissionsRequester by lazy {
        // Inside lazy, this notice pop runs only once, on the first access to showLocation, even
        // if launch is called again later.
        PermissionNotifyPop.show(this, PermissionNotifyType.LOCATION)
        constructLocationPermissionRequest(LocationPermission.FINE,
            onPermissionDenied = {},
            onNeverAskAgain = {}) {
            // loadMap runs only on the granted path; a denial or never-ask-again leaves the map
            // without markers or a route.
            loadMap()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The map view has to receive onCreate before initMap registers the route listener and
        // before loadMap later draws on it.
        binding.mapView.addMapView(binding.mapView, null)
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.set3DMapEnabled(false)
        initMap()
    }

    override fun getViewBinding(): OrderMapActivityBinding = OrderMapActivityBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rlHead.tvTitle.text = "订单监控"
        binding.rlHead.tvRight.text = "导航"
    }

    override fun initVariables() {
        // If the extra is missing, toString on null gives the text "null", and that text is sent
        // as the order id.
        orderId = intent?.getStringExtra("orderId").toString()
    }

    override fun fetchData() {
        getOrder()
    }


    private fun initMap() {
        binding.mapView.setZoomControlsEnabled(false)
        // Only the listener is registered here; no search starts until loadMap calls
        // asyncRideRouteSearch with the order's coordinates.
        createRoutePath()
    }


    private fun getOrder() {
        val subscribe = RetrofitWrap.api.getOrder(orderId = orderId)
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

                override fun onSuccess(res: Order) {
                    // The order must be stored before launch, because loadMap and the navigation
                    // click both read it.
                    order = res

                    showLocation.launch()

                }
            })
        // The subscription is added to composite so it is tracked together with the screen's other
        // subscriptions.
        composite.add(subscribe)
    }

    /**
     * 绘制起点到终点的 规划路线
     */
    private fun createRoutePath() {
        try {

            val mapSearchParameters = MapSearchParameters()
            mapSearchParameters.apiKey = getString(R.string.tencent_apikey)

            mapSearchService.createRouteSearch(mapSearchParameters, object : MapSearchService.OnRouteSearchResultListener {

                override fun onRideRouteSearchResult(result: MRouteSearchResult) {

                    // 绘制规划线
                    val polylineOptions = MPolylineOptions()
                    // The same point list is used to draw the line and, below, to build the bounds
                    // that the camera fits, so the whole route comes into view.
                    polylineOptions.points.addAll(result.pointline)
                    polylineOptions.color = Color.parseColor("#386FFF")
                    binding.mapView.addPolyline(polylineOptions)

                    // A missing target position falls back to latitude 0.0, longitude 0.0, and
                    // that is the point passed to the navigation picker.
                    val targetLatLng = MLatLng(result.targetPos?.latitude ?: 0.0, result.targetPos?.longitude ?: 0.0)

                    binding.mapView.animateCameraNewLatLngBounds(MLatLngBounds(points = result.pointline))

                    // The navigation button is shown only once a ride route has arrived, so it
                    // stays hidden when the search fails or no delivery tag exists.
                    binding.rlHead.tvRight.visibility = View.VISIBLE
                    binding.rlHead.tvRight.throttleClicks {
                        MapUtil.showMapSelect(this@OrderMapActivity, targetLatLng,
                            order.customer_address)
                    }
                }

                override fun onWalkRouteSearchResult(result: MRouteSearchResult) {

                }

                override fun onDriveRouteSearchResult(result: MRouteSearchResult) {

                }

                override fun onRouteSearchError(msg: String) {
                    // Search failures only show a toast; no line is drawn and the navigation
                    // button stays hidden.
                    toast(msg)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    internal fun loadMap() {
        // Clearing first removes everything from an earlier call, so the markers below are rebuilt
        // from the current order.
        binding.mapView.clear()
        binding.mapView.visibility = View.VISIBLE

        val start: MLatLng = try {
            // Tags are stored as "longitude,latitude", so index 1 is the latitude. For example
            // "116.40,39.90" gives latitude 39.90. A tag that cannot be parsed places the start
            // marker at 0,0.
            val startArrayLatLng = order.get_tag.split(",")
            MLatLng(startArrayLatLng[1].toDouble(), startArrayLatLng[0].toDouble())
        } catch (e: Exception) {
            MLatLng(0.0, 0.0)
        }

        // 提货起点
        val startMarker = MMarkerOptions()
        startMarker.position = start
        startMarker.icon = R.drawable.marker_start
        binding.mapView.addMarker(START_MARKER, startMarker)

        val customerTag = order.customer_tag
        // Without a delivery tag there is no route search and no end marker; the camera just zooms
        // to the pickup point at level 16.
        if (!TextUtils.isEmpty(customerTag)) {
            val endArrayLatLng = customerTag.split(",")
            val end = MLatLng(endArrayLatLng[1].toDouble(), endArrayLatLng[0].toDouble())

            val params = MRouteSearchParams()
            params.start = start
            params.end = end
            mapSearchService.asyncRideRouteSearch(params)

            if (!binding.mapView.markerIsNull(END_MARKER)) {
                binding.mapView.markerRemove(END_MARKER)
            }

            // 这些状态下收货点标记显示与发货点的距离
            val statusList = listOf("1", "2", "3", "6", "7")
            // For these statuses the delivery marker carries its straight-line distance to the
            // pickup point, labelled as distance to the delivery place.
            if (statusList.contains(order.status)) {
                calculateDistance(end,
                    start,
                    "距离收货地点",
                    R.drawable.marker_end
                ) { marker ->
                    binding.mapView.addMarker(END_MARKER, marker)
                }
            } else {
                val endMarker = MMarkerOptions()
                endMarker.position = end
                endMarker.icon = R.drawable.marker_end
                // The plain marker is flat and has no distance text, unlike the labelled marker
                // built by calculateDistance.
                endMarker.isFlat = true
                binding.mapView.addMarker(END_MARKER, endMarker)
            }
        } else {
            binding.mapView.animateCameraNewCameraPosition(MNewCameraPosition(start, 16f))
        }

        val courierStatusList = listOf("4", "5", "10")
        // Courier tracking starts only for statuses 4, 5 and 10, which are the statuses
        // addCourierMarker handles.
        if (courierStatusList.contains(order.status)) {
            getCourierTag()
        }

    }


    private fun getCourierTag() {
        // The observer is bound to this activity's lifecycle, and each courier position it reports
        // redraws the courier marker.
        val orderDetailHandle = OrderDetailHandleObserver(orderId)

        orderDetailHandle.setCourierLatLngListener { latLng, _, _ ->
            latLng?.let {
                addCourierMarker(it)
            }
        }

        lifecycle.addObserver(orderDetailHandle)
    }

    /**
     * 绘制骑手位置
     */
    private fun addCourierMarker(courierLatLng: MLatLng) {

        // Uses the same "longitude,latitude" order and the same 0,0 fallback as the start tag in
        // loadMap.
        val start: MLatLng = try {
            order.get_tag.split(",").let { startArrayLatLng ->
                MLatLng(startArrayLatLng[1].toDouble(), startArrayLatLng[0].toDouble())
            }
        } catch (e: Exception) {
            MLatLng(0.0, 0.0)
        }

        // The old courier marker is removed before each update so only the latest position is
        // shown.
        if (!binding.mapView.markerIsNull(COURIER_MARKER)) {
            binding.mapView.markerRemove(COURIER_MARKER)
        }

        // 状态4显示骑手到发货地点的距离，状态5、10显示到收货地点的距离，否则只显示骑手位置
        if (order.status == "4") {
            // 预估距离 - 骑手所在的位置到发货地点
            calculateDistance(courierLatLng, start, "距离发货地点", R.drawable.marker_courier
            ) { courierMarker ->
                binding.mapView.addMarker(COURIER_MARKER, courierMarker)
            }
        } else if ((order.status == "5" || order.status == "10") && !TextUtils.isEmpty(order.customer_tag)) {

            val end = order.customer_tag.split(",").let { endArrayLatLng ->
                MLatLng(endArrayLatLng[1].toDouble(), endArrayLatLng[0].toDouble())
            }

            // 预估距离 - 骑手所在的位置到收货地点
            calculateDistance(courierLatLng, end, "距离收货地点", R.drawable.marker_courier
            ) { courierMarker ->
                binding.mapView.addMarker(COURIER_MARKER, courierMarker)
            }

        } else {

            // In this branch the marker has an empty title and no distance label.
            val courierMarker = MMarkerOptions()
            courierMarker.icon = R.drawable.marker_courier
            courierMarker.title = ""
            courierMarker.position = courierLatLng

            binding.mapView.addMarker(COURIER_MARKER, courierMarker)

        }
    }

    /**
     * 预估距离
     *
     * @param target 骑手位置 或者订单的 配送收货位置
     * @param to 计算距离的另一点
     * @param icon 对应的图标
     */
    private fun calculateDistance(target: MLatLng,to: MLatLng,desc:String, icon: Int,callBack: (options: MMarkerOptions) -> Unit) {

        // 两点之间的直线距离
        val distance = binding.mapView.calculateLineDistance(
            target, to)

        // 设置显示的距离
        val distanceText = if (distance > 0) {
            // Distances above 1000 are shown in kilometres with two decimals, and shorter ones as
            // whole metres. For example, 1534.6 becomes "1.53千米" and 850.7 becomes "850米"; desc is
            // then prepended.
            val distanceStr = if (distance > 1000) {
                String.format("%.2f", distance / 1000) + "千米"
            } else {
                "${distance.toInt()}米"
            }

            // A distance of zero or less gives empty text, so the marker view shows no label.
            desc + distanceStr
        } else {
            ""
        }

        // The generated view carries the text and icon; the title holds the same text, and the
        // marker sits at target rather than at "to".
        val markerView = markerViewGenerate(this, distanceText, icon)

        val markerOptions = MMarkerOptions(
            position = target,
            title = distanceText,
            view = markerView
        )

        // The caller decides which key the finished marker is added under (END_MARKER or
        // COURIER_MARKER).
        callBack(markerOptions)

    }

    override fun onResume() {
        super.onResume()
        // The map view needs to follow the activity's lifecycle callbacks, so each one is
        // forwarded to it.
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The map is destroyed before super.onDestroy, while the binding is still usable.
        binding.mapView.onDestroy()
        super.onDestroy()
    }
}
