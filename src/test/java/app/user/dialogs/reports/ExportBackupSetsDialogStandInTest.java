package app.user.dialogs.reports;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The export of backup sets against the stand-in service: the written file holds a row for each
 * set, with the information the service gives on it.
 */
public class ExportBackupSetsDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[BackupListRequest]\ncreatedTicks=1001\ntitle=FILESERVER\nowner=Documents\ncode=Documents\n"
                + "[BackupListRequest]\ncreatedTicks=1002\ntitle=LAPTOP-7\nowner=Home folder\ncode=Users\n"
                + "[SessionRecord2]\ntype=1\nbirthDate=2024-03-01 22:00\nleaveDate=2024-03-01 22:10\nfullName=Documents\n"
                + "[UserOrderRecord 1001]\nnote=Documents\nlabel=Documents\\Plans\nslot=1\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void exportWritesARowPerSet() throws Exception
    {
        File out = File.createTempFile("sets", ".csv");
        out.deleteOnExit();
        JFrame owner = new JFrame();
        ExportBackupSetsDialog dialog = onEdt(() -> new ExportBackupSetsDialog(owner, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            dialog.fileNameField.setText(out.getPath());
            dialog.okButton.doClick();
        });
        // A finished export closes the dialog.
        waitFor(() -> !dialog.isShowing());
        String[] lines = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_16LE).split("\r\n");
        assertEquals(3, lines.length);
        assertTrue(lines[1], lines[1].startsWith("\"1001\"\t\"\\\\FILESERVER\\Documents\\Documents\"\t\"1\"\t\"0\"\t\"1\""));
        assertTrue(lines[2], lines[2].startsWith("\"1002\"\t\"\\\\LAPTOP-7\\Home folder\\Users\"\t\"0\""));
        assertTrue(lines[2], lines[2].contains(Messages.getString("dialogs.reports.ExportBackupSetsInfo.Unknown")));
        SwingUtilities.invokeAndWait(owner::dispose);
    }
}
