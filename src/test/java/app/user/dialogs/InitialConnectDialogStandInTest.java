package app.user.dialogs;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.ChunkRecord;
import app.userapi.UserRecord;
import ds.errmsg.Messages;
import ds.ui.list.ListEntry;
import ds.user.StandInWindow;

/**
 * The client initialization dialog against the stand-in service (under Xvfb): after a
 * registration, Modify (the configuration's Setup tab) shows the registered key kind and company
 * details in its disabled fields, which its save requires.
 */
public class InitialConnectDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void modifyShowsTheRegisteredKeyAndCompany() throws Exception
    {
        onEdt(() -> {
            InitialConnectDialog first = new InitialConnectDialog((Frame) null, standIn.api);
            first.clientNumField.setText("100100100100");
            first.addresses.add("dss.example");
            first.privateTypeBox.setSelectedItem("AES128");
            first.privateKeyField.setText("abc12345");
            first.privateConfirmField.setText("abc12345");
            first.accountTypeBox.setSelectedItem("NONE");
            first.countryBox.setSelectedIndex(3);
            first.employeesBox.setSelectedIndex(1);
            first.industryBox.setSelectedIndex(2);
            first.adjustKeyLength(first.privateKeyField, first.privateConfirmField, first.privateTypeBox);
            assertTrue(first.saveSettings());
            first.dispose();

            ChunkRecord chunk = new ChunkRecord();
            standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
            JDialog owner = new JDialog();
            InitialConnectDialog modify = new InitialConnectDialog(owner, standIn.api, (UserRecord) chunk.responseItems.get(0), false);
            assertEquals("AES128", modify.privateTypeBox.getSelectedItem());
            assertEquals(16, modify.privateKeyField.getPassword().length);
            assertEquals("NONE", modify.accountTypeBox.getSelectedItem());
            assertEquals(key(first.countryBox), key(modify.countryBox));
            assertEquals(key(first.employeesBox), key(modify.employeesBox));
            assertEquals(key(first.industryBox), key(modify.industryBox));
            owner.dispose();
        });
    }

    private static long key(JComboBox box)
    {
        return ((ListEntry) box.getSelectedItem()).key;
    }
}
