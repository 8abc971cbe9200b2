/*
 * Lets the user choose a folder under the backup set's alias from a FolderNode tree, then either
 * reads account data for it or checks that the needed media is inserted. initialize builds the
 * widgets and sets a FolderNode root named from settings.backupSet.alias. Select rejects the root,
 * turns the chosen FolderNode's path into a path that ends in a backslash, and branches on mode:
 * mode 9 fills restoreInfo from an AccountRecord, and any other mode loops on ResourceRecord
 * queries with an insert-media prompt. execute, from PendingAction, and a Select that completes
 * both hide the dialog without disposing it.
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
import ds.user.adv.newset.tree.FolderNode;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.PendingAction;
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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class SelectDiscTapeDirectoryLinuxDialog extends QueuedDialog implements PendingAction	{	
    ApiManager 		api;
	/**
	 * Set to true only by a Select that completes; Cancel and closing leave it false.
	 */
	boolean					selected = false;		
    FolderNode			rootNode;
	
	@Override
	public final String	getHelpTopic(){ return HelpTopics.selectPath; }
	
    /**
     * Builds the widgets only; api, settings and rootNode stay null, so the tree keeps JTree's
     * default model.
     */
    public SelectDiscTapeDirectoryLinuxDialog() {
        initComponents();
        pack();
    }
    
    public SelectDiscTapeDirectoryLinuxDialog(Dialog parent, boolean modal, ApiManager api, WizardContext nSettings) {
        super(parent, true);
        this.api = api;
        settings = nSettings;
		initialize();
    }
	
    /**
     * Stores mode 9 whatever the mode argument is, so Select always takes the AccountRecord
     * branch.
     */
    public SelectDiscTapeDirectoryLinuxDialog(Dialog parent, boolean modal, ApiManager api, WizardContext nSettings, int mode) {
        super(parent, true);
        this.api = api;        
		settings = nSettings;
		this.mode = 9;
		initialize();
    }
	
    /**
     * settings must be assigned before this runs because the root node reads
     * settings.backupSet.alias.
     */
    private void initialize() {
        initComponents();
        pack();
		tree.putClientProperty("JTree.lineStyle", "Angled");

		TreeSelectionModel selectionModel = tree.getSelectionModel();
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		//set cell renders for this kTree
		tree.setCellRenderer(new TreeItemRenderer());
	
		tree.setShowsRootHandles(true);
		// root of the tree is the backup set's alias
		rootNode = new FolderNode(settings.backupSet.alias,32768,settings.backupSet.alias+"\\\\",api,this,1);
		treeModel = new DefaultTreeModel(rootNode);	    		
        tree.setModel(treeModel);		
		
		setGlassPane(glassPane);
		GuiUtils.addTreeListeners(tree,glassPane);
    }
	private WizardContext 		settings;	
	GlassPane 			glassPane = new GlassPane();
	/**
	 * Filled only by a Select that completes; they keep these initial values otherwise.
	 */
	String				selectedPath = null;
	long				size;
	int					backupSet = 0;
	UserProfile2 		restoreInfo = new UserProfile2();
	/**
	 * 9 selects the AccountRecord branch; any other value runs the media query.
	 */
	int mode = 3;
	long tapeId;
	private TreeModel treeModel;    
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

		setTitle(Messages.getString("dialogs.restore.SlectDiscTapeDirectoryDlg_Linux.title"));
		setMinimumSize(new Dimension(425, 357));
		addWindowListener(new WindowAdapter() {
			@Override
		  public final void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});

		getContentPane().setLayout(new GridBagLayout());

		this.buttonPanel.setBorder(BorderFactory.createTitledBorder(""));
		this.buttonPanel.setMinimumSize(new Dimension(425, 337));
		this.buttonPanel.setPreferredSize(new Dimension(425, 337));
		this.buttonPanel.setLayout(new GridBagLayout());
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
					final Object o = path.getLastPathComponent();
					if(o == null){
							return;
					}
					// The alias root cannot be chosen, which matches the listener that keeps
					// Select disabled for it.
					if(o == rootNode) {
						return;
					}
						// Every node below the root is treated as a FolderNode; a different node
						// class here would throw ClassCastException.
						final FolderNode node = (FolderNode)o;
						pathName = node.getPath(); 
						
					// For example "Data\Set" becomes "Data\Set\", while a path already ending in a
					// backslash is unchanged.
					if (pathName.charAt(pathName.length()-1)!='\\'){
							pathName+="\\";
					}					
					
					glassPane.setVisible(true);
					// The glass pane stays up during the account query; the finally block hides it
					// on every return.
					if (mode==9)
					{	//BLM update
						AccountRecord r = new AccountRecord();
						r.title = pathName;
						r.size = -1;
						try{api.execute(r,AccountRecord.KIND_0);}catch(Exception x){ExceptionHandler.handle(x);return;}
		
						if (Dialogs.showError(SelectDiscTapeDirectoryLinuxDialog.this,r)==1) return;
						
						restoreInfo.level = r.mode;
						restoreInfo.flags = r.limit;
						restoreInfo.version = r.maxLen; 
						restoreInfo.createdTicks = r.ctime;
						restoreInfo.revision = r.uid;
						restoreInfo.counter = r.inode;
						restoreInfo.total = r.blocks;
						restoreInfo.elapsed = r.gid;
						restoreInfo.token = r.owner;
						// secret receives the same owner value as token, and category and nickname
						// keep their UserProfile2 defaults.
						restoreInfo.secret = r.owner;
						restoreInfo.description = r.tag;
						restoreInfo.owner = pathName;
		
						size = r.ctime;			
						
						selectedPath = pathName;
						selected = true;
						// Hides and returns here, so the shared setVisible(false) below runs only
						// for the media branch.
						setVisible(false);
						return;
					}
					else
					{
						// query the media for the selected directory
						ResourceRecord r = new ResourceRecord();
						r.title = pathName;
						r.startedAt = -1;
						// Re-queries with the last reported channel as startedAt until a slot is
						// nonzero or the user declines the prompt.
						for(;;)
						{
							try{api.execute(r,ResourceRecord.KIND_4);}catch(Exception x){ExceptionHandler.handle(x);return;}
			
							if (Dialogs.showError(SelectDiscTapeDirectoryLinuxDialog.this,r)==1) return;
							
							boolean	mediaInSlot = r.slot!=0;
								
							r.startedAt = r.channel;
							
							if (mediaInSlot)			
							{
								break;
							}
							
							//Прогрунтировать пользователю приглошение установить диск с требуемой стороной...
							String mediaNumber = "00"+r.startedAt;
							int ret = JOptionPane.showConfirmDialog(SelectDiscTapeDirectoryLinuxDialog.this,
									Messages.format("dialogs.restore.SelectDiscTapeDirectoryDlg.InsertMedia",mediaNumber.substring(mediaNumber.length()-3)), 
									Messages.getString("label.dsuser"), JOptionPane.OK_CANCEL_OPTION);
		
							if (ret!=JOptionPane.OK_OPTION)
							{
								break;
							}				
							
						}
						
						// A slot of 0 after the loop means the prompt was cancelled, so nothing is
						// recorded.
						if (r.slot==0) return;
						
						backupSet = r.revision;
						tapeId = r.epoch;
						selectedPath = pathName;
						selected = true;
					}				
					
					setVisible(false);

				}
				finally{
							// Runs even for returns before the pane was shown; hiding an already
							// hidden pane has no effect.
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
						// Only the root is excluded; any other node enables Select.
						enabled = o != null && (o != rootNode);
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
		// The empty label takes the spare width in column 0, so the Select and Cancel buttons sit
		// at the right.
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

	}
	
	/**
	 * Hides without disposing and without setting selected, so a caller sees no selection unless
	 * Select completed earlier.
	 */
	@Override
	public final void execute()
    {
        setVisible(false);
    }	
	
}
