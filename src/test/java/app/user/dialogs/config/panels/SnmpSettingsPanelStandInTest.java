package app.user.dialogs.config.panels;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.config.DialogContext;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;

/**
 * The SNMP page of the configuration dialog against the stand-in service: a trap destination
 * added to a community and saved is listed under it when the page is opened again.
 */
public class SnmpSettingsPanelStandInTest
{
    private StandInWindow standIn;
    private final long savedFlags = UserSession.flags;
    private final JDialog owner = new JDialog();

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[DeviceRecord]\nkeyName=public\nkeyValue=10.0.0.1\n");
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
    public void addedDestinationIsListedWhenReopened() throws Exception
    {
        DialogContext context = new DialogContext(new PendingActionQueue());
        context.dialog = onEdt(() -> new TabbedPageDialog(owner, true));
        SnmpSettingsPanel[] page = new SnmpSettingsPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            page[0] = new SnmpSettingsPanel(standIn.api, context);
            page[0].communityCombo.setSelectedItem("public");
        });
        SwingUtilities.invokeLater(() -> page[0].addButton.doClick());
        InputDialog input = (InputDialog) waitForWindow(InputDialog.class, null);
        SwingUtilities.invokeAndWait(() -> input.inputField.setText("10.0.0.2"));
        press(input, Messages.getString("button.ok"));
        waitFor(() -> page[0].destinationListModel.getSize() == 2);
        SwingUtilities.invokeAndWait(() -> page[0].isCommitted());

        SwingUtilities.invokeAndWait(() -> {
            page[0] = new SnmpSettingsPanel(standIn.api, context);
            page[0].communityCombo.setSelectedItem("public");
            assertEquals(2, page[0].destinationListModel.getSize());
            assertEquals("10.0.0.2", page[0].destinationListModel.getElementAt(1));
        });
    }
}
