/*
 * Compares ComponentRecord objects case-insensitively by name with CollatorUtils; the constructor
 * discards its owner argument, and a non-ComponentRecord argument throws ClassCastException.
 */
package app.user.dialogs.newset.panels;

import app.userapi.ComponentRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class LabelSortComparator implements Comparator {
   LabelSortComparator(MigrateSharePanel owner) {
   }

   @Override
   public final int compare(Object first, Object second) {
      ComponentRecord firstRecord = (ComponentRecord)first;
      ComponentRecord secondRecord = (ComponentRecord)second;
      return CollatorUtils.compareValuesIgnoreCase(firstRecord.name, secondRecord.name);
   }
}
