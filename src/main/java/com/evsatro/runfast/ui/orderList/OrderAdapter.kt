/*
 * Fills each list row from an order: status label, addresses, customer, the send-failure and
 * abnormal markers, and up to three action buttons whose clicks go to the IOrderItem given through
 * setIOrderItem. onBindViewHolder sets the fixed parts first. It then asks actions for the list
 * that fits the order's status and lays that list right to left onto btnMain, btnMiddle and
 * btnLeft. The listener is read at bind time, so one set later reaches only rows bound after that.
 */
package com.evsatro.runfast.ui.orderList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsatro.runfast.base.BaseViewHolder
import com.evsatro.runfast.databinding.OrderItemBinding
import com.evsatro.runfast.model.Order
import com.evsatro.runfast.ui.main.MainActivityViewModel

/** Rows of orders; each row offers the actions its status allows (as the order detail does) and hands them to [IOrderItem]. */
class OrderAdapter(
    context: Context,
    viewModel: MainActivityViewModel,
    private val orders: MutableList<Order>,
    searchType: String,
    search: String,
) : RecyclerView.Adapter<BaseViewHolder<OrderItemBinding>>() {

    /**
     * What a row's clicks lead to; the adapter only passes the row's order and does nothing else
     * itself.
     */
    interface IOrderItem {
        fun sendDelivery(order: Order)
        fun reSendDelivery(order: Order)
        fun addDelivery(order: Order)
        fun selfPickSendDelivery(order: Order)
        fun ignoreDelivery(order: Order)
        fun selfPickFinish(order: Order)
        fun addTip(order: Order)
        fun contactCourier(order: Order)
        fun showAbnormal(order: Order)
        fun showOrderLog(order: Order)
        fun merchantDeliveryFinish(order: Order)
        fun goToDetail(order: Order)
        fun orderMap(order: Order)
        fun print(order: Order)
        fun cancelDelivery(order: Order)
        fun mealOut(order: Order)
        fun showSendFail(order: Order)
        fun againSendDelivery(order: Order)
    }

    /**
     * Null until setIOrderItem is called; while it is null, clicks do nothing and rows get no
     * action buttons set up.
     */
    private var iOrderItem: IOrderItem? = null

    fun setIOrderItem(iOrderItem: IOrderItem) {
        this.iOrderItem = iOrderItem
    }

    override fun getItemCount() = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(OrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<OrderItemBinding>, position: Int) {
        val order = orders[position]
        // Read once so that every click handler of this row captures the same listener.
        val item = iOrderItem
        with(holder.binding) {
            tvStatus.text = statusText(order)
            tvOrderMark.text = order.order_mark
            tvGetAddress.text = "发：${order.get_address ?: ""}"
            tvCustomerAddress.text = "收：${order.customer_address}"
            tvCustomerNameTel.text = "${order.customer_name ?: ""} ${order.customer_tel ?: ""}"
            // A null, empty or "0" value hides the marker; any other value, such as "8", shows it.
            tvSendFail.visibility = if (order.is_send_fail.isNullOrEmpty() || order.is_send_fail == "0") View.GONE else View.VISIBLE
            tvAbnormal.visibility = if (order.abnormal_txt.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvAbnormal.text = order.abnormal_txt
            // The map button appears only for statuses 4, 5 and 10, the ones statusText labels as
            // accepted, at the shop or in delivery.
            btnMap.visibility = if (order.status in listOf("4", "5", "10")) View.VISIBLE else View.GONE
            root.setOnClickListener { item?.goToDetail(order) }
            tvSendFail.setOnClickListener { item?.showSendFail(order) }
            tvAbnormal.setOnClickListener { item?.showAbnormal(order) }
            btnLog.setOnClickListener { item?.showOrderLog(order) }
            btnMap.setOnClickListener { item?.orderMap(order) }
            btnPrint.setOnClickListener { item?.print(order) }
            val buttons = listOf(btnLeft, btnMiddle, btnMain)
            // Without a listener the bind ends here, before the three buttons are hidden or
            // filled, so they keep their state from the layout.
            val actions = actions(order, item ?: return)
            // All three buttons are hidden first, and only as many as there are actions come back.
            // For example, two actions show btnMiddle and btnMain and leave btnLeft gone.
            buttons.forEach { it.visibility = View.GONE }
            // The last action takes the main (right) button.
            actions.reversed().zip(buttons.reversed()).forEach { (action, button: TextView) ->
                button.visibility = View.VISIBLE
                button.text = action.first
                button.setOnClickListener { action.second(order) }
            }
        }
    }

    /**
     * Status 1 reads as a new order only when team_id is "0", and status 4 reads as at the shop
     * once arrive_times is no longer "0". Unknown statuses give an empty label.
     */
    private fun statusText(order: Order) = when (order.status) {
        "1" -> if (order.team_id == "0") "新订单" else "待接单"
        "2", "3" -> "待接单"
        "4" -> if (order.arrive_times == "0") "已接单" else "已到店"
        "5", "10" -> "配送中"
        "6" -> "已完成"
        "7" -> "已取消"
        else -> ""
    }

    /**
     * Actions are ordered left to right, so the last one goes on the main button. A self-delivered
     * order that is neither finished (6) nor cancelled (7) gets cancel, finish and contact
     * whatever its status. The re-delivery action is added only for statuses 6 and 7, and only
     * when is_again_delivery is "0".
     */
    private fun actions(order: Order, i: IOrderItem): List<Pair<String, (Order) -> Unit>> {
        val again = if (order.is_again_delivery == "0") listOf("再次配送" to i::againSendDelivery) else listOf()
        if (order.is_self_delivery == "1" && order.status != "6" && order.status != "7") {
            return listOf("取消配送" to i::cancelDelivery, "完成配送" to i::merchantDeliveryFinish, "联系骑手" to i::contactCourier)
        }
        // For statuses 5 and 10, order_pick_type "3" swaps the cancel action for a finish action.
        return when (order.status) {
            "1", "2", "3" -> when {
                // Example: status "1" with team_id "0" and pick type "2" gives self-pick finish,
                // ignore and send. With any other pick type it gives ignore plus send, or resend
                // when is_send_fail is "8".
                order.status == "1" && order.team_id == "0" && order.order_pick_type == "2" ->
                    listOf("自提完成" to i::selfPickFinish, "忽略配送" to i::ignoreDelivery, "发往配送" to i::selfPickSendDelivery)
                order.status == "1" && order.team_id == "0" -> listOf("忽略配送" to i::ignoreDelivery,
                    if (order.is_send_fail == "8") "重新发单" to i::reSendDelivery else "发往配送" to i::sendDelivery)
                // This branch covers statuses 2 and 3, and status 1 with a team set. Pick type "2"
                // leaves out the add-delivery action.
                order.order_pick_type == "2" -> listOf("取消配送" to i::cancelDelivery, "追加小费" to i::addTip)
                else -> listOf("取消配送" to i::cancelDelivery, "追加配送" to i::addDelivery, "追加小费" to i::addTip)
            }
            "4" -> listOf("出餐完成" to i::mealOut, "取消配送" to i::cancelDelivery, "联系骑手" to i::contactCourier)
            "5", "10" -> listOf(
                if (order.order_pick_type == "3") "完成配送" to i::merchantDeliveryFinish else "取消配送" to i::cancelDelivery,
                "联系骑手" to i::contactCourier)
            "6" -> again
            "7" -> (if (order.is_self_delivery == "1") listOf("忽略配送" to i::ignoreDelivery) else listOf()) + again
            else -> listOf()
        }
    }
}
