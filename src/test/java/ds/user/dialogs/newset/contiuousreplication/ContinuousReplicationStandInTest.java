package ds.user.dialogs.newset.contiuousreplication;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.util.dialog.TabbedPageDialog;
import ds.util.table.allsorter.TableSorter;
import standin.Answers;

/**
 * Continuous replication against the stand-in service (under Xvfb): Addbridge opens the bridge
 * page, whose port and password fields show inside it, two controllers are looked up and added,
 * one marked as production, and Savebridge stores the bridge with its controllers, which the
 * dialog then lists; Editbridge with one controller reconfigured keeps it in its bridge; the
 * vCenter settings page, sorted, fetches a row's datastores for the machine that row shows.
 */
public class ContinuousReplicationStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void addBridgeStoresTheBridge() throws Exception
    {
        ContinuousReplicationDialog[] dialog = new ContinuousReplicationDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ContinuousReplicationDialog(null, standIn.api));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        waitFor(() -> dialog[0].isShowing());
        SwingUtilities.invokeLater(() -> button(dialog[0], Messages.getString("button.addbridge")).doClick());
        BridgePageDialog[] page = {(BridgePageDialog) waitForWindow(BridgePageDialog.class, null)};
        // the port, snap port and password fields show inside the dialog, beside their labels
        onEdt(() -> {
            for (JComponent f : new JComponent[]{page[0].pillarPortField, page[0].snapPortField, page[0].passwordField}) {
                Rectangle r = SwingUtilities.convertRectangle(f.getParent(), f.getBounds(), page[0].getContentPane());
                assertTrue(r.width > 0 && new Rectangle(page[0].getContentPane().getSize()).contains(r));
            }
        });

        java.lang.reflect.Field name = BridgePageDialog.class.getDeclaredField("bridgeNameField");
        name.setAccessible(true);
        JTextComponent nameField = (JTextComponent) name.get(page[0]);
        SwingUtilities.invokeAndWait(() -> nameField.setText("Bridge 1"));
        String[][] controllers = {{"PROD", "10.0.0.1", "root7"}, {"DR", "10.0.0.2", "ops7b"}};
        for (int i = 0; i < controllers.length; i++) {
            String[] c = controllers[i];
            BridgePageDialog p = page[0];
            SwingUtilities.invokeAndWait(() -> {
                p.pillarNameField.setText(c[0]);
                p.pillarAddressField.setText(c[1]);
                p.pillarPortField.setText("3260");
                button(p, Messages.getString("button.searchpillar")).doClick();
            });
            waitFor(() -> p.usernameField.isEnabled());
            SwingUtilities.invokeAndWait(() -> {
                p.usernameField.setText(c[2]);
                p.passwordField.setText("secret");
                p.bridgeAddressField.setText("10.0.1.1");
            });
            int added = i + 1;
            SwingUtilities.invokeAndWait(() -> button(p, Messages.getString("button.addpillar")).doClick());
            waitFor(() -> p.pillarTable.getRowCount() == added);
            // the User name column shows the user typed, not the encrypted password
            onEdt(() -> assertEquals(c[2], p.pillarTable.getValueAt(added - 1, 5)));
        }
        SwingUtilities.invokeAndWait(() -> page[0].pillarTableModel.setValueAt(Boolean.TRUE, 0, 6));
        SwingUtilities.invokeLater(() -> button(page[0], Messages.getString("button.savebridge")).doClick());
        waitFor(() -> !page[0].isShowing());

        List bridges = standIn.service.getStore().list(Answers.BRIDGES);
        assertEquals(1, bridges.size());
        UserRecord2 bridge = (UserRecord2) bridges.get(0);
        assertEquals("Bridge 1", bridge.name);
        // the dialog lists the new bridge with its two controllers, the first as production
        waitFor(() -> dialog[0].bridgeCombo.getItemCount() == 1 && dialog[0].pillars.size() == 2);
        onEdt(() -> {
            assertEquals("Bridge 1", dialog[0].bridgeCombo.getItemAt(0).toString());
            assertEquals("p", ((UserRecord2) dialog[0].pillars.get(0)).device);
            assertEquals(bridge.port, ((UserRecord2) dialog[0].pillars.get(1)).port);
            assertEquals("ops7b", ((JTable) StandInWindow.find(dialog[0], JTable.class)).getValueAt(1, 5));
            button(dialog[0], Messages.getString("cdorders.close")).doClick();
            assertFalse(dialog[0].isShowing());
        });
    }

    @Test
    public void aControllerAddedTwiceIsListedOnce() throws Exception
    {
        ContinuousReplicationDialog[] dialog = new ContinuousReplicationDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ContinuousReplicationDialog(null, standIn.api));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        waitFor(() -> dialog[0].isShowing());
        SwingUtilities.invokeLater(() -> button(dialog[0], Messages.getString("button.addbridge")).doClick());
        BridgePageDialog p = (BridgePageDialog) waitForWindow(BridgePageDialog.class, null);
        java.lang.reflect.Field name = BridgePageDialog.class.getDeclaredField("bridgeNameField");
        name.setAccessible(true);
        JTextComponent nameField = (JTextComponent) name.get(p);
        SwingUtilities.invokeAndWait(() -> nameField.setText("Bridge 3"));
        // the same controller, looked up and added twice: the second add is refused with a message
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(() -> {
                p.pillarNameField.setText("PROD");
                p.pillarAddressField.setText("10.0.0.1");
                p.pillarPortField.setText("3260");
                button(p, Messages.getString("button.searchpillar")).doClick();
            });
            waitFor(() -> p.usernameField.isEnabled());
            SwingUtilities.invokeAndWait(() -> {
                p.usernameField.setText("root7");
                p.passwordField.setText("secret");
                p.bridgeAddressField.setText("10.0.1.1");
            });
            SwingUtilities.invokeLater(() -> button(p, Messages.getString("button.addpillar")).doClick());
        }
        Window refused = waitForWindow(JDialog.class, JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> button((Container) refused, Messages.getString("button.ok")).doClick());
        onEdt(() -> {
            assertEquals(1, p.pillars.size());
            p.dispose();
            dialog[0].dispose();
        });
    }

    @Test
    public void sourcePageOfABridgeWithoutProductionControllerOpens() throws Exception
    {
        // the set's bridge lists no controller of device "p": the page opens with no items
        int rows = onEdt(() -> new ReplicationSourceDialog(new FilterSettings(), standIn.api, null,
                new CatalogRecord(), new CatalogRecord(), new UserRecord2(), true, 1L).itemTable.getRowCount());
        assertEquals(0, rows);
    }

    @Test
    public void namesFetchedForARowOfTheSortedTableAreThatRowsOwn() throws Exception
    {
        // the vCenter settings page of a set of two machines, A and B, each on its own ESX host
        CatalogRecord set = new CatalogRecord();
        for (String name : new String[]{"A", "B"}) {
            UserRecord2 machine = new UserRecord2();
            machine.nickname = name;
            machine.title = "10.0.0." + name;
            machine.host = "ESX-" + name;
            machine.session = "";
            set.requestItems.add(machine);
        }
        onEdt(() -> {
            TabbedPageDialog owner = new TabbedPageDialog((java.awt.Frame) null, false);
            ModifyBackupSetDialog page = new ModifyBackupSetDialog(new FilterSettings(), standIn.api, new CatalogRecord(), set, 1L, owner);
            // sorted by name, B first; the first row's datastores are fetched as a new target does
            ((TableSorter) ((JTable) StandInWindow.find(page, JTable.class)).getModel()).sortByColumn(1, false);
            page.refreshRow(0);
            assertEquals("ESX-B", ((UserRecord2) set.requestItems.get(1)).session);
            assertEquals("", ((UserRecord2) set.requestItems.get(0)).session);
            owner.dispose();
        });
    }

    @Test
    public void reconfiguredPillarStaysInItsBridge() throws Exception
    {
        ContinuousReplicationDialog[] dialog = new ContinuousReplicationDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ContinuousReplicationDialog(null, standIn.api));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        waitFor(() -> dialog[0].isShowing());
        // a bridge with two controllers, stored as the bridge page's save stores a new one
        java.lang.reflect.Field name = BridgePageDialog.class.getDeclaredField("bridgeNameField");
        name.setAccessible(true);
        onEdt(() -> {
            BridgePageDialog add = new BridgePageDialog(dialog[0], true, standIn.api);
            ((JTextComponent) name.get(add)).setText("Bridge 2");
            for (String[] c : new String[][]{{"PIL-EAST", "10.0.0.5", "p"}, {"PIL-WEST", "10.0.0.6", "d"}}) {
                UserRecord2 pillar = new UserRecord2();
                pillar.nickname = c[0];
                pillar.title = c[1];
                pillar.size = 3260;
                pillar.device = c[2];
                pillar.country = "10.0.1.1";
                pillar.agent = "root7";
                pillar.query = "x";
                pillar.locale = "n";
                add.pillars.add(pillar);
            }
            assertTrue(add.save());
            add.dispose();
            dialog[0].refreshBridges();
        });
        SwingUtilities.invokeLater(() -> button(dialog[0], Messages.getString("button.editbridge")).doClick());
        BridgePageDialog page = (BridgePageDialog) waitForWindow(BridgePageDialog.class, null);
        // Editpillar on PIL-WEST, a new bridge address, user and password, Reconfigure (Yes), Save
        SwingUtilities.invokeAndWait(() -> {
            page.pillarTable.setRowSelectionInterval(1, 1);
            button(page, Messages.getString("button.editpillar")).doClick();
            page.bridgeAddressField.setText("10.0.2.2");
            page.usernameField.setText("ops9");
            page.passwordField.setText("secret2");
        });
        SwingUtilities.invokeLater(() -> button(page, Messages.getString("button.reconfigure.pillar")).doClick());
        Window ask = waitForWindow(JDialog.class, JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> button((Container) ask, Messages.getString("button.yes")).doClick());
        SwingUtilities.invokeLater(() -> button(page, Messages.getString("button.savebridge")).doClick());
        waitFor(() -> !page.isShowing() && !dialog[0].getGlassPane().isVisible());

        // the dialog lists the bridge again with both controllers, PIL-WEST with its new values
        onEdt(() -> {
            assertEquals(2, dialog[0].pillars.size());
            JTable table = (JTable) StandInWindow.find(dialog[0], JTable.class);
            int west = "PIL-WEST".equals(table.getValueAt(0, 1)) ? 0 : 1;
            assertEquals("PIL-WEST", table.getValueAt(west, 1));
            assertEquals("10.0.2.2", table.getValueAt(west, 4));
            assertEquals("ops9", table.getValueAt(west, 5));
            button(dialog[0], Messages.getString("cdorders.close")).doClick();
        });
    }
}
