/*
 * Checked exception that aborts a report export and discards its partial zip.
 */
package ds.user.dialogs.filesum.adv.custom;

public final class CancelledException extends java.lang.Exception {
}
