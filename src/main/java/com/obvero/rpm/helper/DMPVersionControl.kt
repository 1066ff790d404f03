package com.obvero.rpm.helper

/**
 * Version string for the bundled web assets; compared as text, so keep the dotted format.
 */
const val currentAssetWWWVersion = "1.0.1"
const val WWWW_FILE = "wwww.zip"
const val SETTING_FILE = "settings.js"
var wwwFolderName = "www"
var configsFolderName = "configs"
var rootFolderName = "dmp"
var assetFolderName = "dmp"
