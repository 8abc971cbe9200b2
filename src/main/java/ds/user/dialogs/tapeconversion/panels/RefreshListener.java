/*
 * Refresh button handler: each click reruns loadTapes, which repeats its api requests and rebuilds
 * the whole tree.
 */
package ds.user.dialogs.tapeconversion.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener
{
    private TapeBackupSetPanel panel;

    RefreshListener(TapeBackupSetPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        panel.loadTapes();
    }
}
