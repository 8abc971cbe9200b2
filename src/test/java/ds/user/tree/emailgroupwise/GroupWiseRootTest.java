package ds.user.tree.emailgroupwise;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;

/**
 * The GroupWise folder tree of the new-set wizard, built from the folder list the stand-in
 * (started in-process on a free port) answers.
 */
public class GroupWiseRootTest
{
    private StandInWindow standIn;

    @Before
    public void setUp() throws Exception
    {
        standIn = StandInWindow.connect("[PaymentDetails]\nleft=Mailbox\n[PaymentDetails]\nleft=Archive\n");
    }

    @After
    public void tearDown() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void foldersCarryTheirPathAndThePathBelowTheirTopFolder() throws Exception
    {
        WizardContext settings = new WizardContext();
        settings.backupSet.fullPath = "\\\\MAILHOST";
        settings.backupSet.name = "";
        settings.backupSet.note = "";
        settings.backupSet.location = "";
        settings.backupSet.filter = "";

        GroupWiseRoot root = new GroupWiseRoot(null, standIn.api, settings);
        assertEquals("MAILHOST", root.getText());
        assertEquals(2, root.getChildCount());

        // sorted by name
        GroupWiseFolder top = (GroupWiseFolder) root.getChildAt(0);
        assertEquals("Archive", top.getText());
        assertEquals("Archive", top.path);
        assertEquals("", top.relativePath);

        GroupWiseFolder sub = (GroupWiseFolder) top.getChildAt(1);
        assertEquals("Archive\\Mailbox", sub.path);
        assertEquals("\\Mailbox", sub.relativePath);
        assertEquals(top, sub.getParent());
        assertEquals("Archive\\Mailbox\\Archive", ((GroupWiseFolder) sub.getChildAt(0)).path);
        assertEquals("\\Mailbox\\Archive", ((GroupWiseFolder) sub.getChildAt(0)).relativePath);
    }
}
