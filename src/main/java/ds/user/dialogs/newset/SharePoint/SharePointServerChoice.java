package ds.user.dialogs.newset.SharePoint;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectDirFilesPanel;
import ds.user.dialogs.newset.panels.LocationDialog;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.ExtendedRecord2;
import app.userapi.ProfileRecord;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

/**
 *	Presents the SharePoint wizard dialog.
 */
public final class SharePointServerChoice implements WizardPage
	{
	Wizard
		panelContainer;
	ApiManager
		api;
	WizardContext
		settings;
	SelectNetworkPanel
		networkPanel = new SelectNetworkPanel(11);
	private SelectDirFilesPanel
		sharePointPanel = new SelectDirFilesPanel();
	private SelectItemOptionsPanel
		itemOptionsPanel = new SelectItemOptionsPanel();
	LocationDialog
		dumpPathPanel = new LocationDialog();
	private PanelHost
		specifyOptionsPanel = new PanelHost();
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
		return Icons.sharePointIcon;
		}

	public SharePointServerChoice(WizardDialog parent)
		{
		panelContainer =
			new Wizard(parent)
				{

			@Override
			public final void onStepChanged()
				{
				if (getComponent() == networkPanel)
					{
					// Retrieve the profile data of the backup set's source

					ProfileRecord
						pr = new ProfileRecord();

					// Reads settings, which is set only in initialize; reaching a step change
					// before initialize would dereference null.
					pr.title = settings.backupSet.sourceTitle;
					pr.nickname = settings.backupSet.sourceNickname;
					pr.bio = settings.backupSet.sourceBio;
					pr.avatarUrl = settings.backupSet.sourceAvatarUrl;

					try
						{
						// The returned data is written into pr; an error recorded in pr is shown
						// instead of copied into the backup set.
						SharePointServerChoice.this.api.execute
							(pr, ProfileRecord.KIND_0);

						if (Dialogs.hasMessage(pr))
							Dialogs.reportError(settings.parentComponent, pr);
						else
							{
							// A userId of zero or less is treated as no match, and score, joinedAt
							// and userId are all reset to zero.
							if (pr.userId > 0)
								{
								settings.backupSet.score = pr.score;
								settings.backupSet.joinedAt = pr.joinedAt;
								settings.backupSet.userId = pr.userId;
								}
								else
								{
								settings.backupSet.score = 0;
								settings.backupSet.joinedAt = 0;
									settings.backupSet.userId = 0;
								}
							}
						}
					catch (Exception ee)
						{
						// Any failure of the request is passed to ExceptionHandler, and the list
						// step is still repositioned below.
						Exception e = ee;
						ExceptionHandler.handle(e);
						}

					// dumpPathPanel is removed first so it never appears twice; for a large item it is
					// put back directly after the current step, otherwise it stays out.
					if (UserUtil.isLargeItem(settings.backupSet))
						{
						panelContainer.removeStep(dumpPathPanel); // remove from current pos
						panelContainer.insertStep(this.index + 1, dumpPathPanel); // insert after current
						}
					else
						{
						// remove from current pos
						panelContainer.removeStep(dumpPathPanel);
						}
					}
				}
				};

		// dumpPathPanel starts second, but the step-change handler moves or removes it once the
		// network step is reached.
		panelContainer.addStep(networkPanel);
		panelContainer.addStep(dumpPathPanel);
		panelContainer.addStep(sharePointPanel);
		panelContainer.addStep(itemOptionsPanel);
		panelContainer.addStep(specifyOptionsPanel);

		// The notification step is added only when either of the two low bits of
		// UserSession.flags is set.
		boolean
			bUponError =
				(UserSession.flags
					& 3L)
						== 0L;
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

			// notificationPanel may not be in the container, so it is given the client directly.
			notificationPanel.setApiClient(api);
		}

	@Override
	public final String getName()
		{
		return Messages.getString("dialogs.newset.SharePoint.choiceName");
		}

	@Override
	public final String getDescription()
		{
		return Messages.getString("dialogs.newset.SharePoint.choiceDescription");
		}

	@Override
	public final Wizard getPanel()
		{
		return panelContainer;
		}

	@Override
	public final void setDialog(WizardDialog dialog)
		{
		// Only steps in the container at call time get the dialog; dumpPathPanel misses it if it has
		// been removed.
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
	public final void initialize(WizardContext settings, ExtendedRecord2 record)
		{
		// Stored for the step-change handler, which reads the backup set and parent component from
		// it.
		this.settings = settings;
		for (int i = 0; i < panelContainer.size(); i++)
			{
			ds.util.dialog.WizardPage pageExport = panelContainer.getStep(i);

			if (pageExport instanceof WizardStep)
				{
				WizardStep ppageExport = (WizardStep) pageExport;
				ppageExport.initialize(settings, record);
				}
			}

		}

	}
