package ds.user.dialogs.restore.wizardpagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JPanel;

import org.junit.Test;

import app.userapi.UserProfile2;
import ds.user.tree.restoreitems.RestoreContext;
import ds.user.tree.restoreitems.RestoreIconFactory;
import ds.user.tree.restoreitems.RestoreItemNode;
import ds.util.AppContext;

/** The check state of a restore tree's folders as a selected item is shown in it. */
public class TreeWizardManagerTest
{
    @Test
    public void aFolderWithOneOfTwoItemsSelectedIsPartialAndLeavesTheOtherUnselected() throws Exception
    {
        File ini = File.createTempFile("user", ".ini");
        ini.deleteOnExit();
        AppContext.register(ini.getPath(), "user");
        RestoreContext context = new RestoreContext();
        context.iconFactory = new RestoreIconFactory(new JPanel());
        context.source = new UserProfile2();
        RestoreItemNode folder = new RestoreItemNode(null, null, "dir", 72, false, context, null, null);
        RestoreItemNode other = new RestoreItemNode(null, null, "a.txt", 72, false, context, null, null);
        RestoreItemNode chosen = new RestoreItemNode(null, null, "b.txt", 72, false, context, null, null);
        folder.insert(other, 0);
        folder.insert(chosen, 1);
        other.setParent(folder);
        chosen.setParent(folder);
        chosen.nodeSelected = true;

        TreeWizardManager.updateParentCheckState(chosen);

        assertFalse(other.nodeSelected);
        assertEquals(1, folder.getState());
    }
}
