package ds.user.advanced.newset.panel;

import app.user.adv.beans.CheckListPanel;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.ui.mnemonic.MnemonicHelper;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.userutil.UserUtil;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * <code>SelectComputerPanel</code> is a wizard page that consists of a tree selector and a path field.
 * The user can select a host path on the tree, or enter the path in the field.
 * <p>
 * The permission check list panel is loaded according to the entered path.
 */
public final class SelectComputerPanel extends JPanel implements WizardPage {

	private ApiManager api;

	/** Settings of the new set: contains info about the backup set. */
	FilterSettings target;

	/** Reference to the parent wizard dialog. */
	private Wizard wizard;

	/** Set type at the last visit of this page. */
	private int lastType = -1;

	/** Reference to the OK button so we can enable/disable it. */
	private JButton okButton = null;

	/** Selected list. */
	private boolean[] selectedFlags;

	/** Set when the panel is used for migration. */
	 boolean migrating = false;

	/** Track whether the path in the path field changed or not. */
	public boolean pathChanged = false;

	/** Prevent the path from being updated while we're setting the
	    selection. */
	boolean updatingSelection = false;

	/** Follow-up page added for Oracle and DB2 sets. */
	private SelectDumpProtocolPanel sharePage = null;

	/** Follow-up page added for sets of type 22. */
	private ArchiveLogPathPanel remotePage = null;

	/** Cached root node for the local file system. */
	private FolderNode rootNode = null;

	/** The root node currently shown in the tree. */
	private FolderNode currentRoot = null;

	/** Parent dialog. */
	private Dialog owner;


	@Override
	public final String getTitle() {
		return HelpTopics.selectSourceForBackupSetLinux;
	}


	/**
	 * Creates new form selectPanel
	 */
	public SelectComputerPanel() {
		new ReentryGuard();
		initComponents();
	}

	public SelectComputerPanel(FilterSettings settings, ApiManager mgr, Wizard wizard) {

		new ReentryGuard();
		initComponents();

		this.target = settings;
		this.wizard = wizard;

		// Without settings the page is only being built for layout, and nothing below is
		// wired up.
		if (target == null) {
			// Design-time.
			return;
		}

		owner = settings.progressDialog;
		this.api = mgr;

		//  Set single selection.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		//  Tree node renderer.
		tree.setCellRenderer(new TreeItemRenderer());

		/*  Update the buttons whenever the path text changes. */
		pathField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent ev) {
				updatePathState();
			}

			@Override
			public void insertUpdate(DocumentEvent ev) {
				updatePathState();
			}

			@Override
			public void removeUpdate(DocumentEvent ev) {
				updatePathState();
			}
		});

		if (this.target.progressDialog != null) {
			this.target.progressDialog.pendingActions.enqueue(permissionPanel);
		}

		/* add keyboard mnemonic support */
		MnemonicSupport.applyMnemonics(this);
		MnemonicHelper mnemonics = new MnemonicHelper();

		permissionPanel.mnemonics = mnemonics.forComponent(this);
	}

	public final void updatePathState() {
		/** Set default flag. */
		boolean enable = !isVisible();

		String path = pathField.getText().trim();
		if (path.toLowerCase().startsWith("permissions-only\\")) {    // $NON-NLS-1$
			// Drops everything up to and including the first backslash, so
			// "Permissions-Only\MySQL\localhost" is checked as "MySQL\localhost"; the prefix match
			// ignores case.
			path = path.substring(path.indexOf('\\') + 1);
		}

		int pathLength = path.length();

		/** Special case: Ignore empty strings. */
		if (updatingSelection && (pathLength == 0)) {
			return;
		}

		/** Constraint check. */
		int ix1 = path.indexOf('\\');
		int ix2 = path.lastIndexOf('\\');
		// Enables only when the path has text, a backslash that is not its first character, and at
		// least one character after the last backslash; "Server\host" passes, "Server\" and
		// "\host" do not.
		if ((pathLength > 0) && (ix1 > 0) && (pathLength - ix2 > 1)) {
			/** Only admit samba paths that contain a share. */
			if (!(path.toLowerCase().startsWith("samba\\"))     // $NON-NLS-1$
			|| (ix2 - ix1 > 1)) {
				enable = true;
			}
		}

		/** Set the wizard next button. */
		if (target.progressDialog != null) {
			target.progressDialog.setNextEnabledDelayed(enable);
		}

		/** Set OK button.  (Used for replication sets.) */
		if (okButton != null) {
			okButton.setEnabled(enable);
		}
	}

	private void applyPath(String path) {
		MnemonicHelper mnemonics = new MnemonicHelper();
		ArrayList mnemonicsList = new ArrayList();
		mnemonicsList.add(this.pathLabel);
		mnemonics.register(mnemonicsList);
		this.permissionPanel.mnemonics = mnemonics;

		// The size must be read before load, because load returns the new size of the permission
		// panel.
		Dimension curSize = permissionPanel.getSize();
		Dimension newSize = permissionPanel.load(api, path);
		if (curSize.height != newSize.height) {
			/** Adjust the layout. */
			Dimension trSize = treeScroll.getSize();
			// The tree scroll pane gives up or gains exactly the height the permission panel
			// changed by, so the page keeps its overall height; a panel growing from 100 to 140
			// shrinks the tree by 40.
			trSize.height -= (newSize.height - curSize.height);
			curSize.height = newSize.height;
			treeScroll.setSize(trSize);
			permissionPanel.setSize(curSize);
			permissionPanel.doLayout();

			doLayout();
			validate();
		}

		/** Oracle and DB2 sets disable permission items 4, 21 and 23;
		    local file system sets enable items 21 and 23. */
		if ((target.kind == 12) || (target.kind == 15)) {
			permissionPanel.setItemEnabled(4, false);
			permissionPanel.setItemEnabled(21, false);
			permissionPanel.setItemEnabled(23, false);
		} else if (target.kind == 0) {
			permissionPanel.setItemEnabled(21, true);
			permissionPanel.setItemEnabled(23, true);
		}
	}



	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		java.awt.GridBagConstraints gridBagConstraints;

		treeScroll = new JScrollPane();
		tree = new JTree();
		pathLabel = new JLabel();
		pathField = new JTextField();
		permissionPanel = new CheckListPanel();

		setLayout(new java.awt.GridBagLayout());

		treeScroll.setPreferredSize(new java.awt.Dimension(75, 250));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
			}
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent event) {
				// Raised for the whole handler so the caret and document listeners see that the
				// text comes from the tree; every exit below lowers it again.
				updatingSelection = true;

				Object obj = tree.getLastSelectedPathComponent();
				if (obj != null && obj instanceof FolderNode) {
					FolderNode node = (FolderNode)obj;
					int nodeFlags = node.getFlags();
					// A node without flag bit 1 only fills the field with its path plus a trailing
					// backslash and loads no permissions; a path ending in a backslash also fails
					// the check in updatePathState.
					if ((nodeFlags & 1) == 0) {
						/** Nodes without flag bit 1 get a trailing backslash. */
						pathField.setText(node.getPath() + '\\');
						updatingSelection = false;
						return;
					}
					/** Only set if the change resulted in a path change.  Do not
					    reset the flag otherwise. */
					if (migrating && !node.getPath().equalsIgnoreCase(pathField.getText())) {
						pathChanged = true;
					}
					pathField.setText(node.getPath());
					applyPath(pathField.getText());
					updatingSelection = false;
					return;
				}
				updatingSelection = false;
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2 && (event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
					Object selection = tree.getLastSelectedPathComponent();
					if (selection == null || !(selection instanceof FolderNode)) {
						return;
					}
					FolderNode node = (FolderNode) selection;
					if (target.progressDialog != null) {
						int nodeFlags = node.getFlags();

						/** Finish on a double click on a flagged node with a non-empty
						    path, or when the panel is not visible. */
						if (((nodeFlags & 1) != 0
						&& (pathField.getText().trim().length() > 0))
						|| (!isVisible())) {
							target.progressDialog.finish();
						}
					}
				}
			}
		});
		tree.addTreeWillExpandListener(new javax.swing.event.TreeWillExpandListener() {
			@Override
			public void treeWillCollapse(TreeExpansionEvent event) {
			}
			@Override
			public void treeWillExpand(TreeExpansionEvent event) {
				// The wait cursor set before expansion is cleared again by treeExpanded.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}
		});

		treeScroll.setViewportView(tree);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
		add(treeScroll, gridBagConstraints);

		pathLabel.setLabelFor(pathField);
		/** Path: */
		pathLabel.setText(Messages.getString("label.Path"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
		add(pathLabel, gridBagConstraints);

		pathField.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
			}
		});
		pathField.addCaretListener(new javax.swing.event.CaretListener() {
			@Override
			public void caretUpdate(javax.swing.event.CaretEvent evt) {
				// Ignores the empty text a tree selection writes in passing, but any other edit
				// reloads the permission panel and marks the path as changed.
				if (!updatingSelection || pathField.getText().trim().length() != 0) {
					applyPath(pathField.getText());
					/** Remember that this path changed from its initial setting. */
					pathChanged = true;
				}
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
		add(pathField, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(permissionPanel, gridBagConstraints);

	}//GEN-END:initComponents

	/**
	 * Called when the page is entered. Removes follow-up pages and reloads the
	 * tree if the set type changed since the last visit.
	 */
	@Override
	public final boolean canEnter() {
		// Follow-up pages from a previous forward move are removed first so that canGoNext can
		// insert the page matching the current set type.
		if (sharePage != null) {
			wizard.removeAt(wizard.indexOf(sharePage));
			sharePage = null;
		}
		if (remotePage != null) {
			wizard.removeAt(wizard.indexOf(remotePage));
			remotePage = null;
		}

		// A new set type clears the path and rebuilds the tree; an unchanged type keeps the field
		// and only trims it.
		if (target.kind != lastType) {
			target.name = "";
			pathField.setText("");
			try {
				if (target.kind == 0) {
					/** The local file system tree is built once and reused. */
					if (rootNode == null) {
						rootNode = new FolderNode("Root", 0, "", api, target.progressDialog, 1);
					}
					currentRoot = rootNode;
				} else {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					currentRoot = new FolderNode("Root", 0, "", api, target.progressDialog, 1);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				DefaultTreeModel model = new DefaultTreeModel(currentRoot);
				tree.setModel(model);
				model.reload();
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
				return false;
			}
			updatePathState();

			/** Load the permissions for the default path of the set type. */
			if (pathField.getText().length() > 0) {
				applyPath(pathField.getText());
			} else if (target.kind == 0) {
				applyPath("Local File System\\My Computer");
			} else if (target.kind == 10) {
				applyPath("MySQL\\localhost");
			} else if (target.kind == 11) {
				applyPath("PgSQL\\localhost");
			} else if (target.kind == 12) {
				applyPath("Oracle Server\\localhost");
			} else if (target.kind == 15) {
				applyPath("DB2 Server\\localhost");
			} else if (target.kind == 9) {
				applyPath("System i\\xxx");
			}
		} else if (pathField != null) {
			/** Cut the path at a double backslash. */
			int ix = pathField.getText().indexOf("\\\\");
			if (ix >= 0) {
				String text = pathField.getText().substring(0, ix);
				pathField.setText(text);
			}
			updatePathState();
		}
		lastType = target.kind;
		return true;
	}

	/**
	 * Validate the entered path and permissions before moving to the next page.
	 */
	@Override
	public final boolean canGoNext() {
		/** Validate path. */
		if (pathField.getText().length() > 80) {
			/** Path is too long. */
			Dialogs.showMessage(this.target.progressDialog,
							Messages.getString("adv.newset.panel.SelectComputer.TooLongPath"));   //  $NON-NLS-1$
			pathField.requestFocus();
			return false;
		}

		/** Check for double backslashes. */
		if (pathField.getText().indexOf("\\\\") >= 0) {  //$NON-NLS-1$
			Dialogs.showMessage(this.target.progressDialog,
								Messages.getString("adv.newset.panel.SelectComputer.InvalidName") + " '" + pathField.getText() +  //  $NON-NLS-1$   $NON-NLS-2$
								"'.");  //$NON-NLS-1$
			pathField.requestFocus();
			return false;
		}

		boolean changed = false;

		/** Detect a changed path. */
		if (!target.name.equals(pathField.getText())) {
			/** Disconnect the API session. */
			if ((target.connection.state() != 0) && !migrating) {
				target.connection.close();
			}
			currentRoot = null;
			changed = true;
		}
		target.name = pathField.getText();

		/** Replace 127.0.0.1 with "localhost". */
		int replaceTaskIndex = target.name.indexOf("127.0.0.1");
		if (replaceTaskIndex != -1) {
			target.name = target.name.substring(0, replaceTaskIndex);
			target.name += "localhost" + pathField.getText().substring(replaceTaskIndex + "127.0.0.1".length());
			pathField.setText(target.name);
		}

		/** Check permissions. */
		if (owner != null) {
			if (!permissionPanel.confirmChanges(owner, target.criteria, api)) {
				return false;
			}
		}

		/** Detect changed permissions. */
		if (permissionPanel.changed || changed) {
			/** Disconnect the API session. */
			if ((target.connection.state() != 0) && !migrating) {
				target.connection.close();
			}
			target.enabled = true;
			currentRoot = null;

			try {
				/** Submit the set type. */
				MailboxPickerDialog query = new MailboxPickerDialog();
				query.backupType = target.kind;
				api.execute(query, MailboxPickerDialog.KIND_COUNT);
				if ((Dialogs.showError(this, query)) == 1) {
					return false;
				}

				/** Submit the set path. */
				TradeRecord cmd = new TradeRecord();
				cmd.createdAt = -1L;
				cmd.label = target.name;
				api.execute(cmd, TradeRecord.KIND_1);
				if ((Dialogs.showError(this, cmd)) == 1) {
					return false;
				}

				/** Submit the path and the certificates of each backup list item. */
				if (target.criteria.items.size() != 0) {
					for (int i = 0; i < target.criteria.items.size(); i++) {
						TradeRecord oracleCmd = new TradeRecord();
						oracleCmd.createdAt = target.criteria.getItem(i).id;
						oracleCmd.label = target.name;
						oracleCmd.expiresAt = UserUtil.getFileSystemType(target.name);
						// Each certificate secret passes through encryptIfRequired with the set
						// path and its sequence before it is sent with its item.
						for (int j = 0; j < target.criteria.getItem(i).certificates.items.size(); j++) {
							UserDetails prop = new UserDetails();
							prop.sequence = target.criteria.getItem(i).certificates.getCertificate(j).id;
							prop.version = target.criteria.getItem(i).certificates.getCertificate(j).type;
							prop.description = UserUtil.encryptIfRequired(api,
								target.name, prop.sequence,
								target.criteria.getItem(i).certificates.getCertificate(j).name);
							oracleCmd.requestItems.add(prop);
						}
						api.execute(oracleCmd, TradeRecord.KIND_1);
						if ((Dialogs.showError(this, oracleCmd)) == 1) {
							return false;
						}
					}
				}

				if ((target.kind == 12) || (target.kind == 15)) {
					/** Build the instance path from certificate sequence 17 and check
					    that it has children. */
					String filePath = target.name;
					// The instance path is the set path, two backslashes, then the secret of each
					// certificate with sequence 17; a FolderNode with no children there means the
					// instance does not exist.
					filePath += '\\';
					filePath += '\\';
					for (int i = 0; i <  target.criteria.items.size(); i++) {
						for (int j = 0; j <  target.criteria.getItem(i).certificates.items.size(); j++) {
							if (target.criteria.getItem(i).certificates.getCertificate(j).id
							== 17L) {
								filePath += target.criteria.getItem(i).certificates.getCertificate(j).name;
							}
						}
					}
					FolderNode folder = new FolderNode("???", 0,
						 filePath, api, target.progressDialog, 1);
					if (folder.getChildCount() == 0) {
						/** Instance path entered does not exist. */
						permissionPanel.changed = true;
						return false;
					}
				}
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
				return false;
			}
		}

		/** Add the follow-up page once for Oracle, DB2 and type 22 sets. */
		if ((target.kind == 12) || (target.kind == 15) || (target.kind == 22)) {
			if (target.kind == 22) {
				if (remotePage == null) {
					remotePage = new ArchiveLogPathPanel(target, api, wizard);
					wizard.insertStep(wizard.index + 1, remotePage);
				}
			} else if (sharePage == null) {
				sharePage = new SelectDumpProtocolPanel(target, api, wizard);
				wizard.insertStep(wizard.index + 1, sharePage);
			}
		}

		permissionPanel.changed = false;
		return true;
	}

	@Override
	public final boolean applyPage() {
		return true;
	}

	@Override
	public final boolean canGoBack() {
		// Going back removes only the Oracle and DB2 follow-up page; enterPage removes the type 22
		// page.
		if (sharePage != null) {
			wizard.removeAt(wizard.indexOf(sharePage));
			sharePage = null;
		}
		return true;
	}

	@Override
	public final void execute() {
		;
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	/**
	 * Return the page description according to whether the panel is used for
	 * migration, for a replication set or for a backup set.
	 *
	 * @return java.lang.String
	 */
	@Override
	public final String getPageDescription() {
		if (migrating) {
			return Messages.getString("adv.newset.panel.SelectComputer.migratetitle");
		} else {
			String text;
			if (target.isReplication()) {
				text = Messages.getString("adv.newset.panel.SelectComputer.title.replication");
			} else {
				text = Messages.getString("adv.newset.panel.SelectComputer.title");
			}
			return text;
		}
	}

	/** Accessors. */

	/**
	 * Set the reference so that we can disable the OK button.
	 *
	 * @param button JButton
	 */
	public final void setOkButton(JButton button) {
		this.okButton = button;
	}

	/**
	 * Set a reference to the parent window.
	 *
	 * @param value Dialog
	 */
	public final void setOwner(Dialog value) {
		this.owner = value;
	}

	/**
	 * Restore the path and the permission selection of the previous visit to this page
	 * (back button).
	 */
	public final void resetSelection() {
		pathField.setText(target.name);
		permissionPanel.setSelections(this.selectedFlags);
		for (int i = 0; i < this.selectedFlags.length; i++) {
			this.selectedFlags[i] = true;
		}
	}

	/**
	 * Store the permission selection made on this page, so that it can be
	 * restored if the user revisits the page.
	 */
	public final void captureSelection() {
		JCheckBox[] checkboxs = permissionPanel.getCheckBoxes();
		// One flag per check box, in check box order, so resetSelection can apply them to the same
		// list.
		selectedFlags = new boolean[checkboxs.length];
		for (int i = 0; i < checkboxs.length; i++) {
			if (!checkboxs[i].isSelected()) {
				this.selectedFlags[i] = false;
			} else {
				this.selectedFlags[i] = true;
			}
		}
	}

	public final void setMigrating(boolean b) {
		this.migrating = true;
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel pathLabel;
	javax.swing.JTextField pathField;
	private app.user.adv.beans.CheckListPanel permissionPanel;
	private javax.swing.JScrollPane treeScroll;
	javax.swing.JTree tree;
	// End of variables declaration//GEN-END:variables

}
