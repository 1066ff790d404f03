package com.obvero.rpm.data.local.db.entity

/**
 * Table name used by the body temperature record's CREATE TABLE and CREATE INDEX statements.
 */
const val BODY_TEMPORATURE_TABLE_NAME = "BodyTemperatureRecord"
