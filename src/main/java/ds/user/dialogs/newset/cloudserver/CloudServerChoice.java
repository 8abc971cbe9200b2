/*
 * Builds the cloud-server backup-set wizard and keeps its panels in step with the session. Option
 * bit 0x200000 decides whether the account and network panels are wizard steps. When the bit is
 * clear they come first and receive the api client, dialog and initialization through the same
 * loops as every other WizardStep. When it is set they stay out of panelContainer, and
 * setApiClient and initialize reach them directly; initialize also gives them fixed network and
 * cloud types. The container and two option panels are public, and the account panel is handed
 * this page.
 */
package ds.user.dialogs.newset.cloudserver;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.CloudTypePanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectItemsPanel;
import app.user.dialogs.newset.panels.ServiceSettingsPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

/**
 *	Presents the cloud server wizard dialog.
 */
public final class CloudServerChoice implements WizardPage
	{
	/**
	 * Public so code holding this page, such as accountPanel after setServerList, can reach the
	 * step list.
	 */
	public Wizard
		panelContainer;
	private ApiManager
		api;
	private CloudTypePanel
		accountPanel = new CloudTypePanel();
	private SelectNetworkPanel
		networkPanel = new SelectNetworkPanel(19);
	private SelectItemsPanel
		itemsPanel = new SelectItemsPanel();
	private SelectItemOptionsPanel
		itemOptionsPanel = new SelectItemOptionsPanel();
	public PanelHost
		specifyOptionsPanel = new PanelHost();
	private ReplicationPanel
		notificationPanel = new ReplicationPanel();
	private SchedulePanel
		schedulePanel = new SchedulePanel();
	private ExtraPage
		bsNamePanel = new ExtraPage();
	private RetentionPanel
		retentionPanel = new RetentionPanel();
	public ServiceSettingsPanel
		cloudOptionsPanel = new ServiceSettingsPanel();

	@Override
	public final ImageIcon getIcon()
		{
		return Icons.cloudIcon;
		}

	public CloudServerChoice(WizardDialog parent)
		{
		// With option bit 0x200000 set, the account and network panels are left out of the step list
		// but still configured and fed elsewhere.
		panelContainer = new Wizard(parent);

		// For options 0x200001, the AND with 0x200000 gives 0x200000, which is nonzero, so
		// bHasExtended is true and both panels stay out.
		long
			opts = UserSession.options;
		boolean
			bHasExtended = (opts & 0x200000L) != 0;

		if (!bHasExtended)
			{
			panelContainer.addStep(accountPanel);
			// setServerList receives this page, so accountPanel can reach panelContainer,
			// specifyOptionsPanel and cloudOptionsPanel, which are public.
			accountPanel.setServerList(this);
			}

		// Called whether or not accountPanel is a step, so the network panel is linked in both
		// cases.
		accountPanel.setWizardState(networkPanel);

		// A second test keeps accountPanel first and networkPanel second when both are added; with
		// the bit clear there are nine or ten steps, and with it set seven or eight.
		if (!bHasExtended)
			panelContainer.addStep(networkPanel);
		panelContainer.addStep(itemsPanel);
		panelContainer.addStep(itemOptionsPanel);
		panelContainer.addStep(specifyOptionsPanel);
		panelContainer.addStep(cloudOptionsPanel);

		// The notification step is added only when either of the two low bits of
		// UserSession.flags is set.
		boolean
			bUponError =
				(UserSession.flags & 3L) == 0;
		if (!bUponError)
			panelContainer.addStep(notificationPanel);
		panelContainer.addStep(retentionPanel);
		panelContainer.addStep(schedulePanel);
		panelContainer.addStep(bsNamePanel);
		}

	@Override
	public final void setApiClient(ApiManager api)
		{
			this.api = api;
			for (int i = 0; i < panelContainer.size(); i++)
			{
				ds.util.dialog.WizardPage n = panelContainer.getStep(i);

				if (n instanceof WizardStep)
				{
					WizardStep pg = (WizardStep)n;
					pg.setApiClient(this.api);
				}
			}

			// Called directly because notification may not be a step; when it is one it receives
			// the client twice.
			notificationPanel.setApiClient(api);
			// The bit is read again here. When it is set, the loop skipped both panels; when it is
			// clear, this block is skipped, so each panel gets the client once.
			if ((UserSession.options & 0x200000L) != 0)
			{
				accountPanel.setApiClient(api);
				networkPanel.setApiClient(api);
			}
		}

	@Override
	public final String getName()
		{
		return Messages.getString("dialogs.newset.CloudServer.choiceName");
		}

	@Override
	public final String getDescription()
		{
		return Messages.getString("dialogs.newset.CloudServer.ChoiceDesc");
		}

	@Override
	public final Wizard getPanel()
		{
		return panelContainer;
		}

	@Override
	public final void setDialog(WizardDialog dialog)
		{
		// The account and network panels get a dialog only when they are steps, that is when bit
		// 0x200000 is clear.
		for (int i = 0; i < panelContainer.size(); i++)
			{
			ds.util.dialog.WizardPage pageExport = panelContainer.getStep(i);

			if (pageExport instanceof WizardStep)
				{
				WizardStep ppageExport = (WizardStep) pageExport;
				ppageExport.setDialog(dialog);
				}
			}
		}

	@Override
	public final void initialize(WizardContext settings,ExtendedRecord2 record)
		{
		for (int i = 0; i < panelContainer.size(); i++)
			{
			ds.util.dialog.WizardPage pageExport = panelContainer.getStep(i);

			if (pageExport instanceof WizardStep)
				{
				WizardStep ppageExport = (WizardStep) pageExport;
				ppageExport.initialize(settings,record);
				}
			}

		long
			opts = UserSession.options;
		JavaUserAdvanced
			application = UserSession.Application;
		// Matches setApiClient: only in this mode do these panels need direct initialization,
		// since the loop above covered them otherwise.
		if ((opts & 0x200000L) != 0)
		{
			accountPanel.initialize(settings, record);
			networkPanel.initialize(settings,record);
			// Runs after networkPanel.initialize, and the cloud type after
			// accountPanel.initialize, so these calls come last on each panel.
			networkPanel.setNetworkType(21);
			accountPanel.setCloudType(35);
		}
		}

	}
