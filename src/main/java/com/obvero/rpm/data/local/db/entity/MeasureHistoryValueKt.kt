/*
 * Holds the table name as a constant private to this file.
 */
package com.obvero.rpm.data.local.db.entity

private const val TABLE_NAME = "measure_history_value"
