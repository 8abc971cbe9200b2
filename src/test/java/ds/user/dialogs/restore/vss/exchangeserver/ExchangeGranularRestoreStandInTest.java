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

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.util.dialog.WizardDialog;

/**
 * Pages of the Exchange granular restore against the stand-in service: the prerequisites page,
 * left while its checks run and entered again, checks each rule the service lists once.
 */
public class ExchangeGranularRestoreStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[ContactInfo]\ntoken=Mailbox database mounted\n\n[ContactInfo]\ntoken=Recovery storage group\n");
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
}
