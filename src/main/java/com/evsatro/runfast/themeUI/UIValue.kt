package com.evsatro.runfast.themeUI

/** The brand look the app takes from its OEM code. */
enum class UIValue { DEFAULTUI, WZSH, SUSONG, XIUXIU }
