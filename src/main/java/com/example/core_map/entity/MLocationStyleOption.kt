package com.example.core_map.entity

/** How the my-location dot is shown (an [MLocationStyle] type). */
class MLocationStyleOption {
    var type = MLocationStyle.LOCATION_TYPE_SHOW
        private set

    fun setLocationType(type: Int) {
        this.type = type
    }
}
