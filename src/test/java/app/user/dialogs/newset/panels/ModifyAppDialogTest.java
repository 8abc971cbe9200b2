package app.user.dialogs.newset.panels;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.userapi.ApplicationEntry;
import ds.errmsg.Messages;
import ds.util.dialog.WizardDialog;

/**
 * The application names of an AS/400 set's libraries (under Xvfb): Modify offers the names the
 * entries hold, and the name given is stored, upper case, on every selected entry.
 */
public class ModifyAppDialogTest
{
    @Test
    public void theNameGivenIsStoredOnTheSelectedEntries() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        ArrayList apps = new ArrayList();
        for (String name : new String[] {"PAYROLL", ""}) {
            ApplicationEntry app = new ApplicationEntry();
            app.name = name;
            app.library = "LIB" + apps.size();
            apps.add(app);
        }
        // the set wizard, showing, over which the dialogs are centred
        WizardDialog wizard = onEdt(() -> new WizardDialog((Frame) null, false));
        SwingUtilities.invokeLater(() -> wizard.setVisible(true));
        waitFor(() -> wizard.isShowing());
        ModifyAppDialog dialog = onEdt(() -> new ModifyAppDialog(wizard, true, apps));
        SwingUtilities.invokeAndWait(() -> dialog.table.selectAll());
        SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("dialogs.setspopup.panel.SelectAS400Items.ModifyButton")).doClick());
        AppNameDialog name = (AppNameDialog) waitForWindow(AppNameDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, name.appNameBox.getItemCount());
            name.appNameBox.setSelectedItem(" accounts ");
            button(name, Messages.getString("button.ok")).doClick();
        });
        waitFor(() -> !name.isShowing());
        onEdt(() -> {
            assertEquals(Arrays.asList("ACCOUNTS", "ACCOUNTS"), Arrays.asList(((ApplicationEntry) apps.get(0)).name, ((ApplicationEntry) apps.get(1)).name));
            wizard.dispose();
        });
    }
}
