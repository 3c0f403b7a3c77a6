/*
 * Fills the home screen from the shared MainActivityViewModel and wires its buttons. Merchant
 * details are drawn once from GlobalVariables and again on each merchantLiveData change, and the
 * unread count follows noReadMsgCount. The store button sets pickStore and asks the view model for
 * stores; the observer opens the picker only while that flag is set. That way, a store list loaded
 * for another reason, or redelivered to a new view, does not open the dialog. The chosen reserves
 * type lives only in this fragment and is shown on its button.
 */
package com.evsatro.runfast.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsatro.runfast.databinding.HomeFragmentBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.model.Store
import com.evsatro.runfast.themeUI.ThemeUIManager
import com.evsatro.runfast.ui.merchantReserves.ReservesTypeDialog
import com.evsatro.runfast.ui.searchAddress.InputSearchAddressActivity
import com.evsatro.runfast.ui.searchOrder.SearchOrderActivity

/** The home screen: the merchant's data and the buttons to the order, fund, store and address screens. */
class HomeFragment : Fragment() {
    /**
     * Scoped to the host activity, so loads the activity starts also reach this screen.
     */
    private val viewModel: MainActivityViewModel by activityViewModels()
    private lateinit var binding: HomeFragmentBinding
    /**
     * Passed to the dialog as the current selection. It starts at 0 and changes only through
     * confirmType.
     */
    private var reservesType = 0
    private var pickStore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Drawn right away so the fields are not blank before the view model publishes the
        // merchant.
        showMerchant(GlobalVariables.merchant)
        viewModel.merchantLiveData.observe(viewLifecycleOwner) { showMerchant(it) }
        viewModel.noReadMsgCount.observe(viewLifecycleOwner) { binding.tvMsgCount.text = "未读消息：$it" }
        binding.btnSearchOrder.setOnClickListener { startActivity(Intent(requireContext(), SearchOrderActivity::class.java)) }
        binding.btnAddress.setOnClickListener { startActivity(Intent(requireContext(), InputSearchAddressActivity::class.java)) }
        binding.btnReservesType.setOnClickListener {
            // Opens the dialog with the current type, and the theme flag is passed along in the
            // bundle.
            ReservesTypeDialog.newInstance(bundleOf("type" to reservesType, "isXiuXiu" to ThemeUIManager.isXiuXiuUI())).apply {
                confirmType { type, typeName ->
                    reservesType = type
                    // The qualified binding is needed because inside apply, this refers to the
                    // dialog.
                    this@HomeFragment.binding.btnReservesType.text = "储备金类型：$typeName"
                }
            }.show(childFragmentManager, "ReservesTypeDialog")
        }
        binding.btnStores.setOnClickListener {
            pickStore = true
            viewModel.getStores()
        }
        viewModel.storesLiveData.observe(viewLifecycleOwner) { if (pickStore) showStores(it) }
    }

    /** The store list; choosing a store makes it the current one (GlobalVariables.storeId). */
    private fun showStores(stores: List<Store>) {
        // Reset first, so later deliveries of the same list do not reopen the picker.
        pickStore = false
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }
        // show() returns the dialog, which the adapter callback needs in order to dismiss it.
        val dialog = AlertDialog.Builder(requireContext()).setTitle("切换门店").setView(list).setNegativeButton("取消", null).show()
        list.adapter = StoreAdapter(stores).apply {
            selectStore {
                // Choosing a store only sets the global id and closes the picker; nothing here
                // reloads data.
                GlobalVariables.storeId = it
                dialog.dismiss()
            }
        }
    }

    /**
     * A null merchant clears the text fields.
     */
    private fun showMerchant(merchant: Merchant?) = with(binding) {
        tvMerchantName.text = merchant?.merchant_name
        tvTeamName.text = merchant?.team?.team_name
        tvTel.text = merchant?.tel
        // Missing parts are skipped; for example, a null area name gives the province and city
        // separated by one space.
        tvArea.text = listOfNotNull(merchant?.province_name, merchant?.city_name, merchant?.area_name).joinToString(" ")
    }
}
