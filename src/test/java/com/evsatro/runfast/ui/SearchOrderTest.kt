/*
 * Drives SearchOrderActivity against BackendServer: the keyword field and type buttons start a
 * search, scrolling loads further pages, onRefresh reloads, and row buttons reach the server. The
 * rows getter counts adapter items minus one, so tests compare it with order counts. row waits for
 * a holder to be bound at a position before returning its binding. addTipThroughDialog and order
 * are the helpers from OrderDetailTest.
 */
package com.evsatro.runfast.ui

import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.databinding.OrderItemBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.base.BaseViewHolder
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.ui.orderDetail.OrderDetailActivity
import com.evsatro.runfast.ui.searchOrder.SearchOrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Order search by keyword and type, its paging and the row actions. */
@RunWith(RobolectricTestRunner::class)
class SearchOrderTest {
    private lateinit var server: BackendServer
    private lateinit var a: SearchOrderActivity
    /**
     * Getters rather than fields, so each read uses the current activity's list and adapter.
     */
    private val rv: RecyclerView get() = a.binding.recyclerView
    private val rows get() = rv.adapter!!.itemCount - 1

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        AppTestSupport.awaitInit()
        GlobalVariables.token = "token-101"
        a = AppTestSupport.launch(SearchOrderActivity::class.java).get()
    }

    @After fun tearDown() = AppTestSupport.stop(server)

    @Suppress("UNCHECKED_CAST")
    private fun row(i: Int): OrderItemBinding {
        waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
        return (rv.findViewHolderForAdapterPosition(i) as BaseViewHolder<OrderItemBinding>).binding
    }

    @Test fun homeButtonOpensTheSearch() {
        val main = AppTestSupport.launch(MainActivity::class.java).get()
        waitUntil { main.findViewById<android.view.View>(com.evsatro.runfast.R.id.btn_search_order) != null }
        main.findViewById<android.view.View>(com.evsatro.runfast.R.id.btn_search_order).performClick()
        // The search button only starts SearchOrderActivity, checked through the next started
        // intent.
        assertEquals(SearchOrderActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test fun keywordSearchPagesAndRefreshes() {
        a.binding.tvType1.performClick()
        // Searching with an empty keyword shows this toast instead of listing.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast())
        a.binding.etSearch.setText("DD2024060100")
        a.binding.tvType1.performClick()
        // The first page gives 10 orders; scrolling to the end loads 3 more to 13, and a further
        // scroll must leave 13 once refreshing has stopped.
        waitUntil { rows == 10 }
        rv.scrollBy(0, 100000)
        waitUntil { rows == 13 }
        rv.scrollBy(0, 100000)
        waitUntil { !a.binding.refreshLayout.isRefreshing && rows == 13 }
        // Refreshing drops back to the first page of 10.
        a.onRefresh()
        waitUntil { rows == 10 }
        a.binding.etSearch.setText("")
        // Type 10 with an empty keyword gives a single cancelled order.
        a.binding.tvType10.performClick()
        waitUntil { rows == 1 }
        assertEquals("已取消", row(0).tvStatus.text.toString())
    }

    @Test fun rowActionsReachTheServer() {
        a.binding.etSearch.setText("1012")
        a.binding.tvType1.performClick()
        waitUntil { rows == 1 }
        row(0).btnMain.performClick()
        // Order 1012 starts with no tip, so adding 3 leaves "3" on the server.
        addTipThroughDialog(a, "3")
        waitUntil { server.order("1012").getString("tip") == "3" }
        row(0).btnPrint.performClick()
        waitUntil { server.store.getJSONArray("prints").size == 1 }
        assertEquals("2", server.store.getJSONArray("prints").getJSONObject(0).getString("support_type"))

        a.binding.etSearch.setText("1003")
        a.binding.tvType1.performClick()
        // Waits for row 0 to show order 1003's customer, since the row for 1012 may still be
        // bound.
        waitUntil { row(0).tvCustomerNameTel.text.contains("王五") }
        assertEquals("出餐完成", row(0).btnLeft.text.toString())
        row(0).btnLeft.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已通知骑手取餐" }
        // The meal-out button sets meal_out to "1" on the server after the toast.
        assertEquals("1", server.order("1003").getString("meal_out"))
        row(0).root.performClick()
        // Clicking the row opens the detail with the order id passed as the orderId extra.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals("1003", next.getStringExtra("orderId"))
    }
}
