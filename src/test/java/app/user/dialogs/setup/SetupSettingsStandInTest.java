package app.user.dialogs.setup;

import static ds.user.StandInWindow.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * Settings of the Setup menu that the service keeps, against the stand-in service (under Xvfb):
 * each dialog opens again with what was saved in it.
 */
public class SetupSettingsStandInTest
{
    private StandInWindow standIn;
    private final JFrame owner = new JFrame();
    private long savedFlags = UserSession.flags;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
        // a superuser may change these settings
        UserSession.flags |= 1L;
    }

    @After
    public void stop() throws Exception
    {
        UserSession.flags = savedFlags;
        SwingUtilities.invokeAndWait(owner::dispose);
        standIn.stop();
    }

    @Test
    public void localVdrToolSetupAndSettingsOpenWithWhatWasSaved() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            LocalVdrConfigDialog setup = new LocalVdrConfigDialog(owner, standIn.api);
            setup.ipField.setText("10.0.0.5");
            button(setup, Messages.getString("button.ok")).doClick();
        });
        LocalVdrSettingsDialog[] settings = new LocalVdrSettingsDialog[1];
        SwingUtilities.invokeAndWait(() -> settings[0] = new LocalVdrSettingsDialog(owner, standIn.api));
        SwingUtilities.invokeAndWait(() -> {
            settings[0].usernameField.setText("vdr");
            settings[0].passwordField.setText("secret");
            button(settings[0], Messages.getString("button.ok")).doClick();
        });

        SwingUtilities.invokeAndWait(() -> {
            LocalVdrConfigDialog setup = new LocalVdrConfigDialog(owner, standIn.api);
            assertEquals("10.0.0.5", setup.ipField.getText());
            setup.dispose();
        });
        SwingUtilities.invokeAndWait(() -> {
            settings[0] = new LocalVdrSettingsDialog(owner, standIn.api);
            assertEquals("vdr", settings[0].usernameField.getText());
            assertEquals("secret", new String(settings[0].passwordField.getPassword()));
            settings[0].dispose();
        });
    }

    @Test
    public void localVdrAddressStaysLockedForAUserWithoutRightsWhenItCannotBeLoaded() throws Exception
    {
        UserSession.flags &= ~3L;
        standIn.api.stop();
        SwingUtilities.invokeAndWait(() -> {
            LocalVdrConfigDialog setup = new LocalVdrConfigDialog(owner, standIn.api);
            assertFalse(setup.ipField.isEnabled());
            setup.dispose();
        });
    }

    @Test
    public void systemActivitiesOpenAsTheyWereLeft() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            SystemActivitiesDlg dialog = new SystemActivitiesDlg(owner, true, standIn.api);
            // both start disabled; enable the scheduled activities
            button(dialog, Messages.getString("dialogs.setup.SystemActivitiesDlg.Enable")).doClick();
            dialog.dispose();
        });
        SwingUtilities.invokeAndWait(() -> {
            SystemActivitiesDlg dialog = new SystemActivitiesDlg(owner, true, standIn.api);
            assertEquals(Messages.getString("dialogs.setup.SystemActivitiesDlg.Disable"), dialog.scheduleToggleButton.getText());
            assertEquals(Messages.getString("dialogs.setup.SystemActivitiesDlg.Enable2"), dialog.demandToggleButton.getText());
            dialog.stopRequested = true;
            dialog.dispose();
        });
    }
}
