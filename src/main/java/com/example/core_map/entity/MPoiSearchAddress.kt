package com.example.core_map.entity

/** A place found by a search: its name, district, street address and position. */
class MPoiSearchAddress(val name: String, val district: String, val address: String, val latLng: MLatLng)
