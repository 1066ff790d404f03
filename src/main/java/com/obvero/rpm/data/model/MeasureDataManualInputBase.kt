/*
 * Empty marker interface shared by manual-input measurement models.
 */
package com.obvero.rpm.data.model

interface MeasureDataManualInputBase
