/*
 * Shows a dialog that lets the user pick one datastore of a host from a single-column table. The
 * list passed in becomes the rows of a DatastoreTableModel3, so it must hold HostEntry objects.
 * The constructor builds the GridBag layout, then initialize() sets the column width, single
 * selection and packs the window, and the title is set last. OK copies the name in the selected
 * row into selectedDatastore and sets closeResult to 1, while Cancel sets closeResult to 0. Both
 * buttons hide and dispose the dialog, so callers read the result fields afterwards.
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
import javax.swing.ListSelectionModel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

/**
 * Datastore selection dialog
 */

public final class DatastoreDialog extends QueuedDialog implements PendingAction {

    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JScrollPane tableScrollPane;
    private JButton cancelButton;
    private JButton okButton;

    DatastoreTableModel3 datastoreModel;
    JTable datastoreTable;
    /**
     * Stays empty unless OK is pressed while a row is selected; Cancel leaves it unchanged.
     */
    String selectedDatastore = "";

    public DatastoreDialog(Dialog parent, ApiManager connection, List datastores, String hostName) {
        super(parent, true);
        datastoreModel = new DatastoreTableModel3();
        // The rows are set before the model is attached to the table, so the change events fired
        // here reach no table.
        datastoreModel.setRows(datastores);
        mainPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        datastoreTable = new JTable();
        spacerPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.setLayout(new GridBagLayout());
        // This preferred size is what pack() uses to size the window, because the table has no
        // size of its own.
        tableScrollPane.setPreferredSize(new Dimension(400, 270));
        datastoreTable.setModel(datastoreModel);
        // With auto-resize off, column 0 keeps the 240-pixel width set in initialize() instead of
        // stretching to the 400-pixel viewport.
        datastoreTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        datastoreTable.setRowHeight(27);
        datastoreTable.getTableHeader().setReorderingAllowed(false);
        datastoreTable.addFocusListener(new FocusAdapter() {

            public final void focusGained(FocusEvent e) {
                // When the table gains focus with nothing selected and at least one row present,
                // row 0 is selected so OK has a row to read; an empty table is left as it is.
                if (datastoreTable.getSelectionModel().isSelectionEmpty() && datastoreTable.getRowCount() > 0)
                    datastoreTable.getSelectionModel().setSelectionInterval(0, 0);
            }
        });
        tableScrollPane.setViewportView(datastoreTable);

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 0;
        // Spans the three cells of row 1 (spacer, OK, Cancel), so the table is as wide as the
        // button row.
        gridBagConstraints21.gridwidth = 3;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.weighty = 1.0;
        gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(tableScrollPane, gridBagConstraints21);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        // The spacer takes all extra width, which pushes OK and Cancel to the right edge.
        gridBagConstraints2.weightx = 1.0;
        mainPanel.add(spacerPanel, gridBagConstraints2);

        okButton.setIcon(PictureIcons.okIcon);
        okButton.setMnemonic('s');
        okButton.setText(Messages.getString("button.ok"));
        // OK is never disabled. Pressing it with no selected row records nothing and leaves the
        // dialog open.
        okButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                int row = datastoreTable.getSelectedRow();
                if (row < 0)
                    return;
                // Column 0 holds the HostEntry name, so the cast to String matches getColumnClass.
                selectedDatastore = (String)datastoreModel.getValueAt(row,0);
                // closeResult 1 marks an accepted selection.
                closeResult = 1;
                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(okButton, gridBagConstraints4);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                // closeResult 0 marks a cancel, and selectedDatastore keeps its earlier value.
                closeResult = 0;
                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(cancelButton, gridBagConstraints3);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints);

        // Runs after setModel, so column 0 already exists in the column model.
        initialize();


        setTitle(Messages.format("dialog.vmrconfig.location.datastore.title", hostName));
    }

    private void initialize() {
        // Repeats the header setting made in the constructor, so this method gives the same result
        // on its own.
        datastoreTable.getTableHeader().setReorderingAllowed(false);

        // The loop runs once, with a = 0, and sizes the single column from COLUMN_WIDTHS.
        for (int a = 0; a <= 0; a++) {
            datastoreTable.getColumnModel().getColumn(0).setPreferredWidth(DatastoreTableModel3.COLUMN_WIDTHS[0]);
        }

        // Single selection means getSelectedRow in the OK handler refers to the only selected row.
        datastoreTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pack();
    }

    /**
     * @return HelpTopics.selectVmDirectory
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectVmDirectory;
    }
}

//DatastoreDialog.java:end
