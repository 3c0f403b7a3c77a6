/*
 * Shows a list of stores in a RecyclerView, one shop item row per store with its name and address.
 * The row whose store id matches GlobalVariables.storeId is marked as current. Tapping a row
 * passes that store's id to the callback registered through selectStore.
 */
package com.evsatro.runfast.ui.main

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseViewHolder
import com.evsatro.runfast.databinding.ShopItemBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.Store
import com.evsatro.runfast.themeUI.ThemeUIManager
import com.evsatro.runfast.themeUI.UIValue

class StoreAdapter(private val stores: List<Store>) : RecyclerView.Adapter<StoreAdapter.ViewHolder>() {
    /**
     * Null until selectStore is called, so taps before then do nothing.
     */
    private var callBack:((String)->Unit)? = null

    class ViewHolder(binding: ShopItemBinding) :BaseViewHolder<ShopItemBinding>(binding)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ShopItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val store = stores[position]
        holder.binding.run {
            // Only the XIUXIU theme restyles the current-store marker; other themes keep the
            // layout's own background.
            when (ThemeUIManager.OEM) {
                UIValue.XIUXIU -> {
                    tvCurrent.setBackgroundResource(R.drawable.bg_corner_4dp_1afc6f2b)
                }

                else -> {}
            }
            tvStoreName.text = store.store_name
            tvStoreAddress.text = store.address
            // Rows are recycled, so the marker is set to GONE for every non-matching store, not
            // just shown for the match.
            tvCurrent.visibility = if (TextUtils.equals(store.store_id, GlobalVariables.storeId)) View.VISIBLE else View.GONE
            clContent.setOnClickListener {
                callBack?.invoke(store.store_id)
            }
        }
    }

    override fun getItemCount(): Int {
        return stores.size
    }

    /**
     * Replaces any earlier callback, so only one listener is kept.
     */
    fun selectStore(callBack:(String)->Unit) {
        this.callBack = callBack
    }
}
