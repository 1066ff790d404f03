/*
 * AdapterView selection listener needing only onItemSelected; onNothingSelected does nothing.
 */
package com.obvero.rpm.interfaces

import android.widget.AdapterView

interface StrictItemSelected : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
