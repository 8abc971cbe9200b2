/*
 * Comparator for two kinds of rows. A pair of DeviceStats is ordered by label ignoring case, then
 * by beta descending. Any other pair is cast to SessionRecord4 and ordered by title ignoring case,
 * then by length descending.
 */
package ds.user.tree.restoreitems;

import app.userapi.DeviceStats;
import app.userapi.SessionRecord4;
import ds.util.locale.CollatorUtils;
import java.util.Comparator;

final class DClosure implements Comparator {
  DClosure(RestoreItemNode source) {
  }

  @Override
  public final int compare(Object o1, Object o2) {
    SessionRecord4 sp1 = null;
    DeviceStats di1 = null;
    SessionRecord4 sp2 = null;
    DeviceStats di2 = null;

    Boolean users = false;

    if (o1 instanceof DeviceStats && o2 instanceof DeviceStats) {
      di1 = (DeviceStats) o1;
      di2 = (DeviceStats) o2;
      users = true;
    } else {
      sp1 = (SessionRecord4) o1;
      sp2 = (SessionRecord4) o2;
    }

    int ret = users ? CollatorUtils.compareValuesIgnoreCase(di1.label, di2.label) : CollatorUtils
        .compareValuesIgnoreCase(sp1.title, sp2.title);

    if (ret != 0)
      return ret;

    // The larger number sorts first: beta 10 against 5 gives -1.
    if (users)
      return (di1.beta > di2.beta) ? -1 : (di1.beta < di2.beta) ? 1 : 0;
    else
      return (sp1.length > sp2.length) ? -1 : (sp1.length < sp2.length) ? 1 : 0;
  }
}
