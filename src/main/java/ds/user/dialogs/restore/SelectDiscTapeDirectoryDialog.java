/*
 * Shows a tree of server shares and folders, and lets the user choose one directory for restore or
 * backup use. The constructor builds the widgets, then puts a ServerNode root into the tree model.
 * Pressing Select turns the chosen node into a path that ends in a backslash. The mode field then
 * picks one of three actions: mode 9 reads an AccountRecord into restoreInfo, mode -1 only records
 * the path, and any other mode queries the media with ResourceRecord and asks the user to insert
 * media until a slot is reported. Results stay in public and package fields after the dialog
 * hides.
 */
package ds.user.dialogs.restore;

import app.userapi.AccountRecord;
import app.userapi.ResourceRecord;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.shares.ServerNode;
import ds.user.tree.shares.ShareFolderNode;
import ds.user.tree.shares.ShareNode;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class SelectDiscTapeDirectoryDialog extends QueuedDialog {

	final ApiManager api;
	/**
	 * Set to true only by a Select action that completes; Cancel and window closing leave it
	 * false.
	 */
	public boolean selected = false; 
		
	public SelectDiscTapeDirectoryDialog(Dialog parent, boolean modal, ApiManager api, WizardContext settings) {
		// Delegates with mode 3, so Select takes the media-query branch.
		this(parent,true,api,settings,3);
	}

	public SelectDiscTapeDirectoryDialog(Dialog parent, boolean modal, ApiManager api, WizardContext settings, int mode) {
		
		super(parent, modal);
		
		this.api = api;
		this.settings = settings;
		this.mode = mode;
		
		initComponents();
		
		tree.putClientProperty("JTree.lineStyle", "Angled");

		TreeSelectionModel selectionModel = tree.getSelectionModel();
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		//set cell renders for this kTree
		tree.setCellRenderer(new TreeItemRenderer());
		tree.setShowsRootHandles(true);
		
		// The model exists before ServerNode is built because the node receives treeModel; setRoot
		// then replaces the placeholder root.
		this.treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());	    		
		
		rootNode = new ServerNode(treeModel,this,api,settings,false);	
		treeModel.setRoot(rootNode);
		tree.setModel(treeModel);		
		
		setGlassPane(glassPane);		
		GuiUtils.addTreeListeners(tree,glassPane);
		
		// Only modes 9 and -1 replace the title set in initComponents; other modes keep it.
		if (this.mode==9)
		{
			this.setTitle(Messages.getString("dialogs.restore.SelectDiscTapeDirectoryDlg.BLMtitle"));
		}else
		if (this.mode==-1)
		{
			this.setTitle(Messages.getString("dialogs.restore.SelectDiscTapeDirectoryDlg.InitBackupPathtitle"));
		}
		
	}
	
	WizardContext 		settings;
	GlassPane 			glassPane = new GlassPane();
	/**
	 * selectedPath and the fields below hold results only after a Select that completes; until
	 * then they keep these initial values.
	 */
	public String		selectedPath = null;
	long				size;
	int					backupSet = 0;
	UserProfile2 		restoreInfo = new UserProfile2();
	long				tapeId;
	/**
	 * 9 reads an AccountRecord, -1 records the path only, and any other value runs the
	 * ResourceRecord media query.
	 */
	int					mode = 3; 
	
	@Override
	public final String	getHelpTopic(){ return HelpTopics.selectPath; }
	private ServerNode rootNode;
	private DefaultTreeModel treeModel;
	private FlatButton cancelButton;
	FlatButton                     selectButton;
	private JLabel          statusLabel;
	private JPanel         buttonPanel;
	private JScrollPane           treeScroll;
	JTree                         tree;
	private void initComponents() {
		
		this.buttonPanel = new JPanel();
		this.selectButton = new FlatButton();
		this.cancelButton = new FlatButton();
		this.treeScroll = new JScrollPane();
		this.tree = new JTree();
		this.statusLabel = new JLabel();

		getContentPane().setLayout(new GridBagLayout());

		setTitle(Messages.getString("dialogs.restore.SlectDiscTapeDirectoryDlg.title"));
		setResizable(false);
		// Closing the window hides and disposes without setting selected, the same as Cancel.
		addWindowListener(new WindowAdapter() {
			@Override
		  public final void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});

		this.buttonPanel.setLayout(new GridBagLayout());

		this.buttonPanel.setBorder(BorderFactory.createTitledBorder(""));
		this.buttonPanel.setMinimumSize(new Dimension(450, 331));
		this.buttonPanel.setPreferredSize(new Dimension(450, 331));
		this.selectButton.setIcon(Icons.SELECT);
		this.selectButton.setMnemonic('s');
		this.selectButton.setText(Messages.getString("button.select"));
		this.selectButton.setEnabled(false);
		this.selectButton.addActionListener(new ActionListener() {
			@Override
		  public final void actionPerformed(ActionEvent evt) {
							
				try{
					TreePath path = tree.getSelectionPath();
					if(path == null) {
						return;
					}
					String pathName = null;
					Object o = path.getLastPathComponent();
					if(o == null){
							return;
					}
					// The server root is not a directory, so nothing happens even if it is
					// selected.
					if(o instanceof ServerNode) {
						return;
					}
					if(o instanceof ShareFolderNode) {
						final ShareFolderNode node = (ShareFolderNode)o;
						pathName = node.path; 
						// this backup set version keeps only the drive part of the path
						if (settings.backupSet.version==5){
							// For example "D:\Data\Set" becomes "D:" and then "D:\".
							pathName=pathName.substring(0,2);
							pathName+="\\";
						}
						
					} else{
							if(o instanceof ShareNode) {
								ShareNode node = (ShareNode)o;
								pathName = node.itemPath;
							} else{ 
									return;
							} 
					}
					// Every chosen path ends in one backslash: "C:\Data" becomes "C:\Data\", while
					// "D:\" is left as it is.
					if (pathName.charAt(pathName.length()-1)!='\\'){
							pathName+="\\";
					}					
					
					// Shown only while the API calls run; the finally block hides it on every
					// exit, including early returns.
					glassPane.setVisible(true);
					if (mode==9)
					{	//BLM update
						AccountRecord r = new AccountRecord();
						r.title = pathName;
						r.size = -1;
						// On an API failure the handler reports it and returns with selected still
						// false.
						try{api.execute(r,AccountRecord.KIND_0);}catch(Exception x){ExceptionHandler.handle(x);return;}
		
						// A showError result of 1 ends the action without recording a selection.
						if (Dialogs.showError(SelectDiscTapeDirectoryDialog.this,r)==1) return;
						
						restoreInfo.level = r.mode;
						restoreInfo.flags = r.limit;
						restoreInfo.version = r.maxLen; 
						restoreInfo.createdTicks = r.ctime;
						restoreInfo.revision = r.uid;
						restoreInfo.counter = r.inode;
						restoreInfo.total = r.blocks;
						restoreInfo.elapsed = r.gid;
						restoreInfo.token = r.owner;
						restoreInfo.description = r.tag;
						restoreInfo.owner = pathName;
						restoreInfo.category = "";
						restoreInfo.nickname = "";
						restoreInfo.secret="";
		
						// size takes the same ctime value that is stored in createdTicks.
						size = r.ctime;			
						
						selectedPath = pathName;
						selected = true;
					}
					else
					if (mode==-1)
					{
						// Mode -1 makes no API call and accepts the path as it is.
						selectedPath = pathName;
						selected = true;
					}
					else
					{
						// query the media for the selected directory
						ResourceRecord r = new ResourceRecord();
						r.title = pathName;
						r.startedAt = -1;
						// Repeats the KIND_4 query until the record reports a nonzero slot or the
						// user cancels the prompt; each pass sends the previous reply's channel
						// back as startedAt.
						for(;;)
						{
							try{api.execute(r,ResourceRecord.KIND_4);}catch(Exception x){ExceptionHandler.handle(x);return;}
			
							if (Dialogs.showError(SelectDiscTapeDirectoryDialog.this,r)==1) return;
							
							boolean	mediaInSlot = r.slot!=0;
								
							// Feeding the channel back makes the next query ask about the media
							// number the server just reported.
							r.startedAt = r.channel;
							
							if (mediaInSlot)			
							{
								break;
							}
							
							//Прогрунтировать пользователю приглошение установить диск с требуемой стороной...
							String mediaNumber = "00"+r.startedAt;
							int ret = JOptionPane.showConfirmDialog(SelectDiscTapeDirectoryDialog.this,
									Messages.format("dialogs.restore.SelectDiscTapeDirectoryDlg.InsertMedia",mediaNumber.substring(mediaNumber.length()-3)), 
									Messages.getString("label.dsuser"), JOptionPane.OK_CANCEL_OPTION);
		
							// Any answer other than OK, including closing the prompt, leaves the
							// loop with slot still 0.
							if (ret!=JOptionPane.OK_OPTION)
							{
								break;
							}				
							
						}
						
						// A slot of 0 here means the user cancelled the insert prompt, so nothing
						// is recorded.
						if (r.slot==0) return;
						
						backupSet = r.revision;
						tapeId = r.epoch;
						selectedPath = pathName;
						selected = true;
					}				
					
					// Select hides without disposing, so the result fields stay readable; Cancel
					// and closing dispose.
					setVisible(false);

				}
				finally{
							glassPane.setVisible(false);		
							}
			}    	 
		});
	
		this.buttonPanel.add(this.selectButton, new GridBagConstraints(1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0,
				40,
				10,
				0),
				0,
				0));

		this.cancelButton.setIcon(Icons.CANCEL);
		this.cancelButton.setMnemonic('c');
		this.cancelButton.setText(Messages.getString("button.cancel"));
		this.cancelButton.addActionListener(new ActionListener() {
			@Override
		  public final void actionPerformed(ActionEvent evt) {
				setVisible(false);
				dispose();
			}
		});
	
		this.buttonPanel.add(this.cancelButton, new GridBagConstraints(2,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0,
				10,
				10,
				10),
				0,
				0));
	
		this.treeScroll.setMaximumSize(new Dimension(320, 270));
		this.treeScroll.setMinimumSize(new Dimension(320, 270));
		this.treeScroll.setPreferredSize(new Dimension(320, 270));
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
  			public final void valueChanged( TreeSelectionEvent e ) {
				TreePath path = tree.getSelectionPath();
				boolean enabled = false;
				if(path != null) {
						Object o = path.getLastPathComponent();
						// Only share and folder nodes enable Select; the action listener checks
						// the node type again before using it.
						enabled = o != null && (o instanceof ShareFolderNode || o instanceof ShareNode);
					}
				selectButton.setEnabled(enabled);
				}
			});
	
		this.treeScroll.setViewportView(this.tree);

		this.buttonPanel.add(this.treeScroll, new GridBagConstraints(0,
				0,
				3,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(10,
				10,
				6,
				10),
				0,
				0));
		// The empty label takes horizontal weight 1.0 in column 0, which pushes the buttons in
		// columns 1 and 2 to the right.
		this.buttonPanel.add(this.statusLabel, new GridBagConstraints(0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0,
				0,
				0,
				0),
				0,
				0));

		getContentPane().add(this.buttonPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(10,
				10,
				10,
				10),
				0,
				0));

		pack();

	}
    
}
