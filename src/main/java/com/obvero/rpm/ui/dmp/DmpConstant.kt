/*
 * Holds the file names of three HTML pages as shared top-level constants.
 */
package com.obvero.rpm.ui.dmp

const val PAGE_PRE_CONDITION_HTML = "pre-condition-measure.html"
const val PAGE_REVIEW_AND_EDIT_VITAL_SIGNS_HTML = "review-and-edit-vitalsigns.html"
const val INSTRUCTION_HTML = "instructions.html"
