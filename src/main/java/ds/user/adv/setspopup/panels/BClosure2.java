/*
 * Action listener bound to one ConnectionsPanel; every action event is passed along, with that
 * panel, to the panel's static access$100.
 */
package ds.user.adv.setspopup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure2 implements ActionListener
{
    private ConnectionsPanel fields;

    BClosure2(ConnectionsPanel fields)
    {
        this.fields = fields;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ConnectionsPanel.access$100(fields, e);
    }
}
