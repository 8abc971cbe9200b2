/*
 * Action listener bound to one SetOptionsPanel; every action event is handed, with that panel, to
 * the panel's static access$400.
 */
package ds.user.adv.setspopup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure25 implements ActionListener
{
    private SetOptionsPanel panel;

    AClosure25(SetOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ex)
    {
        SetOptionsPanel.access$400(panel, ex);
    }
}
