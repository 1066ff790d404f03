/*
 * Holds the compile-time switch that routes getDmpSetting to sample data.
 */
@file:JvmName("RemoteDmpRepositoryKt")

package com.obvero.rpm.data.repository

const val MOCK = false
