/*
 * A modal dialog that edits a slice of a string array. Entries firstIndex through lastIndex, both
 * inclusive, are shown as rows numbered from 1, with an editable value column. The constructors
 * copy the caller's array, and only that copy is changed: OK finishes any open cell edit, writes
 * the value column back over the same range and sets result to 1. Cancel and closing the window
 * set result to 0, and both paths hide and dispose the dialog. Callers read getResult and
 * getStrings once the dialog has closed.
 */
package ds.user.dialogs.setup.panels;

import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

public final class StringListDialog extends QueuedDialog {
    String[] strings;
    /**
     * firstIndex and lastIndex are inclusive array indexes. If lastIndex is below firstIndex, no
     * rows are shown.
     */
    int firstIndex;
    int lastIndex;
    DefaultTableModel model = new ValueTableModel(this,
                new Object[]{Messages.getString("editstring.index"), Messages.getString("editstring.value")}, 0);
    /**
     * Stays 0 unless OK is pressed.
     */
    int result = 0;
    private JButton cancelButton;
    private JButton okButton;
    private JPanel buttonPanel;
    private JScrollPane scrollPane;
    private JLabel messageLabel;
    JTable table;

    public final int getResult() {
        return result;
    }

    /**
     * Builds the components only; strings stays null and initialize is not called, so the table
     * keeps its placeholder model.
     */
    public StringListDialog() {
        initComponents();
    }

    public StringListDialog(Frame frame, String[] values, int first, int last) {
        super(frame, true);
        this.firstIndex = first;
        this.lastIndex = last;
        strings = new String[values.length];
        // The copy keeps the caller's array unchanged; edited values are read back through
        // getStrings.
        System.arraycopy(values, 0, strings, 0, values.length);
        // initComponents must come first, because initialize uses the table and scroll pane it
        // creates and the width fixed by its pack().
        initComponents();
        initialize();
    }

    public StringListDialog(Dialog dialog, String[] values, int first, int last) {
        super(dialog, true);
        this.firstIndex = first;
        this.lastIndex = last;
        strings = new String[values.length];
        System.arraycopy(values, 0, strings, 0, values.length);
        initComponents();
        initialize();
    }

    private void initialize() {
        Object[] os;
        for (int index = firstIndex; index <= lastIndex; ++index) {
            // Row numbers count from 1 within the range: with firstIndex 3 and lastIndex 5, rows
            // 1, 2 and 3 show strings[3], strings[4] and strings[5].
            os = new Object[]{new Integer(index - firstIndex + 1), strings[index]};
            this.model.addRow(os);
        }
        // This replaces the four-column placeholder model set in initComponents.
        this.table.setModel(this.model);
        // The width comes from the already packed scroll pane, less 5, and is split evenly. For
        // example, a width of 250 gives 245, so each column is 122 wide.
        int tableWidth = this.scrollPane.getWidth() - 5;
        this.table.getColumnModel().getColumn(0).setPreferredWidth(tableWidth / 2);
        this.table.getColumnModel().getColumn(0).setWidth(tableWidth / 2);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(tableWidth / 2);
        this.table.getColumnModel().getColumn(1).setWidth(tableWidth / 2);
    }

    public final void setTitleAndMessage(String title, String message) {
        setTitle(title);
        this.messageLabel.setText(message);
    }

    /**
     * Returns the dialog's own array, not a copy. Entries outside the edited range hold the values
     * passed in.
     */
    public final String[] getStrings() {
        return this.strings;
    }

    private void initComponents() {
        this.messageLabel = new JLabel();
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.getContentPane().setLayout(new GridBagLayout());
        this.setModal(true);
        this.addWindowListener(new WindowAdapter() {
            public final void windowClosing(WindowEvent event) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });

        // Placeholder text, replaced through setTitleAndMessage.
        this.messageLabel.setText("jLabel1");
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).anchor = 17;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.messageLabel, constraints);

        this.scrollPane.setPreferredSize(new Dimension(250, 200));
        this.table.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        // Auto resize off keeps the explicit column widths and lets the scroll pane scroll
        // sideways.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.scrollPane.setViewportView(this.table);

        GridBagConstraints constraints1;
        (constraints1 = new GridBagConstraints()).gridx = 0;
        constraints1.gridy = 1;
        constraints1.fill = GridBagConstraints.BOTH;
        constraints1.weightx = 1.0;
        constraints1.weighty = 1.0;
        constraints1.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.scrollPane, constraints1);

        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // Stopping the editor stores a value that is still being typed into the model;
                // without this, the last edit would be lost.
                if (table.getCellEditor() != null)
                    table.getCellEditor().stopCellEditing();
                for (int index = firstIndex; index <= lastIndex; ++index)
                    strings[index] = model.getValueAt(index - firstIndex, 1).toString();
                result = 1;
                setVisible(false);
                dispose();
            }
        });
        this.buttonPanel.add(this.okButton);

        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });
        this.buttonPanel.add(this.cancelButton);

        GridBagConstraints constraints2;
        (constraints2 = new GridBagConstraints()).gridx = 0;
        constraints2.gridy = 2;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.weightx = 1.0;
        this.getContentPane().add(this.buttonPanel, constraints2);
        // pack() sets the scroll pane's real size, which initialize then reads to size the
        // columns.
        this.pack();
    }

}
