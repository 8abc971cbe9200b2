/*
 * Shows a schedule's backup sets in a table, lets the user renumber each set's priority and cap
 * the number of sets, and saves the result through the ApiManager. The constructor first reads the
 * set limit from event entries. It then builds the widgets, fills the sets spinner and loads the
 * rows with ScheduleRequest.LOAD into priorityData and the table model. Clicking or typing in the
 * table calls initialize, which copies the selected row's priority into the spinner. Editing the
 * spinner writes the value back, re-sorts the model and reselects the row. Save copies the loaded
 * rows into requestItems and issues ScheduleRequest.SAVE on the same priorityData.
 */
package app.user.dialogs.schedule;

import ds.user.pictures.Icons;
import app.userapi.EventBatch;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserProfile8;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.NumericSpinner;
import ds.api.abstractapi.ApiManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * One priorityData request object serves both load and save, so the save sends back the scheduleId
 * and rows that the load set up.
 */
public final class BackupSetsPriorityDialog extends QueuedDialog {

	/**
	 * Guards the Save and Close handlers: each calls enter before working and exit in a finally
	 * block, and returns quietly when enter throws ReentryException.
	 */
	ReentryGuard waitCursor = new ReentryGuard();

    ApiManager api;
    SetPriorityTableModel priorityModel = new SetPriorityTableModel();

    /**
     * Gate for the priority spinner listener: the listener does nothing unless this is true,
     * clears it while it runs and sets it back to true at the end; initialize holds it false while
     * writing the spinner text.
     */
    boolean ignoreEvents = false;
    private Schedule selectedSet;

    /**
     * Carries scheduleId and maxSets to the server, receives the rows from LOAD in responseItems
     * and sends them back in requestItems on SAVE.
     */
    ScheduleRequest priorityData = new ScheduleRequest();

    /**
     * Upper bound for the sets spinner, shared by all instances because it is static; it starts at
     * 8 and the constructor overwrites it from the entries it reads, so it must be set before
     * buildLayout applies it as the spinner maximum.
     */
    private static int maxBackupSets = 8;
    private FlatButton closeButton;
    private FlatButton saveButton;

    JCheckBox scheduleCheckBox;
    JTable table;
    private JLabel priorityLabel;
    NumericSpinner priorityField;
    NumericSpinner setsField;
    private JPanel mainPanel;
    private JScrollPane tableScrollPane;
    private JPanel schedulePanel;
    private MaximizeButton maximizeButton;
    private JLabel howManyLabel;
    private JLabel spacerLabel;

    /**
     * Builds the widgets only; no API call is made and selectedSet stays null, so nothing is
     * loaded.
     */
    public BackupSetsPriorityDialog() {
        super();
        buildLayout();
        pack();
    }

    /**
     * Order matters: the limit is read before buildLayout because buildLayout copies maxBackupSets
     * into the sets spinner's maximum, and selectedSet must be assigned before the title and sets
     * field are filled.
     */
    public BackupSetsPriorityDialog(Frame parent, boolean modal, ApiManager api, Schedule scheduleRow) {
        super(parent, true);
        this.api = api;

        try {
            int sets = 0;
            int licenseSets = 0;

            // derive the backup set limit from the entries of kind 403
            EventBatch queue = new EventBatch();
            // Fills queue.responseItems; each item is cast to UserProfile8, so an item of any
            // other type raises an exception that ends the scan in the outer catch.
            this.api.execute(queue, EventBatch.KIND_TAIL);
            for (int i=0; i<queue.responseItems.size(); i++) {
                UserProfile8 event = (UserProfile8) queue.responseItems.get(i);
                if (event.createdAt == 403) {
                    // An entry with size 0 supplies licenseSets from its summary; any other size
                    // adds its tag to the running sum in sets. Text that does not parse as an
                    // integer is skipped.
                    if (event.size == 0) {
                        try {
                            licenseSets = Integer.parseInt(event.summary);
                        } catch (Exception ex) {}
                    } else {
                        try {
                            sets += Integer.parseInt(event.tag);
                        } catch (Exception ex) {}
                    }
                }
                // This check runs after every item, so a nonzero sum always wins over licenseSets.
                // Example: items (size 0, summary 10), (size 1, tag 2), (size 1, tag 3) give
                // limits 10, then 2, then 5; with only the first item the limit ends at 10; with
                // no items it stays unchanged.
                if (sets == 0) {
					if (licenseSets > 0) {
						maxBackupSets = licenseSets;
					}
				} else {
					maxBackupSets = sets;
				}
            }

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        selectedSet = scheduleRow;
        buildLayout();
        pack();
        GuiUtils.equalizeButtonSizes(new JButton[] { saveButton, closeButton });
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.setTitle(Messages.format("dialogs.schedule.BackupsetsPriorityDlg.title", selectedSet.name));

        // The checkbox reflects the stored maxSets before clamping, so a stored 0 means an
        // unchecked box and a disabled spinner.
        scheduleCheckBox.setSelected(selectedSet.maxSets > 0);
        setsField.setEnabled(selectedSet.maxSets > 0);
        updateSetsFieldState();

        // A stored 0, or a value at or above the limit, shows the limit and is written back into
        // selectedSet. Example: with limit 8, a stored 12 becomes 8, while a stored 3 stays 3.
        if ((selectedSet.maxSets == 0) || (selectedSet.maxSets >= maxBackupSets)) {
            setsField.setText(NumberFormats.getNumberFormat().format(maxBackupSets));
            selectedSet.maxSets = maxBackupSets;
        } else {
            setsField.setText(NumberFormats.getNumberFormat().format(selectedSet.maxSets));
        }

        table.setModel(priorityModel);
        // Stays disabled until initialize has read a selected row.
        priorityField.setEnabled(false);

        // With AUTO_RESIZE_OFF these widths are kept, so the 650-pixel total is wider than the
        // 323-pixel scroll pane and the table scrolls horizontally.
        int[] tableColumnWidths = {20, 630};
        for (int i = 0; i < tableColumnWidths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(tableColumnWidths[i]);
        }

        priorityData.scheduleId = selectedSet.id;
        try {
            // LOAD for this schedule id returns the rows in priorityData.responseItems; they are
            // handed to the model right after showError, with no branch on its outcome.
            api.execute(priorityData, ScheduleRequest.LOAD);
            Dialogs.showError(this, priorityData);
            priorityModel.setRows(priorityData.responseItems);
            // Selects the first row so that initialize has a row to show.
            table.changeSelection(0, 0, false, false);
            initialize();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        GuiUtils.addRecenterListener(this);
        return;
    }

    /**
     * Copies the selected row's stored priority into the spinner as a 1-based number: a stored 0
     * shows 1 and a stored 4 shows 5. ignoreEvents is false while the text is written and true
     * afterwards, including after an exception.
     */
    final void initialize() {
        try {
            ignoreEvents = false;
            int row = table.getSelectedRow();
            Schedule scheduleRow = priorityModel.getRow(row);
            priorityField.setText(NumberFormats.getNumberFormat().format(scheduleRow.priority + 1));
            priorityField.setEnabled(true);
            ignoreEvents = true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            ignoreEvents = true;
        }
    }

    /**
     * Creates every widget and places it on GridBag grids: the table spans three rows on the left;
     * Save and Close sit in column 1 above a weighted spacer that pushes them up; the priority and
     * sets controls form a row below; the maximize button sits under the main panel.
     */
    private void buildLayout() {
        GridBagConstraints gridBagConstraints;

        mainPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        table = new JTable();
        saveButton = new FlatButton();
        closeButton = new FlatButton();
        schedulePanel = new JPanel();
        howManyLabel = new JLabel();
        setsField = new NumericSpinner();
        scheduleCheckBox = new JCheckBox();
        priorityField = new NumericSpinner();
        priorityLabel = new JLabel();
        spacerLabel = new JLabel();
        maximizeButton = new MaximizeButton();

        addWindowListener(new WindowAdapter() {
            public final void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });

        getContentPane().setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder(""));
        mainPanel.setLayout(new GridBagLayout());

        tableScrollPane.setBackground(Color.white);
        tableScrollPane.setMinimumSize(new Dimension(323, 200));
        tableScrollPane.setPreferredSize(new Dimension(323, 200));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setGridColor(Color.white);
        table.setAutoscrolls(false);
        // Releasing a key or a mouse button on the table refreshes the spinner from the selected
        // row.
        table.addKeyListener(new KeyAdapter() {
            public final void keyReleased(KeyEvent evt) {
                initialize();
            }
        });

        table.addMouseListener(new MouseAdapter() {
            public final void mouseReleased(MouseEvent evt) {
                initialize();
            }
        });

        tableScrollPane.setViewportView(table);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        mainPanel.add(tableScrollPane, gridBagConstraints);

        saveButton.setIcon(Icons.saveIcon);
        saveButton.setMnemonic('s');
        saveButton.setText(Messages.getString("dialogs.schedule.BackupsetsPriorityDlg.Save"));
        saveButton.setRolloverSelectedIcon(Icons.saveIcon);
        saveButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                try {
                    waitCursor.enter();

                    // Stops before any request when the sets spinner rejects its value; the
                    // finally block still calls exit.
                    if (!GuiUtils.validateInputs(setsField)) {
                        return;
                    }

                    try {
                        // When the box is unchecked, 0 is saved whatever the spinner shows.
                        if (scheduleCheckBox.isSelected()) {
                            priorityData.maxSets = Integer.parseInt(setsField.getText());
                        } else {
                            priorityData.maxSets = 0;
                        }

                        // Rebuilds requestItems from the rows returned by LOAD, so repeated saves
                        // do not add duplicate entries.
                        priorityData.requestItems.clear();
                        for (int i = 0; i < priorityData.responseItems.size(); i++) {
                            priorityData.requestItems.add(priorityData.responseItems.get(i));
                        }

                        // SAVE reuses the request that LOAD filled, so scheduleId is still the
                        // selected set's id.
                        api.execute(priorityData, ScheduleRequest.SAVE);
                        Dialogs.showError(BackupSetsPriorityDialog.this, priorityData);
                    } catch (Exception ex) {
                        // The exception goes to ExceptionHandler; the dialog stays open whether
                        // the save succeeds or fails.
                        ExceptionHandler.handle(ex);
                        return;
                    }

                } catch (ReentryException e) {
                    return;
                } finally {
                    waitCursor.exit();
                }
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        mainPanel.add(saveButton, gridBagConstraints);

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                try {
                    waitCursor.enter();
                    // Hides and disposes the dialog only when enter succeeds; exit runs in the
                    // finally block either way.
                    setVisible(false);
                    dispose();
                } catch (ReentryException e) {

                } finally {
                    waitCursor.exit();
                }
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        mainPanel.add(closeButton, gridBagConstraints);

        schedulePanel.setLayout(new GridBagLayout());

        howManyLabel.setText(Messages.getString("dialogs.schedule.BackupsetsPriorityDlg.HowManySets"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 3, 0, 5);
        schedulePanel.add(howManyLabel, gridBagConstraints);

        // Allows values from 1 up to the limit read in the constructor; with the no-argument
        // constructor the limit is the current static value.
        setsField.setMaximum(maxBackupSets);
        setsField.setMinimum(1);
        setsField.setMinimumSize(new Dimension(40, 17));
        setsField.setPreferredSize(new Dimension(40, 17));
        setsField.setMaxIntegerDigitsValue(3);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        schedulePanel.add(setsField, gridBagConstraints);

        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        scheduleCheckBox.setText(bundle.getString("dialogs.schedule.BackupsetsPriorityDlg.Schedule"));
        // Toggling the checkbox enables or disables the sets spinner to match.
        scheduleCheckBox.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                updateSetsFieldState();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(5, 50, 5, 0);
        schedulePanel.add(scheduleCheckBox, gridBagConstraints);

        // Priorities are entered as 1 to 99 and stored one lower.
        priorityField.setMaximum(99);
        priorityField.setMinimum(1);
        priorityField.setMinimumSize(new Dimension(50, 17));
        priorityField.setPreferredSize(new Dimension(50, 17));
        priorityField.setMaxIntegerDigitsValue(3);
        priorityField.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // Acts only when the gate is open and closes it for the duration of the update;
                // every later exit path sets it back to true.
                if (ignoreEvents) {
                    ignoreEvents = false;
                } else {
                    return;
                }

                // Empty text skips validation and stores priority 0; any other text must pass
                // validateInputs first. Example: text 3 stores priority 2.
                if (priorityField.getText().length() != 0) {
                    if (!GuiUtils.validateInputs(priorityField)) {
                        ignoreEvents = true;
                        return;
                    }
                }

                try {
                    Schedule scheduleRow;
                    int row;
                    if ((row = table.getSelectedRow()) >= 0) {
                        scheduleRow = priorityModel.getRow(row);
                        if (priorityField.getText().length() == 0) {
                            scheduleRow.priority = 0;
                        } else {
                            scheduleRow.priority = Integer.parseInt(priorityField.getText()) - 1;
                        }

                        // Re-sorting can move the edited row, so every cell is marked as updated
                        // to repaint the table, and the selection then follows the row to the new
                        // index that indexOfRow returns.
                        priorityModel.sortRows();
                        for (int r = 0; r < priorityModel.getRowCount(); r++) {
                            for (int c = 0; c < priorityModel.getColumnCount(); c++) {
                                priorityModel.fireTableCellUpdated(r, c);
                            }
                        }

                        if ((row = priorityModel.indexOfRow(scheduleRow)) != -1) {
                            table.changeSelection(row, 0, false, false);
                        }
                    }
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }

                ignoreEvents = true;
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        schedulePanel.add(priorityField, gridBagConstraints);

        // The label's mnemonic moves focus to the priority spinner.
        priorityLabel.setDisplayedMnemonic('p');
        priorityLabel.setLabelFor(priorityField);
        priorityLabel.setText(Messages.getString("dialogs.schedule.BackupsetsPriorityDlg.BackupSetPriority"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        schedulePanel.add(priorityLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(schedulePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(spacerLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(mainPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 10);
        getContentPane().add(maximizeButton, gridBagConstraints);

    }

    /**
     * Called from the constructor and from the checkbox listener; keeps the sets spinner editable
     * only while the box is checked.
     */
    final void updateSetsFieldState() {
        setsField.setEnabled(scheduleCheckBox.isSelected());
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.setBackupSetPriority;
    }
}
