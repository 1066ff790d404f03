/*
 * Pairs each sync state with a string code; unknown codes look up as null.
 */
package com.obvero.rpm.data.local.db.models

enum class SyncStatus(val code: String) {
    PENDING("pending"), SYNCED("synced");
    companion object{
        fun fromCode(code: String): SyncStatus? {
            return values().find { it.code == code }
        }
    }
}
