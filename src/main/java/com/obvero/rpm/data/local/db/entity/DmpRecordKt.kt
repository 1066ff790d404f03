package com.obvero.rpm.data.local.db.entity

/**
 * Table name shared by the DmpRecord entity annotation and its raw SQL.
 */
const val DMP_TABLE_NAME = "DmpRecord"
