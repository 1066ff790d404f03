package com.obvero.rpm.ui.sync_bp_history

/**
 * Sync states; the fragment reacts only to SYNC_SUCCESS and SYNC_FAIL.
 */
enum class SyncStatus {
    READY, SYNCING, SYNC_SUCCESS, SYNC_FAIL
}
