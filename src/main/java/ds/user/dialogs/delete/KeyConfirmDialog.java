/*
 * Asks for confirmation of a deletion with a single keystroke. Any typed key closes the modal
 * dialog, and it is confirmed only when the upper-cased key equals the first character of the
 * localized "yes" string. The warning panel's content follows the hasSelectedArchives flag of the
 * given ConfirmDeleteDialog, or false when none is given.
 */
package ds.user.dialogs.delete;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.delete.panels.RemoveWarningPanel2;
import app.userapi.UserProfile2;
import ds.util.windows.QueuedDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public final class KeyConfirmDialog extends QueuedDialog implements KeyListener {
    private boolean confirmed = false;

    public final boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public final void keyReleased(final KeyEvent evt) {}

    @Override
    public final void keyPressed(final KeyEvent evt) {}

    @Override
    public final void keyTyped(final KeyEvent evt) {
        // For example, if the localized word started with 'Y', typing 'y' would become 'Y' and
        // confirm, while any other key would close the dialog unconfirmed.
        if (Character.toUpperCase(evt.getKeyChar()) == Messages.getString("dialogs.delete.YES").charAt(0)) {
            confirmed = true;
        }
        setVisible(false);
        dispose();
    }

    public final void showFor(final UserProfile2 item) {
        // Reset on every showing, so an earlier confirmation does not carry over.
        confirmed = false;
        String s = "";
        if (item.alias.trim().length() > 0) {
            s += item.alias;
            s += "\\";
        }
        s += item.owner;
        setTitle(Messages.format("dialogs.delete.RemoveWarningWindow.ConfirmDelete", s));
        super.show();
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.confirmDeletion;
    }

    public KeyConfirmDialog(final Frame parent, final ConfirmDeleteDialog confirmDialog) {
        super(parent, true);
        setModal(true);
        getContentPane().setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = gbc.insets.bottom = gbc.insets.left = gbc.insets.right = 5;
        
        // Reads the flag as it stands when this dialog is built, so showFor on the other dialog
        // should already have run.
        final RemoveWarningPanel2 optionsPanel = confirmDialog == null ? new RemoveWarningPanel2(false)
                : new RemoveWarningPanel2(confirmDialog.hasSelectedArchives);
        
        // The listener is added to both the panel and the dialog, so a key typed while either has
        // focus reaches keyTyped.
        optionsPanel.addKeyListener(this);

        getContentPane().add(optionsPanel, gbc);
        pack();
        addKeyListener(this);
    }

}
