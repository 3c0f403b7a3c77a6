package com.example.core_map.entity

import android.view.View

/** A marker: drawn from [view] when set, else from the drawable [icon]. */
class MMarkerOptions(
    var position: MLatLng? = null,
    var title: String? = null,
    var view: View? = null,
) {
    var icon: Int = 0
    var isFlat: Boolean = false
}
