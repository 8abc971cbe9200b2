/*
 * Dialog that lets the user pick one user name from lists gathered across several hosts. setUsers
 * stores the host entries and calls initialize, which, for each host, connects through loadUser,
 * checks a flag with checkUser, requests a user list and merges the reply into the shared
 * GroupTableModel, which sorts and removes duplicate names. The JTable shows the model through a
 * TableSorter, so selections are mapped back to model rows before they are read. Select hides the
 * dialog but keeps it alive so getSelectedName can be read afterwards; Cancel or closing the
 * window disposes it and leaves that method returning null.
 */
package app.user.dialogs.globalreports;

import app.userapi.ConfigRecord;
import app.userapi.FlagRecord;

import ds.api.abstractapi.ApiManager;

import widgets.beans.FlatButton;

import ds.multiconn.ServiceRow;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import ds.user.pictures.Icons;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

public final class SelectUserGroupDialog extends QueuedDialog {
  private FlatButton cancelButton;
  private FlatButton selectButton;
  private JPanel mainPanel;

  boolean selected = false;
  String selectedName = null;
  private List users = new ArrayList();
  /**
   * One model is shared by all hosts, so rows from every host end up in a single sorted,
   * de-duplicated list.
   */
  GroupTableModel tableModel = new GroupTableModel(this);

  TableSorter sorter = new TableSorter(tableModel);
  private JScrollPane tableScroll;
  JTable table;

  public SelectUserGroupDialog(Dialog owner, boolean modal) {
    super(owner, true);

    mainPanel = new JPanel();
    cancelButton = new FlatButton();
    selectButton = new FlatButton();
    tableScroll = new JScrollPane();
    table = new JTable();

    this.setTitle(Messages.getString("dialogs.common.SelectUserGroupDlg.title"));
    this.setResizable(false);
    this.addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosing(WindowEvent e) {
        SelectUserGroupDialog.this.setVisible(false);
        SelectUserGroupDialog.this.dispose();
      }
    });
    this.getContentPane().setLayout(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createTitledBorder(""));
    mainPanel.setMinimumSize(new Dimension(400, 220));
    mainPanel.setPreferredSize(new Dimension(400, 220));
    mainPanel.setLayout(new GridBagLayout());
    cancelButton.setIcon(Icons.CANCEL);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        SelectUserGroupDialog.this.setVisible(false);
        SelectUserGroupDialog.this.dispose();
      }
    });
    GridBagConstraints gConst2 = new GridBagConstraints();
    gConst2.gridx = 1;
    gConst2.gridy = 1;
    gConst2.weighty = 1.0D;
    mainPanel.add(cancelButton, gConst2);
    selectButton.setIcon(Icons.SELECT);
    selectButton.setMnemonic('s');
    selectButton.setText(Messages.getString("button.select"));
    selectButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        int row;
        if ((row = table.getSelectedRow()) >= 0) {
          // Once the user sorts a column the view row can differ from the model row, so it is
          // converted before the model is read.
          int i = sorter.convertRowIndexToModel(row);
          selectedName = (String) tableModel.getValueAt(i, 1);
          selectedName = selectedName.trim();
          long r = tableModel.getEntry(i).rank;
          selected = true;
          // Hiding without disposing keeps selected and selectedName readable by the code that
          // opened the dialog.
          SelectUserGroupDialog.this.setVisible(false);
        }
      }
    });
    GridBagConstraints gConst3 = new GridBagConstraints();
    gConst3.gridx = 1;
    gConst3.gridy = 0;
    gConst3.weighty = 1.0D;
    mainPanel.add(selectButton, gConst3);
    tableScroll.setMinimumSize(new Dimension(287, 200));
    tableScroll.setPreferredSize(new Dimension(287, 200));
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.addMouseListener(new MouseAdapter() {
      @Override
      public final void mouseClicked(MouseEvent e) {
        SelectUserGroupDialog.this.updateSelectButton();
      }
    });
    table.addKeyListener(new KeyAdapter() {
      @Override
      public final void keyReleased(KeyEvent e) {
        SelectUserGroupDialog.this.updateSelectButton();
      }
    });
    tableScroll.setViewportView(table);
    GridBagConstraints gConst4 = new GridBagConstraints();
    gConst4.gridx = 0;
    gConst4.gridy = 0;
    gConst4.gridheight = 2;
    gConst4.weightx = 1.0D;
    gConst4.weighty = 1.0D;
    mainPanel.add(tableScroll, gConst4);
    GridBagConstraints gConst1 = new GridBagConstraints();
    gConst1.weightx = 1.0D;
    gConst1.weighty = 1.0D;
    gConst1.insets = new Insets(10, 5, 5, 5);
    this.getContentPane().add(mainPanel, gConst1);

    this.pack();
    GuiUtils.equalizeButtonSizes(new JButton[] {selectButton, cancelButton});
    // This title and these column names replace the ones set above and in the model's constructor,
    // so the dialog ends up with the SelectUser title and the Name and FullName headers.
    this.setTitle(Messages.getString("dialogs.common.SelectUserGroupDlg.SelectUser"));
    this.tableModel.setColumnNames(new String[] {" ", Messages.getString("dialogs.common.SelectUserGroupDlg.Name"), Messages.getString("dialogs.common.SelectUserGroupDlg.FullName")});
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.setModel(this.sorter);
    // Starts disabled; updateSelectButton enables it once a click or key release leaves a row
    // selected.
    this.selectButton.setEnabled(false);
    this.sorter.installOnTable(this.table);
    // The users list is still empty here, so this call returns at once; rows are loaded only when
    // setUsers is called.
    initialize();
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.selectUserDialog;
  }

  /**
   * Returns null when connecting fails, after the exception has been reported, and initialize then
   * skips that host.
   */
  private ApiManager loadUser(int index) {
    ApiManager user = null;
    ClientEntry host = (ClientEntry) this.users.get(index);
    try {
      int port = GlobalReportUtil.getPort();
      String hostName = host.address;
      String userName = host.from;
      // a comma-separated host list is resolved to a configured server
      if (hostName.indexOf(',') >= 0) {
        ServiceRow service = GlobalReportUtil.findServer(hostName);
        if (service != null) {
          hostName = service.getName();
          String[] alt = service.getAlternates();
          if (alt.length > 0) {
            boolean found = false;
            for (int i = 0; i < alt.length; i++) {
              if (alt[i].equals(userName)) {
                found = true;
                break;
              }
            }
            // When the configured server lists alternates and the entry's own name is not among
            // them, the first alternate is used: with alternates {"a", "b"} and name "c", "a" is
            // passed to connect.
            if (!found) userName = alt[0];
          }
        }
      }
      // The port comes from GlobalReportUtil rather than the entry, so every host is reached on
      // the same port.
      user = GlobalReportUtil.connect(hostName, port, host.user, userName, host.password, 1L);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
    return user;
  }

  public final void setUsers(List users) {
    this.users = users;
    initialize();
  }

  private void initialize() {
    try {
      if (this.users.isEmpty()) return;
      for (int i = 0; i < this.users.size(); i++) {
        ApiManager user = loadUser(i);
        if (user == null) continue;
        boolean allowGlobal;
        // Only an allowing host sets case-sensitive comparison, and nothing clears it, so one
        // allowing host makes name comparison case-sensitive for all later rows.
        if (allowGlobal = checkUser(user)) this.tableModel.setCaseSensitive(true);
        // The preferred widths are reapplied for each reachable host; the values are the same each
        // time.
        int[] numArray = new int[] {20, 90, 170};
        for (int k = 0; k < numArray.length; k++) {
          this.table.getColumnModel().getColumn(k).setPreferredWidth(numArray[k]);
        }
        ConfigRecord grp = new ConfigRecord();
        grp.timestamp = 0L;
        grp.enabled = true;
        grp.label = "U";
        // The LIST request fills grp.responseItems; grp is handed to Dialogs.showError before
        // those items become table rows.
        user.execute(grp, ConfigRecord.LIST);
        Dialogs.showError(this, grp);
        this.tableModel.addRows(grp.responseItems);
        // Each connection is stopped after its list has been merged, so only one host is connected
        // at a time.
        user.stop();
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Returns true only when the INFO call leaves firstValue non-zero while the info text is blank;
   * a non-blank text or any exception forces false.
   */
  private static boolean checkUser(ApiManager user) {
    FlagRecord flag = new FlagRecord();
    flag.firstValue = 0L;
    flag.secondValue = 0L;
    flag.thirdValue = 0L;
    try {
      user.execute(flag, FlagRecord.INFO);
      if (flag.info.text.trim().length() > 0) {
        flag.firstValue = 0L;
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
      flag.firstValue = 0L;
    }
    return flag.firstValue != 0L;
  }

  public final String getSelectedName() {
    // Only the Select action sets selected, so after Cancel or a window close this returns null.
    return (this.selected) ? this.selectedName : null;
  }

  /**
   * Called after each mouse click and key release on the table, keeping Select usable only while a
   * row is selected.
   */
  final void updateSelectButton() {
    if (this.table.getSelectedRow() < 0) {
      this.selectButton.setEnabled(false);
      return;
    }
    this.selectButton.setEnabled(true);
  }
}
