package app.user.dialogs.logs.dialog;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/** The audit trail against the stand-in service: Find lists the entries of the period chosen. */
public class AuditTrailDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[AuditTrailQuery]\nsentAt=2024-12-02 10:15\nuser=admin\noperation=1\nmessage=Set added\n"
                + "[AuditTrailQuery]\nsentAt=2024-12-06 09:30\nuser=admin\noperation=3\nmessage=Schedule changed\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void findListsTheEntriesOfThePeriod() throws Exception
    {
        List listed = new ArrayList();
        SwingUtilities.invokeAndWait(() -> {
            JFrame owner = new JFrame();
            AuditTrailDialog dialog = new AuditTrailDialog(owner, true, standIn.api);
            // from Dec 5: the entry of Dec 2 is not listed
            dialog.fromDateField.setDate(new GregorianCalendar(2024, 11, 5).getTime());
            dialog.toDateField.setDate(new GregorianCalendar(2024, 11, 31).getTime());
            StandInWindow.button(dialog, Messages.getString("button.find")).doClick();
            for (int row = 0; row < dialog.auditTableModel.getRowCount(); row++) {
                listed.add(dialog.auditTableModel.getValueAt(row, 5));
            }
            dialog.dispose();
            owner.dispose();
        });
        assertEquals(Arrays.asList("Schedule changed"), listed);
    }
}
