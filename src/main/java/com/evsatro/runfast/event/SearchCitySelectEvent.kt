package com.evsatro.runfast.event

/** The city chosen in SearchAddressCityActivity. */
class SearchCitySelectEvent(val selectCity: String)
