package app.user.dialogs.globalreports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes exactly like the window close button and leaves closeResult untouched.
 */
final class CancelButtonListener implements ActionListener
{
    private BackupItemDialog dialog;

    CancelButtonListener(BackupItemDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
