package app.user.dialogs.newset.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;

/**
 * The dump path page of a new SQL Server set against the stand-in service.
 */
public class DumpPathPanelTest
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
    public void aPathOfOnlyBackslashesIsRefused() throws Exception
    {
        WizardContext context = new WizardContext();
        context.backupSet.status = 1;
        context.backupSet.alias = "SQLSERVER";
        context.backupSet.region = "SQLSERVER";
        context.backupSet.label = "";
        context.backupSet.description = "";
        context.backupSet.keyword = "";
        for (String typed : new String[] { "\\", "\\\\" }) {
            boolean next = onEdt(() -> {
                DumpPathPanel page = new DumpPathPanel();
                page.initialize(context, null);
                page.setApiClient(standIn.api);
                page.canEnter();
                page.pathField.setText(typed);
                return page.canGoNext();
            });
            assertFalse(typed, next);
        }
    }
}
