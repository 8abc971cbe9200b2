package user.dialogs.restore.panels;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

public class SelectDirectoryDialog3Test
{
    /** After one folder is named, a second new folder whose naming is cancelled leaves nothing behind. */
    @Test
    public void aCancelledSecondNewFolderIsRemoved() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        StandInWindow standIn = StandInWindow.connect(null);
        UserProfile2 set = new UserProfile2();
        set.title = "HOST";
        SelectDirectoryDialog3[] d = new SelectDirectoryDialog3[1];
        try {
            SwingUtilities.invokeAndWait(() -> d[0] = new SelectDirectoryDialog3((Dialog) null, standIn.api, set, "VM", 0, true));
            SwingUtilities.invokeLater(() -> d[0].setVisible(true));
            waitFor(() -> d[0].isShowing());
            TreeNode root = (TreeNode) onEdt(() -> d[0].tree.getModel().getRoot());
            SwingUtilities.invokeAndWait(() -> {
                d[0].tree.setSelectionRow(0);
                d[0].newFolderButton.doClick();
                ((JTextField) ((DefaultCellEditor) d[0].tree.getCellEditor()).getComponent()).setText("A");
                d[0].tree.stopEditing();
            });
            int named = onEdt(() -> root.getChildCount());
            SwingUtilities.invokeAndWait(() -> {
                d[0].tree.setSelectionRow(0);
                d[0].newFolderButton.doClick();
                d[0].tree.cancelEditing();
            });
            assertEquals(named, (int) onEdt(() -> root.getChildCount()));
        } finally {
            SwingUtilities.invokeAndWait(() -> d[0].dispose());
            standIn.stop();
        }
    }
}
