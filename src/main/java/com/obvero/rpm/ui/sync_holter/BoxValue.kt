package com.obvero.rpm.ui.sync_holter

/**
 * One labelled value shown in a box of a Holter history item.
 */
data class BoxValue(val label: String, val value: String)
