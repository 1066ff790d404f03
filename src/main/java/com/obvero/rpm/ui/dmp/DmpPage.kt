/*
 * Relative paths of template web pages, each holding one %s placeholder.
 */
package com.obvero.rpm.ui.dmp

/**
 * template pages
 * */

enum class DmpPage(val value: String) {
    START_PAGE("%s.html"),
    PRE_CONDITION_PAGE("pages/%s/pre-condition-measure.html"),
    INSTRUCTION_HTML("pages/%s/"),
    REVIEW_AND_EDIT_VITAL_SIGNS_PAGE("pages/%s/review-and-edit-vitalsigns.html")
}
