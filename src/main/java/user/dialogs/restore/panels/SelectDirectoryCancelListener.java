/*
 * Cancel-button handler for SelectDirectoryDialog4: it sets result to 0 so getResult reports no
 * choice, then hides and disposes the dialog.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectDirectoryCancelListener implements ActionListener {
    private SelectDirectoryDialog4 dialog;

    SelectDirectoryCancelListener(SelectDirectoryDialog4 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }
}
