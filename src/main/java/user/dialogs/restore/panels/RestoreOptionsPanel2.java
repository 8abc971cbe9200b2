/*
 * Builds a wizard page on which the user picks restore options, and turns those choices into
 * option bits and side fields on a UserProfile. The constructor lays out the Swing controls,
 * attaches listener objects and fills the three combos. It then calls loadSettings, which reads
 * stored per-device sizes through ApiManager into wizardContext so that saveSettings can write
 * them back later. Each time the page is entered, canEnter does one of two things: in validation
 * mode it rebuilds parameter fields supplied by the server, and otherwise, when the selection
 * panel's state stamp has changed, it runs resetControls and then updateOptionStates to show,
 * hide, enable and preselect controls. collectOptions reads the controls back into flags, and in
 * validation mode canGoNext submits the parameter field values.
 */
package user.dialogs.restore.panels;

import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;
import widgets.beans.ShadedTextField;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.ScanPolicyDialog;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.dialogs.restore.panels.beans.ParameterField;
import ds.user.dialogs.restore.panels.beans.ParameterPanel;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.CodedRecord;
import app.userapi.DeviceInfo;
import app.userapi.EmptyMessage2;
import app.userapi.ItemListRecord;
import app.userapi.FlagMessage;
import app.userapi.LabeledTextMessage;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.JOptionPane;

public final class RestoreOptionsPanel2
    extends JPanel implements WizardPage
{
    /**
     * When a parent dialog is given, the constructor replaces this with the dialog's lock, so the
     * pre/post handler enters the same guard that the dialog uses.
     */
    ReentryGuard reentryGuard = new ReentryGuard();
    ApiManager api;

    /**
     * Restore job description. Its status, revision, createdTicks, restoreFlags and name decide
     * which controls updateOptionStates offers, and they key every server request made here.
     */
    private UserProfile2 restoreContext;
    /**
     * Owner of message boxes and child dialogs, and source of the glass pane that is raised while
     * a child dialog is open.
     */
    WizardDialog parentDialog;
    /**
     * Earlier wizard page. Its entries, attributes, version, validationOnly and special mode drive
     * both the control states and the flags that collectOptions writes.
     */
    private ItemLocationPanel restoreOptions;
    /**
     * Selection page. It supplies the overwrite warning, the item count, the cluster-quorum and
     * authoritative-restore capabilities, and the state stamp that canEnter compares with
     * lastStateStamp.
     */
    private RestoreSelectionPanel nodeInfo;
    /**
     * Optional. When it is null, collectOptions stores zero in deviceCount and storageUsed instead
     * of its read-thread and pending-I/O counts.
     */
    private RestorePerformancePanel quotaSource;
    /**
     * Set by setRestricted. When true, the per-entry permission scan makes an entry with
     * modifiedTime bit 8 force permissions instead of removing the user's choice.
     */
    private boolean restricted = false;
    /**
     * Read only in updateOptionStates, so a change takes effect at the next refresh.
     */
    private boolean localStorageEnabled = false;
    /**
     * Value of localStorageEnabled at the last refresh. If the two differ, updateOptionStates
     * discards the remembered combo index.
     */
    private boolean localStorageShown = false;
    /**
     * Last local-storage index to restore. A value of -1 means none yet, so the next refresh picks
     * the default: 1 if local storage is enabled, otherwise 0.
     */
    int localStorageIndex = -1;
    /**
     * Shared with the pre/post dialog. loadSettings fills backupInfo, canEnter fills backupSet,
     * and saveSettings reads backupInfo.requestItems back.
     */
    WizardContext wizardContext = new WizardContext();
    /**
     * Primary and secondary size values. In this class only loadSettings assigns them;
     * saveSettings writes them back and uses 0 for a side that has no value.
     */
    private boolean hasPrimaryValue = false;
    private boolean hasSecondaryValue = false;
    private long primaryValue;
    private long secondaryValue;
    /**
     * Entry-type findings from updateOptionStates. Type 8 sets grouped, and also subset when its
     * attributes equal 1; type 3 sets critical; type 0 sets main. resetControls clears all four.
     */
    private boolean hasGroupedItem = false;
    private boolean hasGroupedSubset = false;
    private boolean hasCriticalItem = false;
    private boolean hasMainItem = false;
    private long lastStateStamp = -1L; // tracks changes that will force update
    /**
     * Text returned by getPageDescription; setTitle replaces it.
     */
    private String title = Messages.getString("dialogs.restore.SelectRestoreOptions");
    /**
     * Makes canEnter query the stored scan policy only once per panel instance.
     */
    private boolean ownerLoaded = false;

    /**
     * Builds the whole control tree before storing the arguments, then fills the combos and calls
     * loadSettings, which needs api and restoreContext to be assigned already. parentDialog may be
     * null, in which case the panel keeps its own reentry guard.
     */
    public RestoreOptionsPanel2(ApiManager api, UserProfile2 restoreContext, WizardDialog parentDialog,
                               ItemLocationPanel restoreOptions, RestoreSelectionPanel nodeInfo, RestorePerformancePanel quotaSource)
    {
        restoreOptionPanel = new JPanel();
        permissionsPanel = new JPanel();
        yesRadio = new JRadioButton();
        skipRadio = new JRadioButton();
        onlyRadio = new JRadioButton();
        methodPanel = new JPanel();
        saveRadio = new JRadioButton();
        useBufferRadio = new JRadioButton();
        fastRadio = new JRadioButton();
        lockedFilesPanel = new JPanel();
        renameRadio = new JRadioButton();
        dontRenameRadio = new JRadioButton();
        skipLockedRadio = new JRadioButton();
        bodyPanel = new JPanel();
        compressCombo = new JComboBox<>();
        sourcePathPanel = new JPanel();
        sourcePathField = new ShadedTextField();
        sourcePathLabel = new JLabel();
        skipSubdirBox = new JCheckBox();
        prePostPanel = new JPanel();
        prePostButton = new FlatButton();
        skipPrePostBox = new JCheckBox();
        detailedLogBox = new JCheckBox();
        authoritativeBox = new JCheckBox();
        forceCompressBox = new JCheckBox();
        attributesPanel = new JPanel();
        skipXattrBox = new JCheckBox();
        skipOfflineBox = new JCheckBox();
        clusterQuorumBox = new JCheckBox();
        junctionBox = new JCheckBox();
        encryptedCombo = new JComboBox<>();
        advancedPanel = new JPanel();
        extraAttributesPanel = new ParameterPanel();
        advancedDetailedLogBox = new JCheckBox();
        overwriteNotice = new JLabel();
        localStoragePanel = new JPanel();
        localStorageCombo = new JComboBox<>();
        fileScanPanel = new JPanel();
        fileScanLabel = new JLabel();
        fileScanField = new JTextField();
        browseButton = new FlatButton();
        virusScanBox = new JCheckBox();

        // The page stacks its blocks in one column: the options block at row 0, the advanced block
        // at row 1, local storage at row 2, file scan at row 3 and the overwrite notice at row 4.
        setLayout(new GridBagLayout());
        // Two border titles come straight from this bundle; every other text goes through
        // Messages.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        GridBagConstraints gridBagConstraints;

        // Inside this block, the permissions, method and locked-files panels sit side by side in
        // columns 0 to 2 of row 0, and bodyPanel spans all three columns in row 1.
        restoreOptionPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.restore.RestoreOptionTitle")));
        restoreOptionPanel.setLayout(new GridBagLayout());

        permissionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.PermissionsTitle")));
        permissionsPanel.setLayout(new GridBagLayout());

        yesRadio.setMnemonic('y');
        yesRadio.setText(Messages.getString("dialogs.restore.Options.Yes"));
        yesRadio.addActionListener(new WClosure(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        permissionsPanel.add(yesRadio, gridBagConstraints);

        skipRadio.setMnemonic('s');
        skipRadio.setText(Messages.getString("dialogs.restore.Options.Skip"));
        skipRadio.addActionListener(new WClosure3(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        permissionsPanel.add(skipRadio, gridBagConstraints);

        onlyRadio.setMnemonic('o');
        onlyRadio.setText(Messages.getString("dialogs.restore.Options.Only"));
        onlyRadio.addActionListener(new WClosure4(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        permissionsPanel.add(onlyRadio, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 1, 1);
        restoreOptionPanel.add(permissionsPanel, gridBagConstraints);

        methodPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.MethodTitle")));
        methodPanel.setLayout(new GridBagLayout());

        saveRadio.setMnemonic('v');
        // Save is the default method and Rename the default locked-file choice. resetControls
        // reselects both on every refresh.
        saveRadio.setSelected(true);
        saveRadio.setText(Messages.getString("dialogs.restore.Options.Save"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        methodPanel.add(saveRadio, gridBagConstraints);

        useBufferRadio.setMnemonic('u');
        useBufferRadio.setText(Messages.getString("dialogs.restore.Options.UseBuffer"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        methodPanel.add(useBufferRadio, gridBagConstraints);

        fastRadio.setMnemonic('a');
        fastRadio.setText(Messages.getString("dialogs.restore.Options.Fast"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        methodPanel.add(fastRadio, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 1, 1);
        restoreOptionPanel.add(methodPanel, gridBagConstraints);

        lockedFilesPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.LockedFilesTitle")));
        lockedFilesPanel.setLayout(new GridBagLayout());

        renameRadio.setMnemonic('m');
        renameRadio.setSelected(true);
        renameRadio.setText(Messages.getString("dialogs.restore.Options.Rename"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        lockedFilesPanel.add(renameRadio, gridBagConstraints);

        dontRenameRadio.setMnemonic('t');
        dontRenameRadio.setText(Messages.getString("dialogs.restore.Options.DontRename"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        lockedFilesPanel.add(dontRenameRadio, gridBagConstraints);

        skipLockedRadio.setMnemonic('k');
        skipLockedRadio.setText(Messages.getString("dialogs.restore.Options.Skip2"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        lockedFilesPanel.add(skipLockedRadio, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 1, 1);
        restoreOptionPanel.add(lockedFilesPanel, gridBagConstraints);

        bodyPanel.setLayout(new GridBagLayout());

        // Both combos are fixed at 198 by 20 pixels and share row 6 of bodyPanel: compression in
        // column 0 and encrypted-file handling in column 3.
        compressCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        compressCombo.setMinimumSize(new Dimension(198, 20));
        compressCombo.setPreferredSize(new Dimension(198, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 3, 5);
        bodyPanel.add(compressCombo, gridBagConstraints);

        sourcePathPanel.setLayout(new GridBagLayout());

        sourcePathField.setPreferredSize(new Dimension(150, 21));
        sourcePathField.addCaretListener(new WClosure5(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        sourcePathPanel.add(sourcePathField, gridBagConstraints);

        sourcePathLabel.setDisplayedMnemonic('d');
        sourcePathLabel.setLabelFor(sourcePathField);
        sourcePathLabel.setText(Messages.getString("dialogs.restore.panel.SelectEmailOptions.RestoreNDSobjectFrom"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        sourcePathPanel.add(sourcePathLabel, gridBagConstraints);

        skipSubdirBox.setMnemonic('b');
        skipSubdirBox.setText(Messages.getString("dialogs.restore.Options.SkipSubdir"));
        skipSubdirBox.setMaximumSize(new Dimension(250, 23));
        skipSubdirBox.setMinimumSize(new Dimension(250, 23));
        skipSubdirBox.setPreferredSize(new Dimension(250, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 0, 5);
        sourcePathPanel.add(skipSubdirBox, gridBagConstraints);

        // The source-path row spans four columns of bodyPanel at row 7. Its field and label are
        // hidden unless updateOptionStates decides a path may be given.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        bodyPanel.add(sourcePathPanel, gridBagConstraints);

        prePostPanel.setLayout(new GridBagLayout());

        prePostButton.setIcon(Icons.PRE_POST);
        prePostButton.setMnemonic('r');
        prePostButton.setText(Messages.getString("button.prepost"));
        prePostButton.addActionListener(new WClosure6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        prePostPanel.add(prePostButton, gridBagConstraints);

        skipPrePostBox.setMnemonic('i');
        // Starts checked, so the pre/post button starts disabled through the setEnabled call later
        // in the constructor.
        skipPrePostBox.setSelected(true);
        skipPrePostBox.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
        skipPrePostBox.addActionListener(new WClosure7(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        prePostPanel.add(skipPrePostBox, gridBagConstraints);

        detailedLogBox.setMnemonic('g');
        detailedLogBox.setSelected(true);
        detailedLogBox.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 55;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 5);
        prePostPanel.add(detailedLogBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        bodyPanel.add(prePostPanel, gridBagConstraints);

        // Shown only when a grouped entry exists and nodeInfo supports authoritative restore.
        // collectOptions honours it only when there are both a grouped item and a grouped subset.
        authoritativeBox.setText(Messages.getString("dialogs.restore.options.AuthoritativeRestore"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        bodyPanel.add(authoritativeBox, gridBagConstraints);

        forceCompressBox.setMnemonic('f');
        forceCompressBox.setText(Messages.getString("dialogs.restore.Options.ForceCompress"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        bodyPanel.add(forceCompressBox, gridBagConstraints);

        attributesPanel.setLayout(new GridBagLayout());

        skipXattrBox.setMnemonic('x');
        skipXattrBox.setText(Messages.getString("dialogs.restore.Options.SkipExtendedAttributes"));
        skipXattrBox.setBorder(BorderFactory.createCompoundBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        attributesPanel.add(skipXattrBox, gridBagConstraints);

        // gridx is left at RELATIVE, so this box follows skipXattrBox in row 0. junctionBox does
        // the same in row 1.
        skipOfflineBox.setText(Messages.getString("dialogs.restore.Options.SkipOfflineFiles"));
        skipOfflineBox.setBorder(BorderFactory.createCompoundBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        attributesPanel.add(skipOfflineBox, gridBagConstraints);

        clusterQuorumBox.setText(Messages.getString("dialogs.restore.options.LoadClusterQuorum"));
        clusterQuorumBox.setBorder(BorderFactory.createCompoundBorder());
        clusterQuorumBox.addActionListener(new WClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        attributesPanel.add(clusterQuorumBox, gridBagConstraints);

        junctionBox.setMnemonic('w');
        junctionBox.setText(Messages.getString("dialogs.restore.Options.OverwriteJunctionPoint"));
        junctionBox.setBorder(BorderFactory.createCompoundBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        attributesPanel.add(junctionBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        bodyPanel.add(attributesPanel, gridBagConstraints);

        encryptedCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        encryptedCombo.setMinimumSize(new Dimension(198, 20));
        encryptedCombo.setPreferredSize(new Dimension(198, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 3, 5);
        bodyPanel.add(encryptedCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        restoreOptionPanel.add(bodyPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(restoreOptionPanel, gridBagConstraints);

        // Shown only in validation mode, in place of restoreOptionPanel. It reuses the same title
        // key and holds the server-defined parameter fields plus a second detailed-log box.
        advancedPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
        advancedPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        advancedPanel.add(extraAttributesPanel, gridBagConstraints);

        advancedDetailedLogBox.setMnemonic('g');
        advancedDetailedLogBox.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        advancedPanel.add(advancedDetailedLogBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(advancedPanel, gridBagConstraints);

        // Starts with the warning text. updateOptionStates clears both icon and text when nodeInfo
        // reports no overwrite.
        overwriteNotice.setIcon(Icons.WARNING);
        overwriteNotice.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        add(overwriteNotice, gridBagConstraints);

        localStoragePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.restore.options.LocalStorageRestoreOptionsTitle")));
        localStoragePanel.setLayout(new GridBagLayout());

        localStorageCombo.setFont(new Font("Dialog", Font.BOLD, 11));
        localStorageCombo.setMinimumSize(new Dimension(300, 25));
        localStorageCombo.setPreferredSize(new Dimension(300, 25));
        localStorageCombo.addItemListener(new WClosure9(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        localStoragePanel.add(localStorageCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(localStoragePanel, gridBagConstraints);

        fileScanPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("cyber.storage.filescan.select.title")));
        fileScanPanel.setLayout(new GridBagLayout());

        fileScanLabel.setText(Messages.getString("dialogs.newset.panel.SelectBSName.FileScanPolicyName"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        fileScanPanel.add(fileScanLabel, gridBagConstraints);

        // Read-only. It shows the no-scan message until a policy is picked through the >> button
        // or loaded in canEnter. collectOptions maps that message back to an empty policy name.
        fileScanField.setEditable(false);
        fileScanField.setText(Messages.getString("cyber.storage.filescan.noscan"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 5);
        fileScanPanel.add(fileScanField, gridBagConstraints);

        browseButton.setText(">>");
        browseButton.addActionListener(new WClosure10(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        fileScanPanel.add(browseButton, gridBagConstraints);

        virusScanBox.setText(Messages.getString("dialogs.newset.panel.SelectBSName.CyberVirusScan"));
        virusScanBox.addActionListener(new WClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        fileScanPanel.add(virusScanBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(fileScanPanel, gridBagConstraints);

        this.nodeInfo = nodeInfo;

        this.restoreContext = restoreContext;

        this.api = api;
        this.parentDialog = parentDialog;

        // The pre/post handler enters this guard, so with a parent it shares the wizard dialog's
        // lock.
        if(parentDialog != null)
          reentryGuard = parentDialog.getLock();

        this.restoreOptions = restoreOptions;
        this.quotaSource = quotaSource;

        // Pre/post scripts can be edited only while they are not skipped; access$500 reapplies the
        // same rule later.
        prePostButton.setEnabled(!skipPrePostBox.isSelected());

        // each group carries a hidden button so that none of the visible ones has to be selected
        ButtonGroup localGroup;
        ButtonGroup bg = localGroup = new ButtonGroup();
        localGroup.add(dontRenameRadio);
        bg.add(renameRadio);
        bg.add(skipLockedRadio);
        bg.add(unspecifiedLockRadio);
        ButtonGroup localGroup1;
        ButtonGroup mg = localGroup1 = new ButtonGroup();
        localGroup1.add(useBufferRadio);
        mg.add(fastRadio);
        mg.add(saveRadio);
        mg.add(unspecifiedMethodRadio);
        ButtonGroup localGroup2;
        ButtonGroup yg = localGroup2 = new ButtonGroup();
        localGroup2.add(onlyRadio);
        yg.add(skipRadio);
        yg.add(yesRadio);
        yg.add(noneRadio);

     // Only the selected index is used later. collectOptions maps indices 1, 2 and 3 to flag
     // values 1, 2 and 3 and adds nothing for index 0. The default is index 1.
     compressCombo.removeAllItems();
     compressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.DefaultCompression"),
                                         0L));
     compressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.PreserveCompression"),
                                         1L));
     compressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.ForceCompress"),
                                         2L));
     compressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.ForceExpand"),
                                         3L));
     compressCombo.setSelectedIndex(1);

     // At index 0 collectOptions adds no flag, at index 1 it adds 0x2000000 and at index 2 it adds
     // 0x4000000. updateOptionStates reselects the index on every refresh.
     localStorageCombo.removeAllItems();
     localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption1"),
                                             0L));
     localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption2"),
                                             1L));
     localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption3"),
                                             2L));
     localStorageCombo.setSelectedIndex(0);

     // Hidden until updateOptionStates finds an encrypted entry. Index 1 adds 0x800000 and index 2
     // adds 0x1000.
     encryptedCombo.removeAllItems();
     encryptedCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.EncryptedFiles.Include"),
                                          0L));
     encryptedCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.EncryptedFiles.Skip"),
                                          1L));
     encryptedCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.EncryptedFiles.Only"),
                                          2L));
     encryptedCombo.setSelectedIndex(0);
     encryptedCombo.setVisible(false);
     // Runs after api and restoreContext are stored, because it sends a request keyed by
     // restoreContext.createdTicks.
     loadSettings();
     // Stays hidden unless canEnter runs in validation mode.
     advancedPanel.setVisible(false);
   }

   /**
    * Restricted mode turns detailed logging off and forces pre/post scripts to be skipped,
    * disabling both boxes. Passing false only clears the field; the boxes become usable again at
    * the next resetControls.
    */
   public final void setRestricted(boolean restricted, int i)
   {
     this.restricted = restricted;
     if(restricted)
     {
       detailedLogBox.setSelected(false);
       detailedLogBox.setEnabled(false);
       skipPrePostBox.setSelected(true);
       skipPrePostBox.setEnabled(false);
     }
   }

   /**
    * Returns the help topic key for this page. The displayed heading comes from
    * getPageDescription.
    */
   @Override
   public final String getTitle()
   {
       return HelpTopics.selectRestoreOptions;
   }

   /**
    * Takes effect at the next updateOptionStates, which runs only when canEnter sees a new state
    * stamp.
    */
   public final void setLocalStorageEnabled(boolean enabled)
   {
     this.localStorageEnabled = enabled;
   }

   /**
    * Writes the primary and secondary values back as a FlagMessage keyed by the set's
    * createdTicks. Each entry that loadSettings kept is re-marked and given the size for its side
    * (kind bit 0x4000 means secondary), or 0 when that side has no value. A side that has a value
    * but no entry gets a new entry. Server messages are shown, and exceptions go to
    * ExceptionHandler.
    */
   public final void saveSettings()
   {
    try
    {
     FlagMessage message;
     (message = new FlagMessage()).backupSetId = restoreContext.createdTicks;

     message.enabled = true;

     boolean hasPrimaryEntry = false;
     boolean hasSecondaryEntry = false;
     for(int i = 0; i < wizardContext.backupInfo.requestItems.size(); i++)
     {
       DeviceInfo entry = (DeviceInfo) wizardContext.backupInfo.requestItems.get(i);
       // Sets 0x8000 and then every bit above the low 16, since 0xffff0000 is a negative int
       // literal. Neither step touches 0x4000, so the side test below still works. For example,
       // kind 0x4001 becomes 0xffffc001 and stays secondary. The entries are changed in place, but
       // the ORs give the same result on a repeated call.
       entry.kind |= 0x8000;

       entry.kind |= 0xffff0000;

       if((entry.kind & 0x4000) != 0)
       {
         hasSecondaryEntry = true;
         if(hasSecondaryValue)
           entry.size = secondaryValue;

         else
           entry.size = 0L;

       }

       else
       {
         hasPrimaryEntry = true;
         if(hasPrimaryValue)
           entry.size = primaryValue;
         else
           entry.size = 0L;

       }

       message.requestItems.add(entry);
     }

     // A side that has a value but no existing entry gets a new entry; optionFlags is set to
     // Integer.MIN_VALUE as a long (-2147483648).
     if(hasSecondaryValue && !hasSecondaryEntry)
     {
       DeviceInfo entry;
       (entry = new DeviceInfo()).size = secondaryValue;
       entry.optionFlags = -2147483648L;

       message.requestItems.add(entry);
     }

     if(hasPrimaryValue && !hasPrimaryEntry)
     {
       DeviceInfo entry;
       (entry = new DeviceInfo()).size = primaryValue;
       entry.optionFlags = -2147483648L;

       message.requestItems.add(entry);
     }

     api.execute(message, FlagMessage.SECOND_DESCRIPTOR);
     Dialogs.showError(parentDialog, message);
    }catch(Exception e)
              {
              	ExceptionHandler.handle(e);
              }
    }

    /**
     * Reads the stored entries for this set and records the size of each side. It keeps the entry
     * list in wizardContext.backupInfo for saveSettings. If an exception occurs, fields set before
     * it keep their new values and backupInfo is not replaced.
     */
    private void loadSettings()
    {

      try
      {
       FlagMessage message;
       (message = new FlagMessage()).enabled = true;
       message.backupSetId = restoreContext.createdTicks;
       api.execute(message, FlagMessage.THIRD_DESCRIPTOR);
       for(int i = 0; i < message.responseItems.size(); i++)
       {
         DeviceInfo entry = (DeviceInfo) message.responseItems.get(i);
         // Toggles bit 0x8000 and keeps only the low 16 bits. For example, kind 0xffffc001 becomes
         // 0xffff4001 and then 0x4001, so bit 0x4000 marks it secondary. saveSettings later
         // re-marks this masked value.
         entry.kind ^= 0x8000;

         entry.kind &= 0xffff;

         // When several entries fall on one side, the size of the last one wins.
         if((entry.kind & 0x4000) != 0)
         {
           hasSecondaryValue = true;
           secondaryValue = entry.size;
           
         }
         else
         {
           hasPrimaryValue = true;
           primaryValue = entry.size;
         }
       }

       wizardContext.backupInfo = new FlagMessage();
       // This is the same list object as the response, so saveSettings edits these entries
       // directly.
       wizardContext.backupInfo.requestItems = message.responseItems;
      }catch(Exception e)
               {
               	ExceptionHandler.handle(e);
               }
    }

    /**
     * Turns the controls into option bits ORed into options.optionFlags, plus the source path,
     * thread counts and scan policy. It returns false when the user declines a cluster-quorum
     * warning or the source path names a drive or share, and true otherwise.
     */
    public final boolean collectOptions(UserProfile options)
    {
      // Validation mode reads only the advanced detailed-log box and the special-mode flag, then
      // returns.
      if(restoreOptions.validationOnly)
      {
        long flags = 0L;
        if(advancedDetailedLogBox.isSelected())
          flags = 0x10000000L;
        if(restoreOptions.isSpecialMode())
          flags |= 0x20000000L;
        options.optionFlags |= flags;

        return true;

      }
      // Example: with Save and Rename selected, the skip-pre/post box checked and compression
      // index 1, the flags are 8 | 0x40 | 0x100 | 1 = 0x149.
      long flags = 0L;

      if(saveRadio.isSelected())
        flags = 8L;

      if(skipLockedRadio.isSelected())
        flags |= 0x10L;
      if(renameRadio.isSelected())
        flags |= 0x40L;

      if(useBufferRadio.isSelected())
        flags |= 0x200L;

      // When the hidden noneRadio is selected, neither permission bit is added.
      if(skipRadio.isSelected())
        flags |= 4L;
      if(onlyRadio.isSelected())
        flags |= 0x20L;

      if(skipXattrBox.isSelected())
        flags |= 0x4000L;

      if(skipPrePostBox.isSelected())
        flags |= 0x100L;

      if(forceCompressBox.isSelected())
        flags |= 2L;
      // Index 3 ORs in 3, the same as indices 1 and 2 together. forceCompressBox also contributes
      // 2, so checking it and picking index 1 also gives 3. Only visibility is checked, so a
      // visible but disabled combo still adds its bits.
      if(compressCombo.isVisible())
      {
        switch(compressCombo.getSelectedIndex())
        {
        default:
          break;

        case 1:
          flags |= 1L;
          break;

        case 2:
          flags |= 2L;
          break;

        case 3:
          flags |= 3L;
          break;
        }
      }
      if(encryptedCombo.isVisible())
      {
        switch(encryptedCombo.getSelectedIndex())
        {
        case 1: // skip
          flags |= 0x800000L;
          break;

        case 2: // only
          flags |= 0x1000L;
          break;

        default: // include
          break;
        }
      }
      // Cleared first, so it ends true exactly when the local-storage combo is visible, even at
      // index 0.
      options.active = false;
      if(localStorageCombo.isVisible())
      {
        switch(localStorageCombo.getSelectedIndex())
        {
        case 1:
          flags |= 0x2000000L;
          break;

        case 2:
          flags |= 0x4000000L;
          break;

        case 3:
          flags |= 0x6000000L;
          break;

        default:
          break;
        }
        options.active = true;
      }
      // This mask sets bit 31 and every higher bit of the long.
      if(junctionBox.isSelected())
          flags |= 0xffffffff80000000L;
      if(skipOfflineBox.isSelected())
            flags |= 0x8000000L;
      // Both grouped findings come from the last updateOptionStates run.
      if(hasGroupedItem && hasGroupedSubset)
      {
        flags |= 0x40000000L;
        flags |= 0x400000L;
        if(nodeInfo.hasClusterQuorum())
        {
         String s;
         if(clusterQuorumBox.isSelected())
         {
           s = Messages.getString("dialogs.restore.ClusterQuorumAttemptShutdownClusterServiceWarning");
           flags |= 0x100000L;
         }else
                  {
                    s = Messages.getString("dialogs.restore.ClusterQuorumRestoreWarning");
                  }
         // Any answer other than YES returns before optionFlags is updated. options.active has
         // already been set by then.
         if(JOptionPane.YES_OPTION != Dialogs.confirm(parentDialog, s))
           return false;
        }
        if(nodeInfo.supportsAuthoritativeRestore() && authoritativeBox.isSelected())
            flags |= 0x200000L;
      }
      if(detailedLogBox.isSelected())
          flags |= 0x10000000L;
      if(restoreOptions.isSpecialMode())
          flags |= 0x20000000L;

      options.optionFlags |= flags;

      // country holds the trimmed source path, or stays empty when the field is hidden or blank.
      options.country = "";
      if(sourcePathField.isVisible() && sourcePathField.getText().trim().length() > 0)
      {
          options.country = sourcePathField.getText().trim();

        // In status 5 the path must be relative. One that starts with two backslashes or contains
        // ':' is refused after optionFlags was already ORed. Otherwise a leading backslash is
        // added, so data\x becomes \data\x.
        if(restoreContext.status == 5)
        {
          if(options.country.startsWith("\\\\") || options.country.indexOf(':') >= 0)
          {
        	Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panels.SelectRestoreOptions.FromPathCanNotIncludeDriverOrShareName"), JOptionPane.WARNING_MESSAGE);
            return false;
          }
          if(options.country.length() == 0)
            options.country = "\\";
          
          if(options.country.charAt(0) != '\\')
              options.country = "\\" + options.country;
        }
      }

      if(quotaSource != null)
      {
        options.deviceCount = quotaSource.getReadThreadCount();
        options.storageUsed = quotaSource.getPendingIoCount();
      }
      else
      {
        options.deviceCount = 0L;
        options.storageUsed = 0L;
      }

      // The policy name is sent only when the virus-scan box is checked: pointsSpent becomes 1 and
      // bio the name. The no-scan text maps to an empty name. With the box clear, both fields are
      // left as they were.
      if(fileScanPanel.isVisible())
      {
        String s;
      	if((s = fileScanField.getText()).equalsIgnoreCase(Messages.getString("cyber.storage.filescan.noscan")))
      		s = "";
      	if(virusScanBox.isSelected())
          {
      		options.pointsSpent = 1L;
      		options.bio = s;
          }
      }
      return true;
    }

    /**
     * Derives visibility, enablement and default choices from the restore status, the set's
     * revision bits, UserSession.flags and the entries of restoreOptions. Status 5 and the
     * 6/7/16/17 group return early after their own setup, while 35 and 36 lock the method radios
     * and continue on the general path. The method relies on resetControls having just made every
     * control visible and enabled, because most steps only hide, disable or select. An exception
     * skips the remaining steps.
     */
    private void updateOptionStates()
    {
     try
     {
     if(nodeInfo.overwriteWarning)
     {
       overwriteNotice.setIcon(Icons.WARNING);
       overwriteNotice.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
     }else
             {
               overwriteNotice.setIcon(null);
               overwriteNotice.setText("");
             }
     // Status 5 fixes the method, locked-file and permission choices to buffer, skip and only. It
     // offers the source path and then decides compression with the same bit test as the general
     // path.
     if(restoreContext.status == 5)
     {
       useBufferRadio.setSelected(true);
       useBufferRadio.setEnabled(false);
       fastRadio.setEnabled(false);
       saveRadio.setEnabled(false);

       skipLockedRadio.setSelected(true);
       dontRenameRadio.setEnabled(false);
       renameRadio.setEnabled(false);
       skipLockedRadio.setEnabled(false);

       onlyRadio.setSelected(true);
       onlyRadio.setEnabled(false);
       skipRadio.setEnabled(false);
       yesRadio.setEnabled(false);

       compressCombo.setVisible(true);
       compressCombo.setEnabled(true);
       skipXattrBox.setVisible(false);
       skipOfflineBox.setVisible(false);
       junctionBox.setVisible(false);
       forceCompressBox.setVisible(false);
       sourcePathLabel.setVisible(true);
       sourcePathField.setVisible(true);
       sourcePathLabel.setText(Messages.getString("dialogs.restore.panel.SelectRestoreOptions.RestorePermFrom"));
       skipSubdirBox.setVisible(true);

       // With more than one selected item no source path can be given, so the path and the
       // subdirectory box are hidden and the box is cleared.
       if(nodeInfo.getCount() > 1L)
       {
         sourcePathLabel.setVisible(false);
         sourcePathField.setVisible(false);
         sourcePathLabel.setText(Messages.getString("dialogs.restore.panel.SelectRestoreOptions.RestorePermFrom"));
         skipSubdirBox.setVisible(false);
         skipSubdirBox.setSelected(false);
       }
       // The subdirectory box needs a source path; updateSubdirState repeats this check as the
       // user types.
       skipSubdirBox.setEnabled(sourcePathField.getText().length() > 0);
       if((restoreContext.revision & 0x80L) != 0L)
       {
         skipXattrBox.setVisible(true);
         skipXattrBox.setSelected(false);
         skipXattrBox.setEnabled(false);
       }

       FileEntry entries[] = restoreOptions.getEntries();

       // In this branch hasMainItem still holds the false that resetControls left, because the
       // entry-type scan runs only on the general path. Any compression candidate therefore leads
       // to the combo.
       boolean compressible = false;
       boolean forceCompressible = false;
       long sessionFlags = UserSession.flags;
       for(int j = 0; j < entries.length; j++)
       {
         // An entry counts only when session bit 0x200 is set and its modifiedTime has bit 0x10.
         // Its size bit 0x10 then picks the combo (bit set) or the force box (bit clear). For
         // example, modifiedTime 0x10 with size 0 is force-compressible.
         if((sessionFlags & 0x200L) != 0L &&
            (entries[j].modifiedTime & 0x10L) != 0L)
           if((entries[j].size & 0x10L) == 0L)
             forceCompressible = true;
           else
             compressible = true;
       }

       if (!hasMainItem && (forceCompressible || compressible)) // without a main item only the compression combo is offered
       {
         compressible = true;
         forceCompressible = false;
       }

       if(compressible)
       {
         compressCombo.setVisible(true);
         forceCompressBox.setVisible(false);
       } else
           if(forceCompressible)
           {
             compressCombo.setVisible(false);
             forceCompressBox.setVisible(true);
           }
           else
           {
        	   compressCombo.setVisible(false);
               forceCompressBox.setVisible(false);
           }
       clusterQuorumBox.setVisible(false);
       authoritativeBox.setVisible(false);
       // Local-storage visibility simply follows localStorageEnabled here, without the index
       // memory used on the general path.
       localStoragePanel.setVisible(localStorageEnabled);
       localStorageCombo.setVisible(localStorageEnabled);
       encryptedCombo.setVisible(false);
       return;
     }else
      if(restoreContext.status == 6 || restoreContext.status == 17 || restoreContext.status == 16 || restoreContext.status == 7)
      {
        saveRadio.setEnabled(false);
        fastRadio.setSelected(true);
        skipLockedRadio.setSelected(true);

        dontRenameRadio.setEnabled(false);
        renameRadio.setEnabled(false);
        skipLockedRadio.setEnabled(false);

        onlyRadio.setSelected(true);
        onlyRadio.setEnabled(false);
        skipRadio.setEnabled(false);
        yesRadio.setEnabled(false);

        compressCombo.setVisible(false);
        skipXattrBox.setVisible(false);
        skipOfflineBox.setVisible(false);
        junctionBox.setVisible(false);
        forceCompressBox.setVisible(false);
        return;
       }else if(restoreContext.status == 36 || restoreContext.status == 35)
        {
          useBufferRadio.setEnabled(false);
          fastRadio.setEnabled(false);
          saveRadio.setEnabled(false);

          // Disabling a JPanel does not disable the components inside it. The method radios are
          // disabled one by one above, and the locked-file radios are set later by the rename
          // check.
          methodPanel.setEnabled(false);

          lockedFilesPanel.setEnabled(false);

        }
      skipSubdirBox.setVisible(false);
      long sessionFlags = UserSession.flags;
      // The junction and offline boxes appear when revision bit 0x1000 is set and counter is at
      // least 5. They are usable only while ntfsAllowed holds.
      if((restoreContext.revision & 0x1000L) != 0L && 
         restoreContext.counter >= 5L)
      {
        junctionBox.setVisible(true);
        skipOfflineBox.setVisible(true);
        boolean ntfsAllowed;
        // && binds tighter than ||, so the test reads: not special mode, or attributes bit 0x1000
        // with version 5 or later. When it holds, the result becomes whether some entry's path is
        // exactly NTFS; when it fails, ntfsAllowed stays false.
        if(ntfsAllowed = !restoreOptions.isSpecialMode() || (restoreOptions.attributes & 0x1000L) != 0L &&
           restoreOptions.version >= 5L)
        {
          boolean hasNtfs = false;
          FileEntry volumes[] = restoreOptions.getEntries();
          if(volumes != null)
            for(int j = 0; j < volumes.length; j++)
              if(volumes[j].path.compareTo("NTFS") == 0)
              {
                hasNtfs = true;
                break;
              }

          ntfsAllowed = hasNtfs;
        }
        junctionBox.setEnabled(ntfsAllowed);
        skipOfflineBox.setEnabled(ntfsAllowed);
        if(!ntfsAllowed)
        {
          junctionBox.setSelected(false);
          skipOfflineBox.setSelected(false);
        }
      } else
      {
        junctionBox.setSelected(false);
        junctionBox.setVisible(false);
        skipOfflineBox.setSelected(false);
        skipOfflineBox.setVisible(false);
      }
      // With revision bit 0x80, the permission choice needs session bit 0x40 and, in special mode,
      // extraFlags bit 0x80. Without that bit it follows the NetWare check on both revision and
      // attributes, or else session bit 4.
      boolean permissionsAllowed = false;
      if((restoreContext.revision & 0x80L) != 0L)
      {
        skipXattrBox.setVisible(true);
        skipOfflineBox.setVisible(false);
        if((sessionFlags & 0x40L) != 0L)
          permissionsAllowed = !restoreOptions.isSpecialMode() || (restoreOptions.extraFlags & 0x80L) != 0L;
      } else
      {
        skipXattrBox.setVisible(false);
        if(UserUtil.isNetWare(restoreContext.revision))
          permissionsAllowed = UserUtil.isNetWare(restoreOptions.attributes);
        else
          permissionsAllowed = (sessionFlags & 4L) != 0L;
      }

      // Without permission support, Skip is forced and all three radios are locked. The panel's
      // own setEnabled leaves its children unchanged.
      if(!permissionsAllowed)
      {
        skipRadio.setSelected(true);
        onlyRadio.setEnabled(false);
        skipRadio.setEnabled(false);
        yesRadio.setEnabled(false);
        permissionsPanel.setEnabled(false);
      }

      FileEntry entries[] = restoreOptions.getEntries();
      boolean skipPermissions = false;
      boolean forcePermissions = false;
      boolean choosePermissions = true;
      boolean compressible = false;
      boolean encrypted = false;
      boolean forceCompressible = false;
      boolean hasPermissions = false;
      // These flags are never cleared here; resetControls clears them, so this method relies on
      // resetControls having run first, as canEnter does.
      for(int i = 0; i < entries.length; i++)
          if(entries[i].fileType == 3)
            hasCriticalItem = true;
          else
          if(entries[i].fileType == 8)
          {
            hasGroupedItem = true;
            if(entries[i].attributes == 1)
              hasGroupedSubset = true;
          } else
          if(entries[i].fileType == 0)
            hasMainItem = true;
          else
          if(entries[i].fileType == 1)
            ;
          else
          {
            int otherType = entries[i].fileType;
          }
      // The flags below decide the permission radios. skipPermissions and forcePermissions pick
      // the default, choosePermissions says whether the user may change it, and hasPermissions
      // says whether any entry carries permissions.
      if((sessionFlags & 4L) == 0L)
      {
        skipPermissions = true;
        choosePermissions = false;
      } else
      if((restoreContext.revision & 0x80L) != 0L)
      {
        if(hasMainItem)
        {
          hasPermissions = true;
          if((restoreOptions.attributes & 0x80L) != 0L)
          {
              skipPermissions = false;
              forcePermissions = false;
              choosePermissions = true;
            } else
            {
              skipPermissions = true;
              forcePermissions = false;
              choosePermissions = false;
            }
        } else
        {
          hasPermissions = false;
          skipPermissions = true;
          forcePermissions = false;
          choosePermissions = false;
        }
      } else
      {
        // Per-entry scan for targets without revision bit 0x80. An entry without modifiedTime bit
        // 8 either sets skipping (size bit 8 set) or removes the choice. An entry with that bit
        // forces permissions, unless its size lacks bit 8 and the panel is not restricted. The
        // flags only accumulate across entries.
        for(int i = 0; i < entries.length; i++)
        {
          if(!UserUtil.isNetWare(restoreContext.revision))
          {
              if((entries[i].modifiedTime & 8L) == 0L)
              {
                if((entries[i].size & 8L) != 0L)
                {
                  skipPermissions = true;
                  hasPermissions = true;
                }

                else
                  choosePermissions = false;

              }
              else
              if((entries[i].size & 8L) == 0L && !restricted)
              {
                choosePermissions = false;

              }
              else
              {
                forcePermissions = true;
                hasPermissions = true;
              }

          } else
          {
            hasPermissions = true;
            if(UserUtil.isNetWare(restoreOptions.attributes))
            {
              choosePermissions = true;
              skipPermissions = false;
              forcePermissions = true;

            } else
            {
              choosePermissions = false;
              skipPermissions = true;
            }
          }
        }

      }
      // Compression candidates use the same bit test as the status 5 branch. Encrypted entries
      // (modifiedTime bit 0x20000) count only when status is 0 and session bit 0x200 is set.
      if((sessionFlags & 0x200L) != 0L)
      {
          for(int i = 0; i < entries.length; i++)
          {
              if((entries[i].modifiedTime & 0x10L) != 0L)
                if((entries[i].size & 0x10L) == 0L)
                  forceCompressible = true;

                else
                  compressible = true;

              if(restoreContext.status == 0)
                  if((entries[i].modifiedTime & 0x20000L) != 0L)
                    encrypted = true;

          }

      }

      // The source path is offered only for a critical entry with session bit 0x40, and only when
      // attributes bit 0x80 is set at version 4 or later.
      hasCriticalItem = hasCriticalItem && (sessionFlags & 0x40L) != 0L;
      boolean showSourcePath = (restoreOptions.attributes & 0x80L) != 0L && 
                       restoreOptions.version >= 4L;
      showSourcePath = hasCriticalItem && showSourcePath;
      sourcePathLabel.setVisible(showSourcePath);
      sourcePathField.setVisible(showSourcePath);

      if(!hasMainItem && (compressible || forceCompressible)) // without a main item only the compression combo is offered
      {
        compressible = true;
        forceCompressible = false;
      }

      if(compressible)
      {
        compressCombo.setVisible(true);
        forceCompressBox.setVisible(false);
      } else
      if(forceCompressible)
      {
        compressCombo.setVisible(false);
        forceCompressBox.setVisible(true);
      }
      else
      {
    	  compressCombo.setVisible(false);
          forceCompressBox.setVisible(false);
      }
      encryptedCombo.setVisible(encrypted);
      // Skipping wins only when nothing forces permissions. Skip is chosen if some entry has
      // permissions, otherwise the hidden none button, and the radios are locked. Otherwise an
      // entry with permissions defaults to Yes.
      if(skipPermissions && !forcePermissions)
      {
    	if(hasPermissions)
    		skipRadio.setSelected(true);
        else
        	noneRadio.setSelected(true);
    	onlyRadio.setEnabled(false);
        skipRadio.setEnabled(false);
        yesRadio.setEnabled(false);

      }
      else
      if(hasPermissions)
          yesRadio.setSelected(true);

      // The radios are also locked when no choice remains or no main item exists.
      if((!choosePermissions && !forcePermissions) || !hasMainItem)
      {
        onlyRadio.setEnabled(false);
        skipRadio.setEnabled(false);
        yesRadio.setEnabled(false);

      }

      // Without session bit 4, Fast is chosen. Otherwise Fast is chosen only when attributes lacks
      // bit 0x80, the target is not NetWare and no entry has modifiedTime bit 8. With no entries,
      // hasUnflagged stays false and Save remains selected.
      if((sessionFlags & 4L) == 0L)
      {
        fastRadio.setSelected(true);

      } else
          {
        boolean hasUnflagged = false;

        
           boolean hasFlagged = false;
           if((restoreOptions.attributes & 0x80L) == 0L && 
              !UserUtil.isNetWare(restoreOptions.attributes))
           {
             for(int i = 0; i < entries.length; i++)
               if((entries[i].modifiedTime & 8L) == 0L)
                 hasUnflagged = true;
               else
                 hasFlagged = true;

             if(hasUnflagged && !hasFlagged)
               fastRadio.setSelected(true);
           }

      }

      boolean renameAllowed;
      // Rename is the default when either bit of 0x401000 is set in attributes and there are no
      // backups. Otherwise Skip is chosen and all three locked-file radios are disabled.
      if(renameAllowed = (restoreOptions.attributes & 0x401000L) != 0L && !restoreOptions.hasBackups)
        renameRadio.setSelected(true);

      else
          skipLockedRadio.setSelected(true);

      dontRenameRadio.setEnabled(renameAllowed);
      renameRadio.setEnabled(renameAllowed);
      skipLockedRadio.setEnabled(renameAllowed);
      // The box stays enabled only if the skip radio and the box itself are enabled and a main
      // item exists. updateSkipXattrState at the end narrows this further.
      skipXattrBox.setEnabled(skipRadio.isEnabled() && skipXattrBox.isEnabled() && hasMainItem);
      if(hasGroupedItem && hasGroupedSubset && nodeInfo.hasClusterQuorum())
      {
        clusterQuorumBox.setVisible(true);
        // quorumAllowed needs revision bits 0x08 and 0x10 both clear. The box defaults to checked
        // in that case, and it is editable only with attributes bit 0x1000 and version 5 or later.
        boolean quorumAllowed = (restoreContext.revision & 0x18L) == 0L;
        clusterQuorumBox.setEnabled(quorumAllowed &&
                 (restoreOptions.attributes & 0x1000L) != 0L && restoreOptions.version >= 5L);
        clusterQuorumBox.setSelected(quorumAllowed);
      } else
      {
        clusterQuorumBox.setSelected(false);
        clusterQuorumBox.setVisible(false);
      }
      if(hasGroupedItem && nodeInfo.supportsAuthoritativeRestore())
      {
        authoritativeBox.setVisible(true);
        authoritativeBox.setEnabled((restoreOptions.attributes & 0x1000L) != 0L && restoreOptions.version >= 5L);
        authoritativeBox.setSelected(false);
      } else
      {
        authoritativeBox.setSelected(false);
        authoritativeBox.setVisible(false);
      }

      if(!hasMainItem)
      {
        onlyRadio.setEnabled(false);
        skipRadio.setEnabled(false);
        yesRadio.setEnabled(false);
        permissionsPanel.setEnabled(false);
      }

      // Without session bit 0x200 the combo is still shown, but disabled. collectOptions checks
      // only visibility, so it still adds the selected index's bits.
      if((sessionFlags & 0x200L) == 0L)
      {
          compressCombo.setVisible(true);
          forceCompressBox.setVisible(false);
          compressCombo.setEnabled(false);

      }
      else
      if(!hasMainItem)
          compressCombo.setEnabled(false);


      // With attributes bit 0x80, a version below 4 or a missing session bit 0x40 hides both
      // compression controls, overriding the choices above.
      if((restoreOptions.attributes & 0x80L) != 0L)
          if(restoreOptions.version < 4L || (sessionFlags & 0x40L) == 0L)
          {
              compressCombo.setVisible(false);
              compressCombo.setEnabled(false);
              forceCompressBox.setVisible(false);
              forceCompressBox.setEnabled(false);
          }

      // An enabled Yes radio becomes the selection, so the user starts from Yes whenever a
      // permission choice remains open.
      if(yesRadio.isEnabled())
          yesRadio.setSelected(true);


      if(!hasMainItem)
      {
        onlyRadio.setEnabled(false);
        skipRadio.setEnabled(false);
        yesRadio.setEnabled(false);
      }

      // Example: the first refresh with storage enabled picks index 1. If access$700 then records
      // a user choice of 0, later refreshes keep 0 until localStorageEnabled changes, which resets
      // the index to the default.
      int option = localStorageEnabled ? 1 : 0;
      if(localStorageShown != localStorageEnabled || localStorageIndex == -1)
          localStorageIndex = option;
      else
        option = localStorageIndex;
      localStorageShown = localStorageEnabled;
      localStoragePanel.setVisible(localStorageEnabled);
      // Either bit of 0x401000 in restoreFlags forces index 2 and locks the combo visible, even
      // when local storage is disabled.
      if((restoreContext.restoreFlags & 0x401000L) != 0L)
      {
        localStorageCombo.setSelectedIndex(2);
        localStorageCombo.setVisible(true);
        localStorageCombo.setEnabled(false);
      } else
      {
        localStorageCombo.setSelectedIndex(option);
        localStorageCombo.setVisible(localStorageEnabled);
        localStorageCombo.setEnabled(localStorageEnabled);
      }
      updateSkipXattrState();
     }catch(Exception e)
              {
              	ExceptionHandler.handle(e);
              }
    }

    /**
     * Keeps the extended-attribute box usable only while Skip is the enabled, selected permission
     * choice. It unchecks the box whenever Skip is not selected, so 0x4000 is not sent alongside
     * another choice.
     */
    final void updateSkipXattrState()
    {
      skipXattrBox.setEnabled(skipRadio.isEnabled() && skipRadio.isSelected());
      if(!skipRadio.isSelected())
          skipXattrBox.setSelected(false);

    }

    /**
     * Returns every control to visible and enabled, clears the entry-type findings, and reselects
     * the hidden none, Save and Rename defaults, so that updateOptionStates starts from one known
     * state. In restricted mode and for statuses 35 and 36 it then disables detailed logging and
     * forces pre/post scripts to be skipped.
     */
    private void resetControls()
    {
      showAndEnable(this);
      updateSubdirState();
      hasGroupedItem = false;
      hasGroupedSubset = false;
      hasCriticalItem = false;
      hasMainItem = false;
      noneRadio.setSelected(true);
      saveRadio.setSelected(true);
      renameRadio.setSelected(true);
      if(restricted || restoreContext.status == 36 || restoreContext.status == 35)
      {
        detailedLogBox.setEnabled(false);
        skipPrePostBox.setSelected(true);
        skipPrePostBox.setEnabled(false);
      }
      prePostButton.setEnabled(!skipPrePostBox.isSelected());
    }

    /**
     * Walks the component tree depth first. Every Container is entered, so Swing's internal
     * children, such as a combo's arrow button, are shown and enabled too.
     */
    private void showAndEnable(Component comp)
    {
      comp.setVisible(true);
      comp.setEnabled(true);
      if(comp instanceof Container)
      {
        Container container;
        Component[] components = (container = (Container) comp).getComponents();
        for(int i = 0; i < components.length; i++)
          showAndEnable(components[i]);

      }
    }

    /**
     * Only status 5 ties the subdirectory box to the source path; for any other status the box is
     * left unchanged.
     */
    final void updateSubdirState()
    {
      if(restoreContext.status == 5)
        skipSubdirBox.setEnabled(sourcePathField.getText().length() > 0);
    }

    /**
     * In validation mode, sends each parameter field's label and current value in one
     * EmptyMessage2 request. The page may advance only if showError returns 0, and an exception
     * also blocks it. Outside validation mode leaving is allowed.
     */
    @Override
    public final boolean canGoNext()
    {
      if(restoreOptions.validationOnly)
      {
        try
      {
            ParameterPanel parameterPanel = extraAttributesPanel;
            EmptyMessage2 message = new EmptyMessage2();
            for(int i = 0; i < parameterPanel.entries.items.size(); i++)
            {
              LabeledTextMessage attributeEntry = new LabeledTextMessage();
              attributeEntry.note = parameterPanel.entries.getItem(i).text;
              ParameterField field;
              String s;
              // An unknown field type sends a null comment. A combo with no selection makes
              // toString throw, which lands in the catch and returns false.
              switch((field = parameterPanel.entries.getItem(i)).type)
              {
              case 1: // combo box
                s = ((JComboBox) field.component).getSelectedItem().toString();
                break;
              case 2: // check box
                s = ((JCheckBox) field.component).isSelected() ? "YES" : "NO";
                break;
              case 3: // text field
                s = ((ShadedTextField) field.component).getText();
                break;
              default:
                s = null;
                break;
              }
              attributeEntry.comment = s;
              message.requestItems.add(attributeEntry);
            }

            api.execute(message, EmptyMessage2.FLAGS);
            if(Dialogs.showError(this, message) == 0)
              return true;
            else
              return false;
      }catch(Exception e)
               {
               	ExceptionHandler.handle(e);
               }
      	return false;
      }
      return true;
    }

    @Override
    public final boolean canGoBack()
    {
      // Going back is allowed unconditionally; nothing on this page needs undoing.
      return true;
    }

    @Override
    public final void execute()
    {
    }

    @Override
    public final boolean applyPage()
    {
      // Nothing is applied here. The options are read separately through collectOptions.
      return true;
    }

    @Override
    public final boolean canEnter()
    {
      // This method prepares the page when shown: in validation mode it rebuilds
      // the parameter fields, otherwise it refreshes controls when the node's state stamp changed.
      if(restoreOptions.validationOnly)
      {
        restoreOptionPanel.setVisible(false);
        advancedPanel.setVisible(true);
        ParameterPanel parameterPanel = this.extraAttributesPanel;
        try
        {
          // Old fields are removed from the panel before the list is cleared, so entering the page
          // again does not stack duplicate rows.
          for(int i = 0; i < parameterPanel.entries.items.size(); i++)
          {
            parameterPanel.remove(parameterPanel.entries.getItem(i).component);
            if(parameterPanel.entries.getItem(i).label != null)
              parameterPanel.remove(parameterPanel.entries.getItem(i).label);
          }
          parameterPanel.entries.items.clear();
          EmptyMessage2 message = new EmptyMessage2();
          api.execute(message, EmptyMessage2.FLAGS_1);
          // Errors are shown, but the loop still adds whatever responseItems holds.
          Dialogs.showError(parameterPanel, message);
          for(int i = 0; i < message.responseItems.size(); i++)
          {
            LabeledTextMessage attributeEntry = (LabeledTextMessage) message.responseItems.get(i);
            ParameterField field;
            if((field = new ParameterField(attributeEntry)).label != null)
            {
              // The row index is the current list size, taken before the field is added. Anchor 17
              // is GridBagConstraints.WEST and fill 0 is NONE. A field without a label spans both
              // columns.
              parameterPanel.add(field.label, new GridBagConstraints(0, parameterPanel.entries.items.size(), 1, 1, 0.0D, 0.0D, 17, 0, new Insets(3, 3, 3, 3), 0, 0));
              parameterPanel.add(field.component, new GridBagConstraints(1, parameterPanel.entries.items.size(), 1, 1, 1.0D, 0.0D, 17, 0, new Insets(3, 3, 3, 3), 0, 0));
            } else
            {
              parameterPanel.add(field.component, new GridBagConstraints(0, parameterPanel.entries.items.size(), 2, 1, 1.0D, 0.0D, 17, 0, new Insets(3, 3, 3, 3), 0, 0));
            }
            parameterPanel.entries.items.add(field);
          }

          parameterPanel.doLayout();
        }catch(Exception e)
                 {
                 	ExceptionHandler.handle(e);
                 }
        advancedPanel.doLayout();
        doLayout();
      }else
              if(lastStateStamp != nodeInfo.getStateStamp())
              {
                lastStateStamp = nodeInfo.getStateStamp();

                // resetControls must run first, because updateOptionStates only narrows from the
                // all-visible state and depends on the cleared entry-type flags.
                resetControls();
                updateOptionStates();
                // A new backupSet is filled from what the location page collects, plus
                // restoreFlags. The pre/post dialog receives this wizardContext.
                wizardContext.backupSet = new UserProfile2();
                UserProfile profile = new UserProfile();
                restoreOptions.collectOptions(profile);
                wizardContext.backupSet.name = profile.firstName;
                wizardContext.backupSet.description = profile.company;
                wizardContext.backupSet.region = profile.region;
                wizardContext.backupSet.level = profile.grade;
                wizardContext.backupSet.keyword = profile.keyword;
                wizardContext.backupSet.label = profile.displayName;
                wizardContext.backupSet.revision = profile.level;
                wizardContext.backupSet.counter = profile.counter;
                wizardContext.backupSet.total = profile.score;
                wizardContext.backupSet.restoreFlags = restoreContext.restoreFlags;
                restoreOptionPanel.setVisible(true);
                advancedPanel.setVisible(false);
                restoreOptionPanel.doLayout();

                try
                {
                	boolean flag = false;
                	// The file-scan block stays only for status 0 with the feature reported
                	// enabled. Even then only the virus-scan box is shown; the policy label, field
                	// and button are hidden.
                	if(restoreContext.status == 0)
                	{
              	      flag = JavaUserAdvanced.isFeatureEnabled(26);
                	}
                      if(!flag)
                      {
                        fileScanPanel.setVisible(false);
                      } else
                      {
                        fileScanLabel.setVisible(false);
                        fileScanField.setVisible(false);
                        browseButton.setVisible(false);
                        // The stored policy is fetched once. A non-empty message becomes the
                        // policy name, and bit 1 of its status sets the virus-scan box. An error
                        // is reported, but any returned items are still used.
                        if(!ownerLoaded)
                        {          
                          ownerLoaded = true;
                          ItemListRecord scanRequest;
                          (scanRequest = new ItemListRecord()).backupSetId = restoreContext.createdTicks;
                          api.execute(scanRequest, ItemListRecord.KIND_C);
                          if(Dialogs.hasMessage(scanRequest))
                          {
                            Dialogs.reportError(parentDialog, scanRequest);
                          }
                          if(scanRequest.responseItems.size() > 0)
                          {
                        	CodedRecord serviceAttribute;
                        	if(((serviceAttribute = scanRequest.getEntry(0)).message != null) && (serviceAttribute.message.length() > 0))
                            {
                              fileScanField.setText(serviceAttribute.message);
                            }
                        	boolean result = (serviceAttribute.status & 1L) != 0L;
                            virusScanBox.setSelected(result);
                          }
                        }
                      }
                }catch(Exception e)
                             {
                             	ExceptionHandler.handle(e);
                             }
                doLayout();
              }

      if(restoreOptions != null)
      {
          // Status 35 needs a TradeRecord query for this set. A server message makes canEnter
          // return false, while an exception is only handled and entry continues.
          if(restoreContext.status == 35)
          {
              if(restoreOptions.details != null)
              {
                for(int i = 0; i < restoreOptions.details.size(); i++)
                {
                  UserDetails detail;
                  switch((int)((detail = (UserDetails) restoreOptions.details.get(i)).sequence))
                  {
                  case 6:
                    Integer.parseInt(detail.description);
                    break;

                  default:
                    break;
                  }
                }

              }
              TradeRecord groupRequest;
              (groupRequest = new TradeRecord()).createdAt = 33L;
              groupRequest.updatedAt = restoreContext.createdTicks;
              groupRequest.label = restoreContext.name;
              try
              {
                api.execute(groupRequest, TradeRecord.QUERY_KIND);
                if(0 != Dialogs.showError(this, groupRequest))
                    return false;
              }catch(Exception e)
                        {
                        	ExceptionHandler.handle(e);
                        }
              List list = groupRequest.responseItems;
              for(int i = 0; i < list.size(); i++)
              {
                UserDetails detail;
                switch((int)((detail = (UserDetails) list.get(i)).sequence))
                {
                case 6:
                  Integer.parseInt(detail.description);
                  break;

                default:
                  break;
                }
              }
          }
        }
      return true;
    }

    @Override
    public final String getPageDescription()
    {
      return title;
    }

   public final void setTitle(String title)
    {
      this.title = title;
    }

    @Override
    public final JComponent getPanel()
    {
      // The wizard shows this panel itself as the page.
      return this;
    }

    /**
     * Reapplies the extended-attribute rule; the event is not read. access$100 and access$200 do
     * the same.
     */
    static void access$000(RestoreOptionsPanel2 panel, ActionEvent event)
    {
      panel.updateSkipXattrState();
    }

    static void access$100(RestoreOptionsPanel2 panel, ActionEvent event)
    {
      panel.updateSkipXattrState();
    }

    static void access$200(RestoreOptionsPanel2 panel, ActionEvent event)
    {
      panel.updateSkipXattrState();
    }

    /**
     * Caret handler that rechecks whether the subdirectory box may be used while the source path
     * is edited.
     */
    static void access$300(RestoreOptionsPanel2 panel, CaretEvent event)
    {
      panel.updateSubdirState();
    }

    /**
     * Opens the modal pre/post dialog on wizardContext under the shared reentry guard, with the
     * glass pane raised over the wizard and the dialog queued as a pending action while shown. If
     * the guard refuses entry the method returns, but the finally block still runs exit and lowers
     * the glass pane.
     */
    static void access$400(RestoreOptionsPanel2 panel, ActionEvent event)
    {
      try
      {
        panel.reentryGuard.enter();
        panel.parentDialog.getGlassPane().setVisible(true);
        PrePostDialog dialog;
        (dialog = new PrePostDialog(panel.parentDialog, true, panel.api, panel.wizardContext, true))
                .setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
        panel.parentDialog.pendingActions.enqueue(dialog);
        dialog.show();
        panel.parentDialog.pendingActions.cancel(dialog);
      }catch(ReentryException e)
      {
        return;
      }finally
      {
        panel.reentryGuard.exit();
        panel.parentDialog.getGlassPane().setVisible(false);
      }
    }

    /**
     * Same rule as in the constructor: the pre/post button works only while scripts are not
     * skipped.
     */
    static void access$500(RestoreOptionsPanel2 panel, ActionEvent event)
    {
      panel.prePostButton.setEnabled(!panel.skipPrePostBox.isSelected());
    }

    /**
     * Shows the shutdown warning when the quorum box is checked and the plain quorum warning when
     * it is cleared. collectOptions asks again for confirmation using the same texts.
     */
    static void access$600(RestoreOptionsPanel2 panel, ActionEvent event)
    {
      if(panel.clusterQuorumBox.isSelected())
      {
        Dialogs.showMessage(panel.parentDialog, Messages.getString("dialogs.restore.ClusterQuorumAttemptShutdownClusterServiceWarning"), JOptionPane.WARNING_MESSAGE);
        return;
      }
      Dialogs.showMessage(panel.parentDialog, Messages.getString("dialogs.restore.ClusterQuorumRestoreWarning"), JOptionPane.WARNING_MESSAGE);
    }

    static void access$700(RestoreOptionsPanel2 panel, ItemEvent event)
    {
      // Remembers the chosen index so that updateOptionStates can reselect it while
      // localStorageEnabled stays the same.
      panel.localStorageIndex = panel.localStorageCombo.getSelectedIndex();
    }

    /**
     * Lets the user pick a scan policy. The field changes only when the dialog closes with result
     * 1 and a different name, and the finally block lowers the glass pane on every exit path.
     */
    static void access$800(RestoreOptionsPanel2 panel, ActionEvent event)
    {
      try
      {
        panel.parentDialog.getGlassPane().setVisible(true);
        String text = panel.fileScanField.getText();
        ScanPolicyDialog dialog;
        (dialog = new ScanPolicyDialog(panel.parentDialog, true, panel.api, text)).setLocationRelativeTo(panel.parentDialog);
        panel.parentDialog.addPendingAction(dialog);
        dialog.setVisible(true);
        panel.parentDialog.removePendingAction(dialog);
        if(dialog.getCloseResult() != 1)
          return;
        if(dialog.getSelectedName().equals(text))
          return;
        String policyName = dialog.getSelectedName();
        panel.fileScanField.setText(policyName);
      }finally
      {
        panel.parentDialog.getGlassPane().setVisible(false);
      }
    }

    static void access$900(RestoreOptionsPanel2 panel, ActionEvent event)
    {
    }

JCheckBox clusterQuorumBox;
JButton prePostButton;
private JButton browseButton;
private JCheckBox authoritativeBox;
private JCheckBox virusScanBox;
JCheckBox skipPrePostBox;
private JCheckBox skipSubdirBox;
private JCheckBox detailedLogBox;
private JCheckBox junctionBox;
private JCheckBox skipXattrBox;
private JCheckBox forceCompressBox;
private JCheckBox skipOfflineBox;
private JComboBox compressCombo;
private JComboBox encryptedCombo;
JComboBox localStorageCombo;
private JLabel overwriteNotice;
private JPanel attributesPanel;
private JPanel prePostPanel;
private JPanel bodyPanel;
private JPanel sourcePathPanel;
private JPanel localStoragePanel;
private JLabel fileScanLabel;
private JLabel sourcePathLabel;
private ParameterPanel extraAttributesPanel;
private JPanel fileScanPanel;
private JPanel lockedFilesPanel;
private JPanel methodPanel;
private JPanel permissionsPanel;
private JPanel restoreOptionPanel;
private JPanel advancedPanel;
private JRadioButton dontRenameRadio;
private JRadioButton renameRadio;
private JRadioButton skipLockedRadio;
private JRadioButton useBufferRadio;
private JRadioButton fastRadio;
private JRadioButton saveRadio;
private JRadioButton onlyRadio;
private JRadioButton skipRadio;
private JRadioButton yesRadio;
private JCheckBox advancedDetailedLogBox;
/**
 * Hidden radios that join the three button groups. resetControls selects noneRadio, so no visible
 * permission radio is chosen until updateOptionStates picks one.
 */
private JRadioButton noneRadio = new JRadioButton();
private JRadioButton unspecifiedMethodRadio = new JRadioButton();
private JRadioButton unspecifiedLockRadio = new JRadioButton();
JTextField fileScanField;
private ShadedTextField sourcePathField;
}
