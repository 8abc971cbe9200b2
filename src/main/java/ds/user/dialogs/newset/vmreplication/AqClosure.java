package ds.user.dialogs.newset.vmreplication;

import java.util.Comparator;

/**
 * Comparator for VmItem, taken unchecked; any other type throws ClassCastException.
 */
final class AqClosure
  implements Comparator
{
  AqClosure(VmReplicationDialog dialog)
  {
  }

  // Orders by size (the parent generation), then by version.
  @Override
  public final int compare(Object first, Object second) {
    VmItem item1;
    VmItem item2;
    int priority1 = (item1 = (VmItem)first).size;
    int priority2 = (item2 = (VmItem)second).size;
    long id1 = item1.version;
    long id2 = item2.version;
    // Equal priority and equal id compares as equal.
    if (priority1 == priority2) {
      return id1 > id2 ? 1 : (id1 < id2 ? -1 : 0);
    }
    // Subtraction can overflow for priorities far apart in sign.
    return priority1 - priority2;
  }
}
