package com.example.core_map.entity

/** A planned route: its points in order and where it ends. */
class MRouteSearchResult(val pointline: List<MLatLng>, val targetPos: MLatLng?)
