package com.evsatro.runfast.utils

import android.widget.TextView
import com.evsatro.runfast.model.Order
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The delivery time of an order: a booked one shows its time (pre_times, seconds), else "立即送达" and the server's wording. */
    fun disMtOrderTime(title: TextView, subTime: TextView, order: Order) {
        if (order.pre_times > 0) {
            title.text = "预约送达"
            subTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(order.pre_times * 1000))
        } else {
            title.text = "立即送达"
            subTime.text = order.send_time_desc ?: ""
        }
    }
}
