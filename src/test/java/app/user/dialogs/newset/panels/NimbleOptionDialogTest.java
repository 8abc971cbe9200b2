package app.user.dialogs.newset.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;

/**
 * The integration options dialog against the stand-in service.
 */
public class NimbleOptionDialogTest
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

    private static WizardContext set()
    {
        WizardContext context = new WizardContext();
        context.backupSet.createdTicks = 7;
        context.backupSet.host = "PC1";
        // an empty list: the dialog fetches the set's stored options
        context.filteredItems = new ArrayList();
        return context;
    }

    @Test
    public void optionsSavedByOkAreLoadedAgainForTheSameSet() throws Exception
    {
        boolean accepted = onEdt(() -> {
            JDialog owner = new JDialog();
            NimbleOptionDialog dialog = new NimbleOptionDialog(owner, true, standIn.api, set(), true);
            dialog.ipField.setText("array1");
            dialog.userField.setText("admin");
            dialog.passwordField.setText("secret");
            NimbleOptionDialog.access$1200(dialog, null);
            dialog.dispose();
            owner.dispose();
            return dialog.isAccepted();
        });
        assertTrue(accepted);
        String ip = onEdt(() -> {
            JDialog owner = new JDialog();
            NimbleOptionDialog dialog = new NimbleOptionDialog(owner, true, standIn.api, set(), true);
            String text = dialog.ipField.getText();
            dialog.dispose();
            owner.dispose();
            return text;
        });
        assertEquals("array1", ip);
    }
}
