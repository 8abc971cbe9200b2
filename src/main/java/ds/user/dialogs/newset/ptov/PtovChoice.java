/*
 * Wizard choice for physical-to-virtual sets whose steps start as a conversion-type step plus a
 * naming step, and which refreshPanels rebuilds once the set's type is known. Every configuration
 * call walks the current steps and forwards the API client, dialog or context to those that are
 * WizardSteps. The last values are kept so a rebuild can hand them to new steps. initialize must
 * run before refreshPanels, which reads the stored context.
 */
package ds.user.dialogs.newset.ptov;

import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

import ds.api.abstractapi.ApiManager;

public class PtovChoice implements WizardPage {
	@Override
	public ImageIcon getIcon() {
		return Icons.ptovChoiceIcon;
	}

	Wizard panelList; // container
	VirtualizationTypePanel conversionStep;
	SelectItemOptionsPanel itemOptionsPanel;
	PanelHost specifyOptionsPanel;
	SchedulePanel schedulePanel;
	ExtraPage bsNamePanel;
	SelectNetworkPanel networkPanel;
	P2hvOptionsPanel p2hvOptionsPanel;
	ReplicationPanel notificationPanel;
	ApiManager api;
	WizardDialog dialog;
	WizardContext context;
	ExtendedRecord2 userInfo;

	public void refreshPanels() {
		// Steps after the current one are removed from the end backwards, so each removal leaves
		// lower indices valid; with index 0 and two steps, only step 1 goes and the conversion
		// step stays.
		for (int i = this.panelList.size() - 1; i > this.panelList.index; i--) {
			this.panelList.removeAt(i);
		}
		int VIRT_HYPERV_TYPE = 0x21;
		int VIRT_VMW_TYPE = 0x28;
		// The type is read from the status of the context's backup set; any value other than the
		// two below leaves no steps after the current one.
		int type = this.context.backupSet.status;

		if (type == VIRT_HYPERV_TYPE) {
			this.panelList.addStep(this.networkPanel);
			this.panelList.addStep(this.itemOptionsPanel);
			this.panelList.addStep(this.specifyOptionsPanel);
			this.panelList.addStep(this.schedulePanel);
			this.panelList.addStep(this.bsNamePanel);
			this.networkPanel.setNetworkType(20);
		} else if (type == VIRT_VMW_TYPE) {
			this.panelList.addStep(this.networkPanel);
			this.panelList.addStep(this.itemOptionsPanel);
			// Only this branch adds the P2HV options and notification steps, in place of the
			// specify-options step.
			this.panelList.addStep(this.p2hvOptionsPanel);
			this.panelList.addStep(this.notificationPanel);
			this.panelList.addStep(this.schedulePanel);
			this.panelList.addStep(this.bsNamePanel);
			this.networkPanel.setNetworkType(24);
		}

		// New steps start unconfigured, so the stored client, context and dialog are pushed to
		// every step again, in this order.
		setApiClient(this.api);
		initialize(this.context, this.userInfo);
		setDialog(this.dialog);
	}

	public PtovChoice(WizardDialog dialog) {
		this.dialog = dialog;
		createPanels();
	}

	public void createPanels() {
		this.conversionStep = new VirtualizationTypePanel();

		this.itemOptionsPanel = new SelectItemOptionsPanel();

		this.specifyOptionsPanel = new PanelHost();

		this.schedulePanel = new SchedulePanel();

		this.bsNamePanel = new ExtraPage();
		// Created with network type 20; refreshPanels sets 20 or 24 again depending on the type.
		this.networkPanel = new SelectNetworkPanel(20);
		this.p2hvOptionsPanel = new P2hvOptionsPanel();
		this.notificationPanel = new ReplicationPanel();

		this.panelList = new Wizard(this.dialog);

		this.conversionStep.setListener(this);
		this.panelList.addStep(this.conversionStep);

		// Until refreshPanels runs, the naming step directly follows the conversion step; a
		// refresh from index 0 removes it and adds it back at the end.
		this.panelList.addStep(this.bsNamePanel);
	}

	@Override
	public void initialize(WizardContext ctx, ExtendedRecord2 recEx) {
		for (int i = 0; i < this.panelList.size(); i++) {
			ds.util.dialog.WizardPage page = this.panelList.getStep(i);
			if ((page instanceof WizardStep)) {
				WizardStep step = (WizardStep) page;
				step.initialize(ctx, recEx);
			}
		}
		// Stored after forwarding so refreshPanels can initialize new steps with the same context
		// and user record.
		this.context = ctx;
		this.userInfo = recEx;
	}

	@Override
	public Wizard getPanel() {
		return this.panelList;
	}

	@Override
	public String getName() {
		return Messages.getString("dialogs.newset.ptov.choiceName");
	}

	@Override
	public String getDescription() {
		return Messages.getString("dialogs.newset.ptov.choiceDesc");
	}

	@Override
	public void setDialog(WizardDialog dialog) {
		for (int i = 0; i < this.panelList.size(); i++) {
			ds.util.dialog.WizardPage page = this.panelList.getStep(i);
			if ((page instanceof WizardStep)) {
				WizardStep step = (WizardStep) page;
				step.setDialog(dialog);
			}
		}
	}

	@Override
	public void setApiClient(ApiManager api) {
		this.api = api;
		for (int i = 0; i < this.panelList.size(); i++) {
			ds.util.dialog.WizardPage page = this.panelList.getStep(i);
			if ((page instanceof WizardStep)) {
				WizardStep step = (WizardStep) page;
				step.setApiClient(this.api);
			}
		}
	}
}
