package user.dialogs.restore.panels;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.BasePage2;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Location page of the server restores (status 10): the original server, or another server
 * picked with the computer dialog, and the data folder on it. The options page that follows
 * reads the target through applyToOptions.
 */
public final class ServerLocationPanel extends BasePage2 {

    private ApiManager api;
    private UserProfile2 serverInfo;
    private RestoreSelectionPanel selection;
    WizardDialog parentDialog;
    private boolean locked;
    private String title = Messages.getString("dialogs.restore.selectLocation");

    // The target, from the backup set or from the computer dialog.
    private String serverName;
    private String shareName;
    private String hostName;
    private String dataPath;
    private String domain;
    private int serverType;
    private long serverFlags;
    private long rangeStart;
    private long rangeEnd;

    private JLabel restoreToLabel;
    JRadioButton originalRadio;
    JRadioButton alternateRadio;
    JTextField alternateField;
    JButton browseButton;
    private JLabel folderLabel;
    JTextField folderField;
    JButton folderButton;

    public ServerLocationPanel(ApiManager api, UserProfile2 serverInfo, RestoreSelectionPanel selection, WizardDialog parentDialog) {
        this.api = api;
        this.serverInfo = serverInfo;
        this.selection = selection;
        this.parentDialog = parentDialog;
        if (parentDialog != null) lock = parentDialog.getLock();
        buildUi();
        ButtonGroup group = new ButtonGroup();
        group.add(originalRadio);
        group.add(alternateRadio);
        loadFromInfo();
        MnemonicSupport.applyMnemonics(this);
    }

    /** A locked page (mode other than 0) restores to another server only. */
    public final void setLocked(boolean locked, int mode) {
        this.locked = locked;
        originalRadio.setEnabled(!locked);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isAlternateSelected() {
        return alternateRadio.isSelected();
    }

    /** The target server, as the options page reads it. */
    public final void applyToOptions(UserProfile options) {
        options.firstName = serverName;
        options.company = shareName;
        options.phone = dataPath;
        options.gender = serverType;
        options.street = hostName;
        options.displayName = domain;
        options.points = serverFlags;
        options.level = rangeStart;
        options.score = rangeEnd;
    }

    /** The target server and the data folder on it. */
    public final void applyTo(UserProfile options) {
        applyToOptions(options);
        if (folderField.getText().trim().length() > 0) options.phone = folderField.getText().trim();
    }

    final void loadFromInfo() {
        originalRadio.setSelected(!locked);
        alternateRadio.setSelected(locked);
        serverName = serverInfo.title;
        shareName = serverInfo.description;
        serverType = serverInfo.level;
        dataPath = serverInfo.region;
        hostName = serverInfo.keyword;
        domain = serverInfo.label;
        serverFlags = serverInfo.revision;
        rangeStart = serverInfo.counter;
        rangeEnd = serverInfo.total;
        alternateField.setText(serverName);
        folderField.setText(dataPath);
        updateControls();
    }

    final void updateControls() {
        alternateField.setEnabled(alternateRadio.isSelected());
        browseButton.setEnabled(alternateRadio.isSelected());
        folderField.setEnabled(alternateRadio.isSelected());
        folderButton.setEnabled(alternateRadio.isSelected());
        if (parentDialog != null) parentDialog.setNextEnabled(alternateField.getText().trim().length() > 0);
    }

    final boolean selectAlternateServer() {
        SelectComputerDialog dialog = new SelectComputerDialog(parentDialog, true, serverInfo, api);
        dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
        parentDialog.addPendingAction(dialog);
        dialog.show();
        parentDialog.removePendingAction(dialog);
        if (dialog.getResult() != 1) return false;
        serverName = dialog.selectedPath;
        alternateField.setText(serverName);
        shareName = dialog.serverName;
        hostName = dialog.account;
        dataPath = dialog.loginName;
        domain = dialog.domain;
        serverType = dialog.credentialMode;
        serverFlags = dialog.dataSize;
        rangeStart = dialog.startOffset;
        rangeEnd = dialog.endOffset;
        folderField.setText(dataPath);
        updateControls();
        return true;
    }

    final void selectFolder() {
        String host = serverName;
        if (host != null && host.startsWith("\\\\")) host = host.substring(2);
        SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(parentDialog, true, api, host, serverType,
            dataPath, shareName, domain, serverName, hostName, new String[] {folderField.getText()});
        dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
        parentDialog.addPendingAction(dialog);
        dialog.show();
        parentDialog.removePendingAction(dialog);
        if (dialog.getResult() == 1) folderField.setText(dialog.getSelectedPath());
    }

    @Override
    public final String getTitle() {
        return HelpTopics.selectRestoreLocation;
    }

    @Override
    public final String getPageDescription() {
        return title;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /** Shown for a locked restore: another server has to be picked first. */
    @Override
    public final boolean canEnter() {
        if (locked && !selectAlternateServer()) {
            parentDialog.requestClose();
            return false;
        }
        return true;
    }

    @Override
    public final boolean canGoNext() {
        if (alternateRadio.isSelected() && alternateField.getText().trim().length() == 0) {
            Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectFilesLocation.SpecifyDestShare"));
            browseButton.requestFocus();
            return false;
        }
        return true;
    }

    private void buildUi() {
        restoreToLabel = new JLabel();
        originalRadio = new JRadioButton();
        alternateRadio = new JRadioButton();
        alternateField = new JTextField();
        browseButton = new FlatButton();
        folderLabel = new JLabel();
        folderField = new JTextField();
        folderButton = new FlatButton();
        setLayout(new GridBagLayout());
        GridBagConstraints gbc;

        restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        gbc = new GridBagConstraints();
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(restoreToLabel, gbc);

        alternateField.setEditable(false);
        alternateField.addKeyListener(new ZClosure(this));
        alternateField.addMouseListener(new ZClosure2(this));

        originalRadio.setMnemonic('r');
        originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        originalRadio.addActionListener(new ZClosure3(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 5, 0, 5);
        add(originalRadio, gbc);

        alternateRadio.setMnemonic('a');
        alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        alternateRadio.addActionListener(new ZClosure4(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 5, 5, 5);
        add(alternateRadio, gbc);

        alternateField.addFocusListener(new ZClosure5(this));
        alternateField.setPreferredSize(new Dimension(57, 24));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 5, 5, 0);
        add(alternateField, gbc);

        browseButton.setText(">>");
        browseButton.setPreferredSize(new Dimension(50, 20));
        browseButton.addActionListener(new ZClosure6(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 0, 2, 20);
        add(browseButton, gbc);

        folderLabel.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.Folder"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 20, 5, 5);
        add(folderLabel, gbc);

        folderField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 5, 5, 0);
        add(folderField, gbc);

        folderButton.setText(">>");
        folderButton.setPreferredSize(new Dimension(50, 20));
        folderButton.addActionListener(new ZClosure7(this));
        folderField.addMouseListener(new ZClosure8(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 0, 2, 20);
        add(folderButton, gbc);

        JPanel spacer = new JPanel();
        spacer.setPreferredSize(new Dimension(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(spacer, gbc);
    }

    // Accessors used by the listener classes of this panel

    static void access$000(ServerLocationPanel panel, KeyEvent e) {
        panel.updateControls();
    }

    /** A double click in the server field opens the computer dialog. */
    static void access$100(ServerLocationPanel panel, MouseEvent e) {
        if (e.getClickCount() == 2 && panel.browseButton.isEnabled()) panel.selectAlternateServer();
    }

    /** Original server: the target comes from the backup set again. */
    static void access$200(ServerLocationPanel panel, ActionEvent e) {
        panel.loadFromInfo();
    }

    /** Another server: pick it when none is set yet. */
    static void access$300(ServerLocationPanel panel, ActionEvent e) {
        panel.updateControls();
        if (panel.alternateField.getText().trim().length() == 0) panel.selectAlternateServer();
    }

    static void access$400(ServerLocationPanel panel, FocusEvent e) {
        panel.alternateField.selectAll();
    }

    static void access$500(ServerLocationPanel panel, ActionEvent e) {
        panel.selectAlternateServer();
    }

    static void access$600(ServerLocationPanel panel, ActionEvent e) {
        panel.selectFolder();
    }

    /** A double click in the folder field browses for the folder. */
    static void access$700(ServerLocationPanel panel, MouseEvent e) {
        if (e.getClickCount() == 2 && panel.folderButton.isEnabled()) panel.selectFolder();
    }
}
