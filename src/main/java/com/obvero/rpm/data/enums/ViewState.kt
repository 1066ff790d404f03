/*
 * Screen load states; only the failure state carries data, its throwable.
 */
package com.obvero.rpm.data.enums

sealed class ViewState {
    object Initial : ViewState()
    object Loading : ViewState()
    object Loaded : ViewState()
    class Failure(
        val throwable: Throwable
    ) : ViewState()
}
