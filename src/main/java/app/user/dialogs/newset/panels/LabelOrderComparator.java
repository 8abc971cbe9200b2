/*
 * Sorts ComponentRecord objects by name through CollatorUtils' case-insensitive comparison; the
 * owner panel passed in is ignored, and objects of another type throw ClassCastException.
 */
package app.user.dialogs.newset.panels;

import app.userapi.ComponentRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class LabelOrderComparator implements Comparator {
   LabelOrderComparator(MigrateSharePanel owner) {
   }

   @Override
   public final int compare(Object first, Object second) {
      ComponentRecord firstRecord = (ComponentRecord)first;
      ComponentRecord secondRecord = (ComponentRecord)second;
      return CollatorUtils.compareValuesIgnoreCase(firstRecord.name, secondRecord.name);
   }
}
