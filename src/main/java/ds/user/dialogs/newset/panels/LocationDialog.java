/*
 * Wizard page that lets the user pick a share or directory path from a tree whose root is a
 * ServerTreeNode. canEnter compares four connection values in the backup set with those used for
 * the last load. On any difference it disables Next, builds a ProfileRecord3 from the backup set,
 * installs a new tree model and records the values. Otherwise it only refreshes the path. The
 * tree's selection listener calls refreshSelectedPath, which fills the path field and enables
 * Next. canGoNext stores the chosen path in backupSet.region. initialize and setDialog must run
 * before canEnter, because context and dialog are used there.
 */
package ds.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.restore.vss.dsltree.DirectoryTreeNode;
import ds.user.dialogs.restore.vss.dsltree.ServerTreeNode;
import ds.user.dialogs.restore.vss.dsltree.ShareTreeNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import app.userapi.ExtendedRecord2;
import app.userapi.ProfileRecord3;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class LocationDialog extends JPanel implements WizardStep,
		WizardPage {
	private JTree tree;
	private WizardContext context;
	private WizardDialog dialog;
	private ApiManager apiClient;
	private JPanel pathPanel;
	private JTextField pathField;
	private JLabel pathLabel;
	/**
	 * Connection values the current tree was built from. canEnter compares them with the backup
	 * set to decide whether to rebuild.
	 */
	private String loadedTypeTwo;
	private String loadedTypeThree;
	private String loadedNickname;
	private String loadedCountryCode;
	private JScrollPane treeScrollPane;

	/**
	 * The client is passed to each ServerTreeNode that canEnter creates, so it should be set
	 * before the page is entered.
	 */
	@Override
	public final void setApiClient(ApiManager client1) {
		this.apiClient = client1;
	}

	@Override
	public final String getTitle() {
		return HelpTopics.selectSharePathForDatabaseDump;
	}

	public LocationDialog() {
		new ReentryGuard();
		// The loaded* fields start empty so the first canEnter call normally finds a difference
		// and builds the tree.
		this.loadedTypeTwo = "";
		this.loadedTypeThree = "";
		this.loadedNickname = "";
		this.loadedCountryCode = "";
		this.treeScrollPane = new JScrollPane();
		this.tree = new JTree();
		this.pathPanel = new JPanel();
		this.pathField = new JTextField();
		this.pathLabel = new JLabel();
		this.setLayout(new GridBagLayout());
		// Preferred size is 150 by 150 pixels; the weights set below let the pane grow beyond
		// that.
		this.treeScrollPane.setPreferredSize(new Dimension(150, 150));
		this.tree.setShowsRootHandles(true);
		// Every selection change re-syncs the path field and the Next button.
		this.tree.addTreeSelectionListener(new TreeSelectionListener() {
			public final void valueChanged(TreeSelectionEvent event) {
				refreshSelectedPath();
			}
		});
		this.treeScrollPane.setViewportView(this.tree);
		GridBagConstraints grid1;
		(grid1 = new GridBagConstraints()).gridx = 0;
		grid1.gridy = 1;
		grid1.fill = GridBagConstraints.BOTH;
		grid1.weightx = 1.0D;
		grid1.weighty = 1.0D;
		grid1.insets = new Insets(5, 5, 5, 5);
		this.add(this.treeScrollPane, grid1);
		this.pathPanel.setLayout(new GridBagLayout());
		// Read-only, because the field only mirrors the tree selection and is written by
		// refreshSelectedPath.
		this.pathField.setEditable(false);
		GridBagConstraints grid2;
		(grid2 = new GridBagConstraints()).gridx = 1;
		grid2.gridy = 0;
		grid2.fill = GridBagConstraints.HORIZONTAL;
		grid2.weightx = 1.0D;
		this.pathPanel.add(this.pathField, grid2);
		this.pathLabel.setText(Messages
				.getString("dialogs.restore.panel.SelectDumpPath.dumppath"));
		GridBagConstraints grid3;
		(grid3 = new GridBagConstraints()).gridx = 0;
		grid3.gridy = 0;
		grid3.insets = new Insets(0, 0, 0, 5);
		this.pathPanel.add(this.pathLabel, grid3);
		GridBagConstraints grid4;
		(grid4 = new GridBagConstraints()).gridx = 0;
		grid4.gridy = 0;
		grid4.fill = GridBagConstraints.BOTH;
		grid4.insets = new Insets(5, 5, 5, 5);
		this.add(this.pathPanel, grid4);
		this.tree.setCellRenderer(new TreeItemRenderer());
		this.tree.putClientProperty("JTree.lineStyle", "Angled");
		// With single selection, getLastSelectedPathComponent is the one chosen node.
		this.tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	/**
	 * Directory and share nodes give their child prefix. No selection, or any other node type such
	 * as the server root, gives the empty string, which callers treat as no valid choice.
	 */
	private String selectedDumpPath() {
		Object o;
		if ((o = this.tree.getLastSelectedPathComponent()) == null) {
			return "";
		} else if (o instanceof DirectoryTreeNode) {
			return ((DirectoryTreeNode) o).getChildPrefix();
		} else if(o instanceof ShareTreeNode){
			return ((ShareTreeNode) o).getChildPrefix();
		}else return "";
	}

	/**
	 * Enables Next only for a non-empty path. For example, selecting the server root shows an
	 * empty field and keeps Next disabled.
	 */
	final void refreshSelectedPath() {
		String s;
		this.pathField.setText(s = this.selectedDumpPath());
		this.dialog.setNextEnabledDelayed(!s.isEmpty());
	}

	/**
	 * Recomputes the path from the tree rather than reading pathField. Only on success does it
	 * write backupSet.region; an empty path returns false and leaves region untouched.
	 */
	@Override
	public final boolean canGoNext() {
		String s;
		if ((s = this.selectedDumpPath()).isEmpty()) {
			return false;
		} else {
			this.context.backupSet.region = s;
			return true;
		}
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
	 * Runs each time the page is shown and always returns true, so entry is never blocked; only
	 * the tree contents may change.
	 */
	@Override
	public final boolean canEnter() {
		// Rebuild the share tree only when the connection settings changed since the last load.
		if ((this.loadedTypeTwo.compareTo(this.context.backupSet.TYPE_TWO) != 0)
				|| (this.loadedTypeThree.compareTo(this.context.backupSet.TYPE_THREE) != 0)
				|| (this.loadedNickname.compareTo(this.context.backupSet.nickname) != 0)
				|| (this.loadedCountryCode.compareTo(this.context.backupSet.countryCode) != 0)) {
			// Next stays off until the user selects a node in the new tree.
			this.dialog.setNextEnabledDelayed(false);

			ProfileRecord3 shareInfo;
			(shareInfo = new ProfileRecord3()).nickname = this.context.backupSet.nickname;
			shareInfo.email = this.context.backupSet.TYPE_TWO;
			shareInfo.region = this.context.backupSet.countryCode;
			shareInfo.bio = this.context.backupSet.TYPE_THREE;
			shareInfo.score = this.context.backupSet.status;
			DefaultTreeModel treeModel;
			(treeModel = new DefaultTreeModel(
					new DefaultMutableTreeNode())).setRoot(new ServerTreeNode(
					treeModel, this, this.apiClient, shareInfo));
			this.tree.setModel(treeModel);
			// Same call as in setDialog, made again for the tree after its model is replaced.
			GuiUtils.addTreeListeners(this.tree, this.dialog.getGlassPane());
			// Records the values just loaded. status is not among them, so a change of status
			// alone does not trigger a rebuild.
			this.loadedTypeTwo = this.context.backupSet.TYPE_TWO;
			this.loadedTypeThree = this.context.backupSet.TYPE_THREE;
			this.loadedNickname = this.context.backupSet.nickname;
			this.loadedCountryCode = this.context.backupSet.countryCode;
		} else {
			// The settings are unchanged, so the existing tree and selection are kept and only the
			// field and Next button are re-synced.
			this.refreshSelectedPath();
		}

		return true;
	}

	@Override
	public final String getPageDescription() {
		// A status of 9 selects the AS400Desc message key; every other status uses the general
		// description.
		return this.context.backupSet.status == 9 ? Messages
				.getString("dialogs.newset.SelectDumpPath.AS400Desc")
				: Messages.getString("dialogs.newset.SelectDumpPath.Desc");
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	@Override
	public final void execute() {
	}

	/**
	 * Only the context is kept and the record argument is ignored. This must run before canEnter,
	 * canGoNext or getPageDescription, which all read context.backupSet.
	 */
	@Override
	public final void initialize(WizardContext setInfo, ExtendedRecord2 item) {
		this.context = setInfo;
	}

	@Override
	public final void setDialog(WizardDialog dlg) {
		// A null dialog is stored and nothing else happens. Otherwise tree listeners are attached
		// using the dialog's glass pane.
		if ((this.dialog = dlg) != null) {
			this.dialog.getLock();
			GuiUtils.addTreeListeners(this.tree, this.dialog.getGlassPane());
		}
	}
}
