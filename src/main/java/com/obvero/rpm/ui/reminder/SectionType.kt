/*
 * Identifies the remote and local reminder sections, each with an integer value.
 */
package com.obvero.rpm.ui.reminder

enum class SectionType(val value:Int) {

  REMOTE_SECTION(0), LOCAL_SECTION(2)

}
