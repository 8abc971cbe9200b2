/*
 * Confirms the dialog only if at least one report-type box is ticked. Otherwise it shows a message
 * and the dialog stays open. Any exception here goes to ExceptionHandler instead of escaping the
 * event handler.
 */
package app.user.dialogs.globalreports;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener
{
    private BackupItemDialog dialog;

    OkButtonListener(BackupItemDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            // For limited users the VDR box is always unticked, so one of the other four must be
            // ticked.
            if (!(dialog.regularBox.isSelected() || dialog.statisticalBox.isSelected()
                || dialog.selfContainedBox.isSelected() || dialog.localOnlyBox.isSelected()
                || dialog.localVdrBox.isSelected()))
            {
                ds.errmsg.Dialogs.showMessage(dialog,
                    Messages.getString("dialogs.reports.PleaseSelectSetType"));
            }
            else
            {
                // Setting closeResult to 1 is the only difference from cancel or window close, so
                // the caller can tell a confirmed dialog apart after dispose.
                dialog.closeResult = 1;
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
    }
}
