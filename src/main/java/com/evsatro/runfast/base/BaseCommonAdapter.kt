/*
 * Shows one row per list element in a RecyclerView and creates each row's binding by reflection
 * from the layout's resource name, so a subclass only overrides convert to fill a row.
 */
package com.evsatro.runfast.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseCommonViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

/** Rows of [layoutId] over [data]; the row binding is the databinding class named after the layout (a_b -> ABBinding). */
open class BaseCommonAdapter<T>(private val layoutId: Int, private val data: List<T>) : RecyclerView.Adapter<BaseCommonViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommonViewHolder {
        // For address_item, the pieces address and item become Address and Item, giving
        // AddressItem and so the class AddressItemBinding.
        val name = parent.resources.getResourceEntryName(layoutId).split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
        val inflate = Class.forName("com.evsatro.runfast.databinding.${name}Binding")
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        // inflate is static, so it is invoked with a null receiver; false leaves attaching the row
        // to RecyclerView.
        return BaseCommonViewHolder(inflate.invoke(null, LayoutInflater.from(parent.context), parent, false) as ViewBinding)
    }

    override fun onBindViewHolder(holder: BaseCommonViewHolder, position: Int) = convert(holder, data[position])

    override fun getItemCount() = data.size

    /**
     * Does nothing by default; holder.binding is typed as ViewBinding, so an override casts it to
     * the concrete class.
     */
    open fun convert(holder: BaseCommonViewHolder, item: T) {}
}
