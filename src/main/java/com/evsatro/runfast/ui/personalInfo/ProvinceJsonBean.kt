/*
 * The province, city and area tree that the area-tree response is parsed into; lists left missing
 * stay empty.
 */
package com.evsatro.runfast.ui.personalInfo

class ProvinceJsonBean {
    var name: String = ""
    var city: List<CityBean> = listOf()

    class CityBean {
        var name: String = ""
        var area: List<Area> = listOf()
    }

    class Area {
        var name: String = ""
    }
}
