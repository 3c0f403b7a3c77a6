package com.evsatro.runfast.themeUI

import androidx.fragment.app.Fragment
import com.evsatro.runfast.ui.main.HomeFragment

object ThemeUIManager {
    @JvmField
    var OEM: UIValue = UIValue.DEFAULTUI

    fun getOEM(): UIValue = OEM

    /** "511" is the XiuXiu brand; every other code keeps the default look. */
    fun setOem(oem: String) {
        OEM = if (oem == "511") UIValue.XIUXIU else UIValue.DEFAULTUI
    }

    fun isXiuXiuUI(): Boolean = OEM == UIValue.XIUXIU

    /** The home screen MainActivity shows. */
    val currentHomeFragment: Fragment
        get() = HomeFragment()
}
