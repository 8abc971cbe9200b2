/*
 * Action listener bound to one ConnectionsPanel; every action event is handed, with that panel, to
 * the panel's static access$000.
 */
package ds.user.adv.setspopup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure implements ActionListener
{
    private ConnectionsPanel fields;

    BClosure(ConnectionsPanel fields)
    {
        this.fields = fields;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ConnectionsPanel.access$000(fields, e);
    }
}
