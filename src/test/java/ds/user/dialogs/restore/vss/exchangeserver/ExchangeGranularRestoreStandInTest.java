package ds.user.dialogs.restore.vss.exchangeserver;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.MailingAddress;
import app.userapi.ProfileDetails;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.util.dialog.WizardDialog;
import ds.util.windows.QueuedDialog;

/**
 * Pages of the Exchange granular restore against the stand-in service: the prerequisites page,
 * left while its checks run and entered again, checks each rule the service lists once; the
 * alternative mailbox picker opens with the mailbox chosen before selected.
 */
public class ExchangeGranularRestoreStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[ContactInfo]\ntoken=Mailbox database mounted\n\n[ContactInfo]\ntoken=Recovery storage group\n\n"
            + "[ProfileDetails]\nrecipient=Alice\nstreet=alice@example.com\n\n[ProfileDetails]\nrecipient=Bob\nstreet=bob@example.com\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void prerequisitesEnteredAgainWhileCheckingCheckEachRuleOnce() throws Exception
    {
        JFrame owner = onEdt(() -> new JFrame());
        WizardDialog wizard = onEdt(() -> new WizardDialog(owner, true));
        ExchangePrerequisitePanel page = onEdt(() -> new ExchangePrerequisitePanel(standIn.api, null, wizard, new RestoreOptions()));
        PrerequisiteTableModel rows = (PrerequisiteTableModel) page.table.getModel();
        // The service answers nothing until the page has been left (Back) and entered again (Next).
        synchronized (standIn.service.getStore()) {
            onEdt(() -> page.canEnter());
            Thread.sleep(300);
            onEdt(() -> page.canGoBack());
            SwingUtilities.invokeLater(() -> page.canEnter());
            Thread.sleep(300);
        }
        // Next is allowed once the checks have ended; each rule has one row, checked.
        waitFor(() -> page.canGoNext());
        Thread.sleep(1000);
        List statuses = onEdt(() -> {
            List out = new ArrayList();
            for (int i = 0; i < rows.getRowCount(); i++) {
                out.add(Integer.valueOf(rows.getRow(i).status));
            }
            return out;
        });
        Integer passed = Integer.valueOf(PrerequisiteRow.STATUS_SUCCEEDED);
        assertEquals(Arrays.asList(passed, passed), statuses);
        onEdt(() -> {
            wizard.dispose();
            owner.dispose();
        });
    }

    @Test
    public void alternativeMailboxPickerOpensWithTheChosenMailboxSelected() throws Exception
    {
        // Bob chosen before, as Select keeps a mailbox
        ProfileDetails selection = new ProfileDetails();
        MailingAddress chosen = new MailingAddress();
        chosen.recipient = "Bob(bob@example.com)";
        selection.requestItems.add(chosen);
        JFrame owner = onEdt(() -> new JFrame());
        AlternativeMailboxDialog picker = onEdt(() -> new AlternativeMailboxDialog(new QueuedDialog(owner, true), true, standIn.api, selection));
        SwingUtilities.invokeLater(() -> picker.show());
        waitFor(() -> picker.candidateTable.getSelectedRowCount() > 0);
        assertEquals("Bob", onEdt(() -> picker.candidateTable.getValueAt(picker.candidateTable.getSelectedRow(), 0)));
        assertEquals(Integer.valueOf(1), onEdt(() -> picker.candidateTable.getSelectedRowCount()));
        onEdt(() -> {
            picker.dispose();
            owner.dispose();
        });
    }
}
