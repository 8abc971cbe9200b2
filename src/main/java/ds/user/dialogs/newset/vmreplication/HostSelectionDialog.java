/*
 * Modal dialog listing host rows in a one-column table, each cell editable through a combo box
 * filled with names from the given entries. The constructor loads the rows into a HostTableModel2,
 * builds the table with OK and Cancel below it, and finally installs the editor and renderer on
 * column 0. The buttons set closeResult to 1 or 0 and dispose the dialog. The caller then uses
 * initialize to read the selected row's name, which the model reads from and writes to the row's
 * SelectItem.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

public final class HostSelectionDialog extends QueuedDialog implements PendingAction
{
  private HostTableModel2 tableModel;
  /**
   * Every element is cast to HostEntry by extractNames, so the list may hold nothing else.
   */
  private List entries;
  private String selectedValue;
  private JButton cancelButton;
  private JButton okButton;
  private JPanel mainPanel;
  private JPanel spacerPanel; //used to add size to the button panel
  private JScrollPane scrollPane;
  JTable table;

  public HostSelectionDialog(final Dialog parent, final ApiManager apiManager, final List entries, final List rows, final VmReplicationDialog2 object)
  {
    super(parent, true);
    this.entries = entries;
    // setRows keeps the caller's list, so cell edits change the same SelectItem objects the caller
    // holds.
    tableModel = new HostTableModel2(object);
    tableModel.setRows(rows);

    mainPanel = new JPanel();
    scrollPane = new JScrollPane();
    table = new JTable();
    spacerPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    getContentPane().setLayout(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createEtchedBorder());
    mainPanel.setLayout(new GridBagLayout());
    scrollPane.setPreferredSize(new Dimension(400, 270));
    table.setModel(tableModel);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setRowHeight(27);
    table.getTableHeader().setReorderingAllowed(false);
    // Guarantees a selection once the table has had focus and holds at least one row.
    table.addFocusListener(new FocusAdapter(){

      @Override
      public final void focusGained(final FocusEvent event)
      {
        if(table.getSelectionModel().isSelectionEmpty() && table.getRowCount() > 0)
        {
          table.getSelectionModel().setSelectionInterval(0, 0);
        }
      }

    });
    scrollPane.setViewportView(table);
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(scrollPane, gridBagConstraints);
    // Column 0 of the button row is an empty spacer with weightx 1, so it absorbs the extra width
    // and the two buttons sit at the right.
    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.weightx = 1.0;
    mainPanel.add(spacerPanel, gridBagConstraints1);
    okButton.setIcon(PictureIcons.okIcon);
    okButton.setMnemonic('s');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener() {

      @Override
      public final void actionPerformed(final ActionEvent event)
      {
        // OK leaves 1 and Cancel leaves 0 in closeResult, the only thing that tells the two exits
        // apart.
        closeResult = 1;
        setVisible(false);
        dispose();
      }

    });
    GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(okButton, gridBagConstraints2);
    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {

      @Override
      public final void actionPerformed(final ActionEvent event)
      {
        closeResult = 0;
        setVisible(false);
        dispose();
      }

    });
    GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 2;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(cancelButton, gridBagConstraints3);
    // The etched main panel fills the content pane with both weights at 1, so it grows with the
    // dialog.
    GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.weighty = 1.0;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(mainPanel, gridBagConstraints4);
    table.getTableHeader().setReorderingAllowed(false);
    // Auto-resize is off, so the column stays at its 240-pixel preferred width inside the
    // 400-pixel-wide scroll pane.
    final TableColumn column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(HostTableModel2.columnWidths[0]);
    pack();
    final TableColumn column1 = table.getColumnModel().getColumn(0);
    // Each extractNames call builds a new array, so the editor and renderer hold separate but
    // equal name lists.
    final TableCellEditor editor = new HostNameEditor(extractNames());
    final TableCellRenderer renderer = new HostNameRenderer(extractNames());
    column1.setCellEditor(editor);
    column1.setCellRenderer(renderer);
  }

  /**
   * One name per entry, in the same order; for an empty entry list both combo boxes end up with no
   * choices.
   */
  private final String[] extractNames()
  {
    final String aStrings[] = new String[entries.size()];
    for(int j = 0; j < entries.size(); j++)
    {
      aStrings[j] = ((HostEntry)entries.get(j)).name;
    }

    return aStrings;
  }

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.selectVmDirectory;
  }

  /**
   * Meant for use after the dialog closes; the name read is also stored in selectedValue.
   */
  public final String initialize()
  {
    // Gives "" if no row is selected, since getSelectedRow then returns -1; the focus listener
    // normally selects row 0 first.
    final int row = table.getSelectedRow();
    selectedValue = row < 0 ? "" : (String)tableModel.getValueAt(row, 0);
    return selectedValue;
  }

}
