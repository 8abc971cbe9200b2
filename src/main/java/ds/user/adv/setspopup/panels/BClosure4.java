/*
 * Action listener bound to one ConnectionsPanel; every action event is passed along, with that
 * panel, to the panel's static access$300.
 */
package ds.user.adv.setspopup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure4 implements ActionListener
{
    private ConnectionsPanel fields;

    BClosure4(ConnectionsPanel fields)
    {
        this.fields = fields;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ConnectionsPanel.access$300(fields, e);
    }
}
