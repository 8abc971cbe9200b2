/*
 * Orders ComponentRecord objects by their name field using CollatorUtils' case-insensitive
 * comparison; the owner argument is not stored, and any other type fails the cast.
 */
package app.user.dialogs.newset.panels;

import app.userapi.ComponentRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class LabelComparator implements Comparator {
   LabelComparator(MigrateSharePanel owner) {
   }

   @Override
   public final int compare(Object first, Object second) {
      ComponentRecord firstRecord = (ComponentRecord)first;
      ComponentRecord secondRecord = (ComponentRecord)second;
      return CollatorUtils.compareValuesIgnoreCase(firstRecord.name, secondRecord.name);
   }
}
