/*
 * Orders ComponentRecord objects by name, ignoring case, through
 * CollatorUtils.compareValuesIgnoreCase. The panel argument is not kept, and any other object type
 * fails the cast with a ClassCastException.
 */
package app.user.dialogs.newset.panels;

import app.userapi.ComponentRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class YClosure13 implements Comparator {
  YClosure13(SelectDirFilesPanel3 _instance) {}
  @Override
  public final int compare(Object o1, Object o2) {
    ComponentRecord dir1 = (ComponentRecord)o1;
    ComponentRecord dir2 = (ComponentRecord)o2;
    return CollatorUtils.compareValuesIgnoreCase(dir1.name, dir2.name);
  }
}
