/*
 * Presents the options step for a backup set being created and keeps jobContext.backupSet and the
 * parameter list jobContext.filteredItems in step with its controls. setData binds the context and
 * aligns the checkboxes with the set's bit flags. refresh runs its body once, picks which
 * sub-panels show from backupSet.status and, for some statuses, loads host, datacenter and
 * datastore lists through api requests. The static access$ handlers write control changes back,
 * either as a bit in flags or extraFlags or as a UserDetails entry found in filteredItems by its
 * sequence number, and accept checks the values for statuses 29 and 33 and packs them into
 * backupSet.settingString. setData must run before refresh, accept or any handler, because they
 * dereference jobContext, and the updating field stops handlers from recording changes made by
 * setData and refresh themselves.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.adv.beans.SetupOption;
import app.user.dialogs.misc.ContinuousBackupDialog;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.BackupSettingsDialog;
import app.user.dialogs.newset.panels.NimbleOptionDialog;
import app.user.dialogs.newset.panels.PanelSet;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import ds.user.userutil.SetUtils;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.ParameterRequest;
import app.userapi.SettingEntry;
import app.userapi.SettingsRequest;
import app.userapi.UserDetails;
import ds.util.GuiUtils;
import ds.util.ComboItem;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;

public final class SetOptionsPanel extends JPanel implements SubPanel {

    /**
     * Bound by setData. isContinuousBackupAvailable, updateCompression and access$000 return early
     * while it is null; the other methods that read it dereference it directly, so they rely on
     * setData having run first.
     */
    WizardContext jobContext;
    /**
     * Wizard record bound by setData together with jobContext. refresh tolerates null when it
     * decides compression visibility, but reads job.type directly when status is 38, and accept
     * does the same for status 29 when parentPanel reports the LVDR option selected.
     */
    ExtendedRecord2 job;
    /**
     * True while setData or refresh move controls themselves. Selecting a combo index or adding
     * the first combo item fires action listeners, so the handlers that test this flag skip
     * writing to filteredItems and skip clearing credentials during those programmatic changes.
     */
    boolean updating = false;
    /**
     * Owning wizard panel. accept and setData ask it for isUseLvdrSelected and
     * isBackupMemorySelected, and access$500 reaches its panelSet, wizardContext and policyPanel.
     */
    PanelHost parentPanel;

    /**
     * editInitBackup, editContinuousBackup and editNimbleOptions wrap their dialog in enter and
     * exit; a ReentryException thrown by enter makes the method return without opening another
     * dialog.
     */
    private ReentryGuard busyLock = new ReentryGuard();

    /**
     * Each edit dialog opened under busyLock is enqueued here before show and cancelled right
     * after show returns.
     */
    private PendingActionQueue windowHelper = new PendingActionQueue();

    /**
     * Executes every request this panel sends and is handed to the edit dialogs. Nothing in this
     * class assigns it, so the owner has to set it before refresh, a load or an edit dialog runs.
     */
    public ApiManager api;

    /**
     * Follows extraFlags bit 0x400 whenever setData or refresh runs; editContinuousBackup sets it
     * to true only when its dialog returns 1, otherwise it keeps its previous value.
     */
    boolean continuousBackup = false;
    /**
     * Set by the spinner handlers. Until it becomes true, refresh asks the server for setting 516
     * to seed the spinner; afterwards refresh takes the value back from backupSet.stopOnErrCount
     * instead.
     */
    boolean sliderChanged = false;

    /**
     * Credentials for the selected host. loadDatastores sends them as entries with sequence 6 and
     * 7, and accept copies them into backupSet.userName and password. They are emptied when the
     * host selection or the vcenterField text changes, and refilled from entries 1024 and 1025,
     * from askHostCredentials, or from fallback credentials when a load returns no host list.
     */
    String hostUser = "";
    String hostPassword = "";
    /**
     * Raw ';'-separated host list from the last response; access$1500 and access$3700 store it as
     * the path of the host-selection entry so the whole list travels with the chosen host.
     */
    String hostList = "";
    /**
     * Datastore list assembled by loadDatastores, with the text before its first backslash
     * replaced by the selected host. access$3800 stores it as the path of the datastore entry, and
     * it is reset whenever a host list reloads or the host selection changes.
     */
    String datastoreList = "";
    /**
     * Credentials for the server named in vcenterField, restored from entries 6 and 7 in setData
     * or entered through access$1800. For status 33 accept refuses to continue while either is
     * empty and embeds both in settingString after UserUtil.normalizeSeparators.
     */
    String vcenterUser = "";
    String vcenterPassword = "";
    /**
     * Raw ';'-separated datacenter list from loadVcenterInventory, stored by access$1900 as the
     * path of entry 3.
     */
    String datacenterList = "";
    /**
     * These four display names label the credential entries shown in SetupOption dialogs. They
     * stay empty until refresh loads them from Messages, so a credential dialog opened before
     * refresh shows unnamed rows.
     */
    private String userNameLabel = "";
    private String passwordLabel = "";
    String vcenterUserLabel = "";
    String vcenterPasswordLabel = "";
    /**
     * Filled by access$2400 from the osCombo index or by setData from entry 9; accept writes it as
     * the seventh field of the status-33 settingString.
     */
    String sourceOs = "";
    /**
     * Text of vcenterField when it gained focus; access$2200 compares it with the text on focus
     * loss to decide whether everything loaded so far must be discarded.
     */
    String previousVcenter = "";
    /**
     * Progress dialog created anew by startHostLoading and access$1800 for each background load
     * and made visible only after the loader has been started.
     */
    MessageDialog loadingDialog;
    /**
     * Makes refresh a one-shot: after the first full pass it returns at once, so later refresh
     * calls do not reload hosts or add osCombo items a second time.
     */
    private boolean initialized = false;

    /**
     * Its state becomes the third settingString field for status 29 and is stored by access$4000
     * as entry 9, or 39 when status is 38; setData restores it from those entries.
     */
    JCheckBox lastSnapshotBox;

    private JButton nimbleButton;

    JCheckBox continuousBackupBox;

    JCheckBox detailedLogBox;

    JCheckBox initBackupBox;

    /**
     * Shown by refresh only for status 4 when optionFlags has bit 0x800. access$1100 uses its
     * state to enable useBufferBox and preScanBox and to set or clear the high bits of flags.
     */
    JCheckBox namedPipeBox;

    JCheckBox noCommonFilesBox;

    /**
     * Mirrors flags bit 2; refresh enables it only when posix support is found and shows it only
     * when UserSession.features has bit 0x10000.
     */
    JCheckBox posixBox;

    /**
     * Mirrors flags bit 0x2000. refresh, setData and the buffer and named-pipe handlers uncheck it
     * when they disable it, and setData and those handlers also clear the bit.
     */
    JCheckBox preScanBox;

    /**
     * Mirrors flags bit 1; setData decides when it is enabled from the status list, the session
     * flags and the continuous state.
     */
    JCheckBox useBufferBox;

    /**
     * Holds ComboItem entries whose numeric value updateCompression copies into
     * backupSet.compression.
     */
    private JComboBox compressionCombo;

    /**
     * Shares the flags bits at and above bit 31 with namedPipeBox; editNimbleOptions sets or
     * clears them from this box.
     */
    private JCheckBox nimbleIntegrationBox;

    /**
     * exportDatastoreCombo and exportHostCombo live in vcenterOptionsPanel and serve statuses 29
     * and 38; the three ...List combos and osCombo live in vmwarePanel and serve status 33.
     */
    JComboBox exportDatastoreCombo;

    JComboBox exportHostCombo;

    private JButton exportHostButton;

    JButton continuousBackupButton;

    JButton initBackupButton;

    private JLabel stopOnErrorsLabel;

    private JLabel compressionLabel;

    private JPanel spacerPanel;

    private JPanel nimblePanel;

    public JPanel backupPanel;

    /**
     * Filled by loadVcenterInventory from response entry 3; access$1900 stores the selection as
     * entry 3 with datacenterList as its path.
     */
    JComboBox exportDatacenterCombo;

    JComboBox exportDatastoreListCombo;

    JTextField helperGatewayField;

    JTextField helperIpField;

    JTextField netmaskField;

    /**
     * Filled by loadVcenterInventory from response entry 5, or with the vcenterField text alone
     * when no hosts come back; its selection decides which datastores loadDatastores lists for
     * status 33.
     */
    JComboBox exportHostListCombo;

    private JButton exportDatastoreButton;

    /**
     * Filled by refresh for status 33 with two entries. access$2400 maps index 0 and 1 to
     * sourceOs, and index 1 makes the helper IP, netmask and gateway fields visible and required
     * by accept.
     */
    JComboBox osCombo;

    /**
     * Server name for status 33; focus handlers compare it before and after editing, and accept
     * refuses an empty value.
     */
    JTextField vcenterField;

    private JButton exportDatacenterButton;

    JCheckBox incrementalExportBox;

    private JPanel vmwarePanel;

    private JLabel exportDatacenterLabel;

    private JLabel exportDatastoreLabel;

    JLabel helperGatewayLabel;

    JLabel helperIpLabel;

    JLabel helperNameLabel;

    private JLabel exportHostLabel;

    private JLabel exportSourceOsLabel;

    private JLabel exportVcenterLabel;

    public JPanel compressionPanel;

    private JLabel exportDatastoreLabel2;

    private JLabel exportHostLabel2;

    /**
     * Holds the stop-on-errors count; access$600 and access$700 copy its value into
     * backupSet.stopOnErrCount.
     */
    NumericSpinner threadCountSlider;

    public JPanel vcenterOptionsPanel;

    /**
     * Creates every control, lays them out on GridBagLayouts, attaches listener objects to the
     * checkboxes, buttons, combos and text fields, and finally fills compressionCombo. No
     * backup-set state is touched here; setData and refresh do that once a context exists.
     */
    public SetOptionsPanel(PanelHost parentPanel) {
        this.parentPanel = parentPanel;
        backupPanel = new JPanel();
        useBufferBox = new JCheckBox();
        detailedLogBox = new JCheckBox();
        initBackupBox = new JCheckBox();
        noCommonFilesBox = new JCheckBox();
        continuousBackupBox = new JCheckBox();
        threadCountSlider = new NumericSpinner();
        initBackupButton = new FlatButton();
        continuousBackupButton = new FlatButton();
        stopOnErrorsLabel = new JLabel();
        compressionPanel = new JPanel();
        posixBox = new JCheckBox();
        namedPipeBox = new JCheckBox();
        compressionLabel = new JLabel();
        compressionCombo = new JComboBox<>();
        preScanBox = new JCheckBox();
        vmwarePanel = new JPanel();
        incrementalExportBox = new JCheckBox();
        exportHostListCombo = new JComboBox<>();
        exportDatastoreListCombo = new JComboBox<>();
        exportDatastoreLabel = new JLabel();
        exportHostLabel = new JLabel();
        exportDatastoreButton = new JButton();
        exportDatacenterButton = new JButton();
        exportDatacenterCombo = new JComboBox<>();
        exportDatacenterLabel = new JLabel();
        exportVcenterLabel = new JLabel();
        vcenterField = new JTextField();
        osCombo = new JComboBox<>();
        helperIpField = new JTextField();
        netmaskField = new JTextField();
        helperGatewayField = new JTextField();
        exportSourceOsLabel = new JLabel();
        helperIpLabel = new JLabel();
        helperNameLabel = new JLabel();
        helperGatewayLabel = new JLabel();
        spacerPanel = new JPanel();
        vcenterOptionsPanel = new JPanel();
        exportHostCombo = new JComboBox<>();
        exportDatastoreCombo = new JComboBox<>();
        exportDatastoreLabel2 = new JLabel();
        exportHostLabel2 = new JLabel();
        exportHostButton = new JButton();
        lastSnapshotBox = new JCheckBox();
        nimblePanel = new JPanel();
        nimbleIntegrationBox = new JCheckBox();
        nimbleButton = new FlatButton();
        setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.OptionPanelTitle")));
        // The ancestor listener runs when the panel is added to or removed from a visible
        // hierarchy, which lets the buffer checkbox follow the set's token even when no option
        // changed.
        addAncestorListener(new JClosure(this));
        setLayout(new GridBagLayout());
        backupPanel.setLayout(new GridBagLayout());
        useBufferBox.setMnemonic('u');
        useBufferBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.UseBuffer"));
        useBufferBox.setMargin(new Insets(0, 2, 0, 0));
        useBufferBox.addActionListener(new JClosure12(this));
        // In backupPanel, column 0 holds the checkboxes and the stop-on-errors label and column 1
        // holds the >> buttons and the spinner; the init-backup button sits on row 3 and the
        // continuous button on row 5 so each lines up with its checkbox.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(useBufferBox, constraints);
        detailedLogBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.DetailedLog"));
        detailedLogBox.setMargin(new Insets(0, 2, 0, 0));
        detailedLogBox.addActionListener(new JClosure23(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(detailedLogBox, constraints);
        initBackupBox.setMnemonic('i');
        initBackupBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.InitBackup"));
        initBackupBox.setMargin(new Insets(0, 2, 0, 0));
        initBackupBox.addActionListener(new JClosure34(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(initBackupBox, constraints);
        noCommonFilesBox.setMnemonic('m');
        noCommonFilesBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.NoCommonFiles"));
        noCommonFilesBox.setMargin(new Insets(0, 2, 0, 0));
        noCommonFilesBox.addActionListener(new JClosure37(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(noCommonFilesBox, constraints);
        continuousBackupBox.setMnemonic('C');
        // ResourceBundle.getBundle throws MissingResourceException when the bundle cannot be
        // found, which would abort construction; the later vcenter and export labels read from the
        // same bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        continuousBackupBox.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.ContinuousBackup"));
        continuousBackupBox.setMargin(new Insets(0, 2, 0, 0));
        continuousBackupBox.addActionListener(new JClosure38(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(continuousBackupBox, constraints);
        // Height is pinned at 23 pixels while the width may shrink to 70, so the spinner never
        // grows taller than its row.
        threadCountSlider.setMaximumSize(new Dimension(Integer.MAX_VALUE, 23));
        threadCountSlider.setMinimumSize(new Dimension(70, 23));
        threadCountSlider.setColumns(4);
        threadCountSlider.addItemListener(new JClosure39(this));
        threadCountSlider.addActionListener(new JClosure40(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 6;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.4;
        constraints.insets = new Insets(0, 0, 2, 0);
        backupPanel.add(threadCountSlider, constraints);
        initBackupButton.setText(">>");
        initBackupButton.addActionListener(new JClosure41(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        backupPanel.add(initBackupButton, constraints);
        continuousBackupButton.setText(">>");
        continuousBackupButton.addActionListener(new JClosure2(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.WEST;
        backupPanel.add(continuousBackupButton, constraints);
        // setLabelFor ties the label to the spinner for accessibility and mnemonic focus transfer.
        stopOnErrorsLabel.setLabelFor(threadCountSlider);
        stopOnErrorsLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.StopOnErrors") + ":");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(stopOnErrorsLabel, constraints);
        // Top-level grid: backupPanel at (0,0), compressionPanel at (1,0), vcenterOptionsPanel on
        // row 1 across both columns, vmwarePanel on row 2 and nimblePanel on row 3; refresh hides
        // the ones that do not apply to the set's status.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(5, 0, 5, 10);
        add(backupPanel, constraints);
        // compressionPanel rows: named pipe on row 0, pre-scan on row 1, posix on row 2 and the
        // compression label and combo on row 4.
        compressionPanel.setLayout(new GridBagLayout());
        posixBox.setMnemonic('X');
        posixBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.BackupAsPOSIX"));
        posixBox.setMargin(new Insets(0, 2, 0, 0));
        posixBox.addActionListener(new JClosure3(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 2, 0, 0);
        compressionPanel.add(posixBox, constraints);
        namedPipeBox.setMnemonic('m');
        namedPipeBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.UseNamedPipe"));
        namedPipeBox.setMargin(new Insets(0, 2, 0, 0));
        namedPipeBox.addActionListener(new JClosure4(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 2, 0, 0);
        compressionPanel.add(namedPipeBox, constraints);
        compressionLabel.setLabelFor(compressionCombo);
        compressionLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.CompressionType"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 2, 0, 2);
        compressionPanel.add(compressionLabel, constraints);
        compressionCombo.setMinimumSize(new Dimension(95, 20));
        compressionCombo.setPreferredSize(new Dimension(120, 20));
        compressionCombo.addActionListener(new JClosure5(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.WEST;
        compressionPanel.add(compressionCombo, constraints);
        preScanBox.setMnemonic('r');
        preScanBox.setText(Messages.getString("dialogs.backup.panel.BackupOptions.PreScan"));
        preScanBox.setMaximumSize(new Dimension(100, 20));
        preScanBox.addActionListener(new JClosure6(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 2, 0, 0);
        compressionPanel.add(preScanBox, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(5, 10, 5, 5);
        add(compressionPanel, constraints);
        // vmwarePanel is fixed at 600 by 260 and holds the status-33 controls: server on row 0,
        // datacenter 1, host 2, datastore 3, OS 4, helper IP 5, netmask 6, gateway 7, incremental
        // export 8 and a stretching spacer on row 9.
        vmwarePanel.setMinimumSize(new Dimension(600, 260));
        vmwarePanel.setPreferredSize(new Dimension(600, 260));
        vmwarePanel.setLayout(new GridBagLayout());
        incrementalExportBox.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportIncremental"));
        incrementalExportBox.addActionListener(new JClosure7(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 8;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        vmwarePanel.add(incrementalExportBox, constraints);
        // The list combos start disabled; loadVcenterInventory and loadDatastores enable them once
        // a response has filled them.
        exportHostListCombo.setEnabled(false);
        exportHostListCombo.setMinimumSize(new Dimension(260, 28));
        exportHostListCombo.setPreferredSize(new Dimension(260, 28));
        exportHostListCombo.addActionListener(new JClosure8(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 0, 0);
        vmwarePanel.add(exportHostListCombo, constraints);
        exportDatastoreListCombo.setEnabled(false);
        exportDatastoreListCombo.setMinimumSize(new Dimension(260, 28));
        exportDatastoreListCombo.setPreferredSize(new Dimension(260, 28));
        exportDatastoreListCombo.addActionListener(new JClosure9(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 0, 0);
        vmwarePanel.add(exportDatastoreListCombo, constraints);
        exportDatastoreLabel.setLabelFor(exportDatastoreCombo);
        exportDatastoreLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportDatastore"));
        exportDatastoreLabel.setEnabled(false);
        exportDatastoreLabel.setMinimumSize(new Dimension(200, 14));
        exportDatastoreLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(exportDatastoreLabel, constraints);
        exportHostLabel.setLabelFor(exportHostCombo);
        exportHostLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost"));
        exportHostLabel.setEnabled(false);
        exportHostLabel.setMinimumSize(new Dimension(200, 14));
        exportHostLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(exportHostLabel, constraints);
        exportDatastoreButton.setText(">>");
        // Placed at (2,2) beside the host list combo and enabled by loadVcenterInventory only when
        // the response listed hosts; it asks for host credentials before datastores are loaded.
        exportDatastoreButton.setEnabled(false);
        exportDatastoreButton.addActionListener(new JClosure10(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 2;
        vmwarePanel.add(exportDatastoreButton, constraints);
        exportDatacenterButton.setText(">>");
        exportDatacenterButton.addActionListener(new JClosure11(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        vmwarePanel.add(exportDatacenterButton, constraints);
        exportDatacenterCombo.setEnabled(false);
        exportDatacenterCombo.setMinimumSize(new Dimension(260, 28));
        exportDatacenterCombo.setPreferredSize(new Dimension(260, 28));
        exportDatacenterCombo.addActionListener(new JClosure13(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 0, 0);
        vmwarePanel.add(exportDatacenterCombo, constraints);
        exportDatacenterLabel.setLabelFor(exportDatastoreCombo);
        exportDatacenterLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportDatacenter"));
        exportDatacenterLabel.setEnabled(false);
        exportDatacenterLabel.setMinimumSize(new Dimension(200, 14));
        exportDatacenterLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(exportDatacenterLabel, constraints);
        exportVcenterLabel.setLabelFor(exportHostCombo);
        exportVcenterLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter"));
        exportVcenterLabel.setMinimumSize(new Dimension(200, 14));
        exportVcenterLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(exportVcenterLabel, constraints);
        vcenterField.setMinimumSize(new Dimension(260, 28));
        vcenterField.setPreferredSize(new Dimension(260, 28));
        vcenterField.addActionListener(new JClosure14(this));
        vcenterField.addFocusListener(new JClosure15(this));
        vcenterField.addInputMethodListener(new JClosure16(this));
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 5, 0, 0);
        // Default constraints leave gridx and gridy RELATIVE, which places the field just right of
        // the component added before it, exportVcenterLabel at (0,0), so it lands in cell (1,0).
        vmwarePanel.add(vcenterField, constraints);
        osCombo.setEnabled(false);
        osCombo.setMinimumSize(new Dimension(260, 28));
        osCombo.setPreferredSize(new Dimension(260, 28));
        osCombo.addActionListener(new JClosure17(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 0, 0);
        vmwarePanel.add(osCombo, constraints);
        helperIpField.setMinimumSize(new Dimension(260, 28));
        helperIpField.setPreferredSize(new Dimension(260, 28));
        helperIpField.addActionListener(new JClosure18(this));
        helperIpField.addFocusListener(new JClosure19(this));
        helperIpField.addInputMethodListener(new JClosure20(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 5;
        constraints.insets = new Insets(0, 5, 0, 0);
        vmwarePanel.add(helperIpField, constraints);
        // Prefilled so that accept's empty-netmask check passes for the helper setup unless the
        // user clears the field.
        netmaskField.setText("255.255.255.0");
        netmaskField.setMinimumSize(new Dimension(260, 28));
        netmaskField.setPreferredSize(new Dimension(260, 28));
        netmaskField.addActionListener(new JClosure21(this));
        netmaskField.addFocusListener(new JClosure22(this));
        netmaskField.addInputMethodListener(new JClosure24(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 6;
        constraints.insets = new Insets(0, 5, 0, 0);
        vmwarePanel.add(netmaskField, constraints);
        helperGatewayField.setMinimumSize(new Dimension(260, 28));
        helperGatewayField.setPreferredSize(new Dimension(260, 28));
        helperGatewayField.addActionListener(new JClosure25(this));
        helperGatewayField.addFocusListener(new JClosure26(this));
        helperGatewayField.addInputMethodListener(new JClosure27(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 7;
        constraints.insets = new Insets(0, 5, 0, 0);
        vmwarePanel.add(helperGatewayField, constraints);
        exportSourceOsLabel.setLabelFor(exportDatastoreCombo);
        exportSourceOsLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportSourceOS"));
        exportSourceOsLabel.setEnabled(false);
        exportSourceOsLabel.setMinimumSize(new Dimension(200, 14));
        exportSourceOsLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(exportSourceOsLabel, constraints);
        helperIpLabel.setLabelFor(exportDatastoreCombo);
        helperIpLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHelperIP"));
        helperIpLabel.setMinimumSize(new Dimension(200, 14));
        helperIpLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(helperIpLabel, constraints);
        helperNameLabel.setLabelFor(exportDatastoreCombo);
        helperNameLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHelperNM"));
        helperNameLabel.setMinimumSize(new Dimension(200, 14));
        helperNameLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(helperNameLabel, constraints);
        helperGatewayLabel.setLabelFor(exportDatastoreCombo);
        helperGatewayLabel.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHelperGW"));
        helperGatewayLabel.setMinimumSize(new Dimension(200, 14));
        helperGatewayLabel.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 7;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vmwarePanel.add(helperGatewayLabel, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 9;
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.weighty = 0.1;
        // The spacer takes the spare vertical space (weighty 0.1) so the form rows stay packed at
        // the top.
        vmwarePanel.add(spacerPanel, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        add(vmwarePanel, constraints);
        // Hidden until refresh sees status 33; vcenterOptionsPanel below is likewise hidden until
        // status 29.
        vmwarePanel.setVisible(false);
        // Fixed at 600 by 87; host combo on row 2 with its credentials button in column 2,
        // datastore combo on row 3 and the last-snapshot checkbox on row 1.
        vcenterOptionsPanel.setMinimumSize(new Dimension(600, 87));
        vcenterOptionsPanel.setPreferredSize(new Dimension(600, 87));
        vcenterOptionsPanel.setLayout(new GridBagLayout());
        exportHostCombo.setMinimumSize(new Dimension(260, 28));
        exportHostCombo.setPreferredSize(new Dimension(260, 28));
        exportHostCombo.addActionListener(new JClosure28(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 0, 0);
        vcenterOptionsPanel.add(exportHostCombo, constraints);
        exportDatastoreCombo.setMinimumSize(new Dimension(260, 28));
        exportDatastoreCombo.setPreferredSize(new Dimension(260, 28));
        exportDatastoreCombo.addActionListener(new JClosure29(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 5, 5, 0);
        vcenterOptionsPanel.add(exportDatastoreCombo, constraints);
        exportDatastoreLabel2.setLabelFor(exportDatastoreCombo);
        exportDatastoreLabel2.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportDatastore"));
        exportDatastoreLabel2.setMinimumSize(new Dimension(200, 14));
        exportDatastoreLabel2.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 5, 5);
        vcenterOptionsPanel.add(exportDatastoreLabel2, constraints);
        exportHostLabel2.setLabelFor(exportHostCombo);
        exportHostLabel2.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost"));
        exportHostLabel2.setMinimumSize(new Dimension(200, 14));
        exportHostLabel2.setPreferredSize(new Dimension(200, 14));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 5, 0, 5);
        vcenterOptionsPanel.add(exportHostLabel2, constraints);
        exportHostButton.setText(">>");
        exportHostButton.addActionListener(new JClosure30(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 5);
        vcenterOptionsPanel.add(exportHostButton, constraints);
        lastSnapshotBox.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.BackupMachineLastSnapshot"));
        lastSnapshotBox.addActionListener(new JClosure31(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        vcenterOptionsPanel.add(lastSnapshotBox, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 0, 5, 0);
        add(vcenterOptionsPanel, constraints);
        vcenterOptionsPanel.setVisible(false);
        nimblePanel.setLayout(new GridBagLayout());
        nimbleIntegrationBox.setText(bundle.getString("dialogs.newset.panels.Nimble.NimbleOption.Integration"));
        nimbleIntegrationBox.addActionListener(new JClosure32(this));
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 5, 0, 0);
        nimblePanel.add(nimbleIntegrationBox, constraints);
        nimbleButton.setText(">>");
        nimbleButton.addActionListener(new JClosure33(this));
        // With default constraints the button is placed right of nimbleIntegrationBox, which sits
        // at (0,0).
        nimblePanel.add(nimbleButton, new GridBagConstraints());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        add(nimblePanel, constraints);
        // Each ComboItem pairs a localized label with the numeric value that updateCompression
        // stores in backupSet.compression; the loop below matches those values against
        // UserSession.defaultCompression.
        compressionCombo.addItem(new ComboItem(Messages.getString("compressiontype.lzop"), 3L));
        compressionCombo.addItem(new ComboItem(Messages.getString("compressiontype.zlib.global"), 2L));
        compressionCombo.addItem(new ComboItem(Messages.getString("compressiontype.zlib.low"), 131L));
        compressionCombo.addItem(new ComboItem(Messages.getString("compressiontype.zlib.medium"), 134L));
        compressionCombo.addItem(new ComboItem(Messages.getString("compressiontype.zlib.high"), 137L));
        compressionCombo.addItem(new ComboItem(Messages.getString("compressiontype.none"), 16L));
        // preselect the configured default compression
        for (int i = 0; i < compressionCombo.getItemCount(); i++) {
            ComboItem item = (ComboItem) compressionCombo.getItemAt(i);
            if (item.getValue() == UserSession.defaultCompression) {
                compressionCombo.setSelectedIndex(i);
                // Returning here ends the constructor, so the selection loop has to stay the last
                // step. If no value matches, the combo keeps the first added item selected,
                // because a JComboBox selects its first item when it is added.
                return;
            }
        }
    }

    /**
     * Decides whether continuous backup may be offered. It requires a bound context, nonzero
     * UserSession.continuousSupport, an unrestricted session and feature bit 0x1000, then accepts
     * status 6, status 36 unless the set's host equals one fixed host name ignoring case, or
     * status 0 with optionFlags bit 0x1000 set and 0x800 clear. checkItems adds the demand that
     * every item has type 0.
     */
    private boolean isContinuousBackupAvailable(boolean checkItems) {
        if (jobContext == null) {
            return false;
        }
        if (UserSession.continuousSupport == 0) {
            return false;
        }
        boolean restricted = UserSession.isRestricted();
        boolean continuousFeature = (UserSession.features & 0x1000L) != 0L;
        if (!restricted && continuousFeature) {
            if (jobContext.backupSet.status == 6) {
                return true;
            }
            if (jobContext.backupSet.status == 36 && !jobContext.backupSet.host.equalsIgnoreCase("OFFICE.MICROSOFT.COM")) {
                return true;
            }
            if (jobContext.backupSet.status != 0) {
                return false;
            }
            if (jobContext.backupSet.status == 0 && (jobContext.backupSet.optionFlags & 0x1000L) != 0L
                    && (jobContext.backupSet.optionFlags & 0x800L) == 0L) {
                if (!checkItems) {
                    return true;
                }
                // With checkItems true, items of types 0, 0 and 2 give false at the third item,
                // while an empty items list gives true; refresh and setData use the unchecked form
                // for visibility and the checked form for enabling.
                for (int i = 0; i < jobContext.items.size(); i++) {
                    BackupItem item = (BackupItem) jobContext.items.get(i);
                    if (item.type != 0) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True only for statuses 1, 3, 4 and 10. refresh then ties flags bit 1 to whether
     * backupSet.token is "*", and isPreScanSupported excludes these statuses.
     */
    private boolean usesSelectionBuffer() {
        if (jobContext.backupSet.status != 3 && jobContext.backupSet.status != 1 && jobContext.backupSet.status != 10
                && jobContext.backupSet.status != 4) {
            return false;
        }
        return true;
    }

    /**
     * Pre-scan is offered only when the status is none of 29, 34, 35, 36 or 38,
     * usesSelectionBuffer is false, the set is not a large item and the status is not a date-time
     * type.
     */
    final boolean isPreScanSupported() {
        if (jobContext.backupSet.status != 34 && jobContext.backupSet.status != 35 && jobContext.backupSet.status != 36
                && !usesSelectionBuffer()
                && !UserUtil.isLargeItem(jobContext.backupSet) && jobContext.backupSet.status != 29
                && jobContext.backupSet.status != 38
                && !GuiUtils.isDateTimeType(jobContext.backupSet.status)) {
            return true;
        }
        return false;
    }

    // Adds the entries that belong to the given host; entries of the form "host\name" start a host's group.
    private static void addDatastores(JComboBox box, String host, StringTokenizer tokenizer) {
        // Tokens before the first "host\name" token are skipped, and the first later token that
        // contains a backslash ends the group. Example: host h1 and tokens "h2\x", "h1\a", "b",
        // "h2\c" add "a" and "b" and stop at "h2\c". A match needs the backslash after position 0.
        boolean inHost = false;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.startsWith(host) && token.indexOf("\\") > 0) {
                inHost = true;
                box.addItem(token.substring(token.indexOf("\\") + 1));
                continue;
            }
            if (!inHost) {
                continue;
            }
            if (token.indexOf("\\") >= 0) {
                break;
            }
            box.addItem(token);
        }
    }

    /**
     * Lets the user pick the backup to start from. Only a result of 1 adopts the dialog's selected
     * id; the checkbox then follows whether initBackupId is above zero, so cancelling while no id
     * was ever chosen unchecks it again.
     */
    final void editInitBackup() {
        try {
            busyLock.enter();
            // The window ancestor is cast to Dialog, so this panel has to be shown inside a
            // Dialog; the same cast appears in every dialog-opening method here.
            BackupSettingsDialog dialog = new BackupSettingsDialog((Dialog) SwingUtilities.getWindowAncestor(this), true, api, jobContext);
            dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dialog));
            windowHelper.enqueue(dialog);
            dialog.show();
            windowHelper.cancel(dialog);
            if (dialog.getResult() == 1) {
                jobContext.backupSet.initBackupId = dialog.getSelectedId();
            }
            initBackupBox.setSelected(jobContext.backupSet.initBackupId > 0L);
            initBackupButton.setEnabled(initBackupBox.isSelected());
            if (initBackupBox.isSelected()) {
                // Bit 0x800 of extraFlags marks that an initial backup was chosen; access$300
                // clears it, together with 0x2000, when the box is unchecked.
                jobContext.backupSet.extraFlags |= 0x800L;
            }
        } catch (ReentryException e) {
            return;
        } finally {
            busyLock.exit();
        }
    }

    /**
     * Opens the continuous backup settings for backupSet. Only a result of 1 turns
     * continuousBackup on; any other result leaves it as it was and the checkbox is set to match.
     */
    final void editContinuousBackup() {
        try {
            busyLock.enter();
            ContinuousBackupDialog dialog = new ContinuousBackupDialog((Dialog) SwingUtilities.getWindowAncestor(this), true, jobContext.backupSet);
            dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dialog));
            windowHelper.enqueue(dialog);
            dialog.show();
            windowHelper.cancel(dialog);
            if (dialog.getResult() == 1) {
                continuousBackup = true;
            }
            continuousBackupBox.setSelected(continuousBackup);
        } catch (ReentryException e) {
            return;
        } finally {
            busyLock.exit();
        }
    }

    /**
     * Copies the selected compression value into backupSet.compression; with no context yet, or
     * with no selected item, backupSet is left as it is.
     */
    final void updateCompression() {
        if (jobContext == null) {
            return;
        }
        ComboItem selectedItem = (ComboItem) compressionCombo.getSelectedItem();
        if (selectedItem != null) {
            jobContext.backupSet.compression = selectedItem.getValue();
        }
    }

    /**
     * Asks for host credentials in a SetupOption dialog prefilled with the current hostUser and
     * hostPassword. A result of 0 returns false and changes nothing. Otherwise each returned
     * certificate with id 1024 or 1025 updates the matching field and replaces the filteredItems
     * entry with that sequence, or appends one when none exists.
     */
    final boolean askHostCredentials() {
        PendingActionQueue queue = new PendingActionQueue();
        ArrayList list = new ArrayList<>();
        // 1024/1025 hold the host user name and password
        UserDetails userEntry = new UserDetails();
        userEntry.name = userNameLabel;
        userEntry.sequence = 1024L;
        userEntry.generation = 1L;
        userEntry.description = hostUser;
        userEntry.path = "";
        userEntry.version = 0;
        list.add(userEntry);
        UserDetails passwordEntry = new UserDetails();
        passwordEntry.name = passwordLabel;
        passwordEntry.sequence = 1025L;
        passwordEntry.generation = 2L;
        passwordEntry.description = hostPassword;
        passwordEntry.path = "";
        passwordEntry.version = 1;
        list.add(passwordEntry);
        SetupOption dialog = new SetupOption((Dialog) SwingUtilities.getWindowAncestor(this), api, 0L, list);
        dialog.setLocation(GuiUtils.getCenteredLocation((Dialog) SwingUtilities.getWindowAncestor(this), dialog));
        dialog.setTitle(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost.dialog.title"));
        queue.enqueue(dialog);
        dialog.show();
        queue.cancel(dialog);
        // 0 is taken as the cancel result; any other result goes on to read the dialog's config.
        if (dialog.getResult() == 0) {
            return false;
        }
        app.user.adv.beans.BackupItem result = dialog.getConfig();
        if (jobContext.filteredItems == null) {
            jobContext.filteredItems = new ArrayList<>();
        }
        // Returns true as soon as the config carries a certificate list, even if it held neither
        // id 1024 nor 1025; a null config or list returns false after the dialog was accepted.
        if (result != null && result.certificates != null) {
            for (int i = 0; i < result.certificates.items.size(); i++) {
                if (result.certificates.getCertificate(i).id == 1024L) {
                    hostUser = result.certificates.getCertificate(i).name;
                    userEntry.description = hostUser;
                    int index;
                    for (index = 0; index < jobContext.filteredItems.size(); index++) {
                        if (((UserDetails) jobContext.filteredItems.get(index)).sequence == 1024L) {
                            jobContext.filteredItems.set(index, userEntry);
                            break;
                        }
                    }
                    // The search leaves index equal to the list size only when no entry with
                    // sequence 1024 exists, which is the signal to append instead of replace.
                    if (index == jobContext.filteredItems.size()) {
                        jobContext.filteredItems.add(userEntry);
                    }
                } else if (result.certificates.getCertificate(i).id == 1025L) {
                    hostPassword = result.certificates.getCertificate(i).name;
                    passwordEntry.description = hostPassword;
                    int index;
                    for (index = 0; index < jobContext.filteredItems.size(); index++) {
                        if (((UserDetails) jobContext.filteredItems.get(index)).sequence == 1025L) {
                            jobContext.filteredItems.set(index, passwordEntry);
                            break;
                        }
                    }
                    if (index == jobContext.filteredItems.size()) {
                        jobContext.filteredItems.add(passwordEntry);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sends a type-32 request carrying every filteredItems entry, then fills the datacenter and
     * host list combos from the response. Response entry 5 supplies the host list and entry 3 the
     * datacenter list, each with an optional extra description value. If no hosts come back, the
     * server name from vcenterField becomes the only host and loadDatastores runs at once with the
     * vcenterUser and vcenterPassword credentials.
     */
    public final void loadVcenterInventory() {
        try {
            ParameterRequest request = new ParameterRequest();
            request.requestType = 32L;
            request.backupSetId = jobContext.backupSet.createdTicks;
            request.host = jobContext.backupSet.host;
            // The request items are copied before the 1024 and 1025 entries are removed below, so
            // stored host credentials still travel with this request but no longer remain in
            // filteredItems for later ones.
            for (int i = 0; i < jobContext.filteredItems.size(); i++) {
                request.requestItems.add(jobContext.filteredItems.get(i));
            }
            exportDatastoreListCombo.removeAllItems();
            exportDatacenterCombo.removeAllItems();
            exportHostListCombo.removeAllItems();
            // Host credentials belong to a host chosen from the list about to be reloaded, so they
            // are dropped here and must be entered again unless the no-host fallback below sets
            // them.
            hostUser = "";
            hostPassword = "";
            int userIndex;
            for (userIndex = 0; userIndex < jobContext.filteredItems.size()
                    && ((UserDetails) jobContext.filteredItems.get(userIndex)).sequence != 1024L; userIndex++) {}
            if (userIndex != jobContext.filteredItems.size()) {
                jobContext.filteredItems.remove(userIndex);
            }
            int passwordIndex;
            for (passwordIndex = 0; passwordIndex < jobContext.filteredItems.size()
                    && ((UserDetails) jobContext.filteredItems.get(passwordIndex)).sequence != 1025L; passwordIndex++) {}
            if (passwordIndex != jobContext.filteredItems.size()) {
                jobContext.filteredItems.remove(passwordIndex);
            }
            api.execute(request, ParameterRequest.COMMAND);
            // A nonzero result from Dialogs.showError means the request failed; the extra
            // invalid-credentials message is shown and the combos stay empty and disabled.
            if (0 != Dialogs.showError(this, request)) {
                Dialogs.showMessage(this,
                        Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.InvalidCredentials"));
                return;
            }
            // Entries are scanned from last to first; each matching entry adds its tokens, so two
            // entries with sequence 5 would both add to the host list.
            for (int index = request.responseItems.size() - 1; index >= 0; index--) {
                if (request.getOutput(index).sequence == 5L) {
                    hostList = request.getOutput(index).path;
                    StringTokenizer tokenizer = new StringTokenizer(request.getOutput(index).path, ";");
                    while (tokenizer.hasMoreTokens()) {
                        exportHostListCombo.addItem(tokenizer.nextToken());
                    }
                    // The description names a selection that may be missing from the list; it is
                    // appended only when no item equals it, so "h1;h2" with description "h3"
                    // yields h1, h2, h3.
                    if (!request.getOutput(index).description.isEmpty()) {
                        int k;
                        for (k = 0; k < exportHostListCombo.getItemCount()
                                && !request.getOutput(index).description.equals(exportHostListCombo.getItemAt(k)); k++) {}
                        if (k == exportHostListCombo.getItemCount()) {
                            exportHostListCombo.addItem(request.getOutput(index).description);
                        }
                    }
                    // A fresh host list invalidates any datastores loaded for an earlier host.
                    datastoreList = "";
                } else if (request.getOutput(index).sequence == 3L) {
                    datacenterList = request.getOutput(index).path;
                    StringTokenizer tokenizer = new StringTokenizer(datacenterList, ";");
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();
                        // A token such as "root\dc1" adds "dc1", dropping everything up to the
                        // first backslash; a token without a backslash is added unchanged.
                        if (token.indexOf("\\") >= 0) {
                            exportDatacenterCombo.addItem(token.substring(token.indexOf("\\") + 1));
                            continue;
                        }
                        exportDatacenterCombo.addItem(token);
                    }
                    if (!request.getOutput(index).description.isEmpty()) {
                        int k;
                        for (k = 0; k < exportDatacenterCombo.getItemCount()
                                && !request.getOutput(index).description.equals(exportDatacenterCombo.getItemAt(k)); k++) {}
                        if (k == exportDatacenterCombo.getItemCount()) {
                            exportDatacenterCombo.addItem(request.getOutput(index).description);
                        }
                    }
                }
            }
            // Datacenter controls are enabled even when the response listed none, while host
            // controls and the credentials button follow whether any host arrived.
            exportDatacenterCombo.setEnabled(true);
            exportHostLabel.setEnabled(exportHostListCombo.getItemCount() > 0);
            exportHostListCombo.setEnabled(exportHostListCombo.getItemCount() > 0);
            exportDatacenterLabel.setEnabled(true);
            exportDatastoreButton.setEnabled(exportHostListCombo.getItemCount() > 0);
            if (exportHostListCombo.getItemCount() == 0) {
                // no separate hosts: use the vCenter itself with its credentials
                exportHostLabel2.setText(vcenterField.getText());
                // Adding the first item to an empty combo selects it, so loadDatastores reads the
                // server name as the selected host.
                exportHostListCombo.addItem(vcenterField.getText());
                hostPassword = vcenterPassword;
                hostUser = vcenterUser;
                loadDatastores();
            }
            return;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return;
        }
    }

    /**
     * Sends a type-32 request naming the host (sequence 2) with hostUser and hostPassword
     * (sequences 6 and 7) and fills one datastore combo from the reply. It returns false when the
     * request fails or no entry with sequence 3, 5 or a part-0 entry 4 has a non-empty path, and
     * true otherwise; an exception is passed to ExceptionHandler and returns true.
     */
    final boolean loadDatastores() {
        try {
            ParameterRequest request = new ParameterRequest();
            request.requestType = 32L;
            request.backupSetId = 0L;
            request.host = jobContext.backupSet.host;
            UserDetails hostEntry = new UserDetails();
            hostEntry.name = exportHostLabel2.getText();
            hostEntry.sequence = 2L;
            hostEntry.generation = 1L;
            // Status 33 takes the host from exportHostListCombo; every other status takes it from
            // exportHostCombo, and the matching datastore combo is filled further down.
            if (jobContext.backupSet.status == 33) {
                hostEntry.description = (String) exportHostListCombo.getSelectedItem();
            } else {
                hostEntry.description = (String) exportHostCombo.getSelectedItem();
            }
            hostEntry.path = "";
            hostEntry.version = 0;
            request.requestItems.add(hostEntry);
            UserDetails userEntry = new UserDetails();
            userEntry.name = userNameLabel;
            userEntry.sequence = 6L;
            userEntry.generation = 1L;
            userEntry.description = hostUser;
            userEntry.path = "";
            userEntry.version = 0;
            request.requestItems.add(userEntry);
            UserDetails passwordEntry = new UserDetails();
            passwordEntry.name = passwordLabel;
            passwordEntry.sequence = 7L;
            passwordEntry.generation = 2L;
            passwordEntry.description = hostPassword;
            passwordEntry.path = "";
            passwordEntry.version = 1;
            request.requestItems.add(passwordEntry);
            // Both datastore combos are cleared before the request, so a failure leaves them empty
            // rather than showing datastores of the previous host.
            exportDatastoreListCombo.removeAllItems();
            exportDatastoreCombo.removeAllItems();
            api.execute(request, ParameterRequest.COMMAND);
            if (0 != Dialogs.showError(this, request)) {
                return false;
            }
            // These controls are enabled as soon as the request succeeds, even if the reply later
            // turns out to list no datastores.
            exportDatastoreLabel.setEnabled(true);
            exportDatastoreListCombo.setEnabled(true);
            exportSourceOsLabel.setEnabled(true);
            osCombo.setEnabled(true);
            boolean found = false;
            for (int index = request.responseItems.size() - 1; index >= 0; index--) {
                switch ((int) request.getOutput(index).sequence) {
                    // Entries 3 and 5 are not parsed here, but breaking out of the switch lets
                    // them count toward found below.
                    case 3:
                    case 5:
                        break;
                    case 4:
                        {
                            // A later part is taken together with its part 0.
                            if (request.getOutput(index).generation != 0) {
                                continue;
                            }
                            // the datastore list may arrive split over several numbered entries
                            int part = 0;
                            // The list may arrive split over several output entries with the same
                            // id, whose fieldType numbers the parts 0, 1, 2 and so on. Part 0 is
                            // taken first. Each later part is appended and then removed, unless it
                            // is the entry being processed. After each part, k is reset to -1 so
                            // the scan starts over. This is needed because removing
                            // shifts the indices and the parts can come in any order. For example,
                            // entries (fieldType 1, "c;d") and (fieldType 0, "a;b;") give
                            // "a;b;c;d".
                            datastoreList = "";
                            // requestType is set to 32 at the top of this method, so neither
                            // branch below applies and listId stays 4, the same sequence this case
                            // handles.
                            long listId = 4L;
                            if (request.requestType == 31L) {
                                listId = 5L;
                            }
                            if (request.requestType == 37L) {
                                listId = 35L;
                            }
                            for (int k = 0; k < request.responseItems.size(); k++) {
                                if (request.getOutput(k).sequence == listId && request.getOutput(k).generation == part) {
                                    if (part == 0) {
                                        datastoreList = request.getOutput(k).path;
                                        part++;
                                        k = -1;
                                    } else {
                                        datastoreList = datastoreList + request.getOutput(k).path;
                                        // When an earlier entry is removed, index is decremented
                                        // so it still points at the part-0 entry being handled,
                                        // and the outer backward scan never meets a removed part
                                        // again.
                                        if (k < index) {
                                            request.responseItems.remove(k);
                                            index--;
                                        } else if (k > index) {
                                            request.responseItems.remove(k);
                                        }
                                        part++;
                                        k = -1;
                                    }
                                }
                            }
                            // For status 33 the assembled list goes into exportDatastoreListCombo
                            // under the host chosen in exportHostListCombo; the break leaves the
                            // switch early so the other combo is untouched.
                            if (jobContext.backupSet.status == 33) {
                                int indexOf;
                                // The text before the first backslash is replaced by the selected
                                // host so addDatastores can find its group. Example: host "h" and
                                // list "x\ds1;ds2" become "h\ds1;ds2", and "ds1;ds2" becomes
                                // "h\ds1;ds2"; either way ds1 and ds2 are added.
                                if ((indexOf = datastoreList.indexOf("\\")) >= 0) {
                                    datastoreList = (String) exportHostListCombo.getSelectedItem() + datastoreList.substring(indexOf);
                                } else {
                                    datastoreList = (String) exportHostListCombo.getSelectedItem() + "\\" + datastoreList;
                                }
                                StringTokenizer tokenizer = new StringTokenizer(datastoreList, ";");
                                addDatastores(exportDatastoreListCombo, (String) exportHostListCombo.getSelectedItem(), tokenizer);
                                if (!request.getOutput(index).description.isEmpty()) {
                                    int k;
                                    for (k = 0; k < exportDatastoreListCombo.getItemCount()
                                            && !request.getOutput(index).description.equals(exportDatastoreListCombo.getItemAt(k)); k++) {}
                                    if (k == exportDatastoreListCombo.getItemCount()) {
                                        exportDatastoreListCombo.addItem(request.getOutput(index).description);
                                    }
                                }
                                break;
                            }
                            int indexOf;
                            if ((indexOf = datastoreList.indexOf("\\")) >= 0) {
                                datastoreList = (String) exportHostCombo.getSelectedItem() + datastoreList.substring(indexOf);
                            } else {
                                datastoreList = (String) exportHostCombo.getSelectedItem() + "\\" + datastoreList;
                            }
                            StringTokenizer tokenizer = new StringTokenizer(datastoreList, ";");
                            addDatastores(exportDatastoreCombo, (String) exportHostCombo.getSelectedItem(), tokenizer);
                            if (!request.getOutput(index).description.isEmpty()) {
                                int k;
                                for (k = 0; k < exportDatastoreCombo.getItemCount()
                                        && !request.getOutput(index).description.equals(exportDatastoreCombo.getItemAt(k)); k++) {}
                                if (k == exportDatastoreCombo.getItemCount()) {
                                    exportDatastoreCombo.addItem(request.getOutput(index).description);
                                }
                            }
                            break;
                        }
                    // Entries with any other sequence skip the found test, so they cannot make the
                    // load count as successful.
                    default:
                        continue;
                }
                if (!request.getOutput(index).path.isEmpty() && request.getOutput(index).path.length() > 0) {
                    found = true;
                }
            }
            // found is true when any of the handled entries carried a non-empty path; a reply
            // listing nothing is treated like rejected credentials and returns false after the
            // message.
            if (found) {
                return true;
            }
            Dialogs.showMessage(this,
                    Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.InvalidCredentials"));
            return false;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return true;
        }
    }

    /**
     * Prepares a progress dialog for the host load and starts the loader before making the dialog
     * visible, so the load runs while the dialog is on screen.
     */
    final void startHostLoading() {
        loadingDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(this),
                Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost.dialog.title"));
        loadingDialog.setMessage(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.loading.host.title"));
        new JClosure36(this).start();
        loadingDialog.setVisible(true);
    }

    /**
     * Opens the integration dialog only while the checkbox is checked; an accepted dialog sets the
     * box from isOkEnabled. Afterwards the >> button follows the box, and the box decides the high
     * bits of backupSet.flags.
     */
    final void editNimbleOptions() {
        try {
            busyLock.enter();
            if (nimbleIntegrationBox.isSelected()) {
                NimbleOptionDialog dialog = new NimbleOptionDialog((Dialog) SwingUtilities.getWindowAncestor(this), true, api, jobContext, true);
                dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dialog));
                windowHelper.enqueue(dialog);
                dialog.show();
                windowHelper.cancel(dialog);
                if (dialog.isAccepted()) {
                    nimbleIntegrationBox.setSelected(dialog.isOkEnabled());
                }
            }
            nimbleButton.setEnabled(nimbleIntegrationBox.isSelected());
            if (nimbleIntegrationBox.isSelected()) {
                // OR with 0xffffffff80000000 sets bits 31 to 63, and AND with 0x7fffffff keeps
                // only bits 0 to 30, so flags 0x10000002 become 0xffffffff90000002 and return to
                // 0x10000002. access$1100 writes the same bits from namedPipeBox, so whichever
                // runs last decides them.
                jobContext.backupSet.flags |= 0xffffffff80000000L;
            } else {
                jobContext.backupSet.flags &= 0x7fffffffL;
            }
        } catch (ReentryException e) {
            return;
        } finally {
            busyLock.exit();
        }
    }

    /**
     * Validates the panel before the wizard moves on. Only an unrestricted session with status 29
     * or 33 gets the field checks; the first missing value shows a message, focuses the related
     * control and returns false, so the user sees one problem at a time. Every path that gets past
     * those checks ends with GuiUtils.validateInputs.
     */
    public final boolean accept() {
        if (!UserSession.isRestricted()) {
            if (jobContext.backupSet.status == 29) {
                // With the LVDR option selected and a job type other than 2, host, host
                // credentials and datastore are required in that order; otherwise only the two
                // flag fields are stored.
                if (parentPanel.isUseLvdrSelected() && job.type != 2L) {
                    String datastore = "";
                    String host = "";
                    if (exportDatastoreCombo.getSelectedItem() != null) {
                        datastore = exportDatastoreCombo.getSelectedItem().toString();
                    }
                    if (exportHostCombo.getSelectedItem() != null) {
                        host = exportHostCombo.getSelectedItem().toString();
                    }
                    if (host.equalsIgnoreCase("")) {
                        Dialogs.showMessage(this,
                                Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                        exportHostCombo.requestFocus();
                        return false;
                    }
                    if (hostUser.length() <= 0 || hostPassword.length() <= 0) {
                        Dialogs.showMessage(this,
                                Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.SpecifyCredentials"));
                        exportHostButton.requestFocus();
                        return false;
                    }
                    if (datastore.equalsIgnoreCase("")) {
                        Dialogs.showMessage(this,
                                Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                        exportDatastoreCombo.requestFocus();
                        return false;
                    }
                    // Four backslash-separated fields: datastore, host, last-snapshot flag and
                    // memory flag. Example: datastore ds1, host h1, last snapshot checked, memory
                    // unchecked gives ds1\h1\1\0.
                    jobContext.backupSet.settingString = datastore + "\\" + host + "\\" + (lastSnapshotBox.isSelected() ? "1" : "0") + "\\"
                            + (parentPanel.isBackupMemorySelected() ? "1" : "0");
                    jobContext.backupSet.userName = hostUser;
                    jobContext.backupSet.password = hostPassword;
                    // retentionCount is zeroed along with storing the host credentials on the set;
                    // refresh shows the init-backup controls only when it is 0.
                    jobContext.backupSet.retentionCount = 0;
                } else {
                    jobContext.backupSet.settingString = (lastSnapshotBox.isSelected() ? "1" : "0") + "\\" + (parentPanel.isBackupMemorySelected() ? "1" : "0");
                }
            } else if (jobContext.backupSet.status == 33) {
                String datastore = "";
                String host = "";
                String datacenter = "";
                if (exportDatacenterCombo.getSelectedItem() != null) {
                    datacenter = exportDatacenterCombo.getSelectedItem().toString();
                }
                if (exportHostListCombo.getSelectedItem() != null) {
                    host = exportHostListCombo.getSelectedItem().toString();
                }
                if (exportDatastoreListCombo.getSelectedItem() != null) {
                    datastore = exportDatastoreListCombo.getSelectedItem().toString();
                }
                if (vcenterField.getText().equalsIgnoreCase("")) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    vcenterField.requestFocus();
                    return false;
                }
                if (vcenterUser.isEmpty() || vcenterPassword.isEmpty()) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.SpecifyDatacenterCredentials"));
                    exportDatacenterButton.requestFocus();
                    return false;
                }
                if (datacenter.equalsIgnoreCase("")) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    exportDatacenterCombo.requestFocus();
                    return false;
                }
                if (host.equalsIgnoreCase("")) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    exportHostListCombo.requestFocus();
                    return false;
                }
                if (hostUser.isEmpty() || hostPassword.isEmpty()) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.SpecifyCredentials"));
                    exportDatastoreButton.requestFocus();
                    return false;
                }
                if (datastore.equalsIgnoreCase("")) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    exportDatastoreListCombo.requestFocus();
                    return false;
                }
                if (helperIpField.getText().equalsIgnoreCase("") && osCombo.getSelectedIndex() == 1) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    helperIpField.requestFocus();
                    return false;
                }
                if (netmaskField.getText().equalsIgnoreCase("") && osCombo.getSelectedIndex() == 1) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    netmaskField.requestFocus();
                    return false;
                }
                if (helperGatewayField.getText().equalsIgnoreCase("") && osCombo.getSelectedIndex() == 1) {
                    Dialogs.showMessage(this,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    helperGatewayField.requestFocus();
                    return false;
                }
                // Only the netmask is stored again here; helper IP and gateway entries are written
                // by their focus handlers.
                if (osCombo.getSelectedIndex() == 1) {
                    storeNetmask();
                }
                String incremental = incrementalExportBox.isSelected() ? "1" : "0";
                jobContext.backupSet.settingString = datastore + "\\" + host + "\\" + datacenter + "\\" + vcenterField.getText() + "\\"
                        + UserUtil.normalizeSeparators(vcenterUser) + "\\"
                        + UserUtil.normalizeSeparators(vcenterPassword) + "\\" + sourceOs + "\\" + helperIpField.getText() + "\\"
                        + netmaskField.getText() + "\\"
                        + helperGatewayField.getText() + "\\" + incremental;
                jobContext.backupSet.userName = hostUser;
                jobContext.backupSet.password = hostPassword;
                jobContext.backupSet.retentionCount = 0;
            }
        }
        if (!GuiUtils.validateInputs(this)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the first filteredItems entry with sequence 11 by a new netmask entry, or appends
     * one when none exists. filteredItems must be non-null here; access$3100 creates it, and
     * setData does so for status 33 before accept can call this.
     */
    final void storeNetmask() {
        int i;
        for (i = 0; i < jobContext.filteredItems.size() && ((UserDetails) jobContext.filteredItems.get(i)).sequence != 11L; i++) {}
        UserDetails entry = new UserDetails();
        entry.version = 0;
        entry.sequence = 11L;
        entry.generation = 1L;
        entry.description = netmaskField.getText();
        if (i == jobContext.filteredItems.size()) {
            jobContext.filteredItems.add(entry);
            return;
        }
        jobContext.filteredItems.set(i, entry);
    }

    /**
     * Requests the host list for statuses 29 and 38 (type 31 for status 29, type 37 otherwise) and
     * rebuilds filteredItems from the reply. If no host list arrives, the set's own host becomes
     * the only choice and datastores load with the set's user name and decoded password.
     */
    private void loadHosts() {
        try {
            ParameterRequest request = new ParameterRequest();
            if (jobContext.backupSet.status == 29) {
                request.requestType = 31L;
            } else {
                request.requestType = 37L;
            }
            request.backupSetId = jobContext.backupSet.createdTicks;
            request.host = jobContext.backupSet.host;
            if (jobContext.filteredItems == null) {
                jobContext.filteredItems = new ArrayList<>();
            }
            // Every earlier parameter is dropped; from here filteredItems holds only what this
            // reply returns, so selections stored before are lost.
            jobContext.filteredItems.clear();
            api.execute(request, ParameterRequest.COMMAND);
            if (0 != Dialogs.showError(this, request)) {
                return;
            }
            for (int index = request.responseItems.size() - 1; index >= 0; index--) {
                // The item-count test lets only the first matching entry met in the backward scan
                // fill the combo; later entries 6 or 36 are still appended to filteredItems but
                // add no hosts.
                if ((request.getOutput(index).sequence == 6L || request.getOutput(index).sequence == 36L) && exportHostCombo.getItemCount() == 0) {
                    hostList = request.getOutput(index).path;
                    exportHostCombo.removeAllItems();
                    StringTokenizer tokenizer = new StringTokenizer(request.getOutput(index).path, ";");
                    while (tokenizer.hasMoreTokens()) {
                        exportHostCombo.addItem(tokenizer.nextToken());
                    }
                    if (!request.getOutput(index).description.isEmpty()) {
                        int k;
                        for (k = 0; k < exportHostCombo.getItemCount()
                                && !request.getOutput(index).description.equals(exportHostCombo.getItemAt(k)); k++) {}
                        if (k == exportHostCombo.getItemCount()) {
                            exportHostCombo.addItem(request.getOutput(index).description);
                        }
                    }
                    // The entry's description is overwritten with the combo's current selection
                    // before being stored, so filteredItems records the host actually shown as
                    // selected.
                    request.getOutput(index).description = (String) exportHostCombo.getSelectedItem();
                    datastoreList = "";
                    exportDatastoreCombo.removeAllItems();
                }
                // Response entries are appended in reverse of their response order, because the
                // scan runs from the last index down.
                jobContext.filteredItems.add(request.getOutput(index));
            }
            exportHostLabel2.setEnabled(exportHostCombo.getItemCount() > 0);
            exportHostCombo.setEnabled(exportHostCombo.getItemCount() > 0);
            exportHostButton.setEnabled(exportHostCombo.getItemCount() > 0);
            // Adding the set's host selects it, and loadDatastores then queries its datastores at
            // once.
            if (exportHostCombo.getItemCount() == 0) {
                exportHostCombo.addItem(jobContext.backupSet.host);
                hostUser = jobContext.backupSet.userName;
                hostPassword = StreamCodec.decodeString(jobContext.backupSet.encodedPassword);
                loadDatastores();
            }
            return;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return;
        }
    }

    /**
     * Sets visibility, enabled state and flag bits from backupSet.status, the session feature bits
     * and the current flags, then loads remote lists for statuses 29 and 38. Because initialized
     * is set at the end, only the first call does this work; later calls return straight away.
     */
    @Override
    public final void refresh() {
        if (initialized) {
            return;
        }
        // updating stays true for the whole pass, so listener calls caused by setSelected, addItem
        // or the host loads do not write filteredItems entries.
        updating = true;
        detailedLogBox.setSelected((jobContext.backupSet.flags & 0x10000000L) != 0L);
        posixBox.setSelected((jobContext.backupSet.flags & 2L) != 0L);
        // Compression is hidden for job type 2 and shown when there is no job.
        compressionLabel.setVisible(job == null || job.type != 2L);
        compressionCombo.setVisible(job == null || job.type != 2L);
        if (sliderChanged) {
            threadCountSlider.setValue((double) jobContext.backupSet.stopOnErrCount);
        } else {
            try {
                SettingsRequest request = new SettingsRequest();
                api.execute(request, SettingsRequest.COMMAND);
                for (int i = 0; i < request.responseItems.size(); i++) {
                    SettingEntry entry = (SettingEntry) request.responseItems.get(i);
                    if (entry.id == 516L) {
                        // A stored value such as "5" sets both the spinner and stopOnErrCount; a
                        // value such as "5.5" sets the spinner but Integer.parseInt throws,
                        // leaving stopOnErrCount unchanged and passing the error to
                        // ExceptionHandler.
                        threadCountSlider.setValue(Double.parseDouble(entry.value));
                        jobContext.backupSet.stopOnErrCount = Integer.parseInt(entry.value);
                        break;
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }
        // && binds tighter than ||, so SetUtils.supportsPosix alone is enough; otherwise status 0
        // or 5 needs optionFlags bit 0x1000 and UserSession.features bit 8.
        boolean posixSupported = (jobContext.backupSet.status == 0 || jobContext.backupSet.status == 5)
                && (jobContext.backupSet.optionFlags & 0x1000L) != 0L
                && (UserSession.features & 8L) != 0L || SetUtils.supportsPosix(jobContext.backupSet.optionFlags);
        posixBox.setEnabled(posixSupported);
        posixBox.setVisible((UserSession.features & 0x10000L) != 0L);
        namedPipeBox.setVisible(jobContext.backupSet.status == 4 && (jobContext.backupSet.optionFlags & 0x800L) != 0L);
        // The no-common-files option needs feature 12 and status 0; when hidden it is shown
        // unchecked, though extraFlags bit 0x80 is left as it is.
        noCommonFilesBox.setVisible(JavaUserAdvanced.isFeatureEnabled(12) && jobContext.backupSet.status == 0);
        boolean noCommonFiles;
        if (!noCommonFilesBox.isVisible()) {
            noCommonFiles = false;
        } else {
            noCommonFiles = (jobContext.backupSet.extraFlags & 0x80L) != 0L;
        }
        noCommonFilesBox.setSelected(noCommonFiles);
        // linkedSet is true when either bit of 0x401000 is set. For such sets, or for special
        // nodes, the init-backup bits 0x800 and 0x2000 are cleared along with initBackupId.
        boolean linkedSet = (jobContext.backupSet.extraFlags & 0x401000L) != 0L;
        if (UserUtil.isSpecialNode(jobContext.backupSet) || linkedSet) {
            jobContext.backupSet.extraFlags &= ~0x2800L;
            jobContext.backupSet.initBackupId = 0L;
        }
        // allowed is true when either of the two lowest bits of UserSession.flags is set.
        boolean allowed = (UserSession.flags & 3L) != 0L;
        boolean initBackupLocked = UserSession.initBackupRestricted != 0;
        // Init-backup controls show only when retentionCount is 0, init backup is not restricted
        // for the session and the set is not linked.
        initBackupBox.setVisible(jobContext.backupSet.retentionCount == 0L && !initBackupLocked && !linkedSet);
        initBackupButton.setVisible(jobContext.backupSet.retentionCount == 0L && !initBackupLocked && !linkedSet);
        initBackupBox.setSelected((jobContext.backupSet.extraFlags & 0x800L) != 0L);
        initBackupBox.setEnabled(allowed);
        initBackupButton.setEnabled(allowed && (jobContext.backupSet.extraFlags & 0x800L) != 0L);
        // A hidden continuous option also clears extraFlags bit 0x400, so a flag carried over from
        // elsewhere cannot stay active unseen.
        continuousBackupBox.setVisible(isContinuousBackupAvailable(false));
        continuousBackup = (jobContext.backupSet.extraFlags & 0x400L) != 0L;
        if (!continuousBackupBox.isVisible()) {
            continuousBackupButton.setVisible(false);
            continuousBackupBox.setSelected(false);
            jobContext.backupSet.extraFlags &= ~0x400L;
        } else {
            continuousBackupButton.setVisible(isContinuousBackupAvailable(true));
            continuousBackupBox.setEnabled(isContinuousBackupAvailable(true));
            continuousBackupBox.setSelected(continuousBackup);
            continuousBackupButton.setEnabled(continuousBackup);
        }
        // For statuses 1, 3, 4 and 10 the buffer bit follows backupSet.token being exactly "*";
        // status 23 always gets the bit.
        if (usesSelectionBuffer()) {
            if (jobContext.backupSet.token.equals("*")) {
                jobContext.backupSet.flags |= 1L;
            } else {
                jobContext.backupSet.flags &= ~1L;
            }
        }
        if (jobContext.backupSet.status == 23) {
            jobContext.backupSet.flags |= 1L;
        }
        // Status 38 hides the buffer option and relabels the init-backup checkbox with the
        // replication text.
        if (jobContext.backupSet.status == 38) {
            useBufferBox.setVisible(false);
            initBackupBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.InitReplication"));
        }
        useBufferBox.setSelected((jobContext.backupSet.flags & 1L) != 0L);
        // Continuous backup excludes the buffer except for statuses 35 and 9; the box is disabled
        // and unchecked here.
        if (continuousBackupBox.isSelected() && jobContext.backupSet.status != 35 && jobContext.backupSet.status != 9) {
            useBufferBox.setEnabled(false);
            useBufferBox.setSelected(false);
        }
        if (!useBufferBox.isVisible()) {
            useBufferBox.setSelected(false);
        }
        // Pre-scan is enabled only while neither the buffer nor continuous backup is selected; a
        // disabled box is unchecked below.
        if (isPreScanSupported()) {
            preScanBox.setSelected((jobContext.backupSet.flags & 0x2000L) != 0L);
            preScanBox.setEnabled(!useBufferBox.isSelected() && !continuousBackupBox.isSelected());
            preScanBox.setVisible(isPreScanSupported());
        } else {
            preScanBox.setVisible(false);
            preScanBox.setEnabled(false);
        }
        if (!preScanBox.isEnabled()) {
            preScanBox.setSelected(false);
        }
        // The nimble row appears only for status 25, and its >> button follows the integration
        // checkbox.
        if (jobContext.backupSet.status != 25) {
            nimblePanel.setVisible(false);
        } else {
            nimbleButton.setEnabled(nimbleIntegrationBox.isSelected());
        }
        // The credential labels are loaded here, so credential dialogs opened before the first
        // refresh show empty names.
        userNameLabel = Messages.getString("dialog.DSConnect.UserName");
        passwordLabel = Messages.getString("dialog.DSConnect.Password");
        vcenterUserLabel = Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.user");
        vcenterPasswordLabel = Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.password");
        // Restricted sessions keep the default panels; otherwise status 29 shows the host and
        // datastore selectors, 38 shows the basic options without compression or detailed log, and
        // 33 swaps everything for vmwarePanel.
        if (!UserSession.isRestricted()) {
            if (jobContext.backupSet.status == 29) {
                backupPanel.setVisible(true);
                compressionPanel.setVisible(true);
                vcenterOptionsPanel.setVisible(true);
                vmwarePanel.setVisible(false);
                useBufferBox.setVisible(false);
                loadHosts();
            } else if (jobContext.backupSet.status == 38) {
                backupPanel.setVisible(true);
                compressionPanel.setVisible(true);
                vcenterOptionsPanel.setVisible(false);
                vmwarePanel.setVisible(false);
                compressionCombo.setVisible(false);
                compressionLabel.setVisible(false);
                detailedLogBox.setVisible(false);
                // For status 38, job type 3 skips the host load, and job must be non-null here.
                if (job.type != 3L) {
                    loadHosts();
                }
            } else if (jobContext.backupSet.status == 33) {
                // Index 0 and index 1 are the positions access$2400 and accept test; refresh adds
                // them only on its first pass, which keeps the two items from being added twice.
                osCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.OSWindows"));
                osCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.OSLinux"));
                backupPanel.setVisible(false);
                compressionPanel.setVisible(false);
                vcenterOptionsPanel.setVisible(false);
                vmwarePanel.setVisible(true);
                // Status 33 sets extraFlags bits 0x40000000 and 0x20 each time refresh does its
                // full pass; nothing in this class clears them.
                jobContext.backupSet.extraFlags |= 0x40000000L;
                jobContext.backupSet.extraFlags |= 0x20;
            }
        }
        updating = false;
        initialized = true;
    }

    /**
     * Binds the context and brings the controls in line with backupSet flags, then, for statuses
     * 29 (with LVDR selected) and 33, restores combo selections, credentials and the OS choice
     * from filteredItems entries. access$500 calls it again after continuous backup is toggled, so
     * each step recomputes state from the flags instead of accumulating.
     */
    @Override
    public final void setData(WizardContext jobContext, ExtendedRecord2 job) {
        this.jobContext = jobContext;
        this.job = job;
        updating = true;
        // Pushes the combo's current selection, the session default on first use, into
        // backupSet.compression at once.
        updateCompression();
        continuousBackupBox.setVisible(isContinuousBackupAvailable(false));
        continuousBackup = (this.jobContext.backupSet.extraFlags & 0x400L) != 0L;
        if (!continuousBackupBox.isVisible()) {
            continuousBackupButton.setVisible(false);
            continuousBackupBox.setSelected(false);
        } else {
            continuousBackupBox.setSelected(continuousBackup);
            continuousBackupBox.setEnabled(isContinuousBackupAvailable(true));
            continuousBackupButton.setVisible(isContinuousBackupAvailable(true));
            continuousBackupButton.setEnabled(continuousBackup);
        }
        boolean allowed = (UserSession.flags & 3L) != 0L;
        // The buffer option is enabled only for statuses 0, 6, 7, 16, 17, 18, 23, 29 and 36, only
        // when the session allows it and only while continuous backup is off.
        useBufferBox.setEnabled((this.jobContext.backupSet.status == 0 || this.jobContext.backupSet.status == 6
                || this.jobContext.backupSet.status == 18
                || this.jobContext.backupSet.status == 16 || this.jobContext.backupSet.status == 17
                || this.jobContext.backupSet.status == 7 || this.jobContext.backupSet.status == 23
                || this.jobContext.backupSet.status == 29 || this.jobContext.backupSet.status == 36) && allowed && !continuousBackup);
        // Status 5 always uses the buffer; continuous backup and statuses 35 and 9 clear it. Other
        // statuses keep the checkbox as it was.
        if (this.jobContext.backupSet.status == 5) {
            this.jobContext.backupSet.flags |= 1L;
            useBufferBox.setSelected(true);
        } else if (continuousBackup || this.jobContext.backupSet.status == 35 || this.jobContext.backupSet.status == 9) {
            useBufferBox.setSelected(false);
            this.jobContext.backupSet.flags &= ~1L;
        }
        // When pre-scan cannot be enabled, both the checkbox and flags bit 0x2000 are cleared, so
        // a stale pre-scan bit cannot outlive a change to the buffer or continuous state.
        preScanBox.setEnabled(!useBufferBox.isSelected() && !continuousBackupBox.isSelected() && isPreScanSupported());
        preScanBox.setVisible(isPreScanSupported());
        if (!preScanBox.isEnabled()) {
            preScanBox.setSelected(false);
            this.jobContext.backupSet.flags &= ~0x2000L;
        }
        boolean linkedSet = (this.jobContext.backupSet.extraFlags & 0x401000L) != 0L;
        if (UserUtil.isSpecialNode(this.jobContext.backupSet) || linkedSet) {
            this.jobContext.backupSet.extraFlags &= ~0x2800L;
            this.jobContext.backupSet.initBackupId = 0L;
        }
        boolean initBackupLocked = UserSession.initBackupRestricted != 0;
        initBackupBox.setVisible(this.jobContext.backupSet.retentionCount == 0L && !initBackupLocked && !linkedSet);
        initBackupButton.setVisible(this.jobContext.backupSet.retentionCount == 0L && !initBackupLocked && !linkedSet);
        initBackupBox.setSelected((this.jobContext.backupSet.extraFlags & 0x800L) != 0L);
        initBackupBox.setEnabled(allowed);
        initBackupButton.setEnabled(allowed && (this.jobContext.backupSet.extraFlags & 0x800L) != 0L);
        if (!UserSession.isRestricted() && this.jobContext.backupSet.status == 29 && parentPanel.isUseLvdrSelected()) {
            if (this.jobContext.filteredItems == null) {
                this.jobContext.filteredItems = new ArrayList<>();
            }
            for (int i = 0; i < this.jobContext.filteredItems.size(); i++) {
                UserDetails parameter = (UserDetails) this.jobContext.filteredItems.get(i);
                // Entries 5 and 35 select a datastore, 6 and 36 a host, 9 and 39 the last-snapshot
                // state, and 1024 and 1025 restore the host credentials. A combo first falls back
                // to index 0 when it has items, then moves to an exact match if one exists.
                switch ((int) parameter.sequence) {
                    case 5:
                        // Index 0 is the fallback selection when the combo has items. A
                        // stored value that matches an item replaces it.
                        if (exportDatastoreCombo.getItemCount() > 0) {
                            exportDatastoreCombo.setSelectedIndex(0);
                        }
                        for (int k = 0; k < exportDatastoreCombo.getItemCount(); k++) {
                            if (exportDatastoreCombo.getItemAt(k).equals(parameter.description)) {
                                exportDatastoreCombo.setSelectedIndex(k);
                                break;
                            }
                        }
                        break;
                    case 6:
                        if (exportHostCombo.getItemCount() > 0) {
                            exportHostCombo.setSelectedIndex(0);
                        }
                        for (int k = 0; k < exportHostCombo.getItemCount(); k++) {
                            if (exportHostCombo.getItemAt(k).equals(parameter.description)) {
                                exportHostCombo.setSelectedIndex(k);
                                break;
                            }
                        }
                        break;
                    case 9:
                        // The description must be an integer string: "1" checks the box, any other
                        // number unchecks it, and non-numeric text throws NumberFormatException
                        // out of setData.
                        lastSnapshotBox.setSelected(Integer.parseInt(parameter.description) == 1);
                        break;
                    case 35:
                        if (exportDatastoreCombo.getItemCount() > 0) {
                            exportDatastoreCombo.setSelectedIndex(0);
                        }
                        for (int k = 0; k < exportDatastoreCombo.getItemCount(); k++) {
                            if (exportDatastoreCombo.getItemAt(k).equals(parameter.description)) {
                                exportDatastoreCombo.setSelectedIndex(k);
                                break;
                            }
                        }
                        break;
                    case 36:
                        if (exportHostCombo.getItemCount() > 0) {
                            exportHostCombo.setSelectedIndex(0);
                        }
                        for (int k = 0; k < exportHostCombo.getItemCount(); k++) {
                            if (exportHostCombo.getItemAt(k).equals(parameter.description)) {
                                exportHostCombo.setSelectedIndex(k);
                                break;
                            }
                        }
                        break;
                    case 39:
                        lastSnapshotBox.setSelected(Integer.parseInt(parameter.description) == 1);
                        break;
                    case 1024:
                        hostUser = parameter.description;
                        break;
                    case 1025:
                        hostPassword = parameter.description;
                        break;
                    default:
                        break;
                }
            }
        }
        // Status 33 restores the server name (2), datacenter (3), datastore (4), host (5), vcenter
        // credentials (6 and 7), source OS (9) and host credentials (1024 and 1025); entries 10 to
        // 12 are left alone and are not copied back into the helper fields.
        if (!UserSession.isRestricted() && this.jobContext.backupSet.status == 33) {
            if (this.jobContext.filteredItems == null) {
                this.jobContext.filteredItems = new ArrayList<>();
            }
            for (int i = 0; i < this.jobContext.filteredItems.size(); i++) {
                UserDetails parameter = (UserDetails) this.jobContext.filteredItems.get(i);
                switch ((int) parameter.sequence) {
                    case 2:
                        vcenterField.setText(parameter.description);
                        break;
                    case 3:
                        if (exportDatacenterCombo.getItemCount() > 0) {
                            exportDatacenterCombo.setSelectedIndex(0);
                        }
                        for (int k = 0; k < exportDatacenterCombo.getItemCount(); k++) {
                            if (exportDatacenterCombo.getItemAt(k).equals(parameter.description)) {
                                exportDatacenterCombo.setSelectedIndex(k);
                                break;
                            }
                        }
                        break;
                    case 4:
                        if (exportDatastoreListCombo.getItemCount() > 0) {
                            exportDatastoreListCombo.setSelectedIndex(0);
                        }
                        for (int k = 0; k < exportDatastoreListCombo.getItemCount(); k++) {
                            if (exportDatastoreListCombo.getItemAt(k).equals(parameter.description)) {
                                exportDatastoreListCombo.setSelectedIndex(k);
                                break;
                            }
                        }
                        break;
                    case 5:
                        if (exportHostListCombo.getItemCount() > 0) {
                            exportHostListCombo.setSelectedIndex(0);
                        }
                        for (int k = 0; k < exportHostListCombo.getItemCount(); k++) {
                            if (exportHostListCombo.getItemAt(k).equals(parameter.description)) {
                                exportHostListCombo.setSelectedIndex(k);
                                break;
                            }
                        }
                        break;
                    case 6:
                        vcenterUser = parameter.description;
                        break;
                    case 7:
                        vcenterPassword = parameter.description;
                        break;
                    case 9:
                        sourceOs = parameter.description;
                        break;
                    case 10:
                        break;
                    case 11:
                        break;
                    case 12:
                        break;
                    case 1024:
                        hostUser = parameter.description;
                        break;
                    case 1025:
                        hostPassword = parameter.description;
                        break;
                    default:
                        break;
                }
            }
        }
        // Handlers resume recording once every restored selection has been applied.
        updating = false;
    }

    /**
     * On an ancestor event, statuses 1, 3 and 4 set flags bit 1 and check the buffer box when
     * backupSet.token is exactly "*", and clear both otherwise; other statuses and an unbound
     * panel are left untouched.
     */
    static void access$000(SetOptionsPanel panel, AncestorEvent event) {
        if (panel.jobContext != null && (panel.jobContext.backupSet.status == 3 || panel.jobContext.backupSet.status == 1
                || panel.jobContext.backupSet.status == 4)) {
            if (panel.jobContext.backupSet.token.equals("*")) {
                panel.jobContext.backupSet.flags |= 1L;
                panel.useBufferBox.setSelected(true);
                return;
            }
            panel.jobContext.backupSet.flags &= ~1L;
            panel.useBufferBox.setSelected(false);
        }
    }

    /**
     * Writes the buffer checkbox into flags bit 1, then re-evaluates pre-scan: selecting the
     * buffer disables it and clears bit 0x2000.
     */
    static void access$100(SetOptionsPanel panel, ActionEvent event) {
        if (panel.useBufferBox.isSelected()) {
            panel.jobContext.backupSet.flags |= 1L;
        } else {
            panel.jobContext.backupSet.flags &= ~1L;
        }
        panel.preScanBox.setEnabled(!panel.useBufferBox.isSelected() && panel.isPreScanSupported());
        if (!panel.preScanBox.isEnabled()) {
            panel.preScanBox.setSelected(false);
            panel.jobContext.backupSet.flags &= ~0x2000L;
        }
    }

    /**
     * Detailed logging is kept in flags bit 0x10000000.
     */
    static void access$200(SetOptionsPanel panel, ActionEvent event) {
        if (panel.detailedLogBox.isSelected()) {
            panel.jobContext.backupSet.flags |= 0x10000000L;
            return;
        }
        panel.jobContext.backupSet.flags &= ~0x10000000L;
    }

    /**
     * Checking init backup opens the selection dialog; unchecking clears extraFlags bits 0x800 and
     * 0x2000 and resets initBackupId to 0.
     */
    static void access$300(SetOptionsPanel panel, ActionEvent event) {
        if (panel.initBackupBox.isSelected()) {
            panel.editInitBackup();
            return;
        }
        panel.jobContext.backupSet.extraFlags &= ~0x2800L;
        panel.jobContext.backupSet.initBackupId = 0L;
        panel.initBackupButton.setEnabled(false);
    }

    /**
     * The no-common-files choice is kept in extraFlags bit 0x80.
     */
    static void access$400(SetOptionsPanel panel, ActionEvent event) {
        if (panel.noCommonFilesBox.isSelected()) {
            panel.jobContext.backupSet.extraFlags |= 0x80L;
            return;
        }
        panel.jobContext.backupSet.extraFlags &= ~0x80L;
    }

    /**
     * Checking the box sets extraFlags bit 0x400, sets continuousMode to 1 for status 6 and 0
     * otherwise, and opens the settings dialog; unchecking clears the bit and the field.
     */
    static void access$500(SetOptionsPanel panel, ActionEvent event) {
        if (panel.continuousBackupBox.isSelected()) {
            panel.jobContext.backupSet.extraFlags |= 0x400L;
            if (panel.jobContext.backupSet.status == 6) {
                panel.jobContext.backupSet.continuousMode = 1L;
            } else {
                panel.jobContext.backupSet.continuousMode = 0L;
            }
            panel.continuousBackupButton.setEnabled(true);
            panel.editContinuousBackup();
        } else {
            panel.jobContext.backupSet.extraFlags &= ~0x400L;
            panel.continuousBackupButton.setEnabled(false);
            panel.continuousBackup = false;
        }
        // setData re-derives continuousBackup from extraFlags bit 0x400, which was set or cleared
        // above, and updates the buffer, pre-scan and init-backup controls that depend on it;
        // continuous below is read after this.
        panel.setData(panel.jobContext, panel.job);
        PanelHost parent = panel.parentPanel;
        boolean continuous = panel.continuousBackup;
        // let the sibling option panels pick up the changed flags
        if (parent.panelSet != null) {
            PanelSet container = parent.panelSet;
            container.tlsPanel.setData(container.options, container.session);
            container.proxyPanel.setData(container.options, container.session);
            container.directPanel.setData(container.options, container.session);
            container.logPanel.setData(container.options, container.session);
        }
        // For status 6 the policy panel of the owning wizard is hidden while continuous backup is
        // on.
        if (parent.wizardContext.backupSet.status == 6) {
            parent.policyPanel.setVisible(!continuous);
        }
    }

    /**
     * Item events copy the spinner value into stopOnErrCount even while updating is true, and mark
     * the spinner as changed so refresh stops querying setting 516.
     */
    static void access$600(SetOptionsPanel panel, ItemEvent event) {
        panel.jobContext.backupSet.stopOnErrCount = (int) panel.threadCountSlider.field.getValue();
        panel.sliderChanged = true;
    }

    /**
     * Action events do the same as access$600 but only when the change did not come from setData
     * or refresh.
     */
    static void access$700(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            panel.jobContext.backupSet.stopOnErrCount = (int) panel.threadCountSlider.field.getValue();
            panel.sliderChanged = true;
        }
    }

    static void access$800(SetOptionsPanel panel, ActionEvent event) {
        panel.editInitBackup();
    }

    static void access$900(SetOptionsPanel panel, ActionEvent event) {
        panel.editContinuousBackup();
    }

    /**
     * Posix backup is kept in flags bit 2.
     */
    static void access$1000(SetOptionsPanel panel, ActionEvent event) {
        if (panel.posixBox.isSelected()) {
            panel.jobContext.backupSet.flags |= 2L;
            return;
        }
        panel.jobContext.backupSet.flags &= ~2L;
    }

    /**
     * Named pipe enables the buffer only while it is checked and the status is neither 35 nor 9; a
     * disabled buffer loses flags bit 1. Pre-scan is enabled only while the pipe is unchecked, and
     * the pipe then sets or clears the same high bits of flags that editNimbleOptions uses.
     */
    static void access$1100(SetOptionsPanel panel, ActionEvent event) {
        panel.useBufferBox.setEnabled(panel.namedPipeBox.isSelected() && panel.jobContext.backupSet.status != 35
                && panel.jobContext.backupSet.status != 9);
        if (!panel.useBufferBox.isEnabled()) {
            panel.jobContext.backupSet.flags &= ~1L;
            panel.useBufferBox.setSelected(false);
        }
        panel.preScanBox.setEnabled(!panel.namedPipeBox.isSelected() && panel.isPreScanSupported());
        if (!panel.preScanBox.isEnabled()) {
            panel.preScanBox.setSelected(false);
            panel.jobContext.backupSet.flags &= ~0x2000L;
        }
        if (panel.namedPipeBox.isSelected()) {
            panel.jobContext.backupSet.flags |= 0xffffffff80000000L;
            return;
        }
        panel.jobContext.backupSet.flags &= 0x7fffffffL;
    }

    static void access$1200(SetOptionsPanel panel, ActionEvent event) {
        panel.updateCompression();
    }

    static void access$1300(SetOptionsPanel panel, ActionEvent event) {
        if (panel.preScanBox.isSelected()) {
            panel.jobContext.backupSet.flags |= 0x2000L;
            return;
        }
        panel.jobContext.backupSet.flags &= ~0x2000L;
    }

    /**
     * Upserts entry 13 with "1" or "0" for incremental export. The search stops at the first entry
     * with sequence 13; reaching the end of the list means none exists, so the new entry is
     * appended, otherwise it replaces the one found. The later handlers follow the same pattern.
     */
    static void access$1400(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 13L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 13L;
            entry.generation = 0L;
            entry.description = panel.incrementalExportBox.isSelected() ? "1" : "0";
            entry.path = "";
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    /**
     * Stores the chosen host as entry 5, keeping the full host list in its path, and then drops
     * the host credentials and datastores because they belonged to the previous host.
     */
    static void access$1500(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 5L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 5L;
            entry.generation = 3L;
            entry.description = (String) panel.exportHostListCombo.getSelectedItem();
            entry.path = panel.hostList;
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
            } else {
                panel.jobContext.filteredItems.set(i, entry);
            }
            panel.hostUser = "";
            panel.hostPassword = "";
            panel.exportDatastoreListCombo.removeAllItems();
            panel.datastoreList = "";
        }
    }

    /**
     * Stores the chosen datastore as entry 4 with an empty path.
     */
    static void access$1600(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 4L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 4L;
            entry.generation = 3L;
            entry.description = (String) panel.exportDatastoreListCombo.getSelectedItem();
            entry.path = "";
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    /**
     * A new host needs credentials first; the load starts only when askHostCredentials returns
     * true. access$3900 does the same for the other credentials button.
     */
    static void access$1700(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating && panel.askHostCredentials()) {
            panel.startHostLoading();
        }
    }

    /**
     * Asks for the vcenter credentials (entries 6 and 7) and then loads the inventory behind a
     * progress dialog. It proceeds when the dialog result is nonzero, or when either stored
     * vcenter credential is still empty; returned certificates with id 6 or 7 replace or append
     * the matching filteredItems entries.
     */
    static void access$1800(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            PendingActionQueue queue = new PendingActionQueue();
            ArrayList list = new ArrayList<>();
            UserDetails userEntry = new UserDetails();
            userEntry.name = panel.vcenterUserLabel;
            userEntry.sequence = 6L;
            userEntry.generation = 1L;
            userEntry.description = panel.vcenterUser;
            userEntry.path = "";
            userEntry.version = 0;
            list.add(userEntry);
            UserDetails passwordEntry = new UserDetails();
            passwordEntry.name = panel.vcenterPasswordLabel;
            passwordEntry.sequence = 7L;
            passwordEntry.generation = 2L;
            passwordEntry.description = panel.hostPassword;
            passwordEntry.path = "";
            passwordEntry.version = 1;
            list.add(passwordEntry);
            SetupOption dialog = new SetupOption((Dialog) SwingUtilities.getWindowAncestor(panel), panel.api, 0L, list);
            dialog.setLocation(GuiUtils.getCenteredLocation((Dialog) SwingUtilities.getWindowAncestor(panel), dialog));
            dialog.setTitle(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.title"));
            queue.enqueue(dialog);
            dialog.show();
            queue.cancel(dialog);
            if (dialog.getResult() != 0 || panel.vcenterUser.equalsIgnoreCase("") || panel.vcenterPassword.equalsIgnoreCase("")) {
                app.user.adv.beans.BackupItem result = dialog.getConfig();
                // Without a config or certificate list nothing is stored and no load starts.
                if (result == null || result.certificates == null) {
                    return;
                }
                if (panel.jobContext.filteredItems == null) {
                    panel.jobContext.filteredItems = new ArrayList<>();
                }
                for (int i = 0; i < result.certificates.items.size(); i++) {
                    if (result.certificates.getCertificate(i).id == 6L) {
                        panel.vcenterUser = result.certificates.getCertificate(i).name;
                        userEntry.description = panel.vcenterUser;
                        int index;
                        for (index = 0; index < panel.jobContext.filteredItems.size(); index++) {
                            if (((UserDetails) panel.jobContext.filteredItems.get(index)).sequence == 6L) {
                                panel.jobContext.filteredItems.set(index, userEntry);
                                break;
                            }
                        }
                        if (index == panel.jobContext.filteredItems.size()) {
                            panel.jobContext.filteredItems.add(userEntry);
                        }
                    } else if (result.certificates.getCertificate(i).id == 7L) {
                        panel.vcenterPassword = result.certificates.getCertificate(i).name;
                        passwordEntry.description = panel.vcenterPassword;
                        int index;
                        for (index = 0; index < panel.jobContext.filteredItems.size(); index++) {
                            if (((UserDetails) panel.jobContext.filteredItems.get(index)).sequence == 7L) {
                                panel.jobContext.filteredItems.set(index, passwordEntry);
                                break;
                            }
                        }
                        if (index == panel.jobContext.filteredItems.size()) {
                            panel.jobContext.filteredItems.add(passwordEntry);
                        }
                    }
                }
                panel.loadingDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(panel),
                        Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.title"));
                panel.loadingDialog.setMessage(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.loading.title"));
                // The loader is started before the progress dialog is made visible, and the
                // emptiness check below runs once setVisible returns.
                new JClosure35(panel).start();
                panel.loadingDialog.setVisible(true);
                // If the datacenter, host list and datastore list combos are all still empty, the
                // credentials are reported as invalid.
                if (panel.exportDatacenterCombo.getItemCount() <= 0 && panel.exportHostListCombo.getItemCount() <= 0
                        && panel.exportDatastoreListCombo.getItemCount() <= 0) {
                    Dialogs.showMessage(panel,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.InvalidCredentials"));
                }
            }
        }
    }

    /**
     * Stores the chosen datacenter as entry 3 with the full datacenter list as its path.
     */
    static void access$1900(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 3L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 3L;
            entry.generation = 3L;
            entry.description = (String) panel.exportDatacenterCombo.getSelectedItem();
            entry.path = panel.datacenterList;
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    static void access$2000(SetOptionsPanel panel, ActionEvent event) {}

    /**
     * Remembers the server name on focus gain so access$2200 can tell whether it was edited.
     */
    static void access$2100(SetOptionsPanel panel, FocusEvent event) {
        panel.previousVcenter = panel.vcenterField.getText();
    }

    static void access$2200(SetOptionsPanel panel, FocusEvent event) {
        // a different vCenter invalidates everything loaded for the previous one
        if (!panel.updating && !panel.vcenterField.getText().contentEquals(panel.previousVcenter)) {
            panel.hostUser = "";
            panel.hostPassword = "";
            panel.hostList = "";
            panel.datastoreList = "";
            panel.vcenterUser = "";
            panel.vcenterPassword = "";
            panel.datacenterList = "";
            panel.exportDatacenterCombo.removeAllItems();
            panel.exportHostListCombo.removeAllItems();
            panel.exportDatastoreListCombo.removeAllItems();
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            // After the clear the search below always ends at index 0, so the new server-name
            // entry (sequence 2) becomes the only item in filteredItems.
            panel.jobContext.filteredItems.clear();
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 2L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 2L;
            entry.generation = 3L;
            entry.description = panel.vcenterField.getText();
            entry.path = "";
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
            return;
        }
    }

    static void access$2300(SetOptionsPanel panel, InputMethodEvent event) {}

    /**
     * Index 1 shows the three helper fields and their labels; index 0 shows the incremental export
     * box. Visibility updates even while updating is true, so restored selections show the right
     * fields.
     */
    static void access$2400(SetOptionsPanel panel, ActionEvent event) {
        panel.helperIpField.setVisible(panel.osCombo.getSelectedIndex() == 1);
        panel.netmaskField.setVisible(panel.osCombo.getSelectedIndex() == 1);
        panel.helperGatewayField.setVisible(panel.osCombo.getSelectedIndex() == 1);
        panel.helperIpLabel.setVisible(panel.osCombo.getSelectedIndex() == 1);
        panel.helperNameLabel.setVisible(panel.osCombo.getSelectedIndex() == 1);
        panel.helperGatewayLabel.setVisible(panel.osCombo.getSelectedIndex() == 1);
        panel.incrementalExportBox.setVisible(panel.osCombo.getSelectedIndex() == 0);
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 9L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 9L;
            entry.generation = 3L;
            // Index 0 and 1 map to fixed source-OS names; with no selection (index -1) the
            // previous sourceOs is stored again in entry 9.
            if (panel.osCombo.getSelectedIndex() == 0) {
                panel.sourceOs = "Windows";
            } else if (panel.osCombo.getSelectedIndex() == 1) {
                panel.sourceOs = "Linux";
            }
            entry.description = panel.sourceOs;
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    static void access$2500(SetOptionsPanel panel, ActionEvent event) {}

    static void access$2600(SetOptionsPanel panel, FocusEvent event) {}

    /**
     * Stores the helper IP text as entry 10 on focus loss.
     */
    static void access$2700(SetOptionsPanel panel, FocusEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 10L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 10L;
            entry.generation = 1L;
            entry.description = panel.helperIpField.getText();
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    static void access$2800(SetOptionsPanel panel, InputMethodEvent event) {}

    static void access$2900(SetOptionsPanel panel, ActionEvent event) {}

    static void access$3000(SetOptionsPanel panel, FocusEvent event) {}

    /**
     * Stores the netmask through storeNetmask, after making sure filteredItems exists, so this
     * handler and accept write the same entry 11.
     */
    static void access$3100(SetOptionsPanel panel, FocusEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            panel.storeNetmask();
        }
    }

    static void access$3200(SetOptionsPanel panel, InputMethodEvent event) {}

    static void access$3300(SetOptionsPanel panel, ActionEvent event) {}

    static void access$3400(SetOptionsPanel panel, FocusEvent event) {}

    /**
     * Stores the gateway text as entry 12 on focus loss.
     */
    static void access$3500(SetOptionsPanel panel, FocusEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 12L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 12L;
            entry.generation = 1L;
            entry.description = panel.helperGatewayField.getText();
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    static void access$3600(SetOptionsPanel panel, InputMethodEvent event) {}

    /**
     * The search stops at the first entry with sequence 6 or 36, but the replacement always
     * carries sequence 6, so a stored 36 entry becomes entry 6. The chosen host's credentials and
     * datastores are then cleared because they belonged to the previous host.
     */
    static void access$3700(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 6L
                    && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 36L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            entry.sequence = 6L;
            entry.generation = 3L;
            entry.description = (String) panel.exportHostCombo.getSelectedItem();
            entry.path = panel.hostList;
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
            } else {
                panel.jobContext.filteredItems.set(i, entry);
            }
            panel.hostUser = "";
            panel.hostPassword = "";
            panel.exportDatastoreCombo.removeAllItems();
            panel.datastoreList = "";
        }
    }

    /**
     * Status 38 stores the datastore as entry 35 and other statuses as entry 5; whichever of 5 or
     * 35 comes first is replaced, and the path carries the assembled datastore list.
     */
    static void access$3800(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 5L
                    && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 35L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            if (panel.jobContext.backupSet.status == 38) {
                entry.sequence = 35L;
            } else {
                entry.sequence = 5L;
            }
            entry.generation = 3L;
            entry.description = (String) panel.exportDatastoreCombo.getSelectedItem();
            entry.path = panel.datastoreList;
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    static void access$3900(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating && panel.askHostCredentials()) {
            panel.startHostLoading();
        }
    }

    /**
     * Status 38 stores the last-snapshot state as entry 39 and other statuses as entry 9,
     * replacing the first 9 or 39 entry found; the value is "1" or "0", which setData reads back
     * with Integer.parseInt.
     */
    static void access$4000(SetOptionsPanel panel, ActionEvent event) {
        if (!panel.updating) {
            if (panel.jobContext.filteredItems == null) {
                panel.jobContext.filteredItems = new ArrayList<>();
            }
            int i;
            for (i = 0; i < panel.jobContext.filteredItems.size() && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 9L
                    && ((UserDetails) panel.jobContext.filteredItems.get(i)).sequence != 39L; i++) {}
            UserDetails entry = new UserDetails();
            entry.version = 0;
            if (panel.jobContext.backupSet.status == 38) {
                entry.sequence = 39L;
            } else {
                entry.sequence = 9L;
            }
            entry.generation = 0L;
            entry.description = panel.lastSnapshotBox.isSelected() ? "1" : "0";
            entry.path = "";
            if (i == panel.jobContext.filteredItems.size()) {
                panel.jobContext.filteredItems.add(entry);
                return;
            }
            panel.jobContext.filteredItems.set(i, entry);
        }
    }

    /**
     * Both the integration checkbox and its >> button go through editNimbleOptions, which also
     * updates the flags bits.
     */
    static void access$4100(SetOptionsPanel panel, ActionEvent event) {
        panel.editNimbleOptions();
    }

    static void access$4200(SetOptionsPanel panel, ActionEvent event) {
        panel.editNimbleOptions();
    }
}
