/*
 * Shows the stored backup paths in a sortable table and lets the user add, delete, reload and
 * re-credential them through requests sent with the ApiManager. loadPaths fetches the list, fills
 * pathModel and selects the first row. The TableSorter wrapped around that model is what the
 * JTable displays, so every view row is converted to a model index before an entry is read. Each
 * add, delete or update request is followed by reload, which refetches and re-sorts. The row
 * selection listener calls initialize, which enables Delete and Credentials only while a row is
 * selected.
 */
package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.dialogs.newset.panels.CredentialsDialog;
import ds.user.pictures.Icons;
import app.user.table.InitBackupPathTableModel;
import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import app.userapi.PathAccount;
import app.userapi.ProductDetails;
import app.userapi.ProfileRecord4;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lets the user define the backup paths and the
 * credentials used to access them.
 */
public final class InitBackupPathDialog2 extends QueuedDialog {
	@Override
	public final String getHelpTopic()
	{ return HelpTopics.initBackupPath; }

  /**
   * Target of every request. The constructor assigns it before loadPaths runs, because loading
   * needs it.
   */
  ApiManager api;
  /**
   * Installed as the glass pane in the constructor. It is shown while paths load and, through
   * getGlassPane, while credentials are edited.
   */
  private GlassPane busyPane = new GlassPane();
  /**
   * Guards the Add handler: a ReentryException raised while the guard is held ends the handler
   * without opening another dialog.
   */
  ReentryGuard busyCursor = new ReentryGuard();
  /**
   * Each child dialog is enqueued just before its blocking show and cancelled as soon as show
   * returns.
   */
  PendingActionQueue windowTracker = new PendingActionQueue();

  /**
   * Holds entries in load order. Table row numbers refer to the sorted view, so they must go
   * through sorter.convertRowIndexToModel before getEntry.
   */
  InitBackupPathTableModel pathModel = new InitBackupPathTableModel();
  TableSorter sorter = new TableSorter(pathModel);
  /**
   * Read once at construction. It decides which add dialog opens and whether the Credentials
   * button is shown.
   */
  boolean readOnly = UserSession.isReadOnly();

  private JPanel pathPanel = new JPanel();
  private JScrollPane tableScroll = new JScrollPane();
  JTable table = new JTable();
  private JButton addButton = new FlatButton();
  private JButton refreshButton = new FlatButton();
  JButton deleteButton = new FlatButton();
  private JButton closeButton = new FlatButton();
  private JButton credentialsButton = new FlatButton();

  public InitBackupPathDialog2(Frame frame, boolean modal, ApiManager api)
  {
    // The dialog is always created modal, so show() on child dialogs and on this one blocks until
    // closed.
    super(frame, true);
    // jbInit sets the sorter as the table model, so the column model exists before the widths
    // below are set. Columns 0 to 3 must exist in the model.
    jbInit();
    pack();
    setGlassPane(busyPane);

    this.api = api;
    table.getColumnModel().getColumn(0).setMinWidth(20);
    table.getColumnModel().getColumn(0).setPreferredWidth(20);
    table.getColumnModel().getColumn(1).setMinWidth(180);
    table.getColumnModel().getColumn(1).setPreferredWidth(320);
    table.getColumnModel().getColumn(2).setMinWidth(20);
    table.getColumnModel().getColumn(2).setPreferredWidth(100);
    table.getColumnModel().getColumn(3).setMinWidth(20);
    table.getColumnModel().getColumn(3).setPreferredWidth(110);

    sorter.installOnTable(table);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public final void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped, so button states update once per completed selection
        // change rather than during a drag.
        if (!e.getValueIsAdjusting()) {
          initialize();
        }
      }
    });

    GuiUtils.equalizeButtonSizes(new JButton[] {
      addButton, credentialsButton, deleteButton, refreshButton, closeButton});
    // Read-only sessions cannot change credentials, so the button is hidden as well as disabled by
    // initialize.
    if (readOnly) {
      credentialsButton.setVisible(false);
    }
    GuiUtils.addRecenterListener(this);
    // Loading selects row 0 when any entries come back. Sorting then reorders the view, and
    // initialize runs afterwards so button states match the final selection; the second pack
    // accounts for the new column widths.
    loadPaths();
    sorter.sortByColumn(0);
    initialize();
    pack();
  }

  /**
   * Builds the layout: the table fills grid row 0 across five cells. The buttons sit in row 1 at
   * columns 0 to 4 in the order Add, Refresh, Credentials, Delete, Close, which differs from the
   * order they are added in.
   */
  private void jbInit() {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(Messages.getString("dialogs.config.panel.InitBackupPathDlg.Title"));
    getContentPane().setLayout(new GridBagLayout());
    pathPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.panel.InitBackupPathDlg.PathPanelTitle")));
    pathPanel.setLayout(new GridBagLayout());
    tableScroll.setMinimumSize(new Dimension(360, 120));
    tableScroll.setPreferredSize(new Dimension(360, 120));
    table.setModel(sorter);
    // With auto-resize off, the preferred column widths set in the constructor are kept and wider
    // content scrolls horizontally.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tableScroll.setViewportView(table);

    GridBagConstraints tableConstraints = new GridBagConstraints();
    tableConstraints.gridx = 0;
    tableConstraints.gridy = 0;
    tableConstraints.gridwidth = 5;
    tableConstraints.fill = GridBagConstraints.BOTH;
    tableConstraints.anchor = GridBagConstraints.NORTHWEST;
    tableConstraints.weightx = 1.0;
    tableConstraints.weighty = 1.0;
    tableConstraints.insets = new Insets(7, 5, 10, 5);
    pathPanel.add(tableScroll, tableConstraints);

    addButton.setIcon(PictureIcons.addIcon);
    addButton.setText(Messages.getString("button.add"));
    addButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        addButton_actionPerformed(e);
      }
    });
    GridBagConstraints addConstraints = new GridBagConstraints();
    addConstraints.gridx = 0;
    addConstraints.gridy = 1;
    addConstraints.weightx = 1.0;
    addConstraints.insets = new Insets(5, 3, 5, 5);
    pathPanel.add(addButton, addConstraints);

    refreshButton.setIcon(PictureIcons.refreshIcon);
    refreshButton.setText(Messages.getString("button.refresh"));
    refreshButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        refreshButton_actionPerformed(e);
      }
    });
    GridBagConstraints refreshConstraints = new GridBagConstraints();
    refreshConstraints.gridx = 1;
    refreshConstraints.gridy = 1;
    refreshConstraints.weightx = 1.0;
    refreshConstraints.insets = new Insets(5, 0, 5, 5);
    pathPanel.add(refreshButton, refreshConstraints);

    deleteButton.setIcon(PictureIcons.deleteIcon);
    deleteButton.setText(Messages.getString("button.delete"));
    deleteButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        deleteButton_actionPerformed(e);
      }
    });
    GridBagConstraints deleteConstraints = new GridBagConstraints();
    deleteConstraints.gridx = 3;
    deleteConstraints.gridy = 1;
    deleteConstraints.weightx = 1.0;
    deleteConstraints.insets = new Insets(5, 0, 5, 5);
    pathPanel.add(deleteButton, deleteConstraints);

    closeButton.setIcon(PictureIcons.closeIcon);
    closeButton.setText(Messages.getString("button.close"));
    closeButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        closeButton_actionPerformed(e);
      }
    });
    GridBagConstraints closeConstraints = new GridBagConstraints();
    closeConstraints.gridx = 4;
    closeConstraints.gridy = 1;
    closeConstraints.weightx = 1.0;
    closeConstraints.insets = new Insets(5, 0, 5, 3);
    pathPanel.add(closeButton, closeConstraints);

    credentialsButton.setIcon(Icons.credentialsIcon);
    credentialsButton.setText(Messages.getString("button.credentials"));
    credentialsButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        credentialsButton_actionPerformed(e);
      }
    });
    GridBagConstraints credentialsConstraints = new GridBagConstraints();
    credentialsConstraints.gridx = 2;
    credentialsConstraints.gridy = 1;
    credentialsConstraints.weightx = 1.0;
    credentialsConstraints.insets = new Insets(5, 0, 5, 5);
    pathPanel.add(credentialsButton, credentialsConstraints);

    GridBagConstraints panelConstraints = new GridBagConstraints();
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 0;
    panelConstraints.gridwidth = 5;
    panelConstraints.fill = GridBagConstraints.BOTH;
    panelConstraints.weightx = 1.0;
    panelConstraints.weighty = 1.0;
    panelConstraints.insets = new Insets(10, 3, 10, 3);
    getContentPane().add(pathPanel, panelConstraints);
    pack();
  }

  public final void initialize() {
    try {
      // getSelectedRow is -1 when nothing is selected, for example after loading an empty list.
      int selectedRow = table.getSelectedRow();
      if (selectedRow < 0) {
        deleteButton.setEnabled(false);
        credentialsButton.setEnabled(false);
      }
      else {
        // Scrolling to the cell one row below the selection keeps the next row in view as well as
        // the selected one.
        table.scrollRectToVisible(table.getCellRect(selectedRow + 1, table.getSelectedColumn(), true));
        selectedRow = sorter.convertRowIndexToModel(selectedRow);

        deleteButton.setEnabled(true);
        credentialsButton.setEnabled(true);
      }
    }
    catch (Exception e) {
      ExceptionHandler.handle(e);
    }
  }

  /**
   * Requests the full path list with value 0 and kind KIND_D, shows any error the response
   * carries, and hands the returned items to the model. The busy pane is hidden in finally, so it
   * goes away even when the request throws.
   */
  private void loadPaths() {
    busyPane.setVisible(true);
    try {
      KindRecord paths = new KindRecord();
      paths.value = 0L;
      api.execute(paths, KindRecord.KIND_D);
      Dialogs.showError(this, paths);
      pathModel.setEntries(paths.responseItems);
      if (paths.responseItems.size() > 0) {
        // Selecting row 0 fires the selection listener, so initialize enables the row buttons.
        table.setRowSelectionInterval(0, 0);
      }
    }
    catch (Exception e) {
      ExceptionHandler.handle(e);
    }
    finally {
      busyPane.setVisible(false);
    }
  }

  /**
   * Checks a path with two requests before its credentials are saved: first a connection check
   * with the account fields, then a listing of the path with a wildcard pattern. Dialogs.showError
   * returning 1 is treated as failure, and any exception is reported and also yields false.
   */
  private boolean validatePath(AccountRecord7 path) {
    try {
      ProfileRecord4 smbRequest = new ProfileRecord4();

      smbRequest.width = 3;
      smbRequest.optionFlags = 3;
      smbRequest.pageCount = path.priority;
      smbRequest.title = path.code;
      smbRequest.path = path.info;
      smbRequest.author = path.label;
      smbRequest.summary = path.title;
      // For a UNC path the summary keeps only the server part. For example, "\\\\srv\\share\\dir"
      // becomes "\\\\srv", cut at the first backslash after index 2. A path with no backslash
      // after the server name makes indexOf return -1, so substring throws and the method returns
      // false.
      if (smbRequest.summary.startsWith("\\\\")) { // Standard SMB or URL path.
        smbRequest.summary = smbRequest.summary.substring(0,
            smbRequest.summary.indexOf('\\', 2));
      }
      else if (smbRequest.pageCount < 0) { // Path in local file system.
        smbRequest.summary = "\\\\" + UserSession.computerName;
      }
      smbRequest.owner = path.extra;

      api.execute(smbRequest, ProfileRecord4.KIND_2);
      if (Dialogs.showError(this, smbRequest) == 1) {
        return false;
      }

      ProductDetails infoRequest = new ProductDetails();
      infoRequest.description = path.code;
      infoRequest.summary = path.label;
      infoRequest.category = path.info;
      // Appending "*.*" turns the folder into a pattern that matches every file in it.
      infoRequest.title = path.title + "*.*";
      infoRequest.rating = 0;
      api.execute(infoRequest, ProductDetails.firstTag);
      if (Dialogs.showError(this, infoRequest) == 1) {
        return false;
      }
      return true;
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
    return false;
  }

  /**
   * Refetches the list and re-sorts it, because loadPaths replaces the model entries and resets
   * the selection to row 0.
   */
  final void reload() {
    loadPaths();
    sorter.sortByColumn(0);
  }

  void addButton_actionPerformed(ActionEvent e) {
    try {
      busyCursor.enter();
      // Full sessions use BackupPathDialog, which supplies account, mode and flags. Read-only
      // sessions use SimplePathDialog, which supplies only the path text.
      if (!readOnly) {
        BackupPathDialog dialog = new BackupPathDialog(this, true, api);
        dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dialog));
        windowTracker.enqueue(dialog);
        dialog.show();
        windowTracker.cancel(dialog);
        // A result of 1 means the user confirmed; any other value leaves the list unchanged.
        if (dialog.result == 1) {
          try {
            // The password is copied from the dialog's account object as it stands, with no
            // encoding step here. This differs from the credentials handler, which encodes it.
            PathAccount account = dialog.account;
            KindRecord request = new KindRecord();
            AccountRecord7 path = new AccountRecord7();
            path.label = account.userName;
            path.priority = account.priority;
            // A createdAt of 0 marks a new record for the add request.
            path.createdAt = 0L;
            path.code = account.code;
            path.info = account.password;
            path.title = dialog.getPath();
            path.extra = account.domain;
            path.mode = dialog.mode;
            path.flags = dialog.flags;
            request.requestItems.add(path);
            api.execute(request, KindRecord.KIND_ADD);
            // The list is reloaded whether or not showError reported a problem, so the table
            // always reflects the server state.
            Dialogs.showError(this, request);
            reload();
          }
          catch (Exception ex) {
            ExceptionHandler.handle(ex);
          }
        }
      }
      else {
        SimplePathDialog dialog = new SimplePathDialog(this, true, api);
        dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dialog));
        windowTracker.enqueue(dialog);
        dialog.show();
        windowTracker.cancel(dialog);
        if (dialog.result == 1) {
          try {
            KindRecord request = new KindRecord();
            AccountRecord7 path = new AccountRecord7();
            path.title = dialog.pathField.getText();
            request.requestItems.add(path);
            api.execute(request, KindRecord.KIND_ADD);
            Dialogs.showError(this, request);
            reload();
          }
          catch (Exception ex) {
            ExceptionHandler.handle(ex);
          }
        }
      }
    }
    catch (ReentryException ex) {
      return;
    }
    finally {
      busyCursor.exit();
    }
  }

  void refreshButton_actionPerformed(ActionEvent e) {
    reload();
  }

  /**
   * Deletes the selected entry, identified by its createdAt value. The bounds check uses the model
   * row count, which equals the view row count for a sorter that only reorders rows. With no valid
   * selection the button is simply disabled.
   */
  void deleteButton_actionPerformed(ActionEvent e) {
    int selectedRow = table.getSelectedRow();
    if (selectedRow >= 0 && selectedRow < pathModel.getRowCount()) {
      table.scrollRectToVisible(table.getCellRect(selectedRow + 1, table.getSelectedColumn(), true));
      int index = sorter.convertRowIndexToModel(selectedRow);
      AccountRecord7 path = pathModel.getEntry(index);
      try {
        KindRecord request = new KindRecord();
        request.value = path.createdAt;
        api.execute(request, KindRecord.KIND_DELETE);
        Dialogs.showError(this, request);
        reload();
        return;
      }
      catch (Exception ex) {
        ExceptionHandler.handle(ex);
        return;
      }
    }
    deleteButton.setEnabled(false);
  }

  void closeButton_actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }

  /**
   * Shows the selected entry's credentials for editing. Nothing is saved if the user cancels
   * (result 0) or if validatePath fails. The glass pane is cleared in finally, which also runs on
   * those early returns.
   */
  void credentialsButton_actionPerformed(ActionEvent e) {
    int selectedRow = table.getSelectedRow();
    if (selectedRow >= 0) {
      getGlassPane().setVisible(true);
      int index = sorter.convertRowIndexToModel(selectedRow);
      AccountRecord7 path = pathModel.getEntry(index);
      try {
        CredentialsDialog dialog = new CredentialsDialog(this, true);
        dialog.setLocationRelativeTo(this);
        dialog.setServices(UserSession.domains);
        dialog.addService(Messages.getString("label.none"));
        String userName = path.label;
        // The stored password is decoded only to seed savedPassword; the field shows a fixed mask,
        // so the real value is never displayed.
        String password = StreamCodec.decodeString(path.info);
        String domain = path.extra;
        dialog.userNameField.setText(userName);
        dialog.savedPassword = password;
        dialog.passwordField.setText("**********");
        // "." stands for the local computer.
        if (domain.equals(".")) {
          dialog.serviceCombo.setSelectedItem(UserSession.computerName);
        }
        else {
          dialog.serviceCombo.setSelectedItem(domain);
        }
        dialog.show();
        if (dialog.result == 0) {
          return;
        }
        // The new values go into a separate record for validation, so the model entry is left
        // untouched when the check fails.
        AccountRecord7 update = new AccountRecord7();
        update.priority = path.priority;
        update.code = path.code;
        update.title = path.title;
        update.label = dialog.userNameField.getText();
        update.info = StreamCodec.encodeString(dialog.getPassword());
        update.extra = dialog.getServiceName().toString();
        // The local computer name is mapped back to ".", the form in which the domain is stored
        // and which is read above.
        if (update.extra.equals(UserSession.computerName)) {
          update.extra = ".";
        }
        if (!validatePath(update)) {
          return;
        }
        // After validation the model's own entry is updated in place and sent as the update
        // request, so the table shows the new values without a reload.
        path.label = update.label;
        path.info = update.info;
        path.extra = update.extra;
        KindRecord request = new KindRecord();
        request.requestItems.add(path);
        api.execute(request, KindRecord.KIND_UPDATE);
        Dialogs.showError(this, request);
      }
      catch (Exception ex) {
        ExceptionHandler.handle(ex);
        return;
      }
      finally {
        getGlassPane().setVisible(false);
      }
    }
  }
}
