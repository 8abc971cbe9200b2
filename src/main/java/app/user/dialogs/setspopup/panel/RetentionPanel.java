/*
 * Swing settings tab that lets the user give the backup set in the WizardContext either no
 * retention rule or one named rule, and shows a description of the chosen rule. The constructor
 * reads the set's current rule id from backupSet.delta and fills the combo through loadRules,
 * which sorts the server's rules by name and then fetches the description through
 * updateDescription. The radio, combo and browse listeners update retentionRuleId, and once
 * initializing is false they set dirty and call parentDialog.enableApply. applyChanges later sends
 * the chosen id to the server, with an email check first when a rule is being added. editRules
 * opens the rules wizard and reloads the list to show the rule it returns.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.retention.RetentionRulesWizard;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.user.dialogs.setup.EmailValidationDialog;
import ds.user.userutil.UserUtil;
import app.userapi.AccountRecord5;
import app.userapi.BackupListRequest;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.util.windows.PendingActionQueue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * getTitle and applyChanges are the SettingsTab entry points a hosting dialog can call.
 */
public final class RetentionPanel extends JPanel implements SettingsTab {

    private ApiManager api;
    PropertiesDialog parentDialog;
    WizardContext settings;
    private PendingActionQueue windowHost;
    /**
     * dirty means the shown choice may differ from what was saved; initializing stops the
     * listeners from marking changes while the constructor builds and fills the controls.
     */
    boolean dirty, initializing;
    /**
     * Id of the rule currently chosen in the controls; 0 means no rule.
     */
    long retentionRuleId;
    /**
     * Id last known to be stored on the server; applyChanges compares against it to skip a request
     * that would change nothing.
     */
    private long savedRuleId;
    /**
     * retentionAllowed gates only the browse button; editable gates every control.
     */
    private boolean retentionAllowed, editable;
    private javax.swing.JButton browseButton;
    private javax.swing.ButtonGroup ruleGroup;
    JComboBox ruleCombo;
    private javax.swing.JLabel noteLabel;
    private javax.swing.JScrollPane noteScroll;
    private javax.swing.JTextArea noteContent;
    private javax.swing.JPanel descriptionPanel;
    JRadioButton noRuleButton;
    private javax.swing.JRadioButton useRuleButton;
    private JTextArea descriptionText;

    @Override
    public final String getTitle() {
        return HelpTopics.RETENTION_PANEL;
    }

    /**
     * Only builds the layout: api, settings, parentDialog and windowHost stay null and no rules
     * are loaded.
     */
    public RetentionPanel() {
        super();
        new ReentryGuard();
        dirty = false;
        initializing = true;
        retentionRuleId = 0L;
        savedRuleId = 0L;
        editable = true;
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /** Creates new form RetentionPanel */
    public RetentionPanel(PropertiesDialog owner,
            ApiManager api,
            WizardContext settings,
            PendingActionQueue windowHost) {
        super();
        new ReentryGuard();
        dirty = false;
        initializing = true;
        retentionRuleId = 0L;
        savedRuleId = 0L;
        editable = true;
        this.api = api;
        this.settings = settings;
        this.parentDialog = owner;
        if (this.parentDialog != null) {
            this.parentDialog.getBusy();
        }
        this.windowHost = windowHost;
        // True when bit 1 of the session flags is set.
        retentionAllowed = (UserSession.flags & 1L) != 0;
        // Editable when limitB has either bit of mask 0x18 or the session has bit 1; for example
        // limitB 0x08 with flags 0 gives true.
        editable = (settings.backupSet.limitB & 0x18L) != 0
                || (UserSession.flags & 1L) != 0;
        // Snapshot taken before any control can change the id, so applyChanges can tell whether
        // anything really changed.
        savedRuleId = settings.backupSet.delta;
        initComponents();
        // Runs while initializing is still true, so combo selection events fired while filling the
        // list update retentionRuleId and the description without marking the panel dirty.
        loadRules();
        // Reset after loading because the combo listener may have replaced the id with the first
        // item's id when the list was filled.
        retentionRuleId = this.settings.backupSet.delta;
        // Zero or a negative id selects the no-rule option.
        if (retentionRuleId <= 0) {
            noRuleButton.setSelected(true);
        } else {
            useRuleButton.setSelected(true);
        }
        updateEnabledState();

        // Runs after updateEnabledState so these disabled states are the ones left in place.
        if (!editable) {
            noRuleButton.setEnabled(false);
            useRuleButton.setEnabled(false);
            ruleCombo.setEnabled(false);
            descriptionPanel.setEnabled(false);
            browseButton.setEnabled(false);
            noteLabel.setEnabled(false);
            noteContent.setEnabled(false);
        }

        // Until this point, listener callbacks fired by setSelected and combo population must not
        // mark the panel dirty or call parentDialog.enableApply.
        initializing = false;
    }

    /**
     * Returns true only when both the rule list and the description load; server errors are shown
     * by Dialogs.showError and exceptions go to ExceptionHandler, and both give false.
     */
    private boolean loadRules() {
        try {
            // Clearing first keeps repeated calls from editRules from adding duplicate entries.
            ruleCombo.removeAllItems();
            CounterRecord5 request = new CounterRecord5();
            api.execute(request, CounterRecord5.SHORT_FORM);
            // A showError result of 1 is treated as failure and ends the load.
            if (Dialogs.showError(parentDialog, request) == 1) {
                return false;
            }
            ArrayList<NamedIdRecord> filters = request.responseItems;
            // sort the filters by name
            GuiUtils.sortList(filters, new Comparator() {
                @Override
                public final int compare(Object o, Object ro) {
                    NamedIdRecord le = (NamedIdRecord) o;
                    NamedIdRecord re = (NamedIdRecord) ro;
                    return (CollatorUtils.compareValuesIgnoreCase(le.name, re.name));
                }
            });
            for (int i = 0; i < filters.size(); i++) {
                NamedIdRecord element = filters.get(i);
                ComboItem comboItem = new ComboItem(element.name, element.recordId);
                ruleCombo.addItem(comboItem);
                // Selects the entry matching the set's stored id; if none matches, the combo keeps
                // its default selection.
                if (settings.backupSet.delta == element.recordId) {
                    ruleCombo.setSelectedIndex(i);
                }
            }
            if (updateDescription()) {
                return (true);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return (false);
    }

    /**
     * Looks up the rule by retentionRuleId in full form, optionally fetches its counters, and
     * renders both with UserUtil.describeRetention; returns false on a shown server error or an
     * exception.
     */
    final boolean updateDescription() {
        try {
            AccountRecord5 account = new AccountRecord5();
            account.recordId = retentionRuleId;
            api.execute(account, AccountRecord5.FULL_FORM);
            if (Dialogs.showError(this, account) == 1) {
                return (false);
            }
            CountedLongMessage counters = null;
            // The counters request is made only when bit 0x400 of scoreA is set; otherwise null is
            // passed to the description builder.
            if ((account.scoreA & 0x400L) != 0) {
                counters = new CountedLongMessage();
                // The rule id travels in the count field as the key of the counters request.
                counters.count = retentionRuleId;
                api.execute(counters, CountedLongMessage.FLAGS_1);
                if (Dialogs.showError(this, counters) == 1) {
                    return (false);
                }
            }
            descriptionText.setText(UserUtil.describeRetention(account, counters));
            return (true);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return (false);
    }

    /**
     * The browse button needs use-rule, retentionAllowed and editable; the combo and description
     * need only use-rule and editable. For example use-rule selected, editable true and
     * retentionAllowed false leaves the combo on and the browse button off.
     */
    final void updateEnabledState() {
        browseButton.setEnabled(useRuleButton.isSelected() && retentionAllowed && editable);
        ruleCombo.setEnabled(useRuleButton.isSelected() && editable);
        descriptionPanel.setEnabled(useRuleButton.isSelected() && editable);
        // The description text is hidden rather than only disabled when no rule is in use.
        descriptionText.setVisible(useRuleButton.isSelected() && editable);
    }

    @Override
    public final boolean applyChanges() {
        if (dirty) {
            try {
                if (noRuleButton.isSelected()) {
                    // The no-rule choice is stored as id 0.
                    retentionRuleId = 0L;
                } else {
                    ComboItem combo = (ComboItem) ruleCombo.getSelectedItem();
                    // Use-rule with an empty combo cannot be saved, so it fails and stays dirty.
                    if (combo == null) {
                        return (false);
                    }
                    retentionRuleId = combo.getValue();
                }
                // only need to change it if it changed
                if (savedRuleId == retentionRuleId) {
                    dirty = false;
                    return (true);
                }
                BackupListRequest request = new BackupListRequest();
                // if we are adding a retention rule, we need to verify the email
                if (retentionRuleId > 0) {
                    if (UserSession.requiresEmailCheck(api)) {
                        EmailValidationDialog email = new EmailValidationDialog(
                                parentDialog, true, api, false, 1);
                        email.setLocationRelativeTo(parentDialog);
                        // The dialog is registered as a pending action around the setVisible call
                        // and removed right after it.
                        parentDialog.addPendingAction(email);
                        email.setVisible(true);
                        parentDialog.removePendingAction(email);
                        // Any close result other than 1 cancels the save without touching the
                        // backup set.
                        if (email.closeResult != 1) {
                            return (false);
                        }
                        // The code from the email dialog is sent along with the update request.
                        request.verificationCode = email.initialize();
                    }
                }
                // The set's stored id is updated before the request goes out, so it holds the new
                // id even if the server then reports an error.
                settings.backupSet.delta = retentionRuleId;
                request.requestItems.clear();
                // The whole backup set is sent as the request's single item.
                request.requestItems.add(settings.backupSet);
                api.execute(request, BackupListRequest.RETENTION_UPDATE);
                if (Dialogs.showError(parentDialog, request) == 1) {
                    return (false);
                }
                // savedRuleId moves only after the server accepts the change.
                savedRuleId = retentionRuleId;
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
                return (false);
            }
        }
        // Reached when nothing was pending or after a successful save.
        dirty = false;
        return (true);
    }

    public final void onUpdate(ReentryGuard guard) {
    }

    /**
     * Returns the wizard's result; a nonzero result means a rule was chosen, and its id is adopted
     * and selected in the reloaded list.
     */
    final int editRules() {
        RetentionRulesWizard dialog = new RetentionRulesWizard();
        // The wizard is enqueued on windowHost while shown and cancelled afterwards, whatever it
        // returned.
        windowHost.enqueue(dialog);
        int rc = dialog.showDialog(parentDialog, api, retentionRuleId, true,
                Messages.getString("dialogs.retention.RetentionRulesWizard.TitleProperty"));
        if (rc != 0) {
            retentionRuleId = dialog.rule.recordId;
            settings.backupSet.delta = retentionRuleId;
            // loadRules selects the entry equal to delta, which now holds the new id, so a rule
            // just created in the wizard appears selected.
            loadRules();
            // Marks the panel dirty even when the wizard returned the same id; applyChanges then
            // skips the request.
            if (!initializing) {
                dirty = true;
                parentDialog.enableApply();
            }
        }
        windowHost.cancel(dialog);
        return (rc);
    }

    /**
     * Grid rows: 0 and 1 hold the radio buttons, 2 the combo and browse button, 3 the description
     * panel and 4 the note label and text.
     */
    private void initComponents() {
        ruleGroup = new ButtonGroup();
        noRuleButton = new JRadioButton();
        useRuleButton = new JRadioButton();
        ruleCombo = new JComboBox();
        browseButton = new JButton();
        noteLabel = new JLabel();
        noteContent = new JTextArea();
        descriptionPanel = new JPanel();
        noteScroll = new JScrollPane();
        descriptionText = new JTextArea();

        setLayout(new GridBagLayout());

        // Both radio buttons share ruleGroup, so selecting one clears the other.
        ruleGroup.add(noRuleButton);
        noRuleButton.setSelected(true);
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        noRuleButton.setText(
                bundle.getString(
                        "dialogs.setspopup.panel.RetentionPanel.NoRetentionRule"));
        noRuleButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                updateEnabledState();
                // Choosing no rule counts as a change only if the set currently has a rule stored.
                if (settings.backupSet.delta > 0 && !initializing) {
                    dirty = true;
                    parentDialog.enableApply();
                }
            }
        });
        GridBagConstraints c44;
        c44 = new GridBagConstraints();
        c44.gridwidth = 2;
        c44.fill = GridBagConstraints.HORIZONTAL;
        c44.anchor = GridBagConstraints.NORTHWEST;
        c44.weightx = 1.0;
        c44.insets = new Insets(10, 10, 0, 0);
        add(noRuleButton, c44);

        ruleGroup.add(useRuleButton);
        useRuleButton.setText(
                bundle.getString(
                        "dialogs.setspopup.panel.RetentionPanel.UseRetentionRule"));
        useRuleButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Choosing use-rule with an empty list opens the wizard at once; if the wizard
                // returns 0, the selection goes back to no rule.
                if (ruleCombo.getItemCount() <= 0) {
                    if (editRules() == 0) {
                        noRuleButton.setSelected(true);
                        return;
                    }
                }
                updateEnabledState();
                // Choosing use-rule counts as a change only if the set currently has no rule
                // stored.
                if (settings.backupSet.delta <= 0 && !initializing) {
                    dirty = true;
                    parentDialog.enableApply();
                }
            }
        });
        GridBagConstraints c;
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 10, 0, 0);
        add(useRuleButton, c);

        ruleCombo.setPreferredSize(new Dimension(330, 22));
        ruleCombo.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // The selected item is null while the combo is empty, for example after
                // removeAllItems in loadRules.
                ComboItem combo = (ComboItem) ruleCombo.getSelectedItem();
                if (combo != null) {
                    retentionRuleId = combo.getValue();
                    updateDescription();
                    // The change test compares with the set's stored id, not with savedRuleId.
                    if (retentionRuleId != settings.backupSet.delta
                            && !initializing) {
                        dirty = true;
                        parentDialog.enableApply();
                    }

                }
            }
        });
        GridBagConstraints c1;
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 2;
        c1.gridwidth = 2;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.insets = new Insets(4, 30, 0, 0);
        add(ruleCombo, c1);

        browseButton.setText("...");
        browseButton.setPreferredSize(new Dimension(24, 22));
        browseButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // The browse button opens the same wizard used when the list is empty.
                editRules();
            }
        });
        GridBagConstraints c45;
        c45 = new GridBagConstraints();
        c45.gridx = 2;
        c45.gridy = 2;
        c45.anchor = GridBagConstraints.NORTHWEST;
        c45.insets = new Insets(4, 4, 0, 13);
        add(browseButton, c45);

        noteLabel.setText(
                bundle.getString(
                        "dialogs.setspopup.panel.RetentionPanel.Note"));
        noteLabel.setVerticalAlignment(SwingConstants.TOP);
        noteLabel.setFocusable(false);
        noteLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        noteLabel.setMaximumSize(new java.awt.Dimension(300, 100));
        noteLabel.setMinimumSize(new java.awt.Dimension(300, 100));
        noteLabel.setVerticalTextPosition(SwingConstants.TOP);
        GridBagConstraints c47;
        c47 = new GridBagConstraints();
        c47.gridx = 0;
        c47.gridy = 4;
        c47.anchor = GridBagConstraints.NORTHWEST;
        c47.insets = new Insets(5, 10, 0, 0);
        add(noteLabel, c47);

        // Fixed gray background set explicitly for the note text.
        noteContent.setBackground(new Color(212, 208, 200));
        noteContent.setEditable(false);
        noteContent.setLineWrap(true);
        noteContent.setRows(4);
        noteContent.setText(
                bundle.getString(
                        "dialogs.setspopup.panel.RetentionPanel.NoteContent"));
        noteContent.setWrapStyleWord(true);
        noteContent.setAutoscrolls(false);
        noteContent.setFocusable(false);
        GridBagConstraints c49;
        c49 = new GridBagConstraints();
        c49.gridx = 1;
        c49.gridy = 4;
        c49.gridwidth = 2;
        c49.fill = GridBagConstraints.HORIZONTAL;
        c49.anchor = GridBagConstraints.NORTHWEST;
        c49.insets = new Insets(5, 5, 0, 10);
        add(noteContent, c49);

        descriptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
                Messages.getString(
                        "dialogs.setspopup.panel.RetentionPanel.Description")));
        descriptionPanel.setPreferredSize(new java.awt.Dimension(300, 150));
        descriptionPanel.setLayout(new java.awt.GridBagLayout());

        noteScroll.setBorder(null);
        noteScroll.setMinimumSize(new java.awt.Dimension(300, 100));
        noteScroll.setPreferredSize(new java.awt.Dimension(300, 100));

        descriptionText.setEditable(false);
        descriptionText.setLineWrap(true);
        descriptionText.setWrapStyleWord(true);
        descriptionText.setOpaque(false);
        // The description text sits in the scroll pane's viewport, so long descriptions scroll
        // inside the fixed 300x100 area.
        noteScroll.setViewportView(descriptionText);
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        descriptionPanel.add(noteScroll, gridBagConstraints);
        GridBagConstraints c46;
        c46 = new GridBagConstraints();
        c46.gridx = 0;
        c46.gridy = 3;
        c46.gridwidth = 3;
        c46.fill = GridBagConstraints.BOTH;
        c46.anchor = GridBagConstraints.NORTHWEST;
        // weighty 1.0 gives the description panel any spare vertical space in the tab.
        c46.weighty = 1.0;
        c46.insets = new Insets(5, 27, 0, 10);
        add(descriptionPanel, c46);
    }
}
