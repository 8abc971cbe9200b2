/*
 * Builds a wizard page that chooses where a restore goes and which restore options apply. The
 * target is either the location recorded in the restore job (serverInfo) or an alternate server
 * picked through SelectComputerDialog. loadFromInfo, selectAlternateServer and
 * promptForCredentials each overwrite one shared set of target fields, and applyToRequest later
 * copies those fields and the option choices into a request. When serverInfo.elapsed is at least
 * 60, extra controls appear and checkRecoveryGroup asks the server whether to lock the overwrite
 * options. Button handlers that open modal dialogs run under a reentry guard and cover the wizard
 * with its glass pane while they work.
 */
package user.dialogs.restore.panels;

import app.user.UserSession;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.table.FileLocationTableModel;
import app.userapi.ContactRecord2;
import app.userapi.ProfileRecord4;
import app.userapi.UserProfile2;
import app.userapi.UserProfile;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JOptionPane;

public final class RestoreLocationPanel extends JPanel implements WizardPage
{
    /**
     * Blocks a second modal action while one is open. When a dialog is supplied, the constructor
     * swaps this for the dialog's own lock, so the page and the wizard share one guard.
     */
    ReentryGuard busyGuard;
    private ApiManager apiConnection;
    private UserProfile2 serverInfo;
    /**
     * Owner of every modal dialog and of the glass pane and pendingActions queue. canEnter and
     * both button handlers use it directly, so it must be set before any of them run.
     */
    WizardDialog parentDialog;
    /**
     * This field and the ones down to backupFlagsB describe the current restore target. They are
     * always written together, from serverInfo or from a dialog result, and are read by
     * applyToRequest and checkRecoveryGroup.
     */
    private String serverName;
    private String storageGroupName;
    private String destinationPath;
    private String sourcePath;
    private String serverHost;
    private int serverIndex;
    private long backupId;
    private long backupFlagsA;
    private long backupFlagsB;
    /**
     * These three values are the states of foundState, which caches the answer to the
     * recovery-group query for calls made with useCached true.
     */
    private static int STATE_UNSET = 0;
    private static int STATE_NO = 1;
    private static int STATE_YES = 2;
    /**
     * Only cached calls write this, and the calls that check an alternate server pass false, so
     * the cache holds the answer for the job's own target.
     */
    private int foundState;
    /**
     * When true, canEnter hides the original-location choice and makes the user pick a server at
     * once. loadFromInfo also uses it to show and preselect the credentials box.
     */
    boolean fixedTarget;
    private String title;
    JButton browseButton;
    JCheckBox askCredentialsBox;
    private JCheckBox dismountCheckBox;
    private JCheckBox pipeCheckBox;
    private JCheckBox startServiceCheckBox;
    private JLabel restoreToLabel;
    private JPanel optionsPanel;
    private JPanel spacerPanel;
    private JLabel tempDirLabel;
    /**
     * Holds the delete, keep and rename radios, so at most one of them is selected. Delete is
     * selected by default.
     */
    private ButtonGroup overwriteGroup;
    /**
     * The 4-argument constructor pairs this with originalRadio in a ButtonGroup.
     */
    JRadioButton alternateRadio;
    private JRadioButton deleteRadio;
    private JRadioButton keepRadio;
    JRadioButton originalRadio;
    private JRadioButton renameRadio;
    /**
     * Read-only display of serverName. canGoNext rejects the page when its text equals the
     * localized "Unknown" label.
     */
    JTextField alternateField;
    /**
     * Defaults to C:\TEMP. applyToRequest copies its text into the request's bio field.
     */
    private ShadedTextField tempDirField;

    // Asks the server whether a Recovery Storage Group exists; if so, the overwrite options are locked to "keep".
    private void checkRecoveryGroup(boolean useCached)
    {
        // Below the 60 threshold the whole check is skipped, so the option controls keep whatever
        // state they already had.
        if (serverInfo.elapsed >= 60L) {
            boolean found;
            // Calls the server when a fresh answer is forced or no answer is cached yet. Otherwise
            // the branch below reuses the cached one.
            if ((!useCached) || (this.foundState == STATE_UNSET)) {
                ContactRecord2 contactRecord = new ContactRecord2();
                try {
                    // The query carries the current target fields plus a fixed reference string.
                    // Its answer comes back in the record's limit field.
                    contactRecord.amount = this.backupId;
                    contactRecord.first = this.serverName;
                    contactRecord.code = this.sourcePath;
                    contactRecord.second = this.destinationPath;
                    contactRecord.third = this.serverHost;
                    contactRecord.status = this.serverIndex;
                    contactRecord.reference = "Recovery Storage Group";
                    this.apiConnection.execute(contactRecord, ContactRecord2.KIND_0);
                    // When showError returns 1 for the record, the method returns at once, with no
                    // change to the controls or the cache. That leaves foundState unset, so
                    // canEnter will ask again next time.
                    if (Dialogs.showError(this.parentDialog, contactRecord) == 1)
                        return;
                }
                catch (Exception ex) {
                    // After the handler runs, execution goes on and reads limit from the record as
                    // it stands.
                    ExceptionHandler.handle(ex);
                }
                // Any nonzero limit counts as found, and a zero limit counts as not found.
                found = contactRecord.limit != 0L;
                if (useCached) {
                    if (found)
                        this.foundState = STATE_YES;
                    else
                        this.foundState = STATE_NO;
                }
            }
            else {
                found = this.foundState == STATE_YES;
            }
            // When nothing is found, the controls are only re-enabled and earlier forced
            // selections stay as they are. The rename radio's visibility, set by the constructor,
            // is not touched here.
            this.startServiceCheckBox.setEnabled(!found);
            this.dismountCheckBox.setEnabled(!found);
            this.deleteRadio.setEnabled(!found);
            this.keepRadio.setEnabled(!found);
            this.renameRadio.setEnabled(!found);
            // When a group is found, keep is forced and the message appears on every call,
            // including ones answered from the cache.
            if (found) {
                this.startServiceCheckBox.setSelected(false);
                this.dismountCheckBox.setSelected(false);
                this.deleteRadio.setSelected(false);
                this.keepRadio.setSelected(true);
                this.renameRadio.setSelected(false);
                Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectExchangeLocation.FoundRecoveryGroup"));
            }
        }
    }

    @Override
    public final String getTitle() {
        // Returns a help-topic constant. The text shown on the page comes from getPageDescription.
        return HelpTopics.selectDatabaseRestoreLocationExchange;
    }

    /**
     * Builds only the controls. serverInfo, apiConnection and parentDialog stay unset, so the
     * methods that read them need the 4-argument constructor.
     */
    public RestoreLocationPanel() {
        this.busyGuard = new ReentryGuard();
        new FileLocationTableModel();
        this.foundState = STATE_UNSET;
        this.fixedTarget = false;
        this.title = Messages.getString("dialogs.restore.panel.SelectExchangeLocation.SelectLocationDest");
        buildUi();
        // Runs after buildUi so every control already has its text when mnemonics are applied.
        MnemonicSupport.applyMnemonics(this);
    }

    public RestoreLocationPanel(ApiManager apiManager, UserProfile2 restoreJob, WizardDialog wizardDialog, boolean fixedTarget) {
        this.busyGuard = new ReentryGuard();
        new FileLocationTableModel();
        this.foundState = STATE_UNSET;
        this.fixedTarget = false;
        this.title = Messages.getString("dialogs.restore.panel.SelectExchangeLocation.SelectLocationDest");
        // buildUi must come before the lines below, because they configure controls that it
        // creates.
        buildUi();
        this.serverInfo = restoreJob;
        this.apiConnection = apiManager;
        this.parentDialog = wizardDialog;
        this.fixedTarget = fixedTarget;
        if (this.parentDialog != null) {
            this.busyGuard = this.parentDialog.getLock();
        }
        // Makes original and alternate location mutually exclusive. The overwrite radios use
        // overwriteGroup instead.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.alternateRadio);
        buttonGroup.add(this.originalRadio);
        // The rename option needs bit 0x80000 of the session flags and the same elapsed threshold
        // as the other extra controls.
        boolean allowRenameMode = (UserSession.flags & 0x80000L) != 0L;
        // The temp-directory controls and the dismount box appear only at or above the threshold
        // that checkRecoveryGroup also tests.
        this.tempDirLabel.setVisible(this.serverInfo.elapsed >= 60L);
        this.tempDirField.setVisible(this.serverInfo.elapsed >= 60L);
        this.dismountCheckBox.setVisible(this.serverInfo.elapsed >= 60L);
        this.renameRadio.setVisible((this.serverInfo.elapsed >= 60L) && allowRenameMode);
        this.renameRadio.setEnabled((this.serverInfo.elapsed >= 60L) && allowRenameMode);
        if (this.serverInfo.elapsed >= 60L) {
            // At or above the threshold, the start-service box gets a different label and the
            // temp-directory label gets mnemonic y.
            this.startServiceCheckBox.setText(Messages.getString("dialogs.restore.panel.SelectExchangeLocation.MountDBAfterRestore"));
            this.tempDirLabel.setDisplayedMnemonic('y');
        }
        // Runs last because it reads serverInfo and fixedTarget, which are assigned just above.
        loadFromInfo();
    }

    /**
     * This ORs bits into restoreOptions.optionFlags and never clears any, so bits already set by
     * the caller are kept. Delete (0x2) and rename (0x1000000) are exclusive here, and "keep" adds
     * no bit.
     */
    public final void applyToRequest(UserProfile restoreOptions) {
        if (this.startServiceCheckBox.isSelected()) {
            restoreOptions.optionFlags |= 0x1L;
        }
        if (this.deleteRadio.isSelected()) {
            restoreOptions.optionFlags |= 0x2L;
        }
        else if (this.renameRadio.isSelected()) {
            restoreOptions.optionFlags |= 0x1000000L;
        }
        // The pipe bit 0x4 and dismount bit 0x400000 are independent of the overwrite choice.
        // isSelected is read whether or not a box is visible or enabled.
        if (this.pipeCheckBox.isSelected()) {
            restoreOptions.optionFlags |= 0x4L;
        }
        if (this.dismountCheckBox.isSelected()) {
            restoreOptions.optionFlags |= 0x400000L;
        }
        // Copies the target fields as last written. After a successful credentials prompt, for
        // example, phone holds the entered user name, displayName the encoded password and street
        // the selected service.
        restoreOptions.bio = this.tempDirField.getText();
        restoreOptions.street = this.serverHost;
        restoreOptions.gender = this.serverIndex;
        restoreOptions.phone = this.destinationPath;
        restoreOptions.points = this.backupId;
        restoreOptions.level = this.backupFlagsA;
        restoreOptions.score = this.backupFlagsB;
        restoreOptions.firstName = this.serverName;
        restoreOptions.company = this.storageGroupName;
        restoreOptions.displayName = this.sourcePath;
    }

    /**
     * Resets the page to the job's own target and discards any alternate server or credential
     * values stored in the target fields.
     */
    final void loadFromInfo() {
        this.originalRadio.setSelected(true);
        this.alternateField.setText(this.serverInfo.title);
        this.serverName = this.serverInfo.title;
        this.storageGroupName = this.serverInfo.description;
        this.serverIndex = this.serverInfo.level;
        this.destinationPath = this.serverInfo.region;
        this.serverHost = this.serverInfo.keyword;
        this.sourcePath = this.serverInfo.label;
        this.backupId = this.serverInfo.revision;
        this.backupFlagsA = this.serverInfo.counter;
        this.backupFlagsB = this.serverInfo.total;
        // With fixedTarget the credentials box is shown and ticked here, and canEnter hides it
        // again.
        this.askCredentialsBox.setVisible(this.fixedTarget);
        this.askCredentialsBox.setSelected(this.fixedTarget);
    }

    /**
     * Reports the location choice to callers outside the page.
     */
    public final boolean isAlternateSelected() {
        return this.alternateRadio.isSelected();
    }

    private void buildUi() {
        this.overwriteGroup = new ButtonGroup();
        this.spacerPanel = new JPanel();
        this.restoreToLabel = new JLabel();
        this.originalRadio = new JRadioButton();
        this.alternateRadio = new JRadioButton();
        this.alternateField = new JTextField();
        this.browseButton = new FlatButton();
        this.optionsPanel = new JPanel();
        this.startServiceCheckBox = new JCheckBox();
        this.pipeCheckBox = new JCheckBox();
        this.tempDirLabel = new JLabel();
        this.tempDirField = new ShadedTextField();
        this.dismountCheckBox = new JCheckBox();
        this.deleteRadio = new JRadioButton();
        this.keepRadio = new JRadioButton();
        this.renameRadio = new JRadioButton();
        this.askCredentialsBox = new JCheckBox();
        // In column 0, rows 1 to 5 hold the original radio, the alternate row, the options panel,
        // a spacer and the credentials box.
        setLayout(new GridBagLayout());

        GridBagConstraints gbc;
        // A zero-sized spacer with weight 1 in both directions takes up the spare space, which
        // keeps the other rows packed together.
        this.spacerPanel.setPreferredSize(new Dimension(0, 0));
        this.spacerPanel.setMinimumSize(new Dimension(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        add(this.spacerPanel, gbc);

        this.restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        gbc = new GridBagConstraints();
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(this.restoreToLabel, gbc);

        this.originalRadio.setMnemonic('r');
        this.originalRadio.setSelected(true);
        this.originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        this.originalRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // Choosing the original location reloads the target and reuses the cached
                // recovery-group answer.
                onLocationChanged();
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 5, 0, 5);
        add(this.originalRadio, gbc);

        this.alternateRadio.setMnemonic('l');
        this.alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        this.alternateRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // enter throws ReentryException while another guarded action is running, and
                    // the empty catch below then skips the body.
                    RestoreLocationPanel.this.busyGuard.enter();
                    // The glass pane blocks input to the wizard while the server chooser is open.
                    RestoreLocationPanel.this.parentDialog.getGlassPane().setVisible(true);
                    // Without fixedTarget the radio only toggles the field and button. With
                    // fixedTarget the user must confirm a server, and cancelling falls back to the
                    // original location.
                    if ((!RestoreLocationPanel.this.fixedTarget) || (RestoreLocationPanel.this.selectAlternateServer())) {
                        if (RestoreLocationPanel.this.originalRadio.isSelected()) {
                            RestoreLocationPanel.this.loadFromInfo();
                        }
                        // The credentials box is hidden here because canGoNext uses it only when
                        // the original location is selected.
                        RestoreLocationPanel.this.askCredentialsBox.setVisible(false);
                        RestoreLocationPanel.this.askCredentialsBox.setSelected(false);
                        RestoreLocationPanel.this.alternateField.setEnabled(RestoreLocationPanel.this.alternateRadio.isSelected());
                        RestoreLocationPanel.this.browseButton.setEnabled(RestoreLocationPanel.this.alternateRadio.isSelected());
                    } else {
                        // Re-selects original and runs its listener logic so the target fields and
                        // controls match that choice again.
                        RestoreLocationPanel.this.originalRadio.setSelected(true);
                        RestoreLocationPanel.this.onLocationChanged();
                    }
                }
                catch (ReentryException reentryException) {
                }
                finally {
                    RestoreLocationPanel.this.busyGuard.exit();
                    RestoreLocationPanel.this.parentDialog.getGlassPane().setVisible(false);
                }
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 5, 5, 5);
        add(this.alternateRadio, gbc);

        // The field is never editable. Its text changes only through loadFromInfo or
        // selectAlternateServer.
        this.alternateField.setEditable(false);
        this.alternateField.setEnabled(false);
        // Width can grow without limit while height stays at 24, so the HORIZONTAL fill widens the
        // field only.
        this.alternateField.setMaximumSize(new Dimension(2147483647, 24));
        this.alternateField.setMinimumSize(new Dimension(4, 20));
        this.alternateField.setPreferredSize(new Dimension(57, 24));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0D;
        gbc.insets = new Insets(5, 5, 5, 0);
        add(this.alternateField, gbc);

        this.browseButton.setText(">>");
        this.browseButton.setPreferredSize(new Dimension(50, 20));
        this.browseButton.setMaximumSize(new Dimension(50, 20));
        this.browseButton.setMinimumSize(new Dimension(50, 20));
        this.browseButton.setEnabled(false);
        this.browseButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    RestoreLocationPanel.this.busyGuard.enter();
                    RestoreLocationPanel.this.parentDialog.getGlassPane().setVisible(true);
                    // The boolean result is ignored. On acceptance selectAlternateServer has
                    // already updated the target fields.
                    RestoreLocationPanel.this.selectAlternateServer();
                } catch (ReentryException reentryException) {
                    return;
                } finally {
                    RestoreLocationPanel.this.busyGuard.exit();
                    RestoreLocationPanel.this.parentDialog.getGlassPane().setVisible(false);
                }
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 0, 2, 20);
        add(this.browseButton, gbc);

        // Column 0 of the options panel holds start-service, pipe and dismount, then the
        // temp-directory label and field in rows 3 and 4. Column 1 holds the three overwrite
        // radios.
        this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
        this.optionsPanel.setLayout(new GridBagLayout());
        this.startServiceCheckBox.setMnemonic('s');
        // Start-service, pipe, dismount and delete start selected, so a page left untouched sends
        // bits 0x1, 0x2, 0x4 and 0x400000.
        this.startServiceCheckBox.setSelected(true);
        this.startServiceCheckBox.setText(Messages.getString("dialogs.restore.Options.StartServiceAfterRestore"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        gbc.insets = new Insets(0, 3, 0, 3);
        this.optionsPanel.add(this.startServiceCheckBox, gbc);

        this.pipeCheckBox.setMnemonic('v');
        this.pipeCheckBox.setSelected(true);
        this.pipeCheckBox.setText(Messages.getString("dialogs.restore.Options.RestoreViaPipe"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        gbc.insets = new Insets(0, 3, 0, 3);
        this.optionsPanel.add(this.pipeCheckBox, gbc);

        this.tempDirLabel.setLabelFor(this.tempDirField);
        this.tempDirLabel.setText(Messages.getString("dialogs.restore.panel.SelectExchangeLocation.TempDirForLogs"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        gbc.insets = new Insets(3, 3, 3, 3);
        this.optionsPanel.add(this.tempDirLabel, gbc);

        this.tempDirField.setText("C:\\TEMP");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        gbc.insets = new Insets(3, 3, 3, 3);
        this.optionsPanel.add(this.tempDirField, gbc);

        this.dismountCheckBox.setMnemonic('m');
        this.dismountCheckBox.setSelected(true);
        this.dismountCheckBox.setText(Messages.getString("dialogs.restore.Options.DismountIfNeeded"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        gbc.insets = new Insets(0, 3, 0, 3);
        this.optionsPanel.add(this.dismountCheckBox, gbc);

        this.overwriteGroup.add(this.deleteRadio);
        this.deleteRadio.setMnemonic('f');
        this.deleteRadio.setSelected(true);
        this.deleteRadio.setText(Messages.getString("dialogs.restore.Options.DeleteAllExistingFiles"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        this.optionsPanel.add(this.deleteRadio, gbc);

        this.overwriteGroup.add(this.keepRadio);
        this.keepRadio.setMnemonic('e');
        this.keepRadio.setText(Messages.getString("dialogs.restore.Options.KeepExistingFiles"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        this.optionsPanel.add(this.keepRadio, gbc);

        this.overwriteGroup.add(this.renameRadio);
        this.renameRadio.setMnemonic('x');
        this.renameRadio.setText(Messages.getString("dialogs.restore.Options.RenameExistingFiles"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0D;
        this.optionsPanel.add(this.renameRadio, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(this.optionsPanel, gbc);

        this.askCredentialsBox.setMnemonic('k');
        // The label text comes from a shared message key rather than a page-specific one.
        this.askCredentialsBox.setText(Messages.getString("label.AskNetworkCredentials"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 14, 10, 0);
        add(this.askCredentialsBox, gbc);
    }

    final boolean selectAlternateServer() {
        // The chooser is modal, so show blocks until the user closes it.
        SelectComputerDialog dialog = new SelectComputerDialog(this.parentDialog, true, this.serverInfo, this.apiConnection);
        dialog.setLocation(GuiUtils.getCenteredLocation(this.parentDialog, dialog));
        dialog.setTitle(Messages.getString("dialogs.restore.panel.SelectExchangeLocation.SelectAltExchangeServer"));
        // The dialog is registered in the wizard's pendingActions queue only while it is open and
        // is cancelled as soon as show returns.
        this.parentDialog.pendingActions.enqueue(dialog);
        dialog.show();

        this.parentDialog.pendingActions.cancel(dialog);
        // A result of 1 means the user accepted a server. Any other result leaves every target
        // field unchanged.
        if (dialog.getResult() == 1) {
            // The chosen path goes to both the display field and serverName. account, loginName
            // and domain map to serverHost, destinationPath and sourcePath.
            this.alternateField.setText(this.serverName = dialog.selectedPath);
            this.storageGroupName = dialog.serverName;
            this.serverHost = dialog.account;
            this.destinationPath = dialog.loginName;
            this.sourcePath = dialog.domain;
            this.serverIndex = dialog.credentialMode;
            this.backupId = dialog.dataSize;
            this.backupFlagsA = dialog.startOffset;
            this.backupFlagsB = dialog.endOffset;
            long dataSize = dialog.dataSize;
            // Queries the new server with useCached false, so its answer does not replace the
            // cached answer for the job's own target.
            checkRecoveryGroup(false);
            return true;
        }
        return false;
    }

    final void onLocationChanged() {
        // Going back to original reloads the target from serverInfo. After the first query, the
        // recovery-group answer comes from the cache with no server call.
        if (this.originalRadio.isSelected()) {
            loadFromInfo();
            checkRecoveryGroup(true);
        }
        this.alternateField.setEnabled(this.alternateRadio.isSelected());
        this.browseButton.setEnabled(this.alternateRadio.isSelected());
    }

    @Override
    public final boolean canGoNext() {
        // Checks run from cheapest to costliest, so the user sees the overwrite warning only after
        // every earlier check passes.
        if (this.alternateField.getText().equals(Messages.getString("label.Unknown"))) {
            Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectExchangeLocation.InvalidProviderName"));
            return false;
        }

        // Rename needs an explicit yes. Any other answer returns focus to the rename radio and
        // keeps the page.
        if (this.renameRadio.isSelected() &&
            Dialogs.confirm(this, Messages.getString("dialogs.restore.panel.SelectExchangeLocation.RenameConfirm")) != JOptionPane.YES_OPTION) {
            this.renameRadio.requestFocus();
            return false;
        }

        // The credentials prompt runs only when fixedTarget is set, original is selected and the
        // box is ticked. A cancelled or failed prompt keeps the page.
        if (this.fixedTarget && this.originalRadio.isSelected() &&
            this.askCredentialsBox.isSelected() && !promptForCredentials()) {
            return false;
        }

        // This final warning appears every time. Only YES_OPTION lets the wizard advance.
        if (JOptionPane.YES_OPTION != Dialogs.confirm(this.parentDialog, Messages.getString("dialogs.restore.OverWriteWarning"))) {
            return false;
        }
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

    @Override
    public final boolean canEnter() {
        // With fixedTarget the original choice disappears, alternate is forced and the server
        // chooser opens at once.
        if (this.fixedTarget) {
            this.originalRadio.setVisible(false);
            this.originalRadio.setEnabled(false);
            this.parentDialog.getGlassPane().setVisible(true);
            this.askCredentialsBox.setVisible(false);
            this.askCredentialsBox.setSelected(false);
            this.alternateRadio.setSelected(true);
            this.alternateField.setEnabled(true);
            this.browseButton.setEnabled(true);
            // Cancelling the chooser closes the whole wizard through requestClose and refuses
            // entry to the page.
            if (!selectAlternateServer()) {
                this.parentDialog.requestClose();
                return false;
            }
        } else if (this.foundState == STATE_UNSET) {
            checkRecoveryGroup(true);
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        // Shows the default destination prompt unless setTitle has replaced it.
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * No work happens here. Callers read the page's results through applyToRequest.
     */
    @Override
    public final void execute() {
    }

    private boolean promptForCredentials() {
        CredentialsDialog dialog = new CredentialsDialog(this.parentDialog, true);
        dialog.setLocationRelativeTo(this.parentDialog);

        // Copies the session's service names into a new array before handing them to the dialog.
        String[] serviceNames = new String[UserSession.serviceNames.length];
        for (int i = 0; i < UserSession.serviceNames.length; i++) {
            serviceNames[i] = UserSession.serviceNames[i];
        }
        dialog.setServiceItems(serviceNames);
        // Sets the dialog up from the job's flags and status, with the first argument false.
        dialog.configureForMode(false, this.serverInfo.flags, this.serverInfo.status);
        try {
            ProfileRecord4 profile = new ProfileRecord4();
            // Repeats until showError stops returning 1 for the record, so the user can re-enter
            // credentials after each rejected attempt. A result of 0 means cancel.
            do {
                this.parentDialog.pendingActions.enqueue(dialog);
                dialog.show();
                this.parentDialog.pendingActions.cancel(dialog);
                if (dialog.getResult() == 0) {
                    return false;
                }
                // width 0 and optionFlags 3 are fixed request values. The target itself comes from
                // serverInfo, not from an alternate server.
                profile.width = 0;
                profile.optionFlags = 3;
                profile.pageCount = this.serverInfo.level;
                profile.title = this.serverInfo.description;
                // The password is encoded with StreamCodec before it is sent, and the same encoded
                // form is kept below.
                profile.path = StreamCodec.encodeString(dialog.getPassword());
                profile.author = dialog.getUserName();
                profile.owner = dialog.getSelectedService().toString();
                profile.summary = this.serverInfo.alias;
                this.apiConnection.execute(profile, ProfileRecord4.KIND_2);
            } while (Dialogs.showError(this.parentDialog, profile) == 1);
            // Only after the server accepts the credentials are they written into the target
            // fields, which applyToRequest then sends as phone, displayName and street.
            this.destinationPath = dialog.getUserName();
            this.sourcePath = StreamCodec.encodeString(dialog.getPassword());
            this.serverHost = dialog.getSelectedService().toString();
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return false;
    }
}
