/*
 * Shows the backup sets reported by the api as a tree and lets the user recover the selected ones.
 * The constructor loads the full list into allItems and keeps the items with a zero batch size in
 * resolvedItems, which initialize() turns into tree nodes and colors. The Recover handler marks
 * the selected items through their lastSeen field, checks each marked item with a separate api
 * call, sends the items that passed in one recover request, and then rebuilds the tree from the
 * reduced lists. The handlers share the busy guard, so each one calls enter() first and exit() in
 * its finally block.
 */
package app.user.dialogs.setup;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.model.BackupTreeModel;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.tree.TreeState;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public final class BackupsetRecoveryDlg extends QueuedDialog {
    ReentryGuard busy = new ReentryGuard(); // to prevent actions with UI
	ApiManager api;
	BackupListRequest allItems = new BackupListRequest(); // items listed by the api
	BackupListRequest resolvedItems; // items with a zero batch size, shown in the tree
	/**
	 * Builds the node hierarchy from resolvedItems; initialize() expects root, then
	 * EmptyFirstTreeNode, then StatusTreeNode, then optional ColoredTreeNode children.
	 */
	private BackupTreeModel treeModel;

	FlatButton closeButton;
	FlatButton recoverButton;
	private FlatButton setInfoButton;
	private JLabel statusLabel;
	private JPanel buttonPanel;
	private JScrollPane treeScrollPane;
	JTree tree;

	/**
	 * The whole layout is built here, then the list is fetched and the tree filled before the
	 * dialog is shown; the modal argument is not read.
	 */
	public BackupsetRecoveryDlg(Frame parentFrame, boolean modal, ApiManager api) {
		super(parentFrame, true);
		this.api = api;
        BackupsetRecoveryDlg dialog = this;
        buttonPanel = new JPanel();
        treeScrollPane = new JScrollPane();
		tree = new JTree();
		recoverButton = new FlatButton();
		setInfoButton = new FlatButton();
		closeButton = new FlatButton();
		statusLabel = new JLabel();

		this.setTitle(Messages.getString("dialogs.setup.BackupsetRecoveryDlg.title"));
		this.setResizable(false);
		// Hiding and disposing on the window close button matches what the Close button does.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
                dialog.setVisible(false);
                dialog.dispose();
			}
		});

		getContentPane().setLayout(new GridBagLayout());

		buttonPanel.setBorder(BorderFactory.createTitledBorder(""));
        buttonPanel.setLayout(new GridBagLayout());

		treeScrollPane.setMinimumSize(new Dimension(300, 300));
		treeScrollPane.setPreferredSize(new Dimension(300, 300));
		tree.setRootVisible(false);
		// Each selection change re-evaluates which buttons are enabled.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				updateButtons();
			}
		});
		treeScrollPane.setViewportView(tree);
		GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridheight = 4;
		// The tree spans four grid rows, so the three buttons and the status label can stack in
		// the column to its right.
		constraints.insets = new Insets(10, 10, 10, 10);
		buttonPanel.add(treeScrollPane, constraints);
		recoverButton.setIcon(Icons.recoverIcon);
		recoverButton.setMnemonic('r');
		recoverButton.setText(Messages.getString("dialogs.setup.BackupsetRecoveryDlg.Recover"));
		recoverButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
                    // If enter() throws ReentryException, the catch at the end drops the click
                    // without any message.
                    dialog.busy.enter();
					// The glass pane blocks mouse input to the dialog while the check and recover
					// calls run, and the finally block hides it again.
					dialog.getGlassPane().setVisible(true);

                    // lastSeen works as a mark here: 0 means not chosen, selectItem sets 1 for
                    // chosen, and a passed check sets 4. Clearing every item first means marks
                    // from an earlier click cannot leak into this one.
                    for (int i = 0; i < dialog.allItems.responseItems.size(); i++) {
                        UserProfile2 user;
                        if ((user = (UserProfile2) dialog.allItems.responseItems.get(i)) != null) {
                            user.lastSeen = 0; // deselect all
                        }
                    }

                    boolean allOk = true;
                    TreePath[] selections;
                    if ((selections = dialog.tree.getSelectionPaths()) != null) {
						for (int i = 0; i < selections.length; i++) {
							TreeItem item;
							// A selected node stands for all the leaves beneath it, so a group or
							// top-level node expands to each of its recoverable children.
							if ((item = (TreeItem) selections[i].getLastPathComponent()) instanceof ColoredTreeNode) {
                                ColoredTreeNode cNode;
								allOk = dialog.selectItem((cNode = (ColoredTreeNode) item).itemInfo);
							} else if (item instanceof StatusTreeNode) {
								// A StatusTreeNode with no children is itself a backup item;
								// otherwise its ColoredTreeNode children are the items.
								if (item.getChildCount() == 0) {
                                    StatusTreeNode sNode;
									allOk = dialog.selectItem((sNode = (StatusTreeNode) item).itemInfo);
								} else {
									for (int j = 0; j < item.getChildCount(); j++) {
                                        ColoredTreeNode cNode;
										if (!(allOk = dialog.selectItem((cNode = (ColoredTreeNode) item.getChildAt(j)).itemInfo))) {
											break;
										}
									}
								}
							} else if (item instanceof EmptyFirstTreeNode) {
								for (int j = 0; j < item.getChildCount(); j++) {
                                    StatusTreeNode sNode;
									if ((sNode = (StatusTreeNode) item.getChildAt(j)).getChildCount() == 0) {
										allOk = dialog.selectItem(sNode.itemInfo);
									} else {
										for (int k = 0; k < sNode.getChildCount(); k++) {
                                            ColoredTreeNode cNode;
											if (!(allOk = dialog.selectItem((cNode = (ColoredTreeNode) sNode.getChildAt(k)).itemInfo))) {
												break;
											}
										}
									}
									if (!allOk) {
										break;
									}
								}
							}
							if (!allOk) {
								break;
							}
						}
					} else {
						// Nothing selected counts as a failure, so no request is sent.
						allOk = false;
					}

					// If any selected item is not recoverable, selectItem has already shown a
					// message and nothing is sent. For example, selecting a group of three where
					// the second is gray marks the first, shows the message for the second, and
					// stops here.
					if (!allOk) {
                        dialog.busy.exit();
						return;
					}

					List list = new ArrayList();
					BackupListRequest yaRequest;
					// Walks allItems from the end, so items are checked from the last index to the
					// first, and only those marked 1 are sent.
					for (int i = dialog.allItems.responseItems.size() - 1; i >= 0; i--) {
                        UserProfile2 item;
						if ((item = (UserProfile2) dialog.allItems.responseItems.get(i)).lastSeen != 1) {
							continue;
						}
						try {
							yaRequest = new BackupListRequest();
							// Each check request carries one item, stamped with the current
							// session user name.
							item.label = UserSession.userName;
							yaRequest.requestItems.add(item);
							dialog.api.execute(yaRequest, BackupListRequest.TYPE_CHECK);
							// A return of 0 from showError is treated as a passed check. The first
							// failure stops further checks, but the items that already passed are
							// still recovered.
							if (0 == Dialogs.showError(dialog, yaRequest)) {
								list.add(item);
								item.lastSeen = 4;
							} else {
								// stop checking, recover what passed so far
								break;
							}
						} catch (Exception ex) {
							// An exception on one item is reported and the loop moves on to the
							// next marked item, without counting that item as passed.
							ExceptionHandler.handle(ex);
						}
					}

					// Recovery is sent as one batch with all items that passed their check.
					if (list.size() > 0) {
						yaRequest = new BackupListRequest();
                        yaRequest.type = 106;
						yaRequest.requestItems.addAll(list);
						try {
							dialog.api.execute(yaRequest, BackupListRequest.TYPE_RECOVER);
							if (Dialogs.showError(dialog, yaRequest) == 0) {
                                if (dialog.allItems.resultId > 0) {
                                    JavaUserAdvanced application;
                                    (application = UserSession.Application).updateProgress(yaRequest.resultId, 110);
                                }
								// The recovered items are removed from both lists, so the rebuilt
								// tree no longer shows them.
								dialog.allItems.responseItems.removeAll(list);
								dialog.resolvedItems.responseItems.removeAll(list);
								// The tree's state is captured before initialize() repopulates the
								// model and is restored afterwards, so the rebuild does not lose
								// it.
								TreeState treeState = TreeState.capture(dialog.tree);
								dialog.initialize();
								TreeState.restore(dialog.tree, treeState, false);
								dialog.updateButtons();
								// After a rebuild with no selection left, Recover is disabled, so
								// focus moves to Close.
								if (!dialog.recoverButton.isEnabled()) {
									dialog.closeButton.requestFocus();
								}
							}
						} catch (Exception ex) {
							ExceptionHandler.handle(ex);
						}
					}
				} catch (ReentryException e1) {
				} finally {
					getGlassPane().setVisible(false);
                    dialog.busy.exit();
				}
			}
		});

		GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).insets = new Insets(21, 0, 0, 10);
		buttonPanel.add(recoverButton, gridBagConstraints);
		setInfoButton.setIcon(Icons.setInfoIcon);
		setInfoButton.setMnemonic('s');
		setInfoButton.setText(Messages.getString("dialogs.setup.BackupsetRecoveryDlg.SetInfo"));
		setInfoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
                    // Set Info works on a single item: the lead selection path, taken from a
                    // StatusTreeNode or ColoredTreeNode; any other node type returns without
                    // action.
                    dialog.busy.enter();
					try {
						TreePath selectionPath;
						if ((selectionPath = dialog.tree.getSelectionPath()) == null) {
							dialog.busy.exit();
							return;
						} else {
							TreeItem item;
							UserProfile2 user;
							if ((item = (TreeItem) selectionPath.getLastPathComponent()) instanceof StatusTreeNode) {
								StatusTreeNode sNode;
								user = (sNode = (StatusTreeNode) item).itemInfo;
							} else if (item instanceof ColoredTreeNode) {
								ColoredTreeNode cNode;
								user = (cNode = (ColoredTreeNode) item).itemInfo;
							} else {
								dialog.busy.exit();
								return;
							}

							RecoveryInfoDialog ytDlg;
							(ytDlg = new RecoveryInfoDialog(dialog, true, dialog.allItems, user)).setLocation(GuiUtils.getCenteredLocation(dialog, ytDlg));
							// The info dialog is registered as a pending action only while its
							// show() call runs, and is removed again when it returns.
							addPendingAction(ytDlg);
							ytDlg.show();
							removePendingAction(ytDlg);
							// Only a saved edit rebuilds the tree, because it may change how the
							// items are colored.
							if (ytDlg.saved) {
								TreeState treeState = TreeState.capture(dialog.tree);
								// Selection is put back by row index after the rebuild, so it hits
								// the same items only while the rebuilt tree keeps the same rows.
								int[] selectionRows = dialog.tree.getSelectionRows();
								dialog.initialize();
								TreeState.restore(dialog.tree, treeState, false);
								dialog.tree.setSelectionRows(selectionRows);
							} else {
								dialog.busy.exit();
							}
						}
					} catch (Exception ex) {
						ExceptionHandler.handle(ex);
					}
				} catch (ReentryException e1) {
				} finally {
                    dialog.busy.exit();
				}
			}
		});

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 0, 10, 10);
		buttonPanel.add(setInfoButton, gridBagConstraints);
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setMnemonic('c');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
                    dialog.busy.enter();
                    dialog.setVisible(false);
                    dialog.dispose();
				} catch (ReentryException e1) {
				} finally {
                    dialog.busy.exit();
				}
			}
		});

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		buttonPanel.add(closeButton, gridBagConstraints);
		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 3;
        // The status label takes all spare vertical space, which keeps the buttons packed at the
        // top of the column.
        gridBagConstraints.weighty = 1;
		buttonPanel.add(statusLabel, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).insets = new Insets(10, 10, 10, 10);
		getContentPane().add(buttonPanel, gridBagConstraints);

		pack();

        // Both action buttons start disabled until updateButtons reacts to a selection.
        recoverButton.setEnabled(false);
		this.setInfoButton.setEnabled(false);

		treeModel = new BackupTreeModel(this, this.api, false);
		tree.setModel(treeModel);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setCellRenderer(new TreeItemRenderer());

		try {
			// The full list is loaded into allItems; any error is shown to the user, and the
			// filtering below still runs.
			this.api.execute(allItems, BackupListRequest.TYPE_LIST);
            Dialogs.showError(this, allItems);
			resolvedItems = new BackupListRequest();
            UserProfile2 user;
			// Because the loop runs backwards, resolvedItems holds the zero-batch-size items in
			// reverse order of allItems.
			for (int i = allItems.responseItems.size() - 1; i >= 0; i--) {
				if ((user = (UserProfile2) allItems.responseItems.get(i)).batchSize != 0) {
					continue;
				}
				resolvedItems.responseItems.add(user);
			}

			// Any exception while loading or building the tree is handed to ExceptionHandler and
			// the dialog still opens, with an empty tree if it came that far.
			initialize();
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.backupSetRecovery;
	}

	// fills the tree with the resolved items and colors every leaf by its state
	final void initialize() {
        // Every call rebuilds the nodes from resolvedItems, which is why callers remove items from
        // that list before calling it.
        treeModel.populateTree(resolvedItems);

		TreeItem root = (TreeItem) treeModel.getRoot();
        EmptyFirstTreeNode eft;
        StatusTreeNode sNode;
        ColoredTreeNode cNode;
        for (int i = 0; i < root.getChildCount(); i++) {
			eft = (EmptyFirstTreeNode) root.getChildAt(i);
			for (int j = 0; j < eft.getChildCount(); j++) {
				// Leaf-level items are colored, and grouping nodes keep their default color.
				if ((sNode = (StatusTreeNode) eft.getChildAt(j)).getChildCount() == 0) {
					colorNode(sNode, sNode.itemInfo);
				} else {
					for (int k = 0; k < sNode.getChildCount(); k++) {
						colorNode(cNode = (ColoredTreeNode) sNode.getChildAt(k), cNode.itemInfo);
					}
				}
			}
		}
    }

	/**
	 * Gray means not recoverable. Red marks a recoverable item whose offset, cast to int, is -1.
	 * Black marks the other recoverable items.
	 */
	private void colorNode(TreeItem im, UserProfile2 item) {
        Color col;
		if (!isRecoverable(item)) {
			col = new Color(128, 128, 128);
		} else if ((int)item.offset == -1) {
			col = new Color(255, 0, 0);
		} else {
			col = new Color(0, 0, 0);
		}
		im.setForeground(col);
	}

	/**
	 * Returns false for null or unrecoverable input; otherwise it marks the item with lastSeen 1
	 * for the check loop and returns true.
	 */
	private boolean selectItem(UserProfile2 znacka) {
        boolean ok = false;
		if (znacka != null) {
			if (isRecoverable(znacka)) {
                ok = true;
				znacka.lastSeen = 1;
			} else {
				// Message type 2 is passed unchanged to showMessage; the formatted argument joins
				// title, owner and code into one quoted path.
				Dialogs.showMessage(this, Messages.format("dialogs.setup.BackupsetRecoveryDlg.ResolveAmbiguity",  "'\\\\" + znacka.title + "\\" + znacka.owner + "(" + znacka.code + ")'"), 2);
			}
		}
		return ok;
	}

	/**
	 * An item is recoverable only when its batch size is zero and both ratio and offset are
	 * non-zero; failing any of these makes it gray and blocks it from selection.
	 */
	private static boolean isRecoverable(UserProfile2 item) {
		if (item.batchSize == 0 && item.ratio != 0 && item.offset != 0) {
		    return true;
        } else {
            return false;
        }
    }

	/**
	 * Recover is enabled for any selection, because group nodes expand to their items. Set Info
	 * needs a single item node, such as a ColoredTreeNode or a childless StatusTreeNode.
	 */
	final void updateButtons() {
		try {
            TreePath selectionPath;
            if ((selectionPath = tree.getSelectionPath()) == null) {
                recoverButton.setEnabled(false);
				setInfoButton.setEnabled(false);
			} else {
                TreeItem node = (TreeItem) selectionPath.getLastPathComponent();
				boolean selectable = false;
				if (node instanceof ColoredTreeNode) {
					selectable = true;
				}else if (node instanceof StatusTreeNode && node.getChildCount() == 0){
                    selectable = true;
                }
                recoverButton.setEnabled(true);
				setInfoButton.setEnabled(selectable);
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}
}
