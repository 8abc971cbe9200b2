/*
 * Modal dialog that shows the file rows loaded from a backup set's scores and lets the user choose
 * some to exclude, either as the selected rows or as one folder-and-extension pattern. The full
 * constructor queues run on the event thread. run asks the API for the set's scores and loads them
 * into fileTableModel while a busy glass pane is shown. Every table selection change calls
 * initialize, which enables the controls and rewrites the pattern from the first selected row.
 * Callers show the dialog, then read getResult and, when it is 1, getSelectedSpecs.
 */
package app.user.dialogs.setspopup.panel;

import app.userapi.BackupItem;
import app.userapi.UserScores;
import app.user.table.FailedFileTableModel;
import app.user.table.LongCellRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.user.dialogs.newset.WizardContext;
import ds.user.list.SelectionListModel;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ExcludeFilesDialog extends QueuedDialog implements Runnable {
    /**
     * Outcome read by getResult. It is 1 after the exclude button, and 0 after cancel, after
     * closing the window, or before either happens.
     */
    int result = 0;
    public final int getResult() {
        return result;
    }
    private ApiManager api;
    /**
     * A single reused spec whose path initialize overwrites with the pattern field's text.
     * getSelectedSpecs returns it when the custom box is ticked.
     */
    private BackupItem customSpec = new BackupItem();
    private WizardContext settings;
    private FailedFileTableModel fileTableModel = new FailedFileTableModel();
    /**
     * Sorting wrapper that the table displays. View row indices must go through
     * convertRowIndexToModel before they are used with fileTableModel.
     */
    private TableSorter sortingModel = new TableSorter(fileTableModel);
    private GlassPane busyGlassPane = new GlassPane();
    /**
     * True only while run's body executes. scheduleRun drops any request made while it is set.
     */
    private boolean loading = false;

    /**
     * Builds and sizes the components only. It sets no API or settings, queues no load and adds no
     * selection listener, so initialize never runs.
     */
    public ExcludeFilesDialog() {
        initComponents();
        pack();
        GuiUtils.addRecenterListener(this);
    }

    public ExcludeFilesDialog(Dialog parent, boolean modal, ApiManager api, SelectionListModel selectedItems, WizardContext settings) {
        super(parent, true);
        this.api = api;
        this.settings = settings;
        final ExcludeFilesDialog self = this;
        initComponents();
        self.pack();

        // The busy glass pane is installed before the load is queued, so run shows and hides this
        // pane.
        self.fileTable.setDefaultRenderer(Long.class, new LongCellRenderer());
        self.setGlassPane(self.busyGlassPane);
        // scheduleRun queues run through invokeLater instead of calling it, so the load never runs
        // inside the constructor.
        self.scheduleRun();
        self.sortingModel.installOnTable(self.fileTable);

        // The scroll pane's preferred width is the 350 set in initComponents, so column 0 gets 347
        // and column 1 gets 70. With auto-resize off, the 417-pixel table is wider than that
        // initial width. The model must already expose both columns here.
        int width = self.tableScrollPane.getPreferredSize().width;
        self.fileTable.getColumnModel().getColumn(0).setPreferredWidth(width - 3);
        self.fileTable.getColumnModel().getColumn(1).setPreferredWidth(70);
        // Any selection change, including clearing the selection, recomputes the enabled state and
        // the pattern.
        self.fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(ListSelectionEvent event) {
                self.initialize();
            }
        });
        // Called once directly so the controls match the current selection before any change event
        // arrives.
        self.initialize();
        GuiUtils.addRecenterListener(self);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.failedFilesDuringBackup;
    }

    final void initialize() {
        // Exclude and the custom box are usable only when at least one row is selected, so rows[0]
        // below always exists.
        boolean enabled = fileTable.getSelectedRowCount() != 0;
        excludeButton.setEnabled(enabled);
        customExcludeBox.setEnabled(enabled);
        if (enabled) {
            // build a "folder\*.ext" pattern from the first selected file
            int[] rows = fileTable.getSelectedRows();
            // The first selected row in view order is converted to its model index before the
            // lookup.
            String path = fileTableModel.getFailedFile(sortingModel.convertRowIndexToModel(rows[0])).path;
            String ext = "";
            // Example: for C:\data\report.final.txt, sep is the last backslash and dotIndex is the
            // first dot after it, so ext is final.txt and the pattern is C:\data\*.final.txt. With
            // no dot, ext stays empty and the pattern is C:\data\*. With no backslash, sep is -1
            // and the folder part is empty, so report.txt gives *.txt.
            int sep = path.lastIndexOf('\\');
            int dotIndex = path.indexOf('.', sep + 1);
            if (dotIndex >= 0) {
                ext = path.substring(dotIndex + 1);
            }
            String pattern = path.substring(0, sep + 1) + "*." + ext;
            patternField.setText(pattern);
        } else {
            patternField.setText("");
        }
        // With no selection this stores the empty string, so the custom spec never keeps a pattern
        // from an earlier selection.
        customSpec.path = patternField.getText();
    }

    /**
     * The loading check is synchronized. The run itself happens later on the event thread.
     */
    private synchronized void scheduleRun() {
        if (loading) return;
        SwingUtilities.invokeLater(this);
    }

    @Override
    public final void run() {
        // The glass pane is shown and loading is set before the API call. The finally block undoes
        // both even when a call inside the try throws.
        this.busyGlassPane.setVisible(true);
        loading = true;
        try {
            UserScores scores = new UserScores();
            // The set is identified by settings.backupSet.createdTicks, so settings must be
            // non-null by the time run executes.
            scores.backupSetId = settings.backupSet.createdTicks;
            this.api.execute(scores, UserScores.KIND_ETA);
            // The scores are passed to Dialogs.showError before setResults fills the table from
            // them.
            Dialogs.showError(this, scores);
            fileTableModel.setResults(scores);
        } catch (Exception ex) {
            // If execute or showError throws, setResults is skipped and the table keeps its
            // previous rows.
            ExceptionHandler.handle(ex);
        } finally {
            loading = false;
            this.busyGlassPane.setVisible(false);
        }
    }

    /**
     * A ticked custom box takes precedence: the result is one spec with the derived pattern, and
     * the row selection is ignored. Otherwise there is one spec per selected row, in view order,
     * each mapped to its model row. No selection gives an empty array.
     */
    public final BackupItem[] getSelectedSpecs() {
        BackupItem[] result;
        if (customExcludeBox.isSelected()) {
            result = new BackupItem[]{customSpec};
        } else {
            int[] rows = fileTable.getSelectedRows();
            result = new BackupItem[rows.length];
            for (int i = 0; i < rows.length; i++) {
                result[i] = fileTableModel.getFailedFile(sortingModel.convertRowIndexToModel(rows[i]));
            }
        }
        return result;
    }

    private void initComponents() {
        tableScrollPane = new JScrollPane();
        fileTable = new JTable();
        buttonPanel = new JPanel();
        excludeButton = new FlatButton();
        maximizeButton = new MaximizeButton();
        cancelButton = new FlatButton();
        customExcludeBox = new JCheckBox();
        patternField = new JTextField();
        getContentPane().setLayout(new GridBagLayout());

        setModal(true);
        // Closing the window counts as cancel: result becomes 0, then the dialog is hidden and
        // disposed.
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent e) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });

        tableScrollPane.setMinimumSize(new Dimension(350, 320));
        tableScrollPane.setPreferredSize(new Dimension(350, 320));
        fileTable.setModel(sortingModel);

        // No auto-resize, so the column widths set in the constructor are kept as given.
        fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScrollPane.setViewportView(fileTable);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The table grows in both directions with the dialog.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(tableScrollPane, gridBagConstraints1);

        buttonPanel.setLayout(new GridBagLayout());

        excludeButton.setIcon(PictureIcons.stopIcon);
        excludeButton.setMnemonic('a');
        excludeButton.setText(Messages.getString("button.exclude"));
        // Exclude is the only path that sets result to 1. The caller reads it after the dialog is
        // hidden.
        excludeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                result = 1;

                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        // weightx 1 with an east anchor lets this column take the spare width, which pushes
        // exclude right, next to cancel.
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(excludeButton, gridBagConstraints2);

        maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize"));
        maximizeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        buttonPanel.add(maximizeButton, gridBagConstraints3);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints4);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints5);

        customExcludeBox.setText(Messages.getString("dialogs.setspopup.SelectSpecialFiles.CustomExclude"));
        // Starts disabled. initialize enables it once a row is selected.
        customExcludeBox.setEnabled(false);
        // Ticking the box disables the table and enables the pattern field, and unticking reverses
        // both. The field stays read-only either way, because setEditable(false) below is never
        // undone.
        customExcludeBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                boolean custom = customExcludeBox.isSelected();
                tableScrollPane.setEnabled(!custom);
                fileTable.setEnabled(!custom);
                patternField.setEnabled(custom);
            }
        });
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(customExcludeBox, gridBagConstraints6);

        patternField.setEditable(false);
        patternField.setEnabled(false);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        // A left inset of 20 indents the pattern field under the checkbox. Grid rows are: table at
        // 0, checkbox at 1, pattern at 2, buttons at 3.
        gridBagConstraints7.insets = new Insets(5, 20, 5, 5);
        getContentPane().add(patternField, gridBagConstraints7);

    }
    private JButton cancelButton;
    private JButton excludeButton;
    JCheckBox customExcludeBox;
    private JPanel buttonPanel;
    JScrollPane tableScrollPane;
    JTable fileTable;
    private MaximizeButton maximizeButton;
    JTextField patternField;

}
