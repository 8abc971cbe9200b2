/*
 * Shows one wizard page: a sortable table of backup items above up to four option check boxes,
 * whose labels and bit values depend on the backup settings' status and revision and on bits of
 * the current user's level. The three-argument constructor loads the items and a server list
 * through the service API, then waits until the panel is on screen and selects the first row. Each
 * selection change runs refreshOptions, which fills optionFlags and the box labels, enables a box
 * only when isOptionAllowed accepts it for every selected row, and ticks boxes from the first
 * selected row. A box click runs toggleOption, which sets or clears that flag on every selected
 * item, while updateButtonState and canGoNext allow the Next step only when suitable rows are
 * ticked.
 */
package ds.user.dialogs.backup.panels;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.userutil.UserUtil;
import app.user.UserSession;
import app.user.table.BackupItemsModel;
import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;
import app.util.table.ComponentCellEditor;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public final class BackupOptionsPanel2 extends JPanel implements WizardPage {

    /**
     * Service API used by the two fetches in the three-argument constructor; it stays null after
     * the no-argument constructor.
     */
    private ApiManager serviceApi;

    /**
     * Wizard host whose Next button updateButtonState switches and which is passed to the error
     * dialogs.
     */
    private WizardDialog panelHost;

    /**
     * Its status, revision, elapsed and weight choose the option set, so it must be set before
     * refreshOptions, isOptionAllowed or getPageDescription run.
     */
    public UserProfile2 backupSettings;

    /**
     * Holds the items and their per-row tick state; its indexes are model rows, not the view rows
     * that itemTable reports.
     */
    BackupItemsModel itemTableModel;

    /**
     * Sorting view over itemTableModel; view row indexes from itemTable go through
     * convertRowIndexToModel before an item is looked up.
     */
    private TableSorter sortedModel;

    /**
     * Bit value for each box slot, matched by index with optionBoxes; zero marks an unused slot,
     * and refreshOptions rewrites all four on every call.
     */
    private long[] optionFlags;

    private JCheckBox[] optionBoxes;

    /**
     * Untyped list from the second fetch; isOptionAllowed casts its entries to ComponentRecord and
     * looks up an item's server by id.
     */
    private ArrayList serverList;

    private JCheckBox optionBox1;

    private JCheckBox optionBox2;

    private JCheckBox optionBox3;

    private JCheckBox optionBox4;

    /**
     * Spacer in the options panel; refreshOptions sets its height to follow the number of visible
     * boxes.
     */
    private JLabel spacerLabel;

    private JScrollPane tableScroll;

    private JPanel tablePanel;

    private JPanel optionsPanel;

    JTable itemTable;

    /**
     * Builds the layout only: backupSettings, serviceApi and panelHost stay null and optionBoxes
     * stays empty, so the methods that read them need the three-argument constructor.
     */
    public BackupOptionsPanel2() {
        // created for its constructor's side effects only
        new ReentryGuard();
        itemTableModel = new PanelItemsModel(this);
        sortedModel = new TableSorter(itemTableModel);
        // Four slots, one for each check box.
        optionFlags = new long[4];
        optionBoxes = new JCheckBox[4];
        // Must come after the sorter is created, because buildLayout sets sortedModel as the table
        // model.
        buildLayout();
    }

    public BackupOptionsPanel2(UserProfile2 backupSettings, ApiManager serviceApi, WizardDialog panelHost) {
        // created for its constructor's side effects only
        new ReentryGuard();
        itemTableModel = new PanelItemsModel(this);
        sortedModel = new TableSorter(itemTableModel);
        optionFlags = new long[4];
        optionBoxes = new JCheckBox[4];
        buildLayout();
        // These are assigned after buildLayout. The ancestor listener that buildLayout adds calls
        // refreshOptions, which reads backupSettings, but that listener only fires once the panel
        // is added to a shown hierarchy.
        this.backupSettings = backupSettings;
        this.serviceApi = serviceApi;
        this.panelHost = panelHost;
        sortedModel.installOnTable(itemTable);

        // Equal minimum, maximum and preferred widths fix columns 0 and 1 at 20 pixels.
        itemTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        itemTable.getColumnModel().getColumn(0).setMaxWidth(20);
        itemTable.getColumnModel().getColumn(0).setMinWidth(20);

        itemTable.getColumnModel().getColumn(1).setPreferredWidth(20);
        itemTable.getColumnModel().getColumn(1).setMaxWidth(20);
        itemTable.getColumnModel().getColumn(1).setMinWidth(20);

        // Widths by column index. The loop starts at 1 because column 0 is already fixed, so
        // colWidth[0] is never read; for example, column 2 gets 215 and column 3 gets 80.
        int[] colWidth = { 20, 20, 215, 80 };

        for (int i = 1; i < itemTable.getColumnCount(); i++) {
            itemTable.getColumnModel().getColumn(i).setPreferredWidth(colWidth[i]);
            itemTable.getColumnModel().getColumn(i).setWidth(colWidth[i]);
        }
        // In advanced mode, column 2 edits through a ComponentCellEditor.
        if (UserSession.isAdvancedMode()) {
            TableColumn compColumn = itemTable.getColumnModel().getColumn(2);
            ComponentCellEditor editor = new ComponentCellEditor(2, 0, 1);
            compColumn.setCellEditor(editor);
        }
        // With the boxes in an array, refreshOptions and toggleOption can reach them by slot
        // index.
        optionBoxes[0] = optionBox1;
        optionBoxes[1] = optionBox2;
        optionBoxes[2] = optionBox3;
        optionBoxes[3] = optionBox4;

        // The boxes stay hidden until refreshOptions decides how many slots apply.
        for (int i = 0; i < optionBoxes.length; i++) {
            optionBoxes[i].setVisible(false);
        }

        // Every selection change recomputes the box labels, enablement and ticks.
        itemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public final void valueChanged(final ListSelectionEvent event) {
                refreshOptions();
            }

        });

        BackupOptionsPanel2 t = this;
        try {

            // First fetch, keyed by backupSettings.createdTicks. The request is passed to
            // Dialogs.showError, and its responseItems go into the model with the settings; any
            // exception goes to ExceptionHandler and the table stays unfilled.
            UserScores fetch = new UserScores();
            fetch.backupSetId = t.backupSettings.createdTicks;
            t.serviceApi.execute(fetch, UserScores.KIND_EPSILON);
            Dialogs.showError(t.panelHost, fetch);
            t.itemTableModel.setItems(t.backupSettings, fetch.responseItems);

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        BackupOptionsPanel2 t1 = this;
        try {

            // Second fetch, keyed by the same createdTicks with rating 0. Its response list
            // becomes serverList; if the fetch throws, serverList stays null, which the status-0
            // checks in isOptionAllowed cannot work with.
            ExtraPage fetch = new ExtraPage();
            fetch.amount = t1.backupSettings.createdTicks;
            fetch.rating = 0;
            t1.serviceApi.execute(fetch, ExtraPage.KIND_TWO);
            Dialogs.showError(t1.panelHost, fetch);
            t1.serverList = fetch.responseItems;

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        // Sets Next from the rows that were just loaded.
        updateButtonState();

        // Runs later on the event queue. If the panel is not showing yet, a one-shot 10 ms Swing
        // timer runs this same Runnable again, so the check repeats about every 10 ms until the
        // panel is visible; then row 0 is selected if nothing is.
        SwingUtilities.invokeLater(new Runnable() {

            public final void run() {
                if (isShowing() == false) {
                    // Kept in a variable because `this` inside the timer's listener would refer to
                    // the ActionListener.
                    final Runnable self = this;
                    javax.swing.Timer retry = new javax.swing.Timer(10, new ActionListener() {

                        public final void actionPerformed(final ActionEvent event) {
                            self.run();
                        }

                    });
                    retry.setRepeats(false);
                    retry.start();
                    return;
                }

                // changeSelection(0, 1, ...) selects row 0 with focus in column 1. The resulting
                // selection event runs refreshOptions.
                if (itemTable.getRowCount() > 0 && itemTable.getSelectedRow() < 0) {
                    itemTable.changeSelection(0, 1, false, false);
                }

            }

        });

    }

    // -------------------------------------------------------------------------
    // Gets set of flags from UserSession and enables or disables options
    // accordingly
    //
    public final void refreshOptions() {

        // Leaves every box untouched when no user is logged in.
        if (UserSession.getCurrentUser() == null) {
            return;
        }

        // Three level bits gate optional slots: 0x40 gates the revision 0x80 branch, 8 gates
        // streams and 4 gates permissions.
        boolean agentMode = (UserSession.getCurrentUser().level & 0x40) != 0;
        boolean agentMode33 = (UserSession.getCurrentUser().level & 8) != 0;
        boolean agentMode32 = (UserSession.getCurrentUser().level & 4) != 0;

        // Slots not filled below stay 0, so refreshOptions skips the isOptionAllowed check for
        // them and toggleOption leaves the items' options unchanged for them.
        for (int i = 0; i < 4; i++) {
            optionFlags[i] = 0;
        }

        // n counts the filled slots. Slots fill from 0 upward, so boxes 0 to n-1 are the ones made
        // visible later.
        int n = 0;

        if (backupSettings.status == 1) {
            optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.RunDBCC"));
            optionBoxes[0].setMnemonic('d');
            optionFlags[0] = 2097152L;
            n++;

            // An elapsed value below 90 picks the truncate wording; both labels carry flag
            // 4194304.
            if (backupSettings.elapsed < 90) {
                optionBoxes[1].setText(Messages.getString("dialogs.backup.panel.SelectItems.TruncateTransLog"));
            } else {
                optionBoxes[1].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupTransLog"));
            }
            optionBoxes[1].setMnemonic('t');
            optionFlags[1] = 4194304L;
            n++;

            optionBoxes[2].setText(Messages.getString("dialogs.backup.panel.SelectItems.StopOnDBCCErr"));
            optionBoxes[2].setMnemonic('s');
            optionFlags[2] = 8388608L;
            n++;

        } else if (backupSettings.status == 3) {
            optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.TruncateTransLog"));
            optionBoxes[0].setMnemonic('t');
            optionFlags[0] = 4194304L;
            n++;
        } else if (backupSettings.status == 0) {
            if ((backupSettings.revision & 0x1000) != 0) {
                if (!agentMode32) {
                } else {
                    optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupPermissions"));
                    optionBoxes[0].setMnemonic('p');
                    optionFlags[0] = 4L;
                    n++;
                }

                // Streams goes into slot n, so it takes slot 0 when the permissions slot was
                // skipped; for example, level bit 8 without bit 4 gives n=1 with flag 32 in slot
                // 0.
                if (agentMode33) {
                    optionBoxes[n].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupStreams"));
                    optionBoxes[n].setMnemonic('s');
                    optionFlags[n] = 32L;
                    n++;
                }
            } else if ((backupSettings.revision & 0x400000) == 0) {
                if ((backupSettings.revision & 0x80) != 0) {
                    if (!agentMode) {
                    } else {
                        optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupPermissions"));
                        optionBoxes[0].setMnemonic('p');
                        optionFlags[0] = 512L;
                        n++;

                        optionBoxes[1].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupEAttributes"));
                        optionBoxes[1].setMnemonic('e');
                        optionFlags[1] = 256L;
                        n++;
                    }
                } else {
                    if (!UserUtil.isNetWare(backupSettings.revision)) {
                    } else {
                        optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupPermissions"));
                        optionBoxes[0].setMnemonic('p');
                        optionFlags[0] = 65536L;
                        n++;
                    }
                }
            } else {
            }

        } else if (backupSettings.status == 4) {
            optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.LogicalCorrupCk"));
            optionBoxes[0].setMnemonic('l');
            optionFlags[0] = 1048576L;
            n++;

            optionBoxes[1].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupOnlyCurrArchLogs"));
            optionBoxes[1].setMnemonic('b');
            optionFlags[1] = 1073741824L;
            n++;

            optionBoxes[2].setText(Messages.getString("dialogs.backup.panel.SelectItems.TruncateArchLog"));
            optionBoxes[2].setMnemonic('t');
            optionFlags[2] = 4194304L;
            n++;

        } else {
            // && binds tighter than ||, so this tests (status 18 and not a large item) or status
            // 23.
            if (backupSettings.status == 18 &&
                  !UserUtil.isLargeItem(backupSettings) || backupSettings.status == 23) {
                optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupPermissions"));
                optionBoxes[0].setMnemonic('p');
                optionFlags[0] = 4L;
                n++;
            } else {
                // Status 26 with elapsed below 140 falls through to the date-time check below.
                if (backupSettings.status == 26 &&
                      backupSettings.elapsed >= 140) {
                    optionBoxes[0].setText(Messages.getString("dialogs.newset.SelectItemOptions.ForceActive"));
                    optionBoxes[0].setMnemonic('t');
                    optionFlags[0] = 16777216L;
                    n++;

                    optionBoxes[1].setText(Messages.getString("dialogs.newset.SelectItemOptions.ForcePassive"));
                    optionBoxes[1].setMnemonic('p');
                    optionFlags[1] = 8388608L;
                    n++;
                } else {
                    if (GuiUtils.isDateTimeType(backupSettings.status)) {

                        if (!agentMode32) {
                        } else {
                            optionBoxes[0].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupPermissions"));
                            optionBoxes[0].setMnemonic('p');
                            optionFlags[0] = 4L;
                            n++;
                        }

                        if (!agentMode33) {
                        } else {
                            // Statuses 24 and 32 never get the streams slot, even with level bit
                            // 8.
                            if (backupSettings.status == 24 ||
                                  backupSettings.status == 32) {
                            } else {
                                optionBoxes[n].setText(Messages.getString("dialogs.backup.panel.SelectItems.BackupStreams"));
                                optionBoxes[n].setMnemonic('s');
                                optionFlags[n] = 32L;
                                n++;
                            }
                        }

                    }
                }
            }
        }

        // View indexes of the selected rows.
        int[] sel = itemTable.getSelectedRows();
        boolean[] optionEnable = new boolean[4];

        if (sel.length == 0) // None are selected so disable all
        {
            for (int i = 0; i < 4; i++) {
                optionBoxes[i].setVisible(false);
                optionBoxes[i].setEnabled(false);
                optionBoxes[i].setSelected(false);
                optionEnable[i] = false;
            }
        } else // go through selected items, and check
        {
            // A slot stays enabled only if isOptionAllowed accepts it for every selected row. Zero
            // slots skip the check and stay true, and an exception from the check is reported and
            // leaves the slot's current value.
            for (int i = 0; i < 4; i++) {
                optionEnable[i] = true;
                for (int j = 0; j < sel.length; j++) {
                    BackupItem pi = itemTableModel.getItem(sortedModel.convertRowIndexToModel(sel[j]));
                    if (optionFlags[i] != 0) {
                        try {
                            boolean opEnable = isOptionAllowed(pi, optionFlags[i]);
                            if (!opEnable) {
                                optionEnable[i] = false;
                            }
                        } catch (Exception e) {
                            ExceptionHandler.handle(e);
                        }
                    }
                }
            }
        }

        // Ticks are cleared here and then copied from the first selected row only. With several
        // rows selected, each box shows the first row's state even when the other rows differ.
        for (int i = 0; i < 4; i++) {
            optionBoxes[i].setSelected(false);
        }

        sel = itemTable.getSelectedRows();

        if (sel.length > 0) {

            BackupItem selected = itemTableModel.getItem(sortedModel.convertRowIndexToModel(sel[0]));
            for (int i = 0; i < 4; i++) {
                // A slot whose flag is 0 can never be ticked by this test.
                if ((optionFlags[i] & selected.options) != 0) {
                    optionBoxes[i].setSelected(true);
                }
            }

        }

        // Visibility follows n and enablement follows the per-item result.
        for (int i = 0; i < 4; i++) {
            optionBoxes[i].setVisible(i < n ? true : false);
            optionBoxes[i].setEnabled(optionEnable[i]);

            // Boxes whose flag is 32 or 2 end up disabled whatever the per-item check said, so the
            // streams box can show but cannot be clicked.
            if (optionBoxes[i].isEnabled()) {
                optionBoxes[i].setEnabled(optionFlags[i] != 32L && optionFlags[i] != 2L ? true : false);
            }
        }

        // A weight that casts to -1 disables the first box labelled with the BackupPermissions
        // text. The match goes by label because that option carries flag 4, 512 or 65536 depending
        // on the branch.
        if (((int) backupSettings.weight) == -1) {
            for (int i = 0; i < 4; i++) {
                if (optionBoxes[i].getText().equals(Messages.getString("dialogs.backup.panel.SelectItems.BackupPermissions"))) {
                    optionBoxes[i].setEnabled(false);
                    break;
                }
            }
        }
        
        // The spacer height is box height times the visible count, capped at three rows because
        // the fourth box sits in row 0 of another column; for example, a 23-pixel box with n=2
        // gives 46.
        int sepSize;
        if ( n == 4 ) {
            sepSize = optionBoxes[0].getPreferredSize().height * 3;
        }
        else
            sepSize = optionBoxes[0].getPreferredSize().height * n;

        Dimension d = new Dimension( 1, sepSize );
        spacerLabel.setPreferredSize( d );
        spacerLabel.setMinimumSize( d );
        spacerLabel.setMaximumSize( d );
        
        // For status 1, the third box shows only while the first is ticked; toggleOption keeps the
        // same pairing on clicks.
        if ( backupSettings.status == 1 ) {
            optionBoxes[2].setVisible( optionBoxes[0].isSelected() );
        }
    }

    // Checks whether the given option flag may be set for the item
    @SuppressWarnings("unchecked")
    private boolean isOptionAllowed(BackupItem item, long flag) {
        // Status 1 allows every option except flag 4194304 on items without a transaction log.
        if (backupSettings.status == 1) {
            return item.hasTransactionLog || flag != 4194304L;
        }

        boolean primaryType = item.type == 0;
        boolean groupType = item.type == 1 || item.type == 8;
        boolean streamType = item.type == 7;

        if (backupSettings.status == 0) {
            // Under status 0, an item with ownerType 3 or above gets no option at all.
            if (item.ownerType >= 3) {
                return false;
            }

            ComponentRecord server = null;
            // Linear search by serverId, where the first match wins; serverList must be non-null
            // here.
            for (ComponentRecord candidate : (ArrayList<ComponentRecord>) serverList) {
                if (candidate.id == item.serverId) {
                    server = candidate;
                    break;
                }
            }

            // A missing server is reported and the option is refused. The check runs once per slot
            // and selected row, so one missing server can be reported several times per refresh.
            if (server == null) {
                ExceptionHandler.handle(new Exception(Messages.getString("dialogs.backup.panel.SelectItems.NoApplServer")));
                return false;
            }

            // Revision 0x1000: flag 4 needs server bit 8; flag 2 needs a primary item and server
            // bit 1; flag 32 needs a stream, primary or group item on a server whose fileSystem
            // equals "NTFS". Any other flag is allowed.
            if ((backupSettings.revision & 0x1000) != 0) {
                if (flag == 4L) {
                    return (server.flags & 8L) != 0;
                }
                if (flag == 2L) {
                    return primaryType && (server.flags & 1L) != 0;
                }
                if (flag == 32L) {
                    return (streamType || primaryType || groupType) && server.fileSystem.compareTo("NTFS") == 0;
                }
                return true;
            }

            if ((backupSettings.revision & 0x400000) == 0) {
                // With revision bit 0x80, every option depends only on whether the item is
                // primary.
                if ((backupSettings.revision & 0x80) != 0) {
                    return primaryType;
                }
                // The condition reduces to flag == 2, so only flag 2 is limited here; 65536 and
                // all other flags reach the true below.
                if (UserUtil.isNetWare(backupSettings.revision) && flag != 65536L && flag == 2L) {
                    return primaryType && (server.flags & 1L) != 0;
                }
                return true;
            }
            return true;
        }

        // Status 4 by item type: type 10 allows only 1048576; type 11 allows 4194304 or
        // 1073741824; type 9 allows all; any other type allows none.
        if (backupSettings.status == 4) {
            if (item.type == 10) {
                return flag == 1048576L;
            }
            if (item.type == 11) {
                return flag == 4194304L || flag == 1073741824L;
            }
            return item.type == 9;
        }

        // Every other status allows every option.
        return true;
    }

    // -------------------------------------------------------------------------

    final void toggleOption(final int idx) {
        // Copies slot i's tick state to every selected row by setting or clearing its flag bit in
        // item.options. The loop runs again only when slot 0 holds 2097152: the third box is then
        // ticked or cleared and shown or hidden to match, i becomes 2, and the next pass writes
        // that slot's flag (8388608) to the items. That pass then exits because i is not 0.
        int i = idx;
        while (true) {
            int[] sel = itemTable.getSelectedRows();

            for (int j = 0; j < sel.length; j++) {
                BackupItem item = itemTableModel.getItem(sortedModel.convertRowIndexToModel(sel[j]));
                if (optionBoxes[i].isSelected()) {
                    item.options |= optionFlags[i];
                } else {
                    item.options &= ~optionFlags[i];
                }
                // The cell update for column 3 is raised on the sorter using the view row.
                sortedModel.fireTableCellUpdated(sel[j], 3);
            }

            if (i != 0 || optionFlags[0] != 2097152L) {
                break;
            }

            if (optionBoxes[0].isSelected()) {
                optionBoxes[2].setSelected(true);
                optionBoxes[2].setVisible(true);
                i = 2;
            } else {
                optionBoxes[2].setSelected(false);
                optionBoxes[2].setVisible(false);
                i = 2;
            }
        }
    }

    /**
     * Next is enabled when at least one ticked row (selected[k]) has an ownerType other than 3 or
     * 4. An empty table, or no such row, disables it.
     */
    public final void updateButtonState() {
        if (itemTable.getRowCount() == 0) {
            panelHost.setNextEnabled(false);
        } else {
            for (int k = 0; k < itemTableModel.getRowCount(); k++) {
                if (itemTableModel.selected[k]) {
                    if (itemTableModel.getItem(k).ownerType != 3 && (itemTableModel.getItem(k).ownerType!=4)) {
                        panelHost.setNextEnabled(true);
                        return;
                    }
                }
            }
            panelHost.setNextEnabled(false);
        }
    }

    private void buildLayout() {
        tablePanel = new JPanel();
        tableScroll = new JScrollPane();
        itemTable = new JTable();
        optionsPanel = new JPanel();
        optionBox1 = new JCheckBox();
        optionBox2 = new JCheckBox();
        optionBox3 = new JCheckBox();
        optionBox4 = new JCheckBox();
        spacerLabel = new JLabel();

        // Each time the panel joins a displayed hierarchy, for example when the wizard shows this
        // page, row 0 is selected and refreshOptions runs directly as well, so the boxes update
        // even if the selection did not change.
        addAncestorListener(new AncestorListener() {

            public void ancestorMoved(final AncestorEvent event) {
            }

            public void ancestorAdded(final AncestorEvent event) {
                if (itemTable.getRowCount() > 0) {
                    itemTable.changeSelection(0, 1, false, false);
                }

                refreshOptions();
            }

            public void ancestorRemoved(final AncestorEvent event) {
            }

        });

        setLayout(new GridBagLayout());

        tablePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.backup.panel.SelectItems.PanelTitle")));
        // Equal minimum, preferred and maximum sizes fix the table panel at 360 by 200.
        tablePanel.setMaximumSize(new Dimension(360, 200));
        tablePanel.setMinimumSize(new Dimension(360, 200));
        tablePanel.setPreferredSize(new Dimension(360, 200));
        tablePanel.setLayout(new GridBagLayout());

        itemTable.setModel(sortedModel);
        // Auto-resize is off so the column widths set in the constructor hold; wider content
        // scrolls horizontally instead.
        itemTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(itemTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The scroll pane spans two grid columns and takes all spare space.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 5, 5);
        tablePanel.add(tableScroll, gridBagConstraints);
        
        optionsPanel.setMinimumSize(new Dimension(169, 66));
        optionsPanel.setPreferredSize(new Dimension(169, 80));
        optionsPanel.setLayout(new GridBagLayout());

        // Placeholder label; refreshOptions replaces it before the box is made visible.
        optionBox1.setText("checkO1");
        // Each inline listener passes its slot index to toggleOption.
        optionBox1.addActionListener(new ActionListener() {

            public final void actionPerformed(final ActionEvent event) {
                toggleOption(0);
            }

        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        optionsPanel.add(optionBox1, gridBagConstraints);

        optionBox2.setText("checkO2");
        optionBox2.addActionListener(new ActionListener() {

            public final void actionPerformed(final ActionEvent event) {
                toggleOption(1);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        optionsPanel.add(optionBox2, gridBagConstraints);

        optionBox3.setText("checkO3");
        optionBox3.addActionListener(new ActionListener() {

            public final void actionPerformed(final ActionEvent event) {
                toggleOption(2);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        optionsPanel.add(optionBox3, gridBagConstraints);

        optionBox4.setText("checkO4");
        // The fourth box's listener is a BClosure7 built with this panel.
        optionBox4.addActionListener(new BClosure7(this));

        gridBagConstraints = new GridBagConstraints();
        // The fourth box sits in column 2, row 0, next to the first box, with the spacer in column
        // 1 between them.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        optionsPanel.add(optionBox4, gridBagConstraints);
        
        // Starting height of 50 pixels, which refreshOptions later resizes.
        spacerLabel.setMaximumSize(new Dimension( 1, 50 ));
        spacerLabel.setMinimumSize(new Dimension( 1, 50 ));
        spacerLabel.setPreferredSize(new Dimension( 1, 50 ));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The spacer spans three rows, the height of the left column of boxes.
        gridBagConstraints.gridheight = 3;
        optionsPanel.add(spacerLabel, gridBagConstraints);

        // Places the options panel under the table, in row 1 of the table panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);

        tablePanel.add(optionsPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        add(tablePanel, gridBagConstraints);

    }

    @Override
    public final String getTitle() {
        return HelpTopics.selectItemsForDemandBackup;
    }

    @Override
    public final boolean canGoNext() {
        // Commits any cell edit in progress first, so a pending tick in column 0 is counted. The
        // method then returns true when any row with a true column-0 value has an ownerType other
        // than 3.
        if (itemTable.isEditing()) {
            itemTable.editingStopped(new ChangeEvent(this));
        }

        for (int i = 0; i < itemTableModel.getRowCount(); i++) {
            if (((Boolean) itemTableModel.getValueAt(i, 0)).booleanValue()) {
                if (itemTableModel.getItem(i).ownerType != 3) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean canGoBack() {
        // Commits any edit in progress before leaving the page backward; going back is always
        // allowed.
        if (itemTable.isEditing()) {
            itemTable.editingStopped(new ChangeEvent(this));
        }

        return true;
    }

    @Override
    public final boolean applyPage() {
        // Nothing to write here: toggleOption already stores item options as boxes are clicked.
        return true;
    }

    @Override
    public final boolean canEnter() {
        return true;
    }

    @Override
    public final String getPageDescription() {
        // Status 38 gets the replication description; every other status gets the backup
        // description.
        if (backupSettings.status == 38) {
            return Messages.getString("dialogs.backup.panel.SelectItems.DemandReplicationDesc");
        }
        return Messages.getString("dialogs.backup.panel.SelectItems.DemandBackupDesc");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    /**
     * Sends the event to toggleOption for slot 3, the fourth box, and ignores the event itself.
     */
    static void access$500(BackupOptionsPanel2 panel, ActionEvent event) {
        panel.toggleOption(3);
    }

}
