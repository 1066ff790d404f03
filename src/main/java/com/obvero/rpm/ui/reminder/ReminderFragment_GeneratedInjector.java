/*
 * Declares one method through which an implementing component injects a ReminderFragment.
 */
package com.obvero.rpm.ui.reminder;

public interface ReminderFragment_GeneratedInjector {
  void injectReminderFragment(ReminderFragment reminderFragment);
}
