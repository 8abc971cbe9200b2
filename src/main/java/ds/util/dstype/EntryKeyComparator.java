/*
 * Orders Map.Entry objects by key using String.compareTo, so the order is case-sensitive and by
 * UTF-16 code unit; a key that is not a String throws ClassCastException.
 */
package ds.util.dstype;

import java.util.Comparator;
import java.util.Map;

/***************************************************************************/
/* EntryKeyComparator Class Specification */
/***************************************************************************/
public final class EntryKeyComparator implements Comparator {

  public EntryKeyComparator() {
  }

  public final int compare(Object o1, Object o2) {
    return ((String) ((Map.Entry) o1).getKey()).toString().compareTo(((String) ((Map.Entry) o2).getKey()).toString());
  }

}
