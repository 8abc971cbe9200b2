/*
 * Comparator ordering OwnerSession objects by slot ascending, then by trimmed note, then by
 * trimmed label. Both string comparisons go through RestoreTreeNode, with the owner passed in at
 * construction.
 */
package ds.user.tree.restoreitems;

import app.userapi.OwnerSession;
import java.util.Comparator;

final class HClosure implements Comparator {
  private RestoreTreeNode owner;

  HClosure(RestoreTreeNode owner) {
    this.owner = owner;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    OwnerSession rd1 = (OwnerSession) o1;
    OwnerSession rd2 = (OwnerSession) o2;

    // Slot 2 against slot 5 gives -3, so lower slots come first.
    if (rd1.slot != rd2.slot)
      return rd1.slot - rd2.slot;

    int ret = 0;

    if ((ret = RestoreTreeNode.access$000(owner, rd1.note.trim(), rd2.note.trim())) != 0)
      return ret;
    if ((ret = RestoreTreeNode.access$000(owner, rd1.label.trim(), rd2.label.trim())) != 0)
      return ret;

    return 0;
  }
}
