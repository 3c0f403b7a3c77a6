package com.evsatro.runfast.views.selectView.controller

import com.evsatro.runfast.views.selectView.controller.base.BaseSelectViewController

/** One item at most is selected: [selectPos], -1 for none. */
class SingleSelectViewController : BaseSelectViewController<SingleSelectViewController>() {
    var selectPos = -1
}
