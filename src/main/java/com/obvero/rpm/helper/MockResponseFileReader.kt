/*
 * Reads the whole asset at path into content once, at construction, closing the stream afterwards.
 */
package com.obvero.rpm.helper

import com.obvero.rpm.App

/**
 * Reads a JSON file that the app carries in its assets, such as the feature lists.
 */
class MockResponseFileReader(path: String) {
    val content: String = App.self().assets.open(path).bufferedReader().use { it.readText() }
}
