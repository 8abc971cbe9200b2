/*
 * Orders TimedLabel objects alphabetically by their name field, ignoring case; arguments of any
 * other type fail the cast with ClassCastException.
 */
package app.user.dialogs.config.panels;

import app.userapi.TimedLabel;

import java.util.Comparator;

final class BClosure implements Comparator
{
    BClosure(AdvancedSetupPanel jpanel)
    {
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
      TimedLabel a = (TimedLabel)o1;
      TimedLabel b = (TimedLabel)o2;
      return a.name.compareToIgnoreCase(b.name);
    }

}
