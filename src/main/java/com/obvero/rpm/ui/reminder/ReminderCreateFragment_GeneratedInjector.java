/*
 * Declares one method through which an implementing component injects a ReminderCreateFragment.
 */
package com.obvero.rpm.ui.reminder;

public interface ReminderCreateFragment_GeneratedInjector {
  void injectReminderCreateFragment(ReminderCreateFragment reminderCreateFragment);
}
