/*
 * Handles the Identify button. For a selected TapeItemNode it sends one StringLongMessage carrying
 * that node's device and lets Dialogs.showError report any failure; otherwise it passes the
 * returned amount to the session's progress display. No selection, or a selection that is not an
 * item node, does nothing, and exceptions go to ExceptionHandler instead of escaping to Swing.
 */
package ds.user.dialogs.tapeconversion.panels;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.user.UserSession;
import ds.user.tree.tapeconv.TapeItemNode;
import app.userapi.StringLongMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

final class IdentifyTapeListener implements ActionListener
{
    private TapeBackupSetPanel panel;

    IdentifyTapeListener(TapeBackupSetPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        TreePath
            path;
        TapeItemNode
            node;

        if ((path = panel.tree.getSelectionPath()) != null)
        {
            if ((path.getLastPathComponent()) instanceof TapeItemNode)
            {
                node = (TapeItemNode)path.getLastPathComponent();
                try
                {
                    StringLongMessage
                        request = new StringLongMessage();

                    // The request carries just this one device.
                    request.requestItems.add(node.getDevice());

                    panel.api.execute(request, StringLongMessage.FLAGS_1);

                    // A result of 1 from showError ends the handler here, before the progress
                    // update.
                    if (Dialogs.showError(panel, request) == 1)
                        return;

                    UserSession.Application.updateProgress(request.amount, 146);
                }
                catch (Exception ex)
                {
                    Exception
                        exception = ex;
                    ExceptionHandler.handle(ex);
                }
            }
        }
    }
}
