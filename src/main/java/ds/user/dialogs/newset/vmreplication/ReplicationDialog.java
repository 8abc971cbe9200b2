/*
 * Modal dialog that shows datastore rows in a table and lets the user pick a host name for the
 * first column from a drop-down. The constructor builds the model from the row list, lays out the
 * table with OK and Cancel below it, then installs an editor and renderer on column 0, both filled
 * with the names taken from the host entries. OK and Cancel set the close result and dispose the
 * dialog; initiateAction then reads the name in column 0 of the selected row and keeps it in
 * selectedName.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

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
import javax.swing.table.TableColumn;

public final class ReplicationDialog
extends QueuedDialog
implements PendingAction {
    private DatastoreTableModel model;
    /**
     * Host entries whose names fill the column 0 drop-downs; each element is read as a HostEntry.
     */
    private List entries;
    private String selectedName;
    private JButton cancelButton;
    private JButton okButton;
    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JScrollPane tableScrollPane;
    JTable table;

    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectVmDirectory;
    }

    /**
     * Builds a name array in the same order as entries, one slot per entry; with no entries it is
     * empty and the drop-downs offer no choices.
     */
    private String[] getNames() {
        String[] names = new String[this.entries.size()];
        int i = 0;
        while (i < this.entries.size()) {
            names[i] = ((HostEntry)this.entries.get(i)).name;
            ++i;
        }
        return names;
    }

    public ReplicationDialog(Dialog dialog, ApiManager aspectApiClient, List list, List list2, VmrLocationDialog vmrLocationDialog) {
        super(dialog, true);
        this.entries = list;
        this.model = new DatastoreTableModel(vmrLocationDialog);
        // The second list supplies the table rows, while the first is kept only for the drop-down
        // names.
        this.model.setRows(list2);
        this.mainPanel = new JPanel();
        this.tableScrollPane = new JScrollPane();
        this.table = new JTable();
        this.spacerPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.getContentPane().setLayout(new GridBagLayout());
        this.mainPanel.setBorder(BorderFactory.createEtchedBorder());
        this.mainPanel.setLayout(new GridBagLayout());
        this.tableScrollPane.setPreferredSize(new Dimension(400, 270));
        this.table.setModel(this.model);
        // With auto-resize off, columns keep their set widths and the scroll pane scrolls sideways
        // when they are wider than the 400-pixel view.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setRowHeight(27);
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.addFocusListener(new FocusAdapter(){

            @Override
            public final void focusGained(FocusEvent focusEvent) {
                // Selects row 0 when the table gains focus with nothing selected, so a row is
                // selected when initiateAction reads it; an empty table is left unselected.
                if (table.getSelectionModel().isSelectionEmpty() && table.getRowCount() > 0) {
                    table.getSelectionModel().setSelectionInterval(0, 0);
                }
            }
        });
        this.tableScrollPane.setViewportView(this.table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table spans all three grid columns of row 0 and takes all extra space, sitting above
        // the spacer and the two buttons.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.tableScrollPane, gridBagConstraints);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        // The spacer in column 0 takes the spare width of row 1, pushing the OK and Cancel buttons
        // to the right.
        gridBagConstraints2.weightx = 1.0;
        this.mainPanel.add(this.spacerPanel, gridBagConstraints2);
        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setMnemonic('s');
        this.okButton.setText(Messages.getString("button.ok"));
        // closeResult records the choice as 1 for OK and 0 for Cancel before the dialog closes.
        this.okButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                ReplicationDialog.this.closeResult = 1;
                ReplicationDialog.this.setVisible(false);
                ReplicationDialog.this.dispose();
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.okButton, gridBagConstraints3);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                ReplicationDialog.this.closeResult = 0;
                ReplicationDialog.this.setVisible(false);
                ReplicationDialog.this.dispose();
            }
        });
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.cancelButton, gridBagConstraints4);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.mainPanel, gridBagConstraints5);
        this.table.getTableHeader().setReorderingAllowed(false);
        // Column 0 width is set before pack so the packed size accounts for it.
        this.table.getColumnModel().getColumn(0).setPreferredWidth(DatastoreTableModel.columnWidths[0]);
        this.pack();
        TableColumn tableColumn = this.table.getColumnModel().getColumn(0);
        // Editor and renderer are installed after pack and each receive a separate array built
        // from the same entries, so both offer the same names in the same order.
        NameCellEditor nameCellEditor = new NameCellEditor(this.getNames());
        NameCellRenderer nameCellRenderer = new NameCellRenderer(this.getNames());
        tableColumn.setCellEditor(nameCellEditor);
        tableColumn.setCellRenderer(nameCellRenderer);
    }

    public final String initiateAction() {
        // Reads column 0 of the selected row; the focus listener above makes row 0 selected once
        // the table has had focus with rows present.
        this.selectedName = (String)this.model.getValueAt(this.table.getSelectedRow(), 0);
        return this.selectedName;
    }
}
