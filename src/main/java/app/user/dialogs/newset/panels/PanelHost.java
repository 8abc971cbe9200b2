/*
 * Builds the backup-set options wizard page by stacking sub-panels one per GridBag row, with a
 * spacer row that takes spare height above the pre/post table panel. Each time the page is
 * entered, canEnter rebuilds the rows from the backup set kind and passes the context to every
 * shown sub-panel through storePanelData. On the first VM entry it seeds the open-files panel from
 * the current user record, and it inserts or removes the advanced PanelSet step in the wizard.
 * canGoNext validates inputs, copies policy options into the context and stores panel data again
 * before accepting. initialize and setDialog must run before canEnter, which dereferences both the
 * context and the dialog.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.panels.osubpanels.AS400OptionsPanel;
import ds.user.dialogs.newset.panels.osubpanels.AdditionalOptionsPanel;
import ds.user.dialogs.newset.panels.osubpanels.AdvancedOptionsPanel;
import ds.user.dialogs.newset.panels.osubpanels.BackupPolicyPanel;
import ds.user.dialogs.newset.panels.osubpanels.BackupUnchangedPanel;
import ds.user.dialogs.newset.panels.osubpanels.FileScanPanel;
import ds.user.dialogs.newset.panels.osubpanels.NonFilteredPanel;
import ds.user.dialogs.newset.panels.osubpanels.OpenFilesPanel;
import ds.user.dialogs.newset.panels.osubpanels.PrePostPanel;
import ds.user.dialogs.newset.panels.osubpanels.SetOptionsPanel;
import ds.user.dialogs.newset.panels.osubpanels.SubPanel;
import ds.user.dialogs.newset.panels.osubpanels.Win2KOptionsPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.ExtendedRecord2;
import app.userapi.UserRecord;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wizard page that hosts the backup set option sub-panels; its row layout is rebuilt in canEnter
 * from the backup set kind.
 */
public final class PanelHost extends JPanel implements WizardStep, WizardPage {

    /**
     * Created anew for each slow sub-panel refresh in storePanelData; OptionLoadThread reaches it
     * through its owner field, and LoadDialogDisposer disposes it.
     */
    MessageDialog m_loadingDialog;
    /**
     * Stays false until the first canEnter finishes, and gates both the one-time flag bit and the
     * seeding from the user record.
     */
    private boolean m_init = false;

    /**
     * Shared with the pre/post table panel; setDialog replaces it with the dialog's lock.
     */
    private ReentryGuard reentryGuard = new ReentryGuard();
    private ApiManager api;
    /**
     * Package-visible so AncestorPackListener can pack and refresh it.
     */
    WizardDialog dialog;
    private ExtendedRecord2 context;

    /**
     * Holds deferred work until execute calls runPending.
     */
    private PendingActionQueue windowHelper = new PendingActionQueue();

    private SetOptionsPanel      optionsPanel = new SetOptionsPanel(this);
    
    private OpenFilesPanel  optionsGridPanel = new OpenFilesPanel();
    
    private PrePostPanel         tablePanel = new PrePostPanel();
    
    private AdditionalOptionsPanel  selectionPanel = new AdditionalOptionsPanel(this);
    
    public BackupPolicyPanel   policyPanel = new BackupPolicyPanel();
    
    private AS400OptionsPanel        parsePanel = new AS400OptionsPanel();
    
    private JPanel               spacerPanel = new JPanel();
    
    private FileScanPanel       scanPanel = new FileScanPanel();
    
    /**
     * Advanced options step, which canEnter adds to or removes from the wizard only when both this
     * field and wizard are set.
     */
    public PanelSet              panelSet = null;
    public WizardContext        wizardContext;
    
    private Wizard         wizard = null;
    
    /**
     * Switched between the plain and IncDiff options topics by canEnter, and returned as the page
     * title.
     */
    private String               helpTopicID = HelpTopics.propertiesDialogOptionsTab;

    @Override
    public final String getTitle() {
        return helpTopicID;
    }

    /**
     * Reads the additional options check box even when that panel is not in the current layout.
     */
    public final boolean isUseLvdrSelected() {
        return selectionPanel.lvdrCheck.isSelected();
    }

    public final boolean isBackupMemorySelected() {
        return selectionPanel.backupMemCheck.isSelected();
    }

    /**
     * A true argument shows the vCenter options in place of the backup and compression panels, and
     * false does the reverse.
     */
    public final void setMainPanelsVisible(boolean selected) {
        optionsPanel.backupPanel.setVisible(!selected);
        optionsPanel.compressionPanel.setVisible(!selected);
        optionsPanel.vcenterOptionsPanel.setVisible(selected);
    }

    /**
     * Builds an initial layout that canEnter discards and rebuilds, so it only governs what shows
     * before the page is first entered.
     */
    public PanelHost() {

        this.panelSet = null;
        this.wizard = null;

        PanelHost tmp = this;
        // The listener packs the dialog whenever this panel is added to a shown hierarchy while
        // shorter than its preferred height.
        tmp.addAncestorListener(new AncestorPackListener(tmp));

        this.setLayout(new GridBagLayout());

        // spacer panel.
        spacerPanel.setMaximumSize(new Dimension(10000, 10000));
        // A zero minimum, together with the spacer row's BOTH fill and vertical weight, lets this
        // panel absorb any extra height.
        spacerPanel.setMinimumSize(new Dimension(0, 0));

        // backup option panels
        tmp.addPanelRow(optionsPanel, 0, false);
        // Row 2 is left empty here; canEnter later rebuilds all rows densely from 0.
        tmp.addPanelRow(optionsGridPanel, 1, false);

        tmp.addPanelRow(spacerPanel, 3, true);

        tmp.addPanelRow(tablePanel, 4, false);

        // The table panel uses this page's own guard until setDialog swaps in the dialog lock.
        tablePanel.busyGuard = tmp.reentryGuard;
        // The table panel's pending work waits until execute runs the queue.
        tmp.windowHelper.enqueue(tablePanel);
    }

    public final void setPanelContainer(Wizard wizard) {
        this.wizard = wizard;
    }

    public final void setPickerView(PanelSet pickerView) {
        this.panelSet = pickerView;
    }

    /**
     * This method will store the dialog settings in the module variables.
     */
    private void storePanelData() {

        // Visits only the components currently laid out, so sub-panels that canEnter dropped get
        // no setData or refresh.
        for (int i = 0; i < getComponentCount(); ++i) {
            Component panel = this.getComponent(i);
            if (false == panel instanceof SubPanel) {
                continue;
            }
            SubPanel panelBase = (SubPanel) panel;
            panelBase.setData(wizardContext, context);

            // Because && binds tighter than ||, this means kind 29, or kind 38 with a context kind
            // other than 3. For example, kind 38 with context kind 3 takes the plain refresh.
            if (wizardContext.backupSet.kind == 29
                    || wizardContext.backupSet.kind == 38 && context.kind != 3) {
                // Privileged sessions refresh inline on the calling thread, with no loading
                // dialog.
                if (true == UserSession.isPrivileged()) {
                    panelBase.refresh();
                    continue;
                }

                // refresh in the background while a modal loading dialog is shown
                m_loadingDialog = new MessageDialog((Dialog) dialog, Messages
                        .getString("dialogs.newset.panel.osubpanels.SetOptions.OptionPanelTitle"));
                m_loadingDialog.setMessage(Messages
                        .getString("dialogs.setspopup.panel.osubpanels.SetOptions.loading.title"));

                // The thread starts before setVisible because the modal dialog blocks this loop
                // until LoadDialogDisposer disposes it after the refresh. Each qualifying
                // sub-panel shows its own dialog in turn.
                Thread loadOptions = new OptionLoadThread(this, panelBase);
                loadOptions.start();

                m_loadingDialog.setVisible(true);
            } else {
                panelBase.refresh();
            }
        }
    }

    /**
     * Puts the component in column 0 of the given row with 5-pixel side insets and horizontal
     * weight 1. Only a spacer row also fills vertically and gets weight 1, so it takes all the
     * spare height.
     */
    private void addPanelRow(final JComponent panel, final int row, final boolean spacer) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        if (spacer != true) {
            gbc.fill = GridBagConstraints.HORIZONTAL;
        } else {
            gbc.fill = GridBagConstraints.BOTH;
        }
        gbc.insets = new Insets(0, 5, 0, 5);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.weightx = 1.0;
        if (spacer) {
            gbc.weighty = 1.0;
        }
        this.add(panel, gbc);
    }

    @Override
    public final boolean canGoNext() {

        // A failed input check returns before the context or any panel data is touched.
        if (false == GuiUtils.validateInputs(this)) {
            return false;
        }

        PanelHost panel = this;

        // Copied before storePanelData, so the sub-panels receive the updated server info.
        if (wizardContext != null) {
            wizardContext.serverInfo = panel.policyPanel.getOptions();
        }

        panel.storePanelData();
        
        // Next succeeds only if the options panel accepts its values, and the same check gates
        // Back.
        return panel.optionsPanel.accept();
    }

    @Override
    public final boolean canGoBack() {
        return optionsPanel.accept();
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Removes every row, then re-adds rows densely from 0 in a fixed order: options, open files,
     * kind-specific panels, file scan, spacer, then the pre/post table.
     */
    @Override
    public final boolean canEnter() {

        PanelHost pnl = this;
        pnl.removeAll();

        int row = 0;

        pnl.addPanelRow(pnl.optionsPanel, row++, false);
        // Kinds 0 and 5 get the open-files row and, on the first entry, seeding from the user
        // record.
        boolean vmSelected = (wizardContext.backupSet.kind == 0
                || wizardContext.backupSet.kind == 5);

        if (vmSelected) {
            pnl.addPanelRow(pnl.optionsGridPanel, row++, false);
        }

        // configure additional secondary pages.
        final int backupType = wizardContext.backupSet.kind;
        // Kinds 24 and 32 show both the additional options and policy panels under the IncDiff
        // help topic. For example, kind 1 with threshold 95 shows only the policy panel, while
        // threshold 80 falls to the else branch, adds no extra row and uses the plain topic.
        if (backupType == 24 || backupType == 32) {

            pnl.addPanelRow(pnl.selectionPanel, row++, false);
            pnl.addPanelRow(pnl.policyPanel, row++, false);

            pnl.helpTopicID = HelpTopics.propertiesDialogOptionsIncDiffTab;

        } else if (backupType == 1 && wizardContext.backupSet.threshold >= 90
                || (backupType == 25) || backupType == 28
                || backupType == 6 || backupType == 26) {

            pnl.addPanelRow(pnl.policyPanel, row++, false);

            pnl.helpTopicID = HelpTopics.propertiesDialogOptionsIncDiffTab;
        } else {
            // Kind 29 adds the additional options only for non-privileged sessions; kind 9 adds
            // the AS400 panel instead.
            if (backupType == 10
                    || (backupType == 29 && !UserSession.isPrivileged())) {
                pnl.addPanelRow(pnl.selectionPanel, row++, false);
            } else if (backupType == 9) {
                pnl.addPanelRow(pnl.parsePanel, row++, false);
            }
            pnl.helpTopicID = HelpTopics.propertiesDialogOptionsTab;
        }

        // The file scan row also needs feature 26, and it receives the dialog and API session each
        // time it is added.
        if (wizardContext.backupSet.kind == 0
                && JavaUserAdvanced.isFeatureEnabled(26)) {

            pnl.addPanelRow(pnl.scanPanel, row++, false);
            pnl.scanPanel.parentWindow = pnl.dialog;
            pnl.scanPanel.apiSession = pnl.api;
        }

        pnl.addPanelRow(pnl.spacerPanel, row++, true);
        pnl.addPanelRow(pnl.tablePanel, row++, false);

        PanelHost panel = this;
        if (!panel.m_init) {
            // Sets this flag bit only on the first entry, before the panels receive the context.
            wizardContext.backupSet.flags |= 0x10000000L;
        }

        panel.storePanelData();
        
        // On the first entry m_init is still false here, so the user record seeds both the
        // open-files controls and the backup set. updating stays true while the controls are set
        // and is cleared afterwards.
        if (!panel.m_init && vmSelected) {
            panel.m_init = true;

            panel.optionsGridPanel.updating = true;
            UserRecord dbrec = UserSession.getCurrentUser();
            panel.optionsGridPanel.operationCombo.setSelectedIndex(dbrec.depth);
            panel.optionsGridPanel.retryField.setValue(dbrec.count);
            panel.optionsGridPanel.withField.setValue(dbrec.channel);
            panel.optionsGridPanel.settings.backupSet.depth = dbrec.depth;
            panel.optionsGridPanel.settings.backupSet.retries = dbrec.count;
            panel.optionsGridPanel.settings.backupSet.version = dbrec.channel;
            panel.optionsGridPanel.updating = false;
        }

        panel = this;
        panel.doLayout();
        // Set even when the seeding above was skipped, so a page first entered with a non-VM kind
        // never seeds on a later VM entry.
        panel.m_init = true;

        pnl = this;
        // show advanced options subpage
        if (pnl.wizard != null && pnl.panelSet != null) {

            WizardContext settings = pnl.wizardContext;

            // For example, kind 5 with feature bit 0x1000 and level 5 shows advanced. Kind 3 needs
            // a threshold above 60, so 61 shows it and 60 does not.
            boolean backup = (settings.backupSet.kind == 0
                    || settings.backupSet.kind == 5), levelRaised = ((settings.backupSet.featureFlags
                    & 0x1000L) != 0)
                    && (settings.backupSet.level >= 5L), thresholdRaised = settings.backupSet.kind == 3
                    && settings.backupSet.threshold > 60;

            // any condition to show advanced ?
            boolean showAdvanced = (backup && levelRaised) || thresholdRaised;

            // When advanced is hidden, its bits are cleared from flags and extraFlags and the step
            // is taken out of the wizard. Masking with 0x7fffffffL also clears every bit from 31
            // upward.
            if (!showAdvanced) {

                // clear values first..
                PanelSet panels = pnl.panelSet;
                WizardContext settings2 = pnl.wizardContext;
                Win2KOptionsPanel tls = panels.tlsPanel;
                settings2.backupSet.flags &= ~0x40000000L;
                settings2.backupSet.flags &= 0x7fffffffL;
                settings2.backupSet.flags &= ~0x800000L;

                AdvancedOptionsPanel proxy = panels.proxyPanel;
                settings2.backupSet.extraFlags &= ~0x4000L;
                settings2.backupSet.extraFlags &= ~0x8000L;
                settings2.backupSet.extraFlags &= ~0x1000000L;
                settings2.backupSet.extraFlags &= 0x7fffffffL;

                NonFilteredPanel nonfilt = panels.directPanel;
                settings2.backupSet.extraFlags &= ~0x200000L;
                BackupUnchangedPanel log = panels.logPanel;
                settings2.backupSet.extraFlags &= ~0x2000000L;

                // remove if its in there yet..
                int indx = pnl.wizard.indexOf(pnl.panelSet);
                if (indx >= 0) {
                    pnl.wizard.removeAt(indx);
                }
            } else {
                // The step is reinitialized with the current context on every entry. It is
                // inserted directly after this page only when absent, so repeated entries never
                // duplicate it.
                pnl.panelSet.initialize(pnl.wizardContext, pnl.context);
                // insert right after this page if not present yet
                if (pnl.wizard.indexOf(pnl.panelSet) < 0) {
                    pnl.wizard.insertStep(pnl.wizard.indexOf(pnl) + 1, pnl.panelSet);
                }
            }
        }

        pnl = this;
        // Resizes the dialog to the rebuilt rows, which needs setDialog to have supplied a dialog.
        pnl.dialog.revalidatePageSize();

        return true;
    }

    @Override
    public final String getPageDescription() {

        String string;
        // Kind 38 uses the VMR title key, and every other kind shares the default key.
        if (wizardContext.backupSet.kind == 38) {
            string = "dialogs.newset.SpecifyBSOptions.titleVMR";
        } else {
            string = "dialogs.newset.SpecifyBSOptions.title";
        }

        return Messages.getString(string);
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {

        PanelHost panel = this;

        // Runs the work queued in the constructor, including the pre/post table panel's.
        panel.windowHelper.runPending();
    }

    @Override
    public final void initialize(WizardContext settings, ExtendedRecord2 context) {
        // Must run before canEnter, which reads backupSet from this context straight away.
        this.wizardContext = settings;
        this.context = context;
    }

    @Override
    public final void setDialog(WizardDialog dialog) {
        this.dialog = dialog;
        // A null dialog keeps the current guard.
        if (this.dialog != null) {
            PanelHost host = this;

            // The page and the table panel both switch to the dialog's lock, replacing the guard
            // created at construction.
            host.reentryGuard = host.dialog.getLock();
            tablePanel.busyGuard = reentryGuard;
        }
    }

    @Override
    public final void setApiClient(ApiManager client) {
        // The table and options panels get the client now; the scan panel gets it in canEnter.
        this.api = client;
        tablePanel.api = api;
        optionsPanel.api = api;
    }
}
