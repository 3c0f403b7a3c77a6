package com.evsatro.runfast.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Calls [onLoadMore] when the list is scrolled down to its last row. */
abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - 1) onLoadMore()
    }
}
