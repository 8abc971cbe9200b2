/*
 * Modal dialog that lets the user pick one candidate from a server-supplied list and choose
 * backup, restore, modify and delete rights for it. The constructor fetches candidates, drops
 * those whose rank already appears in the given existing permissions, narrows them by network
 * relationships when any exist, and fills a sortable single-selection table. initialize keeps the
 * add button enabled only while a row is selected and at least one right is checked. Pressing add
 * stores the chosen row in selectedPermission with a bit mask in its score, sets modified and
 * hides the dialog without disposing it, so both fields stay readable afterwards.
 */
package ds.user.adv.setspopup;

import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.user.table.UserGroupTableModel;
import app.userapi.ConfigRecord;
import app.userapi.Credentials;
import app.userapi.MetricRecord;
import app.userapi.RecordList;
import app.userapi.UserProfile2;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class AddPermissionDialog
    extends QueuedDialog
    implements PendingAction
{
    /**
     * Set only by the add button; closing or cancelling leaves it false, so it tells whether
     * selectedPermission holds a completed choice.
     */
    boolean modified = false;
    UserGroupTableModel permissionModel = new UserGroupTableModel();
    /**
     * The sorter wraps the model and the table shows its sorted view, so view row indexes must be
     * converted before reading the model.
     */
    TableSorter sorter = new TableSorter(permissionModel);
    /**
     * Row chosen on add, its score rewritten with the selected rights bits.
     */
    MetricRecord selectedPermission;

    private ApiManager api;
    /**
     * Entries already granted; any candidate sharing a rank with one of them is left out of the
     * table.
     */
    private ConfigRecord existingPermissions;
    private UserProfile2 target;

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.addPermissionForUsersAndGroupsDialog;
    }

    /**
     * Builds the widgets only; with no ApiManager or target, no data is loaded and the table stays
     * empty.
     */
    public AddPermissionDialog()
    {
        initComponents();
        pack();
    }

    public AddPermissionDialog(Dialog parent, boolean modal,
                               ApiManager api, UserProfile2 target,
                               ConfigRecord existingPermissions)
    {
        super(parent, true);
        this.api = api;
        this.target = target;
        this.existingPermissions = existingPermissions;

        AddPermissionDialog self = this;

        initComponents();
        self.pack();

        // For targets UserUtil reports as special, restore can't be ticked, so its bit 2 never
        // enters the score.
        if (UserUtil.isSpecialTarget(self.target)) {
            self.restoreCheckBox.setEnabled(false);
        }

        // Candidate query: label "A" with the target's ratio as timestamp, sent as a TYPE_SIX
        // command; the response items are read as MetricRecord entries.
        ConfigRecord tempPermissions = new ConfigRecord();
        tempPermissions.label = "A";
        tempPermissions.enabled = true;
        tempPermissions.timestamp = self.target.ratio;

        try {
            self.api.execute(tempPermissions, ConfigRecord.TYPE_SIX);
            // Errors returned in the record are shown to the user; a thrown exception is handled
            // and the constructor carries on with whatever items the record holds.
            Dialogs.showError(self, tempPermissions);
        }
        catch(Exception e) {
            ExceptionHandler.handle(e);
        }

        //  Remove entries that are already in the existing permission list.
        for (int i=tempPermissions.responseItems.size() - 1; i>=0; i--) {
            boolean removed = false;
            MetricRecord me = (MetricRecord)
                tempPermissions.responseItems.get(i);
            for (int j=0; j<self.existingPermissions.responseItems.size(); j++) {
                MetricRecord epr = (MetricRecord)
                    self.existingPermissions.responseItems.get(j);
                // Candidates and granted entries are matched by rank alone, not by name.
                if (me.rank == epr.rank) {
                    removed = true;
                    break;
                }
            }

            if (removed){
                tempPermissions.responseItems.remove(i);
            }
        }

        ArrayList displayUsers = new ArrayList();

        boolean hasNetworkRelationships = false;

        //  Query user network relationships
        RecordList userNetwork = new RecordList();
        // Relationship query sent as TYPE_THREE with counter 0; any returned entry switches on the
        // filtering below.
        userNetwork.counter = 0;

        try {
            self.api.execute(userNetwork, RecordList.TYPE_THREE);
            Dialogs.showError(self, userNetwork);

            // If the request throws, this stays false and every remaining candidate is shown.
            hasNetworkRelationships = userNetwork.responseItems.size() > 0;
        }
        catch(Exception e) {
            ExceptionHandler.handle(e);
        }

        //  Find out if there is any network relationships between users
        //  If there are no network relationships then all users
        //  can be selected.
        //  Otherwise, check for relationships.
        for (int j=0; j<tempPermissions.responseItems.size(); j++) {
            if (! hasNetworkRelationships) {
                displayUsers.add(tempPermissions.responseItems.get(j));
            }
            else {
                MetricRecord me = (MetricRecord)
                    tempPermissions.responseItems.get(j);
                // A candidate is kept when an entry's password equals the target's tag and either
                // its username is the candidate's nickname or hasPermission finds the candidate
                // under that username; && short-circuits, so hasPermission's server calls run only
                // after the tag matches and the names differ.
                for (int i=0; i<userNetwork.responseItems.size(); i++) {
                    Credentials ur = userNetwork.getEntry(i);
                    if (self.target.tag.equals(ur.password) &&
                             (ur.username.equals(me.nickname)
                              || self.hasPermission(me.nickname, ur.username))) {
                        displayUsers.add(tempPermissions.responseItems.get(j));
                    }
                }
            }
        }

        // The table's model is the sorter, so row indexes taken from the table are view indexes.
        self.permissionTable.setModel(self.sorter);
        self.permissionModel.setRows(displayUsers);
        self.sorter.installOnTable(self.permissionTable);
        // Single selection, since add reads only getSelectedRow.
        self.permissionTable.getSelectionModel().setSelectionMode
            (ListSelectionModel.SINGLE_SELECTION);
        // Widths come from the packed scroll pane: at 300 pixels totalWidth is 294 and the columns
        // get 20, 274/3 = 91 and 548/3 = 182, the shift doubling the third column against the
        // second.
        int totalWidth = self.scrollPane.getWidth() - 6;
        int[] widths = new int[] {
            20, (totalWidth - 20)/3, ((totalWidth - 20) << 1)/3};
        for (int i=0; i<widths.length; i++) {
            self.permissionTable.getColumnModel().getColumn(i)
                .setPreferredWidth(widths[i]);
        }
        self.setTitle(Messages.getString(
            "adv.setspopup.AddPermissionDlg.title"));

        // Recomputes the add button state once a selection change settles; events still adjusting
        // are ignored.
        self.permissionTable.getSelectionModel().addListSelectionListener
            (new ListSelectionListener() {
                    public final void valueChanged(ListSelectionEvent me) {
                        if (! me.getValueIsAdjusting()) {
                            self.initialize();
                        }
                    }
                });

        // Sets the starting button state, which is disabled since no row is selected yet.
        self.initialize();
    }

    /**
     * Reports whether username appears in the list returned for recipient's rank. It refetches the
     * candidate list with label "A" and TYPE_SIX, takes recipient's rank, and if that rank is
     * positive reuses the record with label "U" and the rank as timestamp for a TYPE_EIGHT query,
     * then scans that response for username. Returns false when recipient isn't found, its rank is
     * zero or less, or any call throws. Each call makes one or two server requests.
     */
    private boolean hasPermission(String username, String recipient)
    {
        boolean hasPermission = false;

        try {
            // A local record that hides the field of the same name, so the field's entries are
            // untouched.
            ConfigRecord existingPermissions = new ConfigRecord();
            existingPermissions.label = "A";
            existingPermissions.enabled = true;
            long rank = -1;
            this.api.execute(existingPermissions,
                ConfigRecord.TYPE_SIX);
            Dialogs.showError(this, existingPermissions);
            for (int i=0; i<existingPermissions.responseItems.size(); i++) {
                MetricRecord me = (MetricRecord)
                    existingPermissions.responseItems.get(i);
                if (me.nickname.equals(recipient)) {
                    rank = me.rank;
                    break;
                }
            }

            // rank stays -1 when no nickname matches, so the second query is skipped.
            if (rank > 0) {
                existingPermissions.label = "U";
                existingPermissions.timestamp = rank;
                existingPermissions.enabled = true;
                this.api.execute(existingPermissions,
                    ConfigRecord.TYPE_EIGHT);
                Dialogs.showError(this, existingPermissions);
                for (int i=0; i<existingPermissions.responseItems.size(); i++) {
                    MetricRecord me = (MetricRecord)
                        existingPermissions.responseItems.get(i);
                    if (me.nickname.equals(username)) {
                        hasPermission = true;
                        break;
                    }
                }
            }
        }
        catch(Exception e) {
            ExceptionHandler.handle(e);
        }

        return hasPermission;
    }

    public final void initialize()
    {
        // Enables add only with at least one row, a selected row and at least one right checked; a
        // selected row with no boxes ticked keeps it disabled. Called from the selection listener,
        // each rights box, the add button and the constructor.
        this.addButton.setEnabled(this.permissionTable.getRowCount() > 0
                                  && this.permissionTable.getSelectedRow() >= 0
                                  && (this.backupCheckBox.isSelected() ||
                                      this.restoreCheckBox.isSelected() ||
                                      this.modifyCheckBox.isSelected() ||
                                      this.deleteCheckBox.isSelected()));
    }

    private void initComponents()
    {
        this.tablePanel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.permissionTable = new JTable();
        this.typePanel = new JPanel();
        this.backupCheckBox = new JCheckBox();
        this.restoreCheckBox = new JCheckBox();
        this.modifyCheckBox = new JCheckBox();
        this.deleteCheckBox = new JCheckBox();
        this.addButton = new FlatButton();
        this.cancelButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window hides and disposes it without touching modified.
        addWindowListener(new WindowAdapter() {
                public final void windowClosing(WindowEvent evt)
                {
                    setVisible(false);
                    dispose();
                }
            }
        );

        this.tablePanel.setLayout(new GridBagLayout());

        this.tablePanel.setBorder(BorderFactory.createTitledBorder(""));
        this.scrollPane.setMinimumSize(new Dimension(300, 180));
        this.scrollPane.setPreferredSize(new Dimension(300, 180));
        // AUTO_RESIZE_OFF keeps the preferred widths set in the constructor instead of stretching
        // columns to the viewport.
        this.permissionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.permissionTable.setGridColor(Color.white);
        this.permissionTable.setShowHorizontalLines(false);
        this.permissionTable.setShowVerticalLines(false);
        this.scrollPane.setViewportView(this.permissionTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table spans all three columns of row 0; the type panel, add and cancel buttons share
        // row 1.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.tablePanel.add(this.scrollPane, gridBagConstraints);

        this.typePanel.setBorder(BorderFactory.createTitledBorder
            (Messages.getString(
                 "adv.setspopup.AddPermissionDlg.PermissionTypeTitle")));
        this.backupCheckBox.setMnemonic('b');
        this.backupCheckBox.setText(Messages.getString(
                                        "adv.setspopup.AddPermissionDlg.PType_Backup"));
        // Each rights box re-runs initialize so the add button tracks whether any right is chosen.
        this.backupCheckBox.addActionListener(
            new ActionListener() {
                public final void actionPerformed(ActionEvent me)
                {
                    initialize();
                }
            }
        );

        this.typePanel.add(this.backupCheckBox);

        this.restoreCheckBox.setMnemonic('r');
        this.restoreCheckBox.setText(Messages.getString(
                                         "adv.setspopup.AddPermissionDlg.PType_Restore"));
        this.restoreCheckBox.addActionListener(
            new ActionListener() {
                public final void actionPerformed(ActionEvent me)
                {
                    initialize();
                }
            }
        );

        this.typePanel.add(this.restoreCheckBox);

        this.modifyCheckBox.setMnemonic('m');
        this.modifyCheckBox.setText(Messages.getString(
                                        "adv.setspopup.AddPermissionDlg.PType_Modify"));
        this.modifyCheckBox.addActionListener(
            new ActionListener() {
                public final void actionPerformed(ActionEvent me)
                {
                    initialize();
                }
            }
        );

        this.typePanel.add(this.modifyCheckBox);

        this.deleteCheckBox.setMnemonic('d');
        this.deleteCheckBox.setText(Messages.getString(
                                        "adv.setspopup.AddPermissionDlg.PType_Delete"));
        this.deleteCheckBox.addActionListener(
            new ActionListener() {
                public final void actionPerformed(ActionEvent me)
                {
                    initialize();
                }
            }
        );

        this.typePanel.add(this.deleteCheckBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        this.tablePanel.add(this.typePanel, gridBagConstraints);

        this.addButton.setIcon(Icons.ADD);
        this.addButton.setMnemonic('a');
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.setMaximumSize(new Dimension(150, 27));
        this.addButton.setMinimumSize(new Dimension(150, 27));
        this.addButton.setPreferredSize(new Dimension(150, 27));
        this.addButton.addActionListener(
            new ActionListener() {
                public final void actionPerformed(ActionEvent me)
                {
                    // The view row is mapped through the sorter to the model row, since sorting
                    // can reorder rows.
                    int selectedRow = permissionTable.getSelectedRow();
                    if (selectedRow >= 0) {
                        int index = sorter.convertRowIndexToModel(selectedRow);
                        selectedPermission = permissionModel.getGroupAt(index);
                        // A row whose visits value is 100 can't take the modify right; the dialog
                        // shows a message and stays open with modified unchanged, though
                        // selectedPermission already points at that row.
                        if ((selectedPermission.visits == 100)
                            && (modifyCheckBox.isSelected())) {
                            Dialogs.showMessage(
                                AddPermissionDialog.this,
                                Messages.getString(
                                    "adv.setspopup.AddPermissionDlg.CannotAssignModifyPermission"));
                        }
                        else {
                            // Builds the rights mask from zero: backup 1, restore 2, modify 4,
                            // delete 8, so backup plus delete gives 9.
                            selectedPermission.score = 0;
                            if (backupCheckBox.isSelected()) {
                                selectedPermission.score |= 1;
                            }
                            if (restoreCheckBox.isSelected()) {
                                selectedPermission.score |= 2;
                            }
                            if (modifyCheckBox.isSelected()) {
                                selectedPermission.score |= 4;
                            }
                            if (deleteCheckBox.isSelected()) {
                                selectedPermission.score |= 8;
                            }
                            modified = true;
                            // Hidden, not disposed, so selectedPermission and modified can still
                            // be read once the modal dialog returns.
                            setVisible(false);
                        }
                    }

                    // Refreshes the button state after every press, including when nothing is
                    // selected.
                    initialize();
                }
            }
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.tablePanel.add(this.addButton, gridBagConstraints);

        this.cancelButton.setIcon(Icons.CANCEL);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.setMaximumSize(new Dimension(150, 27));
        this.cancelButton.setMinimumSize(new Dimension(150, 27));
        this.cancelButton.setPreferredSize(new Dimension(150, 27));
        this.cancelButton.addActionListener(
            new ActionListener() {
                public final void actionPerformed(ActionEvent me)
                {
                    // Cancel, like closing the window, hides and disposes the dialog without
                    // changing modified.
                    setVisible(false);
                    dispose();
                }
            }
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 1 gives spare width to the cancel column, with the button anchored west so it
        // sits next to add.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        this.tablePanel.add(this.cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(this.tablePanel, gridBagConstraints);
    }

    JCheckBox modifyCheckBox;
    private JScrollPane scrollPane;
    JTable permissionTable;
    private FlatButton cancelButton;
    private JPanel typePanel;
    JCheckBox deleteCheckBox;
    private FlatButton addButton;
    JCheckBox backupCheckBox;
    private JPanel tablePanel;
    JCheckBox restoreCheckBox;

    /**
     * Hides the dialog as the pending action; unlike cancel it doesn't dispose, and modified and
     * selectedPermission keep their current values.
     */
    @Override
    public final void execute()
    {
        setVisible(false);
    }
}
