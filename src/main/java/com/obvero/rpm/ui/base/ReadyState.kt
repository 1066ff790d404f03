/*
 * Connection phases posted by PPGSocketViewModel: CLOSED, then OPENING, then OPEN.
 */
package com.obvero.rpm.ui.base

enum class ReadyState {
    CLOSED, OPENING, OPEN
}
