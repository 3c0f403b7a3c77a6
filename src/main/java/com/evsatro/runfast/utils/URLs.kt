package com.evsatro.runfast.utils

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Route paths of the app's screens. */
object URLs {
    object keloop {
        const val WEB_PAGE = "/keloop/webPage"
    }
}

interface GetDataListener {
    fun getPluginDataSuccess(data: String)
    fun getDataSuccess(data: String)
    fun getDataFail(errCode: String, errMsg: String)
}

/** Opens pages of the mini-program host. */
interface BasicHelper {
    fun jumpPage(page: String, listener: GetDataListener)
}

/** This app embeds no mini-program host, so there is none. */
val Context.basicHelper: BasicHelper?
    get() = null

/** Sends the task to the background; the dialog stays as it is for when the user returns. */
fun moveTaskToBack(dialog: DialogFragment, nonRoot: Boolean, activity: FragmentActivity): Boolean =
    activity.moveTaskToBack(nonRoot)
