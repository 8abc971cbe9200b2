package ds.user.xmlexport;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import ds.user.StandInWindow;
import ds.user.xmlexport.tree.ExportTreeNode;

/**
 * The XML export dialog against the stand-in service (under Xvfb): ticking a schedule while the
 * configuration folder stays checked keeps the encryption keys the user asked for.
 */
public class ExportXmlConfigDlgTest
{
    @Test
    public void togglingAScheduleKeepsTheEncryptionKeysChoice() throws Exception
    {
        StandInWindow standIn = StandInWindow.connect("[ScheduleRequest]\nid=1\nname=Nightly\nstate=1\n");
        try {
            onEdt(() -> {
                ExportXmlConfigDlg dialog = new ExportXmlConfigDlg(null, standIn.api);
                dialog.includeEncryptionKeysCheck.setSelected(true);
                TreeNode schedule = dialog.rootNode.getChildAt(1).getChildAt(0);
                dialog.exportTree.setSelectionPath(new TreePath(((DefaultTreeModel) dialog.exportTree.getModel()).getPathToRoot(schedule)));
                // the space key on the selected node, as the tree's key listener forwards it
                ExportXmlConfigDlg.access$600(dialog, new KeyEvent(dialog.exportTree, KeyEvent.KEY_RELEASED,
                        System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
                assertFalse(((ExportTreeNode) schedule).isChecked());
                assertTrue(dialog.isFirstFolderChecked());
                assertTrue(dialog.includeEncryptionKeysCheck.isSelected());
                dialog.dispose();
            });
        }
        finally {
            standIn.stop();
        }
    }
}
