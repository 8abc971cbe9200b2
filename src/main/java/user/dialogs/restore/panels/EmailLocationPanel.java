package user.dialogs.restore.panels;

import app.user.table.FileLocationEntry2;
import app.user.table.FileTableModel2;
import ds.user.userutil.UserUtil;
import app.userapi.ComponentRecord;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ListSelectionModel;
import javax.swing.JOptionPane;

public final class EmailLocationPanel extends JPanel
  implements ds.user.dialogs.newset.contiuousreplication.ValueChooser, ds.util.dialog.WizardPage
{
  boolean newRestore = false;

  private app.userapi.ExtraPage locationList = null;

  private boolean autoSync = true;

  UserProfile2 restoreJob;
  RestoreSelectionPanel locationProvider;
  private ds.util.windows.PendingActionQueue windowGuard = new ds.util.windows.PendingActionQueue();

  boolean truncating = false;
  long lastStamp = -1L;
  private boolean hasExistingRows = false;
  ds.util.dialog.WizardDialog parentDialog;

  private String panelTitle = ds.errmsg.Messages.getString("dialogs.restore.panel.SelectEmailLocation.SelectLocation");
  ds.util.ReentryGuard busyState = new ds.util.ReentryGuard();
  app.user.table.FileLocationTableModel2 locationModel = new app.user.table.FileLocationTableModel2();
  private ds.user.dialogs.restore.panels.celedit.PathCellEditor folderEditor;
  ds.user.dialogs.restore.panels.celedit.MailboxCellEditor pathEditor;
  private ds.api.abstractapi.ApiManager session;
  private String destPath;
  private String userName;
  String accountName;
  String serverName;
  private String loginName;
  String domainName;
  private String loginDomain;
  private int pathMode;
  private long startTime;
  private long endTime;
  private long flags;
  private javax.swing.JLabel truncateLabel;
  private javax.swing.JLabel spacerLabel;
  JEditorPane pathPreview;
  JTextField alternatePathField;
  JRadioButton originalRadio;
  JRadioButton alternateRadio;
  JTable locationTable;
  private javax.swing.JPanel credentialsPanel;
  JCheckBox askNetworkCheck;
  JCheckBox askDbCheck;
  JButton browseButton;
  widgets.beans.NumericSpinner truncateSpinner;
  private javax.swing.JScrollPane tableScroll;
  private javax.swing.JLabel restoreToLabel;
  JPanel truncatePanel;

  @Override
  public final String getTitle()
  {
	  return ds.help.HelpTopics.selectRestoreLocation;
  }

  public EmailLocationPanel()
  {
    initComponents();
    ds.plugin.MnemonicSupport.applyMnemonics(this);
  }

  public EmailLocationPanel(ds.api.abstractapi.ApiManager s, UserProfile2 rj, RestoreSelectionPanel lp, ds.util.dialog.WizardDialog parentDialog)
  {
    initComponents();

    locationTable.setRowHeight(20);
    restoreJob = rj;
    session = s;
    locationProvider = lp;
    this.parentDialog = parentDialog;
    if (this.parentDialog != null)
      busyState = this.parentDialog.getLock();
    ButtonGroup destGroup = new ButtonGroup();

    destGroup.add(originalRadio);
    destGroup.add(alternateRadio);

    locationTable.getColumnModel().getColumn(0).setPreferredWidth(20);
    locationTable.getColumnModel().getColumn(0).setMaxWidth(20);
    locationTable.getColumnModel().getColumn(0).setMinWidth(20);
    folderEditor = new ds.user.dialogs.restore.panels.celedit.PathCellEditor(this);
    locationTable.getColumnModel().getColumn(3).setCellEditor(folderEditor);
    folderEditor.addCellEditorListener(new RestoreTablePanelEditListener(this));
    locationTable.getColumnModel().getColumn(4).setCellEditor(new RestoreTablePanelCellEditor(this, new JTextField()));
    locationTable.getTableHeader().setReorderingAllowed(false);
    locationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    truncatePanel.setVisible(false);
    askNetworkCheck.setVisible(false);
    // A negative job level disables network credentials and leaves them unticked.
    if (restoreJob.level < 0) {
      askNetworkCheck.setEnabled(false);
      askNetworkCheck.setSelected(false);
    } else {
      askNetworkCheck.setEnabled(true);
      askNetworkCheck.setSelected(true);
    }
    alternatePathField.setText(restoreJob.title);
  }

  public final void fixLeadingSlash()
  {
    int i = locationTable.getSelectedRow();
    int typ = locationModel.getEntry(i).type;
    // A path that is exactly "\" is left alone. Any other path without a leading backslash gets
    // one, after a message.
    if (!locationModel.getValueAt(i, 3).toString().trim().equals("\\")) {
      String path = locationTable.getValueAt(i, 3).toString().trim();
      if ((path.length() == 0) || (path.charAt(0) != '\\')) {
        ds.errmsg.Dialogs.showMessage(parentDialog, ds.errmsg.Messages.format("dialogs.restore.panel.SelectEmailLocation.PathMustStartWith", "\\"));
        locationModel.setValueAt("\\" + path, i, 3);
      }
      updatePreview();
    }
  }

  public final void setNewRestore(boolean newRestore, int jobTyp)
  {
    this.newRestore = newRestore;
  }

  private ComponentRecord findLocation(String hostName)
  {
    // The glass pane is hidden again only if this call was the one that showed it, so a caller
    // that already showed it keeps it up.
    boolean busy = parentDialog.getGlassPane().isVisible();
    if (!busy)
      parentDialog.getGlassPane().setVisible(true);
    try {
      int i;
      int pos;
      if (originalRadio.isSelected()) {
        for (i = 0; i < locationList.responseItems.size(); i++) {
          ComponentRecord lr = (ComponentRecord)locationList.responseItems.get(i);
          String compare = lr.path;
          // 92 is the code of '\'. Only the host part before the first backslash is compared, and
          // the comparison ignores case.
          pos = compare.indexOf(92);
          if (pos >= 0)
            compare = compare.substring(0, pos);
          if (compare.equalsIgnoreCase(hostName)) {
            return lr;
          }
        }
        return null;
      }
      return pathEditor.findItem(hostName);
    } finally {
      if (!busy)
        parentDialog.getGlassPane().setVisible(false);
    }
  }

  public final void resolveRows()
  {
    try {
      for (int i = 0; i < locationModel.getRowCount(); i++) {
        String shareName = locationModel.getValueAt(i, 2).toString();
        if (shareName.trim().length() != 0) {
          ComponentRecord result = findLocation(shareName);
          if (result == null)
          {
            locationTable.setValueAt("", i, 2);
            // Stops at the first share that cannot be resolved, after clearing that cell. Later
            // rows are left as they were.
            break;
          }
          // A resolved share restores to its root, "\".
          locationModel.setValueAt("\\", i, 3);
          locationModel.fireTableCellUpdated(i, 3);
        }
      }
      updatePreview();
    } catch (Exception e) {
      ds.errmsg.ExceptionHandler.handle(e);
    }
  }

  final void refreshSource()
  {
    if ((!restoreJob.title.equals(destPath)) || (!restoreJob.computerName.equals(userName)) || (!restoreJob.networkDomain.equals(accountName)) || (!restoreJob.userAccount.equals(serverName)) || (!restoreJob.dbUser.equals(loginName)) || (!restoreJob.dbPassword.equals(loginDomain)) || (!restoreJob.networkPassword.equals(domainName)) || (pathMode != restoreJob.level))
    {
      destPath = restoreJob.title;
      userName = restoreJob.computerName;
      accountName = restoreJob.networkDomain;
      serverName = restoreJob.networkUser;
      domainName = restoreJob.networkPassword;
      loginName = restoreJob.dbUser;
      loginDomain = restoreJob.dbPassword;
      pathMode = restoreJob.level;
      startTime = restoreJob.startTime;
      endTime = restoreJob.endTime;
      flags = restoreJob.flags;

      createPathEditor();
    }
    autoSync = true;
    alternatePathField.setText(destPath);
  }

  final void createPathEditor()
  {
    pathEditor = new ds.user.dialogs.restore.panels.celedit.MailboxCellEditor(session, restoreJob.status, domainName, serverName, destPath, accountName, loginName, loginDomain);
    // Items are loaded right away only for an alternate location. For the original location,
    // lookups go through locationList.
    if (alternateRadio.isSelected()) {
      pathEditor.loadItems();
    }
    pathEditor.addActionListener(new RestoreTablePanelValueListener(this));
  }

  final void loadLocationRows()
  {
    try {
      UserProfile job = new UserProfile();

      locationProvider.fillSelection(job, false);
      ArrayList availableRows = new ArrayList();
      for (Iterator endpointList = job.responseItems.iterator(); endpointList.hasNext(); ) {
        ServerEndpoint endpoint = (ServerEndpoint)endpointList.next();
        // The row name is the host part of the path, up to the first backslash.
        String rowName = endpoint.path.substring(0, endpoint.path.indexOf('\\'));

        boolean alreadySeen = false;
        for (int i = 0; i < availableRows.size(); i++) {
          RestoreEntry resEntry = (RestoreEntry)availableRows.get(i);
          // Endpoints are deduplicated by nonce, and the first endpoint seen with a given nonce
          // supplies the row's name and kind.
          if (resEntry.id == endpoint.nonce) {
            alreadySeen = true;
            break;
          }
        }
        if (!alreadySeen) {
          RestoreEntry restore = new RestoreEntry();
          restore.kind = endpoint.kind;
          restore.name = rowName;
          restore.id = endpoint.nonce;
          availableRows.add(restore);
        }
      }
      Iterator availableRows1 = availableRows.iterator();

      locationModel.clear();
      while (availableRows1.hasNext()) {
        RestoreEntry restore = (RestoreEntry)availableRows1.next();
        FileLocationEntry2 row = new FileLocationEntry2();
        row.icon = FileTableModel2.iconFor(restore.kind, restoreJob.status, 0L);
        row.type = restore.kind;
        row.size = restore.id;
        row.source = restore.name;
        locationModel.addEntry(row);
        // autoSync is true after refreshSource, when restoring to the original location, so each
        // row points back at its own source root. After a browse it is false, and the destination
        // columns start empty.
        if (autoSync) {
          row.destination = restore.name;
          row.restoreTo = "\\";
        } else {
          row.destination = "";
          row.restoreTo = "";
          row.sharePath = "";
        }
      }
      locationTable.getColumnModel().getColumn(2).setCellEditor(pathEditor);

      // Column 4 is collapsed to zero width so it is hidden. Column 3 is widened from 107 to 207
      // before the widths are applied to columns 1 to 3.
      int[] columnWidth = { 20, 70, 70, 107 };
      locationTable.getColumnModel().getColumn(4).setMinWidth(0);
      locationTable.getColumnModel().getColumn(4).setWidth(0);
      locationTable.getColumnModel().getColumn(4).setMaxWidth(0);
      columnWidth[3] = 207;
      for (int i = 1; i < 4; i++) {
        locationTable.getColumnModel().getColumn(i).setWidth(columnWidth[i]);
        locationTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
      }
    } catch (Exception e) {
      ds.errmsg.ExceptionHandler.handle(e);
    }
  }

  public final void stopEditing()
  {
    int row = locationTable.getEditingRow();
    int column = locationTable.getEditingColumn();
    if ((row >= 0) && (column >= 0))
      locationTable.getCellEditor(row, column).stopCellEditing();
  }

  public final int getTruncateLength()
  {
    return truncatePanel.isVisible() ? (int)truncateSpinner.field.getValue() : 0;
  }

  public final void updatePreview()
  {
    if (!alternateRadio.isSelected())
      return;
    // The preview and truncation apply only when there is a single row. With more rows the
    // truncate panel is hidden.
    if (locationModel.getRowCount() > 1) {
      truncatePanel.setVisible(false);
      return;
    }
    int i = locationTable.getSelectedRow();
    if (i < 0) {
      // With no selection, row 0 is selected so the preview always describes a row.
      locationTable.changeSelection(0, 1, false, false);
      i = 0;
    }
    FileLocationEntry2 row = locationModel.getEntry(i);
    if (row == null)
      return;
    // The child path is looked up once and cached in label. For an existing restore the mail-store
    // folder for the job type is appended first. comment starts out equal to label, with no
    // truncation.
    if ((row.label == null) || (row.label.length() == 0)) {
      String computerName = row.source;
      if (!newRestore) {
        switch (restoreJob.status) {
        case 6:
          computerName = computerName + "\\MS-Exchange Emails";
          break;
        case 7:
          computerName = computerName + "\\MS-Outlook Emails";
          break;
        case 17:
          computerName = computerName + "\\GroupWise Emails";
        }
      }
      row.label = locationProvider.findChildPath(computerName);
      row.comment = row.label;
      row.kind = 0;
    }

    String destPath = "";

    if ((row.destination != null) && (row.destination.trim().length() != 0))
      destPath = row.destination + row.restoreTo;
    // The destination always ends in a backslash before the restore path, which has its own
    // leading backslash stripped, is joined onto it.
    if ((destPath.length() != 0) && (destPath.charAt(destPath.length() - 1) != '\\'))
      destPath = destPath + "\\";
    String restorePath = row.comment;
    if ((restorePath != null) && (restorePath.length() > 0) && (restorePath.charAt(0) == '\\'))
      restorePath = restorePath.substring(1);
    if (destPath.length() == 0) {
      pathPreview.setText("");
    } else {
      UserUtil.setHtmlMessage(pathPreview, alternatePathField.getFont(), destPath, restorePath);
    }

    pathPreview.setToolTipText(pathPreview.getText());

    // The truncating flag makes the spinner's action listener return at once, so setting the value
    // from code does not recompute the preview.
    truncating = true;
    truncateSpinner.setText(row.kind + "");
    truncating = false;
    int truncLength = 0;
    if ((row.label != null) && (row.label.length() != 0)) {
      // Counts the backslashes after the first character and before the last. "\a\b\c" gives 2, so
      // at most two leading components can be truncated. A label with no inner separator gives 0,
      // and the truncate panel stays hidden.
      for (int j = 1; j < row.label.length() - 1; j++) {
        if (row.label.charAt(j) == '\\')
          truncLength++;
      }
      truncateSpinner.setMaximum(truncLength);
    }
    if (truncLength == 0)
      truncatePanel.setVisible(false);
    else
      truncatePanel.setVisible(true);
  }

  public final void fillRestoreRequest(UserProfile job)
  {
    job.gender = pathMode;

    job.firstName = destPath;
    job.company = userName;
    job.street = accountName;
    job.phone = serverName;
    job.displayName = domainName;

    job.region = loginName;

    job.postalCode = loginDomain;

    job.points = startTime;
    job.level = endTime;
    job.score = flags;
    int dropLeadingChars = 0;
    // Strips every leading backslash from the destination, so "\\srv" is sent as "srv".
    while (job.firstName.charAt(dropLeadingChars) == '\\')
      dropLeadingChars++;
    if (dropLeadingChars > 0) {
      job.firstName = job.firstName.substring(dropLeadingChars);
    }
    for (int i = 0; i < locationModel.getRowCount(); i++) {
      FileLocationEntry2 locationRow = locationModel.getEntry(i);
      ServerEndpoint location = new ServerEndpoint();
      location.sequence = -1L;

      location.path = locationModel.getValueAt(i, 2).toString();
      location.scheme = locationModel.getValueAt(i, 3).toString();

      // Drops one trailing backslash, so "\data\" becomes "\data" and the root "\" becomes an
      // empty string.
      if (location.scheme.charAt(location.scheme.length() - 1) == '\\')
      {
        location.scheme = location.scheme.substring(0, location.scheme.length() - 1);
      }
      location.kind = locationRow.type;
      location.nonce = locationRow.size;
      if (truncatePanel.isVisible()) {
        // window is the number of characters removed by truncation. For example, label "\a\b\c"
        // and comment "\c" give 6 - 2 = 4.
        location.window = (locationRow.label.length() - locationRow.comment.length());
      }
      // Each endpoint is inserted at index 0, so job.entries ends up in reverse table-row order.
      job.requestItems.add(0, location);
    }
  }

  final void handleSelectionChange()
  {
    if (originalRadio.isSelected()) {
      return;
    }
    updatePreview();
  }

  public final boolean isAlternateLocation()
  {
    return alternateRadio.isSelected();
  }

  private void initComponents()
  {
    tableScroll = new JScrollPane();
    locationTable = new JTable();
    restoreToLabel = new JLabel();
    originalRadio = new JRadioButton();
    alternateRadio = new JRadioButton();
    alternatePathField = new JTextField();
    browseButton = new widgets.beans.FlatButton();
    truncatePanel = new JPanel();
    truncateSpinner = new widgets.beans.NumericSpinner();
    truncateLabel = new JLabel();
    pathPreview = new JEditorPane();
    spacerLabel = new JLabel();
    credentialsPanel = new JPanel();
    askDbCheck = new JCheckBox();
    askNetworkCheck = new JCheckBox();

    setLayout(new GridBagLayout());

    tableScroll.setPreferredSize(new Dimension(300, 150));
    locationTable.setModel(locationModel);
    locationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    locationTable.addKeyListener(new RestoreTablePanelKeyListener(this));
    locationTable.addMouseListener(new RestoreTablePanelListener9(this));

    tableScroll.setViewportView(locationTable);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.gridwidth = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0D;
    gridBagConstraints1.weighty = 1.0D;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    add(tableScroll, gridBagConstraints1);

    restoreToLabel.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridwidth = 3;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.insets = new Insets(5, 5, 0, 5);
    add(restoreToLabel, gridBagConstraints3);

    originalRadio.setMnemonic('o');
    originalRadio.setSelected(true);
    originalRadio.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
    originalRadio.addActionListener(new RestoreTablePanelListener10(this));

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.gridwidth = 3;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.insets = new Insets(0, 5, 0, 5);
    add(originalRadio, gridBagConstraints4);

    alternateRadio.setMnemonic('a');
    alternateRadio.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
    alternateRadio.addActionListener(new RestoreTablePanelListener11(this));

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 2;
    gridBagConstraints5.anchor = GridBagConstraints.WEST;
    gridBagConstraints5.insets = new Insets(0, 5, 5, 5);
    add(alternateRadio, gridBagConstraints5);

    alternatePathField.setEditable(false);
    alternatePathField.setEnabled(false);
    alternatePathField.setMaximumSize(new Dimension(2147483647, 24));
    alternatePathField.setPreferredSize(new Dimension(57, 24));
    alternatePathField.addFocusListener(new RestoreTablePanelFocusListener(this));

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 2;
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.weightx = 1.0D;
    gridBagConstraints6.insets = new Insets(5, 5, 5, 0);
    add(alternatePathField, gridBagConstraints6);

    browseButton.setText(">>");

    browseButton.setMaximumSize(new Dimension(50, 20));
    browseButton.setMinimumSize(new Dimension(50, 20));
    browseButton.setPreferredSize(new Dimension(50, 20));
    browseButton.setEnabled(false);
    browseButton.addActionListener(new RestoreTablePanelListener13(this));

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 2;
    gridBagConstraints7.gridy = 2;
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    gridBagConstraints7.insets = new Insets(2, 0, 2, 20);
    add(browseButton, gridBagConstraints7);

    truncatePanel.setLayout(new GridBagLayout());

    truncateSpinner.setMaximum(99.0D);
    truncateSpinner.setMaximumSize(new Dimension(50, 25));
    truncateSpinner.setMinimumSize(new Dimension(50, 25));
    truncateSpinner.setPreferredSize(new Dimension(40, 25));
    truncateSpinner.setMaxIntegerDigitsValue(3);
    truncateSpinner.addActionListener(new RestoreTablePanelListener2(this));
    truncateSpinner.addMouseListener(new RestoreTablePanelReleaseListener(this));

    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 2;
    gridBagConstraints9.gridy = 0;
    gridBagConstraints9.insets = new Insets(0, 0, 0, 10);
    truncatePanel.add(truncateSpinner, gridBagConstraints9);

    truncateLabel.setDisplayedMnemonic('t');
    truncateLabel.setLabelFor(truncateSpinner);
    truncateLabel.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.Truncate"));
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 0;
    truncatePanel.add(truncateLabel, gridBagConstraints10);

    pathPreview.setBorder(BorderFactory.createEtchedBorder());
    pathPreview.setEditable(false);
    pathPreview.setContentType("text/html");
    pathPreview.setMaximumSize(new Dimension(2147483647, 25));
    pathPreview.setMinimumSize(new Dimension(6, 25));
    pathPreview.setPreferredSize(new Dimension(100, 25));

    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.gridy = 0;
    gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints11.weightx = 1.0D;
    gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
    truncatePanel.add(pathPreview, gridBagConstraints11);

    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 4;
    gridBagConstraints12.gridwidth = 3;
    gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints12.insets = new Insets(10, 5, 0, 0);
    add(truncatePanel, gridBagConstraints12);

    spacerLabel.setMaximumSize(new Dimension(4, 35));
    spacerLabel.setMinimumSize(new Dimension(4, 35));
    spacerLabel.setPreferredSize(new Dimension(4, 35));
    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 3;
    gridBagConstraints13.gridy = 4;
    gridBagConstraints13.gridheight = 2;
    add(spacerLabel, gridBagConstraints13);

    credentialsPanel.setLayout(new GridBagLayout());

    askDbCheck.setMnemonic('a');
    askDbCheck.setSelected(true);
    askDbCheck.setText(ds.errmsg.Messages.getString("label.AskDatabaseCredentials"));
    askDbCheck.setMaximumSize(new Dimension(190, 21));
    askDbCheck.setMinimumSize(new Dimension(190, 21));
    askDbCheck.setPreferredSize(new Dimension(190, 21));
    askDbCheck.setEnabled(false);
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 1;
    gridBagConstraints14.gridy = 0;
    gridBagConstraints14.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints14.anchor = GridBagConstraints.WEST;
    gridBagConstraints14.weightx = 1.0D;
    credentialsPanel.add(askDbCheck, gridBagConstraints14);

    askNetworkCheck.setMnemonic('s');
    askNetworkCheck.setText(ds.errmsg.Messages.getString("label.AskNetworkCredentials"));
    askNetworkCheck.addActionListener(new RestoreTablePanelListener4(this));

    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 0;
    gridBagConstraints15.gridy = 0;
    gridBagConstraints15.anchor = GridBagConstraints.WEST;
    gridBagConstraints15.insets = new Insets(0, 0, 0, 5);
    credentialsPanel.add(askNetworkCheck, gridBagConstraints15);

    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.gridx = 0;
    gridBagConstraints16.gridy = 5;
    gridBagConstraints16.gridwidth = 3;
    gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints16.insets = new Insets(5, 5, 0, 0);
    add(credentialsPanel, gridBagConstraints16);
  }

  final boolean showLocationDialog()
  {
    parentDialog.getGlassPane().setVisible(true);
    stopEditing();
    if (!originalRadio.isSelected()) {
      updatePreview();
      askNetworkCheck.setVisible(false);
      askDbCheck.setVisible(false);
    }
    alternatePathField.setEnabled(alternateRadio.isSelected());
    browseButton.setEnabled(alternateRadio.isSelected());
    locationModel.setEditable(alternateRadio.isSelected());

    SelectComputerDialog browse = new SelectComputerDialog(parentDialog, true, restoreJob, session);
    browse.setLocation(ds.util.GuiUtils.getCenteredLocation(parentDialog, browse));
    parentDialog.pendingActions.enqueue(browse);
    browse.show();
    parentDialog.pendingActions.cancel(browse);
    if (browse.getResult() != 1)
    {
      return false;
    }

    // A selected path that contains a backslash is taken to start with a two-character prefix,
    // which is dropped.
    if (browse.selectedPath.indexOf(92) >= 0)
      destPath = browse.selectedPath.substring(2);
    else {
      destPath = browse.selectedPath;
    }
    alternatePathField.setText(destPath);

    // When the local server is chosen, the field shows the server name reported by the browse
    // dialog instead.
    if ((destPath.equals(app.user.UserSession.computerName)) || (("\\\\" + destPath).equals(app.user.UserSession.computerName)))
    {
      if (browse.isServerSelected()) {
        alternatePathField.setText(browse.serverName);
      }
    }

    userName = browse.serverName;
    accountName = browse.account;
    serverName = browse.loginName;
    domainName = browse.domain;
    pathMode = browse.credentialMode;
    startTime = browse.dataSize;
    endTime = browse.startOffset;
    flags = browse.endOffset;

    loginName = browse.userName;
    loginDomain = browse.password;
    long newSize = browse.dataSize;
    autoSync = false;
    createPathEditor();
    loadLocationRows();
    hasExistingRows = false;
    // Rows come from an existing restore that has no connection info enabled. In that case only
    // the preview is refreshed, and the shares are not resolved.
    if ((locationTable.getRowCount() > 0) && (!browse.connectionInfo.verified) && (!newRestore)) {
      hasExistingRows = true;
    }
    boolean isServer = false;
    if (locationTable.getRowCount() > 0)
      isServer = browse.connectionInfo.verified;
    if ((!newRestore) && (!hasExistingRows)) {
      for (int i = 0; i < locationTable.getRowCount(); i++) {
        FileLocationEntry2 row = locationModel.getEntry(i);
      }
      resolveRows();
    } else {
      updatePreview();
    }
    return true;
  }

  final void applySelectedMode()
  {
    parentDialog.getGlassPane().setVisible(true);
    stopEditing();
    if (originalRadio.isSelected()) {
      refreshSource();
      if (locationList == null) {
        locationList = new app.userapi.ExtraPage();
        locationList.amount = restoreJob.createdTicks;
        try {
          // The location list is fetched only once and then reused by findLocation.
          session.execute(locationList, app.userapi.ExtraPage.KIND_TWO);
          ds.errmsg.Dialogs.showError(parentDialog, locationList);
        }
        catch (Exception ignored)
        {
        }
      }
      loadLocationRows();
      truncatePanel.setVisible(false);

      askNetworkCheck.setVisible(newRestore);

      askDbCheck.setVisible(newRestore && restoreJob.status == 17);
    }

    alternatePathField.setEnabled(alternateRadio.isSelected());
    browseButton.setEnabled(alternateRadio.isSelected());
    locationModel.setEditable(alternateRadio.isSelected());
    parentDialog.getGlassPane().setVisible(false);
  }

  @Override
  public final boolean canGoNext()
  {
    stopEditing();
    int result;
    if ((askNetworkCheck.isVisible()) && (askNetworkCheck.isSelected()))
    {
      app.user.dialogs.setspopup.CredentialsDialog d = new app.user.dialogs.setspopup.CredentialsDialog(parentDialog, true);
      d.setLocationRelativeTo(parentDialog);
      // Slot 0 holds the "none" entry, and the configured service names follow it.
      String[] services = new String[app.user.UserSession.serviceNames.length + 1];
      services[0] = ds.errmsg.Messages.getString("label.none");
      for (int i = 0; i < app.user.UserSession.serviceNames.length; i++) {
        services[(i + 1)] = app.user.UserSession.serviceNames[i];
      }
      d.setServiceItems(services);

      d.configureForMode(false, restoreJob.capabilities, restoreJob.status);
      try
      {
		app.userapi.ProfileRecord4 profileCreateRequest = new app.userapi.ProfileRecord4();

        // Asks again for as long as the error dialog returns 1. A result of 0 from the credentials
        // dialog abandons the page.
        do
        {
          windowGuard.enqueue(d);
          d.show();
          windowGuard.cancel(d);

          result = d.getResult();
          if (result == 0) {
            return false;
          }
          profileCreateRequest.width = 3;

          profileCreateRequest.optionFlags = 3;
          profileCreateRequest.title = restoreJob.computerName;
          profileCreateRequest.path = ds.api.abstractapi.StreamCodec.encodeString(d.getPassword());
          profileCreateRequest.author = d.getUserName();
          profileCreateRequest.owner = d.getSelectedService().toString();
          profileCreateRequest.summary = restoreJob.hostPath;
          // A negative job level is passed through unchanged. "." as the service gives 1.
          // Otherwise the value is 1 only when the job has capability bit 0x4 and the service is
          // one of the configured names other than "none".
          if (restoreJob.level < 0) {
            profileCreateRequest.pageCount = restoreJob.level;
          }
          else if (profileCreateRequest.owner.equals(".")) {
            profileCreateRequest.pageCount = 1;
          } else {
            profileCreateRequest.pageCount = 0;
            if ((!profileCreateRequest.owner.equalsIgnoreCase(ds.errmsg.Messages.getString("label.none"))) && ((restoreJob.capabilities & 0x4) != 0))
            {
              for (int i = 0; i < app.user.UserSession.serviceNames.length; i++) {
                if (profileCreateRequest.owner.equalsIgnoreCase(app.user.UserSession.serviceNames[i])) {
                  profileCreateRequest.pageCount = 1;
                  break;
                }
              }
            }
          }
          session.execute(profileCreateRequest, app.userapi.ProfileRecord4.KIND_2);
        } while (ds.errmsg.Dialogs.showError(parentDialog, profileCreateRequest) == 1);

        // The password is kept only in encoded form. The path editor is rebuilt so that it browses
        // with the new credentials.
        serverName = d.getUserName();
        domainName = ds.api.abstractapi.StreamCodec.encodeString(d.getPassword());
        accountName = d.getSelectedService().toString();
        pathMode = profileCreateRequest.pageCount;
        createPathEditor();
      } catch (Exception e) {
        ds.errmsg.ExceptionHandler.handle(e);
        return false;
      }

    }

    if ((askDbCheck.isVisible()) && (askDbCheck.isSelected()))
    {
    
      app.user.dialogs.setspopup.CredentialsDialog d = new app.user.dialogs.setspopup.CredentialsDialog(parentDialog, true);
      d.setLocationRelativeTo(parentDialog);
      d.configureForMode(true, restoreJob.capabilities, restoreJob.status);
      d.setTitle(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.EnterDBCred"));

      app.userapi.ProfileRecord4 profileCreateRequest = new app.userapi.ProfileRecord4();
      do
      {
        parentDialog.pendingActions.enqueue(d);
        d.show();
        parentDialog.pendingActions.cancel(d);

        result = d.getResult();
        if (result == 0) {
          break;
        }
        loginName = d.getUserName();
        loginDomain = ds.api.abstractapi.StreamCodec.encodeString(d.getPassword());
      }while (!confirmCredentials());
      if (result == 0) {
        return false;
      }
    }
    int j = 1;
    // Every row needs a destination share. The first row without one shows a message and stops the
    // check.
    for (int i = 0; i < locationModel.getRowCount(); i++) {
      FileLocationEntry2 row = locationModel.getEntry(i);
      if ((row == null) || (row.destination == null) || (row.destination.trim().length() == 0)) {
        j = 0;
        ds.errmsg.Dialogs.showMessage(parentDialog, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectEmailLocation.MustSpecifyDestShare"));
        locationTable.requestFocus();
        break;
      }
    }
    if (j == 0) {
      return false;
    }
    // When selection is allowed, the user must confirm the overwrite warning with 0 to move on.
    if ((locationProvider.allowSelection) && (JOptionPane.YES_OPTION != ds.errmsg.Dialogs.confirm(parentDialog, ds.errmsg.Messages.getString("dialogs.restore.OverWriteWarning")))) {
      return false;
    }
    return true;
  }

  private boolean confirmCredentials()
  {
    try {
		app.userapi.AccountInfo apiConfirmCreds = new app.userapi.AccountInfo();

      apiConfirmCreds.title = restoreJob.hostPath;
      int dropLeadingChars = 0;
      // Leading backslashes are removed from the host path in the same way before the credentials
      // are checked.
      while (apiConfirmCreds.title.charAt(dropLeadingChars) == '\\')
        dropLeadingChars++;
      if (dropLeadingChars > 0) {
        apiConfirmCreds.title = apiConfirmCreds.title.substring(dropLeadingChars);
      }
      apiConfirmCreds.code = domainName;
      apiConfirmCreds.subtitle = serverName;
      apiConfirmCreds.token = loginDomain;
      apiConfirmCreds.region = loginName;
      apiConfirmCreds.note = "\005";
      session.execute(apiConfirmCreds, app.userapi.AccountInfo.HEADER_SPEC);
      if (ds.errmsg.Dialogs.showError(parentDialog, apiConfirmCreds) == 1) {
        return false;
      }
    }
    catch (Exception e) {
      ds.errmsg.ExceptionHandler.handle(e);
      return false;
    }
    return true;
  }

  @Override
  public final boolean canGoBack()
  {
    stopEditing();
    return true;
  }

  @Override
  public final boolean applyPage()
  {
    return true;
  }

  @Override
  public final boolean canEnter()
  {
    // The page is reset only when the provider's change count differs from the last one seen.
    // Setting lastStamp to -1 forces the next call to reset.
    if (lastStamp != locationProvider.getChangeCount()) {
      lastStamp = locationProvider.getChangeCount();
      // A new restore whose job has no start time, or whose job type is 6, can only go to an
      // alternate location. The original option is shown but disabled.
      if ((newRestore) && ((restoreJob.startTime == 0L) || (restoreJob.status == 6)))
      {
        originalRadio.setVisible(true);
        originalRadio.setEnabled(false);
        askNetworkCheck.setVisible(false);
        askNetworkCheck.setSelected(false);
        askDbCheck.setVisible(false);
        alternateRadio.setSelected(true);

        alternatePathField.setEnabled(true);
        browseButton.setEnabled(true);
        locationModel.setEditable(true);

        // The refresh is deferred to a later event so that it runs after the page has been shown.
        SwingUtilities.invokeLater(new RestoreTablePanelRefreshTask(this));
      } else {
        originalRadio.setSelected(true);
        refreshSource();
        applySelectedMode();
      }
    }
    return true;
  }

  @Override
  public final String getPageDescription()
  {
    return panelTitle;
  }

  public final void setPanelTitle(String newLabel)
  {
    panelTitle = newLabel;
  }

  @Override
  public final JComponent getPanel()
  {
    return this;
  }

  @Override
  public final void execute() {
    windowGuard.runPending();
  }

  @Override
  public final String choose(String currentPath, int rowIdx, int columnIndex)
  {
    parentDialog.initialize();
    Object hostObj = locationModel.getValueAt(rowIdx, 2);
    String host;
    if (hostObj == null)
      host = "";
    else {
      host = hostObj.toString();
    }
    if (host.length() == 0) {
      ds.errmsg.Dialogs.showMessage(parentDialog, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectEmailLocation.SelectDestFirst"));
      parentDialog.hideGlassPane();
      return currentPath;
    }
    String[] search = new String[1];
    search[0] = host;

    findLocation(host);

    String path = alternatePathField.getText();
    // A leading "\\" is removed before the path is handed to the directory dialog.
    if (path.indexOf("\\\\") == 0) {
      path = path.substring(2);
    }
    SelectDirectoryDialog sd = new SelectDirectoryDialog(parentDialog, true, session, path, pathMode, serverName, userName, domainName, destPath, accountName, search, restoreJob.status, loginName, loginDomain);

    sd.setLocation(ds.util.GuiUtils.getCenteredLocation(parentDialog, sd));
    parentDialog.pendingActions.enqueue(sd);
    sd.show();
    parentDialog.pendingActions.cancel(sd);
    if (sd.getResult() == 1)
    {
      parentDialog.hideGlassPane();
      String res = sd.initialize();
      // A path longer than the configured limit is rejected, and the cell keeps its current value.
      if (res.length() > app.user.UserSession.getMaxPathLength()) {
        ds.errmsg.Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectEmailLocation.TooLongPath"));
        return currentPath;
      }
      FileLocationEntry2 row = locationModel.getEntry(rowIdx);
      row.restoreTo = sd.initialize();
      updatePreview();
      return res;
    }
    parentDialog.hideGlassPane();
    return currentPath;
  }

  // The static accessors below are called by the listener classes of this panel.

  static boolean access$100(EmailLocationPanel panel, boolean value)
  {
    return value;
  }

  static ComponentRecord access$200(EmailLocationPanel panel, String hostName)
  {
    return panel.findLocation(hostName);
  }

  static void access$400(EmailLocationPanel panel, KeyEvent event)
  {
    // While a cell is being edited, keys return focus to the editor instead of updating the
    // preview.
    if (panel.locationTable.isEditing()) {
      panel.locationTable.getEditorComponent().requestFocus();
      return;
    }
    panel.handleSelectionChange();
  }

  static void access$500(EmailLocationPanel panel, MouseEvent event)
  {
    panel.handleSelectionChange();
  }

  static void access$600(EmailLocationPanel panel, ActionEvent event)
  {
    panel.applySelectedMode();
  }

  static void access$700(EmailLocationPanel panel, ActionEvent event)
  {
    try {
      panel.busyState.enter();
      panel.parentDialog.getGlassPane().setVisible(true);
      panel.stopEditing();
      // For a new restore, cancelling the location dialog falls back to the original location.
      if (panel.newRestore && !panel.showLocationDialog()) {
        panel.originalRadio.setSelected(true);
        panel.applySelectedMode();
        return;
      }
      if (panel.originalRadio.isSelected()) {
        panel.refreshSource();
        panel.loadLocationRows();
      } else {
        panel.updatePreview();
        panel.askNetworkCheck.setVisible(false);
        panel.askDbCheck.setVisible(false);
      }
      panel.alternatePathField.setEnabled(panel.alternateRadio.isSelected());
      panel.browseButton.setEnabled(panel.alternateRadio.isSelected());
      panel.locationModel.setEditable(panel.alternateRadio.isSelected());
    } catch (ds.util.ReentryException e) {
      // another action is already running
    } finally {
      panel.busyState.exit();
      panel.parentDialog.getGlassPane().setVisible(false);
    }
  }

  static void access$800(EmailLocationPanel panel, FocusEvent event)
  {
    panel.stopEditing();
    if (!panel.originalRadio.isSelected()) {
      panel.updatePreview();
      panel.askNetworkCheck.setVisible(false);
      panel.askDbCheck.setVisible(false);
    }
    panel.alternatePathField.setEnabled(panel.alternateRadio.isSelected());
    panel.browseButton.setEnabled(panel.alternateRadio.isSelected());
    panel.locationModel.setEditable(panel.alternateRadio.isSelected());
  }

  static void access$900(EmailLocationPanel panel, ActionEvent event)
  {
    try {
      panel.busyState.enter();
      panel.showLocationDialog();
    } catch (ds.util.ReentryException e) {
      return;
    } finally {
      panel.busyState.exit();
      panel.parentDialog.getGlassPane().setVisible(false);
    }
  }

  static void access$1000(EmailLocationPanel panel, ActionEvent event)
  {
    if (panel.truncating)
      return;
    int i = panel.locationTable.getSelectedRow();
    if (i < 0) {
      panel.truncatePanel.setVisible(false);
      return;
    }
    FileLocationEntry2 row = panel.locationModel.getEntry(i);
    int truncLength = (int)panel.truncateSpinner.field.getValue();
    if (truncLength > panel.truncateSpinner.getMaximum()) {
      truncLength = (int)panel.truncateSpinner.getMaximum();
      // The flag is raised here for the same reason: clamping the spinner must not re-enter this
      // handler.
      panel.truncating = true;
      panel.truncateSpinner.setValue((double)truncLength);
      panel.truncating = false;
    }
    if ((panel.locationModel.getValueAt(0, 2) == null) || (panel.locationModel.getValueAt(0, 2).toString().length() == 0))
      return;
    if ((row.label == null) || (row.label.length() == 0)) {
      row.label = panel.locationProvider.findChildPath(row.source);
      row.comment = row.label;
      row.kind = 0;
    }
    // drop one leading path component per truncation level
    String truncated = row.label;
    // Each pass drops one leading path component. For example, a label of "\a\b\c" with a
    // truncation of 1 finds the next backslash at index 2 and leaves "\b\c". The spinner maximum
    // set in updatePreview keeps the count within the available components.
    for (int j = 0; j < truncLength; j++)
      truncated = truncated.substring(truncated.indexOf("\\", 1));
    row.comment = truncated;
    row.kind = truncLength;
    String destPath;
    if ((row.destination != null) && (row.destination.trim().length() != 0))
      destPath = row.destination + row.restoreTo;
    else
      destPath = panel.locationTable.getValueAt(0, 1).toString() + row.destination;
    if (destPath.charAt(destPath.length() - 1) != '\\')
      destPath = destPath + "\\";
    String restorePath = row.comment;
    if ((restorePath != null) && (restorePath.length() > 0) && (restorePath.charAt(0) == '\\'))
      restorePath = restorePath.substring(1);
    UserUtil.setHtmlMessage(panel.pathPreview, panel.alternatePathField.getFont(), destPath, restorePath);
    panel.pathPreview.setToolTipText(panel.pathPreview.getText());
  }

  static void access$1100(EmailLocationPanel panel, MouseEvent event)
  {
    panel.stopEditing();
    if (!panel.originalRadio.isSelected()) {
      panel.updatePreview();
      panel.askNetworkCheck.setVisible(false);
      panel.askDbCheck.setVisible(false);
    }
    panel.alternatePathField.setEnabled(panel.alternateRadio.isSelected());
    panel.browseButton.setEnabled(panel.alternateRadio.isSelected());
    panel.locationModel.setEditable(panel.alternateRadio.isSelected());
  }

  static void access$1200(EmailLocationPanel panel, ActionEvent event)
  {
    // Unticking the option restores the job's own network credentials and rebuilds the path editor
    // with them.
    if (!panel.askNetworkCheck.isSelected()) {
      panel.accountName = panel.restoreJob.networkDomain;
      panel.serverName = panel.restoreJob.networkUser;
      panel.domainName = panel.restoreJob.networkPassword;
      panel.createPathEditor();
    }
  }

  static long access$1500(EmailLocationPanel panel, long value)
  {
    // This resets lastStamp so that the next canEnter reloads the page.
    panel.lastStamp = -1L;
    return -1L;
  }
}
