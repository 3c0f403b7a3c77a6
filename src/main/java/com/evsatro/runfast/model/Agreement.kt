/*
 * One server agreement: title, type, update time, and HTML content or a url.
 */
package com.evsatro.runfast.model

import java.io.Serializable

class Agreement : Serializable {
    var id: String = ""
    var title: String = ""
    var agreement_type: String = ""
    var update_time: String = ""
    var url: String? = null
    var content: String? = null
}
