/*
 * Lets the user pick a target file, a format (ComboItem value 1 for delimited text, value 2 for
 * ExcelExporter) and, for value 1, a delimiter, then writes one row per backup set fetched from
 * the backend. Pressing OK switches the dialog into progress mode and starts an ExportThread.
 * exportRecords first requests the list of sets, then sends one DatedValueMessage per set and
 * writes the first ItemRecord it returns as a row. It is written to run off the event thread, so
 * every widget update goes back through GuiUtils.invokeAndWaitSafely. The public cancelled flag
 * links the Stop button to that loop, which checks it once per set.
 */
package app.user.dialogs.reports;

import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.DatedValueMessage;
import app.userapi.ItemRecord;
import app.userapi.UserProfile2;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;

/**
 * Modal, non-resizable dialog whose content pane stacks three panels in grid rows 0 to 2: options,
 * progress and buttons. setProgressMode shows either the progress panel or the other two, never
 * both.
 */
public final class ExportBackupSetsDialog extends QueuedDialog {
    /**
     * Backend used by exportRecords for the list request and for each per-set request; only the
     * two-argument constructor sets it.
     */
    private ApiManager backendApi;
    private JButton cancelButton; // NOPMD

    /**
     * Header order must match the order in which the row code writes values. Indices 8 to 10 are
     * hidden together with the rank, level and total values, so adding or moving a key means
     * changing the header loops and both row writers.
     */
    private static String[] columnKeys =
            new String[] {"dialogs.reports.ExportBackupSetsInfo.ID", // NOPMD
                    "dialogs.reports.ExportBackupSetsInfo.Desc",
                    "dialogs.reports.ExportBackupSetsInfo.RestorableFilesWithoutDeletedData",
                    "dialogs.reports.ExportBackupSetsInfo.RestorableAmountWithoutDeletedData",
                    "dialogs.reports.ExportBackupSetsInfo.RestorableFiles",
                    "dialogs.reports.ExportBackupSetsInfo.RestorableAmount",
                    "dialogs.reports.ExportBackupSetsInfo.ProtectedGenCount",
                    "dialogs.reports.ExportBackupSetsInfo.ProtectedAmount",
                    "dialogs.reports.ExportBackupSetsInfo.BSStoredAmount",
                    "dialogs.reports.ExportBackupSetsInfo.LibStoredAmount",
                    "dialogs.reports.ExportBackupSetsInfo.DistLibAmount",
                    "dialogs.reports.ExportBackupSetsInfo.LastBackup",
                    "dialogs.reports.ExportBackupSetsInfo.FilesNotPickedUp",
                    "dialogs.reports.ExportBackupSetsInfo.AmountNotPickedUp",};

    /**
     * Builds the widgets only: it adds no combo entries and sets no backend.
     */
    public ExportBackupSetsDialog() {
        initComponents();
        pack();
    }

    /**
     * Fills the format combo with value 1 and value 2 entries. The first item added becomes the
     * selection, so value 1 is the default and the delimiter row starts out visible. Progress mode
     * is switched off before pack() so the dialog is sized with the options and buttons panels
     * showing.
     */
    @SuppressWarnings("unchecked")
    public ExportBackupSetsDialog(Frame parent, ApiManager backendApi) {
        super(parent, true);
        this.backendApi = backendApi;
        initComponents();

        final ExportBackupSetsDialog dialog = this;

        // Clearing first leaves the combo holding exactly these two entries.
        formatCombo.removeAllItems();
        formatCombo
                .addItem(new ComboItem(Messages.getString("dialogs.reports.ExportBackupSetsInfo.CSV"),
                        1L));
        formatCombo.addItem(new ComboItem(
                Messages.getString("dialogs.reports.ExportBackupSetsInfo.XLS"), 2L));

        formatCombo.getEditor().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.syncFileExtension();
            }
        });

        // Entries go in index order 0 tab, 1 comma, 2 semicolon; exportRecords maps the selected
        // index back to the character, so this order must stay in step with it.
        delimiterCombo.addItem(Messages
                .getString("dialogs.reports.ExportBackupSetsInfo.TabDelimited"));
        delimiterCombo.addItem(Messages
                .getString("dialogs.reports.ExportBackupSetsInfo.CommaDelimited"));
        delimiterCombo.addItem(Messages
                .getString("dialogs.reports.ExportBackupSetsInfo.SemicolonDelimited"));

        setProgressMode(false);

        pack();

        GuiUtils.equalizeButtonSizes(new JButton[] {okButton, cancelButton, stopButton});
    }

    @Override
    public String getHelpTopic() {
        return HelpTopics.backupSetsInfo;
    }

    /**
     * Swaps a trailing .xls for .csv, or the reverse, so the path follows the chosen format; the
     * four characters cut are the dot and three letters. Example: with value 1 selected, "out.XLS"
     * becomes "out.csv", because the test is on the lower-cased name. A name with neither ending
     * is left alone. A ComboItem must be selected, since the cast result is used without a null
     * check.
     */
    public void syncFileExtension() {
        ComboItem format = (ComboItem) formatCombo.getSelectedItem();
        String filename = fileNameField.getText();

        if (format.getValue() == 1) {
            if (filename.toLowerCase().endsWith(".xls")) {
                filename = filename.substring(0, filename.length() - 4) + ".csv";
                fileNameField.setText(filename);
            }
        } else {
            if (filename.toLowerCase().endsWith(".csv")) {
                filename = filename.substring(0, filename.length() - 4) + ".xls";
                fileNameField.setText(filename);
            }
        }
    }

    /**
     * Set to true by Stop and reset to false by OK before each export. exportRecords reads it once
     * per set and again at the end to choose between closing the dialog and returning to the
     * options.
     */
    public boolean cancelled = false;
    JButton okButton; // NOPMD
    private JButton browseButton; // NOPMD
    JButton stopButton; // NOPMD
    JComboBox delimiterCombo; // NOPMD
    JComboBox formatCombo; // NOPMD
    private JLabel saveAsLabel; // NOPMD
    private JLabel formatLabel; // NOPMD
    JLabel delimiterLabel; // NOPMD
    JLabel progressLabel; // NOPMD
    private JPanel buttonPanel; // NOPMD
    JPanel optionsPanel; // NOPMD
    private JPanel progressPanel; // NOPMD
    JProgressBar progressBar; // NOPMD
    JTextField fileNameField; // NOPMD

    /**
     * Progress mode hides the options and buttons panels, which also hides Cancel; the close and
     * Cancel handlers test optionsPanel visibility, so neither can close the dialog during an
     * export.
     */
    public void setProgressMode(boolean inProgress) {
        progressPanel.setVisible(inProgress);
        optionsPanel.setVisible(!inProgress);
        buttonPanel.setVisible(!inProgress);

        doLayout();
    }

    /**
     * Runs the whole export and, on success, closes the dialog. Error dialogs come from
     * Dialogs.showError; a result of 1 from it stops the work. Any exception lands in the catch at
     * the end, which restores the options view.
     */
    public void exportRecords() {
        // ExportStarter runs on the event thread, and this thread waits for it before any backend
        // call is made.
        ExportStarter starter = new ExportStarter(this);

        GuiUtils.invokeAndWaitSafely(starter);

        // A clear bit in UserSession.flags selects the limited view, which drops header indices 8
        // to 10 and the matching rank, level and total values from every row.
        boolean viewLimitedData =
                (UserSession.flags & 0x100000L) == 0;

        try {
            BackupListRequest request = new BackupListRequest();
            backendApi.execute(request, BackupListRequest.COMMAND);

            // A failed list request returns before any file is opened and puts the dialog back
            // into options mode.
            if (Dialogs.showError(this, request) == 1) {
                GuiUtils.invokeAndWaitSafely(new Runnable() {
                    public void run() { // NOPMD
                        setProgressMode(false);
                    }
                });
                return;
            }

            // A one-element array lets ExportStartUpdater, which runs on the event thread, hand a
            // ComboItem back to this thread; it is read below as the file format.
            final ComboItem[] numberOfUsersBox = new ComboItem[1];
            final int numberOfUsers = request.responseItems.size();

            ExportStartUpdater startUpdater = new ExportStartUpdater(this, numberOfUsers,
                    numberOfUsersBox);

            GuiUtils.invokeAndWaitSafely(startUpdater);

            // Tab is also the fallback when the selected index is outside 0 to 2, for example -1
            // when nothing is selected.
            String delimiter = "\t"; // NOPMD

            if (delimiterCombo.getSelectedIndex() == 0) {
                delimiter = "\t";
            } else if (delimiterCombo.getSelectedIndex() == 1) {
                delimiter = ",";
            } else if (delimiterCombo.getSelectedIndex() == 2) {
                delimiter = ";";
            }

            // The value of this item picks the branch for the header, for each row and for saving:
            // 1 writes text through fileWriter, and 2 fills exporter.
            ComboItem fileFormat = numberOfUsersBox[0];

            OutputStreamWriter fileWriter = null; // NOPMD
            ExcelExporter exporter = null; // NOPMD

            if (fileFormat.getValue() == 1) {
                File file = new File(fileNameField.getText());

                if (!file.exists()) {
                    file.createNewFile();
                }

                // Writing U+FEFF first puts the UTF-16 little-endian byte order mark at the start
                // of the file, so readers that look for one can tell the encoding.
                fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-16LE");

                fileWriter.write(0xFEFF);

                // The test i + 1 < length picks delimiter or line end. It still holds with hidden
                // columns because the skipped indices 8 to 10 are never the last one. Example in
                // the limited view: 11 quoted labels, 10 delimiters and one CRLF.
                for (int i = 0; i < columnKeys.length; i++) {
                    if ((i == 8 || i == 9 || i == 10) && viewLimitedData) {
                        continue;
                    }
                    fileWriter.write('\"');
                    fileWriter.write(Messages.getString(columnKeys[i])); // NOPMD
                    fileWriter.write('\"');

                    if (i + 1 < columnKeys.length) {
                        fileWriter.write(delimiter);
                    } else {
                        fileWriter.write("\r\n");
                    }
                }
            } else {
                // The column counter only advances for shown labels, so hiding indices 8 to 10
                // leaves no gap in header row 0.
                exporter = new ExcelExporter();
                int column = 0;

                for (int i = 0; i < columnKeys.length; i++) {
                    if ((i == 8 || i == 9 || i == 10) && viewLimitedData) {
                        continue;
                    }

                    exporter.addLabel(0, column++, Messages.getString(columnKeys[i]));
                }
            }

            DatedValueMessage valueMessage;

            // The loop index doubles as the progress value and the spreadsheet row offset.
            for (int i = 0; i < request.responseItems.size(); i++) {
                final UserProfile2 userProfile = (UserProfile2) request.responseItems.get(i);

                final int row = i;
                final String currentName = userProfile.owner;

                // The progress bar and label are updated before the cancel check, so a set whose
                // name is shown may still be skipped. The first set shows value 0.
                GuiUtils.invokeAndWaitSafely(new Runnable() {
                    public void run() { // NOPMD
                        progressBar.setValue(row);
                        progressLabel.setText(Messages
                                .getString("dialogs.reports.ExportBackupSetsInfo.Progress") + " '"
                                + currentName + "'");
                    }
                });

                // Stopping breaks out of the loop and still falls through to the close or save
                // below, so the output keeps every row written so far.
                if (cancelled) {
                    break;
                }

                valueMessage = new DatedValueMessage();

                // The per-set request is keyed by the profile's createdTicks value, with its date
                // set to the epoch (time 0).
                valueMessage.backupSetId = userProfile.createdTicks;
                valueMessage.date = new Date(0);

                backendApi.execute(valueMessage, DatedValueMessage.DESCRIPTOR);

                // A failed per-set request ends the loop the same way as Stop. cancelled stays
                // false, though, so the dialog closes afterwards.
                if (Dialogs.showError(this, valueMessage) == 1) {
                    break;
                }

                // Only the first response item is used for each set.
                ItemRecord itemRecord = (ItemRecord) valueMessage.responseItems.get(0);

                // Rows start at i + 2, so the first set lands in row 2 and row 1 stays empty under
                // the header in row 0. Each cell advances column, so skipping the three limited
                // values shifts later cells left to match the header.
                if (fileFormat.getValue() == 2) {
                    int column = 0;
                    exporter.addLabel(i + 2, column++, itemRecord.id);
                    // The literal gives two leading backslashes. Example: title "t", owner "o" and
                    // code "c" give \\t\o\c.
                    exporter.addLabel(i + 2, column++, "\\\\" + userProfile.title + "\\"
                            + userProfile.owner + "\\" + userProfile.code);
                    exporter.addNumber(i + 2, column++, itemRecord.status);
                    exporter.addNumber(i + 2, column++, itemRecord.priority);
                    exporter.addNumber(i + 2, column++, itemRecord.ownerId);
                    exporter.addNumber(i + 2, column++, itemRecord.groupId);
                    exporter.addNumber(i + 2, column++, itemRecord.weight);
                    exporter.addNumber(i + 2, column++, itemRecord.score);
                    if (!viewLimitedData) {
                        exporter.addNumber(i + 2, column++, itemRecord.rank);
                        exporter.addNumber(i + 2, column++, itemRecord.level);
                        exporter.addNumber(i + 2, column++, itemRecord.total);
                    }
                    // A zero timestamp is written as the Unknown text instead of a formatted epoch
                    // date.
                    if (itemRecord.modifiedAt.getTime() == 0) {
                        exporter.addLabel(i + 2,
                                column++,
                                Messages.getString("dialogs.reports.ExportBackupSetsInfo.Unknown"));
                    } else {
                        exporter.addLabel(i + 2, column++, DateFormatFactory.getDateTimeFormat()
                                .format(itemRecord.modifiedAt));
                    }

                    exporter.addLabel(i + 2, column++, itemRecord.createdBy);
                    // The last cell uses column without advancing it.
                    exporter.addLabel(i + 2, column, itemRecord.updatedBy);
                } else {
                    // Every value is wrapped in double quotes and preceded by the delimiter,
                    // except the first value. The row ends with CRLF, matching the header's column
                    // order and skips.
                    StringBuffer buffer = new StringBuffer(1024); // NOPMD

                    buffer.append('\"');
                    buffer.append(itemRecord.id);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append("\\\\" + userProfile.title + "\\" + userProfile.owner + "\\"
                            + userProfile.code);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.status);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.priority);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.ownerId);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.groupId);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.weight);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.score);
                    buffer.append('\"');
                    // Same limited-view rule as the header: these three values exist only when the
                    // header kept indices 8 to 10.
                    if (!viewLimitedData) {
                        buffer.append(delimiter);
                        buffer.append('\"');
                        buffer.append(itemRecord.rank);
                        buffer.append('\"');
                        buffer.append(delimiter);
                        buffer.append('\"');
                        buffer.append(itemRecord.level);
                        buffer.append('\"');
                        buffer.append(delimiter);
                        buffer.append('\"');
                        buffer.append(itemRecord.total);
                        buffer.append('\"');
                    }
                    // The delimiter is written inside each branch, so exactly one is added
                    // whichever branch runs.
                    if (itemRecord.modifiedAt.getTime() == 0) {
                        buffer.append(delimiter);
                        buffer.append('\"');
                        buffer.append(Messages
                                .getString("dialogs.reports.ExportBackupSetsInfo.Unknown"));
                        buffer.append('\"');
                    } else {
                        buffer.append(delimiter);
                        buffer.append('\"');
                        buffer.append(DateFormatFactory.getDateTimeFormat().format(
                                itemRecord.modifiedAt));
                        buffer.append('\"');
                    }
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.createdBy);
                    buffer.append('\"');
                    buffer.append(delimiter);
                    buffer.append('\"');
                    buffer.append(itemRecord.updatedBy);
                    buffer.append('\"');
                    buffer.append("\r\n");

                    fileWriter.write(buffer.toString());
                }
            }

            // Runs after the loop whether it finished, was stopped or broke on an error. The Excel
            // file is written only here, from fileNameField, while the text file was already being
            // written row by row.
            if (fileFormat.getValue() == 1) {
                fileWriter.close();
            } else {
                exporter.save(fileNameField.getText());
            }

            // On the event thread, a finished export hides and disposes the dialog. A stopped one
            // returns to options mode so the user can export again.
            GuiUtils.invokeAndWaitSafely(new Runnable() {
                public void run() { // NOPMD
                    if (!cancelled) {
                        setVisible(false);
                        dispose();
                        return;
                    }

                    setProgressMode(false);
                }
            });
        } catch (Exception caughtException) {
            // The message dialog appears only for a non-empty exception message; ExceptionHandler
            // gets the exception in every case.
            if (caughtException.getMessage() != null && caughtException.getMessage().length() > 0) {
                Dialogs.showMessage(this, caughtException.getMessage());
            }

            ExceptionHandler.handle(caughtException);
            setProgressMode(false);
        }
    }

    /**
     * Creates every widget, installs the listeners and lays out the three stacked panels. The
     * constructor then fills the combos, so the listeners here must tolerate the combos changing
     * after this method.
     */
    private void initComponents() {
        optionsPanel = new JPanel();
        saveAsLabel = new JLabel();
        fileNameField = new JTextField();
        browseButton = new FlatButton();
        formatLabel = new JLabel();
        formatCombo = new JComboBox<Object>();
        delimiterLabel = new JLabel();
        delimiterCombo = new JComboBox();
        progressPanel = new JPanel();
        progressLabel = new JLabel();
        progressBar = new JProgressBar();
        stopButton = new FlatButton();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(Messages.getString("dialogs.reports.ExportBackupSetsInfo.title"));

        setModal(true);
        setResizable(false);
        // Closing the window only disposes the dialog while the options panel shows, so during an
        // export the close request is ignored.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                if (optionsPanel.isVisible()) {
                    setVisible(false);
                    dispose();
                } // NOPMD
            }
        });

        optionsPanel.setLayout(new GridBagLayout());

        optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages
                .getString("dialogs.reports.ExportBackupSetsInfo.ExportOptions")));
        optionsPanel.setEnabled(false);

        saveAsLabel.setDisplayedMnemonic('S');
        saveAsLabel.setLabelFor(browseButton);
        saveAsLabel.setText(Messages.getString("dialogs.reports.ExportBackupSetsInfo.SaveAs"));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        optionsPanel.add(saveAsLabel, gridBagConstraints);

        // The field is read-only, so its text changes only through the browse handler and
        // syncFileExtension.
        fileNameField.setEditable(false);
        fileNameField.setMinimumSize(new Dimension(100, 20));
        fileNameField.setPreferredSize(new Dimension(150, 20));
        // Keeps OK enabled only while the text is non-empty and not made solely of spaces and
        // tabs. Example: " \t" leaves OK disabled.
        fileNameField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                okButton.setEnabled(fileNameField.getText().length() > 0
                        && !fileNameField.getText().matches("[ \t]+"));
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        optionsPanel.add(fileNameField, gridBagConstraints);

        browseButton.setIcon(Icons.BROWSE);
        // Opens a save chooser filtered by the current format and stores the chosen path, with its
        // extension added, in fileNameField.
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean locateAgain; // NOPMD

                ComboItem format = (ComboItem) formatCombo.getSelectedItem();

                JFileChooser fileChooser = new JFileChooser();

                if (format.getValue() == 1) {
                    fileChooser.setFileFilter(new CsvFileFilter(ExportBackupSetsDialog.this));
                } else {
                    fileChooser.setFileFilter(new XlsFileFilter(ExportBackupSetsDialog.this));
                }

                // The chooser reopens only when the user declines to overwrite an existing file.
                // Cancelling the chooser ends the loop and leaves the field unchanged.
                do {
                    locateAgain = false;

                    int result = fileChooser.showSaveDialog(ExportBackupSetsDialog.this);

                    if (result == JFileChooser.APPROVE_OPTION) {
                        String path = fileChooser.getSelectedFile().getPath();

                        // The extension is appended unless it is already there in any case.
                        // Example: with value 1, "report" becomes "report.csv", while "report.CSV"
                        // is kept as typed.
                        if (format.getValue() == 1) {
                            if (!path.toLowerCase().endsWith(".csv")) {
                                path += ".csv";
                            }
                        } else {
                            if (!path.toLowerCase().endsWith(".xls")) {
                                path += ".xls";
                            }
                        }

                        // The existence check runs on the path with the extension added, so the
                        // prompt is about the file that will really be written.
                        if (new File(path).exists()) {
                            int answer =
                                    Dialogs.confirm(ExportBackupSetsDialog.this, Messages
                                            .getString("dialogs.reports.ExportBackupSetsInfo.FileExisting")); // NOPMD

                            // Any answer other than 0 counts as declining and reopens the chooser.
                            if (answer != 0) {
                                locateAgain = true;
                            }
                        }

                        if (!locateAgain) {
                            fileNameField.setText(path);
                        }
                    }
                }
                while (locateAgain);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        optionsPanel.add(browseButton, gridBagConstraints);

        formatLabel.setDisplayedMnemonic('F');
        formatLabel.setLabelFor(formatCombo);
        formatLabel.setText(Messages.getString("dialogs.reports.ExportBackupSetsInfo.FileFormat"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        optionsPanel.add(formatLabel, gridBagConstraints);

        formatCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        formatCombo.setMinimumSize(new Dimension(100, 20));
        formatCombo.setPreferredSize(new Dimension(250, 20));
        // A format change first fixes the extension, then shows the delimiter row only for value
        // 1, since the value 2 branch never uses a delimiter.
        formatCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                syncFileExtension();

                ComboItem fileFormat = (ComboItem) formatCombo.getSelectedItem();

                if (fileFormat.getValue() == 1) {
                    delimiterLabel.setVisible(true);
                    delimiterCombo.setVisible(true);
                } else {
                    delimiterLabel.setVisible(false);
                    delimiterCombo.setVisible(false);
                }
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        optionsPanel.add(formatCombo, gridBagConstraints);

        delimiterLabel.setLabelFor(delimiterCombo);
        delimiterLabel.setText(Messages
                .getString("dialogs.reports.ExportBackupSetsInfo.FileDelimiter"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        optionsPanel.add(delimiterLabel, gridBagConstraints);

        delimiterCombo.setPreferredSize(new Dimension(200, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        optionsPanel.add(delimiterCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(optionsPanel, gridBagConstraints);

        progressPanel.setLayout(new GridBagLayout());

        progressLabel.setText(Messages.getString("dialogs.reports.ExportBackupSetsInfo.Progress"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        progressPanel.add(progressLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        progressPanel.add(progressBar, gridBagConstraints);

        stopButton.setIcon(Icons.CANCEL);
        stopButton.setMnemonic('S');
        stopButton.setText(Messages.getString("button.stop"));
        // Stop disables itself and raises the flag; the export loop notices the flag at the next
        // set, not at once.
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButton.setEnabled(false);
                cancelled = true;
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        progressPanel.add(stopButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(progressPanel, gridBagConstraints);

        okButton.setIcon(Icons.OK);
        okButton.setMnemonic('O');
        okButton.setText(Messages.getString("button.ok"));
        okButton.setEnabled(false);
        // The trim check also catches text that the caret listener lets through, such as a name
        // made of other blank characters. Once it passes, the handler clears cancelled, switches
        // to progress mode and starts ExportThread.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (fileNameField.getText().trim().length() == 0) {
                    Dialogs.showMessage(ExportBackupSetsDialog.this, Messages
                            .getString("dialogs.reports.ExportBackupSetsInfo.PleaseSelectFile")); // NOPMD
                    return;
                }

                cancelled = false;

                setProgressMode(true);

                new ExportThread(ExportBackupSetsDialog.this).start();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setMnemonic('C');
        cancelButton.setText(Messages.getString("button.cancel"));
        // Same rule as closing the window: Cancel does nothing while an export is showing
        // progress.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (optionsPanel.isVisible()) {
                    setVisible(false);
                    dispose();
                } // NOPMD
            }
        });
        buttonPanel.add(cancelButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();
    }
}
