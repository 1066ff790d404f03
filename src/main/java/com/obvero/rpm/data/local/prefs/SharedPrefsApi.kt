package com.obvero.rpm.data.local.prefs

/**
 * File name for the preferences store; changing it points the app at a new empty store.
 */
const val PREFS_NAME = "share_prefs"
