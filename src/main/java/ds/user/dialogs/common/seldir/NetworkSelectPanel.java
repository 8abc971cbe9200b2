/*
 * First wizard page: the user picks a computer from a network tree under a RootNode or types its
 * name. canGoNext validates the choice, fills the shared SelectDirectoryResult with server, path,
 * credentials, domain and kind, then checks it through an ApiManager request in confirmSelection.
 * Because losing focus clears the tree selection, getSelectedEntry resolves the record from the
 * selection, from row 0, or from the record saved in previousEntry. Listeners keep Next and the
 * credentials checkbox in step with what is selected or typed, and onChildrenLoaded refreshes a
 * loaded node without losing expansion or scroll position.
 */
package ds.user.dialogs.common.seldir;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import app.user.UserSession;
import app.user.dialogs.newset.panels.CredentialsDialog;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.net.RootNode;
import ds.user.userutil.UserUtil;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.util.tree.TreeState;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;

/** Wizard panel for selecting a network computer */
public final class NetworkSelectPanel extends BasePage2 implements LoadCallback
{
	WizardDialog		   	dialog;
	
	/** Handler to use for API calls */
	private ApiManager   handler;
	
	/** Result where information about chosen source is stored */
	private SelectDirectoryResult   result;
	/**
	 * Record that was selected when the tree last lost focus; getSelectedEntry returns it while
	 * the path field still shows its label.
	 */
	CountedRecord                 previousEntry;
    /**
     * Row that was selected when the tree last lost focus (0 if none); it is reselected when focus
     * returns to a tree without a selection.
     */
    int                           savedRow = 0;
    /**
     * When false, the selection listener leaves the credentials checkbox alone, so a checkbox
     * hidden by setCredentialsVisible(false) stays hidden.
     */
    boolean                       showCredentials = true;
	
	public NetworkSelectPanel(
		WizardDialog          owner,
		ApiManager   handler,
		SelectDirectoryResult result)  
    {
        scrollPane = new JScrollPane();
        tree = new JTree();
        pathLabel = new JLabel();
        pathField = new JTextField();
        credentialsCheckBox = new JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        scrollPane.setPreferredSize(new java.awt.Dimension(300, 150));
        tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() 
        {
            @Override
            public final void valueChanged(javax.swing.event.TreeSelectionEvent evt) 
            {
                // Next and the path field follow the resolved record: a record puts its label in
                // the field, and no record clears the field.
                CountedRecord entry;
                if((entry = getSelectedEntry()) == null) 
                {
                    dialog.setNextEnabledDelayed(false);
                    pathField.setText("");
                } 
                else 
                {
                    dialog.setNextEnabledDelayed(true);
                    pathField.setText(entry.label);
                }

                Object                lastPathComponent;
                TreeItem              node;
                if(tree.getSelectionPath() != null &&
                   (lastPathComponent = tree.getSelectionPath().getLastPathComponent()) instanceof TreeItem &&
                   (node = (TreeItem)lastPathComponent) != null) 
                {

                    // Climbs to the nearest DirectoryNode ancestor; this assumes every selectable
                    // TreeItem lies under a DirectoryNode.
                    while(!(node instanceof DirectoryNode)) 
                    {
                        node = (TreeItem)node.getParent();
                    }

                    DirectoryNode directoryNode = (DirectoryNode)node;
                    if(showCredentials) 
                    {
                        // Special directories offer no credentials option, while other directories
                        // show the box; in both cases any earlier tick is cleared on a new
                        // selection.
                        if(directoryNode.special) 
                        {

                            credentialsCheckBox.setVisible(false);
                            credentialsCheckBox.setSelected(false);
                        }
                        else 
                        {

                            credentialsCheckBox.setVisible(true);
                            credentialsCheckBox.setSelected(false);
                        }
                    }
                }

            }
        });
        tree.addFocusListener(new java.awt.event.FocusAdapter() 
        {
            @Override
            public final void focusGained(java.awt.event.FocusEvent evt) 
            {
                // Restores the row saved by focusLost, guarded by the row count because the tree
                // can have fewer rows by then.
                if(tree.isSelectionEmpty() &&
                   savedRow < tree.getRowCount()) 
                {

                    tree.setSelectionRow(savedRow);
                }

            }
            @Override
            public final void focusLost(java.awt.event.FocusEvent evt) 
            {
                if(tree.isSelectionEmpty()) 
                {

                    savedRow = 0;
                }
                else 
                {

                    savedRow = tree.getMinSelectionRow();
                }

                // After focus leaves the tree, getSelectedEntry finds no selection and falls back
                // to this saved record.
                previousEntry = getSelectedEntry();
                tree.clearSelection();
            }
        });

        scrollPane.setViewportView(tree);

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(scrollPane, gridBagConstraints);

        pathLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.selectDir.path"));
        pathLabel.setToolTipText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.selectDir.path.hint"));
        java.awt.GridBagConstraints pathLabelConstraints;
        pathLabelConstraints = new java.awt.GridBagConstraints();
        pathLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pathLabelConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        add(pathLabel, pathLabelConstraints);

        pathField.addKeyListener(new KeyAdapter() 
        {
            @Override
            public void keyReleased(KeyEvent e) 
            {
                // Any non-blank text enables Next, even without a tree selection; canGoNext then
                // treats the text as a computer name.
                if(pathField.getText().trim().length() > 0) 
                {

                    dialog.setNextEnabledDelayed(true);
                }
                else 
                {

                    dialog.setNextEnabledDelayed(false);
                }

            }
        });
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        add(pathField, gridBagConstraints1);

        credentialsCheckBox.setText(Messages.getString("newset.selectNetwork.AskNetworkCredentials"));
        credentialsCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        credentialsCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        java.awt.GridBagConstraints chckConstraints;
        chckConstraints = new java.awt.GridBagConstraints();
        chckConstraints.gridx = 0;
        chckConstraints.gridy = 2;
        chckConstraints.gridwidth = 2;
        chckConstraints.anchor = java.awt.GridBagConstraints.WEST;
        chckConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
        add(credentialsCheckBox, chckConstraints);
        
		this.dialog     = owner;
		this.handler    = handler;
		this.result     = result;

        tree.putClientProperty("JTree.lineStyle", "Angled");
        TreeSelectionModel selectionModel = tree.getSelectionModel();
        tree.getSelectionModel();
        // getSelectedEntry only ever reads one path.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new TreeItemRenderer());
        tree.setShowsRootHandles(true);
        GuiUtils.addTreeListeners(this.tree, this.dialog.getGlassPane());
        RootNode rootNode = new RootNode(this.handler, this);
        rootNode.mode = 0;					
        this.treeModel = new DefaultTreeModel(rootNode);
        this.tree.setModel(this.treeModel);
        // With a single top-level child, row 0 is expanded so that the child's contents show; the
        // root is then hidden, leaving its children as the top rows.
        if(rootNode.getChildCount() == 1) 
        {
          this.tree.expandRow(0);
        }

        this.tree.setRootVisible(false);
	}
	
	/**
	 * Also used after construction to hide the checkbox; the flag stops the selection listener
	 * from showing it again.
	 */
	public final void setCredentialsVisible(boolean visible) 
	{
		showCredentials = visible;
		this.credentialsCheckBox.setVisible(showCredentials);
	}
	
    @Override
    public final boolean canGoNext() 
    {
        // name holds the trimmed field text; blank text refuses Next without showing a message.
        this.result.name = this.pathField.getText().trim();
        if(this.result.name.length() == 0) return false;

        String path;
        if((path = this.pathField.getText().trim()).length() == 0) 
        {
          Dialogs.showMessage(this.dialog, Messages.getString("dialogs.newset.SelectNetwork.EnterNetPath"));
          this.pathField.requestFocus();
          return false;
        }
        else 
        {
          // skip the leading backslashes of a UNC path
          int index;
          // For example, with \\host\share the index stops at 2 and the backslash at 6 rejects the
          // text, while \\host or host pass. 47 is '/' and 92 is '\'.
          for(index = 0; index < path.length() && path.charAt(index) == '\\'; ++index) ;
          if(path.indexOf(47, index) > 0 || path.indexOf(92, index) > 0) 
          {
            Dialogs.showMessage(this.dialog, Messages.getString("dialogs.newset.SelectNetwork.EnterComputerOnly"));
            this.pathField.requestFocus();
            return false;
          }
          else 
          {
            CountedRecord entry;
            // A record from the tree supplies server, flags, label and count; typed text alone
            // gives an empty server and kind 0.
            if((entry = this.getSelectedEntry()) != null) 
            {
              this.result.kind = 1;
              this.result.server = entry.name;
              this.result.flags = entry.flags;
              this.result.path = entry.label;
              this.result.level = entry.count;
            }
            else 
            {
              this.result.server = "";
              this.result.path = this.pathField.getText();
              this.result.kind = 0;
            }

            int pathname = 0;
            if(this.credentialsCheckBox.isSelected()) 
            {
              CredentialsDialog dirPickerPanel = new CredentialsDialog(this.dialog, true);
              // The domain list is filled only when the field still shows the record's own label
              // and the record's flag 2 is clear. Flag 4 adds UserSession.serviceNames, and the
              // "none" entry is then always added.
              if(entry != null && entry.label.trim().compareToIgnoreCase(this.pathField.getText()) == 0) 
              {
                if((entry.flags & 2) == 0) 
                {
                  if((entry.flags & 4) != 0) 
                  {
                    dirPickerPanel.setServices(UserSession.serviceNames);
                  }

                  dirPickerPanel.addService(Messages.getString("label.none"));
                }
              }

              int cmp = 0;
              if(entry != null) 
              {
                cmp = entry.flags;
              }

              // The record's flags, or 0 without a record, are passed to the credentials dialog.
              dirPickerPanel.applyMode(false, cmp, 0);
              dirPickerPanel.setLocation(GuiUtils.getCenteredLocation(this.dialog, dirPickerPanel));
              dirPickerPanel.setTitle(Messages.getString("dialogs.newset.SelectNetwork.EnterNetCred"));

              // Repeats until confirmSelection accepts the data, so a rejected login reopens the
              // credentials dialog; cancelling it (result 0) returns false at once.
              do 
              {
                // The credentials dialog is registered as a pending action of the wizard dialog
                // only while it is shown.
                this.dialog.addPendingAction(dirPickerPanel);
                dirPickerPanel.show();
                this.dialog.removePendingAction(dirPickerPanel);
                if(dirPickerPanel.getResult() == 0) 
                {
                  return false;
                }

                this.result.kind = 1;
                this.result.user = dirPickerPanel.getUserName();
                // The password is stored through StreamCodec.encodeString.
                this.result.secret = StreamCodec.encodeString(dirPickerPanel.getPassword());
                this.result.domain = dirPickerPanel.getServiceName().toString();
                // Choosing "none" or leaving the domain blank both mean no domain; each sets
                // pathname, which forces kind 0 below.
                if(this.result.domain.compareTo(Messages.getString("label.none")) == 0) 
                {
                  pathname = 1;
                  this.result.domain = "";
                }

                if(this.result.domain.trim().length() == 0) 
                {
                  pathname = 1;
                  this.result.domain = "";
                }

                if(entry != null) 
                {
                  this.result.server = entry.name;
                  this.result.level = entry.count;
                  this.result.flags = entry.flags;
                  this.result.path = entry.label;
                }
                else 
                {
                  // Without a record, the typed text becomes the path and any domain entered in
                  // the dialog is dropped.
                  this.result.server = "";
                  this.result.level = 0;
                  pathname = 1;
                  this.result.domain = "";
                  this.result.path = this.pathField.getText();
                }

                // For typed names and for records with flag 4 or 2, a domain equal to this
                // computer's name, ignoring case, is replaced by ".".
                if(entry == null || (this.result.flags & 4) != 0 || (this.result.flags & 2) != 0) 
                {
                  if(this.result.domain.equalsIgnoreCase(UserSession.computerName)) 
                  {
                    this.result.domain = ".";
                  }
                }

                // Otherwise kind stays 1 only if the domain is "." or matches one of
                // UserSession.serviceNames, compared case-insensitively. The loop sets 0 only after
                // the last name has failed to match.
                if(pathname != 0 && this.result.kind > 0) 
                {
                  this.result.kind = 0;
                }
                else if(this.result.domain.compareTo(".") != 0) 
                {
                  for(int name = 0; name < UserSession.serviceNames.length && !this.result.domain.equalsIgnoreCase(UserSession.serviceNames[name]); ++name) 
                  {
                    if(name == UserSession.serviceNames.length - 1) 
                    {
                      this.result.kind = 0;
                    }
                  }
                }

                // Paths are stored in UNC form, so host becomes \\host; charAt(0) needs a
                // non-empty path.
                if(this.result.path.charAt(0) != 92) 
                {
                  this.result.path = "\\\\" + this.result.path;
                }
              } while(!this.confirmSelection());
            }
            else 
            {
              // Without the checkbox, the session's own credentials are used and kind starts at 1;
              // it drops to 0 below when no record is selected.
              this.result.kind = 1;
              if(entry != null) 
              {
                this.result.server = entry.name;
                this.result.level = entry.count;
                this.result.flags = entry.flags;
                // Flag 4 sets the domain to this computer's name, which the check below then turns
                // into ".".
                this.result.domain = (entry.flags & 4) != 0?UserSession.computerName:"";
              }
              else 
              {
                this.result.server = "";
                this.result.level = 0;
                pathname = 1;
                this.result.domain = "";
              }

              this.result.path = this.pathField.getText();
              // Anonymous sessions send an empty user and password.
              if(UserSession.isAnonymous()) 
              {
                this.result.user = "";
                this.result.secret = "";
              }
              else 
              {
                this.result.user = UserSession.userName;
                this.result.secret = UserSession.password;
              }

              if(entry == null || (this.result.flags & 4) != 0 || (this.result.flags & 2) != 0) 
              {
                // Unlike the credentials branch, this comparison is case-sensitive.
                if(this.result.domain.equals(UserSession.computerName)) 
                {
                  this.result.domain = ".";
                }
              }

              if(pathname != 0 && this.result.kind > 0) 
              {
                this.result.kind = 0;
              }

              if(this.result.path.charAt(0) != 92) 
              {
                this.result.path = "\\\\" + this.result.path;
              }
            }

            Object aborter;
            // If a special directory node is still selected and the field shows its label, it
            // overrides the values above: kind becomes -1, its label becomes the server, and this
            // computer's UNC name becomes the path.
            if(this.tree.getSelectionModel().getSelectionPath() != null && 
              (aborter = this.tree.getSelectionModel().getSelectionPath().getLastPathComponent()) instanceof DirectoryNode) 
            {
              DirectoryNode pathname2 = (DirectoryNode)aborter;
              if(this.pathField.getText().compareTo(pathname2.entry.label) == 0 && pathname2.special) 
              {
                this.result.kind = -1;
                this.result.server = pathname2.entry.label;
                this.result.path = "\\\\" + UserSession.computerName;
              }
            }

            // In the credentials branch, this is a second check after the loop's own check has
            // succeeded.
            return this.confirmSelection();
          }
        }
    }

	JTree		   tree;
	private JLabel		   pathLabel;
	JTextField	   pathField;

	/**
	 * Resolves the chosen record. With a tree selection, a FolderNode gives its record, a special
	 * DirectoryNode gives its own, and any other node gives null. With no selection and a field
	 * that UserUtil.isEmptyName accepts, row 0 is used if it is a special DirectoryNode, and it is
	 * selected again, which fires the selection listener. Otherwise, the record saved at focus
	 * loss is returned if the field still shows its label, ignoring case.
	 */
	final CountedRecord getSelectedEntry() 
	{
		CountedRecord selected = null;
		if(this.tree.getSelectionModel().getSelectionPath() != null) 
		{
			Object lastPathComponent;
			if((lastPathComponent = this.tree.getSelectionModel().getSelectionPath().getLastPathComponent()) instanceof FolderNode) 
	        {
	
	          FolderNode lib;
	          selected = (lib = (FolderNode)lastPathComponent).entry;
	        }
			else if(lastPathComponent instanceof DirectoryNode) 
	        {    	
	        	DirectoryNode entry;
	        	if((entry = (DirectoryNode)lastPathComponent).special) 
	        	{
	        		selected = entry.entry;
	        	}
	        }
	
	        return selected;
        }
		else if(UserUtil.isEmptyName(this.pathField.getText().trim())) 
		{
			Object entry;
	        DirectoryNode directoryNode;
	        // Assumes row 0 exists and holds a DirectoryNode; otherwise the cast fails.
	        if((directoryNode = (DirectoryNode)(entry = this.tree.getPathForRow(0).getLastPathComponent())).special) 
	        {
	
	          selected = directoryNode.entry;
	          this.tree.setSelectionRow(0);
	        }
	
	        return selected;
        }
		else if(this.previousEntry != null && this.pathField.getText().trim().equalsIgnoreCase(this.previousEntry.label)) 
        {
        	selected = this.previousEntry;
        }
    
    	return selected;
    }

    /**
     * Sends the result as a ProfileRecord4 request of kind KIND_2. It returns true unless
     * Dialogs.showError returns 1 for the reply; any exception is reported and counts as failure.
     */
    private boolean confirmSelection() 
    {
		try
		{
		    ProfileRecord4 profile = new ProfileRecord4();
		    profile.width = 0;
		    // optionFlags is 3, or 7 when no server is known. With bit 4 set, server and flags are read
		    // back from the reply.
		    profile.optionFlags = 3;
		    if(this.result.server == null || this.result.server.trim().length() == 0) 
			{
			    profile.optionFlags |= 4;
			}
	
		    profile.pageCount = this.result.kind;
		    profile.title = this.result.server;
		    profile.path = this.result.secret;
		    profile.author = this.result.user;
		    profile.summary = this.result.path;
		    profile.owner = this.result.domain;
		    this.handler.execute(profile, ProfileRecord4.KIND_2);
		    if(Dialogs.showError(this.dialog, profile) == 1) 
			{
				return false;
		    } 
			else 
			{
				if((profile.optionFlags & 4) != 0) 
			    {
					this.result.server = profile.category;
					this.result.flags = profile.rating;
				}
		
			    return true;
			}
		}
		catch(Exception e)
		{
			ExceptionHandler.handle(e);
			return false;
		}
    }

    JScrollPane scrollPane;
    
	DefaultTreeModel treeModel;
	
    @Override
    public final void onChildrenLoaded(final TreeNode node) 
    {
        // The refresh is posted to the Swing event thread. Because nodeStructureChanged rebuilds
        // the node's displayed subtree, the expansion state and view position are captured before
        // it and restored after it.
        if(this.treeModel != null) 
            SwingUtilities.invokeLater(new Runnable() 
            {
	        @Override
	        public final void run() 
	        {
          		Rectangle viewRect = NetworkSelectPanel.this.scrollPane.getViewport().getViewRect();
          		TreeState treeState = TreeState.capture(NetworkSelectPanel.this.tree);
          		NetworkSelectPanel.this.treeModel.nodeStructureChanged(node);
          		TreeState.restore(NetworkSelectPanel.this.tree, treeState, false);
          		NetworkSelectPanel.this.scrollPane.getViewport().setViewPosition(new Point(viewRect.x, viewRect.y));
	        }
            });
    }

	@Override
	public final void setBusy(boolean busy) 
	{
		// Shows the dialog's glass pane while busy and hides it afterwards.
		this.dialog.getGlassPane().setVisible(busy);
	}
	
	@Override
	public final String getPageDescription() 
	{
		return Messages.getString("dialogs.selectDir.computer.title");
	}

	JCheckBox credentialsCheckBox;
}
