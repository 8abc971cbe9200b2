package ds.user.unprotectednetworkresource;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.LongPairMessage;
import app.userapi.SessionInfo;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The backup sets of the servers found on the network (unprotected network resources), against
 * the stand-in started in-process on a free port.
 */
public class BackupSetsSummaryDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void setUp() throws Exception
    {
        standIn = StandInWindow.connect("[ListRecord]\ninvoiceId=1\nnumber=SRV1\n"
                + "[ListRecord]\ninvoiceId=2\nnumber=SRV2\n[LongPairMessage]\nversion=1001\n"
                + "[BackupListRequest]\ncreatedTicks=1001\ntitle=FILESERVER\nowner=Documents\ncode=Documents\n");
    }

    @After
    public void tearDown() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void refreshForAServerWithoutSessionsListsNoSets() throws Exception
    {
        BackupSetsSummaryDialog dialog = StandInWindow.onEdt(() -> new BackupSetsSummaryDialog(new JDialog(), standIn.api, null));
        JTable sets = (JTable) StandInWindow.find(dialog.getContentPane(), JTable.class);
        assertEquals(1, (int) StandInWindow.onEdt(() -> sets.getRowCount()));

        // the other server's sessions have no backed-up version
        SessionInfo session = (SessionInfo) standIn.service.getStore().list(Integer.valueOf(new LongPairMessage().getId())).get(0);
        session.version = 0L;
        StandInWindow.onEdt(() -> {
            ((JComboBox) StandInWindow.find(dialog.getContentPane(), JComboBox.class)).setSelectedIndex(2);
            StandInWindow.button(dialog.getContentPane(), Messages.getString("refresh")).doClick();
        });
        assertEquals(0, (int) StandInWindow.onEdt(() -> sets.getRowCount()));
        StandInWindow.onEdt(() -> dialog.dispose());
    }
}
