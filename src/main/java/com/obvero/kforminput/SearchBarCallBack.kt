/*
 * Receives the search bar's debounced text, possibly null, from KFormInputSearchBar.doSearch.
 */
package com.obvero.kforminput

interface SearchBarCallBack {

    fun doSearch(text: String?)

}
