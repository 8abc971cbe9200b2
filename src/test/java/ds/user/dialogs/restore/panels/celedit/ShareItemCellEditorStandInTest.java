package ds.user.dialogs.restore.panels.celedit;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.userapi.ComponentRecord;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The share cell of the restore location page against the stand-in service: a share picked from
 * the computer's shares resolves to its entry, so the Destination cell keeps it.
 */
public class ShareItemCellEditorStandInTest
{
    @Test
    public void aListedShareResolvesToItsEntry() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        StandInWindow standIn = StandInWindow.connect(null);
        ComponentRecord[] entry = new ComponentRecord[1];
        String[] name = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            ShareItemCellEditor shares = new ShareItemCellEditor(standIn.api, 0, "HOST", "", "", "HOST", "", 0L, 0, 0);
            shares.refresh();
            // this machine's roots, as the stand-in lists its shares
            for (Object n : shares.getNames()) {
                name[0] = ((String) n).isEmpty() ? name[0] : (String) n;
            }
            entry[0] = shares.findItem(name[0]);
        });
        assertEquals(name[0], entry[0].description);
        standIn.stop();
    }
}
