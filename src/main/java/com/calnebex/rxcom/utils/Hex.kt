package com.calnebex.rxcom.utils

/** Same as [String.decodeHex], for callers that pass the text as an argument. */
fun decodeHex(hex: String): ByteArray = hex.decodeHex()
