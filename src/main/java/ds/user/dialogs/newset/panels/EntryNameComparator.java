/*
 * Orders ComponentRecord objects by their name fields through
 * CollatorUtils.compareValuesIgnoreCase.
 */
package ds.user.dialogs.newset.panels;

import app.userapi.ComponentRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

/**
 * Класс компаратор для сортировки элементов по имени.
 */
final class EntryNameComparator implements Comparator {

	EntryNameComparator(MailboxPickerDialog $) { }
	
  /**
   * Any argument that is not a ComponentRecord fails the cast with ClassCastException.
   */
  public final int compare(final Object object1, final Object object2) {
    final ComponentRecord entry1 = (ComponentRecord) object1;
    final ComponentRecord entry2 = (ComponentRecord) object2;
    // A raw Comparator, so callers get no compile-time check on element types.
    return CollatorUtils.compareValuesIgnoreCase(entry1.name
                                               , entry2.name);
  }
}
