/*
 * Tree node holding a name, priority, rank, date and enabled flag. Its children are kept in an
 * ArrayList that access$000 appends to without checking for duplicates or nulls.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MachineEntry
{
  String name;
  int priority;
  int rank;
  Date date;
  List children;
  boolean enabled;

  public MachineEntry(String name, int priority, int rank, Date date, boolean enabled)
  {
    this.name = name;
    this.priority = priority;
    this.rank = rank;
    this.date = date;
    this.children = new ArrayList();
    this.enabled = enabled;
  }

  static void access$000(MachineEntry parent, MachineEntry child)
  {
    parent.children.add(child);
  }
}
