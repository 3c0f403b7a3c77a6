/*
 * Lets the user pick an address by typing a keyword, starting from a list the caller passes in,
 * and hands the choice back as an activity result. Each change of the typed text asks the map
 * search service for input tips within a city. That city comes from the merchant or, if empty,
 * from a location lookup after a permission request. Tips replace the shared addresses list, which
 * the inner adapter renders, while addressSelect marks the highlighted entry that Confirm returns.
 * The map screen is an alternative route, and its result is passed on as this screen's result
 * without change.
 */
package com.evsatro.runfast.ui.searchAddress

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.example.core_map.entity.MPoiSearchAddress
import com.example.core_map.entity.MapSearchParameters
import com.example.core_map.factroy.KeloopMapFactory
import com.example.core_map.interfaces.MapSearchService
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.base.BaseViewHolder
import com.evsatro.runfast.databinding.AddressItemBinding
import com.evsatro.runfast.databinding.InputSearchAddressActivityBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.Address
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.pop.PermissionNotifyPop
import com.evsatro.runfast.pop.PermissionNotifyType
import com.evsatro.runfast.utils.MapTagUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import permissions.dispatcher.ktx.LocationPermission
import permissions.dispatcher.ktx.constructLocationPermissionRequest

class InputSearchAddressActivity : BaseActivityNoP<InputSearchAddressActivityBinding>(),
    View.OnClickListener {
    override fun getViewBinding(): InputSearchAddressActivityBinding {
        return InputSearchAddressActivityBinding.inflate(layoutInflater)
    }

    /**
     * Created in initVariables before notifyAddress first calls notifyDataSetChanged on it, so
     * that order must hold.
     */
    private lateinit var adapter: Adapter

    /**
     * Built on first use, which is the first non-empty keyword, so screens that never search don't
     * create the service.
     */
    private val mapSearchService: MapSearchService by lazy {
        KeloopMapFactory.createMapSearchService(this)
    }

    /**
     * Caller-supplied mode string; "3" reveals the ignore-address button, and the value is passed
     * on unchanged to the map screen.
     */
    private var from: String = "0"
    /**
     * Backing list shared by the adapter, notifyAddress and the search callback; it starts as the
     * caller's list and is replaced wholesale by each tip result.
     */
    private val addresses = ArrayList<Address>()
    /**
     * The entry the adapter highlights and returnAddress sends back; the adapter matches it
     * against list items with Address equality.
     */
    private var addressSelect = Address()

    /**
     * Used to limit tip searches; it stays empty when there is no merchant, and fetchData then
     * tries to fill it from the device location.
     */
    private var city = ""
    private var keyword = ""

    override fun initView() {
        binding.ivClear.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)
        binding.llMap.setOnClickListener(this)
    }

    override fun initVariables() {
        from = intent?.getStringExtra("from") ?: "0"
        // When the merchant's city name is neither of the two special values nor contains the
        // marker, the merchant's own city name is used, with null becoming "".
        if (GlobalVariables.merchant != null) {
            // Municipal districts and counties search by province, province-administered areas by area name
            city =
                if (GlobalVariables.merchant!!.city_name == "市辖区" || GlobalVariables.merchant!!.city_name == "县") {
                    GlobalVariables.merchant!!.province_name ?: ""
                } else {
                    if (GlobalVariables.merchant!!.city_name?.contains("省直辖") == true) {
                        GlobalVariables.merchant!!.area_name ?: ""
                    } else
                        GlobalVariables.merchant!!.city_name ?: ""
                }
        }
        // Takes the caller's list as the first thing shown, so notifyAddress can preselect its
        // first entry before any search.
        intent.getParcelableArrayListExtra<Address>("addressList")?.let {
            addresses.addAll(it)
        }
        adapter = Adapter()
        binding.recyclerView.adapter = adapter
        notifyAddress()

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // Clearing the text doesn't bring back the caller's list. notifyAddress only redraws
            // whatever addresses holds, which after a search is the last set of tips.
            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString()
                if (!TextUtils.isEmpty(keyword)) {
                    searchAddress()
                    binding.ivClear.visibility = View.VISIBLE
                } else {
                    notifyAddress()
                    binding.ivClear.visibility = View.GONE
                }
            }

        })

        if (TextUtils.equals(from, "3")) {
            binding.btnIgnoreAddress.visibility = View.VISIBLE
            binding.btnIgnoreAddress.setOnClickListener(this)
        } else {
            binding.btnIgnoreAddress.visibility = View.GONE
        }
    }

    /**
     * Runs the permission flow only when no merchant city was found; a granted permission sets
     * city for later searches and doesn't repeat a search already made.
     */
    override fun fetchData() {
        if(TextUtils.isEmpty(city)){
            showLocation.launch()
        }
    }

    /**
     * An empty list leaves addressSelect and the Confirm button as they were, so after a search
     * with no tips Confirm stays hidden.
     */
    private fun notifyAddress() {
        if (addresses.isNotEmpty()) {
            addressSelect = addresses[0]
            binding.btnConfirm.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    private fun searchAddress() {
        val param = MapSearchParameters()
        param.keyword = keyword
        param.cityName = city
        mapSearchService.inputTips(param,onInputTipsResultListener = object :MapSearchService.OnInputTipsResultListener{
            override fun onInputTipsResult(result: List<MPoiSearchAddress>) {
                addresses.clear()

                // Each tip becomes a fresh Address whose display line joins district and street
                // with no separator, e.g. district "A" and address "B" give "AB".
                for (i in 0 until result.size) {
                    val address = result[i]
                    val newAddress = Address()
                    newAddress.name = address.name
                    newAddress.address = address.district + address.address
                    newAddress.latLng = address.latLng
                    addresses.add(newAddress)
                }
                notifyAddress()
                binding.recyclerView.scrollToPosition(0)
                // Switches to the no-address panel when the tips list is empty and back to the
                // list when it is not.
                if (addresses.size == 0) {
                    binding.recyclerView.visibility = View.GONE
                    binding.llNoAddress.visibility = View.VISIBLE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.llNoAddress.visibility = View.GONE
                }
            }

            override fun onInputTipsError(msg: String) {
                toast(msg)
            }
        })
        // This runs as soon as the request is issued, before the callback. Confirm stays hidden
        // until results arrive and notifyAddress selects their first entry. A new empty selection
        // replaces the old one, so the list entry it was stays as it is.
        addressSelect = Address()
        binding.btnConfirm.visibility = View.GONE
    }

    /**
     * The city is filled in asynchronously through the tag callback, so a search made before it
     * arrives still uses the old value.
     */
    fun getMyCity() {
        MapTagUtil.getInstance().getTag(this, null, null, {
            city = it.city
        })
    }

    private fun confirm() {
        returnAddress()
    }

    /**
     * Lazy, so the notice popup is shown and the request is built only on first access, which
     * fetchData does when city is empty. Denial and never-ask-again do nothing, so city stays
     * empty.
     */
    private val showLocation by lazy {
        PermissionNotifyPop.show(this, PermissionNotifyType.LOCATION)
        constructLocationPermissionRequest(
            LocationPermission.FINE,
            onPermissionDenied = {},
            onNeverAskAgain = {},
            requiresPermission = { getMyCity() }
        )
    }

    private fun checkTag() {
        val disposable =
            RetrofitWrap.api.checkTagInRange("${addressSelect.latLng.longitude},${addressSelect.latLng.latitude}")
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
                        if (TextUtils.equals(res.getString("inner_range"), "1")) {
                            returnAddress()
                        } else {
                            toast("选择的地址不在配送范围内")
                        }
                    }
                })
        composite.add(disposable)
    }

    /**
     * Sends name, address and a "longitude,latitude" tag, e.g. 120.1 and 30.2 give "120.1,30.2".
     * It reads addressSelect.latLng, which is set only on entries taken from the caller's list or
     * built from tips.
     */
    private fun returnAddress() {
        val intent = Intent()
        intent.putExtra("name", addressSelect.name)
        intent.putExtra("address", addressSelect.address)
        intent.putExtra(
            "tag",
            addressSelect.latLng.longitude.toString() + "," + addressSelect.latLng.latitude.toString()
        )
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Only a successful result from the map screen, matched by the request code used when
     * launching it, is forwarded as this screen's result before closing. Cancelled results keep
     * this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000001) {
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_clear -> {
                // Setting empty text fires afterTextChanged, which redraws the list and hides this
                // clear icon.
                binding.etSearch.setText("")
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.ivClear.windowToken, 0)
            }
            R.id.btn_confirm -> {
                confirm()
            }
            R.id.ll_map -> {
                val intent = Intent(this, MapSearchAddressActivity::class.java)
                intent.putExtra("from", from)
                // The selection is passed only when it has coordinates, so the empty Address set
                // while a search is pending isn't sent.
                if (addressSelect.latLng != null) {
                    intent.putExtra("addressSelect", addressSelect)
                }
                startActivityForResult(intent, 10000001)
            }
            R.id.btn_ignore_address -> {
                // Returns success with all three keys set to empty strings, so the caller gets a
                // result with no address rather than a cancellation.
                val intent = Intent()
                intent.putExtra("name", "")
                intent.putExtra("address", "")
                intent.putExtra("tag", "")
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Releases the location tag helper that getMyCity may have started.
        MapTagUtil.getInstance().destroy()
        super.onDestroy()
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {

        inner class ViewHolder(binding: AddressItemBinding) :
            BaseViewHolder<AddressItemBinding>(binding)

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
            holder.binding.tvName.text = address.name
            holder.binding.tvAddress.text = address.address
            // Exactly the row equal to addressSelect gets the check mark and blue text; the rest
            // show the default colours.
            if (address == addressSelect) {
                holder.binding.ivCheck.visibility = View.VISIBLE
                holder.binding.tvName.setTextColor(resources.getColor(R.color.blue_text))
                holder.binding.tvAddress.setTextColor(resources.getColor(R.color.blue_text))
            } else {
                holder.binding.ivCheck.visibility = View.GONE
                holder.binding.tvName.setTextColor(resources.getColor(R.color.black_text_main))
                holder.binding.tvAddress.setTextColor(resources.getColor(R.color.grey_light_text))
            }
            // Tapping makes this entry the selection and shows Confirm. The full
            // notifyDataSetChanged then rebinds every row, which is what clears the highlight on
            // the row picked before.
            holder.binding.llItem.setOnClickListener {
                addressSelect = address
                binding.btnConfirm.visibility = View.VISIBLE

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.ivClear.windowToken, 0)

                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return addresses.size
        }
    }
}
