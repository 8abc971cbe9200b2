/*
 * Orders UserProfile8 objects alphabetically by their title field, ignoring case; arguments of any
 * other type fail the cast with ClassCastException.
 */
package app.user.dialogs.config.panels;

import app.userapi.UserProfile8;

import java.util.Comparator;

final class BClosure10 implements Comparator
{
    BClosure10(AdvancedSetupPanel jpanel)
    {
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
      UserProfile8 a = (UserProfile8)o1;
      UserProfile8 b = (UserProfile8)o2;
      return a.title.compareToIgnoreCase(b.title);
    }

}
