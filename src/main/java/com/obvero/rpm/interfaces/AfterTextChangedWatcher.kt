/*
 * Lets implementers of TextWatcher supply only afterTextChanged, since the other two callbacks get
 * empty bodies.
 */
package com.obvero.rpm.interfaces

import android.text.Editable
import android.text.TextWatcher

interface AfterTextChangedWatcher : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
}
