/*
 * A log record kept through LitePal: device, app, phone, topics, event, time and date.
 */
package com.evsatro.runfast.model

import org.litepal.crud.LitePalSupport

class LogEvent : LitePalSupport() {
    var phoneVersion: String? = null
    var appInfo: String? = null
    var userTel: String? = null
    var topics: String? = null
    var event: String? = null
    var time: String? = null
    var date: String? = null
}
