/*
 * A full-screen dialog that lets the user pick one reserve record type from a fixed set of rows,
 * showing the choice with a selected icon and reporting it on confirm. Arguments supply the
 * starting type and the isXiuXiu flag, and initVariables reads them and wires every click
 * listener. Each row click writes the shared type field and repaints through setType, which
 * fetchData also calls. Confirm maps type to a label from descList, passes both to the callback
 * registered through confirmType, then dismisses.
 */
package com.evsatro.runfast.ui.merchantReserves

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseDialogFragment
import com.evsatro.runfast.databinding.ReservesTypeDialogBinding

class ReservesTypeDialog : BaseDialogFragment<ReservesTypeDialogBinding>() {
    companion object {
        fun newInstance(args: Bundle) = ReservesTypeDialog().apply {
            arguments = args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the full-screen theme to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }
    /**
     * Stays null until confirmType() is called, in which case confirm only dismisses.
     */
    private var confirmType: ((type: Int, typeName: String) -> Unit)? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ReservesTypeDialogBinding.inflate(inflater, container, false)

    override fun initVariables() {
        // Missing arguments or a missing key fall back to 0, the first row.
        type = arguments?.getInt("type", 0)?:0
        isXiuXiu = arguments?.getBoolean("isXiuXiu", false)?:false
        // When isXiuXiu is set, types 1 and 2 are hidden and the llType7 row is shown.
        binding.llType1.isVisible = !isXiuXiu
        binding.llType2.isVisible = !isXiuXiu
        binding.llType7.isVisible = isXiuXiu
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.viewEmpty.setOnClickListener {
            dismiss()
        }

        binding.llType0.setOnClickListener {
            type = 0
            setType()
        }
        binding.llType1.setOnClickListener {
            type = 1
            setType()
        }
        binding.llType2.setOnClickListener {
            type = 2
            setType()
        }
        binding.llType3.setOnClickListener {
            type = 3
            setType()
        }
        binding.llType4.setOnClickListener {
            type = 4
            setType()
        }
        binding.llType5.setOnClickListener {
            type = 5
            setType()
        }
        binding.llType6.setOnClickListener {
            type = 6
            setType()
        }
        binding.llType7.setOnClickListener {
            // This row reports type 11, not 7, so both setType and confirm map 11 back to index 7.
            type = 11
            setType()
        }
        binding.llTypeOther.setOnClickListener {
            type = -1
            setType()
        }
        binding.tvConfirm.setOnClickListener {
            // Example: type 3 gives descList[3], type 11 gives descList[7], and -1 gives a literal
            // equal to descList[8].
            val typeName = when (type) {
                -1 -> {
                    "其他类型"
                }

                11 -> {
                    descList[7]
                }

                else -> {
                    descList[type]
                }
            }
            // The callback runs before dismiss, so it receives the choice while the dialog is
            // still shown.
            confirmType?.invoke(type, typeName)
            dismiss()
        }
    }

    /**
     * Entries follow row order: indexes 0 to 6 match types directly, 7 serves type 11, and 8
     * matches the literal used for -1.
     */
    private val descList = arrayOf(
        "全部类型",
        "团队充值储备金",
        "团队扣减储备金",
        "撤销返还储备金",
        "发单扣减储备金",
        "小费扣减储备金",
        "在线充值储备金",
        "余额提现",
        "其他类型",
        )

    /**
     * Holds the current selection; it starts from the argument and is overwritten by each row
     * click.
     */
    private var type: Int = 0
    private var isXiuXiu: Boolean = false

    override fun fetchData() {
        setType()
    }

    private fun setType() {
        // Listed in the same order as descList, so one index picks both a row's icon and its
        // label.
        val ivList = arrayOf(
            binding.ivType0,
            binding.ivType1,
            binding.ivType2,
            binding.ivType3,
            binding.ivType4,
            binding.ivType5,
            binding.ivType6,
            binding.ivType7,
            binding.ivTypeOther,
        )
        // Clearing every icon first leaves only one row showing select_on.
        ivList.forEach {
            it.setImageResource(R.drawable.select_off)
        }
        when (type) {
            11 -> {
                binding.ivType7.setImageResource(R.drawable.select_on)
            }
           -1 -> {
                binding.ivTypeOther.setImageResource(R.drawable.select_on)
            }
            else -> {
                ivList[type].setImageResource(R.drawable.select_on)
            }
        }
    }

    /**
     * A later call replaces the callback set by an earlier one.
     */
    fun confirmType(confirmType: (type: Int, typeName: String) -> Unit) {
        this.confirmType = confirmType
    }
}
