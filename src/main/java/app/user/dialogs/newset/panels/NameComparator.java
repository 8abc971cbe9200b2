/*
 * Orders LinkedValueRecord objects by firstName using CollatorUtils' case-insensitive comparison;
 * the owner argument is unused, and objects of any other type throw ClassCastException.
 */
package app.user.dialogs.newset.panels;

import app.userapi.LinkedValueRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class NameComparator implements Comparator {
   NameComparator(MigrateSharePanel owner) {
   }

   @Override
   public final int compare(Object first, Object second) {
      LinkedValueRecord firstRecord = (LinkedValueRecord)first;
      LinkedValueRecord secondRecord = (LinkedValueRecord)second;
      return CollatorUtils.compareValuesIgnoreCase(firstRecord.firstName, secondRecord.firstName);
   }
}
