/*
 * Groups reminder records under a section type and optional title.
 */
package com.obvero.rpm.ui.reminder

import com.obvero.rpm.data.local.db.entity.LocalReminderRecord

class PageSection(
    val type: SectionType,
    var title: String? = null,
    val data: List<LocalReminderRecord>? = null
)
