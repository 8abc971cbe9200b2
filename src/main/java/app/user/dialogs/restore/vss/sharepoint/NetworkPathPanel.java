/*
 * Lets the user pick a database server from a network tree or type a computer name, checks that
 * the server answers, and stores the result in the shared RestoreSettings. Choosing a node in the
 * tree fills the path field and enables Next. canGoNext checks the typed name and may ask for
 * network credentials, then loops on checkDatabase. After that, promptCredentials runs
 * testConnection with the database credentials. Only when both succeed does applyToSettings copy
 * the staged values into settings. The staged fields (networkPath, serverName, userName, password,
 * domain, pathState, databaseUser, databasePassword) are filled by canGoNext and read by the
 * request builders, so they must be set before either check runs.
 */
package app.user.dialogs.restore.vss.sharepoint;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.user.dialogs.newset.panels.CredentialsDialog;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.net.RootNode;
import ds.user.userutil.UserUtil;
import app.userapi.AccountInfo;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord4;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class NetworkPathPanel extends BasePage2 implements LoadCallback {
   /**
    * Shared restore settings; only applyToSettings writes them, and only after both connection
    * checks have passed.
    */
   private RestoreSettings settings;
   private ApiManager serverApi;
   WizardDialog dialog;
   DefaultTreeModel treeModel;
   RootNode rootNode;
   /**
    * Path typed by the user; refreshPathState adds a leading double backslash, and applyToSettings
    * strips backslashes from both ends before storing it.
    */
   private String networkPath;
   /**
    * Label of the matching tree entry; when it is blank, checkDatabase replaces it with the
    * category the server sends back.
    */
   private String serverName;
   private String userName;
   private String password;
   private String domain;
   private String databaseUser;
   private String databasePassword;
   /**
    * Sent to the server as pageCount; canGoNext sets it to 1 before each check, and
    * refreshPathState may lower it to 0 or -1.
    */
   private int pathState;
   /**
    * Row that was selected when the tree lost focus; access$600 selects it again when the tree
    * gets focus back.
    */
   int savedRow;
   /**
    * Copied from the server cache key "UseSSPI"; when true, the network credentials box stays
    * checked and disabled.
    */
   boolean useSspi;
   /**
    * Entry that was selected when the tree lost focus; getSelectedEntry falls back to it while the
    * path text still matches its label.
    */
   CountedRecord lastEntry;
   /**
    * True until the first ancestor event expands the tree and syncs the selection.
    */
   boolean needsInit;
   /**
    * Set once the user toggles the network credentials box, so that updateSelection stops
    * overriding that choice.
    */
   boolean credentialsEdited;
   /**
    * While true, access$800 does not mark the credentials as edited; it starts true and is cleared
    * at the end of the first updateSelection that has a node selected.
    */
   boolean updatingSelection;
   private JCheckBox databaseCredentialsBox;
   JCheckBox networkCredentialsBox;
   private JPanel pathPanel;
   private JPanel credentialsPanel;
   private JLabel pathLabel;
   JScrollPane treeScroll;
   ShadedTextField pathField;
   public JTree networkTree;

   @Override
   public final void setLock(ReentryGuard lock) {
      this.lock = lock;
   }

   @Override
   public final String getTitle() {
      return HelpTopics.selectComputer;
   }

   /**
    * Shows the dialog's glass pane, which blocks input while the page is busy.
    */
   @Override
   public final void setBusy(boolean busy) {
      this.dialog.getGlassPane().setVisible(busy);
   }

   /**
    * Builds a single-column GridBag with three rows (path row, tree, credentials checkboxes), then
    * connects the tree to a RootNode that loads through serverApi and reports back to this panel.
    */
   public NetworkPathPanel(WizardDialog dialog, ApiManager serverApi, RestoreSettings settings) {
      this.savedRow = 0;
      this.useSspi = false;
      this.needsInit = true;
      this.credentialsEdited = false;
      this.updatingSelection = true;
      this.pathPanel = new JPanel();
      this.pathLabel = new JLabel();
      this.pathField = new ShadedTextField();
      this.treeScroll = new JScrollPane();
      this.networkTree = new JTree();
      this.credentialsPanel = new JPanel();
      this.networkCredentialsBox = new JCheckBox();
      this.databaseCredentialsBox = new JCheckBox();

      GridBagConstraints constraints;
      this.setFocusable(false);
      this.addAncestorListener(new NetworkPathAncestorListener(this));
      this.setLayout(new GridBagLayout());
      this.pathPanel.setFocusable(false);
      this.pathPanel.setLayout(new GridBagLayout());
      this.pathLabel.setDisplayedMnemonic('p');
      this.pathLabel.setLabelFor(this.pathField);
      this.pathLabel.setText(Messages.getString("label.path"));
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(0, 0, 0, 6);
      this.pathPanel.add(this.pathLabel, constraints);
      // The path field accepts at most 63 characters.
      this.pathField.setMaxLength(63);
      this.pathField.addActionListener(new NetworkPathActionListener(this));
      this.pathField.addInputMethodListener(new NetworkPathInputMethodListener(this));
      this.pathField.addKeyListener(new NetworkPathKeyListener(this));
      constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      this.pathPanel.add(this.pathField, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(6, 6, 6, 6);
      this.add(this.pathPanel, constraints);
      this.treeScroll.setMinimumSize(new Dimension(500, 180));
      this.treeScroll.setPreferredSize(new Dimension(500, 180));
      this.networkTree.addMouseListener(new NetworkPathMouseListener(this));
      this.networkTree.addTreeSelectionListener(new NetworkPathTreeSelectionListener(this));
      this.networkTree.addFocusListener(new NetworkPathFocusListener(this));
      this.treeScroll.setViewportView(this.networkTree);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.insets = new Insets(6, 6, 6, 6);
      this.add(this.treeScroll, constraints);
      this.credentialsPanel.setFocusable(false);
      this.credentialsPanel.setLayout(new GridBagLayout());
      this.networkCredentialsBox.setMnemonic('w');
      this.networkCredentialsBox.setText(Messages.getString("newset.selectNetwork.AskNetworkCredentials"));
      this.networkCredentialsBox.addActionListener(new NetworkPathSecondActionListener(this));
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.weightx = 1.0D;
      this.credentialsPanel.add(this.networkCredentialsBox, constraints);
      this.databaseCredentialsBox.setMnemonic('d');
      this.databaseCredentialsBox.setText(Messages.getString("label.AskDatabaseCredentials"));
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.weightx = 1.0D;
      this.credentialsPanel.add(this.databaseCredentialsBox, constraints);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(6, 6, 6, 6);
      this.add(this.credentialsPanel, constraints);

      this.dialog = dialog;
      this.serverApi = serverApi;
      this.settings = settings;
      this.lock = dialog.getLock();

      this.networkTree.setCellRenderer(new TreeItemRenderer());
      this.networkTree.setRootVisible(false);
      this.networkTree.setShowsRootHandles(true);
      this.networkTree.putClientProperty("JTree.lineStyle", "Angled");
      this.networkTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      // Passing this panel as the LoadCallback makes onChildrenLoaded run when the children of a
      // node arrive.
      this.rootNode = new RootNode(this.serverApi, this);
      this.rootNode.mode = 1;
      this.treeModel = new DefaultTreeModel(this.rootNode);
      this.networkTree.setModel(this.treeModel);
      Boolean sspi;
      // The cache entry may be missing; only a Boolean is used, and a true value locks the network
      // credentials box in the checked state.
      if ((sspi = (Boolean)this.serverApi.getCache().get("UseSSPI")) != null && sspi instanceof Boolean) {
         this.useSspi = sspi;
         if (this.useSspi) {
            this.networkCredentialsBox.setSelected(true);
            this.networkCredentialsBox.setEnabled(false);
         }
      }

   }

   /**
    * Compares the staged values with the current settings and, if any of them differ, sets
    * overwrite, replace, checksum and recovery to true; after that it copies every staged value
    * in. networkPath must contain a character other than a backslash, because the trim loops read
    * charAt(0) and the last character without checking the length.
    */
   private void applyToSettings() {
      StringBuilder path = new StringBuilder(this.networkPath);

      // Leading and trailing backslashes are removed, so "\\\\SRV\\" compares as "SRV".
      while(path.charAt(0) == '\\') {
         path.deleteCharAt(0);
      }

      while(path.charAt(path.length() - 1) == '\\') {
         path.deleteCharAt(path.length() - 1);
      }

      // Once unchanged is false, every later check keeps it false; each check can only clear it.
      boolean unchanged = path.toString().equals(this.settings.serverName);
      if (!unchanged || !this.userName.equals(this.settings.sqlUser)) {
         unchanged = false;
      }

      if (!unchanged || !this.password.equals(this.settings.sqlPassword)) {
         unchanged = false;
      }

      // The next three checks compare domain with hostName. Two nulls count as equal, and a null
      // on only one side counts as a difference.
      if (!unchanged || this.domain != null && this.settings.hostName != null && !this.domain.equals(this.settings.hostName)) {
         unchanged = false;
      }

      if (!unchanged || this.domain == null && this.settings.hostName != null) {
         unchanged = false;
      }

      if (!unchanged || this.domain != null && this.settings.hostName == null) {
         unchanged = false;
      }

      // databaseUser is stored in settings.dataPath and databasePassword in settings.logPath, so
      // those are the fields compared here with the same null rules.
      if (!unchanged || this.databaseUser != null && this.settings.dataPath != null && !this.databaseUser.equals(this.settings.dataPath)) {
         unchanged = false;
      }

      if (!unchanged || this.databaseUser == null && this.settings.dataPath != null) {
         unchanged = false;
      }

      if (!unchanged || this.databaseUser != null && this.settings.dataPath == null) {
         unchanged = false;
      }

      if (!unchanged || this.databasePassword != null && this.settings.logPath != null && !this.databasePassword.equals(this.settings.logPath)) {
         unchanged = false;
      }

      if (!unchanged || this.databasePassword == null && this.settings.logPath != null) {
         unchanged = false;
      }

      if (!unchanged || this.databasePassword != null && this.settings.logPath == null) {
         unchanged = false;
      }

      // Any difference in server, account or credentials sets all four restore flags back to true.
      if (!unchanged) {
         this.settings.overwrite = true;
         this.settings.replace = true;
         this.settings.checksum = true;
         this.settings.recovery = true;
         RestoreSettings updated = this.settings;
      }

      this.settings.hostName = this.domain;
      this.settings.sqlPassword = this.password;
      this.settings.sqlUser = this.userName;
      this.settings.logPath = this.databasePassword;
      this.settings.dataPath = this.databaseUser;
      // The stored server name goes through the same trim, so the next call compares like with
      // like.
      StringBuilder trimmed = new StringBuilder(this.networkPath);

      while(trimmed.charAt(0) == '\\') {
         trimmed.deleteCharAt(0);
      }

      while(trimmed.charAt(trimmed.length() - 1) == '\\') {
         trimmed.deleteCharAt(trimmed.length() - 1);
      }

      this.settings.serverName = trimmed.toString();
   }

   /**
    * With nothing selected, Next is enabled only when the path field has text. A folder node or a
    * special directory node copies its text into the field and enables Next; any other node clears
    * the field and disables Next. The method then sets the network credentials box from the
    * nearest DirectoryNode at or above the selection.
    */
   final void updateSelection() {
      if (this.networkTree.getSelectionPath() == null) {
         this.dialog.setNextEnabledDelayed(this.pathField.getText().trim().length() > 0);
      } else {
         Object selected;
         if (!((selected = this.networkTree.getSelectionPath().getLastPathComponent()) instanceof TreeItem)) {
            return;
         }

         TreeItem item;
         if ((item = (TreeItem)selected) == null) {
            return;
         }

         if (item instanceof FolderNode) {
            FolderNode folder = (FolderNode)item;
            this.pathField.setText(folder.entry.label);
            this.dialog.setNextEnabledDelayed(true);
         } else {
            DirectoryNode directory;
            if (item instanceof DirectoryNode) {
               if ((directory = (DirectoryNode)item).special) {
                  this.pathField.setText(directory.getText());
                  this.dialog.setNextEnabledDelayed(true);
               } else {
                  this.pathField.setText("");
                  this.dialog.setNextEnabledDelayed(false);
               }
            } else {
               this.pathField.setText("");
               this.dialog.setNextEnabledDelayed(false);
            }
         }

         // Walks up to a DirectoryNode; this assumes one exists at or above every selectable node.
         while(!(item instanceof DirectoryNode)) {
            item = (TreeItem)item.getParent();
         }

         DirectoryNode owner = (DirectoryNode)item;
         // Brackets the checkbox changes so that access$800 does not count them as user edits.
         this.updatingSelection = true;
         // A special directory, or one whose entry count is 1, sets the box to the SSPI state.
         // Other directories check the box, but only while it is visible. Neither case applies
         // once the user has toggled the box.
         if (owner.special || owner.entry.count == 1) {
            if (!this.credentialsEdited) {
               this.networkCredentialsBox.setEnabled(!this.useSspi);
               this.networkCredentialsBox.setSelected(this.useSspi);
            }
         } else if (!this.credentialsEdited && this.networkCredentialsBox.isVisible()) {
            this.networkCredentialsBox.setEnabled(!this.useSspi);
            this.networkCredentialsBox.setSelected(true);
         }

         this.updatingSelection = false;
      }
   }

   /**
    * Finds the entry in this order: a selected folder's entry, then a selected special directory's
    * entry. If none is found and the path text is an empty name, it uses the first row's entry
    * when that row is special, and selects that row. Otherwise a lastEntry whose label matches the
    * path text (ignoring case) is used, and this replaces even an entry found from the selection.
    */
   final CountedRecord getSelectedEntry() {
      CountedRecord entry = null;
      FolderNode folder;
      Object component;
      DirectoryNode directory;
      if (this.networkTree.getSelectionModel().getSelectionPath() != null) {
         if ((component = this.networkTree.getSelectionModel().getSelectionPath().getLastPathComponent()) instanceof FolderNode) {
            folder = (FolderNode)component;
            entry = folder.entry;
         } else if (component instanceof DirectoryNode && (directory = (DirectoryNode)component).special) {
            entry = directory.entry;
         }
      }

      if (entry == null && UserUtil.isEmptyName(this.pathField.getText().trim())) {
         component = this.networkTree.getPathForRow(0).getLastPathComponent();
         if ((directory = (DirectoryNode)component).special) {
            entry = directory.entry;
            this.networkTree.setSelectionRow(0);
         }
      } else if (this.lastEntry != null && this.pathField.getText().trim().equalsIgnoreCase(this.lastEntry.label)) {
         entry = this.lastEntry;
      }

      return entry;
   }

   /**
    * Sends an AccountInfo request with the database credentials. The path is stripped of leading
    * backslashes: "\\\\SRV" gives start 2 and title "SRV". region carries databaseUser only when
    * withUser is true. It returns false when Dialogs.showError answers 1 for the reply or when the
    * call throws.
    */
   private boolean testConnection(boolean withUser) {
      try {
         AccountInfo request;
         (request = new AccountInfo()).title = this.networkPath;

         int start;
         for(start = 0; request.title.charAt(start) == '\\'; ++start) {
         }

         if (start > 0) {
            request.title = request.title.substring(start);
         }

         request.code = this.databasePassword;
         request.subtitle = this.databaseUser;
         request.note = "?";
         if (withUser) {
            request.region = this.databaseUser;
         }

         this.serverApi.execute(request, AccountInfo.HEADER_SPEC);
         return Dialogs.showError(this.dialog, request) != 1;
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         return false;
      }
   }

   /**
    * Sends a ProfileRecord4 with the staged network values. Bit 4 is added to optionFlags when
    * serverName is blank, and in that case the server's category becomes the new serverName. It
    * returns false on answer 1 or on an exception, which sends canGoNext's credentials loop around
    * again.
    */
   private boolean checkDatabase() {
      try {
         ProfileRecord4 request;
         (request = new ProfileRecord4()).width = 0;
         request.optionFlags = 3;
         if (this.serverName == null || this.serverName.trim().length() == 0) {
            request.optionFlags |= 4;
         }

         request.pageCount = this.pathState;
         request.title = this.serverName;
         request.path = this.password;
         request.author = this.userName;
         request.owner = this.domain;
         request.summary = this.networkPath;
         this.serverApi.execute(request, ProfileRecord4.KIND_2);
         int answer = Dialogs.showError(this.dialog, request);
         if (answer == 1) {
            return false;
         } else {
            if ((request.optionFlags & 4) != 0) {
               this.serverName = request.category;
            }

            return true;
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         return false;
      }
   }

   /**
    * Changes the staged values in place. domain must be non-null; the local computer name becomes
    * ".". pathState drops to 0 when noDomain is true, or when checkAliases is true and the domain
    * is neither "." nor any entry in serviceNames.
    */
   private void refreshPathState(boolean checkAliases, boolean noDomain) {
      if (this.domain.equals(UserSession.computerName)) {
         this.domain = ".";
      }

      if (noDomain && this.pathState > 0) {
         this.pathState = 0;
      } else if (checkAliases && this.domain.compareTo(".") != 0) {
         // The loop stops at the first match, so pathState is reset only when the last index is
         // reached without a match. With names {"A","B"} and domain "C", i=1 is the last index, so
         // pathState becomes 0; with domain "B", the loop exits at i=1 and pathState is left as it
         // is.
         for(int i = 0; i < UserSession.serviceNames.length && !this.domain.equalsIgnoreCase(UserSession.serviceNames[i]); ++i) {
            if (i == UserSession.serviceNames.length - 1) {
               this.pathState = 0;
            }
         }
      }

      // networkPath must be non-empty here; "SRV" becomes "\\\\SRV".
      if (this.networkPath.charAt(0) != '\\') {
         this.networkPath = "\\\\" + this.networkPath;
      }

      Object component = null;
      if (this.networkTree.getSelectionModel().getSelectionPath() != null) {
         component = this.networkTree.getSelectionModel().getSelectionPath().getLastPathComponent();
      }

      if (component == null) {
         component = this.networkTree.getPathForRow(0).getLastPathComponent();
      }

      // If the path text exactly equals the label of a special directory (the selected node, or
      // row 0 when nothing is selected), the check targets the local computer, with pathState -1
      // and that label as the server name.
      if (component != null && component instanceof DirectoryNode) {
         DirectoryNode directory = (DirectoryNode)component;
         if (this.pathField.getText().compareTo(directory.entry.label) == 0 && directory.special) {
            this.pathState = -1;
            this.serverName = directory.entry.label;
            this.networkPath = "\\\\" + UserSession.computerName;
         }
      }

   }

   /**
    * Looks only at the root's direct children and casts the match to DirectoryNode. If no child's
    * text equals name, serverName is left unchanged.
    */
   private void selectServer(String name) {
      TreeItem root = (TreeItem)this.treeModel.getRoot();

      for(int i = 0; i < root.getChildCount(); ++i) {
         TreeItem child;
         if ((child = (TreeItem)root.getChildAt(i)).getText().equals(name)) {
            this.serverName = ((DirectoryNode)child).entry.label;
            return;
         }
      }
   }

   /**
    * When the database credentials box is checked, shows the credentials dialog until
    * testConnection(true) succeeds; cancelling (result 0) returns false. A blank user name falls
    * back to the session's default login and password, and a typed password is encoded with
    * StreamCodec. When the box is unchecked, both credentials become "" and testConnection(false)
    * runs once; a failure shows the not-running message and returns false.
    */
   private boolean promptCredentials() {
      boolean tested = false;
      String user = "";
      String secret = "";
      CountedRecord selected = this.getSelectedEntry();
      boolean ok = false;
      if (this.databaseCredentialsBox.isSelected()) {
         CredentialsDialog credentialsDialog = new CredentialsDialog(this.dialog, true);
         // The service list is offered only when the selected entry's label matches the path text
         // and bit 2 of its flags is clear.
         if (selected != null && selected.label.trim().compareToIgnoreCase(this.pathField.getText()) == 0 && (selected.flags & 2) == 0) {
            credentialsDialog.setServices(UserSession.serviceNames);
            credentialsDialog.addService(Messages.getString("label.none"));
         }

         // Flags come from the selected entry, or else from the root's default entry, or else stay
         // 0.
         int flags = 0;
         if (selected != null) {
            flags = selected.flags;
         } else if (this.rootNode != null && this.rootNode.defaultEntry != null) {
            flags = this.rootNode.defaultEntry.flags;
         }

         credentialsDialog.applyMode(true, flags, 1);
         credentialsDialog.setLocationRelativeTo(this.dialog);
         credentialsDialog.setTitle(Messages.getString("dialogs.newset.SelectNetwork.EnterDBCred"));

         // The dialog is registered as a pending action only while it is on screen.
         do {
            this.dialog.addPendingAction(credentialsDialog);
            credentialsDialog.show();
            this.dialog.removePendingAction(credentialsDialog);
            if (credentialsDialog.getResult() == 0) {
               return false;
            }

            user = credentialsDialog.getUserName();
            if (user.trim().length() > 0) {
               secret = StreamCodec.encodeString(credentialsDialog.getPassword());
            } else {
               user = UserSession.DEFAULT_LOGIN;
               secret = UserSession.DEFAULT_PASSWORD;
            }

            // the connection test reads the credentials from the fields
            this.databaseUser = user;
            this.databasePassword = secret;
         } while(!this.testConnection(true));

         tested = true;
         ok = true;
      }

      // After the loop these values are the ones already set; when the box is unchecked they set
      // both credentials to "".
      this.databaseUser = user;
      this.databasePassword = secret;
      // If the loop did not run, ok is still false here, so testConnection(false) always runs and
      // decides the result.
      if (!tested && !(ok = ok || this.testConnection(false))) {
         Dialogs.showMessage(this, Messages.getString("dialogs.newset.SelectNetwork.MSSQLNotRunning"));
      }

      return ok;
   }

   /**
    * Returns true if a "next" button is valid.
    *
    * @return true if "next" button is valid.
    */
   @Override
   public final boolean canGoNext() {
      // Runs when the user presses Next. The typed name is checked first. Then checkDatabase runs,
      // retried with network credentials when that box is checked, then promptCredentials.
      // applyToSettings runs only if everything succeeded, so a cancel or failure leaves settings
      // untouched, though the staged fields may already have changed.
      boolean result;
      String path;
      if ((path = this.pathField.getText().trim()).length() == 0) {
         Dialogs.showMessage(this.dialog, Messages.getString("dialogs.newset.SelectNetwork.EnterNetPath"));
         this.pathField.requestFocus();
         result = false;
      } else {
         int start;
         for(start = 0; path.charAt(start) == '\\'; ++start) {
         }

         int separator;
         // A forward slash is looked for first; a backslash is searched only when there is no
         // slash. Any separator after the leading backslashes rejects the path: "\\\\SRV\\DB" is
         // refused, "\\\\SRV" is accepted.
         if ((separator = path.indexOf('/', start)) < 0) {
            separator = path.indexOf('\\', start);
         }

         String host = "";
         if (separator > 0) {
            Dialogs.showMessage(this.dialog, Messages.getString("dialogs.newset.SelectNetwork.EnterComputerOnly"));
            this.pathField.requestFocus();
            result = false;
         } else {
            // Names that are not the local computer are shown in upper case: "srv" becomes "SRV".
            String upperPath = path.toUpperCase();
            if (!UserUtil.isLocalComputerName(path.substring(start))) {
               this.pathField.setText(upperPath);
            }

            CountedRecord selected = this.getSelectedEntry();
            boolean noDomain = false;
            if (selected != null) {
               // Bit 4 of the entry's flags marks a domain. When it is clear, the domain check is
               // skipped later.
               noDomain = (selected.flags & 4) == 0;
            }

            if (this.networkCredentialsBox.isSelected()) {
               CredentialsDialog credentialsDialog = new CredentialsDialog(this.dialog, true);
               int flags = 0;
               String text = this.pathField.getText();
               if (!host.isEmpty()) {
                  text.replace(host + "\\", "");
               }

               if (selected != null) {
                  flags = selected.flags;
                  // When the selected entry matches the text and bit 2 is clear, the dialog offers
                  // the session services only if bit 4 is set; "none" is always added. With no
                  // selection, the services and "none" are both offered.
                  if (selected.label.trim().compareToIgnoreCase(text) == 0 && (selected.flags & 2) == 0) {
                     if ((selected.flags & 4) != 0) {
                        credentialsDialog.setServices(UserSession.serviceNames);
                     }

                     credentialsDialog.addService(Messages.getString("label.none"));
                  }
               } else {
                  if (this.rootNode != null && this.rootNode.defaultEntry != null) {
                     flags = this.rootNode.defaultEntry.flags;
                  }

                  credentialsDialog.setServices(UserSession.serviceNames);
                  credentialsDialog.addService(Messages.getString("label.none"));
               }

               credentialsDialog.applyMode(false, flags, 1);
               credentialsDialog.setLocation(GuiUtils.getCenteredLocation(this.dialog, credentialsDialog));
               credentialsDialog.setTitle(Messages.getString("dialogs.newset.SelectNetwork.EnterNetCred"));

               // Repeats until checkDatabase succeeds or the user cancels.
               do {
                  this.dialog.addPendingAction(credentialsDialog);
                  credentialsDialog.show();
                  this.dialog.removePendingAction(credentialsDialog);
                  if (credentialsDialog.getResult() == 0) {
                     return false;
                  }

                  this.userName = credentialsDialog.getUserName();
                  this.password = StreamCodec.encodeString(credentialsDialog.getPassword());
                  this.domain = credentialsDialog.getServiceName().toString().trim();
                  // Choosing "none", or leaving the service blank, clears the domain and forces
                  // the no-domain path.
                  if (this.domain.compareTo(Messages.getString("label.none")) == 0 || this.domain.length() == 0) {
                     noDomain = true;
                     this.domain = "";
                  }

                  // These are set again on every pass because refreshPathState changes pathState
                  // and networkPath.
                  this.pathState = 1;
                  this.networkPath = path;
                  if (selected != null) {
                     this.serverName = selected.name;
                  } else {
                     this.selectServer(host);
                  }

                  this.refreshPathState(true, noDomain);
               } while(!this.checkDatabase());

               result = true;
            } else {
               // Without network credentials, the session's default login is used. The domain is
               // the local computer name when the entry has bit 4 set or nothing is selected, and
               // empty otherwise.
               this.pathState = 1;
               if (selected != null) {
                  this.serverName = selected.name;
                  this.domain = (selected.flags & 4) != 0 ? UserSession.computerName : "";
               } else {
                  this.selectServer(host);
                  this.domain = UserSession.computerName;
               }

               this.networkPath = path;
               this.userName = UserSession.DEFAULT_LOGIN;
               this.password = UserSession.DEFAULT_PASSWORD;
               this.refreshPathState(false, noDomain);
               result = this.checkDatabase();
            }
         }
      }

      // Database credentials are asked for only after the server check has passed.
      if (result) {
         result &= this.promptCredentials();
      }

      if (result) {
         this.applyToSettings();
      }

      return result;
   }

   @Override
   public final boolean canGoBack() {
      return true;
   }

   @Override
   public final boolean applyPage() {
      return true;
   }

   @Override
   public final boolean canEnter() {
      // Next is enabled only if the path field has text; entering the page is always allowed.
      this.dialog.setNextEnabledDelayed(this.pathField.getText().trim().length() != 0);
      return true;
   }

   @Override
   public final String getPageDescription() {
      return Messages.getString("restore.site.collection.select.db.server");
   }

   @Override
   public final void execute() {
   }

   @Override
   public final void onChildrenLoaded(TreeNode node) {
      // Hands the loaded node to BClosure9 on the Swing event thread; nothing happens before the
      // model exists.
      if (this.treeModel != null) {
         SwingUtilities.invokeLater(new BClosure9(this, node));
      }
   }

   // Listener callbacks invoked by the NetworkPath listener classes.

   static void access$000(NetworkPathPanel panel, AncestorEvent event) {
      // Runs only on the first ancestor event after the model exists. It expands row 0 when the
      // root has exactly one child, then syncs the selection.
      if (panel.needsInit && panel.treeModel != null) {
         if (panel.rootNode.getChildCount() == 1) {
            panel.networkTree.expandRow(0);
         }

         panel.needsInit = false;
         panel.updateSelection();
      }
   }

   static void access$100(NetworkPathPanel panel, ActionEvent event) {
      // An action on the path field advances the wizard.
      if (panel.dialog instanceof WizardDialog) {
         panel.dialog.next();
      }
   }

   static void access$200(NetworkPathPanel panel, InputMethodEvent event) {
      // Typing through an input method re-enables the network credentials box, unless SSPI keeps
      // it disabled.
      if (!panel.networkCredentialsBox.isEnabled()) {
         panel.networkCredentialsBox.setEnabled(!panel.useSspi);
      }
   }

   static void access$300(NetworkPathPanel panel, KeyEvent event) {
      if (panel.dialog instanceof WizardDialog) {
         // Each key press updates Next from the current path text.
         panel.dialog.setNextEnabledDelayed(panel.pathField.getText().trim().length() > 0);
      }
   }

   static void access$400(NetworkPathPanel panel, MouseEvent event) {
      // double click with the left button
      if (event.getClickCount() == 2 && (event.getModifiers() & 0x10) != 0 && panel.dialog instanceof WizardDialog) {
         // Advances only for folder nodes and special directories, the same nodes that
         // updateSelection treats as valid targets.
         WizardDialog dialog = panel.dialog;
         TreePath selectionPath;
         TreeItem item;
         if ((selectionPath = panel.networkTree.getSelectionPath()) != null
               && (item = (TreeItem)selectionPath.getLastPathComponent()) != null) {
            if (item instanceof FolderNode) {
               dialog.next();
               return;
            }

            DirectoryNode directory;
            if (item instanceof DirectoryNode && (directory = (DirectoryNode)item).special) {
               dialog.next();
            }
         }
      }
   }

   static void access$500(NetworkPathPanel panel, TreeSelectionEvent event) {
      panel.updateSelection();
   }

   static void access$600(NetworkPathPanel panel, FocusEvent event) {
      // Selects the row saved by access$700 again, only if the selection is empty and the row
      // still exists.
      if (panel.networkTree.isSelectionEmpty() && panel.savedRow < panel.networkTree.getRowCount()) {
         panel.networkTree.setSelectionRow(panel.savedRow);
      }
   }

   /**
    * Saves the row and the entry before clearing the selection. getSelectedEntry reads the
    * selection, so reversing the order would lose the entry.
    */
   static void access$700(NetworkPathPanel panel, FocusEvent event) {
      if (panel.networkTree.isSelectionEmpty()) {
         panel.savedRow = 0;
      } else {
         panel.savedRow = panel.networkTree.getMinSelectionRow();
      }

      panel.lastEntry = panel.getSelectedEntry();
      panel.networkTree.clearSelection();
   }

   static void access$800(NetworkPathPanel panel, ActionEvent event) {
      // Only changes made by the user mark the box as edited; changes made inside updateSelection
      // are ignored.
      if (!panel.updatingSelection) {
         panel.credentialsEdited = true;
      }
   }

}
