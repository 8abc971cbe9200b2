/*
 * Wizard page that offers five radio buttons in one ButtonGroup, with MS SQL selected at the
 * start. The buttons sit in typePanel, which is nested in outerPanel inside the page. When the
 * user moves on, canGoNext turns the selected button into a status code on context.backupSet and a
 * network type on the SelectNetworkPanel. initialize and setSetType must both have run before
 * canGoNext, since it writes through both references. Navigation is never blocked: canGoBack,
 * canGoNext, canEnter and applyPage all return true.
 */
package ds.user.dialogs.newset.panels;


import app.user.dialogs.newset.panels.SelectNetworkPanel;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class ParentPage extends BasePage2 implements WizardStep {
	/**
	 * Network page that is told which variant to show. It is set through setSetType and must be
	 * present before canGoNext runs.
	 */
	private SelectNetworkPanel selectedSetType;
	private WizardContext context;
	private JDialog dialog;
	/**
	 * Holds all five radio buttons, so at most one is selected at a time.
	 */
	private ButtonGroup typeGroup;
	private JRadioButton clusterHypervButton;
	private JRadioButton hyperVButton;
	private JRadioButton msSqlButton;
	private JRadioButton exchangeButton;
	private JRadioButton sharePointButton;
	private JPanel typePanel;
	private JPanel outerPanel;

	public ParentPage() {
		this.typeGroup = new ButtonGroup();
		this.outerPanel = new JPanel();
		this.typePanel = new JPanel();
		this.exchangeButton = new JRadioButton();
		this.msSqlButton = new JRadioButton();
		this.hyperVButton = new JRadioButton();
		this.sharePointButton = new JRadioButton();
		this.clusterHypervButton = new JRadioButton();

		this.setLayout(new GridBagLayout());
		this.outerPanel.setLayout(new GridBagLayout());
		this.typePanel.setLayout(new GridBagLayout());

		// Buttons are added in the order Exchange, MS SQL, Hyper-V, SharePoint, cluster Hyper-V.
		// The gridy values place them as MS SQL 0, Exchange 1, Hyper-V 2, cluster Hyper-V 3,
		// SharePoint 4.
		this.typeGroup.add(this.exchangeButton);
		this.exchangeButton.setMnemonic('e');
		this.exchangeButton.setText(Messages
				.getString("dialogs.newset.ExchangeServer.choiceName"));
		GridBagConstraints grid5;
		(grid5 = new GridBagConstraints()).gridx = 0;
		grid5.gridy = 1;
		// WEST lines the buttons up on the left.
		grid5.anchor = GridBagConstraints.WEST;
		grid5.insets = new Insets(4, 4, 4, 4);
		this.typePanel.add(this.exchangeButton, grid5);
		this.typeGroup.add(this.msSqlButton);
		this.msSqlButton.setMnemonic('o');
		// MS SQL starts selected, so Next works without the user picking anything.
		this.msSqlButton.setSelected(true);
		this.msSqlButton.setText(Messages
				.getString("dialogs.newset.panels.vsswriterTypeMsSQLServer"));
		GridBagConstraints grid1;
		(grid1 = new GridBagConstraints()).gridx = 0;
		grid1.gridy = 0;
		grid1.anchor = GridBagConstraints.WEST;
		grid1.insets = new Insets(4, 4, 4, 4);
		this.typePanel.add(this.msSqlButton, grid1);

		this.typeGroup.add(this.hyperVButton);
		this.hyperVButton.setMnemonic('o');
		this.hyperVButton.setText(Messages
				.getString("dialogs.newset.hyperv"));
		GridBagConstraints grid6;
		(grid6 = new GridBagConstraints()).gridx = 0;
		grid6.gridy = 2;
		grid6.anchor = GridBagConstraints.WEST;
		grid6.insets = new Insets(4, 4, 4, 4);
		this.typePanel.add(this.hyperVButton, grid6);
		this.typeGroup.add(this.sharePointButton);
		this.sharePointButton.setMnemonic('o');
		this.sharePointButton.setText(Messages.getString("dialogs.newset.SharePoint"));
		GridBagConstraints grid7;
		(grid7 = new GridBagConstraints()).gridx = 0;
		grid7.gridy = 4;
		grid7.anchor = GridBagConstraints.WEST;
		grid7.insets = new Insets(4, 4, 4, 4);
		this.typePanel.add(this.sharePointButton, grid7);
		this.typeGroup.add(this.clusterHypervButton);
		this.clusterHypervButton.setMnemonic('o');
		this.clusterHypervButton.setText(Messages
				.getString("dialogs.newset.clusterhyperv"));
		GridBagConstraints grid8;
		(grid8 = new GridBagConstraints()).gridx = 0;
		grid8.gridy = 3;
		grid8.anchor = GridBagConstraints.WEST;
		grid8.insets = new Insets(4, 4, 4, 4);
		this.typePanel.add(this.clusterHypervButton, grid8);
		GridBagConstraints typePanelConstraints;
		(typePanelConstraints = new GridBagConstraints()).anchor = GridBagConstraints.NORTHWEST;
		typePanelConstraints.weightx = 1.0D;
		typePanelConstraints.weighty = 1.0D;

		this.outerPanel.add(this.typePanel, typePanelConstraints);
		GridBagConstraints outerPanelConstraints;
		(outerPanelConstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		outerPanelConstraints.weightx = 1.0D;
		outerPanelConstraints.weighty = 1.0D;
		outerPanelConstraints.insets = new Insets(5, 5, 5, 5);
		this.add(this.outerPanel, outerPanelConstraints);

		// Runs after every button has its text and mnemonic set.
		MnemonicSupport.applyMnemonics(this);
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
	 * Writes the pair for the chosen button: MS SQL gives status 25 and network type 13, Exchange
	 * 26 and 14, Hyper-V 24 and 15, SharePoint 28 and 16, cluster Hyper-V 32 and 18. If no button
	 * is selected nothing is written. In every case it returns true.
	 */
	@Override
	public final boolean canGoNext() {
		// Store the chosen set type and tell the network page which variant to show.
		if (msSqlButton.isSelected()) {
			this.context.backupSet.status = 25;
			this.selectedSetType.setNetworkType(13);
		} else if (exchangeButton.isSelected()) {
			this.context.backupSet.status = 26;
			this.selectedSetType.setNetworkType(14);
		} else if (hyperVButton.isSelected()) {
			this.context.backupSet.status = 24;
			this.selectedSetType.setNetworkType(15);
		}
		else if(sharePointButton.isSelected()){
			this.context.backupSet.status = 28;
			this.selectedSetType.setNetworkType(16);
		}
		else if(clusterHypervButton.isSelected()){
			this.context.backupSet.status = 32;
			this.selectedSetType.setNetworkType(18);
		}

		return true;
	}

	@Override
	public final boolean canEnter() {
		return true;
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	@Override
	public final void setDialog(WizardDialog wizardDialog) {
		// A null dialog is stored and the lock is left unchanged.
		if ((this.dialog = wizardDialog) == null)
			return;

		// The page shares the dialog's reentry guard.
		this.setLock(wizardDialog.getLock());
	}

	@Override
	public final void initialize(WizardContext wizardContext, ExtendedRecord2 record) {
		this.context = wizardContext;
	}

	public final void setSetType(SelectNetworkPanel setTypePanel) {
		this.selectedSetType = setTypePanel;
	}

	@Override
	public final String getPageDescription() {
		return Messages.getString("dialogs.newset.SelectVssSetType.Desc");
	}

	/**
	 * Nothing on this page uses the client, so it is discarded.
	 */
	@Override
	public final void setApiClient(ApiManager api) {
	}

	@Override
	public final String getTitle() {
		return HelpTopics.chooseVssWriterType;
	}
}
