/*
 * Shows summary records fetched from the server through an ApiManager in two sorted tables: a
 * global table of records whose sequence is 0, and a filtered table narrowed by a name pattern, a
 * category, a duplication value and a share-set choice. Find opens a server session on first use,
 * then compares the widgets with the saved last* values to choose between reloading global data,
 * reloading filtered data, or only repopulating from lastRequest. reload fills lastRequest in
 * place, turns each group's totals into percentages of its category-0 record and pads missing
 * categories; populate then splits and sorts the records into the two table models. Detail and
 * Chart open child dialogs for the selected row, and closing the window, the Close button or
 * execute close the session.
 */
package ds.user.dialogs.filesum;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import app.user.dialogs.logs.dialog.SelectTopEventDialog;
import ds.user.pictures.Icons;
import app.user.table.LongCellRenderer;
import app.user.table.filesum.FileSummaryFilterModel;
import app.user.table.filesum.FileSummaryGlobalModel;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import ds.util.ReentryException;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog whose event handling is done by the static access$ methods near the end, each
 * taking the dialog as its first argument; the Find, Detail, Chart and Close handlers run one at a
 * time under the busy guard.
 */
public final class FileSummaryDlg extends QueuedDialog {

    @Override
    final public String getHelpTopic() {
        return HelpTopics.onlineLanFileSummary;
    }

    /**
     * Creates new form FileSummaryDlg
     */
    public FileSummaryDlg() {
        // This constructor builds only the layout: server stays null, and the share-set list,
        // sorter wiring, column widths and default values that the other constructor sets up are
        // not applied here.
        initComponents();
        pack();
        setResizable(true);
        GuiUtils.addRecenterListener(this);
    }

    /**
     * The Find, Detail, Chart and Close handlers each call enter inside a try, return on
     * ReentryException and call exit in finally, so these actions cannot overlap.
     */
    ReentryGuard busy = new ReentryGuard();

    /**
     * Set only by the second constructor; every request in this class goes through its execute
     * method with OrderRecord2.firstTag.
     */
    private ApiManager server;

    /**
     * Creates new form FileSummaryDlg
     */
    public FileSummaryDlg(java.awt.Frame parent, boolean modal, ApiManager server) {
        // The modal parameter is not passed on; true is passed to the superclass instead.
        super(parent, true);
        this.server = server;
        initComponents();
        // busyGlass is shown by Find before server work and hidden again by reload, populate or
        // the failure paths.
        setGlassPane(busyGlass);
        GuiUtils.updateFieldWidth(duplicationSpinner);
        GuiUtils.updateFieldWidth(daysSpinner);
        // Default range of 30 days, which startDate reads for every request's createdAt.
        daysSpinner.setValue(30.0);

        // The default pattern depends on allUsers: "*.*" when it is false and "*" when it is true.
        // reload(true) and closeSession send the same patterns, and Find compares the field with
        // them to decide whether global data can be reused.
        if (!allUsers)
            filterField.setText("*.*");
        else
            filterField.setText("*");

        // Index 0 is the "All" entry, so combo index i stands for category i-1; populate subtracts
        // one and treats -1 as no category filter.
        categoryBox.addItem(Messages.getString("dialogs.filesum.FileSummaryDlg.All"));
        for (int i = 0; i < categoryNames.length; i++)
            categoryBox.addItem(categoryNames[i]);

        pack();
        // One-off request with status 114 whose responseItems fill the share-set combo.
        OrderRecord2 request = new OrderRecord2();
        request.status = 114;
        try {
            this.server.execute((request), OrderRecord2.firstTag);
            // The return value of showError is ignored here, and when execute throws the exception
            // goes to ExceptionHandler; in both cases the loop below still reads whatever
            // request.responseItems holds.
            Dialogs.showError(this, (request));
        } catch (Exception ex) {
            Exception e = ex;
            ExceptionHandler.handle(e);
        }
        for (int i = 0; i < request.responseItems.size(); i++) {
            ProfileRecord6 r = (ProfileRecord6)request.responseItems.get(i);
            // Combo text is path, then a backslash only when allUsers is false, then query; for
            // example path "C:" and query "docs" give "C:\docs" when allUsers is false and
            // "C:docs" when it is true.
            String id = r.path;
            if (!allUsers)
                id += "\\";
            id += r.query;
            // Each item carries the record's sequence and the record itself, so reload can read
            // flagsC from the selected item.
            ComboItem item = new ComboItem(id, r.sequence);
            item.setRecord(r);
            shareSetBox.addItem(item);
        }
        // shareSetBox is editable, so the empty string becomes the selection; Find treats empty
        // text as the unfiltered case, and reload sends amount 0 because the selection is not a
        // ComboItem.
        shareSetBox.setSelectedItem("");
        FlagItem.addContextMenu(this, globalTable, "global_view");
        // globalTable already uses groupSorter as its model (set in initComponents), while
        // filteredTable gets fileSorter as its model just below, before the sorter is installed on
        // it.
        groupSorter.installOnTable(globalTable);
        globalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        FlagItem.addContextMenu(this, filteredTable, "filter_view");
        filteredTable.setModel(fileSorter);
        fileSorter.installOnTable(filteredTable);
        filteredTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // These widths cover the first five columns of the global table and the first eight of the
        // filtered table; getColumn throws if a model has fewer columns.
        int[] width = { 160, 135, 120, 135, 120 };
        for (int i =0; i < width.length; i++)
            globalTable.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
        int[] width2 = { 150, 60, 55, 105, 70, 55, 100, 150 };
        for (int i = 0; i < width2.length; i++)
            filteredTable.getColumnModel().getColumn(i).setPreferredWidth(width2[i]);
        filteredTable.setDefaultRenderer(Long.class, new LongCellRenderer());
        globalTable.setDefaultRenderer(Long.class, new LongCellRenderer());
        // Both buttons start disabled until a row is selected; updateButtons enables them later.
        detailButton.setEnabled(false);
        chartButton.setEnabled(false);
        GuiUtils.addRecenterListener(this);
    }

    /**
     * groupSorter and fileSorter present these models in sorted order, so a table's selected view
     * row must go through convertRowIndexToModel before being passed to getItem, while getValueAt
     * on a sorter takes the view row directly.
     */
    FileSummaryGlobalModel groupModel = new FileSummaryGlobalModel();

    private TableSorter groupSorter = new TableSorter(groupModel);

    FileSummaryFilterModel fileModel = new FileSummaryFilterModel();

    TableSorter fileSorter = new TableSorter(fileModel);

    /**
     * Read once when the dialog is created; it selects the default pattern and whether a backslash
     * joins path and query.
     */
    boolean allUsers = UserSession.isAllUsers();

    /**
     * The position in this array is the category number held in a record's flagsA;
     * addMissingCategories indexes an array of this length with flagsA, so flagsA has to lie in
     * 0..5.
     */
    public static String[] categoryNames = {
        Messages.getString("dialogs.filesum.FileSummaryDlg.AllFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.DuplicateFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.DuplicateGroups"), Messages.getString("dialogs.filesum.FileSummaryDlg.ChangedNewFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.UnchangedFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.NotAccessedFiles") };


    GlassPane busyGlass = new GlassPane();


    /**
     * lastFilter, lastDuplication and lastShareSet hold the widget values the last filtered reload
     * was built from, and lastDays the value of the last global reload; Find compares them with
     * the widgets to decide what must be refetched. A null lastFilter counts as changed.
     */
    String lastFilter = null;


    int lastDays = -1;


    int lastDuplication = -1;


    String lastShareSet = "";


    /**
     * Reused by every reload and never replaced; populate, openDetail and the filtered chart all
     * read its responseItems and fields.
     */
    OrderRecord2 lastRequest = new OrderRecord2();


    /**
     * Sends lastRequest with status 110 and post-processes the reply. With all true it queries the
     * default pattern with weight 1 and amount 0, fills only the global table and records the root
     * totals; with all false it queries with the filter widgets and hands the reply to populate.
     */
    private void reload(boolean all) {
        OrderRecord2 request = this.lastRequest;
        // Priority 1 stays for filtered requests; only the all branch resets it to 0.
        request.priority = 1;
        if (all) {
            // The spinner value is a double; the cast truncates, so 30.7 days becomes 30.
            lastDays = (int)daysSpinner.getValue();
            request.status = 110;
            request.quantity = 0;
            request.weight = 1L;
            if (!allUsers)
                request.sku = "*.*";
            else
                request.sku = "*";
            request.createdAt = startDate();
            request.updatedAt = new Date();
            request.amount = 0L;
            request.note = "";
            request.priority = 0;
        }
        else {
            lastFilter = filterField.getText();
            lastDuplication = (int)duplicationSpinner.getValue();
            lastShareSet = shareSetBox.getSelectedItem().toString();
            request.status = 110;
            request.quantity = 0;
            // The duplication spinner is limited to 1..99, so weight is a whole number in that
            // range.
            request.weight = (int)duplicationSpinner.getValue();
            request.sku = filterField.getText();
            request.createdAt = startDate();
            request.updatedAt = new Date();
            // Only a chosen list entry supplies amount, from its record's flagsC; typed text gives
            // amount 0 but still reaches the server through note below.
            if (shareSetBox.getSelectedItem() instanceof ComboItem)
                request.amount = ((ProfileRecord6)((ComboItem)shareSetBox.getSelectedItem()).getRecord()).flagsC;
            else
                request.amount = 0L;
            request.note = shareSetBox.getSelectedItem().toString();
        }
        try {
            server.execute((request), OrderRecord2.firstTag);
            int rc;
            // dataLoaded becomes true only when showError returns 0; an exception is passed to
            // ExceptionHandler and leaves dataLoaded as it was.
            if ((rc = Dialogs.showError(this, (request))) == 0)
                dataLoaded = true;
        } catch (Exception ex) {
            Exception e = ex;
            ExceptionHandler.handle(e);
        }
        if (dataLoaded) {
            // express each group's values as percentages of its first-category totals
            for (int i = 0; i < request.responseItems.size(); i++) {
                ProfileRecord6 record = (ProfileRecord6)request.responseItems.get(i);
                // Only category-0 records act as the base of their group and are set to 100 in
                // both percentage fields.
                if (record.flagsA != 0L)
                    continue;
                record.flagsC = 100L;
                record.port = 100L;
                long bytes = record.timeout;
                long count = record.flagsB;
                // A base with a zero timeout leaves its group's other records unchanged, which
                // also keeps the division below from dividing by zero.
                if (bytes == 0L)
                    continue;
                for (int j = 0; j < request.responseItems.size(); j++) {
                    if (j == i)
                        continue;
                    ProfileRecord6 r2 = (ProfileRecord6)request.responseItems.get(j);
                    if (r2.sequence != record.sequence)
                        continue;
                    // Integer division truncates: base timeout 2000 and flagsB 40, with a sibling
                    // timeout 500 and flagsB 10, give flagsC 25 and port 25, while a sibling
                    // timeout 333 gives flagsC 16. 100L times timeout must stay within the long
                    // range.
                    r2.flagsC = 100L * r2.timeout / bytes;
                    if (count != 0L)
                        r2.port = 100L * r2.flagsB / count;
                    else
                        r2.port = r2.flagsC;
                }
            }
        }
        // On failure the glass pane is hidden and neither table changes.
        if (!dataLoaded) {
            this.busyGlass.setVisible(false);
            return;
        }
        // Padding runs after the percentage pass, so the added records keep 0 in flagsC and port.
        addMissingCategories((request));
        if (all) {
            // The global table gets every sequence-0 record, one row per category.
            ArrayList globalList = new ArrayList();
            for (int i = 0; i < request.responseItems.size(); i++) {
                ProfileRecord6 record = (ProfileRecord6)request.responseItems.get(i);
                if (record.sequence == 0L)
                    globalList.add(record);
            }
            this.groupModel.setItems(globalList);
            for (int i = 0; i < request.responseItems.size(); i++) {
                ProfileRecord6 record = (ProfileRecord6)request.responseItems.get(i);
                // Root totals come from the sequence-0, category-0 record; if several match, the
                // last one wins, and if none match the previous values stay.
                if (record.sequence != 0L || record.flagsA != 0L)
                    continue;
                this.rootCount = record.flagsB;
                this.rootSize = record.timeout;
            }
            this.fileModel.setGlobalTotals(this.rootCount, this.rootSize);
            this.busyGlass.setVisible(false);
            // This branch returns without populate, so the filtered table is not refreshed here;
            // Find follows with populate or reload(false).
            return;
        }
        populate((request), all);
        this.busyGlass.setVisible(false);
    }

    /**
     * Returns true as soon as a nonzero sequence differs from the last nonzero one seen, skipping
     * sequence 0. For example sequences 0,5,5,7 give true at 7, while 0,5,0,5 give false.
     */
    private static boolean hasMultipleGroups(ArrayList list) {
        long last = 0L;
        for (int i = 0; i < list.size(); i++) {
            ProfileRecord6 r = (ProfileRecord6)list.get(i);
            if (r.sequence == 0L)
                continue;
            if (last != 0L && r.sequence != last)
                return true;
            last = r.sequence;
        }
        return false;
    }

    // adds an empty record for every category a group has no record for
    private static void addMissingCategories(OrderRecord2 response) {
        // done marks records already handled so each sequence is processed once, from its first
        // record; count is read before any record is appended, so the padding records are never
        // revisited.
        boolean[] done = new boolean[response.responseItems.size()];
        int count = response.responseItems.size();
        for (int i = 0; i < count; i++) {
            if (done[i])
                continue;
            ProfileRecord6 master = (ProfileRecord6)response.responseItems.get(i);
            boolean[] present = new boolean[categoryNames.length];
            // The inner scan can start at i because any earlier match of this sequence would
            // already have been handled and marked done.
            for (int j = i; j < count; j++) {
                ProfileRecord6 child = (ProfileRecord6)response.responseItems.get(j);
                if (master.sequence != child.sequence)
                    continue;
                // Duplicate categories just set the same flag twice.
                present[(int)child.flagsA] = true;
                done[j] = true;
            }
            // For example, a group with only categories 0 and 3 gets four zero records appended,
            // with flagsA 1, 2, 4 and 5.
            for (int k = 0; k < present.length; k++) {
                if (present[k])
                    continue;
                ProfileRecord6 record = new ProfileRecord6();
                record.flagsA = k;
                record.sequence = master.sequence;
                // Pad records copy sequence and query from the group's first record and zero every
                // total.
                record.query = master.query;
                record.timeout = 0L;
                record.flagsB = 0L;
                record.port = 0L;
                record.flagsC = 0L;
                record.retries = 0;
                response.responseItems.add(record);
            }
        }
    }

    /**
     * Splits the response into the global and filtered lists, sorts both, and replaces the table
     * models; doGlobal false leaves the global table as it was.
     */
    final void populate(OrderRecord2 response, boolean doGlobal) {
        boolean globalOnly = totalsOnlyBox.isSelected();
        // Combo index 0 ("All") becomes -1, meaning no category filter; index 3 becomes category
        // 2.
        int categoryFilter = categoryBox.getSelectedIndex() - 1;
        ArrayList filtered = new ArrayList();
        ArrayList global = new ArrayList();
        boolean multipleGroups = hasMultipleGroups(response.responseItems);
        for (int i = 0; i < response.responseItems.size(); i++) {
            ProfileRecord6 r = (ProfileRecord6)response.responseItems.get(i);
            // With totals only checked and more than one group present, every per-group record is
            // left out, so the filtered table shows only sequence-0 records.
            if (globalOnly && r.sequence != 0L && multipleGroups)
                continue;
            // Sequence-0 records always go to the global list, but they reach the filtered list
            // only when several groups exist; with a single group they are shown in the global
            // table alone.
            if (r.sequence == 0L) {
                global.add(r);
                if (!multipleGroups)
                    continue;
            }
            if (categoryFilter != -1 && categoryFilter != r.flagsA)
                continue;
            filtered.add(r);
        }
        // Both lists are ordered by a FileEntryComparator that is given this dialog before they go
        // into the models.
        GuiUtils.sortList(filtered, new FileEntryComparator(this));
        GuiUtils.sortList(global, new FileEntryComparator(this));
        this.fileModel.setItems(filtered);
        if (doGlobal)
            this.groupModel.setItems(global);
        this.busyGlass.setVisible(false);
        updateButtons();
    }

    /**
     * Returns true at once when a session is already open. Otherwise it sends status 111 over the
     * current date range and succeeds only when showError returns 0, then clears dataLoaded so the
     * next Find reloads everything. An exception is reported and gives false.
     */
    final boolean openSession() {
        try {
            if (this.sessionOpen)
                return true;
            OrderRecord2 request = new OrderRecord2();
            request.status = 111;
            request.updatedAt = new Date();
            request.createdAt = startDate();
            request.quantity = 0;
            this.server.execute((request), OrderRecord2.firstTag);
            int rc = Dialogs.showError(this, (request));
            if (0 != rc)
                return false;
            this.sessionOpen = true;
            this.dataLoaded = false;
        } catch (Exception ex) {
            Exception e = ex;
            ExceptionHandler.handle(e);
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no session is open; otherwise it sends status 112 with the default pattern
     * and quantity 1. Errors are shown or reported, and the method returns true in every case.
     */
    final boolean closeSession() {
        try {
            if (!this.sessionOpen)
                return true;
            OrderRecord2 request = new OrderRecord2();
            request.status = 112;
            request.updatedAt = new Date();
            request.createdAt = startDate();
            request.amount = 0L;
            request.quantity = 1;
            if (!allUsers)
                request.sku = "*.*";
            else
                request.sku = "*";
            this.server.execute((request), OrderRecord2.firstTag);
            Dialogs.showError(this, (request));
        } catch (Exception ex) {
            Exception e = ex;
            ExceptionHandler.handle(e);
        }
        return true;
    }

    /**
     * Start of the day range: today minus the spinner's days, truncated to midnight.
     * Example: 30 days back from any time on the 31st gives 00:00:00.000 on the 1st.
     */
    private Date startDate() {
        GregorianCalendar startDate = new GregorianCalendar();
        // GregorianCalendar.add carries into the year, so 30 days back from January 10 gives
        // December 11 of the previous year; the cast drops any fractional days.
        startDate.add(Calendar.DAY_OF_YEAR, -1 * (int)this.daysSpinner.getValue());
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        return startDate.getTime();
    }

    /**
     * chartButton ends up enabled whenever either table has a selected row. detailButton is
     * enabled only when a table holds focus with a selected row whose column-1 text, trimmed, is
     * not "0"; if neither table has focus, it is disabled.
     */
    final void updateButtons() {
        if ((this.filteredTable.getSelectedRow() < 0) && (this.globalTable.getSelectedRow() < 0)) {
            this.chartButton.setEnabled(false);
        }
        else if ((this.filteredTable.hasFocus()) && (this.filteredTable.getSelectedRow() >= 0)) {
            int row = this.filteredTable.getSelectedRow();
            int modelRow = this.fileSorter.convertRowIndexToModel(row);
            ProfileRecord6 record = this.fileModel.getItem(modelRow);
            if ((record.timeout > 0L) || (record.sequence == 0L))
                this.chartButton.setEnabled(true);
            else
                this.chartButton.setEnabled(true);
        }
        else {
            this.chartButton.setEnabled(true);
        }
        if ((this.filteredTable.getSelectedRow() < 0) && (this.globalTable.getSelectedRow() < 0)) {
            this.detailButton.setEnabled(false);
        }
        else if ((this.filteredTable.hasFocus()) && (this.filteredTable.getSelectedRow() >= 0)) {
            // fileSorter.getValueAt takes the view row, so no model conversion is needed here; a
            // value of " 0" trims to "0" and disables the button.
            String count = this.fileSorter.getValueAt(this.filteredTable.getSelectedRow(), 1).toString();
            if (!count.trim().equals("0")) {
                this.detailButton.setEnabled(true);
                return;
            }this.detailButton.setEnabled(false);
        }
        else {
            if ((!this.globalTable.hasFocus()) || (this.globalTable.getSelectedRow() < 0)) {
                this.detailButton.setEnabled(false);
                return;
            }
            String count = this.groupSorter.getValueAt(this.globalTable.getSelectedRow(), 1).toString();
            if (!count.trim().equals("0")) {
                this.detailButton.setEnabled(true);
                return;
            }this.detailButton.setEnabled(false);
        }
    }

    /**
     * Picks the record from the table that last had focus, then from whichever table has a
     * selection, checking the global table first. Rows with a zero timeout open nothing. It then
     * builds a detail request over the same start date as the last load and shows
     * FileSummaryDetailedDlg.
     */
    final void openDetail() {
        ProfileRecord6 record = null;
        boolean global = true;
        if ((this.lastFocusedTable == this.globalTable) && (this.globalTable.getSelectedRow() >= 0)) {
            int row = this.globalTable.getSelectedRow();
            int row2 = this.groupSorter.convertRowIndexToModel(row);
            record = this.groupModel.getItem(row2);
            if (record.timeout == 0L)
                return;
        }
        else if ((this.lastFocusedTable == this.filteredTable) && (this.filteredTable.getSelectedRow() >= 0)) {
            int row = this.filteredTable.getSelectedRow();
            int row2 = this.fileSorter.convertRowIndexToModel(row);
            record = this.fileModel.getItem(row2);
            global = false;
            if (record.timeout == 0L)
                return;
        }
        else if (this.globalTable.getSelectedRow() >= 0) {
            int row = this.globalTable.getSelectedRow();
            int row2 = this.groupSorter.convertRowIndexToModel(row);
            record = this.groupModel.getItem(row2);
            if (record.timeout == 0L)
                return;
        }
        else if (this.filteredTable.getSelectedRow() >= 0) {
            int row = this.filteredTable.getSelectedRow();
            int row2 = this.fileSorter.convertRowIndexToModel(row);
            record = this.fileModel.getItem(row2);
            global = false;
            if (record.timeout == 0L)
                return;
        }
        if (record == null) {
            return;
        }
        OrderRecord2 request = new OrderRecord2();
        request.amount = record.sequence;
        request.quantity = -1;
        // The status is 100 plus the category, so a category-3 record is requested with status
        // 103.
        request.status = (100 + (int)record.flagsA);
        // Reusing lastRequest's start date keeps the detail on the range that was loaded, even if
        // the days spinner has changed since.
        request.createdAt = this.lastRequest.createdAt;
        request.updatedAt = new Date();
        boolean accept = true;
        // Above 5000 in flagsB the user chooses first: choice 1 sets quantity to the chosen count,
        // choice 2 cancels, and any other choice keeps quantity at -1.
        if (record.flagsB > 5000L) {
            SelectTopEventDialog select = new SelectTopEventDialog(this, true, record.flagsB);
            select.setLocation(GuiUtils.getCenteredLocation(this, select));
            select.setTitle(Messages.getString("dialogs.logs.dialog.FileSummary.title.TopDetails"));
            addPendingAction(select);
            select.show();
            removePendingAction(select);
            switch (select.getChoice()) {
            case 1:
                request.quantity = select.getCount();
                break;
            case 2:
                accept = false;
            }
        }
        if (!accept)
            return;
        // Global rows use the default pattern, weight 1 and an empty note; filtered rows copy the
        // note, pattern, weight and price of the last request.
        if (global) {
            request.priority = 0;
            request.note = "";
            if (!allUsers)
                request.sku = "*.*";
            else
                request.sku = "*";
            request.weight = 1L;
        }
        else {
            request.priority = 0;
            request.note = this.lastRequest.note;
            request.sku = this.lastRequest.sku;
            request.weight = this.lastRequest.weight;
            request.price = this.lastRequest.price;
        }
        // For example, a category-1 row (status 101) sent with weight 1 goes out with weight 2,
        // while weight 5 stays 5.
        if ((request.status == 1) || (request.status == 101))
            request.weight = (request.weight > 2L ? request.weight : 2L);
        // temporarily add the matching category 2 sizes for the detail dialog
        long savedBytes = record.timeout;
        // Only category-2 rows currently in fileModel with the same sequence are added, so for a
        // global row the sum depends on what the filtered table holds.
        if (record.flagsA == 1L) {
            for (int i = 0; i < this.fileModel.getRowCount(); i++) {
                if ((this.fileModel.getItem(i).flagsA != 2L) || (this.fileModel.getItem(i).sequence != record.sequence))
                    continue;
                record.timeout += this.fileModel.getItem(i).timeout;
            }
        }
        FileSummaryDetailedDlg dlg = new FileSummaryDetailedDlg(this, true, this.server, record, request);
        if (global)
            dlg.setTitle(Messages.getString("dialogs.filesum.FileSummaryDlg.GlobalView") + ": " + dlg.getTitle());
        else
            dlg.setTitle(Messages.getString("dialogs.reports.OnlineFileSummaryDlg.FilteredView") + ": " + dlg.getTitle());
        // The original timeout is restored before the dialog is shown, so the tables keep the
        // unadjusted value and only the constructor sees the sum.
        if (record.flagsA == 1L)
            record.timeout = savedBytes;
        dlg.setLocationRelativeTo(this);
        // addPendingAction and removePendingAction bracket the blocking show call of the modal
        // child.
        addPendingAction(dlg);
        dlg.show();
        removePendingAction(dlg);
    }

    /**
     * Builds the layout: the global panel and filtered panel above a row of buttons, with a spacer
     * taking the spare width. Each listener object is given this dialog.
     */
    private void initComponents() {
        this.globalPanel = new JPanel();
        this.globalScroll = new JScrollPane();
        this.globalTable = new JTable();
        this.daysLabel = new JLabel();
        this.daysSpinner = new NumericSpinner();
        this.lastLabel = new JLabel();
        this.filteredPanel = new JPanel();
        this.filteredScroll = new JScrollPane();
        this.filteredTable = new JTable();
        this.filterLabel = new JLabel();
        this.filterField = new JTextField();
        this.categoryLabel = new JLabel();
        this.categoryBox = new JComboBox();
        this.duplicationLabel = new JLabel();
        this.duplicationSpinner = new NumericSpinner();
        this.totalsOnlyBox = new JCheckBox();
        this.shareSetLabel = new JLabel();
        this.shareSetBox = new JComboBox();
        this.findButton = new FlatButton();
        this.detailButton = new FlatButton();
        this.chartButton = new FlatButton();
        this.closeButton = new FlatButton();
        this.spacerLabel = new JLabel();
        this.glue = new MaximizeButton();

        setTitle(Messages.getString("dialogs.filesum.FileSummaryDlg.title"));
        addWindowListener(new CClosure(this));
        getContentPane().setLayout(new GridBagLayout());

        this.globalPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.FileSummaryDlg.GlobalView")));
        this.globalPanel.setLayout(new GridBagLayout());

        this.globalScroll.setMinimumSize(new java.awt.Dimension(100, 125));
        this.globalScroll.setPreferredSize(new java.awt.Dimension(100, 125));
        // The global table gets its sorter model here; the filtered table's model is set later, in
        // the server constructor.
        this.globalTable.setModel(this.groupSorter);
        this.globalTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.globalTable.addFocusListener(new CClosure5(this));

        this.globalTable.addKeyListener(new CClosure6(this));

        this.globalTable.addMouseListener(new CClosure7(this));

        this.globalScroll.setViewportView(this.globalTable);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.insets = new java.awt.Insets(10, 5, 10, 5);
        this.globalPanel.add(this.globalScroll, gridBagConstraints1);

        this.daysLabel.setText(Messages.getString("dialogs.filesum.FileSummaryDlg.days"));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.insets = new java.awt.Insets(0, 5, 5, 0);
        this.globalPanel.add(this.daysLabel, gridBagConstraints2);

        // Days accept up to four integer digits and are shown without grouping separators.
        this.daysSpinner.disableGrouping(false);
        this.daysSpinner.setMaxIntegerDigitsValue(4);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 5, 0);
        this.globalPanel.add(this.daysSpinner, gridBagConstraints3);

        this.lastLabel.setDisplayedMnemonic('l');
        this.lastLabel.setLabelFor(this.daysSpinner);
        this.lastLabel.setText(Messages.getString("dialogs.filesum.FileSummaryDlg.Last"));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets = new java.awt.Insets(0, 5, 5, 5);
        this.globalPanel.add(this.lastLabel, gridBagConstraints4);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridwidth = 6;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0D;
        gridBagConstraints5.weighty = 0.05D;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(this.globalPanel, gridBagConstraints5);

        this.filteredPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.OnlineFileSummaryDlg.FilteredView")));
        this.filteredPanel.setLayout(new GridBagLayout());

        this.filteredScroll.setMinimumSize(new java.awt.Dimension(100, 150));
        this.filteredScroll.setPreferredSize(new java.awt.Dimension(100, 150));
        this.filteredTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.filteredTable.addFocusListener(new CClosure8(this));

        this.filteredTable.addKeyListener(new CClosure9(this));

        this.filteredTable.addMouseListener(new CClosure10(this));

        this.filteredScroll.setViewportView(this.filteredTable);

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.gridwidth = 9;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0D;
        gridBagConstraints7.weighty = 1.0D;
        gridBagConstraints7.insets = new java.awt.Insets(10, 5, 10, 5);
        this.filteredPanel.add(this.filteredScroll, gridBagConstraints7);

        this.filterLabel.setDisplayedMnemonic('i');
        this.filterLabel.setLabelFor(this.filterField);
        this.filterLabel.setText(Messages.getString("dialogs.filesummary.filter"));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.insets = new java.awt.Insets(0, 5, 0, 0);
        this.filteredPanel.add(this.filterLabel, gridBagConstraints8);

        this.filterField.setMinimumSize(new java.awt.Dimension(50, 21));
        this.filterField.setPreferredSize(new java.awt.Dimension(50, 21));
        this.filterField.addKeyListener(new CClosure11(this));

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.insets = new java.awt.Insets(0, 0, 0, 6);
        this.filteredPanel.add(this.filterField, gridBagConstraints9);

        this.categoryLabel.setDisplayedMnemonic('a');
        this.categoryLabel.setLabelFor(this.categoryBox);
        this.categoryLabel.setText(Messages.getString("dialogs.filesummary.category"));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 2;
        gridBagConstraints10.gridy = 1;
        this.filteredPanel.add(this.categoryLabel, gridBagConstraints10);

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 3;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.insets = new java.awt.Insets(0, 0, 0, 5);
        this.filteredPanel.add(this.categoryBox, gridBagConstraints11);

        this.duplicationLabel.setDisplayedMnemonic('u');
        this.duplicationLabel.setLabelFor(this.duplicationSpinner);
        this.duplicationLabel.setText(Messages.getString("dialogs.filesummary.duplication"));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 4;
        gridBagConstraints12.gridy = 1;
        this.filteredPanel.add(this.duplicationLabel, gridBagConstraints12);

        // Duplication is limited to 1..99, matching the whole-number cast in reload and Find.
        this.duplicationSpinner.setMaximum(99.0D);
        this.duplicationSpinner.setMinimum(1.0D);
        this.duplicationSpinner.setMaxIntegerDigitsValue(2);
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 5;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.insets = new java.awt.Insets(0, 0, 0, 5);
        this.filteredPanel.add(this.duplicationSpinner, gridBagConstraints13);

        this.totalsOnlyBox.setMnemonic('o');
        this.totalsOnlyBox.setText(Messages.getString("dialogs.filesummary.totalsonly"));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 6;
        gridBagConstraints14.gridy = 1;
        this.filteredPanel.add(this.totalsOnlyBox, gridBagConstraints14);

        this.shareSetLabel.setDisplayedMnemonic('s');
        this.shareSetLabel.setLabelFor(this.shareSetBox);
        this.shareSetLabel.setText(Messages.getString("dialogs.filesummary.shareset"));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 7;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.insets = new java.awt.Insets(0, 5, 0, 0);
        this.filteredPanel.add(this.shareSetLabel, gridBagConstraints15);

        // Editable so a share set can be typed; typed text reaches reload as a String rather than
        // a ComboItem.
        this.shareSetBox.setEditable(true);
        this.shareSetBox.setMaximumSize(new java.awt.Dimension(180, 21));
        this.shareSetBox.setMinimumSize(new java.awt.Dimension(165, 21));
        this.shareSetBox.setPreferredSize(new java.awt.Dimension(165, 21));
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 8;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new java.awt.Insets(0, 0, 0, 5);
        this.filteredPanel.add(this.shareSetBox, gridBagConstraints16);

        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.gridwidth = 6;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0D;
        gridBagConstraints17.weighty = 1.0D;
        gridBagConstraints17.insets = new java.awt.Insets(5, 5, 5, 5);
        // The filtered panel has weighty 1 against 0.05 for the global panel, so most extra height
        // goes to the filtered table.
        getContentPane().add(this.filteredPanel, gridBagConstraints17);

        this.findButton.setIcon(Icons.findIcon);
        this.findButton.setMnemonic('f');
        this.findButton.setText(Messages.getString("dailogs.filesummary.Find"));
        this.findButton.addActionListener(new CClosure12(this));

        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 2;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.insets = new java.awt.Insets(0, 0, 5, 0);
        getContentPane().add(this.findButton, gridBagConstraints18);

        this.detailButton.setIcon(Icons.detailIcon);
        this.detailButton.setMnemonic('d');
        this.detailButton.setText(Messages.getString("dialogs.filesummary.detail"));
        this.detailButton.addActionListener(new CClosure2(this));

        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 3;
        gridBagConstraints19.gridy = 2;
        gridBagConstraints19.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(this.detailButton, gridBagConstraints19);

        this.chartButton.setIcon(PictureIcons.chartsIcon);
        this.chartButton.setMnemonic('h');
        this.chartButton.setText(Messages.getString("dialogs.filesummary.Chart"));
        this.chartButton.addActionListener(new CClosure3(this));

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 4;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.insets = new java.awt.Insets(0, 0, 5, 0);
        getContentPane().add(this.chartButton, gridBagConstraints20);

        this.closeButton.setIcon(Icons.closeIcon);
        this.closeButton.setMnemonic('c');
        this.closeButton.setText(Messages.getString("dialogs.filesummary.Close"));
        this.closeButton.addActionListener(new CClosure4(this));

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 5;
        gridBagConstraints21.gridy = 2;
        gridBagConstraints21.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(this.closeButton, gridBagConstraints21);

        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 1;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.weightx = 1.0D;
        // weightx 1 lets this empty label take the spare width, keeping the buttons to its right
        // together.
        getContentPane().add(this.spacerLabel, gridBagConstraints22);

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 2;
        getContentPane().add(this.glue, gridBagConstraints23);
    }

    private FlatButton chartButton;

    private FlatButton closeButton;

    private FlatButton detailButton;

    private FlatButton findButton;

    JComboBox shareSetBox;

    JTextField filterField;

    NumericSpinner duplicationSpinner;

    NumericSpinner daysSpinner;

    JTable globalTable;

    JTable filteredTable;

    private JCheckBox totalsOnlyBox;

    private JComboBox categoryBox;

    private JLabel duplicationLabel;

    private JLabel filterLabel;

    private JLabel categoryLabel;

    private JLabel daysLabel;

    private JLabel lastLabel;

    private JLabel shareSetLabel;

    private JLabel spacerLabel;

    private JPanel filteredPanel;

    private JPanel globalPanel;

    private JScrollPane filteredScroll;

    private JScrollPane globalScroll;

    private MaximizeButton glue;

    /**
     * Root totals from the last global reload, passed to fileModel.setGlobalTotals.
     */
    private long rootCount;

    private long rootSize;

    /**
     * dataLoaded is true after a reload whose showError returned 0; openSession clears it and Find
     * treats false as everything changed.
     */
    boolean dataLoaded = false;

    boolean sessionOpen = false;

    /**
     * Set by the focus handlers and never cleared, so it still names the table after focus has
     * moved to the Detail button.
     */
    JTable lastFocusedTable = null;

    @Override
    public final void execute() {
        // The session is closed before the superclass runs its own execute.
        closeSession();
        super.execute();
    }

    /**
     * Window-event handler: closes the session, then hides and disposes the dialog without taking
     * the busy guard.
     */
    static void access$000(FileSummaryDlg dialog, WindowEvent event) {
        dialog.closeSession();
        dialog.setVisible(false);
        dialog.dispose();
    }

    static void access$100(FileSummaryDlg dialog, FocusEvent event) {
        dialog.lastFocusedTable = dialog.globalTable;
    }

    /**
     * Key or mouse input on the global table clears the filtered selection, so that only one table
     * holds a selection when updateButtons decides.
     */
    static void access$200(FileSummaryDlg dialog, KeyEvent event) {
        dialog.filteredTable.clearSelection();
        dialog.updateButtons();
    }

    static void access$300(FileSummaryDlg dialog, MouseEvent event) {
        dialog.filteredTable.clearSelection();
        dialog.updateButtons();
    }

    /**
     * For example, a left-button double click opens the detail, while a right-button double click
     * or a single click does nothing.
     */
    static void access$400(FileSummaryDlg dialog, MouseEvent event) {
        // double click with the left button
        if (event.getClickCount() == 2 && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            dialog.openDetail();
    }

    static void access$500(FileSummaryDlg dialog, FocusEvent event) {
        dialog.lastFocusedTable = dialog.filteredTable;
    }

    /**
     * Same as the global-table handlers, mirrored: input on the filtered table clears the global
     * selection.
     */
    static void access$600(FileSummaryDlg dialog, KeyEvent event) {
        dialog.globalTable.clearSelection();
        dialog.updateButtons();
    }

    static void access$700(FileSummaryDlg dialog, MouseEvent event) {
        dialog.globalTable.clearSelection();
        dialog.updateButtons();
    }

    static void access$800(FileSummaryDlg dialog, MouseEvent event) {
        // double click with the left button
        if (event.getClickCount() == 2 && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            dialog.openDetail();
    }

    /**
     * An emptied filter field is reset to "*" on a key event, so reload never sends an empty
     * pattern, even where the default is "*.*".
     */
    static void access$900(FileSummaryDlg dialog, KeyEvent event) {
        if (dialog.filterField.getText().isEmpty())
            dialog.filterField.setText("*");
    }

    /**
     * Find handler. It validates inputs, opens a session if needed, reloads global data when the
     * day range changed or nothing is loaded yet, then either rebuilds the filtered view from the
     * global data, reloads it, or only repopulates.
     */
    static void access$1000(FileSummaryDlg dialog, ActionEvent event) {
        try {
            dialog.busy.enter();
            if (!GuiUtils.validateInputs(dialog))
                return;
            dialog.busyGlass.setVisible(true);
            if (!dialog.sessionOpen) {
                dialog.dataLoaded = false;
                if (!dialog.openSession()) {
                    dialog.busyGlass.setVisible(false);
                    return;
                }
                dialog.sessionOpen = true;
            }
            boolean filterChanged = false;
            boolean daysChanged = false;
            // Days, duplication and the share set are compared with the last reload's values; the
            // share set is compared ignoring case, the filter text exactly.
            if (dialog.dataLoaded) {
                if (dialog.lastFilter == null || !dialog.lastFilter.equals(dialog.filterField.getText()))
                    filterChanged = true;
                if (dialog.lastDays != (int)dialog.daysSpinner.getValue()) {
                    filterChanged = true;
                    daysChanged = true;
                }
                if (dialog.lastDuplication != (int)dialog.duplicationSpinner.getValue())
                    filterChanged = true;
                if (!dialog.lastShareSet.equalsIgnoreCase(dialog.shareSetBox.getSelectedItem().toString()))
                    filterChanged = true;
            }
            else {
                // With no data loaded yet, everything is fetched.
                filterChanged = true;
                daysChanged = true;
            }
            // The global reload runs first, so lastRequest holds the global reply before the
            // filtered step reads it.
            if (daysChanged)
                dialog.reload(true);
            if (filterChanged) {
                // an unfiltered view can be built from the global data already loaded
                if (!dialog.allUsers) {
                    if (daysChanged && dialog.filterField.getText().compareTo("*.*") == 0 && dialog.duplicationSpinner.getValue() == 1.0
                            && dialog.shareSetBox.getSelectedItem().toString().length() <= 0) {
                        dialog.lastFilter = "*.*";
                        dialog.lastDuplication = 1;
                        dialog.lastShareSet = "";
                        dialog.populate(dialog.lastRequest, true);
                    }
                    else
                        dialog.reload(false);
                }
                else if (daysChanged && dialog.filterField.getText().compareTo("*") == 0 && dialog.duplicationSpinner.getValue() == 1.0
                        && dialog.shareSetBox.getSelectedItem().toString().length() <= 0) {
                    dialog.lastFilter = "*";
                    dialog.lastDuplication = 1;
                    dialog.lastShareSet = "";
                    dialog.populate(dialog.lastRequest, true);
                }
                else
                    dialog.reload(false);
            }
            else
                dialog.populate(dialog.lastRequest, false);
        } catch (ReentryException ex) {
            return;
        } finally {
            dialog.busy.exit();
        }
    }

    static void access$1100(FileSummaryDlg dialog, ActionEvent event) {
        try {
            dialog.busy.enter();
            // Runs openDetail under the busy guard, so it cannot start while Find, Chart or Close
            // are running.
            dialog.openDetail();
        } catch (ReentryException ex) {
            return;
        } finally {
            dialog.busy.exit();
        }
    }

    static void access$1200(FileSummaryDlg dialog, ActionEvent event) {
        try {
            dialog.busy.enter();
            long sequence = 0L;
            boolean global = false;
            // A focused table with a selection wins, and otherwise any selection decides, checking
            // the global table first; with no selection at all the filtered chart opens with
            // sequence 0.
            if (dialog.globalTable.hasFocus() && dialog.globalTable.getSelectedRow() >= 0) {
                global = true;
            }
            else if (dialog.filteredTable.hasFocus() && dialog.filteredTable.getSelectedRow() >= 0) {
                int row = dialog.filteredTable.getSelectedRow();
                int modelRow = dialog.fileSorter.convertRowIndexToModel(row);
                sequence = dialog.fileModel.getItem(modelRow).sequence;
            }
            else if (dialog.globalTable.getSelectedRow() >= 0) {
                global = true;
            }
            else if (dialog.filteredTable.getSelectedRow() >= 0) {
                int row = dialog.filteredTable.getSelectedRow();
                int modelRow = dialog.fileSorter.convertRowIndexToModel(row);
                sequence = dialog.fileModel.getItem(modelRow).sequence;
            }
            FileSummaryChartDlg chart;
            if (global) {
                // The global chart gets a new request holding the global table's rows in model
                // order, with sequence 0.
                OrderRecord2 totals = new OrderRecord2();
                for (int i = 0; i < dialog.groupModel.getRowCount(); i++)
                    totals.responseItems.add(dialog.groupModel.getItem(i));
                chart = new FileSummaryChartDlg(dialog, true, totals, 0L);
                chart.setTitle(Messages.getString("dialogs.filesum.FileSummaryDlg.GlobalView") + ": " + chart.getTitle());
            }
            else {
                // The filtered chart gets lastRequest with the selected row's sequence.
                chart = new FileSummaryChartDlg(dialog, true, dialog.lastRequest, sequence);
                chart.setTitle(Messages.getString("dialogs.reports.OnlineFileSummaryDlg.FilteredView") + ": " + chart.getTitle());
            }
            chart.setLocationRelativeTo(dialog);
            dialog.addPendingAction(chart);
            chart.show();
            dialog.removePendingAction(chart);
        } catch (ReentryException ex) {
            return;
        } finally {
            dialog.busy.exit();
        }
    }

    static void access$1300(FileSummaryDlg dialog, ActionEvent event) {
        try {
            dialog.busy.enter();
            // Closes the session before hiding and disposing, like the window-event handler, but
            // under the busy guard.
            dialog.closeSession();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException ex) {
            return;
        } finally {
            dialog.busy.exit();
        }
    }
}
