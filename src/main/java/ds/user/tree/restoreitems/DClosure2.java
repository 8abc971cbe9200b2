/*
 * Comparator ordering AuthToken2 objects by token in ascending natural order, with the result
 * reduced to -1, 0 or 1.
 */
package ds.user.tree.restoreitems;

import app.userapi.AuthToken2;
import java.util.Comparator;

final class DClosure2 implements Comparator {
  @Override
  public final int compare(Object event1, Object event2) {
    AuthToken2 aDefect1 = (AuthToken2) event1;
    AuthToken2 aDefect2 = (AuthToken2) event2;

    int ret;
    // The operands are swapped and the sign inverted, so tokens "a" and "b" give -1 and "a" comes
    // first.
    if ((ret = aDefect2.token.compareTo(aDefect1.token)) > 0)
      return -1;
    else if (ret < 0)
      return 1;
    else
      return 0;
  }
}
