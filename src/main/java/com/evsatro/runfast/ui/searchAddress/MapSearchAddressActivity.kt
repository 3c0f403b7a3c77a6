/*
 * Lets the user pick a place on a map and hands its name, address and a "longitude,latitude" tag
 * back to the caller. A place can be chosen by dragging the map under a fixed center pin, by
 * typing a keyword for input tips, or by a keyword POI search. Each finished camera move and each
 * search refills the shared addresses list, which the inner Adapter draws. addressSelect marks the
 * highlighted row and is the value that confirm returns. isForceSelect ties a manual pick to the
 * POI search that the following camera move starts, so that the pick stays first in the list.
 */
package com.evsatro.runfast.ui.searchAddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.core_map.entity.MLatLng
import com.example.core_map.entity.MLocationStyle
import com.example.core_map.entity.MLocationStyleOption
import com.example.core_map.entity.MMarkerOptions
import com.example.core_map.entity.MNewCameraPosition
import com.example.core_map.entity.MPoiSearchAddress
import com.example.core_map.entity.MapSearchParameters
import com.example.core_map.factroy.KeloopMapFactory
import com.example.core_map.interfaces.MapSearchService
import com.example.core_map.interfaces.MapService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.base.BaseViewHolder
import com.evsatro.runfast.databinding.AddressItemBinding
import com.evsatro.runfast.databinding.MapSearchAddressActivityBinding
import com.evsatro.runfast.event.SearchCitySelectEvent
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.listener.AfterTextChangedListener
import com.evsatro.runfast.model.Address
import com.evsatro.runfast.utils.DebounceThrottleUtils
import com.evsatro.runfast.utils.DisplayUtils
import com.evsatro.runfast.utils.EventBus
import com.evsatro.runfast.utils.MapTagUtil
import com.evsatro.runfast.utils.SoftKeyboardStateHelper
import com.evsatro.runfast.utils.locationInfo
import com.evsatro.runfast.utils.throttleClicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class   MapSearchAddressActivity  :
    BaseActivityNoP<MapSearchAddressActivityBinding>(), View.OnClickListener {
    /**
     * Key for the single center pin: markerIsNull, addMarker and setMarkerPositionByPixels all use
     * it, so the pin is created once and only moved after that.
     */
    private val MAP_MARKER = "mapMarker"

    private lateinit var adapter: Adapter

    private lateinit var behavior: BottomSheetBehavior<*>

    private var softKeyboardStateHelper: SoftKeyboardStateHelper? = null

    private lateinit var selectCityEvent:Disposable

    /**
     * Stays at 0,0 until locationMyPlace gets a fix; searchAddressByTips sends it as the bias
     * point, so tips asked for before that use 0,0.
     */
    var myLocal = MLatLng(0.0, 0.0) //我的位置

    val mLocationStyleOption: MLocationStyleOption by lazy {
        MLocationStyleOption()
    }

    private var city: String = ""

    private var keyword: String = ""

    private val addresses = mutableListOf<Address?>()

    /**
     * Rows are highlighted by comparing their name with this value, so two entries with the same
     * name both show the check mark; returnAddress reads its name, address and latLng.
     */
    private var addressSelect: Address? = Address()

    private val mapSearchService by lazy {
        KeloopMapFactory.createMapSearchService(this@MapSearchAddressActivity)
    }

    /**
     * Set when an address is picked, either from a row or from the passed-in extra. The camera
     * move that follows starts a POI search, which puts the pick first, drops the duplicate entry
     * with the same name and then clears this flag.
     */
    private var isForceSelect: Boolean = false

    /**
     * Replaced by the "from" extra in initVariables and may become null; only "3" shows the
     * ignore-address button.
     */
    private var from:String? = "0"

    override fun getViewBinding(): MapSearchAddressActivityBinding {
        return MapSearchAddressActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view is attached and given the saved state before initMap sets its location
        // style and camera listener.
        binding.mapView.addMapView(binding.mapView, null)
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.set3DMapEnabled(false)
        initMap()
    }

    override fun initView() {
        setContentView(binding.root)

        binding.myLocation.setOnClickListener(this)
        binding.ivClear.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)

        val bar =
            ImmersionBar
                .with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
                .navigationBarColor(R.color.white)

        bar.titleBar(binding.topView).init()
    }

    /**
     * initEvent runs first so city-selection events can reach city. adapter and behavior are set
     * here before addListener, which needs behavior for its sheet and keyboard callbacks.
     */
    override fun initVariables() {
        initEvent()
        from = intent.getStringExtra("from")
        //region 当前位置
        val merchant = GlobalVariables.merchant
        if (merchant != null) {
            // When city_name is "市辖区" or "县", the province name is used as the search city. When
            // it contains "省直辖", the area name is used. A null city_name leaves the city empty, so
            // getMyCity takes it from the device location.
            city = if (merchant.city_name == "市辖区" || merchant.city_name == "县") {
                merchant.province_name ?: ""
            } else if (merchant.city_name?.contains("省直辖") == true) {
                merchant.area_name ?: ""
            } else {
                merchant.city_name ?: ""
            }
        }
        //endregion
        refreshCurrentCityView()

        adapter = Adapter()
        binding.recyclerView.setAdapter(adapter)

        behavior = BottomSheetBehavior.from(binding.llBottomSheet)

        if (TextUtils.equals(from, "3")) {
            binding.btnIgnoreAddress.setVisibility(VISIBLE)
            binding.btnIgnoreAddress.setOnClickListener(this)
        } else {
            binding.btnIgnoreAddress.setVisibility(GONE)
        }
        // Keyword search with no coordinates, so results depend only on keyword and city; blank or
        // whitespace-only input does nothing.
        binding.btnSearch.setOnClickListener {
            if (binding.etSearch.text.toString().trim().length > 0) {
                getAddressFromCoordinate(null, null, keyword)
            }
        }

        binding.tvCity.throttleClicks {
            // The chosen city comes back through the event-bus subscription made in initEvent, not
            // as an activity result.
            startActivity(Intent(this, SearchAddressCityActivity::class.java))
        }

        addListener()
    }

    private fun initEvent() {
        // Takes every object sent on the bus and reacts only to SearchCitySelectEvent; it is
        // handled on the main thread because it touches tvCity. onDestroy unregisters it.
        selectCityEvent = EventBus.getInstance().toObservable(Any::class.java)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any>{
                override fun accept(it: Any) {
                    if(it is SearchCitySelectEvent){
                        city = it.selectCity
                        refreshCurrentCityView()
                    }
                }
            })
    }

    private fun refreshCurrentCityView() {
        binding.tvCity.setText(city)
    }

    override fun fetchData() {
        // post回调是在内容视图尺寸测量完成后执行，此时的尺寸就可以用
        binding.mapView.post {
            if (intent.getParcelableExtra<Parcelable?>("addressSelect") != null) {
                focusInputAddress()
            } else {
                locationMyPlace()
            }
            addMarker()
        }
    }

    /**
     * 初始化
     */
    private fun initMap() {
        // 是否显示默认的放大缩小按钮
        binding.mapView.setZoomControlsEnabled(false)
        //定位蓝点样式
        mLocationStyleOption.setLocationType(MLocationStyle.LOCATION_TYPE_SHOW)
        // Turns on the location layer with a style that only shows the dot, without moving the
        // camera on its own.
        binding.mapView.setMyLocationEnabled(true)
        binding.mapView.setMyLocationStyle(mLocationStyleOption)
        //定位
        getMyCity()
        // Every finished camera move, whether from a drag, selectAddress or locationMyPlace, runs
        // a POI search around the new center with no keyword.
        binding.mapView.setOnCameraChangeListener(object : MapService.OnCameraChangeListener{
            override fun onCameraChange(latLng: MLatLng) {}

            override fun onCameraChangeFinish(latLng: MLatLng) {
                getAddressFromCoordinate(latLng.latitude, latLng.longitude)
            }
        })
    }

    private fun getMyCity() {
        // Lookup is asynchronous, so tvCity may update after the first searches have already used
        // an empty city.
        if (!TextUtils.isEmpty(city)) {
            return
        }
        MapTagUtil.getInstance().getTag(this, onSuccess = { info: locationInfo ->
            city = info.city
            refreshCurrentCityView()
        })
    }

    /**
     * 用传回来的数据缩放地图到当前选中地址
     */
    private fun focusInputAddress() {
        // Same steps as tapping a row, so the camera move that follows keeps this address at the
        // top.
        selectAddress(intent.getParcelableExtra<Address>("addressSelect"))
        isForceSelect = true
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.ivClear.windowToken, 0)
        adapter.notifyDataSetChanged()
    }

    /**
     * 回到我的位置
     */
    private fun locationMyPlace() {
        // Also used by the my-location button; the camera animates to zoom 16, and its finish
        // starts a POI search at that point.
        MapTagUtil.getInstance().getTag(this, onSuccess = { info: locationInfo ->
            // A merchant or chosen city is kept, as in getMyCity; the located city fills only an
            // empty one.
            if (TextUtils.isEmpty(city)) {
                city = info.city
                refreshCurrentCityView()
            }
            myLocal = MLatLng(info.latitude, info.longitude)
            binding.mapView.animateCameraNewCameraPosition(
                MNewCameraPosition(myLocal, 16f)
            )
        })
    }

    private fun addListener() {
        // Each non-empty change restarts a 500 ms debounce under key "edit_text", so typing "a",
        // "ab", "abc" quickly sends one tips request, for "abc". Clearing the text only redraws
        // the list and leaves the old entries in place.
        binding.etSearch.addTextChangedListener(object : AfterTextChangedListener() {
            override fun onAfterTextChanged(s: Editable) {
                keyword = s.toString()
                if (!TextUtils.isEmpty(keyword)) {
                    DebounceThrottleUtils.debounce("edit_text", 500) { searchAddressByTips() }
                    binding.ivClear.visibility =  VISIBLE
                } else {
                    adapter.notifyDataSetChanged()
                    binding.ivClear.visibility = GONE
                }
            }
        })
        // The keyboard search action does the same as btnSearch and is consumed even when the
        // input is blank.
        binding.etSearch.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (binding.etSearch.getText().toString().trim().length >0) {
                    getAddressFromCoordinate(null, null, keyword)
                }
                true
            } else {
                false
            }
        }

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            // The map shifts up by half the window Y of llContent, scaled by slideOffset / 0.7.
            // For example, with llContent at y=1200, an offset of 0.7 gives -600 px and a full
            // expand (1.0) gives about -857 px. contentLocation[1] / 2 is integer division.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val contentLocation = IntArray(2)
                binding.llContent.getLocationInWindow(contentLocation)
                binding.mapView.setTranslationY(
                    -(contentLocation[1] / 2) * (slideOffset / 0.7f)
                )
            }
        })

        softKeyboardStateHelper =
            SoftKeyboardStateHelper(findViewById(R.id.cl_root))
        // Opening the keyboard expands the bottom sheet so the list stays visible above it.
        softKeyboardStateHelper!!.addSoftKeyboardStateListener(
            object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
                override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }

                override fun onSoftKeyboardClosed() {}
            })
    }

    /**
     * Shows a progress dialog and disables confirm until results arrive. Confirm is enabled again
     * only for a non-empty result. An empty result keeps the previous list and selection, and the
     * dialog is closed on every path.
     */
    private fun getAddressFromCoordinate(latitude: Double?, longitude: Double?, keyword: String = "") {
        showProgressDialog()
        binding.btnConfirm.setEnabled(false)
        val parameters = MapSearchParameters()
        parameters.keyword = keyword
        parameters.cityName = city
        // Coordinates go into the query only when both are given; the keyword searches pass null
        // for both.
        if (latitude != null && longitude != null) {
            parameters.setLatLng(MLatLng(latitude, longitude))

        }
        mapSearchService.poiSearch(
            parameters,
            object : MapSearchService.OnPoiSearchResultListener {
                override fun onPoiSearchedSuccess(result: List<MPoiSearchAddress>) {
                    if (result.isNotEmpty()) {
                        binding.btnConfirm.setEnabled(true)
                        addresses.clear()
                        try {
                            for (mAddress in result) {
                                // Leaves out the entry that matches the forced pick, so it appears
                                // once after it is reinserted at index 0.
                                if (isForceSelect && mAddress.name == addressSelect?.name) {
                                    continue
                                }
                                val address = Address()
                                address.name = mAddress.name
                                address.address = mAddress.address
                                address.latLng = mAddress.latLng
                                addresses.add(address)
                            }
                            if (isForceSelect) {
                                // May insert null if addressSelect was null; onBindViewHolder
                                // dereferences every row.
                                addresses.add(0, addressSelect)
                                isForceSelect = false
                            } else {
                                // When nothing is forced, the first result becomes the selection.
                                // For example, after a drag with results [A, B, C], A is checked
                                // and confirm returns A.
                                addressSelect = addresses[0]
                                binding.btnConfirm.setEnabled(true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        binding.llNoAddress.visibility = GONE
                        adapter.notifyDataSetChanged()
                        // Returns the list to the top so the selected first entry is in view.
                        binding.recyclerView.smoothScrollToPosition(0)
                    }
                    dismissProgressDialog()
                }

                override fun onPoiSearchedError(msg: String) {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * 地址输入提示
     */
    fun searchAddressByTips() {
        // Any typed change drops the current selection and disables confirm until a tip is picked
        // or a POI search returns results. A new empty selection replaces the old one, so the list
        // entry it was stays as it is.
        addressSelect = Address()
        binding.btnConfirm.setEnabled(false)

        val parameters = MapSearchParameters()
        parameters.keyword = keyword
        parameters.cityName = city
        parameters.latLng = myLocal
        // Unlike the POI search, this replaces the list even when the result is empty and swaps in
        // the no-address view. Errors are ignored and leave the list as it was.
        mapSearchService.inputTips(
            parameters,
            object : MapSearchService.OnInputTipsResultListener {
                override fun onInputTipsResult(result: List<MPoiSearchAddress>) {
                    addresses.clear()
                    for (mAddress in result) {
                        val address = Address()
                        address.name = mAddress.name
                        address.address = mAddress.address
                        address.latLng = mAddress.latLng
                        addresses.add(address)
                    }
                    adapter.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(0)
                    if (addresses.isEmpty()) {
                        binding.recyclerView.visibility = GONE
                        binding.llNoAddress.visibility = VISIBLE
                    } else {
                        binding.recyclerView.visibility = VISIBLE
                        binding.llNoAddress.visibility = GONE
                    }
                }

                override fun onInputTipsError(msg: String) {
                }
            })
    }

    /**
     * Reads addresses and addressSelect straight from the activity, so callers must call
     * notifyDataSetChanged after changing either one.
     */
    private inner class Adapter :
        RecyclerView.Adapter<Adapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                AddressItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val address = addresses[position]
            holder.binding.tvName.setText(address!!.name)
            holder.binding.tvAddress.setText(if (TextUtils.isEmpty(address.address)) "" else address.address)
            // Selection is matched by name rather than by identity, so a fresh Address built from
            // the same POI still shows as checked.
            if (address.name == addressSelect?.name) {
                holder.binding.ivCheck.visibility = VISIBLE
                holder.binding.tvName.setTextColor(resources.getColor(R.color.blue_text))
                holder.binding.tvAddress.setTextColor(resources.getColor(R.color.blue_text))
            } else {
                holder.binding.ivCheck.visibility = GONE
                holder.binding.tvName.setTextColor(resources.getColor(R.color.black_text_main))
                holder.binding.tvAddress.setTextColor(resources.getColor(R.color.grey_light_text))
            }
            // A row tap selects the address, sets isForceSelect and hides the keyboard. The camera
            // move it starts then reorders the list through getAddressFromCoordinate.
            holder.binding.llItem.setOnClickListener { v: View? ->
                selectAddress(address)
                isForceSelect = true
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.ivClear.getWindowToken(), 0)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return addresses.size
        }

        inner class ViewHolder(binding: AddressItemBinding) :
            BaseViewHolder<AddressItemBinding>(binding)
    }

    /**
     * Confirm is enabled even for null. The camera moves only when both coordinates are non-zero,
     * so (0.0, 116.4) stays put and starts no new POI search.
     */
    private fun selectAddress(address: Address?) {
        addressSelect = address
        binding.btnConfirm.setEnabled(true)
        val latLng = address?.latLng
        if (latLng != null &&
            latLng.latitude != 0.0 &&
            latLng.longitude != 0.0) {
            binding.mapView.animateCameraNewCameraPosition(
                MNewCameraPosition(
                    MLatLng(latLng.latitude, latLng.longitude),
                    16f
                )
            )
        }
    }

    /**
     * Sets the map's center point to half the screen height and half the map width, then puts the
     * pin at that same pixel. The pin therefore marks the spot that onCameraChangeFinish reports;
     * for example, a 2000 px screen and a 1080 px map give (540, 1000).
     */
    private fun addMarker() {
        val contentLocation = IntArray(2)
        binding.llContent.getLocationInWindow(contentLocation)
        var height = DisplayUtils.getScreenHeight() / 2
        val width = binding.mapView.getWidth() / 2
        binding.mapView.setPointToCenter(width, height)
        if (binding.mapView.markerIsNull(MAP_MARKER)) {
            val options = MMarkerOptions()
            options.icon = R.drawable.map_pin
            binding.mapView.addMarker(MAP_MARKER, options)
        }
        binding.mapView.setMarkerPositionByPixels(MAP_MARKER,width, height)
    }

    private fun confirm() {
        returnAddress()
    }

    /**
     * RESULT_OK is set only when both the address and its latLng exist and both coordinates are
     * non-zero. For example, longitude 116.4 and latitude 39.9 give the tag "116.4,39.9". Every
     * branch calls finish.
     */
    private fun returnAddress() {
        val address = addressSelect
        val latLng = address?.latLng
        if (address != null && latLng != null) {
            if (latLng.longitude != 0.0 && latLng.latitude != 0.0) {
                // Reuses the launching intent, so the extras it arrived with go back together with
                // the result.
                val intent = getIntent()
                intent.putExtra("name", address.name ?: "")
                intent.putExtra("address", address.address ?: "")
                intent.putExtra("tag", latLng.longitude.toString() + "," + latLng.latitude)
                setResult(Activity.RESULT_OK, intent)
            }
        } else {
            val intent = getIntent()
            intent.putExtra("name", "")
            intent.putExtra("address", "")
            intent.putExtra("tag", "")
        }
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.my_location -> locationMyPlace()
            R.id.iv_clear -> {
                // Setting empty text runs the text listener's empty branch, which hides ivClear
                // and redraws the list.
                binding.etSearch.setText("")
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.ivClear.getWindowToken(), 0)
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }

            R.id.btn_confirm -> confirm()
            R.id.btn_ignore_address -> {
                // Returns empty name, address and tag with RESULT_OK, which lets the caller tell a
                // deliberate "no address" apart from backing out.
                val intent = Intent()
                intent.putExtra("name", "")
                intent.putExtra("address", "")
                intent.putExtra("tag", "")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The map view gets each lifecycle call from here; onPause and onDestroy forward before
        // calling super.
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        // Disposes the city subscription and clears DebounceThrottleUtils state before the
        // activity goes away.
        EventBus.getInstance().unRegister(selectCityEvent)
        DebounceThrottleUtils.clearAll()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super so the map view's state is added to the same bundle passed to onCreate.
        binding.mapView.onSaveInstanceState(outState)
    }
}
