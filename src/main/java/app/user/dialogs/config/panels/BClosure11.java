/*
 * Orders strings alphabetically with case ignored, so "abc" sorts before "ABD"; any non-String
 * argument fails the cast with ClassCastException.
 */
package app.user.dialogs.config.panels;

import java.util.Comparator;

final class BClosure11 implements Comparator
{
    BClosure11(AdvancedSetupPanel jpanel)
    {
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
      String a = (String)o1;
      String b = (String)o2;
      return a.compareToIgnoreCase(b);
    }
}
