/*
 * Manual-input measurement entry keyed by an integer, with validity and optional flags.
 */
package com.obvero.rpm.data.model

import com.google.gson.Gson

 open class MeasureDataResultManualInputModel(
     val key: Int,
     var value: String = "",
     open var isValid: Boolean,
     open var optional: Boolean = false) : MeasureDataManualInputBase{

     /**
      * Gson turns this instance's fields into a JSON string.
      */
     override fun toString(): String {
         return Gson().toJson(this)
     }

}
