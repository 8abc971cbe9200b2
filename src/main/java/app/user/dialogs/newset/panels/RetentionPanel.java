/*
 * A wizard page for choosing whether a new backup set uses a retention rule and which one.
 * loadRules asks the API client for all rules, sorts them by name and fills the combo box, then
 * loadNote fetches the chosen rule and shows its description in the text area. initialize and
 * setApiClient each call reload only once the other has already been called, so the first load
 * waits until both the wizard context and the API client are present, whichever comes first. The
 * shared retentionId tracks the chosen rule, and the loading flag stops the combo listener from
 * reacting while the list is rebuilt. canGoNext writes the result into settings.backupSet.delta,
 * using 0 for no rule.
 */
package app.user.dialogs.newset.panels;

import app.user.UserSession;
import app.userapi.AccountRecord5;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.ExtendedRecord2;
import app.userapi.NamedIdRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.retention.RetentionRulesWizard;
import ds.user.userutil.UserUtil;
import ds.util.ComboItem;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.CollatorUtils;
import ds.util.windows.PendingActionQueue;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Wizard panel that lets the user pick a retention rule for the set,
 * or no retention rule at all.
 */
public final class RetentionPanel
    extends JPanel
    implements WizardStep, WizardPage {

    /**
     * The normal public constructor
     */
    public RetentionPanel() {
        initializeComponent();
        MnemonicSupport.applyMnemonics(this);
        // Retention rules can be browsed only when bit 0 of UserSession.featureFlags is set: flags
        // 5 (binary 101) allow it, flags 4 (binary 100) do not.
        retentionAllowed = 0L != (UserSession.featureFlags & 1L);
        browseButton.setEnabled(retentionAllowed);
    }

    /**
     * Returns our help topic title
     *
     * @return Returns our help topic title
     */
    @Override
    public String getTitle() {

        return HelpTopics.propertiesRetentionTab;
    }

    /**
     * Fetch the list of retention rules
     */
    final private boolean loadRules() {

        try {
            CounterRecord5 cycles = new CounterRecord5();

            // The short form of the rule list is requested. Any error message is shown on the
            // parent dialog, and the method returns false before the combo is touched.
            api.execute(cycles, CounterRecord5.SHORT_FORM);
            if (Dialogs.hasMessage(cycles)) {
                Dialogs.reportError(parentDialog, cycles);
                return false;
            }

            // While this is true, the combo's action listener ignores the events that
            // removeAllItems, addItem and setSelectedIndex fire, so a rebuild does not overwrite
            // retentionId or reload notes halfway through.
            loading = true;

            // The list is sorted in place by name, ignoring case and using the collator. The loop
            // index i therefore matches the combo index of each entry, which setSelectedIndex
            // relies on.
            Collections.sort(cycles.responseItems, new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    NamedIdRecord nir1 = (NamedIdRecord) o1;
                    NamedIdRecord nir2 = (NamedIdRecord) o2;
                    return CollatorUtils.compareValuesIgnoreCase(nir1.name, nir2.name);
                }
            });

            ruleCombo.removeAllItems();
            int cnt = cycles.responseItems.size();
            for (int i = 0; i < cnt; ++i) {
                NamedIdRecord nir = (NamedIdRecord) cycles.responseItems.get(i);

                ComboItem combo = new ComboItem(nir.name, nir.recordId);

                ruleCombo.addItem(combo);

                // The entry whose id equals retentionId is selected. If no entry matches, the
                // combo keeps the first added item, which JComboBox selects automatically when the
                // list starts empty.
                if (retentionId == nir.recordId)
                    ruleCombo.setSelectedIndex(i);
            }

            loading = false;

            // The method returns true only if both the rule list and the description of
            // retentionId loaded without an error.
            if (loadNote())
                return true;
            return false;

        } catch (IOException ex) {
            ExceptionHandler.handle(ex);
            return false;
        } catch (ApiException ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    /**
     * Loads the description of the selected retention rule
     */
    final boolean loadNote() {

        try {

            AccountRecord5 minute = new AccountRecord5();

            minute.recordId = retentionId;

            // The full form of the record for retentionId is fetched. Errors are reported against
            // this panel, not the parent dialog.
            api.execute(minute, AccountRecord5.FULL_FORM);
            if (Dialogs.hasMessage(minute)) {
                Dialogs.reportError(this, minute);
                return false;
            }

            CountedLongMessage fetch = null;
            // A second request is made only when bit 0x400 of scoreA is set. Otherwise fetch stays
            // null, and describeRetention receives null for it.
            if ((minute.scoreA & 0x400L) != 0) {

                fetch = new CountedLongMessage();
                fetch.count = retentionId;

                api.execute(fetch, CountedLongMessage.FLAGS_1);
                if (Dialogs.hasMessage(fetch)) {
                    Dialogs.reportError(this, fetch);
                    return false;
                }
            }

            String descr = UserUtil.describeRetention(minute, fetch);
            descriptionArea.setText(descr);
            return true;

        } catch (IOException ex) {
            ExceptionHandler.handle(ex);
            return false;
        } catch (ApiException ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    /**
     * Activate or deactivate the combo box, button, and description
     */
    final void updateEnabled() {
        // Browsing needs both the "use" radio and the feature flag. The combo and the titled panel
        // follow the radio alone, and the description text is hidden whenever no rule is to be
        // used.
        browseButton.setEnabled(useRetentionRadio.isSelected() && retentionAllowed);
        ruleCombo.setEnabled(useRetentionRadio.isSelected());
        descriptionPanel.setEnabled(useRetentionRadio.isSelected());
        descriptionArea.setVisible(useRetentionRadio.isSelected());
    }

    final private void initializeComponent() {

        new ReentryGuard();

        radioGroup = new ButtonGroup();
        noRetentionRadio = new JRadioButton();
        useRetentionRadio = new JRadioButton();
        ruleCombo = new JComboBox();
        browseButton = new FlatButton(false);
        descriptionPanel = new JPanel();
        scrollPane = new JScrollPane();
        descriptionArea = new JTextArea();
        noteLabel = new JLabel();
        contentLabel = new JLabel();

        setLayout(new GridBagLayout());

        radioGroup.add(noRetentionRadio);
        // "No retention rule" is the starting choice until reload reads the current rule id.
        noRetentionRadio.setSelected(true);

        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        noRetentionRadio.setText(bundle.getString("dialogs.setspopup.panel.RetentionPanel.NoRetentionRule"));
        noRetentionRadio.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                updateEnabled();
            }
        });

        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = 2;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(5, 5, 0, 5);
            add(noRetentionRadio, c);
        }

        radioGroup.add(useRetentionRadio);
        useRetentionRadio.setText(bundle.getString("dialogs.setspopup.panel.RetentionPanel.UseRetentionRule"));
        useRetentionRadio.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // If there are no rules to pick from, choosing "use" opens the rules editor at
                // once. A result of 0 from the editor switches back to "no retention" and returns
                // before updateEnabled, so the controls stay disabled.
                if (ruleCombo.getItemCount() <= 0) {
                    if (editRules() == 0) {
                        noRetentionRadio.setSelected(true);
                        return;
                    }
                }

                updateEnabled();

                // Outside a rebuild, the combo's current item becomes the chosen rule and its
                // description is loaded, the same as the combo listener below.
                if (!loading) {
                    ComboItem item = (ComboItem) ruleCombo.getSelectedItem();
                    if (item != null) {
                        retentionId = item.getValue();
                        loadNote();
                    }
                }
            }
        });

        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 2;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 5, 0, 5);
            add(useRetentionRadio, c);
        }

        ruleCombo.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // Selection changes while loading is true are ignored. The final choice after a
                // rebuild is whatever loadRules selected to match retentionId.
                if (!loading) {
                    ComboItem item = (ComboItem) ruleCombo.getSelectedItem();
                    if (item != null) {
                        retentionId = item.getValue();
                        loadNote();
                    }
                }
            }
        });

        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = 2;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            c.insets = new Insets(4, 20, 0, 0);
            add(ruleCombo, c);
        }

        browseButton.setText("...");
        browseButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // The editor's result is ignored here. Any change to the chosen rule is applied
                // inside editRules.
                editRules();
            }
        });

        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 2;
            c.insets = new Insets(4, 4, 0, 13);
            add(browseButton, c);
        }

        descriptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
        descriptionPanel.setLayout(new GridBagLayout());

        scrollPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        scrollPane.setViewportView(descriptionArea);

        {
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.insets = new Insets(5, 5, 5, 5);
            descriptionPanel.add(scrollPane, c);
        }

        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 3;
            c.gridwidth = 3;
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1.0;
            c.insets = new Insets(5, 15, 0, 5);
            add(descriptionPanel, c);
        }

        noteLabel.setText(bundle.getString("dialogs.setspopup.panel.RetentionPanel.Note"));
        noteLabel.setVerticalAlignment(SwingConstants.TOP);

        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 4;
            c.fill = GridBagConstraints.VERTICAL;
            c.insets = new Insets(5, 0, 0, 0);
            add(noteLabel, c);
        }

        contentLabel.setText(
            "<html>" +
            bundle.getString("dialogs.setspopup.panel.RetentionPanel.NoteContent")
            + "</html>"
            );

        contentLabel.setVerticalAlignment(SwingConstants.TOP);

        // The note text is given the combined size of the combo and the browse button. For
        // example, a 200×24 combo and a 30×24 button give 230×48.
        contentLabel.setPreferredSize(new Dimension(
            ruleCombo.getPreferredSize().width + browseButton.getPreferredSize().width,
            ruleCombo.getPreferredSize().height + browseButton.getPreferredSize().height
            ));

        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 4;
            c.gridwidth = 2;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(5, 5, 0, 0);
            add(contentLabel, c);
        }
    }

    @Override
    public boolean canGoNext() {

        // delta is reset first so that "no retention" is stored as 0. The method always returns
        // true, so this page never blocks Next.
        settings.backupSet.delta = 0;

        // The item count check keeps getSelectedItem from being read when the combo is empty and
        // no item is selected.
        if (useRetentionRadio.isSelected() && ruleCombo.getItemCount() > 0) {
            ComboItem comboitem = (ComboItem) ruleCombo.getSelectedItem();
            settings.backupSet.delta = comboitem.getValue();
        }

        return true;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean applyPage() {
        return true;
    }

    @Override
    public boolean canEnter() {
        // source type 38: virtual machine replication sets take no retention rule
        if (settings.backupSet.status == 38) {
            noRetentionRadio.setSelected(true);
            noRetentionRadio.setEnabled(false);
            useRetentionRadio.setEnabled(false);
        }
        return true;
    }

    @Override
    public String getPageDescription()
    {
        // Sets of status 38 get their own page description, matching the locked "no retention"
        // choice made in canEnter and reload.
        if (settings.backupSet.status == 38) {
            return Messages.getString("dialogs.newset.SelectRetention.DescVMR");
        }
        return Messages.getString("dialogs.newset.SelectRetention.Desc");
    }

    @Override
    public JComponent getPanel() {
        return this;
    }

    @Override
    public void execute() {
    }

    @Override
    public void initialize(WizardContext settings, ExtendedRecord2 callerInfo) {
        // reload runs only when the API client has already been set. Otherwise setApiClient
        // triggers it later.
        this.settings = settings;
        if (api != null)
            reload();
    }

    @Override
    public void setDialog(WizardDialog parentDialog) {
        this.parentDialog = parentDialog;
        if (this.parentDialog != null)
            this.parentDialog.getLock();
    }

    @Override
    public void setApiClient(ApiManager api) {
        // This mirrors initialize: the load happens in whichever of the two calls comes second.
        this.api = api;
        if (settings != null)
            reload();
    }

    private void reload() {
        // The starting rule id is read from UserSession.getCurrentUser().createdTime. Any positive
        // value selects the "use" radio below.
        retentionId = UserSession.getCurrentUser().createdTime;

        loadRules();

        // An id of 0 or less means no rule, so "no retention" is selected. setSelected does not
        // fire action listeners, so neither radio listener runs here.
        if (retentionId > 0L)
            useRetentionRadio.setSelected(true);
        else
            noRetentionRadio.setSelected(true);

        // This repeats canEnter's lock-out after a reload, because the step above may have
        // selected "use" for a status 38 set.
        if (settings.backupSet.status == 38) {
            noRetentionRadio.setSelected(true);
            noRetentionRadio.setEnabled(false);
            useRetentionRadio.setEnabled(false);
        }

        // This is needed because the radios were set in code and their listeners did not run.
        // Without it, the combo and browse button would keep their old enabled state.
        updateEnabled();
    }

    /**
     * Run the editor on the selected rule
     *
     * @return the dialog result code
     */
    final int editRules() {

        RetentionRulesWizard wizard = new RetentionRulesWizard();

        // The wizard is queued for as long as its modal dialog is open and is taken out of the
        // queue afterwards.
        PendingActionQueue queue = new PendingActionQueue();
        queue.enqueue(wizard);

        // The editor opens on the current retentionId. parentDialog is cast to Dialog, so it must
        // be a Dialog subclass or a ClassCastException is thrown.
        int rval = wizard.showDialog((Dialog) parentDialog, api, retentionId, true, Messages.getString("dialogs.retention.RetentionRulesWizard.TitleProperty"));

        // On a non-zero result, the rule the editor returns is adopted and the list is reloaded,
        // but only if its id differs from the delta last stored in the wizard settings.
        if (rval != 0 && settings.backupSet.delta != wizard.rule.recordId) {
            retentionId = wizard.rule.recordId;
            loadRules();
        }

        queue.cancel(wizard);

        return rval;
    }

    /**
     * This holds the id of the rule shown and chosen in the combo. It is package-visible so the
     * listeners can update it, and 0 or less means no rule.
     */
    long retentionId;
    /**
     * This is true only between the start and end of a combo rebuild in loadRules.
     */
    boolean loading;
    private WizardContext settings;
    private ApiManager api;
    private WizardDialog parentDialog;
    private boolean retentionAllowed;

    private JButton browseButton;
    private ButtonGroup radioGroup;
    private JLabel noteLabel;
    private JLabel contentLabel;
    private JTextArea descriptionArea;
    private JScrollPane scrollPane;
    private JPanel descriptionPanel;
    JComboBox ruleCombo;
    JRadioButton noRetentionRadio;
    private JRadioButton useRetentionRadio;

    {
        loading = false;
    }
}
