package app.user.dialogs.newset.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;

/**
 * The NAS credentials dialog against the stand-in service.
 */
public class NasCredentialsDialogTest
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
    public void aSetWithNoStoredNasSettingsIsSavedWithTheDefaultChoices() throws Exception
    {
        WizardContext context = new WizardContext();
        context.backupSet.createdTicks = 7;
        context.backupSet.name = "Filer";
        int result = onEdt(() -> {
            JDialog owner = new JDialog();
            NasCredentialsDialog dialog = new NasCredentialsDialog(owner, true);
            assertTrue(dialog.showFor(standIn.api, context));
            dialog.userNameField.setText("backup");
            dialog.passwordField.setText("secret");
            dialog.saveSettings();
            dialog.dispose();
            owner.dispose();
            return dialog.getResult();
        });
        assertEquals(1, result);
    }
}
