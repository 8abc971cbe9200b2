package ds.user.dialogs.newset.permissions;

import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.PanelSet;
import app.user.dialogs.newset.panels.PermissionDirFilesPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
import app.userapi.ExtendedRecord2;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;

import javax.swing.ImageIcon;

import ds.api.abstractapi.ApiManager;

public final class PermissionsChoice implements WizardPage {
	@Override
	public final ImageIcon getIcon() {
		return PictureIcons.permissionIcon;
	}

	private Wizard panelList; // container
	private ApiManager api;

	private SelectNetworkPanel networkPanel = new SelectNetworkPanel();

	private PermissionDirFilesPanel permissionDirFilesPanel = new PermissionDirFilesPanel();

	// Select how to pick items for backup
	private SelectItemOptionsPanel itemOptionsPanel = new SelectItemOptionsPanel();

	private RetentionPanel retentionPanel = new RetentionPanel();

	// Select basic options
	private PanelHost specifyOptionsPanel = new PanelHost();

	// Select advanced options
	private PanelSet advancedOptionsPanel = new PanelSet();

	private ReplicationPanel notificationPanel = new ReplicationPanel();

	// Set backup time
	private SchedulePanel schedulePanel = new SchedulePanel();

	// Set BS name
	private ExtraPage bsNamePanel = new ExtraPage();

	/**
	 * The step order here is the order the wizard shows its pages. The advanced-options panel is not
	 * a step of its own; the specify-options panel gets the wizard and that panel so it can show it.
	 */
	public PermissionsChoice(final WizardDialog dialog) {
		this.panelList = new Wizard(dialog);

		this.panelList.addStep(this.networkPanel);
		this.panelList.addStep(this.permissionDirFilesPanel);
		this.panelList.addStep(this.itemOptionsPanel);
		this.panelList.addStep(this.specifyOptionsPanel);
		this.panelList.addStep(this.notificationPanel);
		this.panelList.addStep(this.retentionPanel);
		this.panelList.addStep(this.schedulePanel);
		this.panelList.addStep(this.bsNamePanel);

		this.specifyOptionsPanel.setPanelContainer(this.panelList);
		this.specifyOptionsPanel.setPickerView(this.advancedOptionsPanel);
	}

	/**
	 * Passes the API client to every step and to the panels that need it.
	 *
	 * @param api
	 *            the API client.
	 */
	@Override
	public final void setApiClient(final ApiManager api) {
		this.api = api;
		for (int i = 0; i < this.panelList.size(); i++) {
			final ds.util.dialog.WizardPage page = this.panelList.getStep(i);
			if (page instanceof WizardStep) {
				final WizardStep step = (WizardStep) page;
				step.setApiClient(this.api);
			}
		}

		// The notification panel and the advanced-options panel also get the client directly, since
		// the latter is never added as a step and the loop above would miss it.
		this.notificationPanel.setApiClient(api);

		this.advancedOptionsPanel.setApiClient(api);
	}

	@Override
	public final String getName() {
		return Messages.getString("dialogs.newset.permissions.PermissionsOnly");
	}

	@Override
	public final String getDescription() {
		return Messages.getString("dialogs.newset.permissions.PermDesc");
	}

	@Override
	public final Wizard getPanel() {
		return this.panelList;
	}

	@Override
	public final void setDialog(final WizardDialog dialog) {
		// Pass the dialog to every step
		for (int i = 0; i < this.panelList.size(); i++) {
			final ds.util.dialog.WizardPage page = this.panelList.getStep(i);

			if (page instanceof WizardStep) {
				final WizardStep step = (WizardStep) page;
				step.setDialog(dialog);
			}
		}
	}

	@Override
	public final void initialize(final WizardContext ctx,
			final ExtendedRecord2 recEx) {
		for (int i = 0; i < this.panelList.size(); i++) {
			final ds.util.dialog.WizardPage page = this.panelList.getStep(i);
			if (page instanceof WizardStep) {
				final WizardStep step = (WizardStep) page;
				step.initialize(ctx, recEx);
			}
		}
	}

}
