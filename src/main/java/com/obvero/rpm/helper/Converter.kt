/*
 * Pairs a unit string with a conversion function; both fields are reassignable.
 */
package com.obvero.rpm.helper

class Converter(var unit: String, var converter: IConvertFunction){}
