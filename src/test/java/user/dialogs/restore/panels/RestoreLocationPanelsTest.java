package user.dialogs.restore.panels;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.user.table.FileLocationEntry2;
import app.user.table.LinuxLocationEntry;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import org.junit.Test;

public class RestoreLocationPanelsTest {

    /** A root folder as the source restore path is sent as an empty path, without a throw. */
    @Test
    public void aRootRestorePathFillsTheRequest() throws Exception {
        UserProfile request = new UserProfile();
        SwingUtilities.invokeAndWait(() -> {
            UserProfile2 source = new UserProfile2();
            source.title = "\\";
            RestoreLocationPanel7 page = new RestoreLocationPanel7(null, source, null, null);
            page.loadSourceInfo();
            page.fillRequest(request);
        });
        assertEquals("", request.firstName);
    }

    /** Truncating all levels of a file's share path drops the folders only, and says so. */
    @Test
    public void theTruncateMaximumOfAFilePathDropsItsFolders() throws Exception {
        LinuxLocationEntry row = new LinuxLocationEntry();
        double[] sent = new double[1];
        SwingUtilities.invokeAndWait(() -> {
            RestoreLocationPanel2 page = new RestoreLocationPanel2(null, new UserProfile2(), null, null);
            row.source = "Projects";
            row.destination = "\\\\HOST";
            row.restoreTo = "\\";
            row.sharePath = row.label = "\\a\\b\\c.txt";
            page.tableModel.addEntry(row);
            page.alternateRadio.setSelected(true);
            page.table.setRowSelectionInterval(0, 0);
            page.truncateSpinner.setMaximum(3.0);
            page.truncateSpinner.setValue(3.0);
            RestoreLocationPanel2.access$1000(page, null);
            sent[0] = page.truncateSpinner.field.getValue();
        });
        assertEquals("\\c.txt", row.label);
        assertEquals(2, row.kind);
        assertEquals(2.0, sent[0], 0.0);
    }

    /** The mail page's truncate maximum counts only the separators a truncation can drop. */
    @Test
    public void theMailTruncateMaximumDropsOnlyFolders() throws Exception {
        FileLocationEntry2 row = new FileLocationEntry2();
        SwingUtilities.invokeAndWait(() -> {
            EmailLocationPanel page = new EmailLocationPanel(null, new UserProfile2(), null, null);
            row.source = "Mail";
            row.destination = "\\\\HOST";
            row.restoreTo = "\\";
            row.label = row.comment = "\\a\\b\\c";
            page.locationModel.addEntry(row);
            page.alternateRadio.setSelected(true);
            page.updatePreview();
            page.truncateSpinner.setValue(page.truncateSpinner.getMaximum());
            EmailLocationPanel.access$1000(page, null);
        });
        assertEquals("\\c", row.comment);
    }

    /** An alternate database restore whose row names no database is stopped with a message. */
    @Test
    public void anAlternateDatabaseRowWithoutADatabaseIsReported() throws Exception {
        Messages.loadBundle("ds/errmsg/UserMsg");
        UserProfile2 set = new UserProfile2();
        set.status = 11;
        RestoreLocationPanel2[] page = new RestoreLocationPanel2[1];
        SwingUtilities.invokeAndWait(() -> {
            page[0] = new RestoreLocationPanel2(null, set, null, null);
            LinuxLocationEntry row = new LinuxLocationEntry();
            row.source = "Sales";
            row.destination = "SQLHOST";
            row.restoreTo = "\\";
            page[0].tableModel.addEntry(row);
            page[0].alternateRadio.setSelected(true);
            page[0].computerField.setText("Linux\\SQLHOST");
            page[0].dumpField.setText("Linux\\SQLHOST\\\\/tmp");
        });
        Object[] passed = new Object[1];
        SwingUtilities.invokeLater(() -> passed[0] = page[0].canGoNext());
        waitFor(() -> passed[0] != null || Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && find(w, JOptionPane.class) != null));
        assertEquals(null, passed[0]);
        Window message = waitForWindow(Window.class, JOptionPane.class);
        assertEquals(Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SpecifyDestDB"),
                onEdt(() -> ((JOptionPane) find(message, JOptionPane.class)).getMessage()));
        SwingUtilities.invokeAndWait(() -> message.dispose());
        waitFor(() -> passed[0] != null);
        assertFalse((Boolean) passed[0]);
    }
}
