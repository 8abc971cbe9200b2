/*
 * Swing settings tab that edits where a replication set sends its data: a vCenter address with
 * credentials and data center, a destination client with its port, and source and destination
 * version choices. The constructor lays out the widgets and then populateForm fills them from the
 * edited record, loading the client list through probeHost and the data centers through
 * loadDataCenters. Listener handlers compare each edit with the saved values and call showAlarm,
 * which disables OK until the details or configure button succeeds and resetView runs.
 * readFormValues keeps a snapshot that validateCredentials checks against, and applyChanges sends
 * a chain of save requests in a fixed order and returns false at the first one that fails. A
 * sourceVersion of 3 on the edited record selects a branch with no data center list and no version
 * choices.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.api.exception.ApiException;
import widgets.beans.LimitedPasswordField;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.makeKey.KeyFile;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.UnlockKeyDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.user.dialogs.setspopup.panel.ItemsPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.BookRecord;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.UserScores;
import app.userapi.VmrNode;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import app.util.table.ComponentCellEditor;
import ds.util.windows.PendingActionQueue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

/**
 * getTitle and applyChanges are the SettingsTab methods; all other work starts in the constructor
 * or in the static handlers, which take the panel as their first argument and read and write its
 * package-private fields directly.
 */
public class VmrDestinationPanel extends JPanel implements SettingsTab {

    /**
     * Owning dialog: showAlarm and resetView switch its OK and apply state, and loadDataCenters
     * and refreshListing cast it to java.awt.Dialog to parent their progress dialogs, so it must
     * be a Dialog whenever those run.
     */
    PropertiesDialog dialog;
    ApiManager api;
    /**
     * Snapshot written by readFormValues; validateCredentials compares the live widgets with it,
     * and access$1600 copies it into the saved values once validation passes.
     */
    String formVcenter;
    String formDsClient;
    String formPort;
    String formUsername;
    String formPassword;
    String formDataCenter;
    /**
     * Record being edited: its responseItems hold the VmrNode hosts, its sourceVersion and
     * expiresAt carry the selected versions, and applyChanges finally executes it with APPLY.
     */
    ExtendedRecord2 vmredit;
    /**
     * Request built by loadDataCenters; after the progress dialog returns, its message state and
     * responseItems are read as the data center listing.
     */
    ExtendedRecord2 probe;
    // Set by the replication settings dialog when it is closed with OK.
    boolean accepted;
    /**
     * Configure dialog opened by access$1600; it receives this panel as well as the shared record.
     */
    VmReplicationDialog2 vmrdialog;
    WizardContext newSetModel;
    private JLabel dataCenterLabel;
    private JLabel alarmLabel;
    private JComboBox destVersionCombo;
    private JLabel destVersionLabel;
    private JPanel dsClientPanel;
    private JPanel vcenterPanel;
    private JPanel alarmPanel;
    private JPanel buttonPanel;
    private JPanel hpvPanel;
    private JLabel vcenterIpLabel;
    private JLabel usernameLabel;
    private JLabel passwordLabel;
    private JLabel srcVersionLabel;
    JTextField vcenterIpField;
    JTextField usernameField;
    LimitedPasswordField passwordField;
    JComboBox dataCenterCombo;
    private JComboBox srcVersionCombo;
    JComboBox dsClientPortCombo;
    JComboBox dsClientCombo;
    JButton vcenterConfigButton;
    JButton detailsButton;
    private JLabel dsClientLabel;
    private JLabel dsClientPortLabel;

    /**
     * access$1600 enqueues the configure dialog here before showing it and cancels it after show
     * returns.
     */
    PendingActionQueue windowManager;

    /**
     * access$1600 recomputes this before reading it, so the value set by access$900 only lasts
     * until the configure button is pressed.
     */
    boolean vcenterChanged = false;
    private ItemsPanel itemsPanel;
    private JButton keyFileButton;
    /**
     * When true, applyChanges goes on past the credential saves to send the component list, the
     * item table and the final APPLY.
     */
    public boolean itemsModified = false;
    /**
     * Scratch values rebuilt from the password field on every use; encryptedPassword always holds
     * the StreamCodec encoding of plainPassword at the moment it was written.
     */
    private String plainPassword;
    private String encryptedPassword;
    private String decryptedPassword;
    /**
     * Size of the last successful data center listing in loadDataCenters; stays 0 until one
     * succeeds.
     */
    private int networkCount;
    /**
     * Filled by probeHost from the server's client list: dsClientNames for the client combo,
     * dsClientHosts as name/port pairs that populatePorts filters, ports as the port list for the
     * chosen client.
     */
    private ArrayList dsClientNames;
    private ArrayList ports = new ArrayList();
    private ArrayList dsClientHosts = new ArrayList();
    /**
     * Last entry of the server's client list; parseHost borrows its port for later entries that
     * have none.
     */
    private VmrNode defaultHost;
    /**
     * Last selected source and destination version values; access$1700 and access$1900 raise the
     * alarm only when a popup closes on a different value.
     */
    long vmEnvironmentVersion;
    long sourceForemanVersion;
    /**
     * Values last accepted, loaded by populateForm and replaced from the snapshot by access$1600;
     * the edit handlers raise the alarm when a field no longer matches them.
     */
    String savedVcenter;
    String savedDsClient;
    String srcUsername;
    String encryptedSourcePassword;
    String savedDataCenter;
    /**
     * Current client and port selections, kept so the popup handlers can tell whether the user
     * actually picked something new.
     */
    String selectedDsClient = "";
    String selectedPort = "";
    MessageDialog progressDialog = null;
    /**
     * True only when the first host's id is 0; it decides whether the vCenter, client, port and
     * data center widgets are enabled and whether applyChanges sends the mode 2 request.
     */
    boolean canEdit = false;
    /**
     * The same three option objects go into both version combos, so selectVersion can choose them
     * by identity and getSrcVersion and getDestVersion read their values 0, 1 and 4.
     */
    private ComboItem version60Option;
    private ComboItem version65Option;
    private ComboItem version55Option;
    /**
     * Cleared by validateCredentials when a record whose sourceVersion is not 3 has changed
     * credentials; it is set again only by the details button result or by showAlarm when
     * sourceVersion is 3.
     */
    boolean credentialsValid = true;

    /** Konstruktor */
    public VmrDestinationPanel(PropertiesDialog parentDialog, ApiManager apiClient,
            WizardContext newSetModel, ExtendedRecord2 vmrData, PendingActionQueue windowManager,
            ItemsPanel itemsPanel) {
        new ReentryGuard();
        new ArrayList();
        this.api = apiClient;
        this.newSetModel = newSetModel;
        this.vmredit = vmrData;
        this.dialog = parentDialog;
        if (this.dialog != null) {
            this.dialog.getBusy();
        }

        this.windowManager = windowManager;
        this.itemsPanel = itemsPanel;
        long setSerial = newSetModel.backupSet.serial;
        this.vcenterPanel = new JPanel();
        this.vcenterIpLabel = new JLabel();
        this.vcenterIpField = new JTextField();
        this.usernameLabel = new JLabel();
        this.usernameField = new JTextField();
        this.passwordLabel = new JLabel();
        this.dataCenterLabel = new JLabel();
        this.passwordField = new LimitedPasswordField();
        this.dataCenterCombo = new JComboBox();
        this.keyFileButton = new JButton();
        this.dsClientPanel = new JPanel();
        this.dsClientLabel = new JLabel();
        this.dsClientCombo = new JComboBox();
        this.dsClientPortLabel = new JLabel();
        this.dsClientPortCombo = new JComboBox();
        this.alarmPanel = new JPanel();
        this.alarmLabel = new JLabel();
        this.buttonPanel = new JPanel();
        this.vcenterConfigButton = new JButton();
        this.detailsButton = new JButton();
        this.hpvPanel = new JPanel();
        this.srcVersionCombo = new JComboBox();
        this.srcVersionLabel = new JLabel();
        this.destVersionLabel = new JLabel();
        this.destVersionCombo = new JComboBox();
        // Rows of the outer grid: client panel at 0, version panel at 1, vCenter panel at 2, alarm
        // at 3 and buttons at 4, each placed by its own constraints below.
        this.setLayout(new GridBagLayout());
        // All titles and captions come from this bundle; later runtime texts go through Messages
        // instead.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        this.vcenterPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.title")));
        this.vcenterPanel.setMinimumSize(new Dimension(433, 148));
        this.vcenterPanel.setPreferredSize(new Dimension(433, 148));
        this.vcenterPanel.setLayout(new GridBagLayout());
        this.vcenterIpLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.vcenterIpLabel.setLabelFor(this.vcenterIpField);
        this.vcenterIpLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.IP"));
        this.vcenterIpLabel.setMaximumSize(new Dimension(150, 14));
        this.vcenterIpLabel.setMinimumSize(new Dimension(150, 14));
        this.vcenterIpLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints ipLabelConstraints;
        (ipLabelConstraints = new GridBagConstraints()).gridx = 0;
        ipLabelConstraints.gridy = 0;
        ipLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        ipLabelConstraints.insets = new Insets(14, 2, 0, 0);
        this.vcenterPanel.add(this.vcenterIpLabel, ipLabelConstraints);
        this.vcenterIpField.addFocusListener(new HClosure13(this));
        GridBagConstraints ipFieldConstraints;
        (ipFieldConstraints = new GridBagConstraints()).gridx = 1;
        ipFieldConstraints.gridy = 0;
        ipFieldConstraints.ipadx = 171;
        ipFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        ipFieldConstraints.insets = new Insets(12, 42, 0, 2);
        this.vcenterPanel.add(this.vcenterIpField, ipFieldConstraints);
        this.usernameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.usernameLabel.setLabelFor(this.usernameField);
        this.usernameLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.username"));
        this.usernameLabel.setMaximumSize(new Dimension(150, 14));
        this.usernameLabel.setMinimumSize(new Dimension(150, 14));
        this.usernameLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints usernameLabelConstraints;
        (usernameLabelConstraints = new GridBagConstraints()).gridx = 0;
        usernameLabelConstraints.gridy = 1;
        usernameLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        usernameLabelConstraints.insets = new Insets(10, 2, 0, 0);
        this.vcenterPanel.add(this.usernameLabel, usernameLabelConstraints);
        this.usernameField.addActionListener(new HClosure14(this));
        this.usernameField.addKeyListener(new HClosure15(this));
        GridBagConstraints usernameFieldConstraints;
        (usernameFieldConstraints = new GridBagConstraints()).gridx = 1;
        usernameFieldConstraints.gridy = 1;
        usernameFieldConstraints.ipadx = 227;
        usernameFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        usernameFieldConstraints.insets = new Insets(12, 42, 0, 2);
        this.vcenterPanel.add(this.usernameField, usernameFieldConstraints);
        this.passwordLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.passwordLabel.setLabelFor(this.passwordField);
        this.passwordLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.password"));
        this.passwordLabel.setMaximumSize(new Dimension(150, 14));
        this.passwordLabel.setMinimumSize(new Dimension(150, 14));
        this.passwordLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints passwordLabelConstraints;
        (passwordLabelConstraints = new GridBagConstraints()).gridx = 0;
        passwordLabelConstraints.gridy = 2;
        passwordLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        passwordLabelConstraints.insets = new Insets(10, 2, 0, 0);
        this.vcenterPanel.add(this.passwordLabel, passwordLabelConstraints);
        this.dataCenterLabel.setLabelFor(this.dataCenterCombo);
        this.dataCenterLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.vCenter.destinationdataCenter"));
        this.dataCenterLabel.setMaximumSize(new Dimension(150, 14));
        this.dataCenterLabel.setMinimumSize(new Dimension(150, 14));
        this.dataCenterLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints dataCenterLabelConstraints;
        (dataCenterLabelConstraints = new GridBagConstraints()).gridx = 0;
        dataCenterLabelConstraints.gridy = 3;
        dataCenterLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        dataCenterLabelConstraints.insets = new Insets(10, 2, 0, 0);
        this.vcenterPanel.add(this.dataCenterLabel, dataCenterLabelConstraints);
        // The field refuses input beyond 30 characters, so saved passwords longer than that cannot
        // be typed back in.
        this.passwordField.setMaxLength(30);
        this.passwordField.setPreferredSize(new Dimension(7, 20));
        this.passwordField.addKeyListener(new HClosure16(this));
        GridBagConstraints passwordFieldConstraints;
        (passwordFieldConstraints = new GridBagConstraints()).gridx = 1;
        passwordFieldConstraints.gridy = 2;
        passwordFieldConstraints.ipadx = 227;
        passwordFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        passwordFieldConstraints.insets = new Insets(12, 42, 0, 2);
        this.vcenterPanel.add(this.passwordField, passwordFieldConstraints);
        this.dataCenterCombo.setMinimumSize(new Dimension(100, 20));
        this.dataCenterCombo.setPreferredSize(new Dimension(100, 20));
        this.dataCenterCombo.addMouseListener(new HClosure17(this));
        this.dataCenterCombo.addItemListener(new HClosure18(this));
        GridBagConstraints dataCenterComboConstraints;
        (dataCenterComboConstraints = new GridBagConstraints()).gridx = 1;
        dataCenterComboConstraints.gridy = 3;
        dataCenterComboConstraints.ipadx = 133;
        dataCenterComboConstraints.anchor = GridBagConstraints.NORTHWEST;
        dataCenterComboConstraints.insets = new Insets(12, 42, 12, 2);
        this.vcenterPanel.add(this.dataCenterCombo, dataCenterComboConstraints);
        // Placed in the same cell as the vCenter address field and anchored to its bottom-right
        // corner, so both share column 1 of row 0.
        this.keyFileButton.setText("...");
        this.keyFileButton.addActionListener(new HClosure19(this));
        GridBagConstraints keyFileButtonConstraints;
        (keyFileButtonConstraints = new GridBagConstraints()).gridx = 1;
        keyFileButtonConstraints.gridy = 0;
        keyFileButtonConstraints.anchor = GridBagConstraints.LAST_LINE_END;
        keyFileButtonConstraints.insets = new Insets(0, 2, 0, 2);
        this.vcenterPanel.add(this.keyFileButton, keyFileButtonConstraints);
        GridBagConstraints vcenterPanelConstraints;
        (vcenterPanelConstraints = new GridBagConstraints()).gridx = 0;
        vcenterPanelConstraints.gridy = 2;
        vcenterPanelConstraints.gridwidth = 3;
        vcenterPanelConstraints.ipadx = 22;
        vcenterPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        vcenterPanelConstraints.insets = new Insets(11, 8, 0, 18);
        this.add(this.vcenterPanel, vcenterPanelConstraints);
        this.dsClientPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.vmreplication.VMDestination.DSC.title")));
        this.dsClientPanel.setPreferredSize(new Dimension(455, 78));
        this.dsClientPanel.setLayout(new GridBagLayout());
        this.dsClientLabel.setLabelFor(this.dsClientCombo);
        this.dsClientLabel.setText(bundle.getString("dialogs.vmrconfig.destinationdsclient"));
        this.dsClientLabel.setMaximumSize(new Dimension(150, 14));
        this.dsClientLabel.setMinimumSize(new Dimension(150, 14));
        this.dsClientLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints dsClientLabelConstraints;
        (dsClientLabelConstraints = new GridBagConstraints()).gridx = 0;
        dsClientLabelConstraints.gridy = 0;
        dsClientLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        dsClientLabelConstraints.insets = new Insets(11, 4, 0, 0);
        this.dsClientPanel.add(this.dsClientLabel, dsClientLabelConstraints);
        this.dsClientCombo.setMinimumSize(new Dimension(100, 20));
        this.dsClientCombo.setPreferredSize(new Dimension(100, 20));
        this.dsClientCombo.addMouseListener(new HClosure2(this));
        this.dsClientCombo.addPopupMenuListener(new HClosure3(this));
        GridBagConstraints dsClientComboConstraints;
        (dsClientComboConstraints = new GridBagConstraints()).gridx = 1;
        dsClientComboConstraints.gridy = 0;
        dsClientComboConstraints.ipadx = 137;
        dsClientComboConstraints.anchor = GridBagConstraints.NORTHWEST;
        dsClientComboConstraints.insets = new Insets(9, 40, 0, 2);
        this.dsClientPanel.add(this.dsClientCombo, dsClientComboConstraints);
        this.dsClientPortLabel.setLabelFor(this.dsClientPortCombo);
        this.dsClientPortLabel.setText(bundle.getString("dialogs.vmrconfig.destinationdsclientport"));
        this.dsClientPortLabel.setMaximumSize(new Dimension(150, 14));
        this.dsClientPortLabel.setMinimumSize(new Dimension(150, 14));
        this.dsClientPortLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints portLabelConstraints;
        (portLabelConstraints = new GridBagConstraints()).gridx = 0;
        portLabelConstraints.gridy = 1;
        portLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        portLabelConstraints.insets = new Insets(14, 3, 0, 0);
        this.dsClientPanel.add(this.dsClientPortLabel, portLabelConstraints);
        this.dsClientPortCombo.setMinimumSize(new Dimension(100, 20));
        this.dsClientPortCombo.setPreferredSize(new Dimension(100, 20));
        this.dsClientPortCombo.addMouseListener(new HClosure4(this));
        this.dsClientPortCombo.addPopupMenuListener(new HClosure5(this));
        GridBagConstraints portComboConstraints;
        (portComboConstraints = new GridBagConstraints()).gridx = 1;
        portComboConstraints.gridy = 1;
        portComboConstraints.ipadx = 137;
        portComboConstraints.anchor = GridBagConstraints.NORTHWEST;
        portComboConstraints.insets = new Insets(12, 40, 7, 2);
        this.dsClientPanel.add(this.dsClientPortCombo, portComboConstraints);
        GridBagConstraints dsClientPanelConstraints;
        (dsClientPanelConstraints = new GridBagConstraints()).gridx = 0;
        dsClientPanelConstraints.gridy = 0;
        dsClientPanelConstraints.ipadx = 2;
        dsClientPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        dsClientPanelConstraints.insets = new Insets(7, 8, 0, 18);
        this.add(this.dsClientPanel, dsClientPanelConstraints);
        this.alarmPanel.setMinimumSize(new Dimension(417, 29));
        this.alarmPanel.setPreferredSize(new Dimension(417, 29));
        this.alarmPanel.setLayout(new GridBagLayout());
        // Pure red text; the label stays hidden until showAlarm.
        this.alarmLabel.setForeground(new Color(255, 0, 0));
        this.alarmLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.alarmLabel.setText(bundle.getString("dialogs.vmrconfig.destinationdsclient.alarm"));
        GridBagConstraints alarmLabelConstraints;
        (alarmLabelConstraints = new GridBagConstraints()).gridx = 0;
        alarmLabelConstraints.gridy = 0;
        alarmLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        alarmLabelConstraints.ipadx = 21;
        alarmLabelConstraints.ipady = 15;
        alarmLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.alarmPanel.add(this.alarmLabel, alarmLabelConstraints);
        GridBagConstraints alarmPanelConstraints;
        (alarmPanelConstraints = new GridBagConstraints()).gridx = 0;
        alarmPanelConstraints.gridy = 3;
        alarmPanelConstraints.gridwidth = 2;
        alarmPanelConstraints.ipadx = 13;
        alarmPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        alarmPanelConstraints.insets = new Insets(6, 12, 0, 1);
        this.add(this.alarmPanel, alarmPanelConstraints);
        this.buttonPanel.setLayout(new GridBagLayout());
        this.vcenterConfigButton.setText(bundle.getString("dialogs.vmr.config.vcenterconfig"));
        this.vcenterConfigButton.addActionListener(new HClosure6(this));
        GridBagConstraints vcenterConfigConstraints;
        (vcenterConfigConstraints = new GridBagConstraints()).gridx = 0;
        vcenterConfigConstraints.gridy = 0;
        vcenterConfigConstraints.anchor = GridBagConstraints.NORTHWEST;
        vcenterConfigConstraints.insets = new Insets(0, 188, 0, 0);
        this.buttonPanel.add(this.vcenterConfigButton, vcenterConfigConstraints);
        this.detailsButton.setText(bundle.getString("dialogs.vmr.config.Details"));
        this.detailsButton.addActionListener(new HClosure7(this));
        GridBagConstraints detailsConstraints;
        (detailsConstraints = new GridBagConstraints()).gridx = 1;
        detailsConstraints.gridy = 0;
        detailsConstraints.ipadx = 43;
        detailsConstraints.anchor = GridBagConstraints.NORTHWEST;
        detailsConstraints.insets = new Insets(0, 28, 0, 0);
        this.buttonPanel.add(this.detailsButton, detailsConstraints);
        GridBagConstraints buttonPanelConstraints;
        (buttonPanelConstraints = new GridBagConstraints()).gridx = 0;
        buttonPanelConstraints.gridy = 4;
        buttonPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        buttonPanelConstraints.insets = new Insets(6, 10, 10, 0);
        this.add(this.buttonPanel, buttonPanelConstraints);
        this.hpvPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.vmreplication.VMDestination.hpv.title")));
        this.hpvPanel.setPreferredSize(new Dimension(455, 86));
        this.hpvPanel.setLayout(new GridBagLayout());
        this.srcVersionCombo.setMinimumSize(new Dimension(124, 20));
        this.srcVersionCombo.setName("");
        this.srcVersionCombo.setPreferredSize(new Dimension(124, 20));
        this.srcVersionCombo.addPopupMenuListener(new HClosure8(this));
        this.srcVersionCombo.addActionListener(new HClosure9(this));
        GridBagConstraints srcVersionComboConstraints;
        (srcVersionComboConstraints = new GridBagConstraints()).gridx = 1;
        srcVersionComboConstraints.gridy = 0;
        srcVersionComboConstraints.ipadx = 108;
        srcVersionComboConstraints.anchor = GridBagConstraints.NORTHWEST;
        srcVersionComboConstraints.insets = new Insets(6, 10, 0, 2);
        this.hpvPanel.add(this.srcVersionCombo, srcVersionComboConstraints);
        this.srcVersionLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.hpv.srcv"));
        this.srcVersionLabel.setMaximumSize(new Dimension(150, 14));
        this.srcVersionLabel.setMinimumSize(new Dimension(150, 14));
        this.srcVersionLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints srcVersionLabelConstraints;
        (srcVersionLabelConstraints = new GridBagConstraints()).gridx = 0;
        srcVersionLabelConstraints.gridy = 0;
        srcVersionLabelConstraints.ipadx = 17;
        srcVersionLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        srcVersionLabelConstraints.insets = new Insets(13, 3, 0, 0);
        this.hpvPanel.add(this.srcVersionLabel, srcVersionLabelConstraints);
        this.destVersionLabel.setText(bundle.getString("dialogs.newset.vmreplication.VMDestination.hpv.destv"));
        this.destVersionLabel.setMaximumSize(new Dimension(150, 14));
        this.destVersionLabel.setMinimumSize(new Dimension(150, 14));
        this.destVersionLabel.setPreferredSize(new Dimension(150, 14));
        GridBagConstraints destVersionLabelConstraints;
        (destVersionLabelConstraints = new GridBagConstraints()).gridx = 0;
        destVersionLabelConstraints.gridy = 1;
        destVersionLabelConstraints.ipadx = 37;
        destVersionLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
        destVersionLabelConstraints.insets = new Insets(18, 2, 0, 0);
        this.hpvPanel.add(this.destVersionLabel, destVersionLabelConstraints);
        this.destVersionCombo.setMinimumSize(new Dimension(124, 20));
        this.destVersionCombo.setPreferredSize(new Dimension(124, 20));
        this.destVersionCombo.addPopupMenuListener(new HClosure10(this));
        GridBagConstraints destVersionComboConstraints;
        (destVersionComboConstraints = new GridBagConstraints()).gridx = 1;
        destVersionComboConstraints.gridy = 1;
        destVersionComboConstraints.ipadx = 108;
        destVersionComboConstraints.anchor = GridBagConstraints.NORTHWEST;
        destVersionComboConstraints.insets = new Insets(15, 10, 10, 2);
        this.hpvPanel.add(this.destVersionCombo, destVersionComboConstraints);
        GridBagConstraints hpvPanelConstraints;
        (hpvPanelConstraints = new GridBagConstraints()).gridx = 0;
        hpvPanelConstraints.gridy = 1;
        hpvPanelConstraints.gridwidth = 3;
        hpvPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        hpvPanelConstraints.insets = new Insets(6, 8, 0, 18);
        this.add(this.hpvPanel, hpvPanelConstraints);
        // Hidden before populateForm so that loading the saved values does not look like an
        // unsaved change.
        this.alarmLabel.setVisible(false);
        // Must run last: it fills and enables widgets that all the preceding lines have created
        // and placed.
        this.populateForm();
    }

    /**
     * Copies the current widget values into the form fields. The data center is skipped when its
     * combo is empty, so formDataCenter keeps its previous value; the client and port combos must
     * each hold an item, because getSelectedItem().toString() is called on them.
     */
    private void readFormValues() {
        if (this.dataCenterCombo.getItemCount() != 0) {
            this.formDataCenter = this.dataCenterCombo.getSelectedItem().toString();
        }

        this.formUsername = this.usernameField.getText();
        this.formPassword = new String(this.passwordField.getPassword());
        this.formDsClient = this.dsClientCombo.getSelectedItem().toString();
        this.formPort = this.dsClientPortCombo.getSelectedItem().toString();
        this.formVcenter = this.vcenterIpField.getText();
    }

    /**
     * Chooses an option by value: 1 selects version60Option, 4 selects version65Option, and any
     * other value, 0 included, falls back to version55Option.
     */
    private void selectVersion(JComboBox box, long version) {
        if (version == 1L) {
            box.setSelectedItem(this.version60Option);
        } else if (version == 4L) {
            box.setSelectedItem(this.version65Option);
        } else {
            box.setSelectedItem(this.version55Option);
        }
    }

    /**
     * Refills the data center combo. With clearList true, selectedItem is placed first with id 1
     * and left out of the listing, so a saved data center stays selected; for example selectedItem
     * DC1 and a listing of DC1 and DC2 give DC1 then DC2. Returns true only when the listing comes
     * back without an error and with at least one entry.
     */
    private boolean loadDataCenters(String selectedItem, boolean clearList) {
        boolean success = false;
        this.dataCenterCombo.removeAllItems();

        if (clearList) {
            ComboItem selectedEntry = new ComboItem(selectedItem, 1L);
            this.dataCenterCombo.addItem(selectedEntry);
        }

        // Runs before the field checks, so the snapshot is refreshed even when credentials are
        // missing and the method shows the prompt instead.
        this.readFormValues();
        if (!this.vcenterIpField.getText().isEmpty() && !this.usernameField.getText().isEmpty() && this.dsClientCombo.getSelectedItem() != "") {
            this.probe = new ExtendedRecord2();
            this.formPassword = new String(this.passwordField.getPassword());
            // The probe carries the vCenter address in firstName, the username in lastName, the
            // encoded password in email, the client in phone and the port in zipCode, the same
            // field layout refreshListing and applyChanges use.
            this.encryptedPassword = StreamCodec.encodeString(this.formPassword);
            this.probe.firstName = this.formVcenter;
            this.probe.lastName = this.formUsername;
            this.probe.email = this.encryptedPassword;
            this.probe.phone = this.formDsClient;
            this.probe.sourceVersion = this.getSrcVersion();
            this.probe.expiresAt = this.getDestVersion();
            this.probe.zipCode = this.formPort;
            this.probe.city = UserSession.getSessionId();
            this.progressDialog = new MessageDialog((java.awt.Dialog) this.dialog, Messages.getString("dialogs.newset.SelectNetwork.EnterNetCred"));
            this.progressDialog.setMessage(Messages.getString("dialogs.newset.SelectNetwork.Conneting"));
            // The thread is started before setVisible, and the results are read from probe only
            // after setVisible returns.
            new HClosure(this).start();
            this.progressDialog.setVisible(true);
            // On an error the combo and label are still shown, so the user can see the list is
            // empty.
            if (Dialogs.hasMessage(this.probe)) {
                this.dataCenterCombo.setVisible(true);
                this.dataCenterLabel.setVisible(true);
                success = false;
            } else if (this.probe.responseItems.size() > 0) {
                this.networkCount = this.probe.responseItems.size();

                for (int i = 0; i < this.probe.responseItems.size(); ++i) {
                    BookRecord dataCenter = (BookRecord) this.probe.responseItems.get(i);
                    // Skips the entry equal to selectedItem, which clearList already added; with
                    // the empty string from the details button every named data center is added.
                    if (selectedItem.compareTo(dataCenter.publisher) != 0) {
                        // Each entry keeps publishTime as its id, which buildHostEntry later reads
                        // back.
                        ComboItem dataCenterEntry = new ComboItem(dataCenter.publisher, dataCenter.publishTime);
                        this.dataCenterCombo.addItem(dataCenterEntry);
                    }
                }

                this.dataCenterCombo.setVisible(true);
                this.dataCenterLabel.setVisible(true);
                success = true;
            }
        } else {
            JOptionPane.showMessageDialog(this, Messages.getString("dialogs.newset.EnterCredentials.VMR"));
        }

        return success;
    }

    public final String getSelectedPort() {
        return this.dsClientPortCombo.getSelectedItem().toString();
    }

    /**
     * Adds the host's own client as the first combo entry, then asks the server for the client
     * list. The list is parsed only when that first entry is the only one, so repeated calls do
     * not duplicate names. Afterwards hostname and port are selected and the port combo is
     * rebuilt; returns true when the request produced no error message.
     */
    private boolean probeHost(VmrNode host, String hostname, String port) {
        boolean success = false;
        ComboItem proxyEntry = new ComboItem(host.dsClient, 1L);
        this.dsClientCombo.addItem(proxyEntry);
        ExtendedRecord2 vmrRequest = new ExtendedRecord2();

        try {
            vmrRequest.createdAt = 1L;
            vmrRequest.city = UserSession.getSessionId();
            this.api.execute(vmrRequest, ExtendedRecord2.LIST_DSCLIENTS);
            if (Dialogs.hasMessage(vmrRequest)) {
                success = false;
            } else {
                success = true;
                if (vmrRequest.responseItems.size() > 0 && this.dsClientCombo.getItemCount() == 1) {
                    this.dsClientNames = new ArrayList();
                    this.ports = new ArrayList();
                    this.dsClientHosts = new ArrayList();
                    // The list has the form "host[:port];host[:port];..."; its last entry is the default host
                    String normalized = vmrRequest.status.replaceAll(" ", "");
                    String remaining = normalized.replaceAll(";;", ";");
                    int delimiterIdx = remaining.lastIndexOf(";", remaining.length());
                    String entry;
                    if (delimiterIdx >= 0) {
                        entry = remaining.subSequence(delimiterIdx + 1, remaining.length()).toString();
                        remaining = remaining.subSequence(0, delimiterIdx).toString();
                        this.defaultHost = this.parseHost(entry, true);
                    }

                    // Walks the remaining text from the end; the last round takes whatever is left
                    // before the first ';', so leading entries are never dropped.
                    do {
                        delimiterIdx = remaining.lastIndexOf(";", remaining.length());
                        if (delimiterIdx >= 0) {
                            entry = remaining.subSequence(delimiterIdx + 1, remaining.length()).toString();
                            remaining = remaining.subSequence(0, delimiterIdx).toString();
                        } else {
                            entry = remaining;
                        }

                        VmrNode parsedHost = this.parseHost(entry, false);
                        // Duplicate detection here relies on VmrNode equality, while names are
                        // compared as strings.
                        if (!this.dsClientHosts.contains(parsedHost)) {
                            this.dsClientHosts.add(parsedHost);
                        }

                        String clientName = parsedHost.name;
                        if (!this.dsClientNames.contains(clientName)) {
                            this.dsClientNames.add(clientName);
                        }
                    } while (delimiterIdx >= 0);

                    for (int i = 0; i < this.dsClientNames.size(); ++i) {
                        // Empty names, for example from a leading ';', are left out of the combo.
                        // Every entry gets the same id, the list's version.
                        if (!this.dsClientNames.get(i).toString().isEmpty()) {
                            ComboItem hostEntry = new ComboItem(this.dsClientNames.get(i).toString(), vmrRequest.version);
                            this.dsClientCombo.addItem(hostEntry);
                        }
                    }
                }

                // hostname may match nothing in the combo; the selection that follows is then
                // whatever the combo already had, usually the host's own client entry.
                this.dsClientCombo.setSelectedItem(hostname);
                this.selectedDsClient = this.dsClientCombo.getSelectedItem().toString();
                // The port is kept first when non-empty, so a saved port survives even if the
                // server list no longer contains it.
                this.populatePorts(this.selectedDsClient, port);
            }
        } catch (IOException ex) {
            Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        return success;
    }

    /**
     * Loads the first host of the edited record into the widgets. Its location is split at the
     * first two slashes: "vc01/DC1/vm" gives vCenter vc01 and data center DC1 and host type 4,
     * while "hv01/vm" has no second slash and gives type 3 with the data center and version
     * widgets hidden and both record versions forced to 3.
     */
    private void populateForm() {
        VmrNode host = new VmrNode();
        if (this.vmredit.responseItems.size() != 0) {
            host = (VmrNode) this.vmredit.responseItems.get(0);
            String location = host.location;
            int firstSlash = location.indexOf("/", 0);
            int secondSlash = location.indexOf("/", firstSlash + 1);
            this.savedVcenter = location.subSequence(0, firstSlash).toString();
            if (secondSlash > 0) {
                this.savedDataCenter = location.subSequence(firstSlash + 1, secondSlash).toString();
                host.type = 4;
                this.vmredit.sourceVersion = host.sourceVersion;
                this.vmredit.expiresAt = host.destVersion;
                this.dataCenterCombo.setVisible(true);
                this.dataCenterLabel.setVisible(true);
                this.vcenterConfigButton.setVisible(true);
                this.hpvPanel.setVisible(true);
            } else {
                this.dataCenterCombo.setVisible(false);
                this.dataCenterLabel.setVisible(false);
                this.vcenterConfigButton.setVisible(false);
                host.type = 3;
                this.hpvPanel.setVisible(false);
                this.vmredit.sourceVersion = 3L;
                this.vmredit.expiresAt = 3L;
            }

            // For the type 3 case these keep the host's own version values, while the record
            // itself now holds 3 for both.
            this.vmEnvironmentVersion = host.sourceVersion;
            this.sourceForemanVersion = host.destVersion;
            this.srcUsername = host.name;
            this.encryptedSourcePassword = host.password;
            this.savedDsClient = host.dsClient;
            this.selectedPort = host.dsClientPort;
            this.vcenterIpField.setText(this.savedVcenter);
            this.usernameField.setText(host.name);
            // The field shows the decoded password, while encryptedSourcePassword keeps the stored
            // encoded form.
            this.decryptedPassword = StreamCodec.decodeString(this.encryptedSourcePassword);
            this.passwordField.setText(this.decryptedPassword);
        }

        // Runs even when the record has no hosts, in which case an empty VmrNode and a null saved
        // client are passed.
        this.probeHost(host, this.savedDsClient, this.selectedPort);
        if (host.type != 3) {
            long sourceVersion = this.vmEnvironmentVersion;
            long targetVersion = this.sourceForemanVersion;
            long version = sourceVersion;
            this.srcVersionCombo.removeAllItems();
            this.destVersionCombo.removeAllItems();
            // The option objects are recreated on each call, which is why selectVersion must run
            // after they are added to both combos.
            this.version55Option = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version55"), 0L);
            this.version60Option = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version60"), 1L);
            this.version65Option = new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version65"), 4L);
            this.srcVersionCombo.addItem(this.version55Option);
            this.srcVersionCombo.addItem(this.version60Option);
            this.srcVersionCombo.addItem(this.version65Option);
            this.destVersionCombo.addItem(this.version55Option);
            this.destVersionCombo.addItem(this.version60Option);
            this.destVersionCombo.addItem(this.version65Option);
            this.selectVersion(this.srcVersionCombo, sourceVersion);
            this.selectVersion(this.destVersionCombo, targetVersion);
            this.vmredit.sourceVersion = version;
            this.vmredit.expiresAt = targetVersion;
            // Lists data centers with the saved one kept first; this also refreshes the form
            // snapshot through readFormValues.
            this.loadDataCenters(this.savedDataCenter, true);
        } else {
            // Disabling the panel alone leaves its children usable, so each child is disabled as
            // well.
            this.hpvPanel.setEnabled(false);
            Component[] components = this.hpvPanel.getComponents();
            Component[] componentsCopy = components;
            Component[] componentList = components;
            int count = components.length;

            for (int idx = 0; idx < count; ++idx) {
                componentList[idx].setEnabled(false);
            }

            // The type 3 branch never calls loadDataCenters, so the snapshot is taken here
            // instead; validateCredentials needs it to be set.
            this.readFormValues();
        }

        if (host.id == 0L) {
            this.canEdit = true;
        } else {
            this.canEdit = false;
        }

        // Only these widgets follow canEdit; username, password, the key file button and the
        // details button stay enabled either way.
        boolean editable = this.canEdit;
        this.dataCenterCombo.setEnabled(editable);
        this.dsClientCombo.setEnabled(editable);
        this.dsClientPortCombo.setEnabled(editable);
        this.vcenterIpField.setEnabled(editable);
        this.vcenterConfigButton.setEnabled(editable);
    }

    public final int getNetworkCount() {
        return this.networkCount;
    }

    public final void onEvent(ReentryGuard guard) {
    }

    public final String getDsClient() {
        return this.dsClientCombo.getSelectedItem().toString();
    }

    public final String getVcenterIp() {
        return this.vcenterIpField.getText();
    }

    public final String getUsername() {
        return this.usernameField.getText();
    }

    /**
     * Encodes the current field text on each call and keeps both forms in the scratch fields.
     */
    public final String getEncryptedPassword() {
        this.plainPassword = new String(this.passwordField.getPassword());
        this.encryptedPassword = StreamCodec.encodeString(this.plainPassword);
        return this.encryptedPassword;
    }

    /**
     * Needs the version combo to hold a selection; it is empty when populateForm took the type 3
     * branch.
     */
    public final int getSrcVersion() {
        return (int) ((ComboItem) this.srcVersionCombo.getSelectedItem()).getValue();
    }

    public final int getDestVersion() {
        return (int) ((ComboItem) this.destVersionCombo.getSelectedItem()).getValue();
    }

    /**
     * Describes the selected data center: its name, a path of the vCenter text, a double slash and
     * the name (vc01 and DC1 give "vc01//DC1"), its combo id as id, and kind 1.
     */
    public final HostEntry buildHostEntry() {
        HostEntry entry = new HostEntry();
        entry.name = this.dataCenterCombo.getSelectedItem().toString();
        entry.path = this.vcenterIpField.getText() + "//" + this.dataCenterCombo.getSelectedItem().toString();
        entry.id = ((ComboItem) this.dataCenterCombo.getSelectedItem()).getValue();
        entry.kind = 1L;
        return entry;
    }

    /**
     * Returns false straight away, with a message, once an earlier call has cleared
     * credentialsValid. Otherwise it returns true when no field differs from the snapshot. When
     * one differs, a record whose sourceVersion is not 3 is marked invalid without asking the
     * server, while one with sourceVersion 3 is checked with a VERIFY request carrying 3 for both
     * versions.
     */
    final boolean validateCredentials() {
        boolean isValid = this.credentialsValid;
        if (this.credentialsValid) {
            String vcenterIp = this.vcenterIpField.getText();
            String username = this.usernameField.getText();
            String password = new String(this.passwordField.getPassword());
            String dsClient = this.dsClientCombo.getSelectedItem().toString();
            String port = this.dsClientPortCombo.getSelectedItem().toString();
            if (this.formVcenter.compareTo(vcenterIp) != 0 || this.formUsername.compareTo(username) != 0 || this.formPassword.compareTo(password) != 0 || this.formDsClient.compareTo(dsClient) != 0 || this.formPort.compareTo(port) != 0) {
                if (this.vmredit.sourceVersion != 3L) {
                    // Clearing the flag means the next call shows the wrong-information message
                    // until the details button succeeds again.
                    isValid = this.credentialsValid = false;
                } else {
                    try {
                        ExtendedRecord2 request = new ExtendedRecord2();
                        this.encryptedSourcePassword = new String(this.passwordField.getPassword());
                        this.plainPassword = new String(this.passwordField.getPassword());
                        this.encryptedPassword = StreamCodec.encodeString(this.plainPassword);
                        request.firstName = this.vcenterIpField.getText();
                        request.lastName = this.usernameField.getText();
                        request.email = this.encryptedPassword;
                        request.phone = this.dsClientCombo.getSelectedItem().toString();
                        request.zipCode = this.dsClientPortCombo.getSelectedItem().toString();
                        request.sourceVersion = 3L;
                        request.expiresAt = 3L;
                        request.address = request.firstName;
                        request.city = UserSession.getSessionId();
                        this.api.execute(request, ExtendedRecord2.VERIFY);
                        // The flag follows the server's answer, so a failed check also blocks
                        // later calls until it is set again.
                        isValid = this.credentialsValid = !Dialogs.hasMessage(request);
                        if (!this.credentialsValid) {
                            Dialogs.reportError(this, request);
                        }
                    } catch (IOException ex) {
                        isValid = false;
                        ExceptionHandler.handle(ex);
                    } catch (ApiException ex) {
                        isValid = false;
                        ExceptionHandler.handle(ex);
                    }
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, Messages.getString("dialogs.newset.SelectVcenter.wronginformation"));
        }

        return isValid;
    }

    /**
     * Accepts the current state: takes a new snapshot, enables OK again and hides both the local
     * alarm and the items panel's alarm.
     */
    public final void resetView() {
        this.readFormValues();
        this.dialog.setOkEnabled(true);
        this.itemsPanel.vmrAlarmLabel.setVisible(false);
        this.alarmLabel.setVisible(false);
    }

    /**
     * Marks the tab as changed: apply is enabled, OK is disabled until resetView, and the red
     * label is shown. When sourceVersion is 3 the alternative alarm text is used and
     * credentialsValid is set again, so validateCredentials will run its server check.
     */
    final void showAlarm() {
        this.dialog.enableApply();
        this.dialog.setOkEnabled(false);
        if (this.vmredit.sourceVersion != 3L) {
            this.alarmLabel.setText(Messages.getString("dialogs.vmrconfig.destinationdsclient.alarm"));
        } else {
            this.alarmLabel.setText(Messages.getString("dialogs.vmrhypervconfig.destinationdsclient.alarm"));
            this.credentialsValid = true;
        }

        this.alarmLabel.setVisible(true);
    }

    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDestinationTab;
    }

    @Override
    public final boolean applyChanges() {
        boolean b = false;

        // With an empty item table the save goes on only after the user answers yes; any other
        // answer returns false.
        if (this.itemsPanel.table.getRowCount() == 0 && Dialogs.confirm(this.dialog, Messages.getString("dialogs.setspopup.panel.ItemsPanel.SaveEmpty")) != JOptionPane.YES_OPTION) {
            return b == true;
        } else {
            // Column 2's editor is expected to be a ComponentCellEditor wrapping a NumericSpinner;
            // the spinner's bounds are what every row level is checked against.
            ComponentCellEditor cellEditor = ((ComponentCellEditor) this.itemsPanel.table.getColumnModel().getColumn(2).getCellEditor());
            NumericSpinner spinner = (NumericSpinner) cellEditor.getComponent();

            for (int i = 0; i < this.itemsPanel.table.getRowCount(); ++i) {
                BackupItem rowItem;
                // Rows of action 3 or higher are not checked. Other rows fail when their level is
                // above the spinner maximum or below the spinner's current value. The first
                // failing row is put into edit mode and focused, and the save stops.
                if ((rowItem = this.itemsPanel.tableModel.getItem(i)).action >= 3 || (!(rowItem.level > spinner.getMaximum()) && !(rowItem.level < spinner.field.getValue()))) {
                    continue;
                }

                // Opens the offending cell for editing and selects it, so the user lands on the
                // value that blocked the save.
                this.itemsPanel.table.editCellAt(i, 2);
                GuiUtils.validateInputs(spinner);
                this.itemsPanel.table.changeSelection(i, 2, false, false);
                return b == true;
            }

            BackupItem item;
            List componentList;
            if (this.canEdit) {
                try {
                    ExtendedRecord2 request;
                    (request = new ExtendedRecord2()).createdAt = this.newSetModel.backupSet.createdTicks;
                    request.mode = 2L;
                    request.city = UserSession.getSessionId();
                    boolean isHyperV = this.vmredit.sourceVersion == 3L;

                    for (int hostIdx = 0; hostIdx < this.vmredit.responseItems.size(); ++hostIdx) {
                        VmrNode entry = new VmrNode();
                        VmrNode host = (VmrNode) this.vmredit.responseItems.get(hostIdx);

                        for (int row = 0; row < this.itemsPanel.tableModel.getRowCount(); ++row) {
                            item = this.itemsPanel.tableModel.getItem(row);
                            String hostPath = host.path;
                            boolean hyperV = isHyperV;
                            // Build the item path pattern from the host path without its first segment
                            String relative = hostPath.substring(hostPath.indexOf(47, 0) + 1, hostPath.length());
                            int start;
                            String lastChar = relative.substring(relative.length() - 1, relative.length());
                            String tail = relative.substring(start = relative.indexOf(47, 0) > 0 ? relative.indexOf(47, 0) : 0, relative.length());
                            String pattern;
                            if (!hyperV) {
                                if (lastChar.compareTo("/") == 0) {
                                    pattern = tail + "*.*";
                                } else {
                                    pattern = tail + "/*.*";
                                }
                            } else {
                                pattern = tail + "*.*";
                            }

                            String itemPath = pattern.replaceAll("/", "\\\\");
                            if (itemPath.compareTo(item.path) == 0) {
                                entry.location = host.location;
                                entry.path = item.path;
                                // A matching row copies the host location, the item path and the
                                // item's limit into the node; nodes with no match stay empty.
                                entry.id = item.limit;
                            }

                            request.requestItems.add(entry);
                        }

                        request.requestItems.add(entry);
                    }

                    // A result of 1 from showError counts as failure here and in the requests
                    // below, and ends the save with false.
                    this.api.execute(request, ExtendedRecord2.SAVE);
                    if (Dialogs.showError(this, request) == 1) {
                        return b == true;
                    }
                } catch (IOException ex) {
                    ExceptionHandler.handle(ex);
                    return b == true;
                } catch (ApiException ex) {
                    ExceptionHandler.handle(ex);
                    return b == true;
                }
            }

            try {
                ExtendedRecord2 credentialsRequest;
                (credentialsRequest = new ExtendedRecord2()).createdAt = this.newSetModel.backupSet.createdTicks;
                credentialsRequest.mode = 1L;
                credentialsRequest.lastName = this.usernameField.getText();
                this.plainPassword = new String(this.passwordField.getPassword());
                this.encryptedPassword = StreamCodec.encodeString(this.plainPassword);
                credentialsRequest.email = this.encryptedPassword;
                credentialsRequest.firstName = this.vcenterIpField.getText();
                credentialsRequest.phone = this.dsClientCombo.getSelectedItem().toString();
                credentialsRequest.zipCode = this.dsClientPortCombo.getSelectedItem().toString();
                credentialsRequest.sourceVersion = this.newSetModel.backupSet.domain.compareTo("HVR") == 0 ? 3L : this.getSrcVersion();
                credentialsRequest.expiresAt = this.newSetModel.backupSet.domain.compareTo("HVR") == 0 ? 3L : this.getDestVersion();
                credentialsRequest.city = UserSession.getSessionId();
                this.api.execute(credentialsRequest, ExtendedRecord2.SAVE);
                if (Dialogs.showError(this, credentialsRequest) == 1) {
                    return b == true;
                }
            } catch (IOException ex) {
                ExceptionHandler.handle(ex);
                return b == true;
            } catch (ApiException ex) {
                ExceptionHandler.handle(ex);
                return b == true;
            }

            int result;
            // Only when sourceVersion is not 3: the source side is saved from the backup set's own
            // user, password and host name, and the record then takes the selected source version.
            if (this.vmredit.sourceVersion != 3L) {
                try {
                    ExtendedRecord2 sourceRequest;
                    (sourceRequest = new ExtendedRecord2()).createdAt = this.newSetModel.backupSet.createdTicks;
                    sourceRequest.lastName = this.newSetModel.backupSet.userName;
                    this.plainPassword = this.newSetModel.backupSet.password;
                    sourceRequest.email = this.plainPassword;
                    sourceRequest.firstName = this.newSetModel.backupSet.hostName;
                    sourceRequest.zipCode = this.dsClientPortCombo.getSelectedItem().toString();
                    sourceRequest.sourceVersion = this.getSrcVersion();
                    sourceRequest.expiresAt = this.getDestVersion();
                    sourceRequest.city = UserSession.getSessionId();
                    this.api.execute(sourceRequest, ExtendedRecord2.SAVE_SOURCE);
                    if ((result = Dialogs.showError(this, sourceRequest)) == 1) {
                        return b == true;
                    }

                    this.vmredit.sourceVersion = this.getSrcVersion();
                } catch (IOException ex) {
                    ExceptionHandler.handle(ex);
                    return b == true;
                } catch (ApiException ex) {
                    ExceptionHandler.handle(ex);
                    return b == true;
                }
            }

            if (this.itemsModified) {
                try {
                    // Collects the components whose name equals the name of some item in the
                    // wizard model; null names never match.
                    componentList = new ArrayList(this.newSetModel.list.size());

                    ExtraPage accountInfo;
                    for (int componentIdx = 0; componentIdx < this.newSetModel.list.size(); ++componentIdx) {
                        ComponentRecord component;
                        component = (ComponentRecord) this.newSetModel.list.get(componentIdx);
                        result = 0;

                        for (int itemIdx = 0; itemIdx < this.newSetModel.items.size(); ++itemIdx) {
                            item = (BackupItem) this.newSetModel.items.get(itemIdx);
                            if (item.name != null && component.name != null && item.name.compareTo(component.name) == 0) {
                                result = 1;
                                break;
                            }
                        }

                        if (result != 0) {
                            component.path = this.newSetModel.backupSet.clientId;
                            // For sourceVersion 3 each matching component is rewritten from the
                            // backup set and from the flags of the first model item, with the
                            // set's host name as both name and hostName.
                            if (this.vmredit.sourceVersion == 3L) {
                                item = (BackupItem) this.newSetModel.items.get(0);
                                component.owner = this.newSetModel.backupSet.owner;
                                component.path = this.newSetModel.backupSet.clientId;
                                component.flags = item.flagSet;
                                component.name = this.newSetModel.backupSet.hostName;
                                component.hostName = this.newSetModel.backupSet.hostName;
                            }
                            componentList.add(component);
                        }
                    }

                    (accountInfo = new ExtraPage()).requestItems = (ArrayList) componentList;

                    try {
                        // Errors from this request are shown but do not stop the save.
                        this.api.execute(accountInfo, ExtraPage.KIND_ONE);
                        if (Dialogs.hasMessage(accountInfo)) {
                            Dialogs.reportError(this.dialog, accountInfo);
                        }
                    } catch (IOException ex) {
                        ExceptionHandler.handle(ex);
                    } catch (ApiException ex) {
                        ExceptionHandler.handle(ex);
                    }

                    UserScores scores;
                    (scores = new UserScores()).backupSetId = this.newSetModel.backupSet.createdTicks;
                    scores.lossCount = this.newSetModel.backupSet.offset;

                    for (int row = 0; row < this.itemsPanel.tableModel.getRowCount(); ++row) {
                        (item = this.itemsPanel.tableModel.getItem(row)).flagSet = 76;
                        item.timestamp = 0L;
                        if (this.vmredit.sourceVersion == 3L) {
                            item.name = this.newSetModel.backupSet.hostName;
                        }

                        scores.requestItems.add(item);
                    }

                    this.api.execute(scores, UserScores.KIND_ALPHA);
                    if (Dialogs.hasMessage(scores)) {
                        Dialogs.reportError(this.dialog, scores);
                        return b == true;
                    }

                    // backupSetId is read back from scores after the request and stored on the
                    // record before it is applied.
                    this.vmredit.createdAt = scores.backupSetId;
                    this.vmredit.city = UserSession.getSessionId();
                    String titleKey = this.vmredit.sourceVersion == 3L ? "dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.title.hyperv" : "dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.title.vmware";
                    String textKey = this.vmredit.sourceVersion == 3L ? "dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.text.hyperv" : "dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.text.vmware";
                    this.progressDialog = new MessageDialog((java.awt.Dialog) SwingUtilities.getWindowAncestor(this), Messages.getString(titleKey));
                    this.progressDialog.setMessage(Messages.getString(textKey));

                    // Same order as in loadDataCenters: the thread starts first, then the dialog
                    // is shown and disposed once setVisible returns.
                    new HClosure12(this).start();
                    this.progressDialog.setVisible(true);
                    this.progressDialog.dispose();
                    if (this.vmredit.responseItems.size() > 0) {
                        VmrNode firstHost = (VmrNode) this.vmredit.responseItems.get(0);
                        // Warns when the first host has type 0, or type 1 with a non-empty path;
                        // the && binds first, so type 0 warns even with an empty path.
                        if (firstHost.type == 0 || firstHost.type == 1 && !firstHost.path.isEmpty()) {
                            String warning = this.vmredit.sourceVersion == 3L ? Messages.format("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.hyperv", firstHost.path) : Messages.format("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.vmware", firstHost.path);
                            Dialogs.showMessage(this, warning, JOptionPane.WARNING_MESSAGE);
                        }
                    }

                    // An error message already attached to the record stops the save before APPLY.
                    if (Dialogs.hasMessage(this.vmredit)) {
                        return b == true;
                    }

                    this.api.execute(this.vmredit, ExtendedRecord2.APPLY);
                    if ((result = Dialogs.showError(this, this.vmredit)) == 1) {
                        return b == true;
                    }

                    // Cleared only after a successful APPLY, so a failed apply keeps the request
                    // items on the record.
                    this.vmredit.requestItems.clear();
                } catch (IOException ex) {
                    ExceptionHandler.handle(ex);
                    return b == true;
                } catch (ApiException ex) {
                    ExceptionHandler.handle(ex);
                    return b == true;
                }
            }

            // The only path that returns true; it also marks the items panel as applied.
            ItemsPanel panel = this.itemsPanel;
            b = true == true;
            panel.changesApplied = b;
            return true;
        }
    }

    // Parses "host[:port]"; without a port the default port is used
    private VmrNode parseHost(String text, boolean useDefaultPort) {
        VmrNode node = new VmrNode();
        int separatorIdx;
        if ((separatorIdx = text.lastIndexOf(":", text.length())) >= 0) {
            node.name = text.substring(0, separatorIdx);
            node.port = text.substring(separatorIdx + 1, text.length());
        } else {
            node.name = text;
            node.port = useDefaultPort || this.defaultHost == null ? "8090" : this.defaultHost.port;
        }

        return node;
    }

    /**
     * Rebuilds the port combo for one client: the given port first when non-empty, then that
     * client's other known ports in list order. Hosts a:9000, a:9001 and b:8090 with client a and
     * port 9001 give 9001 then 9000. The combo must end up with at least one entry, since its
     * selection is read right after.
     */
    private void populatePorts(String dsClient, String port) {
        this.dsClientPortCombo.removeAllItems();
        this.ports.clear();

        for (int idx = 0; idx < this.dsClientHosts.size(); ++idx) {
            VmrNode host;
            if ((host = (VmrNode) this.dsClientHosts.get(idx)).name.compareTo(dsClient) == 0 && !this.ports.contains(host.port)) {
                this.ports.add(host.port);
            }
        }

        if (!port.isEmpty()) {
            ComboItem selectedEntry = new ComboItem(port, 1L);
            this.dsClientPortCombo.addItem(selectedEntry);
        }

        for (int idx = 0; idx < this.ports.size(); ++idx) {
            if (this.ports.get(idx).toString().compareTo(port) != 0) {
                ComboItem portEntry = new ComboItem(this.ports.get(idx).toString(), 1L);
                this.dsClientPortCombo.addItem(portEntry);
            }
        }

        this.selectedPort = this.dsClientPortCombo.getSelectedItem().toString();
    }

    /**
     * Lists data centers again, only for records whose sourceVersion is not 3, and only when
     * vCenter, username, password and client are filled and the data center combo is empty;
     * callers clear that combo first when they need a fresh listing.
     */
    final void refreshListing() {
        if (this.vmredit.sourceVersion != 3L) {
            String password = new String(this.passwordField.getPassword());
            if (!this.vcenterIpField.getText().isEmpty() && !this.usernameField.getText().isEmpty() && !password.isEmpty() && this.dsClientCombo.getSelectedItem().toString() != "" && this.dataCenterCombo.getItemCount() == 0) {
                ExtendedRecord2 request = new ExtendedRecord2();
                this.plainPassword = new String(this.passwordField.getPassword());
                this.encryptedPassword = StreamCodec.encodeString(this.plainPassword);
                request.firstName = this.vcenterIpField.getText();
                request.lastName = this.usernameField.getText();
                request.email = this.encryptedPassword;
                request.phone = this.dsClientCombo.getSelectedItem().toString();
                request.zipCode = this.dsClientPortCombo.getSelectedItem().toString();
                request.city = UserSession.getSessionId();
                this.dataCenterCombo.removeAllItems();
                this.progressDialog = new MessageDialog((java.awt.Dialog) this.dialog, Messages.getString("dialogs.newset.VMR.Title.OpenListing"));
                this.progressDialog.setMessage(Messages.getString("dialogs.newset.VMR.OpenListing"));
                new HClosure11(this, request).start();
                this.progressDialog.setVisible(true);
                // On success the destination version is copied to the record and every returned
                // data center is added, each with its publishTime as id.
                if (Dialogs.showError(this, request) != 1) {
                    this.vmredit.expiresAt = this.getDestVersion();
                    if (request.responseItems.size() > 0) {
                        for (int idx = 0; idx < request.responseItems.size(); ++idx) {
                            BookRecord dataCenter = (BookRecord) request.responseItems.get(idx);
                            ComboItem dataCenterEntry = new ComboItem(dataCenter.publisher, dataCenter.publishTime);
                            this.dataCenterCombo.addItem(dataCenterEntry);
                        }
                    }

                }
            }
        }
    }

    /**
     * Rejects a vCenter address equal to the backup set's own host name by clearing the field and
     * the saved address; any other value that differs from the saved address raises the alarm.
     */
    static void access$400(VmrDestinationPanel panel, FocusEvent event) {
        if (panel.vcenterIpField.getText().equals(panel.newSetModel.backupSet.hostName)) {
            JOptionPane.showMessageDialog(panel, Messages.getString("dialogs.newset.destination.vcenter.duplicate"));
            panel.vcenterIpField.setText("");
            // Clearing the saved address as well means a later empty field compares equal and
            // raises no alarm.
            panel.savedVcenter = "";
            return;
        }
        if (!panel.vcenterIpField.getText().equals(panel.savedVcenter)) {
            panel.showAlarm();
        }
    }

    static void access$500(VmrDestinationPanel panel, ActionEvent event) {
    }

    /**
     * A changed username raises the alarm; on sets that are not editable it also enables the
     * configure button, so the change can still be confirmed there.
     */
    static void access$600(VmrDestinationPanel panel, KeyEvent event) {
        if (!panel.usernameField.getText().equals(panel.srcUsername)) {
            if (!panel.canEdit) {
                panel.vcenterConfigButton.setEnabled(true);
            }
            panel.showAlarm();
        }
    }

    /**
     * Same rule as the username handler, comparing the typed password with
     * encryptedSourcePassword.
     */
    static void access$700(VmrDestinationPanel panel, KeyEvent event) {
        String password;
        if (!(password = new String(panel.passwordField.getPassword())).equals(panel.encryptedSourcePassword)) {
            if (!panel.canEdit) {
                panel.vcenterConfigButton.setEnabled(true);
            }
            panel.showAlarm();
        }
    }

    /**
     * Runs on a mouse event on the data center combo. An empty combo is ignored.
     */
    static void access$800(VmrDestinationPanel panel, MouseEvent event) {
        Object selected = panel.dataCenterCombo.getSelectedItem();
        if (selected == null) {
            return;
        }
        panel.formDataCenter = selected.toString();
        // savedDataCenter is null when the location had no data center part, so any selected entry
        // then raises the alarm.
        if (!panel.formDataCenter.equals(panel.savedDataCenter)) {
            panel.showAlarm();
        }
    }

    /**
     * Only flags the change; access$1600 decides on its own whether the vCenter or data center
     * actually changed.
     */
    static void access$900(VmrDestinationPanel panel, ItemEvent event) {
        panel.vcenterChanged = true;
    }

    /**
     * Fills username and password from a key file chosen by the user and unlocked with a password.
     * On success the listing is refreshed when a vCenter address is present; load error codes 1,
     * 2, 3 and 9 each show their own message and any other code shows nothing.
     */
    static void access$1000(VmrDestinationPanel panel, ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        File file = new File("backup.key");
        chooser.setCurrentDirectory(UserSession.lastDirectory);
        chooser.setSelectedFile(file);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // 0 is JFileChooser.APPROVE_OPTION; a cancelled chooser skips everything but the directory
        // update at the end.
        if (chooser.showOpenDialog(panel.getParent()) == 0) {
            UserSession.lastDirectory = chooser.getCurrentDirectory();
            UnlockKeyDialog unlockDialog;
            (unlockDialog = new UnlockKeyDialog(null, true)).setLocation(GuiUtils.getCenteredLocation(panel, unlockDialog));
            unlockDialog.show();
            if (unlockDialog.result == 1) {
                KeyFile keyFile;
                if ((keyFile = new KeyFile(chooser.getSelectedFile().getAbsolutePath())).loadKey(unlockDialog.getPassword().toCharArray())) {
                    String user = new String(keyFile.getKey());
                    String password = new String(keyFile.getData());
                    panel.usernameField.setText(user);
                    // The key's data is stored as the source password, so the password handler
                    // sees no difference afterwards.
                    panel.encryptedSourcePassword = password;
                    panel.passwordField.setText(password);
                    if (!panel.vcenterIpField.getText().isEmpty()) {
                        panel.refreshListing();
                    }
                } else {
                    switch (keyFile.getErrorCode()) {
                        case 1:
                            Dialogs.showMessage(panel, Messages.getString("keyFile.error.invalidFile"));
                            break;
                        case 2:
                            Dialogs.showMessage(panel, Messages.getString("keyFile.error.versionNotMatch"));
                            break;
                        case 3:
                            Dialogs.showMessage(panel, Messages.getString("keyFile.error.decryptKey"));
                            break;
                        case 9:
                            Dialogs.showMessage(panel,
                                    Messages.format("keyFile.error.readErr", chooser.getSelectedFile().getAbsolutePath()));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs whether or not a file was chosen, so the chooser's last directory is always
        // remembered.
        UserSession.lastDirectory = chooser.getCurrentDirectory();
    }

    static void access$1100(VmrDestinationPanel panel, MouseEvent event) {
        if (!panel.dsClientCombo.getSelectedItem().equals(panel.savedDsClient)) {
            panel.showAlarm();
        }
    }

    /**
     * When a different client is picked, its ports are listed with no preferred port and the data
     * center combo is emptied, which lets refreshListing fetch a new listing.
     */
    static void access$1200(VmrDestinationPanel panel, PopupMenuEvent event) {
        if (panel.selectedDsClient.compareTo(panel.dsClientCombo.getSelectedItem().toString()) != 0) {
            panel.selectedDsClient = panel.dsClientCombo.getSelectedItem().toString();
            panel.populatePorts(panel.selectedDsClient, "");
            panel.dataCenterCombo.removeAllItems();
            panel.refreshListing();
        }
    }

    static void access$1300(VmrDestinationPanel panel, MouseEvent event) {
        if (!panel.dsClientPortCombo.getSelectedItem().equals(panel.selectedPort)) {
            panel.showAlarm();
        }
    }

    /**
     * When a different port is picked, the data centers are fetched again, and a non-empty result
     * counts as accepting the change through resetView.
     */
    static void access$1400(VmrDestinationPanel panel, PopupMenuEvent event) {
        if (panel.selectedPort.compareTo(panel.dsClientPortCombo.getSelectedItem().toString()) != 0) {
            panel.selectedPort = panel.dsClientPortCombo.getSelectedItem().toString();
            panel.dataCenterCombo.removeAllItems();
            panel.refreshListing();
            if (panel.dataCenterCombo.getItemCount() != 0) {
                panel.resetView();
            }
        }
    }

    /**
     * Details button: fetches every data center, with nothing kept first, and stores the result as
     * the credential state. After a failure the button stays disabled; the alarm stays until a
     * later success calls resetView.
     */
    static void access$1500(VmrDestinationPanel panel, ActionEvent event) {
        panel.detailsButton.setEnabled(false);
        panel.credentialsValid = panel.loadDataCenters("", false);
        panel.detailsButton.setEnabled(panel.credentialsValid);
        if (panel.credentialsValid) {
            panel.resetView();
        }
    }

    /**
     * Configure button: on valid credentials the snapshot becomes the saved values and the
     * configure dialog opens, with a notice first when the vCenter or data center changed. A
     * failed check shows a message only for records whose sourceVersion is not 3, and resetView
     * runs whenever credentialsValid is still set.
     */
    static void access$1600(VmrDestinationPanel panel, ActionEvent event) {
        if (panel.validateCredentials()) {
            panel.srcUsername = panel.formUsername;
            panel.encryptedSourcePassword = panel.formPassword;
            panel.savedDsClient = panel.formDsClient;
            panel.selectedPort = panel.formPort;
            panel.savedVcenter = panel.formVcenter;
            panel.savedDataCenter = panel.formDataCenter;
            if (panel.vmredit.sourceVersion == 3L) {
                panel.vcenterChanged = false;
            } else {
                String dataCenter = panel.dataCenterCombo.getSelectedItem().toString();
                // The saved values were just copied from the snapshot, so this is true only when
                // the fields have not changed since readFormValues last ran; the single &
                // evaluates both comparisons.
                if (panel.savedVcenter.compareTo(panel.vcenterIpField.getText()) == 0 & panel.savedDataCenter.compareTo(dataCenter) == 0) {
                    panel.vcenterChanged = false;
                } else {
                    panel.vcenterChanged = true;
                }
            }
            if (panel.vcenterChanged) {
                JOptionPane.showMessageDialog(panel, Messages.getString("dialogs.newset.SelectVcenter.ChangeVcenter"));
            }
            panel.vmrdialog = new VmReplicationDialog2(panel.dialog, panel.windowManager, panel.api, panel.newSetModel, panel.vmredit, panel, panel.canEdit);
            panel.vmrdialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, panel.vmrdialog));
            panel.vmrdialog.setTitle(Messages.getString("vmr.configure.description"));
            panel.windowManager.enqueue(panel.vmrdialog);
            panel.vmrdialog.show();
            panel.windowManager.cancel(panel.vmrdialog);
        } else if (panel.vmredit.sourceVersion != 3L) {
            JOptionPane.showMessageDialog(panel, Messages.getString("dialogs.newset.SelectVcenter.VMR"));
        }
        if (panel.credentialsValid) {
            panel.resetView();
        }
    }

    /**
     * Source version popup closed: the record always takes the selected value, and the alarm is
     * raised only when it differs from the last one seen, which becomes the new reference.
     */
    static void access$1700(VmrDestinationPanel panel, PopupMenuEvent event) {
        panel.vmredit.sourceVersion = panel.getSrcVersion();
        if (panel.vmEnvironmentVersion != panel.getSrcVersion()) {
            panel.vmEnvironmentVersion = panel.getSrcVersion();
            if (!panel.canEdit) {
                panel.vcenterConfigButton.setEnabled(true);
            }
            panel.showAlarm();
        }
    }

    static void access$1800(VmrDestinationPanel panel, ActionEvent event) {
    }

    /**
     * Destination version popup closed: the record's expiresAt takes the selected value, and the
     * alarm follows the same rule as for the source version.
     */
    static void access$1900(VmrDestinationPanel panel, PopupMenuEvent event) {
        panel.vmredit.expiresAt = panel.getDestVersion();
        if (panel.sourceForemanVersion != panel.getDestVersion()) {
            panel.sourceForemanVersion = panel.getDestVersion();
            if (!panel.canEdit) {
                panel.vcenterConfigButton.setEnabled(true);
            }
            panel.showAlarm();
        }
    }
}
