/*
 * Assembles the MySQL backup-set wizard. The constructor fixes the step list in panelContainer,
 * and setApiClient, setDialog and initialize each forward their argument, in step order, to every
 * step that implements WizardStep. Network, dump path, SQL item selection, item options and the
 * option host come first. An optional notification step follows, and retention, schedule and
 * naming close the list. Whether notification is present depends on UserSession.flags as read
 * during construction.
 */
package ds.user.dialogs.newset.MySql;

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
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectSqlItemsPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

/**
 *	Presents the MySQL backup set dialog.
 */
public final class MySqlServerChoice implements WizardPage
	{
	private Wizard 
		panelContainer;
	private ApiManager
		api;
	/**
	 * The network panel gets 10 here, where the AS/400 choice passes 8.
	 */
	private SelectNetworkPanel
		networkPanel = new SelectNetworkPanel(10);
	private DumpPathPanel
		dumpPathPanel = new DumpPathPanel();
	private SelectSqlItemsPanel
		mySqlOptionsPanel = new SelectSqlItemsPanel();
	private SelectItemOptionsPanel
		itemOptionsPanel = new SelectItemOptionsPanel();
	private PanelHost
		specifyOptionsPanel = new PanelHost();
	/**
	 * Created whatever the flags are, so it exists for the direct setApiClient call.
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
		return Icons.mySqlIcon;
		}

	/**
	 * Steps are appended, so the call order below is the step order.
	 */
	public MySqlServerChoice(WizardDialog parent)
		{
		panelContainer = new Wizard(parent);

		panelContainer.addStep(networkPanel);
		panelContainer.addStep(dumpPathPanel);
		panelContainer.addStep(mySqlOptionsPanel);
		panelContainer.addStep(itemOptionsPanel);
		panelContainer.addStep(specifyOptionsPanel);

		// The notification step is added only when either of the two low bits of
		// UserSession.flags is set; a strLvl of 8 gives 8 & 3 = 0, so the step is left out.
		boolean
			bUponError =
				(UserSession.flags & 3L) == 0;
		// Flags 1 give 1 & 3 = 1, so notification is added as the sixth of nine steps; flags 0
		// leave eight steps.
		if (!bUponError)
			panelContainer.addStep(notificationPanel);

		panelContainer.addStep(retentionPanel);
		panelContainer.addStep(schedulePanel);
		panelContainer.addStep(bsNamePanel);
		}

	/**
	 * Stores the client before the loop, so each step receives the same reference that is held in
	 * api.
	 */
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
			// when it is present it receives the client twice.
			notificationPanel.setApiClient(api);
		}

	@Override
	public final String getName()
		{
		return Messages.getString("dialogs.newset.sql.MySQLServer.choiceName");
		}

	@Override
	public final String getDescription()
		{
		return Messages.getString("dialogs.newset.sql.MySQLServer.choiceDesc");
		}

	@Override
	public final Wizard getPanel()
		{
		return panelContainer;
		}

	/**
	 * Walks only the steps present now; the dialog itself is not stored on this object.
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
	 * Passes settings and record on without keeping them; any step that is not a WizardStep is
	 * skipped.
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
