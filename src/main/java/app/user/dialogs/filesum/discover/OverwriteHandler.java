/*
 * Builds a wizard page where the user collects network targets (hosts, shares and folders) for a
 * discovery request. Targets come from rows picked in a server-loaded tree, from a typed path, or
 * from a text file. The constructor queries the top-level entries, fills the entry list and
 * records every visible row in rowPaths. The expansion, collapse and selection handlers keep that
 * record in step with the tree, and applyFilter detaches and reattaches folder nodes by using each
 * TreeItem's selected flag and stored position. syncSelection then disables rows already covered
 * by listed entries, and runDiscovery sends the list with its flag bits.
 */
package app.user.dialogs.filesum.discover;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.list.EntryListModel;
import ds.user.list.SelectionCellRenderer;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.ListNode;
import ds.user.tree.net.LoadCallback;
import app.userapi.ProfileRecord4;
import app.userapi.OrderRecord2;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord6;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ReentryException;
import ds.util.ReentryGuard;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page for choosing the network items to discover.
 */
public final class OverwriteHandler extends JPanel implements LoadCallback, WizardPage, Runnable {
    /**
     * The add, remove and Enter-key handlers call enter before touching the list and exit in a
     * finally block. A ReentryException from enter makes the handler skip its list changes.
     */
    ReentryGuard reentryGuard = new ReentryGuard();

    private ApiManager apiManager;
    private WizardDialog dialog;
    /**
     * Stays null until buildTree assigns it, and onChildrenLoaded ignores callbacks while it is
     * null.
     */
    DefaultTreeModel treeModel = null;
    EntryListModel entryModel = new EntryListModel();
    /**
     * Holds one TreePath per tree row in row order as last recorded. It also keeps the paths of
     * folder nodes that applyFilter has detached from the model, which it marks with
     * setSelected(true) and reattaches at their getPosition index.
     */
    ArrayList rowPaths;
    /**
     * Holds the filter text that applyFilter last acted on. Hidden rows are reattached only when
     * the field's text differs from it.
     */
    private String lastFilter = "";
    /**
     * Set to true only around the expandPath calls in applyFilter, so the expansion handler
     * access$300 skips rebuilding rowPaths for those expansions.
     */
    boolean suppressExpansion = false;
    JButton addButton;
    private JButton removeButton;
    private JCheckBox cleanShareListCheck;
    ShadedTextField filterField;
    private JButton importButton;
    JCheckBox selectAllFilterCheck;
    private JLabel pathLabel;
    private JLabel networkTreeLabel;
    private JLabel selectedItemsLabel;
    private JLabel filterLabel;
    private JScrollPane listScroll;
    JList entryList;
    JScrollPane treeScroll;
    ShadedTextField pathField;
    JTree networkTree;

    /** Returns the help topic of this page */
    @Override
    public final String getTitle() {
        // Returns a help-topic constant rather than a display title.
        return HelpTopics.selectItemsForNetworkShareDiscovery;
    }
    
    /** Creates the page without data */
    public OverwriteHandler() {
        // This constructor takes no server or dialog, so no tree is built and no entries are
        // loaded. rowPaths is still created so that methods iterating it do not fail.
        rowPaths = new ArrayList();
        
        initComponents();
        // Runs after initComponents, because the mnemonics are applied to components that must
        // already exist.
        MnemonicSupport.applyMnemonics(this);
    }
    
    /**
     * The order matters: initComponents creates networkTree and entryList, which buildTree then
     * gives renderers and a model. buildTree also needs apiManager, so the fields are assigned
     * first.
     */
    public OverwriteHandler(ApiManager apiManager, WizardDialog dialog,OrderRecord2 data) {
        rowPaths=new ArrayList();
        this.apiManager = apiManager;
        this.dialog = dialog;
        initComponents();
        buildTree();
        
        // Discontiguous selection lets hosts, shares and folders from different branches be added
        // in one action.
        networkTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        entryList.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        entryList.addListSelectionListener(new EClosure(this));
        
        // Copies only response items whose flagsC, cast to int, is zero or more. runDiscovery
        // reads the negative-flagsC item as the one that carries the progress value flagsA.
        for (int i = 0; i < data.responseItems.size(); i++){
            if ((int)((ProfileRecord6)data.responseItems.get(i)).flagsC >= 0)
                entryModel.addItem((ProfileRecord6)data.responseItems.get(i));
        }
        // Needs dialog to be set, since the Next button state is pushed to it.
        updateNextButton();
        
        networkTree.putClientProperty(	"JTree.lineStyle", "Angled");
        // Records each visible row at construction time. It clears the row's filtered flag and
        // stores its index within its parent, so that applyFilter can reattach it there. For
        // example, a host that is the third child of the hidden root stores position 2.
        for(int i=0; i<networkTree.getRowCount(); ++i) {
            TreePath path = networkTree.getPathForRow(i);
            TreeItem node = (TreeItem)path.getLastPathComponent();
            rowPaths.add(path);
            node.setSelected(false);
            node.setPosition(treeModel.getIndexOfChild(((TreeNode)path.getLastPathComponent()).getParent(), path.getLastPathComponent()));
        }
        // Runs after the list is filled, so that rows already covered by a preloaded entry start
        // out disabled.
        syncSelection();
    }

    /**
     * Validates the paths on the server. Labels that contain a further backslash
     * after the leading two characters are cleared before the request.
     *
     * @param entries The names to validate.
     * @return The validated entries, or the given ones if the request failed.
     */
    private ArrayList validatePaths(ArrayList entries) {
            // The leading two characters are skipped because callers prefix every label with two
            // backslashes. For example, "\\\\srv" leaves "srv" and is kept, while "\\\\srv\\docs"
            // leaves "srv\\docs", whose backslash clears the label. Callers treat an empty label
            // as a path that did not validate.
            try {
            for(int i = 0; i<entries.size();i++){
                String part = ((CountedRecord) entries.get(i)).label.substring(2);
                    if(part.contains("\\")){
                        ((CountedRecord) entries.get(i)).label="";
                        
                    }
                
            }      
            // query status
            ProfileRecord4 data = new ProfileRecord4();
            data.requestItems = entries;

            
            // A wait cursor is shown on the page, the tree and the path field while execute
            // blocks. The three cursors are reset once it returns.
            pathField.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            networkTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            apiManager.execute(data, ProfileRecord4.KIND_1);

            networkTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            pathField.setCursor(new Cursor(Cursor.TEXT_CURSOR));
            // On success the server's response list replaces the input. On an IOException or
            // ApiException the error is reported and the input list is returned with any labels
            // cleared above.
            entries = data.responseItems;
            
        } catch (IOException ex) {
            ExceptionHandler.handle(ex);
        } catch (ApiException ex) {
            ExceptionHandler.handle(ex);
        }

        return entries;
    }    
       
    /**
     * Sends the discovery request for the chosen entries.
     *
     * @param clean Whether the clean flag is set on the request.
     * @return false if the request failed or the user cancelled, true otherwise.
     */
    public final boolean runDiscovery(boolean clean){
        try {
            // The request is built from constants, and the flag bits in amount are OR-ed in below.
            // For example, with clean true and the clean-share-list box ticked, amount is 0x02 |
            // 0x04 = 0x06.
            OrderRecord2 data = new OrderRecord2();
            data.status = 202;
            data.quantity = 0;
            data.amount = 0L;
            if (clean)
                data.amount |= 0x02;
            if (cleanShareListCheck.isSelected())
                data.amount |= 0x04;
            data.createdAt = data.updatedAt = new Date();
            // Sends every entry currently in the list model as the request items.
            data.requestItems = entryModel.getItems();
            apiManager.execute(data,OrderRecord2.secondTag);
            
                int ret;
                // The method stops with false when Dialogs.showError returns 1.
                if((ret = Dialogs.showError(dialog,data)) == 1)
                    return false;
                
                JavaUserAdvanced app = UserSession.Application;
                
                // The first response item with a negative flagsC passes its flagsA and a localized
                // title to updateProgress. With or without such an item, the method returns true.
                for (int i = 0; i < data.responseItems.size(); i++){
                    if((int)((ProfileRecord6)data.responseItems.get(i)).flagsC < 0){
                        app.updateProgress(((ProfileRecord6)data.responseItems.get(i)).flagsA, 113, Messages.getString("javaUserAdvanced.LANShareDiscoveryProcessTitle"));
                        return true;
                    }
                }
                return true;
            
        } catch(Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Update the remove button.
     */
    public final void updateRemoveButton() {
    	// getSelectedIndex is -1 when nothing is selected, so the button is enabled only while at
    	// least one entry is selected.
    	removeButton.setEnabled(entryList.getSelectedIndex()>=0);
    }

    /** Print all known row paths (for debugging) */
    final void printRows() {
        // Writes each recorded path and then a blank line to standard output. Both the expansion
        // and the collapse handlers call it at their end.
        for(int i = 0; i < rowPaths.size(); ++i) {
            TreePath path = (TreePath)rowPaths.get(i);
            System.out.println(path);
        }
        System.out.println();
    }

    /** Builds the network tree from the top-level entries */
    private void buildTree() {
    	networkTree.setCellRenderer(new TreeItemRenderer());
    	entryList.setCellRenderer(new SelectionCellRenderer());
        
        // This root stays hidden because initComponents calls setRootVisible(false), so its
        // children show as top-level rows.
        TreeItem root = new TreeItem(apiManager);

        try {
            // Sends a KIND_0 query with width and optionFlags set to 0. Each response record whose
            // count is not 5 becomes a DirectoryNode child that keeps the record in entry; the
            // page itself is passed to the node.
            ProfileRecord4 data = new ProfileRecord4();
            data.width = 0;
            data.optionFlags = 0;
            apiManager.execute(data, ProfileRecord4.KIND_0);
            for(int i = 0; i < data.responseItems.size(); ++i) {
                CountedRecord type = (CountedRecord)data.responseItems.get(i);
                if (!(type.count==5)){
                    DirectoryNode node = new DirectoryNode(type.label,apiManager,this,0);
                    node.entry = type;
                    node.setParent(root);
                    root.insert(node, root.getChildCount());
                }
            }
            // Sorting runs once, after all children have been inserted.
            TreeItem.sortChildren(root);
        } catch(Exception e) {
            // On failure the error is reported, and the tree is built from whatever children were
            // added before the exception.
            ExceptionHandler.handle(e);
        }

        // The model is created outside the try block, so the tree gets a model even when the query
        // failed.
        treeModel = new DefaultTreeModel(root);
        networkTree.setModel(treeModel);        
    }
    
    /**
     * Get the typed path, or else the paths selected in the tree.
     * @return Array containing the profile records selected.
     */
    final ProfileRecord6[] collectSelection() {
        
        // A typed path takes precedence over the tree selection. When the field has text, the tree
        // selection is ignored.
        if(pathField.getText().trim().length() > 0){
            ProfileRecord6[] items = new ProfileRecord6[1];
            items[0] = new ProfileRecord6();
            items[0].host = pathField.getText().trim();
            // A typed path is given a UNC prefix. "host" becomes "\\\\host", and "\\host" also
            // becomes "\\\\host". A path that already starts with "\\\\" stays as it is.
            if(items[0].host.charAt(0) != '\\')
                items[0].host = "\\\\"+items[0].host;
            else if(!items[0].host.startsWith("\\\\"))
                items[0].host = "\\"+items[0].host;

            // A typed path gets flagsA 2, the same value collectSelection gives folder rows. Hosts
            // get 16 and shares get 8.
            items[0].flagsA = 2L;
            ArrayList list = new ArrayList();
            CountedRecord cr = new CountedRecord();
            cr.label = items[0].host;
            list.add(cr);
            
            // The typed path is checked as a one-element list, and only the first answer is
            // inspected below.
            ArrayList answers = validatePaths(list);
            // Stays -1 unless the error dialog is shown, so it differs from NO_OPTION when
            // validation reported no error.
            int stop = -1;
            // The first validation answer must exist. A name of "ERR" marks a failed validation,
            // and the user may stop, which the dialog reports as NO_OPTION.
            if(((CountedRecord)answers.get(0)).name.equals("ERR"))
                stop = Dialogs.showDialog(null, Messages.getString("dialogs.filesum.discover.PathValidationThreadError"), "Error",JOptionPane.ERROR_MESSAGE,JOptionPane.YES_NO_OPTION);

            // An empty label means the path did not validate, which includes the labels cleared in
            // validatePaths. The user can still confirm with Yes to add it anyway.
            if(stop != JOptionPane.NO_OPTION && ((CountedRecord)answers.get(0)).label.equals("")){
                // Error occured. Show warning.
                ArrayList entries = new ArrayList();
                entries.add(items[0]);
                    // The warning panel shows the single record, and only a Yes answer lets the
                    // method return it.
                    PathWarningPanel panel = new PathWarningPanel((ProfileRecord6)entries.get(0));
                    int result = Dialogs.confirmObject(this, panel, Messages.getString("common.warning"));
                    // Check which kind of response the user selected and act according to it.
                    if(result != JOptionPane.YES_OPTION)
                        return null;
                }else if(stop == JOptionPane.NO_OPTION)
                return null;
            
            // Returns a one-element array. The callers decide whether the model accepts it.
            return items;
        }
        
        // getSelectionPaths returns null when nothing is selected, and the method then returns
        // null.
        TreePath[] paths = networkTree.getSelectionPaths();
        if(paths == null) return null;

        ProfileRecord6[] items = new ProfileRecord6[paths.length];
        for(int i = 0; i < paths.length; ++i) {
        	Object node = paths[i].getLastPathComponent();

            items[i] = new ProfileRecord6();
            // Hosts use the entry label, shares use name plus backslash plus label, and folders
            // append their label with its leading backslashes stripped. For example, a share with
            // name "srv" and label "docs" gives "srv\\docs", and a folder under it labelled
            // "\\reports" gives "srv\\docs\\reports". Tree-derived hosts therefore never start
            // with a backslash, while typed ones always do.
            if(node instanceof DirectoryNode) {
                DirectoryNode dir = (DirectoryNode)node;
                items[i].host = dir.entry.label;
                items[i].flagsA = 16L;
        	} else if(node instanceof ListNode) {
                ListNode list = (ListNode)node;
                items[i].host = list.entry.name + "\\" + list.entry.label;
                items[i].flagsA = 8L;
        	} else if(node instanceof FolderNode) {
                FolderNode folder = (FolderNode)node;
                ListNode share = (ListNode)folder.getParent();
        		String host = folder.entry.label;
        		while(host.charAt(0) == '\\') host = host.substring(1);
                items[i].host = share.entry.name + "\\" + share.entry.label + "\\" + host;
                items[i].flagsA = 2L;
            }
		}

		return items;
	}
    
    /**
     * Uses the same rule as canGoNext, pushed to the dialog so the button reflects the list size
     * at once.
     */
    final void updateNextButton(){
        if(entryModel.getSize() > 0) dialog.refreshNextButton(true);
        else dialog.refreshNextButton(false);
            
    }
    
    /** Builds the components and the layout of the page. */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        networkTreeLabel = new JLabel();
        treeScroll = new JScrollPane();
        networkTree = new JTree();
        addButton = new FlatButton();
        listScroll = new JScrollPane();
        entryList = new JList();
        removeButton = new FlatButton();
        cleanShareListCheck = new JCheckBox();
        pathField = new ShadedTextField();
        pathLabel = new JLabel();
        selectedItemsLabel = new JLabel();
        importButton = new FlatButton();
        filterField = new ShadedTextField();
        filterLabel = new JLabel();
        selectAllFilterCheck = new JCheckBox();

        // Grid rows: 0 holds the path, 1 the filter, 2 the tree label and the select-all box, and
        // 3 to 5 the tree with Add and Import in column 3. Row 6 holds the list label, and 7 to 9
        // the entry list with Remove and the clean-share-list box in column 3.
        setLayout(new GridBagLayout());

        networkTreeLabel.setDisplayedMnemonic('w');
        networkTreeLabel.setLabelFor(networkTree);
        networkTreeLabel.setText(Messages.getString("dialogs.filesum.discover.NetworkTree"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(networkTreeLabel, gridBagConstraints);

        treeScroll.setPreferredSize(new Dimension(220, 140));
        networkTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Hides the synthetic root from buildTree, so each host row's parent path is the root
        // path.
        networkTree.setRootVisible(false);
        // Registers the page's only tree selection listener (EClosure11), which access$400 later
        // finds at index 0 of getTreeSelectionListeners.
        networkTree.addTreeWillExpandListener(new EClosure9(this));

        networkTree.addTreeExpansionListener(new EClosure10(this));

        networkTree.addTreeSelectionListener(new EClosure11(this));

        networkTree.addFocusListener(new EClosure12(this));

        treeScroll.setViewportView(networkTree);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 2);
        add(treeScroll, gridBagConstraints);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        // Minimum, preferred and maximum sizes are all 100 by 23, so the button column keeps a
        // fixed width.
        addButton.setMaximumSize(new Dimension(100, 23));
        addButton.setMinimumSize(new Dimension(100, 23));
        addButton.setOpaque(false);
        addButton.setPreferredSize(new Dimension(100, 23));
        addButton.addActionListener(new EClosure13(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 2);
        add(addButton, gridBagConstraints);

        listScroll.setPreferredSize(new Dimension(220, 100));
        // The list shows entryModel directly, so addItem and removeItem calls elsewhere appear
        // without further updates.
        entryList.setModel(entryModel);
        entryList.addFocusListener(new EClosure14(this));

        listScroll.setViewportView(entryList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 2);
        add(listScroll, gridBagConstraints);

        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        // Starts disabled, and updateRemoveButton enables it once an entry is selected.
        removeButton.setEnabled(false);
        removeButton.setMaximumSize(new Dimension(100, 23));
        removeButton.setMinimumSize(new Dimension(100, 23));
        removeButton.setPreferredSize(new Dimension(100, 23));
        removeButton.addActionListener(new EClosure15(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 2);
        add(removeButton, gridBagConstraints);

        cleanShareListCheck.setMnemonic('l');
        cleanShareListCheck.setText(Messages.getString("dialogs.filesum.discover.CleanShareList"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 2);
        add(cleanShareListCheck, gridBagConstraints);

        pathField.setMinimumSize(new Dimension(130, 20));
        pathField.setPreferredSize(new Dimension(150, 20));
        pathField.addChangeListener(new EClosure16(this));

        pathField.addActionListener(new EClosure2(this));

        pathField.addKeyListener(new EClosure3(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(pathField, gridBagConstraints);

        pathLabel.setDisplayedMnemonic('p');
        pathLabel.setLabelFor(pathField);
        pathLabel.setText(Messages.getString("label.path"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(pathLabel, gridBagConstraints);

        selectedItemsLabel.setText(Messages.getString("dialogs.filesum.discover.SelectedItems"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(selectedItemsLabel, gridBagConstraints);

        // The icon is loaded from the class path at construction time.
        importButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/import.png")));
        importButton.setText(Messages.getString("button.import"));
        importButton.setMaximumSize(new Dimension(100, 23));
        importButton.setMinimumSize(new Dimension(100, 23));
        importButton.setOpaque(false);
        importButton.setPreferredSize(new Dimension(100, 23));
        importButton.addActionListener(new EClosure4(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 2);
        add(importButton, gridBagConstraints);

        filterField.setMinimumSize(new Dimension(130, 20));
        filterField.setPreferredSize(new Dimension(150, 20));
        filterField.addChangeListener(new EClosure5(this));

        filterField.addActionListener(new EClosure6(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(filterField, gridBagConstraints);

        filterLabel.setLabelFor(filterField);
        filterLabel.setText(Messages.getString("label.filter"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(filterLabel, gridBagConstraints);

        selectAllFilterCheck.setText(Messages.getString("checkbox.selectAllFilter"));
        // Starts disabled, and updateSelectAllState enables it only while a filter is typed and an
        // enabled folder row is showing.
        selectAllFilterCheck.setEnabled(false);
        selectAllFilterCheck.addActionListener(new EClosure7(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        add(selectAllFilterCheck, gridBagConstraints);

    }
    
    /** Imports paths from a text file chosen by the user. */
    @Override
    public final void run(){
        // Runs on the thread that access$1200 starts, and does the import from a user-chosen file.
        OverwriteHandler handler = this;
        ArrayList ar = new ArrayList();
        ArrayList data = new ArrayList();
        JFileChooser fileChooser = new JFileChooser();
        int ret;
        String filepath;
        
        // The chooser offers only .txt files, with the all-files choice removed.
        fileChooser.setFileFilter(new FileNameExtensionFilter("Text Document", "txt"));
        fileChooser.setAcceptAllFileFilterUsed(false);
        
        if((ret = fileChooser.showOpenDialog(handler)) == JFileChooser.APPROVE_OPTION){
            filepath = fileChooser.getSelectedFile().getAbsolutePath();
            // The extension is the text after the last dot and is compared case-sensitively with
            // txt, docx and doc. For example, "hosts.txt" gives "txt", while "hosts.TXT" matches
            // none and is skipped.
            String[] items = filepath.split("\\.");
            if(items[items.length-1].equals("txt") || items[items.length-1].equals("docx") || items[items.length-1].equals("doc")){
                try {
                    // read from file
                    BufferedReader br = new BufferedReader(new FileReader(filepath));
                    String line;
                    // Each non-blank line is trimmed and given the same two-backslash prefix as a
                    // typed path, with flagsA 2. data holds the records and ar their labels,
                    // filled in parallel so that index i pairs them.
                    while ((line = br.readLine()) != null) {
                        if (line.length() == 0) continue; // skip blank lines
                        ProfileRecord6 item = new ProfileRecord6();
                        CountedRecord cr = new CountedRecord();
                        
                        // A line made only of spaces passes the earlier length check and is
                        // dropped here.
                        if (line.trim().length() > 0){
                            item.host = line.trim();
                            if(item.host.charAt(0) != '\\')
                                item.host = "\\\\"+item.host;
                            else if(!item.host.startsWith("\\\\"))
                                item.host = "\\"+item.host;
                            
                            item.flagsA = 2L;
                            cr.label = item.host;
                            data.add(item);
                            ar.add(cr);
                        }
                    }                    
                    handler.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // All labels are validated in one request. The loops below pair ar.get(i) with
                    // data.get(i), so they rely on the answers coming back in the same count and
                    // order.
                    ar = handler.validatePaths(ar);
                    handler.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    boolean showWarning = false;
                    int stop = -1;
                    // The size check keeps an empty file from reading a first answer that is not
                    // there.
                    if(ar.size() > 0 && ((CountedRecord)ar.get(0)).name.equals("ERR"))
                        stop = Dialogs.showDialog(null, Messages.getString("dialogs.filesum.discover.PathValidationThreadError"), "Error",JOptionPane.ERROR_MESSAGE,JOptionPane.YES_NO_OPTION);

                    // When the user chose No in the error dialog, nothing is added.
                    if(stop != JOptionPane.NO_OPTION){
                        for (int i = 0; i < ar.size(); i++){
                            if(((CountedRecord)ar.get(i)).label.equals("")){
                                showWarning = true;
                                break;
                            }
                        }
                        int result = JOptionPane.YES_OPTION;
                        if(showWarning == false){
                            // No errors occured. Just insert the data in the list.
                            result = JOptionPane.YES_OPTION;
                        }else{
                            // Error occured. Show warning.
                            PathWarningPanel panel = new PathWarningPanel(ar,data);
                            // Yes adds every imported record, No adds only those whose label came
                            // back non-empty, and any other answer adds nothing. Each record is
                            // added only if entryModel.isValidNewItem accepts it.
                            result = Dialogs.confirmObject(handler.dialog, panel, Messages.getString("common.warning"));
                        }
                        // Check which kind of response the user selected and act according to it.
                        if(result == JOptionPane.YES_OPTION){
                            for(int i = 0; i < ar.size(); i++)
                                if(handler.entryModel.isValidNewItem((ProfileRecord6)data.get(i)))
                                    handler.entryModel.addItem((ProfileRecord6)data.get(i));
                        }else if(result == JOptionPane.NO_OPTION){
                            for(int i = 0; i < ar.size(); i++){
                                if(!((CountedRecord)ar.get(i)).label.equals(""))
                                    if(handler.entryModel.isValidNewItem((ProfileRecord6)data.get(i)))
                                        handler.entryModel.addItem((ProfileRecord6)data.get(i));
                            }
                        }
                    }
                } catch (IOException ex) {}
            }
        }
        // The Next button is refreshed even when the chooser was cancelled or nothing was added.
        handler.updateNextButton();
    }

    /** Hides folder rows that do not start with the filter text and shows them again when it changes. */
    final void applyFilter(){
        // With text typed, the selection is cleared first, so no detached node stays selected.
        if(filterField.getText() != null && filterField.getText().length() != 0){
            networkTree.clearSelection();
            // Only a changed filter reattaches hidden folders. Reattaching in rowPaths order
            // restores positions in ascending order: for sibling folders at positions 0, 1 and 2
            // with 0 and 2 hidden, position 0 goes back before position 2, so both indices are
            // valid when used.
            if(!lastFilter.equals(filterField.getText())){
                for(int i = 0; i < rowPaths.size(); ++i){
                    TreePath path = (TreePath)rowPaths.get(i);
                    TreeItem node = (TreeItem)path.getLastPathComponent();
                    if(node.isSelected()){
                        node.setSelected(false);
                        treeModel.insertNodeInto(node, (MutableTreeNode)node.getParent(), node.getPosition());
                    }
                }
                
                lastFilter = filterField.getText();
                // Each folder's parent path is expanded again after reattaching. suppressExpansion
                // keeps the expansion handler from rebuilding rowPaths during these calls.
                for(int i = 0; i < rowPaths.size(); ++i){
                    Object node = ((TreePath) rowPaths.get(i)).getLastPathComponent();
                    if(node instanceof FolderNode){
                        suppressExpansion = true;
                        networkTree.expandPath(((TreePath) rowPaths.get(i)).getParentPath());
                        suppressExpansion = false;
                    }
                }
            }
            
            for(int i = 0; i < rowPaths.size(); ++i){
                TreePath path = (TreePath)rowPaths.get(i);
                TreeItem node = (TreeItem)path.getLastPathComponent();
                // Detaches each folder whose text does not start with the filter, ignoring case,
                // and flags it so it is not detached twice. For example, with filter "fin",
                // "Finance" stays and "HR" is detached.
                if(node instanceof FolderNode && !node.toString().toUpperCase().startsWith(filterField.getText().toUpperCase()) && !node.isSelected()){
                    treeModel.removeNodeFromParent(node);
                    node.setSelected(true);
                }
            }
        }else{
            // An empty filter unticks select-all and reattaches every hidden folder, without the
            // lastFilter check.
            selectAllFilterCheck.setSelected(false);
            for(int i = 0; i < rowPaths.size(); ++i){
                TreePath path = (TreePath)rowPaths.get(i);
                TreeItem node = (TreeItem)path.getLastPathComponent();
                if(node.isSelected()){
                    node.setSelected(false);
                    treeModel.insertNodeInto(node, (MutableTreeNode)node.getParent(), node.getPosition());
                }
            }
            
            lastFilter = filterField.getText();
            for(int i = 0; i < rowPaths.size(); ++i){
                Object node = ((TreePath) rowPaths.get(i)).getLastPathComponent();
                if(node instanceof FolderNode){
                    suppressExpansion = true;
                    networkTree.expandPath(((TreePath) rowPaths.get(i)).getParentPath());
                    suppressExpansion = false;
                }
            }
        }
        // Runs after either branch, because the visible folder rows may have changed.
        updateSelectAllState();
    }
    
    @Override
    public final boolean canGoNext() {
        // The page allows going forward only while the list has at least one entry.
        if(entryModel.getSize() > 0) return true;
        return false;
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
        // Entering the page refreshes the Next button from the current list size.
        updateNextButton();
        return true;
    }
    
    /**
     * Get additional information for the page.
     * 
     * @return A string containing the description for the page.
     */
    @Override
    public final String getPageDescription(){
        return Messages.getString("dialogs.filesum.discover.SelectItems.Desc");
    }
    
    @Override
    public final JComponent getPanel() {
        return this;
    }
    
    @Override
    public final void execute() {
    }
    
    @Override
    public final void onChildrenLoaded(TreeNode node) {
        // Callbacks that arrive before buildTree assigns the model are ignored. Later ones are
        // passed to the event thread through invokeLater.
        if(treeModel == null) return;
        SwingUtilities.invokeLater(new EClosure8(this, node));
    }
    
    @Override
    public final void setBusy(boolean flag) {
        // A true flag calls dialog.initialize, and false hides the dialog's glass pane.
        if(flag) {
            dialog.initialize();
        } else {
            dialog.hideGlassPane();
        }
    }
    
    final void updateSelectAllState(){
        // The true set here is overridden in both branches below. With a filter typed, the box is
        // enabled only if some visible folder row is enabled; with no filter, it is unticked and
        // disabled.
        selectAllFilterCheck.setEnabled(true);
        if(filterField.getText() != null && !filterField.getText().equals("")){
            selectAllFilterCheck.setEnabled(false);
            // getRowCount counts only rows in the model, so folders that applyFilter detached are
            // not considered.
            for(int i = 0; i <networkTree.getRowCount(); i++){
                TreeItem rowItem = (TreeItem)networkTree.getPathForRow(i).getLastPathComponent();
                if (networkTree.getPathForRow(i).getLastPathComponent() instanceof FolderNode && rowItem.isEnabled()){
                    selectAllFilterCheck.setEnabled(true);
                    break;
                }
            }
        }else{
            selectAllFilterCheck.setSelected(false);
            selectAllFilterCheck.setEnabled(false);
        }            
    }
    
    private static boolean isValidAddress(String in){
        // Check if in contains correct IPv4 address
        
        if (in == null || in.length() == 0) {
            return false;
        }
        
        String parts[] = in.split("\\.");
        
        if ( parts.length != 4 ) {
            return true;
        }
        if(parts[0].contains("\\\\")){
            parts[0]=parts[0].substring(2);
            }
        
        
        try {
            for ( int i = 0; i < 4; i++ ) {
                int x = Integer.parseInt( parts[i] );
                
                if ( x < 0 || x > 255 ) {
                    Dialogs.showDialog(null,"Please specify numbers between 0-255", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        } catch ( NumberFormatException nfe ) {
            return true;
        }
        
        return true;
    }
    
    /**
     * Remove all subentries of a specified entry.
     * 
     * @param newEntry The entry whose subentries are removed.
     * @return true if the entry can be added after removing its subentries;
     *         otherwise the removed subentries are restored and false is returned.
     */
    private boolean removeSubEntries(ProfileRecord6 newEntry){
        ArrayList removedItems = new ArrayList();
        // Looks only at tree-derived entries (no leading backslash) lying below newEntry: longer,
        // starting with its host, and followed by a backslash. For example, with newEntry
        // "srv\\docs", "srv\\docs\\reports" is removed, while "srv\\docsold" is not, since the
        // next character is 'o'.
        for(int i = 0; i< entryModel.getSize(); i++){
            ProfileRecord6 listItem = entryModel.getItem(i);
            if(listItem.host.charAt(0) != '\\'){
                if(listItem.host.length() > newEntry.host.length() && listItem.host.indexOf(newEntry.host) == 0) {
                    if(listItem.host.charAt(newEntry.host.length()) == '\\'){
                        removedItems.add(listItem);
                        entryModel.removeItem(listItem);
                        // Decrementing the index keeps the loop from skipping the entry that moved
                        // into the removed slot.
                        i--;
                        // The method returns as soon as the model accepts newEntry, and the caller
                        // then adds it.
                        if(entryModel.isValidNewItem(newEntry))
                            return true;
                    }
                }
            }
        }
        // When the model never accepted newEntry, the removed entries are put back and the list is
        // re-sorted, so it ends as it started.
        for(int i = 0; i < removedItems.size(); ++i){
            entryModel.addItem((ProfileRecord6)removedItems.get(i));
        }
        entryModel.sortItems();
        return false;
    }
           
    /** Enables or disables the tree rows according to the entries already chosen */
    final void syncSelection() {
    	// For each row in the model, builds the same host string and flag that collectSelection
    	// would, and asks the list model whether it would accept it.
    	for(int i = 0; i <networkTree.getRowCount(); ++i) {
            Object node = networkTree.getPathForRow(i).getLastPathComponent();

            ProfileRecord6 item = new ProfileRecord6();
            if(node instanceof DirectoryNode) {
            item.host = ((DirectoryNode)node).entry.label;
                item.flagsA = 16L;
            } else if(node instanceof ListNode) {
            ListNode list = (ListNode)node;
            item.host = list.entry.name+"\\"+list.entry.label;
                item.flagsA = 8L;
            } else if(node instanceof FolderNode) {
            FolderNode folder = (FolderNode)node;
            ListNode list = (ListNode)folder.getParent();
            String path2 = folder.entry.label;
            while(path2.charAt(0) == '\\') path2 = path2.substring(1);
            item.host = list.entry.name+"\\"+list.entry.label+"\\"+path2;
            item.flagsA = 2L;
            }

            // Accepted rows are made visible and enabled. Refused folder rows are hidden and
            // disabled. Refused host and share rows are disabled only when a list entry has the
            // same host or is an ancestor of it. For example, an entry "srv" disables the row
            // "srv\\docs", since character 3 is a backslash.
            if(entryModel.isValidNewItem(item)){     
                ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setVisible(true);
                ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setEnabled(true);
            }else if(networkTree.getPathForRow(i).getLastPathComponent() instanceof FolderNode){
                    ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setVisible(false);
                    ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setEnabled(false);
            }else{ 
                for(int j = 0; j < entryModel.getSize(); j++){
                    if(entryModel.getItem(j).host.equals(item.host)){
                        ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setVisible(false);
                        ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setEnabled(false);
                    } else if(entryModel.getItem(j).host.length()<item.host.length() && item.host.indexOf(entryModel.getItem(j).host) == 0
                            && item.host.charAt(entryModel.getItem(j).host.length()) == '\\' ){
                        ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setVisible(false);
                        ((TreeItem)networkTree.getPathForRow(i).getLastPathComponent()).setEnabled(false);
                    }
                }
            }
        }
        // The repaint lets the renderer draw the updated visible and enabled flags.
        networkTree.repaint();
    }

    static void access$000(OverwriteHandler handler, TreeExpansionEvent evt) {
    }

    static void access$100(OverwriteHandler handler, TreeExpansionEvent evt) {
    }

    /** Tree collapsed: forgets the rows below a collapsed node and restores filtered ones. */
    static void access$200(OverwriteHandler handler, TreeExpansionEvent evt) {
        // Finds the first recorded row whose parent is now collapsed, then extends end over that
        // parent's block. For a share the block is its folders; for a host it is its shares plus
        // their folders.
        for(int i = 0; i < handler.rowPaths.size(); i++){
            TreePath parentPath = ((TreePath)handler.rowPaths.get(i)).getParentPath();
            if(parentPath != null && handler.networkTree.isCollapsed(parentPath)){
                int end = i;
                boolean allFiltered = true;
                if(parentPath.getLastPathComponent() instanceof ListNode){
                    do {
                        if(!((TreeItem)((TreePath)handler.rowPaths.get(end)).getLastPathComponent()).isSelected())
                            allFiltered = false;
                        end++;
                    } while(end < handler.rowPaths.size() && ((TreePath)handler.rowPaths.get(end)).getParentPath().equals(parentPath));
                }else if(parentPath.getLastPathComponent() instanceof DirectoryNode){
                    do {
                        if(!((TreeItem)((TreePath)handler.rowPaths.get(end)).getLastPathComponent()).isSelected())
                            allFiltered = false;
                        end++;
                    } while(end < handler.rowPaths.size() && (((TreePath)handler.rowPaths.get(end)).getParentPath().equals(parentPath)
                            || parentPath.equals(((TreePath)handler.rowPaths.get(end)).getParentPath().getParentPath())));
                }
                // When at least one row in the block is not filtered out, the block is removed
                // from rowPaths, and hidden nodes are reattached first so the model keeps them.
                // For example, collapsing docs in [srv, docs, a, b, srv2] removes a and b, leaving
                // [srv, docs, srv2].
                if(!allFiltered){
                    for(; end > i; end--){
                        TreeItem node = (TreeItem)((TreePath)handler.rowPaths.get(i)).getLastPathComponent();
                        if(node.isSelected()){
                            handler.treeModel.insertNodeInto(node, (MutableTreeNode)node.getParent(), node.getPosition());
                            node.setSelected(false);
                        }
                        handler.rowPaths.remove(i);
                    }
                    break;
                }
            }
        }
        // After the bookkeeping, select-all is unticked if enabled and the rows are re-synced with
        // the list.
        handler.updateSelectAllState();
        if(handler.selectAllFilterCheck.isEnabled())
            handler.selectAllFilterCheck.setSelected(false);
        handler.syncSelection();
        handler.printRows();
    }

    /** Tree expanded: records the newly shown rows and re-applies the filter. */
    static void access$300(OverwriteHandler handler, TreeExpansionEvent evt) {
        boolean inserted = false;
        // The filter is cleared and applied first, which reattaches every hidden folder, so the
        // tree rows line up with rowPaths. The original text is restored afterwards.
        if(!handler.suppressExpansion){
            String text = handler.filterField.getText();
            handler.filterField.setText("");
            handler.applyFilter();
            for(int i = 0; i < handler.networkTree.getRowCount(); i++){
                TreePath rowPath = handler.networkTree.getPathForRow(i);
                try {
                    // The first row that differs from the recorded path at the same index starts
                    // the newly shown children. These are inserted until the recorded path matches
                    // again. For example, with [srv, srv2] and srv expanding to [srv, docs, pub,
                    // srv2], docs and pub go in at 1 and 2.
                    TreePath knownPath = (TreePath)handler.rowPaths.get(i);
                    TreePath currentPath = handler.networkTree.getPathForRow(i);
                    while(!knownPath.equals(currentPath) && i < handler.networkTree.getRowCount()){
                        TreeItem node = (TreeItem)handler.networkTree.getPathForRow(i).getLastPathComponent();
                        handler.rowPaths.add(i, handler.networkTree.getPathForRow(i));
                        node.setSelected(false);
                        node.setPosition(handler.treeModel.getIndexOfChild(((TreeNode)currentPath.getLastPathComponent()).getParent(), currentPath.getLastPathComponent()));
                        i++;
                        currentPath = handler.networkTree.getPathForRow(i);
                        inserted = true;
                    }
                    if(inserted)
                        break;
                } catch(IndexOutOfBoundsException ex) {
                    // When the tree has more rows than rowPaths, get(i) throws, and the extra row
                    // is appended with its flag cleared and its position stored.
                    handler.rowPaths.add(rowPath);
                    ((TreeItem)rowPath.getLastPathComponent()).setSelected(false);
                    ((TreeItem)rowPath.getLastPathComponent()).setPosition(handler.treeModel.getIndexOfChild(((TreeNode)rowPath.getLastPathComponent()).getParent(), rowPath.getLastPathComponent()));
                }
            }
            handler.filterField.setText(text);
        }
        // Reset here in both branches, so that a flag left set by applyFilter does not suppress
        // the next user expansion.
        handler.suppressExpansion = false;
        // The restored filter text is applied again, hiding the non-matching folders, including
        // newly shown ones.
        handler.applyFilter();
        if(handler.selectAllFilterCheck.isEnabled())
            handler.selectAllFilterCheck.setSelected(false);
        handler.syncSelection();
        handler.printRows();
    }

    /** Tree selection changed: drops disabled rows and rows whose ancestor is selected too. */
    static void access$400(OverwriteHandler handler, TreeSelectionEvent evt) {
        handler.updateSelectAllState();
        TreeSelectionListener[] listeners = handler.networkTree.getTreeSelectionListeners();
        // Removes this handler's own listener while it changes the selection, so that those
        // changes do not call it again. It is added back at the end.
        handler.networkTree.removeTreeSelectionListener(listeners[0]);
        evt.getPaths();
        boolean multiple = false;
        // An event carrying several paths, while select-all is not ticked, counts as a multiple
        // selection.
        if(evt.getPaths().length > 1 && !handler.selectAllFilterCheck.isSelected())
            multiple = true;
        TreePath[] paths = handler.networkTree.getSelectionPaths();
        for(int i = 0; paths != null && i < paths.length; i++){
            TreeItem node = (TreeItem)paths[i].getLastPathComponent();
            // Rows that syncSelection marked both disabled and invisible are deselected, since the
            // list already covers them.
            if(!node.isEnabled() && !node.isVisible())
                handler.networkTree.removeSelectionPath(paths[i]);
        }
        TreePath[] remaining = handler.networkTree.getSelectionPaths();
        if(remaining != null){
            for(int i = 0; i < remaining.length; i++){
                Object node = remaining[i].getLastPathComponent();
                // For a multiple selection, the deepest rows win: a share deselects its host, and
                // a folder deselects its share and host.
                if(multiple){
                    if(node instanceof ListNode){
                        TreePath parentPath = remaining[i].getParentPath();
                        handler.networkTree.removeSelectionPath(parentPath);
                    }else if(node instanceof FolderNode){
                        TreePath parentPath = remaining[i].getParentPath();
                        TreePath grandParentPath = parentPath.getParentPath();
                        handler.networkTree.removeSelectionPath(parentPath);
                        handler.networkTree.removeSelectionPath(grandParentPath);
                    }
                }else{
                    // For a single selection, the ancestor wins: a row whose parent or grandparent
                    // is selected is deselected. When the grandparent lookup throws a
                    // NullPointerException, only the parent is checked.
                    try {
                        TreePath parentPath = remaining[i].getParentPath();
                        TreePath grandParentPath = parentPath.getParentPath();
                        if(handler.networkTree.isPathSelected(grandParentPath) || handler.networkTree.isPathSelected(parentPath))
                            handler.networkTree.removeSelectionPath(remaining[i]);
                    } catch(NullPointerException ex) {
                        TreePath parentPath = remaining[i].getParentPath();
                        if(handler.networkTree.isPathSelected(parentPath))
                            handler.networkTree.removeSelectionPath(remaining[i]);
                    }
                }
            }
        }
        // Select-all ends up ticked only if at least one enabled folder row exists and every
        // enabled folder row is selected.
        if(handler.selectAllFilterCheck.isEnabled()){
            handler.selectAllFilterCheck.setSelected(true);
            boolean noneEnabled = true;
            for(int i = 0; i < handler.networkTree.getRowCount(); i++){
                TreeItem rowItem = (TreeItem)handler.networkTree.getPathForRow(i).getLastPathComponent();
                if(handler.networkTree.getPathForRow(i).getLastPathComponent() instanceof FolderNode && rowItem.isEnabled()){
                    noneEnabled = false;
                    if(!handler.networkTree.isRowSelected(i)){
                        handler.selectAllFilterCheck.setSelected(false);
                        break;
                    }
                }
            }
            if(noneEnabled)
                handler.selectAllFilterCheck.setSelected(false);
        }
        handler.addButton.setEnabled(true);
        handler.networkTree.addTreeSelectionListener(listeners[0]);
    }

    static void access$500(OverwriteHandler handler, FocusEvent evt) {
        // Clears the entry-list selection.
        handler.entryList.clearSelection();
    }

    /** Add button: adds the typed path or the selected tree items to the list. */
    static void access$600(OverwriteHandler handler, ActionEvent evt) {
        try {
            handler.reentryGuard.enter();
            ArrayList expandedPaths = new ArrayList();
            // With no typed path, a non-empty tree selection and a filter typed, selected hosts
            // and shares are replaced by their folder rows. The expansions needed for that are
            // recorded in expandedPaths.
            if((handler.pathField.getText() == null || handler.pathField.getText().length() == 0) && !handler.networkTree.isSelectionEmpty()
                    && handler.filterField.getText() != null && handler.filterField.getText().length() > 0){
                TreeSelectionListener[] listeners = handler.networkTree.getTreeSelectionListeners();
                handler.networkTree.removeTreeSelectionListener(listeners[0]);
                TreePath[] paths = handler.networkTree.getSelectionPaths();
                for(int i = 0; i < paths.length; i++){
                    if(paths[i].getLastPathComponent() instanceof DirectoryNode){
                        if(!handler.networkTree.isExpanded(paths[i])){
                            expandedPaths.add(paths[i]);
                            handler.networkTree.expandPath(paths[i]);
                        }
                        // Also expands each collapsed share directly under a selected host, so
                        // that the host's folders become rows.
                        for(int j = 0; j < handler.networkTree.getRowCount(); j++){
                            if(handler.networkTree.getPathForRow(j).getParentPath().equals(paths[i]) && !handler.networkTree.isExpanded(j)){
                                handler.networkTree.expandRow(j);
                                expandedPaths.add(handler.networkTree.getPathForRow(j));
                            }
                        }
                    }else if(!handler.networkTree.isExpanded(paths[i])){
                        expandedPaths.add(paths[i]);
                        handler.networkTree.expandPath(paths[i]);
                    }
                }
                // Reapplies the original selection after the expansions, before folders are added
                // to it.
                handler.networkTree.setSelectionPaths(paths);
                // select the folders below the selected shares and hosts
                for(int i = 0; i < handler.networkTree.getRowCount(); i++){
                    // Selects each folder row whose share or host is selected. Only folder rows
                    // present in the tree at this point can be picked.
                    if(handler.networkTree.getPathForRow(i).getLastPathComponent() instanceof FolderNode
                            && (handler.networkTree.isPathSelected(handler.networkTree.getPathForRow(i).getParentPath())
                            || handler.networkTree.isPathSelected(handler.networkTree.getPathForRow(i).getParentPath().getParentPath()))){
                        handler.networkTree.addSelectionPath(handler.networkTree.getPathForRow(i));
                    }
                }
                // Deselects every share and host row, so that with a filter active only the chosen
                // folder rows are added.
                for(int i = 0; i < handler.networkTree.getRowCount(); i++){
                    if(handler.networkTree.getPathForRow(i).getLastPathComponent() instanceof ListNode
                            || handler.networkTree.getPathForRow(i).getLastPathComponent() instanceof DirectoryNode){
                        handler.networkTree.removeSelectionPath(handler.networkTree.getPathForRow(i));
                    }
                }
                handler.networkTree.addTreeSelectionListener(listeners[0]);
            }
            ProfileRecord6[] items = handler.collectSelection();
            if(items != null){
                for(int i = 0; i < items.length; i++){
                    // An item the model refuses is added only if removeSubEntries can clear the
                    // entries below it. A typed path is cleared from the field only when it is
                    // added directly.
                    if(handler.entryModel.isValidNewItem(items[i])){
                        handler.entryModel.addItem(items[i]);
                        if(handler.pathField.getText().trim().length() > 0)
                            handler.pathField.setText("");
                    }else if(handler.removeSubEntries(items[i])){
                        handler.entryModel.addItem(items[i]);
                    }
                }
                handler.networkTree.clearSelection();
                handler.updateNextButton();
            }
            // Collapses in reverse order of expansion, so shares fold before their host.
            for(int i = expandedPaths.size() - 1; i >= 0; i--){
                handler.networkTree.collapsePath((TreePath)expandedPaths.get(i));
            }
        } catch(ReentryException ex) {
        } finally {
            handler.reentryGuard.exit();
        }
        // Runs even when the guard refused entry, resetting select-all and re-syncing the tree
        // with the list.
        handler.selectAllFilterCheck.setSelected(false);
        handler.updateSelectAllState();
        handler.syncSelection();
    }

    static void access$700(OverwriteHandler handler, FocusEvent evt) {
        // Clears the tree selection.
        handler.networkTree.clearSelection();
    }

    /** Remove button: removes the selected entries from the list. */
    static void access$800(OverwriteHandler handler, ActionEvent evt) {
        try {
            handler.reentryGuard.enter();
            int[] selected = handler.entryList.getSelectedIndices();
            // getSelectedIndices is ascending, so subtracting i makes up for earlier removals. For
            // example, [1, 3, 4] removes index 1, then 2, then 2 again.
            for(int i = 0; i < selected.length; i++){
                handler.entryModel.removeItemAt(selected[i] - i);
            }
            // Selects the first entry when any remain, so the Remove button stays enabled.
            if(handler.entryModel.getSize() > 0)
                handler.entryList.setSelectedIndex(0);
            handler.updateRemoveButton();
            handler.updateNextButton();
        } catch(ReentryException ex) {
        } finally {
            handler.reentryGuard.exit();
        }
        handler.syncSelection();
        handler.updateSelectAllState();
    }

    static void access$900(OverwriteHandler handler, ChangeEvent evt) {
    }

    static void access$1000(OverwriteHandler handler, ActionEvent evt) {
    }

    /** Enter in the path field adds the typed path. */
    static void access$1100(OverwriteHandler handler, KeyEvent evt) {
        // Enter adds only when isValidAddress accepts the field text. Unlike Add, a refused item
        // is not retried through removeSubEntries.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER && isValidAddress(handler.pathField.getText())){
            try {
                handler.reentryGuard.enter();
                ProfileRecord6[] items = handler.collectSelection();
                for(int i = 0; items != null && i < items.length; i++){
                    if(handler.entryModel.isValidNewItem(items[i])){
                        handler.entryModel.addItem(items[i]);
                        if(handler.pathField.getText().trim().length() > 0)
                            handler.pathField.setText("");
                    }
                }
                handler.networkTree.clearSelection();
                handler.updateNextButton();
            } catch(ReentryException ex) {
                // The finally block still calls exit before the method returns.
                return;
            } finally {
                handler.reentryGuard.exit();
            }
        }
    }

    static void access$1200(OverwriteHandler handler, ActionEvent evt) {
        // Runs the file import in run on a new thread.
        new Thread(handler).start();
    }

    static void access$1300(OverwriteHandler handler, ChangeEvent evt) {
        // Re-applies the filter when the filter field changes.
        handler.applyFilter();
    }

    static void access$1400(OverwriteHandler handler, ActionEvent evt) {
    }

    /** Select-all check box: selects every folder row shown by the filter. */
    static void access$1500(OverwriteHandler handler, ActionEvent evt) {
        // Ticking the box replaces the selection with every folder row currently in the tree.
        // Unticking it clears the selection.
        if(handler.selectAllFilterCheck.isSelected()){
            handler.networkTree.clearSelection();
            for(int i = 0; i < handler.networkTree.getRowCount(); i++){
                if(handler.networkTree.getPathForRow(i).getLastPathComponent() instanceof FolderNode)
                    handler.networkTree.addSelectionRow(i);
            }
        }else{
            handler.networkTree.clearSelection();
        }
    }
}
