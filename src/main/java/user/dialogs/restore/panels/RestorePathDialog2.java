/*
 * Modal dialog that lists the entries of a UserNameRecord's responseItems in a sortable table,
 * lets the user assign one restore path to several selected rows through a nested
 * RestorePathDialog, and closes with OK or Cancel. The selection listener calls initialize, which
 * enables Modify only when rows are selected and none names a system database. All three button
 * handlers share busyGuard and write to the same pathModel. Callers read getResult and getPaths
 * after the dialog closes.
 */
package user.dialogs.restore.panels;

import app.userapi.PersonName;
import app.userapi.UserNameRecord;
import app.user.table.RestorePathTableModel;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public final class RestorePathDialog2 extends QueuedDialog {

    private UserNameRecord restoreRequest;
    /**
     * Each button handler calls enter first and catches ReentryException, so a click that arrives
     * while another handler is still running does nothing.
     */
    ReentryGuard busyGuard = new ReentryGuard();
    /**
     * Rows are held in model order; sorter re-orders them for display, so a view row index from
     * pathTable must pass through convertRowIndexToModel before it indexes pathModel or
     * responseItems.
     */
    RestorePathTableModel pathModel = new RestorePathTableModel();
    TableSorter sorter = new TableSorter(pathModel);

    /**
     * 0 unless the OK handler ran; Cancel and closing the window leave or reset it at 0.
     */
    int result = 0;


    /**
     * Builds the widgets only; restoreRequest stays null and neither the sorter nor the selection
     * listener is installed.
     */
    public RestorePathDialog2() {
        initComponents();
        this.pack();
    }


    public RestorePathDialog2 (QueuedDialog parent, boolean modality, UserNameRecord restoreRequest) {

        // The dialog is always created modal, whatever the modality argument says.
        super(parent, true);

        initComponents();

        pathTable.setModel(sorter);
        sorter.installOnTable(pathTable);
        // initialize indexes responseItems with model row numbers, which relies on pathModel
        // holding the entries in the same order as this list.
        pathModel.setEntries(restoreRequest.responseItems);
        sorter.setModel(pathModel);

        // Must be assigned before initialize runs at the end of the constructor, because
        // initialize reads responseItems through it.
        this.restoreRequest = restoreRequest;

        // Preferred widths for the first four columns; column 3 is the path column that the Modify
        // handler reads and writes.
        int[] columns = { 200, 200, 50, 400 };

        for (int c = 0; c < columns.length; c++)
            pathTable.getColumnModel().getColumn(c).setPreferredWidth(columns[c]);

        pathTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Fires on every selection change, including intermediate drag events, so the Modify
        // button state is always current.
        pathTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged (ListSelectionEvent e) {
                initialize();
            }
        });

        // No rows are selected yet, so this first call disables Modify.
        initialize();

    }

    /**
     * Enables Modify only when at least one row is selected and no selected entry names a system
     * database; the first match disables the button and returns.
     */
    public final void initialize () {

        int[] a = pathTable.getSelectedRows();

        if (a.length == 0) {
            modifyButton.setEnabled(false);
            return;
        }

        // Watch for system databases
        for (int i = 0; i < a.length; i++) {

            // The view index is replaced in place with the model index, because responseItems is
            // in model order.
            a[i] = sorter.convertRowIndexToModel(a[i]);

            PersonName p = (PersonName) restoreRequest.responseItems.get(a[i]);
            String s = p.firstName;
            // Drops a bracketed prefix up to the first ']', e.g. "[srv1]master" becomes "master";
            // without a ']' indexOf gives -1, so substring(0) keeps the whole name.
            if (s.charAt(0) == '[')
                s = s.substring(s.indexOf(']') + 1);

            // Case-sensitive exact match, so "Master" does not disable the button.
            if (s.equals("model") || s.equals("master") ||
                s.equals("tempdb") || s.equals("msdb")) {
                modifyButton.setEnabled(false);
                return;
            }

        }

        modifyButton.setEnabled(true);

    }


    public final int getResult () {

        return result;

    }


    /**
     * Returns pathModel's entries, the model that the Modify handler writes new paths into.
     */
    public final ArrayList getPaths () {

        return pathModel.getEntries();

    }


    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectRestorePath;
    }


    // ======================================================================

    private void initComponents() {

        tableScroll = new JScrollPane();
        pathTable = new JTable();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        modifyButton = new FlatButton();
        spacerPanel = new JPanel();
        buttonGlue = new MaximizeButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(Messages.getString("dialogs.restore.panels.RestorePath.title"));
        // Closing the window does not touch result, so the caller sees 0 unless OK already ran.
        addWindowListener(new WindowAdapter() {

            public final void windowClosing (WindowEvent evt) {

                setVisible(false);
                dispose();

            }

        });

        tableScroll.setMinimumSize(new Dimension(400, 400));
        tableScroll.setPreferredSize(new Dimension(750, 400));

        // Empty model for the no-argument constructor; the full constructor replaces it with the
        // sorter.
        pathTable.setModel(new DefaultTableModel(
            new Object [][] {},
            new String [] {}
        ));

        // Auto-resize is off so the preferred column widths hold and the scroll pane scrolls
        // horizontally when the columns are wider than the view.
        pathTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(pathTable);

        GridBagConstraints g1 = new GridBagConstraints();

        g1.gridx = 0;
        g1.gridy = 0;
        g1.fill = GridBagConstraints.BOTH;
        g1.weightx = 1;
        g1.weighty = 1;
        g1.insets = new Insets(5, 5, 5, 5);

        getContentPane().add(tableScroll, g1);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setIcon(Icons.okIcon);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {

            public final void actionPerformed (ActionEvent evt) {

                try {

                    busyGuard.enter();
                    // 1 marks acceptance; getResult returns it after the dialog is disposed.
                    result = 1;
                    setVisible(false);
                    dispose();

                }

                catch (ReentryException e) {}

                finally { busyGuard.exit(); }

            }

        });

        GridBagConstraints g2 = new GridBagConstraints();

        g2.gridx = 2;
        g2.gridy = 0;
        g2.insets = new Insets(5, 5, 5, 5);

        buttonPanel.add(okButton, g2);

        cancelButton.setIcon(Icons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {

            public final void actionPerformed (ActionEvent evt) {

                try {

                    busyGuard.enter();
                    result = 0;
                    setVisible(false);
                    dispose();

                }

                catch (ReentryException e) {}

                finally { busyGuard.exit(); }

            }

        });

        GridBagConstraints g3 = new GridBagConstraints();

        g3.gridx = 3;
        g3.gridy = 0;
        g3.insets = new Insets(5, 0, 5, 0);

        buttonPanel.add(cancelButton, g3);

        modifyButton.setIcon(Icons.modifyIcon);
        modifyButton.setMnemonic('s');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.addActionListener(new ActionListener() {

            public final void actionPerformed (ActionEvent evt) {

                try {

                    busyGuard.enter();

                    int count = pathTable.getSelectedRowCount();

                    // Also guards against an empty selection when Modify is clicked; the finally
                    // block still releases busyGuard.
                    if (count <= 0) return;

                    // Pre-fills the editor with the shared path: rows with "D:\Data" and "d:\data"
                    // give "D:\Data", because the comparison ignores case, while any differing row
                    // resets text to "" and stops the loop, so the editor opens blank.
                    String text = "";
                    int[] w = pathTable.getSelectedRows();
                    for (int i = 0; i < count; i++) {
                        String s = (String) pathModel.getValueAt(sorter.convertRowIndexToModel(w[i]), 3);
                        if (text.length() == 0) {
                            text = s;
                            continue;
                        }
                        if (text.compareToIgnoreCase(s) != 0) {
                            text = "";
                            break;
                        }
                    }

                    RestorePathDialog dialog = new RestorePathDialog(RestorePathDialog2.this, true, text);

                    dialog.setLocationRelativeTo(RestorePathDialog2.this);
                    // The nested dialog is kept in pendingActions while show runs and is removed
                    // once show returns; confirmed and pathField are read after that.
                    pendingActions.enqueue(dialog);
                    dialog.show();
                    pendingActions.cancel(dialog);

                    if (dialog.confirmed) {

                        text = dialog.pathField.getText();

                        // The single entered path is written to the model row of every selected
                        // view row, so sorting does not change which entries are updated.
                        for (int i = 0; i < count; i++)
                            pathModel.setEntryValue(sorter.convertRowIndexToModel(w[i]), text);

                    }

                    // Repaints so the table shows the new path values.
                    pathTable.repaint();

                }

                catch (ReentryException e) {}

                finally { busyGuard.exit(); }

            }

        });

        GridBagConstraints g4 = new GridBagConstraints();

        g4.gridx = 4;
        g4.gridy = 0;
        g4.insets = new Insets(5, 0, 5, 0);

        buttonPanel.add(modifyButton, g4);

        spacerPanel.setLayout(new GridBagLayout());

        // The spacer has weightx 1 and sits between buttonGlue at column 0 and the OK, Cancel and
        // Modify buttons at columns 2 to 4, pushing the buttons to the right.
        GridBagConstraints g5 = new GridBagConstraints();

        g5.gridx = 1;
        g5.gridy = 0;
        g5.fill = GridBagConstraints.BOTH;
        g5.weightx = 1;

        buttonPanel.add(spacerPanel, g5);

        GridBagConstraints g6 = new GridBagConstraints();

        g6.gridx = 0;
        g6.gridy = 0;

        buttonPanel.add(buttonGlue, g6);

        GridBagConstraints g7 = new GridBagConstraints();

        // No gridy is set, so the default RELATIVE places the button panel in the row below the
        // table.
        g7.gridx = 0;
        g7.fill = GridBagConstraints.HORIZONTAL;
        g7.insets = new Insets(5, 5, 5, 5);

        getContentPane().add(buttonPanel, g7);

        pack();

    }


    // ======================================================================

    private JScrollPane tableScroll;
    /**
     * Package-private, unlike the other widgets, and read by the constructor, initialize and the
     * Modify handler for selection and model setup.
     */
    JTable pathTable;

    private JPanel buttonPanel;
    private FlatButton okButton;
    private FlatButton cancelButton;
    private FlatButton modifyButton;
    private JPanel spacerPanel;
    private MaximizeButton buttonGlue;

}
