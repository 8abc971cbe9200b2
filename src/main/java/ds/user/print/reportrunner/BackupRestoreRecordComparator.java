/*
 * Orders report records by code using CollatorUtils, and falls back to date order when codes are
 * equal, so each code's records end up adjacent and chronological.
 */
package ds.user.print.reportrunner;

import app.userapi.OrderRecord4;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class BackupRestoreRecordComparator
  implements Comparator
{
  BackupRestoreRecordComparator(BackupRestoreReportRunner runner) {}
  
  @Override
  public final int compare(Object x, Object y)
  {
    OrderRecord4 r1 = (OrderRecord4)x;OrderRecord4 r2 = (OrderRecord4)y;
    if (r1.code.equals(r2.code)) {
      return r1.date.compareTo(r2.date);
    }
    return CollatorUtils.compareValues(r1.code, r2.code);
  }
}
