/*
 * Dialog that shows the entries of a replication set in a table and lets the user set a
 * destination host, datastore and folder for each row, or global values for all rows, then saves
 * them through the request service. The constructor picks one of two modes from
 * requestData.sourceVersion: the value 3 gives a two-column table with the global controls hidden,
 * and any other value gives a five-column table with per-row choosers. Rows come from the response
 * items already in requestData, kept only when they match an item of the replication set, plus
 * placeholder rows for set items the response lacks; the shared rows list feeds the table model in
 * the same order. Host, datastore and folder lists are fetched with requests built from the
 * destination panel's connection details. The host list is cached after the first load, and the
 * folder listing is cached while it holds more than one entry. A save handler turns every row into
 * a request item and sends one save request.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.contiuousreplication.ReplicationCellEditor;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.BackupItem;
import app.userapi.BookRecord;
import app.userapi.ExtendedRecord2;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/** replication dialog
 *
 */
public final class VmReplicationDialog2 extends QueuedDialog implements ValueChooser {

    protected static final Color blackColor= Color.BLACK;
    protected static final Color blueColor= Color.BLUE;
    /**
     * Parent for the chooser dialogs; when it is null, the choosers are neither put on nor taken
     * off dialogStack.
     */
    Dialog owner ;
    protected final ApiManager requestService;
    /**
     * Supplies the connection details copied into every request (address, user, encrypted
     * password, client, versions, port) and the host entry used in request addresses; its accepted
     * flag records how this dialog was closed.
     */
    VmrDestinationPanel connection  ;
    /**
     * Five-column model, built only when sourceVersion is not 3; getHostAt, getFolderEntryAt and
     * the cell choosers read it directly.
     */
    RowAwareTableModel vmOptionsModel  ;
    /**
     * Two-column model, built only when sourceVersion is 3.
     */
    private ReplicationTableModel folderTableModel;
    /**
     * Becomes the same list object as cachedHostEntries once loadHosts has run, so sorting it in
     * refreshHostCombo also reorders the cache; it is still null when initComponents hands it to
     * the combo box.
     */
    private List hostItems;
    private WizardContext replicationSet;
    /**
     * Request passed in by the caller: its response items seed the rows, its sourceVersion picks
     * the mode, and its requestItems are rebuilt and sent on save or cleared on cancel.
     */
    ExtendedRecord2 requestData;
    /**
     * ReplicationRow list built by initialize or populateFolderRows; collectSelectedRows passes
     * its records to the model in the same order, so model row i belongs to rows.get(i), which the
     * save handler relies on when it reads cells by index.
     */
    List rows;
    private TableSorter tableSorter;

    /**
     * Host combo selection last acted on; starts empty and is compared ignoring case.
     */
    String lastHost;
    /**
     * Reset and refilled both by loadHosts, with host entries, and by buildFolderTree, with folder
     * entries.
     */
    private List hostEntries;
    private boolean editable;
    /**
     * Shown by buildFolderTree while the folder listing is fetched in the background.
     */
    MessageDialog progressDialog = null;
    PendingActionQueue dialogStack;
    /**
     * Host that "<Global>" stands for in the host column; set to the first host in sorted order
     * when nothing is chosen yet, and replaced when the combo selection changes.
     */
    String selectedHost;
    /**
     * Global folder picked with the folder browse button; cells holding "<Global>" in the folder
     * column resolve to it, and refreshHostCombo restores it into the folder field.
     */
    String folderPath;
    /**
     * Folder listing request, filled in by the background task that buildFolderTree starts and
     * read once the progress dialog returns.
     */
    ExtendedRecord2 listingRequest;
    /**
     * Global datastore picked with the datastore browse button; the save handler uses it for cells
     * holding "<Global>" in the datastore column.
     */
    String datastoreName;
    /**
     * Folder entries of the last listing, reordered by buildHierarchy; when it holds one entry or
     * fewer, the next buildFolderTree call fetches the listing again.
     */
    private ArrayList treeEntries;
    /**
     * Null until the first loadHosts call; afterwards that call's list, even an empty one, is
     * returned without a new request.
     */
    private ArrayList cachedHostEntries;
    /**
     * Replaced by a fresh list on every listDatastores call.
     */
    private ArrayList datastoreList;
    private FlatButton cancelButton;
    private FlatButton clearOverridesButton;
    private FlatButton browseDatastoreButton;
    private FlatButton browseFolderButton;
    private FlatButton okButton;
    JComboBox hostCombo;
    private JScrollPane tableScrollPane;
    private JLabel datastoreLabel;
    private JLabel folderLabel;
    private JLabel hostLabel;
    private JPanel globalPanel;
    JTable replicationTable;
    ShadedTextField datastoreField;
    ShadedTextField folderField;


    /**
     * Returns the text after the last "/". When the path ends in "/", it returns the last folder
     * name with "\*.*" appended, or just "\*.*" when wildcardOnly is set. Examples: "vc/dc/vm1"
     * gives "vm1"; "vc/dc/" gives "dc\*.*", or "\*.*" with wildcardOnly; a path without any "/" is
     * returned whole, since the search start becomes 0.
     */
    private static String lastSegment(String path, boolean wildcardOnly) {
        int start = path.lastIndexOf("/", path.length());
        ++start;
        String segment;
        if (start == path.length()) {
            if (!wildcardOnly) {
                // The trailing slash is dropped so the search finds the slash before the last
                // folder name.
                String trimmed = path.subSequence(0, path.length() - 1).toString();
                start = trimmed.lastIndexOf("/", trimmed.length());
                segment = trimmed.subSequence(start + 1, trimmed.length()).toString();
                return segment + "\\*.*";
            } else {
                return "\\*.*";
            }
        } else {
            segment = path.subSequence(start, path.length()).toString();
            return segment;
        }
    }

    /**
     * Returns the segment before the last backslash: "a\b\c" gives "b" and "R\f\*.*" gives "f".
     * The path needs at least one backslash for the first cut.
     */
    private static String parentFolderName(String path) {
        String parent = path.subSequence(0, path.lastIndexOf("\\", path.length())).toString();
        int start = parent.lastIndexOf("\\", parent.length());
        return parent.subSequence(start + 1, parent.length()).toString();
    }

    /**
     * Drops the last three characters, so a "\*.*" suffix keeps its backslash: "f\*.*" gives "f\".
     * The path must be at least three characters long.
     */
    private static String withoutLastThree(String path) {
        return path.subSequence(0, path.length() - 3).toString();
    }

    /**
     * Checks whether location matches any item of the replication set. Each item path is built as
     * rootPath/name+path. A name ending in "\*.*" (a folder) cuts three characters from the end,
     * and any other name cuts four. Backslashes are then turned into "/" before the exact
     * comparison.
     */
    private boolean isReplicatedPath(String location, String name) {

        // Returns on the first matching item; an empty item list gives false.
        for(int index = 0; index < this.replicationSet.items.size(); ++index) {
            BackupItem item = (BackupItem)this.replicationSet.items.get(index);
            String itemPath = this.replicationSet.backupSet.rootPath + "/" + item.name + item.path;
            String expected;
            // Example: rootPath "R", item name "N" and item path "\f\*.*" give "R/N\f\*.*";
            // cutting three leaves "R/N\f\", which turns into "R/N/f/" and matches a folder
            // location ending in "/". A name of exactly "\*.*" fails the length test and takes the
            // cut-four branch.
            if (name.length() > 4 && name.subSequence(name.length() - 4, name.length()).toString().compareTo("\\*.*") == 0) {
                expected = itemPath.subSequence(0, itemPath.length() - 3).toString();
            } else {
                expected = itemPath.subSequence(0, itemPath.length() - 4).toString();
            }

            if (location.compareTo(expected.replaceAll("\\\\", "/")) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same as isReplicatedPath but without item.name, and it always cuts three characters. This
     * is the folder-mode match.
     */
    private boolean matchesReplicationPath(String location) {

        for(int index = 0; index < this.replicationSet.items.size(); ++index) {
            BackupItem item = (BackupItem)this.replicationSet.items.get(index);
            String itemPath = this.replicationSet.backupSet.rootPath + "/" + item.path;
            // Example: rootPath "R" and item path "\f\*.*" give "R/\f\*.*", which after the cut
            // and the slash change is compared as "R//f/".
            String expected = itemPath.subSequence(0, itemPath.length() - 3).toString();
            if (location.compareTo(expected.replaceAll("\\\\", "/")) == 0) {
                return true;
            }
        }

        return false;
    }

    // 3 for a folder (trailing slash), 4 for a single item
    private static int entryTypeFor(String location) {
        // Only the last character is checked: "vc/dc/" gives 3 and "vc/dc/vm1" gives 4. The
        // location must not be empty.
        byte type = 4;
        if (location.subSequence(location.length() - 1, location.length()).toString().compareTo("/") == 0) {
            type = 3;
        }

        return type;
    }

    /**
     * True when no row's record has exactly this language value, so with no rows it is always
     * true; the placeholder loops use it so that a set item already shown is not added again.
     */
    private boolean isNotListed(String location) {

        for(int index = 0; index < this.rows.size(); ++index) {
            if (location.compareTo(((ReplicationRow)this.rows.get(index)).location.language) == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the text between the second separator and the last one, with any "/" turned into a
     * backslash; forwardSlashes picks "/" or "\" as the separator. Example: "vc/host/a/b/vm" gives
     * "a\b", and a path with exactly two separators gives an empty string because both indexes
     * meet.
     */
    private static String middlePath(String path, boolean forwardSlashes) {
        if (forwardSlashes) {
            int start = path.indexOf("/", path.indexOf("/", 0) + 1);
            int end = path.lastIndexOf("/", path.length());
            String middle;
            if (end > start) {
                middle = path.subSequence(start + 1, end).toString();
            } else {
                middle = "";
            }

            return middle.replaceAll("/", "\\\\");
        } else {
            int start = path.indexOf("\\", path.indexOf("\\", 0) + 1);
            int end = path.lastIndexOf("\\", path.length());
            String middle;
            if (end > start) {
                middle = path.subSequence(start + 1, end).toString();
            } else {
                middle = "";
            }

            return middle.replaceAll("/", "\\\\");
        }
    }

    /**
     * Rebuilds rows for the five-column mode. Response records are copied with the set's creation
     * ticks as publish time and kept only when isReplicatedPath matches them; then each set item
     * of kind 1 or 2 becomes a placeholder row when isNotListed finds its path absent. Kind 1
     * gives edition 3 and kind 2 gives edition 4, the same codes entryTypeFor uses for folder and
     * single locations. Clearing rows first lets repeated calls start from scratch.
     */
    private void initialize() {
        this.rows.clear();
        BookRecord source;
        int index;
        BookRecord record;
        ReplicationRow row;
        if (((ExtendedRecord2)this.requestData).responseItems.size() != 0) {
            for(index = 0; index < ((ExtendedRecord2)this.requestData).responseItems.size(); ++index) {
                source = (BookRecord)((ExtendedRecord2)this.requestData).responseItems.get(index);
                record = new BookRecord();
                record.size = source.size;
                record.publishTime = this.replicationSet.backupSet.createdTicks;
                record.edition = source.edition;
                // isbn holds the last path segment, or the folder name plus "\*.*" for a location
                // ending in "/"; isReplicatedPath reads that suffix to choose how many characters
                // to cut.
                record.isbn = lastSegment(source.language, false);
                record.format = source.format;
                record.language = source.language;
                record.title = source.title;
                record.author = source.author;
                // category keeps only the middle part of a backslash path, between its second and
                // last separators.
                record.category = middlePath(source.category, false);
                record.publisher = source.publisher;
                row = new ReplicationRow(record);
                if (this.isReplicatedPath(record.language, record.isbn)) {
                    this.rows.add(row);
                }
            }
        } else {
            for(index = 0; index < ((ExtendedRecord2)this.requestData).responseItems.size(); ++index) {
                source = (BookRecord)((ExtendedRecord2)this.requestData).responseItems.get(index);
                record = new BookRecord();
                record.publishTime = this.replicationSet.backupSet.createdTicks;
                record.size = 0L;
                record.isbn = lastSegment(source.language, false);
                record.format = lastSegment(source.category, true);
                record.language = source.language;
                String category = source.category;
                int firstSlash = category.indexOf("/", 0);
                // publisher is the text between the first and second "/" of category: "vc/h1/a/vm"
                // gives "h1". The category must contain at least two slashes.
                record.publisher = category.subSequence(firstSlash + 1, category.indexOf("/", firstSlash + 1)).toString();
                // Title, author and category are kept only when this host name equals the
                // destination host entry's name and the text before the first "/" equals
                // getVcenterIp(); otherwise they are blanked and size is set to 2.
                int sameHost = record.publisher.compareTo(this.connection.buildHostEntry().name) == 0 ? 1 : 0;
                boolean sameVcenter = source.category.subSequence(0, source.category.indexOf("/", 0)).toString().compareTo(this.connection.getVcenterIp()) == 0;
                if ((sameHost & (sameVcenter ? 1 : 0)) != 0) {
                    record.title = source.title;
                    record.author = source.author;
                    record.category = middlePath(source.category, true);
                } else {
                    record.title = "";
                    record.author = "";
                    record.category = "";
                    record.size = 2L;
                }

                record.edition = entryTypeFor(source.language);
                row = new ReplicationRow(record);
                if (this.isReplicatedPath(record.language, record.isbn)) {
                    this.rows.add(row);
                }
            }
        }

        for(index = 0; index < this.replicationSet.items.size(); ++index) {
            BackupItem item = (BackupItem)this.replicationSet.items.get(index);
            if (item.kind != 0L) {
                source = new BookRecord();
                source.publishTime = 0L;
                // Placeholders get size 2 and publish time 0, the destination host entry's name as
                // publisher, the selected host as title, and blank author and category.
                source.size = 2L;
                source.publisher = this.connection.buildHostEntry().name;
                source.title = this.selectedHost;
                source.author = "";
                source.category = "";
                // Example: rootPath "R", name "N" and path "\f\*.*" give "R\N\f\*.*"; language
                // then becomes "R\N\f" for kind 2, which cuts four, or "R\N\f\" for kind 1, which
                // cuts three.
                String itemPath = this.replicationSet.backupSet.rootPath + "\\" + item.name + item.path;
                if (item.kind == 2L) {
                    source.format = parentFolderName(item.path);
                    source.isbn = parentFolderName(item.path);
                    source.edition = 4;
                    source.language = itemPath.subSequence(0, itemPath.length() - 4).toString();
                } else if (item.kind == 1L) {
                    source.format = "\\*.*";
                    source.isbn = parentFolderName(item.path) + "\\*.*";
                    source.edition = 3;
                    source.language = itemPath.subSequence(0, itemPath.length() - 3).toString();
                }

                // The check uses the full itemPath, suffix included, against the language values
                // of the rows built so far.
                if (this.isNotListed(itemPath)) {
                    row = new ReplicationRow(source);
                    this.rows.add(row);
                }
            }
        }

    }

    /**
     * Folder-mode version of initialize. It uses matchesReplicationPath, keeps no host or
     * datastore data, and builds item paths without item.name.
     */
    private void populateFolderRows() {
        this.rows.clear();
        BookRecord source;
        int index;
        BookRecord record;
        ReplicationRow row;
        if (((ExtendedRecord2)this.requestData).responseItems.size() != 0) {
            for(index = 0; index < ((ExtendedRecord2)this.requestData).responseItems.size(); ++index) {
                source = (BookRecord)((ExtendedRecord2)this.requestData).responseItems.get(index);
                record = new BookRecord();
                record.size = source.size;
                record.publishTime = this.replicationSet.backupSet.createdTicks;
                record.edition = source.edition;
                record.isbn = lastSegment(source.language, false);
                record.format = source.format;
                record.language = source.language;
                record.category = middlePath(source.category, false);
                row = new ReplicationRow(record);
                if (this.matchesReplicationPath(record.language)) {
                    this.rows.add(row);
                }
            }
        } else {
            for(index = 0; index < ((ExtendedRecord2)this.requestData).responseItems.size(); ++index) {
                source = (BookRecord)((ExtendedRecord2)this.requestData).responseItems.get(index);
                record = new BookRecord();
                record.publishTime = this.replicationSet.backupSet.createdTicks;
                record.size = 0L;
                record.isbn = lastSegment(source.language, false);
                // format becomes the last segment of category, or just "\*.*" when category ends
                // in "/".
                record.format = lastSegment(source.category, true);
                record.language = source.language;
                record.edition = entryTypeFor(source.language);
                row = new ReplicationRow(record);
                if (this.matchesReplicationPath(record.language)) {
                    this.rows.add(row);
                }
            }
        }

        for(index = 0; index < this.replicationSet.items.size(); ++index) {
            BackupItem item = (BackupItem)this.replicationSet.items.get(index);
            if (item.kind != 0L) {
                source = new BookRecord();
                source.publishTime = 0L;
                source.size = 2L;
                source.category = "";
                // item.path loses its last three characters here instead of going through
                // parentFolderName: "\f\*.*" gives "\f\" as both format and isbn for kind 2, and
                // kind 1 appends "\*.*" to that.
                String itemPath = this.replicationSet.backupSet.rootPath + "\\" + item.path;
                if (item.kind == 2L) {
                    source.format = withoutLastThree(item.path);
                    source.isbn = withoutLastThree(item.path);
                    source.edition = 4;
                    // Both kinds cut three characters from itemPath here, unlike initialize, where
                    // kind 2 cuts four.
                    source.language = itemPath.subSequence(0, itemPath.length() - 3).toString();
                } else if (item.kind == 1L) {
                    source.format = "\\*.*";
                    source.isbn = withoutLastThree(item.path) + "\\*.*";
                    source.edition = 3;
                    source.language = itemPath.subSequence(0, itemPath.length() - 3).toString();
                }

                if (this.isNotListed(itemPath)) {
                    row = new ReplicationRow(source);
                    this.rows.add(row);
                }
            }
        }

    }

    final String getSelectedHost() {
        return this.selectedHost;
    }

    final String getFolderPath() {
        return this.folderPath;
    }

    final String getDatastoreName() {
        return this.datastoreName;
    }

    /**
     * Fetches the datastores of a host with a type-six request and returns them as kind-6 entries,
     * each with title as name, publisher as hostId, language as path and the host as parent. A
     * null host gives an empty list without any request, and "<Global>" is replaced by
     * selectedHost. When Dialogs.showError returns 1, or an IOException or ApiException is logged,
     * the list stays empty. The result is also stored in datastoreList.
     */
    final List listDatastores(String host) {
        this.datastoreList = new ArrayList();
        if (host == null) {
            return this.datastoreList;
        } else {
            if (host.equals("<Global>")) {
                host = this.selectedHost;
            }

            ExtendedRecord2 record = new ExtendedRecord2();
            record.firstName = this.connection.getVcenterIp();
            record.lastName = this.connection.getUsername();
            record.email = this.connection.getEncryptedPassword();
            record.phone = this.connection.getDsClient();
            record.sourceVersion = this.connection.getSrcVersion();
            record.expiresAt = this.connection.getDestVersion();
            record.zipCode = this.connection.getSelectedPort();
            record.address += "//" + host;
            // The address joins the vcenter address, the destination host entry (through its
            // toString) and the host with "//".
            record.address = record.firstName + "//" + this.connection.buildHostEntry() + "//" + host;
            record.city = UserSession.getSessionId();

            try {
                this.requestService.execute(record, ExtendedRecord2.TYPE_SIX);
                if (Dialogs.showError(this, record) != 1) {
                    for(int i = 0; i < record.responseItems.size(); ++i) {
                        BookRecord row = (BookRecord)record.responseItems.get(i);
                        HostEntry entry = new HostEntry();
                        entry.name = row.title;
                        entry.hostId = row.publisher;
                        entry.parent = host;
                        entry.kind = 6L;
                        entry.path = row.language;
                        this.datastoreList.add(entry);
                    }
                }
            } catch (IOException ioException) {
                Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, (String)null, ioException);
            } catch (ApiException apiException) {
                Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, (String)null, apiException);
            }

            // The order comes from HostEntry's own compareTo; reverseOrder flips it.
            Collections.sort(this.datastoreList, Collections.reverseOrder());
            return this.datastoreList;
        }
    }

    /**
     * Returns the hosts under the destination host entry, fetched with a type-five request only on
     * the first call. Each response record becomes a kind-2 entry named after its title, with its
     * publish time as id and a path made of the destination entry's path, "//" and the title.
     * Because the cache list is created before the request, a failed first request leaves an empty
     * list that later calls return as it is.
     */
    private List loadHosts() {
        ExtendedRecord2 record = new ExtendedRecord2();
        if (this.cachedHostEntries == null) {
            this.cachedHostEntries = new ArrayList();
            this.hostEntries = new ArrayList();

            try {
                record.firstName = this.connection.getVcenterIp();
                record.lastName = this.connection.getUsername();
                record.email = this.connection.getEncryptedPassword();
                record.phone = this.connection.getDsClient();
                record.sourceVersion = this.connection.getSrcVersion();
                record.expiresAt = this.connection.getDestVersion();
                record.zipCode = this.connection.getSelectedPort();
                record.address = this.connection.getVcenterIp() + "//" + this.connection.buildHostEntry();
                this.requestService.execute(record, ExtendedRecord2.TYPE_FIVE);
                if (Dialogs.showError(this, record) != 1 && record.responseItems.size() > 0) {
                    for (int i = 0; i < record.responseItems.size(); ++i) {
                        BookRecord row = (BookRecord) record.responseItems.get(i);
                        HostEntry entry = new HostEntry();
                        entry.parent = row.title;
                        entry.id = row.publishTime;
                        entry.hostId = this.connection.buildHostEntry().path;
                        entry.path = this.connection.buildHostEntry().path + "//" + row.title;
                        entry.kind = 2L;
                        entry.name = row.title;
                        this.hostEntries.add(entry);
                        this.cachedHostEntries.add(entry);
                    }
                }
            } catch (IOException ioException) {
                Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, (String)null, ioException);
            } catch (ApiException apiException) {
                Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, (String)null, apiException);
            }
        }

        return this.cachedHostEntries;
    }

    // orders the entries level by level, linking each one to the level id of its parent
    private ArrayList buildHierarchy(ArrayList entries) {
        ArrayList ordered = new ArrayList();
        // Depth is the number of "/" in a path; depth 2 is the top level and gets order 1, and
        // each deeper entry takes the id of the already placed entry whose path is its own minus
        // the last segment. Example: "a/b/c" gets order 1, and "a/b/c/d" gets the id of "a/b/c".
        int depth = 2;
        int placed = 0;

        // Each pass handles one depth; the loop stops once the placed count equals the entry count
        // minus (getNetworkCount() - 1).
        while(placed != entries.size() - (this.connection.getNetworkCount() - 1)) {
          for(int index = 0; index < entries.size(); ++index) {
              HostEntry entry;
              int entryDepth = depthOf((entry = (HostEntry)entries.get(index)).path);
              if (entry.order == 0 && entryDepth == depth) {
                  if (entryDepth == 2) {
                      entry.order = 1;
                      ++placed;
                      ordered.add(entry);
                  } else {
                      int slash = entry.path.lastIndexOf("/", entry.path.length());
                      String parentLocation = entry.path.subSequence(0, slash).toString();
                      // placed grows before the parent search, so an entry with no matching parent
                      // still counts as placed but is left out of the result.
                      ++placed;

                      for(int parentIndex = 0; parentIndex < ordered.size(); ++parentIndex) {
                          if (((HostEntry)ordered.get(parentIndex)).path.compareTo(parentLocation) == 0) {
                              entry.order = (int)((HostEntry)ordered.get(parentIndex)).id;
                              ordered.add(entry);
                          }
                      }
                  }
              }
          }

          ++depth;
        }

        return ordered;
    }

    /**
     * Counts "/" characters by cutting at the last one until none remain: "a/b//c" gives 3 and a
     * path without "/" gives 0.
     */
    private static int depthOf(String path) {
        int depth = 0;

        for(int slash = path.lastIndexOf("/", path.length()); slash != -1; slash = path.lastIndexOf("/", path.length())) {
            ++depth;
            path = path.subSequence(0, slash).toString();
        }

        return depth;
    }

    /** Creates the replication dialog.
     *
     * @param owner owning dialog
     * @param dialogStack queue of open dialogs
     * @param service request service
     * @param replicationSet replication set being edited
     * @param table request holding the current overrides
     * @param connection destination panel
     * @param editable whether the overrides may be changed
     */
    public VmReplicationDialog2(Dialog owner, PendingActionQueue dialogStack, ApiManager service, WizardContext replicationSet, ExtendedRecord2 table, VmrDestinationPanel connection, boolean editable) {
        super(owner, true);
        this.owner = owner;
        this.requestService = service;
        this.dialogStack = dialogStack;
        this.connection = connection;
        this.replicationSet = replicationSet;
        this.requestData = table;
        this.editable = editable;
        // rows must exist before initialize or populateFolderRows fills it and before
        // configureTable reads it.
        this.rows = new ArrayList();
        this.lastHost = "";
        // A request whose sourceVersion is 3 opens the dialog in folder mode: only folderTableModel
        // is built, and the host, datastore and folder controls are hidden later. Any other value
        // uses vmOptionsModel with the five-column layout. Every later branch on sourceVersion must
        // match this choice, or the code will reach a model that is still null.
        if (table.sourceVersion != 3L) {
            this.vmOptionsModel = new RowAwareTableModel(this, editable);
        } else {
            this.folderTableModel = new ReplicationTableModel(this, editable);
        }

        // initComponents must run first, because setupHostEditor, refreshHostCombo and
        // configureTable use the table and the combo box it creates.
        this.initComponents();
        this.pack();
        if (table.sourceVersion != 3L) {
            // On this path selectedHost is still null, so setupHostEditor returns right after
            // loadHosts has filled the host cache; refreshHostCombo then picks selectedHost from
            // that cache.
            this.setupHostEditor();
            this.refreshHostCombo();
            // initialize comes after refreshHostCombo so that placeholder rows get the chosen
            // selectedHost as their title.
            this.initialize();
        } else {
            this.populateFolderRows();
        }

        // configureTable hands the rows built above to the model, so it must come after the row
        // building.
        this.configureTable();
    }

    /**
     * Creates the components, lays out a titled panel of global host, datastore and folder
     * controls plus a clear-overrides button above the table, and places the OK and Cancel buttons
     * below; every listener is a small closure class that holds this dialog.
     */
    private void initComponents() {
        this.tableScrollPane = new JScrollPane();
        this.replicationTable = new JTable();
        this.globalPanel = new JPanel();
        this.hostLabel = new JLabel();
        // On the constructor path hostItems is still null here; refreshHostCombo fills the combo
        // later.
        this.hostCombo = new LocationComboBox(this.hostItems);
        this.folderLabel = new JLabel();
        this.folderField = new ShadedTextField();
        this.browseFolderButton = new FlatButton();
        this.datastoreLabel = new JLabel();
        this.datastoreField = new ShadedTextField();
        this.browseDatastoreButton = new FlatButton();
        this.clearOverridesButton = new FlatButton();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.tableScrollPane.setMinimumSize(new Dimension(25, 300));
        this.tableScrollPane.setPreferredSize(new Dimension(452, 300));
        this.tableScrollPane.addInputMethodListener(new JClosure5(this));
        this.replicationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.replicationTable.setRowHeight(27);
        this.replicationTable.addInputMethodListener(new JClosure6(this));
        this.replicationTable.addKeyListener(new JClosure7(this));
        this.tableScrollPane.setViewportView(this.replicationTable);
        // Labels come from the ds/errmsg/UserMsg bundle, except the clear-overrides text, which
        // comes from Messages.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        this.globalPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialog.vmrconfig.folder.global")));
        this.hostLabel.setLabelFor(this.hostCombo);
        this.hostLabel.setText(bundle.getString("dialog.vmrconfig.location.host.form"));
        this.hostCombo.setMinimumSize(new Dimension(160, 27));
        this.hostCombo.setPreferredSize(new Dimension(160, 27));
        this.hostCombo.addActionListener(new JClosure8(this));
        this.folderLabel.setText(bundle.getString("dialog.vmrconfig.location.folder.form"));
        // The folder and datastore fields are read-only; their text changes only through the
        // browse buttons, a host change and refreshHostCombo.
        this.folderField.setEditable(false);
        this.folderField.setMinimumSize(new Dimension(130, 27));
        this.folderField.setPreferredSize(new Dimension(130, 27));
        this.browseFolderButton.setText("...");
        this.browseFolderButton.addActionListener(new JClosure9(this));
        this.datastoreLabel.setText(bundle.getString("dialog.vmrconfig.location.datastore.form"));
        this.datastoreField.setEditable(false);
        this.datastoreField.setMinimumSize(new Dimension(130, 27));
        this.datastoreField.setPreferredSize(new Dimension(130, 27));
        this.browseDatastoreButton.setText("...");
        this.browseDatastoreButton.addActionListener(new JClosure10(this));
        this.clearOverridesButton.setText(Messages.getString("dialog.vmrconfig.location.vmrclearoverrides"));
        this.clearOverridesButton.addActionListener(new JClosure11(this));
        GroupLayout layout = new GroupLayout(this.globalPanel);
        this.globalPanel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(4, 4, 4).addComponent(this.hostLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.hostCombo, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25).addComponent(this.datastoreLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.datastoreField, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.browseDatastoreButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.folderLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.folderField, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.browseFolderButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 26, Short.MAX_VALUE).addComponent(this.clearOverridesButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.hostCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.hostLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(this.datastoreLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(this.datastoreField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.browseDatastoreButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.folderLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(this.folderField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.browseFolderButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.clearOverridesButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setText(bundle.getString("button.ok"));
        this.okButton.addActionListener(new JClosure2(this));
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setText(bundle.getString("button.cancel"));
        this.cancelButton.addActionListener(new JClosure3(this));
        GroupLayout contentLayout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(contentLayout);
        contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addContainerGap()
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(this.okButton, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18).addComponent(this.cancelButton, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)).addComponent(this.globalPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.tableScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(this.globalPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.tableScrollPane, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * Hides the global controls in folder mode, wraps the active model in a TableSorter, sets
     * column widths, renderers and editors, and finally loads the records of rows into the model.
     */
    private void configureTable() {
        this.hostLabel.setVisible(this.requestData.sourceVersion != 3L);
        this.hostCombo.setVisible(this.requestData.sourceVersion != 3L);
        this.datastoreLabel.setVisible(this.requestData.sourceVersion != 3L);
        this.datastoreField.setVisible(this.requestData.sourceVersion != 3L);
        this.browseDatastoreButton.setVisible(this.requestData.sourceVersion != 3L);
        this.folderLabel.setVisible(this.requestData.sourceVersion != 3L);
        this.folderField.setVisible(this.requestData.sourceVersion != 3L);
        this.browseFolderButton.setVisible(this.requestData.sourceVersion != 3L);
        this.clearOverridesButton.setVisible(this.requestData.sourceVersion != 3L);
        this.globalPanel.setVisible(this.requestData.sourceVersion != 3L);
        this.okButton.setEnabled(this.editable);
        // This call comes after the mode-based one, so the global panel's final visibility follows
        // editable alone.
        this.globalPanel.setVisible(this.editable);
        this.replicationTable.getTableHeader().setReorderingAllowed(false);
        this.replicationTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        if (this.requestData.sourceVersion != 3L) {
            this.tableSorter = new TableSorter(this.vmOptionsModel);
        } else {
            this.tableSorter = new TableSorter(this.folderTableModel);
        }

        this.tableSorter.installOnTable(this.replicationTable);
        this.replicationTable.setModel(this.tableSorter);
        if (this.requestData.sourceVersion != 3L) {
            // Five-column layout: column 0 holds the name that the choosers require, 1 the host, 2
            // the datastore, 3 the folder and 4 the path that getDatastorePathAt reads.
            for(int columnIndex = 0; columnIndex <= 4; ++columnIndex) {
                this.setColumnWidth(columnIndex);
            }

            TableColumn firstColumn = this.replicationTable.getColumnModel().getColumn(0);
            firstColumn.setCellRenderer(new TruncatingRowRenderer(this, ""));
            TableColumn hostColumn = this.replicationTable.getColumnModel().getColumn(1);
            TableColumn folderColumn = this.replicationTable.getColumnModel().getColumn(3);
            TableColumn datastoreColumn = this.replicationTable.getColumnModel().getColumn(2);
            TableColumn pathColumn = this.replicationTable.getColumnModel().getColumn(4);
            // Editors are installed only when editable, and their text fields are made read-only,
            // so typing does not change a cell.
            if (this.editable) {
                hostColumn.setCellEditor(new NullableTextCell(this));
                ((NullableTextCell)hostColumn.getCellEditor()).getTextField().setEditable(false);
                hostColumn.setCellRenderer(new RemoteHostRenderer(this, ""));
                folderColumn.setCellEditor(new ColoredCellEditor(this));
                ((ColoredCellEditor)folderColumn.getCellEditor()).getTextField().setEditable(false);
                folderColumn.setCellRenderer(new LocalHostRenderer(this, ""));
                datastoreColumn.setCellEditor(new ContinuousReplicationCellEditor(this));
                ((ContinuousReplicationCellEditor)datastoreColumn.getCellEditor()).getTextField().setEditable(false);
                datastoreColumn.setCellRenderer(new GlobalAwareTextRenderer(this, ""));
                pathColumn.setCellRenderer(new TruncatingRowRenderer(this, ""));
                SelectedRowTracker tracker = new SelectedRowTracker(this, this.replicationTable);
                // Single selection, with one tracker listening to both row and column selection.
                this.replicationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                this.replicationTable.getSelectionModel().addListSelectionListener(tracker);
                this.replicationTable.getColumnModel().getSelectionModel().addListSelectionListener(tracker);
            }

            // The model gets the records of rows in rows order, which keeps model indexes aligned
            // with rows.
            this.vmOptionsModel.setRows(this.collectSelectedRows());
        } else {
            for (int columnIndex = 0; columnIndex <= 1; ++columnIndex) {
                this.setColumnWidth(columnIndex);
            }

            TableColumn column1 = this.replicationTable.getColumnModel().getColumn(0);
            column1.setCellRenderer(new TruncatingTextRenderer(this, ""));
            TableColumn column2 = this.replicationTable.getColumnModel().getColumn(1);
            if (this.editable) {
                column2.setCellRenderer(new TruncatingTextRenderer(this, ""));
                SelectedRowTracker tracker = new SelectedRowTracker(this, this.replicationTable);
                this.replicationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                this.replicationTable.getSelectionModel().addListSelectionListener(tracker);
                this.replicationTable.getColumnModel().getSelectionModel().addListSelectionListener(tracker);
            }

            this.folderTableModel.setRows(this.collectSelectedRows());
        }

    }

    public final void handleChangeEvent(boolean changed) {
    }

    /**
     * The width comes from the static columnWidths array of the active model class, so the index
     * must lie within that array.
     */
    private void setColumnWidth(int columnIndex) {
        if (this.requestData.sourceVersion == 3L) {
            this.replicationTable.getColumnModel().getColumn(columnIndex).setPreferredWidth(ReplicationTableModel.columnWidths[columnIndex]);
        } else {
            this.replicationTable.getColumnModel().getColumn(columnIndex).setPreferredWidth(RowAwareTableModel.columnWidths[columnIndex]);
        }

    }

    /**
     * Opens the chooser for a column: 1 host, 2 datastore, 3 folder; any other column gives an
     * empty string. Each chooser returns the picked value, the old value when nothing was
     * accepted, or null when the row has no name in column 0.
     */
    @Override
    public final String choose(String value, int row, int column) {
        if (column == 1) {
            return this.editHostCell(value, row, column);
        } else if (column == 3) {
            return this.editFolderCell(value, row, column);
        } else if (column == 2) {
            return this.editDatastoreCell(value, row, column);
        } else {
            return "";
        }
    }

    /**
     * Shows the host chooser for a row and writes the choice into column 1. A row with an empty
     * column 0 gets a message and null. An accepted empty choice restores the previous host and
     * reopens the cell editor with focus, while an accepted non-empty choice is stored and
     * returned. Exceptions go to ExceptionHandler and leave value as the result.
     */
    private String editHostCell(String value, int row, int column) {
        String result = value;
        boolean hostChanged = false;
        String previousHost = (String)this.vmOptionsModel.getValueAt(row, 1);
        String previousHostName = this.getHostAt(row).name;

        try {
            Object vmName;
            if ((vmName = this.vmOptionsModel.getValueAt(row, 0)) == null || vmName.toString().equals("")) {
                String title = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
                Dialogs.showDialog(this, Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), title, 0);
                return null;
            }

            List hosts = this.loadHosts();
            // The chooser gets the copies in a separate list, so sorting here does not reorder the
            // host cache.
            List copies = new ArrayList();
            List items = new ArrayList();

            for(Iterator iterator = hosts.iterator(); iterator.hasNext();) {
                HostEntry copy = ((HostEntry)iterator.next()).copy();
                SelectItem item = new SelectItem(copy.name, 1L);
                copies.add(copy);
                items.add(item);
            }

            Collections.sort(copies);
            HostSelectionDialog dialog = new HostSelectionDialog(this.owner, this.requestService, copies, items, this);
            dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
            // The chooser joins dialogStack only when this dialog has an owner, and leaves it
            // after show returns.
            if (this.owner != null) {
                this.dialogStack.enqueue(dialog);
            }

            dialog.show();
            if (this.owner != null) {
                this.dialogStack.cancel(dialog);
            }

            if (dialog.closeResult == 1) {
                if (dialog.initialize().length() == 0) {
                    this.vmOptionsModel.setValueAt(previousHost, row, 1);
                    this.replicationTable.editCellAt(row, 1);
                    NullableTextCell cellEditor = (NullableTextCell)this.replicationTable.getCellEditor(row, 1);
                    ShadedTextField textField = cellEditor.getTextField();
                    textField.setSelectionStart(0);
                    textField.requestFocusInWindow();
                } else {
                    this.vmOptionsModel.setValueAt(dialog.initialize(), row, 1);
                }

                this.vmOptionsModel.fireTableCellUpdated(row, 1);
                if (dialog.initialize().length() != 0) {
                    this.vmOptionsModel.setValueAt(dialog.initialize(), row, column);
                    this.vmOptionsModel.fireTableCellUpdated(row, column);
                }
                // Example: an empty choice with previous host "h1" returns "h1", and choosing "h2"
                // returns "h2".
                result = dialog.initialize().length() == 0 ? previousHost : dialog.initialize();
                this.vmOptionsModel.getValueAt(row, 1);
                if (previousHostName != result) {
                    hostChanged = true;
                }
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }

        // a new host needs a datastore on that host
        if (hostChanged) {
            this.editDatastoreCell(value, row, 2);
        }

        return result;
    }

    /**
     * Shows the folder tree for the row's host and writes the choice into column 3. A global
     * choice blanks the cell, an empty path restores the previous folder and refocuses the editor,
     * and any other path is stored. After an accepted close the result is the dialog's
     * selectedPath; otherwise value is returned, or null for a row with an empty column 0.
     */
    private String editFolderCell(String value, int row, int column) {
        String result = value;
        Object folderValue;
        String previousFolder = (folderValue = this.vmOptionsModel.getValueAt(row, 3)) == null ? "" : folderValue.toString();

        try {
            Object vmName;
            if ((vmName = this.vmOptionsModel.getValueAt(row, 0)) == null || vmName.toString().equals("")) {
                String title = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
                Dialogs.showDialog(this, Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), title, 0);
                return null;
            }

            String hostId = this.getHostAt(row).hostId;
            ReplicationFolderDialog dialog = new ReplicationFolderDialog(this.owner, this.requestService, hostId, this.buildFolderTree(hostId), false);
            dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
            if (this.owner != null) {
                this.dialogStack.enqueue(dialog);
            }

            dialog.show();
            if (this.owner != null) {
                this.dialogStack.cancel(dialog);
            }

            if (dialog.closeResult == 1) {
                if (dialog.globalFolder) {
                    this.vmOptionsModel.setValueAt("", row, 3);
                } else if (dialog.selectedPath.length() == 0) {
                    this.vmOptionsModel.setValueAt(previousFolder, row, 3);
                    this.replicationTable.editCellAt(row, 3);
                    ColoredCellEditor cellEditor = (ColoredCellEditor)this.replicationTable.getCellEditor(row, 3);
                    ShadedTextField textField = cellEditor.getTextField();
                    textField.setSelectionStart(0);
                    textField.requestFocusInWindow();
                } else {
                    this.vmOptionsModel.setValueAt(dialog.selectedPath, row, 3);
                }

                this.vmOptionsModel.fireTableCellUpdated(row, 3);
                if (!dialog.globalFolder && dialog.selectedPath.length() != 0) {
                    this.vmOptionsModel.setValueAt(dialog.selectedPath, row, column);
                    this.vmOptionsModel.fireTableCellUpdated(row, column);
                }
                result = dialog.selectedPath;
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }

        return result;
    }

    /**
     * Lists the datastores of the row's host, where "<Global>" means selectedHost, and lets the
     * user pick one for column 2. An empty pick restores the previous value and refocuses the
     * editor; the result is the pick after an accepted close, value otherwise, and null for a row
     * with an empty column 0.
     */
    private String editDatastoreCell(String value, int row, int column) {
        String result = value;
        String previousDatastore = (String)this.vmOptionsModel.getValueAt(row, 2);

        try {
            Object vmName;
            if ((vmName = this.vmOptionsModel.getValueAt(row, 0)) != null && !vmName.toString().equals("")) {
                List datastores = this.listDatastores(this.getHostAt(row).name);
                List copies = new ArrayList();
                List items = new ArrayList();

                for(Iterator iterator = datastores.iterator(); iterator.hasNext();) {
                    HostEntry copy = ((HostEntry)iterator.next()).copy();
                    SelectItem item = new SelectItem(copy.name, 1L);
                    copies.add(copy);
                    items.add(item);
                }

                Collections.sort(copies);
                DatastoreSelectionDialog dialog = new DatastoreSelectionDialog(this.owner, this.requestService, copies, items, this);
                dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
                if (this.owner != null) {
                    this.dialogStack.enqueue(dialog);
                }

                dialog.show();
                if (this.owner != null) {
                    this.dialogStack.cancel(dialog);
                }

                if (dialog.closeResult == 1) {
                    if (dialog.initialize().length() == 0) {
                        this.vmOptionsModel.setValueAt(previousDatastore, row, 2);
                        this.replicationTable.editCellAt(row, 2);
                        ColoredCellEditor cellEditor = (ColoredCellEditor)this.replicationTable.getCellEditor(row, 2);
                        ShadedTextField textField = cellEditor.getTextField();
                        textField.setSelectionStart(0);
                        textField.requestFocusInWindow();
                    } else {
                        this.vmOptionsModel.setValueAt(dialog.initialize(), row, 2);
                    }

                    this.vmOptionsModel.fireTableCellUpdated(row, 2);
                    this.vmOptionsModel.setValueAt(dialog.initialize(), row, column);
                    this.vmOptionsModel.fireTableCellUpdated(row, column);
                    result = dialog.initialize();
                }
            } else {
                String title = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
                Dialogs.showDialog(this, Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), title, 0);
                result = null;
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }

        return result;
    }

    /**
     * Returns each row's record in rows order; the records themselves are added, not copies.
     */
    private List collectSelectedRows() {
        ArrayList records = new ArrayList();

        for(int index = 0; index < this.rows.size(); ++index) {
            ReplicationRow row = (ReplicationRow)this.rows.get(index);
            records.add(row.location);
        }

        return records;
    }

    /**
     * Gives host column 1 an editor whose first entry is named "<Global>", with selectedHost as
     * its path and that host's id, followed by each loaded host except the selected one. It
     * returns early when no hosts were loaded or when selectedHost is null.
     */
    private void setupHostEditor() {
        this.hostItems = this.loadHosts();
        if (this.hostItems.isEmpty()) {
            return;
        }

        if (this.selectedHost == null) {
            return;
        }

        ArrayList editorEntries = new ArrayList();
        HostEntry globalEntry;
        (globalEntry = new HostEntry()).name = "<Global>";
        globalEntry.hostId = this.getSelectedHostId();
        globalEntry.path = this.selectedHost;
        editorEntries.add(globalEntry);
        String[] names = new String[this.hostItems.size()];
        names[0] = "<Global>";
        int nameIndex = 0;

        for(int index = 0; index < this.hostItems.size(); ++index) {
            HostEntry entry = (HostEntry)this.hostItems.get(index);
            if (!entry.name.equals(this.selectedHost)) {
                names[nameIndex++] = entry.name;
                editorEntries.add(entry);
            }
        }

        TableColumn hostColumn = this.replicationTable.getColumnModel().getColumn(1);
        hostColumn.setCellEditor(new ReplicationCellEditor(editorEntries));
        hostColumn.setCellRenderer(new ComboBoxCellRenderer(names));
    }

    /**
     * Refills the host combo from the cache and keeps the earlier host choice when it is still
     * present.
     */
    private void refreshHostCombo() {
        String previousHost = this.selectedHost;
        this.hostItems = this.loadHosts();
        this.hostCombo.removeAllItems();
        LocationComboBox locationComboBox = (LocationComboBox)this.hostCombo;

        for (int i1 = 0; i1 < this.hostItems.size(); ++i1) {
            locationComboBox.addEntry((HostEntry)this.hostItems.get(i1));
        }

        // With no earlier choice the cache is sorted in place after the combo was filled, so the
        // combo keeps load order while selectedHost becomes the first host in sorted order.
        if (previousHost == null) {
            Collections.sort(this.hostItems);
            if (this.hostItems.size() > 0) {
                this.selectedHost = ((HostEntry)this.hostItems.get(0)).name;
            }
        }

        boolean itemPresent = false;
        int comboIndex;
        String comboItem;
        // With an earlier choice the combo selects it again and restores the global folder and
        // datastore text, or clears the selection and both fields when that host is gone.
        if (previousHost != null) {
            for(comboIndex = 0; comboIndex < this.hostCombo.getModel().getSize(); ++comboIndex) {
                comboItem = (String)this.hostCombo.getModel().getElementAt(comboIndex);
                if (comboItem.equals(previousHost)) {
                    itemPresent = true;
                    break;
                }
            }

            if (itemPresent) {
                this.hostCombo.setSelectedIndex(comboIndex);
                this.folderField.setText(this.folderPath);
                this.datastoreField.setText(this.datastoreName);
            } else {
                this.hostCombo.setSelectedIndex(-1);
                this.folderField.setText("");
                this.datastoreField.setText("");
            }
        }

    }

    /**
     * Depth-first search for the node whose count equals id, checking a node before its children;
     * gives null when nothing matches.
     */
    private ReplicationNode findNode(ReplicationNode node, int id) {
        if (node.count == id) {
            return node;
        } else {
            Iterator iterator = node.items.iterator();

            ReplicationNode found;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                ReplicationNode child = (ReplicationNode)iterator.next();
                found = this.findNode(child, id);
            } while(found == null);

            return found;
        }
    }

    /**
     * Returns the top-level nodes of the destination's folder tree. Only listing records with
     * edition 2 become entries, with publish time as id, language as path and isbn as name, and
     * buildHierarchy gives each one its parent's id as order. After sorting with JClosure4, each
     * entry with a non-zero order is attached under the node whose count equals that order; an
     * entry whose parent is not yet in the tree is dropped, so a parent that sorts after its child
     * loses that child.
     */
    final List buildFolderTree(String hostId) {
        ReplicationNode root = new ReplicationNode("", 1, 0);
        if (this.treeEntries == null || this.treeEntries.size() <= 1) {
            this.listingRequest = new ExtendedRecord2();
            this.treeEntries = new ArrayList();
            this.hostEntries = new ArrayList();
            this.listingRequest.firstName = this.connection.getVcenterIp();
            this.listingRequest.lastName = this.connection.getUsername();
            this.listingRequest.email = this.connection.getEncryptedPassword();
            this.listingRequest.phone = this.connection.getDsClient();
            this.listingRequest.sourceVersion = this.connection.getSrcVersion();
            this.listingRequest.expiresAt = this.connection.getDestVersion();
            this.listingRequest.zipCode = this.connection.getSelectedPort();
            this.listingRequest.address = this.connection.getVcenterIp() + "//" + this.connection.buildHostEntry();
            this.listingRequest.city = UserSession.getSessionId();
            this.progressDialog = new MessageDialog(this, Messages.getString("dialogs.newset.VMR.Title.OpenListing"));
            this.progressDialog.setMessage(Messages.getString("dialogs.newset.VMR.OpenListing"));
            // the listing runs in the background while the progress dialog is shown
            new JClosure(this).start();
            this.progressDialog.setVisible(true);
            // listingRequest is read as soon as setVisible on the progress dialog returns, so the
            // background task must have filled it by then.
            if (Dialogs.showError(this, this.listingRequest) != 1 && ((ExtendedRecord2)this.listingRequest).responseItems.size() > 0) {
                for(int i = 0; i < ((ExtendedRecord2)this.listingRequest).responseItems.size(); ++i) {
                    BookRecord source;
                    if ((source = (BookRecord)((ExtendedRecord2)this.listingRequest).responseItems.get(i)).edition == 2) {
                        HostEntry entry;
                        (entry = new HostEntry()).id = source.publishTime;
                        entry.path = source.language;
                        entry.kind = source.edition;
                        entry.name = source.isbn;
                        entry.order = 0;
                        this.hostEntries.add(entry);
                        this.treeEntries.add(entry);
                    }
                }

                if (this.hostEntries.size() != 0) {
                    this.treeEntries = this.buildHierarchy(this.treeEntries);
                }
            }
        }

        Collections.sort(this.treeEntries, new JClosure4(this));

        for(int i = 0; i < this.treeEntries.size(); ++i) {
            HostEntry entry;
            if ((entry = (HostEntry) this.treeEntries.get(i)).order != 0) {
                ReplicationNode child = new ReplicationNode(entry.name, (int) entry.id, entry.order);
                ReplicationNode parent;
                if ((parent = this.findNode(root, entry.order)) != null) {
                    parent.items.add(child);
                }
            }
        }

        return root.items;
    }

    /**
     * Looks up the host named in column 1 of a model row.
     */
    final HostEntry getHostAt(int row) {
        return this.findHostByName((String)this.vmOptionsModel.getValueAt(row, 1));
    }

    /**
     * Resolves a host name: null or empty gives a fresh entry, "<Global>" gives a new entry with
     * selectedHost and its id, and any other name gives the first loaded host with that name or a
     * fresh entry when none has it.
     */
    final HostEntry findHostByName(String name) {
        HostEntry result = new HostEntry();
        if (name != null && name.length() != 0) {
            if (name.equals("<Global>")) {
                result.name = this.selectedHost;
                result.hostId = this.getSelectedHostId();
                return result;
            } else {
                for(int index = 0; index < this.hostItems.size(); ++index) {
                    HostEntry entry;
                    if ((entry = (HostEntry)this.hostItems.get(index)).name.compareTo(name) == 0) {
                        return entry;
                    }
                }

                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * Folder of a row: "<Global>" resolves to the global folderPath, any other text is used as it
     * is with the destination host entry's name as hostId, and an empty cell gives a fresh entry.
     */
    private HostEntry getFolderEntryAt(int row) {
        String folder = (String)this.vmOptionsModel.getValueAt(row, 3);
        HostEntry result = new HostEntry();
        if (folder != null && folder.length() != 0) {
            if (folder.equals("<Global>")) {
                result.name = this.folderPath;
                return result;
            } else {
                result.name = folder;
                result.hostId = this.connection.buildHostEntry().name;
                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * Reads a row's path from column 4, or from column 1 in folder mode. It also starts editing
     * that cell and, in the five-column mode, focuses the column-1 editor's text field, so every
     * call from the save handler moves the editing state.
     */
    final String getDatastorePathAt(int row) {
        String path;
        if (this.requestData.sourceVersion != 3L) {
            this.replicationTable.editCellAt(row, 4);
            NullableTextCell cellEditor = (NullableTextCell)this.replicationTable.getCellEditor(row, 1);
            ShadedTextField textField = cellEditor.getTextField();
            textField.setSelectionStart(0);
            textField.requestFocusInWindow();
            path = (String)this.vmOptionsModel.getValueAt(row, 4);
        } else {
            this.replicationTable.editCellAt(row, 1);
            path = (String)this.folderTableModel.getValueAt(row, 1);
        }

        return path;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.propertiesDestinationDetailsTab;
    }

    /**
     * Id of the host named selectedHost, or of a fresh entry when no loaded host has that name.
     */
    private String getSelectedHostId() {
        return this.findHostByName(this.selectedHost).hostId;
    }

    /**
     * Names of the given host entries in iteration order; null gives an empty array.
     */
    static String[] access$200(List entries) {
        if (entries == null) {
            return new String[0];
        }
        String[] names = new String[entries.size()];
        int index = 0;
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            names[index] = ((HostEntry) iterator.next()).name;
            index++;
        }
        return names;
    }

    /**
     * No-op handlers for the input-method and key listeners of the table and its scroll pane.
     */
    static void access$300(VmReplicationDialog2 dialog, InputMethodEvent event) {}

    static void access$400(VmReplicationDialog2 dialog, InputMethodEvent event) {}

    static void access$500(VmReplicationDialog2 dialog, KeyEvent event) {}

    /**
     * Host combo change: a different selection, ignoring case, clears the folder and datastore
     * fields and becomes both lastHost and selectedHost. Only the field text is cleared;
     * folderPath and datastoreName keep their values.
     */
    static void access$600(VmReplicationDialog2 dialog, ActionEvent event) {
        String selected = "";
        if (dialog.hostCombo.getSelectedItem() != null) {
            selected = (String) dialog.hostCombo.getSelectedItem();
        }
        if (selected.compareToIgnoreCase(dialog.lastHost) != 0) {
            dialog.folderField.setText("");
            dialog.datastoreField.setText("");
            dialog.lastHost = selected;
            dialog.selectedHost = selected;
        }
    }

    /**
     * Folder browse button: opens the folder tree for the host selected in the combo. An accepted
     * non-empty path fills the field and becomes folderPath; an accepted empty path clears the
     * field and focuses it while folderPath stays unchanged.
     */
    static void access$700(VmReplicationDialog2 dialog, ActionEvent event) {
        try {
            String hostId = dialog.findHostByName((String) dialog.hostCombo.getSelectedItem()).hostId;
            ReplicationFolderDialog folderDialog = new ReplicationFolderDialog(dialog.owner, dialog.requestService, hostId, dialog.buildFolderTree(hostId), true);
            folderDialog.setLocation(GuiUtils.getCenteredLocation(dialog, folderDialog));
            if (dialog.owner != null) {
                dialog.dialogStack.enqueue(folderDialog);
            }
            folderDialog.show();
            if (dialog.owner != null) {
                dialog.dialogStack.cancel(folderDialog);
            }
            if (folderDialog.closeResult != 1) {
                return;
            }
            if (folderDialog.selectedPath.length() != 0) {
                dialog.folderField.setText(folderDialog.selectedPath);
                dialog.folderPath = dialog.folderField.getText();
                return;
            }
            dialog.folderField.setText("");
            dialog.folderField.setSelectionStart(0);
            dialog.folderField.requestFocusInWindow();
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Datastore browse button: lists the datastores of the combo's host and shows a message
     * instead of a dialog when there are none. An accepted non-empty pick fills the field and
     * becomes datastoreName; an empty one clears and focuses the field.
     */
    static void access$800(VmReplicationDialog2 dialog, ActionEvent event) {
        try {
            String selectedItem = (String) dialog.hostCombo.getSelectedItem();
            List datastores;
            if ((datastores = dialog.listDatastores(selectedItem)).size() == 0) {
                Dialogs.showMessage(dialog, Messages.getString("dialog.vmrrconfig.location.datastore.empty"));
                return;
            }
            DatastoreDialog datastoreDialog = new DatastoreDialog(dialog.owner, dialog.requestService, datastores, selectedItem);
            datastoreDialog.setLocation(GuiUtils.getCenteredLocation(dialog, datastoreDialog));
            if (dialog.owner != null) {
                dialog.dialogStack.enqueue(datastoreDialog);
            }
            datastoreDialog.show();
            if (dialog.owner != null) {
                dialog.dialogStack.cancel(datastoreDialog);
            }
            if (datastoreDialog.closeResult != 1) {
                return;
            }
            if (datastoreDialog.selectedDatastore.length() != 0) {
                dialog.datastoreField.setText(datastoreDialog.selectedDatastore);
                dialog.datastoreName = datastoreDialog.selectedDatastore;
                return;
            }
            dialog.datastoreField.setText("");
            dialog.datastoreField.setSelectionStart(0);
            dialog.datastoreField.requestFocusInWindow();
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    static void access$900(VmReplicationDialog2 dialog, ActionEvent event) {
        // editCellAt first stops any running cell edit, so a pending edit is finished before the
        // values are cleared.
        dialog.replicationTable.changeSelection(0, 0, false, false);
        dialog.replicationTable.editCellAt(0, 0);
        // Every row's title, category and author are blanked in the records that
        // collectSelectedRows handed to the model, then the table is repainted.
        Iterator iterator = dialog.rows.iterator();
        while (iterator.hasNext()) {
            ReplicationRow row = (ReplicationRow) iterator.next();
            row.location.title = "";
            row.location.category = "";
            row.location.author = "";
        }
        dialog.replicationTable.repaint();
    }

    /**
     * Save handler: rebuilds requestItems with one record per row, sends a save request and closes
     * the dialog unless an error is shown. The connection details are copied into requestData
     * first; sourceVersion is not changed, so the mode stays the same.
     */
    static void access$1000(VmReplicationDialog2 dialog, ActionEvent event) {
        ((ExtendedRecord2) dialog.requestData).requestItems.clear();
        dialog.requestData.firstName = dialog.connection.getVcenterIp();
        dialog.requestData.lastName = dialog.connection.getUsername();
        dialog.requestData.email = dialog.connection.getEncryptedPassword();
        dialog.requestData.phone = dialog.connection.getDsClient();
        dialog.requestData.zipCode = dialog.connection.getSelectedPort();
        // The loop index is used both for rows and as the model row, which holds because the model
        // was given the rows in that order.
        for (int index = 0; index < dialog.rows.size(); index++) {
            BookRecord record = new BookRecord();
            ReplicationRow row = (ReplicationRow) dialog.rows.get(index);
            record.publishTime = row.location.publishTime;
            if (dialog.requestData.sourceVersion != 3L) {
                record.title = dialog.getHostAt(index).name;
                String datastoreCell = (String) dialog.vmOptionsModel.getValueAt(index, 2);
                HostEntry datastoreEntry = new HostEntry();
                if (datastoreCell != null && datastoreCell.length() != 0) {
                    if (datastoreCell.equals("<Global>")) {
                        // "<Global>" in the datastore column resolves to the global datastoreName;
                        // any other non-empty cell text is used as it is.
                        datastoreEntry.name = dialog.datastoreName;
                        datastoreEntry.hostId = dialog.connection.buildHostEntry().name;
                    } else {
                        datastoreEntry.name = datastoreCell;
                        datastoreEntry.hostId = dialog.connection.buildHostEntry().name;
                    }
                }
                record.author = datastoreEntry.name;
                record.publisher = dialog.connection.buildHostEntry().name;
                record.language = row.location.language;
                if (row.location.edition == 4) {
                    record.edition = 4;
                    record.format = dialog.getDatastorePathAt(index);
                    if (dialog.getFolderEntryAt(index).name != null) {
                        // Example: vcenter address "vc", host "h1", folder "F" and path "ds1" give
                        // "vc\h1\F\ds1"; without a folder name it is "vc\h1\ds1". Folder rows end
                        // in a backslash instead, as in "vc\h1\F\".
                        record.category = dialog.connection.getVcenterIp() + "\\" + record.publisher + "\\"
                                + dialog.getFolderEntryAt(index).name + "\\" + dialog.getDatastorePathAt(index);
                    } else {
                        record.category = dialog.connection.getVcenterIp() + "\\" + record.publisher + "\\"
                                + dialog.getDatastorePathAt(index);
                    }
                } else {
                    record.format = "\\";
                    record.edition = 3;
                    if (dialog.getFolderEntryAt(index).name != null) {
                        record.category = dialog.connection.getVcenterIp() + "\\" + record.publisher + "\\"
                                + dialog.getFolderEntryAt(index).name + "\\";
                    } else {
                        record.category = dialog.connection.getVcenterIp() + "\\" + record.publisher + "\\";
                    }
                }
            } else {
                // Folder mode keeps only the location and the row's path, and every record gets
                // edition 4.
                record.language = row.location.language;
                record.edition = 4;
                record.format = dialog.getDatastorePathAt(index);
                record.category = dialog.connection.getVcenterIp() + "\\" + dialog.getDatastorePathAt(index);
            }
            ((ExtendedRecord2) dialog.requestData).requestItems.add(record);
            dialog.requestData.city = UserSession.getSessionId();
        }
        try {
            // When showError returns 1 the request items are cleared and the dialog stays open;
            // otherwise the panel is marked accepted, applies its changes and the dialog is
            // disposed. IOException and ApiException are only logged, and the dialog stays open.
            dialog.requestService.execute(dialog.requestData, ExtendedRecord2.TYPE_SAVE);
            if (Dialogs.showError(dialog, dialog.requestData) == 1) {
                ((ExtendedRecord2) dialog.requestData).requestItems.clear();
                return;
            }
            dialog.connection.accepted = true;
            dialog.connection.applyChanges();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (IOException ioException) {
            Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, (String)null, ioException);
        } catch (ApiException apiException) {
            Logger.getLogger(VmrDestinationPanel.class.getName()).log(Level.SEVERE, (String)null, apiException);
        }
    }

    /**
     * Cancel: clears requestItems, marks the panel as not accepted and disposes the dialog without
     * sending anything.
     */
    static void access$1100(VmReplicationDialog2 dialog, ActionEvent event) {
        ((ExtendedRecord2) dialog.requestData).requestItems.clear();
        dialog.connection.accepted = false;
        dialog.setVisible(false);
        dialog.dispose();
    }

}
