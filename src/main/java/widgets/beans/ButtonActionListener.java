/*
 * Passes a click on a CellRendererEditor to every RowUpdateListener in its callbacks, in the order
 * they were added, with the row saved when the table last began editing through it.
 */
package widgets.beans;

import ds.user.dialogs.restore.RowUpdateListener;

import java.awt.event.ActionListener;
import java.util.Enumeration;

final class ButtonActionListener implements ActionListener
{

    private CellRendererEditor owner;

    ButtonActionListener(CellRendererEditor button)
    {
        owner = button;
    }

    public final void actionPerformed(java.awt.event.ActionEvent evt)
    {
        for (Enumeration list = owner.callbacks.elements(); list.hasMoreElements();)
        {
            RowUpdateListener l = (RowUpdateListener) list.nextElement();
            l.rowUpdated(owner.row);
        }
    }
}
