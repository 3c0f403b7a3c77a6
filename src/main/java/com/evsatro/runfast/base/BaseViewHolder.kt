/*
 * A RecyclerView holder that keeps a typed binding and shows its root.
 */
package com.evsatro.runfast.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
