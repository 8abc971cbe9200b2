package ds.user.dialogs.setspopup.panel.prepost;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.setspopup.panel.osubpanels.PrepostPanel;

/**
 * Properties > Pre/Post of a set against the stand-in service: the command entered and confirmed
 * is the one the dialog shows when it is opened again; the commands saved with the properties are
 * the ones it shows when the properties are opened again.
 */
public class PrePostDialogStandInTest
{
    private StandInWindow standIn;
    private final JFrame owner = new JFrame();

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(owner::dispose);
        standIn.stop();
    }

    @Test
    public void commandEnteredShowsWhenReopened() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 11;
        set.title = "PC1";
        set.owner = "Documents";
        standIn.service.getStore().add(Integer.valueOf(new BackupListRequest().getId()), Collections.singletonList(set));
        BackupListRequest listed = new BackupListRequest();
        listed.createdTicks = 11;
        standIn.api.execute(listed, BackupListRequest.TYPE_LIST);
        UserProfile2 received = (UserProfile2) listed.responseItems.get(0);

        SwingUtilities.invokeLater(() -> new PropertiesDialog(owner, true, standIn.api, received).show());
        PropertiesDialog properties = (PropertiesDialog) waitForWindow(PropertiesDialog.class, null);
        AbstractButton prepost = onEdt(() -> button((PrepostPanel) find(properties, PrepostPanel.class),
            Messages.getString("dialogs.setspopup.panel.osubpanels.PrepostButton.Prepost")));
        SwingUtilities.invokeLater(() -> prepost.doClick());
        PrePostDialog dialog = (PrePostDialog) waitForWindow(PrePostDialog.class, null);
        SwingUtilities.invokeAndWait(() -> dialog.beforeCommandField.setText("before.cmd"));
        press(dialog, Messages.getString("button.ok"));
        waitFor(() -> !dialog.isShowing());

        SwingUtilities.invokeLater(() -> prepost.doClick());
        PrePostDialog reopened = (PrePostDialog) waitForWindow(PrePostDialog.class, null);
        String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> shown[0] = reopened.beforeCommandField.getText());
        press(reopened, Messages.getString("button.cancel"));
        press(properties, Messages.getString("button.cancel"));
        assertEquals("before.cmd", shown[0]);
    }

    @Test
    public void twoCommandsSavedShowWhenPropertiesIsOpenedAgain() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 12;
        set.title = "PC1";
        set.owner = "Mail";
        // the set's computer takes changes from its properties
        set.deadline = 0x10;
        standIn.service.getStore().add(Integer.valueOf(new BackupListRequest().getId()), Collections.singletonList(set));

        PropertiesDialog properties = properties(12);
        PrePostDialog dialog = prePost(properties);
        SwingUtilities.invokeAndWait(() -> {
            dialog.beforeCommandField.setText("stop-mail.cmd");
            dialog.afterCommandField.setText("start-mail.cmd");
        });
        press(dialog, Messages.getString("button.ok"));
        waitFor(() -> !dialog.isShowing());
        press(properties, Messages.getString("button.ok"));
        waitFor(() -> !properties.isShowing());

        PropertiesDialog again = properties(12);
        PrePostDialog reopened = prePost(again);
        String[] shown = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = reopened.beforeCommandField.getText();
            shown[1] = reopened.afterCommandField.getText();
        });
        press(reopened, Messages.getString("button.cancel"));
        press(again, Messages.getString("button.cancel"));
        assertEquals("stop-mail.cmd", shown[0]);
        assertEquals("start-mail.cmd", shown[1]);
    }

    /** The properties of the stored set of that createdTicks, as the service lists it. */
    private PropertiesDialog properties(long createdTicks) throws Exception
    {
        BackupListRequest listed = new BackupListRequest();
        listed.createdTicks = createdTicks;
        standIn.api.execute(listed, BackupListRequest.TYPE_LIST);
        UserProfile2 received = (UserProfile2) listed.responseItems.get(0);
        SwingUtilities.invokeLater(() -> new PropertiesDialog(owner, true, standIn.api, received).show());
        return (PropertiesDialog) waitForWindow(PropertiesDialog.class, null);
    }

    /** The pre/post dialog of the properties' options tab. */
    private static PrePostDialog prePost(PropertiesDialog properties) throws Exception
    {
        AbstractButton prepost = onEdt(() -> button((PrepostPanel) find(properties, PrepostPanel.class),
            Messages.getString("dialogs.setspopup.panel.osubpanels.PrepostButton.Prepost")));
        SwingUtilities.invokeLater(() -> prepost.doClick());
        return (PrePostDialog) waitForWindow(PrePostDialog.class, null);
    }
}
