/*
 * Runs a modal Swing dialog in which a user names a bridge, gathers pillar records in a sortable
 * table and registers them with a server through ApiManager. Pillars are typed or looked up into
 * the form, checked locally by validatePillar and isDuplicatePillar, and kept in the pillars list,
 * which refreshButtons pushes into the table model after every change. The Save handler sends each
 * pillar through addPillar for a server check. For a new bridge it then calls save(), which
 * creates the bridge, stores every pillar, and undoes the server writes when any step fails. The
 * static access$ methods hold the button, key and focus handlers, each taking the dialog as its
 * first argument, and the static editMode flag set by the constructors steers both initComponents
 * and those handlers.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;

import app.user.UserSession;
import app.user.dialogs.misc.AesStringCodec;
import app.util.table.ZeroTextNumberRenderer;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.userutil.UserUtil;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Most widget fields are package-private rather than private, so objects in this package that are
 * built with this dialog, such as the table model, cell editors and forwarders, can reach them
 * directly.
 */
public class BridgePageDialog extends QueuedDialog {

    /**
     * Static, so one value is shared by every instance: each constructor overwrites it, and
     * initComponents, refreshButtons and the handlers all read whatever the latest constructor
     * set. True means the pillars of an existing bridge are being edited.
     */
    public static boolean editMode = false;
    /**
     * -1 means no bridge exists yet. save() takes the id from the startTime of the CREATE_BRIDGE
     * response, and resetForm puts -1 back.
     */
    private long bridgeId = -1; /*set after a new bridge is sent to the server*/
    /**
     * Static like editMode. The Save handler raises it on entry in edit mode and lowers it only
     * once every pillar has passed addPillar, so the Cancel handler can tell that the last save
     * attempt did not finish.
     */
    static boolean editAborted = false;
    protected ApiManager apiClient;
    /**
     * Model behind pillarTable. refreshButtons hands it the pillars list through setRows after
     * each change, and the edit and delete handlers read records back from it by model index.
     */
    PillarTableModel pillarTableModel = new PillarTableModel();
    /**
     * Built in every constructor around pillarTableModel. initComponents sorts it by column 1 and
     * installs it on the table, and the handlers call convertRowIndexToModel to turn a selected
     * view row into a model row.
     */
    TableSorter tableSorter;
    /**
     * Raw list whose elements are always cast to UserRecord2. In edit mode it is the caller's list
     * and is changed in place; in create mode initComponents and resetForm replace it with a new
     * empty list.
     */
    ArrayList pillars; /*List of pillar definitions for the bridge being managed*/
    private String bridgeName;
    /**
     * Index of the bridge being edited. Any value other than -1 makes addPillar send SAVE_PILLAR
     * and lets the Save handler close without calling save(). The Save handler sets it to -1 after
     * a failed edit.
     */
    int bridgeIndex;
    /**
     * True while the pillar list has unsaved changes. The edit constructor starts it true, the add
     * and delete handlers set it, and save() clears it only on success. In create mode Cancel asks
     * for confirmation while it is true.
     */
    boolean dirty;
    ContinuousReplicationDialog owner;
    /**
     * Progress dialog opened by addPillar while a pillar is checked. Its closeResult of 0 makes
     * addPillar return false.
     */
    MessageDialog checkPillarDialog = null;
    /**
     * Held in a field rather than a local. The ReplicationLoadThread that addPillar starts
     * receives this dialog, and addPillar inspects this same request again with showError after
     * the check dialog closes.
     */
    CatalogRecord bridgeRequest;
    /**
     * Pillar loaded into the form by the edit handler. In edit mode the add handler removes this
     * exact object from pillars and copies its device value to the replacement record.
     */
    UserRecord2 selectedPillar;
    private widgets.beans.ShadedTextField bridgeNameField;
    widgets.beans.IpAddressField adminField;
    javax.swing.JTextField dataPortField;
    private javax.swing.JPanel pillarPanel;
    widgets.beans.LimitedPasswordField passwordField;
    javax.swing.JTextField snapPortField;
    javax.swing.JTextField usernameField;
    widgets.beans.IpAddressField bridgeAddressField;
    javax.swing.JButton addButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.swing.JButton cancelButton;
    javax.swing.JButton saveButton;
    private javax.swing.JButton searchButton;
    private javax.swing.JPanel bridgeBorderPanel;
    private javax.swing.JLabel descLabel;
    private javax.swing.JLabel adminLabel;
    javax.swing.JCheckBox productionCheckBox;
    private javax.swing.JPanel bridgeFieldsPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JSeparator separator;
    private javax.swing.JLabel bridgeNameLabel;
    private javax.swing.JLabel topLabel;
    private javax.swing.JLabel dataPortLabel;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JLabel pillarAddrLabel;
    private javax.swing.JLabel pillarNameLabel;
    private javax.swing.JLabel pillarPortLabel;
    private javax.swing.JLabel snapPortLabel;
    private javax.swing.JLabel usernameLabel;
    private javax.swing.JLabel ipLabel;
    widgets.beans.IpAddressField pillarAddressField;
    widgets.beans.ShadedTextField pillarNameField;
    javax.swing.JTextField pillarPortField;
    private widgets.beans.MaximizeButton helpButton;
    javax.swing.JTable pillarTable;

    static {
        Color black = Color.BLACK;
        Color blue = Color.BLUE;
    }

    /**
     * Builds only the sorter. Unlike the other two constructors, it sets no owner or API client
     * and never calls initComponents, so an instance made this way has no widgets.
     */
    public BridgePageDialog() {
        new PendingActionQueue();
        new ReentryGuard();
        tableSorter = new TableSorter(pillarTableModel, true);
    }

    /**
     * Overrides the superclass method with this page's help topic; being final, subclasses keep
     * it.
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.contRepCnfBridge;
    }

    /*Opens the dialog for editing an existing bridge*/
    public BridgePageDialog(ContinuousReplicationDialog owner, boolean modal,
            ApiManager apiClient,
            int bridgeIndex, String bridgeName, ArrayList pillars) {
        // editMode, pillars and bridgeName must all be set before initComponents runs. That method
        // reads them to prefill the bridge name, to take the production flag from pillars.get(0)
        // (so the list must not be empty), and to enable the edit buttons.
        super(owner, true);
        new PendingActionQueue();
        new ReentryGuard();
        tableSorter = new TableSorter(pillarTableModel, true);

        this.owner = owner;
        editMode = true;
        dirty = true;
        this.pillars = pillars;
        this.bridgeName = bridgeName;
        this.bridgeIndex = bridgeIndex;
        this.apiClient = apiClient;
        initComponents();
        setTitle(Messages.getString("dialogs.newset.contiuousreplication.bridgepage.title"));
        // Runs after initComponents, which enables Add in edit mode. Disabling Add and Save here
        // means the user must first pick a pillar with Edit, which re-enables Add. Alternatively,
        // the production check box handler or a reconfigure re-enables Save.
        addButton.setEnabled(false);
        saveButton.setEnabled(false);
    }

    public BridgePageDialog(ContinuousReplicationDialog owner, boolean modal,
            ApiManager apiClient) {
        super(owner, true);
        new PendingActionQueue();
        new ReentryGuard();
        tableSorter = new TableSorter(pillarTableModel, true);

        this.owner = owner;
        // Sets the shared editMode to false before initComponents, which then creates the empty
        // pillars list and enables Add and Search.
        editMode = false;
        this.apiClient = apiClient;
        dirty = false;
        initComponents();
        setTitle(Messages.getString("dialogs.newset.contiuousreplication.bridgepage.title"));
    }

    /**
     * Creates the bridge, then writes each pillar to it, and returns true only when every call
     * succeeds. Dialogs.showError is consulted after each execute, and a return of 1 is taken as
     * failure. If a pillar fails, every listed pillar is removed from the server, the bridge is
     * deleted, the form is reset and false is returned. An IOException or ApiException is logged
     * and gives false with no rollback. Example: with two pillars the calls are CREATE_BRIDGE,
     * then SAVE_PILLAR and STORE_PILLAR for the first pillar, then the same pair for the second.
     */
    final boolean save() {
        CatalogRecord request = new CatalogRecord();
        UserRecord2 record = new UserRecord2();
        try {
            record.name = bridgeNameField.getText();
            record.author = adminField.getAddress();
            // The bridge record carries the bridge name in name and the admin address in author.
            // Its port is sent as 0, while each pillar's port later carries the new bridge id.
            record.port = 0;
            request.requestItems.add(record);
            apiClient.execute(request, CatalogRecord.CREATE_BRIDGE);
            if (Dialogs.showError(this, request) == 1) {
                // Nothing else has been written at this point, so a failed create only empties the
                // request and returns.
                request.requestItems.clear();
                return false;
            }
            // Each pillar is tied to the bridge by copying this id into the pillar's port field
            // inside the loop.
            bridgeId = request.startTime;
            for (int i = 0; i < pillars.size(); i++) {
                // One request object is reused for every pillar, so its items are cleared first;
                // SAVE_PILLAR and STORE_PILLAR then carry only the current pillar.
                request.requestItems.clear();
                UserRecord2 pillar = (UserRecord2) pillars.get(i);
                pillar.port = bridgeId;
                request.requestItems.add(pillar);
                apiClient.execute(request, CatalogRecord.SAVE_PILLAR);
                // STORE_PILLAR runs only after SAVE_PILLAR reported no error. Both branches below
                // undo the work the same way.
                if (Dialogs.showError(this, request) != 1) {
                    apiClient.execute(request, CatalogRecord.STORE_PILLAR);
                    if (Dialogs.showError(this, request) == 1) {
                        /*roll back everything written so far*/
                        for (int j = 0; j < pillars.size(); j++) {
                            UserRecord2 p = (UserRecord2) pillars.get(j);
                            removePillar(p);
                        }
                        // The DELETE_BRIDGE result is only shown. The method returns false either
                        // way, after resetForm has emptied the list and set bridgeId back to -1.
                        apiClient.execute(request, CatalogRecord.DELETE_BRIDGE);
                        Dialogs.showError(this, request);
                        resetForm();
                        return false;
                    }

                } else {
                    /*roll back everything written so far*/
                    for (int j = 0; j < pillars.size(); j++) {
                        UserRecord2 p = (UserRecord2) pillars.get(j);
                        removePillar(p);
                    }
                    apiClient.execute(request, CatalogRecord.DELETE_BRIDGE);
                    Dialogs.showError(this, request);
                    resetForm();
                    return false;
                }
            }

            // The success path also calls resetForm, so after a good save the pillars list is a
            // new empty list and bridgeId is -1 again.
            resetForm();

        } catch (IOException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (ApiException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        // Reached only when every call succeeded. Each failure path returned false above and left
        // dirty unchanged.
        dirty = false;

        return true;
    }

    /**
     * Toggles only the three bridge-connection inputs: bridge address, user name and password.
     * lookupPillar enables them after a successful lookup and disables them after a failed one,
     * and the add handler disables them once a pillar is listed.
     */
    private void setFieldsEnabled(boolean enabled) {
        bridgeAddressField.setEnabled(enabled);
        usernameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
    }

    /**
     * Builds and lays out every widget, then applies the mode-specific state and sets up the
     * table. The final part reads editMode, pillars and bridgeName, so those must be set before
     * this method is called.
     */
    private void initComponents() {
        new javax.swing.JPanel();
        topLabel = new javax.swing.JLabel();
        bridgeBorderPanel = new javax.swing.JPanel();
        bridgeFieldsPanel = new javax.swing.JPanel();
        bridgeNameLabel = new javax.swing.JLabel();
        adminLabel = new javax.swing.JLabel();
        productionCheckBox = new javax.swing.JCheckBox();
        adminField = new widgets.beans.IpAddressField();
        descLabel = new javax.swing.JLabel();
        bridgeNameField = new widgets.beans.ShadedTextField();
        pillarPanel = new javax.swing.JPanel();
        tableScroll = new javax.swing.JScrollPane();
        pillarTable = new javax.swing.JTable();
        editButton = new widgets.beans.FlatButton();
        saveButton = new widgets.beans.FlatButton();
        deleteButton = new widgets.beans.FlatButton();
        addButton = new widgets.beans.FlatButton();
        searchButton = new widgets.beans.FlatButton();
        ipLabel = new javax.swing.JLabel();
        pillarAddressField = new widgets.beans.IpAddressField();
        bridgeAddressField = new widgets.beans.IpAddressField();
        pillarAddrLabel = new javax.swing.JLabel();
        dataPortField = new javax.swing.JTextField();
        pillarNameLabel = new javax.swing.JLabel();
        usernameLabel = new javax.swing.JLabel();
        dataPortLabel = new javax.swing.JLabel();
        usernameField = new javax.swing.JTextField();
        pillarPortField = new javax.swing.JTextField();
        pillarPortLabel = new javax.swing.JLabel();
        snapPortLabel = new javax.swing.JLabel();
        snapPortField = new javax.swing.JTextField();
        passwordLabel = new javax.swing.JLabel();
        passwordField = new widgets.beans.LimitedPasswordField();
        separator = new javax.swing.JSeparator();
        pillarNameField = new widgets.beans.ShadedTextField();
        buttonPanel = new javax.swing.JPanel();
        cancelButton = new widgets.beans.FlatButton();
        helpButton = new widgets.beans.MaximizeButton();

        // The content pane has four rows: the heading (0), the bridge panel (1), the pillar panel
        // (2), which takes all spare space through weightx and weighty of 1, and the button row
        // (3).
        getContentPane().setLayout(new java.awt.GridBagLayout());

        topLabel.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // All labels come from this resource bundle by key. ResourceBundle.getString throws
        // MissingResourceException for any key the bundle lacks.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
        topLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.bridgepage.topline")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 5, 5, 5);
        getContentPane().add(topLabel, gridBagConstraints);

        bridgeBorderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.bridge.page.title"))); // NOI18N
        bridgeBorderPanel.setLayout(new java.awt.GridBagLayout());

        // Grid of bridgeFieldsPanel: row 0 holds the bridge name label and field, row 1 the
        // description label and admin field, and row 2 the admin label and production check box,
        // all in columns 0 and 1.
        bridgeFieldsPanel.setLayout(new java.awt.GridBagLayout());

        bridgeNameLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.bridgepage.bridgename")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgeFieldsPanel.add(bridgeNameLabel, gridBagConstraints);

        adminLabel.setLabelFor(adminField);
        adminLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.administrator")); // NOI18N
        adminLabel.setMaximumSize(new java.awt.Dimension(150, 14));
        adminLabel.setMinimumSize(new java.awt.Dimension(150, 14));
        adminLabel.setPreferredSize(new java.awt.Dimension(230, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgeFieldsPanel.add(adminLabel, gridBagConstraints);

        productionCheckBox.addMouseListener(new MouseClickForwarder(this));
        productionCheckBox.addActionListener(new ActionForwarder12(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgeFieldsPanel.add(productionCheckBox, gridBagConstraints);

        adminField.setColumns(18);
        adminField.setMaximumSize(new java.awt.Dimension(132, 23));
        adminField.setMinimumSize(new java.awt.Dimension(132, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgeFieldsPanel.add(adminField, gridBagConstraints);

        descLabel.setLabelFor(adminField);
        descLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.bridgepage.dscip")); // NOI18N
        descLabel.setMaximumSize(new java.awt.Dimension(150, 14));
        descLabel.setMinimumSize(new java.awt.Dimension(150, 14));
        descLabel.setPreferredSize(new java.awt.Dimension(230, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgeFieldsPanel.add(descLabel, gridBagConstraints);

        // validatePillar refuses every pillar while this field is empty, so the bridge must be
        // named before pillars can be added or saved.
        bridgeNameField.setMaxLength(64);
        bridgeNameField.setMinimumSize(new java.awt.Dimension(170, 20));
        bridgeNameField.setPreferredSize(new java.awt.Dimension(170, 20));
        bridgeNameField.addKeyListener(new KeyReleaseForwarder14(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgeFieldsPanel.add(bridgeNameField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        bridgeBorderPanel.add(bridgeFieldsPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(bridgeBorderPanel, gridBagConstraints);

        // Grid of pillarPanel, with columns 0 to 3 for inputs and column 4 for buttons: row 0
        // holds the pillar name, row 1 the pillar address and pillar port, row 2 the data and snap
        // ports, row 3 the bridge address, row 4 the user name and password, row 6 a separator,
        // and rows 7 to 17 the table.
        pillarPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.pillartitle"))); // NOI18N
        pillarPanel.setMinimumSize(new java.awt.Dimension(500, 100));
        pillarPanel.setPreferredSize(new java.awt.Dimension(1000, 440));
        pillarPanel.setLayout(new java.awt.GridBagLayout());

        tableScroll.setMinimumSize(new java.awt.Dimension(25, 200));
        tableScroll.setPreferredSize(new java.awt.Dimension(520, 200));

        pillarTable.setModel(pillarTableModel);
        pillarTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        pillarTable.setRowHeight(27);
        tableScroll.setViewportView(pillarTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        // A gridheight of 11 lets the table span rows 7 to 17, so Save (row 7), Delete (row 8) and
        // Edit (row 10) in column 4 sit beside it, while Search (row 1) and Add (row 4) sit beside
        // the inputs.
        gridBagConstraints.gridheight = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(tableScroll, gridBagConstraints);

        editButton.setIcon(PictureIcons.modifyIcon);
        editButton.setText(Messages.getString("button.editpillar")); // NOI18N
        editButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        editButton.addActionListener(new ActionForwarder15(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(editButton, gridBagConstraints);

        saveButton.setIcon(PictureIcons.saveIcon);
        saveButton.setText(Messages.getString("button.savebridge")); // NOI18N
        saveButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        saveButton.addActionListener(new ActionForwarder16(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(saveButton, gridBagConstraints);

        deleteButton.setIcon(PictureIcons.deleteIcon);
        deleteButton.setText(Messages.getString("button.deletepillar")); // NOI18N
        deleteButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        deleteButton.addActionListener(new ActionForwarder17(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(deleteButton, gridBagConstraints);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setText(Messages.getString("button.addpillar")); // NOI18N
        addButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        addButton.addActionListener(new ActionForwarder18(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(addButton, gridBagConstraints);

        searchButton.setIcon(PictureIcons.findIcon);
        searchButton.setText(Messages.getString("button.searchpillar")); // NOI18N
        searchButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        searchButton.setPreferredSize(new java.awt.Dimension(140, 23));
        searchButton.addActionListener(new ActionForwarder19(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(searchButton, gridBagConstraints);

        ipLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.ip")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(ipLabel, gridBagConstraints);

        pillarAddressField.setColumns(18);
        pillarAddressField.addActionListener(new ActionForwarder20(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(pillarAddressField, gridBagConstraints);

        bridgeAddressField.setColumns(18);
        bridgeAddressField.addActionListener(new ActionForwarder2(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(bridgeAddressField, gridBagConstraints);

        pillarAddrLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.pillaripaddr")); // NOI18N
        pillarAddrLabel.setPreferredSize(new java.awt.Dimension(230, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(pillarAddrLabel, gridBagConstraints);

        // The data and snap port fields are filled from the server by lookupPillar or from the
        // selected pillar by Edit. initComponents disables both, and no code here enables them
        // again.
        dataPortField.setPreferredSize(new java.awt.Dimension(170, 20));
        dataPortField.addKeyListener(new KeyReleaseForwarder3(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(dataPortField, gridBagConstraints);

        pillarNameLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.pillarname")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(pillarNameLabel, gridBagConstraints);

        usernameLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.username")); // NOI18N
        usernameLabel.setMaximumSize(new java.awt.Dimension(150, 14));
        usernameLabel.setMinimumSize(new java.awt.Dimension(150, 14));
        usernameLabel.setPreferredSize(new java.awt.Dimension(150, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(usernameLabel, gridBagConstraints);

        dataPortLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.dataport")); // NOI18N
        dataPortLabel.setMaximumSize(new java.awt.Dimension(150, 14));
        dataPortLabel.setMinimumSize(new java.awt.Dimension(150, 14));
        dataPortLabel.setPreferredSize(new java.awt.Dimension(150, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(dataPortLabel, gridBagConstraints);

        // The user name typed here becomes the pillar's agent in the add handler, and
        // validatePillar requires it to be non-empty.
        usernameField.setPreferredSize(new java.awt.Dimension(170, 20));
        usernameField.addFocusListener(new FocusLostForwarder4(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(usernameField, gridBagConstraints);

        pillarPortField.setMinimumSize(new java.awt.Dimension(170, 20));
        pillarPortField.setPreferredSize(new java.awt.Dimension(170, 20));
        pillarPortField.addFocusListener(new FocusLostForwarder5(this));
        pillarPortField.addKeyListener(new KeyReleaseForwarder6(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(pillarPortField, gridBagConstraints);

        pillarPortLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.pillarport")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        // The left inset of 50 separates the second label column (column 2) from the fields in
        // column 1; the snap port and password labels use the same inset.
        gridBagConstraints.insets = new java.awt.Insets(5, 50, 5, 5);
        pillarPanel.add(pillarPortLabel, gridBagConstraints);

        snapPortLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.snapport")); // NOI18N
        snapPortLabel.setMaximumSize(new java.awt.Dimension(150, 14));
        snapPortLabel.setMinimumSize(new java.awt.Dimension(150, 14));
        snapPortLabel.setPreferredSize(new java.awt.Dimension(150, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 50, 5, 5);
        pillarPanel.add(snapPortLabel, gridBagConstraints);

        snapPortField.setMinimumSize(new java.awt.Dimension(170, 20));
        snapPortField.setPreferredSize(new java.awt.Dimension(170, 20));
        snapPortField.addKeyListener(new KeyReleaseForwarder7(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(snapPortField, gridBagConstraints);

        passwordLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillarpage.password")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 50, 5, 5);
        pillarPanel.add(passwordLabel, gridBagConstraints);

        // The add handler encrypts this text into the pillar's query. validatePillar rejects an
        // empty query, so a pillar cannot be listed without a password.
        passwordField.setMaxLength(30);
        passwordField.setMinimumSize(new java.awt.Dimension(250, 20));
        passwordField.setPreferredSize(new java.awt.Dimension(170, 20));
        passwordField.addFocusListener(new FocusLostForwarder8(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(passwordField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pillarPanel.add(separator, gridBagConstraints);

        // The pillar name becomes the nickname, which isDuplicatePillar compares across the list,
        // so two pillars may not share a name.
        pillarNameField.setMaxLength(64);
        pillarNameField.setMinimumSize(new java.awt.Dimension(170, 20));
        pillarNameField.setPreferredSize(new java.awt.Dimension(170, 20));
        pillarNameField.addKeyListener(new KeyReleaseForwarder9(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pillarPanel.add(pillarNameField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(pillarPanel, gridBagConstraints);

        // The help button spans columns 0 to 4 with weightx 8.5, and Cancel sits alone in column
        // 5, so the spare width goes to the left and Cancel stays at the right edge.
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel")); // NOI18N
        cancelButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        cancelButton.setPreferredSize(new java.awt.Dimension(140, 23));
        cancelButton.addActionListener(new ActionForwarder10(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 6, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 8.5;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 0);
        buttonPanel.add(helpButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints);

        setGlassPane(new GlassPane());
        GuiUtils.addRecenterListener(this);
        // pack() makes the dialog displayable, which must happen before deleteButton.getGraphics()
        // below, because Component.getGraphics returns null for a component that is not
        // displayable.
        pack();

        // This field's text is later passed straight to Integer.parseInt by the add handler and
        // lookupPillar, where an empty or non-numeric value throws NumberFormatException. The cast
        // holds for a plain JTextField, whose default document is a PlainDocument.
        javax.swing.text.PlainDocument doc = (javax.swing.text.PlainDocument) pillarPortField.getDocument();

        doc.setDocumentFilter(new NumericDocumentFilter(this));
        // The admin field shows the session user and stays disabled. Its address becomes the
        // author in save() and in each pillar built by the add handler.
        adminField.setText(UserSession.userName);
        adminField.setEnabled(
                false);
        dataPortField.setEnabled(
                false);
        snapPortField.setEnabled(
                false);
        editButton.setEnabled(
                false);
        // All bridge-connection inputs start disabled. A successful Search or the Edit button
        // turns them on.
        setFieldsEnabled(
                false);

        // Edit mode locks the bridge name and each pillar's identity fields (name, address and
        // port), leaving only connection details changeable, and relabels Add as the reconfigure
        // action.
        if (editMode) {
            addButton.setText(Messages.getString("button.reconfigure.pillar"));
            bridgeNameField.setEnabled(false);
            bridgeNameField.setText(bridgeName);
            addButton.setEnabled(false);
            editButton.setEnabled(true);
            deleteButton.setEnabled(false);
            pillarNameField.setEnabled(false);
            pillarPortField.setEnabled(false);
            pillarAddressField.setEnabled(false);
            // The check box mirrors the first pillar's locale: "a" selects it, the same mapping
            // the add and Save handlers write.
            productionCheckBox.setSelected(((UserRecord2) pillars.get(0)).locale.compareTo("a") == 0);

            // Keeps the visits value of the last pillar whose device is "p", or 0 if there is
            // none, and asks isPillarInUse about it. The production check box is enabled only when
            // the server reports that id in use. Example: pillars with devices "d" and "p" and
            // visits 7 and 9 send 9.
            long visits = 0;
            for (int i = 0; i < pillars.size(); i++) {
                UserRecord2 pillar;
                pillar = (UserRecord2) pillars.get(i);
                if (pillar.device.compareTo("p") == 0) { /*Get id for pillar that could be used as a production node for the bridge*/
                    visits = pillar.visits;
                }
            }

            if (isPillarInUse(visits)) {
                productionCheckBox.setEnabled(true);
            } else {
                productionCheckBox.setEnabled(false);
            }

            bridgeAddressField.setEnabled(
                    false);
            usernameField.setEnabled(
                    false);
            passwordField.setEnabled(
                    false);

            // Each loaded pillar gets expiry 0 and the session user as author before any server
            // call, the same expiry that lookupPillar sends for an editable lookup.
            for (int i = 0; i < pillars.size(); i++) {
                UserRecord2 pillar;
                pillar = (UserRecord2) pillars.get(i);
                pillar.expiry = 0; //set to editable mode
                pillar.author = UserSession.userName;
            }
        } else {
            // Create mode always starts from an empty list.
            pillars = new ArrayList();
        }
        // Both buttons stop accepting new pillars at two. Add stays enabled in edit mode because
        // it performs the reconfigure there; the edit constructor disables it again afterwards.
        searchButton.setEnabled(pillars.size() < 2);

        if (editMode) {
            addButton.setEnabled(true);
        } else {
            addButton.setEnabled(pillars.size() < 2);
        }

        // Sizes the six buttons alike for the delete button's font. The Graphics2D cast relies on
        // the pack() call above.
        GuiUtils.equalizeButtonSizesWithFont(new javax.swing.JButton[]{editButton, cancelButton, saveButton, deleteButton, searchButton, addButton},
                deleteButton.getFont(),
                ((java.awt.Graphics2D) deleteButton.getGraphics()).getFontRenderContext());
        //============================================ Table ============================================
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Long-typed columns default to ZeroTextNumberRenderer, but the loop below gives every
        // column except 1, 5 and 6 the centered renderer. JTable uses a column's own renderer
        // before any class default.
        pillarTable.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
        pillarTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The very wide preferred width fixes only the header height at 16. With AUTO_RESIZE_OFF,
        // the columns keep the widths set below.
        pillarTable.getTableHeader().setPreferredSize(new Dimension(32000, 16));
        TableColumnModel colModel = pillarTable.getColumnModel();

        // Column 6 gets a check box editor and renderer. The Save handler calls editCellAt on this
        // column for each row before counting pillars whose device is "p".
        TableColumn pillarTypeColumn = colModel.getColumn(6);
        pillarTypeColumn.setCellEditor(new CheckBoxCellEditor(this));
        pillarTypeColumn.setCellRenderer(new CheckBoxCellRenderer(this));

        TableColumnModel colModel0 = pillarTable.getColumnModel();
        TableColumn pillarTypeColumn0 = colModel0.getColumn(6);
        pillarTypeColumn0.setCellEditor(new CheckBoxCellEditor(this));
        pillarTypeColumn0.setCellRenderer(new CheckBoxCellRenderer(this));

        // Columns 0 to 6 take their widths from PillarTableModel.columnWidths, so both that array
        // and the model need at least seven entries.
        for (int col = 0; col <= 6; col++) {
            pillarTable.getColumnModel().getColumn(col).setPreferredWidth(PillarTableModel.columnWidths[col]);
            if (col != 1 && col != 5 && col != 6) {
                pillarTable.getColumnModel().getColumn(col).setCellRenderer(renderer);
            }
        }
        // Sorts by column 1 from the start. refreshButtons then loads the current pillars, either
        // the edit list or an empty one, into the model before the sorter is installed on the
        // table.
        tableSorter.sortByColumn(1);
        pillarTable.getSelectionModel().addListSelectionListener(new SelectionChangeHandler(this));
        refreshButtons();
        tableSorter.installOnTable(pillarTable);
        GuiUtils.addRecenterListener(this);
    }

    public static void initialize() {
        // Intentionally empty.
    }

    /**
     * Empties only the two server-filled port fields. A failed lookup calls it so the form does
     * not keep ports from an earlier lookup.
     */
    private void clearPortFields() {
        dataPortField.setText("");
        snapPortField.setText("");
    }

    /*Keeps at most five digits and rejects values above 65535*/
    final int validatePort(JTextField field, boolean quiet) {
        // Text of five or more characters is cut to its first five and parsed. "123456" becomes
        // 12345, which is written back and returned. "700001" becomes 70000, which is above 65535,
        // so the field is cleared, an error is shown and 0 is returned. Shorter text is left
        // untouched and gives 1. A non-digit among the first five characters makes parseInt throw
        // NumberFormatException. The key handlers ignore the return value and rely on the change
        // to the field text.
        int port = 1;
        if (field.getText().length() >= 5) {
            port = Integer.parseInt(field.getText().substring(0, 5));
            field.setText(String.valueOf(port));
        }
        if (port > 65535) {
            field.setText("");
            port = 0;
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.porterror"), JOptionPane.ERROR_MESSAGE);
        }
        return port;
    }

    /**
     * Returns the form to an empty new-bridge state after save(), whether it succeeded or rolled
     * back. The list is replaced, so refreshButtons empties the table, and with zero pillars Add
     * and Search are enabled again.
     */
    private void resetForm() {
        pillars = new ArrayList();
        adminField.setText(UserSession.userName);
        bridgeNameField.setText("");
        refreshButtons();
        bridgeId = -1;
    }

    /**
     * Applies the two-pillar limit and then pushes pillars into the table model, so every change
     * to the list must be followed by a call here before the table shows it. With 0 or 1 pillars,
     * Add and Search are both enabled. With 2 or more, Search is disabled, and Add stays enabled
     * only in edit mode, where it reconfigures instead of adding.
     */
    final void refreshButtons() {
        if (pillars.size() >= 2) {
            if (editMode) {
                addButton.setEnabled(true);
                searchButton.setEnabled(false);
            } else {
                addButton.setEnabled(false);
                searchButton.setEnabled(false);
            }
        } else {
            addButton.setEnabled(true);
            searchButton.setEnabled(true);
        }
        pillarTableModel.setRows(pillars);
    }

    /*True when more than one listed pillar has the same name or the same address and port*/
    private boolean isDuplicatePillar(UserRecord2 pillar) {
        int matches = 0;
        boolean duplicate = false;
        for (int i = 0; i < pillars.size(); i++) {
            UserRecord2 other = (UserRecord2) pillars.get(i);
            if (other.nickname.compareTo(pillar.nickname) == 0
                    || other.title.compareTo(pillar.title) == 0 && other.size == pillar.size) {
                matches++;
            }
        }
        if (matches > 1) {
            duplicate = true;
        }
        return duplicate;
    }

    private boolean validatePillar(UserRecord2 pillar) {
        if (!pillar.agent.isEmpty() && pillar.size != 0 && !pillar.nickname.isEmpty() && !pillar.title.isEmpty()
                && pillar.title.compareTo("0.0.0.0") != 0
                && !pillar.query.isEmpty() && !pillar.country.isEmpty() && pillar.country.compareTo("0.0.0.0") != 0) {
            if (bridgeNameField.getText().isEmpty()) {
                Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.bridgepage.validate"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }
        Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.searcherror"), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * Checks a listed pillar with the server during Save. It runs the local checks first, then
     * sends SAVE_PILLAR when editing a bridge whose index is known and ADD_PILLAR otherwise. It
     * then opens a progress dialog and runs a ReplicationLoadThread given this dialog. The result
     * is false when the dialog's closeResult is 0, or when showError then reports an error on
     * bridgeRequest, in which case the pillar is also removed from the server. Any unexpected
     * exception goes to ExceptionHandler and gives false.
     */
    final boolean addPillar(UserRecord2 pillar) {
        if (!validatePillar(pillar)) {
            return false;
        }
        if (isDuplicatePillar(pillar)) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.bridgepage.validate.exist"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            bridgeRequest = new CatalogRecord();
            bridgeRequest.requestItems.add(pillar);
            if (editMode && bridgeIndex != -1) {
                apiClient.execute(bridgeRequest, CatalogRecord.SAVE_PILLAR);
                if (Dialogs.showError(this, bridgeRequest) == 1) {
                    return false;
                }
            } else {
                apiClient.execute(bridgeRequest, CatalogRecord.ADD_PILLAR);
                if (Dialogs.showError(this, bridgeRequest) == 1) {
                    return false;
                }
            }
            checkPillarDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(this),
                    Messages.format("dialogs.newset.contiuousreplication.title.pillar.checkpillar", pillar.nickname, pillar.country));
            checkPillarDialog.setMessage(Messages.getString("dialogs.newset.contiuousreplication.pillar.checkserver"));
            ReplicationLoadThread loader = new ReplicationLoadThread(this);
            // The thread starts before setVisible, which matters if the dialog is modal, since
            // setVisible would then block until the dialog closes.
            loader.start();
            checkPillarDialog.setVisible(true);
            if (checkPillarDialog.closeResult == 0) {
                return false;
            }
            // A second showError on the same request, after the dialog closes, decides the result.
            // No error gives true; an error removes the pillar from the server again.
            if (Dialogs.showError(this, bridgeRequest) != 1) {
                return true;
            }
            removePillar(pillar);
            return false;
        } catch (IOException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (ApiException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    /**
     * Empties every pillar-entry input after a pillar is listed or reconfigured. The bridge name
     * and admin fields are left alone, so the next pillar joins the same bridge.
     */
    final void clearFields() {
        clearPortFields();
        bridgeAddressField.setText("");
        usernameField.setText("");
        passwordField.setText("");
        pillarAddressField.setText("");
        pillarPortField.setText("");
        pillarNameField.setText("");
        pillarNameField.setFocusable(true);
    }

    /**
     * Encrypts the password text with UserUtil.encrypt. Any exception is passed to
     * ExceptionHandler and yields "", which validatePillar then rejects as a missing password.
     */
    private static String encryptPassword(widgets.beans.LimitedPasswordField field) {
        try {
            return UserUtil.encrypt(new String(field.getPassword()));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return "";
        }
    }

    /**
     * Undoes a pillar on the server in two steps, DELETE_PILLAR then REMOVE_PILLAR_FILES, stopping
     * at the first step that showError reports. It returns true only when both succeed, and a
     * logged IOException or ApiException gives false. The list and table are not touched, so
     * callers remove the record from pillars themselves.
     */
    private boolean removePillar(UserRecord2 pillar) {
        try {
            CatalogRecord request = new CatalogRecord();
            request.requestItems.add(pillar);
            apiClient.execute(request, CatalogRecord.DELETE_PILLAR);
            if (Dialogs.showError(this, request) == 1) {
                return false;
            }
            apiClient.execute(request, CatalogRecord.REMOVE_PILLAR_FILES);
            if (Dialogs.showError(this, request) == 1) {
                return false;
            }
            return true;
        } catch (IOException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /*Asks the server for the pillar's ports and fills them into the form*/
    private void lookupPillar(boolean editable) {
        // Sends the form's name, address and port with device "d" and the session user. editable
        // gives expiry 0 (Search), and false gives 1 (Edit). On a reported error, the ports are
        // cleared and the connection inputs are disabled. An empty or non-numeric port text makes
        // parseInt throw NumberFormatException, which the catch clauses here do not cover.
        CatalogRecord request = new CatalogRecord();
        UserRecord2 pillar = new UserRecord2();
        try {
            pillar.nickname = pillarNameField.getText();
            pillar.title = pillarAddressField.getAddress();
            pillar.size = Integer.parseInt(pillarPortField.getText());
            pillar.device = "d";
            pillar.author = UserSession.userName;
            pillar.expiry = editable ? 0L : 1L;
            request.requestItems.add(pillar);
            apiClient.execute(request, CatalogRecord.LOOKUP_PILLAR);
            if (Dialogs.showError(this, request) == 1) {
                clearPortFields();
                setFieldsEnabled(false);
                return;
            }
            // Only the first response item is read. The server's address and port overwrite what
            // was typed, and its count and rank fill the data and snap ports.
            UserRecord2 found = (UserRecord2) request.responseItems.get(0);
            pillarAddressField.setText(found.title);
            pillarPortField.setText(String.valueOf(found.size));
            dataPortField.setText(String.valueOf(found.count));
            snapPortField.setText(String.valueOf(found.rank));
            setFieldsEnabled(true);
        } catch (IOException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Asks PILLAR_IN_USE about the pillar with the given visits id, with request flags of 0. The
     * answer comes back in the response's startTime, and only 1 means in use. Any other value, a
     * reported error, or a logged IOException or ApiException gives false, which leaves the
     * production check box disabled.
     */
    private boolean isPillarInUse(long visits) {
        try {
            CatalogRecord request = new CatalogRecord();
            UserRecord2 pillar = new UserRecord2();
            request.flags = 0L;
            pillar.visits = visits;
            request.requestItems.add(pillar);
            apiClient.execute(request, CatalogRecord.PILLAR_IN_USE);
            if (Dialogs.showError(this, request) == 1) {
                request.requestItems.clear();
                return false;
            }
            if (request.startTime != 1L) {
                return false;
            }
            return true;
        } catch (IOException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (ApiException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    // Production check box clicked.
    static void access$000(BridgePageDialog dialog, MouseEvent evt) {
        // Only edit mode reacts. A click counts as a change, so Save becomes usable even when no
        // pillar was reconfigured; in create mode Save is never disabled.
        if (editMode) {
            dialog.saveButton.setEnabled(true);
        }
    }

    static void access$100(BridgePageDialog dialog, ActionEvent evt) {}

    static void access$200(BridgePageDialog dialog, KeyEvent evt) {}

    // Edit button: loads the selected pillar into the form.
    static void access$300(BridgePageDialog dialog, ActionEvent evt) {
        // The previous selection is dropped first, so with nothing selected, selectedPillar is a
        // fresh empty record.
        dialog.selectedPillar = new UserRecord2();
        if (dialog.pillarTable.getSelectedRows().length > 0) {
            int[] selectedRows = dialog.pillarTable.getSelectedRows();
            if (selectedRows.length > 0) {
                // Only the first selected row is used. Its view index is mapped through the sorter
                // to the model row, since sorting can reorder rows.
                int modelRow = dialog.tableSorter.convertRowIndexToModel(selectedRows[0]);
                dialog.selectedPillar = dialog.pillarTableModel.getRow(modelRow);
                dialog.addButton.setEnabled(true);
                dialog.addButton.setText(Messages.getString("button.reconfigure.pillar"));
                dialog.setFieldsEnabled(true);
                UserRecord2 pillar = dialog.selectedPillar;
                // Name, address and port identify the pillar and are locked. Only the bridge
                // address, user name and password stay editable, and Add is relabelled to
                // reconfigure.
                dialog.pillarNameField.setEnabled(false);
                dialog.pillarNameField.setText(pillar.nickname);
                dialog.pillarAddressField.setEnabled(false);
                dialog.pillarAddressField.setText(pillar.title);
                dialog.pillarPortField.setEnabled(false);
                dialog.pillarPortField.setText(String.valueOf(pillar.size));
                dialog.dataPortField.setText(String.valueOf(pillar.count));
                dialog.snapPortField.setText(String.valueOf(pillar.rank));
                dialog.bridgeAddressField.setEnabled(true);
                dialog.bridgeAddressField.setText(pillar.bridgeAddress);
                dialog.usernameField.setEnabled(true);
                dialog.passwordField.setEnabled(true);
                dialog.usernameField.setText(pillar.agent);
                dialog.bridgeAddressField.setEnabled(true);
                try {
                    // Only a stored password with the "aes-256-cbc$" prefix is decrypted back into
                    // the field as UTF-8 text; any other value leaves the field as it was. A
                    // decoding failure goes to ExceptionHandler.
                    if (pillar.query.startsWith("aes-256-cbc$")) {
                        byte[] bytes = AesStringCodec.decrypt(pillar.query);
                        dialog.passwordField.setText(new String(bytes, "UTF8"));
                    }
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
                // Refreshes the port fields from the server with expiry 1. If that lookup reports
                // an error, the connection inputs enabled above are disabled again.
                dialog.lookupPillar(false);
                dialog.refreshButtons();
            }
        } else {
            Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.contiuousreplication.askforpillarupdate"), JOptionPane.INFORMATION_MESSAGE);
        }
        // In create mode Add returns to its add label even though a pillar was loaded; in edit
        // mode the reconfigure label stays.
        if (!editMode) {
            dialog.addButton.setText(Messages.getString("button.addpillar"));
        }
    }

    // Save button: checks every pillar with the server, then stores the bridge.
    static void access$400(BridgePageDialog dialog, ActionEvent evt) {
        // editAborted is raised first and lowered only after every pillar has passed addPillar.
        // Any early return below therefore leaves it true in edit mode, and Cancel will ask before
        // closing.
        if (editMode) {
            editAborted = true;
        }
        // At least two pillars are needed; with fewer, nothing is sent.
        if (dialog.pillars.size() < 2) {
            Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.contiuousreplication.bridgepage.validate.minpillar"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Exactly one pillar must have device "p". With zero or two, the production error is shown
        // and nothing is sent. editCellAt on column 6 runs for each list index i, which it treats
        // as a view row.
        int productionCount = 0;
        for (int i = 0; i < dialog.pillars.size(); i++) {
            dialog.pillarTable.editCellAt(i, 6);
            UserRecord2 pillar = (UserRecord2) dialog.pillars.get(i);
            if (pillar.device.compareTo("p") == 0) {
                productionCount++;
            }
        }
        boolean oneProduction;
        if (productionCount == 1) {
            oneProduction = true;
        } else {
            Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.contiuousreplication.bridgepage.validate.production"), JOptionPane.ERROR_MESSAGE);
            oneProduction = false;
        }
        if (oneProduction) {
            for (int i = 0; i < dialog.pillars.size(); i++) {
                UserRecord2 pillar = (UserRecord2) dialog.pillars.get(i);
                // Every pillar gets the same locale from the check box, "a" when selected and "n"
                // otherwise, before it is sent.
                pillar.locale = dialog.productionCheckBox.isSelected() ? "a" : "n";
                // The first pillar that fails addPillar stops the loop, and removePillar is then
                // called for every listed pillar.
                if (!dialog.addPillar(pillar)) {
                    for (int j = 0; j < dialog.pillars.size(); j++) {
                        dialog.removePillar((UserRecord2) dialog.pillars.get(j));
                    }
                    // In create mode only the failing pillar leaves the list. In edit mode the
                    // owner's bridge list is refreshed and bridgeIndex becomes -1, so the next
                    // Save sends ADD_PILLAR for each pillar and then calls save() to create a new
                    // bridge.
                    if (!editMode) {
                        dialog.pillars.remove(pillar);
                    } else if (editMode && dialog.bridgeIndex != -1) {
                        dialog.owner.refreshBridges();
                        dialog.bridgeIndex = -1;
                    }
                    dialog.refreshButtons();
                    if (editMode) {
                        dialog.addButton.setEnabled(false);
                    }
                    return;
                }
            }
            if (editMode) {
                editAborted = false;
            }
            // Because && binds tighter than ||, editing a known bridge closes the dialog without
            // save(), since addPillar already sent SAVE_PILLAR for each pillar. Otherwise save()
            // must return true before the dialog closes. Example: create mode with two valid
            // pillars runs two addPillar checks, then save(), then disposes.
            if (editMode && dialog.bridgeIndex != -1 || dialog.save()) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }

    // Delete button: removes the selected pillar after confirmation.
    static void access$500(BridgePageDialog dialog, ActionEvent evt) {
        // Only the first selected row is deleted, and only after the user confirms.
        if (dialog.pillarTable.getSelectedRows().length > 0) {
            int[] selectedRows = dialog.pillarTable.getSelectedRows();
            if (selectedRows.length > 0) {
                int modelRow = dialog.tableSorter.convertRowIndexToModel(selectedRows[0]);
                UserRecord2 pillar = dialog.pillarTableModel.getRow(modelRow);
                if (Dialogs.confirm(dialog,
                        Messages.format("dialogs.newset.contiuousreplication.pillartable.askfordelete", pillar.nickname)) == JOptionPane.YES_OPTION) {
                    // In edit mode the pillar is removed on the server first and stays listed if
                    // that fails; in create mode no server call is made. On removal, dirty is set
                    // and refreshButtons re-enables Add and Search once the count drops below two.
                    boolean removed = true;
                    if (editMode) {
                        removed = dialog.removePillar(pillar);
                    }
                    if (removed) {
                        dialog.pillars.remove(pillar);
                        dialog.refreshButtons();
                        dialog.dirty = true;
                    }
                }
            }
            return;
        }
        // Reached only when no row is selected.
        Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.contiuousreplication.askforpillarupdate"), JOptionPane.ERROR_MESSAGE);
    }

    // Add button: builds a pillar from the form and adds or replaces it in the list.
    static void access$600(BridgePageDialog dialog, ActionEvent evt) {
        new CatalogRecord();
        // The record is filled from the form with visits -1, device "d" and expiry 1. The bridge
        // address goes into both bridgeAddress and country, and the password is kept only in
        // encrypted form in query.
        UserRecord2 pillar = new UserRecord2();
        pillar.visits = -1L;
        pillar.agent = dialog.usernameField.getText();
        pillar.nickname = dialog.pillarNameField.getText();
        pillar.bridgeAddress = pillar.country = dialog.bridgeAddressField.getAddress();
        pillar.query = dialog.passwordField.getPassword().length != 0 ? encryptPassword(dialog.passwordField) : "";
        pillar.title = dialog.pillarAddressField.getAddress();
        pillar.author = dialog.adminField.getAddress();
        // An empty or non-numeric pillar port makes parseInt throw NumberFormatException before
        // any check runs.
        pillar.size = Integer.parseInt(dialog.pillarPortField.getText());
        pillar.locale = dialog.productionCheckBox.isSelected() ? "a" : "n";
        pillar.device = "d";
        pillar.expiry = 1L;
        if (dialog.validatePillar(pillar)) {
            // In edit mode, after confirmation, the new record replaces selectedPillar and keeps
            // its device, so the "p" marker survives a reconfigure, and Save is enabled. No
            // duplicate check runs on this path.
            if (editMode) {
                if (Dialogs.confirmWithTitle(dialog,
                        Messages.getString("dialogs.newset.contiuousreplication.pillartable.askforreconfigure"),
                        "Reconfigure Controller") == JOptionPane.YES_OPTION) {
                    pillar.device = dialog.selectedPillar.device;
                    dialog.pillars.remove(dialog.selectedPillar);
                    dialog.pillars.add(pillar);
                    dialog.refreshButtons();
                    dialog.clearFields();
                    dialog.setFieldsEnabled(false);
                    dialog.addButton.setEnabled(false);
                    dialog.saveButton.setEnabled(true);
                }
                return;
            }
            // In create mode the pillar is added first so isDuplicatePillar can count it against
            // itself. A duplicate is taken out again and reported, and the form stays filled.
            dialog.pillars.add(pillar);
            if (!dialog.isDuplicatePillar(pillar)) {
                dialog.refreshButtons();
                dialog.clearFields();
                dialog.dirty = true;
                dialog.setFieldsEnabled(false);
                return;
            }
            dialog.pillars.remove(pillar);
            Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.contiuousreplication.bridgepage.validate.exist"), JOptionPane.ERROR_MESSAGE);
        }
    }

    // Search button.
    static void access$700(BridgePageDialog dialog, ActionEvent evt) {
        // Requires address, port and name before asking the server. lookupPillar(true) sends
        // expiry 0 and, on success, fills the ports and enables the connection inputs. Any blank
        // field brings the same search error that validatePillar uses.
        if (!dialog.pillarAddressField.getAddress().isEmpty() && !dialog.pillarPortField.getText().isEmpty()
                && !dialog.pillarNameField.getText().isEmpty()) {
            dialog.lookupPillar(true);
            return;
        }
        Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.contiuousreplication.searcherror"), JOptionPane.ERROR_MESSAGE);
    }

    static void access$800(BridgePageDialog dialog, ActionEvent evt) {}

    static void access$900(BridgePageDialog dialog, ActionEvent evt) {}

    /**
     * After a key event, re-checks the data port text: validatePort trims it to five characters
     * and clears it when it is above 65535.
     */
    static void access$1000(BridgePageDialog dialog, KeyEvent evt) {
        dialog.validatePort(dialog.dataPortField, false);
    }

    static void access$1100(BridgePageDialog dialog, FocusEvent evt) {}

    static void access$1200(BridgePageDialog dialog, FocusEvent evt) {}

    /**
     * Applies the same five-character and 65535 check to the pillar port field after a key event.
     */
    static void access$1300(BridgePageDialog dialog, KeyEvent evt) {
        dialog.validatePort(dialog.pillarPortField, false);
    }

    /**
     * Applies the same five-character and 65535 check to the snap port field after a key event.
     */
    static void access$1400(BridgePageDialog dialog, KeyEvent evt) {
        dialog.validatePort(dialog.snapPortField, false);
    }

    static void access$1500(BridgePageDialog dialog, FocusEvent evt) {}

    static void access$1600(BridgePageDialog dialog, KeyEvent evt) {}

    // Cancel button: asks before leaving unsaved or failed edits.
    static void access$1700(BridgePageDialog dialog, ActionEvent evt) {
        // Edit mode asks only when the last Save did not get every pillar through, and create mode
        // asks only while dirty. Otherwise, or after a Yes, the dialog hides and disposes; any
        // other answer keeps it open. Nothing is undone on the server here.
        if (editMode && editAborted) {
            if (Dialogs.confirm(dialog,
                    Messages.getString("dialogs.newset.contiuousreplication.pillartable.editfailed")) != JOptionPane.YES_OPTION) {
                return;
            }
        } else if (!editMode && dialog.dirty) {
            if (Dialogs.confirm(dialog,
                    Messages.getString("dialogs.newset.contiuousreplication.pillartable.leavesave")) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        dialog.setVisible(false);
        dialog.dispose();
    }
}
