package ds.user.dialogs.filesum.adv.custom;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The custom reports against the stand-in service: a packaged export stopped by the user leaves
 * the package of an earlier export in place.
 */
public class ReportSelectDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[ScheduleRecord KIND_A]\nfirstName=FILESERVER\nlastName=Documents\nsizeBytes=1\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void stoppedExportKeepsTheEarlierPackage() throws Exception
    {
        File dir = Files.createTempDirectory("reports").toFile();
        File zip = new File(dir, "user.zip");
        Files.write(zip.toPath(), "earlier".getBytes());
        ReportSelectDialog dialog = onEdt(() -> new ReportSelectDialog(new JFrame(), true, standIn.api));
        onEdt(() -> {
            // only the share usage report, stopped as it starts
            for (int i = 1; i < dialog.model.getRowCount(); i++) {
                dialog.model.setValueAt(Boolean.FALSE, i, 0);
            }
            dialog.generating = true;
        });
        dialog.reports[0].addListener(msg -> {
            try {
                SwingUtilities.invokeAndWait(() -> dialog.closeButton.doClick());
            }
            catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // as Generate starts it, with the package option
        Thread export = new DClosure6(dialog, "export", zip.getPath(), dir.getPath(), dir.getPath(), dialog);
        export.start();
        export.join(15000);
        assertEquals("earlier", new String(Files.readAllBytes(zip.toPath())));
        onEdt(() -> dialog.dispose());
    }
}
