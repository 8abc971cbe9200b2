/*
 * Modal dialog for editing a list of event numbers, stored as Long rows in an
 * EventNumberTableModel. Numbers can be typed in decimal or 0x-prefixed hex and added, removed one
 * at a time, cleared, or replaced by the choice made in a SelectErrorDialog. The caller reads
 * confirmed after the dialog closes: OK sets it to 1 only if the numbers, joined with one
 * separator each, fit in 3500 characters, and Cancel sets it to 0. The OK, Cancel and Select
 * handlers run inside the ReentryGuard, and a ReentryException makes a handler return without
 * acting. The handlers and initialize keep the Add, Remove and Clear buttons enabled in step with
 * the field text, the row count and the selection.
 */
package app.user.dialogs.logs.dialog;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.pictures.PictureIcons;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import app.userapi.DetailRecord2;
import ds.user.dialogs.logs.table.EventNumberTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public final class IgnoreErrorDialog extends QueuedDialog {
	/**
	 * Shared by the OK, Cancel and Select handlers. If enter throws ReentryException the handler
	 * returns early, but exit in finally still runs in every case.
	 */
	ReentryGuard transaction = new ReentryGuard();
    /**
     * Holds the rows shown in the table and the list the caller gets back through getRows once the
     * dialog closes.
     */
    EventNumberTableModel tableModel = new EventNumberTableModel();
    /**
     * Installed as the dialog's glass pane and shown only while the Select handler has its child
     * dialog open.
     */
    GlassPane glassPane = new GlassPane();
    ApiManager api;
    DetailRecord2 userApi;
    /**
     * Stays 0 until OK succeeds, which sets it to 1. Closing through the window frame leaves it
     * unchanged.
     */
    int confirmed = 0;
    FlatButton addButton;
    private FlatButton cancelButton;
    FlatButton clearButton;
    private FlatButton okButton;
    FlatButton removeButton;
    private FlatButton selectButton;
    private JLabel eventNoLabel;
    private JPanel buttonPanel;
    private JPanel inputPanel;
    private JScrollPane tableScrollPane;
    NumericField eventNoField;
    JTable table;

    /**
     * Builds only the layout. api and userApi stay null, and the table keeps the empty placeholder
     * model set in initComponents.
     */
    public IgnoreErrorDialog() {
        this.initComponents();
        this.pack();
    }

    /**
     * super is always called with true, so the dialog is modal whatever the modal argument holds.
     * eventNumbers becomes the first set of rows and must be non-null, because its size is read.
     */
    public IgnoreErrorDialog(QueuedDialog owner, boolean modal, ArrayList eventNumbers, ApiManager api, DetailRecord2 userApi) {
        super(owner, true);
        this.initComponents();
        this.api = api;
        this.userApi = userApi;
        // Runs after initComponents because all six buttons must exist before their sizes can be
        // equalized.
        GuiUtils.equalizeButtonSizes(new JButton[]{this.addButton, this.cancelButton, this.clearButton, this.okButton, this.removeButton, this.selectButton});
        this.setGlassPane(this.glassPane);
        // Replaces the empty placeholder model from initComponents before any rows are loaded into
        // the shared tableModel.
        this.table.setModel(this.tableModel);
        this.tableModel.setRows(eventNumbers);
        // Clear is enabled only when there are rows. An empty starting list leaves it disabled.
        this.clearButton.setEnabled(eventNumbers.size() > 0);
        this.table.getColumnModel().getColumn(0).setPreferredWidth(90);
        // Single selection, so Remove deals with exactly one row.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change, including the ones fired while the selection is adjusting,
        // recomputes whether Remove is enabled.
        this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(ListSelectionEvent event) {
                IgnoreErrorDialog.this.initialize();
            }
        });
        // Sets the first state of Remove: it is enabled only if a row is already selected at this
        // point.
        this.initialize();
    }

    /**
     * getSelectedRow returns -1 when nothing is selected, so Remove is enabled exactly when a row
     * is selected.
     */
    public final void initialize() {
        int selectedRow = this.table.getSelectedRow();
        this.removeButton.setEnabled(selectedRow >= 0);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.excludeErrorId;
    }

    /**
     * Lays out the content pane in two columns. The left column holds the input panel at row 0 and
     * the table at row 1, and only the table takes extra space. The right column holds the button
     * panel, spanning both rows, with Add, Remove, Clear, Select, OK and Cancel stacked at gridy 0
     * to 5.
     */
    private void initComponents() {
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.removeButton = new FlatButton();
        this.clearButton = new FlatButton();
        this.selectButton = new FlatButton();
        this.addButton = new FlatButton();
        this.inputPanel = new JPanel();
        this.eventNoLabel = new JLabel();
        this.eventNoField = new NumericField();
        this.tableScrollPane = new JScrollPane();
        this.table = new JTable();
        this.getContentPane().setLayout(new GridBagLayout());
        this.setTitle(Messages.getString("dialogs.logs.dialog.IgnoreError.title"));
        // Closing through the window frame hides and disposes the dialog without entering the
        // guard or changing confirmed.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent event) {
                IgnoreErrorDialog.this.setVisible(false);
                IgnoreErrorDialog.this.dispose();
            }
        });
        this.buttonPanel.setLayout(new GridBagLayout());
        this.okButton.setIcon(Icons.okIcon);
        this.okButton.setMnemonic('o');
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Works out the length of the joined list before accepting it. For example, rows
                // 12, 345 and 6 give 2+3+1 digits plus 2 separators, a total of 8.
                ArrayList rows = IgnoreErrorDialog.this.tableModel.getRows();
                // length of all numbers joined with one separator between each
                int totalLength = 0;

                for(int index = 0; index < rows.size(); ++index) {
                    if (index > 0) {
                        ++totalLength;
                    }

                    // Each row must be a Long, or the cast throws. The value is narrowed to int
                    // before formatting, so 4294967295 is counted as "-1", which is two
                    // characters.
                    String number = Integer.toString((int)(long)(Long)rows.get(index));
                    totalLength += number.length();
                }

                // Over 3500 characters, the dialog shows the computed length in a message and
                // stays open with confirmed unchanged.
                if (totalLength > 3500) {
                    Dialogs.showMessage(IgnoreErrorDialog.this, Messages.format("dialogs.logs.dialog.IgnoreError.TooLongSQL", Integer.toString(totalLength)));
                } else {
                    try {
                        IgnoreErrorDialog.this.transaction.enter();
                        // Set before hiding the dialog so the caller sees 1 as soon as the modal
                        // dialog returns.
                        IgnoreErrorDialog.this.confirmed = 1;
                        IgnoreErrorDialog.this.setVisible(false);
                        IgnoreErrorDialog.this.dispose();
                    } catch (ReentryException ignored) {
                        return;
                    } finally {
                        IgnoreErrorDialog.this.transaction.exit();
                    }

                }
            }
        });
        GridBagConstraints okConstraints = new GridBagConstraints();
        okConstraints.gridx = 0;
        okConstraints.gridy = 4;
        okConstraints.fill = GridBagConstraints.HORIZONTAL;
        okConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.okButton, okConstraints);
        this.cancelButton.setIcon(Icons.cancelIcon);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                try {
                    IgnoreErrorDialog.this.transaction.enter();
                    IgnoreErrorDialog.this.confirmed = 0;
                    IgnoreErrorDialog.this.setVisible(false);
                    IgnoreErrorDialog.this.dispose();
                } catch (ReentryException ignored) {
                    return;
                } finally {
                    IgnoreErrorDialog.this.transaction.exit();
                }

            }
        });
        GridBagConstraints cancelConstraints = new GridBagConstraints();
        cancelConstraints.gridx = 0;
        cancelConstraints.gridy = 5;
        cancelConstraints.fill = GridBagConstraints.HORIZONTAL;
        cancelConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.cancelButton, cancelConstraints);
        this.removeButton.setIcon(Icons.removeIcon);
        this.removeButton.setMnemonic('r');
        this.removeButton.setText(Messages.getString("button.remove"));
        // Removes the selected row and keeps a selection at the same index, or at the new last row
        // if the last row was removed. For example, removing row 4 of 5 leaves 4 rows, so row 3 is
        // selected. When the table becomes empty, Remove and Clear are disabled and no row is
        // selected.
        this.removeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                int selectedRow = IgnoreErrorDialog.this.table.getSelectedRow();
                if (selectedRow >= 0) {
                    IgnoreErrorDialog.this.tableModel.removeRow(selectedRow);
                    int size = IgnoreErrorDialog.this.tableModel.getRows().size();
                    IgnoreErrorDialog.this.clearButton.setEnabled(size > 0);
                    IgnoreErrorDialog.this.removeButton.setEnabled(size > 0);
                    if (size > 0) {
                        if (selectedRow >= size) {
                            --selectedRow;
                        }

                        // With both flags false, changeSelection selects only this row. This fires
                        // the selection listener, which runs initialize again.
                        IgnoreErrorDialog.this.table.changeSelection(selectedRow, 0, false, false);
                    }

                }
            }
        });
        GridBagConstraints removeConstraints = new GridBagConstraints();
        removeConstraints.gridx = 0;
        removeConstraints.gridy = 1;
        removeConstraints.fill = GridBagConstraints.HORIZONTAL;
        removeConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.removeButton, removeConstraints);
        this.clearButton.setIcon(Icons.clearIcon);
        this.clearButton.setMnemonic('l');
        this.clearButton.setText(Messages.getString("dialogs.logs.dialog.IgnoreError.Clear"));
        this.clearButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Disables Clear before emptying the model. Remove is not touched here.
                IgnoreErrorDialog.this.clearButton.setEnabled(false);
                IgnoreErrorDialog.this.tableModel.clearRows();
            }
        });
        GridBagConstraints clearConstraints = new GridBagConstraints();
        clearConstraints.gridx = 0;
        clearConstraints.gridy = 2;
        clearConstraints.fill = GridBagConstraints.HORIZONTAL;
        clearConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.clearButton, clearConstraints);
        this.selectButton.setIcon(PictureIcons.findIcon);
        this.selectButton.setMnemonic('s');
        this.selectButton.setText(Messages.getString("button.select"));
        this.selectButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Shown before the guard is entered and hidden in finally, so it is removed even
                // when the guard rejects the call.
                IgnoreErrorDialog.this.glassPane.setVisible(true);

                try {
                    IgnoreErrorDialog.this.transaction.enter();
                    // The child dialog receives the current rows. Its result is read after show
                    // returns, and addPendingAction and removePendingAction bracket the time it is
                    // shown.
                    SelectErrorDialog selectDialog = new SelectErrorDialog(IgnoreErrorDialog.this, true, IgnoreErrorDialog.this.tableModel.getRows(), IgnoreErrorDialog.this.api, IgnoreErrorDialog.this.userApi);
                    selectDialog.setLocation(GuiUtils.getCenteredLocation(IgnoreErrorDialog.this, selectDialog));
                    IgnoreErrorDialog.this.addPendingAction(selectDialog);
                    selectDialog.show();
                    IgnoreErrorDialog.this.removePendingAction(selectDialog);
                    // Only result 1 replaces the rows with the child dialog's ignored events. Any
                    // other result leaves the list as it was.
                    if (selectDialog.result == 1) {
                        ArrayList selectedIds = selectDialog.errorTableModel.getIgnoredEvents();
                        IgnoreErrorDialog.this.tableModel.setRows(selectedIds);
                        IgnoreErrorDialog.this.clearButton.setEnabled(selectedIds.size() > 0);
                    }

                    return;
                } catch (ReentryException ignored) {
                    return;
                } finally {
                    IgnoreErrorDialog.this.transaction.exit();
                    IgnoreErrorDialog.this.glassPane.setVisible(false);
                }

            }
        });
        GridBagConstraints selectConstraints = new GridBagConstraints();
        selectConstraints.gridx = 0;
        selectConstraints.gridy = 3;
        selectConstraints.fill = GridBagConstraints.HORIZONTAL;
        selectConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.selectButton, selectConstraints);
        this.addButton.setIcon(Icons.addIcon);
        this.addButton.setMnemonic('a');
        this.addButton.setText(Messages.getString("button.add"));
        // Add starts disabled. The key listener on the field enables it once the field has text.
        this.addButton.setEnabled(false);
        this.addButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // The text is trimmed and upper-cased, so "0x1f" and " 0X1F " both take the hex
                // branch.
                String text = IgnoreErrorDialog.this.eventNoField.getText().trim().toUpperCase();
                String allowedChars;
                Object value;
                // The input needs more than two characters to count as hex. "0X" on its own falls
                // to the decimal branch, where the check rejects the X.
                if (text.length() > 2 && text.substring(0, 2).compareTo("0X") == 0) {
                    allowedChars = "0123456789ABCDEF";
                    String maxHex = "FFFFFFFF";
                    // After leading zeros are stripped, at most 8 hex digits up to FFFFFFFF pass.
                    // For example, "0X000FF" is accepted, and "0X100000000", with 9 digits, is
                    // rejected.
                    if (!IgnoreErrorDialog.isNumberInRange(text.substring(2), allowedChars, maxHex)) {
                        Dialogs.showMessage(IgnoreErrorDialog.this, Messages.format("Please_enter_interger_range", "0", "0xFFFFFFFF"));
                        return;
                    }

                    long parsed = 0L;

                    try {
                        // Builds the value 4 bits per digit. For example, "0X1F" gives 1 and then
                        // (1<<4)+15 = 31. Only characters 0-9 and A-F reach this loop, because the
                        // range check ran first.
                        for(int index = 2; index < text.length(); ++index) {
                            char digit = text.charAt(index);
                            if (digit >= '0' && digit <= '9') {
                                // Subtracting 48, the char code of '0', maps '0'-'9' to 0-9.
                                parsed = (parsed << 4) + (long)digit - 48L;
                            } else if (digit >= 'A' && digit <= 'F') {
                                // Subtracting 65, the char code of 'A', and adding 10 maps 'A'-'F'
                                // to 10-15. For example, 'C' (67) gives 12.
                                parsed = (parsed << 4) + (long)digit - 65L + 10L;
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    value = new Long(parsed);
                } else {
                    allowedChars = "0123456789";
                    String maxDecimal = "4294967295";
                    // Decimal input may not exceed 4294967295. For example, "4294967296" has the
                    // same length and compares greater, so it is rejected.
                    if (!IgnoreErrorDialog.isNumberInRange(text, allowedChars, maxDecimal)) {
                        Dialogs.showMessage(IgnoreErrorDialog.this, Messages.format("Please_enter_interger_range", "0", "0xFFFFFFFF"));
                        return;
                    }

                    // Leading zeros are accepted here, so "007" is stored as 7.
                    value = new Long(text);
                }

                // The new value is appended and Clear is enabled. Remove keeps its state, because
                // the selection has not changed.
                IgnoreErrorDialog.this.tableModel.addValue((Long)value);
                IgnoreErrorDialog.this.clearButton.setEnabled(true);
            }
        });
        GridBagConstraints addConstraints = new GridBagConstraints();
        addConstraints.gridx = 0;
        addConstraints.gridy = 0;
        addConstraints.fill = GridBagConstraints.HORIZONTAL;
        addConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.addButton, addConstraints);
        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
        buttonPanelConstraints.gridx = 1;
        buttonPanelConstraints.gridy = 0;
        buttonPanelConstraints.gridheight = 2;
        buttonPanelConstraints.anchor = GridBagConstraints.NORTH;
        buttonPanelConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.buttonPanel, buttonPanelConstraints);
        this.inputPanel.setLayout(new GridBagLayout());
        this.eventNoLabel.setDisplayedMnemonic('E');
        this.eventNoLabel.setLabelFor(this.eventNoField);
        this.eventNoLabel.setText(Messages.getString("dialogs.logs.dialog.IgnoreError.EventNo"));
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.eventNoLabel, labelConstraints);
        this.eventNoField.setText("");
        this.eventNoField.setMinimumSize(new Dimension(80, 20));
        this.eventNoField.setPreferredSize(new Dimension(80, 20));
        this.eventNoField.setMaxIntegerDigits(9);
        this.eventNoField.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyReleased(KeyEvent event) {
                // Add is enabled whenever the field holds any text, even spaces. Validity is
                // checked only when Add is pressed.
                IgnoreErrorDialog.this.addButton.setEnabled(IgnoreErrorDialog.this.eventNoField.getText().length() != 0);
            }
        });
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.insets = new Insets(5, 5, 5, 5);
        this.inputPanel.add(this.eventNoField, fieldConstraints);
        GridBagConstraints inputPanelConstraints = new GridBagConstraints();
        inputPanelConstraints.gridx = 0;
        inputPanelConstraints.gridy = 0;
        inputPanelConstraints.fill = GridBagConstraints.VERTICAL;
        inputPanelConstraints.anchor = GridBagConstraints.WEST;
        inputPanelConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.inputPanel, inputPanelConstraints);
        this.tableScrollPane.setPreferredSize(new Dimension(120, 180));
        // An empty placeholder model. The constructor that takes arguments replaces it with
        // tableModel.
        this.table.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.tableScrollPane.setViewportView(this.table);
        GridBagConstraints scrollConstraints = new GridBagConstraints();
        scrollConstraints.gridx = 0;
        scrollConstraints.gridy = 1;
        scrollConstraints.fill = GridBagConstraints.BOTH;
        scrollConstraints.weightx = 1.0D;
        scrollConstraints.weighty = 1.0D;
        scrollConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.tableScrollPane, scrollConstraints);
        this.pack();
    }

    // Leading zeros are ignored; every character must be in allowedChars and the value must not exceed maxValue.
    static boolean isNumberInRange(String value, String allowedChars, String maxValue) {
        // Strips leading zeros but keeps at least one character, so "000" becomes "0" and "00FF"
        // becomes "FF".
        while(value.length() > 1 && value.substring(0, 1).compareTo("0") == 0) {
            value = value.substring(1);
        }

        // A value with more characters than maxValue is out of range, whatever its digits.
        if (value.length() > maxValue.length()) {
            return false;
        } else {
            for(int index = 0; index < value.length(); ++index) {
                // Checks one character at a time. Lower-case hex letters fail, which is why the
                // caller upper-cases the text first.
                if (allowedChars.indexOf(value.substring(index, index + 1)) < 0) {
                    return false;
                }
            }

            // A string shorter than the maximum is in range. At equal length, a plain string
            // comparison matches numeric order, because '0'-'9' sort before 'A'-'F'. For example,
            // "4294967295" passes and "4294967296" fails. An empty value also returns true.
            if (value.length() != maxValue.length() || value.compareTo(maxValue) <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
