package com.evsatro.runfast.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evsatro.runfast.databinding.HomeFragmentBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.ui.searchOrder.SearchOrderActivity

/** The home screen: the merchant's data and the buttons to the order, fund, store and address screens. */
class HomeFragment : Fragment() {
    private val viewModel: MainActivityViewModel by activityViewModels()
    private lateinit var binding: HomeFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMerchant(GlobalVariables.merchant)
        viewModel.merchantLiveData.observe(viewLifecycleOwner) { showMerchant(it) }
        viewModel.noReadMsgCount.observe(viewLifecycleOwner) { binding.tvMsgCount.text = "未读消息：$it" }
        binding.btnSearchOrder.setOnClickListener { startActivity(Intent(requireContext(), SearchOrderActivity::class.java)) }
    }

    private fun showMerchant(merchant: Merchant?) = with(binding) {
        tvMerchantName.text = merchant?.merchant_name
        tvTeamName.text = merchant?.team?.team_name
        tvTel.text = merchant?.tel
        tvArea.text = listOfNotNull(merchant?.province_name, merchant?.city_name, merchant?.area_name).joinToString(" ")
    }
}
