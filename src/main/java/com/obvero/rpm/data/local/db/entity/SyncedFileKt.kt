/*
 * Table name the SyncedFile entity is declared with.
 */
package com.obvero.rpm.data.local.db.entity

const val SYNC_FILES_TABLE_NAME = "synced_files"
