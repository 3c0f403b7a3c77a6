/*
 * Holds a tagged city name with its latitude and longitude.
 */
package com.evsatro.runfast.utils

data class locationInfo(
    val tag : String,
    val city : String,
    val latitude : Double,
    val longitude : Double
)
