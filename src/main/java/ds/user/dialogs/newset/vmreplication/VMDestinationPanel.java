/*
 * Collects the destination for a replication set: a destination client host and port, the host and
 * credentials of the vcenter connection, a data center, and source and destination version codes.
 * canEnter asks the server for the known client entries, parses them into host/port records and
 * fills vcenterCombo and portCombo. After that, the listeners reload dataCenterCombo through
 * fetchDataCenters whenever the host, port, user or password changes. canGoNext checks that every
 * field is filled, runs a listing request first in sourceVersion mode 3, then opens
 * VmrLocationDialog and returns what setAccepted stored. initialize, setDialog and setApiClient
 * must supply the request, owner dialog and API client before canEnter or canGoNext run.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;
import app.userapi.ExtendedRecord2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;

public class VMDestinationPanel extends JPanel implements ds.user.dialogs.newset.WizardStep, ds.util.dialog.WizardPage {

    /**
     * Must run before canEnter and canGoNext, which read vmrRequest.sourceVersion and write the
     * chosen versions back into it; only the reference is stored, so the caller's request object
     * receives those writes.
     */
    @Override
    public final void initialize(final ds.user.dialogs.newset.WizardContext wizard, ExtendedRecord2 vmrRequest) {
        this.wizard = wizard;
        this.vmrRequest = vmrRequest;
    }

    @Override
    public final String getTitle() {
        return ds.help.HelpTopics.selectVmrDestination;
    }
    /**
     * Holds configDialog only while canGoNext shows it; execute() asks it to run whatever is
     * pending.
     */
    private ds.util.windows.PendingActionQueue windowManager = new ds.util.windows.PendingActionQueue();
    /**
     * Set by setApiClient; canEnter sends the host-list request through it, and canGoNext hands it
     * on to VmrLocationDialog.
     */
    ds.api.abstractapi.ApiManager apiClient;
    /**
     * Set by initialize; its backupSet.serverName is compared with the entered IP so that the
     * source host is not accepted as the destination.
     */
    ds.user.dialogs.newset.WizardContext wizard;
    /**
     * Password.
     */
    private String plainPassword;
    /**
     * Encoded form of the password from the last request built in canGoNext or fetchDataCenters;
     * getEncryptedPassword returns null until one of them has built a request.
     */
    private String encryptedPassword;
    /**
     * Value returned by canGoNext after the configuration dialog closes; only setAccepted changes
     * it, it starts false and keeps its last value between visits.
     */
    private boolean accepted;

    public final void setAccepted(boolean acc) {
        accepted = acc;
    }
    private VmrLocationDialog configDialog;
    /**
     * Progress window for a listing thread; a new one is created for each listing request.
     */
    ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog progressDialog = null;
    /**
     * listRequest is rebuilt before each listing and read afterwards by showError and, in
     * fetchDataCenters, for its responseItems; vmrRequest is the wizard's request from initialize.
     */
    ExtendedRecord2 listRequest, vmrRequest;
    /**
     * Owner for the progress, configuration and key-unlock dialogs; set by setDialog.
     */
    JDialog parentDialog;
    /**
     * selectedVcenter and selectedPort hold the last combo choices that were handled, so the popup
     * handlers reload only when the choice has really changed.
     */
    String selectedVcenter = "";
    String selectedPort = "";
    /**
     * Values seen the last time the IP, user and password fields were handled; while a field still
     * equals its stored value, leaving it starts no new data center listing.
     */
    String lastVcenterIp = "";
    String lastUsername = "";
    String lastPassword = "";

    @Override
    public final boolean canGoNext() {
        // A sourceVersion of 3 is the mode in which the data center combo is hidden and not needed;
        // in every other mode a selected data center is required. Any empty field blocks moving to
        // the next step.
        if ((vmrRequest.sourceVersion != 3L && dataCenterCombo.getSelectedItem() == null) || vcenterCombo.getSelectedItem().toString().isEmpty()
                || ipField.getText().isEmpty() || usernameField.getText().isEmpty() || portCombo.getSelectedItem().toString().isEmpty()
                || new String(passwordField.getPassword()).isEmpty()) {
            return false;
        }
        // Mode 3 has no data center list, so here the entered connection is checked with a listing
        // request before the configuration dialog opens; outside mode 3 fetchDataCenters does its
        // own listing.
        if (vmrRequest.sourceVersion == 3L) {
            listRequest = new ExtendedRecord2();
            if (!ipField.getText().isEmpty() && !usernameField.getText().isEmpty() && !vcenterCombo.getSelectedItem().toString().isEmpty()) {
                plainPassword = new String(passwordField.getPassword());
                // The password is encoded with StreamCodec, and only the encoded form goes into
                // the request, in its email field.
                encryptedPassword = ds.api.abstractapi.StreamCodec.encodeString(plainPassword);
                listRequest.firstName = ipField.getText();
                listRequest.lastName = usernameField.getText();
                listRequest.email = encryptedPassword;
                listRequest.phone = vcenterCombo.getSelectedItem().toString();
                listRequest.zipCode = portCombo.getSelectedItem().toString();
                // Both version fields are fixed to 3 here rather than read from the version
                // combos, which canEnter disables in this mode.
                listRequest.sourceVersion = 3L;
                listRequest.expiresAt = 3L;
                // address repeats the IP from firstName; city carries the session id, as in every
                // request this page builds.
                listRequest.address = listRequest.firstName;
                listRequest.city = app.user.UserSession.getSessionId();
                progressDialog = new ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog(parentDialog, ds.errmsg.Messages.getString("dialogs.newset.VMR.Title.OpenListing"));
                progressDialog.setMessage(ds.errmsg.Messages.getString("dialogs.newset.VMR.OpenListing"));
                // The thread is given this panel and started before the progress dialog is made
                // visible; showError then examines listRequest, and a result of 1 keeps the wizard
                // on this page.
                AbClosure thread = new AbClosure(this);
                thread.start();
                progressDialog.setVisible(true);
                int dialogResult = ds.errmsg.Dialogs.showError(this, listRequest);
                if (dialogResult == 1) {
                    return false;
                }
            }
        }
        // Reached in every mode once all fields pass; the dialog receives this panel, the API
        // client and the wizard request, and the return value below is whatever setAccepted last
        // stored.
        configDialog = new VmrLocationDialog(parentDialog, windowManager, apiClient, this, wizard, vmrRequest, 1L, 1L, 1L);

        configDialog.setLocation(ds.util.GuiUtils.getCenteredLocation(parentDialog, configDialog));
        configDialog.setTitle(ds.errmsg.Messages.getString("vmr.configure.description"));
        // The dialog is enqueued in windowManager before show() and cancelled right after show()
        // returns.
        windowManager.enqueue(configDialog);
        configDialog.show();
        windowManager.cancel(configDialog);
        return accepted;
    }

    /**
     * Going back needs no check, and applyPage has nothing to store; the values are read later
     * through the getters below.
     */
    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }
    /**
     * Built by canEnter from the server's status string: vcenterNames holds distinct host names in
     * parse order, serverEntries the host/port records, and portNames the ports of the host
     * currently in portCombo.
     */
    private ArrayList vcenterNames;
    private ArrayList portNames;
    private ArrayList serverEntries;
    /**
     * Record parsed from the last ';' entry of the status string; its port fills in for later
     * entries that name no port.
     */
    private BookRecord defaultEntry;

    /**
     * Parses a single host name with an optional ':' separated port.
     *
     * @param name host entry, optionally followed by ":port"
     * @param useDefaultForPort when no port is given, use "8090" instead of
     * the default entry's port
     * @return BookRecord, where title=port and publisher=parsed name
     */
    private BookRecord parseEntry(String name, boolean useDefaultForPort) {
        int pos;
        BookRecord entry;

        entry = new BookRecord();

        // The split is at the last ':', so "h1:902" gives publisher "h1" and title "902", "a:b:c"
        // gives publisher "a:b" and title "c", and a trailing ':' leaves an empty port.
        if ((pos = name.lastIndexOf(":", name.length())) >= 0) {
            entry.publisher = name.substring(0, pos);
            entry.title = name.substring(pos + 1, name.length());
        } else {
            entry.publisher = name;
            if (useDefaultForPort) {
                entry.title = "8090";
            } else {
                // defaultEntry must already be set by the time this runs. In canEnter the entry
                // after the last ';' is parsed first, with useDefaultForPort true, for exactly
                // this reason. If the status string has no ';', defaultEntry can still be null
                // here.
                entry.title = defaultEntry.title;   // use the default entry's port
            }
        }

        return entry;
    }

    /**
     * Refills portCombo with the distinct ports of every serverEntries record whose publisher
     * equals vCenterIp exactly, in list order; serverEntries and portNames must already have been
     * created by canEnter.
     */
    private void loadPorts(String vCenterIp) {
        portCombo.removeAllItems();
        portNames.clear();
        for (int i = 0; i < serverEntries.size(); i++) {
            BookRecord entry = (BookRecord) serverEntries.get(i);
            // For records (h1,100), (h2,300), (h1,200), (h1,100) and vCenterIp "h1", the ports
            // become [100, 200].
            if ((entry.publisher.compareTo(vCenterIp) == 0) && (portNames.contains(entry.title) == false)) {
                portNames.add(entry.title);
            }
        }
        for (int i = 0; i < portNames.size(); i++) {
            ds.util.ComboItem cItem = new ds.util.ComboItem(portNames.get(i).toString(), 1L);
            portCombo.addItem(cItem);
        }
        // A JComboBox with a default model selects the first item added while it is empty, so
        // selectedPort becomes the first port found.
        selectedPort = portCombo.getSelectedItem().toString();
    }

    @Override
    public final boolean canEnter() {

        // Mode 3 hides the data center row; any other mode shows it again on every entry.
        dataCenterCombo.setVisible(vmrRequest.sourceVersion != 3L);
        dataCenterLabel.setVisible(vmrRequest.sourceVersion != 3L);

        if (vmrRequest.sourceVersion != 3L) {
            // Outside mode 3 the version combos are refilled on every entry, so any earlier choice
            // made on this page is replaced.
            sourceVersionCombo.removeAllItems();
            destVersionCombo.removeAllItems();
            sourceVersionCombo.addItem(new ds.util.ComboItem(ds.errmsg.Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version65"), 4L));
            sourceVersionCombo.addItem(new ds.util.ComboItem(ds.errmsg.Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version60"), 1L));
            sourceVersionCombo.addItem(new ds.util.ComboItem(ds.errmsg.Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version55"), 0L));

            destVersionCombo.addItem(new ds.util.ComboItem(ds.errmsg.Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version65"), 4L));
            destVersionCombo.addItem(new ds.util.ComboItem(ds.errmsg.Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version60"), 1L));
            destVersionCombo.addItem(new ds.util.ComboItem(ds.errmsg.Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version55"), 0L));

            // The selection is done by position; the Version60 entry is the second item added
            // above.
            sourceVersionCombo.setSelectedIndex(1);
            destVersionCombo.setSelectedIndex(1);
            // In modes other than 3 the request fields are reset to the values selected in the
            // combos, so the mode-3 check below sees the updated sourceVersion.
            vmrRequest.sourceVersion = getSourceVersion();
            vmrRequest.expiresAt = getDestVersion();
        }

        // After the reset above, sourceVersion holds 4, 1 or 0 outside mode 3, so the hypervisor
        // group is enabled there; in mode 3 it and each child are disabled, because disabling a
        // Swing container does not disable its children.
        hypervisorPanel.setEnabled(vmrRequest.sourceVersion != 3L);
        for (final Component component : hypervisorPanel.getComponents()) {
            component.setEnabled(vmrRequest.sourceVersion != 3L);
        }
        final ExtendedRecord2 findRequest;
        findRequest = new ExtendedRecord2();
        int dialogResult;
        try {
            // The host-list request carries only createdAt = 1 and the session id and is sent as
            // ExtendedRecord2.TYPE_NINE; the answer is then read from the same object through
            // responseItems, status and version.
            findRequest.createdAt = 1L;
            findRequest.city = app.user.UserSession.getSessionId();
            apiClient.execute(findRequest, ExtendedRecord2.TYPE_NINE);
            dialogResult = ds.errmsg.Dialogs.showError(this, findRequest);
            // A showError result of 1 skips all list handling, and the combos stay as they were.
            if (dialogResult != 1) {
                // The status string is parsed only while vcenterCombo is still empty, so later
                // entries reuse the lists and combo items from the first successful parse.
                if ((findRequest.responseItems.size() > 0) && (vcenterCombo.getItemCount() == 0)) {
                    vcenterNames = new ArrayList();
                    portNames = new ArrayList();
                    serverEntries = new ArrayList();

                    String name;
                    String msg;
                    int pos;

                    msg = findRequest.status;

                    // Spaces are removed first, so "h1:100; h2" parses the same as "h1:100;h2".
                    msg = msg.replaceAll(" ", "");

                    // the last ';' separated entry holds the default host and port
                    if ((pos = msg.lastIndexOf(";", msg.length())) >= 0) {
                        defaultEntry = parseEntry(msg.subSequence(pos + 1, msg.length()).toString(), true);
                        msg = msg.subSequence(0, pos).toString();
                    }

                    // Entries are taken from the right end. For "h1:100;h2;h3:300", defaultEntry
                    // is h3 with port 300; then h2 gets port 300 from defaultEntry; then h1 keeps
                    // 100 and pos = -1 ends the loop, giving the host list h2, h1. A string
                    // without ';' skips the default step and is parsed once here with
                    // useDefaultForPort false.
                    do {
                        if ((pos = msg.lastIndexOf(";", msg.length())) >= 0) {
                            name = msg.subSequence(pos + 1, msg.length()).toString();
                            msg = msg.subSequence(0, pos).toString();
                        } else {
                            name = msg;
                        }

                        BookRecord entry = parseEntry(name, false);

                        // ArrayList.contains compares with BookRecord's equals.
                        if (!serverEntries.contains(entry)) {
                            serverEntries.add(entry);
                        }

                        String vCentre = entry.publisher;

                        if (!vcenterNames.contains(vCentre)) {
                            vcenterNames.add(vCentre);
                        }
                    } while (pos >= 0);

                    // Empty host names, as from "a;;b" or a leading ':', are kept in the lists but
                    // not offered in the combo; each item carries findRequest.version as its
                    // value.
                    for (int i = 0; i < vcenterNames.size(); i++) {
                        if (!vcenterNames.get(i).toString().isEmpty()) {
                            final ds.util.ComboItem cItem = new ds.util.ComboItem(vcenterNames.get(i).toString(), findRequest.version);
                            vcenterCombo.addItem(cItem);
                        }
                    }

                }
                // Runs whether or not a new parse happened, so re-entering the page reads the
                // selected host again and reloads its ports.
                selectedVcenter = vcenterCombo.getSelectedItem().toString();
                loadPorts(selectedVcenter);
            }
        } catch (IOException e) {
            Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, e);
        } catch (ds.api.exception.ApiException e) {
            Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, e);
        } catch (final Exception e) {
            ds.errmsg.ExceptionHandler.handle(e);
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        return ds.errmsg.Messages.getString("dialogs.newset.SelectDest.Desc");
    }

    /**
     * The panel is itself the page component.
     */
    @Override
    public final JComponent getPanel() {
        return (JComponent) this;
    }

    /**
     * These getters read the widgets at call time, not the values cached by the listeners.
     */
    public final String getSelectedVcenter() {
        return vcenterCombo.getSelectedItem().toString();
    }

    public final int getSourceVersion() {
        ds.util.ComboItem item = (ds.util.ComboItem) sourceVersionCombo.getSelectedItem();
        // The ComboItem value is narrowed to int. The versions added in canEnter use 4, 1 and 0.
        return (int) item.getValue();
    }

    /**
     * The same narrowing as in getSourceVersion, applied to the destination version combo.
     */
    public final int getDestVersion() {
        ds.util.ComboItem item = (ds.util.ComboItem) destVersionCombo.getSelectedItem();
        return (int) item.getValue();
    }

    public final String getSelectedPort() {
        return portCombo.getSelectedItem().toString();
    }

    public final String getIp() {
        return ipField.getText();
    }

    public final String getUsername() {
        return usernameField.getText();
    }

    public final String getEncryptedPassword() {
        return encryptedPassword;
    }

    /**
     * Builds the record for the selected data center: for IP "hostA" and data center "DC1", name
     * is "DC1", path is "hostA//DC1", and id is the item value that fetchDataCenters took from the
     * record's publishTime. A data center must be selected first.
     */
    public final HostEntry createServerEntry() {
        HostEntry entry = new HostEntry();

        entry.name = dataCenterCombo.getSelectedItem().toString();
        entry.path = ipField.getText() + "//" + dataCenterCombo.getSelectedItem().toString();
        entry.id = ((ds.util.ComboItem) dataCenterCombo.getSelectedItem()).getValue();
        entry.kind = 1l;

        return entry;
    }

    /**
     * Creates new form VMDestinationPanel
     */
    public VMDestinationPanel() {
        new ds.util.ReentryGuard();
        destinationPanel = new JPanel();
        vcenterCombo = new JComboBox();
        vcenterLabel = new JLabel();
        portLabel = new JLabel();
        portCombo = new JComboBox();
        vCenterPanel = new JPanel();
        ipLabel = new JLabel();
        ipField = new JTextField();
        usernameLabel = new JLabel();
        usernameField = new JTextField();
        passwordField = new widgets.beans.LimitedPasswordField();
        passwordLabel = new JLabel();
        dataCenterLabel = new JLabel();
        dataCenterCombo = new JComboBox();
        browseButton = new JButton();
        hypervisorPanel = new JPanel();
        sourceVersionCombo = new JComboBox();
        sourceVersionLabel = new JLabel();
        destVersionLabel = new JLabel();
        destVersionCombo = new JComboBox();

        // The outer panel and its three titled groups all use GridBagLayout.
        setFocusable(false);
        setMinimumSize(new Dimension(543, 426));
        setLayout(new GridBagLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        destinationPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.vmreplication.VMDestination.DSC.title")));
        destinationPanel.setPreferredSize(new Dimension(510, 93));
        destinationPanel.setLayout(new GridBagLayout());

        vcenterCombo.setMinimumSize(new Dimension(100, 20));
        vcenterCombo.setPreferredSize(new Dimension(100, 20));
        // Each listener object is given this panel; the static handlers further down take the
        // panel as their first argument.
        vcenterCombo.addPopupMenuListener(new AbClosure6(this));
        // Each child gets a fresh GridBagConstraints, so no setting leaks from the previous child.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 184;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 43, 4, 16);
        destinationPanel.add(vcenterCombo, gridBagConstraints);

        vcenterLabel.setLabelFor(vcenterCombo);
        vcenterLabel.setText(bundle.getString("dialogs.vmrconfig.destinationdsclient"));
        vcenterLabel.setMaximumSize(new Dimension(150, 14));
        vcenterLabel.setMinimumSize(new Dimension(150, 14));
        vcenterLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(9, 16, 0, 0);
        destinationPanel.add(vcenterLabel, gridBagConstraints);

        portLabel.setLabelFor(portCombo);
        portLabel.setText(bundle.getString("dialogs.vmrconfig.destinationdsclientport"));
        portLabel.setMaximumSize(new Dimension(150, 14));
        portLabel.setMinimumSize(new Dimension(150, 14));
        portLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 16, 0, 0);
        destinationPanel.add(portLabel, gridBagConstraints);

        portCombo.setMinimumSize(new Dimension(100, 20));
        portCombo.setPreferredSize(new Dimension(100, 20));
        portCombo.addPopupMenuListener(new AbClosure7(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 184;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 43, 7, 16);
        destinationPanel.add(portCombo, gridBagConstraints);

        // Rows of the outer panel: destination client at row 0, hypervisor versions at row 1 and
        // the connection group at row 2, so the connection group comes last on screen even though
        // it is added second.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 9, 5, 6);
        add(destinationPanel, gridBagConstraints);

        vCenterPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.title")));
        vCenterPanel.setMinimumSize(new Dimension(523, 188));
        vCenterPanel.setPreferredSize(new Dimension(523, 188));
        vCenterPanel.setLayout(new GridBagLayout());

        ipLabel.setHorizontalAlignment(SwingConstants.LEFT);
        ipLabel.setLabelFor(ipField);
        ipLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.IP"));
        ipLabel.setMaximumSize(new Dimension(150, 14));
        ipLabel.setMinimumSize(new Dimension(150, 14));
        ipLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 16, 3, 0);
        vCenterPanel.add(ipLabel, gridBagConstraints);

        ipField.addFocusListener(new AbClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 233;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(9, 49, 13, 12);
        vCenterPanel.add(ipField, gridBagConstraints);

        usernameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        usernameLabel.setLabelFor(usernameField);
        usernameLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.username"));
        usernameLabel.setMaximumSize(new Dimension(150, 14));
        usernameLabel.setMinimumSize(new Dimension(150, 14));
        usernameLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 16, 18, 0);
        vCenterPanel.add(usernameLabel, gridBagConstraints);

        usernameField.addFocusListener(new AbClosure9(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 278;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 49, 0, 12);
        vCenterPanel.add(usernameField, gridBagConstraints);

        // Input is capped at 30 characters; like the IP and user fields, the password field gets a
        // focus listener so that a changed value can start a new data center listing.
        passwordField.setMaxLength(30);
        passwordField.setMinimumSize(new Dimension(250, 20));
        passwordField.addFocusListener(new AbClosure10(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 34;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 49, 11, 12);
        vCenterPanel.add(passwordField, gridBagConstraints);

        passwordLabel.setHorizontalAlignment(SwingConstants.LEFT);
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.password"));
        passwordLabel.setMaximumSize(new Dimension(150, 14));
        passwordLabel.setMinimumSize(new Dimension(150, 14));
        passwordLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 16, 0, 0);
        vCenterPanel.add(passwordLabel, gridBagConstraints);

        dataCenterLabel.setLabelFor(dataCenterCombo);
        dataCenterLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.destinationdataCenter"));
        dataCenterLabel.setMaximumSize(new Dimension(150, 14));
        dataCenterLabel.setMinimumSize(new Dimension(150, 14));
        dataCenterLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 16, 9, 0);
        vCenterPanel.add(dataCenterLabel, gridBagConstraints);

        dataCenterCombo.setMinimumSize(new Dimension(100, 20));
        dataCenterCombo.setPreferredSize(new Dimension(100, 20));
        // The data center combo listens to mouse and key input; the handlers below for those event
        // types only run validateCredentials.
        dataCenterCombo.addMouseListener(new AbClosure11(this));
        dataCenterCombo.addKeyListener(new AbClosure12(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 184;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 49, 7, 12);
        vCenterPanel.add(dataCenterCombo, gridBagConstraints);

        browseButton.setText("...");
        browseButton.setMaximumSize(new Dimension(35, 27));
        browseButton.setMinimumSize(new Dimension(35, 27));
        browseButton.addActionListener(new AbClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 12, 0, 12);
        // The browse button shares cell (1,0) with ipField and is anchored to the east end of that
        // cell.
        vCenterPanel.add(browseButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Negative internal padding shrinks this group below its preferred 523 by 188 size in the
        // outer layout.
        gridBagConstraints.ipadx = -12;
        gridBagConstraints.ipady = -23;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 9, 5, 6);
        add(vCenterPanel, gridBagConstraints);
        vCenterPanel.getAccessibleContext().setAccessibleName("Destination Hypervisor");

        hypervisorPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.vmreplication.VMDestination.hpv.title")));
        hypervisorPanel.setLayout(new GridBagLayout());

        sourceVersionCombo.setMinimumSize(new Dimension(100, 20));
        sourceVersionCombo.setPreferredSize(new Dimension(100, 20));
        sourceVersionCombo.addPopupMenuListener(new AbClosure3(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 184;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 5, 14);
        hypervisorPanel.add(sourceVersionCombo, gridBagConstraints);

        sourceVersionLabel.setLabelFor(sourceVersionCombo);
        sourceVersionLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.hpv.srcv"));
        sourceVersionLabel.setMaximumSize(new Dimension(150, 14));
        sourceVersionLabel.setMinimumSize(new Dimension(150, 14));
        sourceVersionLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 17;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(9, 16, 0, 0);
        hypervisorPanel.add(sourceVersionLabel, gridBagConstraints);

        destVersionLabel.setLabelFor(destVersionCombo);
        destVersionLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.hpv.destv"));
        destVersionLabel.setMaximumSize(new Dimension(150, 14));
        destVersionLabel.setMinimumSize(new Dimension(150, 14));
        destVersionLabel.setPreferredSize(new Dimension(150, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 37;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 16, 0, 0);
        hypervisorPanel.add(destVersionLabel, gridBagConstraints);

        destVersionCombo.setMinimumSize(new Dimension(100, 20));
        destVersionCombo.setPreferredSize(new Dimension(100, 20));
        destVersionCombo.addPopupMenuListener(new AbClosure4(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 184;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 8, 14);
        hypervisorPanel.add(destVersionCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = -12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 9, 5, 6);
        add(hypervisorPanel, gridBagConstraints);

        // Runs after every child has been added and given its text, so all labels exist when
        // mnemonics are applied.
        ds.plugin.MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Reloads dataCenterCombo from a listing request built from the current fields and version
     * combos. It does nothing in mode 3, while any field is empty, or while dataCenterCombo still
     * has items, which is why every caller clears the combo first.
     */
    final void fetchDataCenters() {
        if (vmrRequest.sourceVersion == 3L) {
            return;
        }
        String password = new String(passwordField.getPassword());
        if (!ipField.getText().isEmpty() && !usernameField.getText().isEmpty() && !password.isEmpty()
                && !vcenterCombo.getSelectedItem().toString().isEmpty() && dataCenterCombo.getItemCount() == 0) {
            listRequest = new ExtendedRecord2();
            plainPassword = new String(passwordField.getPassword());
            encryptedPassword = ds.api.abstractapi.StreamCodec.encodeString(plainPassword);
            listRequest.firstName = ipField.getText();
            listRequest.lastName = usernameField.getText();
            listRequest.email = encryptedPassword;
            listRequest.phone = vcenterCombo.getSelectedItem().toString();
            listRequest.zipCode = portCombo.getSelectedItem().toString();
            listRequest.city = app.user.UserSession.getSessionId();
            // Unlike the mode-3 request in canGoNext, the version fields here come from the
            // version combos.
            listRequest.sourceVersion = getSourceVersion();
            listRequest.expiresAt = getDestVersion();
            dataCenterCombo.removeAllItems();
            progressDialog = new ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog(parentDialog, ds.errmsg.Messages.getString("dialogs.newset.VMR.Title.OpenListing"));
            progressDialog.setMessage(ds.errmsg.Messages.getString("dialogs.newset.VMR.OpenListing"));
            // Same sequence as in canGoNext: start the thread, show the progress dialog, then let
            // showError examine listRequest.
            AbClosure5 thread = new AbClosure5(this);
            thread.start();
            progressDialog.setVisible(true);

            int dialogResult = ds.errmsg.Dialogs.showError(this, listRequest);
            if (dialogResult != 1 && ((ExtendedRecord2) listRequest).responseItems.size() > 0) {
                for (int i = 0; i < ((ExtendedRecord2) listRequest).responseItems.size(); i++) {
                    BookRecord record = (BookRecord) ((ExtendedRecord2) listRequest).responseItems.get(i);
                    // Each returned record becomes a combo item with publisher as its text and
                    // publishTime as its value; createServerEntry reads both back later.
                    ds.util.ComboItem cItem = new ds.util.ComboItem(record.publisher, record.publishTime);
                    dataCenterCombo.addItem(cItem);
                }
            }
        }
    }

    /**
     * Only warns: a missing field shows a message, but nothing is blocked or reset.
     */
    final void validateCredentials() {
        if (vcenterCombo.getSelectedItem().toString().isEmpty() || portCombo.getSelectedItem().toString().isEmpty()
                || usernameField.getText().isEmpty() || ipField.getText().isEmpty() || new String(passwordField.getPassword()).isEmpty()) {
            JOptionPane.showMessageDialog(this, ds.errmsg.Messages.getString("dialogs.newset.EnterCredentials.VMR"));
        }
    }

    /**
     * Compares vcenterCombo with selectedVcenter; when the host has changed, its ports are
     * reloaded and the data center list is cleared and fetched again, while choosing the same host
     * again does nothing.
     */
    static void access$300(VMDestinationPanel panel, PopupMenuEvent event) {
        if (panel.selectedVcenter.compareTo(panel.vcenterCombo.getSelectedItem().toString()) != 0) {
            panel.selectedVcenter = panel.vcenterCombo.getSelectedItem().toString();
            panel.loadPorts(panel.selectedVcenter);
            panel.dataCenterCombo.removeAllItems();
            panel.fetchDataCenters();
        }
    }

    /**
     * Same pattern for portCombo: a changed port clears and refetches the data centers without
     * touching the host list.
     */
    static void access$400(VMDestinationPanel panel, PopupMenuEvent event) {
        if (panel.selectedPort.compareTo(panel.portCombo.getSelectedItem().toString()) != 0) {
            panel.selectedPort = panel.portCombo.getSelectedItem().toString();
            panel.dataCenterCombo.removeAllItems();
            panel.fetchDataCenters();
        }
    }

    /**
     * If serverName is "hostA" and "hostA" is entered, the message is shown and the field is
     * emptied; lastVcenterIp is reset to match the empty field, so leaving it empty again does
     * nothing.
     */
    static void access$500(VMDestinationPanel panel, FocusEvent event) {
        if (panel.lastVcenterIp.compareTo(panel.ipField.getText()) != 0) {
            panel.lastVcenterIp = panel.ipField.getText();
            // the destination vCenter must differ from the source one, as the computer page
            // received it
            if (panel.lastVcenterIp.compareTo(panel.wizard.backupSet.serverName) == 0) {
                JOptionPane.showMessageDialog(panel, ds.errmsg.Messages.getString("dialogs.newset.destination.vcenter.duplicate"));
                panel.ipField.setText("");
                panel.lastVcenterIp = "";
                return;
            }
            panel.dataCenterCombo.removeAllItems();
            panel.fetchDataCenters();
        }
    }

    /**
     * Same change check for the user name field, using lastUsername.
     */
    static void access$600(VMDestinationPanel panel, FocusEvent event) {
        if (panel.lastUsername.compareTo(panel.usernameField.getText()) != 0) {
            panel.lastUsername = panel.usernameField.getText();
            panel.dataCenterCombo.removeAllItems();
            panel.fetchDataCenters();
        }
    }

    /**
     * Compares the password with lastPassword; the key-file loader stores the loaded password
     * there first, so leaving the password field afterwards starts no second listing.
     */
    static void access$700(VMDestinationPanel panel, FocusEvent event) {
        String password = new String(panel.passwordField.getPassword());
        if (panel.lastPassword.compareTo(password) != 0) {
            panel.lastPassword = new String(panel.passwordField.getPassword());
            panel.dataCenterCombo.removeAllItems();
            panel.fetchDataCenters();
        }
    }

    /**
     * Both input handlers for the data center combo only run validateCredentials.
     */
    static void access$800(VMDestinationPanel panel, MouseEvent event) {
        panel.validateCredentials();
    }

    static void access$900(VMDestinationPanel panel, KeyEvent event) {
        panel.validateCredentials();
    }

    /**
     * Fills user name and password from a key file: the chooser opens in the session's last
     * directory with "backup.key" proposed, then an unlock password is requested, and a dialog
     * result of 1 means continue.
     */
    static void access$1000(VMDestinationPanel panel, ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        File file = new File("backup.key");
        chooser.setCurrentDirectory(app.user.UserSession.lastDirectory);
        chooser.setSelectedFile(file);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(panel.getParent()) == JFileChooser.APPROVE_OPTION) {
            app.user.UserSession.lastDirectory = chooser.getCurrentDirectory();
            app.user.dialogs.newset.panels.UnlockKeyDialog passwordDialog = new app.user.dialogs.newset.panels.UnlockKeyDialog(panel.parentDialog, true);
            passwordDialog.setLocation(ds.util.GuiUtils.getCenteredLocation(panel, passwordDialog));
            passwordDialog.show();
            if (passwordDialog.result == 1) {
                ds.makeKey.KeyFile keyFile = new ds.makeKey.KeyFile(chooser.getSelectedFile().getAbsolutePath());
                // loadKey gets the unlock password as a char array; on success getKey supplies the
                // user name and getData the password.
                if (keyFile.loadKey(passwordDialog.getPassword().toCharArray())) {
                    String username = new String(keyFile.getKey());
                    String password = new String(keyFile.getData());
                    panel.usernameField.setText(username);
                    // lastPassword is set before the field so that the password focus handler
                    // treats the loaded value as already handled.
                    panel.lastPassword = password;
                    panel.passwordField.setText(password);
                    // Data centers are fetched at once only when an IP is present; without one,
                    // fetchDataCenters would return without a request anyway.
                    if (!panel.ipField.getText().isEmpty()) {
                        panel.dataCenterCombo.removeAllItems();
                        panel.fetchDataCenters();
                    }
                } else {
                    // Each known error code shows its own message: 1 invalid file, 2 version
                    // mismatch, 3 key decryption failure, 9 read error naming the file path; any
                    // other code shows nothing.
                    switch (keyFile.getErrorCode()) {
                        case 1:
                            ds.errmsg.Dialogs.showMessage(panel, ds.errmsg.Messages.getString("keyFile.error.invalidFile"));
                            break;
                        case 2:
                            ds.errmsg.Dialogs.showMessage(panel, ds.errmsg.Messages.getString("keyFile.error.versionNotMatch"));
                            break;
                        case 3:
                            ds.errmsg.Dialogs.showMessage(panel, ds.errmsg.Messages.getString("keyFile.error.decryptKey"));
                            break;
                        case 9:
                            ds.errmsg.Dialogs.showMessage(panel,
                                    ds.errmsg.Messages.format("keyFile.error.readErr", chooser.getSelectedFile().getAbsolutePath()));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The directory is stored again on every path, including a cancelled chooser.
        app.user.UserSession.lastDirectory = chooser.getCurrentDirectory();
    }

    static void access$1100(VMDestinationPanel panel, PopupMenuEvent event) {
        // The source version selected here is written straight into sourceVersion, the same field
        // that marks mode 3.
        panel.vmrRequest.sourceVersion = panel.getSourceVersion();
    }

    /**
     * Stores the chosen destination version in expiresAt, as canEnter does on entry outside mode
     * 3.
     */
    static void access$1200(VMDestinationPanel panel, PopupMenuEvent event) {
        panel.vmrRequest.expiresAt = panel.getDestVersion();
    }

    /**
     * Lets windowManager run whatever is pending in its queue.
     */
    @Override
    public final void execute() {
        windowManager.runPending();
    }

    /**
     * The given dialog becomes the owner of every dialog this page opens; null is accepted and
     * only skips the getLock call.
     */
    @Override
    public final void setDialog(ds.util.dialog.WizardDialog dialog) {
        parentDialog = dialog;
        if (dialog != null) {
            dialog.getLock();
        }
    }

    @Override
    public final void setApiClient(ds.api.abstractapi.ApiManager newApiClient) {
        apiClient = newApiClient;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton browseButton;
    JComboBox dataCenterCombo;
    private JLabel dataCenterLabel;
    private JComboBox destVersionCombo;
    private JLabel destVersionLabel;
    private JPanel destinationPanel;
    private JPanel hypervisorPanel;
    JTextField ipField;
    private JLabel ipLabel;
    private JLabel passwordLabel;
    widgets.beans.LimitedPasswordField passwordField;
    JComboBox portCombo;
    private JLabel portLabel;
    private JComboBox sourceVersionCombo;
    private JLabel sourceVersionLabel;
    private JPanel vCenterPanel;
    JComboBox vcenterCombo;
    private JLabel vcenterLabel;
    JTextField usernameField;
    private JLabel usernameLabel;
    // End of variables declaration//GEN-END:variables
}
