/*
 * Declares one refresh callback that implementing classes provide for their callers.
 */
package app.user.table;

public interface Refreshable
{
   public void refresh();
}
