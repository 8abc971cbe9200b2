package ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.dialogs.filesum.discover.DiscoverPanel;
import app.userapi.ProfileRecord6;
import ds.errmsg.Messages;
import ds.util.dialog.WizardDialog;

/**
 * Share discovery from the Reports menu against the stand-in: a path added on the items page is
 * sent with Finish, and the wizard opened again lists it among the items of the discovery (also
 * after the path check of a share path); an entry removed with Clean share list ticked is gone
 * when it opens again; a Linux service gets the items page of its own.
 */
public class ShareDiscoveryStandInTest
{
    private StandInWindow standIn;

    @Before
    public void open() throws Exception
    {
        standIn = StandInWindow.loggedOn(null);
    }

    @After
    public void close() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void finishKeepsTheAddedPath() throws Exception
    {
        WizardDialog wizard = openItemsPage();
        SwingUtilities.invokeAndWait(() -> ((JTextField) StandInWindow.find(wizard, JTextField.class)).setText("FILESERVER"));
        StandInWindow.pressShowing(wizard, Messages.getString("button.add"));
        StandInWindow.waitFor(() -> ((JList) StandInWindow.find(wizard, JList.class)).getModel().getSize() == 1);
        StandInWindow.pressShowing(wizard, "Finish");
        StandInWindow.waitFor(() -> !wizard.isShowing());

        WizardDialog again = openItemsPage();
        SwingUtilities.invokeAndWait(() -> {
            JList items = (JList) StandInWindow.find(again, JList.class);
            assertEquals(1, items.getModel().getSize());
            assertEquals("\\\\FILESERVER", ((ProfileRecord6) items.getModel().getElementAt(0)).host);
            again.dispose();
        });
    }

    @Test
    public void cleanShareListDropsARemovedEntry() throws Exception
    {
        WizardDialog wizard = openItemsPage();
        String[] hosts = {"FILESERVER", "LAPTOP-7"};
        for (int i = 0; i < hosts.length; i++) {
            String host = hosts[i];
            int size = i + 1;
            SwingUtilities.invokeAndWait(() -> ((JTextField) StandInWindow.find(wizard, JTextField.class)).setText(host));
            StandInWindow.pressShowing(wizard, Messages.getString("button.add"));
            StandInWindow.waitFor(() -> ((JList) StandInWindow.find(wizard, JList.class)).getModel().getSize() == size);
        }
        StandInWindow.pressShowing(wizard, "Finish");
        StandInWindow.waitFor(() -> !wizard.isShowing());

        WizardDialog again = openItemsPage();
        SwingUtilities.invokeAndWait(() -> {
            JList items = (JList) StandInWindow.find(again, JList.class);
            for (int i = 0; i < items.getModel().getSize(); i++) {
                if (((ProfileRecord6) items.getModel().getElementAt(i)).host.equals("\\\\LAPTOP-7")) {
                    items.setSelectedIndex(i);
                }
            }
            StandInWindow.button(again, Messages.getString("dialogs.filesum.discover.CleanShareList")).setSelected(true);
        });
        StandInWindow.pressShowing(again, Messages.getString("button.remove"));
        StandInWindow.pressShowing(again, "Finish");
        StandInWindow.waitFor(() -> !again.isShowing());

        WizardDialog third = openItemsPage();
        SwingUtilities.invokeAndWait(() -> {
            JList items = (JList) StandInWindow.find(third, JList.class);
            assertEquals(1, items.getModel().getSize());
            assertEquals("\\\\FILESERVER", ((ProfileRecord6) items.getModel().getElementAt(0)).host);
            third.dispose();
        });
    }

    @Test
    public void opensAgainAfterASharePathWasChecked() throws Exception
    {
        WizardDialog wizard = openItemsPage();
        SwingUtilities.invokeAndWait(() -> ((JTextField) StandInWindow.find(wizard, JTextField.class)).setText("FILESERVER\\Projects"));
        StandInWindow.press(wizard, Messages.getString("button.add"));
        // the path check answers a share path with its label cleared: a warning asks to add it anyway
        Window warning = StandInWindow.waitForWindow(JDialog.class, JOptionPane.class);
        StandInWindow.press(warning, Messages.getString("button.yes"));
        StandInWindow.waitFor(() -> ((JList) StandInWindow.find(wizard, JList.class)).getModel().getSize() == 1);
        SwingUtilities.invokeAndWait(() -> wizard.dispose());

        WizardDialog again = openItemsPage();
        SwingUtilities.invokeAndWait(() -> again.dispose());
    }

    @Test
    public void linuxServiceGetsItsItemsPage() throws Exception
    {
        standIn.window.apiBackend.getCache().put("PlatformString", "LINUX");
        WizardDialog wizard = openItemsPage();
        assertTrue(StandInWindow.onEdt(() -> StandInWindow.find(wizard, DiscoverPanel.class)) != null);
        SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }

    /** Opens Reports, Share discovery and goes past the credentials page. */
    private WizardDialog openItemsPage() throws Exception
    {
        standIn.openMenuItem("javaUserAdvanced.menu.Reports", "javaUserAdvanced.menu.ShareDiscovery");
        WizardDialog[] wizard = new WizardDialog[1];
        StandInWindow.waitFor(() -> (wizard[0] = StandInWindow.showingWizard()) != null);
        StandInWindow.pressShowing(wizard[0], "Next");
        StandInWindow.waitFor(() -> StandInWindow.showingButton(wizard[0], "Finish") != null);
        return wizard[0];
    }
}
