/*
 * Builds a modal dialog where the user ticks configuration items in a check-box tree and saves
 * them as one XML file. The constructor lays out the widgets first, then buildTree asks apiBackend
 * for schedules, retention rules and backup sets, merges duplicates, sorts each folder and
 * installs the tree model. A mouse click or the space key toggles a node, and onNodeToggled
 * repaints it, refreshes its ancestors and shows or hides the encryption option. Save As picks a
 * path into exportPath and starts AClosure9. access$700 sends every checked exportNodes entry that
 * has a record id to the backend and writes the returned content to that path.
 */
package ds.user.xmlexport;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.TextPanel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.restoreitems.RestoreIconFactory;
import ds.user.userutil.UserUtil;
import ds.user.xmlexport.tree.ExportRecordNode;
import ds.user.xmlexport.tree.ExportTreeNode;
import ds.user.xmlexport.tree.FlaggedNode;
import ds.user.xmlexport.tree.FolderNode;
import ds.user.xmlexport.tree.RootNode;
import ds.user.xmlexport.tree.TimestampNode;
import app.userapi.BackupListRequest;
import app.userapi.CounterRecord5;
import app.userapi.ExportConfigRequest;
import app.userapi.ExportItem;
import app.userapi.NamedIdRecord;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserProfile2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree nodes are created once, at construction; nothing in this class rebuilds them, so the tree
 * shows the server state as of when the dialog opened.
 */
public final class ExportXmlConfigDlg extends QueuedDialog {

	/**
	 * Set only by the two-argument constructor; every list fetch in buildTree and the final export
	 * go through it.
	 */
	ApiManager apiBackend;

	/**
	 * Assigned at the end of buildTree; expandAll, collapseAll, refreshRows and onNodeToggled call
	 * getPathToRoot on it, so they rely on buildTree having finished.
	 */
	private DefaultTreeModel treeModel = null;
	RootNode rootNode;
	/**
	 * Written by the Save As handler with an ".xml" suffix already ensured, and read by access$700
	 * when it opens the output file.
	 */
	String exportPath;
	private RestoreIconFactory iconFactory;

	/**
	 * Installed as the dialog's glass pane and made visible while a node toggle is processed and
	 * while the save chooser is open.
	 */
	GlassPane glassPane = new GlassPane();
	/**
	 * Holds the configuration folder at index 0, followed by each schedule node, each retention
	 * node and each backup-set owner leaf. isFirstFolderChecked depends on that first slot, and
	 * the list order is the order of the items in the export request.
	 */
	ArrayList exportNodes;

	/**
	 * Records which action the expand button performs next; access$300 flips it after each click.
	 */
	boolean expanded = false;

	/**
	 * Read once when the dialog is built. It hides the meta option and switches the backup-set
	 * filter in addBackupSetNodes.
	 */
	private boolean isLimitedUser = UserSession.isLimitedUser();

	private boolean unusedFlag = false;
	private JButton closeButton;
	JButton expandButton;
	private JButton saveAsButton;
	/**
	 * Visible only while the configuration folder is checked. When selected it adds flag 32 to the
	 * export request.
	 */
	JCheckBox includeEncryptionKeysCheck;
	/**
	 * Adds flag 0x10 to the export request. Limited users never see it, and for other users it
	 * starts selected.
	 */
	JCheckBox metaSymbolCheck;
	/**
	 * Hidden until an export runs, then shows the time of the last successful export.
	 */
	JLabel statusLabel;
	private JPanel itemsPanel;
	private JScrollPane treeScrollPane;
	TextPanel statusMessage;
	JTree exportTree;
	/**
	 * Its visibility follows includeEncryptionKeysCheck.
	 */
	TextPanel cautionPanel;

	/**
	 * Runs the same steps as the two-argument constructor but leaves apiBackend unset and keeps
	 * the default button icons.
	 */
	public ExportXmlConfigDlg() {
		initComponents();
		setGlassPane(glassPane);
		buildTree();
		// Packing after buildTree lets the size account for the filled tree. The status widgets
		// are hidden only after pack, so the packed size still leaves room for them.
		pack();
		statusLabel.setVisible(false);
		statusMessage.setVisible(false);

		GuiUtils.addRecenterListener(this);
	}

	public ExportXmlConfigDlg(Frame parentFrame, ApiManager apiManager) {
		// Passing true makes the dialog modal to parentFrame.
		super(parentFrame, true);
		this.apiBackend = apiManager;
		initComponents();
		// Overrides the placeholder icons set in initComponents, so these assignments must come
		// after it.
		saveAsButton.setIcon(Icons.saveAsIcon);
		closeButton.setIcon(Icons.closeIcon);
		expandButton.setIcon(Icons.expandIcon);
		MnemonicSupport.applyButtonMnemonic(expandButton);
		setGlassPane(glassPane);
		cautionPanel.setHorizontalTextPosition(1);
		buildTree();
		pack();
		statusLabel.setVisible(false);
		statusMessage.setVisible(false);

		GuiUtils.addRecenterListener(this);
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.exportConfigurationToXml;
	}

	/**
	 * Adds the four top-level folders in a fixed order: configuration, schedules, retention rules,
	 * backup sets. It then fills and recursively sorts the last three and only then creates the
	 * model, so the JTree first sees a complete, sorted tree. Finally it sets the option check
	 * boxes to match the initial state.
	 */
	private void buildTree() {
		exportTree.setShowsRootHandles(true);
		exportNodes = new ArrayList();

		iconFactory = new RestoreIconFactory(exportTree);
		exportTree.setCellRenderer(new TreeItemRenderer());
		exportTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		exportTree.putClientProperty("JTree.lineStyle", "Angled");

		// The root row is hidden by setRootVisible(false) in initComponents, so this label is
		// never displayed.
		rootNode = new RootNode("???", apiBackend, this);

		FolderNode configFolder;
		configFolder = new FolderNode(Messages.getString("xmlexport.ExportXMLConfigDlg.ConfigParameters"), apiBackend, this,
				iconFactory, 1);

		rootNode.insert(configFolder, rootNode.getChildCount());
		configFolder.setParent(rootNode);
		// The configuration folder must be the first entry added to exportNodes, because
		// isFirstFolderChecked reads index 0.
		exportNodes.add(configFolder);

		// The three list folders are created with a zero id and no record, and they are not added
		// to exportNodes, so access$700 never sends them itself. Only their listed children can
		// become export items.
		FlaggedNode schedulesFolder = new FlaggedNode(Messages.getString("xmlexport.ExportXMLConfigDlg.BackupSchedule"), apiBackend,
				this, iconFactory, 2, 0L, 0L);

		rootNode.insert(schedulesFolder, rootNode.getChildCount());
		schedulesFolder.setParent(rootNode);

		TimestampNode retentionFolder = new TimestampNode(Messages.getString("xmlexport.ExportXMLConfigDlg.RetentionRules"),
				apiBackend, this, iconFactory, 3, 0L);

		rootNode.insert(retentionFolder, rootNode.getChildCount());
		retentionFolder.setParent(rootNode);

		ExportRecordNode backupSetsFolder = new ExportRecordNode(Messages.getString("xmlexport.ExportXMLConfigDlg.BackupSet"), apiBackend,
				this, iconFactory, 4, null);

		rootNode.insert(backupSetsFolder, rootNode.getChildCount());
		backupSetsFolder.setParent(rootNode);

		addScheduleNodes(schedulesFolder);
		addRetentionNodes(retentionFolder);
		addBackupSetNodes(backupSetsFolder);

		// Sorting runs after all children are inserted, so the displayed order comes from
		// TreeItem.sortChildren rather than from the server's response order.
		sortTree(schedulesFolder);
		sortTree(retentionFolder);
		sortTree(backupSetsFolder);

		treeModel = new DefaultTreeModel(rootNode);
		exportTree.setModel(treeModel);

		if (isLimitedUser) {
			metaSymbolCheck.setVisible(false);
		} else {
			metaSymbolCheck.setSelected(true);
		}
		// The encryption option's starting visibility follows the configuration folder's initial
		// checked state, using the same rule onNodeToggled applies later.
		if (isFirstFolderChecked()) {
			showEncryptionOption();
		} else {
			includeEncryptionKeysCheck.setVisible(false);
			includeEncryptionKeysCheck.setSelected(false);
			cautionPanel.setVisible(false);
		}
	}

	/**
	 * Fetches the schedule list and adds one node per distinct id. When an id repeats, the later
	 * schedule's flags are passed to applyFlags on the existing node instead of creating a second
	 * node. For example, two schedules with id 7 give one node that receives both flag values in
	 * turn. Any exception is handed to ExceptionHandler, and nodes added before the failure stay
	 * in the folder.
	 */
	private void addScheduleNodes(FlaggedNode schedulesFolder) {
		ScheduleRequest request = new ScheduleRequest();
		try {
			apiBackend.execute(request, ScheduleRequest.KIND_SCHEDULES);
			Schedule schedule;
			int found;
			FlaggedNode node;
			for (Iterator i = request.responseItems.iterator(); i.hasNext();) {
				schedule = (Schedule) i.next();
				found = 0;
				// A linear scan over the folder's current children, so the cost grows with the
				// square of the number of schedules.
				for (Enumeration e = schedulesFolder.children(); e.hasMoreElements();) {
					node = (FlaggedNode) e.nextElement();
					if (node.recordId == schedule.id) {
						// found duplicate - exit loop
						node.applyFlags(schedule.flags);
						found = 1;
						break;
					}
				}
				if (found == 0) {
					// no duplicate
					node = new FlaggedNode(schedule.name, apiBackend, this, iconFactory, 21,
							schedule.id, schedule.flags);
					// A schedule whose state is anything other than 1 is still listed and
					// exportable, but its text is drawn in gray.
					if (schedule.state != 1) {
						node.setForeground(Color.gray);
					}
					schedulesFolder.insert(node, schedulesFolder.getChildCount());
					node.setParent(schedulesFolder);
					exportNodes.add(node);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Works like addScheduleNodes for retention rules, with one difference: a repeated recordId is
	 * simply skipped, and nothing from the later record is merged into the first node.
	 */
	private void addRetentionNodes(TimestampNode retentionFolder) {
		CounterRecord5 request = new CounterRecord5();
		try {
			apiBackend.execute(request, CounterRecord5.SHORT_FORM);
			NamedIdRecord rule;
			int found;
			TimestampNode node;
			for (Iterator i = request.responseItems.iterator(); i.hasNext();) {
				rule = (NamedIdRecord) i.next();
				found = 0;
				for (Enumeration e = retentionFolder.children(); e.hasMoreElements();) {
					node = (TimestampNode) e.nextElement();
					if (node.recordId == rule.recordId) {
						// found duplicate - exit loop
						found = 1;
						break;
					}
				}
				if (found == 0) {
					// no duplicate
					node = new TimestampNode(rule.name, apiBackend, this, iconFactory, 31,
							rule.recordId);
					retentionFolder.insert(node, retentionFolder.getChildCount());
					node.setParent(retentionFolder);
					exportNodes.add(node);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Builds three levels under the backup-set folder: a group named summary\code, a record named
	 * by description, and an owner leaf that carries the UserProfile2. At each level an existing
	 * child is reused when its trimmed text matches, ignoring case. Only the leaves go into
	 * exportNodes, so only they can become export items. If Dialogs.showError returns 1 for the
	 * response, no nodes are added.
	 */
	private void addBackupSetNodes(ExportRecordNode backupSetsFolder) {
		try {
			BackupListRequest request = new BackupListRequest();
			request.scope = 4L;
			apiBackend.execute(request, BackupListRequest.KIND_BACKUP_SETS);
			if (Dialogs.showError(this, request) == 1) {
				return;
			}
			UserProfile2 backupSet;
			ExportRecordNode groupNode;
			ExportRecordNode recordNode;
			ExportRecordNode objectNode;
			ExportRecordNode node;

			String code;
			String description;
			String owner;

			for (Iterator i = request.responseItems.iterator(); i.hasNext();) {
				backupSet = (UserProfile2) i.next();
				// skip backup set types that cannot be exported
				if (!isLimitedUser && backupSet.status != 34
						&& backupSet.status != 0
						&& backupSet.status != 1
						&& backupSet.status != 3
						&& !GuiUtils.isMonthOrYearType(backupSet.status)
						&& backupSet.status != 10
						&& backupSet.status != 18
						&& backupSet.status != 9
						&& backupSet.status != 4
						&& !GuiUtils.isDateTimeType(backupSet.status)
						&& backupSet.status != 29
						&& backupSet.status != 38
						&& backupSet.status != 33
						&& backupSet.status != 40
						&& backupSet.status != 35
						&& backupSet.status != 36
						&& backupSet.status != 5
						|| (isLimitedUser && backupSet.status == 20)) {
					continue;
				}

				//find group node within the backup sets folder.
				groupNode = null;
				// Both parts are trimmed before joining, so a set with summary " A " and code "B"
				// lands in group "A\B". A second set with summary "a" and code "b" joins that same
				// group, because the match ignores case.
				code = backupSet.summary.trim() + "\\"
						+ backupSet.code.trim();
				for (Enumeration e = backupSetsFolder.children(); e.hasMoreElements();) {
					node = (ExportRecordNode) e.nextElement();

					if (node.getText().trim().compareToIgnoreCase(code) == 0) {
						// found
						groupNode = node;
						break;
					}
				}
				if (groupNode == null) {
					// group not found
					groupNode = new ExportRecordNode(code, apiBackend, this,
							iconFactory,
							41, null);
					backupSetsFolder.insert(groupNode, backupSetsFolder.getChildCount());
					groupNode.setParent(backupSetsFolder);
				}

				//find record node within the group node.
				recordNode = null;
				// Status 36 takes its record name from keyword. Otherwise the trimmed description
				// is used when UserUtil.isEmptyName accepts it, and the title is used when it does
				// not.
				if (backupSet.status == 36) {
					description = backupSet.keyword.trim();

				} else if (UserUtil.isEmptyName(backupSet.description.trim())) {
					description = backupSet.description.trim();
				} else {
					description = backupSet.title.trim();
				}
				for (Enumeration e = groupNode.children(); e.hasMoreElements();) {
					node = (ExportRecordNode) e.nextElement();

					if (node.getText().trim().compareToIgnoreCase(description) == 0) {
						// found
						recordNode = node;
						break;
					}
				}
				if (recordNode == null) {
					// record not found
					recordNode = new ExportRecordNode(description, apiBackend, this, iconFactory,
							42, null);
					groupNode.insert(recordNode, groupNode.getChildCount());
					recordNode.setParent(groupNode);
				}

				// find object node within the record node.
				objectNode = null;
				// The owner is compared untrimmed against the trimmed node text. If two backup
				// sets share an owner under the same record, only the first one's UserProfile2 is
				// kept on the leaf.
				owner = backupSet.owner;
				for (Enumeration e = recordNode.children(); e.hasMoreElements();) {
					node = (ExportRecordNode) e.nextElement();

					if (node.getText().trim().compareToIgnoreCase(owner) == 0) {
						// found
						objectNode = node;
						break;
					}
				}
				if (objectNode == null) {
					// object not found
					objectNode = new ExportRecordNode(owner, apiBackend, this, iconFactory,
							43, backupSet);
					recordNode.insert(objectNode, recordNode.getChildCount());
					objectNode.setParent(recordNode);
					exportNodes.add(objectNode);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Creates every widget and places it with GridBagLayout. In the content pane, statusMessage
	 * sits in row 1 and the close button and status label share row 2. In itemsPanel the tree
	 * spans rows 0 and 1 of column 0, expand and Save As are stacked in column 1, and the caution,
	 * encryption and meta rows follow below.
	 */
	private void initComponents() {
		closeButton = new FlatButton();
		itemsPanel = new JPanel();
		cautionPanel = new TextPanel();
		includeEncryptionKeysCheck = new JCheckBox();
		metaSymbolCheck = new JCheckBox();
		expandButton = new FlatButton();
		saveAsButton = new FlatButton();
		treeScrollPane = new JScrollPane();
		exportTree = new JTree();
		statusLabel = new JLabel();
		statusMessage = new TextPanel();
		GridBagConstraints gridBagConstraints1;

		setTitle(Messages.getString("xmlexport.ExportXMLConfigDlg.title"));
		setModal(true);

		// Closing the window through the frame is routed to AClosure, while the Close button uses
		// AClosure2.
		addWindowListener(new AClosure(this));

		getContentPane().setLayout(new GridBagLayout());

		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setMnemonic('C');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new AClosure2(this));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 8);
		// The close button and statusLabel use the same cell (gridx 0, gridy 2). Anchoring one
		// EAST and the other WEST puts them at opposite ends of that row.
		getContentPane().add(closeButton, gridBagConstraints1);

		itemsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("xmlexport.ExportXMLConfigDlg.ExportItems")));
		itemsPanel.setMinimumSize(new Dimension(750, 209));
		itemsPanel.setPreferredSize(new Dimension(750, 340));
		itemsPanel.setLayout(new GridBagLayout());

		cautionPanel.setForeground(new Color(225, 17, 17));
		cautionPanel.setMaximumSize(new Dimension(900, 75));
		cautionPanel.setMinimumSize(new Dimension(700, 75));
		cautionPanel.setPreferredSize(new Dimension(953, 75));
		cautionPanel.setText(Messages.getString("xmlexport.ExportXMLConfigDlg.defuserCautionText"));
		cautionPanel.setLayout(new GridBagLayout());
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.weightx = 1.0;
		itemsPanel.add(cautionPanel, gridBagConstraints1);

		includeEncryptionKeysCheck.setText(Messages.getString("xmlexport.ExportXMLConfigDlg.IncludeEncryptionKeys"));
		includeEncryptionKeysCheck.addItemListener(new AClosure3(this));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 0, 2, 0);
		itemsPanel.add(includeEncryptionKeysCheck, gridBagConstraints1);

		metaSymbolCheck.setText(Messages.getString("xmlexport.ExportXMLConfigDlg.MetaSymbol"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 0, 2, 0);
		itemsPanel.add(metaSymbolCheck, gridBagConstraints1);

		expandButton.setIcon(Icons.defaultIcon);
		expandButton.setText(Messages.getString("UserMainPanel.Expand"));
		expandButton.setMargin(new Insets(2, 10, 2, 10));
		expandButton.addActionListener(new AClosure4(this));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.insets = new Insets(3, 7, 3, 7);
		itemsPanel.add(expandButton, gridBagConstraints1);

		saveAsButton.setIcon(Icons.defaultIcon);
		saveAsButton.setText(Messages.getString("popupmenu.saveas"));
		saveAsButton.setMargin(new Insets(2, 2, 2, 2));
		saveAsButton.addActionListener(new AClosure5(this));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(3, 7, 3, 7);
		itemsPanel.add(saveAsButton, gridBagConstraints1);

		treeScrollPane.setPreferredSize(new Dimension(250, 400));

		// The root stays hidden, so the four folders appear as top-level rows. setShowsRootHandles
		// in buildTree still gives them expand handles.
		exportTree.setRootVisible(false);
		// Mouse clicks and key presses on the tree are how nodes get toggled.
		exportTree.addMouseListener(new AClosure6(this));
		exportTree.addKeyListener(new AClosure7(this));
		treeScrollPane.setViewportView(exportTree);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 2, 5);
		itemsPanel.add(treeScrollPane, gridBagConstraints1);

		// No gridx or gridy is set, so itemsPanel takes the default RELATIVE placement, and its
		// weights let it absorb all extra space when the dialog is resized.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(itemsPanel, gridBagConstraints1);

		// This text is never seen, because the label is hidden in the constructor and cleared in
		// the export routine before being shown.
		statusLabel.setText("jLabel1");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
		getContentPane().add(statusLabel, gridBagConstraints1);

		statusMessage.setForeground(new Color(225, 17, 17));
		statusMessage.setFont(new Font("DejaVu LGC Sans", Font.BOLD, 13));
		statusMessage.setHorizontalTextPosition(1);
		statusMessage.setMaximumSize(new Dimension(900, 40));
		statusMessage.setMinimumSize(new Dimension(700, 20));
		statusMessage.setPreferredSize(new Dimension(700, 40));
		statusMessage.setText("skippedSamba");
		statusMessage.setFont(statusMessage.getFont().deriveFont(Font.BOLD));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
		getContentPane().add(statusMessage, gridBagConstraints1);
		pack();
	}

	/**
	 * Pre-order recursion: it expands the node's own path first and then every descendant. Leaves
	 * are visited too, and expandPath has no effect on a leaf. fireTreeExpanded then notifies the
	 * tree's expansion listeners for each path.
	 */
	private void expandAll(TreeItem item) {
		TreeNode[] pathToRoot = treeModel.getPathToRoot(item);
		TreePath path = new TreePath(pathToRoot);
		exportTree.expandPath(path);
		exportTree.fireTreeExpanded(path);

		for (Enumeration e = item.children(); e.hasMoreElements();) {
			expandAll((TreeItem) e.nextElement());
		}
	}

	/**
	 * Post-order recursion: the deepest subtrees are collapsed before their ancestors.
	 * getExpandedDescendants returns null when the path is not expanded, and the method then stops
	 * for that node.
	 */
	private void collapseAll(TreeItem item) {
		for (Enumeration e = item.children(); e.hasMoreElements();) {
			collapseAll((TreeItem) e.nextElement());
		}

		TreeNode[] pathToRoot = treeModel.getPathToRoot(item);
		TreePath path = new TreePath(pathToRoot);
		TreePath descendantPath;

		Enumeration e = exportTree.getExpandedDescendants(path);
		if (e == null) {
			return;
		}
		while (e.hasMoreElements()) {
			descendantPath = (TreePath) e.nextElement();
			exportTree.collapsePath(descendantPath);
			exportTree.fireTreeCollapsed(descendantPath);
		}
	}

	/**
	 * Repaints the row of each visible descendant. For a child inside a collapsed parent,
	 * getRowForPath gives -1 and getRowBounds gives null, so the recursion does not go below
	 * collapsed nodes.
	 */
	private void refreshRows(ExportTreeNode parent) {

		Enumeration e = parent.children();
		Rectangle r;
		while (e.hasMoreElements()) {
			ExportTreeNode child = (ExportTreeNode) e.nextElement();
			TreeNode[] pathToRoot = treeModel.getPathToRoot(child);
			TreePath path = new TreePath(pathToRoot);
			int i = exportTree.getRowForPath(path);
			r = exportTree.getRowBounds(i);
			if (r != null) {
				exportTree.repaint(r);
				refreshRows(child);
			}
		}
	}

	/**
	 * Updates the toggled node's row first, then walks up the tree. Each ancestor's refreshState
	 * decides whether its own row changed. The walk stops at the first ancestor that reports no
	 * change, or at a component that is not an ExportTreeNode. For example, toggling a backup-set
	 * owner leaf refreshes its record node and then its group node, and it stops early if the
	 * record node reports nothing changed.
	 */
	private void onNodeToggled(ExportTreeNode node) {
		TreePath path = new TreePath(treeModel.getPathToRoot(node));
		treeModel.nodeChanged(node);
		int i = exportTree.getRowForPath(path);
		Rectangle r = exportTree.getRowBounds(i);
		if (r != null) {
			exportTree.repaint(r);
		}

		TreePath parentPath = path.getParentPath();
		ExportTreeNode parent;
		while (parentPath != null && parentPath.getLastPathComponent() instanceof ExportTreeNode) {
			parent = (ExportTreeNode) parentPath.getLastPathComponent();
			if (parent.refreshState()) {
				treeModel.nodeChanged(parent);
				int j = exportTree.getRowForPath(parentPath);
				r = exportTree.getRowBounds(j);
				if (r != null) {
					exportTree.repaint(r);
				}
				parentPath = parentPath.getParentPath();
			} else {
				break;
			}
		}

		// When the configuration folder is unchecked, the encryption option is deselected as well
		// as hidden, so a hidden choice cannot still add flag 32 to the export.
		if (isFirstFolderChecked()) {
			showEncryptionOption();
		} else {
			includeEncryptionKeysCheck.setVisible(false);
			includeEncryptionKeysCheck.setSelected(false);
			cautionPanel.setVisible(false);
		}
		// Repaints the visible rows below the node, so that their drawn state matches the node
		// after the toggle.
		refreshRows(node);
	}

	/**
	 * Sorts each subtree's children before sorting the item's own children, so every level of the
	 * tree ends up ordered.
	 */
	private void sortTree(TreeItem item) {
		Object o;
		for (Enumeration e = item.children(); e.hasMoreElements();) {
			o = e.nextElement();
			if (o instanceof TreeItem) {
				sortTree((TreeItem) o);
			}
		}
		TreeItem.sortChildren(item);
	}

	/**
	 * Keeps the user's earlier choice on the check box. The caution text appears only if that
	 * choice is already selected.
	 */
	private void showEncryptionOption() {
		includeEncryptionKeysCheck.setVisible(true);
		includeEncryptionKeysCheck.setEnabled(true);
		cautionPanel.setVisible(includeEncryptionKeysCheck.isSelected());
	}

	/**
	 * Casts exportNodes.get(0). This works only because buildTree adds the configuration folder
	 * before any other node, and it must not be called before that.
	 */
	final boolean isFirstFolderChecked() {
		FolderNode configFolder = (FolderNode) exportNodes.get(0);
		return configFolder.isChecked();
	}

	/**
	 * Hides and disposes the dialog. The event argument is not used.
	 */
	static void access$000(ExportXmlConfigDlg dialog, WindowEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}

	static void access$100(ExportXmlConfigDlg dialog, ActionEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Keeps the caution text in step with the encryption check box whenever the box changes state.
	 */
	static void access$200(ExportXmlConfigDlg dialog, ItemEvent event) {
		if (dialog.includeEncryptionKeysCheck.isSelected()) {
			dialog.cautionPanel.setVisible(true);
			return;
		}
		dialog.cautionPanel.setVisible(false);
	}

	/**
	 * Swaps the button text and icon between expand and collapse before changing the tree.
	 * Collapsing runs over each top-level folder rather than the root, so the hidden root stays
	 * expanded and the folder rows remain visible.
	 */
	static void access$300(ExportXmlConfigDlg dialog, ActionEvent event) {
		if (!dialog.expanded) {
			dialog.expandButton.setText(Messages.getString("UserMainPanel.Collapse"));
			dialog.expandButton.setIcon(Icons.collapseIcon);
			MnemonicSupport.applyButtonMnemonic(dialog.expandButton);
			dialog.expandAll(dialog.rootNode);
			dialog.expanded = true;
			return;
		}
		dialog.expandButton.setText(Messages.getString("UserMainPanel.Expand"));
		dialog.expandButton.setIcon(Icons.expandIcon);
		MnemonicSupport.applyButtonMnemonic(dialog.expandButton);
		Enumeration e = dialog.rootNode.children();
		while (e.hasMoreElements()) {
			dialog.collapseAll((TreeItem) e.nextElement());
		}
		dialog.expanded = false;
	}

	/**
	 * Loops on the save chooser until the user cancels or accepts a path. A name without ".xml"
	 * (checked ignoring case) gets the suffix, so "backup" becomes "backup.xml" while "A.XML" is
	 * kept. If the file exists and the confirmation does not return 0, the chooser opens again.
	 * Cancelling hides the glass pane. Accepting stores exportPath, starts AClosure9 and returns
	 * with the glass pane still shown.
	 */
	static void access$400(ExportXmlConfigDlg dialog, ActionEvent event) {
		dialog.getGlassPane().setVisible(true);
		JFileChooser chooser = new JFileChooser();
		File file = new File("config-update.xml");
		chooser.setSelectedFile(file);
		chooser.setFileFilter(new AClosure8(dialog));
		chooser.setCurrentDirectory(file);
		while (true) {
			int retry = 0;
			if (chooser.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION) {
				break;
			}
			String path = chooser.getSelectedFile().getPath();
			if (!path.toLowerCase().endsWith(".xml")) {
				path = path + ".xml";
			}
			// ask again when an existing file must not be overwritten
			if (new File(path).exists() && Dialogs.confirm(dialog,
					Messages.getString("dialogs.reports.ExportBackupSetsInfo.FileExisting")) != 0) {
				retry = 1;
			}
			if (retry == 0) {
				dialog.exportPath = path;
				if (!dialog.exportPath.equalsIgnoreCase("")) {
					new AClosure9(dialog).start();
				}
				return;
			}
		}
		dialog.getGlassPane().setVisible(false);
	}

	/**
	 * Uses the path closest to the click, so a click beside a row still resolves to that row.
	 */
	static void access$500(ExportXmlConfigDlg dialog, MouseEvent event) {
		TreePath path = dialog.exportTree.getClosestPathForLocation(event.getX(), event.getY());
		Object lastPathComponent = path.getLastPathComponent();
		if (lastPathComponent instanceof ExportTreeNode) {
			ExportTreeNode node = (ExportTreeNode) lastPathComponent;
			Rectangle rowBounds = dialog.exportTree.getRowBounds(dialog.exportTree.getRowForPath(path));
			// only a click on the check box area toggles the node
			if (event.getX() < rowBounds.x || event.getX() > rowBounds.x + 14) {
				return;
			}
			// The glass pane is visible while the node is toggled and its ancestors are refreshed.
			dialog.glassPane.setVisible(true);
			node.toggle();
			dialog.onNodeToggled(node);
			dialog.glassPane.setVisible(false);
		}
	}

	/**
	 * The space key toggles the selected node the same way a click in its check-box area does.
	 */
	static void access$600(ExportXmlConfigDlg dialog, KeyEvent event) {
		Object selected;
		if (event.getKeyChar() == ' ' && (selected = dialog.exportTree.getLastSelectedPathComponent()) != null
				&& selected instanceof ExportTreeNode) {
			ExportTreeNode node = (ExportTreeNode) selected;
			dialog.glassPane.setVisible(true);
			node.toggle();
			dialog.onNodeToggled(node);
			dialog.glassPane.setVisible(false);
		}
	}

	/**
	 * Builds the request flags: encryption keys give 32, the meta option gives 0x10 and a checked
	 * configuration folder gives 1, so all three together give 49. Each exportNodes entry that has
	 * a record id and is checked becomes one ExportItem, in list order. If the response carries a
	 * message, it is shown and no file is written. Otherwise every result's content is appended in
	 * order to exportPath as UTF-8.
	 */
	static void access$700(ExportXmlConfigDlg dialog) {
		try {
			// The label is cleared and shown before the request is sent, so no earlier success
			// time stays visible while the export runs.
			dialog.statusLabel.setText("");
			dialog.statusLabel.setVisible(true);
			ExportConfigRequest request = new ExportConfigRequest();
			int flags = 0;
			if (dialog.includeEncryptionKeysCheck.isSelected()) {
				flags = 32;
			}
			if (dialog.metaSymbolCheck.isSelected()) {
				flags |= 0x10;
			}
			if (dialog.isFirstFolderChecked()) {
				flags |= 1;
			}
			request.flags = flags;
			for (int i = 0; i < dialog.exportNodes.size(); i++) {
				ExportTreeNode node = (ExportTreeNode) dialog.exportNodes.get(i);
				if (node.hasRecordId() && node.isChecked()) {
					ExportItem item = new ExportItem();
					item.nodeType = node.getKind();
					item.nodeId = node.getRecordId();
					request.requestItems.add(item);
				}
			}
			dialog.apiBackend.execute(request, ExportConfigRequest.KIND_EXPORT);
			if (Dialogs.hasMessage(request)) {
				Dialogs.showError(dialog, request);
				return;
			}
			File file = new File(dialog.exportPath);
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (int i = 0; i < request.responseItems.size(); i++) {
				writer.append(request.getResult(i).content);
			}
			writer.close();
		} catch (Exception ex) {
			Dialogs.showMessage(dialog, Messages.getString("xmlexport.ExportXMLConfigDlg.Failed"));
			return;
		}
		// Reached only when the request returned no message and the file was written and closed.
		// The label then shows the current date and time in the locale's format.
		dialog.statusLabel.setText("");
		dialog.statusLabel.setVisible(true);
		Calendar now = Calendar.getInstance();
		dialog.statusLabel.setText(Messages.format("xmlexport.ExportXMLConfigDlg.Success",
				DateFormatFactory.getDateTimeFormat().format(now.getTime())));
		dialog.statusMessage.setVisible(false);
	}

}
