package com.calnebex.rxcom.model

/** Lower-case hex, two digits a byte and no separator: 0x0A, 0xFF gives "0aff". */
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
