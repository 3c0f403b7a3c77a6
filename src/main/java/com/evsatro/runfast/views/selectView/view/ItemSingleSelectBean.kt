/*
 * Data for tag-selection views: how each tag looks when unselected, selected and unselectable,
 * plus the layout kind. Colours and backgrounds are resource ids. ItemSingleSelectBean holds the
 * tag's own changeable text and isSelect flag. Its defaults are a text size of 14 in every state,
 * 8 px margins and 24 by 12 px paddings.
 */
package com.evsatro.runfast.views.selectView.view

import com.evsatro.runfast.R

/** A picture before the text: sizes in px, tints as colour resources. */
class ItemTextImg(
    val imgRes: Int, val width: Int, val height: Int, val marginStart: Int = 0,
    val selectTintImgRes: Int? = null, val unSelectTintImgRes: Int? = null,
)

/** Margins or paddings in px. */
class ItemSpace(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

/** One tag of a TagSelectView; [customData] carries the caller's object. */
class ItemSingleSelectBean(
    val id: String,
    var text: String,
    val customData: Any? = null,
    val textImg: ItemTextImg? = null,
    val numberText: String? = null,
    val unSelectTextColorRes: Int = R.color.black_text_main,
    val selectTextColorRes: Int = R.color.main,
    val cantSelectTextColorRes: Int = R.color.grey_light_text,
    val unSelectBGRes: Int = R.drawable.bg_corner_4dp_f5f5f5,
    val selectBGRes: Int = R.drawable.bg_corner_4dp_e0f0ff,
    val cantSelectBGRes: Int = R.drawable.bg_corner_4dp_f5f5f5,
    val selectTextSize: Float = 14f,
    val unSelectTextSize: Float = 14f,
    val cantSelectTextSize: Float = 14f,
    val isBold: Boolean = false,
    val minWidth: Int = 0,
    val margin: ItemSpace = ItemSpace(8, 8, 8, 8),
    val padding: ItemSpace = ItemSpace(24, 12, 24, 12),
    var isSelect: Boolean = false,
    val isCantSelect: Boolean = false,
)

/**
 * TagSelectViewLayoutConfig pairs one of these layout kinds with a spanCount that defaults to 1.
 */
enum class TagSelectViewLayoutType { LINEARLAYOUT_HORIZONTAL, LINEARLAYOUT_VERTICAL, GRIDLAYOUT, FLOWLAYOUT }

class TagSelectViewLayoutConfig(val type: TagSelectViewLayoutType, val spanCount: Int = 1)
