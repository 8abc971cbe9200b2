/*
 * Forwards each tree selection change to the static SelectDirEmailsPanel.access$400 together with
 * the stored panel, so tree selection handling stays in that panel.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class PanelTreeSelectionListener implements TreeSelectionListener
{
    private app.user.dialogs.newset.panels.SelectDirEmailsPanel panel;

    PanelTreeSelectionListener(app.user.dialogs.newset.panels.SelectDirEmailsPanel $)
    {
        super();
        panel = $;
    }

    public final void valueChanged(TreeSelectionEvent event)
    {
        SelectDirEmailsPanel.access$400(this.panel, event);
    }
}
