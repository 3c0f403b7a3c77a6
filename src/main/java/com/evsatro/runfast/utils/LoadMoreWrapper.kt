/*
 * Wraps another adapter and adds one footer row after its items. setLoadState switches the footer
 * text between "正在加载..." for LOADING and empty for any other state. Positions before the footer go
 * to the inner adapter unchanged. Its view types must never equal Int.MAX_VALUE, which marks the
 * footer.
 */
package com.evsatro.runfast.utils

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Wraps a list adapter and adds a footer row that shows the load state. */
@Suppress("UNCHECKED_CAST")
class LoadMoreWrapper(private val inner: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val LOADING = 1
    private var loadState = 0

    fun setLoadState(state: Int) {
        loadState = state
        // The footer is always the last position, itemCount - 1, so only that row is redrawn.
        notifyItemChanged(itemCount - 1)
    }

    override fun getItemCount() = inner.itemCount + 1

    override fun getItemViewType(position: Int) =
        if (position == inner.itemCount) FOOTER else inner.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == FOOTER) {
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40))
                gravity = Gravity.CENTER
            }) {}
        } else inner.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Example: with 10 inner items, itemCount is 11 and position 10 is the footer.
        if (position == inner.itemCount) {
            (holder.itemView as TextView).text = if (loadState == LOADING) "正在加载..." else ""
        } else (inner as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
    }

    private companion object {
        const val FOOTER = Int.MAX_VALUE
    }
}
