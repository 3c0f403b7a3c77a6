/*
 * Renders a list of selectable tags in a RecyclerView and leaves the selection rules to subclasses
 * and the controller they supply. renderView stores the layout options and builds a fresh
 * controller through initController. It then copies the source items into dataList, calling the
 * per-item hook and then the finishing hook, picks a layout manager and a themed item layout, and
 * installs an adapter that binds dataList. A click on a selectable item goes first to the optional
 * interceptor and, unless that returns true, to the abstract selectItem together with the adapter.
 * The later helpers edit dataList in place and refresh the adapter, so renderView has to run
 * before them.
 */
package com.evsatro.runfast.views.selectView.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseCommonAdapter
import com.evsatro.runfast.base.BaseCommonViewHolder
import com.evsatro.runfast.databinding.ItemTagSingleSelectViewBinding
import com.evsatro.runfast.databinding.ViewTagSingleSelectBinding
import com.evsatro.runfast.databinding.WzItemTagSingleSelectViewBinding
import com.evsatro.runfast.databinding.XiuxiuItemTagSingleSelectViewBinding
import com.evsatro.runfast.themeUI.ThemeUIManager
import com.evsatro.runfast.themeUI.UIValue
import com.evsatro.runfast.utils.colorResources
import com.evsatro.runfast.utils.throttleClicks
import com.evsatro.runfast.views.selectView.controller.base.BaseSelectViewController

/**
 * 能根据数据自动渲染UI的标签选择器的抽象父类
 */
abstract class TagSelectView<BC : BaseSelectViewController<BC>> constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Created anew by init on every renderView, so any state kept in it is reset on each render;
     * it is also handed to the interceptor on every click.
     */
    protected lateinit var mController: BC
    /**
     * Inflated with attachToParent true, so the tag list layout becomes the child of this
     * FrameLayout as soon as the view is constructed.
     */
    private val viewBinding: ViewTagSingleSelectBinding =
        ViewTagSingleSelectBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds copies of the caller's items made in checkSelectIndex, except that addData4Id stores
     * the given instance. The adapter binds this same list, so changes here show only after a
     * notify call.
     */
    internal val dataList = ArrayList<ItemSingleSelectBean>()//数据源

    //如果需要第一次也进行响应则需要设为true
    private var doFirstSelect = false
    /**
     * Default for the RecyclerView background; renderView replaces it with its argument before it
     * is applied.
     */
    private var rootBackgroundRes: Int = R.color.transparent

    /**
     * Returning true vetoes a click; when null, every click on a selectable item reaches
     * selectItem.
     */
    private var interceptorSelectItem: ((Int, ItemSingleSelectBean, BC) -> Boolean)? = null

    /**
     * Stored on each renderView, but the item binder reads the layoutConfig parameter captured in
     * the adapter closure, not this field.
     */
    private var layoutConfig: TagSelectViewLayoutConfig? = null

    /**
     * Order matters: the controller must exist before the interceptor is handed to it, and
     * initView runs after both so that subclasses can use mController there.
     */
    private fun init() {
        mController = initController()
        mController.setInterceptorSelectItem(interceptorSelectItem)
        initView()
    }


    /**
     * layoutConfig 设置布局样式
     * sourceList 数据源
     * interceptorSelectItem 每一个选择列表Item的点击事件，可以在BaseSelectViewController拿到具体，用于回调处理
     */
    fun renderView(
        layoutConfig: TagSelectViewLayoutConfig,
        rootBackgroundRes: Int,
        sourceList: ArrayList<ItemSingleSelectBean>,
        doFirstSelect: Boolean = false,
        interceptorSelectItem: ((Int, ItemSingleSelectBean, BC) -> Boolean)? = null,
    ) {

        this.doFirstSelect = doFirstSelect
        this.rootBackgroundRes = rootBackgroundRes
        this.layoutConfig = layoutConfig
        // Without one here, an interceptor set earlier through setInterceptorSelectItem is kept.
        this.interceptorSelectItem = interceptorSelectItem ?: this.interceptorSelectItem
        // init runs before the data is copied so that checkChildSelectBean, checkSelectIndexFinish
        // and doFirstCallback can all use the new controller.
        init()
        // Clearing first makes renderView replace earlier data instead of appending to it; the
        // adapter is installed only further down, so the hooks inside checkSelectIndex run before
        // this render's adapter is set.
        dataList.clear()
        checkSelectIndex(sourceList)

        viewBinding.rvTagSingleSelect.apply {
            // Maps the configured type to a layout manager; for example, GRIDLAYOUT with spanCount
            // 3 places three tags per row, and FLOWLAYOUT wraps tags onto a new line when a row
            // fills.
            layoutManager = when (layoutConfig.type) {
                TagSelectViewLayoutType.LINEARLAYOUT_HORIZONTAL -> {
                    LinearLayoutManager(this@TagSelectView.context, LinearLayoutManager.HORIZONTAL, false)
                }
                TagSelectViewLayoutType.LINEARLAYOUT_VERTICAL -> {
                    LinearLayoutManager(this@TagSelectView.context, LinearLayoutManager.VERTICAL, false)
                }
                TagSelectViewLayoutType.GRIDLAYOUT -> {
                    GridLayoutManager(this@TagSelectView.context, layoutConfig.spanCount)
                }
                TagSelectViewLayoutType.FLOWLAYOUT -> {
                    FlexboxLayoutManager(this@TagSelectView.context)
                }
            }
            // Background for the whole list, taken from the renderView argument rather than from
            // the field.
            setBackgroundResource(rootBackgroundRes)
            // The theme value picks the item layout here and the binding cast inside convert; both
            // whens must cover the same values with matching classes, or the cast throws.
            val itemRes = when (ThemeUIManager.OEM) {
                UIValue.DEFAULTUI, UIValue.SUSONG -> R.layout.item_tag_single_select_view
                UIValue.WZSH -> R.layout.wz_item_tag_single_select_view
                UIValue.XIUXIU -> R.layout.xiuxiu_item_tag_single_select_view
            }

            // The adapter closes over dataList and layoutConfig, so it renders whatever dataList
            // holds when notified, using the layout type from this renderView call.
            adapter = object : BaseCommonAdapter<ItemSingleSelectBean>(
                itemRes, dataList
            ) {
                // Every visual property is set on each bind, because RecyclerView reuses holders
                // and anything left unset would keep the previous item's look.
                override fun convert(holder: BaseCommonViewHolder, item: ItemSingleSelectBean) {
                    super.convert(holder, item)

                    // Casts the holder's binding to the class that belongs to the layout chosen
                    // above; a mismatch would throw ClassCastException.
                    val binding = when (ThemeUIManager.OEM) {
                        UIValue.DEFAULTUI, UIValue.SUSONG -> holder.binding as ItemTagSingleSelectViewBinding
                        UIValue.WZSH -> holder.binding as WzItemTagSingleSelectViewBinding
                        UIValue.XIUXIU -> holder.binding as XiuxiuItemTagSingleSelectViewBinding
                    }

                    // The three branches run the same steps and differ only in the badge: the Wz
                    // layout shows any non-empty badge text, and the Xiuxiu layout also colours
                    // the badge by selection.
                    when (binding) {
                        is ItemTagSingleSelectViewBinding -> {
                            //条目设置
                            binding.llRoot.layoutParams = (binding.llRoot.layoutParams as RecyclerView.LayoutParams).apply {
                                // Margins come from the item, so each tag can be spaced on its
                                // own.
                                setMargins(
                                    item.margin.start,
                                    item.margin.top,
                                    item.margin.end,
                                    item.margin.bottom
                                )
                                // In a grid each tag fills its span cell; in linear and flow
                                // layouts it takes only the width of its content.
                                width =
                                    if (layoutConfig.type == TagSelectViewLayoutType.GRIDLAYOUT) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

                            }
                            //内边距
                            binding.llRoot.setPadding(
                                item.padding.start,
                                item.padding.top,
                                item.padding.end,
                                item.padding.bottom
                            )

                            //start 图片设置
                            if (item.textImg != null) {
                                // The textImg null check above makes the non-null assertions
                                // inside this block hold.
                                binding.ivImg.apply {
                                    visibility = View.VISIBLE
                                    setImageResource(item.textImg!!.imgRes)
                                    layoutParams = (binding.ivImg.layoutParams as LinearLayout.LayoutParams).apply {
                                        width = item.textImg!!.width
                                        height = item.textImg!!.height
                                        setMargins(item.textImg!!.marginStart, 0, 0, 0)
                                    }
                                    // Clears any tint left on a recycled holder before the
                                    // selected or unselected tint is applied; without it, a stale
                                    // tint would remain when the new item has no tint resource for
                                    // its state.
                                    setColorFilter(null)

                                }

                                // A tint resource is optional for each state; with none, the icon
                                // keeps its own colours.
                                if (item.isSelect) {
                                    if (item.textImg!!.selectTintImgRes != null) {
                                        binding.ivImg.setColorFilter(
                                            ContextCompat.getColor(context, item.textImg!!.selectTintImgRes!!)
                                        )
                                    }
                                } else {
                                    if (item.textImg!!.unSelectTintImgRes != null) {
                                        binding.ivImg.setColorFilter(
                                            ContextCompat.getColor(context, item.textImg!!.unSelectTintImgRes!!)
                                        )
                                    }
                                }
                            } else {
                                // GONE rather than INVISIBLE, so a hidden icon takes no space and
                                // a recycled holder that showed one does not keep it.
                                binding.ivImg.visibility = View.GONE
                            }

                            //角标设置
                            binding.tvNum.apply {
                                // The badge shows only for a number above zero: "3" is shown,
                                // while "0", an empty value or null hides it.
                                visibility =
                                    if (!item.numberText.isNullOrEmpty() && (item.numberText?.toInt()
                                            ?: 0

                                            ) > 0
                                    ) View.VISIBLE else View.GONE

                            }
                            // Assigned even when the badge is hidden, so no value from an earlier
                            // item stays in a recycled holder.
                            binding.tvNum.text = item.numberText
                            //选择状态相关的设置
                            binding.tvText.apply {
                                text = item.text
                                // Bold is set in both directions so that recycling never leaves a
                                // plain item bold.
                                typeface = if (item.isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                            }


                            // The minimum width is applied before the size and background are
                            // chosen, and it holds for both disabled and selectable items.
                            binding.llRoot.minimumWidth = item.minWidth
                            // Disabled items get the cantSelect size, background and colour, and
                            // no click handler is set in this branch; the selectable branch picks
                            // each style from isSelect.
                            if (item.isCantSelect) {
                                binding.llRoot.isEnabled = false
                                //禁止选中文本字号的样式
                                binding.tvText.textSize = item.cantSelectTextSize
                                binding.llRoot.setBackgroundResource(item.cantSelectBGRes)
                                binding.tvText.setTextColor(context.resources.getColor(item.cantSelectTextColorRes))
                            } else {
                                // Re-enables the root, because a recycled holder may have been
                                // disabled by an earlier unselectable item.
                                binding.llRoot.isEnabled = true
                                //控制字号
                                binding.tvText.textSize = if (item.isSelect) item.selectTextSize else item.unSelectTextSize

                                //控制背景
                                binding.llRoot.setBackgroundResource(if (item.isSelect) item.selectBGRes else item.unSelectBGRes)

                                // The selected and unselected colours are resource ids, resolved
                                // here through the view's resources.
                                binding.tvText.setTextColor(
                                    context.resources.getColor(
                                        if (item.isSelect) item.selectTextColorRes else item.unSelectTextColorRes
                                    )
                                )


                                binding.llRoot.throttleClicks {
                                    // The interceptor is read from the field at click time, so
                                    // one set after renderView applies too. When it returns true
                                    // the click is consumed and selectItem is skipped. The
                                    // position comes from dataList.indexOf at click time, not from
                                    // the bind position.
                                    if (this@TagSelectView.interceptorSelectItem?.invoke(
                                            dataList.indexOf(item),
                                            item,
                                            mController
                                        ) != true
                                    ) {
                                        // Inside the listener, this is the adapter object, so
                                        // selectItem receives the same adapter that
                                        // selectItem(pos) later reads from the RecyclerView. If
                                        // the item has left dataList since binding, indexOf gives
                                        // -1 and that value is passed on unchanged.
                                        selectItem(dataList.indexOf(item), item, this)
                                    }
                                }
                            }
                        }
                        is WzItemTagSingleSelectViewBinding -> {
                            //条目设置
                            binding.llRoot.layoutParams = (binding.llRoot.layoutParams as RecyclerView.LayoutParams).apply {
                                setMargins(
                                    item.margin.start,
                                    item.margin.top,
                                    item.margin.end,
                                    item.margin.bottom
                                )
                                // Same width rule as the default layout: full span in a grid,
                                // content width otherwise.
                                width =
                                    if (layoutConfig.type == TagSelectViewLayoutType.GRIDLAYOUT) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

                            }
                            //内边距
                            binding.llRoot.setPadding(
                                item.padding.start,
                                item.padding.top,
                                item.padding.end,
                                item.padding.bottom
                            )

                            //start 图片设置
                            if (item.textImg != null) {
                                binding.ivImg.apply {
                                    visibility = View.VISIBLE
                                    setImageResource(item.textImg!!.imgRes)
                                    layoutParams = (binding.ivImg.layoutParams as LinearLayout.LayoutParams).apply {
                                        width = item.textImg!!.width
                                        height = item.textImg!!.height
                                        setMargins(item.textImg!!.marginStart, 0, 0, 0)
                                    }
                                    // Resets the tint for a recycled holder, as in the default
                                    // layout.
                                    setColorFilter(null)

                                }

                                if (item.isSelect) {
                                    if (item.textImg!!.selectTintImgRes != null) {
                                        binding.ivImg.setColorFilter(
                                            ContextCompat.getColor(context, item.textImg!!.selectTintImgRes!!)
                                        )
                                    }
                                } else {
                                    if (item.textImg!!.unSelectTintImgRes != null) {
                                        binding.ivImg.setColorFilter(
                                            ContextCompat.getColor(context, item.textImg!!.unSelectTintImgRes!!)
                                        )
                                    }
                                }
                            } else {
                                binding.ivImg.visibility = View.GONE
                            }

                            //角标设置
                            binding.tvNum.apply {
                                // Unlike the other layouts, any non-empty badge text is shown
                                // here, including "0", and the text is never parsed as a number.
                                visibility =
                                    if (!item.numberText.isNullOrEmpty()) View.VISIBLE else View.GONE


                            }
                            binding.tvNum.text = item.numberText
                            //选择状态相关的设置
                            binding.tvText.apply {
                                text = item.text
                                typeface = if (item.isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                            }


                            // The minimum width comes from the item, as in the other layouts.
                            binding.llRoot.minimumWidth = item.minWidth
                            if (item.isCantSelect) {
                                binding.llRoot.isEnabled = false
                                //禁止选中文本字号的样式
                                binding.tvText.textSize = item.cantSelectTextSize
                                binding.llRoot.setBackgroundResource(item.cantSelectBGRes)
                                binding.tvText.setTextColor(context.resources.getColor(item.cantSelectTextColorRes))
                            } else {
                                // Re-enabled on every bind, so a holder reused from a disabled
                                // item becomes clickable again.
                                binding.llRoot.isEnabled = true
                                //控制字号
                                binding.tvText.textSize = if (item.isSelect) item.selectTextSize else item.unSelectTextSize

                                //控制背景
                                binding.llRoot.setBackgroundResource(if (item.isSelect) item.selectBGRes else item.unSelectBGRes)

                                binding.tvText.setTextColor(
                                    context.resources.getColor(
                                        if (item.isSelect) item.selectTextColorRes else item.unSelectTextColorRes
                                    )
                                )


                                // Same interceptor-then-selectItem path as the default layout,
                                // with the index looked up at click time.
                                binding.llRoot.throttleClicks {
                                    if (this@TagSelectView.interceptorSelectItem?.invoke(
                                            dataList.indexOf(item),
                                            item,
                                            mController
                                        ) != true
                                    ) {
                                        selectItem(dataList.indexOf(item), item, this)
                                    }
                                }
                            }
                        }
                        is XiuxiuItemTagSingleSelectViewBinding -> {
                            //条目设置
                            binding.llRoot.layoutParams = (binding.llRoot.layoutParams as RecyclerView.LayoutParams).apply {
                                setMargins(
                                    item.margin.start,
                                    item.margin.top,
                                    item.margin.end,
                                    item.margin.bottom
                                )
                                width =
                                    if (layoutConfig.type == TagSelectViewLayoutType.GRIDLAYOUT) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

                            }
                            //内边距
                            binding.llRoot.setPadding(
                                item.padding.start,
                                item.padding.top,
                                item.padding.end,
                                item.padding.bottom
                            )

                            //start 图片设置
                            if (item.textImg != null) {
                                binding.ivImg.apply {
                                    visibility = View.VISIBLE
                                    setImageResource(item.textImg!!.imgRes)
                                    layoutParams = (binding.ivImg.layoutParams as LinearLayout.LayoutParams).apply {
                                        width = item.textImg!!.width
                                        height = item.textImg!!.height
                                        setMargins(item.textImg!!.marginStart, 0, 0, 0)
                                    }
                                    // Resets the tint for a recycled holder, as in the other
                                    // layouts.
                                    setColorFilter(null)

                                }

                                if (item.isSelect) {
                                    if (item.textImg!!.selectTintImgRes != null) {
                                        binding.ivImg.setColorFilter(
                                            ContextCompat.getColor(context, item.textImg!!.selectTintImgRes!!)
                                        )
                                    }
                                } else {
                                    if (item.textImg!!.unSelectTintImgRes != null) {
                                        binding.ivImg.setColorFilter(
                                            ContextCompat.getColor(context, item.textImg!!.unSelectTintImgRes!!)
                                        )
                                    }
                                }
                            } else {
                                binding.ivImg.visibility = View.GONE
                            }

                            //角标设置
                            binding.tvNum.apply {
                                // Same positive-number rule as the default layout; for example,
                                // "12" shows the badge and "0" hides it.
                                visibility =
                                    if (!item.numberText.isNullOrEmpty() && (item.numberText?.toInt()
                                            ?: 0

                                            ) > 0
                                    ) View.VISIBLE else View.GONE

                            }
                            binding.tvNum.text = item.numberText
                            // Only this layout colours the badge by selection; because the colour
                            // is set on every bind, recycled holders always get the colour for the
                            // current state.
                            if (item.isSelect) {
                                binding.tvNum.setTextColor(colorResources(R.color.main))
                            } else {
                                binding.tvNum.setTextColor(colorResources(R.color.color_FF555A63))
                            }
                            //选择状态相关的设置
                            binding.tvText.apply {
                                text = item.text
                                typeface = if (item.isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                            }


                            // The minimum width comes from the item, as in the other layouts.
                            binding.llRoot.minimumWidth = item.minWidth
                            if (item.isCantSelect) {
                                binding.llRoot.isEnabled = false
                                //禁止选中文本字号的样式
                                binding.tvText.textSize = item.cantSelectTextSize
                                binding.llRoot.setBackgroundResource(item.cantSelectBGRes)
                                binding.tvText.setTextColor(context.resources.getColor(item.cantSelectTextColorRes))
                            } else {
                                // Re-enabled on every bind, for the same reason as in the other
                                // layouts.
                                binding.llRoot.isEnabled = true
                                //控制字号
                                binding.tvText.textSize = if (item.isSelect) item.selectTextSize else item.unSelectTextSize

                                //控制背景
                                binding.llRoot.setBackgroundResource(if (item.isSelect) item.selectBGRes else item.unSelectBGRes)

                                binding.tvText.setTextColor(
                                    context.resources.getColor(
                                        if (item.isSelect) item.selectTextColorRes else item.unSelectTextColorRes
                                    )
                                )


                                // Same click path as the other layouts.
                                binding.llRoot.throttleClicks {
                                    if (this@TagSelectView.interceptorSelectItem?.invoke(
                                            dataList.indexOf(item),
                                            item,
                                            mController
                                        ) != true
                                    ) {
                                        selectItem(dataList.indexOf(item), item, this)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Hook called from init on every renderView, after the controller is created and given the
     * interceptor; it is empty by default.
     */
    open fun initView() {


    }

    /**
     * Requires renderView to have run first: before then the RecyclerView has no adapter and the
     * cast throws.
     */
    fun getAdapter(): BaseCommonAdapter<ItemSingleSelectBean> {
        return viewBinding.rvTagSingleSelect.adapter as BaseCommonAdapter<ItemSingleSelectBean>
    }

    /**
     * Returns null when no holder is laid out at that position, or when the current theme uses a
     * different item binding, so callers get a binding only with the DEFAULTUI or SUSONG layout.
     */
    fun getItemViewBinding(itemPos: Int): ItemTagSingleSelectViewBinding? {
        return viewBinding.rvTagSingleSelect.findViewHolderForLayoutPosition(itemPos)?.let {
            val binding = (it as BaseCommonViewHolder).binding
            if (binding is ItemTagSingleSelectViewBinding)
                binding
            else null
        }
    }

    //选择操作
    fun selectItem(pos: Int) {
        // Returns early for the -1 that indexOf gives for a missing item and for positions past
        // the end; otherwise it hands off to the abstract selectItem with the current adapter.
        if (pos == -1 || pos >= dataList.size) return
        selectItem(pos, dataList[pos], viewBinding.rvTagSingleSelect.adapter as BaseCommonAdapter<ItemSingleSelectBean>)
    }

    /**
     * Subclasses apply their selection rule here; selectPos is the item's index in dataList, and
     * adapter is the one bound to that list, for refreshing rows.
     */
    abstract fun selectItem(
        selectPos: Int,
        selectItem: ItemSingleSelectBean,
        adapter: BaseCommonAdapter<ItemSingleSelectBean>,
    )

    //给页面使用的校验某条目选择是否有效
    fun setInterceptorSelectItem(interceptorSelectItem: ((Int, ItemSingleSelectBean, BC) -> Boolean)?) {
        // Takes effect on the next click without re-rendering, because clicks read this field; the
        // controller keeps the interceptor it received at the last init until renderView runs
        // again.
        this.interceptorSelectItem = interceptorSelectItem
    }


    /**
     * Copies each source item field by field into a new ItemSingleSelectBean, so selection state
     * set on the copies does not change the caller's items, although nested values such as
     * textImg, margin and padding are the same objects.
     */
    private fun checkSelectIndex(sourceList: ArrayList<ItemSingleSelectBean>) {
        sourceList.forEachIndexed { index, itemTagSelectBean ->
            val item = ItemSingleSelectBean(
                itemTagSelectBean.id,
                itemTagSelectBean.text,
                itemTagSelectBean.customData,
                itemTagSelectBean.textImg,
                itemTagSelectBean.numberText,
                itemTagSelectBean.unSelectTextColorRes,
                itemTagSelectBean.selectTextColorRes,
                itemTagSelectBean.cantSelectTextColorRes,
                itemTagSelectBean.unSelectBGRes,
                itemTagSelectBean.selectBGRes,
                itemTagSelectBean.cantSelectBGRes,
                itemTagSelectBean.selectTextSize,
                itemTagSelectBean.unSelectTextSize,
                itemTagSelectBean.cantSelectTextSize,
                itemTagSelectBean.isBold,
                itemTagSelectBean.minWidth,
                itemTagSelectBean.margin,
                itemTagSelectBean.padding,
                itemTagSelectBean.isSelect,
                itemTagSelectBean.isCantSelect,
            )

            dataList.add(
                item
            )
            // Each copy is appended before the hook sees it, so the hook can read dataList up to
            // and including index.
            checkChildSelectBean(index, item)
        }
        // Runs once after every item is in dataList; it receives the original source list, not the
        // copies.
        checkSelectIndexFinish(sourceList)

        // The first-select callback fires only when the last renderView asked for it; setData
        // reuses that flag.
        if (doFirstSelect) doFirstCallback()
    }


    //校验每个item
    abstract fun checkChildSelectBean(itemPos: Int, item: ItemSingleSelectBean)

    //第一次数据解析选中
    open fun resolveDataSelectStatus() {

    }


    //全部item校验结束后的最后操作，进一步修改样式
    open fun checkSelectIndexFinish(sourceList: ArrayList<ItemSingleSelectBean>) {

    }

    //初始化Controller负责业务逻辑解耦
    abstract fun initController(): BC

    //当BaseSelectViewController控制选择之后的对应的操作回调 doFirstSelect = true时才生效哦~
    open fun doFirstCallback() {
    }

    /**
     *修改某个Item的文本
     * @param pos Int 当前位置
     * @param isRefresh Boolean 当前item修改之后是否需要刷新UI
     */
    fun notifyDataChangePos(pos: Int, text: String, isRefresh: Boolean = true) {
        // An out-of-range position is caught and only logged, leaving the list unchanged. Passing
        // isRefresh false lets several edits be followed by one notifyDataChangeAll.
        try {
            dataList[pos].text = text
            if (isRefresh)
                viewBinding.rvTagSingleSelect.adapter?.notifyItemChanged(pos)

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Returns null instead of throwing for a position outside dataList.
     */
    fun getItem(pos: Int): ItemSingleSelectBean? {
        return try {
            dataList[pos]

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the live list that the adapter binds, not a copy; changes made through it need a
     * notify call to appear.
     */
    fun getDataSourceList(): ArrayList<ItemSingleSelectBean> {
        return dataList
    }

    /**
     *修改某个Item的选择状态
     * @param pos Int 当前位置
     * @param isRefresh Boolean 当前item修改之后是否需要刷新UI
     */
    fun notifyDataChangePos(pos: Int, selectStatus: Boolean, isRefresh: Boolean = true) {
        // Only sets the flag and never calls selectItem, so a subclass rule such as clearing other
        // selections is not applied; errors are caught and logged as in the text variant.
        try {
            dataList[pos].isSelect = selectStatus
            if (isRefresh)
                viewBinding.rvTagSingleSelect.adapter?.notifyItemChanged(pos)

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Rebinds every row; use it after edits that skipped their own refresh.
     */
    fun notifyDataChangeAll() {
        viewBinding.rvTagSingleSelect.adapter?.notifyDataSetChanged()
    }

    /**
     * Refills the list through the same copy-and-hook path as renderView but keeps the current
     * controller, layout manager and adapter, so the refresh shows only if renderView has already
     * installed the adapter.
     */
    fun setData(sourceList: ArrayList<ItemSingleSelectBean>) {

        dataList.clear()

        checkSelectIndex(sourceList)


        notifyDataChangeAll()
    }

    /**
     * Ignores an item whose id is already present. Unlike checkSelectIndex, the given object is
     * stored as is and checkChildSelectBean is not called. An item that arrives selected is passed
     * through selectItem at its new last index, so the subclass applies its selection rule.
     */
    fun addData4Id(addData: ItemSingleSelectBean) {
        val target = dataList.firstOrNull { it.id == addData.id }
        if (target != null) return
        dataList.add(addData)
        if (addData.isSelect) selectItem(dataList.size - 1)
        notifyDataChangeAll()
    }

    /**
     * Removes the first item with the same id, or nothing if none matches; the list is refreshed
     * either way.
     */
    fun removeData4Id(removeData: ItemSingleSelectBean) {
        val target = dataList.firstOrNull { it.id == removeData.id }
        if (target != null) dataList.remove(target)
        notifyDataChangeAll()
    }

}
