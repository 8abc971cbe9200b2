package ds.user.dialogs.newset.vmreplication;

import static ds.user.StandInWindow.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.CustomerRecord;
import ds.user.StandInWindow;
import ds.util.windows.PendingActionQueue;

/**
 * The replicated-machines dialog against the stand-in service (under Xvfb): it lists the
 * service's replication sources after "All", and picking a source lists that source's targets;
 * the fail back of a machine whose source is not known asks for the source, showing the current
 * one.
 */
public class VmReplicationDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect("[ExtendedRecord2]\nclientName=ESX-PROD\nport=ESX-DR\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void sourcesAreListedAndASourceListsItsTargets() throws Exception
    {
        VmReplicationDialog dialog = new VmReplicationDialog(null, standIn.api, new PendingActionQueue());
        List combos = findAll(dialog.getContentPane(), JComboBox.class);
        JComboBox sources = (JComboBox) combos.get(0);
        JComboBox targets = (JComboBox) combos.get(1);
        assertEquals(2, sources.getItemCount());
        assertEquals("All", sources.getItemAt(0).toString());
        assertEquals("ESX-PROD", sources.getItemAt(1).toString());
        sources.setSelectedIndex(1);
        // what closing the combo's popup after a pick does
        sources.firePopupMenuWillBecomeInvisible();
        assertEquals(1, targets.getItemCount());
        assertEquals("ESX-DR", targets.getItemAt(0).toString());
        dialog.dispose();
    }

    @Test
    public void failBackOfAMachineWithUnknownSourceAsksForTheSource() throws Exception
    {
        CustomerRecord row = new CustomerRecord();
        row.region = "vcenter/dc1/vm1";
        row.department = "esx-host-1";
        row.jobTitle = "datastore-1";
        ReplicationSourceDialog dialog = new ReplicationSourceDialog(null, standIn.api, new PendingActionQueue(), row);
        List fields = findAll(dialog.getContentPane(), JTextField.class);
        List shown = new ArrayList();
        for (Object f : fields) {
            shown.add(((JTextField) f).getText());
        }
        assertTrue(shown.contains("esx-host-1") && shown.contains("datastore-1"));
        assertEquals(false, dialog.isConfirmed());
        dialog.dispose();
    }
}
