/*
 * Lets the user pick a dump location for a restore, either from a tree of dump nodes or by typing
 * a backslash path, and records the chosen value in selectedPath with result 1. The constructor
 * copies the RestoreOptions into a UserProfile2, builds a DumpGroupNode root from it, then prunes
 * top-level node kinds and shows or hides the path and temp directory panels according to
 * options.mode and whether options.password names the local computer. Tree selection fills the
 * path field through buildSelectedPath. The Select button resolves the typed text against the
 * selected node, then top-level buffer and pipe nodes, and finally a share lookup through
 * findEntry on the ApiManager. getResult and getSelectedPath expose the outcome once the modal
 * dialog has closed.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.dump.BufferDumpNode;
import ds.user.tree.dump.DirectoryDumpNode;
import ds.user.tree.dump.DumpGroupNode;
import ds.user.tree.dump.DumpNode;
import ds.user.tree.dump.PipeDumpNode;
import ds.user.tree.dump.RootDumpNode;
import ds.user.userutil.UserUtil;
import app.userapi.ExtraPage;
import app.userapi.ComponentRecord;
import app.userapi.UserProfile2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;

public final class SelectDumpPathDialog extends QueuedDialog
{
  RestoreOptions options;
  ApiManager connection;
  /**
   * 1 after a successful Select, 0 after Cancel or closing the window; it stays 0 if Select cannot
   * resolve a path.
   */
  int result = 0;
  /**
   * Set to an empty string at the start of each Select press, so it is only meaningful when result
   * is 1.
   */
  String selectedPath;

  /**
   * Only lays out the components; no tree model, options or connection are set, so the listeners
   * that read options have nothing to work with.
   */
  public SelectDumpPathDialog()
  {
    initComponents();
    pack();
  }

  public SelectDumpPathDialog(Dialog parent, boolean modal, final ApiManager pConnection, RestoreOptions options)
  {
    super(parent, true);
    initComponents();
    // The title is chosen before pack so the packed size accounts for it.
    if (options.mode == 9)
      setTitle(Messages.getString("dialogs.restore.panel.SelectDumpPath.AS400title")); //$NON-NLS-1$
    pack();
    setGlassPane(new GlassPane());
    this.options = options;
    connection = pConnection;
    dumpTree.setCellRenderer(new TreeItemRenderer());
    dumpTree.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
    // The typed path field is only offered in mode 1; other modes select purely from the tree.
    if (options.mode != 1)
      pathPanel.setVisible(false);
    WizardContext wizard = new WizardContext();
    wizard.backupSet = new UserProfile2();
    wizard.backupSet.region = this.options.domain;
    wizard.backupSet.label = this.options.user;
    wizard.backupSet.keyword = this.options.library;
    wizard.backupSet.alias = this.options.server;
    // The server is expected to be non-empty, since charAt(0) is read directly; "srv" becomes
    // "\\srv", while a value already starting with a backslash is kept as is.
    if (wizard.backupSet.alias.charAt(0) != '\\')
      wizard.backupSet.alias = "\\\\" + wizard.backupSet.alias; //$NON-NLS-1$
    wizard.backupSet.description = this.options.password;
    wizard.backupSet.level = this.options.type;
    wizard.backupSet.status = this.options.mode;
    wizard.backupSet.revision = this.options.size;
    DumpGroupNode rootNode = new DumpGroupNode(connection, wizard, this.options.mode, (byte) 0);
    dumpTree.setModel(new DefaultTreeModel(rootNode));
    // Mode 9 drops both the BufferDumpNode and the PipeDumpNode entries at the top level.
    if (wizard.backupSet.status == 9)
    {
      removeShareNodes();
      initialize();
    }

    // In mode 1, pipe entries are removed unless the options are read-only, and RootDumpNode
    // entries are removed when options.password names the local computer.
    if (wizard.backupSet.status == 1)
    {
      if (!options.readOnly)
        initialize();
      if (UserUtil.isLocalComputerName(options.password))
        removeFolderNodes();
    }

    // The temp directory row appears only in mode 1 when options.password does not name the local
    // computer, which mirrors the folder-node pruning above.
    if (wizard.backupSet.status == 1 && !UserUtil.isLocalComputerName(options.password))
      tempDirPanel.setVisible(true);
    else
      tempDirPanel.setVisible(false);
    tempDirField.setText(options.directory);
  }

  @Override
  public String getHelpTopic()
  {
    return HelpTopics.selectSharePathForDatabaseDump;
  }

  public int getResult()
  {
    return result;
  }

  /**
   * Removes every PipeDumpNode child of the root. The loop runs from the last index down so that
   * removals do not shift children not yet visited; the model is then replaced so the tree redraws
   * the pruned root.
   */
  public void initialize()
  {
    DumpGroupNode root = (DumpGroupNode) dumpTree.getModel().getRoot();
    for (int i = root.getChildCount() - 1; i >= 0; i--)
    {
      if (root.getChildAt(i) instanceof PipeDumpNode)
        root.remove(i);
    }
    dumpTree.setModel(new DefaultTreeModel(root));
  }

  /**
   * Same backward pruning as initialize, but for BufferDumpNode children.
   */
  public void removeShareNodes()
  {
    DumpGroupNode root = (DumpGroupNode) dumpTree.getModel().getRoot();
    for (int i = root.getChildCount() - 1; i >= 0; i--)
    {
      if (root.getChildAt(i) instanceof BufferDumpNode)
        root.remove(i);
    }

    dumpTree.setModel(new DefaultTreeModel(root));
  }

  /**
   * Same backward pruning, for RootDumpNode children.
   */
  private void removeFolderNodes()
  {
    DumpGroupNode root = (DumpGroupNode) dumpTree.getModel().getRoot();
    for (int i = root.getChildCount() - 1; i >= 0; i--)
    {
      if (root.getChildAt(i) instanceof RootDumpNode)
        root.remove(i);
    }
    dumpTree.setModel(new DefaultTreeModel(root));
  }

  public String getSelectedPath()
  {
    return selectedPath;
  }

  /**
   * Builds the display path of the selected node. It returns an empty string when nothing or a
   * non-DumpNode is selected, and a top-level kind returns its own text. Otherwise texts are
   * joined upward with backslashes up to and including the nearest RootDumpNode, or to the top
   * when there is none. For example, "db1" under "dumps" under root "C:" gives "C:\dumps\db1".
   */
  String buildSelectedPath()
  {
    Object sel = dumpTree.getLastSelectedPathComponent();
    if (sel == null)
      return ""; //$NON-NLS-1$
    if (!(sel instanceof DumpNode))
      return ""; //$NON-NLS-1$
    DumpNode currNode = (DumpNode) sel;
    if (currNode instanceof BufferDumpNode || currNode instanceof PipeDumpNode || currNode instanceof RootDumpNode)
    {
      return currNode.getText();
    }
    String text = currNode.getText();
    while (!(currNode instanceof RootDumpNode))
    {
      currNode = (DumpNode) currNode.getParent();
      if (currNode == null)
        break;
      text = currNode.getText() + "\\" + text; //$NON-NLS-1$
    }
    return text;
  }

  /**
   * Queries the share list of \\server\share and appends to hash the path of the first entry whose
   * label matches share, ignoring case. Returns true only if something was appended. Errors are
   * reported to the user and yield false.
   */
  final boolean findEntry(String server, String share, StringBuffer hash)
  {
    try
    {
      ExtraPage numbers = new ExtraPage();
      numbers.code = "\\\\" + server + "\\" + share; //$NON-NLS-1$ //$NON-NLS-2$
      numbers.sequence = 0;
      numbers.rating = 1;
      numbers.owner = options.domain;
      numbers.label = options.user;
      numbers.description = options.password;
      numbers.note = options.library;
      numbers.count = options.type;
      // The request is filled in place; its error state and responseItems are read back from the
      // same object.
      connection.execute(numbers, ExtraPage.KIND_THREE);
      int result1;
      // A nonzero return from showError means the error has already been shown to the user, so the
      // lookup fails without reading items.
      if ((result1 = Dialogs.showError(this, numbers)) != 0)
        return false;
      if (numbers.responseItems.size() == 0)
        return false;
      for (int i = 0; i < numbers.responseItems.size(); i++)
      {
        ComponentRecord wsbInfo = (ComponentRecord) numbers.responseItems.get(i);
        // Only the first matching label contributes, so hash receives at most one path per call.
        if (wsbInfo.label.equalsIgnoreCase(share))
        {
          hash.append(wsbInfo.path);
          break;
        }
      }
      // After querying a server other than options.server, the same request is re-issued against
      // the root of options.server; its response is not read.
      if (!server.equals(options.server))
      {
        numbers.code = "\\\\" + options.server + "\\"; //$NON-NLS-1$ //$NON-NLS-2$
        connection.execute(numbers, ExtraPage.KIND_THREE);
      }
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
      return false;
    }
    // An entry with an empty path counts as not found, even though its label matched.
    if (hash.length() > 0)
      return true;
    return false;
  }

  private void initComponents()
  {
    mainPanel = new JPanel();
    treeScroll = new JScrollPane();
    dumpTree = new JTree();
    selectButton = new FlatButton();
    cancelButton = new FlatButton();
    spacerPanel = new JPanel();
    pathPanel = new JPanel();
    pathField = new JTextField();
    pathLabel = new JLabel();
    tempDirPanel = new JPanel();
    tempDirLabel = new JLabel();
    tempDirField = new JTextField();
    tempDirButton = new JButton();
    GridBagConstraints gridBagConstraints;

    setTitle(Messages.getString("dialogs.restore.panel.SelectDumpPath.title")); //$NON-NLS-1$
    setModal(true);
    setResizable(false);
    // Closing the window behaves like Cancel.
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent evt)
      {
        result = 0;
        setVisible(false);
        dispose();
      }
    }
    );

    getContentPane().setLayout(new GridBagLayout());

    mainPanel.setBorder(BorderFactory.createEtchedBorder());
    mainPanel.setLayout(new GridBagLayout());

    treeScroll.setPreferredSize(new Dimension(300, 250));
    dumpTree.setRootVisible(false);
    dumpTree.setShowsRootHandles(true);
    // The glass pane blocks input while a node expands; the expansion listener below hides it
    // again once the children are in place.
    dumpTree.addTreeWillExpandListener(new TreeWillExpandListener()
    {
      public void treeWillCollapse(TreeExpansionEvent evt)
      {
      }

      public void treeWillExpand(TreeExpansionEvent evt)
      {
        getGlassPane().setVisible(true);
      }
    }
    );
    dumpTree.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeCollapsed(TreeExpansionEvent evt)
      {
      }

      public void treeExpanded(TreeExpansionEvent evt)
      {
        getGlassPane().setVisible(false);
      }
    }
    );
    // The Select button needs a node with a non-null suffix, and in mode 9 only a
    // DirectoryDumpNode qualifies. The path field always mirrors the selection.
    dumpTree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent evt)
      {
        Object lastComp = dumpTree.getLastSelectedPathComponent();

        if (lastComp instanceof DumpNode)
        {
          DumpNode node = (DumpNode) lastComp;
          getGlassPane().setVisible(true);
          selectButton.setEnabled(node.getSuffix() != null && (options.mode != 9 || lastComp instanceof DirectoryDumpNode));
          pathField.setText(buildSelectedPath());
          getGlassPane().setVisible(false);
        }
        else
        {
          selectButton.setEnabled(false);
        }
        if (lastComp instanceof DumpNode)
        {
          DumpNode node = (DumpNode) lastComp;
          // The temp directory controls are enabled only for top-level buffer or pipe entries and
          // only when their row is shown. A selection that is not a DumpNode leaves them
          // unchanged.
          if (tempDirPanel.isVisible() && (node instanceof BufferDumpNode || node instanceof PipeDumpNode))
          {
            tempDirLabel.setEnabled(true);
            tempDirField.setEnabled(true);
            tempDirButton.setEnabled(true);
          }
          else
          {
            tempDirLabel.setEnabled(false);
            tempDirField.setEnabled(false);
            tempDirButton.setEnabled(false);
          }
        }
      }
    }
    );

    treeScroll.setViewportView(dumpTree);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(treeScroll, gridBagConstraints);

    selectButton.setIcon(PictureIcons.okIcon);
    selectButton.setMnemonic('s');
    selectButton.setText(Messages.getString("button.select")); //$NON-NLS-1$
    selectButton.setEnabled(false);
    selectButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        boolean found = false;
        getGlassPane().setVisible(true);
        try
        {
          // Cleared first so a failed attempt never leaves an earlier choice behind.
          selectedPath = ""; //$NON-NLS-1$
          Object obj = dumpTree.getLastSelectedPathComponent();
          String newPath;
          // Blank input returns without closing; the finally block still hides the glass pane.
          if ((newPath = pathField.getText().trim()).trim().length() == 0)
            return;
          if (obj != null)
          {
            String path = buildSelectedPath();
            // The built path may match the typed text as it stands, or with "\\" put in front, so
            // the user can leave out the leading backslashes of a share path.
            if (path.equalsIgnoreCase(newPath))
            {
              selectedPath = ((DumpNode) obj).getSuffix();
              found = true;
            }
            else if (path.equalsIgnoreCase("\\\\" + newPath)) //$NON-NLS-1$
            {
              selectedPath = ((DumpNode) obj).getSuffix();
              found = true;
            }
          }

          // Next, a typed name may match a top-level buffer or pipe entry by its text, ignoring
          // case.
          if (!found)
          {
            DumpGroupNode root = (DumpGroupNode) dumpTree.getModel().getRoot();
            for (int i = 0; i < root.getChildCount(); i++)
            {
              DumpNode node = (DumpNode) root.getChildAt(i);
              if ((node instanceof BufferDumpNode || node instanceof PipeDumpNode) && node.getText().equalsIgnoreCase(newPath))
              {
                selectedPath = node.getSuffix();
                found = true;
                break;
              }
            }
          }

          // Last resort: the text is treated as server\share\rest. For example, "srv\share\sub"
          // gives server "srv", share "share" and fileName "\sub\".
          if (!found)
          {
            // Split the typed path into server, share and the remaining sub path
            String endSlashNewPath = ""; //$NON-NLS-1$
            String fillerDatabaseName = ""; //$NON-NLS-1$
            int index;
            String server;
            // A trailing backslash is ensured, so the server segment ends at a backslash; a path
            // of only backslashes has none and returns without selecting.
            if (newPath.endsWith("\\")) //$NON-NLS-1$
            {
              endSlashNewPath = newPath;
              fillerDatabaseName = newPath;
            }
            else
            {
              endSlashNewPath = newPath + "\\"; //$NON-NLS-1$
              fillerDatabaseName = newPath + "\\"; //$NON-NLS-1$
            }
            if (newPath.startsWith("\\\\")) //$NON-NLS-1$
            {
              index = endSlashNewPath.indexOf('\\', 2);
              if (index < 0) return;
              server = endSlashNewPath.substring(2, index);
            }
            else if (newPath.startsWith("\\")) //$NON-NLS-1$
            {
              index = endSlashNewPath.indexOf('\\', 1);
              if (index < 0) return;
              server = endSlashNewPath.substring(1, index);
            }
            else
            {
              // No negative check is needed here, because the trailing backslash added above
              // guarantees a match.
              index = endSlashNewPath.indexOf('\\');
              server = endSlashNewPath.substring(0, index);
            }

            // Whatever follows the server segment up to the next backslash is the share; the
            // remainder, backslash included, is kept as fileName.
            fillerDatabaseName = fillerDatabaseName.substring(index + 1);
            String fileName = ""; //$NON-NLS-1$
            if ((index = fillerDatabaseName.indexOf("\\")) >= 0) //$NON-NLS-1$
            {
              fileName = fillerDatabaseName.substring(index);
              fillerDatabaseName = fillerDatabaseName.substring(0, index);
            }
            // A missing share, such as in "\\srv\", stops here without selecting.
            if (fillerDatabaseName.trim().length() == 0 || fillerDatabaseName.trim().equals("\\")) //$NON-NLS-1$
              return;

            StringBuffer path = new StringBuffer();
            if (findEntry(server, fillerDatabaseName, path))
            {
              // The stored value has the form share*path*rest, and is prefixed by "\\server\" only
              // when the server differs from options.server, ignoring case.
              if (server.equalsIgnoreCase(options.server))
                selectedPath = fillerDatabaseName + "*" + path + "*" + fileName; //$NON-NLS-1$
              else
                selectedPath = "\\\\" + server + "\\" + fillerDatabaseName + "*" + path + "*" + fileName; //$NON-NLS-1$
              found = true;
            }
          }

          // A value beginning with '*' gets the temp directory appended when that row is shown and
          // filled in. A bare "*" first gets a space, so "*" with "D:\tmp" becomes "* D:\tmp".
          if (selectedPath.length() > 0 && selectedPath.charAt(0) == '*' && tempDirPanel.isVisible() && tempDirField.getText().length() != 0)
          {
            if (selectedPath.length() < 2)
              selectedPath = selectedPath + " "; //$NON-NLS-1$
            selectedPath = selectedPath + tempDirField.getText();
          }
        }
        finally
        {
          getGlassPane().setVisible(false);
        }

        // The dialog closes only on success; otherwise it stays open for another try.
        if (found)
        {
          result = 1;
          setVisible(false);
          dispose();
        }
      }
    }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(selectButton, gridBagConstraints);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        result = 0;
        setVisible(false);
        dispose();
      }
    }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(cancelButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.weightx = 1.0;
    mainPanel.add(spacerPanel, gridBagConstraints);

    pathPanel.setLayout(new GridBagLayout());

    pathField.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent evt)
      {
        // Typing alone enables Select, whatever the tree selection.
        selectButton.setEnabled(pathField.getText().trim().length() > 0);
      }
    }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    pathPanel.add(pathField, gridBagConstraints);

    pathLabel.setText(Messages.getString("dialogs.restore.panel.SelectDumpPath.dumppath")); //$NON-NLS-1$
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(0, 0, 0, 5);
    pathPanel.add(pathLabel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(pathPanel, gridBagConstraints);

    tempDirPanel.setEnabled(false);
    tempDirPanel.setLayout(new GridBagLayout());

    ResourceBundle resourse = ResourceBundle.getBundle("ds/errmsg/UserMsg"); //$NON-NLS-1$
    
    tempDirLabel.setText(resourse.getString("dialogs.restore.panel.SelectDumpPath.tempdirectory")); //$NON-NLS-1$
    tempDirLabel.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 0, 5, 0);
    tempDirPanel.add(tempDirLabel, gridBagConstraints);

    // Not editable, so the temp directory comes only from options.directory or the browse button.
    tempDirField.setEditable(false);
    tempDirField.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(4, 5, 5, 5);
    tempDirPanel.add(tempDirField, gridBagConstraints);

    tempDirButton.setText(">>"); //$NON-NLS-1$
    tempDirButton.setEnabled(false);
    tempDirButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // A leading "\\" is stripped, because the directory dialog takes the bare server name as
        // its own argument.
        String domain = options.server;
        if (domain.indexOf("\\\\") == 0) //$NON-NLS-1$
          domain = domain.substring(2);
        SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(SelectDumpPathDialog.this, true, connection, domain, options.type, options.domain, options.password, options.user, options.server, options.library, null);
        dialog.setLocation(GuiUtils.getCenteredLocation(SelectDumpPathDialog.this, dialog));
        // The child dialog is queued in pendingActions while it is showing and removed again once
        // show returns.
        pendingActions.enqueue(dialog);
        dialog.show();
        pendingActions.cancel(dialog);
        if (dialog.result == 1)
        {
          String path = dialog.getSelectedPath();
          // A path longer than UserSession.getMaxPathLength is rejected with a message, and the
          // field keeps its earlier value.
          if (path.length() > UserSession.getMaxPathLength())
          {
            Dialogs.showMessage(SelectDumpPathDialog.this, Messages.getString("dialogs.restore.panel.SelectFilesLocation.TooLongPath"));
            return;
          }
          tempDirField.setText(path);
        }
      }
    }
    );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(5, 0, 5, 0);
    tempDirPanel.add(tempDirButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    mainPanel.add(tempDirPanel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(mainPanel, gridBagConstraints);
  }

  private JButton cancelButton;
  JButton selectButton;
  JButton tempDirButton;
  private JPanel mainPanel;
  private JPanel spacerPanel;
  private JPanel pathPanel;
  private JScrollPane treeScroll;
  private JLabel pathLabel;
  JLabel tempDirLabel;
  JPanel tempDirPanel;
  JTextField pathField;
  JTextField tempDirField;
  JTree dumpTree;
}
