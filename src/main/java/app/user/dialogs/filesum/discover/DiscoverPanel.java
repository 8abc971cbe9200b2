/*
 * Builds and runs a wizard page where the user picks network and file-system locations from a
 * lazily loaded tree, or types or imports them, scans them into a list of items, and sends that
 * list to the server through ApiManager requests. A path chosen in the tree or path field goes
 * through addSelected, then sendPaths (which sends the chosen options), then scanPath, which
 * recurses through listed children and ends in addItem; addItem stores each result in both
 * itemModel and netEntries. The tree's filter hides level-2 nodes by removing them from the model,
 * and expandedPaths keeps every visible row path with the node's saved parent and position so they
 * can be reinserted. The expansion, collapse and selection handlers (the access$ methods) keep
 * that list in step with the tree. The wizard calls canGoNext to build the request items in
 * selection, and registerEntries sends each stored entry with its option sessions.
 */
package app.user.dialogs.filesum.discover;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CheckListPanel;
import app.userapi.CounterRecord2;
import app.userapi.CountedRecord;
import app.userapi.FileListRequest;
import app.userapi.NamedValueRecord;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord4;
import app.userapi.ProfileRecord6;
import app.userapi.SessionInfo3;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import app.userapi.UserLabel;
import ds.help.HelpTopics;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.ui.mnemonic.MnemonicHelper;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.adv.newset.tree.SimpleFolderNode;
import ds.user.list.EntryListModel;
import ds.user.list.SelectionCellRenderer;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.LoadCallback;
import ds.user.userutil.UserUtil;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Color;
import java.awt.Component;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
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
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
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
 * Acts as a wizard page (WizardPage), receives child-load notifications from tree nodes
 * (LoadCallback), and runs the text-file import on its own thread when started as a Runnable.
 */
public final class DiscoverPanel extends JPanel implements LoadCallback, WizardPage, Runnable {

    /**
     * Filter text from the previous applyFilter pass; starts empty, and is used to tell whether
     * the new filter only narrows the old one.
     */
    private String lastFilter;
    /**
     * Entered by addSelected and by the remove handler; a ReentryException from enter makes those
     * handlers do nothing. canGoNext also calls exit when it returns true.
     */
    ReentryGuard busyGuard;
    private ApiManager requestSender;
    WizardDialog dialogHost;
    DefaultTreeModel treeModel;
    /**
     * DiscoverItem per item in itemModel, holding the option sessions for that item;
     * registerEntries sends these, and the remove handler drops the entry whose user record
     * matches.
     */
    private ArrayList netEntries;
    EntryListModel itemModel;
    /**
     * Filled by optionsPanel.confirmChanges inside sendPaths, then read by addItem and verifyPath,
     * so it holds the options of the most recent sendPaths call.
     */
    private BackupList setupList;
    /**
     * Order record shared with the wizard: canGoNext fills its requestItems, and isDuplicate
     * compares against its responseItems.
     */
    private OrderRecord2 selection;
    private FolderNode rootNode;
    private MnemonicHelper mnemonicHelper;
    /**
     * TreePaths of the visible tree rows in row order, recorded on expansion. Each path's last
     * node also stores its parent and position, which applyFilter and the collapse handler need to
     * reinsert it after it has been hidden.
     */
    ArrayList expandedPaths;
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Set around expandPath calls made by applyFilter, so the expansion handler does not rebuild
     * expandedPaths while the filter is reopening branches.
     */
    boolean suppressExpandEvents;
    /**
     * Path field text seen by the previous change event; used to reload options only when the root
     * prefix changes.
     */
    String lastPath;
    JButton addButton;
    private JButton removeButton;
    private JButton importButton;
    ShadedTextField filterField;
    JCheckBox selectAllCheck;
    private JLabel pathLabel;
    private JLabel filterLabel;
    private JLabel selectedLabel;
    private JLabel treeLabel;
    private JPanel spacerPanel;
    private JPanel leftPanel;
    private JPanel rightPanel;
    private JPanel gapPanel;
    private JPanel checkPanel;
    private JScrollPane selectedScroll;
    private JSplitPane splitPane;
    JList selectedList;
    private CheckListPanel optionsPanel;
    private JScrollPane logScroll;
    JScrollPane treeScroll;
    private JSeparator separator;
    JTextArea logArea;
    ShadedTextField pathField;
    JTree tree;

    @Override
    public final void execute()
    {
    }

    @Override
    public final boolean canEnter()
    {
        // Refreshes the Next button and the path preview each time the page is shown; entry is
        // never refused.
        updateAddButton();
        updateSelectionPreview();
        return true;
    }

    @Override
    public final String getPageDescription()
    {
        return Messages.getString("dialogs.filesum.discover.SelectItems.Desc");
    }

    @Override
    public final boolean canGoNext()
    {
        try
        {
            boolean hasItems = true;
            // Status is set to 202 on every call, even when the method ends up returning false.
            selection.status = 202;

            // Cleared first so that each Next press rebuilds the request from the list as it is
            // now.
            selection.requestItems.clear();
            for (int i = 0; i < itemModel.getSize(); i++)
            {
                ProfileRecord6 profile = itemModel.getItem(i);
                // Acrescenta \\ aos itens que não são pastas e não terminam com \
                if (profile.flagsA != 0x10 && profile.host.lastIndexOf('\\') != profile.host.length() - 1)
                {
                    // Example: "NFS\srv\dir" becomes "NFS\srv\dir" followed by two backslashes.
                    // isDuplicate then splits at the first backslash and at that double backslash,
                    // giving "NFS" and "srv\dir".
                    profile.host = profile.host + "\\\\";
                }

                // Items matching an existing response item are left out without any message.
                if (isDuplicate(profile) == false)
                {
                    selection.requestItems.add(profile);

                }
            }

            // With no items left after dropping duplicates, false keeps the wizard on this page.
            if (selection.requestItems.isEmpty())
            {
                hasItems = false;

            }
            else
            {
                busyGuard.exit();
            }

            return hasItems;
        }
        catch (Exception e)
        {
            // Any exception, including one from isDuplicate, is reported and blocks moving
            // forward.
            ExceptionHandler.handle(e);

            return false;
        }
    }

    @Override
    public final boolean canGoBack()
    {
        return true;
    }

    @Override
    public final boolean applyPage()
    {
        return true;
    }

    @Override
    public final JComponent getPanel()
    {
        return this;
    }

    @Override
    public final String getTitle()
    {
        return HelpTopics.selectItemsForNetworkShareDiscoveryLinux;
    }

    @Override
    public final void onChildrenLoaded(TreeNode node)
    {
        // Notifications that arrive before initTrees creates treeModel are dropped; later ones are
        // handed to the event thread as an FClosure9 task for this node.
        if (treeModel != null)
        {
            SwingUtilities.invokeLater(new FClosure9(this, node));
        }
    }

    @Override
    public final void setBusy(boolean flag)
    {
        // true starts the dialog's busy state through initialize, the same call startScan makes;
        // false hides the glass pane.
        if (flag)
        {
            dialogHost.initialize();
        }
        else
        {
            dialogHost.hideGlassPane();
        }
    }

    /**
     * Hides level-2 nodes (path count 3: hidden root, level-1, node) whose names do not start with
     * the filter text. It does this by removing them from the model and marking them selected, and
     * it reinserts them later at their saved parent and position. Depends on expandedPaths having
     * been recorded by the expansion handler.
     */
    final void applyFilter() {
        if (filterField.getText() == null || filterField.getText().length() == 0) {
            // Limpa o filtro e reexibe itens ocultos
            for (int i = 0; i < expandedPaths.size(); i++) {
                // Every node in expandedPaths must be a TreeItem, or this cast fails.
                TreeItem node = (TreeItem)((TreePath)expandedPaths.get(i)).getLastPathComponent();
                if (node.isSelected()) {
                    node.setSelected(false);
                    // Reinsertion uses the parent and position stored when the path was recorded;
                    // a position beyond the parent's current child count would make the model call
                    // fail.
                    treeModel.insertNodeInto(node, (MutableTreeNode)node.getParent(), node.getPosition());
                }
            }

            // Garante que nós de nível 2 sejam re-expandidos
            lastFilter = filterField.getText();
            for (int i = 0; i < expandedPaths.size(); i++) {
                if (((TreePath)expandedPaths.get(i)).getPathCount() == 3) {
                    // The flag stops the expansion handler from re-recording rows while a parent
                    // that lost its children is reopened.
                    suppressExpandEvents = true;
                    tree.expandPath(((TreePath)expandedPaths.get(i)).getParentPath());
                    suppressExpandEvents = false;
                }
            }
            return;
        }

        // Reexibe itens ocultos se o novo filtro não inclui o anterior
        if (!filterField.getText().startsWith(lastFilter)) {
            // Example: lastFilter "ab" and new text "abc" skips this restore, because anything
            // hidden for "ab" is also hidden for "abc". New text "ax" first restores every hidden
            // node, then filters again from scratch.
            for (int i = 0; i < expandedPaths.size(); i++) {
                TreeItem node = (TreeItem)((TreePath)expandedPaths.get(i)).getLastPathComponent();
                if (node.isSelected()) {
                    node.setSelected(false);
                    treeModel.insertNodeInto(node, (MutableTreeNode)node.getParent(), node.getPosition());
                }
            }

            // Re-expande os nós de nível 2
            for (int i = 0; i < expandedPaths.size(); i++) {
                if (((TreePath)expandedPaths.get(i)).getPathCount() == 3) {
                    suppressExpandEvents = true;
                    tree.expandPath(((TreePath)expandedPaths.get(i)).getParentPath());
                    suppressExpandEvents = false;
                }
            }
        }

        // Recorded before filtering so the next call compares against this text.
        lastFilter = filterField.getText();

        // Aplica o filtro de visibilidade aos nós
        for (int i = 0; i < expandedPaths.size(); i++) {
            FolderNode node = (FolderNode)((TreePath)expandedPaths.get(i)).getLastPathComponent();
            // Match is a case-insensitive prefix: filter "ab" keeps "ABC" and hides "xab". Nodes
            // already marked hidden are skipped, so no node is removed twice.
            if (((TreePath)expandedPaths.get(i)).getPathCount() == 3
                    && !node.toString().toUpperCase().startsWith(filterField.getText().toUpperCase())
                    && node != null && !node.isSelected()) {
                // Remove visualmente os nós que não correspondem ao filtro
                treeModel.removeNodeFromParent((MutableTreeNode)((TreePath)expandedPaths.get(i)).getLastPathComponent());
                node.setSelected(true); // Marca o nó como oculto
            }
        }
    }


    /**
     * Builds only the components. itemModel, requestSender and dialogHost stay null and initTrees
     * is not run, so the tree stays without its network model.
     */
    public DiscoverPanel()
    {
        lastFilter = "";
        busyGuard = new ReentryGuard();
        treeModel = null;
        netEntries = new ArrayList();
        setupList = new BackupList();
        expandedPaths = new ArrayList();
        suppressExpandEvents = false;
        lastPath = "";
        initComponents();
    }

    /**
     * Stores the collaborators before building anything, because initComponents and initTrees read
     * itemModel, requestSender and mnemonicHelper.
     */
    public DiscoverPanel(EntryListModel model, ApiManager sender, WizardDialog dialog,
            OrderRecord2 priority, MnemonicHelper helper)
    {
        lastFilter = "";
        busyGuard = new ReentryGuard();
        treeModel = null;
        netEntries = new ArrayList();
        setupList = new BackupList();
        expandedPaths = new ArrayList();
        suppressExpandEvents = false;
        lastPath = "";
        itemModel = model;
        requestSender = sender;
        dialogHost = dialog;
        selection = priority;
        mnemonicHelper = helper;
        // initComponents must run first: initTrees sets the renderers and models on tree,
        // selectedList and optionsPanel, which it creates.
        initComponents();
        initTrees();
        // Several nodes may be selected at once; the selection handler then trims the selection to
        // one branch.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectedList.addListSelectionListener(new FClosure(this));
        updateAddButton();
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setShowsRootHandles(true);
        // The options panel is registered with the dialog once, at construction.
        dialogHost.addPendingAction(optionsPanel);
    }

    /**
     * Sends each netEntries item in two steps: a NamedValueRecord lookup for the item's host,
     * whose weight becomes the modifiedTime of a CounterRecord2 carrying the item's sessions.
     * Returns false at the first error dialog or exception; entries sent before that point stay
     * sent.
     */
    public final boolean registerEntries()
    {
        try
        {
            for (Iterator iterator = netEntries.iterator(); iterator.hasNext();)
            {
                DiscoverItem item = (DiscoverItem) iterator.next();
                NamedValueRecord nameVal = new NamedValueRecord();
                nameVal.label = item.user.host;
                requestSender.execute(nameVal, NamedValueRecord.KIND_A);
                if (Dialogs.showError(this, nameVal) == 1)
                {
                    return false;
                }
                CounterRecord2 counterSend = new CounterRecord2();
                counterSend.createdTime = 0L;
                // The weight from the first request links the second request to that host.
                counterSend.modifiedTime = nameVal.weight;

                // requestItems is the entry's own list, so the encryption below is written back
                // into the stored sessions.
                counterSend.requestItems = item.children;
                for (Object obj : counterSend.requestItems)
                {
                    SessionInfo3 session = (SessionInfo3) obj;
                    // Only sessions whose end value is 2 have their reason passed through
                    // UserUtil.encrypt before sending.
                    if (session.end == 2L)
                    {
                        session.reason = UserUtil.encrypt(session.reason);
                    }
                }
                requestSender.execute(counterSend, CounterRecord2.KIND_A);
                if (Dialogs.showError(this, counterSend) == 1)
                {
                    return false;
                }
            }

            return true;
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Reloads optionsPanel for a path. null clears it to the no-path state; otherwise it first
     * sends a TradeRecord, then loads the options for the path and relays out the panel and split
     * pane to the returned size. Exceptions are reported, not thrown.
     */
    private void showPath(String path0)
    {
        optionsPanel.repaint();

        if(path0 == null)
        {
            optionsPanel.load(requestSender, null);
            optionsPanel.repaint();
            return;
        }
        String path = path0;

        // A raiz local é aberta como "My Computer"
        if(path.compareTo("Local File System") == 0)
        {
            path = "Local File System\\My Computer";
        }
        try
        {
            // Sent before the load, with createdAt -1 and updatedAt 0.
            TradeRecord trade = new TradeRecord();
            trade.createdAt = -1L;
            trade.label = "";
            trade.updatedAt = 0L;
            requestSender.execute(trade, TradeRecord.KIND_1);

            // The returned size is applied after one layout pass, and the page is laid out again
            // so the new size takes effect before the scroll and split panes are revalidated.
            Dimension dim = optionsPanel.load(requestSender, path);
            doLayout();
            optionsPanel.setSize(dim);
            optionsPanel.doLayout();
            doLayout();

            logScroll.revalidate();
            splitPane.revalidate();
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }

        return;
    }

    public final void updateRemoveButton()
    {
        removeButton.setEnabled(selectedList.getSelectedIndex() >= 0);
    }

    /**
     * Prepares the tree and the existing items. It sends a count request, builds the root
     * FolderNode, drops the local file-system plugin's children, installs the model, and then
     * loads the stored sessions for each item already in itemModel into a new DiscoverItem.
     */
    private void initTrees()
    {
        try
        {
            MailboxPickerDialog counter = new MailboxPickerDialog();
            counter.backupType = 0L;
            requestSender.execute(counter, MailboxPickerDialog.KIND_COUNT);
            // The count request's error is shown, but setup goes on regardless.
            Dialogs.showError(this, counter);
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
        tree.setCellRenderer(new TreeItemRenderer());
        selectedList.setCellRenderer(new SelectionCellRenderer());
        rootNode = new FolderNode("Root", 0, "", requestSender, this, 3);

        new SimpleFolderNode("Root", 0, "", requestSender, this);

        try
        {
            // Children whose path starts with the localized local file-system plugin name are
            // removed from the root before the model is built, so they never appear in the tree.
            for (int i = 0; i < rootNode.getChildCount(); i++)
            {
                FolderNode child = (FolderNode) rootNode.getChildAt(i);
                if (child.getPath().startsWith(
                        Messages.getString("dialogs.filesum.discover.SelectItems.PluginLocalFS")))
                {
                    rootNode.remove(i);
                }
            }
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }

        // treeModel is set only here; until then onChildrenLoaded drops its callbacks.
        treeModel = new DefaultTreeModel(rootNode);
        tree.setModel(treeModel);
        selectedList.setModel(itemModel);
        // itemModel may already hold items when the page is built; each one gets a DiscoverItem,
        // loaded by the item's port with a CounterRecord2 KIND_C request.
        for(int i = 0; i < itemModel.getSize(); i++)
        {
            DiscoverItem item = new DiscoverItem(itemModel.getItem(i));
            try
            {
                CounterRecord2 counter = new CounterRecord2();
                counter.createdTime = 0L;
                counter.modifiedTime = item.user.port;
                requestSender.execute(counter, CounterRecord2.KIND_C);
                // A non-empty info text means the load failed: the text is logged and children are
                // not taken from the response.
                if(counter.info.text.length() > 0)
                {
                    String s = counter.info.text;
                    appendLog(s);
                }
                else
                {
                    item.children = counter.responseItems;
                }
            }
            catch(Exception exception1)
            {
                ExceptionHandler.handle(exception1);
            }
            // Added even when loading failed, so netEntries keeps one entry for each existing
            // item.
            netEntries.add(item);
        }

        // Mnemonics derived for this panel are handed to the options panel.
        MnemonicHelper mnemonics = mnemonicHelper.forComponent(this);
        CheckListPanel options = optionsPanel;
        options.mnemonics = mnemonics;
    }

    /**
     * Checks the server with a count request, lets the user confirm the options through
     * optionsPanel.confirmChanges (which fills setupList), then sends one TradeRecord for each
     * setup item with its certificates as UserDetails. Returns false if the user declines, on the
     * first error dialog, or on an exception.
     */
    private boolean sendPaths(String path)
    {
        try
        {
            MailboxPickerDialog counter = new MailboxPickerDialog();
            counter.backupType = 0L;
            requestSender.execute(counter, MailboxPickerDialog.KIND_COUNT);
            // Dialogs.showError returning 1 is treated as an error that stops the operation.
            if(Dialogs.showError(this, counter) == 1)
            {
                return false;
            }

            TradeRecord trade = new TradeRecord();
            trade.label = path;
            trade.updatedAt = 0L;
            if(optionsPanel.confirmChanges(dialogHost, setupList, requestSender))
            {
                // One TradeRecord object is reused; its createdAt and item list are reset for each
                // setup item before sending.
                for(int i = 0; i < setupList.items.size(); i++)
                {
                    trade.createdAt = setupList.getItem(i).id;
                    // The file-system type is worked out again from the same path on every pass.
                    trade.expiresAt = UserUtil.getFileSystemType(path);
                    trade.requestItems.clear();
                    for(int j = 0; j < setupList.getItem(i).certificates.items.size(); j++)
                    {
                        UserDetails detail = new UserDetails();
                        detail.sequence = setupList.getItem(i).certificates.getCertificate(j).id;
                        detail.version = setupList.getItem(i).certificates.getCertificate(j).type;
                        // Each certificate name goes through UserUtil.encryptIfRequired, keyed by
                        // the path and the certificate id.
                        detail.description = UserUtil.encryptIfRequired(requestSender, path, detail.sequence,
                                setupList.getItem(i).certificates.getCertificate(j).name);
                        trade.requestItems.add(detail);
                    }

                    requestSender.execute(trade, TradeRecord.KIND_1);
                    if(Dialogs.showError(this, trade) == 1)
                    {
                        return false;
                    }
                }

            }
            else
            {
                return false;
            }
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
            return false;
        }
        return true;
    }

    /**
     * Enables Next only when itemModel holds at least one item; the Add button itself is not
     * touched here.
     */
    public final void updateAddButton()
    {
        dialogHost.refreshNextButton(itemModel.getSize() != 0);
    }

    /**
     * Flattens the message onto one line and hands it to an FClosure10 task for this panel,
     * running the task on the Swing event thread.
     */
    private void appendLog(String message)
    {
        // Example: "a\r\nb" becomes "a b": newlines become spaces and carriage returns are
        // dropped.
        final String msg = message.replace("\n", " ").replace("\r", "");
        Runnable task = new FClosure10(this, msg);
        if(SwingUtilities.isEventDispatchThread())
        {
            // Already on the event thread, so the task runs directly; invokeAndWait would throw
            // here.
            task.run();
            return;
        }
        try
        {
            // From a worker thread this blocks until the task has run. Any exception, including an
            // interrupt, is swallowed and the message is lost.
            SwingUtilities.invokeAndWait(task);
            return;
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * Creates every component and lays it out with GridBagLayout. The path, filter and tree rows
     * are on the left, with the Add, Import and option controls in column 5; the selected-items
     * list, Remove button and message log are in the lower half of a vertical split.
     */
    private void initComponents()
    {
        splitPane = new JSplitPane();
        leftPanel = new JPanel();
        treeScroll = new JScrollPane();
        tree = new JTree();
        addButton = new FlatButton();
        separator = new JSeparator();
        filterField = new ShadedTextField();
        pathField = new ShadedTextField();
        pathLabel = new JLabel();
        filterLabel = new JLabel();
        importButton = new FlatButton();
        gapPanel = new JPanel();
        optionsPanel = new CheckListPanel();
        spacerPanel = new JPanel();
        treeLabel = new JLabel();
        selectAllCheck = new JCheckBox();
        checkPanel = new JPanel();
        rightPanel = new JPanel();
        selectedScroll = new JScrollPane();
        selectedList = new JList();
        removeButton = new FlatButton();
        selectedLabel = new JLabel();
        logScroll = new JScrollPane();
        logArea = new JTextArea();

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setMinimumSize(new Dimension(525, 525));
        setPreferredSize(new Dimension(525, 525));
        setRequestFocusEnabled(false);
        setLayout(new GridBagLayout());

        // Vertical split: the "left" component is shown on top and the "right" one below, with the
        // divider 275 pixels down.
        splitPane.setDividerLocation(275);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        splitPane.setOneTouchExpandable(true);
        splitPane.setPreferredSize(new Dimension(450, 480));

        leftPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        leftPanel.setPreferredSize(new Dimension(275, 500));
        leftPanel.setLayout(new GridBagLayout());

        treeScroll.setPreferredSize(new Dimension(150, 140));

        tree.setRootVisible(false);

        // Each tree listener is an FClosure given this panel.
        tree.addTreeWillExpandListener(new FClosure11(this));
        tree.addTreeExpansionListener(new FClosure12(this));
        tree.addTreeSelectionListener(new FClosure13(this));
        tree.addFocusListener(new FClosure14(this));
        treeScroll.setViewportView(tree);

        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridwidth = 5;
        cons.gridheight = 4;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0D;
        cons.weighty = 1.0D;
        cons.insets = new Insets(0, 5, 0, 5);
        // The tree fills columns 0-4 and rows 3-6 and takes all spare space in both directions.
        leftPanel.add(treeScroll, cons);

        addButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/button_add.png")));
        addButton.setText(Messages.getString("button.add"));
        addButton.setEnabled(false);
        addButton.addActionListener(new FClosure15(this));
        cons = new GridBagConstraints();
        cons.gridx = 5;
        cons.gridy = 3;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 1.0D;
        cons.insets = new Insets(0, 5, 0, 5);
        leftPanel.add(addButton, cons);

        separator.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 7;
        cons.gridwidth = 5;
        cons.gridheight = 2;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets = new Insets(0, 5, 0, 5);
        leftPanel.add(separator, cons);

        // Changes to the filter text and its action events go to FClosure16 and FClosure17.
        filterField.setPreferredSize(new Dimension(6, 25));
        filterField.addChangeListener(new FClosure16(this));
        filterField.addActionListener(new FClosure17(this));
        cons = new GridBagConstraints();
        cons.gridx = 1;
        cons.gridy = 1;
        cons.gridwidth = 4;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5, 5, 5, 5);
        leftPanel.add(filterField, cons);

        pathField.setPreferredSize(new Dimension(6, 25));
        // Change, action and key events on the path field each get their own FClosure.
        pathField.addChangeListener(new FClosure2(this));
        pathField.addActionListener(new FClosure3(this));
        pathField.addKeyListener(new FClosure4(this));
        cons = new GridBagConstraints();
        cons.gridx = 1;
        cons.gridy = 0;
        cons.gridwidth = 4;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.WEST;
        cons.weightx = 12D;
        cons.insets = new Insets(5, 5, 5, 5);
        leftPanel.add(pathField, cons);

        pathLabel.setDisplayedMnemonic('p');
        pathLabel.setLabelFor(pathField);
        pathLabel.setText(Messages.getString("label.path"));
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.weightx = 1.0D;
        cons.insets = new Insets(5, 5, 5, 5);
        leftPanel.add(pathLabel, cons);

        filterLabel.setLabelFor(filterField);
        ResourceBundle userMsg = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        filterLabel.setText(userMsg.getString("label.filter"));
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.weightx = 1.0D;
        cons.insets = new Insets(5, 5, 5, 5);
        leftPanel.add(filterLabel, cons);

        importButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/import.png")));
        importButton.setText(userMsg.getString("button.import"));
        importButton.addActionListener(new FClosure5(this));
        cons = new GridBagConstraints();
        cons.gridx = 5;
        cons.gridy = 4;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5, 5, 5, 5);
        leftPanel.add(importButton, cons);

        importButton.getAccessibleContext().setAccessibleName(userMsg.getString("button.import"));
        gapPanel.setOpaque(false);
        cons = new GridBagConstraints();
        cons.gridx = 5;
        cons.gridy = 5;
        cons.insets = new Insets(55, 90, 55, 90);
        // gapPanel and optionsPanel share grid cell (5,5); the gap panel's large insets reserve
        // room in that cell.
        leftPanel.add(gapPanel, cons);

        optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.setspopup.BSProperties.Options")));
        cons = new GridBagConstraints();
        cons.gridx = 5;
        cons.gridy = 5;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(3, 5, 0, 5);
        leftPanel.add(optionsPanel, cons);

        cons = new GridBagConstraints();
        cons.gridx = 5;
        cons.gridy = 6;
        leftPanel.add(spacerPanel, cons);

        treeLabel.setDisplayedMnemonic('w');
        treeLabel.setLabelFor(tree);
        treeLabel.setText(userMsg.getString("dialogs.filesum.discover.NetworkTree"));
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 4;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(0, 5, 2, 5);
        leftPanel.add(treeLabel, cons);

        treeLabel.getAccessibleContext().setAccessibleName(userMsg.getString("dialogs.filesum.discover.NetworkTree"));
        selectAllCheck.setText(Messages.getString("checkbox.selectAllFilter"));
        selectAllCheck.setEnabled(false);
        selectAllCheck.addActionListener(new FClosure6(this));
        cons = new GridBagConstraints();
        cons.gridx = 4;
        cons.gridy = 2;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets = new Insets(0, 15, 2, 5);
        leftPanel.add(selectAllCheck, cons);

        cons = new GridBagConstraints();
        cons.gridx = 1;
        cons.gridy = 2;
        cons.gridwidth = 3;
        cons.insets = new Insets(0, 10, 0, 10);
        leftPanel.add(checkPanel, cons);

        splitPane.setLeftComponent(leftPanel);

        rightPanel.setLayout(new GridBagLayout());

        selectedScroll.setPreferredSize(new Dimension(240, 80));

        // With the no-argument constructor itemModel is still null at this point.
        selectedList.setModel(itemModel);
        selectedScroll.setViewportView(selectedList);

        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 1;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0D;
        cons.weighty = 1.0D;
        cons.insets = new Insets(5, 5, 5, 2);
        rightPanel.add(selectedScroll, cons);

        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new FClosure7(this));
        cons = new GridBagConstraints();
        cons.gridx = 1;
        cons.gridy = 1;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.insets = new Insets(2, 5, 2, 2);
        rightPanel.add(removeButton, cons);

        selectedLabel.setText(Messages.getString("dialogs.filesum.discover.SelectedItems"));
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 2;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(0, 5, 0, 5);
        rightPanel.add(selectedLabel, cons);

        logScroll.setBorder(BorderFactory.createTitledBorder(Messages.getString("lansum.msg.title")));
        logScroll.setMinimumSize(new Dimension(150, 120));
        logScroll.setPreferredSize(new Dimension(150, 120));

        logArea.setEditable(false);
        logArea.setBackground(new Color(204, 204, 204));
        logScroll.setViewportView(logArea);

        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 2;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0D;
        cons.insets = new Insets(3, 3, 3, 3);
        rightPanel.add(logScroll, cons);

        splitPane.setRightComponent(rightPanel);

        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 2;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0D;
        cons.weighty = 1.0D;
        cons.insets = new Insets(3, 3, 3, 3);
        add(splitPane, cons);
    }

    /**
     * Imports paths from a text file: one trimmed, non-blank line per path. The lines are
     * validated as a batch, the user is warned about invalid ones, and each remaining path gets
     * sendPaths followed by a synchronous scanPath with flags 8193.
     */
    @Override
    public final void run()
    {
        // Clearing the path field and tree selection first keeps stale typed or selected paths
        // from mixing with the import.
        pathField.setText("");
        tree.clearSelection(); 
        String path = "";
        String s = "";
        String s1 = "";
        ArrayList labels = new ArrayList();
        ArrayList profiles = new ArrayList();
        JFileChooser fileChooser = new JFileChooser();
        FileNameExtensionFilter fileExtFilter = new FileNameExtensionFilter("Text Document", "txt");
        fileChooser.setFileFilter(fileExtFilter);
        fileChooser.setAcceptAllFileFilterUsed(false);
        // The dialog blocks until the user picks a file or cancels; a cancel skips straight to the
        // final cursor reset.
        int res = fileChooser.showOpenDialog(this);
        if(res == JFileChooser.APPROVE_OPTION)
        {
            path = fileChooser.getSelectedFile().getAbsolutePath();
            // Only the text after the last dot is compared. Example: "list.v2.txt" gives "txt"; a
            // name with no dot compares the whole path and is rejected.
            String sa[] = path.split("\\.");
            if(sa[sa.length - 1].equals("txt") || sa[sa.length - 1].equals("docx")
                    || sa[sa.length - 1].equals("doc"))
            {
                try
                {
                    // profiles and labels grow together, so index i in one matches index i in the
                    // other; the removal loop below depends on this.
                    for(BufferedReader reader = new BufferedReader(new FileReader(path)); (s1 = reader.readLine()) != null;)
                    {
                        if(s1.length() != 0)
                        {
                            ProfileRecord6 profile = new ProfileRecord6();
                            CountedRecord entry = new CountedRecord();
                            String line = s1;
                            if(line.trim().length() > 0)
                            {
                                profile.host = line.trim();
                                profile.flagsA = 2L;
                                entry.label = profile.host;
                                profiles.add(profile);
                                labels.add(entry);
                            }
                        }
                    }
                    // The wait cursor is set on several components because each keeps its own
                    // cursor while validation runs.
                    super.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    splitPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    pathField.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    filterField.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    Component leftComponent = splitPane.getComponent(0);
                    leftComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // normalizePaths rewrites the labels and returns the server's response list in
                    // their place.
                    ArrayList checkedItems = normalizePaths(labels);

                    super.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    pathField.setCursor(new Cursor(Cursor.TEXT_CURSOR));
                    filterField.setCursor(new Cursor(Cursor.TEXT_CURSOR));
                    splitPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    leftComponent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    boolean hasInvalidPath = false;
                    // s is never assigned after its declaration, so any checked label equal to it
                    // marks the batch as containing an invalid path.
                    for(int i = 0; i < checkedItems.size(); i++)
                    {
                        if(((CountedRecord) checkedItems.get(i)).label.equals(s))
                        {
                            hasInvalidPath = true;
                            break;
                        }
                    }
                    int result = JOptionPane.YES_OPTION;
                    if(hasInvalidPath)
                    {
                        // The warning panel shows the checked labels next to the profiles so the
                        // user can decide whether to keep them.
                        PathWarningPanel warningPanel = new PathWarningPanel(checkedItems, profiles);
                        result = Dialogs.confirmObject(dialogHost,
                            warningPanel, Messages.getString("common.warning"));
                    }
                    // Any answer but Yes from the warning dialog drops the invalid lines. Profiles
                    // and checkedItems are removed at the same index, which relies on the two
                    // lists staying aligned.
                    if(result != JOptionPane.YES_OPTION)
                    {
                        for(int i = 0; i < checkedItems.size(); i++)
                        {
                            if(((CountedRecord) checkedItems.get(i)).label.equals(s))
                            {
                                profiles.remove(i);
                                checkedItems.remove(i);
                                i--;
                            }
                        }

                    }
                    // Paths are processed one after another on this thread, each with its own
                    // option confirmation in sendPaths.
                    for(int i = 0; i < profiles.size(); i++)
                    {
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        path = ((ProfileRecord6) profiles.get(i)).host;
                        // Options are loaded for the path and their enabled selections cleared
                        // before sendPaths asks the user to confirm them.
                        optionsPanel.load(requestSender, path);
                        optionsPanel.clearEnabledSelections();
                        if(sendPaths(path))
                        {
                            if(optionsPanel.isDefaultSelected())
                            {
                                appendLog(Messages.format("lansum.msg.start", path));
                            }
                            // Called directly rather than through startScan, so the import thread
                            // waits for each scan to finish.
                            scanPath(path, 8193);  
                        }
                    }
                    // Returns the options panel to the no-path state once every path is done.
                    optionsPanel.load(requestSender, null);
                    optionsPanel.repaint();
                    refreshSelectionFlags(); 
                } catch(IOException e)
                {
                    ExceptionHandler.handle(e);
                } catch(Exception exception)
                {
                    ExceptionHandler.handle(exception);
                }
            }
        }
        // Reached after cancel, a wrong extension or an error, so the cursor is always reset.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        updateAddButton();
    }
    /**
     * Handles Add (button or Enter). A typed path is validated, confirmed and scanned on a
     * background thread. A single tree node is scanned on a background thread with flags derived
     * from its path. Several tree nodes share one sendPaths call and are each scanned
     * synchronously. Afterwards the list, tree, path field and select-all state are refreshed.
     */
    final void addSelected()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
        try
        {
            // If the guard is already held, the ReentryException skips the whole add.
            busyGuard.enter();
            Object node = tree.getLastSelectedPathComponent();
            // Proceeds when either a FolderNode is selected or the path field has text.
            if((node != null && node instanceof FolderNode)
                    || (pathField.getText() != null && pathField.getText().length() != 0))
            {
                logArea.setText("");
                FolderNode folderNode = (FolderNode) node;
                // Typed text that is only one of the listed root prefixes, such as "NFS\", goes to
                // the tree-selection branch instead.
                if(pathField.getText() != null && pathField.getText().length() != 0
                        && !pathField.getText().equals("Local File System\\")
                        && !pathField.getText().equals("NFS\\") && !pathField.getText().equals("UNIX-SSH\\")
                        && !pathField.getText().equals("NAS\\"))
                {
					final String path = pathField.getText();
					ArrayList checkedItems = new ArrayList();
					CountedRecord entry = new CountedRecord();
					entry.label = pathField.getText();
					checkedItems.add(entry);
					// A one-element batch is normalized and validated through the same request the
					// import uses.
					checkedItems = normalizePaths(checkedItems);
					int result = JOptionPane.YES_OPTION;
					// An empty label after normalizing means the path's root was not recognised. A
					// reply other than Yes to the warning cancels the add.
					if (((CountedRecord) checkedItems.get(0)).label.equals(""))
					{
						ProfileRecord6 profile = new ProfileRecord6();
						profile.host = pathField.getText();
						PathWarningPanel warningPanel = new PathWarningPanel(profile);
						result = Dialogs.confirmObject(dialogHost, warningPanel, Messages.getString("common.warning"));
					}
					if (result == JOptionPane.YES_OPTION)
					{
						if (!sendPaths(path))
						{
							setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
						if (optionsPanel.isDefaultSelected())
						{
							appendLog(Messages.format("lansum.msg.start", path));
						}
						// Runs on a new thread via startScan, so this method returns while the
						// scan is still going.
						startScan(path, 8193);
					} 
					// Cleared whether the user accepted the warning or not.
					pathField.setText("");
                }
                else
                {
                    // For a multi-selection this is the last-selected node's path, and it is the
                    // only path passed to sendPaths.
                    String path = folderNode.getPath();
                    if(tree.getSelectionCount() == 1)
                    {
                        int flags;
                        String s = folderNode.getPath();
                        // A trailing backslash is dropped before the path is sent and scanned.
                        if(s.endsWith("\\"))
                        {
                            s = s.substring(0, s.length() - 1);
                        }
                        flags = folderNode.getFlags();
                        // Flags are derived only when a trailing backslash was stripped. Samba
                        // needs two backslashes: "Samba\wg\" becomes "Samba\wg" and gives 0, while
                        // "Samba\wg\pc\" gives 8193. Other roots need one: "NFS\host\" becomes
                        // "NFS\host" and gives 8193, and "NFS\" gives 0.
                        if(!s.equalsIgnoreCase(folderNode.getPath()))
                        {
                            if(s.indexOf("Samba") == 0)
                            {
                                if(s.indexOf('\\') != -1 && s.indexOf('\\') != s.lastIndexOf('\\'))
                                {
                                    flags = 8193;
                                }
                                else
                                {
                                    flags = 0;
                                }
                            }
                            else
                            if(s.indexOf('\\') != -1)
                            {
                                flags = 8193;
                            }
                            else
                            {
                                flags = 0;
                            }
                        }
						// The single-node scan runs only after sendPaths succeeds; on failure the
						// cursor is reset and the cleanup below is skipped.
						if (sendPaths(s))
						{
							logArea.setText("");
							if (optionsPanel.isDefaultSelected())
							{
								appendLog(Messages.format("lansum.msg.start", s));
							}
							startScan(s, flags);
						}
						else
						{
							setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
                    }
                    else
                    {
                        logArea.setText("");
                        TreePath paths[] = tree.getSelectionPaths();
                        // One option confirmation covers every selected node.
                        if(!sendPaths(path))
                        {
                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            return;
                        }
                        else
                        {
                            // Each selected node is scanned in turn on the event thread, using the
                            // same flag rules as a single selection.
                            for(int i = 0; i < paths.length; i++)
                            {
                                node = paths[i].getLastPathComponent();
                                if(node != null && node instanceof FolderNode)
                                {
                                    int flags;
                                    FolderNode selectedNode = (FolderNode) node;
                                    String pathName = selectedNode.getPath();
                                    if(pathName.endsWith("\\"))
                                    {
                                        pathName = pathName.substring(0, pathName.length() - 1);
                                    }
                                    flags = selectedNode.getFlags();
                                    if(!pathName.equalsIgnoreCase(selectedNode.getPath()))
                                    {
                                        if(pathName.indexOf("Samba") == 0)
                                        {
                                            if(pathName.indexOf('\\') != -1
                                                    && pathName.indexOf('\\') != pathName.lastIndexOf('\\'))
                                            {
                                                flags = 8193;
                                            }
                                            else
                                            {
                                                flags = 0;
                                            }
                                        }
                                        else
                                        if(pathName.indexOf('\\') != -1)
                                        {
                                            flags = 8193;
                                        }
                                        else
                                        {
                                            flags = 0;
                                        }
                                    }
                                    if(optionsPanel.isDefaultSelected())
                                    {
                                        appendLog(Messages.format("lansum.msg.start", pathName));
                                    }
                                    scanPath(pathName, flags);   
                                    // After each node's scan an end message is logged, whether or
                                    // not the start message was.
                                    appendLog(Messages.getString("lansum.msg.end"));
                                }
                            }

                            // Options go back to the no-path state once every node has been
                            // scanned.
                            optionsPanel.load(requestSender, null);
                            optionsPanel.repaint();
                        }
                    }
                }
            }
            else
            {
                // Returns here with nothing selected or typed; finally still calls exit, but the
                // refresh below is skipped.
                return;
            }
        } catch(ReentryException e)
        {
        } catch(Exception exception1)
        {
        } finally
        {
            // Runs on every exit, including the early returns and after a swallowed
            // ReentryException or other exception.
            busyGuard.exit();
        }
        // After a scan started in the background, this refresh runs before the scan's items exist.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
        selectedList.repaint();
        tree.clearSelection();
        pathField.setText("");
        refreshSelectionFlags();
        updateSelectAll();
    }
  
    /**
     * Writes each recorded path, its hidden flag and its saved position to standard output; the
     * expansion and collapse handlers call this every time.
     */
    final void printState() {
        // Imprime o estado de cada nó salvo em expandedPaths
        for (int i = 0; i < expandedPaths.size(); i++) {
            System.out.println(expandedPaths.get(i) + " | " +
                    ((FolderNode) ((TreePath) expandedPaths.get(i)).getLastPathComponent()).isSelected() +
                    ((FolderNode) ((TreePath) expandedPaths.get(i)).getLastPathComponent()).getPosition());
        }
        System.out.println(); // Linha em branco para separar blocos de debug
    }

    /**
     * Rewrites each label into server form by replacing the root name with a backslash, sends the
     * batch in a ProfileRecord4 request, and returns the response items. Unknown roots get an
     * empty label. Example: "NFS\host\dir" becomes "\\host\dir", and "Local File System\C:"
     * becomes "\C:".
     */
    private ArrayList normalizePaths(ArrayList paths) {
        try {
            // Ajusta o formato de cada caminho conforme o tipo
            for (int i = 0; i < paths.size(); i++) {
                String path = ((CountedRecord) paths.get(i)).label;
                // Each substring length is the length of the root name it removes: 17 for "Local
                // File System", 3 for "NFS" or "NAS", 8 for "UNIX-SSH" and 5 for "Samba".
                if (path.indexOf("Local File System") == 0) {
                    ((CountedRecord) paths.get(i)).label = "\\" + ((CountedRecord) paths.get(i)).label.substring(17);
                } else if (path.indexOf("NFS") == 0 || path.indexOf("NAS") == 0) {
                    ((CountedRecord) paths.get(i)).label = "\\" + ((CountedRecord) paths.get(i)).label.substring(3);
                } else if (path.indexOf("UNIX-SSH") == 0) {
                    ((CountedRecord) paths.get(i)).label = "\\" + ((CountedRecord) paths.get(i)).label.substring(8);
                } else if (path.indexOf("Samba") == 0) {
                    ((CountedRecord) paths.get(i)).label = "\\" + ((CountedRecord) paths.get(i)).label.substring(5);
                } else {
                    ((CountedRecord) paths.get(i)).label = "";
                }
            }

            // Envia requisição para validar os caminhos
            ProfileRecord4 request = new ProfileRecord4();
            // The list passed in, with its rewritten labels, becomes the request body.
            request.requestItems = paths;

            String msg = Messages.format("dialogs.filesum.discover.PathValidationStatus", Integer.toString(paths.size()));
            logArea.setText(msg);

            requestSender.execute(request, ProfileRecord4.KIND_1);
            // On an IOException or ApiException, the rewritten input list is returned instead of a
            // response.
            paths = request.responseItems;
            logArea.setText("");
        }
        catch(IOException ioexception)
        {
            ExceptionHandler.handle(ioexception);
        }
        catch(ApiException apiException)
        {
            ExceptionHandler.handle(apiException);
        }
        return paths;
    }

    /**
     * Puts the dialog into its busy state, then scans on a new FClosure8 thread so the event
     * thread stays free.
     */
    private void startScan(final String path, final int flags) {
        dialogHost.initialize();
        Thread t = new FClosure8(this, path, flags);
        t.start();
    }


    /**
     * Mirrors the last selected tree node into the path field and options panel. Nodes without
     * flag bit 1 are treated as containers: they get a trailing backslash and flagsA 0x10. Other
     * nodes get flagsA 2. Add is enabled for containers always, and for others only if itemModel
     * accepts them as new.
     */
    final void updateSelectionPreview()
    {
        ProfileRecord6 profile = new ProfileRecord6();
        Object obj = tree.getLastSelectedPathComponent();
        if(obj != null && (obj instanceof FolderNode))
        {
            FolderNode folder = (FolderNode) obj;
            // Flag bit 1 clear is the same test scanPath uses to list children instead of adding
            // the path.
            if((folder.getFlags() & 1) == 0)
            {
                pathField.setText(folder.getPath() + "\\");
                profile.flagsA = 0x10L;
                profile.host = folder.getPath();

            }
            else
            {
                pathField.setText(folder.getPath());
                profile.flagsA = 2L;
                profile.host = folder.getPath();
            }
            // Checked for both kinds, but only used for flagsA 2 nodes.
            boolean flag = itemModel.isValidNewItem(profile);
            String s = null;
            if(profile.flagsA == 2L)
            {
                addButton.setEnabled(flag);
                s = profile.host;
            }
            else
            {
                addButton.setEnabled(true);
                // Containers are previewed with an extra path segment appended before the options
                // are loaded.
                s = profile.host + "\\some_pc_name";
            }
            showPath(s);
            return;
        }
    }

    /**
     * Splits the host at its first backslash and at its first double backslash (appended by
     * canGoNext), then compares the two parts case-insensitively with each response item's host
     * and query. Example: "A\B" followed by a double backslash gives j 1 and i 3, so p1 "A" and p2
     * "B".
     */
    private boolean isDuplicate(ProfileRecord6 path)
    {
        String p1 = null;
        String p2 = null;

        int j = path.host.indexOf("\\");
        int i = path.host.indexOf("\\\\");

        if(j > 0)
        {
            p1 = path.host.substring(0, j);
            if(i > 0)
            {
                p2 = path.host.substring(j + 1, i);
            }
        }
        else if(j < 0)
        {
            // A host with no backslash at all is never treated as a duplicate.
            String s = path.host;
            return false;
        }
        // A match needs both parts: host against the first part and query against the second.
        for(int i1 = 0; i1 < selection.responseItems.size(); i1++)
        {
            ProfileRecord6 profile1 = (ProfileRecord6) selection.responseItems.get(i1);
            if(p1.equalsIgnoreCase(profile1.host) && p2.equalsIgnoreCase(profile1.query))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds one scanned path as an item with flagsA 2 and the given flags in flagsC. It first
     * checks access when the default option is selected, then rejects items itemModel does not
     * accept as new. The DiscoverItem gets one SessionInfo3 per certificate of each setup item
     * from the latest sendPaths.
     */
    private void addItem(String s, int i)
    {
        if(optionsPanel.isDefaultSelected())
        {
            // verifyPath logs its own error message; the path is then skipped without adding
            // anything.
            if(!verifyPath(s))
            {
                return;
            }
        }
        ProfileRecord6 path = new ProfileRecord6();
        path.host = s;
        path.flagsA = 2L;
        path.flagsC = i;
        if(!itemModel.isValidNewItem(path))
        {
            return;
        }
        DiscoverItem item = new DiscoverItem(path);
        item.children = new ArrayList();
        int j = 0;
        int k = 0;
        // Example: two setup items with 2 and 3 certificates give 5 sessions, each holding its
        // setup id, certificate id, active flag (type not 0) and name.
        for(; k < setupList.items.size();)
        {
            for(j = 0; j < setupList.getItem(k).certificates.items.size(); j++)
            {
                SessionInfo3 session = new SessionInfo3();
                session.start = setupList.getItem(k).id;
                session.end = setupList.getItem(k).certificates.getCertificate(j).id;
                session.active = setupList.getItem(k).certificates.getCertificate(j).type != 0;
                session.reason = setupList.getItem(k).certificates.getCertificate(j).name;
                item.children.add(session);
            }

            k++;
        }

        // Added to netEntries and itemModel together; registerEntries and the remove handler
        // depend on the two staying paired.
        netEntries.add(item);
        itemModel.addItem(path);
    }

    /**
     * Realiza varredura recursiva a partir de um caminho especificado, aplicando
     * filtros definidos.
     */
    public final void scanPath(String path, int flags) throws IOException, ApiException {
        // Verifica se é diretório
        if ((flags & 1) == 0) {
            // Solicita lista de arquivos
            FileListRequest request = new FileListRequest();
            // Children are listed with mode 3; the same request shape is used in verifyPath.
            request.mode = 3L;
            request.path = path;
            requestSender.execute(request, FileListRequest.KIND_0);

            // An error is shown, but the loop still runs over whatever response items came back.
            Dialogs.showError(dialogHost, request);

            // Define se deve usar "\" ou apenas concatenar diretamente
            int jj = path.lastIndexOf('\\') != path.length() - 1 ? 1 : 0;

            // Para todos os arquivos filhos, aplica filtro e inicia recursão
            for (int i = 0; i < request.responseItems.size(); i++) {
                UserLabel item = (UserLabel) request.responseItems.get(i);
                // Example: "NFS\h" plus child "x" gives "NFS\h\x"; "NFS\h\" plus "x" gives the
                // same path, since no separator is added. An empty parent path leaves childPath
                // empty.
                String childPath = "";

                // Children are filtered by a case-sensitive prefix on the filter text, unlike the
                // case-insensitive check in applyFilter; an empty filter keeps every child.
                if (item.label.startsWith(filterField.getText())) {
                    if (path.length() > 0) {
                        if (jj != 0) {
                            childPath = path + "\\" + item.label;
                        } else {
                            childPath = path + item.label;
                        }
                    }
                    // Each child's level becomes its flags, so containers recurse once per
                    // directory level and other children are added.
                    scanPath(childPath, item.level);
                }
            }
        } else {
            addItem(path, flags); // Se já é um caminho final, apenas adiciona
        }
    }

    /**
     * Valida se o caminho é acessível com as opções configuradas.
     */
    private boolean verifyPath(String path) {
        // A double backslash is appended, then the names of option certificates with id 17 are
        // added after it.
        String fullPath = path + "\\\\";

        // Acrescenta ao caminho os valores das opções do tipo 17
        for (int i = 0; i < setupList.items.size(); i++) {
            for (int j = 0; j < setupList.getItem(i).certificates.items.size(); j++) {
                if (setupList.getItem(i).certificates.getCertificate(j).id == 17L) {
                    fullPath += setupList.getItem(i).certificates.getCertificate(j).name;
                }
            }
        }

        try {
            FileListRequest request = new FileListRequest();
            request.mode = 3L;
            request.path = fullPath;

            requestSender.execute(request, FileListRequest.KIND_0);

            // Access counts as confirmed only when the listing returned items and no info text; an
            // empty folder therefore fails.
            if (request.responseItems.size() != 0 && request.info.text.length() <= 0) {
                return true;
            } else {
                String msg = Messages.format("lansum.msg.error", path, request.info.text);
                appendLog(msg);
                return false;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        // After an exception has been reported, the path is still accepted.
        return true;
    }

    /**
     * Updates the select-all box. It is enabled only while a filter is set and some enabled row
     * without the container flag is visible, and it is checked only when all such rows are
     * selected.
     */
    final void updateSelectAll() {
        boolean hasSelectable = false;
        boolean allSelected = true;

        // Só verifica a seleção quando há filtro aplicado
        if (filterField.getText() != null && filterField.getText().length() != 0) {
            // Percorre toda a árvore visível
            for (int i = 0; i < tree.getRowCount(); i++) {
                // Every visible row must hold a FolderNode, or this cast fails.
                FolderNode node = (FolderNode) tree.getPathForRow(i).getLastPathComponent();

                // Considera apenas nós habilitados que não são diretórios
                if (node.isEnabled() && (node.getFlags() & 1) != 0) {
                    // One unselected eligible row is enough to clear the check.
                    if (!tree.isRowSelected(i)) {
                        allSelected = false;
                    }
                    hasSelectable = true;
                }
            }
        }

        // Atualiza o estado visual do botão "Selecionar Tudo"
        if (!hasSelectable) {
            selectAllCheck.setSelected(false);
        } else {
            selectAllCheck.setSelected(allSelected);
        }

        selectAllCheck.setEnabled(hasSelectable);
    }


    /**
     * Greys out level-2 rows that itemModel would not accept as new items, so paths already added
     * cannot be picked again. Each row is tested with a profile built the same way addItem builds
     * one.
     */
    final void refreshSelectionFlags() {
        for (int i = 0; i < tree.getRowCount(); i++) {
            FolderNode node = (FolderNode) tree.getPathForRow(i).getLastPathComponent();

            // Cria um perfil com base no caminho do nó
            ProfileRecord6 profile = new ProfileRecord6();
            profile.host = node.getPath();
            profile.flagsA = 0x02;
            // 0x2001 is 8193, the same flags value passed to scanPath and startScan for leaf
            // paths.
            profile.flagsC = 0x2001;

            // Only path count 3 (hidden root, level-1, node) is checked; deeper and shallower rows
            // keep their state.
            if (tree.getPathForRow(i).getPathCount() == 3) {
                // Atualiza visibilidade e habilitação do nó conforme a validade do item
                node.setVisible(itemModel.isValidNewItem(profile));
                node.setEnabled(itemModel.isValidNewItem(profile));
            }
        }

        // Força atualização visual da árvore
        tree.repaint();
    }

    /**
     * Forwards to the private appendLog.
     */
    static void access$000(DiscoverPanel panel, String message) {
        panel.appendLog(message);
    }

    /**
     * Sets the wait cursor on the panel; access$400 puts the default cursor back.
     */
    static void access$200(DiscoverPanel panel, TreeExpansionEvent event) {
        panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Runs after a collapse. It finds the first recorded path whose parent is now collapsed. For a
     * level-1 parent it scans that parent's run of consecutive children. If any child is not
     * hidden, it reinserts the hidden ones and drops the whole run from expandedPaths, then
     * refreshes the select-all and row states.
     */
    static void access$300(DiscoverPanel panel, TreeExpansionEvent event) {
        for (int i = 0; i < panel.expandedPaths.size(); i++) {
            TreePath parentPath = ((TreePath) panel.expandedPaths.get(i)).getParentPath();
            if (parentPath != null && panel.tree.isCollapsed(parentPath)) {
                int end = i;
                boolean allHidden = true;
                // Only a level-1 parent (path count 2) is scanned; for deeper parents allHidden
                // stays true and nothing is dropped.
                if (parentPath.getPathCount() == 2) {
                    do {
                        if (!((TreeItem) ((TreePath) panel.expandedPaths.get(end)).getLastPathComponent()).isSelected()) {
                            allHidden = false;
                        }
                        end++;
                    } while (end < panel.expandedPaths.size()
                            && ((TreePath) panel.expandedPaths.get(end)).getParentPath().equals(parentPath));
                }
                if (!allHidden) {
                    // Restaura os nós ocultos do ramo recolhido e esquece seus caminhos
                    for (; end > i; end--) {
                        TreeItem node = (TreeItem) ((TreePath) panel.expandedPaths.get(i)).getLastPathComponent();
                        if (node.isSelected()) {
                            panel.treeModel.insertNodeInto(node, (MutableTreeNode) node.getParent(), node.getPosition());
                            node.setSelected(false);
                        }
                        // Removing at index i each time shifts the next path of the run into
                        // position i; the loop runs end minus i times.
                        panel.expandedPaths.remove(i);
                    }
                    break;
                }
            }
        }
        panel.updateSelectAll();
        panel.refreshSelectionFlags();
        // Debug output is printed after every collapse.
        panel.printState();
    }

    /**
     * Runs after an expansion. Unless suppressed by applyFilter, it clears the filter so every
     * hidden node is reinserted, then records the newly visible rows into expandedPaths. For each
     * new row it saves the node's parent and its index under that parent. Finally it restores the
     * filter text and filters again.
     */
    static void access$400(DiscoverPanel panel, TreeExpansionEvent event) {
        panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        boolean inserted = false;
        // Expansions triggered by applyFilter itself skip the re-recording and only re-filter.
        if (!panel.suppressExpandEvents) {
            String text = panel.filterField.getText();
            // With the text empty, applyFilter puts back every hidden node, so the rows match the
            // full tree while paths are recorded.
            panel.filterField.setText("");
            panel.applyFilter();
            // Registra os caminhos das novas linhas visíveis
            for (int i = 0; i < panel.tree.getRowCount(); i++) {
                TreePath rowPath = panel.tree.getPathForRow(i);
                try {
                    // Walks rows and recorded paths side by side; at the first mismatch the new
                    // rows are inserted at that index until the recorded path lines up again.
                    TreePath saved = (TreePath) panel.expandedPaths.get(i);
                    TreePath current = panel.tree.getPathForRow(i);
                    while (!saved.equals(current) && i < panel.tree.getRowCount()) {
                        panel.expandedPaths.add(i, panel.tree.getPathForRow(i));
                        FolderNode node = (FolderNode) ((TreePath) panel.expandedPaths.get(i)).getLastPathComponent();
                        node.setParent((MutableTreeNode) ((TreePath) panel.expandedPaths.get(i)).getParentPath()
                                .getLastPathComponent());
                        node.setSelected(false);
                        // The index comes from the model, so the node can later be reinserted at
                        // the same place under its parent.
                        node.setPosition(panel.treeModel.getIndexOfChild(((TreeNode) current.getLastPathComponent())
                                .getParent(), current.getLastPathComponent()));
                        i++;
                        current = panel.tree.getPathForRow(i);
                        inserted = true;
                    }
                    // Only the first run of new rows is inserted; the loop stops there.
                    if (inserted) {
                        break;
                    }
                } catch (IndexOutOfBoundsException e) {
                    // Reached when there are more rows than recorded paths; the extra row is
                    // appended with its parent and position.
                    FolderNode node = (FolderNode) rowPath.getLastPathComponent();
                    node.setParent((MutableTreeNode) rowPath.getParentPath().getLastPathComponent());
                    panel.expandedPaths.add(rowPath);
                    node.setSelected(false);
                    node.setPosition(panel.treeModel.getIndexOfChild(rowPath.getParentPath().getLastPathComponent(),
                            rowPath.getLastPathComponent()));
                }
            }
            panel.filterField.setText(text);
        }
        // Runs with the restored text, so nodes the filter excludes are hidden again among the new
        // rows.
        panel.applyFilter();
        panel.refreshSelectionFlags();
        panel.updateSelectAll();
        panel.printState();
    }

    /**
     * Keeps the tree selection consistent. Disabled nodes are deselected. With more than one path
     * selected, a parent is dropped when its child is selected, and only paths under the same
     * level-1 node as the newly added lead path are kept. The preview, path field and select-all
     * box are then refreshed.
     */
    static void access$500(DiscoverPanel panel, TreeSelectionEvent event) {
        TreePath[] selectionPaths = panel.tree.getSelectionPaths();
        for (int i = 0; selectionPaths != null && i < selectionPaths.length; i++) {
            FolderNode node = (FolderNode) selectionPaths[i].getLastPathComponent();
            if (!node.isEnabled()) {
                panel.tree.removeSelectionPath(selectionPaths[i]);
            }
        }
        if (panel.tree.getSelectionCount() > 1) {
            TreeSelectionListener[] listeners = panel.tree.getTreeSelectionListeners();
            // The first registered selection listener is detached while paths are removed, so
            // these removals do not trigger it again; it is re-added below.
            panel.tree.removeTreeSelectionListener(listeners[0]);
            TreePath[] currentPaths = panel.tree.getSelectionPaths();
            for (int i = 0; i < currentPaths.length; i++) {
                // Deselects each selected path's parent, so a folder and its own child are never
                // both selected.
                panel.tree.removeSelectionPath(currentPaths[i].getParentPath());
            }
            TreePath[] remainingPaths = panel.tree.getSelectionPaths();
            // Keeps only the paths this event added; removed paths are dropped from the list.
            ArrayList addedPaths = new ArrayList(Arrays.asList(event.getPaths()));
            for (int i = 0; i < addedPaths.size(); i++) {
                if (!event.isAddedPath((TreePath) addedPaths.get(i))) {
                    addedPaths.remove(i);
                    i--;
                }
            }
            // Mantém apenas a seleção do mesmo ramo do último caminho adicionado
            if (!addedPaths.isEmpty()) {
                TreePath leadPath = (TreePath) addedPaths.get(0);
                if (addedPaths.contains(event.getNewLeadSelectionPath())) {
                    leadPath = event.getNewLeadSelectionPath();
                }
                for (int i = 0; i < remainingPaths.length; i++) {
                    // Component 1 is the level-1 node under the hidden root; selected paths from
                    // any other level-1 branch are deselected. The check compares node identity,
                    // not names.
                    if (leadPath.getPathComponent(1) != remainingPaths[i].getPathComponent(1)) {
                        panel.tree.removeSelectionPath(remainingPaths[i]);
                    }
                }
            }
            panel.tree.addTreeSelectionListener(listeners[0]);
            panel.updateSelectionPreview();
            if (panel.tree.getSelectionCount() > 1) {
                // With several nodes still selected, the path field shows only their shared
                // level-1 root followed by a backslash.
                panel.pathField.setText(panel.tree.getSelectionPath().getPathComponent(1).toString() + "\\");
            }
        } else {
            panel.updateSelectionPreview();
        }
        panel.updateSelectAll();
    }

    /**
     * Focusing the tree clears the selected-items list selection.
     */
    static void access$600(DiscoverPanel panel, FocusEvent event) {
        panel.selectedList.clearSelection();
    }

    static void access$700(DiscoverPanel panel, ActionEvent event) {
        panel.addSelected();
    }

    static void access$800(DiscoverPanel panel, ChangeEvent event) {
        panel.applyFilter();
        panel.updateSelectAll();
    }

    static void access$900(DiscoverPanel panel, ActionEvent event) {}

    /**
     * Runs when the path field text changes. Add is enabled only when the text starts with one of
     * the five root prefixes. Options are reloaded only when the root prefix differs from the
     * previous text's. Example: going from "NFS\a" to "NFS\ab" keeps the options; going to
     * "Samba\x" reloads them.
     */
    static void access$1000(DiscoverPanel panel, ChangeEvent event) {
        String text = panel.pathField.getText();
        if (text.indexOf("Local File System\\") != 0 && text.indexOf("NFS\\") != 0
                && text.indexOf("UNIX-SSH\\") != 0 && text.indexOf("Samba\\") != 0 && text.indexOf("NAS\\") != 0) {
            panel.addButton.setEnabled(false);
            panel.showPath(null);
        } else {
            panel.addButton.setEnabled(true);
            if (text.startsWith("Local File System\\") || text.startsWith("NFS\\") || text.startsWith("UNIX-SSH\\")
                    || text.startsWith("Samba\\") || text.startsWith("NAS\\")) {
                String prefix = text.substring(0, text.indexOf("\\") + 1);
                // Recarrega as opções apenas quando o tipo de raiz muda
                if (!panel.lastPath.startsWith(prefix)) {
                    // Text without a known root has already cleared the options through
                    // showPath(null) above.
                    panel.showPath(panel.pathField.getText());
                }
            }
        }
        // Recorded on every change, so the next event compares against this text.
        panel.lastPath = panel.pathField.getText();
    }

    static void access$1100(DiscoverPanel panel, ActionEvent event) {}

    /**
     * Enter adds the path only while Add is enabled, which keeps the same checks as the button.
     */
    static void access$1200(DiscoverPanel panel, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER && panel.addButton.isEnabled()) {
            panel.addSelected();
        }
    }

    static void access$1300(DiscoverPanel panel, ActionEvent event) {
        // The import runs on a new thread, so the file dialog and the scans do not run on the
        // calling thread.
        new Thread(panel).start();
    }

    /**
     * Checking the box selects every visible row without the container flag, and unchecking clears
     * the selection. The selection handler then drops any disabled rows.
     */
    static void access$1400(DiscoverPanel panel, ActionEvent event) {
        if (panel.selectAllCheck.isSelected()) {
            panel.tree.clearSelection();
            for (int i = 0; i < panel.tree.getRowCount(); i++) {
                FolderNode node = (FolderNode) panel.tree.getPathForRow(i).getLastPathComponent();
                if ((node.getFlags() & 1) != 0) {
                    panel.tree.addSelectionRow(i);
                }
            }
            return;
        }
        panel.tree.clearSelection();
    }

    /**
     * Removes the selected items from itemModel together with their netEntries entries. Afterwards
     * it selects the first remaining item and refreshes the buttons and row states.
     */
    static void access$1500(DiscoverPanel panel, ActionEvent event) {
        try {
            panel.busyGuard.enter();
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            // Cada remoção desloca os índices seguintes
            for (int i = 0; i < selectedIndices.length; i++) {
                // itemModel is sorted on add, so the matching netEntries entry is found by its record.
                ProfileRecord6 removed = panel.itemModel.getItem(selectedIndices[i] - i);
                // Example: selected indices 2 and 5 remove index 2 first, then 5 minus 1, which is
                // 4.
                panel.itemModel.removeItemAt(selectedIndices[i] - i);
                for (Iterator it = panel.netEntries.iterator(); it.hasNext();) {
                    // The match is by identity with the record taken from itemModel, not by
                    // comparing contents.
                    if (((DiscoverItem) it.next()).user == removed) {
                        it.remove();
                        break;
                    }
                }
            }
            if (panel.itemModel.getSize() > 0) {
                panel.selectedList.setSelectedIndex(0);
            }
            panel.updateRemoveButton();
            panel.updateAddButton();
        } catch (ReentryException e) {
        } finally {
            panel.busyGuard.exit();
        }
        // Called again after the guard is released, so Next is updated even when a
        // ReentryException skipped the removal.
        panel.updateAddButton();
        panel.refreshSelectionFlags();
    }


}
