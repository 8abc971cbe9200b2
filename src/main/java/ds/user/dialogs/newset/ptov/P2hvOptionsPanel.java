package ds.user.dialogs.newset.ptov;

import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.BackupListRequest;
import app.userapi.CounterRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.GroupRecord;
import app.userapi.AuthToken;
import app.userapi.UserProfile2;
import app.userapi.UserProfile4;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.pictures.Icons;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Options of a physical-to-Hyper-V conversion set (type 40): the Hyper-V host and the account used
 * on it, the name and folder of the virtual machine, its virtual switch and disk kind. The same
 * panel is a step of the new set wizard and the Options tab of the set's properties.
 *
 * The settings live in the backup set: machine (Hyper-V host), networkUser, networkPassword
 * (encoded) and networkDomain (account on the host), machineName (virtual machine), hostPath
 * (folder of the virtual machine files), networkName (virtual switch, empty when not connected)
 * and the bits of destType below.
 */
public final class P2hvOptionsPanel extends JPanel implements WizardStep, WizardPage, SettingsTab {

    /** destType bit: the virtual disks are created with a fixed size instead of dynamically expanding. */
    static final int FIXED_DISKS = 0x1;
    /** destType bit: the virtual machine is started once a conversion has finished. */
    static final int START_VM = 0x2;
    /** destType bit: the source computer's own account is used on the Hyper-V host too. */
    static final int SAME_CREDENTIALS = 0x4;
    /** destType bit: the virtual machine takes the name of the source computer. */
    static final int SAME_NAME = 0x8;

    /** Items of the prerequisite check: the source computer and the Hyper-V host. */
    static final long SOURCE_ITEM = 1L;
    static final long HOST_ITEM = 2L;

    WizardContext context;
    ApiManager api;
    /** The wizard or the properties dialog; parent of the switch and prerequisite dialogs. */
    QueuedDialog owner;
    /** Set only for the properties tab, whose Apply button follows the changes. */
    private PropertiesDialog properties;
    /** True once the page has been filled from the backup set. */
    private boolean loaded = false;
    /** True when an edit has not been applied to the backup set yet. */
    boolean changed = false;
    /** True while the fields are filled by code, so the edits are not counted as changes. */
    private boolean updating = false;

    private JPanel hostPanel = new JPanel();
    private JLabel hostLabel = new JLabel();
    JTextField hostField = new JTextField();
    JCheckBox sameCredentialsCheck = new JCheckBox();
    private JLabel userLabel = new JLabel();
    JTextField userField = new JTextField();
    private JLabel passwordLabel = new JLabel();
    JPasswordField passwordField = new JPasswordField();
    private JLabel domainLabel = new JLabel();
    JTextField domainField = new JTextField();

    private JPanel machinePanel = new JPanel();
    JCheckBox sameNameCheck = new JCheckBox();
    private JLabel vmNameLabel = new JLabel();
    JTextField vmNameField = new JTextField();
    private JLabel pathLabel = new JLabel();
    JTextField pathField = new JTextField();
    private JLabel switchLabel = new JLabel();
    JTextField switchField = new JTextField();
    FlatButton switchButton = new FlatButton();
    private JLabel diskLabel = new JLabel();
    private ButtonGroup diskGroup = new ButtonGroup();
    JRadioButton dynamicDiskRadio = new JRadioButton();
    JRadioButton fixedDiskRadio = new JRadioButton();
    JCheckBox startVmCheck = new JCheckBox();

    FlatButton prerequisitesButton = new FlatButton();
    private JPanel spacerPanel = new JPanel();

    /**
     * The wizard step; the context, client and dialog come through initialize, setApiClient and
     * setDialog.
     */
    public P2hvOptionsPanel() {
        initComponents();
    }

    /**
     * The Options tab of the properties dialog; the fields are filled from the set at once.
     */
    public P2hvOptionsPanel(PropertiesDialog owner, ApiManager api, WizardContext model) {
        this.properties = owner;
        this.owner = owner;
        this.api = api;
        this.context = model;
        initComponents();
        loadFromSet();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        addAncestorListener(new IClosure(this));

        // Hyper-V host and the account used on it
        hostPanel.setLayout(new GridBagLayout());
        hostPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.SelectOptions.P2HV.HostTitle")));

        hostLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.Host"));
        hostLabel.setLabelFor(hostField);
        addRow(hostPanel, hostLabel, hostField, 0);
        hostField.addActionListener(new IClosure7(this));

        sameCredentialsCheck.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.SameCredentials"));
        sameCredentialsCheck.addActionListener(new IClosure8(this));
        addWide(hostPanel, sameCredentialsCheck, 1);

        userLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.User"));
        userLabel.setLabelFor(userField);
        addRow(hostPanel, userLabel, userField, 2);
        userField.addActionListener(new IClosure9(this));

        passwordLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.Password"));
        passwordLabel.setLabelFor(passwordField);
        addRow(hostPanel, passwordLabel, passwordField, 3);
        passwordField.addActionListener(new IClosure10(this));

        domainLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.Domain"));
        domainLabel.setLabelFor(domainField);
        addRow(hostPanel, domainLabel, domainField, 4);
        domainField.addActionListener(new IClosure11(this));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(hostPanel, gbc);

        // the virtual machine made from the source computer
        machinePanel.setLayout(new GridBagLayout());
        machinePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.SelectOptions.P2HV.MachineTitle")));

        sameNameCheck.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.SameName"));
        sameNameCheck.addActionListener(new IClosure12(this));
        addWide(machinePanel, sameNameCheck, 0);

        vmNameLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.MachineName"));
        vmNameLabel.setLabelFor(vmNameField);
        addRow(machinePanel, vmNameLabel, vmNameField, 1);
        vmNameField.addActionListener(new IClosure13(this));

        pathLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.Path"));
        pathLabel.setLabelFor(pathField);
        addRow(machinePanel, pathLabel, pathField, 2);
        pathField.addActionListener(new IClosure14(this));

        // the switch is only chosen from the host's list, so its field is read-only
        switchLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.VirtualSwitch"));
        switchLabel.setLabelFor(switchField);
        addRow(machinePanel, switchLabel, switchField, 3);
        switchField.setEditable(false);
        switchButton.setIcon(Icons.selectIcon);
        switchButton.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch"));
        switchButton.addActionListener(new IClosure2(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.insets = new Insets(2, 5, 2, 5);
        machinePanel.add(switchButton, gbc);

        diskLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.Disks"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 5, 2, 5);
        machinePanel.add(diskLabel, gbc);
        diskGroup.add(dynamicDiskRadio);
        diskGroup.add(fixedDiskRadio);
        dynamicDiskRadio.setSelected(true);
        dynamicDiskRadio.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.DynamicDisks"));
        dynamicDiskRadio.addActionListener(new IClosure3(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 5, 2, 5);
        machinePanel.add(dynamicDiskRadio, gbc);
        fixedDiskRadio.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.FixedDisks"));
        fixedDiskRadio.addActionListener(new IClosure4(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 5, 2, 5);
        machinePanel.add(fixedDiskRadio, gbc);

        startVmCheck.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.StartMachine"));
        startVmCheck.addActionListener(new IClosure5(this));
        addWide(machinePanel, startVmCheck, 6);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(machinePanel, gbc);

        prerequisitesButton.setIcon(Icons.detailsIcon);
        prerequisitesButton.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.Prerequisites"));
        prerequisitesButton.addActionListener(new IClosure6(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(prerequisitesButton, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(spacerPanel, gbc);

        // typed text counts as a change as well, so Apply follows every edit of the tab
        DocumentListener edits = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                edited(e);
            }

            public void removeUpdate(DocumentEvent e) {
                edited(e);
            }

            public void changedUpdate(DocumentEvent e) {
                edited(e);
            }
        };
        hostField.getDocument().addDocumentListener(edits);
        userField.getDocument().addDocumentListener(edits);
        passwordField.getDocument().addDocumentListener(edits);
        domainField.getDocument().addDocumentListener(edits);
        vmNameField.getDocument().addDocumentListener(edits);
        pathField.getDocument().addDocumentListener(edits);

        MnemonicSupport.applyMnemonics(this);
    }

    /** A typed host is a new host as well: the old switch is dropped and the buttons follow it. */
    private void edited(DocumentEvent e) {
        if (!updating && e.getDocument() == hostField.getDocument()) {
            switchField.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.NotConnected"));
            updateState();
        }
        setChanged();
    }

    private static void addRow(JPanel panel, JLabel label, JComponent field, int row) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 5, 2, 5);
        panel.add(label, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = row;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(2, 5, 2, 5);
        panel.add(field, gbc);
    }

    private static void addWide(JPanel panel, JComponent c, int row) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 5, 2, 5);
        panel.add(c, gbc);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Fills the fields from the backup set. A set that has no host yet gets the source computer's
     * account and name.
     */
    final void loadFromSet() {
        UserProfile2 set = context.backupSet;
        updating = true;
        boolean fresh = text(set.machine).length() == 0;
        int bits = set.destType;
        if (fresh) {
            bits = SAME_CREDENTIALS | SAME_NAME;
        }
        hostField.setText(text(set.machine));
        sameCredentialsCheck.setSelected((bits & SAME_CREDENTIALS) != 0);
        userField.setText(text(set.networkUser));
        passwordField.setText(text(set.networkPassword).length() > 0 ? StreamCodec.decodeString(set.networkPassword) : "");
        domainField.setText(text(set.networkDomain));
        sameNameCheck.setSelected((bits & SAME_NAME) != 0);
        vmNameField.setText(text(set.machineName));
        pathField.setText(text(set.hostPath));
        switchField.setText(text(set.networkName).length() > 0 ? set.networkName
                : Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.NotConnected"));
        fixedDiskRadio.setSelected((bits & FIXED_DISKS) != 0);
        dynamicDiskRadio.setSelected((bits & FIXED_DISKS) == 0);
        startVmCheck.setSelected((bits & START_VM) != 0);
        updateState();
        updating = false;
        loaded = true;
        changed = false;
    }

    /**
     * The account fields follow the same-credentials box and the name field the same-name box; the
     * source's values are shown while the boxes are set.
     */
    final void updateState() {
        boolean ownAccount = !sameCredentialsCheck.isSelected();
        userField.setEnabled(ownAccount);
        passwordField.setEnabled(ownAccount);
        domainField.setEnabled(ownAccount);
        boolean wasUpdating = updating;
        updating = true;
        if (!ownAccount) {
            userField.setText(text(context.backupSet.userName));
            passwordField.setText(text(context.backupSet.password).length() > 0
                    ? StreamCodec.decodeString(context.backupSet.password) : "");
            domainField.setText(text(context.backupSet.domain));
        }
        vmNameField.setEnabled(!sameNameCheck.isSelected());
        if (sameNameCheck.isSelected()) {
            vmNameField.setText(sourceName());
        }
        updating = wasUpdating;
        boolean hasHost = hostField.getText().trim().length() > 0;
        switchButton.setEnabled(hasHost);
        prerequisitesButton.setEnabled(hasHost);
    }

    /** The source computer's name without the leading backslashes. */
    private String sourceName() {
        String name = text(context.backupSet.serverName);
        if (name.length() == 0) {
            name = text(context.backupSet.title);
        }
        while (name.startsWith("\\")) {
            name = name.substring(1);
        }
        int cut = name.indexOf('\\');
        return cut >= 0 ? name.substring(0, cut) : name;
    }

    final void setChanged() {
        if (updating) {
            return;
        }
        changed = true;
        if (properties != null) {
            properties.enableApply();
        }
    }

    /**
     * Checks that the host, the account and the machine name and folder are given, naming the first
     * empty one to the user.
     */
    final boolean validateFields() {
        String missing = null;
        JComponent field = null;
        if (hostField.getText().trim().length() == 0) {
            missing = "dialogs.newset.SelectOptions.P2HV.HostRequired";
            field = hostField;
        } else if (!sameCredentialsCheck.isSelected() && userField.getText().trim().length() == 0) {
            missing = "dialogs.newset.SelectOptions.P2HV.UserRequired";
            field = userField;
        } else if (vmNameField.getText().trim().length() == 0) {
            missing = "dialogs.newset.SelectOptions.P2HV.MachineNameRequired";
            field = vmNameField;
        } else if (pathField.getText().trim().length() == 0) {
            missing = "dialogs.newset.SelectOptions.P2HV.PathRequired";
            field = pathField;
        }
        if (missing != null) {
            Dialogs.showMessage(this, Messages.getString(missing));
            field.requestFocus();
            return false;
        }
        return true;
    }

    /** Writes the fields into the backup set. */
    final void storeToSet() {
        UserProfile2 set = context.backupSet;
        set.machine = hostField.getText().trim();
        set.networkUser = userField.getText().trim();
        set.networkPassword = StreamCodec.encodeString(new String(passwordField.getPassword()));
        set.networkDomain = domainField.getText().trim();
        set.machineName = vmNameField.getText().trim();
        set.hostPath = pathField.getText().trim();
        String switchName = switchField.getText();
        if (switchName.equals(Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.NotConnected"))) {
            switchName = "";
        }
        set.networkName = switchName;
        int bits = 0;
        if (fixedDiskRadio.isSelected()) {
            bits |= FIXED_DISKS;
        }
        if (startVmCheck.isSelected()) {
            bits |= START_VM;
        }
        if (sameCredentialsCheck.isSelected()) {
            bits |= SAME_CREDENTIALS;
        }
        if (sameNameCheck.isSelected()) {
            bits |= SAME_NAME;
        }
        set.destType = bits;
    }

    /**
     * The connection of the prerequisite check: one item for the source computer, one for the
     * Hyper-V host, each with its account.
     */
    final CounterRecord buildCheckOptions() {
        CounterRecord options = new CounterRecord();
        UserProfile4 source = new UserProfile4();
        source.createdAt = SOURCE_ITEM;
        source.name = sourceName();
        source.email = text(context.backupSet.userName);
        source.city = text(context.backupSet.password);
        source.phone = text(context.backupSet.domain);
        source.zip = vmNameField.getText().trim();
        source.country = "";
        options.responseItems.add(source);

        UserProfile4 host = new UserProfile4();
        host.createdAt = HOST_ITEM;
        host.name = hostField.getText().trim();
        host.email = userField.getText().trim();
        host.city = StreamCodec.encodeString(new String(passwordField.getPassword()));
        host.phone = domainField.getText().trim();
        host.zip = pathField.getText().trim();
        host.country = "";
        options.responseItems.add(host);
        return options;
    }

    /**
     * Opens the prerequisite check of the conversion against the current host and accounts.
     */
    final void showPrerequisites() {
        if (owner == null) {
            return;
        }
        PrerequisiteDialog2 dialog = new PrerequisiteDialog2(owner, true, api, buildCheckOptions());
        dialog.setLocationRelativeTo(owner);
        owner.addPendingAction(dialog);
        dialog.show();
        owner.removePendingAction(dialog);
    }

    /**
     * Lets the user pick the virtual switch from the list the Hyper-V host reports.
     */
    final void selectSwitch() {
        if (owner == null) {
            return;
        }
        GroupRecord limits = new GroupRecord();
        limits.title = hostField.getText().trim();
        limits.author = userField.getText().trim();
        limits.body = StreamCodec.encodeString(new String(passwordField.getPassword()));
        limits.url = domainField.getText().trim();
        String current = switchField.getText();
        if (current.equals(Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.NotConnected"))) {
            current = "";
        }
        SelectVirtualSwitchDialog dialog = new SelectVirtualSwitchDialog(owner, true, api, limits, current);
        dialog.setLocationRelativeTo(owner);
        owner.addPendingAction(dialog);
        dialog.show();
        owner.removePendingAction(dialog);
        if (dialog.getCloseResult() == 1) {
            AuthToken selected = dialog.getSelectedSwitch();
            if (selected != null && selected.title != null) {
                switchField.setText(selected.title);
                setChanged();
            }
        }
    }

    // --- handlers, in the order the constructor registers their listeners

    /** The page was shown: without a dialog given, its window is the owner of the sub-dialogs. */
    private void onAncestorAdded(AncestorEvent event) {
        if (owner == null) {
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window instanceof QueuedDialog) {
                owner = (QueuedDialog) window;
            }
        }
        if (hostField.isEnabled() && hostField.getText().length() == 0) {
            hostField.requestFocus();
        }
    }

    /** A new host: the switch chosen on the old one does not apply any more. */
    private void onHostAction(ActionEvent event) {
        switchField.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.NotConnected"));
        updateState();
        setChanged();
        userField.requestFocus();
    }

    private void onSameCredentials(ActionEvent event) {
        updateState();
        setChanged();
    }

    private void onUserAction(ActionEvent event) {
        setChanged();
        passwordField.requestFocus();
    }

    private void onPasswordAction(ActionEvent event) {
        setChanged();
        domainField.requestFocus();
    }

    private void onDomainAction(ActionEvent event) {
        setChanged();
        vmNameField.requestFocus();
    }

    private void onSameName(ActionEvent event) {
        updateState();
        setChanged();
    }

    private void onMachineNameAction(ActionEvent event) {
        setChanged();
        pathField.requestFocus();
    }

    private void onPathAction(ActionEvent event) {
        setChanged();
    }

    private void onSelectSwitch(ActionEvent event) {
        selectSwitch();
    }

    private void onDynamicDisks(ActionEvent event) {
        setChanged();
    }

    private void onFixedDisks(ActionEvent event) {
        setChanged();
    }

    private void onStartMachine(ActionEvent event) {
        setChanged();
    }

    private void onPrerequisites(ActionEvent event) {
        showPrerequisites();
    }

    static void access$000(P2hvOptionsPanel panel, AncestorEvent event) {
        panel.onAncestorAdded(event);
    }

    static void access$100(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onHostAction(event);
    }

    static void access$200(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onSameCredentials(event);
    }

    static void access$300(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onUserAction(event);
    }

    static void access$400(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onPasswordAction(event);
    }

    static void access$500(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onDomainAction(event);
    }

    static void access$600(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onSameName(event);
    }

    static void access$700(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onMachineNameAction(event);
    }

    static void access$800(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onPathAction(event);
    }

    static void access$900(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onSelectSwitch(event);
    }

    static void access$1000(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onDynamicDisks(event);
    }

    static void access$1100(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onFixedDisks(event);
    }

    static void access$1200(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onStartMachine(event);
    }

    static void access$1300(P2hvOptionsPanel panel, ActionEvent event) {
        panel.onPrerequisites(event);
    }

    // --- wizard step

    @Override
    public void initialize(WizardContext context, ExtendedRecord2 sourceInfo) {
        this.context = context;
    }

    @Override
    public void setDialog(WizardDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void setApiClient(ApiManager client) {
        this.api = client;
    }

    /** Entering the page: filled from the set the first time, later the user's entries stay. */
    @Override
    public boolean canEnter() {
        if (!loaded) {
            loadFromSet();
        } else {
            // the source may have changed on an earlier page
            updateState();
        }
        return true;
    }

    @Override
    public boolean canGoNext() {
        if (!validateFields()) {
            return false;
        }
        storeToSet();
        return true;
    }

    @Override
    public boolean canGoBack() {
        storeToSet();
        return true;
    }

    @Override
    public boolean applyPage() {
        return true;
    }

    @Override
    public String getTitle() {
        return HelpTopics.propertiesDialogOptionsTab;
    }

    @Override
    public String getPageDescription() {
        return Messages.getString("dialogs.newset.SelectOptions.P2HV.Desc");
    }

    @Override
    public JComponent getPanel() {
        return this;
    }

    @Override
    public void execute() {
    }

    // --- properties tab

    /**
     * Stores the edits in the set and sends it to the service; false keeps the dialog open when a
     * field is missing or the service refuses the change.
     */
    @Override
    public boolean applyChanges() {
        if (!changed) {
            return true;
        }
        if (!validateFields()) {
            return false;
        }
        storeToSet();
        try {
            BackupListRequest request = new BackupListRequest();
            request.backupSetId = context.backupSet.createdTicks;
            request.requestItems.add(context.backupSet);
            api.execute(request, BackupListRequest.KIND_UPDATE);
            if (Dialogs.showError(owner, request) == 1) {
                return false;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
        changed = false;
        return true;
    }
}
