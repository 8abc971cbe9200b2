/*
 * Builds and runs the restore-options wizard page for a SharePoint VSS restore. The page collects
 * a detailed-log choice, an optional notification e-mail and a local-storage restore option, and
 * fillRestoreParams writes them into a UserProfile request as bit flags and fields. The
 * constructor queries the session once for the backup set's devices and stores them in pendingJob.
 * pendingJob is the same object the pre/post dialog edits. Each time canEnter sees a new change
 * count from restoreModel, it re-enables the whole tree, then re-applies the locks, visibility and
 * combo selection, and rebuilds pendingJob.backupSet. canGoNext blocks leaving the page until a
 * notification address is present and valid.
 */
package app.user.dialogs.restore.vss.sharepoint;

import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.RestorePerformancePanel;
import ds.user.dialogs.restore.vss.ResultCallback;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.api.abstractapi.ApiManager;
import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.EmailValidator;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.pictures.Icons;
import widgets.beans.FlatButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class SharePointRestorePanel2 extends BasePage2
{
    /**
     * Server connection used both for the device query in the constructor and by the pre/post
     * dialog.
     */
    ApiManager session;
    private UserProfile2 backupSettings;
    WizardDialog parentDialog;
    private RestoreSelectionPanel restoreModel;
    private RestorePerformancePanel compressionLimits;
    private ResultCallback requestBuilder;
    /**
     * Set by setSkipPrePost; canEnter re-applies the lock after enableRecursively has turned every
     * control back on.
     */
    private boolean skipPrePostLocked = false;
    private boolean localStorageSelected = false;
    /**
     * Value of localStorageSelected at the previous refresh; canEnter keeps a remembered combo
     * index only while this still matches.
     */
    private boolean lastLocalStorageSelected = false;
    /**
     * Combo index to restore on the next refresh, with -1 meaning none recorded; the combo's item
     * listener and canEnter both write it.
     */
    int lastSelectedOption = - 1;
    /**
     * Job state shared with PrePostDialog. The constructor fills backupInfo and canEnter replaces
     * backupSet.
     */
    WizardContext pendingJob = new WizardContext();
    /**
     * Holds the restoreModel change count seen at the last refresh, despite its name; -1 makes the
     * first canEnter refresh unless the count itself is -1.
     */
    private long lastRefreshTime = - 1;
    /**
     * With lock true, detailed logging is cleared and disabled, and skipping pre/post is forced on
     * and disabled; the int argument is not read, and false only clears the flag without
     * re-enabling the boxes.
     */
    public final void setSkipPrePost(boolean lock, int ignored)
    {
        skipPrePostLocked = lock;
        if (lock) {
            detailedLogCheckBox.setSelected(false);
            detailedLogCheckBox.setEnabled(false);
            skipPrePostCheckBox.setSelected(true);
            skipPrePostCheckBox.setEnabled(false);
        }
    }
    /**
     * Takes effect only at the next canEnter refresh, which reads this flag to show the
     * local-storage panel and choose the default combo index.
     */
    public final void setLocalStorageSelected(final boolean localStorageSelected)
    {
        this.localStorageSelected = localStorageSelected;
    }
    @Override
    public final String getTitle()
    {
        return HelpTopics.vssSharepointRestoreOptions;
    }
    /**
     * Builds the components only; no session, settings or model are attached, so the page cannot
     * query or refresh.
     */
    public SharePointRestorePanel2()
    {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }
    /**
     * Builds the components, stores the collaborators, then asks the session for the backup set's
     * devices; the device query needs backupSettings and session to be non-null.
     */
    public SharePointRestorePanel2(ApiManager session, UserProfile2 backupSettings, WizardDialog
                                          parentDialog, ResultCallback resultCallback, RestoreSelectionPanel restoreModel, RestorePerformancePanel compressionLimits)
    {
        initComponents();
        this.restoreModel = restoreModel;
        this.backupSettings = backupSettings;
        this.session = session;
        this.parentDialog = parentDialog;
        this.compressionLimits = compressionLimits;
        this.requestBuilder = resultCallback;
        // Without a parent dialog the lock is left as it was, so the pre/post button relies on
        // whatever lock already exists.
        if (this.parentDialog != null) {
            lock = this.parentDialog.getLock();
        }
        // The skip box is hidden here, and canEnter hides it again after enableRecursively.
        skipPrePostCheckBox.setVisible(false);
        skipPrePostCheckBox.setEnabled(false);
        // initComponents selects the skip box, so the pre/post button starts hidden.
        prePostButton.setVisible(!skipPrePostCheckBox.isSelected());
        updateEmailFieldState();
        // Fill the local storage restore options ComboBox
        localStorageCombo.removeAllItems();
        // Each item carries an id equal to its position, 0 to 2, but fillRestoreParams encodes the
        // selected index, not the id.
        localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption1"), (long)0));
        localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption2"), (long)1));
        localStorageCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.CompressOptions.LocalStorageRestoreOption3"), (long)2));
        localStorageCombo.setSelectedIndex(0);
        try {
            FlagMessage request = new FlagMessage();
            request.enabled = true;
            // The backup set is identified to the server by its createdTicks value.
            request.backupSetId = this.backupSettings.createdTicks;
            this.session.execute(request, FlagMessage.THIRD_DESCRIPTOR);
            for (int deviceIndex = 0; deviceIndex < request.responseItems.size(); deviceIndex++) {
                DeviceInfo drive = (DeviceInfo) request.responseItems.get(deviceIndex);
                // Flips bit 0x8000 and keeps only the low 16 bits, e.g. kind 0x18001 becomes
                // 0x10001 and then 0x0001; the DeviceInfo objects are changed in place.
                drive.kind ^= 0x8000;
                drive.kind &= 65535;
                if ((drive.kind & 0x4000) != 0) {
                    long size = drive.size;
                } else {
                    long size = drive.size;
                }
            }
            // The response list itself is handed to pendingJob as requestItems, so the pre/post
            // dialog sees the rewritten kinds.
            this.pendingJob.backupInfo = new FlagMessage();
            this.pendingJob.backupInfo.requestItems = request.responseItems;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
    /**
     * Encodes the page's choices into request: detailed log and the local-storage index go into
     * optionFlags, the e-mail goes into avatarUrl, and the thread counts go into deviceCount and
     * storageUsed.
     */
    public final void fillRestoreParams(UserProfile request)
    {
        long flags = 0;
        // Detailed log
        if (detailedLogCheckBox.isSelected()) {
            flags |= 0x10000000;
        }
        // Reset first, so active ends true only when the combo is visible.
        request.active = false;
        // Local storage restore option
        if (localStorageCombo.isVisible()) {
            // isVisible reads the combo's own flag, not the panel's, so a combo forced visible by
            // canEnter is encoded even if its panel is hidden; index 2 gives 2 << 25 = 0x4000000,
            // and index -1 is clamped to 0.
            flags |= (long)((localStorageCombo.getSelectedIndex() < 0 ? 0 : localStorageCombo.getSelectedIndex()) << 25); // 25 - amount of bit shift
            request.active = true;
        }
        // Flags are OR-ed into whatever optionFlags already holds, so bits are only ever added
        // here, never cleared; a caller that reuses a request keeps earlier bits.
        request.optionFlags |= flags;
        if (notificationCheckBox.isSelected()) {
            // Unticked notification sends an empty string rather than the typed text.
            request.avatarUrl = emailField.getText();
        } else {
            request.avatarUrl = "";
        }
        // Truncate the email
        if (request.avatarUrl.length() > 80) {
            request.avatarUrl = request.avatarUrl.substring(0, 80);
        }
        // Without a performance panel both counts are sent as zero.
        if (compressionLimits != null) {
            request.deviceCount = compressionLimits.getReadThreadCount();
            request.storageUsed = compressionLimits.getPendingIoCount();
        } else {
            request.deviceCount = 0;
            request.storageUsed = 0;
        }
    }
    /**
     * Depth-first walk that shows and enables this component and every descendant, including ones
     * hidden or disabled on purpose, so callers must re-hide and re-lock afterwards.
     */
    private void enableRecursively(final Component component)
    {
        component.setVisible(true);
        component.setEnabled(true);
        if (component instanceof Container) {
            Container container = (Container) component;
            Component[] comps = container.getComponents();
            for (int i = 0; i < comps.length; i++) {
                enableRecursively(comps[i]);
            }
        }
    }/**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        restoreOptionsPanel = new JPanel();
        outerPanel = new JPanel();
        checkBoxPanel = new JPanel();
        prePostButton = new FlatButton();
        skipPrePostCheckBox = new JCheckBox();
        detailedLogCheckBox = new JCheckBox();
        notificationCheckBox = new JCheckBox();
        emailField = new JTextField();
        emailLabel = new JLabel();
        overwriteNoticeLabel = new JLabel();
        localStoragePanel = new JPanel();
        localStorageCombo = new JComboBox();

        //======== this ========
        setLayout(new GridBagLayout());

        //======== restoreOptionsPanel ========
        {
            restoreOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString
                    ("dialogs.restore.RestoreOptionTitle")));
            restoreOptionsPanel.setLayout(new GridBagLayout());

            //======== outerPanel ========
            {
                outerPanel.setLayout(new GridBagLayout());

                //======== checkBoxPanel ========
                {
                    checkBoxPanel.setLayout(new GridBagLayout());

                    //---- prePostButton ----
                    prePostButton.setIcon(Icons.PRE_POST);
                    prePostButton.setMnemonic('r');
                    prePostButton.setText(Messages.getString("button.prepost"));
                    // The glass pane is shown while the dialog is open, and the dialog is
                    // registered in pendingActions only for the duration of show.
                    prePostButton.addActionListener(new ActionListener()
                    {
                        @Override
                        public final void actionPerformed(ActionEvent e)
                        {
                            boolean entered = false;
                            try {
                                // A ReentryException from acquire means another modal action
                                // already holds the lock, so the click is ignored. The finally
                                // block runs release, which also undoes the rejected enter, and
                                // hides the glass pane only once entered.
                                lock.enter();
                                entered = true;
                                parentDialog.getGlassPane().setVisible(true);
                                // Show pre/post actions dialog
                                final PrePostDialog dlg = new PrePostDialog(parentDialog, true, session,
                                        pendingJob, true);
                                dlg.setLocation(GuiUtils.getCenteredLocation(parentDialog, dlg));

                                parentDialog.pendingActions.enqueue(dlg);
                                dlg.show();
                                parentDialog.pendingActions.cancel(dlg);
                            } catch (ReentryException ex) {
                                return;
                            } finally {
                                lock.exit();
                                if (entered) {
                                    parentDialog.getGlassPane().setVisible(false);
                                }
                            }
                        }
                    });
                    GridBagConstraints gbc_prePostButton;


                    gbc_prePostButton = new GridBagConstraints();
                    gbc_prePostButton.gridx = 2;
                    gbc_prePostButton.gridy = 0;
                    gbc_prePostButton.anchor = GridBagConstraints.WEST;
                    gbc_prePostButton.insets = new Insets(0, 5, 0, 5);
                    checkBoxPanel.add(prePostButton, gbc_prePostButton);

                    //---- skipPrePostCheckBox ----
                    skipPrePostCheckBox.setMnemonic('i');
                    // Starts selected and disabled, which keeps prePostButton hidden unless
                    // something clears it.
                    skipPrePostCheckBox.setSelected(true);
                    skipPrePostCheckBox.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
                    skipPrePostCheckBox.setEnabled(false);
                    skipPrePostCheckBox.addActionListener(new ActionListener()
                    {
                        @Override
                        public final void actionPerformed(ActionEvent e)
                        {
                            // Keeps the button's visibility opposite to the box, so pre/post
                            // actions can be edited only when not skipped.
                            prePostButton.setVisible(!skipPrePostCheckBox.isSelected());
                        }
                    });
                    GridBagConstraints gbc_skipPrePostCheckBox;


                    gbc_skipPrePostCheckBox = new GridBagConstraints();
                    gbc_skipPrePostCheckBox.gridx = 1;
                    gbc_skipPrePostCheckBox.gridy = 0;
                    gbc_skipPrePostCheckBox.anchor = GridBagConstraints.WEST;
                    gbc_skipPrePostCheckBox.weightx = 1.0;
                    gbc_skipPrePostCheckBox.insets = new Insets(0, 5, 0, 5);
                    checkBoxPanel.add(skipPrePostCheckBox, gbc_skipPrePostCheckBox);

                    //---- detailedLogCheckBox ----
                    detailedLogCheckBox.setMnemonic('g');
                    // Detailed logging is on by default, so 0x10000000 is set unless the user
                    // clears it or setSkipPrePost locks it off.
                    detailedLogCheckBox.setSelected(true);
                    detailedLogCheckBox.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));
                    GridBagConstraints gbc_detailedLogCheckBox;


                    gbc_detailedLogCheckBox = new GridBagConstraints();
                    gbc_detailedLogCheckBox.gridx = 0;
                    gbc_detailedLogCheckBox.gridy = 0;
                    gbc_detailedLogCheckBox.gridwidth = 2;
                    gbc_detailedLogCheckBox.anchor = GridBagConstraints.WEST;
                    gbc_detailedLogCheckBox.insets = new Insets(0, 5, 0, 5);
                    checkBoxPanel.add(detailedLogCheckBox, gbc_detailedLogCheckBox);

                    //---- notificationCheckBox ----
                    notificationCheckBox.setMnemonic('e');
                    // Notification starts on, so canGoNext demands a valid address unless the user
                    // unticks it.
                    notificationCheckBox.setSelected(true);
                    notificationCheckBox.setText(Messages.getString("dialogs.restore.Options.Notification"));
                    notificationCheckBox.addActionListener(new ActionListener()
                    {
                        @Override
                        public final void actionPerformed(ActionEvent e)
                        {
                            // Keeps the e-mail label and field enabled exactly when the box is
                            // ticked.
                            updateEmailFieldState();
                        }
                    });
                    GridBagConstraints gbc_notificationCheckBox;


                    gbc_notificationCheckBox = new GridBagConstraints();
                    gbc_notificationCheckBox.gridx = 0;
                    gbc_notificationCheckBox.gridy = 2;
                    gbc_notificationCheckBox.gridwidth = 2;
                    gbc_notificationCheckBox.anchor = GridBagConstraints.WEST;
                    gbc_notificationCheckBox.insets = new Insets(0, 5, 0, 5);
                    checkBoxPanel.add(notificationCheckBox, gbc_notificationCheckBox);

                    //---- emailField ----
                    GridBagConstraints gbc_emailField;


                    gbc_emailField = new GridBagConstraints();
                    gbc_emailField.gridx = 1;
                    gbc_emailField.gridy = 3;
                    gbc_emailField.gridwidth = 2;
                    gbc_emailField.fill = GridBagConstraints.HORIZONTAL;
                    gbc_emailField.insets = new Insets(5, 5, 5, 5);
                    checkBoxPanel.add(emailField, gbc_emailField);

                    //---- emailLabel ----
                    emailLabel.setLabelFor(emailField);
                    emailLabel.setText(Messages.getString("dialogs.restore.Options.EMail"));
                    GridBagConstraints gbc_emailLabel;


                    gbc_emailLabel = new GridBagConstraints();
                    gbc_emailLabel.gridx = 0;
                    gbc_emailLabel.gridy = 3;
                    // The larger left inset indents the label under the notification box.
                    gbc_emailLabel.insets = new Insets(5, 20, 5, 5);
                    checkBoxPanel.add(emailLabel, gbc_emailLabel);
                }
                GridBagConstraints gbc_checkBoxPanel;


                gbc_checkBoxPanel = new GridBagConstraints();
                gbc_checkBoxPanel.gridx = 0;
                gbc_checkBoxPanel.gridy = 0;
                gbc_checkBoxPanel.fill = GridBagConstraints.HORIZONTAL;
                gbc_checkBoxPanel.weightx = 1.0;
                outerPanel.add(checkBoxPanel, gbc_checkBoxPanel);
            }
            GridBagConstraints gbc_outerPanel;

            gbc_outerPanel = new GridBagConstraints();
            gbc_outerPanel.gridx = 0;
            gbc_outerPanel.gridy = 1;
            gbc_outerPanel.gridwidth = 3;
            gbc_outerPanel.fill = GridBagConstraints.BOTH;
            gbc_outerPanel.weightx = 1.0;
            gbc_outerPanel.insets = new Insets(0, 5, 0, 5);
            restoreOptionsPanel.add(outerPanel, gbc_outerPanel);
        }
        GridBagConstraints gbc_restoreOptionsPanel;

        gbc_restoreOptionsPanel = new GridBagConstraints();
        gbc_restoreOptionsPanel.gridx = 0;
        gbc_restoreOptionsPanel.gridy = 0;
        gbc_restoreOptionsPanel.fill = GridBagConstraints.BOTH;
        gbc_restoreOptionsPanel.weightx = 1.0;
        gbc_restoreOptionsPanel.insets = new Insets(5, 5, 5, 5);
        add(restoreOptionsPanel, gbc_restoreOptionsPanel);

        //---- overwriteNoticeLabel ----
        overwriteNoticeLabel.setIcon(Icons.NOTICE);
        overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
        GridBagConstraints gbc_overwriteNoticeLabel;


        gbc_overwriteNoticeLabel = new GridBagConstraints();
        gbc_overwriteNoticeLabel.gridx = 0;
        gbc_overwriteNoticeLabel.gridy = 2;
        gbc_overwriteNoticeLabel.weightx = 1.0;
        gbc_overwriteNoticeLabel.weighty = 1.0;
        add(overwriteNoticeLabel, gbc_overwriteNoticeLabel);

        //======== localStoragePanel ========
        {
            // Getting application resources
            ResourceBundle resources = ResourceBundle.getBundle("ds/errmsg/UserMsg");
            localStoragePanel.setBorder(BorderFactory
                    .createTitledBorder(resources.getString("dialogs.restore.options.LocalStorageRestoreOptionsTitle")));
            localStoragePanel.setLayout(new GridBagLayout());

            //---- localStorageCombo ----
            localStorageCombo.setMinimumSize(new Dimension(300, 25));
            localStorageCombo.setPreferredSize(new Dimension(300, 25));
            localStorageCombo.addItemListener(new ItemListener()
            {
                @Override
                public final void itemStateChanged(ItemEvent e)
                {
                    // Records every selection change, including the programmatic ones from the
                    // constructor and canEnter, so the remembered option is whatever was last set
                    // by any means.
                    lastSelectedOption = localStorageCombo.getSelectedIndex();
                }
            });
            GridBagConstraints gbc_localStorageCombo;

            gbc_localStorageCombo = new GridBagConstraints();
            gbc_localStorageCombo.gridx = 0;
            gbc_localStorageCombo.gridy = 0;
            gbc_localStorageCombo.fill = GridBagConstraints.HORIZONTAL;
            gbc_localStorageCombo.anchor = GridBagConstraints.WEST;
            gbc_localStorageCombo.weightx = 1.0;
            gbc_localStorageCombo.insets = new Insets(0, 5, 0, 0);
            localStoragePanel.add(localStorageCombo, gbc_localStorageCombo);
        }
        GridBagConstraints gbc_localStoragePanel;

        gbc_localStoragePanel = new GridBagConstraints();
        gbc_localStoragePanel.gridx = 0;
        gbc_localStoragePanel.gridy = 1;
        gbc_localStoragePanel.gridwidth = 3;
        gbc_localStoragePanel.fill = GridBagConstraints.BOTH;
        gbc_localStoragePanel.anchor = GridBagConstraints.NORTH;
        gbc_localStoragePanel.weightx = 1.0;
        gbc_localStoragePanel.insets = new Insets(5, 5, 5, 5);
        add(localStoragePanel, gbc_localStoragePanel);
    }

    /**
     * Ties the e-mail controls to the notification box; called at construction and on every click.
     */
    final void updateEmailFieldState()
    {
        boolean enabled = notificationCheckBox.isSelected();
        emailLabel.setEnabled(enabled);
        emailField.setEnabled(enabled);
    }





    /**
     * Refreshes the page only when restoreModel reports a new change count, so returning to an
     * unchanged page keeps the user's edits; it always allows entry.
     */
    @Override
    public final boolean canEnter()
    {
        if (this.lastRefreshTime != this.restoreModel.getChangeCount()) {
            this.lastRefreshTime = this.restoreModel.getChangeCount();

            // Must run before the lock and visibility steps below, because it shows and enables
            // everything, including the skip box and the local-storage panel.
            enableRecursively(this);

            // Re-applies setSkipPrePost's lock without touching the detailed-log selection.
            if (skipPrePostLocked) {
                detailedLogCheckBox.setEnabled(false);
                skipPrePostCheckBox.setSelected(true);
                skipPrePostCheckBox.setEnabled(false);
            }
            skipPrePostCheckBox.setVisible(false);
            skipPrePostCheckBox.setEnabled(false);
            prePostButton.setVisible(!skipPrePostCheckBox.isSelected());

            try {
                // The overwrite notice is shown only when the model allows selection; otherwise
                // the label is blanked but kept in the layout.
                if (restoreModel.allowSelection) {
                    overwriteNoticeLabel.setIcon(Icons.NOTICE);
                    overwriteNoticeLabel.setText(Messages.getString("dialogs.restore.OverWriteNotice"));
                } else {
                    overwriteNoticeLabel.setIcon(null);
                    overwriteNoticeLabel.setText("");
                }
                // Default index is 1 with local storage selected and 0 without; e.g. switching
                // from false to true resets to 1 even if 0 was chosen before.
                int lastSelected = localStorageSelected ? 1 : 0;
                // A remembered index is reused only if the local-storage flag is unchanged since
                // the last refresh.
                if (this.lastLocalStorageSelected == this.localStorageSelected && this.lastSelectedOption != - 1) {
                    lastSelected = this.lastSelectedOption;
                } else {
                    this.lastSelectedOption = lastSelected;
                }
                this.lastLocalStorageSelected = this.localStorageSelected;
                this.localStoragePanel.setVisible(this.localStorageSelected);
                // Either bit, 0x400000 or 0x1000, is enough to force index 2 and disable the
                // combo. The combo is still marked visible, so fillRestoreParams encodes 2 even
                // when the panel is hidden.
                if ((this.backupSettings.typeFlags & 0x401000) != 0) {
                    // Flags 0x401000 force the third option and lock the combo box
                    this.localStorageCombo.setSelectedIndex(2);
                    this.localStorageCombo.setVisible(true);
                    this.localStorageCombo.setEnabled(false); 
                } else {
                    // setSelectedIndex fires the item listener, so lastSelectedOption ends up
                    // equal to the index set here.
                    this.localStorageCombo.setSelectedIndex(lastSelected); // selected previously
                    this.localStorageCombo.setVisible(this.localStorageSelected);
                    this.localStorageCombo.setEnabled(this.localStorageSelected);
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
            // A fresh backupSet is built on every refresh from the request that requestBuilder
            // fills, so the pre/post dialog sees the current selection; the field pairs are copied
            // one to one under differing names.
            this.pendingJob.backupSet = new UserProfile2();
            UserProfile request = new UserProfile();
            // requestBuilder must be non-null here; it writes into the empty request.
            requestBuilder.accept(request);
            this.pendingJob.backupSet.title = request.firstName;
            this.pendingJob.backupSet.description = request.company;
            this.pendingJob.backupSet.region = request.phone;
            this.pendingJob.backupSet.level = request.gender;
            this.pendingJob.backupSet.keyword = request.street;
            this.pendingJob.backupSet.label = request.displayName;
            this.pendingJob.backupSet.revision = request.points;
            this.pendingJob.backupSet.counter = request.level;
            this.pendingJob.backupSet.total = request.score;
        }

        return true;
    }

    /**
     * Checks only when notification is ticked. A blank address is caught before the format check,
     * so each case shows its own message, and focus returns to the field after the message.
     */
    @Override
    public final boolean canGoNext()
    {
        if (notificationCheckBox.isSelected()) {
            String emailAddress = emailField.getText();
            String message;
            // trim treats an address of spaces alone as empty, yet the untrimmed text is what
            // EmailValidator and fillRestoreParams receive.
            if (emailAddress.trim().isEmpty()) {
                message = Messages.getString("pleaseInputAnEmailAddress");
                Dialogs.showMessage(parentDialog, message);
                GuiUtils.requestFocusDelayed(emailField);
                return false;
            }
            if (! EmailValidator.isValid(emailAddress)) {
                message = Messages.getString("pleaseInputAValidEmailAddress");
                Dialogs.showMessage(parentDialog, message);
                GuiUtils.requestFocusDelayed(emailField);
                return false;
            }
        }
        return true;
    }

    @Override
    public final String getPageDescription()
    {
        return selectDesc;
    }

    /**
     * Replaces the description returned by getPageDescription; it starts as the text from the
     * message resources.
     */
    public final void setDescription(String s)
    {
        selectDesc = s;
    }

    @Override
    public final JComponent getPanel()
    {
        return this;
    }
    /**
     * Initialised from message resources when the page is constructed.
     */
    private String selectDesc =
            Messages.getString("dialogs.restore.panel.SelectEmailOptions.SelectDesc");
    JButton prePostButton;
    JCheckBox skipPrePostCheckBox;
    private JCheckBox detailedLogCheckBox;
    private JCheckBox notificationCheckBox;
    JComboBox localStorageCombo;
    private JLabel overwriteNoticeLabel;
    private JPanel restoreOptionsPanel;
    private JPanel checkBoxPanel;
    private JPanel outerPanel;
    private JPanel localStoragePanel;
    private JLabel emailLabel;
    private JTextField emailField;
}
