/*
 * Completion outcomes. NotificationListModel matches each row's limit against these ordinals, so
 * the order of the constants matters.
 */
package ds.user.adv.newset.table;

public enum CompletionStatus {

	COMPLETED_SUCCESSFULLY,
	COMPLETED_WITH_ERRORS,
	INCOMPLETE,
	ALL,
	COMPLETED_WITH_WARNINGS
}
