/*
 * Sorts account records for the owner combo box by the same backslash-joined label that the box
 * displays.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import app.userapi.MetricRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class AccountComparator implements Comparator
{
  AccountComparator(ScanOptionsPanel panel) {
  }

  @Override
  public final int compare(Object o1, Object o2)
  {
    MetricRecord e1 = (MetricRecord)o1;
    MetricRecord e2 = (MetricRecord)o2;

    // Both sides build slug, a backslash, then nickname, which matches the ComboItem text built in
    // loadAccounts.
    return CollatorUtils.compareValuesIgnoreCase(e1.slug + "\\" + e1.nickname, e2.slug + "\\" + e2.nickname);
  }
}
