package com.evsatro.runfast.listener

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher that only needs the text after each change. */
abstract class AfterTextChangedListener : TextWatcher {
    abstract fun onAfterTextChanged(s: Editable)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) = onAfterTextChanged(s)
}
