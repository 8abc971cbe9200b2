/*
 * Builds a wizard step that pairs each source row of a backup set with a destination, chosen from
 * a combo box that is filled by listing requests to the server. canEnter compares the backup set's
 * connection fields with the values saved at the last load. On the first entry, or when they
 * differ, it picks one loader from the details text, the status and the kind of the first list
 * record. Each loader refills rowGroups, hands rows and rowGroups to the table model and attaches
 * a listener to each combo. canGoNext then writes the choices back into the wizard context: for
 * kind 4 it rewrites item paths and locations, and otherwise it stores the chosen rows and sets
 * each matching item's location. initialize and setApiClient must run before canEnter, because
 * every loader reads options and apiClient.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.panels.render.ComponentCellEditor;
import ds.user.list.SelectionListModel;
import app.user.table.ComponentTableModel;
import app.userapi.AccountInfo;
import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.ComponentRecord;
import app.userapi.CountedRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.IntStringMessage;
import app.userapi.LinkedValueRecord;
import app.userapi.MessageRecord;
import app.userapi.ProfileRecord4;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.NumberFormats;
import ds.util.windows.PendingActionQueue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * <p>
 * Wizard panel that matches the source shares (or SQL instances) of the
 * backup set with destinations.
 * </p>
 * <p>
 * Each source row gets a combo box of destinations. Depending on the first
 * selected item, the panel lists browsed folders, shares, database nodes or
 * SQL Server instances.
 * </p>
 *
 * @see WizardContext
 */
public final class MigrateSharePanel
        extends JPanel
        implements WizardStep, WizardPage {

    /**
     * Wizard state provided by the framework.
     */
    WizardContext options;

    {
        // constructed but not kept
        new ReentryGuard();
    }

    /**
     * Pending window actions, run by {@link #execute()}.
     */
    private PendingActionQueue windowState = new PendingActionQueue();

    /**
     * Server API used for the listing requests.
     */
    private ApiManager apiClient;

    /**
     * Parent for error and message dialogs, and the dialog marked dirty when a destination
     * changes; it is set by setDialog and may be null.
     */
    WizardDialog dialog;

    {
        // constructed but not kept
        new SelectionListModel(this);
    }

    /**
     * Set once a destination is chosen; {@link #canGoNext()} then reloads
     * the backup set items.
     */
    boolean dirty = false;

    /** Table model that binds source items to destinations. */
    ComponentTableModel shareTableModel = new ComponentTableModel();

    /**
     * Snapshot of the backup set's region, label, description, alias and keyword taken at the last
     * load; canEnter compares these to skip a reload when none of them changed.
     */
    private String lastServer = "";
    private String lastShare = "";
    private String lastUser = "";
    private String lastPath = "";
    private String lastKey = "";
    /**
     * Starts at a value no backup set level is expected to hold, so the first comparison in
     * canEnter reports a change even if the string fields match their empty starting values.
     */
    private int lastFlags = -314159265;

    /**
     * Profile passed to the one-argument constructor and shared with the table model; its alias
     * seeds the instance row label, and its createdTicks and offset identify the backup set when
     * items are reloaded.
     */
    private UserProfile2 sourceInstance;
    /**
     * Filled from options.list only while initialLoad is true, so later entries keep the same rows
     * and only rebuild rowGroups.
     */
    private ArrayList rows = new ArrayList();            // source rows (shares/instances)
    /**
     * Entry i holds the destination list for row i; some loaders add the same list object for
     * every row.
     */
    private ArrayList rowGroups = new ArrayList();        // grouped entries per row for combo boxes
    /**
     * Cleared by each loader; canGoNext fills it with one chosen record per table row, in table
     * order.
     */
    private ArrayList resultRows = new ArrayList();           // rows chosen in the table
    /**
     * True until the first canEnter finishes, and reset in its finally block even after an
     * exception; it gates whether loaders append options.list to rows.
     */
    private boolean initialLoad = true;

    /**
     * Builds the components only, leaving sourceInstance unset and the column widths and
     * destination editor at the table defaults.
     */
    public MigrateSharePanel() {
        initComponents();
    }

    /**
     * Passes the profile to the table model as well, so both read the same instance, then
     * configures the first three columns; the model must expose at least three columns or
     * getColumn throws.
     */
    public MigrateSharePanel(UserProfile2 sourceAccount) {
        initComponents();

        sourceInstance = sourceAccount;
        shareTableModel.sourceInstance = sourceInstance;

        // Widths in pixels for columns 0, 1 and 2, in that order.
        int[] widths = new int[]{20, 165, 170};
        for (int i = 0; i < widths.length; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(widths[i]);
        }

        // Column 2 holds the destination combo, so it gets the component editor that lets the
        // combo be edited in place.
        table.getColumnModel().getColumn(2).setCellEditor(new ComponentCellEditor());
        // Adds 5 pixels to the default row height so the combo fits in the cell.
        table.setRowHeight(table.getRowHeight() + 5);
    }

    @Override
    public final String getTitle() {
        // The title is a help topic constant.
        return HelpTopics.migrateBackupSetWizardMatchShares;
    }

    //--FILE DISCOVERY HELPERS----------------------------------------
    /**
     * Returns the entries matching "*.*" in the current source root.
     *
     * @return the entries found, or an empty list on error
     */
    private ArrayList browseFiles() {
        // Sends a request with number 2 and the pattern "*.*", then passes it to Dialogs.showError
        // with the dialog before returning its response items. Any exception goes to
        // ExceptionHandler and an empty list comes back, so callers get no destinations instead of
        // a failure.
        try {
            IntStringMessage source;
            (source = new IntStringMessage()).number = 2;
            source.text = "*.*";
            apiClient.execute(source, IntStringMessage.FIELD_INFO);
            Dialogs.showError(dialog, source);
            return source.responseItems;
        } catch (java.lang.Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return new ArrayList();
    } // browseFiles

    /**
     * Lists the entries of the given kind on the source, without duplicates.
     *
     * @param kind the entry kind to list
     *
     * @return the entries found, or an empty list on error
     */
    private ArrayList listEntries(int kind) {
        // Builds one listing request from the backup set fields, then resolves each returned label
        // into a record of the asked kind. The result holds no two records with the same name, and
        // any exception yields an empty list.
        try {
            ArrayList outcome = new ArrayList();
            ProfileRecord4 download = new ProfileRecord4();

            // Version 5 takes width 2; otherwise status 29 takes width 5 and the rest take width
            // 3, both with option flag 2. For example, status 29 ends with flags 2 | 1 = 3.
            if (options.backupSet.version == 5) {
                download.width = 2;
            } else if (options.backupSet.status == 29) {
                download.width = 5;
                download.optionFlags = 2;
            } else {
                download.width = 3;
                download.optionFlags = 2;
            }

            // Bit 1 is set whatever width and optionFlags the branches chose.
            download.optionFlags |= 1;

            download.pageCount = options.backupSet.level;
            download.title = options.backupSet.description;
            download.path = options.backupSet.label;
            download.author = options.backupSet.region;
            download.summary = options.backupSet.alias;
            download.owner = options.backupSet.keyword;
            download.published = true;

            // The alias must be non-empty, or charAt throws and the whole listing returns empty.
            // An alias "srv" becomes \\srv.
            if (download.summary.charAt(0) != '\\') {
                download.summary = "\\\\" + download.summary;
            }

            download.version = options.backupSet.typeFlags;

            apiClient.execute(download, ProfileRecord4.KIND_2);
            Dialogs.showError(dialog, download);

            boolean discoverable, duplicate;
            String target;
            for (CountedRecord source : (ArrayList<CountedRecord>) download.responseItems) {
                // A label that starts with '*' marks a discovered entry.
                discoverable = source.label.charAt(0) == '*';

                // For a negative level, the lookup name is two characters: "*C:\x" gives "C:" and
                // "D:\data" gives "D:". A label shorter than that throws and ends the listing in
                // the catch.
                if (options.backupSet.level < 0) {
                    if (discoverable) {
                        target = source.label.substring(1, 3);
                    } else {
                        target = source.label.substring(0, 2);
                    }
                } else {
                    // A '*' that is not at the start makes the label keep only the text after the
                    // last backslash before the last '*', prefixed with '*'. For example, "a\b*c"
                    // has its last '*' at index 3 and the backslash at 1, so the cut is 2, giving
                    // "b*c" and then "*b*c".
                    if (source.label.indexOf("*") >= 0) {
                        if (source.label.charAt(0) != '*') {
                            int cut = source.label.lastIndexOf('\\', source.label.lastIndexOf('*')) + 1;
                            source.label = source.label.substring(cut);
                            source.label = "*" + source.label;
                        }
                        discoverable = true;
                    }

                    target = source.label;
                } // if

                ComponentRecord resolved;
                // The possibly rewritten label goes in as the path, and a record of any other kind
                // than requested is dropped.
                if ((resolved = this.resolveEntry(target, source.label, kind)) != null
                        && resolved.kind == kind) {
                    duplicate = false;
                    // Linear scan by exact name, so each new record costs a pass over those
                    // already kept.
                    for (int j = 0; j < outcome.size(); j++) {
                        if (((ComponentRecord) outcome.get(j)).name.equals(resolved.name)) {
                            duplicate = true;
                            break;
                        }
                    } // for j

                    if (!duplicate) {
                        // Kinds 8, 7 and 1 keep every record; other kinds drop one named exactly
                        // "ADMIN$", matched case-sensitively.
                        if (kind == 8
                                || kind == 7
                                || kind == 1) {
                            outcome.add(resolved);
                        } else if (!resolved.name.equals("ADMIN$")) {
                            outcome.add(resolved);
                        }
                    } // if
                } // if
            } // for source

            return outcome;
        } catch (java.lang.Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return new ArrayList();
    } // listEntries

    /**
     * Lists the database nodes of the source as rows of kind 19.
     */
    private ArrayList listDatabases() {
        // Sends one request made from alias, region, label and the keyword with a
        // control-character prefix. Each returned message's payload becomes a kind 19 record with
        // version " " and an empty detail, with no duplicate check. Any exception yields an empty
        // list.
        try {
            ArrayList accounts;
            ArrayList output = new ArrayList();
            AccountInfo source;
            (source = new AccountInfo()).title = options.backupSet.alias;
            source.subtitle = options.backupSet.region;
            source.code = options.backupSet.label;
            source.note = "\007" + options.backupSet.keyword;

            apiClient.execute(source, AccountInfo.HEADER_SPEC);
            Dialogs.showError(dialog, source);
            accounts = source.responseItems;

            MessageRecord v;
            ComponentRecord info;
            for (int i = 0; i < accounts.size(); i++) {
                v = (MessageRecord) accounts.get(i);
                info = new ComponentRecord();
                info.version = " ";
                info.detail = "";
                info.name = v.payload;
                info.kind = 19;

                output.add(info);
            } // for i

            return output;
        } catch (java.lang.Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return new ArrayList();
    } // listDatabases

    /**
     * Looks up a single entry on the source.
     *
     * @param name the entry name
     * @param path the listed path; a leading '*' marks a discovered entry
     * @param kind the entry kind
     *
     * @return the entry, or {@code null} when the lookup fails
     */
    private ComponentRecord resolveEntry(String name, String path, int kind) {

        // A starred path such as "*b*c" resolves the text between the first character and the next
        // '*' found from index 2, here "b", under the UNC alias, so the code is \\srv\b and the
        // detail is "c". With no second '*', substring throws and the method returns null after
        // handling it.
        if (path.charAt(0) == '*') {
            try {
                ExtraPage lookup;
                (lookup = new ExtraPage()).count = options.backupSet.level;
                lookup.sequence = kind;
                lookup.owner = options.backupSet.region;
                lookup.description = options.backupSet.description;
                lookup.label = options.backupSet.label;
                lookup.note = options.backupSet.keyword;

                // Rating 1 applies unless the revision is 0x8003, which takes rating 2.
                lookup.rating = 1;
                if (options.backupSet.revision == 0x8003) {
                    lookup.rating = 2;
                }

                lookup.timestamp = options.backupSet.typeFlags;

                String prefix = options.backupSet.alias;

                // ensure UNC prefix
                if (prefix.charAt(0) != '\\') {
                    prefix = "\\\\" + prefix;
                }

                lookup.code = prefix + "\\" + path.substring(1, path.indexOf('*', 2));
                apiClient.execute(lookup, ExtraPage.KIND_THREE);

                // A non-empty info text in the response counts as a failed lookup. An empty
                // response list makes get(0) throw, which also ends in null.
                if (lookup.info.text.length() != 0) {
                    return null;
                }

                ComponentRecord info;
                (info = (ComponentRecord) lookup.responseItems.get(0)).detail = path.substring(path.lastIndexOf('*') + 1);
                return info;
            } catch (java.lang.Exception ex) {
                ExceptionHandler.handle(ex);
            }
        } else {
            try {
                ExtraPage lookup;
                (lookup = new ExtraPage()).count = options.backupSet.level;
                lookup.sequence = kind;
                lookup.owner = options.backupSet.region;
                lookup.description = options.backupSet.description;
                lookup.label = options.backupSet.label;
                lookup.note = options.backupSet.keyword;

                String prefix;

                // Status 29 resolves the name under the UNC alias with rating 5; any other status
                // sends the bare name with rating 1.
                if (options.backupSet.status == 29) {
                    lookup.rating = 5;
                    prefix = options.backupSet.alias;

                    if (prefix.charAt(0) != '\\') {
                        prefix = "\\\\" + prefix;
                    }

                    lookup.code = prefix + "\\" + name;
                } else {
                    lookup.rating = 1;
                    lookup.code = name;
                }

                lookup.amount = 0L;
                lookup.timestamp = options.backupSet.typeFlags;
                apiClient.execute(lookup, ExtraPage.KIND_THREE);

                if (lookup.info.text.length() != 0) {
                    return null;
                }

                ComponentRecord info;
                // A '*' anywhere in the path supplies the detail from the text after the last '*'.
                if (path.indexOf("*") >= 0) {
                    (info = (ComponentRecord) lookup.responseItems.get(0)).detail = path.substring(path.lastIndexOf('*') + 1);
                    return info;
                } else {
                    return (ComponentRecord) lookup.responseItems.get(0);
                }
            } catch (java.lang.Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
        // Reached only after an exception was handled in either branch.
        return null;
    } // resolveEntry

    /**
     * Loads the entries of each source row's kind.
     */
    private boolean loadFolders() {
        // Makes one listEntries request per row, even when several rows share a kind. The sort
        // copies the list to an array and then refills the same list, so the group stored for the
        // row is in LabelComparator order.
        resultRows.clear();
        rowGroups.clear();

        // Rows come from options.list only on the first entry; later entries reuse them.
        if (initialLoad) {
            rows.addAll(options.list);
        }

        ComponentRecord item;
        ArrayList sharedFolders;
        for (int i = 0; i < rows.size(); i++) {
            item = (ComponentRecord) rows.get(i);
            Object[] array;
            Arrays.sort(array = (sharedFolders = listEntries(item.kind)).toArray(), new LabelComparator(this));
            sharedFolders.clear();

            for (int j = 0; j < array.length; j++) {
                sharedFolders.add(array[j]);
            } // for j

            rowGroups.add(sharedFolders);
        } // for i

        shareTableModel.setData(rows, rowGroups);

        for (int j = 0; j < shareTableModel.getRowCount(); j++) {
            // Each combo gets a ResetListener, wired to the row's own destination list.
            shareTableModel.getCombo(j).addActionListener(new ResetListener(this));
        } // for j

        return true;
    } // loadFolders

    /**
     * Loads browsed folder destinations for each source row.
     */
    private boolean loadShares() {
        // Browses "*.*" once per row. Each result becomes a record that carries the row's kind and
        // id, flags 1024, version "????" and the browsed firstName as its name. canEnter chooses
        // this loader whenever the backup set details text is non-empty, whatever the row kinds.
        resultRows.clear();
        rowGroups.clear();

        if (initialLoad) {
            rows.addAll(options.list);
        }

        ComponentRecord info;
        ArrayList nodeFolders;
        Object[] payload;
        for (int i = 0; i < rows.size(); i++) {
            info = (ComponentRecord) rows.get(i);

            int targetKind = info.kind;

            // The array sort and refill put the browsed names in NameComparator order.
            Arrays.sort(payload = (nodeFolders = browseFiles()).toArray(), new NameComparator(this));
            nodeFolders.clear();

            LinkedValueRecord relative;
            for (int j = 0; j < payload.length; j++) {
                relative = (LinkedValueRecord) payload[j];

                ComponentRecord folder;
                (folder = new ComponentRecord()).kind = info.kind;
                folder.flags = 1024;
                folder.id = info.id;
                folder.name = relative.firstName;
                folder.version = "????";

                nodeFolders.add(folder);
            } // for j

            rowGroups.add(nodeFolders);
        } // for i

        shareTableModel.setData(rows, rowGroups);

        for (int i = 0; i < shareTableModel.getRowCount(); i++) {
            JComboBox comboBox = shareTableModel.getCombo(i);
            // Each combo gets a RefreshListener.
            comboBox.addActionListener(new RefreshListener(this));
        } // for i

        return true;
    } // loadShares

    /**
     * Loads the database nodes as the destinations of every row.
     */
    private boolean loadEntryNodes() {
        // Makes one database listing for all rows, sorted with LabelOrderComparator.
        ArrayList nodes;
        resultRows.clear();
        rowGroups.clear();

        if (initialLoad) {
            rows.addAll(options.list);
        }

        nodes = listDatabases();

        GuiUtils.sortList(nodes, new LabelOrderComparator(this));

        // The same list object backs every row's combo, so any change to it shows in all rows.
        for (int i = 0; i < rows.size(); i++) {
            rowGroups.add(nodes);
        } // for i

        shareTableModel.setData(rows, rowGroups);

        JComboBox comboBox;
        for (int j = 0; j < shareTableModel.getRowCount(); j++) {
            comboBox = shareTableModel.getCombo(j);
            // Each combo gets a ClearListener.
            comboBox.addActionListener(new ClearListener(this));
        } // for j

        return true;
    } // loadEntryNodes

    /**
     * Lists the server's child nodes for the backup set status.
     */
    private ArrayList listServerChildren() {
        // Starts from label and code, which nickname and category replace when category is
        // non-empty. Statuses 6, 7, 16 and 17 then set region and label again, plus a note made of
        // a control character and the keyword, and status 17 also sends nickname and category.
        // Because the switch runs after the category check, those four statuses always use region
        // and label.
        ArrayList records;
        ArrayList outcome = new ArrayList();
        AccountInfo source;
        (source = new AccountInfo()).code = options.backupSet.label;
        source.subtitle = options.backupSet.code;

        if (options.backupSet.category != null && options.backupSet.category.length() > 0) {
            source.code = options.backupSet.nickname;
            source.subtitle = options.backupSet.category;
        }

        switch (options.backupSet.status) {
            case 6:
                source.subtitle = options.backupSet.region;
                source.code = options.backupSet.label;
                source.note = "\001" + options.backupSet.keyword;
                break;
            case 7:
                source.subtitle = options.backupSet.region;
                source.code = options.backupSet.label;
                source.note = "\002" + options.backupSet.keyword;
                break;
            case 16:
                source.subtitle = options.backupSet.region;
                source.code = options.backupSet.label;
                source.note = "\004" + options.backupSet.keyword;
                break;
            case 17:
                source.subtitle = options.backupSet.region;
                source.code = options.backupSet.label;
                source.token = options.backupSet.nickname;
                source.region = options.backupSet.category;
                source.note = "\005" + options.backupSet.keyword;
                break;
            default:
                break;
        }

        // The title drops a leading pair of backslashes, so \\srv becomes srv.
        if (options.backupSet.alias.indexOf("\\\\") == 0) {
            source.title = options.backupSet.alias.substring(2);
        } else {
            source.title = options.backupSet.alias;
        }

        try {
            apiClient.execute(source, AccountInfo.HEADER_SPEC);
            Dialogs.showError(dialog, source);
        } catch (java.lang.Exception ex) {
            ExceptionHandler.handle(ex);
        }

        records = source.responseItems;

        long mode;
        MessageRecord v;
        ComponentRecord info;
        for (int i = 0; i < records.size(); i++) {
            v = (MessageRecord) records.get(i);

            // Only messages with a non-negative mode become destinations. Their kind follows the
            // status: 6 gives 14, 7 gives 15, 16 gives 13 and 17 gives 17, which are the kinds
            // canEnter routes here. Other statuses leave the record's default kind.
            if ((mode = v.mode) >= 0) {
                info = new ComponentRecord();
                info.version = " ";
                info.detail = "";
                info.name = v.payload;

                switch (options.backupSet.status) {
                    case 6:
                        info.kind = 14;
                        break;
                    case 7:
                        info.kind = 15;
                        break;
                    case 16:
                        info.kind = 13;
                        break;
                    case 17:
                        info.kind = 17;
                        break;
                    default:
                        break;
                }

                outcome.add(info);
            } // if
        } // for i

        return outcome;
    } // listServerChildren

    /**
     * Loads the server's child nodes as the destinations of every row.
     */
    private boolean loadServerShares() {
        // Makes one listing, sorts it with LabelSortComparator, and gives that one list to every
        // row.
        resultRows.clear();
        rowGroups.clear();

        if (initialLoad) {
            rows.addAll(options.list);
        }

        ArrayList array;
        Object[] processed;
        Arrays.sort(processed = (array = listServerChildren()).toArray(), new LabelSortComparator(this));
        array.clear();

        for (int i = 0; i < processed.length; i++) {
            array.add(processed[i]);
        } // for i

        for (int i = 0; i < rows.size(); i++) {
            rows.get(i);

            rowGroups.add(array);
        } // for i

        shareTableModel.setData(rows, rowGroups);

        for (int i = 0; i < shareTableModel.getRowCount(); i++) {
            JComboBox comboBox = shareTableModel.getCombo(i);
            // Each combo gets a ReloadListener.
            comboBox.addActionListener(new ReloadListener(this));
        } // for i

        return true;
    } // loadServerShares

    /**
     * Loads the SQL Server instances of the server as destinations.
     */
    private boolean loadSqlInstances() {
        // On the first entry, builds a single row from the first list record and labels it with
        // server, instance and version. The instances reported by the server become that row's
        // only destination group.
        this.rowGroups.clear();
        resultRows.clear();

        String name;
        String abbrev;
        BackupItem entry;
        ComponentRecord info;

        if (initialLoad) {
            info = (ComponentRecord) options.list.get(0);

            // The profile alias is the default server name; text between '[' and ']' in the first
            // item's path replaces it, so "[SRV1]\db" gives "SRV1".
            name = sourceInstance.alias;

            if (options.items.size() > 0) {
                entry = (BackupItem) options.items.get(0);

                if (entry.path.indexOf('[') >= 0 && entry.path.indexOf(']') > 0) {
                    name = entry.path.substring(entry.path.indexOf('[') + 1, entry.path.indexOf(']'));
                }
            }

            // A row name such as "INST\Microsoft SQL Server" adds its first segment, giving
            // "SRV1\INST".
            if (info.name.indexOf('\\') >= 0) {
                name += "\\" + info.name.substring(0, info.name.indexOf('\\'));
            }

            // The first and last characters of the locale-formatted elapsed value form the
            // version: 90 formats as "90" and gives " (v 9.0)". This matches canGoNext, which
            // stores major * 10 + minor.
            abbrev = NumberFormats.getNumberFormat().format(options.backupSet.elapsed);
            abbrev = " (v " + abbrev.charAt(0) + "." + abbrev.charAt(abbrev.length() - 1) + ")";

            // The leading pair of backslashes is dropped only after the suffix is appended.
            if ((name = (name + abbrev)).indexOf("\\\\") == 0) {
                name = name.substring(2);
            }

            info.label = name;
            rows.add(info);
        } // if

        ArrayList array = new ArrayList();

        AccountInfo source;
        (source = new AccountInfo()).code = options.backupSet.label;
        source.subtitle = options.backupSet.code;

        if (options.backupSet.category != null && options.backupSet.category.length() > 0) {
            source.code = options.backupSet.nickname;
            source.subtitle = options.backupSet.category;
        }

        source.note = "?";

        if (options.backupSet.alias.indexOf("\\\\") == 0) {
            source.title = options.backupSet.alias.substring(2);
        } else {
            source.title = options.backupSet.alias;
        }

        try {
            apiClient.execute(source, AccountInfo.HEADER_SPEC);
            Dialogs.showError(dialog, source);
        } catch (java.lang.Exception ex) {
            ExceptionHandler.handle(ex);
        }

        ArrayList records = source.responseItems;

        long mode;
        MessageRecord message;
        // Unlike listServerChildren, only messages with a negative mode are kept, and each is
        // merged into an instance record by addSqlServerEntry.
        for (int i = 0; i < records.size(); i++) {
            message = (MessageRecord) records.get(i);

            if ((mode = message.mode) >= 0) {
                continue;
            }

            addSqlServerEntry(message, array);
        } // for i

        // Tells the model whether more than one instance was found.
        shareTableModel.setMultipleItems(array.size() > 1);

        // Runs backwards so that removing an instance without a version skips no element.
        for (int i = array.size() - 1; i >= 0; i--) {
            info = (ComponentRecord) array.get(i);

            if ((abbrev = info.version) != null) {
                // Text before the first '.' must parse as an integer; otherwise the exception
                // leaves the method and is handled in canEnter.
                int majorCode = Integer.parseInt(abbrev.substring(0, abbrev.indexOf('.')));

                long backupMajorCode = sourceInstance.elapsed;
                // The first three characters of the version form the suffix, so "9.00.1399" gives
                // " (v 9.0)".
                name = info.version.substring(0, 3);
                abbrev = " (v " + name + ")";

                // Title "SRV" with name "INST\Microsoft SQL Server" cuts at the last backslash to
                // "SRV\INST", so the label is "SRV\INST (v 9.0)"; the name "Microsoft SQL Server"
                // gives "SRV (v 9.0)".
                name = options.backupSet.title + "\\" + info.name;
                info.label = name.substring(0, name.lastIndexOf('\\')) + abbrev;

                resultRows.add(info);

                if (info.label.indexOf("\\\\") == 0) {
                    info.label = info.label.substring(2);
                }
            } else {
                array.remove(info);
            }
        } // for i

        // One group only, matching the single row this method adds.
        this.rowGroups.add(array);
        shareTableModel.setData(rows, this.rowGroups);

        return true;
    } // loadSqlInstances

    /**
     * Adds the value of a registry message to the matching SQL Server
     * instance row, creating the row when it is missing.
     *
     * @param message
     * @param collection
     */
    private static void addSqlServerEntry(MessageRecord message, ArrayList collection) {
        // Merges registry messages into one record per instance. The instance name is "Microsoft
        // SQL Server" for a payload without a backslash; a payload "A\B" gives "B\Microsoft SQL
        // Server". Names match case-insensitively, so later messages for the same instance update
        // the first record. A new record gets kind 4.
        String name;
        int mode;

        ComponentRecord info;
        info = null;
        mode = 0;

        name = "Microsoft SQL Server";
        if (message.payload.indexOf('\\') >= 0) {
            name = message.payload.substring(message.payload.indexOf('\\') + 1);
            name += "\\Microsoft SQL Server";
        }

        for (int i = 0; i < collection.size(); i++) {
            if (((info) = (ComponentRecord) collection.get(i)).name.equalsIgnoreCase(name)) {
                mode = 1;
                break;
            } // if
        } // for i

        if (mode == 0) {
            info = new ComponentRecord();
            info.kind = 4;
            info.name = name;
            collection.add(info);
        }

        // A "ProductVersion" topic sets the version from channel; any other topic sets path to
        // channel and topic. Both branches assign the same value.
        if (message.topic.compareTo("ProductVersion") == 0) {
            info.version = message.channel;
            if (message.payload.trim().length() == 0) {
                info.version = message.channel;
            }
        } else {
            info.path = message.channel + "\\" + message.topic;
        }
    } // addSqlServerEntry

    /**
     * The table is bound to shareTableModel, and auto-resize is off so the widths set in the
     * constructor hold. canEnter casts the border panel's border to TitledBorder, so it must stay
     * a titled border.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints1;
        GridBagConstraints gridBagConstraints2;

        borderPanel = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTable();

        setLayout(new GridBagLayout());

        borderPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.MigrateShare.PanelTitle")));
        borderPanel.setLayout(new GridBagLayout());

        // The scroll pane's minimum and preferred size are both 500 by 300.
        scrollPane.setMinimumSize(new Dimension(500, 300));
        scrollPane.setPreferredSize(new Dimension(500, 300));
        table.setModel(shareTableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setGridColor(Color.white);
        table.addKeyListener(new KeyReleaseHandler(this));
        scrollPane.setViewportView(table);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        borderPanel.add(scrollPane, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        // The outer panel fills horizontally and sits at the top of the page.
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
        add(borderPanel, gridBagConstraints2);
    } // initComponents

    /**
     * Validates destination mappings and prepares the step results.
     */
    @Override
    public final boolean canGoNext() {
        // Returns false while the model reports invalid mappings. Any exception is handled and
        // also returns false, which keeps the wizard on this page.
        try {
            if (!shareTableModel.isValid()) {
                return false;
            } // if

            // Stopping the edit commits a choice still open in a combo before the rows are read.
            if (table.isEditing()) {
                table.editingStopped(new ChangeEvent(this));
            }

            ComponentRecord selected = (ComponentRecord) options.list.get(0);

            // Date and time statuses accept the page without rewriting anything.
            if (GuiUtils.isDateTimeType(options.backupSet.status)) {
                return true;
            }

            if (selected.kind == 4) {

                // take the backup set version from the chosen instance
                ComponentRecord chosen;
                // Row 0's version must have at least two dot-separated numbers; "9.00.1399" gives
                // 9 and 0, so elapsed is 90. Fewer parts throw and the page returns false.
                String[] units = (chosen = shareTableModel.getRow(0)).version.split("\\.");
                int major = Integer.parseInt(units[0]);
                int minor = Integer.parseInt(units[1]);

                options.backupSet.elapsed = major * 10 + minor;
                // The list is replaced by the single chosen instance.
                options.list.clear();
                options.list.add(chosen);

                // set the source path
                String alias = options.backupSet.alias;

                // Alias \\SRV with the chosen name "INST\Microsoft SQL Server" becomes "SRV\INST".
                if (alias.indexOf("\\\\") == 0) {
                    alias = alias.substring(2);
                } // if

                if (chosen.name.indexOf('\\') >= 0) {
                    alias += "\\" + chosen.name.substring(0, chosen.name.indexOf('\\'));
                } // if

                String description, instance, database;
                BackupItem item;
                for (int index = 0; index < options.items.size(); index++) {
                    item = (BackupItem) options.items.get(index);
                    description = item.path;

                    // Removes any earlier "[...]" prefix so the new one is not stacked on it.
                    if (description.indexOf(']') > 0) {
                        description = description.substring(description.indexOf(']') + 1);
                    }

                    // prefix the item path with the server name
                    if (alias.indexOf('\\') >= 0 || shareTableModel.needsServerPrefix()) {
                        description = "[" + alias + "]" + description;
                    }

                    item.path = description;
                    database = "";

                    // The instance part of the alias, "INST" in the example above, or empty for a
                    // default instance.
                    if (alias.indexOf('\\') >= 0) {
                        database = alias.substring(alias.indexOf('\\') + 1);
                    }

                    // Location "OLD\db1" becomes "INST\db1", and "db1" becomes "INST\db1"; with no
                    // instance part, a bare location stays unchanged.
                    if (item.location.indexOf("\\") >= 0) {
                        instance = item.location.substring(item.location.indexOf("\\") + 1);

                        if (database.length() > 0) {
                            instance = database + "\\" + instance;
                        } // if
                    } else if (database.length() > 0) {
                        instance = database + "\\" + item.location;
                    } else {
                        instance = item.location;
                    }

                    item.location = instance;
                } // for index

                return true;
            }

            // reload the backup set items
            if (dirty) {
                try {
                    UserScores listing;
                    (listing = new UserScores()).backupSetId = sourceInstance.createdTicks;
                    listing.lossCount = sourceInstance.offset;
                    apiClient.execute(listing, UserScores.KIND_EPSILON);
                    Dialogs.showError(dialog, listing);
                    options.items = listing.responseItems;
                } catch (java.lang.Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }

            resultRows.clear();

            for (int i = 0; i < shareTableModel.getRowCount(); i++) {
                resultRows.add(shareTableModel.getRow(i));
            } // for i

            options.list.clear();
            options.list.addAll(resultRows);

            ComponentRecord info;
            BackupItem entry;
            // Each item takes the chosen destination name of the first row with the same id and
            // kind; items that match no row keep their location. The lookup uses the same index in
            // rows and resultRows, so table rows must stay in the order of rows.
            for (int index = options.items.size() - 1; index >= 0; index--) {
                entry = (BackupItem) options.items.get(index);

                for (int i = 0; i < rows.size(); i++) {
                    info = (ComponentRecord) rows.get(i);

                    if (entry.id == info.id && entry.kind == info.kind) {
                        entry.location = ((ComponentRecord) resultRows.get(i)).name;
                        break;
                    } // if
                } // for i
            } // for index
        } catch (java.lang.Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }

        return true;
    } // canGoNext

    @Override
    public final boolean canGoBack() {
        // Commits an open edit so the choice is still there if the user returns to this page.
        if (table.isEditing()) {
            table.editingStopped(new ChangeEvent(this));
        }

        return true;
    } // canGoBack

    @Override
    public final boolean applyPage() {
        // Nothing to store here; canGoNext writes the results.
        return true;
    } // applyPage

    /**
     * Loads the destination choices for the current selection. Nothing is
     * reloaded when the connection settings are unchanged since the last load.
     *
     * @return always {@code true}
     */
    @Override
    public final boolean canEnter() {
        try {

            ComponentRecord info;

            // Cleared on each entry, so only changes made during this visit trigger the reload in
            // canGoNext.
            dirty = false;

            // For example, going back and changing the alias makes the comparison report a change
            // and reload the destinations.
            if (!initialLoad) {
                boolean changed = lastServer.compareTo(options.backupSet.region) != 0;
                changed = changed || lastShare.compareTo(options.backupSet.label) != 0;
                changed = changed || lastUser.compareTo(options.backupSet.description) != 0;
                changed = changed || lastPath.compareTo(options.backupSet.alias) != 0;
                changed = changed || lastKey.compareTo(options.backupSet.keyword) != 0;
                changed = changed || lastFlags != options.backupSet.level;

                if (!changed) {
                    return true;
                }
            }

            // The snapshot is saved before loading, so if loading fails, a later entry with the
            // same settings skips the reload.
            lastServer = options.backupSet.region;
            lastShare = options.backupSet.label;
            lastUser = options.backupSet.description;
            lastPath = options.backupSet.alias;
            lastKey = options.backupSet.keyword;
            lastFlags = options.backupSet.level;

            if (options.backupSet.details == null || options.backupSet.details.length() == 0) {
                // Needs a non-empty list; otherwise get throws, is handled, and the page opens
                // with no new data.
                info = (ComponentRecord) options.list.get(0);
            } else {
                // A non-empty details text takes priority over the status and kind checks.
                this.loadShares();
                return true;
            }

            if (GuiUtils.isDateTimeType(options.backupSet.status)) {
                resultRows.clear();

                ComponentRecord item = (ComponentRecord) options.list.get(0);

                if (initialLoad) {
                    rows.clear();
                    rows.add(item);
                } // if

                // The only destination is a copy of the row's own name and kind.
                ComponentRecord entry = new ComponentRecord();
                entry.name = item.name;
                entry.kind = item.kind;

                ArrayList entryGroups = new ArrayList();
                entryGroups.add(entry);

                rowGroups.clear();
                rowGroups.add(entryGroups);
                shareTableModel.setData(rows, rowGroups);

                return true;
            } else if (info.kind == 4) {
                TitledBorder panelTitle;
                (panelTitle = (TitledBorder) borderPanel.getBorder()).setTitle(Messages.getString("dialogs.newset.MigrateShare.MigrateInstances"));
                loadSqlInstances();
                return true;
            } else if (info.kind == 14
                    || info.kind == 15
                    || info.kind == 17
                    || info.kind == 13) {
                loadServerShares();
                return true;
            } else if (info.kind == 19) {
                loadEntryNodes();
                return true;
            } else {
                loadFolders();
                return true;
            }
        } catch (java.lang.Exception ex) {
            ExceptionHandler.handle(ex);

        } finally {
            // Runs even after an exception, so rows are never appended from options.list twice.
            initialLoad = false;
        }
        return true;
    } // canEnter

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getPageDescription() {
        // Status 1 takes the SQL description; every other status takes the general one.
        if (options.backupSet.status == 1) {
            return Messages.getString("dialogs.newset.MigrateShare.SqlDesc");
        } else {
            return Messages.getString("dialogs.newset.MigrateShare.Desc");
        }
    }

    @Override
    public final JComponent getPanel() {
        // The panel itself is the page component.
        return this;
    } // getPanel

    @Override
    public final void execute() {
        // Runs the actions queued in windowState.
        windowState.runPending();
    }

    @Override
    public final void initialize(WizardContext opt, ExtendedRecord2 worker) {
        // Only the context is kept; the worker argument is ignored.
        options = opt;
    }

    @Override
    public final void setDialog(WizardDialog newDialog) {
        dialog = newDialog;

        // getLock is called only when a dialog is given.
        if (dialog != null) {
            dialog.getLock();
        }
    }

    @Override
    public final void setApiClient(ApiManager newApiClient) {
        this.apiClient = newApiClient;
    }

    /**
     * Handles a change of the destination in the row being edited.
     */
    static void access$000(MigrateSharePanel panel) {
        // Sets dirty before any check, so canGoNext reloads items after any destination change.
        // The rest runs only when a row is being edited, its selected item has non-blank text, and
        // the model returns a record for that row.
        panel.dirty = true;
        int editingRow;
        Object selectedItem;
        ComponentRecord record;
        if ((editingRow = panel.table.getEditingRow()) >= 0
                && (selectedItem = panel.shareTableModel.getCombo(editingRow).getSelectedItem()).toString().trim().length() != 0
                && (record = panel.shareTableModel.getRow(editingRow)) != null) {
            // With status 5 and a record version containing "FAT", the user is warned and clearing
            // the row is queued with invokeLater, so it runs after stopCellEditing below.
            if (panel.options.backupSet.status == 5 && record.version.indexOf("FAT") >= 0) {
                Dialogs.showMessage(panel.dialog, Messages.getString("dialogs.newset.MigrateShare.NotSupportPerm"));
                SwingUtilities.invokeLater(new ClearRowTask(panel, editingRow));
            }
            panel.table.getCellEditor().stopCellEditing();
            // The instanceof check also skips a null dialog.
            if (panel.dialog instanceof WizardDialog) {
                panel.dialog.markDirty(true);
            }
        }
    }

    /**
     * Moves the focus into the cell editor while a cell is being edited.
     */
    static void access$200(MigrateSharePanel panel, KeyEvent event) {
        // Moves focus into the editor component so typing reaches the cell being edited.
        if (panel.table.isEditing()) {
            panel.table.getEditorComponent().requestFocus();
        }
    }

    /**
     * Holds the titled border that canEnter retitles for instance rows.
     */
    private javax.swing.JPanel borderPanel;

    private javax.swing.JScrollPane scrollPane;
    /**
     * Package-private so the static helpers above can reach the editing row and cell editor.
     */
    JTable table;
}
