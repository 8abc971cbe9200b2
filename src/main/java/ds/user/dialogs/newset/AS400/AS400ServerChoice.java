/*
 * Builds a fixed sequence of backup-set wizard steps for an AS/400 source and passes shared
 * objects down to them. The constructor fills panelContainer once. setApiClient, setDialog and
 * initialize then walk its steps in index order and forward their argument to each step that is a
 * WizardStep, skipping any other kind. The notification panel is created in every case but is a
 * step only when the session flags allow it, so setApiClient also calls it outside the container.
 */
package ds.user.dialogs.newset.AS400;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.DumpPathPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import app.user.dialogs.newset.panels.SelectAS400ItemsPanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

/**
 *	Presents the AS/400 wizard dialog.
 */
public final class AS400ServerChoice implements WizardPage
	{
	/**
	 * Ordered list of steps; the forwarding methods reach a panel only if it was added here.
	 */
	private Wizard 
		panelContainer;
	private ApiManager
		api;
	private SelectNetworkPanel
		networkPanel = new SelectNetworkPanel(8);
	private DumpPathPanel
		dumpPathPanel = new DumpPathPanel();
	private SelectAS400ItemsPanel
		as400ItemsPanel = new SelectAS400ItemsPanel();
	private SelectItemOptionsPanel
		itemOptionsPanel = new SelectItemOptionsPanel();
	private PanelHost
		specifyOptionsPanel = new PanelHost();
	/**
	 * Built even when it is not a step, so setApiClient can always call it.
	 */
	private ReplicationPanel
		notificationPanel = new ReplicationPanel();
	private SchedulePanel
		schedulePanel = new SchedulePanel();
	private ExtraPage
		bsNamePanel = new ExtraPage();
	private RetentionPanel
		retentionPanel = new RetentionPanel();

	@Override
	public final ImageIcon getIcon()
		{
		return Icons.as400Icon;
		}

	/**
	 * Adds eight steps, or nine with notification; a step's position is its getStep index, so
	 * adding a panel earlier shifts every later index.
	 */
	public AS400ServerChoice(WizardDialog parent)
		{
		panelContainer = new Wizard(parent);

		panelContainer.addStep(networkPanel);
		panelContainer.addStep(dumpPathPanel);
		panelContainer.addStep(as400ItemsPanel);
		panelContainer.addStep(itemOptionsPanel);
		panelContainer.addStep(specifyOptionsPanel);

		// The notification step is added only when either of the two low bits of
		// UserSession.flags is set; with strLvl of 4, for example, 4 & 3 is 0 and the step is
		// left out.
		boolean
			bUponError =
				(UserSession.flags & 3L) == 0L;

		// For flags 2, 2 & 3 is 2, bUponError is false and notification lands at index 5, after
		// specifyOptionsPanel and before retentionPanel.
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

			// notificationPanel may not be in the container, so it is given the client directly;
			// when it is present it receives the same client twice.
			notificationPanel.setApiClient(api);
		}

	@Override
	public final String getName()
		{
		return Messages.getString("dialogs.newset.AS400Server.choiceName");
		}

	@Override
	public final String getDescription()
		{
		return Messages.getString("dialogs.newset.AS400Server.choiceDescription");
		}

	@Override
	public final Wizard getPanel()
		{
		return panelContainer;
		}

	/**
	 * A notification panel that was left out gets no dialog from this loop.
	 */
	@Override
	public final void setDialog(WizardDialog dialog)
		{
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

	/**
	 * settings and record go to every WizardStep unchanged, in step order; a notification panel
	 * that was left out is not initialized.
	 */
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

		}

	}
