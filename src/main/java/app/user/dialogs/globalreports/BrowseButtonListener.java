/*
 * Handles the browse button. The glass pane is shown while GlobalReportUtil.selectClients fills
 * the dialog's reports list and client field, and OK is enabled only if that field ends up
 * non-empty.
 */
package app.user.dialogs.globalreports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseButtonListener implements ActionListener
{
    private BackupItemDialog dialog;

    BrowseButtonListener(BackupItemDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        dialog.getGlassPane().setVisible(true);
        try
        {
            app.user.dialogs.globalreports.GlobalReportUtil.selectClients(dialog, dialog.reports, dialog.clientField);
            dialog.okButton.setEnabled(dialog.clientField.getText().length() > 0);
        }
        finally
        {
            // This is in finally so the glass pane is hidden even if client selection throws.
            dialog.getGlassPane().setVisible(false);
        }
    }
}
