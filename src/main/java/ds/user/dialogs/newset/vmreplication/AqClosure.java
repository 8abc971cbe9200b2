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
    int id1 = (int)item1.version;
    int id2 = (int)item2.version;
    // Equal priority and equal id returns -1 both ways, which breaks the comparator contract; ids
    // are cut to int.
    if (priority1 == priority2) {
      return id1 > id2 ? 1 : -1;
    }
    // Subtraction can overflow for priorities far apart in sign.
    return priority1 - priority2;
  }
}
