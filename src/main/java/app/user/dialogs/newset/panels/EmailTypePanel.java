/*
 * First page of an email-server backup wizard. Radio buttons choose the mail source type, and each
 * choice rebuilds every wizard step after this page. applyMode, and the EWS handler that follows
 * the same path with its own values, removes the later steps, creates a fresh SelectNetworkPanel,
 * writes the backup set's status and appends the follow-on panels. It then pushes the API client,
 * wizard context and dialog to them. setApiClient, initialize and setDialog each walk
 * emailServer.wizard, so they reach only the steps present when called. The first canEnter selects
 * Exchange and builds its steps.
 */
package app.user.dialogs.newset.panels;



import ds.user.dialogs.newset.panels.ExtraPage;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import ds.api.abstractapi.ApiManager;
import ds.util.dialog.Wizard;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.BackupSetSelectionPage;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.emailserver.EmailServerBasic;
import app.userapi.ExtendedRecord2;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class EmailTypePanel extends JPanel implements WizardStep, WizardPage
{
                /**
                 * applyMode writes into context.backupSet before it calls initialize, so context
                 * must already have been set by an earlier initialize.
                 */
                WizardContext       context;
         private ApiManager              apiManager;
                /**
                 * Set only by the second constructor; applyMode, setDialog, initialize and
                 * setApiClient all read emailServer.wizard.
                 */
                EmailServerBasic    emailServer;
         /**
          * Makes canEnter build the Exchange steps on the first entry only.
          */
         private boolean             firstShow=true;
                /**
                 * The network panel created by the latest mode change; setEmailGroup can also
                 * replace it.
                 */
                SelectNetworkPanel          currentGroup;
                JDialog             dialog;
                /**
                 * Replaced on every mode change, while the panels below are created once and added
                 * again each time.
                 */
                SelectNetworkPanel          group = new SelectNetworkPanel();
         private SelectDirEmailsPanel options = new SelectDirEmailsPanel();
                SelectItemOptionsPanel restoreOptions = new SelectItemOptionsPanel();
                PanelHost           panelHost = new PanelHost();
                ReplicationPanel    replicationPanel = new ReplicationPanel();
                SchedulePanel       schedulePanel = new SchedulePanel();
                ExtraPage           extraPage = new ExtraPage();
                RetentionPanel      retentionPanel = new RetentionPanel();
               /**
                * Added only by the EWS handler, in the place where applyMode adds options.
                */
               SelectItemsPanel    parentPage=new SelectItemsPanel();
    
    private ButtonGroup modeGroup;
    private JPanel radioPanel;
    private JPanel topPanel;
    private JRadioButton exchangeRadio;
    private JRadioButton ewsRadio;
    private JRadioButton groupWiseRadio;
    private JRadioButton lotusRadio;
    private JRadioButton outlookRadio;
    
    public final void setEmailGroup(SelectNetworkPanel group) {
        currentGroup = group;
    }
    
    public EmailTypePanel()
    {
        super();
        new ReentryGuard();
        buildLayout();
        MnemonicSupport.applyMnemonics(this);
    }
    public EmailTypePanel(EmailServerBasic container)
    {
		super();
        new ReentryGuard();
		emailServer = container;
		buildLayout();
		MnemonicSupport.applyMnemonics(this);
	}
    private final void buildLayout() {
        this.modeGroup = new ButtonGroup();
        this.topPanel = new JPanel();
        this.radioPanel = new JPanel();
        this.exchangeRadio = new JRadioButton();
        this.outlookRadio = new JRadioButton();
        this.lotusRadio = new JRadioButton();
        this.groupWiseRadio = new JRadioButton();
        this.ewsRadio = new JRadioButton();
        this.setLayout(new BorderLayout());
        this.topPanel.setLayout(new BorderLayout());
        this.radioPanel.setLayout(new GridBagLayout());
        this.modeGroup.add(this.exchangeRadio);
        this.exchangeRadio.setMnemonic('e');
        this.exchangeRadio.setText(Messages.getString("dialogs.newset.SelectEmailType.MSExangeServer"));
        this.exchangeRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                // Exchange maps to network mode 5 and source type 6.
                EmailTypePanel.this.applyMode(5, 6);
            }
        });
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        this.radioPanel.add(this.exchangeRadio, gridBagConstraints);
        this.modeGroup.add(this.outlookRadio);
        this.outlookRadio.setMnemonic('o');
        this.outlookRadio.setText(Messages.getString("dialogs.newset.SelectEmailType.MSOutlook"));
        this.outlookRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                // Outlook maps to network mode 6 and source type 7.
                EmailTypePanel.this.applyMode(6, 7);
            }
        });
        final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        this.radioPanel.add(this.outlookRadio, gridBagConstraints2);
        this.modeGroup.add(this.lotusRadio);
        this.lotusRadio.setMnemonic('l');
        final ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        this.lotusRadio.setText(bundle.getString("dialogs.newset.SelectEmailType.Lotus"));
        this.lotusRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                EmailTypePanel.this.applyMode(7, 16);
            }
        });
        final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        this.radioPanel.add(this.lotusRadio, gridBagConstraints3);
        this.modeGroup.add(this.groupWiseRadio);
        this.groupWiseRadio.setMnemonic('g');
        this.groupWiseRadio.setText(bundle.getString("dialogs.newset.SelectEmailType.GroupWise"));
        this.groupWiseRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
             EmailTypePanel.this.applyMode(9, 17);
            }
        });
        final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 4;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        this.radioPanel.add(this.groupWiseRadio, gridBagConstraints4);
        this.modeGroup.add(this.ewsRadio);
        // EWS starts selected but its handler never runs on construction, so the following steps
        // are only built once the user clicks or canEnter runs applyMode(5, 6).
        this.ewsRadio.setSelected(true);
        this.ewsRadio.setText(bundle.getString("dialogs.newset.SelectEmailType.MSExangeServer.EWS"));
        this.ewsRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent actionEvent) {
            	
            	// Follows the same rebuild as applyMode with different values: network mode 22,
            	// status 36 and flag bit 128. It adds parentPage instead of options, and it does
            	// not call refreshNextButton.
            	Wizard wizard=emailServer.wizard;
            	final int stepCount=wizard.size();
            	
            	// stepCount is read once before the loop, so removing index 1 stepCount-1 times
            	// leaves only step 0, this page; with 9 steps, 8 removals leave 1.
            	for (int i=1;i<stepCount;i++){
            		wizard.removeAt(1);
            	}
            	
                group = new SelectNetworkPanel(22);
                currentGroup = group;
                // When feature bit 0x200000 is set, the network panel is not added as a step and
                // status is left unchanged.
                if ((UserSession.features & 0x200000L) == 0L) {
                    final String text = group.pathField.getText();
                    group.setActive(true);
                    currentGroup.applyText(text);
                    context.backupSet.status = 36;
                    context.backupSet.flags |= 128L;
                    wizard.addStep(group);
                }
                wizard.addStep(parentPage);
                wizard.addStep(restoreOptions);
                wizard.addStep(panelHost);
                boolean noReplication = false;
                // The replication step is added only when at least one of license bits 1 and 2 is
                // set.
                if((UserSession.licenseFlags & 3L) == 0L){
                	noReplication = true;
                }
                if(!noReplication){
                	wizard.addStep(replicationPanel);
                }
                wizard.addStep(retentionPanel);
                wizard.addStep(schedulePanel);
                wizard.addStep(extraPage);
                // Runs after all steps are appended, so that setApiClient, initialize and
                // setDialog reach the new steps.
                EmailTypePanel.this.setApiClient(emailServer.api);
                final ExtendedRecord2 extendedRecord2 = new ExtendedRecord2();
                new BackupSetSelectionPage();
                EmailTypePanel.this.initialize(context, extendedRecord2);
                final EmailTypePanel par = EmailTypePanel.this;
                par.setDialog((WizardDialog) dialog);
            }
        });
        final GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        this.radioPanel.add(this.ewsRadio, gridBagConstraints5);
        this.topPanel.add(this.radioPanel, "West");
        this.add(this.topPanel, "North");
    }
    
    /**
     * n is the SelectNetworkPanel mode and sourceType is written to the backup set; for example Lotus
     * passes (7, 16) and GroupWise (9, 17).
     */
    private void applyMode(final int n, final int sourceType) {
        final Wizard wizard = emailServer.wizard;
        // keep only this page, then rebuild the following steps
        for (int size = wizard.size(), i = 1; i < size; ++i) {
            // Always removes index 1, so each removal shifts the next step into that slot until
            // only this page is left.
            wizard.removeAt(1);
        }
        // A new panel each time, so no state from the previous mode is kept in it.
        this.group = new SelectNetworkPanel(n);
        this.group.setActive(true);
        this.currentGroup = this.group;
        // With feature bit 0x200000 set, the network panel is left out of the wizard; initialize
        // then sets it up directly and chains options to it.
        if ((UserSession.features & 0x200000L) == 0L) {
            this.context.backupSet.status = sourceType;
            wizard.addStep(this.group);
        }
        wizard.addStep(this.options);
        wizard.addStep(this.restoreOptions);
        wizard.addStep(this.panelHost);
        boolean b = false;
        // b is true when neither license bit 1 nor bit 2 is set, and then the replication step is
        // skipped.
        if ((UserSession.licenseFlags & 3L) == 0x0L) {
            b = true;
        }
        if (!b) {
            wizard.addStep(this.replicationPanel);
        }
        wizard.addStep(this.retentionPanel);
        wizard.addStep(this.schedulePanel);
        wizard.addStep(this.extraPage);
        // Steps must be appended before these calls, because each of them loops over the wizard's
        // current steps.
        this.setApiClient(this.emailServer.api);
        final ExtendedRecord2 rec = new ExtendedRecord2();
        new BackupSetSelectionPage();
        this.initialize(this.context, rec);
        final WizardDialog wizardDialog = (WizardDialog) this.dialog;
        this.setDialog(wizardDialog);
        // Updates the Next button for the rebuilt step list.
        wizardDialog.refreshNextButton(true);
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
	public final boolean canGoNext() {
        // Blocks Next when EWS is chosen and feature bit 0x40000000 is clear, showing a message
        // instead; every other choice passes.
        if (this.ewsRadio.isSelected() && (UserSession.features & 0x40000000L) == 0x0L) {
            Dialogs.showMessage(this,
                    Messages.getString("dialogs.newset.panels.SelectItemType.ExchangeWebSelection.Off365PluginNotFound"));
            return false;
        }
        return true;
    }
    
    @Override
	public final boolean canEnter() {
        // On the first entry only, selects Exchange and builds its steps; later entries keep
        // whatever mode is already built.
        if (this.firstShow) {
            this.firstShow = false;
            this.exchangeRadio.setSelected(true);
            this.applyMode(5, 6);
        }
        return true;
    }
    
    @Override
	public final void execute() {
    }
    
    @Override
	public final JComponent getPanel() {
        return this;
    }
    
    @Override
	public final void setDialog(final WizardDialog dialog) {
        this.dialog = dialog;
        if (this.dialog != null) {
            dialog.getLock();
        }
        final Wizard wizard = this.emailServer.wizard;
        for (int i = 0; i < wizard.size(); ++i) {
            final WizardPage step = wizard.getStep(i);
            if (step != this && step instanceof WizardStep) {
                final WizardStep wizardStep = (WizardStep)step;
                wizardStep.setDialog(dialog);
            }
        }
    }
    
    @Override
	public final void initialize(final WizardContext context, final ExtendedRecord2 extendedRecord2) {
        this.context = context;
        final Wizard wizard = this.emailServer.wizard;
        for (int i = 1; i < wizard.size(); ++i) {
            final WizardPage step = wizard.getStep(i);
            if (step != this && step instanceof WizardStep) {
                final WizardStep wizardStep = (WizardStep)step;
                wizardStep.initialize(context, extendedRecord2);
            }
        }
        final long features = UserSession.features;
        final JavaUserAdvanced application = UserSession.Application;
        if ((features & 0x200000L) != 0L) {
            this.group.initialize(context, extendedRecord2);
            this.group.setNetworkType(6);
            this.setSourceType(7);
            this.options.chainActive = ((features & 0x200000L) != 0L);
            this.options.previousPanel = this.group;
        }
    }
    
    public final void setSourceType(final int sourceType) {
        this.context.backupSet.status = 7;
    }
    
    @Override
	public final String getPageDescription() {
        return Messages.getString("dialogs.newset.SelectEmailType.Desc");
    }
    
    @Override
	public final void setApiClient(final ApiManager apiManager) {
        this.apiManager = apiManager;
        final Wizard wizard = this.emailServer.wizard;
        for (int i = 1; i < wizard.size(); ++i) {
            final WizardPage step = wizard.getStep(i);
            if (step instanceof WizardStep) {
                final WizardStep wizardStep = (WizardStep)step;
                wizardStep.setApiClient(this.apiManager);
            }
        }
        this.replicationPanel.dataSource = apiManager;
        if (this.context.backupSet.status == 36) {
            this.group.setActive(true);
        }
        this.group.setApiClient(apiManager);
    }
    
    @Override
	public final String getTitle() {
        return HelpTopics.chooseEmailServerType;
    }
}
