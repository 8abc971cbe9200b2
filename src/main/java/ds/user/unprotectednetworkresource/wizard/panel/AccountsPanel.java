/*
 * Wizard page where the user edits a list of device credentials in a sortable table with add,
 * modify and delete buttons. The table starts from the profile's options responseItems. Adding and
 * editing go through a modal credentials dialog, and only a result of 1 changes the table. Leaving
 * the page needs at least one row, and the rows are then copied into the profile's options
 * requestItems. Modify and delete are enabled only while a row is selected.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.unprotectednetworkresource.CredentialsDialog;
import ds.user.unprotectednetworkresource.NetworkResourceConfig;
import ds.user.unprotectednetworkresource.table.CredentialsTableModel;
import app.userapi.DeviceRecord2;
import app.userapi.NestedListRecord;
import ds.util.dialog.SimplePage;
import ds.util.dialog.WizardDialog;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class AccountsPanel extends SimplePage {

  /**
   * Holds the rows in model order; the table shows them through the sorter, so every selected view
   * index is converted before it is used on the model.
   */
  CredentialsTableModel tableModel = new CredentialsTableModel();

  /**
   * Wraps the model so the table can be sorted without reordering the model's rows.
   */
  TableSorter sorter = new TableSorter(tableModel);

  WizardDialog dialog;

  JTable table;

  private NetworkResourceConfig profile;

  private JButton addButton;

  private JButton modifyButton;

  private JButton deleteButton;

  private JScrollPane scrollPane;

  public AccountsPanel(final WizardDialog dlg, NetworkResourceConfig c) {

    this.dialog = dlg;

    this.profile = c;

    scrollPane = new JScrollPane();
    table = new JTable();
    addButton = new FlatButton();
    modifyButton = new FlatButton();
    deleteButton = new FlatButton();

    setLayout(new GridBagLayout());

    scrollPane.setPreferredSize(new Dimension(230, 90));

    table.setModel(sorter);
    // With auto resize off, the preferred widths set at the end of the constructor are the widths
    // shown, and the scroll pane scrolls sideways when needed.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);

    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(scrollPane, gridBagConstraints);

    addButton.setIcon(PictureIcons.addIcon);
    addButton.setText(Messages.getString("button.unprotectedlan.add"));
    addButton.setMargin(new Insets(2, 4, 2, 4));

    addButton.addActionListener(new java.awt.event.ActionListener() {
      public final void actionPerformed(
          java.awt.event.ActionEvent evt) {

        // A fresh, empty record is handed to the dialog, and the record is added only when the
        // dialog returns 1.
        DeviceRecord2 rec = new DeviceRecord2();

        CredentialsDialog inp = new CredentialsDialog(dialog,
            true, rec);

        inp.setLocationRelativeTo(dialog);

        // The modal dialog is queued as a pending action of the wizard while it is open, then
        // removed after show() returns.
        dialog.addPendingAction(inp);

        inp.show();

        dialog.removePendingAction(inp);

        if (inp.getResult() == 1) {
          tableModel.addRow(rec);
        }

      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(addButton, gridBagConstraints);

    modifyButton.setIcon(PictureIcons.modifyIcon);
    modifyButton.setText(Messages.getString("modify"));
    modifyButton.setMargin(new Insets(2, 4, 2, 4));

    modifyButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // A selected row of -1 means nothing is selected, so the click does nothing.
        if (table.getSelectedRow() >= 0) {
          // Converts the view index to the model index; with a sorted table, view row 0 may be
          // model row 2, and using it unconverted would edit the wrong record.
          int rowIndex = sorter.convertRowIndexToModel(table
              .getSelectedRow());

          DeviceRecord2 rec = tableModel
              .getRow(rowIndex);

          CredentialsDialog inp = new CredentialsDialog(
              dialog, true, rec);

          inp.setLocationRelativeTo(dialog);

          dialog.addPendingAction(inp);

          inp.show();

          dialog.removePendingAction(inp);

          // The record was handed to the dialog itself, so on result 1 only that model row is
          // refreshed.
          if (inp.getResult() == 1)
            tableModel.updateRow(rowIndex);
        }
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(modifyButton, gridBagConstraints);

    deleteButton.setIcon(PictureIcons.removeIcon);
    deleteButton.setText(Messages.getString("delete"));
    deleteButton.setMargin(new Insets(2, 4, 2, 4));

    deleteButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (table.getSelectedRow() >= 0) {
          // Converted to a model index just as in modify, so the record the user sees selected is
          // the one removed.
          tableModel.removeRow(sorter.convertRowIndexToModel(table
              .getSelectedRow()));
          // Re-checks the selection after removal so the buttons match what is still selected.
          updateButtons();
        }
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(deleteButton, gridBagConstraints);

    // With single selection, getSelectedRow names the only row that modify and delete act on.
    table.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);

    table.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            updateButtons();
          }
        });

    // Both start disabled because no row is selected yet; the selection listener enables them.
    deleteButton.setEnabled(false);
    modifyButton.setEnabled(false);

    // Must run after the table is bound to the sorter, so the initial rows show through it.
    tableModel.setRows(c.options.responseItems);

    // Assumes the model has at least three columns; getColumn fails for a missing index.
    table.getColumnModel().getColumn(0).setPreferredWidth(115);
    table.getColumnModel().getColumn(1).setPreferredWidth(115);
    table.getColumnModel().getColumn(2).setPreferredWidth(70);

  }

  @Override
  public final String getTitle() {
    return HelpTopics.netResSelectCredentials;
  }

  /**
   * Runs on every selection change and after a delete; both buttons follow whether any row is
   * selected.
   */
  public final void updateButtons() {
    int row = table.getSelectedRow();

    deleteButton.setEnabled(row >= 0);
    modifyButton.setEnabled(row >= 0);
  }

  @Override
  public final boolean canGoNext() {
    try {

      // An empty table keeps the wizard on this page and shows a message asking for at least one
      // account.
      if (table.getRowCount() == 0) {
        Dialogs.showMessage(dialog, Messages.getString("dialogs.filesum.discover.SetCredentials.PrivideOneAccount"));
        return false;
      } else {

        // The request list is replaced rather than appended to, so leaving this page more than
        // once does not send a device twice.
        profile.options.requestItems
            .clear();
        profile.options.requestItems
            .addAll(tableModel.getRows());

        return true;
      }

    } catch (Exception e0) {
      // Any failure while copying is reported and keeps the user on this page.
      ExceptionHandler.handle(e0);
      return false;
    }
  }

  @Override
  public final String getPageDescription() {
    // The shared description text with a trailing colon, shown above the table.
    return Messages.getString("pleaseInputTheCredentials") + ":";
  }

  @Override
  public final JComponent getPanel() {
    return this;
  }

}
