/*
 * Keeps at most one tag selected in a list from TagSelectView: an earlier selected item wins over
 * later ones when data comes in, the controller's selectPos keeps the chosen index, and a tap
 * moves the selection and then tells onSelect.
 */
package com.evsatro.runfast.views.selectView.view

import android.content.Context
import android.util.AttributeSet
import com.evsatro.runfast.base.BaseCommonAdapter
import com.evsatro.runfast.views.selectView.controller.SingleSelectViewController

/** A TagSelectView where one tag at most is selected; [onSelect] hears each selection. */
class SingleTagSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TagSelectView<SingleSelectViewController>(context, attrs) {
    var onSelect: ((Int, ItemSingleSelectBean) -> Unit)? = null

    /**
     * Is -1 when no item is selected, as indexOfFirst gives.
     */
    val selectPos get() = mController.selectPos

    override fun initController() = SingleSelectViewController()

    /** Only the first item that comes selected keeps it. */
    override fun checkChildSelectBean(itemPos: Int, item: ItemSingleSelectBean) {
        // Example: items 1 and 3 come selected; at itemPos 3 the first three items include item 1,
        // so item 3 is cleared.
        if (item.isSelect && dataList.take(itemPos).any { it.isSelect }) item.isSelect = false
    }

    override fun checkSelectIndexFinish(sourceList: ArrayList<ItemSingleSelectBean>) {
        mController.selectPos = dataList.indexOfFirst { it.isSelect }
    }

    override fun doFirstCallback() {
        // The guard keeps onSelect from being told -1 when nothing is selected.
        if (mController.selectPos >= 0) onSelect?.invoke(mController.selectPos, dataList[mController.selectPos])
    }

    override fun selectItem(selectPos: Int, selectItem: ItemSingleSelectBean, adapter: BaseCommonAdapter<ItemSingleSelectBean>) {
        // Clears every other item; when the tapped item was already selected it stays so, and
        // onSelect still fires.
        dataList.forEachIndexed { i, it -> it.isSelect = i == selectPos }
        mController.selectPos = selectPos
        adapter.notifyDataSetChanged()
        onSelect?.invoke(selectPos, selectItem)
    }
}
