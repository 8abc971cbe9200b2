package ds.user.dialogs.newset.vmreplication;

import static ds.user.StandInWindow.findAll;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import app.user.dialogs.newset.panels.PanelHost;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.BookRecord;
import app.userapi.CustomerRecord;
import app.userapi.ExclusionMessage;
import app.userapi.ExtendedRecord2;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import app.userapi.VmrNode;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.abstractapi.StreamCodec;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.factory.BackupSetCreator;
import ds.user.dialogs.newset.panels.ExtraPage;
import ds.user.tree.shares.ServerNode;
import ds.util.ComboItem;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingActionQueue;
import standin.Store;

/**
 * The replicated-machines dialog against the stand-in service (under Xvfb): it lists the
 * service's replication sources after "All" (none, and opens and refreshes, when the service has none), and
 * picking a source lists that source's targets;
 * the fail back of a machine whose source is not known asks for the source, showing the current
 * one; the new set's destination page offers the connections' DS-Client and its port and the
 * data centers of the vCenter entered, and refuses a vCenter equal to the source the computer page
 * received; the location dialog offers the hosts of the chosen data center and lists the
 * datastores of a host; a replication set made through its type page, whose options page gets
 * the hosts of the vCenter chosen, is stored as one (type 38) and its Properties show the vCenter,
 * user and data center of its destination, and its Dest info tab's vCenter config button lists the
 * data centers of its vCenter and its Details lists the machines the location page sent, and a
 * data center chosen through Details is shown on reopening; Trigger fails over one machine after the other,
 * changing the fail over table on the event thread; reading a machine's action leaves its state as
 * it was.
 */
public class VmReplicationDialogStandInTest
{
    private StandInWindow standIn;
    private String machineName;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect("[ExtendedRecord2]\nclientName=ESX-PROD\nport=ESX-DR\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void sourcesAreListedAndASourceListsItsTargets() throws Exception
    {
        onEdt(() -> {
            VmReplicationDialog dialog = new VmReplicationDialog(null, standIn.api, new PendingActionQueue());
            List combos = findAll(dialog.getContentPane(), JComboBox.class);
            JComboBox sources = (JComboBox) combos.get(0);
            JComboBox targets = (JComboBox) combos.get(1);
            assertEquals(2, sources.getItemCount());
            assertEquals("All", sources.getItemAt(0).toString());
            assertEquals("ESX-PROD", sources.getItemAt(1).toString());
            sources.setSelectedIndex(1);
            // what closing the combo's popup after a pick does
            sources.firePopupMenuWillBecomeInvisible();
            assertEquals(1, targets.getItemCount());
            assertEquals("ESX-DR", targets.getItemAt(0).toString());
            dialog.dispose();
        });
    }

    @Test
    public void withoutSourcesTheDialogOpensWithNoneListed() throws Exception
    {
        standIn.stop();
        standIn = StandInWindow.connect(null);
        onEdt(() -> {
            VmReplicationDialog dialog = new VmReplicationDialog(null, standIn.api, new PendingActionQueue());
            assertEquals(0, ((JComboBox) findAll(dialog.getContentPane(), JComboBox.class).get(0)).getItemCount());
            // Refresh
            VmReplicationDialog.access$700(dialog, null);
            assertEquals(0, dialog.primaryModel.getRowCount());
            dialog.dispose();
        });
    }

    @Test
    public void readingTheActionOfAnInactiveMachineKeepsItsState() throws Exception
    {
        onEdt(() -> {
            VmReplicationDialog dialog = new VmReplicationDialog(null, standIn.api, new PendingActionQueue());
            CustomerRecord row = new CustomerRecord();
            row.country = "0";
            dialog.primaryModel.setRows(new ArrayList(Arrays.asList(row)));
            // what painting the row's action cell reads
            dialog.primaryModel.getValueAt(0, 8);
            assertEquals("0", row.country);
            dialog.dispose();
        });
    }

    @Test
    public void destinationPageOffersTheConnectionsDsClientAndPort() throws Exception
    {
        VMDestinationPanel page = new VMDestinationPanel();
        page.initialize(new WizardContext(), new ExtendedRecord2());
        page.setApiClient(standIn.api);
        // what the wizard does as it shows the page
        SwingUtilities.invokeAndWait(() -> page.canEnter());
        assertEquals(1, page.vcenterCombo.getItemCount());
        assertEquals("ESX-PROD", page.vcenterCombo.getItemAt(0).toString());
        assertEquals("ESX-DR", page.portCombo.getItemAt(0).toString());
    }

    @Test
    public void destinationPageListsTheDataCentersOfTheVCenterEntered() throws Exception
    {
        BookRecord east = found("", "VC-DR//DC-East"), west = found("", "VC-LAB//DC-West");
        east.publisher = "DC-East";
        west.publisher = "DC-West";
        standIn.service.getStore().add(Integer.valueOf(new ExtendedRecord2().getId()), Arrays.asList(
            east, west, found("ESX-1", "VC-DR//DC-East//ESX-1")));
        VMDestinationPanel page = new VMDestinationPanel();
        page.initialize(new WizardContext(), new ExtendedRecord2());
        page.setApiClient(standIn.api);
        // the wizard the page shows in, over which the listing's wait message shows
        WizardDialog wizard = onEdt(() -> new WizardDialog(new JFrame(), true));
        page.setDialog(wizard);
        SwingUtilities.invokeLater(() -> wizard.setVisible(true));
        waitFor(() -> wizard.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            page.canEnter();
            page.ipField.setText("VC-DR");
            page.usernameField.setText("root");
            page.passwordField.setText("secret");
            // leaving the password field
            VMDestinationPanel.access$700(page, null);
        });
        onEdt(() -> {
            assertEquals(1, page.dataCenterCombo.getItemCount());
            assertEquals("DC-East", page.dataCenterCombo.getItemAt(0).toString());
            wizard.dispose();
        });
    }

    @Test
    public void destinationEqualToTheSourceIsRefused() throws Exception
    {
        WizardContext settings = new WizardContext();
        // what the computer page writes for the computer it connected to: its path and its name
        settings.backupSet.hostName = "\\\\VCENTER-A";
        settings.backupSet.serverName = "VCENTER-A";
        VMDestinationPanel page = new VMDestinationPanel();
        page.initialize(settings, new ExtendedRecord2());
        page.ipField.setText("VCENTER-A");
        // the field left, as its focus listeners hear it
        SwingUtilities.invokeLater(() -> Arrays.stream(page.ipField.getFocusListeners())
            .forEach(l -> l.focusLost(new FocusEvent(page.ipField, FocusEvent.FOCUS_LOST))));
        Window message = StandInWindow.waitForWindow(JDialog.class, JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> message.dispose());
        waitFor(() -> page.ipField.getText().isEmpty());
    }

    @Test
    public void replicationSetIsStoredAsOneAndItsPropertiesShowItsDestination() throws Exception
    {
        // The set's pages on one context: the type page passed (VM snap shot), the computer, item
        // and destination as the pages after it leave them, then Finish's creator.
        WizardContext settings = new WizardContext();
        ExtendedRecord2 vmInfo = new ExtendedRecord2();
        WizardDialog setWizard = onEdt(() -> new WizardDialog(new JFrame(), true));
        ReplicationSet set = onEdt(() -> new ReplicationSet(setWizard));
        set.initialize(settings, vmInfo);
        set.setDialog(setWizard);
        set.setApiClient(standIn.api);
        assertTrue(onEdt(() -> set.getPanel().getStep(0).canGoNext()));
        settings.backupSet.title = "\\\\ESX-PROD";
        settings.backupSet.description = "ESX-PROD";
        settings.backupSet.owner = "VMR-DR-West";
        BackupItem item = new BackupItem();
        item.path = "\\\\ESX-PROD\\*.*";
        item.componentName = "";
        settings.items = new ArrayList(Arrays.asList(item));
        vmInfo.firstName = "10.0.0.50";
        vmInfo.lastName = "vcadmin";
        vmInfo.phone = "ESX-PROD";
        vmInfo.zipCode = "ESX-DR";
        vmInfo.city = UserSession.getSessionId();
        // the location dialog's OK: the hosts of the data center chosen
        ExtendedRecord2 hosts = new ExtendedRecord2();
        hosts.requestItems.add(found("ESX-DR1", "10.0.0.50//DC-West//ESX-DR1"));
        ((BookRecord) hosts.requestItems.get(0)).publisher = "DC-West";
        ((BookRecord) hosts.requestItems.get(0)).category = "10.0.0.50\\DC-West\\LUN-DR1";
        hosts.city = vmInfo.city;
        standIn.api.execute(hosts, ExtendedRecord2.TYPE_TEN);
        // the options page, shown: the hosts the vCenter has (as the location dialog listed them),
        // not "Invalid credentials"
        standIn.service.getStore().add(Integer.valueOf(new ExtendedRecord2().getId()), Arrays.asList(
            found("ESX-DR1", "10.0.0.50//DC-West//ESX-DR1"), found("LUN-DR1", "10.0.0.50//DC-West//ESX-DR1//LUN-DR1")));
        SwingUtilities.invokeLater(() -> ((PanelHost) set.getPanel().getStep(5)).canEnter());
        waitFor(() -> settings.filteredItems != null && settings.filteredItems.stream().anyMatch(
            p -> ((UserDetails) p).sequence == 36L && "ESX-DR1".equals(((UserDetails) p).path)));
        // the name page, in the wizard's window, whose Finish runs the creator
        ExtraPage namePage = onEdt(() -> new ExtraPage());
        JDialog wizard = onEdt(() -> new JDialog(new JFrame()));
        SwingUtilities.invokeAndWait(() -> {
            wizard.add(namePage);
            wizard.setVisible(true);
        });
        boolean[] created = new boolean[1];
        SwingUtilities.invokeLater(() -> created[0] = BackupSetCreator.create(settings, vmInfo, standIn.api, namePage));
        waitFor(() -> created[0]);
        SwingUtilities.invokeAndWait(() -> wizard.dispose());

        UserProfile2 stored = (UserProfile2) standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId())).get(0);
        assertEquals(38, stored.status);
        onEdt(() -> {
            JFrame owner = new JFrame();
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, stored);
            JTabbedPane tabs = (JTabbedPane) StandInWindow.find(dialog.getContentPane(), JTabbedPane.class);
            Container destination = (Container) tabs.getComponentAt(tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.DestInfo")));
            List shown = new ArrayList();
            findAll(destination, JTextField.class).forEach(f -> shown.add(((JTextField) f).getText()));
            findAll(destination, JComboBox.class).forEach(c -> shown.add(String.valueOf(((JComboBox) c).getSelectedItem())));
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("10.0.0.50", "vcadmin", "DC-West")));
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void destInfoDetailsOpensOnTheMachinesTheWizardKept() throws Exception
    {
        UserProfile2 set = replicationSetMadeByTheWizard();
        JFrame owner = onEdt(() -> new JFrame());
        SwingUtilities.invokeLater(() -> new PropertiesDialog(owner, true, standIn.api, set).show());
        PropertiesDialog dialog = (PropertiesDialog) StandInWindow.waitForWindow(PropertiesDialog.class, null);
        SwingUtilities.invokeLater(() -> {
            JTabbedPane tabs = (JTabbedPane) StandInWindow.find(dialog.getContentPane(), JTabbedPane.class);
            ((VmrDestinationPanel) tabs.getComponentAt(tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.DestInfo")))).detailsButton.doClick();
        });
        VmReplicationDialog2 details = (VmReplicationDialog2) StandInWindow.waitForWindow(VmReplicationDialog2.class, null);
        SwingUtilities.invokeAndWait(() -> {
            // the set's machine, with the host and datastore the location page gave it
            assertEquals(1, details.replicationTable.getRowCount());
            assertEquals(machineName, details.replicationTable.getValueAt(0, 0));
            assertEquals("ESX-DR1", details.replicationTable.getValueAt(0, 1));
            assertEquals("LUN-DR1", details.replicationTable.getValueAt(0, 2));
            details.dispose();
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void failBackOfAMachineWithUnknownSourceAsksForTheSource() throws Exception
    {
        CustomerRecord row = new CustomerRecord();
        row.region = "vcenter/dc1/vm1";
        row.department = "esx-host-1";
        row.jobTitle = "datastore-1";
        onEdt(() -> {
            ReplicationSourceDialog dialog = new ReplicationSourceDialog(null, standIn.api, new PendingActionQueue(), row);
            List fields = findAll(dialog.getContentPane(), JTextField.class);
            List shown = new ArrayList();
            for (Object f : fields) {
                shown.add(((JTextField) f).getText());
            }
            assertTrue(shown.contains("esx-host-1") && shown.contains("datastore-1"));
            assertEquals(false, dialog.isConfirmed());
            dialog.dispose();
        });
    }

    @Test
    public void locationDialogListsTheHostsAndDatastoresTheRequestNames() throws Exception
    {
        standIn.service.getStore().add(Integer.valueOf(new ExtendedRecord2().getId()), Arrays.asList(
            found("ESX-1", "vcenter//DC1//ESX-1"), found("LUN-1", "vcenter//DC1//ESX-1//LUN-1"), found("ESX-9", "vcenter//DC9//ESX-9")));
        // the destination page as the wizard leaves it: server, data center, port and versions chosen
        VMDestinationPanel page = destinationPage();
        WizardContext settings = new WizardContext();
        settings.items = new ArrayList();
        onEdt(() -> {
            JDialog owner = new JDialog();
            VmrLocationDialog dialog = new VmrLocationDialog(owner, new PendingActionQueue(), standIn.api, page, settings, new ExtendedRecord2(), 1L, 1L, 1L);

            assertEquals(1, dialog.hostCombo.getItemCount());
            assertEquals("ESX-1", dialog.hostCombo.getItemAt(0));
            List datastores = dialog.listDatastores("ESX-1");
            assertEquals(1, datastores.size());
            assertEquals("LUN-1", datastores.get(0).toString());
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void locationDialogKeepsADatastoreEnteredForAMachineWithoutOne() throws Exception
    {
        // the destination page as the wizard leaves it, and one machine, its datastore not set
        VMDestinationPanel page = destinationPage();
        WizardContext settings = oneMachine();
        onEdt(() -> {
            JDialog owner = new JDialog();
            VmrLocationDialog dialog = new VmrLocationDialog(owner, new PendingActionQueue(), standIn.api, page, settings, new ExtendedRecord2(), 1L, 1L, 1L);
            dialog.globalModel.setValueAt("LUN-7", 0, 2);
            assertEquals("LUN-7", dialog.globalModel.getValueAt(0, 2));
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void locationDialogKeepsTheDatastoreWhenTheChoiceIsEmpty() throws Exception
    {
        // ESX-1 of DC1 with a datastore the service names with no name, and one machine on ESX-1
        // whose datastore is LUN-7
        standIn.service.getStore().add(Integer.valueOf(new ExtendedRecord2().getId()), Arrays.asList(
            found("ESX-1", "vcenter//DC1//ESX-1"), found("", "vcenter//DC1//ESX-1//")));
        VMDestinationPanel page = destinationPage();
        WizardContext settings = oneMachine();
        JDialog owner = onEdt(() -> new JDialog());
        VmrLocationDialog dialog = onEdt(() -> new VmrLocationDialog(owner, new PendingActionQueue(), standIn.api, page, settings, new ExtendedRecord2(), 1L, 1L, 1L));
        onEdt(() -> {
            dialog.globalModel.setValueAt("ESX-1", 0, 1);
            dialog.globalModel.setValueAt("LUN-7", 0, 2);
        });
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        // the datastore cell's >> button: the picker is confirmed with the nameless datastore
        String[] chosen = new String[1];
        SwingUtilities.invokeLater(() -> chosen[0] = dialog.choose("LUN-7", 0, 2));
        ReplicationDialog picker = (ReplicationDialog) StandInWindow.waitForWindow(ReplicationDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            picker.table.setRowSelectionInterval(0, 0);
            StandInWindow.button(picker, Messages.getString("button.ok")).doClick();
        });
        waitFor(() -> chosen[0] != null);
        // the cell keeps LUN-7 and opens for editing with its text selected
        onEdt(() -> {
            assertEquals("LUN-7", chosen[0]);
            assertEquals("LUN-7", dialog.globalModel.getValueAt(0, 2));
            assertEquals("LUN-7", ((ContinuousReplicationCellEditor) dialog.table.getCellEditor(0, 2)).getTextField().getSelectedText());
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void failOverOfEachMachineChangesTheFailOverTableOnTheEventThread() throws Exception
    {
        // a window for the orders' process windows, and two machines the service lists for fail over
        StandInWindow main = StandInWindow.loggedOn("[ExtendedRecord2]\nclientName=ESX-PROD\nport=ESX-DR\n"
            + "[AccountMessage]\nlastName=ESX-PROD\nregion=vc/dc/WEB-VM\ncountry=0\n"
            + "[AccountMessage]\nlastName=ESX-PROD\nregion=vc/dc/DB-VM\ncountry=0\n");
        ApiManager api = RequestFlags.create(SocketConnection.open("127.0.0.1", main.service.getPort()));
        try {
            VmReplicationDialog dialog = onEdt(() -> new VmReplicationDialog(main.window, api, new PendingActionQueue()));
            // whether each change of the fail over table's rows came on the event thread, which paints it
            List onEventThread = new ArrayList();
            onEdt(() -> dialog.primaryModel.addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread())));
            for (int left : new int[] {1, 0}) {
                SwingUtilities.invokeAndWait(() -> {
                    dialog.primaryTable.setValueAt(Boolean.TRUE, 0, 0);
                    StandInWindow.button(dialog.getContentPane(), Messages.getString("button.trigger")).doClick();
                });
                waitFor(() -> dialog.primaryTable.getRowCount() == left);
            }
            assertFalse(onEventThread.toString(), onEventThread.contains(Boolean.FALSE));
            onEdt(() -> {
                assertEquals(9, dialog.primaryTable.getColumnCount());
                assertEquals(2, dialog.secondaryTable.getRowCount());
                dialog.dispose();
            });
        }
        finally {
            api.stop();
            main.stop();
        }
    }

    @Test
    public void destInfoTabListsTheDataCentersOfItsVCenterOnConfig() throws Exception
    {
        BookRecord east = found("", "VC-DR//DC-East");
        east.publisher = "DC-East";
        Integer places = Integer.valueOf(new ExtendedRecord2().getId());
        standIn.service.getStore().add(places, Arrays.asList(east, found("", "VC-LAB//DC-West")));
        // a replication set (type 38) whose destination, as its creation kept it, is VC-DR's DC-East
        VmrNode destination = new VmrNode();
        destination.location = "VC-DR/DC-East/";
        destination.name = "root";
        destination.password = StreamCodec.encodeString("secret");
        destination.dsClient = "ESX-PROD";
        destination.dsClientPort = "ESX-DR";
        standIn.service.getStore().replace(Store.part(places.intValue(), "set 11"), Arrays.asList(destination));
        // the set, added as the new-set creator adds it
        UserProfile2 made = new UserProfile2();
        made.status = 38;
        made.createdTicks = 11;
        BackupListRequest add = new BackupListRequest();
        add.requestItems.add(made);
        standIn.api.execute(add, BackupListRequest.ADD);
        UserProfile2 set = (UserProfile2) standIn.service.getStore().list(Integer.valueOf(add.getId())).get(0);
        onEdt(() -> {
            JFrame owner = new JFrame();
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, set);
            JTabbedPane tabs = (JTabbedPane) StandInWindow.find(dialog.getContentPane(), JTabbedPane.class);
            VmrDestinationPanel tab = (VmrDestinationPanel) tabs.getComponentAt(tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.DestInfo")));
            tab.vcenterConfigButton.doClick();
            assertEquals(1, tab.dataCenterCombo.getItemCount());
            assertEquals("DC-East", tab.dataCenterCombo.getItemAt(0).toString());
            assertTrue(tab.detailsButton.isEnabled());
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void destInfoDataCenterChosenThroughDetailsIsShownOnReopening() throws Exception
    {
        BookRecord east = found("", "VC-DR//DC-East"), west = found("", "VC-DR//DC-West");
        east.publisher = "DC-East";
        west.publisher = "DC-West";
        Integer places = Integer.valueOf(new ExtendedRecord2().getId());
        standIn.service.getStore().add(places, Arrays.asList(east, west,
            found("ESX-DR2", "VC-DR//DC-West//ESX-DR2"), found("LUN-DR2", "VC-DR//DC-West//ESX-DR2//LUN-DR2")));
        UserProfile2 set = replicationSetMadeByTheWizard();
        JFrame owner = onEdt(() -> new JFrame());
        SwingUtilities.invokeLater(() -> new PropertiesDialog(owner, true, standIn.api, set).show());
        PropertiesDialog dialog = (PropertiesDialog) StandInWindow.waitForWindow(PropertiesDialog.class, null);
        VmrDestinationPanel tab = onEdt(() -> {
            JTabbedPane tabs = (JTabbedPane) StandInWindow.find(dialog.getContentPane(), JTabbedPane.class);
            return (VmrDestinationPanel) tabs.getComponentAt(tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.DestInfo")));
        });
        // a key in the password field, vCenter config, DC-West chosen, Details: the warning that
        // the vCenter changed, then the set's machines
        SwingUtilities.invokeLater(() -> {
            VmrDestinationPanel.access$700(tab, null);
            tab.vcenterConfigButton.doClick();
            tab.dataCenterCombo.setSelectedIndex(1);
            tab.detailsButton.doClick();
        });
        Window warning = StandInWindow.waitForWindow(JDialog.class, JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> warning.dispose());
        VmReplicationDialog2 details = (VmReplicationDialog2) StandInWindow.waitForWindow(VmReplicationDialog2.class, null);
        SwingUtilities.invokeAndWait(() -> {
            // Clear overrides: the machine goes to the global host of DC-West, ESX-DR2, and the
            // datastore its datastore dialog gives, LUN-DR2; OK
            StandInWindow.button(details.getRootPane(), Messages.getString("dialog.vmrconfig.location.vmrclearoverrides")).doClick();
            details.datastoreField.setText("LUN-DR2");
            details.datastoreName = "LUN-DR2";
            StandInWindow.button(details.getRootPane(), ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("button.ok")).doClick();
        });
        waitFor(() -> !details.isDisplayable());
        onEdt(() -> {
            StandInWindow.button(dialog.getContentPane(), Messages.getString("button.ok")).doClick();
            assertFalse("OK left the dialog open", dialog.isDisplayable());
            // reopened, Dest info shows the data center chosen
            PropertiesDialog reopened = new PropertiesDialog(owner, true, standIn.api, set);
            JTabbedPane tabs = (JTabbedPane) StandInWindow.find(reopened.getContentPane(), JTabbedPane.class);
            VmrDestinationPanel shown = (VmrDestinationPanel) tabs.getComponentAt(tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.DestInfo")));
            assertEquals("DC-West", String.valueOf(shown.dataCenterCombo.getSelectedItem()));
            reopened.dispose();
            owner.dispose();
        });
    }

    /** A host or datastore the service found, known by its path. */
    /** The destination page as the wizard leaves it: server, data center, port and versions chosen. */
    private static VMDestinationPanel destinationPage() throws Exception
    {
        VMDestinationPanel page = new VMDestinationPanel();
        page.ipField.setText("vcenter");
        page.dataCenterCombo.addItem(new ComboItem("DC1", 1L));
        page.vcenterCombo.addItem("vcenter");
        page.portCombo.addItem("443");
        for (String version : new String[] {"sourceVersionCombo", "destVersionCombo"}) {
            Field combo = VMDestinationPanel.class.getDeclaredField(version);
            combo.setAccessible(true);
            ((JComboBox) combo.get(page)).addItem(new ComboItem("6.5", 4L));
        }
        return page;
    }

    /** The wizard's items: one machine, WEB-VM. */
    private static WizardContext oneMachine()
    {
        WizardContext settings = new WizardContext();
        BackupItem machine = new BackupItem();
        machine.path = "\\WEB-VM\\*.*";
        machine.name = "";
        settings.items = new ArrayList(Arrays.asList(machine));
        return settings;
    }

    private static BookRecord found(String title, String path)
    {
        BookRecord r = new BookRecord();
        r.title = title;
        r.language = path;
        return r;
    }

    /**
     * A replication set (type 38) of an ESX-PROD machine (the first folder the items page's tree
     * lists in its first container; machineName), its item kept with 5 generations, which the
     * wizard replicated to ESX-DR1 (datastore LUN-DR1) of VC-DR's DC-East: the location page's
     * OK, the set, its items and its replication settings, sent as the wizard sends them.
     */
    private UserProfile2 replicationSetMadeByTheWizard() throws Exception
    {
        WizardContext browsed = new WizardContext();
        browsed.backupSet.status = 38;
        browsed.backupSet.domain = "";
        browsed.backupSet.computerName = browsed.backupSet.title = "\\\\ESX-PROD";
        machineName = new ServerNode(new DefaultTreeModel(null), null, standIn.api, browsed, false).getChildAt(0).getChildAt(0).toString();
        BookRecord vm1 = found("ESX-DR1", "\\\\ESX-PROD\\\\" + machineName);
        vm1.publisher = "DC-East";
        vm1.author = "LUN-DR1";
        vm1.category = "VC-DR\\DC-East\\LUN-DR1";
        ExtendedRecord2 hosts = new ExtendedRecord2();
        hosts.requestItems.add(vm1);
        hosts.city = UserSession.getSessionId();
        standIn.api.execute(hosts, ExtendedRecord2.TYPE_TEN);
        UserProfile2 made = new UserProfile2();
        made.status = 38;
        made.createdTicks = 12;
        made.deadline = 0x10L;
        made.rootPath = "\\\\ESX-PROD";
        BackupListRequest add = new BackupListRequest();
        add.requestItems.add(made);
        standIn.api.execute(add, BackupListRequest.ADD);
        BackupItem machine = new BackupItem();
        machine.path = "\\" + machineName + "\\*.*";
        machine.level = 5;
        ExclusionMessage items = new ExclusionMessage();
        items.requestItems.add(machine);
        items.backupSetId = -12;
        standIn.api.execute(items, ExclusionMessage.SAVE_ITEMS);
        ExtendedRecord2 vmInfo = new ExtendedRecord2();
        vmInfo.createdAt = -12;
        vmInfo.firstName = "VC-DR";
        vmInfo.lastName = "root";
        vmInfo.email = StreamCodec.encodeString("secret");
        vmInfo.phone = "ESX-PROD";
        vmInfo.zipCode = "ESX-DR";
        vmInfo.city = hosts.city;
        standIn.api.execute(vmInfo, ExtendedRecord2.LOAD);
        return (UserProfile2) standIn.service.getStore().list(Integer.valueOf(add.getId())).get(0);
    }
}
