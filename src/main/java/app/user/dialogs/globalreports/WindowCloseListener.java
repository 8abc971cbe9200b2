/*
 * Hides and disposes the dialog when its window is closed, without touching closeResult, so this
 * counts the same as cancel.
 */
package app.user.dialogs.globalreports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{
    private BackupItemDialog dialog;

    WindowCloseListener(BackupItemDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent evt)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
