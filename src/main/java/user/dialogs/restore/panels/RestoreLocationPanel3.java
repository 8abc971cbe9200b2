/*
 * A wizard page for choosing where a restore goes: the original location, or an alternate one
 * picked in a selection dialog, optionally as "pure files". loadSystemsAndLibraries asks the
 * source panel for the selected endpoints and groups their paths into distinct libraries and
 * systems. refreshTable turns one of those two lists into editable LinuxLocationEntry rows.
 * canGoNext validates the rows and appends system rows, which canEnter strips again. load then
 * writes the rows, any advanced certificate settings and optional credentials into a
 * LocationDialog as AuthToken2 items. Button, checkbox, key, mouse and focus events arrive through
 * the static access$ methods, which show the parent's glass pane while they work and guard against
 * reentry with buffer.enter/exit.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CertificateList;
import app.user.adv.beans.CheckListPanel;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.user.dialogs.restore.panels.celedit.CredentialEditor;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import app.user.table.FileTableModel2;
import app.user.table.LinuxLocationEntry;
import app.user.table.LinuxLocationTableModel;
import app.userapi.AuthToken2;
import app.userapi.ServerEndpoint;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.ReentryException;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.JOptionPane;

public final class RestoreLocationPanel3 extends BaseRestorePanel implements ValueChooser, PendingAction
{
  /**
   * Set by refreshTable when pure files is on; it decides whether the share path column of the
   * model is editable.
   */
  private boolean hasLongNames = false;
  /**
   * Queue of deferred actions; execute() runs whatever is pending in it.
   */
  private PendingActionQueue windowState = new PendingActionQueue();

  private ApiManager session;
  private UserProfile2 options;
  private RestoreSelectionPanel source;

  /**
   * One GroupEntry per distinct library label found by loadSystemsAndLibraries; these become the
   * table rows when pure files is off.
   */
  private ArrayList libraries = new ArrayList();
  /**
   * One GroupEntry per distinct system name; these become the rows when pure files is on. A first
   * entry labelled "SystemInfo" marks a system tree, and several handlers then lock table editing.
   */
  ArrayList systems = new ArrayList();
  LinuxLocationTableModel tableModel = new LinuxLocationTableModel();

  WizardDialog parentDialog;

  /**
   * sourcePath through lastSize are the snapshot of options last taken by refreshFromOptions,
   * compared on each call to detect a change.
   */
  private String sourcePath;
  private String destinationPath;
  private String ownerName;
  private String alternateName;
  private String userName;
  private int lastFlags;
  private long lastSize;

  /**
   * Stays null until acceptSelection or canGoNext supplies a list; refreshFromOptions clears it
   * again, and load reads it to emit code-4 tokens.
   */
  private BackupList advancedSelection = null;
  /**
   * Filled by advancedOptions.confirmChanges in canGoNext and copied into advancedSelection once
   * the folder check passes.
   */
  private BackupList advancedSettings = new BackupList();

  /**
   * Values 9 and 3 select advanced mode; 0 makes access$500 reload everything and lets
   * queryRestoreSize recheck credentials.
   */
  int mode = 0;
  /**
   * While true, refreshTable fills each row's destination and restoreTo with its label;
   * acceptSelection sets it false so rows start blank unless the tree is a system tree. access$500
   * also returns early when it is false and the event is non-null.
   */
  boolean firstLoad = true;
  boolean forceReload = true;

  /**
   * Reset to true at the start of canGoNext, which refuses to continue while it is false.
   */
  private boolean valid = true;

  /**
   * Holds one bit per table row index whose entry type is non-zero.
   */
  private BitSet rowFlags = new BitSet();

  CredentialEditor credentialEditor;
  private PathCellEditor locationEditor;
  /**
   * Starts as options.status. queryRestoreSize overwrites it with the backup type it requests,
   * which is 0 in pure-files mode; onPureFilesChanged reads it to decide whether to open the
   * selection dialog.
   */
  private long sourceSize = -1;
  /**
   * Set by access$700 while its selection dialog is accepted, and cleared on every canEnter; when
   * true, load appends the user-name and password tokens.
   */
  boolean restoreRequested = false;

  /**
   * Change count of the source panel last seen by canEnter; the initial -1 makes the first entry
   * reset the page to the original location.
   */
  private long lastSourceId = -1;

  /**
   * Builds the widgets only; session, options, source and parentDialog stay null, and so do the
   * table's custom editors.
   */
  public RestoreLocationPanel3()
  {
    initComponents();

    MnemonicSupport.applyMnemonics(this);
  }

  /**
   * mode is assigned only after the delegated constructor returns, so any code running inside that
   * constructor sees mode 0.
   */
  public RestoreLocationPanel3(ApiManager session, UserProfile2 options, RestoreSelectionPanel source, WizardDialog parentDialog, int mode)
  {
    this(session, options, source, parentDialog);
    this.mode = mode;
  }

  /**
   * initComponents must run first because it creates locationTable and the buttons that the steps
   * below configure. options must be non-null, since its status and description are read here.
   */
  private RestoreLocationPanel3(ApiManager session, UserProfile2 options, RestoreSelectionPanel source, WizardDialog parentDialog)
  {
    initComponents();

    this.options = options;
    this.session = session;
    this.source = source;
    this.parentDialog = parentDialog;

    // Without a parent dialog, buffer keeps whatever BaseRestorePanel gave it, yet the handlers
    // still call enter and exit on it.
    if (parentDialog != null)
      buffer = parentDialog.getLock();

    sourceSize = options.status;

    // Setup the Options radio buttons
    ButtonGroup group = new ButtonGroup();

    group.add(originalButton);
    group.add(alternateButton);

    // Equal minimum, maximum and preferred widths pin column 0 at 20 pixels.
    locationTable.getColumnModel().getColumn(0).setPreferredWidth(20);
    locationTable.getColumnModel().getColumn(0).setMaxWidth(20);
    locationTable.getColumnModel().getColumn(0).setMinWidth(20);

    locationTable.getColumnModel().getColumn(1).setWidth(180);
    locationTable.getColumnModel().getColumn(1).setPreferredWidth(120);

    locationTable.getColumnModel().getColumn(3).setWidth(180);
    locationTable.getColumnModel().getColumn(3).setPreferredWidth(180);

    // Column 3 holds the restore-to path. Its editor gets this panel, which implements
    // ValueChooser, so choose() is available to it. Its cell-editor listener is attached next.
    locationTable.getColumnModel().getColumn(3).
      setCellEditor(locationEditor = new PathCellEditor(this));

    locationEditor.addCellEditorListener(new QClosure(this));

    locationTable.getTableHeader().setReorderingAllowed(false);
    locationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    destinationField.setText(options.description);

    // The pure-files box starts hidden and cleared, so isPageValid and isSingleUse report false
    // until it is selected.
    pureFilesBox.setVisible(false);
    pureFilesBox.setSelected(false);
  }

  /**
   * The same 9-or-3 test is also written out inline in refreshFromOptions, canGoNext and canEnter,
   * so a change to the mode values must touch all of them.
   */
  final boolean isAdvancedMode()
  {
    if ((mode == 9) || (mode == 3))
      return true;

    return false;
  }

  /**
   * Prefixes a backslash onto the selected row's column 3 value. For example, "DATA" becomes
   * "\DATA", while "\DATA" and a lone "\" are left alone. Empty text becomes "\". Nothing happens
   * when no row is selected (row -1).
   */
  public final void ensureLeadingBackslash()
  {
    int row = locationTable.getSelectedRow();
    if (row < 0)
      return;

    if (tableModel.getValueAt(row, 3).toString().trim().equals("\\"))
      return;

    String text = locationTable.getValueAt(row, 3).toString().trim();

    if (text.length() == 0 || text.charAt(0) != '\\')
      tableModel.setValueAt("\\" + text, row, 3);
  }

  /**
   * On the first call every snapshot field is null, so each equals test fails and the snapshot is
   * taken and the credential editor is built. Later calls rebuild the editor only when an option
   * value differs. Every call resets firstLoad, the destination field and advancedSelection, then
   * rechecks credentials.
   */
  final void refreshFromOptions()
  {
    if ((!options.title.equals(sourcePath)
          || !options.description.equals(destinationPath)
          || !options.keyword.equals(userName)
          || !options.code.equals(ownerName)
          || !options.label.equals(alternateName))
          || (lastFlags != options.level))
    {
      sourcePath = options.title;
      destinationPath = options.description;
      userName = options.keyword;
      ownerName = options.region;
      alternateName = options.label;
      lastFlags = options.level;
      lastSize = options.revision;

      long counter = options.counter;
      long total = options.total;

      prepareCredentialEditor();
    }

    firstLoad = true;
    destinationField.setText(destinationPath);

    // Throw away any previously requested advanced options...
    advancedSelection = null;
    checkCredentials();

    // The advanced check list is shown only for modes 9 and 3 with the original location chosen;
    // other cases leave its visibility unchanged here.
    if ((mode == 9 || mode == 3) && originalButton.isSelected())
      advancedPanel.setVisible(true);
  }

  /**
   * The page counts as valid only while the pure-files box is ticked.
   */
  @Override
  public final boolean isPageValid()
  {
    return pureFilesBox.isSelected();
  }

  /**
   * A new CredentialEditor is made on every call, and the QClosure2 listener is added to each new
   * instance. Shares are loaded only for an alternate location: a non-empty error string from
   * loadShares shows a formatted error and disables Next, while an empty one hides the message
   * area.
   */
  final void prepareCredentialEditor()
  {
    credentialEditor = new CredentialEditor(session, destinationPath);
    credentialEditor.enabled = true;

    if (alternateButton.isSelected())
    {
      credentialEditor.subPath = destinationField.getText();

      String errmsg;
      if ((errmsg = credentialEditor.loadShares()).length() > 0)
        showMessage(true, Messages.format("dialogs.restore.panel.SelectLocation_Linux.CredentialError", errmsg));
      else
        showMessage(false, errmsg);
    }

    credentialEditor.addActionListener(new QClosure2(this));
  }

  /**
   * Passing true shows msg in the red message area and disables Next; false hides the area and
   * enables Next. Moving the caret to 0 scrolls long messages back to their start.
   */
  private void showMessage(boolean show, final String msg)
  {
    parentDialog.getGlassPane().setVisible(true);

    parentDialog.setNextEnabledDelayed(!show);
    messageArea.setText(msg);
    messageArea.setVisible(show);
    messageArea.setCaretPosition(0);

    messageScroll.setVisible(show);
    parentDialog.getGlassPane().setVisible(false);
  }

  public final void loadRow(int row)
  {
    try
    {
      LinuxLocationEntry entry = tableModel.getEntry(row);
      int columnIndex = entry.type;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Rebuilds both lists from scratch, taking endpoints from a fresh UserProfile that the source
   * panel fills. If a path lacks the expected backslash or ".LIB\" marker, substring throws and
   * the exception goes to ExceptionHandler. The lists then keep only the endpoints handled so far,
   * and refreshTable still runs.
   */
  final void loadSystemsAndLibraries()
  {
    try
    {
      UserProfile rawOptions = new UserProfile();
      source.fillSelection(rawOptions, false);

      libraries.clear();
      systems.clear();

      for (Iterator iter = rawOptions.responseItems.iterator(); iter.hasNext(); )
      {
        ServerEndpoint data = (ServerEndpoint)iter.next();

        String library;
        // Paths not starting with "SystemInfo" take their last component ending in .LIB. For
        // example, "SYS1\A\LIBX.LIB\FILE" yields tmp "\A\LIBX.LIB" and library "\LIBX.LIB", with
        // the leading backslash kept.
        if (data.path.indexOf("SystemInfo") != 0)
        {
          String tmp = data.path.substring(data.path.indexOf('\\'), data.path.lastIndexOf(".LIB\\")) + ".LIB";
          library = tmp.substring(tmp.lastIndexOf("\\"), tmp.length());
        }
        else
        {
          // For a SystemInfo path the component before the last backslash is used:
          // "SystemInfo\X\Y\Z" gives tmp "\X\Y" and library "\Y".
          String tmp = data.path.substring(data.path.indexOf('\\'), data.path.lastIndexOf("\\"));
          library = tmp.substring(tmp.lastIndexOf("\\"), tmp.length());
        }

        // Labels are deduplicated by a linear scan, so the first endpoint with a given label
        // decides its kind; library entries always get id 0.
        boolean bFound = false;
        for (int f = 0; f < libraries.size(); f++)
        {
          GroupEntry entry2 = (GroupEntry)libraries.get(f);

          if (entry2.label.equals(library))
          {
            bFound = true;
            break;
          }
        }

        if (!bFound)
        {
          GroupEntry add = new GroupEntry();
          add.index = data.kind;
          add.label = library;
          add.id = 0;

          libraries.add(add);
        }

        bFound = false;
        // The system name is everything before the first backslash, e.g. "SYS1"; its id is the
        // endpoint's nonce, which load later tests to choose the token text.
        String systemName = data.path.substring(0, data.path.indexOf('\\'));
        for (int f = 0; f < systems.size(); f++)
        {
          GroupEntry entry2 = (GroupEntry)systems.get(f);

          if (entry2.label.equals(systemName))
          {
            bFound = true;
            break;
          }
        }

        if (!bFound)
        {
          GroupEntry add = new GroupEntry();
          add.index = data.kind;
          add.label = systemName;
          add.id = data.nonce;

          systems.add(add);
        }
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }

    refreshTable();
  }

  /**
   * Clears the model and adds one row per GroupEntry from systems (pure files) or libraries
   * (otherwise). Destinations are assigned after addEntry, on the same entry object.
   */
  private void refreshTable()
  {
    try
    {
      tableModel.clear();
      Iterator iterator;

      if (pureFilesBox.isSelected())
        iterator = systems.iterator();
      else
        iterator = libraries.iterator();

      // Update rowFlags bitset
      for (int i = 0; i < libraries.size(); i++)
        rowFlags.clear(i);

      while (iterator.hasNext())
      {
        GroupEntry data = (GroupEntry)iterator.next();
        LinuxLocationEntry entry = new LinuxLocationEntry();

        entry.icon = FileTableModel2.iconFor(data.index, options.status, 0L);
        entry.type = data.index;
        entry.size = data.id;
        entry.source = data.label;

        // The row count read before addEntry equals the index the new row will get, so the bit
        // matches that row.
        if (entry.type != 0)
          rowFlags.set(tableModel.getRowCount());

        tableModel.addEntry(entry);

        boolean systemTree = (systems.size() > 0) && ((GroupEntry)systems.get(0)).label.equals("SystemInfo");

        // Rows start blank only after a dialog selection (firstLoad false) on a library tree;
        // otherwise both destination fields copy the label.
        if (!firstLoad && !systemTree)
          entry.destination = entry.restoreTo = "";
        else
          entry.destination = entry.restoreTo = data.label;
      }

      if (pureFilesBox.isSelected())
      {
        locationTable.getColumnModel().getColumn(2).setCellEditor(credentialEditor);

        // Bit 0x400000 of the revision value must be set and level must be non-negative. For
        // example, lastSize 0x400000 with lastFlags 0 gives true, while lastFlags -1 gives false.
        hasLongNames = ((lastSize & 0x400000L) != 0L) && (lastFlags >= 0);

        tableModel.setSharePathEditable(hasLongNames);
        locationTable.getColumnModel().getColumn(2).setWidth(100);
        locationTable.getColumnModel().getColumn(2).setPreferredWidth(80);
      }

    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Commits an in-progress cell edit so the model holds the typed value before it is validated or
   * the page changes; when nothing is being edited, getEditingRow returns -1 and this does
   * nothing.
   */
  public final void stopCellEditing()
  {
    int row = locationTable.getEditingRow();
    int column = locationTable.getEditingColumn();

    if ((row >= 0) && (column >= 0))
      locationTable.getCellEditor(row, column).stopCellEditing();
  }


  /**
   * Checks every row and stops at the first failure with a message and table focus. For an
   * alternate non-pure restore it also rewrites column 3 in place. On a library tree, for example,
   * "\a\mylib.lib" becomes "\A\MYLIB.LIB", then libname MYLIB, then "\MYLIB.LIB". On a SystemInfo
   * tree the upper-cased path is kept.
   */
  private boolean validateDestinations()
  {
    LinuxLocationEntry entry;

    for (int row = 0; row < tableModel.getRowCount(); row++)
    {
      entry = tableModel.getEntry(row);

      // Need destination path if we chose alternate location
      if (alternateButton.isSelected() && (entry.restoreTo == null || entry.restoreTo.trim().length() == 0 || entry.restoreTo.trim().equals("\\")) && !pureFilesBox.isSelected())
      {
        Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectLocation_LxAS400.NeedDestPath"));
        locationTable.requestFocus();
        return false;
      }
      else if (alternateButton.isSelected() && !pureFilesBox.isSelected())
      {
        // The first branch already rejected blank values, so the trimmed value is non-empty and
        // charAt(0) cannot fail.
        String value = entry.restoreTo.trim().toUpperCase();

        if (value.charAt(0) != '\\')
          value = "\\" + value;

        String libname = value.substring(value.lastIndexOf("\\") + 1);

        // Remove .LIB if it was passed in
        if (libname.endsWith(".LIB"))
          libname = libname.substring(0, libname.length() - 4);

        // With no systems at all this is false, so the path keeps its directories.
        boolean libraryTree = (systems.size() > 0) && !((GroupEntry)systems.get(0)).label.equals("SystemInfo");

        if (libraryTree)
          value = "\\" + libname + ".LIB";

        tableModel.setValueAt(value, row, 3);
      }

      // Need destination share if we chose pure files
      if (((entry == null) ||
            (entry.destination == null) ||
            (entry.destination.trim().length() == 0)) &&
          (pureFilesBox.isSelected()))
      {
        Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectLocation_LxAS400.SpecifyDestShare"));

        locationTable.requestFocus();
        return false;
      }
    }
    return true;
  }


  final void onOriginalSelected()
  {
    if (originalButton.isSelected())
      return;
  }

  /**
   * Appends to data.requestItems without clearing it first. It writes one code-3 token per row,
   * then one code-4 token per certificate of each advanced item, then the optional credential
   * pair.
   */
  @Override
  public final void load(LocationDialog data)
  {
    data.title = destinationField.getText();

    // Marks an alternate-location restore by OR-ing in this bit. No other bits in optionFlags are
    // changed.
    if (alternateButton.isSelected())
      data.optionFlags |= 0x20000000L;

    if (pureFilesBox.isSelected() && alternateButton.isSelected())
      data.endTime = 0;
    else
      data.endTime = options.status;

    data.ownerId = 0;
    data.city = null;

    for (int f = 0; f < tableModel.getRowCount(); f++)
    {
      AuthToken2 token = new AuthToken2();
      token.code = 3;
      // A positive size exists only on rows built from systems with a positive nonce; those use
      // destination, others use source. For example, source "\LIBX.LIB" with restoreTo "\NEW.LIB"
      // gives "\LIBX.LIB\NEW.LIB".
      token.timestamp = tableModel.getEntry(f).size;

      if (token.timestamp > 0)
      {
        token.token = (tableModel.getEntry(f).destination + tableModel.getEntry(f).restoreTo);
      }
      else
      {
        token.token = (tableModel.getEntry(f).source + tableModel.getEntry(f).restoreTo);
      }

      data.requestItems.add(token);
    }

    boolean sentEncoded = false;

    if (advancedSelection != null)
    {
      BackupList list;

      for (int f = 0; f < (list = advancedSelection).items.size(); f++)
      {
        CertificateList list2;

        for (int b = 0; b < (list2 = advancedSelection.getItem(f).certificates).items.size(); b++)
        {
          AuthToken2 token = new AuthToken2();
          token.code = 4;
          token.timestamp = advancedSelection.getItem(f).id;

          // An advanced item with id 1 already carries this group, so the user-name and password
          // tokens below are not added a second time.
          if (token.timestamp == 1L)
            sentEncoded = true;

          token.expiry = advancedSelection.getItem(f).certificates.getCertificate(b).id;
          token.token = advancedSelection.getItem(f).certificates.getCertificate(b).name;
          data.requestItems.add(token);
        }
      }
    }

    // Expiry 1 carries the session user name and expiry 2 the password decoded through
    // StreamCodec, both under timestamp 1.
    if (restoreRequested && !sentEncoded)
    {
      AuthToken2 token = new AuthToken2();
      token.code = 4;
      token.timestamp = 1;
      token.expiry = 1;
      token.token = app.user.UserSession.userName;
      data.requestItems.add(token);

      AuthToken2 token2 = new AuthToken2();
      token2.code = 4;
      token2.timestamp = 1;
      token2.expiry = 2;
      token2.token = ds.api.abstractapi.StreamCodec.decodeString(app.user.UserSession.password);
      data.requestItems.add(token2);
    }
  }

  /**
   * Sends a KIND_COUNT request with backup type 0 for pure files or options.status otherwise, and
   * passes the request to Dialogs.showError. sourceSize is overwritten first, which
   * onPureFilesChanged relies on reading beforehand.
   */
  final void queryRestoreSize()
  {
    try
    {
      MailboxPickerDialog request = new MailboxPickerDialog();

      if (pureFilesBox.isSelected())
        request.backupType = 0;
      else
        request.backupType = options.status;

      sourceSize = request.backupType;
      session.execute(request, MailboxPickerDialog.KIND_COUNT);
      Dialogs.showError(this, request);

      // Only the plain mode-0 original-location restore rechecks credentials after the count
      // request.
      if ((mode == 0) && !pureFilesBox.isSelected() && !alternateButton.isSelected())
      {
        checkCredentials();
        return;
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * createdAt -1 marks an advanced-mode check and -2 a normal one. A non-empty info.text in the
   * reply shows the formatted credential error and disables Next; an empty one clears the message.
   */
  private void checkCredentials()
  {
    try
    {
      TradeRecord request = new TradeRecord();

      if (isAdvancedMode())
        request.createdAt = -1;
      else
        request.createdAt = -2;

      request.updatedAt = options.createdTicks;
      request.label = options.title;

      session.execute(request, TradeRecord.KIND_1);
      String errmsg;
      if ((errmsg = request.info.text).length() > 0)
        showMessage(true, Messages.format("dialogs.restore.panel.SelectLocation_Linux.CredentialError", errmsg));
      else
        showMessage(false, errmsg);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Builds the widgets and a grid layout with rows in this order: label, original button,
   * alternate button with destination field and browse button, message area, table, pure-files
   * box, advanced check list. Each listener is constructed with this panel.
   */
  private void initComponents()
  {
    java.awt.GridBagConstraints gridBagConstraints;

    tableScroll = new javax.swing.JScrollPane();
    locationTable = new javax.swing.JTable();
    restoreLabel = new javax.swing.JLabel();
    originalButton = new javax.swing.JRadioButton();
    alternateButton = new javax.swing.JRadioButton();
    destinationField = new javax.swing.JTextField();
    browseButton = new FlatButton();
    pureFilesBox = new javax.swing.JCheckBox();
    advancedPanel = new javax.swing.JPanel();
    advancedOptions = new CheckListPanel();
    messageScroll = new javax.swing.JScrollPane();
    messageScroll.setVisible(false);
    messageArea = new javax.swing.JTextArea();
    messageArea.setVisible(false);

    setLayout(new java.awt.GridBagLayout());

    tableScroll.setPreferredSize(new java.awt.Dimension(300, 150));
    locationTable.setModel(tableModel);
    // With auto-resize off, the explicit column widths set in the constructor and
    // onPureFilesChanged hold, and the table scrolls sideways instead of squeezing columns.
    locationTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    locationTable.addKeyListener(new QClosure3(this));

    locationTable.addMouseListener(new QClosure4(this));

    tableScroll.setViewportView(locationTable);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
    add(tableScroll, gridBagConstraints);

    restoreLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    add(restoreLabel, gridBagConstraints);

    originalButton.setMnemonic('o');
    originalButton.setSelected(true);
    originalButton.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
    originalButton.addActionListener(new QClosure5(this));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
    add(originalButton, gridBagConstraints);

    alternateButton.setMnemonic('a');
    alternateButton.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
    alternateButton.addActionListener(new QClosure6(this));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
    add(alternateButton, gridBagConstraints);

    // The field starts read-only and disabled; handlers enable it only while the alternate
    // location is selected.
    destinationField.setEditable(false);
    destinationField.setEnabled(false);
    destinationField.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 24));
    destinationField.setMinimumSize(new java.awt.Dimension(4, 20));
    destinationField.setPreferredSize(new java.awt.Dimension(57, 24));
    destinationField.addFocusListener(new QClosure7(this));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
    add(destinationField, gridBagConstraints);

    browseButton.setText(">>");
    browseButton.setEnabled(false);
    browseButton.setMaximumSize(new java.awt.Dimension(50, 20));
    browseButton.setMinimumSize(new java.awt.Dimension(50, 20));
    browseButton.setPreferredSize(new java.awt.Dimension(50, 20));
    browseButton.addActionListener(new QClosure8(this));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 20);
    add(browseButton, gridBagConstraints);

    pureFilesBox.setMnemonic('F');
    pureFilesBox.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreAsPureFiles"));
    pureFilesBox.setMaximumSize(new java.awt.Dimension(130, 20));
    pureFilesBox.setMinimumSize(new java.awt.Dimension(130, 20));
    pureFilesBox.setPreferredSize(new java.awt.Dimension(230, 20));
    pureFilesBox.addActionListener(new QClosure9(this));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
    add(pureFilesBox, gridBagConstraints);

    advancedPanel.setLayout(new java.awt.GridBagLayout());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    advancedPanel.add(advancedOptions, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    add(advancedPanel, gridBagConstraints);

    messageScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    messageScroll.setMinimumSize(new java.awt.Dimension(280, 34));
    messageScroll.setPreferredSize(new java.awt.Dimension(280, 34));
    messageArea.setColumns(20);
    messageArea.setEditable(false);
    messageArea.setForeground(new java.awt.Color(255, 0, 0));
    messageArea.setLineWrap(true);
    messageArea.setRows(2);
    messageArea.setTabSize(0);
    messageArea.setWrapStyleWord(true);
    messageArea.setMinimumSize(new java.awt.Dimension(260, 17));
    messageScroll.setViewportView(messageArea);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    add(messageScroll, gridBagConstraints);

  }

  /**
   * Column 2 collapses to zero width when pure files is off, and opens at 140 pixels (maximum 540)
   * when it is on.
   */
  private void onPureFilesChanged(ActionEvent evt)
  {
    if (!pureFilesBox.isSelected())
    {
      locationTable.getColumnModel().getColumn(2).setMinWidth(0);
      locationTable.getColumnModel().getColumn(2).setPreferredWidth(0);
      locationTable.getColumnModel().getColumn(2).setMaxWidth(0);
    }
    else
    {
      locationTable.getColumnModel().getColumn(2).setMinWidth(0);
      locationTable.getColumnModel().getColumn(2).setPreferredWidth(140);
      locationTable.getColumnModel().getColumn(2).setMaxWidth(540);
    }

    boolean query = false;

    // sourceSize must be read here, before queryRestoreSize sets it to 0 for pure files. Reading
    // it afterwards would make query false every time.
    if (pureFilesBox.isSelected() && (sourceSize != 0))
    {
      query = true;
    }

    queryRestoreSize();
    refreshTable();
    updateAdvancedPanel();

    boolean bSystemTree = (systems.size() > 0) && ((GroupEntry)systems.get(0)).label.equals("SystemInfo");

    if (!pureFilesBox.isSelected() && bSystemTree)
      tableModel.setEditable(false);

    if (query)
      try
      {
        // A cancelled dialog unticks the box and re-runs this method, which then takes the
        // unticked path with query false, so the recursion stops after one level. The glass pane
        // is hidden in every case.
        if (!showSelectionDialog())
        {
          pureFilesBox.setSelected(false);
          onPureFilesChanged(evt);
        }
      }
      finally
      {
        parentDialog.getGlassPane().setVisible(false);
      }
  }

  /**
   * Only result 1 is applied: the chosen computer becomes source and destination, its entries
   * become advancedSelection, and the lists are reloaded with blank rows. Any other result returns
   * false with nothing changed.
   */
  public final boolean acceptSelection(SelectComputerLinuxDialog dialog)
  {
    if (dialog.getResult() == 1)
    {
      String path = dialog.getComputerName();
      advancedSelection = dialog.getEntries();

      destinationField.setText(path);
      sourcePath = path;
      destinationPath = path;

      firstLoad = false;

      prepareCredentialEditor();
      loadSystemsAndLibraries();

      return true;
    }

    return false;
  }

  /**
   * The glass pane is left visible; the callers hide it in their finally blocks. Any non-zero
   * result counts as accepted, although acceptSelection acts only on result 1.
   */
  final boolean showSelectionDialog()
  {
    parentDialog.getGlassPane().setVisible(true);

    stopCellEditing();

    destinationField.setEnabled(alternateButton.isSelected());
    browseButton.setEnabled(alternateButton.isSelected());
    tableModel.setEditable(alternateButton.isSelected());

    SelectComputerLinuxDialog dlg = new SelectComputerLinuxDialog(this, parentDialog, true, options, session);
    dlg.setLocation(ds.util.GuiUtils.getCenteredLocation(parentDialog, dlg));

    // The dialog sits in parentDialog.pendingActions from just before show() until the cancel that
    // follows it.
    parentDialog.pendingActions.enqueue(dlg);
    dlg.show();

    parentDialog.pendingActions.cancel(dlg);

    if (dlg.getResult() != 0)
      return true;

    return false;
  }

  /**
   * Reloads from options when the original location is chosen, and syncs the enable state of the
   * field, browse button and table with the alternate button. Choosing the original location also
   * forces pure files off and reapplies the column widths with a null event.
   */
  final void onModeChanged()
  {
    parentDialog.getGlassPane().setVisible(true);

    stopCellEditing();

    if (originalButton.isSelected())
    {
      refreshFromOptions();
      loadSystemsAndLibraries();
    }

    destinationField.setEnabled(alternateButton.isSelected());
    browseButton.setEnabled(alternateButton.isSelected());
    tableModel.setEditable(alternateButton.isSelected());

    parentDialog.getGlassPane().setVisible(false);

    if (originalButton.isSelected())
    {
      pureFilesBox.setSelected(false);
      onPureFilesChanged(null);
    }

    pureFilesBox.setEnabled(alternateButton.isSelected());
  }

  /**
   * Runs the advanced checks first, then validation, the overwrite confirmation and finally the
   * appended system rows, so those rows are never validated. Any failed step returns false before
   * rows are appended.
   */
  @Override
  public final boolean canGoNext()
  {
    valid = true;

    stopCellEditing();

    if ((mode == 9 || mode == 3) && originalButton.isSelected())
    {
      boolean show = false;
      JCheckBox[] boxes = advancedOptions.getCheckBoxes();

      for (int f = 0; f < boxes.length; f++)
        if (boxes[f].isSelected())
        {
          show = true;
          break;
        }

      if (show)
      {
        if (destinationField.getText().trim().length() == 0)
          return false;

        // The Java literal adds two backslashes. For example, destination "HOST" plus a
        // certificate with id 17 named "X" yields "HOST\\X", and the page can advance only if that
        // folder has children.
        String basePath = destinationField.getText() + "\\\\";

        if (!advancedOptions.confirmChanges(parentDialog, advancedSettings, session))
          return false;

        BackupList list;

        for (int f = 0; f < (list = advancedSettings).items.size(); f++)
        {
          CertificateList list2;

          for (int b = 0; b < (list2 = advancedSettings.getItem(f).certificates).items.size(); b++)
            if (advancedSettings.getItem(f).certificates.getCertificate(b).id == 17)
              basePath += advancedSettings.getItem(f).certificates.getCertificate(b).name;
        }

        FolderNode node = new FolderNode("???", 0, basePath, session, this, 2);
        if (node.getChildCount() == 0)
          return false;

        // save selection
        advancedSelection = advancedSettings;
      }
    }

    if (alternateButton.isSelected())
    {
      // setEditingRow and setEditingColumn only record the cell; they do not start an edit.
      locationTable.setEditingRow(0);
      locationTable.setEditingColumn(3);
    }

    if (destinationField.getText() == null || destinationField.getText().length() == 0)
    {
      Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectLocation_LxAS400.SelectRestoreLocation"));
      return false;
    }

    if (!valid)
      return false;

    if (!validateDestinations())
      return false;

    // The overwrite warning appears only when the source panel allows selection; any answer but
    // Yes keeps the user on this page.
    if ((source.allowSelection) && JOptionPane.YES_OPTION != Dialogs.confirm(parentDialog, Messages.getString("dialogs.restore.OverWriteWarning")))
      return false;

    // When not restoring pure files, one row per system is appended after the library rows.
    // canEnter later removes every row whose column 1 matches a system label.
    if (!pureFilesBox.isSelected())
    {
      Iterator iterator = systems.iterator();

      // Update rowFlags bitset
      for (int i = 0; i < systems.size(); i++)
        rowFlags.clear(i);

      while (iterator.hasNext())
      {
        GroupEntry data = (GroupEntry)iterator.next();
        LinuxLocationEntry entry = new LinuxLocationEntry();

        entry.icon = FileTableModel2.iconFor(data.index, options.status, 0L);
        entry.type = data.index;
        entry.size = data.id;
        entry.source = data.label;

        if (entry.type != 0)
          rowFlags.set(tableModel.getRowCount());

        entry.destination = data.label;
        tableModel.addEntry(entry);
      }
    }

    return true;
  }

  @Override
  public final boolean canGoBack()
  {
    stopCellEditing();
    return true;
  }

  @Override
  public final boolean applyPage()
  {
    return true;
  }

  /**
   * Runs each time the page is shown. A changed source resets the page to the original location
   * and reloads it, and the credential tokens are forgotten.
   */
  @Override
  public final boolean canEnter()
  {
    if ((mode == 9 || mode == 3) && originalButton.isSelected())
      updateAdvancedPanel();
    else
      advancedPanel.setVisible(false);

    if (lastSourceId != source.getChangeCount())
    {
      lastSourceId = source.getChangeCount();
      originalButton.setSelected(true);

      refreshFromOptions();
      onModeChanged();
    }

    restoreRequested = false;

    // Keep only the rows whose name is not one of the systems
    if (!pureFilesBox.isSelected())
    {
      ArrayList data = new ArrayList();

      for (int b = 0; b < tableModel.getRowCount(); b++)
      {
        LinuxLocationEntry entry = tableModel.getEntry(b);
        // This local named source shadows the source panel field inside the loop; the column 1
        // value is compared with each system label using compareTo.
        Object source = tableModel.getValueAt(b, 1);
        boolean bFound = false;

        for (int f = 0; f < systems.size(); f++)
        {
          GroupEntry data2 = (GroupEntry)systems.get(f);

          if (data2.label.compareTo(source.toString()) == 0)
          {
            bFound = true;
            break;
          }
        }

        if (!bFound)
          data.add(entry);
      }

      // The model is cleared, refilled with the kept rows and set on the table again.
      tableModel.clear();
      tableModel.setEntries(data);
      locationTable.setModel(tableModel);
    }

    return true;
  }

  @Override
  public final String getTitle()
  {
    return HelpTopics.selectAs400RestoreOptionsAndDestinationTab;
  }

  @Override
  public final void execute()
  {
    windowState.runPending();
  }

  /**
   * Opens a directory picker rooted at the destination computer. It returns the chosen directory
   * only when the dialog result is 1, otherwise it returns in unchanged. Each early return hides
   * the glass pane itself; the finally block covers the rest.
   */
  @Override
  public final String choose(String in, int row, int column)
  {
    parentDialog.initialize();

    DirectorySelectDialog fileSelect = null;

    if (destinationField.getText() == null || destinationField.getText().length() == 0)
    {
      Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectLocation_LxAS400.SelectDestComputer"));
      parentDialog.hideGlassPane();
      return in;
    }

    try
    {
      Object rfile = tableModel.getValueAt(row, 2);
      String file = rfile == null ? "" : rfile.toString();

      // In pure-files mode a share must be picked in column 2 before a path can be chosen.
      if (file.length() == 0)
        if (pureFilesBox.isSelected())
        {
          Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectLocation_LxAS400.SelectDestFirst"));
          parentDialog.hideGlassPane();
          return in;
        }

      String fileChosen[] = new String[1];

      fileChosen[0] = file;

      destinationField.getText();

      if (!pureFilesBox.isSelected())
        fileChosen[0] = "";

      boolean bFileMode = true;

      if (!pureFilesBox.isSelected())
        bFileMode = false;

      long snapshot = 0L;

      // The options' createdTicks is passed only while the destination still equals the original
      // description; any other computer gets 0.
      if (destinationField.getText().compareTo(options.description) == 0)
        snapshot = options.createdTicks;

      fileSelect = new DirectorySelectDialog(parentDialog, session, destinationField.getText(), destinationField.getText() + "\\\\", fileChosen, bFileMode, snapshot, false);
      fileSelect.setLocation(ds.util.GuiUtils.getCenteredLocation(parentDialog, fileSelect));

      parentDialog.pendingActions.enqueue(fileSelect);
      fileSelect.show();
      parentDialog.pendingActions.cancel(fileSelect);

      LinuxLocationEntry actualEntry = tableModel.getEntry(row);
      // The row's restoreTo takes the dialog's selected directory whatever the result.
      actualEntry.restoreTo = fileSelect.getSelectedDirectory();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    finally
    {
      parentDialog.hideGlassPane();
    }

    if (fileSelect != null && fileSelect.getResult() == 1)
    {
      return fileSelect.getSelectedDirectory();
    }

    return in;
  }

  @Override
  public final boolean isSingleUse()
  {
    return pureFilesBox.isSelected();
  }



  /**
   * Reloads the check list for the current destination and ticks its first box. The layout is
   * redone only when the list's height changed. Item 21 is disabled for ORACLE or DB2
   * destinations, enabled for UNIX-SSH, and left as is for others; the prefix test is
   * case-insensitive.
   */
  private void updateAdvancedPanel()
  {
    Dimension size = advancedOptions.getSize();
    Dimension newSize = advancedOptions.load(session, destinationField.getText());

    JCheckBox[] boxes = advancedOptions.getCheckBoxes();

    if (boxes.length > 0)
      boxes[0].setSelected(true);

    if (size.height != newSize.height)
    {
      doLayout();
      advancedPanel.doLayout();
      advancedOptions.doLayout();
    }

    String destination = destinationField.getText().toUpperCase();

    if (destination.startsWith("ORACLE") || destination.startsWith("DB2"))
    {
      advancedOptions.setItemEnabled(21, false);
    }
    else if (destination.startsWith("UNIX-SSH"))
    {
      advancedOptions.setItemEnabled(21, true);
    }
  }

  @Override
  public final String getStatus()
  {
    return sourcePath;
  }

  /**
   * While a cell is being edited, key events only return focus to the editor component.
   */
  static void access$200(RestoreLocationPanel3 panel, KeyEvent event)
  {
    if (panel.locationTable.isEditing())
    {
      panel.locationTable.getEditorComponent().requestFocus();
      return;
    }

    panel.onOriginalSelected();
  }

  static void access$300(RestoreLocationPanel3 panel, MouseEvent event)
  {
    panel.onOriginalSelected();
  }

  static void access$400(RestoreLocationPanel3 panel, ActionEvent event)
  {
    panel.onModeChanged();
  }

  /**
   * Handles a location choice. ReentryException from enter ends the call quietly, and the finally
   * block always exits the buffer and hides the glass pane, even after the early return.
   * credentialEditor must already exist, since it is written before any reload.
   */
  static void access$500(RestoreLocationPanel3 panel, ActionEvent event)
  {
    try
    {
      panel.buffer.enter();

      if (!panel.firstLoad && event != null)
        return;

      panel.parentDialog.getGlassPane().setVisible(true);
      panel.stopCellEditing();

      panel.forceReload = true;
      panel.credentialEditor.enabled = panel.forceReload;

      if (panel.mode == 0)
      {
        panel.queryRestoreSize();
        panel.prepareCredentialEditor();
        panel.loadSystemsAndLibraries();
      }

      if (panel.originalButton.isSelected())
      {
        panel.refreshFromOptions();
        panel.loadSystemsAndLibraries();
      }
      else if (panel.isAdvancedMode() && !panel.showSelectionDialog())
      {
        panel.originalButton.setSelected(true);
        panel.onModeChanged();
      }
      else
      {
        panel.advancedPanel.setVisible(false);
      }

      panel.destinationField.setEnabled(panel.alternateButton.isSelected());

      if (panel.originalButton.isSelected())
        panel.pureFilesBox.setSelected(false);

      panel.pureFilesBox.setEnabled(panel.alternateButton.isSelected());
      panel.browseButton.setEnabled(panel.alternateButton.isSelected());
      panel.tableModel.setEditable(panel.alternateButton.isSelected());

      // A SystemInfo tree keeps the table read-only even for an alternate location.
      if (panel.systems.size() > 0 && ((GroupEntry)panel.systems.get(0)).label.equals("SystemInfo"))
        panel.tableModel.setEditable(false);
    }
    catch (ReentryException ex)
    {
      return;
    }
    finally
    {
      panel.buffer.exit();
      panel.parentDialog.getGlassPane().setVisible(false);
    }
  }

  /**
   * On focus loss the pending edit is committed, and the enable state is synced with the alternate
   * button.
   */
  static void access$600(RestoreLocationPanel3 panel, FocusEvent event)
  {
    panel.stopCellEditing();
    panel.destinationField.setEnabled(panel.alternateButton.isSelected());
    panel.browseButton.setEnabled(panel.alternateButton.isSelected());
    panel.tableModel.setEditable(panel.alternateButton.isSelected());
  }

  /**
   * restoreRequested is raised before the dialog opens and lowered again if showSelectionDialog
   * returns false, so load adds the credential tokens only after an accepted dialog.
   */
  static void access$700(RestoreLocationPanel3 panel, ActionEvent event)
  {
    try
    {
      panel.buffer.enter();
      panel.queryRestoreSize();
      panel.restoreRequested = true;

      if (!panel.showSelectionDialog())
        panel.restoreRequested = false;

      boolean bSystemTree = (panel.systems.size() > 0) && ((GroupEntry)panel.systems.get(0)).label.equals("SystemInfo");

      if (!panel.pureFilesBox.isSelected() && bSystemTree)
        panel.tableModel.setEditable(false);
    }
    catch (ReentryException ex)
    {
      return;
    }
    finally
    {
      panel.buffer.exit();
      panel.parentDialog.getGlassPane().setVisible(false);
    }
  }

  static void access$800(RestoreLocationPanel3 panel, ActionEvent event)
  {
    panel.onPureFilesChanged(event);
  }

  /**
   * Widgets created in initComponents; the static handler methods read and change them directly.
   */
  JRadioButton alternateButton;
  JPanel advancedPanel;
  JCheckBox pureFilesBox;
  JTextField destinationField;
  private JLabel restoreLabel;
  JTable locationTable;
  private JTextArea messageArea;
  private JScrollPane messageScroll;
  private JScrollPane tableScroll;
  JButton browseButton;
  private CheckListPanel advancedOptions;
  JRadioButton originalButton;
}
