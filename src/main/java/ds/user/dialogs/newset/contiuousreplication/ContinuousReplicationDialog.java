/*
 * Dialog that lists continuous replication bridges in a combo box, shows the pillars of the
 * selected bridge in a sortable table, and offers add, edit, delete and refresh actions against
 * the ApiManager. The fields bridges, pillars and selectedBridgeId form the shared state:
 * loadBridges fetches the bridge list and refills the combo, and reloadPillars then reads the
 * combo's selection back into selectedBridgeId and fetches that bridge's pillars into the table
 * model, so the two are always called in that order. Deletion starts in the delete handler, which
 * runs the authentication check and asks for confirmation, and continues in initialize, which
 * deletes each pillar and then the bridge before reloading both lists. Add and edit open a
 * BridgePageDialog under busyGuard, with the glass pane shown, and reload both lists once it
 * returns.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog for defining the Continuous Replication cluster.
 * 
 */
public class ContinuousReplicationDialog extends QueuedDialog {

    /**
     * Entered by the add and edit handlers; a ReentryException from enter makes the handler return
     * without opening a second BridgePageDialog.
     */
    ReentryGuard busyGuard = new ReentryGuard();
    protected ApiManager api;
    /**
     * Table model for the pillar rows; reloadPillars replaces its rows through setRows.
     */
    private PillarViewModel pillarModel = new PillarViewModel();
    /**
     * Pillar records of the selected bridge, rebuilt as a new list by each reloadPillars call;
     * scanned for the kind "p" pillar before authentication and passed to BridgePageDialog on
     * edit.
     */
    public ArrayList pillars;
    /**
     * Bridge records from the last successful list request; replaced only when loadBridges gets a
     * response without error, and read by populateBridgeCombo and getBridgeUsage.
     */
    ArrayList bridges;
    /**
     * Sorts pillarModel's rows; it is sorted by column 1 and installed on bridgeTable at the end
     * of the constructor.
     */
    private TableSorter sorter = new TableSorter(pillarModel, true);
    /**
     * Given port -1 in the constructor; no other shown code reads it.
     */
    private UserRecord2 draftBridge;
    /**
     * Port value of the selected bridge as shown in the combo, with -1 meaning no bridge; edit and
     * delete are refused while it is -1.
     */
    int selectedBridgeId = -1;
    /**
     * User id copied from the visits field of the kind "p" pillar; verifyUser sends it when
     * authMode is not "n".
     */
    long authUserId;
    /**
     * "n" means no authentication and lets checkUserAuthentication pass without a server request;
     * any other value forces verifyUser.
     */
    String authMode = "n";
    /**
     * Title and size of a pillar found by allPillarsUnused, shown in the
     * delete confirmation.
     */
    String conflictName = "";
    /** True while populateBridgeCombo refills the combo. */
    private boolean fillingCombo = false;

    static {
        Color color = Color.BLACK;
        Color color1 = Color.BLUE;
    }

    /**
     * Final, so every subclass keeps the continuous replication details help topic.
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.contRepCnfDetails;
    }

    /**
     * Creates new form ContinuousReplicationDialog
     */
    public ContinuousReplicationDialog() {
        // Builds no components and leaves api null, so only the two-argument constructor produces
        // a usable dialog.
        super();
    }

    /**
     * This creates a dialog displaying the details of existing Continuous
     * Replication cluster and gives the possibility of modifying these details.
     */
    public ContinuousReplicationDialog(java.awt.Frame owner, ApiManager api) {
        // The true argument makes the dialog modal to its owner frame.
        super(owner, true);
        this.api = api;

        // Must run first, because everything below touches the components it creates, and
        // loadBridges fills bridgeCombo.
        initComponents();
        // Gives the five buttons one common size, measured with addButton's font and its rendering
        // context.
        GuiUtils.equalizeButtonSizesWithFont(new JButton[]{deleteButton, addButton, editButton, closeButton, refreshButton}, addButton.getFont(), ((Graphics2D) addButton.getGraphics()).getFontRenderContext());
        // Centered renderer, applied in the loop below to every column except 1, 5 and 6.
        DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();
        tableRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

        // Bridges are loaded before pillars because reloadPillars takes the bridge id from the
        // combo selection that this call sets.
        loadBridges();
        int i;
        // Long values in the table are drawn by ZeroTextNumberRenderer.
        bridgeTable.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());

        bridgeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Fixes the header height at 16 pixels; the width is large enough not to restrict the
        // header.
        bridgeTable.getTableHeader().setPreferredSize(new Dimension(32000, 16));

        // Column 6 gets a check box editor and renderer that both hold a reference to this dialog.
        TableColumnModel colmodel = bridgeTable.getColumnModel();
        TableColumn col = colmodel.getColumn(6);
        col.setCellEditor(new CheckBoxCellEditor(this));
        col.setCellRenderer(new CheckBoxCellRenderer2(this));

        // Covers columns 0 to 6, so PillarViewModel.columnWidths needs at least seven entries.
        for (i = 0; i <= 6; i++) {
            bridgeTable.getColumnModel().getColumn(i).setPreferredWidth(PillarViewModel.columnWidths[i]);
            if ((i != 1) && (i != 5)
                    && (i != 6) && (i != 6)) {
                bridgeTable.getColumnModel().getColumn(i).setCellRenderer(tableRenderer);
            }
        }

        // The initial sort is by column 1, set before the sorter is installed on the table.
        sorter.sortByColumn(1);
        bridgeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Reacts only once a selection change is complete; updateButtonStates looks at
                // selectedBridgeId, not at which rows are selected.
                if (!e.getValueIsAdjusting()) {
                    updateButtonStates();
                }
            }
        });

        draftBridge = new UserRecord2();
        draftBridge.port = -1;
        // Fetches the pillars of whatever bridge populateBridgeCombo left selected.
        reloadPillars();
        // The table shows the sorter's view of pillarModel from this point on.
        sorter.installOnTable(bridgeTable);
        // Registers the dialog with GuiUtils for recentering.
        GuiUtils.addRecenterListener(this);
    }

    /**
     * Refills the combo from bridges and keeps selectedBridgeId on the same bridge when it still
     * exists. Example: bridges with ports 3 and 7 and selectedBridgeId 7 select the item for 7; if
     * selectedBridgeId is 9 and no longer listed, the combo's own current selection is taken,
     * which after refilling an emptied combo is the first item, so the id becomes 3.
     */
    private void populateBridgeCombo() {
        int i;
        ComboItem selected = new ComboItem("", 0L);
        boolean found = false;
        // While true, bridgeComboActionPerformed ignores the action events that removeAllItems,
        // addItem and setSelectedItem fire, so the pillars are not reloaded halfway through the
        // refill.
        fillingCombo = true;
        bridgeCombo.removeAllItems();

        // With no bridges the combo stays empty and selectedBridgeId keeps its old value.
        if (bridges.size() > 0) {
            for (i = 0; i < bridges.size(); i++) {
                // NamedValue turns the bridge record into the display name and numeric value used
                // for the combo item; that value is the id compared with selectedBridgeId.
                NamedValue item = new NamedValue((UserRecord2) bridges.get(i));
                ComboItem comboitm = new ComboItem(item.name, item.value);

                bridgeCombo.addItem(comboitm);
                if ((selectedBridgeId != -1) && (selectedBridgeId == item.value)) {
                    selected = comboitm;
                    found = true;
                }
            }
            // select the item with the value of selectedBridgeId 

            if (found == false) {
                // No match, so the id is taken from the item the combo now shows and narrowed from
                // long to int.
                selected = (ComboItem) bridgeCombo.getSelectedItem();
                selectedBridgeId = (int) selected.getValue();
            } else {
                bridgeCombo.setSelectedItem(selected);
            }
        }
        // The combo's width is computed from 18 asterisks, whatever the bridge names are.
        bridgeCombo.setPrototypeDisplayValue("******************");
        fillingCombo = false;
    }

    /**
     * Deletes the selected bridge and all of its pillars. The glass pane is shown now and the work
     * runs on a later event, after the current handler returns; finally hides the glass pane on
     * every path out of the try block.
     */
    public final void initialize() {
        getGlassPane().setVisible(true);
        GuiUtils.invokeLater(new Runnable() {
            public void run() {
                try {
                    int k;
                    UserRecord2 pill;
                    // False when any pillar has an empty query, and also when no bridge is
                    // selected or the request fails; the user then has to confirm before anything
                    // is deleted.
                    boolean nocontrollerconnection = allPillarsUnused();
                    if (nocontrollerconnection == false) {

                        // Give notification that there are one or more pillars with the 
                        // specified controller Id
                        // Nothing is deleted when the user declines.
                        if (Dialogs.confirm(getOwnerWindow(),
                                Messages.format("dialogs.newset.contiuousreplication.askfordelete.nocontrollerconnection.controllerpair", conflictName)) == JOptionPane.NO_OPTION) {
                            // Declining returns before the reload at the end, so both lists stay
                            // as they were.
                            return;
                        }
                    }
                    // Pillars are deleted in list order; the first failure ends the run, so
                    // earlier pillars stay deleted, the bridge is kept and no reload happens.
                    for (k = 0; k < pillars.size(); k++) {
                        pill = (UserRecord2) pillars.get(k);
                        // The flag decides in deletePillar whether a message from the usage check
                        // stops the deletion.
                        if (deletePillar(pill, nocontrollerconnection) == false) {
                            return;
                        }
                    }
                    // All pillars are deleted, so delete the bridge 
                    CatalogRecord delReq = new CatalogRecord();
                    // The bridge is identified only by its id in the port field of the single
                    // request item.
                    UserRecord2 nItem = new UserRecord2();
                    nItem.port = selectedBridgeId;
                    delReq.requestItems.add(nItem);

                    api.execute(delReq, CatalogRecord.KIND_F);
                    // A server message aborts through reportError and also skips the reload.
                    if (Dialogs.hasMessage(delReq)) {
                        Dialogs.reportError(getOwnerWindow(), delReq);
                        return;
                    }
                } catch (Exception e) {
                    // An exception is handled here and execution continues to the reload below,
                    // unlike the early returns.
                    ExceptionHandler.handle(e);
                } finally {
                    getGlassPane().setVisible(false);
                }
                // Runs after a successful deletion or a handled exception; loadBridges has to
                // precede reloadPillars so the combo selection is current.
                loadBridges();
                reloadPillars();
            }
        });
    }

    /**
     * Replaces bridges and refills the combo only when the KIND_L request succeeds; on an error
     * message or an exception, bridges and the combo keep their previous contents.
     */
    public final void loadBridges() {
        try {
            // fill the combo box with the numbers of existing continuous
            // replication bridges

            if (true) {

                // now add combo items with the values from "ArrayList bridges" 
                CatalogRecord msg = new CatalogRecord();

                api.execute(msg, CatalogRecord.KIND_L);
                // showError returning 1 means a message was shown, and the method leaves before
                // bridges is touched.
                if (Dialogs.showError(this, msg) == 1) {
                    msg.requestItems.clear();
                    return;
                }

                // A fresh list is built before repopulating the combo, so it never mixes old and
                // new bridges.
                bridges = new ArrayList();
                for (int i = 0; i < msg.responseItems.size(); i++) {
                    UserRecord2 p = (UserRecord2) msg.responseItems.get(i);
                    bridges.add(p);
                }
                populateBridgeCombo();
            }
        } catch (IOException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     *
     * @return true if all existing pillars are unused
     */
    public final boolean allPillarsUnused() {
        // Sends the same KIND_N request as reloadPillars, with width set to the bridge id and
        // version 0, and returns true only when no returned pillar has an empty query. No bridge,
        // an error message or an exception also give false. conflictName receives title:size of
        // the last empty-query pillar; for example, pillars A with size 2 and B with size 5, both
        // with empty queries, leave conflictName as "B:5".
        try {
            int i;
            CatalogRecord msg;
            UserRecord2 p;
            boolean r = true;

            if (selectedBridgeId == -1) {
                return false;
            }
            msg = new CatalogRecord();
            msg.width = selectedBridgeId;
            msg.version = 0;
            api.execute(msg, CatalogRecord.KIND_N);
            if (Dialogs.showError(this, msg) == 1) {
                return false;
            }
            for (i = 0; i < msg.responseItems.size(); i++) {
                p = (UserRecord2) msg.responseItems.get(i);

                if (p.query.isEmpty()) {
                    // store in conflictName the name of the controller and the pillar
                    r = false;
                    conflictName = p.title + ":" + p.size;
                }
            }
            return r;
        } catch (IOException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;

    }

    /**
     * Reload the pillars for a particular continuous replication bridge.
     */
    public final void reloadPillars() {


        // A new empty list is created before the request, so a failed request leaves no pillars.
        // If execute throws, setRows is skipped and the table keeps its previous rows while this
        // field is already the new empty list.
        pillars = new ArrayList();
        UserRecord2 p;
        CatalogRecord msg;
        int i;
        ComboItem selected;
        try {
            // Retrieve all pillars of the selected bridge
            if (true) {
                // With an empty combo, selectedBridgeId is left as it is and the table is cleared.
                if (bridgeCombo.getItemCount() > 0) {
                    selected = (ComboItem) bridgeCombo.getSelectedItem();
                    // The combo selection, not the field's earlier value, decides which bridge is
                    // loaded.
                    selectedBridgeId = (int) selected.getValue();
                    if (selectedBridgeId != -1) {
                        msg = new CatalogRecord();
                        msg.width = selectedBridgeId;
                        msg.version = 0;
                        api.execute(msg, CatalogRecord.KIND_N);
                        if (Dialogs.showError(this, msg) == 1) {
                            msg.requestItems.clear();
                        } else {
                            for (i = 0; i < msg.responseItems.size(); i++) {
                                p = (UserRecord2) msg.responseItems.get(i);
                                pillars.add(p);

                            }
                        }
                    } else {
                        // A combo item with value -1 yields an empty table without a server
                        // request.
                        pillars.clear();
                    }
                }
                pillarModel.setRows(pillars);
            }
        } catch (IOException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lets the anonymous Runnable in initialize pass this dialog as the owner, because inside the
     * Runnable the keyword this means the Runnable.
     */
    public final ContinuousReplicationDialog getOwnerWindow() {
        return this;
    }

    public final void updateButtonStates() {
        // Add is always possible; edit and delete depend only on a bridge being selected, not on
        // table rows.
        addButton.setEnabled(true);
        if (selectedBridgeId == -1) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);

        }
    }

    /**
     * @return true when the user is successfully authenticated
     */
    final boolean checkUserAuthentication() {
        // Passes at once when authMode is "n"; otherwise the server is asked through verifyUser.
        // Any failure shows the authentication error message before returning false.
        boolean performed = false;

        if (authMode.compareTo("n") == 0) {
            /*
            No authentication is applied so user has to pass to sign in part
             */
            performed = true;
        } else {
            // Authentication is applied, so verify the user performed authenticate
            performed = verifyUser(authUserId);
        }
        if (performed == false) {
            Dialogs.showMessage(this,
                    Messages.getString("dialogs.newset.contiuousreplication.user.authentication.controller"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends a KIND_W request whose single item carries the user id in visits; it succeeds only
     * when no error is shown and the reply sets startTime to 1. Exceptions are logged under the
     * SelectBridgeSourcePanel logger and give false.
     */
    private boolean verifyUser(long userId) {
        CatalogRecord msg;
        UserRecord2 pill;

        try {

            msg = new CatalogRecord();

            pill = new UserRecord2();
            msg.version = 0;
            pill.visits = userId;
            msg.requestItems.add(pill);
            api.execute(msg, CatalogRecord.KIND_W);
            if (Dialogs.showError(this, msg) == 1) {
                msg.requestItems.clear();
                return false;
            }
            if (msg.startTime != 1) {
                return false;
            }
            return true;

        } catch (IOException ex) {
            Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /*
    Remove it form the user interface and from database if it is no usage
     */
    public final boolean deletePillar(UserRecord2 pill, boolean nocontrollerconnection) {
        // A KIND_Y check runs first and the KIND_G delete reuses the same message. With a server
        // message, the deletion stops only when nocontrollerconnection is true; with no message, a
        // startTime of 1 means the pillar is in use and stops it. Example: no message and
        // startTime 0 lead on to KIND_G, and that request's error result decides the return value.
        try {

            CatalogRecord msg;

            msg = new CatalogRecord();

            msg.requestItems.add(pill);
            api.execute(msg, CatalogRecord.KIND_Y);
            if (Dialogs.hasMessage(msg)) {
                if (nocontrollerconnection == true) {
                    Dialogs.showError(this, msg);
                    return false;
                }
            } else if (msg.startTime == 1) {
                Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.bridgeisinuse"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            api.execute(msg, CatalogRecord.KIND_G);
            if (Dialogs.showError(this, msg) == 1) {
                return false;
            }
            return true;

        } catch (IOException ex) {
            // Exceptions are logged under the BridgePageDialog logger and the method returns
            // false.
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * @return the usage flag of the bridge with the given id, 0 if not found
     */
    private int getBridgeUsage(int bridgeId) {
        // Linear search by port; a bridge that is not listed counts as usage 0, so edit is not
        // refused for it.
        for (int k = 0; k < bridges.size(); k++) {
            UserRecord2 bridge = (UserRecord2) bridges.get(k);
            if (bridge.port == bridgeId) {
                return (int) bridge.usage;
            }
        }
        return 0;
    }

// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents
        // Labels read their text from the UserMsg bundle, while the buttons use
        // Messages.getString.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints;

        // The table occupies grid columns 0 to 4 and rows 5 to 8, and the buttons stack in column
        // 6 from row 5 to row 9.
        tableScroll = new javax.swing.JScrollPane();
        bridgeTable = new javax.swing.JTable();
        topLabel = new javax.swing.JLabel();
        footerPanel = new widgets.beans.MaximizeButton();
        bridgePanel = new javax.swing.JPanel();
        bridgeLabel = new javax.swing.JLabel();
        bridgeCombo = new javax.swing.JComboBox();
        addButton = new widgets.beans.FlatButton();
        editButton = new widgets.beans.FlatButton();
        deleteButton = new widgets.beans.FlatButton();
        closeButton = new widgets.beans.FlatButton();
        tableTitleLabel = new javax.swing.JLabel();
        refreshButton = new widgets.beans.FlatButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        tableScroll.setMinimumSize(new java.awt.Dimension(25, 300));
        tableScroll.setPreferredSize(new java.awt.Dimension(900, 300));
        bridgeTable.setModel(pillarModel);
        // With auto resize off, the preferred column widths set in the constructor are kept and
        // the table scrolls horizontally.
        bridgeTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        bridgeTable.setRowHeight(27);
        tableScroll.setViewportView(bridgeTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 5, 5);
        getContentPane().add(tableScroll, gridBagConstraints);

        topLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        topLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.page.top")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 5);
        getContentPane().add(topLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(footerPanel, gridBagConstraints);

        bridgePanel.setLayout(new java.awt.GridBagLayout());

        bridgeLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.SelectBridgePillar.bridge")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgePanel.add(bridgeLabel, gridBagConstraints);

        bridgeCombo.setMaximumSize(new java.awt.Dimension(34, 20));
        // The popup listener handles a cancelled popup and the action listener handles a
        // selection; both are created with this dialog.
        bridgeCombo.addPopupMenuListener(new IClosure3(this));
        bridgeCombo.addActionListener(new IClosure4(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        bridgePanel.add(bridgeCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 10);
        getContentPane().add(bridgePanel, gridBagConstraints);

        addButton.setIcon(ds.pictures.PictureIcons.addIcon);
        addButton.setText(ds.errmsg.Messages.getString("button.addbridge"));
        addButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        addButton.addActionListener(new IClosure5(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 5, 5);
        getContentPane().add(addButton, gridBagConstraints);

        editButton.setIcon(ds.pictures.PictureIcons.modifyIcon);
        editButton.setText(ds.errmsg.Messages.getString("button.editbridge"));
        editButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        editButton.addActionListener(new IClosure6(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(editButton, gridBagConstraints);

        deleteButton.setIcon(ds.pictures.PictureIcons.removeIcon);
        deleteButton.setText(ds.errmsg.Messages.getString("button.deletebridge"));
        deleteButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        deleteButton.addActionListener(new IClosure7(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(deleteButton, gridBagConstraints);

        closeButton.setIcon(ds.pictures.PictureIcons.cancelButtonIcon);
        closeButton.setText(ds.errmsg.Messages.getString("cdorders.close"));
        closeButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        closeButton.addActionListener(new IClosure8(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(closeButton, gridBagConstraints);

        tableTitleLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.pillartabletitle")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 15, 5, 5);
        getContentPane().add(tableTitleLabel, gridBagConstraints);

        refreshButton.setIcon(ds.pictures.PictureIcons.refreshIcon);
        refreshButton.setText(ds.errmsg.Messages.getString("button.refresh.r"));
        refreshButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        refreshButton.addActionListener(new IClosure9(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(refreshButton, gridBagConstraints);

        // The glass pane shown during deletion and while BridgePageDialog is open.
        setGlassPane(new GlassPane());

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Package-visible static forwarders, each passing the event to the matching private handler,
     * so other classes in the package holding a dialog reference can trigger it.
     */
    static void access$200(ContinuousReplicationDialog dialog, javax.swing.event.PopupMenuEvent evt) {
        dialog.bridgeComboPopupMenuCanceled(evt);
    }

    static void access$300(ContinuousReplicationDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.bridgeComboActionPerformed(evt);
    }

    static void access$400(ContinuousReplicationDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.addButtonActionPerformed(evt);
    }

    static void access$500(ContinuousReplicationDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.editButtonActionPerformed(evt);
    }

    static void access$600(ContinuousReplicationDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.deleteButtonActionPerformed(evt);
    }

    static void access$700(ContinuousReplicationDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.closeButtonActionPerformed(evt);
    }

    static void access$800(ContinuousReplicationDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.refreshButtonActionPerformed(evt);
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // Hides the dialog and releases its window resources.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeButtonActionPerformed

    private void bridgeComboPopupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_bridgeComboPopupMenuCanceled
        // Keeps selectedBridgeId in step with the combo when the popup closes without an action
        // event, and reloads only when the bridge changed.
        if (bridgeCombo.getItemCount() > 0) {
            int id = (int) ((ComboItem) bridgeCombo.getSelectedItem()).getValue();
            if (selectedBridgeId != id) {
                selectedBridgeId = id;
                reloadPillars();
            }
        }
    }//GEN-LAST:event_bridgeComboPopupMenuCanceled

    private void bridgeComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bridgeComboActionPerformed
        // Skips events fired during populateBridgeCombo; reloading only on a changed id means that
        // choosing the same bridge again sends no request.
        if (!fillingCombo && (bridgeCombo.getItemCount() > 0)) {
            int id = (int) ((ComboItem) bridgeCombo.getSelectedItem()).getValue();
            if (selectedBridgeId != id) {
                selectedBridgeId = id;
                reloadPillars();
            }
        }
    }//GEN-LAST:event_bridgeComboActionPerformed

private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
    // Deletion needs a selected bridge, a passed authentication check, and the user's
    // confirmation. Yes is the accepting answer.
    // take over the authentication settings of the pillar of kind "p"
    for (int k = 0; k < pillars.size(); k++) {
        // The last kind "p" pillar wins; without one, authUserId and authMode keep their earlier
        // values, starting at mode "n".
        UserRecord2 pill = (UserRecord2) pillars.get(k);
        if (pill.kind.compareTo("p") == 0) {
            authUserId = pill.visits;
            authMode = pill.authMode;
        }
    }
    // The bridge check comes first, so without a selected bridge no authentication request or
    // message occurs.
    if ((selectedBridgeId != -1) && checkUserAuthentication()) {
        String bridgeName = "";
        if (selectedBridgeId != -1) {
            // The combo item's text names the bridge in the confirmation.
            bridgeName = bridgeCombo.getSelectedItem().toString();
        }
        if (Dialogs.confirm(this,
                Messages.format("dialogs.newset.contiuousreplication.bridgetable.askfordelete", bridgeName)) == JOptionPane.YES_OPTION) {
            // The actual deletion runs in initialize on a later event.
            initialize();
        }
    }
}//GEN-LAST:event_deleteButtonActionPerformed
    /** Reloads the bridges and then the pillars of the selected bridge. */
    final void refreshBridges() {
        // Same sequence as the refresh button: bridges first, then the pillars of the resulting
        // selection.
        loadBridges();
        reloadPillars();
    }

    private void refreshButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshButtonActionPerformed
        // Order matters, because reloadPillars reads the combo that loadBridges just refilled.
        loadBridges();
        reloadPillars();
}//GEN-LAST:event_refreshButtonActionPerformed

private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
    BridgePageDialog dlg;
    // Without a selected bridge, a message explains that one must be chosen first.
    if (selectedBridgeId == -1) {
        Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.askforbridgeupdate"), JOptionPane.ERROR_MESSAGE);
        return;
    }
    try {
        // Usage 1 in the cached bridge list marks the bridge as in use and refuses editing; the
        // value comes from the last loadBridges call, not from a new request.
        if (getBridgeUsage(selectedBridgeId) == 1) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.bridgeisinuse"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // take over the authentication settings of the pillar of kind "p"
        for (int k = 0; k < pillars.size(); k++) {
            UserRecord2 pill = (UserRecord2) pillars.get(k);
            if (pill.kind.compareTo("p") == 0) {
                authUserId = pill.visits;
                authMode = pill.authMode;
            }
        }
        // Checked after copying the kind "p" pillar's settings, so the check uses this bridge's
        // authentication mode.
        boolean authenticated = checkUserAuthentication();
        if (authenticated) {
            busyGuard.enter();
            getGlassPane().setVisible(true);
            /*
            Modify the selected bridge
             */
            dlg = new BridgePageDialog(this, true, api, selectedBridgeId, bridgeCombo.getSelectedItem().toString(), pillars);
            dlg.setLocation(GuiUtils.getCenteredLocation(this, dlg));
            addPendingAction(dlg);
            dlg.show();
            removePendingAction(dlg);
            // The reload runs once show returns, so any changes made in BridgePageDialog appear in
            // the combo and table.
            loadBridges();
            reloadPillars();
            getGlassPane().setVisible(false);
        }
    } catch (ReentryException ex) {
        // Reentry and any other exception end the handler without a message; finally releases
        // busyGuard in every case.
        return;
    } catch (Exception ex) {
        return;
    } finally {
        busyGuard.exit();
    }
}//GEN-LAST:event_editButtonActionPerformed
    /**
     * Same flow as edit but without selection, usage or authentication checks, and
     * BridgePageDialog is created without a bridge.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        BridgePageDialog dlg;
        try {
            busyGuard.enter();
            getGlassPane().setVisible(true);
            dlg = new BridgePageDialog(this, true, api);
            dlg.setLocation(GuiUtils.getCenteredLocation(this, dlg));
            addPendingAction(dlg);
            dlg.show();
            removePendingAction(dlg);
            loadBridges();
            reloadPillars();
            getGlassPane().setVisible(false);
        } catch (ReentryException ex) {
            return;
        } catch (Exception ex) {
            return;
        } finally {
            busyGuard.exit();
        }
    }//GEN-LAST:event_addButtonActionPerformed
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JLabel bridgeLabel;
    private javax.swing.JPanel bridgePanel;
    /**
     * Package-visible; its items are ComboItem objects whose long values are narrowed to int
     * bridge ids.
     */
    JComboBox bridgeCombo;
    private javax.swing.JTable bridgeTable;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private widgets.beans.MaximizeButton footerPanel;
    private javax.swing.JButton refreshButton;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JLabel tableTitleLabel;
    private javax.swing.JLabel topLabel;
    // End of variables declaration//GEN-END:variables
}
