/*
 * Lets the user choose clients found by a local network search and add them along with connection
 * credentials. When the window opens, a worker thread runs a LanSearchThread and waits for it to
 * finish. It skips any result whose address is already in the passed ClientSelectTableModel and
 * queues each valid row into resultModel on the Swing event thread. The table shows resultModel
 * through a TableSorter, so view rows are converted to model indexes before the model is changed.
 * Pressing add gathers credentials, calls the ClientLoader listener while the rows are still
 * selected, and then removes those rows from the result table.
 */
package ds.user.dialogs.globalreports.selectclients;

import wire.api.AccountRecord3;
import wire.api.NameRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.multiconn.ServiceRow;
import ds.multiconn.findservice.LanSearchThread;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.ServicePortLookup;
import ds.util.windows.QueuedDialog;
import app.user.UserSession;
import app.user.dialogs.globalreports.ClientEntry;
import app.user.dialogs.globalreports.GlobalReportUtil;
import ds.user.userutil.UserUtil;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SelectClientsDialog extends QueuedDialog implements Runnable {
  ClientTableModel resultModel = new ClientTableModel();
  TableSorter      sorter = new TableSorter(resultModel);
  /**
   * userName, password and fromName hold the credentials from the last add; after each add,
   * fromName and password are reset to "", while userName stays and is offered again in the next
   * EditConnectionDialog.
   */
  String           userName;
  String           password;
  String           fromName;
  ClientSelectTableModel clientsModel;
  Thread           worker;
  /**
   * May be null; when it is set through setListener, it is called on every successful add.
   */
  ClientLoader listener;

  public SelectClientsDialog(Dialog dialog, boolean modal, ClientSelectTableModel clientsModel) {
    // Always modal; the modal argument is not passed on.
    super(dialog, true);
    this.clientsModel = clientsModel;
  }
  
  private JScrollPane scrollPane = new JScrollPane();
  JTable table = new JTable();
  private JButton addButton = new FlatButton();
  private JButton closeButton = new FlatButton();

  {
    this.setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg")
        .getString("dialogs.globalreports.DSClientDiscover.title"));
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowOpened(WindowEvent e) {
        // search the network in the background once the dialog is shown
        worker = new Thread(SelectClientsDialog.this);
        worker.start();
      }

      @Override
      public void windowClosing(WindowEvent e) {
        // Interrupting the worker while it waits in lan.join ends that wait with an
        // InterruptedException, which run hands to ExceptionHandler.
        if (worker.isAlive()) worker.interrupt();
        // Zero marks the dialog as cancelled for callers reading closeResult.
        closeResult = 0;
        SelectClientsDialog.this.setVisible(false);
        SelectClientsDialog.this.dispose();
      }
    });
    this.getContentPane().setLayout(new GridBagLayout());
    scrollPane.setPreferredSize(new Dimension(400, 300));
    // The table shows the sorter rather than resultModel, so a view row index can differ from its
    // model index.
    table.setModel(sorter);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);
    this.getContentPane().add(scrollPane,
                              new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 6, 6, 6), 0, 0));
    addButton.setIcon(PictureIcons.addIcon);
    addButton.setText(Messages.getString("button.add.selected"));
    addButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          // Shown for the whole add and hidden in the finally block, so every early return also
          // clears it.
          SelectClientsDialog.this.getGlassPane().setVisible(true);
          final int rows = table.getSelectedRowCount();
          if (rows == 0) return;
          // Several rows share one set of credentials entered in a single dialog; one row is
          // edited on its own in the else branch.
          if (rows != 1) {
            EditConnectionDialog dialog =
                new EditConnectionDialog(SelectClientsDialog.this, userName, fromName, true);
            dialog.setLocationRelativeTo(SelectClientsDialog.this);
            dialog.show();
            // A closeResult of 0 means the user cancelled, so nothing is added or removed.
            if (dialog.closeResult == 0) return;
            userName = dialog.getUsername();
            fromName = dialog.getFrom();
            password = dialog.passwordField.getText();

            // verify that a connection can be made to every selected client
            ApiManager api;
            int[] indexes = table.getSelectedRows();
            // Uses the port registered for the service, or 4403 if the lookup finds none.
            int myUserPort = ServicePortLookup.lookupPortOrDefault("ds-user", "tcp", 4403);
            for (int i = 0; i < rows; i++) {
              // Column 2 holds the host to connect to.
              String host = table.getValueAt(indexes[i], 2).toString();
              String from = fromName;
              // An empty "from" means each client uses its own value (column 3) as the source name.
              if (from == null || from.length() == 0) {
                from = table.getValueAt(indexes[i], 3).toString();
              }
              try {
                // The first client that fails to connect shows its name (column 0) and the error,
                // and the whole add is abandoned.
                api = GlobalReportUtil.connect(host,
                    myUserPort,
                    userName,
                    from,
                    password,
                    1L);
              } catch (Exception e1) {
                Dialogs.showMessage(SelectClientsDialog.this,
                    table.getValueAt(indexes[i], 0).toString() +
                    ":  " +
                    e1.getMessage());
                return;
              }
              // The connection exists only for this check: it is stopped on both the failing and
              // the passing path.
              if (!UserUtil.checkRights(SelectClientsDialog.this,
                                        host,
                                        api, true, new StringBuffer())) {
                api.stop();
                return;
              }
              api.stop();
            }
          }
          else {
            // For a single row, ClientEditDialog fills in user, from and password on the entry it
            // is given.
            int srow = table.getSelectedRow();
            if (srow < 0) return;
            ClientEntry entry = new ClientEntry();
            entry.name = table.getValueAt(srow, 0).toString();
            entry.address = table.getValueAt(srow, 2).toString();
            ClientEditDialog edit = new ClientEditDialog(SelectClientsDialog.this,
                entry, true, false, clientsModel);
            edit.setLocationRelativeTo(SelectClientsDialog.this);
            edit.show();
            if (edit.closeResult == 0) return;
            // Copies the edited values into the fields that getSelectedClients reads.
            userName = entry.user;
            fromName = entry.from;
            password = entry.password;
          }

          // Runs before the rows are removed, so the listener still sees the current selection.
          if (listener != null) listener.addClientsToTable();
          final int[] selected = table.getSelectedRows();
          for (int i = 0; i < selected.length; ++i) {
            // Selected indexes are view positions; e.g. view row 0 may be model row 3 after
            // sorting, and removing by the view index would drop the wrong row.
            selected[i] = sorter.convertRowIndexToModel(selected[i]);
          }
          resultModel.removeRows(selected);
          // Rebuilds the sorter's view-to-model mapping so it matches the smaller model.
          sorter.resetRowMap();
          // With fromName empty, the next getSelectedClients falls back to each row's column 3.
          fromName = "";
          password = "";
        }
        finally {
          SelectClientsDialog.this.getGlassPane().setVisible(false);
        }
      }
    });
    this.getContentPane().add(addButton,
                              new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(6, 6, 6, 6), 0, 0));
    closeButton.setIcon(PictureIcons.cancelIcon);
    closeButton.setText(Messages.getString("button.close"));
    closeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        closeResult = 0;
        SelectClientsDialog.this.setVisible(false);
        SelectClientsDialog.this.dispose();
      }
    });
    this.getContentPane().add(closeButton,
                              new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(6, 6, 6, 6), 0, 0));
    this.pack();
    GuiUtils.equalizeButtonSizes(new JButton[] {addButton, closeButton});

    table.getColumnModel().getColumn(0).setPreferredWidth(120);
    table.getColumnModel().getColumn(1).setPreferredWidth(140);
    table.getColumnModel().getColumn(2).setPreferredWidth(110);
    // the fourth column is kept in the model but hidden from view
    table.getColumnModel().getColumn(3).setMinWidth(0);
    table.getColumnModel().getColumn(3).setMaxWidth(0);
    table.getColumnModel().getColumn(3).setPreferredWidth(0);
    sorter.installOnTable(table);

    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Keeps the add button enabled only while at least one row is selected.
        initialize();
      }
    });

    this.initialize();
  }

  public final void initialize() {
    addButton.setEnabled(table.getSelectedRowCount() > 0);
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.dsClientsAutoSearchPrintGlobalReport;
  }

  /**
   * Builds new entries from the current selection, converting each view row to a model index
   * before reading resultModel; returns an empty list when nothing is selected.
   */
  public final ArrayList getSelectedClients() {
    ArrayList list = new ArrayList();
    final int[] selected = table.getSelectedRows();
    for (int i = 0; i < selected.length; ++i) {
      ClientEntry entry = new ClientEntry();
      entry.name = resultModel.getValueAt(sorter.convertRowIndexToModel(selected[i]), 0).toString();
      entry.address =  resultModel.getValueAt(sorter.convertRowIndexToModel(selected[i]), 2).toString();
      entry.user = userName;
      entry.password = password;
      // A null or empty fromName makes each client use its own column 3 value instead.
      if (fromName != null && fromName.length() > 0) entry.from = fromName;
      else
        entry.from = resultModel.getValueAt(sorter.convertRowIndexToModel(selected[i]), 3).toString();
      list.add(entry);
    }
    return list;
  }

  @Override
  public final void execute() {
    // Starts at 0 so the dialog counts as cancelled unless something sets another result before it
    // closes.
    this.closeResult = 0;
    super.execute();
  }

  @Override
  public final void run() {
    try {
      this.getGlassPane().setVisible(true);
      LanSearchThread lan = new LanSearchThread(
          UserSession.Application);
      lan.start();
      lan.join();

      Vector res = lan.getResults();
      Iterator itr = res.iterator();
      while (itr.hasNext()) {
        ServiceRow row = (ServiceRow) itr.next();
        // skip clients that are already in the selected list
        if (clientsModel != null) {
          boolean found = false;
          for (int i = 0; i < clientsModel.getRowCount(); ++i) {
            // Compares the stored address to the service row's address, so clients already chosen
            // are not offered again.
            if (clientsModel.getClientAt(i).address.equals(row.getAddress())) {
              found = true;
              break;
            }
          }
          if (found) continue;
        }

        // Invalid rows are left out of the table.
        if (row.isValid()) {
          AccountRecord3 addr = row.getAddressList();
          NameRecord name = (NameRecord) addr.responseItems.get(0);
          // The user name is the text before the first comma of the first response item, e.g.
          // "admin,ops" gives "admin"; text with no token makes nextToken throw, which the catch
          // below handles.
          StringTokenizer st = new StringTokenizer(name.text, ",");
          String userName = st.nextToken();
          row.setUser(userName);
          final ServiceRow added = row;
          // Model updates are handed to the Swing event thread instead of being made on the worker
          // thread.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              resultModel.addRow(added);
            }
          });
        }
      }
      // invokeLater runs tasks in order, so this refresh follows every queued addRow.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          resultModel.fireTableDataChanged();
        }
      });
    }
    catch (Exception e) {
      // Any failure, including an interrupt, ends the loop here; rows already queued stay in the
      // table.
      ExceptionHandler.handle(e);
    }
    finally {
      this.getGlassPane().setVisible(false);
    }
  }

  public final void setListener(ClientLoader listener) {
    this.listener = listener;
  }
}

/* eof */
