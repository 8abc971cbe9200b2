package user.dialogs.restore.panels;

import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.pictures.Icons;
import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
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
import javax.swing.event.CaretEvent;

public final class RestoreOptionsPanel extends JPanel implements WizardPage {

    ReentryGuard lock = new ReentryGuard();
    ApiManager stub;
    private UserProfile2 settings;
    WizardDialog wizard;
    private EmailLocationPanel emailLocationPanel;
    private RestoreSelectionPanel restoreSelectionPanel;
    private RestorePerformancePanel sizeProvider;
    private boolean bLocalStorage;
    private boolean bLastLocalStorage;
    int iStorageSelection;
    private boolean bMbrmgntRestoreOnly;
    WizardContext settingsHolder;
    private JRadioButton permissionsNoneRadio;
    private JRadioButton methodDefaultRadio;
    private JRadioButton lockedFilesNoneRadio;
    private boolean changed;
    private String description;
    JButton prePostButton;
    JCheckBox skipPrePostCheck;
    private JCheckBox skipSubdirCheck;
    private JCheckBox detailedLogCheck;
    private JCheckBox overwriteJunctionCheck;
    private JCheckBox skipExtendedAttrsCheck;
    private JCheckBox forceCompressCheck;
    private JComboBox emailCompressCombo;
    JComboBox localStorageCombo;
    private JLabel overwriteNoticeLabel;
    private JPanel restoreOptionsPanel;
    private JPanel prePostPanel;
    private JPanel fileOptionsPanel;
    private JPanel spacerPanel;
    private JPanel emailRestorePanel;
    private JPanel localStoragePanel;
    private JLabel restoreFromLabel;
    private JPanel lockedFilesPanel;
    private JPanel methodPanel;
    private JPanel permissionsPanel;
    private JRadioButton dontRenameRadio;
    private JRadioButton renameRadio;
    private JRadioButton skipLockedRadio;
    private JRadioButton useBufferRadio;
    private JRadioButton fastRadio;
    private JRadioButton saveRadio;
    private JRadioButton onlyRadio;
    private JRadioButton skipRadio;
    private JRadioButton yesRadio;
    private ShadedTextField restoreFromField;

    /**
     * Takes effect at the next canEnter call, which compares it with the value seen on the
     * previous call.
     */
    public final void setLocalStorageEnabled(boolean enabled) {
        bLocalStorage = enabled;
    }

    /**
     * Only forcing changes the controls; passing false records the flag but leaves the checkboxes
     * as they are. compressionOption is not read.
     */
    public final void setPrePostForced(boolean forced, int compressionOption) {
        bMbrmgntRestoreOnly = forced;
        if (forced) {
            detailedLogCheck.setSelected(false);
            detailedLogCheck.setEnabled(false);
            skipPrePostCheck.setSelected(true);
            skipPrePostCheck.setEnabled(false);
        }
    }

    @Override
    public final String getTitle() {
        return HelpTopics.selectRestoreOptions;
    }

    public RestoreOptionsPanel() {
        bLocalStorage = false;
        bLastLocalStorage = false;
        iStorageSelection = -1;
        bMbrmgntRestoreOnly = false;
        settingsHolder = new WizardContext();
        permissionsNoneRadio = new JRadioButton();
        methodDefaultRadio = new JRadioButton();
        lockedFilesNoneRadio = new JRadioButton();
        changed = false;
        description = Messages.getString("dialogs.restore.panel.SelectEmailOptions.SelectDesc");
        buildUi();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Order matters here. buildUi must create the widgets before the groups and combos are filled.
     * The combos must be filled before loadSettings and before fillOptions reads their indices.
     * The wizard's guard replaces the default one so that nested dialogs share a single reentry
     * lock.
     */
    public RestoreOptionsPanel(ApiManager stub, UserProfile2 restoreSettings, WizardDialog wizard, EmailLocationPanel emailLocationPanel, RestoreSelectionPanel restoreSelectionPanel, RestorePerformancePanel sizeProvider) {
        bLocalStorage = false;
        bLastLocalStorage = false;
        iStorageSelection = -1;
        bMbrmgntRestoreOnly = false;
        settingsHolder = new WizardContext();
        permissionsNoneRadio = new JRadioButton();
        methodDefaultRadio = new JRadioButton();
        lockedFilesNoneRadio = new JRadioButton();
        changed = false;
        description = Messages.getString("dialogs.restore.panel.SelectEmailOptions.SelectDesc");
        buildUi();
        this.restoreSelectionPanel = restoreSelectionPanel;
        this.settings = restoreSettings;
        this.stub = stub;
        this.wizard = wizard;
        this.sizeProvider = sizeProvider;
        if (this.wizard != null) {
            lock = this.wizard.getLock();
        }
        this.emailLocationPanel = emailLocationPanel;
        // Hidden while the skip checkbox is selected, and buildUi selects it by default.
        prePostButton.setVisible(!skipPrePostCheck.isSelected());
        // Each group also holds a radio that is never added to a panel, so that group can be put
        // into a state with no visible choice.
        ButtonGroup panelLockedFiles = new ButtonGroup();
        panelLockedFiles.add(dontRenameRadio);
        panelLockedFiles.add(renameRadio);
        panelLockedFiles.add(skipLockedRadio);
        panelLockedFiles.add(lockedFilesNoneRadio);
        ButtonGroup panelMethod = new ButtonGroup();
        panelMethod.add(useBufferRadio);
        panelMethod.add(fastRadio);
        panelMethod.add(saveRadio);
        panelMethod.add(methodDefaultRadio);
        ButtonGroup panelPermission = new ButtonGroup();
        panelPermission.add(onlyRadio);
        panelPermission.add(skipRadio);
        panelPermission.add(yesRadio);
        panelPermission.add(permissionsNoneRadio);
        emailCompressCombo.removeAllItems();
        emailCompressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.SelectEmailOptions.DefaultCompress"), 0L));
        emailCompressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.SelectEmailOptions.PreserveCompress"), 1L));
        emailCompressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.SelectEmailOptions.ForceCompress"), 2L));
        emailCompressCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.SelectEmailOptions.ForceExpand"), 3L));
        // Index 1 (preserve) is the default; fillOptions writes the index itself into the mask.
        emailCompressCombo.setSelectedIndex(1);
        localStorageCombo.removeAllItems();
        localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption1"), 0L));
        localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption2"), 1L));
        localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption3"), 2L));
        localStorageCombo.setSelectedIndex(0);
        loadSettings();
        skipExtendedAttrsCheck.setVisible(false);
        overwriteJunctionCheck.setVisible(false);
        forceCompressCheck.setVisible(false);
        skipSubdirCheck.setVisible(false);
        restoreFromLabel.setVisible(false);
        restoreFromField.setVisible(false);
    }

    /**
     * Requests the device list for the profile's createdTicks and stores it as the backup info
     * that the pre/post dialog can read. Any failure is reported, and the backup info is then left
     * unset.
     */
    private void loadSettings() {
        try {
            FlagMessage messages = new FlagMessage();
            // The request fields are set before the call, and the call fills the device list in
            // the same object.
            messages.enabled = true;
            messages.backupSetId = settings.createdTicks;
            stub.execute(messages, FlagMessage.THIRD_DESCRIPTOR);
            for (int i = 0; i < messages.responseItems.size(); i++) {
                DeviceInfo device = (DeviceInfo)messages.responseItems.get(i);
                // toggle the high flag bit and keep the kind within 16 bits
                device.kind ^= 0x8000;
                device.kind &= 0xffff;
                if ((device.kind & 0x4000) != 0) {
                    long size = device.size;
                } else {
                    long size = device.size;
                }
            }

            // The list object is shared with the request message, not copied.
            settingsHolder.backupInfo = new FlagMessage();
            settingsHolder.backupInfo.requestItems = messages.responseItems;
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Builds an option bit mask from the current widget state and ORs it into
     * options.optionFlags. Existing bits in that field are kept, never cleared. Hidden combos
     * add no bits. options.active ends up true only when the local storage combo is visible.
     */
    public final void fillOptions(UserProfile options) {
        long mask = 0;
        if (saveRadio.isSelected()) mask |= 8L;
        if (skipLockedRadio.isSelected()) mask |= 16L;
        if (renameRadio.isSelected()) mask |= 64L;
        if (useBufferRadio.isSelected()) mask |= 512L;
        if (skipRadio.isSelected()) mask |= 4L;
        if (skipExtendedAttrsCheck.isSelected()) mask |= 1024L;
        if (skipPrePostCheck.isSelected()) mask |= 256L;
        if (onlyRadio.isSelected()) mask |= 32L;
        if (forceCompressCheck.isSelected()) mask |= 2L;

        if (emailCompressCombo.isVisible()) {
            int comp = emailCompressCombo.getSelectedIndex();
            // The selected index is ORed straight into the low bits, so the item order built in
            // the constructor (0 default, 1 preserve, 2 force compress, 3 force expand) is the
            // encoded value. For example, index 3 ORs in 3. A negative index (no selection)
            // contributes nothing.
            mask |= comp < 0 ? 0 : comp;
        }

        options.active = false;
        if (localStorageCombo.isVisible()) {
            int idx = localStorageCombo.getSelectedIndex();
            // The index is shifted as an int before widening, which is enough for indices 0 to 2:
            // index 2 gives 2 << 25 = 0x4000000. A negative index (no selection) is clamped to 0
            // so it cannot set high bits.
            mask |= (long) ((idx < 0 ? 0 : idx) << 25);
            options.active = true;
        }

        if (overwriteJunctionCheck.isSelected()) mask |= 0xFFFFFFFF80000000L;
        if (detailedLogCheck.isSelected()) mask |= 0x10000000L;
        EmailLocationPanel _emailLocationPanel;
        if ((_emailLocationPanel = emailLocationPanel).alternateRadio.isSelected()) mask |= 0x20000000L;

        // ORed into the existing value, so a request reused across calls keeps bits set by earlier
        // calls.
        options.optionFlags |= mask;
        options.country = "";
        // The field's text is used only when the field is visible and not blank after trimming;
        // otherwise country stays the empty string set just above.
        if (restoreFromField.isVisible() && restoreFromField.getText().trim().length() > 0) {
            options.country = restoreFromField.getText().trim();
        }
        // Without a size provider, both counts are reported as zero instead of being left
        // unchanged.
        if (sizeProvider != null) {
            options.deviceCount = sizeProvider.getReadThreadCount();
            options.storageUsed = sizeProvider.getPendingIoCount();
        } else {
            options.deviceCount = 0L;
            options.storageUsed = 0L;
        }
    }

    /**
     * The extended attributes option is usable only while "skip" permissions is both enabled and
     * selected. Choosing any other permission clears it, so it never stays set under another
     * choice.
     */
    final void updateSkipExtendedAttrs() {
        skipExtendedAttrsCheck.setEnabled(skipRadio.isEnabled() && skipRadio.isSelected());
        if (!skipRadio.isSelected()) {
            skipExtendedAttrsCheck.setSelected(false);
        }
    }

    /**
     * Walks the whole component tree, so it also shows controls that the constructor hid on
     * purpose. Callers must hide them again afterwards.
     */
    private void enableRecursively(Component component) {
        component.setVisible(true);
        component.setEnabled(true);
        if (component instanceof Container) {
            Container container = (Container)component;
            Component[] children = container.getComponents();
            for (int i = 0; i < children.length; i++) {
                enableRecursively(children[i]);
            }

        }
    }

    /**
     * Builds the widget tree and assigns every field. The constructors rely on all fields being
     * non-null afterwards. Listeners capture this panel, so events call back into it.
     */
    private void buildUi() {
        JPanel panelRestoreOptions = new JPanel();
        restoreOptionsPanel = panelRestoreOptions;
        JPanel panelPermissions = new JPanel();
        permissionsPanel = panelPermissions;
        JRadioButton radioYes = new JRadioButton();
        yesRadio = radioYes;
        JRadioButton radioSkip = new JRadioButton();
        skipRadio = radioSkip;
        JRadioButton radioOnly = new JRadioButton();
        onlyRadio = radioOnly;
        JPanel panelMethod = new JPanel();
        methodPanel = panelMethod;
        JRadioButton radioSave = new JRadioButton();
        saveRadio = radioSave;
        JRadioButton radioUseBuffer = new JRadioButton();
        useBufferRadio = radioUseBuffer;
        JRadioButton radioFast = new JRadioButton();
        fastRadio = radioFast;
        JPanel panelLockedFiles = new JPanel();
        lockedFilesPanel = panelLockedFiles;
        JRadioButton radioRename = new JRadioButton();
        renameRadio = radioRename;
        JRadioButton radioDontRename = new JRadioButton();
        dontRenameRadio = radioDontRename;
        JRadioButton radioSkipLocked = new JRadioButton();
        skipLockedRadio = radioSkipLocked;
        JPanel panelFileOptions = new JPanel();
        fileOptionsPanel = panelFileOptions;
        JCheckBox checkOverwriteJunction = new JCheckBox();
        overwriteJunctionCheck = checkOverwriteJunction;
        JCheckBox checkSkipSubdir = new JCheckBox();
        skipSubdirCheck = checkSkipSubdir;
        JCheckBox checkForceCompress = new JCheckBox();
        forceCompressCheck = checkForceCompress;
        JComboBox combo1 = new JComboBox();
        emailCompressCombo = combo1;
        JPanel panelEmailRestore = new JPanel();
        emailRestorePanel = panelEmailRestore;
        ShadedTextField textField = new ShadedTextField();
        restoreFromField = textField;
        JLabel label = new JLabel();
        restoreFromLabel = label;
        JCheckBox checkSkipExtended = new JCheckBox();
        skipExtendedAttrsCheck = checkSkipExtended;
        JPanel panelPrePost = new JPanel();
        prePostPanel = panelPrePost;
        JButton button = new FlatButton();
        prePostButton = button;
        JCheckBox checkSkipPrePost = new JCheckBox();
        skipPrePostCheck = checkSkipPrePost;
        JCheckBox checkDetailedLog2 = new JCheckBox();
        detailedLogCheck = checkDetailedLog2;
        JPanel panelSpacer = new JPanel();
        spacerPanel = panelSpacer;
        JPanel panelLocalStorage = new JPanel();
        localStoragePanel = panelLocalStorage;
        JComboBox combo2 = new JComboBox();
        localStorageCombo = combo2;
        JLabel label2 = new JLabel();
        overwriteNoticeLabel = label2;
        GridBagConstraints gbc;

        setLayout(new GridBagLayout());

        panelRestoreOptions.setLayout(new GridBagLayout());
        panelRestoreOptions.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));

        // permissionsPanel
        panelPermissions.setLayout(new GridBagLayout());
        panelPermissions.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.PermissionsTitle")));

        radioYes.setMnemonic('y');
        radioYes.setText(Messages.getString("dialogs.restore.Options.Yes"));
        radioYes.setMaximumSize(new Dimension(70, 20));
        radioYes.setMinimumSize(new Dimension(70, 20));
        radioYes.setPreferredSize(new Dimension(70, 20));
        radioYes.addActionListener(new RestoreOptionsPanelListener1(this));

        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelPermissions.add(radioYes, gbc);

        radioSkip.setMnemonic('s');
        radioSkip.setText(Messages.getString("dialogs.restore.Options.Skip"));
        radioSkip.addActionListener(new RestoreOptionsPanelListener2(this));

        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelPermissions.add(radioSkip, gbc);

        radioOnly.setMnemonic('o');
        radioOnly.setText(Messages.getString("dialogs.restore.Options.Only"));
        radioOnly.addActionListener(new RestoreOptionsPanelListener3(this));

        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 2; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelPermissions.add(radioOnly, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.fill = GridBagConstraints.BOTH; gbc.insets = new Insets(0,5,5,5);
        panelRestoreOptions.add(panelPermissions, gbc);

        // methodPanel
        panelMethod.setLayout(new GridBagLayout());
        panelMethod.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.MethodTitle")));

        radioSave.setMnemonic('v');
        // Save, rename and skip pre/post start selected; canEnter later overrides the method and
        // locked-file choices.
        radioSave.setSelected(true);
        radioSave.setText(Messages.getString("dialogs.restore.Options.Save"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelMethod.add(radioSave, gbc);

        radioUseBuffer.setMnemonic('u');
        radioUseBuffer.setText(Messages.getString("dialogs.restore.Options.UseBuffer"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelMethod.add(radioUseBuffer, gbc);

        radioFast.setMnemonic('a');
        radioFast.setText(Messages.getString("dialogs.restore.Options.Fast"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 2; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelMethod.add(radioFast, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 0; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.insets = new Insets(0,5,5,5);
        panelRestoreOptions.add(panelMethod, gbc);

        // lockedFilesPanel
        panelLockedFiles.setLayout(new GridBagLayout());
        panelLockedFiles.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.LockedFilesTitle")));

        renameRadio.setMnemonic('m');
        renameRadio.setSelected(true);
        renameRadio.setText(Messages.getString("dialogs.restore.Options.Rename"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelLockedFiles.add(renameRadio, gbc);

        dontRenameRadio.setMnemonic('t');
        dontRenameRadio.setText(Messages.getString("dialogs.restore.Options.DontRename"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelLockedFiles.add(dontRenameRadio, gbc);

        skipLockedRadio.setMnemonic('k');
        skipLockedRadio.setText(Messages.getString("dialogs.restore.Options.Skip2"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 2; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST;
        panelLockedFiles.add(skipLockedRadio, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 2; gbc.gridy = 0; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.insets = new Insets(0,5,5,5);
        panelRestoreOptions.add(panelLockedFiles, gbc);

        // fileOptionsPanel
        fileOptionsPanel.setLayout(new GridBagLayout());
        // overwriteJunctionCheck
        checkOverwriteJunction.setMnemonic('w');
        checkOverwriteJunction.setText(Messages.getString("dialogs.restore.Options.OverwriteJunctionPoint"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 4; gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(3,5,3,5);
        fileOptionsPanel.add(checkOverwriteJunction, gbc);

        // skipSubdirCheck
        checkSkipSubdir.setMnemonic('b');
        checkSkipSubdir.setText(Messages.getString("dialogs.restore.Options.SkipSubdir"));
        gbc = new GridBagConstraints();
        gbc.gridx = 2; gbc.gridy = 3; gbc.gridwidth = 2; gbc.gridheight = 2; gbc.anchor = GridBagConstraints.WEST; gbc.weightx = 1.0; gbc.insets = new Insets(0,5,0,5);
        fileOptionsPanel.add(checkSkipSubdir, gbc);

        // forceCompressCheck
        checkForceCompress.setMnemonic('f');
        checkForceCompress.setText(Messages.getString("dialogs.restore.Options.ForceCompress"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 4; gbc.gridwidth = 2; gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(0,5,0,5);
        fileOptionsPanel.add(checkForceCompress, gbc);

        // emailCompressCombo
        combo1.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        combo1.setMinimumSize(new Dimension(160, 20));
        combo1.setPreferredSize(new Dimension(170, 20));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 3; gbc.gridwidth = 2; gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(3,5,3,5);
        fileOptionsPanel.add(combo1, gbc);

        // emailRestorePanel + restoreFromField + label
        panelEmailRestore.setLayout(new GridBagLayout());
        textField.setPreferredSize(new Dimension(150, 21));
        textField.addCaretListener(new RestoreOptionsPanelCaretListener(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 0; gbc.anchor = GridBagConstraints.WEST; gbc.weightx = 1.0; gbc.insets = new Insets(0,5,0,5);
        panelEmailRestore.add(textField, gbc);
        label.setDisplayedMnemonic('d');
        label.setLabelFor(textField);
        label.setText(Messages.getString("dialogs.restore.panel.SelectEmailOptions.RestoreNDSobjectFrom"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(0,5,0,5);
        panelEmailRestore.add(label, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 5; gbc.gridwidth = 4; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.insets = new Insets(3,0,3,0);
        fileOptionsPanel.add(panelEmailRestore, gbc);

        // skipExtendedAttrsCheck
        checkSkipExtended.setMnemonic('x');
        checkSkipExtended.setText(Messages.getString("dialogs.restore.Options.SkipExtendedAttributes"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 4; gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(3,5,3,5);
        fileOptionsPanel.add(checkSkipExtended, gbc);

        // prePostPanel
        panelPrePost.setLayout(new GridBagLayout());
        button.setIcon(Icons.prePostIcon);
        button.setMnemonic('r');
        button.setText(Messages.getString("button.prepost"));
        button.addActionListener(new RestoreOptionsPanelListener5(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 2; gbc.gridy = 0; gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(0,5,0,5);
        panelPrePost.add(button, gbc);

        // skipPrePostCheck
        checkSkipPrePost.setMnemonic('i');
        // Selected by default, so the pre/post button starts hidden.
        checkSkipPrePost.setSelected(true);
        checkSkipPrePost.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
        checkSkipPrePost.addActionListener(new RestoreOptionsPanelListener6(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 0; gbc.anchor = GridBagConstraints.WEST; gbc.weightx = 1.0; gbc.insets = new Insets(4,5,4,5);
        panelPrePost.add(checkSkipPrePost, gbc);

        // detailedLogCheck
        checkDetailedLog2.setMnemonic('g');
        // The detailed log starts on unless setPrePostForced turns it off.
        checkDetailedLog2.setSelected(true);
        checkDetailedLog2.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(4,5,4,5);
        panelPrePost.add(checkDetailedLog2, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 4; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.weightx = 1.0;
        fileOptionsPanel.add(panelPrePost, gbc);

        // main restoreOptionsPanel add
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 3; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.insets = new Insets(0,5,0,5);
        panelRestoreOptions.add(fileOptionsPanel, gbc);

        // spacerPanel
        spacerPanel.setMinimumSize(new Dimension(0, 0));
        spacerPanel.setPreferredSize(new Dimension(0, 0));
        gbc = new GridBagConstraints();
        // The zero-size spacer takes the extra vertical space, which keeps the option panels
        // packed at the top.
        gbc.gridx = 0; gbc.gridy = 3; gbc.gridwidth = 3; gbc.weightx = 1.0; gbc.weighty = 1.0;
        panelRestoreOptions.add(spacerPanel, gbc);

        // localStoragePanel
        panelLocalStorage.setLayout(new GridBagLayout());
        // title from ResourceBundle
        String title = ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.restore.options.LocalStorageRestoreOptionsTitle");
        panelLocalStorage.setBorder(BorderFactory.createTitledBorder(title));
        localStorageCombo.setMinimumSize(new Dimension(300, 25));
        localStorageCombo.setPreferredSize(new Dimension(300, 25));
        localStorageCombo.addItemListener(new RestoreOptionsPanelItemListener(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST; gbc.weightx = 1.0; gbc.insets = new Insets(0,5,0,0);
        panelLocalStorage.add(localStorageCombo, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 3; gbc.fill = GridBagConstraints.BOTH; gbc.anchor = GridBagConstraints.NORTH; gbc.weightx = 1.0; gbc.insets = new Insets(5,5,5,5);
        panelRestoreOptions.add(panelLocalStorage, gbc);

        // final add of restoreOptionsPanel
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.insets = new Insets(5,5,5,5);
        add(panelRestoreOptions, gbc);

        // overwriteNoticeLabel
        overwriteNoticeLabel.setIcon(Icons.overwriteIcon);
        overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1; gbc.weightx = 1.0; gbc.weighty = 1.0;
        add(overwriteNoticeLabel, gbc);
    }

    @Override
    public final boolean canGoNext() {
        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * This runs as the page's reset-and-refresh step and always returns true. It
     * re-enables and shows every child, then re-applies the fixed selections and the hidden or
     * disabled state below. The order matters: enableRecursively makes everything visible and
     * enabled, so the calls after it must run later to hide or disable controls again.
     */
    @Override
    public final boolean canEnter() {
        enableRecursively(this);
        changed = false;
        // Selecting the hidden extra radio in each group clears the visible permission choice,
        // because a ButtonGroup keeps exactly one button selected.
        permissionsNoneRadio.setSelected(true);
        saveRadio.setSelected(true);
        renameRadio.setSelected(true);
        // When pre/post is forced, the detailed log and skip checks are locked again after
        // enableRecursively re-enabled them.
        if (bMbrmgntRestoreOnly) {
            detailedLogCheck.setEnabled(false);
            skipPrePostCheck.setSelected(true);
            skipPrePostCheck.setEnabled(false);
        }
        // The pre/post button is shown only while skipping pre/post is unchecked, which matches
        // what the checkbox listener does.
        prePostButton.setVisible(!skipPrePostCheck.isSelected());
        // Refresh
        try {
            if (restoreSelectionPanel.allowSelection) {
                overwriteNoticeLabel.setIcon(Icons.overwriteIcon);
                overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
            } else {
                overwriteNoticeLabel.setIcon(null);
                overwriteNoticeLabel.setText("");
            }
            saveRadio.setEnabled(false);
            fastRadio.setSelected(true);
            skipLockedRadio.setSelected(true);
            dontRenameRadio.setEnabled(false);
            renameRadio.setEnabled(false);
            skipLockedRadio.setEnabled(false);
            onlyRadio.setEnabled(false);
            skipRadio.setEnabled(false);
            yesRadio.setEnabled(false);
            emailCompressCombo.setVisible(false);
            skipExtendedAttrsCheck.setVisible(false);
            overwriteJunctionCheck.setVisible(false);
            forceCompressCheck.setVisible(false);
            skipSubdirCheck.setVisible(false);
            restoreFromLabel.setVisible(false);
            restoreFromField.setVisible(false);
            // The remembered storage choice is reused only if the local storage flag is the same
            // as on the last visit and a choice exists. For example, if the flag flips from false
            // to true, the selection resets to 1 even when the user picked 2 earlier. With the
            // flag unchanged and the user having picked 2, it stays 2.
            int storage = bLocalStorage ? 1 : 0;
            if (bLastLocalStorage != bLocalStorage || iStorageSelection == -1) {
                iStorageSelection = storage;
            } else {
                storage = iStorageSelection;
            }
            bLastLocalStorage = bLocalStorage;

            localStoragePanel.setVisible(bLocalStorage);
            // If either bit of 0x401000 is set in the profile, the combo is forced to index 2,
            // shown and locked, whatever the local storage flag says. The surrounding panel still
            // follows bLocalStorage.
            if ((settings.typeFlags & 0x401000L) != 0L) {
                localStorageCombo.setSelectedIndex(2);
                localStorageCombo.setVisible(true);
                localStorageCombo.setEnabled(false);
            } else {
                localStorageCombo.setSelectedIndex(storage);
                localStorageCombo.setVisible(bLocalStorage);
                localStorageCombo.setEnabled(bLocalStorage);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // A new profile is created on every visit and copied field by field from a fresh request
        // filled by the email location panel. PrePostDialog receives settingsHolder, so it sees
        // these values.
        settingsHolder.backupSet = new UserProfile2();
        UserProfile request = new UserProfile();
        emailLocationPanel.fillRestoreRequest(request);
        settingsHolder.backupSet.title = request.firstName;
        settingsHolder.backupSet.description = request.company;
        settingsHolder.backupSet.region = request.phone;
        settingsHolder.backupSet.level = request.gender;
        settingsHolder.backupSet.keyword = request.street;
        settingsHolder.backupSet.label = request.displayName;
        settingsHolder.backupSet.revision = request.points;
        settingsHolder.backupSet.counter = request.level;
        settingsHolder.backupSet.total = request.score;
        return true;
    }

    @Override
    public final String getPageDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    /**
     * The listeners for the three permission radios all route here, so that the extended
     * attributes checkbox follows the choice.
     */
    static void access$000(RestoreOptionsPanel panel, ActionEvent event) {
        panel.updateSkipExtendedAttrs();
    }

    static void access$100(RestoreOptionsPanel panel, ActionEvent event) {
        panel.updateSkipExtendedAttrs();
    }

    static void access$200(RestoreOptionsPanel panel, ActionEvent event) {
        panel.updateSkipExtendedAttrs();
    }

    static void access$300(RestoreOptionsPanel panel, CaretEvent event) {
    }

    // shows the pre/post command dialog while the wizard is covered by its glass pane
    static void access$400(RestoreOptionsPanel panel, ActionEvent event) {
        try {
            panel.lock.enter();
            panel.wizard.getGlassPane().setVisible(true);
            PrePostDialog dialog = new PrePostDialog(panel.wizard, true, panel.stub, panel.settingsHolder, true);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.wizard, dialog));
            panel.wizard.pendingActions.enqueue(dialog);
            // Modal, so the block waits here until the dialog closes.
            dialog.show();
            panel.wizard.pendingActions.cancel(dialog);
        } catch (ReentryException e) {
            return;
        } finally {
            panel.lock.exit();
            panel.wizard.getGlassPane().setVisible(false);
        }
    }

    static void access$500(RestoreOptionsPanel panel, ActionEvent event) {
        panel.prePostButton.setVisible(!panel.skipPrePostCheck.isSelected());
    }

    /**
     * Remembers the user's local storage choice so that canEnter can restore it when the flag has
     * not changed.
     */
    static void access$600(RestoreOptionsPanel panel, ItemEvent event) {
        panel.iStorageSelection = panel.localStorageCombo.getSelectedIndex();
    }
}
