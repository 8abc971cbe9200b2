package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.CredentialsDialog;
import app.user.dialogs.newset.panels.GoogleAppsClientDialog;
import app.user.dialogs.newset.panels.GoogleAppsServiceDialog;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.LeafNode;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.net.ResultRootNode;
import ds.user.tree.net.RootNode;
import ds.user.userutil.UserUtil;
import app.userapi.AccountInfo;
import app.userapi.TaggedRecord;
import app.userapi.CountedRecord;
import app.userapi.ExtendedRecord;
import app.userapi.ProfileRecord4;
import app.userapi.TextValue;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.JOptionPane;

/**
 * Dialog for selecting the computer to restore from, either through the
 * network tree or through a sleeper address.
 */
public final class SelectComputerDialog extends QueuedDialog implements LoadCallback {
    ReentryGuard waitCursor = new ReentryGuard();
    UserProfile2 restoreSettings;
    ApiManager apiConnection;
    private GlassPane glassPane = new GlassPane();
    DefaultTreeModel networkTreeModel = null;
    RootNode networkRoot = null;
    DefaultTreeModel sleeperTreeModel = null;
    ResultRootNode sleeperRoot = null;
    public WizardContext cloudContext = null;
    int result = 0;
    boolean serverSelected = false;
    boolean useSspi = false;
    public boolean cancelled = false;
    private AccountInfo lastRequest;
    private Dialog owner;
    MessageDialog connectingDialog = null;
    private boolean busy = false;
    public int credentialMode;
    public String serverName;
    public String selectedPath;
    public String loginName;
    public String domain;
    public String account;
    public String hostPath;
    public String password;
    public String userName;
    private String extraInfo;
    public String instanceName;
    public long startOffset;
    public long endOffset;
    public long dataSize;
    public boolean sleeperSelected = false;
    CountedRecord lastSelectedNode;
    boolean autoSelect = false;
    boolean handlingSelection = true;
    public ProfileRecord4 connectionInfo = new ProfileRecord4();
    private javax.swing.JButton cancelButton;
    JButton selectButton;
    private javax.swing.ButtonGroup cloudTypeGroup;
    private javax.swing.JCheckBox askDatabaseCredentials;
    private javax.swing.JRadioButton googleAppsClientRadio;
    JRadioButton googleAppsServiceRadio;
    JCheckBox askNetworkCredentials;
    JCheckBox alternateServer;
    private javax.swing.JCheckBox askSleeperCredentials;
    JComboBox restoreTypeCombo;
    JLabel pathLabel;
    private javax.swing.JLabel sleeperIpLabel;
    private javax.swing.JLabel restoreUsingLabel;
    private javax.swing.JPanel sleeperCredentialsPanel;
    private javax.swing.JPanel pathPanel;
    private javax.swing.JPanel sleeperIpPanel;
    private javax.swing.JPanel networkCredentialsPanel;
    private javax.swing.JPanel networkPanel;
    private javax.swing.JPanel sleeperPanel;
    private javax.swing.JPanel restoreTypePanel;
    private javax.swing.JPanel mainPanel;
    JScrollPane networkScroll;
    private javax.swing.JScrollPane sleeperScroll;
    ShadedTextField pathField;
    ShadedTextField sleeperIpField;
    JTree networkTree;
    JTree sleeperTree;
    
    /**
     * Checks if server is selected.
     */
    public final boolean isServerSelected() {
        return serverSelected;
    }
    
    /**
     * Gets the dialog result.
     */
    public final int getResult() {
        return result;
    }
    
    /**
     * Sets current wizard using alternate cloud info.
     */
    public final void setCloudContext(WizardContext wizard) {
        cloudContext = wizard;
    }
    
    /**
     * Called when network tree loads.
     */
    @Override
    public final void onChildrenLoaded(TreeNode node) {
        if (networkTreeModel != null) {
            SwingUtilities.invokeLater(new TreeRefreshTask(this, node));
        }
    }
    
    /**
     * Sets the busy state of this dialog. If the dialog is busy user input is ignored.
     *
     * @param busy true when dialog is busy; false otherwise
     */
    @Override
    public final void setBusy(boolean busy) {
        glassPane.setVisible(busy);
    }
    
    /**
     * Creates an instance of the Location Dialog.
     */
    public SelectComputerDialog() {
        initComponents();
        pack();
    }
    
    /**
     * Creates an instance of the Location Dialog.
     */
    public SelectComputerDialog(Dialog owner, boolean modal, UserProfile2 restoreSettings, ApiManager apiConnection) {
        super(owner, true);
        
        this.owner = owner;
        this.restoreSettings = restoreSettings;
        this.apiConnection = apiConnection;
        
        SelectComputerDialog self = this;
        
        initComponents();
        
        self.networkTree.setCellRenderer(new TreeItemRenderer());
        self.sleeperTree.setCellRenderer(new TreeItemRenderer());
        
        self.setGlassPane(self.glassPane);
        
        //fill the restore type combo box
        SelectComputerDialog dialog = self;
        self.restoreTypeCombo.removeAllItems();
        dialog.restoreTypeCombo.addItem(Messages.getString("label.dsclient"));
        dialog.restoreTypeCombo.addItem(Messages.getString("label.dssleeper"));
        
        //the database credentials option is shown only for some restore types
        boolean visible = (self.restoreSettings.status != 0) && (self.restoreSettings.status != 5) && (self.restoreSettings.status != 3) && (self.restoreSettings.status != 9) && (self.restoreSettings.status != 18) && (self.restoreSettings.status != 6) && (self.restoreSettings.status != 7) && (self.restoreSettings.status != 16) && (self.restoreSettings.status != 35) && (self.restoreSettings.status != 29) && !GuiUtils.isDateTimeType(self.restoreSettings.status) && (self.restoreSettings.status != 36);
        
        self.askDatabaseCredentials.setVisible(visible);
        
        if (!visible) {
            self.askDatabaseCredentials.setSelected(false);
        }
        
        if ((self.restoreSettings.status == 4) || (self.restoreSettings.status == 10) || (self.restoreSettings.status == 23) || (self.restoreSettings.status == 17)) {
            self.askDatabaseCredentials.setSelected(true);
            self.askDatabaseCredentials.setEnabled(false);
        }
        
        if ((self.restoreSettings.status == 10) || (self.restoreSettings.status == 35) || (self.restoreSettings.status == 23)) {
            self.askNetworkCredentials.setSelected(false);
            self.askNetworkCredentials.setEnabled(false);
            self.askNetworkCredentials.setVisible(false);
        } else {
            //check to see if the server is using single sign on
            if (self.apiConnection != null) {
                Boolean sspiValue = (Boolean) self.apiConnection.getCache().get("UseSSPI");
                
                if (sspiValue != null && sspiValue instanceof Boolean) {
                    self.useSspi = sspiValue.booleanValue();
                    self.askNetworkCredentials.setSelected(self.useSspi);
                    self.askNetworkCredentials.setEnabled(!self.useSspi);
                }
            }
        }
        
        self.googleAppsServiceRadio.setSelected(false);
        self.googleAppsClientRadio.setSelected(true);
        self.alternateServer.setSelected(false);
        
        if (self.restoreSettings.status == 35) {
            self.googleAppsServiceRadio.setEnabled(true);
            self.googleAppsServiceRadio.setVisible(true);
            self.googleAppsClientRadio.setEnabled(true);
            self.googleAppsClientRadio.setVisible(true);
            self.googleAppsServiceRadio.setText(Messages.getString("label.GoogleAppsServiceLogon"));
            self.googleAppsClientRadio.setText(Messages.getString("label.GoogleAppsClientLogon"));
            self.alternateServer.setEnabled(false);
            self.alternateServer.setVisible(false);
            self.networkTree.setVisible(false);
            self.networkScroll.setBorder(null);
            self.pathLabel.setText(Messages.getString("label.www"));
            self.pathLabel.setVisible(self.googleAppsServiceRadio.isSelected());
            self.pathField.setVisible(self.googleAppsServiceRadio.isSelected());
            
            if (self.isGoogleClientSelected()) {
                self.selectButton.setEnabled(true);
            } else {
                self.selectButton.setEnabled(false);
            }
        } else if (self.restoreSettings.status == 36) {
            self.googleAppsServiceRadio.setEnabled(true);
            self.googleAppsServiceRadio.setVisible(false);
            self.googleAppsClientRadio.setEnabled(true);
            self.googleAppsClientRadio.setVisible(false);
            self.googleAppsServiceRadio.setText(Messages.getString("label.AskNetworkCredentials"));
            self.googleAppsClientRadio.setText(Messages.getString("label.Office365ClientLogon"));
            self.alternateServer.setEnabled(true);
            self.alternateServer.setVisible(true);
            self.networkTree.setVisible(false);
            self.networkScroll.setBorder(null);
            self.pathLabel.setVisible(true);
            self.pathLabel.setText(Messages.getString("label.path"));
            self.pathField.setVisible(true);
            
            if (self.restoreSettings.title.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectNetwork.Office365Server"))) {
                self.pathField.setEnabled(false);
                self.alternateServer.setSelected(false);
            } else {
                self.pathField.setEnabled(true);
                self.alternateServer.setSelected(true);
            }
            
            self.pathField.setText(self.restoreSettings.title);
            self.selectButton.setEnabled(false);
            self.googleAppsServiceRadio.setSelected(true);
            self.googleAppsClientRadio.setEnabled(false);
            self.askNetworkCredentials.setSelected(true);
        } else {
            self.googleAppsServiceRadio.setEnabled(false);
            self.googleAppsServiceRadio.setVisible(false);
            self.googleAppsClientRadio.setEnabled(false);
            self.googleAppsClientRadio.setVisible(false);
            self.alternateServer.setEnabled(false);
            self.alternateServer.setVisible(false);
            self.networkTree.setVisible(true);
            
            UIDefaults defaults = UIManager.getLookAndFeelDefaults();
            Color shadow = defaults.getColor("Button.shadow");
            Color darkShadow = defaults.getColor("Button.darkShadow");
            Color light = defaults.getColor("Button.light");
            Color highlight = defaults.getColor("Button.highlight");
            self.networkScroll.setBorder(new BasicBorders.FieldBorder(shadow, darkShadow, light, highlight));
            
            self.pathLabel.setText(Messages.getString("label.Path"));
            self.pathLabel.setVisible(true);
            self.pathField.setVisible(true);
            
            //disable the select button until the user selects something
            self.selectButton.setEnabled(false);
        }
        
        //default to the first restore type
        self.restoreTypeCombo.setSelectedIndex(0);
        
        //load the network tree
        self.loadNetworkTree();
        
        //make the trees look nicer
        self.networkTree.putClientProperty("JTree.lineStyle", "Angled");
        self.sleeperTree.putClientProperty("JTree.lineStyle", "Angled");
        
        self.restoreTypePanel.setVisible(false);
        
        self.updateRestoreLayout();
        self.pack();
    }
    
    /**
     * Gets the help topic ID for the current dialog.
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectComputer;
    }
    
    /**
     * Checks if the Google Apps client logon is selected for a cloud restore.
     */
    final boolean isGoogleClientSelected() {
        if ((restoreSettings.status == 35) && googleAppsClientRadio.isSelected()) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Changes the page appearance based on the selected restore type.
     */
    final void updateRestoreLayout() {
        boolean sleeper = restoreTypeCombo.getSelectedIndex() == 1;
        
        sleeperPanel.setVisible(sleeper);
        networkPanel.setVisible(!sleeper);
        
        mainPanel.doLayout();
    }
    
    /**
     * Loads the network tree.
     */
    final void loadNetworkTree() {
        networkRoot = new RootNode(apiConnection, this);
        networkRoot.mode = restoreSettings.status;
        networkTreeModel = new DefaultTreeModel(networkRoot);
        networkTree.setModel(networkTreeModel);
        
        if (networkRoot.getChildCount() == 1) {
            /* only one item, expand it */
            networkTree.expandRow(0);
        }
    }
    
    /**
     * Builds UI components and does layout.
     */
    private void initComponents()
    {
        cloudTypeGroup = new javax.swing.ButtonGroup();
        restoreTypePanel = new javax.swing.JPanel();
        restoreUsingLabel = new javax.swing.JLabel();
        restoreTypeCombo = new javax.swing.JComboBox();
        mainPanel = new javax.swing.JPanel();
        sleeperPanel = new javax.swing.JPanel();
        sleeperIpPanel = new javax.swing.JPanel();
        sleeperIpLabel = new javax.swing.JLabel();
        sleeperIpField = new ShadedTextField();
        sleeperScroll = new javax.swing.JScrollPane();
        sleeperTree = new javax.swing.JTree();
        sleeperCredentialsPanel = new javax.swing.JPanel();
        askSleeperCredentials = new javax.swing.JCheckBox();
        networkPanel = new javax.swing.JPanel();
        pathPanel = new javax.swing.JPanel();
        pathLabel = new javax.swing.JLabel();
        pathField = new ShadedTextField();
        networkScroll = new javax.swing.JScrollPane();
        networkTree = new javax.swing.JTree();
        networkCredentialsPanel = new javax.swing.JPanel();
        askNetworkCredentials = new javax.swing.JCheckBox();
        askDatabaseCredentials = new javax.swing.JCheckBox();
        googleAppsServiceRadio = new javax.swing.JRadioButton();
        googleAppsClientRadio = new javax.swing.JRadioButton();
        alternateServer = new javax.swing.JCheckBox();
        cancelButton = new FlatButton();
        selectButton = new FlatButton();
        setTitle(Messages.getString(
        "dialogs.restore.panel.SelectComputer.title")); // NOI18N
        setResizable(false);
        addWindowListener(new WindowHandler(this));
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        restoreTypePanel.setLayout(new java.awt.GridBagLayout());
        
        restoreUsingLabel.setText(Messages.getString(
        "dialogs.restore.panel.SelectComputer.RestoreUsing")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        restoreTypePanel.add(restoreUsingLabel, gridBagConstraints);
        
        restoreTypeCombo.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, 20));
        restoreTypeCombo.setMinimumSize(new java.awt.Dimension(150, 20));
        restoreTypeCombo.setPreferredSize(new java.awt.Dimension(150, 20));
        restoreTypeCombo
            .addActionListener(new RestoreActionListener(this));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        restoreTypePanel.add(restoreTypeCombo, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(restoreTypePanel, gridBagConstraints);
        
        mainPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        mainPanel.setMaximumSize(new java.awt.Dimension(420, 290));
        mainPanel.setMinimumSize(new java.awt.Dimension(420, 290));
        mainPanel.setPreferredSize(new java.awt.Dimension(420, 290));
        mainPanel.setLayout(new java.awt.GridBagLayout());
        
        sleeperPanel.setLayout(new java.awt.GridBagLayout());
        
        sleeperIpPanel.setLayout(new java.awt.GridBagLayout());
        
        sleeperIpLabel.setDisplayedMnemonic('p');
        sleeperIpLabel.setLabelFor(pathField);
        sleeperIpLabel.setText(Messages.getString(
        "dialogs.restore.panel.SelectComputer.DSSleeperIPAddr")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        sleeperIpPanel.add(sleeperIpLabel, gridBagConstraints);
        
        sleeperIpField.addActionListener(new ApplyActionListener(this));
        sleeperIpField
            .addCaretListener(new CaretChangeListener(this));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        sleeperIpPanel.add(sleeperIpField, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        sleeperPanel.add(sleeperIpPanel, gridBagConstraints);
        
        sleeperTree.setRootVisible(false);
        sleeperTree
            .addTreeSelectionListener(new TreeSelectionHandler(this));
        sleeperScroll.setViewportView(sleeperTree);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        sleeperPanel.add(sleeperScroll, gridBagConstraints);
        
        sleeperCredentialsPanel.setMinimumSize(new java.awt.Dimension(300, 40));
        sleeperCredentialsPanel
            .setPreferredSize(new java.awt.Dimension(300, 40));
        sleeperCredentialsPanel.setLayout(new java.awt.GridBagLayout());
        
        askSleeperCredentials.setMnemonic('n');
        askSleeperCredentials
            .setText(Messages.getString("label.AskNetworkCredentials")); // NOI18N
        askSleeperCredentials
            .setMaximumSize(new java.awt.Dimension(250, 20));
        askSleeperCredentials
            .setMinimumSize(new java.awt.Dimension(250, 20));
        askSleeperCredentials
            .setPreferredSize(new java.awt.Dimension(250, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        sleeperCredentialsPanel.add(askSleeperCredentials, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        sleeperPanel.add(sleeperCredentialsPanel, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        mainPanel.add(sleeperPanel, gridBagConstraints);
        
        networkPanel.setLayout(new java.awt.GridBagLayout());
        
        pathPanel.setLayout(new java.awt.GridBagLayout());
        
        pathLabel.setDisplayedMnemonic('p');
        pathLabel.setLabelFor(pathField);
        pathLabel.setText(Messages.getString("label.path")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pathPanel.add(pathLabel, gridBagConstraints);
        
        pathField.addActionListener(new ExpandActionListener(this));
        pathField.addCaretListener(new CaretUpdateListener(this));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pathPanel.add(pathField, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        networkPanel.add(pathPanel, gridBagConstraints);
        
        networkTree.setRootVisible(false);
        networkTree.addFocusListener(new FocusLossHandler(this));
        networkTree.addMouseListener(new TreeMouseAdapter(this));
        networkTree
            .addTreeSelectionListener(new TreeSelectionSyncListener(this));
        networkScroll.setViewportView(networkTree);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        networkPanel.add(networkScroll, gridBagConstraints);
        
        networkCredentialsPanel.setMinimumSize(new java.awt.Dimension(300, 40));
        networkCredentialsPanel
            .setPreferredSize(new java.awt.Dimension(300, 40));
        networkCredentialsPanel.setLayout(new java.awt.GridBagLayout());
        
        askNetworkCredentials.setMnemonic('n');
        askNetworkCredentials
            .setText(Messages.getString("label.AskNetworkCredentials")); // NOI18N
        askNetworkCredentials
            .setMaximumSize(new java.awt.Dimension(250, 20));
        askNetworkCredentials
            .setMinimumSize(new java.awt.Dimension(250, 20));
        askNetworkCredentials
            .setPreferredSize(new java.awt.Dimension(250, 20));
        askNetworkCredentials
            .addActionListener(new CheckActionListener(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        networkCredentialsPanel.add(askNetworkCredentials, gridBagConstraints);
        
        askDatabaseCredentials.setMnemonic('d');
        askDatabaseCredentials
            .setText(Messages.getString("label.AskDatabaseCredentials")); // NOI18N
        askDatabaseCredentials
            .setMaximumSize(new java.awt.Dimension(250, 20));
        askDatabaseCredentials
            .setMinimumSize(new java.awt.Dimension(250, 20));
        askDatabaseCredentials
            .setPreferredSize(new java.awt.Dimension(250, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        networkCredentialsPanel.add(askDatabaseCredentials, gridBagConstraints);
        
        cloudTypeGroup.add(googleAppsClientRadio);
        googleAppsClientRadio.setMnemonic('o');
        googleAppsClientRadio.setSelected(true);
        
        java.util.ResourceBundle resourceMap = java.util.ResourceBundle
            .getBundle("ds/errmsg/UserMsg"); //$NON-NLS-1$
        googleAppsClientRadio.setText(resourceMap
            .getString("label.GoogleAppsClientLogon")); // NOI18N
        googleAppsClientRadio.setActionCommand(resourceMap
            .getString(
            "dialogs.newset.SelectCloudType.GoogleApps")); // NOI18N
        googleAppsClientRadio
            .addActionListener(new SelectAllActionListener(this));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        networkCredentialsPanel
            .add(googleAppsClientRadio, gridBagConstraints);
        
        cloudTypeGroup.add(googleAppsServiceRadio);
        googleAppsServiceRadio.setMnemonic('e');
        googleAppsServiceRadio
            .setText(Messages.getString("label.GoogleAppsServiceLogon")); // NOI18N
        googleAppsServiceRadio
            .addActionListener(new ClearActionListener(this));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        networkCredentialsPanel.add(googleAppsServiceRadio, gridBagConstraints);
        
        alternateServer.setMnemonic('n');
        alternateServer
            .setText(Messages.getString("label.AlternateServer")); // NOI18N
        alternateServer.setMaximumSize(new java.awt.Dimension(250, 20));
        alternateServer.setMinimumSize(new java.awt.Dimension(250, 20));
        alternateServer.setPreferredSize(new java.awt.Dimension(250, 20));
        alternateServer
            .addActionListener(new BrowseActionListener(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        networkCredentialsPanel.add(alternateServer, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        networkPanel.add(networkCredentialsPanel, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        mainPanel.add(networkPanel, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints);
        
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel")); // NOI18N
        cancelButton.addActionListener(new RemoveActionListener(this));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 6, 3, 3);
        getContentPane().add(cancelButton, gridBagConstraints);
        
        selectButton.setIcon(PictureIcons.selectIcon);
        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select")); // NOI18N
        selectButton.addActionListener(new ReloadActionListener(this));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 6);
        getContentPane().add(selectButton, gridBagConstraints);
        
    }
    
    /**
     * Confirms selection from the destination tree along with form input.
     */
    final void confirmSelection() {
        try {
            waitCursor.enter();
            setBusy(true);
            cancelled = false;
            
            if (restoreTypeCombo.getSelectedIndex() == 0) {
                sleeperSelected = false;
                SelectComputerDialog self = this;
                boolean success = (self.restoreSettings.status == 35);
                
                validate: {
                    //cloud logons are collected after this validation
                    if (!success) {
                        String domain = self.pathField.getText().trim();
                        
                        if (domain.length() != 0) {
                            int index = 0;
                            /* find 1st non-slash char */
                            
                            while (index < domain.length() && domain.charAt(index) == '\\') {
                                /* skip all leading backslashes */
                                index++;
                            }
                            
                            int separator = domain.indexOf('/', index);
                            
                            if (separator < 0) {
                                separator = domain.indexOf('\\', index);
                            }
                            
                            String domainName = "";
                            String buffer = domain;
                            
                            if (separator > 0) {
                                /* got a domain (slash separator) */
                                if (self.restoreSettings.status != 0) {
                                    //only the default restore type accepts a domain prefix
                                    if (self.restoreSettings.status == 23) {
                                        Dialogs.showMessage(self, Messages.getString("dialogs.newset.SelectNetwork.EnterServerOnly"));
                                    } else {
                                        Dialogs.showMessage(self, Messages.getString("dialogs.newset.SelectNetwork.EnterComputerOnly"));
                                    }
                                    
                                    self.pathField.requestFocus();
                                    success = false;
                                    
                                    break validate;
                                }
                                
                                /* uppercase the server name, keep the domain as typed */
                                buffer = domain.substring(0, separator) + domain.substring(separator).toUpperCase();
                                
                                /* save domain name before removal */
                                domainName = domain.substring(index, separator);
                                /* remove server/domain separator */
                                domain = domain.substring(0, index) + domain.substring(separator + 1);
                            } else {
                                /* no domain name to save, uppercase whole string */
                                buffer = buffer.toUpperCase();
                            }
                            
                            if (!UserUtil.isLocalComputerName(domain.substring(index))) {
                                self.pathField.setText(buffer);
                            }
                            
                            /* look up the entity matching the selection or the typed name */
                            CountedRecord selected = self.getSelectedNode();
                            boolean localAccount = false;
                            
                            if (selected != null) {
                                localAccount = (selected.flags & 4) == 0;
                            }
                            
                            if (self.askNetworkCredentials.isSelected()) {
                                CredentialsDialog credentials = new CredentialsDialog(self, true);
                                CredentialsDialog credentials2 = credentials;
                                SelectComputerDialog dialog = self;
                                CountedRecord selected2 = selected;
                                String text = domainName;
                                int flags = 0;
                                String textValue = dialog.pathField.getText();
                                
                                if (!text.isEmpty()) {
                                    textValue = textValue.replace(text + "\\", "");
                                }
                                
                                if (selected2 != null) {
                                    flags = selected2.flags;
                                    
                                    if ((selected2.label.trim().compareToIgnoreCase(textValue) == 0) && ((selected2.flags & 2) == 0)) {
                                        //the typed name matches the selected entity
                                        if ((selected2.flags & 4) != 0) {
                                            credentials2.addService(UserSession.serviceNames);
                                        }
                                        
                                        if (dialog.restoreSettings.status != 3) {
                                            credentials2.addService(Messages.getString(
                                                "label.none"));
                                        }
                                    }
                                } else if ((dialog.restoreSettings.status != 1) && (dialog.restoreSettings.status != 3) && (dialog.restoreSettings.status != 26) && (dialog.restoreSettings.status != 18) && (dialog.restoreSettings.status != 4) && !GuiUtils.isDateTimeType(dialog.restoreSettings.status)) {
                                    if (dialog.restoreSettings.status == 36) {
                                        flags = 2;
                                        credentials2.addService(textValue);
                                    } else if (text.isEmpty()) {
                                        credentials2.initialize();
                                    }
                                } else {
                                    if (dialog.networkRoot != null && dialog.networkRoot.defaultEntry != null) {
                                        flags = dialog.networkRoot.defaultEntry.flags;
                                    }
                                    
                                    credentials2.addService(UserSession.serviceNames);
                                    
                                    if (dialog.restoreSettings.status != 3) {
                                        credentials2.addService(Messages.getString(
                                            "label.none"));
                                    }
                                }
                                
                                credentials2.applyMode(false, flags, dialog.restoreSettings.status);
                                credentials2.setLocation(GuiUtils.getCenteredLocation(dialog, credentials2));
                                credentials2.setTitle(Messages.getString("dialogs.restore.panel.SelectComputer.EnterNetCred"));
                                
                                do {
                                    self.addPendingAction(credentials);
                                    credentials.show();
                                    self.removePendingAction(credentials);
                                    
                                    if (credentials.result == 0) {
                                        success = false;
                                        
                                        break validate;
                                    }
                                    
                                    self.credentialMode = 1;
                                    self.hostPath = domain;
                                    
                                    self.loginName = credentials.userNameField.getText();
                                    self.domain = StreamCodec.encodeString(credentials.getPassword());
                                    self.account = credentials.getServiceName().toString().trim();
                                    
                                    /* no account selected, fall back to the local account */
                                    if ((self.account.compareTo(Messages.getString(
                                        "label.none")) == 0) || (self.account.length() == 0)) {
                                        localAccount = true;
                                        self.account = "";
                                    }
                                    
                                    if (selected != null) {
                                        self.serverName = selected.name;
                                        int count = selected.count;
                                    } else if ((self.restoreSettings.status != 3) && (self.restoreSettings.status != 18) && (self.restoreSettings.status != 1) && (self.restoreSettings.status != 4) && (self.restoreSettings.status != 36) && !GuiUtils.isDateTimeType(self.restoreSettings.status) && domainName.isEmpty()) {
                                        self.serverName = "";
                                        localAccount = true;
                                        self.account = "";
                                    } else {
                                        self.selectServerByName(domainName);
                                    }
                                    
                                    //finish the credential settings
                                    self.updateCredentialMode(true, localAccount);
                                } while (!self.connectToServer());
                                
                                success = true;
                            } else {
                                self.credentialMode = 1;
                                
                                if (selected != null) {
                                    self.serverName = selected.name;
                                    int count = selected.count;
                                    self.account = ((selected.flags & 4) != 0) ? UserSession.computerName : "";
                                } else if ((self.restoreSettings.status != 3) && (self.restoreSettings.status != 18) && (self.restoreSettings.status != 23) && (self.restoreSettings.status != 1) && (self.restoreSettings.status != 4) && !GuiUtils.isDateTimeType(self.restoreSettings.status) && domainName.isEmpty()) {
                                    self.serverName = "";
                                    localAccount = true;
                                    self.account = "";
                                } else {
                                    self.selectServerByName(domainName);
                                    self.account = "";
                                }
                                
                                self.hostPath = domain;
                                self.loginName = UserSession.DEFAULT_LOGIN;
                                self.domain = UserSession.computerName;
                                
                                /* the local marker account becomes "." */
                                if (((selected == null) || ((selected.flags & 4) != 0)) && self.account.equals(UserSession.computerName)) {
                                    self.account = ".";
                                }
                                
                                //finish the credential settings
                                self.updateCredentialMode(false, localAccount);
                                
                                success = self.connectToServer();
                            }
                        }
                    }
                }
                
                if (success) {
                    /* success getting credentials for searching, collect database credentials if we need to */
                    if (collectDatabaseCredentials()) {
                        /* restore type 3 must be able to access the path */
                        if ((restoreSettings.status != 3) || verifyRemotePath(selectedPath)) {
                            result = 1;
                            setVisible(false);
                            
                            boolean cancelled = this.cancelled;
                            
                            dispose();
                            this.cancelled = cancelled;
                        } else {
                            setBusy(false);
                            
                            return;
                        }
                    } else if ((restoreSettings.status != 1) && (restoreSettings.status != 4)) {
                        if (restoreSettings.status == 35) {
                            SelectComputerDialog dialog = this;
                            WizardContext context = new WizardContext();
                            
                            if (dialog.cloudContext != null) {
                                context = dialog.cloudContext;
                            } else {
                                dialog.cloudContext = context;
                            }
                            
                            context.backupSet.alias = "\\\\" + dialog.pathField.getText();
                            
                            boolean saved;
                            
                            login: {
                                if (dialog.googleAppsServiceRadio.isSelected()) {
                                    GoogleAppsServiceDialog serviceDialog = new GoogleAppsServiceDialog(dialog.owner, true);
                                    serviceDialog.setLocation(GuiUtils.getCenteredLocation(dialog.owner, serviceDialog));
                                    serviceDialog.setTitle(Messages.getString("dialogs.newset.SelectNetwork.EnterGoogleAppsCred"));
                                    
                                    if (!serviceDialog.initialize(dialog.apiConnection, context)) {
                                        saved = false;
                                        
                                        break login;
                                    }
                                    
                                    dialog.pendingActions.enqueue(serviceDialog);
                                    serviceDialog.show();
                                    dialog.pendingActions.cancel(serviceDialog);
                                    
                                    if (serviceDialog.getResult() == 0) {
                                        context.filteredItems.clear();
                                        saved = false;
                                        
                                        break login;
                                    }
                                    
                                    dialog.restoreSettings.region = serviceDialog.getUserName();
                                    dialog.restoreSettings.code = serviceDialog.getUserName();
                                    dialog.restoreSettings.category = serviceDialog.getUserName();
                                    dialog.restoreSettings.keyword = serviceDialog.getDomain();
                                    dialog.restoreSettings.description = serviceDialog.getDomain();
                                    dialog.restoreSettings.backupOptionFlags |= 0x200L;
                                    dialog.restoreSettings.title = serviceDialog.getDomain().toUpperCase();
                                    dialog.restoreSettings.alias = "\\\\" + serviceDialog.getDomain().toUpperCase();
                                    dialog.restoreSettings.code = serviceDialog.getUserName();
                                } else {
                                    GoogleAppsClientDialog clientDialog = new GoogleAppsClientDialog(dialog.owner, true);
                                    clientDialog.setLocation(GuiUtils.getCenteredLocation(dialog.owner, clientDialog));
                                    clientDialog.setTitle(Messages.getString("dialogs.newset.SelectNetwork.EnterGoogleAppsCred"));
                                    
                                    if (!clientDialog.initialize(dialog.apiConnection, context)) {
                                        saved = false;
                                        
                                        break login;
                                    }
                                    
                                    dialog.pendingActions.enqueue(clientDialog);
                                    clientDialog.show();
                                    dialog.pendingActions.cancel(clientDialog);
                                    
                                    if (clientDialog.getResult() == 0) {
                                        context.filteredItems.clear();
                                        saved = false;
                                        
                                        break login;
                                    }
                                    
                                    dialog.restoreSettings.region = clientDialog.getUserName();
                                    dialog.restoreSettings.code = clientDialog.getUserName();
                                    dialog.restoreSettings.category = clientDialog.getUserName();
                                    dialog.restoreSettings.keyword = clientDialog.getDomain();
                                    dialog.restoreSettings.description = clientDialog.getDomain();
                                    dialog.restoreSettings.backupOptionFlags &= ~0x200L;
                                    dialog.restoreSettings.title = clientDialog.getDomain().toUpperCase();
                                    dialog.restoreSettings.alias = "\\\\" + clientDialog.getDomain().toUpperCase();
                                    dialog.restoreSettings.code = clientDialog.getUserName();
                                }
                                
                                dialog.restoreSettings.label = "";
                                dialog.restoreSettings.nickname = "";
                                dialog.restoreSettings.extraInfo = "";
                                dialog.restoreSettings.credentialMode = 0;
                                dialog.restoreSettings.revision = 0L;
                                dialog.restoreSettings.counter = 0L;
                                dialog.restoreSettings.total = 0L;
                                dialog.restoreSettings.comment = "";
                                dialog.restoreSettings.flags = 0;
                                
                                dialog.loginName = dialog.restoreSettings.code;
                                dialog.userName = dialog.restoreSettings.category;
                                dialog.account = dialog.restoreSettings.keyword;
                                dialog.serverName = dialog.restoreSettings.description;
                                dialog.selectedPath = dialog.restoreSettings.title;
                                dialog.hostPath = dialog.restoreSettings.alias;
                                dialog.loginName = dialog.restoreSettings.code;
                                dialog.domain = dialog.restoreSettings.label;
                                dialog.password = dialog.restoreSettings.nickname;
                                dialog.extraInfo = dialog.restoreSettings.extraInfo;
                                dialog.credentialMode = dialog.restoreSettings.credentialMode;
                                dialog.startOffset = dialog.restoreSettings.counter;
                                dialog.endOffset = dialog.restoreSettings.total;
                                dialog.restoreSettings.comment = dialog.restoreSettings.comment;
                                int flags = dialog.restoreSettings.flags;
                                saved = true;
                            }
                            
                            if (!saved) {
                                setBusy(false);
                                
                                return;
                            }
                            
                            result = 1;
                            setVisible(false);
                            dispose();
                        } else if (restoreSettings.status == 36) {
                            saveCloudSettings();
                            result = 1;
                            setVisible(false);
                            dispose();
                        }
                    } else {
                        String message;
                        if (restoreSettings.status == 4) {
                            message = Messages.getString(
                                "dialogs.restore.panel.SelectComputer.NotOracleServer");
                        } else {
                            message = Messages.getString(
                                "dialogs.restore.panel.SelectComputer.NotMSSQLServer");
                        }
                        
                        /* ask whether to continue anyway */
                        if (Dialogs.confirm(this, message) == JOptionPane.YES_OPTION) {
                            result = 1;
                            setVisible(false);
                            
                            boolean cancelled = this.cancelled;
                            
                            dispose();
                            this.cancelled = cancelled;
                            this.cancelled = true;
                        }
                    }
                }
            } else {
                sleeperSelected = true;
                
                if (collectSleeperCredentials()) {
                    result = 1;
                    setVisible(false);
                    dispose();
                }
            }
            
            setBusy(false);
        } catch (ReentryException re) {
            //operation already in progress
        } finally {
            waitCursor.exit();
        }
    }
    
    /**
     * Gets information about the currently selected network entity.
     */
    final CountedRecord getSelectedNode() {
        CountedRecord selected = null;
        
        if (networkTree.getSelectionModel().getSelectionPath() != null) {
            //we selected a node in the tree to restore from
            Object component = networkTree.getSelectionModel().getSelectionPath()
                .getLastPathComponent();
            
            if (component instanceof FolderNode) {
                /* selected a server (folder) node */
                FolderNode folder = (FolderNode) component;
                selected = folder.entry;
            } else if (component instanceof DirectoryNode) {
                /* selected a share (directory) node */
                DirectoryNode directory = (DirectoryNode) component;
                
                if (directory.special) {
                    selected = directory.entry;
                    serverSelected = true;
                }
            }
        }
        
        if (selected == null && UserUtil.isLocalComputerName(pathField.getText().trim())) {
            /* text in path field is the local computer name */
            Object component = networkTree.getPathForRow(0).getLastPathComponent();
            DirectoryNode directory = (DirectoryNode) component;
            
            if (directory.special) {
                selected = directory.entry;
                serverSelected = true;
                /* select it in the UI for visual feedback */
                networkTree.setSelectionRow(0);
            }
        } else if (lastSelectedNode != null) {
            if (pathField.getText().trim().equalsIgnoreCase(lastSelectedNode.label)) {
                selected = lastSelectedNode;
            }
        }
        
        return selected;
    }
    
    //builds and sends the account request for the given restore type
    private boolean applyRequest(int mode, boolean update) {
        try {
            AccountInfo request = new AccountInfo();
            request.path = hostPath;
            
            int j = 0;
            
            while (j < request.path.length() && request.path.charAt(j) == '\\') {
                j++;
            }
            
            if (j > 0) {
                request.path = request.path.substring(j);
            }
            
            if (mode == 3) {
                request.path = "\\\\" + request.path;
            }
            
            request.password = password;
            request.userName = userName;
            
            //set the account password
            switch (mode) {
            case 1:
                request.service = "?";
                
                if (update) {
                    request.altUserName = userName;
                }
                
                break;
                
            case 3:
                request.userName = "*" + userName;
                request.service = extraInfo;
                request.password = password;
                
                break;
                
            case 4:
                request.service = "*" + instanceName;
                
                break;
                
            case 6:
                request.userName = loginName;
                request.password = domain;
                request.service = "\u0001" + account;
                
                break;
                
            case 7:
                request.userName = loginName;
                request.password = domain;
                request.service = "\u0002" + account;
                
                break;
                
            case 9:
                request.userName = loginName;
                request.password = domain;
                request.service = "\u0003";
                
                break;
                
            case 10:
                request.service = "\u0006";
                
                break;
                
            case 16:
                request.userName = loginName;
                request.password = domain;
                request.service = "\u0004" + account;
                
                break;
                
            case 17:
                request.userName = loginName;
                request.password = domain;
                request.altPassword = password;
                request.altUserName = userName;
                request.service = "\u0005" + account;
                
                break;
                
            case 18:
                request.userName = loginName;
                request.password = domain;
                request.service = "\u0007" + account;
                
                break;
                
            case 23:
                request.userName = loginName;
                request.password = domain;
                request.altPassword = password;
                request.altUserName = userName;
                
                if (cloudContext.sourceInfo != null) {
                    ApiManager apiManager = apiConnection;
                    TaggedRecord backupSet = cloudContext.sourceInfo;
                    
                    apiManager.execute(backupSet, TaggedRecord.KIND_B);
                }
                
                request.service = "\b";
                
                break;
                
            default:
                break;
            }
            
            apiConnection.execute(request, AccountInfo.HEADER_SPEC);
            
            if (mode == 23 && cloudContext.sourceInfo != null) {
                ApiManager apiManager = apiConnection;
                TaggedRecord backupSet = cloudContext.sourceInfo;
                
                apiManager.execute(backupSet, TaggedRecord.KIND_C);
            }
            
            if (Dialogs.showError(this, request) == 1) {
                return false;
            }
            
            lastRequest = request;
            
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            
            return false;
        }
    }
    
    //sends our login request to the server for verification
    private boolean connectToServer() {
        try {
            if ((restoreSettings.status == 10) || (restoreSettings.status == 17) || (restoreSettings.status == 6) || (restoreSettings.status == 18) || (restoreSettings.status == 23) || (restoreSettings.status == 7) || (restoreSettings.status == 35) || (restoreSettings.status == 16)) {
                if (networkRoot.defaultEntry != null) {
                    serverName = networkRoot.defaultEntry.label;
                    
                    return true;
                }
                
                serverName = Messages.getString("dialogs.restore.panel.SelectComputer.WindowsNetwork");
                
                return true;
            }
            
            if (restoreSettings.status == 29) {
                serverName = "VMWARE";
                connectionInfo.width = 5;
            } else if (restoreSettings.status == 36) {
                connectionInfo.width = 9;
            } else {
                connectionInfo.width = 3;
            }
            
            connectionInfo.optionFlags = 3;
            
            if ((serverName == null) || (serverName.trim().length() == 0)) {
                connectionInfo.optionFlags |= 4;
            }
            
            connectionInfo.pageCount = credentialMode;
            connectionInfo.title = serverName;
            connectionInfo.path = domain;
            connectionInfo.author = loginName;
            
            if (hostPath.charAt(0) == '\\') {
                connectionInfo.summary = hostPath;
            } else {
                connectionInfo.summary = "\\\\" + hostPath;
            }
            
            connectionInfo.owner = account;
            connectionInfo.size = restoreSettings.revision;
            
            connectionInfo.createdAt = restoreSettings.counter;
            connectionInfo.updatedAt = restoreSettings.total;
            
            if ((restoreSettings.status == 1) || (restoreSettings.status == 4) || (restoreSettings.status == 10) || (restoreSettings.status == 3) || (restoreSettings.status == 9)) {
                connectionInfo.published = false;
            } else if (restoreSettings.status == 36) {
                connectionInfo.createdAt = 0L;
                connectionInfo.updatedAt = 0L;
            } else {
                connectionInfo.published = true;
            }
            
            if ((restoreSettings.status != 36) && (restoreSettings.status != 33) && (restoreSettings.status != 29) && (restoreSettings.status != 35) && (restoreSettings.status != 34)) {
                apiConnection.execute(connectionInfo, ProfileRecord4.REQUEST_CONNECT);
            } else {
                //message box is showing now
                connectingDialog = new MessageDialog(owner, Messages.getString("dialogs.newset.SelectNetwork.EnterNetCred"));
                connectingDialog.setMessage(Messages.getString("dialogs.newset.SelectNetwork.Conneting"));
                
                OperationThread thread = new OperationThread(this);
                /* message box closes when thread exits */
                thread.start();
                connectingDialog.setVisible(true);
                
                if (connectingDialog.closeResult == 0) {
                    return false;
                }
            }
            
            if (Dialogs.showError(this, connectionInfo) == 1) {
                return false;
            }
            
            dataSize = connectionInfo.interval;
            
            if ((connectionInfo.optionFlags & 4) != 0) {
                serverName = connectionInfo.category;
            }
            
            startOffset = connectionInfo.endTime;
            endOffset = connectionInfo.startTime;
            
            int rating = connectionInfo.rating;
            
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            
            return false;
        }
    }
    
    //save selections the user made for alternate cloud destinations
    private boolean saveCloudSettings() {
        WizardContext context = new WizardContext();
        
        if (this.cloudContext != null) {
            context = this.cloudContext;
        } else {
            this.cloudContext = context;
        }
        
        context.backupSet.alias = "\\\\" + pathField.getText();
        context.backupSet.backupOptionFlags = 0L;
        
        if (googleAppsServiceRadio.isSelected()) {
            context.backupSet.backupOptionFlags |= 0x100L;
        } else {
            context.backupSet.backupOptionFlags &= ~0x100L;
        }
        
        if (context.filteredItems == null) {
            context.filteredItems = new ArrayList<>();
        }
        
        context.filteredItems.clear();
        
        if ((context.backupSet.region == null) || context.backupSet.region.isEmpty()) {
            context.backupSet.region = "oauth";
        }
        
        if ((context.backupSet.label == null) || context.backupSet.label.isEmpty()) {
            context.backupSet.label = "oauth";
        }
        
        context.backupSet.code = context.backupSet.region;
        context.backupSet.category = context.backupSet.region;
        context.backupSet.keyword = context.backupSet.keyword;
        
        context.backupSet.description = pathField.getText();
        context.backupSet.title = pathField.getText();
        context.backupSet.alias = "\\\\" + pathField.getText();
        
        context.backupSet.code = context.backupSet.region;
        context.backupSet.nickname = context.backupSet.label;
        
        if ((context.backupSet.flags & 0x800) != 0) {
            context.backupSet.backupOptionFlags |= 0x800L;
        }
        
        if ((context.backupSet.flags & 0x400) != 0) {
            context.backupSet.backupOptionFlags |= 0x400L;
        }
        
        try {
            //one entry for each of the 12 setting numbers
            for (int k = 1; k <= 12; k++) {
                UserDetails details = null;
                
                for (int m = 0; m < context.filteredItems.size(); m++) {
                    UserDetails candidate = (UserDetails) context.filteredItems.get(m);
                    
                    if (candidate.sequence == k) {
                        details = candidate;
                        
                        break;
                    }
                }
                
                if (details == null) {
                    details = new UserDetails();
                    details.sequence = k;
                    context.filteredItems.add(details);
                }
                
                if (details != null) {
                    boolean encoded = false;
                    
                    switch (k) {
                    case 1:
                        details.description = String.valueOf(context.backupSet.backupOptionFlags & 0x300L);
                        
                        break;
                        
                    case 2:
                        details.description = String.valueOf(context.backupSet.backupOptionFlags & 0x800L);
                        
                        break;
                        
                    case 3:
                        details.description = String.valueOf(context.backupSet.backupOptionFlags & 0x400L);
                        
                        break;
                        
                    case 4:
                        details.description = context.backupSet.keyword;
                        
                        break;
                        
                    case 5:
                        details.description = context.backupSet.region;
                        
                        break;
                        
                    case 6:
                        details.description = context.backupSet.label;
                        encoded = true;
                        
                        break;
                        
                    case 8:
                    case 9:
                    case 11:
                        encoded = true;
                        
                    case 7:
                    case 10:
                        details.description = "";
                        
                        break;
                        
                    case 12:
                        details.description = context.backupSet.title;
                        
                        break;
                        
                    default:
                        break;
                    }
                    
                    details.version = encoded ? 1 : 0;
                }
            }
        } catch (Exception x) {
            ExceptionHandler.handle(x);
        }
        
        return true;
    }
    
    //adjusts the credential mode and host path after credentials were collected
    private void updateCredentialMode(boolean useDomain, boolean local) {
        if (local && credentialMode > 0) {
            credentialMode = 0;
        } else if (useDomain && account.compareTo(".") != 0) {
            int j = 0;
            
            for (j = 0; j < UserSession.serviceNames.length; j++) {
                if (account.equalsIgnoreCase(UserSession.serviceNames[j])) {
                    break;
                } else if (j == (UserSession.serviceNames.length - 1)) {
                    credentialMode = 0;
                }
            }
        }
        
        if (hostPath.charAt(0) != '\\') {
            hostPath = "\\\\" + hostPath;
        }
        
        Object component = null;
        
        if (networkTree.getSelectionModel().getSelectionPath() != null) {
            component = networkTree.getSelectionModel().getSelectionPath()
                .getLastPathComponent();
        }
        
        if (component == null && networkTree.getPathForRow(0) != null) {
            component = networkTree.getPathForRow(0).getLastPathComponent();
        }
        
        if (component != null && component instanceof DirectoryNode) {
            DirectoryNode directory = (DirectoryNode) component;
            
            if (pathField.getText().compareTo(directory.entry.label) == 0) {
                if (directory.special) {
                    credentialMode = -1;
                    serverName = directory.entry.label;
                    hostPath = "\\\\" + UserSession.computerName;
                }
            }
        }
        
        selectedPath = hostPath;
    }
    
    //set the server using the selected scheme
    private void selectServerByName(String server) {
        if (!server.isEmpty()) {
            serverName = server;
        } else if (networkRoot.defaultEntry != null) {
            server = networkRoot.defaultEntry.label;
        } else {
            server = Messages.getString("dialogs.restore.panel.SelectComputer.WindowsNetwork");
        }
        
        Object child = null;
        
        for (int k = 0; k < networkRoot.getChildCount(); k++) {
            child = networkRoot.getChildAt(k);
            
            TreeItem item = (TreeItem) child;
            
            if (item.getText().equals(server)) {
                DirectoryNode directory = (DirectoryNode) child;
                int count = directory.entry.count;
                serverName = directory.entry.label;
                
                break;
            }
        }
    }
    
    //collect database credentials if requested, or requires credentials by default
    //return true if successfully collected credentials, false if there was an error
    private boolean collectDatabaseCredentials() {
        if (!askDatabaseCredentials.isVisible()) {
            if (restoreSettings.status != 35 && restoreSettings.status != 36) {
                return true;
            }
            
            return false;
        }
        
        CountedRecord selected = getSelectedNode();
        String user = UserSession.DEFAULT_LOGIN;
        String encodedPassword = UserSession.computerName;
        extraInfo = "";
        
        if (askDatabaseCredentials.isSelected()) {
            CredentialsDialog credentials = new CredentialsDialog(this, true);
            
            if ((selected != null) && (selected.label.trim().compareToIgnoreCase(pathField.getText()) == 0) && ((selected.flags & 2) == 0)) {
                if ((selected.flags & 4) != 0) {
                    credentials.addService(UserSession.serviceNames);
                }
                
                credentials.addService(Messages.getString("label.none"));
            }
            
            int flags = 0;
            if (selected != null) {
                flags = selected.flags;
            } else if (((restoreSettings.status == 1) || (restoreSettings.status == 3) || (restoreSettings.status == 23) || (restoreSettings.status == 4)) && networkRoot != null && networkRoot.defaultEntry != null) {
                flags = networkRoot.defaultEntry.flags;
            }
            credentials.applyMode(true, flags, restoreSettings.status);
            
            credentials.setLocation(GuiUtils.getCenteredLocation(this, credentials));
            credentials.addService(cloudContext);
            credentials.setTitle(Messages.getString("dialogs.restore.panel.SelectComputer.EnterDBCred"));
            
            do {
                addPendingAction(credentials);
                credentials.show();
                removePendingAction(credentials);
                
                if (credentials.result == 0) {
                    return false;
                }
                
                user = credentials.userNameField.getText();
                encodedPassword = StreamCodec.encodeString(credentials.getPassword());
                extraInfo = credentials.getServiceName().toString();
                
                userName = user;
                password = encodedPassword;
                
                if (extraInfo.compareTo(Messages.getString("label.none")) == 0) {
                    extraInfo = "";
                }
                
                if (restoreSettings.status == 4) {
                    instanceName = credentials.getServiceName().toString();
                }
            } while (!applyRequest(restoreSettings.status, true));
        }
        
        userName = user;
        password = encodedPassword;
        
        if (extraInfo.compareTo(Messages.getString("label.none")) == 0) {
            extraInfo = "";
        }
        
        return applyRequest(restoreSettings.status, false);
    }
    
    //sends sleeper request for verification
    private boolean sendSleeperRequest() {
        try {
            ExtendedRecord request = new ExtendedRecord();
            request.code = account;
            request.title = loginName;
            request.detail = domain;
            request.createdAt = restoreSettings.status;
            request.name = sleeperIpField.getText();
            
            apiConnection.execute(request, ExtendedRecord.FLAGS_1);
            
            if (Dialogs.showError(this, request) == 1) {
                return false;
            }
            
            dataSize = request.endedAt;
            startOffset = request.updatedAt;
            endOffset = request.startedAt;
            
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            
            return false;
        }
    }
    
    //collect sleeper credentials if requested
    //return true if successfully collected credentials, false if there was an error
    private boolean collectSleeperCredentials() {
        if (sleeperIpField.getText().trim().length() == 0) {
            Dialogs.showMessage(this, Messages.getString(
                "dialogs.restore.panel.SelectComputer.EnterSleeperIP"));
            
            sleeperIpField.requestFocus();
            
            return false;
        } else if (!GuiUtils.isValidIpAddress(sleeperIpField.getText().trim())) {
            Dialogs.showMessage(this, Messages.getString(
                "dialogs.restore.panel.SelectComputer.EnterValidIP"));
            
            sleeperIpField.requestFocus();
            
            return false;
        }
        
        if (askSleeperCredentials.isSelected()) {
            CredentialsDialog credentials = new CredentialsDialog(this, true);
            credentials.addService(Messages.getString("label.none"));
            
            try {
                //retrieve information about credentials the sleeper uses
                ExtendedRecord request = new ExtendedRecord();
                request.name = sleeperIpField.getText();
                
                apiConnection.execute(request, ExtendedRecord.LIST_ENTRIES);
                
                if (Dialogs.showError(this, request) == 1) {
                    return false;
                }
                
                if (request.responseItems.size() == 0) {
                    credentials.initialize();
                } else {
                    for (int k = 0; k < request.responseItems.size(); k++) {
                        TextValue data = (TextValue) request.responseItems.get(k);
                        StringTokenizer tokenizer = new StringTokenizer(data.description, ",");
                        
                        while (tokenizer.hasMoreTokens()) {
                            credentials.addService(tokenizer.nextToken());
                        }
                    }
                }
            } catch (Exception x) {
                ExceptionHandler.handle(x);
                
                return false;
            }
            
            credentials.setLocationRelativeTo(this);
            credentials.setTitle(Messages.getString("dialogs.restore.panel.SelectComputer.EnterSleeperCred"));
            
            do {
                pendingActions.enqueue(credentials);
                credentials.show();
                pendingActions.cancel(credentials);
                
                if (credentials.result == 0) {
                    return false;
                }
                
                domain = StreamCodec.encodeString(credentials.getPassword());
                loginName = credentials.userNameField.getText();
                account = credentials.getServiceName().toString();
            } while (!sendSleeperRequest());
        } else {
            //no password
            domain = UserSession.computerName;
            loginName = UserSession.DEFAULT_LOGIN;
            account = UserSession.computerName;
        }
        
        //now build the destination parameters
        hostPath = sleeperIpField.getText();
        selectedPath = null;
        
        for (int k = 0; k < sleeperRoot.getItemCount(); k++) {
            if (sleeperRoot.getItem(k).heading.equals(sleeperIpField.getText())) {
                StringTokenizer tokenizer = new StringTokenizer(sleeperRoot.getItem(k).body, "\\");
                
                serverName = tokenizer.nextToken();
                selectedPath = tokenizer.nextToken();
                selectedPath = tokenizer.nextToken();
                
                break;
            }
        }
        
        if (selectedPath == null) {
            selectedPath = sleeperIpField.getText();
            serverName = Messages.getString("label.dssleepers");
        }
        
        if (askSleeperCredentials.isSelected()) {
            return true;
        }
        
        return sendSleeperRequest();
    }
    
    //makes sure we can access the path provided
    private boolean verifyRemotePath(String path) {
        try {
            AccountInfo request = new AccountInfo();
            request.path = path;
            request.userName = "*" + loginName;
            request.service = account;
            request.password = domain;
            
            if (request.path.charAt(0) != '\\') {
                request.path = "\\" + request.path;
            }
            
            if (request.path.charAt(1) != '\\') {
                request.path = "\\" + request.path;
            }
            
            apiConnection.execute(request, AccountInfo.HEADER_SPEC);
            
            if (0 != Dialogs.showError(this, request)) {
                return false;
            }
            
            lastRequest = request;
            
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            
            return false;
        }
    }
    
    /**
     * Gets the last account request that succeeded.
     */
    public final AccountInfo getLastRequest() {
        return lastRequest;
    }
    
    /**
     * Confirms the selection right away when the selected session asks for it.
     */
    static void access$300(SelectComputerDialog dialog, WindowEvent event) {
        long options;
        
        if (((options = UserSession.flags) & 0x200000L) != 0L) {
            if (dialog.restoreSettings.status == 7) {
                dialog.pathField.setText(UserSession.computerName);
            } else {
                dialog.networkTree.setSelectionRow(0);
            }
            
            dialog.pathField.setEnabled(false);
            dialog.confirmSelection();
        }
    }
    
    /**
     * Cancels the dialog.
     */
    static void access$400(SelectComputerDialog dialog, WindowEvent event) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }
    
    /**
     * Updates control state after changing the restore type.
     */
    static void access$500(SelectComputerDialog dialog, ActionEvent event) {
        dialog.updateRestoreLayout();
        
        if (dialog.restoreTypeCombo.getSelectedIndex() == 0) {
            //destination tree
            dialog.selectButton.setEnabled((dialog.pathField.getText().trim().length() > 0) || dialog.isGoogleClientSelected());
            
            if (dialog.networkRoot == null) {
                /* first time selected, load now */
                dialog.loadNetworkTree();
            }
        } else {
            dialog.selectButton.setEnabled((dialog.sleeperIpField.getText().trim().length() > 0) || dialog.isGoogleClientSelected());
            
            if (dialog.sleeperRoot == null) {
                dialog.sleeperRoot = new ResultRootNode(dialog.apiConnection, dialog, dialog.restoreSettings.status);
                dialog.sleeperTreeModel = new DefaultTreeModel(dialog.sleeperRoot);
                dialog.sleeperTree.setModel(dialog.sleeperTreeModel);
            }
        }
    }
    
    /**
     * Confirms selection from IP Address text box.
     */
    static void access$600(SelectComputerDialog dialog, ActionEvent event) {
        if (dialog.sleeperIpField.getText().trim().length() > 0) {
            dialog.confirmSelection();
        }
    }
    
    /**
     * Updates Select button state after the user types a sleeper IP.
     */
    static void access$700(SelectComputerDialog dialog, CaretEvent event) {
        dialog.selectButton.setEnabled((dialog.sleeperIpField.getText().length() > 0) || dialog.isGoogleClientSelected());
    }
    
    /**
     * Selects the IP address of a sleeper selected in the tree.
     */
    static void access$800(SelectComputerDialog dialog, TreeSelectionEvent event) {
        Object lastSelectedPathComponent;
        
        if (((lastSelectedPathComponent = dialog.sleeperTree
            .getLastSelectedPathComponent()) != null) && (lastSelectedPathComponent instanceof LeafNode)) {
            LeafNode leaf = (LeafNode) lastSelectedPathComponent;
            
            if (leaf.getKey() != null) {
                dialog.sleeperIpField.setText(leaf.getKey());
            }
            
            dialog.selectButton.setEnabled((dialog.sleeperIpField.getText().length() > 0) || dialog.isGoogleClientSelected());
        }
    }
    
    /**
     * Accepts path as user confirms input.
     */
    static void access$900(SelectComputerDialog dialog, ActionEvent event) {
        if (dialog.pathField.getText().trim().length() > 0) {
            dialog.confirmSelection();
        }
    }
    
    /**
     * Updates restore options when path changes.
     */
    static void access$1000(SelectComputerDialog dialog, CaretEvent event) {
        if (UserUtil.isLocalComputerName(dialog.pathField.getText())) {
            /* possible input of a local computer name (vs. tree selection) */
            String rootName = dialog.networkTree.getPathForRow(0).getLastPathComponent()
                .toString();
                
            if (dialog.pathField.getText().equals(rootName)) {
                dialog.askNetworkCredentials.setSelected(dialog.useSspi);
            }
        }
        
        dialog.askNetworkCredentials.setEnabled(!dialog.useSspi);
        dialog.selectButton.setEnabled((dialog.pathField.getText().length() > 0) || dialog.isGoogleClientSelected());
    }
    
    /**
     * Maintains the selected item when the tree loses focus.
     */
    static void access$1100(SelectComputerDialog dialog, FocusEvent event) {
        dialog.lastSelectedNode = dialog.getSelectedNode();
        dialog.networkTree.clearSelection();
    }
    
    /**
     * Confirms selection on double-click.
     */
    static void access$1200(SelectComputerDialog dialog, MouseEvent event) {
        if (event.getClickCount() == 2 && event.getModifiers() == MouseEvent.BUTTON1_MASK) {
            dialog.confirmSelection();
        }
    }
    
    /**
     * Handles any selection change in the tree. Updates the UI based on this selection.
     */
    static void access$1300(SelectComputerDialog dialog, TreeSelectionEvent event) {
        dialog.serverSelected = false;
        
        if (dialog.networkTree.getSelectionModel().getSelectionPath() == null) {
            dialog.askNetworkCredentials.setEnabled(!dialog.useSspi);
            
            return;
        }
        
        TreeItem item;
        if ((item = (TreeItem) dialog.networkTree.getSelectionPath().getLastPathComponent()) != null) {
            if (item instanceof FolderNode) {
                /* selected a server (folder) node */
                dialog.serverSelected = false;
                FolderNode folder = (FolderNode) item;
                dialog.pathField.setText(folder.entry.label);
                dialog.lastSelectedNode = folder.entry;
                dialog.selectButton.setEnabled(true);
            } else if (item instanceof DirectoryNode) {
                /* selected a share (directory) node */
                dialog.serverSelected = true;
                DirectoryNode directory = (DirectoryNode) item;
                
                if (directory.special) {
                    dialog.pathField.setText(directory.entry.label);
                    dialog.serverSelected = true;
                    dialog.serverName = directory.entry.label;
                    dialog.lastSelectedNode = directory.entry;
                    dialog.selectButton.setEnabled(true);
                } else {
                    dialog.selectButton.setEnabled(dialog.isGoogleClientSelected());
                    dialog.pathField.setText("");
                }
            } else {
                dialog.selectButton.setEnabled(dialog.isGoogleClientSelected());
                dialog.pathField.setText("");
            }
            
            //walk up to the nearest directory node
            for (; !(item instanceof DirectoryNode); item = (TreeItem) item.getParent()) {
            }
            
            DirectoryNode directory = (DirectoryNode) item;
            
            dialog.handlingSelection = false;
            
            if (directory.special) {
                dialog.askNetworkCredentials.setEnabled(!dialog.useSspi);
                dialog.askNetworkCredentials.setSelected(dialog.useSspi);
            } else if (directory.entry.count == 1) {
                if (!dialog.autoSelect) {
                    dialog.askNetworkCredentials.setEnabled(!dialog.useSspi);
                    dialog.askNetworkCredentials.setSelected(dialog.useSspi);
                }
            } else {
                if (!dialog.autoSelect && dialog.askNetworkCredentials.isVisible()) {
                    dialog.askNetworkCredentials.setEnabled(!dialog.useSspi);
                    dialog.askNetworkCredentials.setSelected(true);
                }
            }
            
            dialog.handlingSelection = true;
        }
    }
    
    /**
     * Remembers that the user changed the Ask Network Credentials checkbox.
     */
    static void access$1400(SelectComputerDialog dialog, ActionEvent event) {
        if (dialog.handlingSelection) {
            dialog.autoSelect = true;
        }
    }
    
    /**
     * Shows the path only when the service logon is selected.
     */
    static void access$1500(SelectComputerDialog dialog, ActionEvent event) {
        dialog.pathLabel.setVisible(dialog.googleAppsServiceRadio.isSelected());
        dialog.pathField.setVisible(dialog.googleAppsServiceRadio.isSelected());
    }
    
    /**
     * Shows the path only when the service logon is selected.
     */
    static void access$1600(SelectComputerDialog dialog, ActionEvent event) {
        dialog.pathLabel.setVisible(dialog.googleAppsServiceRadio.isSelected());
        dialog.pathField.setVisible(dialog.googleAppsServiceRadio.isSelected());
    }
    
    /**
     * Updates the UI when the alternate server checkbox is selected/deselected.
     */
    static void access$1700(SelectComputerDialog dialog, ActionEvent event) {
        if (dialog.alternateServer.isSelected()) {
            /* update path to use a specific server name */
            if (dialog.pathField.getText().equalsIgnoreCase(Messages.getString(
                "dialogs.newset.SelectNetwork.Office365Server"))) {
                dialog.pathField.setText("");
            } else {
                dialog.pathField.setText(dialog.restoreSettings.title);
            }
            
            dialog.pathField.setEnabled(true);
        } else {
            /* update path for the standard server */
            dialog.pathField.setEnabled(false);
            dialog.pathField.setText(Messages.getString(
                "dialogs.newset.SelectNetwork.Office365Server"));
        }
    }
    
    /**
     * Cancels the dialog.
     */
    static void access$1800(SelectComputerDialog dialog, ActionEvent event) {
        try {
            dialog.waitCursor.enter();
            dialog.result = 0;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException re) {
        } finally {
            dialog.waitCursor.exit();
        }
    }
    
    /**
     * Confirms selection from the destination tree along with form input.
     */
    static void access$1900(SelectComputerDialog dialog, ActionEvent event) {
        dialog.confirmSelection();
    }
}
