package ds.user.advanced.newset.panel;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import app.userapi.ApplicationEntry;
import app.userapi.CatalogRecord;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.util.dialog.WizardDialog;

/**
 * The advanced new-set wizard's pages and dialogs against the stand-in service (under Xvfb).
 */
public class AdvancedNewSetStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        // the first type is one the tree does not list
        standIn = StandInWindow.connect("[EmptyRecord]\ntype=20\ntitle=Hidden\nsummary=Not listed\npriority=1\n"
                + "[EmptyRecord]\ntype=0\ntitle=File system\nsummary=Files and folders\npriority=1\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void theSelectedFirstRowGivesTheTypeAndDescription() throws Exception
    {
        onEdt(() -> {
            FilterSettings host = new FilterSettings();
            WizardDialog dialog = new WizardDialog((Frame) null, true);
            host.progressDialog = dialog;
            SetTypePanel panel = new SetTypePanel(host, standIn.api, dialog, new CatalogRecord(), new CatalogRecord());
            assertEquals("File system", panel.getSelectedNode().toString());
            assertEquals(0, panel.setType);
            assertEquals("Files and folders", panel.descArea.getText());
            dialog.dispose();
        });
    }

    @Test
    public void addOpensTheNotificationDialogForTheEventRightAlone() throws Exception
    {
        UserSession.update(standIn.api, null);
        UserSession.getCurrentUser().quota = 0x200L;
        FilterSettings settings = new FilterSettings();
        SelectNotificationPanel[] panel = new SelectNotificationPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            settings.progressDialog = new WizardDialog((Frame) null, true);
            panel[0] = new SelectNotificationPanel(settings, standIn.api);
        });
        SwingUtilities.invokeLater(() -> settings.progressDialog.setVisible(true));
        waitFor(() -> settings.progressDialog.isShowing());
        SwingUtilities.invokeLater(() -> button(panel[0], Messages.getString("button.add")).doClick());
        Window dialog = waitForWindow(EditNotificationDialog.class, null);
        press(dialog, Messages.getString("button.cancel"));
        waitFor(() -> !dialog.isShowing());
        SwingUtilities.invokeAndWait(() -> settings.progressDialog.dispose());
    }

    @Test
    public void cancelledNameDialogKeepsTheApplicationNames() throws Exception
    {
        ArrayList apps = new ArrayList();
        for (String name : new String[] {"ORACLE", "MYSQL"}) {
            ApplicationEntry app = new ApplicationEntry();
            app.name = name;
            app.library = "lib";
            apps.add(app);
        }
        JDialog owner = onEdt(() -> new JDialog((Frame) null, false));
        SwingUtilities.invokeAndWait(() -> owner.setVisible(true));
        SelectAppDialog dialog = onEdt(() -> new SelectAppDialog(owner, true, apps));
        SwingUtilities.invokeAndWait(() -> dialog.table.selectAll());
        SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("button.modify")).doClick());
        Window name = waitForWindow(AppNameDialog.class, null);
        press(name, Messages.getString("button.cancel"));
        waitFor(() -> !name.isShowing());
        onEdt(() -> {
            assertEquals(Arrays.asList("ORACLE", "MYSQL"), Arrays.asList(dialog.model.getValueAt(0, 0), dialog.model.getValueAt(1, 0)));
            owner.dispose();
        });
    }
}
