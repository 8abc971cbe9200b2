/*
 * Presents a wizard page where the user picks or types a location inside a dump tree, and records
 * the result in the backup set's token. canEnter builds or keeps a DumpGroupNode tree from the
 * wizard context, removes node kinds according to status, revision and version, and shows the
 * temp-directory row only for status 1 with a version other than 5. Each tree selection goes
 * through scheduleButtonUpdate, which copies the node's path into the text field and toggles Next
 * and the temp-directory controls; typing in the field toggles Next directly. canGoNext resolves
 * the text in order: against the selected node, then the top-level pipe and buffer nodes, then a
 * server\share form checked with the server. initialize must run before canEnter, which
 * dereferences wizardModel.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.ExtraPage;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord2;
import user.dialogs.restore.panels.SelectDirectoryDialog4;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.dump.BufferDumpNode;
import ds.user.tree.dump.DirectoryDumpNode;
import ds.user.tree.dump.DumpGroupNode;
import ds.user.tree.dump.DumpNode;
import ds.user.tree.dump.FolderDumpNode;
import ds.user.tree.dump.PipeDumpNode;
import ds.user.tree.dump.RootDumpNode;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Specifies the path within a dataset dump that is to be included in a new
 * backup set.
 */
public final class DumpPathPanel extends JPanel implements WizardStep, WizardPage
{
	/**
	 * Uses a HelpTopics constant as the page title rather than a message-bundle string.
	 */
	@Override
	public final String getTitle() {
		return HelpTopics.selectSharePathForDatabaseDump;
	}

    // ======================================================================
    // PRIVATES 
    // ======================================================================
    
	ApiManager serverApi;
	/**
	 * Set by setDialog; the key listener and scheduleButtonUpdate leave Next alone while this is
	 * null, but the browse action dereferences it directly.
	 */
	WizardDialog dialogHost;
	/**
	 * Set by initialize; this page reads many backupSet fields (status, version, revision, alias
	 * and others) and writes token and backupOptionFlags.
	 */
	WizardContext wizardModel;

    // ======================================================================
    // STATE MEMORY 
    // ======================================================================
	
	private String cachedServerName;
	/**
	 * Together with cachedServerName, these hold the backupSet region, label, description, alias,
	 * keyword and level that the tree was last built for; canEnter rebuilds the tree only when one
	 * of them differs.
	 */
	private String cachedDumpName;
	private String cachedDumpType;
	private String cachedSharePath;
	private String cachedUser;
    private int cachedFlags;

    // ======================================================================
    // VISUAL COMPONENTS 
    // ======================================================================

	JButton browseButton;
	/**
	 * Holds the path label and pathField; canEnter shows it only when status is 1.
	 */
	private JPanel pathPanel;
	private JScrollPane treeScrollPane;
	private JLabel pathLabel;
	JLabel tempDirLabel;
	/**
	 * Visible only for status 1 with a version other than 5; its label, field and button are
	 * enabled together, only while a pipe or buffer node is selected.
	 */
	JPanel tempDirPanel;
	/**
	 * Free text that canGoNext parses; an accepted tree selection overwrites it with
	 * getSelectedPath.
	 */
	JTextField pathField;
	/**
	 * Filled only by the browse action, and appended to '*' tokens in canGoNext.
	 */
	JTextField tempDirField;
	JTree dumpTree;

    // ======================================================================
    // CONSTRUCTOR 
    // ======================================================================

    public DumpPathPanel()
    {
        new ReentryGuard();
        // Empty strings rather than null, so the compareTo calls in canEnter can run on the first
        // entry.
        cachedServerName = "";
        cachedDumpName = "";
        cachedDumpType = "";
        cachedSharePath = "";
        cachedUser = "";
        // The sentinel is unlikely to equal any backupSet.level, so the first canEnter call sees
        // a change and builds the tree even when the string fields still match their empty
        // starting values.
        cachedFlags = -314159265; // unlikely to match the first time

        {
        	DumpPathPanel container;
        	ResourceBundle messages;
        	GridBagConstraints scrollConstraints;
        	GridBagConstraints fieldConstraints;
        	GridBagConstraints labelConstraints;
        	GridBagConstraints pathPanelConstraints;
        	GridBagConstraints tempLabelConstraints;
        	GridBagConstraints tempFieldConstraints;
        	GridBagConstraints buttonConstraints;
        	GridBagConstraints tempPanelConstraints;
            // The anonymous listeners below capture this alias to reach the panel's fields.
            container = this;
        	this.treeScrollPane = new JScrollPane();
        	this.dumpTree = new JTree();
        	this.pathPanel = new JPanel();
        	this.pathField = new JTextField();
        	this.pathLabel = new JLabel();
        	this.tempDirPanel = new JPanel();
        	this.tempDirLabel = new JLabel();
        	this.tempDirField = new JTextField();
        	this.browseButton = new JButton();
        	// Outer grid: path row at gridy 0, tree at gridy 1, temp-directory row at gridy 2;
        	// only the tree has weights, so it takes all extra space when the page grows.
        	container.setLayout(new GridBagLayout());
        	this.treeScrollPane.setPreferredSize(new Dimension(150, 150));
        	this.dumpTree.setRootVisible(false);
        	this.dumpTree.setShowsRootHandles(true);
        	// Every selection change, including the programmatic one in canEnter, schedules a
        	// deferred refresh of Next, pathField and the temp-directory controls.
        	this.dumpTree.addTreeSelectionListener(new TreeSelectionListener() {
    			public final void valueChanged(TreeSelectionEvent event) {
    				scheduleButtonUpdate();
    			}
    		});
        	this.treeScrollPane.setViewportView(this.dumpTree);
        	scrollConstraints = new GridBagConstraints();
        	scrollConstraints.gridx = 0;
        	scrollConstraints.gridy = 1;
        	scrollConstraints.fill = GridBagConstraints.BOTH;
        	scrollConstraints.weightx = 1.0;
        	scrollConstraints.weighty =  1.0;
        	scrollConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        	container.add(this.treeScrollPane, scrollConstraints);
        	this.pathPanel.setLayout(new GridBagLayout());
        	// Typing only checks for non-empty text; the real parsing happens in canGoNext, which
        	// can still refuse to advance.
        	this.pathField.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent event) {
                    DumpPathPanel self;
                    self = container;
                    if (container.dialogHost instanceof WizardDialog) {
                        WizardDialog wizard;
                        wizard = self.dialogHost;
                        if (self.pathField.getText().length() > 0)
                        	wizard.setNextEnabledDelayed(true);
                        else wizard.setNextEnabledDelayed(false);
                    }
                }
            });
        	fieldConstraints = new GridBagConstraints();
        	fieldConstraints.gridx = 1;
        	fieldConstraints.gridy = 0;
        	fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        	fieldConstraints.weightx = 1.0;
        	this.pathPanel.add(this.pathField, fieldConstraints);
    
            // load string from properties
        	this.pathLabel.setText(Messages.getString("dialogs.restore.panel.SelectDumpPath.dumppath"));
        	labelConstraints = new GridBagConstraints();
        	labelConstraints.gridx = 0;
        	labelConstraints.gridy = 0;
        	labelConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        	this.pathPanel.add(this.pathLabel, labelConstraints);
        	pathPanelConstraints = new GridBagConstraints();
        	pathPanelConstraints.gridx = 0;
        	pathPanelConstraints.gridy = 0;
        	pathPanelConstraints.fill = GridBagConstraints.BOTH;
        	pathPanelConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        	container.add(this.pathPanel, pathPanelConstraints);
        	// The temp-directory row starts disabled; scheduleButtonUpdate later enables or
        	// disables its three controls as a group.
        	this.tempDirPanel.setEnabled(false);
        	this.tempDirPanel.setLayout(new GridBagLayout());
        	this.tempDirLabel.setLabelFor(this.tempDirField);
        	messages = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    
            // load string from properties
        	this.tempDirLabel.setText(messages.getString("dialogs.restore.panel.SelectDumpPath.tempdirectory"));
        	this.tempDirLabel.setEnabled(false);
        	tempLabelConstraints = new GridBagConstraints();
        	tempLabelConstraints.gridx = 0;
        	tempLabelConstraints.gridy = 0;
        	tempLabelConstraints.anchor = GridBagConstraints.WEST;
        	tempLabelConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        	this.tempDirPanel.add(this.tempDirLabel, tempLabelConstraints);
        	// Not editable, so the browse action's setText is the only way this field changes.
        	this.tempDirField.setEditable(false);
        	this.tempDirField.setEnabled(false);
        	tempFieldConstraints = new GridBagConstraints();
        	tempFieldConstraints.gridx = 1;
        	tempFieldConstraints.gridy = 0;
        	// RELATIVE makes the field the next-to-last cell, leaving the last cell of the row to
        	// the browse button at gridx 2.
        	tempFieldConstraints.gridwidth = GridBagConstraints.RELATIVE;
        	tempFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        	tempFieldConstraints.weightx = 1.0;
        	tempFieldConstraints.insets = new java.awt.Insets(4, 5, 5, 5);
        	this.tempDirPanel.add(this.tempDirField, tempFieldConstraints);
        	this.browseButton.setText(">>");
        	this.browseButton.setEnabled(false);
        	this.browseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    String path;
                    DumpPathPanel self;
                    SelectDirectoryDialog4 dialog;
                    self = container;
    
                    // The chooser starts from backupSet.title with a leading pair of backslashes
                    // removed, so \\host\dir becomes host\dir; the unmodified title is still
                    // passed as a later argument.
                    path = container.wizardModel.backupSet.title;
                    if (path.indexOf( "\\\\") == 0) {
                        path = path.substring( 2);
                    }
    
                    dialog = new SelectDirectoryDialog4(
                            container.dialogHost, true, container.serverApi,
                            path, container.wizardModel.backupSet.level,
                            container.wizardModel.backupSet.region,
                            container.wizardModel.backupSet.description,
                            container.wizardModel.backupSet.label,
                            container.wizardModel.backupSet.title,
                            container.wizardModel.backupSet.keyword, null);
                    dialog.setLocation(GuiUtils.getCenteredLocation(
                            container.dialogHost, dialog));
                    // The dialog stays registered in pendingActions only while it is shown;
                    // afterwards it is cancelled there and the glass pane is hidden.
                    container.dialogHost.pendingActions.enqueue(dialog);
                    dialog.show();
                    container.dialogHost.pendingActions.cancel(dialog);
                    container.dialogHost.hideGlassPane();
                    // Result 1 accepts the choice; any other result leaves the field as it was.
                    if (dialog.getResult() == 1) {
                    	String tempPath;
                        tempPath = dialog.getSelectedRelativePath();
    
                        // max path length check
                        if (tempPath.length() >
                                UserSession.getMaxPathLength())
                        {
                            Dialogs.showMessage( self,
                                    Messages.getString(
                                    "dialogs.restore.panel.SelectFilesLocation.TooLongPath"));
                            return;
                        }
                        container.tempDirField.setText(tempPath);
                    }
                }
            });
        	buttonConstraints = new GridBagConstraints();
        	buttonConstraints.gridx = 2;
        	buttonConstraints.gridy = 0;
        	buttonConstraints.anchor = GridBagConstraints.EAST;
        	buttonConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        	this.tempDirPanel.add(this.browseButton, buttonConstraints);
        	tempPanelConstraints = new GridBagConstraints();
        	tempPanelConstraints.gridx = 0;
        	tempPanelConstraints.gridy = 2;
        	tempPanelConstraints.fill = GridBagConstraints.BOTH;
        	container.add(this.tempDirPanel, tempPanelConstraints);
        	this.dumpTree.setCellRenderer(new TreeItemRenderer());
        	this.dumpTree.putClientProperty("JTree.lineStyle", "Angled");
        	// Single selection means getLastSelectedPathComponent names the one chosen node, which
        	// getSelectedPath, canGoNext and scheduleButtonUpdate all read.
        	this.dumpTree.getSelectionModel().setSelectionMode(
                    javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
    }

    /**
     * Does nothing; this page's effect on the backup set happens in canGoNext.
     */
    @Override
    public final void execute() {}

    /**
     * Removes every BufferDumpNode directly under the root and leaves deeper nodes alone. Indexes
     * are walked from last to first so that each remove cannot shift a child that has not been
     * checked yet.
     */
    private void removeShareNodes() {
		DumpGroupNode root;
		int index;
		root = (DumpGroupNode) this.dumpTree.getModel()
                .getRoot();
		for (index = root.getChildCount() - 1; index >= 0; index--) {
			if (root.getChildAt(index) instanceof BufferDumpNode) root
					.remove(index);
		}
		// A fresh DefaultTreeModel over the same root makes the JTree pick up the removed
		// children.
		this.dumpTree.setModel(new DefaultTreeModel(root));
	}

    /**
     * Same pattern as removeShareNodes, applied to PipeDumpNode children of the root.
     */
    private void removeEntryNodes()
    {
        DumpGroupNode root;
        root = (DumpGroupNode) dumpTree.getModel().getRoot();

        for ( int index = root.getChildCount() - 1; index >= 0; index--)
        {
            if (root.getChildAt( index) instanceof PipeDumpNode) {
                root.remove( index);
            }
        }
        // reset the item tree
        dumpTree.setModel( new DefaultTreeModel( root));
    }

    /**
     * Same pattern again, applied to RootDumpNode children of the root.
     */
    private void removeFolderNodes()
    {
        DumpGroupNode root;
        root = (DumpGroupNode) dumpTree.getModel().getRoot();
        for ( int index = root.getChildCount() - 1; index >= 0; index--)
        {
            if (root.getChildAt( index) instanceof RootDumpNode) {
                root.remove( index);
            }
        }
        // reset the item tree
        dumpTree.setModel( new DefaultTreeModel( root));
    }

    /**
     * Builds the backslash separated path of the selected tree node.
     */
    final String getSelectedPath()
    {
        Object selected;
        StringBuilder buff;
        DumpNode dnode;
        buff = new StringBuilder();

        selected = dumpTree.getLastSelectedPathComponent();
        // Returns an empty string when nothing is selected or when the selection is not a
        // DumpNode.
        if ( selected == null) {
            return "";
        }
        if ( !( selected instanceof DumpNode)) {
            return "";
        }
        dnode = ( DumpNode) selected;
        // Pipe, buffer and root nodes stand alone, so their path is just their own text.
        if (( dnode instanceof PipeDumpNode) ||
            ( dnode instanceof BufferDumpNode) ||
            ( dnode instanceof RootDumpNode))
        {
            buff.append( dnode.getText());
        }
        else
        {
            buff.append( dnode.getText());
            // Other nodes climb their parents, prepending "text\" until a RootDumpNode has been
            // added or no parent remains; for example, root R, folder A and selected B give R\A\B.
            while ( ( !( dnode instanceof RootDumpNode)) && ( dnode != null))
            {
                dnode = ( DumpNode) dnode.getParent();
                if ( dnode != null) {
                    buff.insert( 0, dnode.getText() + "\\");
                }
            }
        }
        return buff.toString();
    }

    /**
     * Asks the server for the share list of a server and returns true only when a record matching
     * the share supplies a non-empty description, which is appended to the buffer passed in.
     */
    private boolean queryDumpDescription(
    		String serverName, String shareName, StringBuffer description )
    {
		try {
			ExtraPage accountInfo;
			accountInfo = new ExtraPage();
			// The request code is the UNC form: server srv and share data give \\srv\data.
			accountInfo.code = new StringBuilder().append("\\\\")
					.append(serverName).append("\\").append(shareName)
					.toString();
			accountInfo.sequence = 0;
			accountInfo.rating = 1;
			accountInfo.owner = this.wizardModel.backupSet.region;
			accountInfo.label = this.wizardModel.backupSet.label;
			accountInfo.description = this.wizardModel.backupSet.description;
			accountInfo.note = this.wizardModel.backupSet.keyword;
			accountInfo.count = this.wizardModel.backupSet.level;
			accountInfo.timestamp = this.wizardModel.backupSet.typeFlags;
			this.serverApi.execute(accountInfo, ExtraPage.KIND_THREE);
			{
				int result;
				// A result of 0 from Dialogs.showError means the call succeeded; any other result
				// returns false.
				result = Dialogs.showError(this, accountInfo);
				if (result == 0) {
					// An empty response list means the share is unknown, so the method returns
					// false.
					if (accountInfo.responseItems.size() == 0) return false;
					for (int index = 0; index < accountInfo.responseItems
							.size(); index++) {
						ComponentRecord cell;
						cell = (ComponentRecord) accountInfo.responseItems
								.get(index);
						// The first record whose label matches the share, ignoring case, supplies
						// the description; later matches are not read.
						if (cell.label.equalsIgnoreCase(shareName)) {
							description.append(cell.description);
                            break;
						}
					}
					// When the server differs (case-sensitively) from backupSet.alias, the request
					// is sent again with its code set to the alias as \\alias\; an alias that
					// already starts with \\ only gets a trailing backslash.
					if (!serverName.equals( this.wizardModel.backupSet.alias)) {
						if (this.wizardModel.backupSet.alias
								.startsWith("\\\\"))
							accountInfo.code = this.wizardModel.backupSet.alias
									+ "\\";
						else accountInfo.code = new StringBuilder()
								.append("\\\\")
								.append(this.wizardModel.backupSet.alias)
								.append("\\").toString();
						this.serverApi.execute(accountInfo,
								ExtraPage.KIND_THREE);
					}
				} else return false;
			}
		} catch (Exception exception) {
			// Any exception is reported through ExceptionHandler and counts as not found.
			ExceptionHandler.handle(exception);
			return false;
		}
		// A matching record with an empty description still returns false.
		if (description.length() > 0) return true;
		return false;
	}

    /**
     * Stores the typed or selected path in the backup set.
     */
    @Override
    public final boolean canGoNext()
    {
		// Resolves the typed path into a token and writes it to backupSet, returning false and
		// leaving backupSet untouched when no rule accepts the text.
		boolean isRegistered;
		Object selected;
		String pathString, selectedPath;
		isRegistered = false;
		selectedPath = "";
		selected = this.dumpTree.getLastSelectedPathComponent();
		pathString = this.pathField.getText().trim();
		// Blank or whitespace-only text never advances.
		if (pathString.trim().length() == 0) return false;
		// if the user selected a standard path item through the tree view
		if (selected != null) {
			String treePath;
			treePath = getSelectedPath();
			// if the user selected the same item as he typed in the text field
			if (treePath.equalsIgnoreCase(pathString)) {
				DumpNode node;
				node = ((DumpNode) selected);
				selectedPath = node.getSuffix();
				isRegistered = true;
				// if the user selected the same item as he typed in the text
				// field, if he omitted the initial double backslash
			}
			else if (treePath.equalsIgnoreCase(new StringBuilder()
					.append("\\\\").append(pathString).toString())) {
				DumpNode node;
				node = ((DumpNode) selected);
				selectedPath = node.getSuffix();
				isRegistered = true;
			}
		}
		// try to detect whether the user specified a standard dump path.
		if (!isRegistered) {
			// The second rule compares the text with pipe and buffer children of the root,
			// ignoring case; the first match wins.
			DumpGroupNode root;
			int index;
			root = (DumpGroupNode) this.dumpTree.getModel().getRoot();
			for (index = 0; index < root.getChildCount(); index++) {
				DumpNode node;
				node = (DumpNode) root.getChildAt(index);
				if (((node instanceof PipeDumpNode)
						|| (node instanceof BufferDumpNode)) && node
						.getText().equalsIgnoreCase(pathString)) {
					selectedPath = node.getSuffix();
					isRegistered = true;
					break;
				}
			}
		}
		// try to detect whether the user specified a UNC-like path
		if (!isRegistered) {
			// The third rule parses server\share[\sub], with an optional leading \ or \\. For
			// srv\data\sub, item is srv\data\sub\, server is srv, share is data and subPath is
			// \sub\.
			String item, share, server, subPath;
			int pos, subPos;
			item = "";
			// Ensuring a trailing backslash means a bare server\share still has a separator after
			// the share name.
			if (pathString.endsWith("\\")) {
				item = pathString;
				subPath = pathString;
			}
			else {
				item = pathString + "\\";
				subPath = item;
			}
			if (pathString.startsWith("\\\\")) {
				pos = subPath.indexOf('\\', 2);
				// Text such as \\ alone has no separator after the prefix, so it is rejected here.
				if (pos < 0) return false;
				server = subPath.substring(2, pos);
			}
			else if (pathString.startsWith("\\")) {
				pos = subPath.indexOf('\\', 1);
				if (pos < 0) return false;
				server = subPath.substring(1, pos);
			}
			else {
				// Without a leading backslash, pos is at least 0, because subPath always ends with
				// one.
				pos = subPath.indexOf('\\');
				server = subPath.substring(0, pos);
			}
			share = item.substring(pos + 1);
			subPath = "";
			if ((subPos = share.indexOf("\\")) >= 0) {
				subPath = share.substring(subPos);
				share = share.substring(0, subPos);
			}
			// A missing share is rejected: srv gives item srv\ and an empty share.
			if ((share.trim().length() == 0)
					|| (share.trim().equals("\\"))) return false;
			{
				StringBuffer description;
				description = new StringBuffer();
				if (queryDumpDescription(server, share,
						description)) {
					// With description D, a server equal to alias (ignoring case) gives
					// data*D*\sub\; any other server gives \\srv\data*D*\sub\.
					if (server
							.equalsIgnoreCase(this.wizardModel.backupSet.alias)) selectedPath = share
							+ "*"
							+ description
							+ "*"
							+ subPath;
					else selectedPath = new StringBuilder().append("\\\\")
							.append(server).append("\\").append(
									share).append("*").append(
									description).append("*").append(
									subPath).toString();
					isRegistered = true;
				}
			}
		}
		if (!isRegistered) return false;
		else {
			// Bit 0 of backupOptionFlags is then kept in step with whether the token is exactly
			// "*".
			this.wizardModel.backupSet.token = selectedPath;
			// Bit 0 of backupOptionFlags is set exactly when the token is the bare "*" and cleared otherwise.
			// 1 ^ 0xffffffff is a mask with every bit but bit 0.
			if (this.wizardModel.backupSet.token.equals("*")) this.wizardModel.backupSet.backupOptionFlags = (this.wizardModel.backupSet.backupOptionFlags | 1);
			else this.wizardModel.backupSet.backupOptionFlags = (this.wizardModel.backupSet.backupOptionFlags & (1 ^ 0xffffffff));
			// The temp directory is appended only to tokens starting with '*' while the temp row
			// is visible and filled; a bare "*" first gets a space, so "*" with tmp gives "* tmp",
			// while "*x" gives "*xtmp".
			if (this.wizardModel.backupSet.token.charAt(0) == '*'
					&& this.tempDirPanel.isVisible()
					&& this.tempDirField.getText().length() != 0) {
				if (this.wizardModel.backupSet.token.length() < 2) {
					StringBuilder token;
					token = new StringBuilder();
					token.append(this.wizardModel.backupSet.token);
					token.append(" ");
					this.wizardModel.backupSet.token = token.toString();
				}
				{
					StringBuilder token;
					token = new StringBuilder();
					token.append(this.wizardModel.backupSet.token);
					token.append(this.tempDirField.getText());
					this.wizardModel.backupSet.token = token.toString();
				}
			}
			return true;
		}
	}

    /**
     * Going back is always allowed.
     */
    @Override
    public final boolean canGoBack()
    {
        return true;
    }

    /**
     * Nothing to apply here, because canGoNext has already written the token.
     */
    @Override
    public final boolean applyPage()
    {
        return true;
    }

    /**
     * Prepares the page contents for the current backup set settings.
     */
    @Override
    public final boolean canEnter()
    {
    	try {
			boolean pathVisible;
			// Seeds an empty list once: status 1 adds a type-4 record with the MSSQLServer label,
			// status 3 a type-5 record with the MSExchangeServer label, status 9 nothing, and any
			// other status a default record.
			if (this.wizardModel.list == null) this.wizardModel.list = new ArrayList();
			if (this.wizardModel.list.size() == 0) {
				ComponentRecord cell;
				cell = new ComponentRecord();
				if (this.wizardModel.backupSet.status == 1) {
					cell.type = 4;
					cell.label = Messages.getString("label.MSSQLServer");
				}
				if (this.wizardModel.backupSet.status == 3) {
					cell.type = 5;
					cell.label = Messages
							.getString("label.MSExchangeServer");
				}
				if(this.wizardModel.backupSet.status != 9)	
					this.wizardModel.list.add(cell);
			}
			// the path panel is only shown for SQL Server
			pathVisible = (this.wizardModel.backupSet.status == 1);
			this.pathPanel.setVisible(pathVisible);
			// A change in any of the six cached fields triggers a rebuild; these backupSet fields
			// must be non-null, because compareTo is called with them.
			if ((cachedServerName.compareTo(
						this.wizardModel.backupSet.region) != 0)
					|| (cachedDumpName.compareTo(this.wizardModel.backupSet.label) != 0)
					|| (cachedSharePath.compareTo(this.wizardModel.backupSet.alias) != 0)
					|| (cachedDumpType.compareTo(this.wizardModel.backupSet.description) != 0)
					|| (cachedFlags != this.wizardModel.backupSet.level)
					|| (cachedUser.compareTo(this.wizardModel.backupSet.keyword) != 0)) {
				{
					DumpPathPanel self;
					self = this;
					{
						DumpGroupNode root;
						DefaultTreeModel model;
						// The new root receives the server API, the wizard context and the status;
						// its children are whatever it creates.
						root = new DumpGroupNode(self.serverApi,
								self.wizardModel, self.wizardModel.backupSet.status);
						model = new DefaultTreeModel(root);
						self.dumpTree.setModel(model);
						if ((self.wizardModel.backupSet.status == 9)
								|| ((self.wizardModel.backupSet.revision & 2048) != 0)) {
							// AS400 sets and sets flagged 0x800 offer neither pipe nor buffer nodes
							self.removeEntryNodes();
							self.removeShareNodes();
						}
						// Status 1 with version 5 also drops RootDumpNode children.
						if ((self.wizardModel.backupSet.status == 1)
								&& (self.wizardModel.backupSet.version == 5)) self
								.removeFolderNodes();
						// The same visibility rule is repeated in the else branch, so the temp row
						// follows status and version even when the tree is kept.
						if (self.wizardModel.backupSet.status == 1
								&& self.wizardModel.backupSet.version != 5) self.tempDirPanel
								.setVisible(true);
						else self.tempDirPanel.setVisible(false);
					}
					// Selects the last visible row as a default choice; the explicit
					// scheduleButtonUpdate covers the case where this selection does not change
					// and fires no event.
					self.dumpTree.setSelectionRow(self.dumpTree.getRowCount() - 1);
					self.scheduleButtonUpdate();
				}
				// The snapshot is taken after the rebuild, so re-entering with the same settings
				// keeps the tree and the user's selection.
				cachedServerName = this.wizardModel.backupSet.region;
				cachedDumpName = this.wizardModel.backupSet.label;
				cachedSharePath = this.wizardModel.backupSet.alias;
				cachedDumpType = this.wizardModel.backupSet.description;
				cachedFlags = this.wizardModel.backupSet.level;
				cachedUser = this.wizardModel.backupSet.keyword;
			}
			else {
				if (this.wizardModel.backupSet.status == 1
						&& this.wizardModel.backupSet.version != 5) tempDirPanel
						.setVisible(true);
				else tempDirPanel.setVisible(false);
			}
			return true;
		} catch (Throwable exception) {
			throw exception;
		}
    }

    /**
     * Implements the WizardPage implementation
     */
	@Override
	public final String getPageDescription() {
		// Status 9 uses the AS400Desc message key; all other statuses share the general
		// description.
		if (this.wizardModel.backupSet.status == 9)
			return Messages.getString("dialogs.newset.SelectDumpPath.AS400Desc");
		else return Messages.getString("dialogs.newset.SelectDumpPath.Desc");
	}

	/**
     * Implements the WizardPage implementation 
     */
    @Override
    public final javax.swing.JComponent getPanel()
    {
        return this;
    }

    /**
     * Implements the WizardPage implementation
     * Stores the wizard model.
     * @param wizardModel Model object use for passing data between panels
     */
    @Override
    public final void initialize( 
    		WizardContext wizardModel, ExtendedRecord2 record )
    {
    	// Only the context is kept; canEnter and canGoNext read and write its backupSet.
    	this.wizardModel = wizardModel;
    }

    /**
     * Implements the WizardPage implementation
     */
    @Override
    public final void setDialog( WizardDialog wizard )
    {
        dialogHost = wizard;
        // A null host is accepted and only clears the field; for a real host the lock is taken and
        // the glass-pane tree listeners are attached.
        if ( dialogHost != null )
        {
        	dialogHost.getLock();

            // attach the listeners for the wait glass pane
            GuiUtils.addTreeListeners( dumpTree, dialogHost.getGlassPane());
        }
    }

    /**
     * Implements the WizardPage implementation
     */
    @Override
    public final void setApiClient(ApiManager apiClient) {
		// Used when building the DumpGroupNode root, in queryDumpDescription and by the browse
		// dialog.
		serverApi = apiClient;
	}

    /**
     * Schedules an setEnabled() call for the dialog Next button.
     */
    final void scheduleButtonUpdate()
    {
        // Defers the refresh through SwingUtilities.invokeLater, so it runs on the event thread
        // after the current selection or model event has finished.
        Runnable task;
        task = new Runnable() {
            public final void run() {
                DumpPathPanel self;
                Object selected;
                self = DumpPathPanel.this;
                if ( self.dialogHost instanceof WizardDialog) {
                    WizardDialog wizard;
                    boolean enableNext;

                    wizard = self.dialogHost;
                    enableNext = false;
                    selected = self.dumpTree.getLastSelectedPathComponent();
                    // Next is enabled for buffer, pipe and directory nodes, and for folder nodes
                    // unless status is 9; any other node kind leaves Next disabled and the field
                    // unchanged.
                    if ( selected != null && selected instanceof DumpNode) {
                        if (selected instanceof BufferDumpNode) {
                            enableNext = true;
                        } else if (selected instanceof PipeDumpNode) {
                            enableNext = true;
                        } else if (selected instanceof FolderDumpNode &&
                                self.wizardModel.backupSet.status != 9 ) {
                            enableNext = true;
                        } else if (selected instanceof DirectoryDumpNode) {
                            enableNext = true;
                        }
                        if (enableNext ) {
                            // add this node to the path composer
                            self.pathField.setText(
                                    self.getSelectedPath());
                        }
                    }

                    wizard.setNextEnabledDelayed( enableNext );
                }
                // The temp-directory controls are updated only when a DumpNode is selected; with
                // no selection they keep their current state.
                if ((selected = self.dumpTree.getLastSelectedPathComponent())
                        != null && selected instanceof DumpNode)
                {
                	DumpNode node;
                    node = ( DumpNode) selected;
                    if ( self.tempDirPanel.isVisible() &&
                         (( node instanceof PipeDumpNode) ||
                         ( node instanceof BufferDumpNode)))
                    {
                        self.tempDirLabel.setEnabled( true);
                        self.tempDirField.setEnabled( true);
                        self.browseButton.setEnabled( true);
                    }
                    else
                    {
                        self.tempDirLabel.setEnabled( false);
                        self.tempDirField.setEnabled( false);
                        self.browseButton.setEnabled( false);
                    }
                }
            }
        };
        SwingUtilities.invokeLater(task);
    }

}
