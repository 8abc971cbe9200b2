/*
 * Lets the user pick a destination host, datastore and folder for each backed-up VM item, and then
 * sends the finished replication request. The constructor builds the widgets. When
 * request.sourceVersion is not 3 it also loads hosts and fills the host editor and combo, after
 * which initialize turns each WizardContext item into a row and configureTable installs either the
 * five-column global model or the two-column location model. Cell edits go through choose, which
 * opens a chooser dialog and writes the picked value back into the global model. Host, datastore
 * and folder lists come from ApiManager requests that carry the session's connection values; hosts
 * and folders are cached in fields. The static handlers serve the global controls, clear
 * overrides, cancel, or send the final TYPE_TEN request and close with acceptance when the
 * returned status is not 1.
 */
package ds.user.dialogs.newset.vmreplication;

import app.user.UserSession;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.BackupItem;
import app.userapi.BookRecord;
import app.userapi.ExtendedRecord2;
import ds.util.table.allsorter.TableSorter;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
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

/**
 * Both table models live side by side, and request.sourceVersion decides which one the table
 * shows. Most fields are package-private, and the static handlers at the end of the class read and
 * write them through a dialog reference rather than through this.
 */
public final class VmrLocationDialog extends QueuedDialog
   implements ValueChooser {
   protected static final Color blackColor;
   protected static final Color blueColor;
   Dialog parentDialog;
   protected final ApiManager api;
   /**
    * Source of the connection values (IP, username, encrypted password, selected vCenter and port,
    * source and destination versions) that are copied into every request, and the receiver of
    * setAccepted when the dialog closes.
    */
   VMDestinationPanel session;
   /**
    * Five-column model used when sourceVersion is not 3: column 0 holds the VM name, 1 the host, 2
    * the datastore and 3 the folder, and getDatastoreAtRow reads column 4.
    */
   ReplicationModel globalModel;
   /**
    * Two-column model used only when sourceVersion is 3; getDatastoreAtRow reads its column 1.
    */
   private LocationTableModel vmrModel;
   /**
    * Holds the list returned by loadHosts, which is the hostCache object itself, so sorting one
    * also reorders the other; findHostEntry searches it by exact name.
    */
   private List hostList;
   private WizardContext replicationSettings;
   /**
    * Supplied by the caller. Its sourceVersion selects the layout and the record shapes
    * throughout, and access$900 fills it in and sends it.
    */
   ExtendedRecord2 request;
   /**
    * One ReplicationRow per WizardContext item, in item order. access$900 pairs rows.get(i) with
    * table row i, so the two orders must match.
    */
   List rows;
   private TableSorter sorter;
   /**
    * The last combo selection seen by access$400. It starts as "", so the first real selection
    * always counts as a change.
    */
   String lastHost;
   /**
    * Reset by both loadHosts and buildTree, so it holds whichever listing ran last.
    */
   private List allEntries;
   PendingActionQueue windowManager;
   /**
    * The global host, folder and datastore. A cell holding "<Global>" resolves to these values in
    * findHostEntry, getFolderAtRow and access$900.
    */
   String hostName;
   String folderPath;
   String datastorePath;
   /**
    * Cache for folder entries. buildTree fetches again only while this is null or holds at most
    * one entry.
    */
   private ArrayList folderList;
   /**
    * Null until the first loadHosts call. After that the same list is returned without a request,
    * even when the fetch failed and left it empty.
    */
   private ArrayList hostCache;
   /**
    * Replaced by a new list on every listDatastores call, so earlier results held by callers are
    * not changed.
    */
   private ArrayList resultList;
   MessageDialog openProgress;
   /**
    * Kept as a field rather than a local. buildTree reads its responseItems and status after the
    * progress dialog returns.
    */
   ExtendedRecord2 listingRequest;
   private FlatButton backButton;
   private FlatButton cancelButton;
   private FlatButton clearButton;
   private FlatButton browseDatastoreButton;
   private FlatButton browseFolderButton;
   private FlatButton nextButton;
   JComboBox hostCombo;
   private JScrollPane tableScroll;
   private JLabel datastoreLabel;
   private JLabel folderLabel;
   private JLabel hostLabel;
   private JPanel globalPanel;
   JTable table;
   ShadedTextField datastoreField;
   ShadedTextField folderField;

   /**
    * Ignores the flag; calling it changes no state.
    */
   public final void notifyChanged(boolean value) {
   }

   /**
    * Precondition: when sourceVersion is not 3, the path must contain a backslash, otherwise
    * subSequence receives -1; when it is 3, the path needs at least three characters.
    */
   private String folderName(String path) {
      if (this.request.sourceVersion != 3L) {
         // When sourceVersion is not 3, the result is the last directory of the path, before the
         // final backslash. For "C:\\vms\\vm1\\disk.vmdk" this returns "vm1".
         String parent = path.subSequence(0, path.lastIndexOf("\\", path.length())).toString();
         int start = parent.lastIndexOf("\\", parent.length()) + 1;
         return parent.subSequence(start, parent.length()).toString();
      }
      // When sourceVersion is 3, the last three characters are dropped. For "abc.vmx" this returns
      // "abc.".
      return path.subSequence(0, path.length() - 3).toString();
   }

   /**
    * Builds one BookRecord per WizardContext item and wraps it in a ReplicationRow. Items of kind
    * 0 get edition 4 and their folder name in format and isbn. Every other kind gets edition 3,
    * format "\*.*" and isbn folder + "\*.*". For an item path ending in "\vm1\disk.vmdk", kind 0
    * gives isbn "vm1", and any other kind gives "vm1\*.*".
    */
   private void initialize() {
      for (int i = 0; i < this.replicationSettings.items.size(); ++i) {
         BookRecord record = new BookRecord();
         BackupItem item = (BackupItem) this.replicationSettings.items.get(i);
         record.publishTime = item.timestamp;
         record.category = "";
         if (this.request.sourceVersion != 3L) {
            // title "<Global>" with empty author and category are the same three fields that
            // access$700 resets to "".
            record.publisher = this.session.createServerEntry().name;
            record.title = "<Global>";
            record.author = "";
         }

         // The edition chosen here is what access$900 later tests (edition != 3) to decide between
         // the datastore form and the trailing-backslash form of the outgoing record.
         if (item.kind == 0L) {
            record.format = this.folderName(item.path);
            record.isbn = this.folderName(item.path);
            record.edition = 4;
         } else {
            record.format = "\\*.*";
            record.isbn = this.folderName(item.path) + "\\*.*";
            record.edition = 3;
         }

         // The language is built from the backup set root, a backslash and the item name. When
         // sourceVersion is not 3, the item path is appended as well.
         record.language = this.replicationSettings.backupSet.rootPath + "\\" + item.name;
         if (this.request.sourceVersion != 3L) {
            record.language = record.language + item.path;
         }

         ReplicationRow row = new ReplicationRow(record);
         this.rows.add(row);
      }
   }

   final String getHostName() {
      return this.hostName;
   }

   final String getFolderPath() {
      return this.folderPath;
   }

   final String getDatastorePath() {
      return this.datastorePath;
   }

   /**
    * Returns the datastores on one host as HostEntry objects of kind 6, with the parent set to the
    * host asked for. A null host gives an empty list without a request. A failed status or a
    * caught exception also gives an empty list, because entries are added only after a successful
    * response.
    */
   final List listDatastores(String host) {
      this.resultList = new ArrayList();
      if (host == null) {
         return this.resultList;
      }
      // "<Global>" is not a real host name, so it is replaced by the global hostName before the
      // request is built.
      if (host.equals("<Global>")) {
         host = this.hostName;
      }

      ExtendedRecord2 listing = new ExtendedRecord2();
      listing.firstName = this.session.getIp();
      listing.lastName = this.session.getUsername();
      listing.email = this.session.getEncryptedPassword();
      listing.phone = this.session.getSelectedVcenter();
      listing.zipCode = this.session.getSelectedPort();
      // The address joins the IP, the server entry's text and the host with "//", giving the shape
      // ip//server//host.
      listing.address = listing.firstName + "//" + this.session.createServerEntry() + "//" + host;
      listing.city = UserSession.getSessionId();
      listing.sourceVersion = this.session.getSourceVersion();
      listing.expiresAt = this.session.getDestVersion();

      try {
         this.api.execute(listing, ExtendedRecord2.TYPE_SIX);
         // A status of 1 is treated as failure here and in every other request below, and no
         // response items are read in that case.
         int status = Dialogs.showError(this, listing);
         if (status != 1) {
            for (int i = 0; i < listing.responseItems.size(); ++i) {
               BookRecord record = (BookRecord) listing.responseItems.get(i);
               HostEntry entry = new HostEntry();
               entry.name = record.title;
               entry.hostId = record.publisher;
               entry.parent = host;
               entry.kind = 6L;
               entry.path = record.language;
               this.resultList.add(entry);
            }
         }
      } catch (IOException e) {
         Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, (String) null, e);
      } catch (ApiException e) {
         Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, (String) null, e);
      }

      // Sorted in reverse of HostEntry's natural order, so callers receive a descending list.
      // editHost and editDatastore sort their copies again before showing them.
      Collections.sort(this.resultList, Collections.reverseOrder());
      return this.resultList;
   }

   /**
    * Fetches the host list once with a TYPE_FIVE request and caches it. Each response record
    * becomes a kind-2 entry whose name and parent are the record title, whose id is publishTime
    * and whose path is the server entry path + "//" + title. The same entries also go into
    * allEntries.
    */
   private List loadHosts() {
      ExtendedRecord2 listing = new ExtendedRecord2();
      if (this.hostCache == null) {
         this.hostCache = new ArrayList();
         this.allEntries = new ArrayList();

         try {
            listing.firstName = this.session.getIp();
            listing.lastName = this.session.getUsername();
            listing.email = this.session.getEncryptedPassword();
            listing.phone = this.session.getSelectedVcenter();
            listing.sourceVersion = this.session.getSourceVersion();
            listing.expiresAt = this.session.getDestVersion();
            listing.zipCode = this.session.getSelectedPort();
            listing.address = this.session.getIp() + "//" + this.session.createServerEntry();
            this.api.execute(listing, ExtendedRecord2.TYPE_FIVE);
            int status = Dialogs.showError(this, listing);
            // An empty response skips the loop and leaves the cache empty but non-null, so the
            // request is not repeated later.
            if (status != 1 && listing.responseItems.size() > 0) {
               for (int i = 0; i < listing.responseItems.size(); ++i) {
                  BookRecord record = (BookRecord) listing.responseItems.get(i);
                  HostEntry entry = new HostEntry();
                  entry.parent = record.title;
                  entry.id = record.publishTime;
                  entry.hostId = this.session.createServerEntry().path;
                  entry.path = this.session.createServerEntry().path + "//" + record.title;
                  entry.kind = 2L;
                  entry.name = record.title;
                  this.allEntries.add(entry);
                  this.hostCache.add(entry);
               }
            }
         } catch (IOException e) {
            Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, (String) null, e);
         } catch (ApiException e) {
            Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, (String) null, e);
         }
      }

      return this.hostCache;
   }

   // Orders folder entries level by level, giving each entry its parent's id as order.
   private ArrayList orderByDepth(ArrayList entries) {
      // Works in passes, one per depth starting at 2. Each pass takes entries not yet ordered
      // (order 0) whose pathDepth equals the current depth. The loop ends when processed equals
      // the entry count.
      ArrayList ordered = new ArrayList();
      int processed = 0;
      int depth = 2;

      while (processed != entries.size()) {
         for (int i = 0; i < entries.size(); ++i) {
            HostEntry entry = (HostEntry) entries.get(i);
            int entryDepth = pathDepth(entry);
            if (entry.order == 0 && entryDepth == depth) {
               // Depth 2 means a parent path of two segments, for example path "dc/vm/b" with name
               // "b" gives parent "dc/vm". Such an entry is top level and gets order 1.
               if (entryDepth == 2) {
                  entry.order = 1;
                  ++processed;
                  ordered.add(entry);
               } else {
                  String path = entry.path;
                  String name = entry.name;
                  // Example: path "dc/vm/a/b" with name "a/b" becomes "dc/vm/a@1@2@3@4@5b", so the
                  // parent found below is "dc/vm" and not "dc/vm/a".
                  if (entry.name.lastIndexOf("/", entry.name.length()) >= 0) {
                     // mask slashes inside the name so only real path separators are split on
                     String prefix = entry.path.substring(0, entry.path.length() - entry.name.length());
                     String maskedName = name.replaceAll("/", "@1@2@3@4@5");
                     path = prefix + maskedName;
                  }

                  // processed counts the entry even when no parent matches. Without that, the loop
                  // would never reach the entry count and would not end.
                  String parentPath = path.subSequence(0, path.lastIndexOf("/", path.length())).toString();
                  ++processed;

                  // The parent has a depth one lower and was handled in an earlier pass, so it is
                  // already in ordered. Its id becomes this entry's order, and buildTree uses that
                  // value to attach the node.
                  for (int j = 0; j < ordered.size(); ++j) {
                     HostEntry candidate = (HostEntry) ordered.get(j);
                     if (candidate.path.compareTo(parentPath) == 0) {
                        entry.order = (int) candidate.id;
                        ordered.add(entry);
                     }
                  }
               }
            }
         }
         // After a full scan the next depth is taken; entries of a lower depth are never
         // revisited.
         ++depth;
      }

      return ordered;
   }

   /**
    * Counts the segments of the parent path: the name and its separating slash are cut off, and
    * each remaining "/" adds one. Example: path "dc/vm/a/b" with name "b" leaves "dc/vm/a", which
    * gives 3. The path must be longer than the name plus one character.
    */
   private static int pathDepth(HostEntry entry) {
      String parentPath = entry.path.substring(0, entry.path.length() - entry.name.length() - 1);

      int depth;
      for (depth = 1; parentPath.lastIndexOf("/", parentPath.length()) != -1; ++depth) {
         int separator = parentPath.lastIndexOf("/", parentPath.length());
         parentPath = parentPath.subSequence(0, separator).toString();
      }

      return depth;
   }

   /**
    * The host editor and the host combo are set up only when sourceVersion is not 3. Rows are built
    * after that, and the table is configured last.
    */
   public VmrLocationDialog(Dialog parentDialog, PendingActionQueue windowManager, ApiManager api, VMDestinationPanel session, WizardContext replicationSettings, ExtendedRecord2 request, long firstValue, long secondValue, long thirdValue) {
      super(parentDialog, true);
      this.openProgress = null;
      this.parentDialog = parentDialog;
      this.api = api;
      this.windowManager = windowManager;
      this.session = session;
      this.replicationSettings = replicationSettings;
      this.request = request;
      this.rows = new ArrayList();
      this.lastHost = "";
      this.globalModel = new ReplicationModel(this);
      this.vmrModel = new LocationTableModel(this);
      this.tableScroll = new JScrollPane();
      this.table = new ReplicationTable(this);
      this.globalPanel = new JPanel();
      this.hostLabel = new JLabel();
      // hostList has not been assigned yet at this point. The combo's entries are filled later by
      // refreshHostCombo through removeAllItems and addEntry.
      this.hostCombo = new ReplicationComboBox(this.hostList);
      this.folderLabel = new JLabel();
      this.folderField = new ShadedTextField();
      this.browseFolderButton = new FlatButton();
      this.datastoreLabel = new JLabel();
      this.datastoreField = new ShadedTextField();
      this.browseDatastoreButton = new FlatButton();
      this.clearButton = new FlatButton();
      this.backButton = new FlatButton();
      this.nextButton = new FlatButton();
      this.cancelButton = new FlatButton();
      this.setMinimumSize(new Dimension(1024, 300));
      this.tableScroll.setMinimumSize(new Dimension(0, 0));
      this.tableScroll.setPreferredSize(new Dimension(452, 300));
      this.tableScroll.addInputMethodListener(new AcClosure4(this));
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.table.setRowHeight(27);
      this.tableScroll.setViewportView(this.table);
      // All labels and button texts come from the ds/errmsg/UserMsg bundle, except the clear
      // button, which reads its text through Messages.
      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      this.globalPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialog.vmrconfig.folder.global")));
      this.hostLabel.setLabelFor(this.hostCombo);
      this.hostLabel.setText(bundle.getString("dialog.vmrconfig.location.host.form"));
      this.hostCombo.setMinimumSize(new Dimension(160, 27));
      this.hostCombo.setPreferredSize(new Dimension(160, 27));
      this.hostCombo.addActionListener(new AcClosure5(this));
      this.folderLabel.setText(bundle.getString("dialog.vmrconfig.location.folder.form"));
      this.folderField.setEditable(false);
      this.folderField.setMinimumSize(new Dimension(130, 27));
      this.folderField.setPreferredSize(new Dimension(130, 27));
      this.browseFolderButton.setText("...");
      this.browseFolderButton.addActionListener(new AcClosure6(this));
      this.datastoreLabel.setText(bundle.getString("dialog.vmrconfig.location.datastore.form"));
      this.datastoreField.setEditable(false);
      this.datastoreField.setMinimumSize(new Dimension(130, 27));
      this.datastoreField.setPreferredSize(new Dimension(130, 27));
      this.browseDatastoreButton.setText("...");
      this.browseDatastoreButton.addActionListener(new AcClosure7(this));
      this.clearButton.setText(Messages.getString("dialog.vmrconfig.location.vmrclearoverrides"));
      this.clearButton.addActionListener(new AcClosure8(this));
      GroupLayout panelLayout = new GroupLayout(this.globalPanel);
      this.globalPanel.setLayout(panelLayout);
      panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                      panelLayout.createSequentialGroup().addGap(4, 4, 4).addComponent(this.hostLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.hostCombo, GroupLayout.PREFERRED_SIZE,
                              147, GroupLayout.PREFERRED_SIZE).addGap(25, 25, 25).addComponent(this.datastoreLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.datastoreField, GroupLayout.DEFAULT_SIZE,
                              220, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.browseDatastoreButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(
                              this.folderLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.folderField, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE).addPreferredGap(
                              LayoutStyle.ComponentPlacement.RELATED).addComponent(this.browseFolderButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                              Short.MAX_VALUE).addComponent(this.clearButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
      panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                      panelLayout.createSequentialGroup().addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.hostCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                              this.hostLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(this.datastoreLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(this.datastoreField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.browseDatastoreButton,
                              GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.folderLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(this.folderField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.browseFolderButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                              GroupLayout.PREFERRED_SIZE).addComponent(this.clearButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      this.backButton.setIcon(PictureIcons.backIcon);
      this.backButton.setText(bundle.getString("button.back"));
      this.backButton.addActionListener(new AcClosure9(this));
      this.nextButton.setIcon(PictureIcons.nextIcon);
      this.nextButton.setText(bundle.getString("button.next"));
      this.nextButton.addActionListener(new AcClosure10(this));
      this.cancelButton.setIcon(PictureIcons.cancelIcon);
      this.cancelButton.setText(bundle.getString("button.cancel"));
      this.cancelButton.addActionListener(new AcClosure2(this));
      GroupLayout contentLayout = new GroupLayout(this.getContentPane());
      this.getContentPane().setLayout(contentLayout);
      contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                      contentLayout.createSequentialGroup().addContainerGap().addGroup(
                                      contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                      contentLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(this.backButton, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                              this.nextButton, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.cancelButton, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)).addComponent(this.globalPanel,
                              GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.tableScroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
      contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                      contentLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(this.globalPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.tableScroll,
                              GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
                      contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.backButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(
                              contentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

      // pack runs before any host or row data is loaded, so the layout is sized from empty
      // components and the minimum size of 1024 by 300.
      this.pack();
      // Host lookups talk to the server, so they run only for the layout that shows the host
      // controls.
      if (this.request.sourceVersion != 3L) {
         this.setupHostEditor();
         this.refreshHostCombo();
      }

      // initialize must run before configureTable, because configureTable hands the rows' records
      // to the model through collectRowValues; if the order were swapped, the table would start
      // empty.
      this.initialize();
      this.configureTable();
   }

   /**
    * A sourceVersion of 3 hides the global panel and uses the two-column location model. Any other
    * value uses the five-column replication model with custom editors.
    */
   private void configureTable() {
      // Every control of the global panel follows the same sourceVersion test, so the panel and
      // its contents are hidden together for version 3.
      this.globalPanel.setVisible(this.request.sourceVersion != 3L);
      this.hostLabel.setVisible(this.request.sourceVersion != 3L);
      this.hostCombo.setVisible(this.request.sourceVersion != 3L);
      this.datastoreLabel.setVisible(this.request.sourceVersion != 3L);
      this.datastoreField.setVisible(this.request.sourceVersion != 3L);
      this.browseDatastoreButton.setVisible(this.request.sourceVersion != 3L);
      this.folderLabel.setVisible(this.request.sourceVersion != 3L);
      this.folderField.setVisible(this.request.sourceVersion != 3L);
      this.browseFolderButton.setVisible(this.request.sourceVersion != 3L);
      this.clearButton.setVisible(this.request.sourceVersion != 3L);
      // With reordering off, view column indexes stay equal to model indexes, which getColumn(i)
      // here and the fixed column numbers in choose depend on.
      this.table.getTableHeader().setReorderingAllowed(false);
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
      if (this.request.sourceVersion != 3L) {
         this.sorter = new TableSorter(this.globalModel);
         this.sorter.installOnTable(this.table);
         this.table.setModel(this.sorter);

         // Exactly five columns, 0 to 4, take their widths from ReplicationModel.columnWidths.
         for (int i = 0; i <= 4; ++i) {
            this.setColumnWidth(i);
         }

         // Column 1 is the host, 2 the datastore and 3 the folder, matching the dispatch in
         // choose. Each editor's text field is set non-editable, so values change only through the
         // chooser dialogs.
         TableColumn nameColumn = this.table.getColumnModel().getColumn(0);
         nameColumn.setCellRenderer(new ShortenedNameRenderer(this, ""));
         TableColumn hostColumn = this.table.getColumnModel().getColumn(1);
         hostColumn.setCellEditor(new TargetHostCellEditor(this));
         TargetHostCellEditor hostEditor = (TargetHostCellEditor) hostColumn.getCellEditor();
         hostEditor.getTextField().setEditable(false);
         hostColumn.setCellRenderer(new ProfileCellRenderer(this, ""));
         TableColumn folderColumn = this.table.getColumnModel().getColumn(3);
         folderColumn.setCellEditor(new SourceHostCellEditor(this));
         SourceHostCellEditor folderEditor = (SourceHostCellEditor) folderColumn.getCellEditor();
         folderEditor.getTextField().setEditable(false);
         folderColumn.setCellRenderer(new CurrentValueRenderer(this, ""));
         TableColumn datastoreColumn = this.table.getColumnModel().getColumn(2);
         datastoreColumn.setCellEditor(new ContinuousReplicationCellEditor(this));
         ContinuousReplicationCellEditor datastoreEditor = (ContinuousReplicationCellEditor) datastoreColumn.getCellEditor();
         datastoreEditor.getTextField().setEditable(false);
         datastoreColumn.setCellRenderer(new TargetCellRenderer(this, ""));
         TableColumn lastColumn = this.table.getColumnModel().getColumn(4);
         lastColumn.setCellRenderer(new ShortenedNameRenderer(this, ""));
         // The same tracker listens to both row and column selection, so moving between cells in
         // one row also notifies it.
         RowSelectionTracker tracker = new RowSelectionTracker(this, this.table);
         this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         this.table.getSelectionModel().addListSelectionListener(tracker);
         this.table.getColumnModel().getSelectionModel().addListSelectionListener(tracker);
         // The model receives each row's BookRecord in row order.
         this.globalModel.setRows(this.collectRowValues());
         return;
      }

      this.sorter = new TableSorter(this.vmrModel);
      this.sorter.installOnTable(this.table);
      this.table.setModel(this.sorter);

      for (int i = 0; i <= 1; ++i) {
         this.setColumnWidth(i);
      }

      TableColumn firstColumn = this.table.getColumnModel().getColumn(0);
      firstColumn.setCellRenderer(new ShortenedTextRenderer(this, ""));
      TableColumn secondColumn = this.table.getColumnModel().getColumn(1);
      secondColumn.setCellRenderer(new ShortenedTextRenderer(this, ""));
      RowSelectionTracker tracker = new RowSelectionTracker(this, this.table);
      this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.table.getSelectionModel().addListSelectionListener(tracker);
      this.table.getColumnModel().getSelectionModel().addListSelectionListener(tracker);
      this.vmrModel.setRows(this.collectRowValues());
   }

   /**
    * column indexes directly into the width array of the active model, so the array needs at least
    * column + 1 entries.
    */
   private void setColumnWidth(int column) {
      if (this.request.sourceVersion == 3L) {
         this.table.getColumnModel().getColumn(column).setPreferredWidth(LocationTableModel.COLUMN_WIDTHS[column]);
         return;
      }
      this.table.getColumnModel().getColumn(column).setPreferredWidth(ReplicationModel.columnWidths[column]);
   }

   /**
    * Maps a column to its chooser: 1 is host, 3 is folder, 2 is datastore. Any other column gives
    * "". The editors themselves return null when the row has no VM name.
    */
   @Override
   public final String choose(String value, int row, int column) {
      if (column == 1) {
         return this.editHost(value, row, column);
      }
      if (column == 3) {
         return this.editFolder(value, row, column);
      }
      if (column == 2) {
         return this.editDatastore(value, row, column);
      }
      return "";
   }

   /**
    * Opens a host chooser on copies of the cached hosts, sorted. When accepted, it writes the
    * choice, or the previous value if the choice came back empty, into column 1 and into the
    * edited column. When the resulting host name differs from the one the row resolved to before
    * the edit, it then runs editDatastore on column 2.
    */
   private String editHost(String value, int row, int column) {
      boolean hostChanged = false;
      String result = value;
      String previousHost = (String) this.globalModel.getValueAt(row, 1);
      // Resolved before anything is written, so the comparison at the end is against the host the
      // row had when the edit started.
      String oldHostName = this.getHostAtRow(row).name;

      try {
         Object vmName = this.globalModel.getValueAt(row, 0);
         // A row without a VM name in column 0 gets a message dialog, and null is returned without
         // any change.
         if (vmName == null || vmName.toString().equals("")) {
            String title = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
            Dialogs.showDialog(this, Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), title, 0);
            return null;
         }

         List hosts = this.loadHosts();
         List copies = new ArrayList();
         List items = new ArrayList();
         // Each cached entry goes through copy() before it reaches the chooser; the cache list
         // itself is never handed over.
         for (HostEntry entry : (List<HostEntry>) hosts) {
            HostEntry copy = entry.copy();
            SelectItem item = new SelectItem(copy.name, 1L);
            copies.add(copy);
            items.add(item);
         }

         Collections.sort(copies);
         ReplicationTableDialog dialog = new ReplicationTableDialog(this.parentDialog, this.api, copies, items, this);
         dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
         // The chooser is enqueued and cancelled in the PendingActionQueue only when a parent
         // dialog exists. closeResult is read right after show returns.
         if (this.parentDialog != null) {
            this.windowManager.enqueue(dialog);
         }

         dialog.show();
         if (this.parentDialog != null) {
            this.windowManager.cancel(dialog);
         }

         if (dialog.closeResult == 1) {
            // An empty choice restores the previous host and reopens the cell editor with focus
            // and the selection at 0, so the user stays on the cell.
            if (dialog.initialize().length() == 0) {
               this.globalModel.setValueAt(previousHost, row, 1);
               this.table.editCellAt(row, 1);
               TargetHostCellEditor editor = (TargetHostCellEditor) this.table.getCellEditor(row, 1);
               ShadedTextField field = editor.getTextField();
               field.setSelectionStart(0);
               field.requestFocusInWindow();
            } else {
               this.globalModel.setValueAt(dialog.initialize(), row, 1);
            }

            this.globalModel.fireTableCellUpdated(row, 1);
            // The value now in column 1 is written to the edited column too. That column may be the
            // same column 1 written just above.
            this.globalModel.setValueAt(this.globalModel.getValueAt(row, 1), row, column);
            this.globalModel.fireTableCellUpdated(row, column);
            // The returned value falls back to previousHost on an empty choice, matching what was
            // written to column 1.
            result = dialog.initialize().length() == 0 ? previousHost : dialog.initialize();
            this.globalModel.getValueAt(row, 1);
            if (!Objects.equals(oldHostName, result)) {
               hostChanged = true;
            }
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }

      // a different host needs a datastore chosen on it
      if (hostChanged) {
         // This runs after the try block, so a chooser that threw does not set hostChanged and
         // does not trigger the datastore prompt.
         this.editDatastore(value, row, 2);
      }

      return result;
   }

   /**
    * Opens a folder tree chooser for the row's host server, built by buildTree. When accepted, a
    * confirmed chooser clears the folder to "", an empty path restores the previous folder and
    * refocuses the cell, and any other path is stored. The value then in column 3 is also copied
    * to the edited column and returned.
    */
   private String editFolder(String value, int row, int column) {
      String result = value;
      Object current = this.globalModel.getValueAt(row, 3);
      // A null cell is treated as "", so restoring never writes null back.
      String previousFolder = current == null ? "" : current.toString();

      try {
         Object vmName = this.globalModel.getValueAt(row, 0);
         if (vmName != null && !vmName.toString().equals("")) {
            HostEntry host = this.getHostAtRow(row);
            String server = host.hostId;
            // server is the hostId of the row's host; for "<Global>" that is the global datacenter
            // from getGlobalDatacenter.
            VmrFolderDialog dialog = new VmrFolderDialog(this.parentDialog, this.api, server, this.buildTree(server), false);
            dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
            if (this.parentDialog != null) {
               this.windowManager.enqueue(dialog);
            }

            dialog.show();
            if (this.parentDialog != null) {
               this.windowManager.cancel(dialog);
            }

            if (dialog.closeResult == 1) {
               if (dialog.confirmed) {
                  this.globalModel.setValueAt("", row, 3);
               } else {
                  if (dialog.selectedPath.length() == 0) {
                     this.globalModel.setValueAt(previousFolder, row, 3);
                     this.table.editCellAt(row, 3);
                     SourceHostCellEditor editor = (SourceHostCellEditor) this.table.getCellEditor(row, 3);
                     ShadedTextField field = editor.getTextField();
                     field.setSelectionStart(0);
                     field.requestFocusInWindow();
                  } else {
                     this.globalModel.setValueAt(dialog.selectedPath, row, 3);
                  }
               }

               this.globalModel.fireTableCellUpdated(row, 3);
               this.globalModel.setValueAt(this.globalModel.getValueAt(row, 3), row, column);
               this.globalModel.fireTableCellUpdated(row, column);
               result = (String) this.globalModel.getValueAt(row, 3);
            }
            // When the chooser is not accepted, the value passed in is returned unchanged.
            return result;
         }

         String title = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
         Dialogs.showDialog(this, Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), title, 0);
         return null;
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         return result;
      }
   }

   /**
    * Lists datastores on the row's host and offers sorted copies in a chooser. When accepted, an
    * empty pick restores the previous datastore and refocuses the cell, and otherwise the pick is
    * stored in column 2 and mirrored into the edited column. Unlike access$600, an empty datastore
    * list still opens the chooser.
    */
   private String editDatastore(String value, int row, int column) {
      String result = value;
      String previousDatastore = (String) this.globalModel.getValueAt(row, 2);

      try {
         Object vmName = this.globalModel.getValueAt(row, 0);
         if (vmName != null && !vmName.toString().equals("")) {
            // A row host of "<Global>" resolves to an entry named hostName, so the datastores of
            // the global host are listed.
            List datastores = this.listDatastores(this.getHostAtRow(row).name);
            List copies = new ArrayList();
            List items = new ArrayList();

            for (HostEntry entry : (List<HostEntry>) datastores) {
               HostEntry copy = entry.copy();
               SelectItem item = new SelectItem(copy.name, 1L);
               copies.add(copy);
               items.add(item);
            }

            Collections.sort(copies);
            ReplicationDialog dialog = new ReplicationDialog(this.parentDialog, this.api, copies, items, this);
            dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
            if (this.parentDialog != null) {
               this.windowManager.enqueue(dialog);
            }

            dialog.show();
            if (this.parentDialog != null) {
               this.windowManager.cancel(dialog);
            }

            if (dialog.closeResult == 1) {
               if (dialog.initiateAction().length() == 0) {
                  this.globalModel.setValueAt(previousDatastore, row, 2);
                  this.table.editCellAt(row, 2);
                  ContinuousReplicationCellEditor editor = (ContinuousReplicationCellEditor) this.table.getCellEditor(row, 2);
                  ShadedTextField field = editor.getTextField();
                  field.setSelectionStart(0);
                  field.requestFocusInWindow();
               } else {
                  this.globalModel.setValueAt(dialog.initiateAction(), row, 2);
               }

               this.globalModel.fireTableCellUpdated(row, 2);
               this.globalModel.setValueAt(this.globalModel.getValueAt(row, 2), row, column);
               this.globalModel.fireTableCellUpdated(row, column);
               result = (String) this.globalModel.getValueAt(row, 2);
            }
            return result;
         }

         String title = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
         Dialogs.showDialog(this, Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), title, 0);
         return null;
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         return result;
      }
   }

   /**
    * Collects each row's BookRecord in row order; both models receive records rather than strings.
    */
   private List collectRowValues() {
      List values = new ArrayList();

      for (int i = 0; i < this.rows.size(); ++i) {
         values.add(((ReplicationRow) this.rows.get(i)).location);
      }

      return values;
   }

   /**
    * Builds the entries for the host column editor: a "<Global>" entry first, whose hostId is the
    * global datacenter and whose path is hostName, then every cached host whose name differs from
    * hostName. No editor is installed when the cache is empty or hostName is still null.
    */
   private void setupHostEditor() {
      this.hostList = this.loadHosts();
      if (this.hostList.isEmpty()) {
         return;
      }
      if (this.hostName == null) {
         return;
      }

      List entries = new ArrayList();
      HostEntry globalEntry = new HostEntry();
      globalEntry.name = "<Global>";
      globalEntry.hostId = this.getGlobalDatacenter();
      globalEntry.path = this.hostName;
      entries.add(globalEntry);
      String[] names = new String[this.hostList.size()];
      names[0] = "<Global>";
      int index = 0;

      for (int i = 0; i < this.hostList.size(); ++i) {
         HostEntry entry = (HostEntry) this.hostList.get(i);
         if (!entry.name.equals(this.hostName)) {
            names[index++] = entry.name;
            entries.add(entry);
         }
      }

      TableColumn hostColumn = this.table.getColumnModel().getColumn(1);
      hostColumn.setCellEditor(new NameCellEditor(entries));
      hostColumn.setCellRenderer(new ComboCellRenderer(names));
   }

   /**
    * Refills the combo from the host cache. With no global host set yet, it sorts the cache and
    * takes the first host's name as hostName, then returns without selecting an item. With a host
    * set that is still in the combo, it reselects it and restores the folder and datastore fields.
    * Otherwise it clears the selection and both fields.
    */
   private void refreshHostCombo() {
      String selectedHost = this.hostName;
      this.hostList = this.loadHosts();
      this.hostCombo.removeAllItems();
      ReplicationComboBox combo = (ReplicationComboBox) this.hostCombo;

      for (int i = 0; i < this.hostList.size(); ++i) {
         combo.addEntry((HostEntry) this.hostList.get(i));
      }

      if (selectedHost == null) {
         Collections.sort(this.hostList);
         if (this.hostList.size() > 0) {
            this.hostName = ((HostEntry) this.hostList.get(0)).name;
         }
      }

      boolean found = false;
      if (selectedHost == null) {
         return;
      }

      int index;
      // The loop leaves index at the matching position on a break, and that index is then
      // selected.
      for (index = 0; index < this.hostCombo.getModel().getSize(); ++index) {
         String item = (String) this.hostCombo.getModel().getElementAt(index);
         if (item.equals(selectedHost)) {
            found = true;
            break;
         }
      }

      if (found) {
         this.hostCombo.setSelectedIndex(index);
         this.folderField.setText(this.folderPath);
         this.datastoreField.setText(this.datastorePath);
         return;
      }

      this.hostCombo.setSelectedIndex(-1);
      this.folderField.setText("");
      this.datastoreField.setText("");
   }

   /**
    * Depth-first search from node that returns the first node whose order field equals the given
    * value, checking the node itself before its children; it returns null when no node matches.
    */
   private ReplicationTarget findNode(ReplicationTarget node, int order) {
      if (node.order == order) {
         return node;
      }

      for (ReplicationTarget child : (List<ReplicationTarget>) node.items) {
         ReplicationTarget match = this.findNode(child, order);
         if (match != null) {
            return match;
         }
      }

      return null;
   }

   /**
    * Returns the folder tree as the root's children. The listing is fetched only while the folder
    * cache holds at most one entry; after that the cache is reused. A new root is created on each
    * call, so the nodes are rebuilt every time. Only records of edition 2 become folder entries.
    */
   private List buildTree(String server) {
      ReplicationTarget root = new ReplicationTarget("", 1, 0);
      if (this.folderList == null || this.folderList.size() <= 1) {
         this.listingRequest = new ExtendedRecord2();
         this.folderList = new ArrayList();
         this.allEntries = new ArrayList();
         this.listingRequest.sourceVersion = this.session.getSourceVersion();
         this.listingRequest.expiresAt = this.session.getDestVersion();
         this.listingRequest.firstName = this.session.getIp();
         this.listingRequest.lastName = this.session.getUsername();
         this.listingRequest.email = this.session.getEncryptedPassword();
         this.listingRequest.phone = this.session.getSelectedVcenter();
         this.listingRequest.zipCode = this.session.getSelectedPort();
         this.listingRequest.address = this.session.getIp() + "//" + this.session.createServerEntry();
         this.listingRequest.city = UserSession.getSessionId();
         // The listing request takes the same session values as the other requests and also the
         // session id in city.
         this.openProgress = new MessageDialog(this, Messages.getString("dialogs.newset.VMR.Title.OpenListing"));
         this.openProgress.setMessage(Messages.getString("dialogs.newset.VMR.OpenListing"));
         // the listing is fetched in the background while the progress dialog is shown
         (new AcClosure(this)).start();
         // listingRequest.responseItems and its status are read as soon as setVisible returns.
         this.openProgress.setVisible(true);
         int status = Dialogs.showError(this, this.listingRequest);
         if (status != 1 && this.listingRequest.responseItems.size() > 0) {
            for (int i = 0; i < this.listingRequest.responseItems.size(); ++i) {
               BookRecord record = (BookRecord) this.listingRequest.responseItems.get(i);
               // Records of any other edition are skipped.
               if (record.edition == 2) {
                  HostEntry entry = new HostEntry();
                  entry.id = record.publishTime;
                  entry.path = record.language;
                  entry.kind = record.edition;
                  entry.name = record.isbn;
                  entry.order = 0;
                  this.allEntries.add(entry);
                  this.folderList.add(entry);
               }
            }

            // orderByDepth runs only when at least one folder record came back, so an empty
            // response leaves folderList empty and the next call fetches again.
            if (this.allEntries.size() != 0) {
               this.folderList = this.orderByDepth(this.folderList);
            }
         }
      }

      List folders = this.folderList;
      // The cached list itself is sorted in place, so the cache order changes on each call.
      Collections.sort(folders, new AcClosure3(this));

      for (int i = 0; i < folders.size(); ++i) {
         HostEntry entry = (HostEntry) folders.get(i);
         // Entries still at order 0 were never placed by orderByDepth and are left out of the
         // tree. A node whose parent is not found is also dropped.
         if (entry.order != 0) {
            ReplicationTarget node = new ReplicationTarget(entry.name, (int) entry.id, entry.order);
            ReplicationTarget parent = this.findNode(root, entry.order);
            if (parent != null) {
               parent.items.add(node);
            }
         }
      }

      return root.items;
   }

   /**
    * Resolves the host text in column 1 of the global model to an entry through findHostEntry.
    */
   final HostEntry getHostAtRow(int row) {
      return this.findHostEntry((String) this.globalModel.getValueAt(row, 1));
   }

   /**
    * Never returns null. A null or empty name gives a fresh blank entry. "<Global>" gives a new
    * entry with hostName and the global datacenter. Any other name gives the first cached host
    * whose name matches exactly, or a blank entry when none matches.
    */
   final HostEntry findHostEntry(String name) {
      HostEntry entry = new HostEntry();
      if (name != null && name.length() != 0) {
         if (name.equals("<Global>")) {
            entry.name = this.hostName;
            entry.hostId = this.getGlobalDatacenter();
            return entry;
         }

         for (int i = 0; i < this.hostList.size(); ++i) {
            HostEntry candidate = (HostEntry) this.hostList.get(i);
            if (candidate.name.compareTo(name) == 0) {
               return candidate;
            }
         }
         return entry;
      }
      return entry;
   }

   /**
    * Builds an entry from column 3: "<Global>" takes folderPath as its name, any other text keeps
    * itself and gets the server entry name as hostId, and an empty cell leaves a blank entry.
    * access$900 checks the returned name against null to choose the category form.
    */
   private HostEntry getFolderAtRow(int row) {
      String value = (String) this.globalModel.getValueAt(row, 3);
      HostEntry entry = new HostEntry();
      if (value != null && value.length() != 0) {
         if (value.equals("<Global>")) {
            entry.name = this.folderPath;
            return entry;
         }
         entry.name = value;
         entry.hostId = this.session.createServerEntry().name;
         return entry;
      }
      return entry;
   }

   /**
    * When sourceVersion is not 3, the value is read from column 4 of the global model. Otherwise it
    * comes from column 1 of the location model. Both paths start a cell edit first.
    */
   final String getDatastoreAtRow(int row) {
      String value;
      if (this.request.sourceVersion != 3L) {
         // The cell edit and focus request happen on every call, so access$900, which calls this
         // up to three times per row, moves the editor through the table while it builds the
         // request.
         this.table.editCellAt(row, 4);
         TargetHostCellEditor editor = (TargetHostCellEditor) this.table.getCellEditor(row, 1);
         ShadedTextField field = editor.getTextField();
         field.setSelectionStart(0);
         field.requestFocusInWindow();
         value = (String) this.globalModel.getValueAt(row, 4);
      } else {
         this.table.editCellAt(row, 1);
         value = (String) this.vmrModel.getValueAt(row, 1);
      }
      return value;
   }

   @Override
   public final String getHelpTopic() {
      return HelpTopics.selectVmrDestinationPath;
   }

   /**
    * Looks hostName up among the cached hosts; when nothing matches, the hostId of the blank entry
    * is returned.
    */
   private String getGlobalDatacenter() {
      return this.findHostEntry(this.hostName).hostId;
   }

   /**
    * Returns the entry names in iteration order, one array slot per entry; a null list gives an
    * empty array.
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

   static void access$300(VmrLocationDialog dialog, InputMethodEvent event) {
   }

   /**
    * Handles a change of the global host combo. A null selection counts as "". The folder and
    * datastore fields are cleared and hostName is updated only when the selection differs from
    * lastHost ignoring case, so reselecting "Host1" after "host1" keeps the fields.
    */
   static void access$400(VmrLocationDialog dialog, ActionEvent event) {
      String selected = "";
      if (dialog.hostCombo.getSelectedItem() != null) {
         selected = (String) dialog.hostCombo.getSelectedItem();
      }

      if (selected.compareToIgnoreCase(dialog.lastHost) != 0) {
         dialog.folderField.setText("");
         dialog.datastoreField.setText("");
         dialog.lastHost = selected;
         dialog.hostName = selected;
      }
   }

   /**
    * Global folder browse: opens the tree chooser for the selected host's server. An accepted
    * non-empty path sets both the field and folderPath. An accepted empty path clears the field
    * and focuses it, but folderPath keeps its previous value. Exceptions go to ExceptionHandler.
    */
   static void access$500(VmrLocationDialog dialog, ActionEvent event) {
      try {
         String server = dialog.findHostEntry((String) dialog.hostCombo.getSelectedItem()).hostId;
         VmrFolderDialog treeDialog = new VmrFolderDialog(dialog.parentDialog, dialog.api, server, dialog.buildTree(server), true);
         treeDialog.setLocation(GuiUtils.getCenteredLocation(dialog, treeDialog));
         if (dialog.parentDialog != null) {
            dialog.windowManager.enqueue(treeDialog);
         }

         treeDialog.show();
         if (dialog.parentDialog != null) {
            dialog.windowManager.cancel(treeDialog);
         }

         if (treeDialog.closeResult != 1) {
            return;
         }

         if (treeDialog.selectedPath.length() != 0) {
            dialog.folderField.setText(treeDialog.selectedPath);
            dialog.folderPath = dialog.folderField.getText();
            return;
         }

         dialog.folderField.setText("");
         dialog.folderField.setSelectionStart(0);
         dialog.folderField.requestFocusInWindow();
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Global datastore browse: lists datastores on the selected host and shows a message instead of
    * a chooser when none came back. An accepted non-empty pick sets the field and datastorePath.
    * An empty pick clears only the field.
    */
   static void access$600(VmrLocationDialog dialog, ActionEvent event) {
      try {
         String selectedHost = (String) dialog.hostCombo.getSelectedItem();
         List datastores = dialog.listDatastores(selectedHost);
         if (datastores.size() == 0) {
            Dialogs.showMessage(dialog, Messages.getString("dialog.vmrrconfig.location.datastore.empty"));
            return;
         }

         DatastoreDialog popup = new DatastoreDialog(dialog.parentDialog, dialog.api, datastores, selectedHost);
         popup.setLocation(GuiUtils.getCenteredLocation(dialog, popup));
         if (dialog.parentDialog != null) {
            dialog.windowManager.enqueue(popup);
         }

         popup.show();
         if (dialog.parentDialog != null) {
            dialog.windowManager.cancel(popup);
         }

         if (popup.closeResult != 1) {
            return;
         }

         if (popup.selectedDatastore.length() != 0) {
            dialog.datastoreField.setText(popup.selectedDatastore);
            dialog.datastorePath = popup.selectedDatastore;
            return;
         }

         dialog.datastoreField.setText("");
         dialog.datastoreField.setSelectionStart(0);
         dialog.datastoreField.requestFocusInWindow();
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Clears overrides by emptying title, category and author in every row's record; the table is
    * then repainted rather than told through model events.
    */
   static void access$700(VmrLocationDialog dialog, ActionEvent event) {
      dialog.table.changeSelection(0, 0, false, false);
      dialog.table.editCellAt(0, 0);
      Iterator iterator = dialog.rows.iterator();
      while (iterator.hasNext()) {
         ReplicationRow row = (ReplicationRow) iterator.next();
         row.location.title = "";
         row.location.category = "";
         row.location.author = "";
      }

      dialog.table.repaint();
   }

   /**
    * Rejects and closes: the session is marked not accepted, then the dialog is hidden and
    * disposed.
    */
   static void access$800(VmrLocationDialog dialog, ActionEvent event) {
      dialog.session.setAccepted(false);
      dialog.setVisible(false);
      dialog.dispose();
   }

   /**
    * Rebuilds the outgoing request from scratch. requestItems is cleared first so repeated clicks
    * do not pile up records, the connection values are copied in, and then one record per row is
    * added in row order.
    */
   static void access$900(VmrLocationDialog dialog, ActionEvent event) {
      dialog.request.requestItems.clear();
      dialog.request.firstName = dialog.session.getIp();
      dialog.request.lastName = dialog.session.getUsername();
      dialog.request.email = dialog.session.getEncryptedPassword();
      dialog.request.phone = dialog.session.getSelectedVcenter();
      dialog.request.zipCode = dialog.session.getSelectedPort();

      for (int i = 0; i < dialog.rows.size(); ++i) {
         BookRecord record = new BookRecord();
         ReplicationRow row = (ReplicationRow) dialog.rows.get(i);
         record.publishTime = 0L;
         if (dialog.request.sourceVersion != 3L) {
            record.title = dialog.getHostAtRow(i).name;
            // The datastore from column 2 resolves "<Global>" to datastorePath. An empty or null
            // cell leaves target blank, and its name is used as the author unchanged.
            String datastore = (String) dialog.globalModel.getValueAt(i, 2);
            HostEntry target = new HostEntry();
            if (datastore != null && datastore.length() != 0) {
               if (datastore.equals("<Global>")) {
                  target.name = dialog.datastorePath;
                  target.hostId = dialog.session.createServerEntry().name;
               } else {
                  target.name = datastore;
                  target.hostId = dialog.session.createServerEntry().name;
               }
            }

            record.author = target.name;
            record.publisher = row.location.publisher;
            // For edition 4 rows, format is the datastore from getDatastoreAtRow, language loses
            // its last four characters, and category joins ip, publisher, folder and datastore
            // with backslashes. For example, publisher "srv", folder "f1" and datastore "ds1" give
            // ip\srv\f1\ds1.
            if (row.location.edition != 3) {
               record.edition = 4;
               record.format = dialog.getDatastoreAtRow(i);
               String language = row.location.language;
               record.language = language.subSequence(0, language.length() - 4).toString();
               if (dialog.getFolderAtRow(i).name != null) {
                  record.category = dialog.session.getIp() + "\\" + row.location.publisher + "\\" + dialog.getFolderAtRow(i).name + "\\" + dialog.getDatastoreAtRow(i);
               } else {
                  record.category = dialog.session.getIp() + "\\" + row.location.publisher + "\\" + dialog.getDatastoreAtRow(i);
               }
            } else {
               // Edition 3 rows get format "\" and drop the last three characters of language.
               // Their category ends in a backslash instead of a datastore name.
               record.format = "\\";
               record.edition = 3;
               String language = row.location.language;
               record.language = language.subSequence(0, language.length() - 3).toString();
               if (dialog.getFolderAtRow(i).name != null) {
                  record.category = dialog.session.getIp() + "\\" + row.location.publisher + "\\" + dialog.getFolderAtRow(i).name + "\\";
               } else {
                  record.category = dialog.session.getIp() + "\\" + row.location.publisher + "\\";
               }
            }
         } else {
            // For sourceVersion 3, each record takes edition 4 and its datastore from column 1 of
            // the location model, and its category is the request's firstName, a backslash and
            // that datastore.
            record.edition = 4;
            record.format = dialog.getDatastoreAtRow(i);
            record.language = row.location.language;
            record.category = dialog.request.firstName + "\\" + record.format;
         }

         dialog.request.requestItems.add(record);
         // Set on every pass with the same session id, so it holds a value only when at least one
         // row exists.
         dialog.request.city = UserSession.getSessionId();
      }

      try {
         dialog.api.execute(dialog.request, ExtendedRecord2.TYPE_TEN);
         int status = Dialogs.showError(dialog, dialog.request);
         // On a status of 1 the records are dropped and the dialog stays open, so the user can
         // change values and press the button again. An exception is only logged, and the records
         // stay in place until the next click clears them.
         if (status == 1) {
            dialog.request.requestItems.clear();
            return;
         }
         dialog.session.setAccepted(true);
         dialog.setVisible(false);
         dialog.dispose();
      } catch (IOException e) {
         Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, (String) null, e);
      } catch (ApiException e) {
         Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, (String) null, e);
      }
   }

   /**
    * Same as access$800: marks the session not accepted, then hides and disposes the dialog.
    */
   static void access$1000(VmrLocationDialog dialog, ActionEvent event) {
      dialog.session.setAccepted(false);
      dialog.setVisible(false);
      dialog.dispose();
   }

   static {
      blackColor = Color.BLACK;
      blueColor = Color.BLUE;
   }
}
