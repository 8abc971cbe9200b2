package app.user.dialogs.filesum.discover;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.OrderRecord2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.util.dialog.WizardDialog;

/**
 * The credentials page of share discovery (CredentialSelectPanel) against the stand-in: the
 * overwrite flag of the discovery follows the check box each time Next is pressed.
 */
public class CredentialSelectPanelStandInTest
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
    public void uncheckedOverwriteClearsTheFlagAgain() throws Exception
    {
        onEdt(() -> {
            JFrame owner = new JFrame();
            WizardDialog dialog = new WizardDialog(owner, true);
            OrderRecord2 shares = new OrderRecord2();
            CredentialSelectPanel page = new CredentialSelectPanel(standIn.api, dialog, shares);
            AbstractButton overwrite = StandInWindow.button(page, Messages.getString("dialogs.filesum.discover.SelectCredentials.OverwriteCred"));

            overwrite.setSelected(true);
            page.canGoNext();
            assertEquals(2L, shares.flags & 2L);
            // Back, untick, Next again
            overwrite.setSelected(false);
            page.canGoNext();
            assertEquals(0L, shares.flags & 2L);
            dialog.dispose();
            owner.dispose();
        });
    }
}
