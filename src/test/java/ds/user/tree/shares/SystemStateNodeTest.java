package ds.user.tree.shares;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;

/**
 * The system state node of the new-set wizard's share tree, against the stand-in service (started
 * in-process on a free port), which lists the folders of this machine's system state folder.
 */
public class SystemStateNodeTest
{
    private StandInWindow standIn;
    private File computer;

    @Before
    public void setUp() throws Exception
    {
        standIn = StandInWindow.connect(null);
        computer = Files.createTempDirectory("systemstate").toFile();
        new File(computer, "System State/Boot Files").mkdirs();
    }

    @After
    public void tearDown() throws Exception
    {
        standIn.stop();
        new File(computer, "System State/Boot Files").delete();
        new File(computer, "System State").delete();
        computer.delete();
    }

    @Test
    public void expandedChildrenHaveTheirPathInTheTree() throws Exception
    {
        WizardContext settings = new WizardContext();
        // the computer as \\NAME\folder, whose system state the stand-in reads from that folder
        settings.backupSet.computerName = "\\\\PC\\" + computer.getPath();
        settings.list = new ArrayList();
        onEdt(() -> {
            DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());
            SystemStateNode state = new SystemStateNode(model, "System State", standIn.api, settings);
            model.setRoot(state);
            TreeNode child = state.getChildAt(0);
            assertArrayEquals(new TreeNode[] { state, child }, model.getPathToRoot(child));
        });
    }
}
