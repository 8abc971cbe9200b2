package ds.user.dialogs.setup.pswman;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import app.userapi.UserProfile3;
import ds.user.StandInWindow;
import ds.user.dialogs.setup.pswman.panel.PasswordSetSelectDialog;
import ds.user.dialogs.setup.pswman.table.SetTableModel;

/**
 * The password manager's user properties, saved and loaded again, and the backup sets it offers,
 * against the stand-in started in-process on a free port.
 */
public class PasswordSetupDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void setUp() throws Exception
    {
        standIn = StandInWindow.connect(null);
    }

    @After
    public void tearDown() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void applyThenOkStoresThePasswordOnce() throws Exception
    {
        PasswordSetupDialog setup = new PasswordSetupDialog(new JDialog(), standIn.api);
        UserProfile3 record = setup.getRecord();
        record.id = 5L;
        record.username = "alice";
        record.displayName = "Alice";
        record.bio = "secret";
        record.avatarUrl = "";
        record.userFrom = "";
        record.createdAt = new Date(0L);
        // Apply, then OK: each saves the record
        SwingUtilities.invokeAndWait(() -> setup.actionPerformed(null));
        SwingUtilities.invokeAndWait(() -> setup.actionPerformed(null));

        PasswordSetupDialog loaded = new PasswordSetupDialog(new JDialog(), standIn.api);
        SwingUtilities.invokeAndWait(() -> loaded.load(5L));
        assertEquals("secret", loaded.getRecord().bio);
    }

    @Test
    public void theSetsToChooseShowTheirNameAndOwner() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.title = "FILESERVER";
        set.owner = "Documents";
        set.code = "alice";
        standIn.service.getStore().add(Integer.valueOf(new BackupListRequest().getId()), Arrays.asList(set));

        PasswordSetSelectDialog select = StandInWindow.onEdt(() -> new PasswordSetSelectDialog(new JDialog(), standIn.api, new ArrayList()));
        JTable sets = (JTable) StandInWindow.find(select.getContentPane(), JTable.class);
        SetTableModel associated = new SetTableModel();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList("FILESERVER", "Documents", "alice"), Arrays.asList(sets.getValueAt(0, 1), sets.getValueAt(0, 2), sets.getValueAt(0, 3)));
            // the association panel lists the sets chosen here
            sets.setValueAt(Boolean.TRUE, 0, 0);
            select.dispose();
            associated.setRows(select.getSelectedSets());
        });
        assertEquals(Arrays.asList("FILESERVER", "Documents", "alice"), Arrays.asList(associated.getValueAt(0, 0), associated.getValueAt(0, 1), associated.getValueAt(0, 2)));
    }

    @Test
    public void setsChosenBeforeAreTickedWhenChoosingAgain() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.owner = "Documents";
        standIn.service.getStore().add(Integer.valueOf(new BackupListRequest().getId()), Arrays.asList(set));
        PasswordSetSelectDialog select = StandInWindow.onEdt(() -> new PasswordSetSelectDialog(new JDialog(), standIn.api, new ArrayList()));
        JTable sets = (JTable) StandInWindow.find(select.getContentPane(), JTable.class);
        ArrayList chosen = StandInWindow.onEdt(() -> {
            sets.setValueAt(Boolean.TRUE, 0, 0);
            select.dispose();
            return select.getSelectedSets();
        });

        PasswordSetSelectDialog again = StandInWindow.onEdt(() -> new PasswordSetSelectDialog(new JDialog(), standIn.api, chosen));
        JTable offered = (JTable) StandInWindow.find(again.getContentPane(), JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, offered.getRowCount());
            assertEquals(Boolean.TRUE, offered.getValueAt(0, 0));
            again.dispose();
        });
    }
}
