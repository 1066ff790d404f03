/*
 * Compile-time constant, so the @Entity annotation can use it as the table name.
 */
package com.obvero.rpm.data.local.db.entity

const val PATIENT_SCHEDULE_TABLE_NAME = "PatientScheduleRecord"
