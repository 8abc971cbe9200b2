package app.user.dialogs.setup;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * Settings of the Setup menu that the service keeps, against the stand-in service (under Xvfb):
 * each dialog opens again with what was saved in it.
 */
public class SetupSettingsStandInTest
{
    private StandInService service;
    private ApiManager api;
    private final JFrame owner = new JFrame();
    private long savedFlags = UserSession.flags;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        service = new StandInService(Store.load(null));
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
        // a superuser may change these settings
        UserSession.flags |= 1L;
    }

    @After
    public void stop() throws Exception
    {
        UserSession.flags = savedFlags;
        owner.dispose();
        api.stop();
        service.stop();
    }

    @Test
    public void localVdrToolSetupAndSettingsOpenWithWhatWasSaved() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            LocalVdrConfigDialog setup = new LocalVdrConfigDialog(owner, api);
            setup.ipField.setText("10.0.0.5");
            button(setup, Messages.getString("button.ok")).doClick();
        });
        LocalVdrSettingsDialog[] settings = new LocalVdrSettingsDialog[1];
        SwingUtilities.invokeAndWait(() -> settings[0] = new LocalVdrSettingsDialog(owner, api));
        SwingUtilities.invokeAndWait(() -> {
            settings[0].usernameField.setText("vdr");
            settings[0].passwordField.setText("secret");
            button(settings[0], Messages.getString("button.ok")).doClick();
        });

        SwingUtilities.invokeAndWait(() -> {
            LocalVdrConfigDialog setup = new LocalVdrConfigDialog(owner, api);
            assertEquals("10.0.0.5", setup.ipField.getText());
            setup.dispose();
        });
        SwingUtilities.invokeAndWait(() -> settings[0] = new LocalVdrSettingsDialog(owner, api));
        assertEquals("vdr", settings[0].usernameField.getText());
        assertEquals("secret", new String(settings[0].passwordField.getPassword()));
        SwingUtilities.invokeAndWait(() -> settings[0].dispose());
    }

    @Test
    public void systemActivitiesOpenAsTheyWereLeft() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            SystemActivitiesDlg dialog = new SystemActivitiesDlg(owner, true, api);
            // both start disabled; enable the scheduled activities
            button(dialog, Messages.getString("dialogs.setup.SystemActivitiesDlg.Enable")).doClick();
            dialog.dispose();
        });
        SwingUtilities.invokeAndWait(() -> {
            SystemActivitiesDlg dialog = new SystemActivitiesDlg(owner, true, api);
            assertEquals(Messages.getString("dialogs.setup.SystemActivitiesDlg.Disable"), dialog.scheduleToggleButton.getText());
            assertEquals(Messages.getString("dialogs.setup.SystemActivitiesDlg.Enable2"), dialog.demandToggleButton.getText());
            dialog.stopRequested = true;
            dialog.dispose();
        });
    }

    static AbstractButton button(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
                : k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
