/*
 * First page of the new backup set wizard: it shows the set types fetched from the server as a
 * tree with a description box, and on Next replaces every later wizard step with the pages for the
 * chosen type. The constructor loads the type list, builds the tree and preselects a type;
 * SelectionListener then keeps setType and the description current, while ClickListener lets a
 * double click on an enabled type finish the dialog. canGoNext copies setType into the shared
 * FilterSettings and sends a count request before allowing the move. runNewSetWizard creates the
 * dialog with this page and a computer page in place.
 */
package ds.user.advanced.newset.panel;



import ds.user.adv.newset.panel.ParentPage;
import ds.user.adv.newset.panel.ReplicationLog;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.contiuousreplication.FailoverPanel;
import ds.user.dialogs.newset.contiuousreplication.ReplicationPanel;
import ds.user.dialogs.newset.contiuousreplication.SelectBridgeSourcePanel;
import ds.user.tree.abstracttree.TreeItemRenderer;
import app.userapi.CatalogRecord;
import app.userapi.EmptyRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserSummary;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 Wizard page for choosing the kind of backup set to create.
 */
public final class SetTypePanel
extends JPanel
implements WizardPage
{
	private ApiManager service;
	private CatalogRecord targetCatalog;
	private CatalogRecord sourcesCatalog;
	/**
	 * Chosen set type code; it starts as the first response item's type, is updated by
	 * SelectionListener, and is read by canGoNext.
	 */
	public int setType;
	private WizardDialog wizard;
	/**
	 * Shared wizard state; its progressDialog is the dialog whose Next button and finish the
	 * listeners drive.
	 */
	FilterSettings host;
	private JScrollPane treeScroll;
	private JPanel descPanel;
	JTextArea descArea;
	JTree tree;

    public
    SetTypePanel(FilterSettings theHost, ApiManager service, WizardDialog wizard,
			CatalogRecord targetCatalog, CatalogRecord sourcesCatalog)
	{
		new ReentryGuard();
		new ButtonGroup();

		descPanel = new JPanel();
		descArea = new JTextArea();
		treeScroll = new JScrollPane();
		tree = new JTree();

		setLayout(new GridBagLayout());

		descPanel.setLayout(new GridBagLayout());
		descPanel.setBorder(BorderFactory.createTitledBorder(
			Messages.getString( "adv.newset.panel.SelectSetType.DescriptionTitle" )));
		descPanel.setMinimumSize(new Dimension(55, 95));

		descArea.setBackground(new Color(204, 204, 204));
		descArea.setEditable(false);
		descArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);
		descArea.setMinimumSize(new Dimension(45, 50));
		descArea.setOpaque(false);
		descArea.setPreferredSize(new Dimension(45, 50));

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		descPanel.add(descArea, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(descPanel, gridBagConstraints);

		treeScroll.setPreferredSize(new Dimension(82, 300));

		tree.setMaximumSize(new Dimension(79, 54));
		tree.setPreferredSize(new Dimension(79, 54));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addMouseListener( new ClickListener(this) );

		treeScroll.setViewportView(tree);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 2.0;
		gridBagConstraints.insets = new Insets(6, 6, 6, 6);
		add( treeScroll, gridBagConstraints );

		host = theHost;
		this.service = service;
		this.wizard = wizard;
		this.targetCatalog = targetCatalog;
		this.sourcesCatalog = sourcesCatalog;

		tree.setCellRenderer( new TreeItemRenderer() );
		// A JTree shows per-node tooltips only after it is registered with the shared
		// ToolTipManager, and the 20000 ms dismiss delay is set on that shared manager, so it
		// holds for every component in the application.
		ToolTipManager.sharedInstance().registerComponent(tree);
        ToolTipManager.sharedInstance().setDismissDelay(20000);

		final EmptyRecord data;

		try
		{
			data = new EmptyRecord();
			// Fills data with the list of set types; any message on the record is reported, but
			// the tree is still built from whatever items came back.
			service.execute( data, EmptyRecord.KIND_0 );

			final
			boolean hasMessage = Dialogs.hasMessage (data);

			if (hasMessage)
			{
				Dialogs.reportError(this, data);
			}

			final
			SetTypeNode root = new SetTypeNode(this, service, data);

			final
			DefaultTreeModel model = new DefaultTreeModel(root);

			tree.setModel( model );
			model.reload();

			tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION );

			// getRowCount is read again on each pass, so rows revealed by expanding earlier rows
			// are expanded as well.
			for ( int i = 0; i < tree.getRowCount(); i++ )
			{
				tree.expandRow(i);
			}

			// An empty response list makes this throw, which lands in the catch below and leaves
			// the tree without a selection listener.
			final
			UserSummary item = ( UserSummary ) data.responseItems.get( 0 );

			descArea.setText( item.summary );

			setType = item.type;
			tree.addTreeSelectionListener (new SelectionListener (this, host, data));

			// The root is hidden, so row 0 is the titled group node and row 1 is the first set
			// type under it; selecting it sets setType and the description from that row.
			tree.setSelectionRow( 1 );

		} catch ( Exception e) {
			ExceptionHandler.handle( e );
		}
	}

	@Override
	public
	final String
	getTitle()
	{
		return HelpTopics.chooseKindOfBackupSetLinux;
	}

	@Override
	public
	final boolean
	canEnter()
	{
		MnemonicSupport.applyMnemonics (this);

		// Runs each time the page is entered, so it restores the backup set title that the type 41
		// branch of canGoNext replaces.
		wizard.setTitle( Messages.getString("adv.newset.NewBackupSetWizard.title"));

		if (wizard.toggled)
		{
			wizard.helpButton.doClick();
		}

		return true;
	}

	/**
	 * Replaces every step after this page with the standard pages: computer, items, extra items,
	 * options, the conditional notification page, retPanel, schedule and name. The do-while
	 * removes once before it checks the size, so the wizard must hold at least two steps;
	 * runNewSetWizard adds two before the dialog is shown.
	 */
	private void buildPages() {
		final Wizard theWiz = (Wizard) this.wizard.getPage();

		do
		{
			theWiz.removeStep( theWiz.steps.get(1) );
		}
		while (theWiz.steps.size() > 1);

		final SelectComputerPanel selComp =
			new SelectComputerPanel(host, service, theWiz);

		final SelectItemsPanel selItems =
			new SelectItemsPanel(host, service, selComp);

		final ItemsPanel selExt =
			new ItemsPanel(host, service);

		final SelectNotificationPanel notePanel =
			new SelectNotificationPanel(host, service);

		final SelectSchedulePanel schedPanel =
			new SelectSchedulePanel(host, service);

		final SetNamePanel namePanel =
			new SetNamePanel(host, service);

		final ParentPage retPanel =
			new ParentPage(host, service);

		// retPanel is passed to the ReplicationLog page and is also added as its own step further
		// down.
		final ReplicationLog addOptPanel =
			new ReplicationLog (
				host, service, theWiz, retPanel, this.wizard.getMnemonics());

		theWiz.addStep(selComp);
		theWiz.addStep(selItems);
		theWiz.addStep(selExt);
		theWiz.addStep(addOptPanel);

		// The notification page is added only when bit 0x40 of UserSession.featureFlags is clear;
		// the other pages are added in the order shown.
		if ( (UserSession.featureFlags & 0x40L) == 0L)
		{
			theWiz.addStep (notePanel);
		}

		theWiz.addStep(retPanel);
		theWiz.addStep(schedPanel);
		theWiz.addStep(namePanel);
	}

	/** Handle the next button.
	 */
	@Override
	public
	final boolean
	canGoNext()
	{
		// Next is allowed only for a selected, enabled SetTypeNode; with nothing selected or a
		// disabled type it returns false and the steps are left untouched.
		final SetTypeNode node = getSelectedNode();

		if (node != null && node.isEnabled())
		{
			// Type 41 gets the replication page set, and every other type goes through buildPages.
			if (setType == 41)
			{
				final SetTypePanel panel = this;
				final Wizard theWiz = (Wizard) panel.wizard.getPage();

				final boolean finishBuildPages;

				final SelectBridgeSourcePanel bridgePanel =
					new SelectBridgeSourcePanel (
						panel.host,
						panel.service,
						panel.targetCatalog,
						panel.sourcesCatalog,
						panel.wizard);

				// The bridge source page is checked before any step is removed, so an invalid one
				// leaves the wizard as it was and keeps the user on this page.
				if (!bridgePanel.valid)
				{
					finishBuildPages = false;
				}
				else
				{
					do
					{
						theWiz.removeStep( theWiz.steps.get(1) );
					}
					while (theWiz.steps.size() > 1);

					final ReplicationPanel replPanel =
						new ReplicationPanel(
							panel.host,
							panel.service,
							panel.targetCatalog,
							panel.sourcesCatalog,
							panel.wizard);

					final FailoverPanel failPanel =
						new FailoverPanel(
							panel.host,
							panel.service,
							panel.targetCatalog,
							panel.sourcesCatalog,
							panel.wizard);

					final ParentPage retPanel =
						new ParentPage(panel.host, panel.service);

					final ReplicationLog addOptPanel =
						new ReplicationLog (
							panel.host, panel.service, theWiz, retPanel,
							panel.wizard.getMnemonics(),
							panel.wizard,
							panel.targetCatalog,
							panel.sourcesCatalog);

					final SetNamePanel namePanel =
						new SetNamePanel (
							panel.host,
							panel.service,
							panel.targetCatalog,
							panel.sourcesCatalog);

					panel.wizard.setTitle(
						Messages.getString("adv.newset.NewcontreplicationSetWizard.title"));

					theWiz.addStep(bridgePanel);
					theWiz.addStep(failPanel);
					theWiz.addStep(replPanel);
					theWiz.addStep(addOptPanel);
					theWiz.addStep(namePanel);

					finishBuildPages = true;
				}

				if (!finishBuildPages)
				{
					return false;
				}

				wizard.setPreferredSize(new Dimension(1100, 900));
			}
			else
			{
				buildPages();
			}

			// host.kind is set after the steps are rebuilt and before the count request, so a
			// failed request still leaves the new steps in place but blocks the move.
			host.kind = setType;

			try
			{
				final boolean hasError;

				final MailboxPickerDialog countRec = new MailboxPickerDialog();
				countRec.backupType = host.kind;

				// A message on the returned record is reported with a null parent and Next returns
				// false; an exception returns false too, after ExceptionHandler handles it.
				service.execute(countRec, MailboxPickerDialog.KIND_COUNT);

				hasError = Dialogs.hasMessage (countRec);

				if (hasError)
				{
					Dialogs.reportError(null, countRec);

					return false;
				}

				return true;

			} catch (Exception e) {
				ExceptionHandler.handle( e );

				return false;
			}
		}

		return false;
	}

	@Override
	public
	final boolean
	applyPage()
	{
		return true;
	}

	@Override
	public
	final void
	execute()
	{
		// Leave empty
	}

	@Override
	public
	final boolean
	canGoBack()
	{
		return true;
	}

	@Override
	public
	final JComponent
	getPanel()
	{
		return this;
	}


	@Override
	public
	final String
	getPageDescription()
	{
		return Messages.getString( "adv.newset.panel.SelectSetType.title" );
	}

	/**
	 * Shows the advanced new-set wizard: this page chooses the set type, and its Next replaces the
	 * pages after it with those of the type (the computer page stands until then).
	 */
	public static int runNewSetWizard(Frame parent, ApiManager api)
	{
		// The host's progressDialog must point at this dialog before any listener runs, since the
		// listeners call it for Next and finish.
		final FilterSettings host = new FilterSettings();
		final WizardDialog dialog = new WizardDialog(parent, true);
		host.progressDialog = dialog;
		final Wizard theWiz = new Wizard(dialog);
		// Both catalogs start as fresh records. The type page comes first and the computer page
		// second, so the wizard holds the two steps that the removal loops in buildPages and
		// canGoNext expect.
		theWiz.addStep(new SetTypePanel(host, api, dialog, new CatalogRecord(), new CatalogRecord()));
		theWiz.addStep(new SelectComputerPanel(host, api, theWiz));
		dialog.setPage(theWiz);
		dialog.setTitle(Messages.getString("adv.newset.NewBackupSetWizard.title"));
		dialog.setButtonIcon(Icons.NEW_SET_ICON);
		dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
		dialog.show();
		return dialog.getResult();
	}

	final
	SetTypeNode
	getSelectedNode()
	{
		// Returns null when the selection is empty or its last component is not a SetTypeNode.
		final Object o = this.tree.getLastSelectedPathComponent();

		if (o != null)
		{
			if (o instanceof SetTypeNode)
			{
				return (SetTypeNode) o;
			}
		}

		return null;
	}
}
