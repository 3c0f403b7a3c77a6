/*
 * Lays out an order's fee breakdown from string arguments. It can also add a button that calls the
 * listener set through setOnFeeDescClick.
 */
package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** How the delivery fee of an order was made up; "计费规则" opens the rules when the order has them. */
class PayFeeDialog : DialogFragment() {
    /**
     * Defaults to a no-op, so a tap with no listener set does nothing.
     */
    private var onFeeDescClick: () -> Unit = {}

    fun setOnFeeDescClick(click: () -> Unit) {
        onFeeDescClick = click
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Known pay_type codes map to labels. Any other code is shown raw, and a missing one as
        // empty.
        val payType = when (args.getString("pay_type")) {
            "1" -> "微信支付"
            "2" -> "事后结算"
            "3" -> "储备金支付"
            "5" -> "支付宝支付"
            "7" -> "扣账户余额"
            else -> args.getString("pay_type") ?: ""
        }
        // Amounts are shown as given; a missing value is printed as null after the currency sign.
        val lines = listOf(
            "配送费：¥${args.getString("primary_merchant_pay_fee")}",
            "小费：¥${args.getString("tip")}",
            "优惠券：-¥${args.getString("coupon_amount")}",
            "即时减免：-¥${args.getString("third_discount_money")}",
            "支付方式：$payType",
            "实付：¥${args.getString("merchant_pay_fee")}",
        )
        val builder = AlertDialog.Builder(requireContext()).setTitle("配送费详情")
            .setMessage(lines.joinToString("\n")).setPositiveButton("知道了", null)
        // The neutral button appears only when show_fee_desc is true. Pressing it also closes this
        // dialog.
        if (args.getBoolean("show_fee_desc")) builder.setNeutralButton("计费规则") { _, _ -> onFeeDescClick() }
        return builder.create()
    }

    companion object {
        fun newInstance(bundle: Bundle) = PayFeeDialog().apply { arguments = bundle }
    }
}
