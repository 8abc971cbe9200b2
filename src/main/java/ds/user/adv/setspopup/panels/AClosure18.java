/*
 * Action listener bound to one SetOptionsPanel; every action event is handed, with that panel, to
 * the panel's static access$2000.
 */
package ds.user.adv.setspopup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure18 implements ActionListener
{
    private SetOptionsPanel panel;

    AClosure18(SetOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        SetOptionsPanel.access$2000(panel, e);
    }
}
