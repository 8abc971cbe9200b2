/*
 * Builds a wizard page where the user picks Salesforce items for a backup set, with a
 * server-loaded tree on top and the list of chosen items below. initialize copies earlier choices
 * from the WizardContext into selectedListModel, and setApiClient stores the connection and builds
 * the tree. loadTree reads dialogState, which only initialize sets, so initialize has to run
 * before setApiClient. Selecting a tree node calls updateButtons, and the Add, Tables, Remove and
 * Close handlers then turn the selection into BackupItem entries and write them back to
 * dialogState. All four handlers share the busyState guard and the modified flag.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.salesforce.SalesforceDatabaseNode;
import ds.user.tree.salesforce.SalesforceRootNode;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel for selecting Salesforce items for a backup set
 */

public final class SalesforceItemsPanel extends JPanel implements WizardStep, WizardPage {
	/**
	 * Each button handler enters this guard at the start and exits it in a finally block, so a
	 * ReentryException from enter skips the handler's work.
	 */
	ReentryGuard busyState = new ReentryGuard();
	/** Allineamento dialog connessa a questa sottocomponente */
	WizardContext dialogState;
	/** Tracciatura componenti con finestre per gestione azioni pendenti */
	PendingActionQueue windowTracker = new PendingActionQueue();
	/** Modello di dati per la lista degli elementi selezionati */
	SelectionListModel selectedListModel = new SelectionListModel(this);
	/** client driver comunicazioni con il server */
	ApiManager connection;
	/** riferimento al contenitore "padre" */
	SettingsItemsDialog owner;
	/** modello per l'albero del database */
	private DefaultTreeModel treeModel;
	/** editazione effettuata su qualche dato? */
	boolean modified = false;
	/** nodo radice dell'albero */
	private SalesforceRootNode salesforceRoot;
	/** ultimo path usato */
	private TreePath lastPath = null;
	/**
	 * Starts true and is never reset here, so buttons are equalized each time canEnter runs.
	 */
	private boolean fontsPending = true;
	private FlatButton addButton;
	private FlatButton closeButton;
	private FlatButton removeButton;
	private FlatButton tablesButton;
	/**
	 * Package-private because the Tables handler reads it. Its state is copied into every item
	 * that getSelectedItem builds and is passed on to the table dialog.
	 */
	JCheckBox excludeSystemTablesBox;
	private JLabel dbListLabel;
	private JLabel selectedItemsLabel;
	private JPanel dbListPanel;
	private JPanel selectedPanel;
	private JPanel buttonPanel;
	private JPanel spacerPanel;
	private JPanel topPanel;
	private JPanel selectedButtonPanel;
	private JPanel bottomPanel;
	private JScrollPane selectedScrollPane;
	private JSplitPane splitPane;
	/**
	 * Package-private so the Remove handler and the tree's focus listener can reach it.
	 */
	JList selectedList;
	private JScrollPane treeScrollPane;
	/**
	 * Package-private because RestoreTreeSelectionTask and RestoreTreeSelectionAltTask reach into
	 * it to refocus the tree and reselect its rows.
	 */
	JTree dbTree;

	@Override
	public final String getTitle() {return (HelpTopics.selectItemsForBackupSet);}

	/**
	 * Builds a vertical split pane: the tree with Add and Tables buttons and the exclude checkbox
	 * on top, and the chosen-items list with Remove and Close buttons below. Listeners are wired
	 * here, but owner is assigned only near the end, so no listener may run during construction.
	 */
	public SalesforceItemsPanel(SettingsItemsDialog owner) {
		new ArrayList<>();
		GridBagConstraints gridBagConstraints;
		splitPane = new JSplitPane();
		topPanel = new JPanel();
		dbListLabel = new JLabel();
		dbListPanel = new JPanel();
		treeScrollPane = new JScrollPane();
		dbTree = new JTree();
		buttonPanel = new JPanel();
		spacerPanel = new JPanel();
		addButton = new FlatButton();
		tablesButton = new FlatButton();
		excludeSystemTablesBox = new JCheckBox();
		bottomPanel = new JPanel();
		selectedItemsLabel = new JLabel();
		selectedPanel = new JPanel();
		selectedScrollPane = new JScrollPane();
		selectedList = new JList();
		selectedButtonPanel = new JPanel();
		removeButton = new FlatButton();
		closeButton = new FlatButton();

		addAncestorListener(new AncestorListener() {
			@Override
			public final void ancestorMoved(AncestorEvent e) {}
			@Override
			public final void ancestorAdded(AncestorEvent e) {}
			@Override
			public final void ancestorRemoved(AncestorEvent e) {}
		});
		setLayout(new GridBagLayout());
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// With a weight of 0.7, the top pane gets 70% of any extra height when the split pane is
		// resized. For example, 100 extra pixels give 70 to the tree side and 30 to the list side.
		splitPane.setResizeWeight(0.7D);
		topPanel.setLayout(new GridBagLayout());
		dbListLabel.setDisplayedMnemonic('d');
		dbListLabel.setLabelFor(dbTree);
		dbListLabel.setText(Messages.getString("dialogs.newset.panel.SelectSalesforceItems.DBList"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		topPanel.add(dbListLabel, gridBagConstraints);
		dbListPanel.setLayout(new GridBagLayout());
		treeScrollPane.setPreferredSize(new Dimension(250, 150));
		treeScrollPane.setMinimumSize(new Dimension(250, 150));

		// Any change of tree node re-evaluates whether Add and Tables can be used.
		dbTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public final void valueChanged(TreeSelectionEvent e) {
				SalesforceItemsPanel.this.updateButtons();
			}
		});
		// Giving focus to the tree clears the list selection, and the list's own focus listener
		// clears the tree selection. This way only one side holds a selection, so Add/Tables and
		// Remove never act at the same time.
		dbTree.addFocusListener(new FocusAdapter() {
			@Override
			public final void focusGained(FocusEvent evt) {
				selectedList.clearSelection();
			}
		});

		treeScrollPane.setViewportView(dbTree);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		dbListPanel.add(treeScrollPane, gridBagConstraints);
		buttonPanel.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The spacer sits in row 3 with all the vertical weight, so the buttons in rows 0 and 2
		// stay packed at the top of the button column.
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1.0D;
		buttonPanel.add(spacerPanel, gridBagConstraints);

		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add"));
		// Add and Tables start disabled. updateButtons enables them once a usable node is
		// selected.
		addButton.setEnabled(false);
		addButton.addActionListener(new SetsPopupPanelListener8(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		buttonPanel.add(addButton, gridBagConstraints);

		tablesButton.setIcon(Icons.tablesIcon);
		tablesButton.setMnemonic('t');
		tablesButton.setText(Messages.getString("dialogs.newset.panel.SelectSalesforceItems.Tables"));
		tablesButton.setEnabled(false);
		tablesButton.addActionListener(new SetsPopupPanelListener9(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		buttonPanel.add(tablesButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0D;
		dbListPanel.add(buttonPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 0.25D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		topPanel.add(dbListPanel, gridBagConstraints);
		// Starts checked, so items created from the tree exclude system tables unless the user
		// unticks the box.
		excludeSystemTablesBox.setSelected(true);
		final ResourceBundle bundle =
			ResourceBundle.getBundle("ds/errmsg/UserMsg");
		excludeSystemTablesBox.setText(
			bundle.getString("dialogs.newset.SelectDirFiles.ExcludeSystemTables")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		topPanel.add(excludeSystemTablesBox, gridBagConstraints);
		splitPane.setTopComponent(topPanel);
		bottomPanel.setLayout(new GridBagLayout());
		selectedItemsLabel.setDisplayedMnemonic('s');
		selectedItemsLabel.setLabelFor(selectedList);
		selectedItemsLabel.setText(
			Messages.getString("dialogs.newset.panel.SelectSalesforceItems.SelectedItems"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		bottomPanel.add(selectedItemsLabel, gridBagConstraints);
		selectedPanel.setLayout(new GridBagLayout());
		selectedScrollPane.setPreferredSize(new Dimension(250, 70));
		selectedScrollPane.setMinimumSize(new Dimension(250, 70));

		selectedList.addFocusListener(new FocusAdapter() {
			@Override
			public final void focusGained(FocusEvent e) {
				dbTree.clearSelection();
			}
		});
		selectedList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public final void valueChanged(ListSelectionEvent e) {
				SalesforceItemsPanel.this.updateRemoveButton();
			}
		});

		selectedScrollPane.setViewportView(selectedList);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		selectedPanel.add(selectedScrollPane, gridBagConstraints);
		selectedButtonPanel.setLayout(new GridBagLayout());
		removeButton.setIcon(Icons.removeIcon);
		removeButton.setMnemonic('r');
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent arg0) {
				try {
					busyState.enter();
					/* vengono solo rimossi gli elementi selezionati */
					int[] ind = selectedList.getSelectedIndices();
					/* the selection is cleared before the model changes */
					selectedList.clearSelection();
					// All items are looked up by their captured index before any removal. Removing
					// first would shift the positions that the later indices point to.
					ArrayList toDel = new ArrayList();
					ArrayList allTables = new ArrayList();

					for(int i = 0; i < ind.length; i++) {
						BackupItem si = selectedListModel.getItem(ind[i]);

						// Kind 3 and above marks per-table entries. For example, with indices [0,
						// 2], where entry 0 has kind 1 and entry 2 has kind 3, entry 2 is removed
						// before entry 0.
						if(si.kind >= 3) {
							allTables.add(si);
						} else {
							toDel.add(si);
						}
					}
					/* prima tutte le tabelle... */
					for(int i = 0; i < allTables.size(); i++)
						selectedListModel.removeItem((BackupItem) allTables.get(i));

					for(int i = 0; i < toDel.size(); i++)
						selectedListModel.removeItem((BackupItem) toDel.get(i));

					// A removal can make room for an item that was blocked before, so both the
					// Remove and the Add/Tables states are recomputed.
					updateRemoveButton();
					updateButtons();
					modified = true;
				} catch(ReentryException ex) {
				} finally {
					busyState.exit();
				}
			}
		});
		selectedButtonPanel.add(removeButton, new GridBagConstraints());
		closeButton.setIcon(Icons.closeIcon);
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				try {
					busyState.enter();
					// The owner is reinitialized and the context receives the list only when
					// something was edited. The owner window is hidden in every case.
					if(modified) {
						/* propaga i dati archiviati */
						owner.initialize();
						dialogState.items = selectedListModel.getItems();
					}
					owner.setVisible(false);
				} catch(ReentryException ex) {
				} finally {
					busyState.exit();
				}
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		selectedButtonPanel.add(closeButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0D;
		selectedPanel.add(selectedButtonPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		bottomPanel.add(selectedPanel, gridBagConstraints);
		splitPane.setBottomComponent(bottomPanel);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		add(splitPane, gridBagConstraints);
		// Stored after the layout is built. The handlers read owner only when clicked, so the late
		// assignment is enough.
		this.owner = owner; // panel parent
		MnemonicSupport.applyMnemonics(this);
		dbTree.putClientProperty("JTree.lineStyle", "Angled");
		// Single selection matches getSelectedItem, which looks only at the last selected path
		// component.
		dbTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		dbTree.setCellRenderer(new TreeItemRenderer());
		dbTree.setShowsRootHandles(true);
		selectedList.setModel(selectedListModel);
		selectedList.setCellRenderer(new ItemListRenderer(true));
	}

	/**
	 * Returns false only when the server root has no children, and in that case leaves the tree
	 * model as it was. Any exception is passed to ExceptionHandler, and the method then still
	 * returns true.
	 */
	private boolean loadTree() {
		try {
			// Empties the context's list before the root node, which is given dialogState, is
			// built.
			if(dialogState.list != null)
				dialogState.list.clear();

			salesforceRoot = new SalesforceRootNode(owner, connection, dialogState);

			if(salesforceRoot.getChildCount() == 0) {
				return (false);
			}

			dbTree.setRootVisible(true);
			treeModel = new DefaultTreeModel(salesforceRoot);
			dbTree.setModel(treeModel);

			//Select the first row below the root
			if(dbTree.getRowCount() > 1) {
				dbTree.setSelectionRow(1);
				// Focus is requested in a later event so it happens after the current event
				// processing, such as the wizard showing the page, has finished.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run()
					{
						dbTree.requestFocus();
					}
				});
			}
		} catch(Exception ex) {
			ExceptionHandler.handle(ex);
		}

		return (true);
	}
	/**
	 * Determina l'elemento selezionato nell'albero proveniente dal database
	 * @return <tt>BackupItem</tt> rappresentante la selezione se si tratta di un suo
	 * figlio, <tt>null</tt> altrimenti
	 */
	final BackupItem getSelectedItem() {
		// Returns null when nothing is selected or the node is neither a database node nor the
		// root.
		BackupItem backupItem = null;
		Object selectedNode = dbTree.getLastSelectedPathComponent();

		if(selectedNode == null) {
			return (null);
		}

		// The database node and the root node give identical items: type 27, the whole-database
		// pattern, the checkbox state and the current session user as owner.
		if(selectedNode instanceof SalesforceDatabaseNode) {
			backupItem = new BackupItem();
			backupItem.type = 27;
			backupItem.pattern = "\\Salesforce.fdb\\*";
			backupItem.displayName = "Salesforce";
			backupItem.excludeSystemTables = excludeSystemTablesBox.isSelected();
			backupItem.ownerId = UserSession.userId;
		} else if(selectedNode instanceof SalesforceRootNode) {
			backupItem = new BackupItem();
			backupItem.type = 27;
			backupItem.pattern = "\\Salesforce.fdb\\*";
			backupItem.displayName = "Salesforce";
			backupItem.excludeSystemTables = excludeSystemTablesBox.isSelected();
			backupItem.ownerId = UserSession.userId;
		}

		return backupItem;
	}

	/**
	 * Remove is usable exactly when at least one list row is selected.
	 */
	final void updateRemoveButton() {
		removeButton.setEnabled(selectedList.getSelectedIndices().length > 0);
	}

	/**
	 * If the model allows the item and its pattern is "*", Add is enabled only when the list is
	 * empty. For any other allowed pattern, Add is enabled unless the list holds exactly one item
	 * whose pattern is "*". For example, a list with one "*" item disables Add, while a list of
	 * two items enables it.
	 */
	final void updateButtons() {
		BackupItem backupItem = getSelectedItem();

		if(selectedListModel.isAllowed(backupItem)) {
			if(backupItem.pattern.equals("*")) {
				if(selectedListModel.getSize() <= 0) {
					addButton.setEnabled(true);
				} else {
					addButton.setEnabled(false);
				}
			} else {
				if(selectedListModel.getSize() != 1) {
					addButton.setEnabled(true);
				} else {
					BackupItem firstItem = selectedListModel.getItem(0);

					/* non si possono mescolare elementi
					 * tipo databasename.gdb e databasename.gdb\tablename
					 */
					if(firstItem.pattern.equals("*")) {
						addButton.setEnabled(false);
					} else {
						addButton.setEnabled(true);
					}
				}
			}
		} else {
			// canAdd is called here, but its result is not used. Add stays disabled in this branch
			// whatever it returns.
			selectedListModel.canAdd(backupItem);
			addButton.setEnabled(false);
		}

		// Tables depends only on whether the selected node maps to an item, not on what the list
		// already contains.
		tablesButton.setEnabled(backupItem != null);
	}

	@Override
	public final boolean canGoNext() {
		try {
			if(selectedListModel.getSize() == 0) {
				Dialogs.showMessage(owner,
					Messages.getString("dialogs.newset.SelectSalesforceItems.PleaseSelect"));

				return (false);
			} else {
				dialogState.items = selectedListModel.getItems();
				dialogState.backupSet.status = 34;
				dialogState.backupSet.serverName = "salesforce.com";

				if((dialogState.items.size() > 0) && (dialogState.list.size() > 0)) {
					dialogState.items.get(0);
				}
			}
		} catch(Exception ex) {
			ExceptionHandler.handle(ex);
		}

		return (true);
	}

	@Override
	public final boolean canGoBack() {
		return true;
	}

	@Override
	public final boolean applyPage() {
		return true;
	}

	@Override
	public final boolean canEnter() {
		if(fontsPending) {
			JButton[] buttons = {addButton, tablesButton};
			Graphics2D g2d = (Graphics2D) owner.getGraphics();
			FontRenderContext frc = g2d.getFontRenderContext();
			Font font = addButton.getFont();
			GuiUtils.equalizeButtonSizesWithFont(buttons, font, frc);
		}

		return (true);
	}

	@Override
	public final String getPageDescription() {return (Messages.getString("dialogs.newset.SelectSalesforceItems.Desc"));}

	@Override
	public final JComponent getPanel() {return (this);}

	/**
	 * Runs whatever windowTracker has queued. The Tables handler registers its dialog there while
	 * the dialog is shown.
	 */
	@Override
	public final void execute() {windowTracker.runPending();}

	@Override
	public final void initialize(WizardContext source, ExtendedRecord2 sourceShared) {
		dialogState = source;

		/* selezioni precedenti */
		for(int i = 0; i < dialogState.items.size(); i++) {
			BackupItem selectedItem = (BackupItem) dialogState.items.get(i);
			selectedListModel.addItem(selectedItem);
		}

		selectedListModel.sortItems();
	}

	@Override
	public final void setDialog(WizardDialog dialog) {}

	@Override
	public final void setApiClient(ApiManager connection) {
		this.connection = connection;
		owner.setConfirmed(loadTree());
	}

	/**
	 * Checks only the first list item. The result is true when that item's pattern matches the
	 * whole-database pattern, ignoring case.
	 */
	final boolean isSalesforceSelected() {
		boolean isSalesforce = false;

		if(selectedListModel.getSize() > 0) {
			if(selectedListModel.getItem(0).pattern.compareToIgnoreCase("\\Salesforce.fdb\\*") == 0) {
				isSalesforce = true;
			}
		}

		return (isSalesforce);
	}

	/** Adds the item selected in the tree to the selected items list */
	static void access$400(SalesforceItemsPanel panel, ActionEvent event) {
		// The tree rows are captured before anything changes. In the finally block, a
		// RestoreTreeSelectionTask is queued with invokeLater to refocus the tree and reselect
		// these rows after this event completes, including on the early return.
		int[] selectionRows = panel.dbTree.getSelectionRows();

		try {
			panel.busyState.enter();
			BackupItem backupItem = panel.getSelectedItem();

			if(backupItem == null) {
				panel.busyState.exit();
				return;
			}

			// Size is reset to 0 before the item is checked and added.
			backupItem.size = 0L;

			if(panel.selectedListModel.isAllowed(backupItem)) {
				panel.selectedListModel.addItem(backupItem);
			}

			// The same item may no longer be allowed once it is listed, so the button states are
			// recomputed. modified is set even if isAllowed refused the item.
			panel.updateButtons();
			panel.modified = true;
		} catch(ReentryException ex) {
		} finally {
			panel.busyState.exit();
			SwingUtilities.invokeLater(new RestoreTreeSelectionTask(panel, selectionRows));
		}
	}

	/** Opens the table chooser and adds the chosen tables to the selected items list */
	static void access$500(SalesforceItemsPanel panel, ActionEvent event) {
		// These rows are put back by RestoreTreeSelectionAltTask after the handler finishes,
		// whether tables were added or not.
		int[] selectionRows = panel.dbTree.getSelectionRows();

		try {
			panel.busyState.enter();
			BackupItem backupItem = panel.getSelectedItem();

			if(backupItem == null) {
				panel.busyState.exit();
				return;
			}

			// The last two arguments pass true when the whole database is not the first listed
			// item, and the checkbox state.
			SalesforceTableDialog tablesDialog = new SalesforceTableDialog(panel.owner, panel.connection,
				panel.dialogState, backupItem.pattern, !panel.isSalesforceSelected(),
				panel.excludeSystemTablesBox.isSelected());
			tablesDialog.setLocation(
				GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(panel), tablesDialog));
			// The dialog is registered with windowTracker only while show() runs, and is removed
			// right after.
			panel.windowTracker.enqueue(tablesDialog);
			tablesDialog.show();
			panel.windowTracker.cancel(tablesDialog);

			// Tables are added only when getResult returns 1. Any other result adds nothing.
			if(tablesDialog.getResult() == 1) {
				// If the whole database is already listed, each table gets kind 3 and must pass
				// canAdd. Otherwise each table copies the base item's kind and must pass
				// isAllowed.
				boolean keepKind = !panel.isSalesforceSelected();
				TimedValue[] tables = tablesDialog.getSelectedItems();

				for(int i = 0; i < tables.length; i++) {
					BackupItem tableItem = new BackupItem();
					// Table entries never exclude system tables. Every other field is copied from
					// the base item.
					tableItem.excludeSystemTables = false;
					tableItem.ownerId = backupItem.ownerId;
					tableItem.type = backupItem.type;
					tableItem.flags = backupItem.flags;
					tableItem.category = backupItem.category;
					tableItem.size = backupItem.size;
					tableItem.options = backupItem.options;
					tableItem.displayName = backupItem.displayName;

					if(keepKind) {
						tableItem.kind = backupItem.kind;
					} else {
						tableItem.kind = 3;
					}

					// The table title is appended to the database prefix. A title "Account" would
					// give the pattern \Salesforce.fdb\Account.
					tableItem.pattern = new StringBuilder("\\Salesforce.fdb\\").append(tables[i].title).toString();

					if(keepKind && panel.selectedListModel.isAllowed(tableItem)
						|| !keepKind && panel.selectedListModel.canAdd(tableItem)) {
						panel.selectedListModel.addItem(tableItem);
					}
				}
			}

			// modified is set whenever the dialog was shown, even if it was cancelled or added
			// nothing.
			panel.updateButtons();
			panel.modified = true;
		} catch(ReentryException ex) {
		} finally {
			panel.busyState.exit();
			SwingUtilities.invokeLater(new RestoreTreeSelectionAltTask(panel, selectionRows));
		}
	}
}
