package app.user.dialogs.newset.panels;

import app.user.UserSession;
import app.userapi.CountedRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.ProfileRecord4;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.net.RootNode;
import ds.user.userutil.UserUtil;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.util.windows.QueuedDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * First page of most new-backup-set wizards: the computer (or server) the set backs up. It shows
 * the network tree for the current network type and a path field, and on Next it connects to the
 * chosen computer and writes the source into the wizard context's backup set.
 * <p>
 * The network type is the tree mode sent to the service (1 SQL, 2 Exchange, 4 Oracle, 5 e-mail,
 * 8 AS/400, 10 MySQL, 11 SharePoint, 12 Domino, 17 VMware, 19 Salesforce, 21 Google Apps,
 * 22 Office 365, 23 VM replication, ...; -1 when the restore dialogs borrow the page).
 */
public final class SelectNetworkPanel extends BasePage2 implements WizardStep, LoadCallback {

    /** Network type: the tree mode sent to the service. */
    public int networkType = 0;

    /** True when the page re-selects the source of an existing set (migrate). */
    public boolean migrate = false;

    /** False while the page is only a holder for a path typed elsewhere. */
    boolean active = false;

    public WizardDialog dialog;
    /** The plain dialog of a restore computer selection that borrows the page (no wizard then). */
    QueuedDialog owner;
    ApiManager api;

    /** Wizard context the chosen source is written to. */
    WizardContext dialogData;

    /** Source record passed by initialize. */
    ExtendedRecord2 settings;

    /** Record sent instead of the user record for a Hyper-V VM replication source. */
    ExtendedRecord2 sourceRecord;

    /** Shown while the connection thread runs; closed by WaitDialogCloser. */
    MessageDialog waitDialog;

    /** Entry selected when the tree last lost focus, so a typed path can still match it. */
    CountedRecord previousEntry;
    int savedRow = 0;

    public JTree networkTree;
    JScrollPane treeScroll;
    DefaultTreeModel treeModel;
    private JLabel pathLabel;
    public JTextField pathField;
    JCheckBox credentialsBox;
    JCheckBox databaseBox;
    JRadioButton googleServiceRadio;
    JRadioButton googleClientRadio;
    JCheckBox alternateServerBox;

    public SelectNetworkPanel() {
        this(0, false);
    }

    public SelectNetworkPanel(int type) {
        this(type, false);
    }

    public SelectNetworkPanel(int type, boolean migrate) {
        this.networkType = type;
        this.migrate = migrate;
        initComponents();
        updateOptions();
    }

    private void initComponents() {
        treeScroll = new JScrollPane();
        networkTree = new JTree(new DefaultTreeModel(null));
        pathLabel = new JLabel();
        pathField = new JTextField();
        credentialsBox = new JCheckBox();
        databaseBox = new JCheckBox();
        googleServiceRadio = new JRadioButton();
        googleClientRadio = new JRadioButton();
        alternateServerBox = new JCheckBox();

        setLayout(new GridBagLayout());
        addAncestorListener(new IClosure8(this));

        credentialsBox.setText(Messages.getString("newset.selectNetwork.AskNetworkCredentials"));
        credentialsBox.addActionListener(new IClosure9(this));

        pathField.addInputMethodListener(new IClosure10(this));
        pathField.addKeyListener(new IClosure11(this));

        networkTree.putClientProperty("JTree.lineStyle", "Angled");
        networkTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        networkTree.setCellRenderer(new TreeItemRenderer());
        networkTree.setShowsRootHandles(true);
        networkTree.setRootVisible(false);
        networkTree.addMouseListener(new IClosure12(this));
        networkTree.addTreeSelectionListener(new IClosure13(this));
        networkTree.addFocusListener(new IClosure14(this));

        pathField.addActionListener(new IClosure15(this));
        databaseBox.setText(Messages.getString("label.AskDatabaseCredentials"));
        databaseBox.addActionListener(new IClosure2(this));

        googleServiceRadio.setText(Messages.getString("label.GoogleAppsServiceLogon"));
        googleServiceRadio.addActionListener(new IClosure3(this));
        googleClientRadio.setText(Messages.getString("label.GoogleAppsClientLogon"));
        googleClientRadio.addActionListener(new IClosure4(this));
        ButtonGroup googleGroup = new ButtonGroup();
        googleGroup.add(googleServiceRadio);
        googleGroup.add(googleClientRadio);
        googleClientRadio.setSelected(true);
        alternateServerBox.setText(Messages.getString("label.AlternateServer"));
        alternateServerBox.addActionListener(new IClosure5(this));

        treeScroll.setPreferredSize(new java.awt.Dimension(300, 150));
        treeScroll.setViewportView(networkTree);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        add(treeScroll, c);

        pathLabel.setText(Messages.getString("dialogs.selectDir.path"));
        pathLabel.setToolTipText(Messages.getString("dialogs.selectDir.path.hint"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 0);
        add(pathLabel, c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        add(pathField, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(6, 6, 0, 6);
        add(credentialsBox, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 6, 6, 6);
        add(databaseBox, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 6, 0, 6);
        add(googleServiceRadio, c);
        c.gridy = 5;
        add(googleClientRadio, c);
        c.gridy = 6;
        add(alternateServerBox, c);
    }

    /** Cloud types (Salesforce, Google Apps, Office 365) are reached by address, not by tree. */
    final boolean isCloudType() {
        return networkType == 19 || networkType == 21 || networkType == 22;
    }

    /** Shows the options that apply to the current network type. */
    private void updateOptions() {
        boolean cloud = isCloudType();
        treeScroll.setVisible(!cloud);
        credentialsBox.setVisible(networkType != 10 && networkType != 23 && !cloud);
        // The database credentials are asked for the database types only, and always for Oracle
        // and MySQL.
        boolean database = networkType == 1 || networkType == 4 || networkType == 10;
        databaseBox.setVisible(database);
        databaseBox.setSelected(networkType == 4 || networkType == 10);
        databaseBox.setEnabled(!(networkType == 4 || networkType == 10));
        pathLabel.setText(Messages.getString(cloud ? "label.Path" : "dialogs.selectDir.path"));
        // Google Apps logs on either with a service account (domain typed in the path field) or
        // as a client; Office 365 uses its own server unless an alternate one is typed.
        googleServiceRadio.setVisible(networkType == 21);
        googleClientRadio.setVisible(networkType == 21);
        alternateServerBox.setVisible(networkType == 22);
        if (networkType == 21) {
            pathField.setVisible(googleServiceRadio.isSelected());
            pathLabel.setVisible(googleServiceRadio.isSelected());
        } else {
            pathField.setVisible(true);
            pathLabel.setVisible(true);
        }
        if (networkType == 22 && !alternateServerBox.isSelected()) {
            pathField.setText(Messages.getString("dialogs.newset.SelectNetwork.Office365Server"));
            pathField.setEnabled(false);
        } else if (networkType != 22) {
            pathField.setEnabled(true);
        }
    }

    public final void setNetworkType(int type) {
        this.networkType = type;
        updateOptions();
        if (api != null) {
            loadTree();
        }
    }

    /** Puts a path in the field, as when a cloud address is restored. */
    public final void setPath(String path) {
        pathField.setText(path == null ? "" : path);
        updateNextButton();
    }

    public final void setActive(boolean active) {
        this.active = active;
        networkTree.setEnabled(active);
        pathField.setEnabled(active);
    }

    /** Gives back a path typed on an earlier instance of the page. */
    public final void applyText(String text) {
        setPath(text);
    }

    final void loadTree() {
        if (isCloudType()) {
            return;
        }
        RootNode root = new RootNode(api, this);
        root.mode = networkType;
        treeModel = new DefaultTreeModel(root);
        networkTree.setModel(treeModel);
        if (root.getChildCount() == 1) {
            networkTree.expandRow(0);
        }
    }

    final void updateNextButton() {
        if (dialog != null) {
            dialog.setNextEnabledDelayed(pathField.getText().trim().length() > 0);
        }
    }

    @Override
    public final void onChildrenLoaded(TreeNode node) {
        if (treeModel != null) {
            SwingUtilities.invokeLater(new IClosure(this, node));
        }
    }

    @Override
    public final void setBusy(boolean busy) {
        if (host() != null) {
            host().getGlassPane().setVisible(busy);
        }
    }

    @Override
    public final void initialize(WizardContext context, ExtendedRecord2 sourceInfo) {
        this.dialogData = context;
        this.settings = sourceInfo;
        if (migrate && context != null && context.backupSet != null && context.backupSet.title != null) {
            pathField.setText(context.backupSet.title);
        }
    }

    @Override
    public final void setDialog(WizardDialog dialog) {
        this.dialog = dialog;
        if (dialog != null) {
            GuiUtils.addTreeListeners(networkTree, dialog.getGlassPane());
        }
    }

    /** A plain dialog hosts the page: it handles its own buttons, so next() is not called. */
    public final void setDialog(QueuedDialog owner) {
        this.owner = owner;
        if (owner != null) {
            GuiUtils.addTreeListeners(networkTree, owner.getGlassPane());
        }
    }

    /** The window the page's own dialogs are put over: the wizard, else the plain dialog. */
    final QueuedDialog host() {
        return dialog != null ? dialog : owner;
    }

    @Override
    public final void setApiClient(ApiManager client) {
        this.api = client;
        loadTree();
    }

    /**
     * Resolves the chosen entry: a computer in the selection, a special directory (this
     * computer), the first row when a local name is typed, or the entry last selected when the
     * typed text still matches its label.
     */
    final CountedRecord getSelectedEntry() {
        if (networkTree.getSelectionPath() != null) {
            Object last = networkTree.getSelectionPath().getLastPathComponent();
            if (last instanceof FolderNode) {
                return ((FolderNode) last).entry;
            }
            if (last instanceof DirectoryNode && ((DirectoryNode) last).special) {
                return ((DirectoryNode) last).entry;
            }
            return null;
        }
        if (UserUtil.isEmptyName(pathField.getText().trim()) && networkTree.getRowCount() > 0) {
            Object first = networkTree.getPathForRow(0).getLastPathComponent();
            if (first instanceof DirectoryNode && ((DirectoryNode) first).special) {
                networkTree.setSelectionRow(0);
                return ((DirectoryNode) first).entry;
            }
            return null;
        }
        if (previousEntry != null && pathField.getText().trim().equalsIgnoreCase(previousEntry.label)) {
            return previousEntry;
        }
        return null;
    }

    @Override
    public final boolean canGoNext() {
        String path = pathField.getText().trim();
        if (path.length() == 0) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.SelectNetwork.EnterNetPath"));
            pathField.requestFocus();
            return false;
        }
        if (!isCloudType()) {
            int index;
            for (index = 0; index < path.length() && path.charAt(index) == '\\'; index++) {
            }
            // Only a computer name is accepted: no share or folder after it.
            if (path.indexOf('/', index) > 0 || path.indexOf('\\', index) > 0) {
                Dialogs.showMessage(this, Messages.getString(networkType == 23
                        ? "dialogs.newset.SelectNetwork.EnterServerOnly"
                        : "dialogs.newset.SelectNetwork.EnterComputerOnly"));
                pathField.requestFocus();
                return false;
            }
        }

        CountedRecord entry = getSelectedEntry();
        ProfileRecord4 user = new ProfileRecord4();
        user.width = networkType;
        user.optionFlags = 3;
        String server = entry != null ? entry.name : "";
        int flags = entry != null ? entry.flags : 0;
        String userName;
        String secret;
        String domain;

        if (credentialsBox.isVisible() && credentialsBox.isSelected()) {
            CredentialsDialog credentials = new CredentialsDialog(host(), true);
            if (entry != null && (entry.flags & 2) == 0 && (entry.flags & 4) != 0) {
                credentials.setServices(UserSession.serviceNames);
            }
            credentials.addService(Messages.getString("label.none"));
            credentials.applyMode(false, flags, 0);
            credentials.setLocation(GuiUtils.getCenteredLocation(host(), credentials));
            credentials.setTitle(Messages.getString("dialogs.newset.SelectNetwork.EnterNetCred"));
            host().addPendingAction(credentials);
            credentials.show();
            host().removePendingAction(credentials);
            if (credentials.getResult() == 0) {
                return false;
            }
            userName = credentials.getUserName();
            secret = StreamCodec.encodeString(credentials.getPassword());
            domain = credentials.getServiceName().toString();
            if (domain.compareTo(Messages.getString("label.none")) == 0) {
                domain = "";
            }
        } else if (UserSession.isAnonymous()) {
            userName = "";
            secret = "";
            domain = (flags & 4) != 0 ? UserSession.computerName : "";
        } else {
            userName = UserSession.userName;
            secret = UserSession.password;
            domain = (flags & 4) != 0 ? UserSession.computerName : "";
        }
        if (domain.equalsIgnoreCase(UserSession.computerName) && (entry == null || (flags & 6) != 0)) {
            domain = ".";
        }
        if (!isCloudType() && path.charAt(0) != '\\') {
            path = "\\\\" + path;
        }

        if (server.trim().length() == 0) {
            user.optionFlags |= 4;
        }
        user.pageCount = entry != null ? 1 : 0;
        user.title = server;
        user.path = secret;
        user.author = userName;
        user.summary = path;
        user.owner = domain;

        // IClosure6 sends this record instead of the user record for a Hyper-V VM replication
        // source.
        sourceRecord = settings;

        waitDialog = new MessageDialog(host(), Messages.getString("dialogs.newset.SelectNetwork.Conneting"));
        waitDialog.setMessage(path);
        new IClosure6(this, user).start();
        waitDialog.setVisible(true);

        if (Dialogs.showError(this, user) == 1) {
            return false;
        }
        if ((user.optionFlags & 4) != 0) {
            server = user.category;
            flags = user.rating;
        }

        if (dialogData != null) {
            // The computer as the pages after this one browse it and compare it to rebuild their
            // trees: its path (alias), server (description), log-on (region, label, keyword) and
            // whether it was chosen in the tree (level), as the record sent above carries them.
            dialogData.backupSet.title = dialogData.backupSet.alias = path;
            dialogData.backupSet.description = dialogData.backupSet.serverName = server;
            dialogData.backupSet.region = userName;
            dialogData.backupSet.label = secret;
            dialogData.backupSet.keyword = domain;
            dialogData.backupSet.level = user.pageCount;
            // The set's type, which the dump page after this one reads (the migrate wizard pairs
            // this page's types with set types: Exchange 2 with 3, AS400 8 with 9, MS SQL 1,
            // Oracle 4 and MySQL 10 with their own).
            if (networkType == 1 || networkType == 4 || networkType == 10) dialogData.backupSet.status = networkType;
            if (networkType == 2 || networkType == 8) dialogData.backupSet.status = networkType + 1;
            // The same under the names the SharePoint items page and its tree read (summary,
            // author, path, owner as the record above; root the computer path the file picker
            // joins to, filter the user, source the server) and the Domino items page (group the
            // computer path, createdDate the user, bonus the server).
            dialogData.backupSet.summary = dialogData.backupSet.root = dialogData.backupSet.group = path;
            dialogData.backupSet.author = dialogData.backupSet.filter = dialogData.backupSet.createdDate = userName;
            dialogData.backupSet.path = secret;
            dialogData.backupSet.owner = domain;
            dialogData.backupSet.source = dialogData.backupSet.bonus = server;
            // what the computer supports, as the service reports it (the properties dialog saves where 0x4 or 0x10 is set)
            dialogData.backupSet.deadline = user.deadline;
            dialogData.backupSet.userName = dialogData.backupSet.user = dialogData.backupSet.name = userName;
            dialogData.backupSet.password = dialogData.backupSet.location = secret;
            dialogData.backupSet.domain = dialogData.backupSet.note = domain;
            // The source the item pages browse (share tree, mail folder tree) and compare to
            // rebuild it: the computer path; a computer has no root, sub path, filter, instance,
            // folder or key of its own yet.
            dialogData.backupSet.hostName = dialogData.backupSet.sourcePath = dialogData.backupSet.computerName = path;
            dialogData.backupSet.fullPath = dialogData.backupSet.rootPath = dialogData.backupSet.server = path;
            dialogData.backupSet.sourceRoot = dialogData.backupSet.subPath = dialogData.backupSet.filterPattern = "";
            dialogData.backupSet.instanceName = dialogData.backupSet.folderPath = dialogData.backupSet.key = "";
            // The same under the names the database and Exchange item pages browse (Oracle: secret,
            // MySQL: serverPath) and compare (Exchange and AS400: host): the computer path; nor
            // has it a database (the MS SQL items page compares database and table), service, SID,
            // catalog, schema, library, folder or source type yet.
            dialogData.backupSet.host = dialogData.backupSet.secret = dialogData.backupSet.serverPath = path;
            dialogData.backupSet.databaseName = dialogData.backupSet.serviceName = dialogData.backupSet.sid = dialogData.backupSet.database = dialogData.backupSet.table = "";
            dialogData.backupSet.catalog = dialogData.backupSet.schema = dialogData.backupSet.library = "";
            dialogData.backupSet.folder = dialogData.backupSet.sourceType = "";
        }
        return true;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.selectComputer;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.selectDir.computer.title");
    }

    /** The page is shown: focus the path field and set the Next button from it. */
    static void access$100(SelectNetworkPanel panel, AncestorEvent event) {
        panel.updateNextButton();
        panel.pathField.requestFocus();
    }

    /** The network credentials box changed. */
    static void access$200(SelectNetworkPanel panel, ActionEvent event) {
        panel.updateNextButton();
    }

    /** Text composed in the path field. */
    static void access$300(SelectNetworkPanel panel, InputMethodEvent event) {
        panel.networkTree.clearSelection();
        panel.updateNextButton();
    }

    /** A key typed in the path field: a typed path replaces the tree selection. */
    static void access$400(SelectNetworkPanel panel, KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.VK_ENTER) {
            panel.networkTree.clearSelection();
        }
        panel.updateNextButton();
    }

    /** A double click on a computer goes on to the next page. */
    static void access$500(SelectNetworkPanel panel, MouseEvent event) {
        if (event.getClickCount() == 2 && panel.getSelectedEntry() != null && panel.dialog != null) {
            panel.dialog.next();
        }
    }

    /** The tree selection changed: the path field shows the chosen computer. */
    static void access$600(SelectNetworkPanel panel, TreeSelectionEvent event) {
        CountedRecord entry = panel.getSelectedEntry();
        if (entry != null) {
            panel.pathField.setText(entry.label);
        }
        Object last = event.getPath() == null ? null : event.getPath().getLastPathComponent();
        if (last instanceof TreeItem && panel.credentialsBox.isVisible()) {
            TreeItem node = (TreeItem) last;
            while (node != null && !(node instanceof DirectoryNode)) {
                node = (TreeItem) node.getParent();
            }
            // This computer's own directory never asks for network credentials.
            if (node != null && ((DirectoryNode) node).special) {
                panel.credentialsBox.setSelected(false);
            }
        }
        panel.updateNextButton();
    }

    static void access$700(SelectNetworkPanel panel, FocusEvent event) {
        if (panel.networkTree.isSelectionEmpty() && panel.savedRow < panel.networkTree.getRowCount()
                && panel.pathField.getText().trim().length() == 0) {
            panel.networkTree.setSelectionRow(panel.savedRow);
        }
    }

    static void access$800(SelectNetworkPanel panel, FocusEvent event) {
        panel.savedRow = panel.networkTree.isSelectionEmpty() ? 0 : panel.networkTree.getMinSelectionRow();
        panel.previousEntry = panel.getSelectedEntry();
    }

    /** Enter in the path field goes on to the next page. */
    static void access$900(SelectNetworkPanel panel, ActionEvent event) {
        if (panel.pathField.getText().trim().length() > 0 && panel.dialog != null) {
            panel.dialog.next();
        }
    }

    /** The database credentials box changed. */
    static void access$1000(SelectNetworkPanel panel, ActionEvent event) {
        panel.updateNextButton();
    }

    /** Google Apps service-account logon: the domain is typed in the path field. */
    static void access$1100(SelectNetworkPanel panel, ActionEvent event) {
        panel.updateOptions();
        panel.updateNextButton();
    }

    /** Google Apps client logon: no path is needed. */
    static void access$1200(SelectNetworkPanel panel, ActionEvent event) {
        panel.updateOptions();
        if (panel.dialog != null) {
            panel.dialog.setNextEnabledDelayed(true);
        }
    }

    /** Office 365 alternate server: the path field becomes editable and starts empty. */
    static void access$1300(SelectNetworkPanel panel, ActionEvent event) {
        if (panel.alternateServerBox.isSelected()) {
            panel.pathField.setEnabled(true);
            panel.pathField.setText("");
            panel.pathField.requestFocus();
        }
        panel.updateOptions();
        panel.updateNextButton();
    }
}
