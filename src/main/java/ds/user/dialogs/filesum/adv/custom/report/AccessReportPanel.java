/*
 * Builds and drives a Swing panel that edits an access report's settings: a read-only base date, a
 * share option with a sub-report size, and a table of interval rows, each with a color and a date
 * cell. The static access$ methods hold the event logic, each taking the panel it acts on. They
 * switch between default mode (viewing true: four preset rows, table and buttons disabled) and
 * custom mode (empty, editable table), write changes into settings, and add or remove rows. Every
 * table mutation runs inside editGuard and after stopEditing commits any open cell edit.
 * validateIntervals checks the custom rows, and buildIntervals turns the rows into an Interval
 * array that always ends with an OTHER entry.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.user.table.filesum.adv.AccDateRenderer;
import ds.user.table.filesum.adv.AccessDateCellEditor;
import ds.user.table.filesum.adv.AccessEditorPanel;
import ds.user.table.filesum.adv.AccessReportRow;
import ds.user.table.filesum.adv.AccessSelectModel;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import app.util.table.ColorCellEditor;
import app.util.table.ColorCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

public final class AccessReportPanel extends JPanel {
    /**
     * The report options this panel edits; only the one-argument constructor sets it, and
     * access$300 and access$400 write into it, so those handlers need a panel built with settings.
     */
    AccessReport settings;
    /**
     * Wraps every table mutation: enter before, exit in finally; when enter throws
     * ReentryException the mutation is skipped, but exit is still called.
     */
    ReentryGuard editGuard = new ReentryGuard();
    /**
     * True while the default intervals are shown and the table and buttons are disabled; false
     * once custom intervals are chosen, and while true validateIntervals passes at once.
     */
    boolean viewing;
    /**
     * Last array produced by createDefaultIntervals or buildIntervals; the settings constructor
     * leaves it null after filling the table.
     */
    private Interval[] intervals;
    AccessSelectModel intervalModel = new AccessSelectModel();
    /**
     * Set only after the spinner has been given the stored top count, so access$400 never copies a
     * spinner value into settings before then.
     */
    boolean loaded = false;
    JButton addButton;
    JButton removeButton;
    private ButtonGroup timeModeGroup;
    private JRadioButton useDefaultButton;
    JCheckBox shareCheckBox;
    private JLabel topSpacerLabel;
    private JLabel reportLabel;
    private JLabel sizeLabel;
    private JLabel bottomSpacerLabel;
    private JLabel itemsLabel;
    private JLabel intervalsLabel;
    private JPanel tablePanel;
    private JPanel reportPanel;
    private JPanel sizePanel;
    private JPanel intervalPanel;
    JScrollPane tableScroll;
    JTable intervalTable;
    private JRadioButton createNewButton;
    private JTextField reportField;
    NumericSpinner subReportSize;

    public AccessReportPanel() {
        initComponents();
        // This form has no settings and no rows, and it installs none of the table's custom
        // renderers or editors.
        MnemonicSupport.applyMnemonics(this);
        viewing = true;
    }

    public AccessReportPanel(AccessReport aSettings) {
        settings = aSettings;
        initComponents();
        // The spinner shows the stored top count and the read-only field shows the base date in
        // the locale date format.
        subReportSize.setValue((double) settings.getTopCount());
        reportField.setText(DateFormatFactory.getDateFormat().format(settings.getBaseDate()));
        GuiUtils.updateFieldWidth(subReportSize);
        loaded = true;
        // Rows take the editor panel's preferred height so the date editor fits inside a row.
        intervalTable.setRowHeight(new AccessEditorPanel().getPreferredSize().height);
        intervalTable.setDefaultRenderer(Color.class, new ColorCellRenderer());
        intervalTable.setDefaultEditor(Color.class, new ColorCellEditor(this));

        // Column 0 (color) stays narrow and column 1 (interval date) takes the width.
        intervalTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        intervalTable.getColumnModel().getColumn(1).setPreferredWidth(255);
        intervalTable.getSelectionModel().addListSelectionListener(new CClosure(this));
        intervalTable.setDefaultRenderer(Date.class, new AccDateRenderer());
        intervalTable.setDefaultEditor(Date.class, new AccessDateCellEditor());
        viewing = true;
        // Fills the four default rows; the table is the data source from here on, so no interval
        // array is kept.
        refreshIntervals();
        intervals = null;
    }

    // getters
    public final boolean isViewing() {
        return viewing;
    }

    // create default intervals.
    public final Interval[] createDefaultIntervals() {
        // Five intervals, each with amount 1, in the order day, week, month, year, other; the
        // array is stored in intervals as well as returned.
        intervals = new Interval[5];
        intervals[0] = new Interval(
            1, IntervalUnit.DAY,
            Messages.getString("dialogs.filesum.adv.custom.AccessReport.Day")
        );
        intervals[1] = new Interval(
            1, IntervalUnit.WEEK,
            Messages.getString("dialogs.filesum.adv.custom.AccessReport.Week")
        );
        intervals[2] = new Interval(
            1, IntervalUnit.MONTH,
            Messages.getString("dialogs.filesum.adv.custom.AccessReport.Month")
        );
        intervals[3] = new Interval(
            1, IntervalUnit.YEAR,
            Messages.getString("dialogs.filesum.adv.custom.AccessReport.Year")
        );
        intervals[4] = new Interval(
            1, IntervalUnit.OTHER,
            Messages.getString("dialogs.filesum.adv.custom.AccessReport.Other")
        );
        return intervals;
    }

    // populate interval table.
    final void refreshIntervals() {
        try {
            // Removes every row by selecting all and deleting the selection, then
            // changeSelection(-1, -1, true, true) leaves nothing selected.
            editGuard.enter();
            stopEditing();
            intervalTable.selectAll();
            intervalModel.removeRows(intervalTable.getSelectedRows());
            intervalTable.changeSelection(-1, -1, true, true);
        } catch (ReentryException ree) {
            // ignored
        } finally {
            editGuard.exit();
        }
        // Adds exactly four rows, one per guarded step; each new row is selected and its interval
        // cell is opened and closed at once, so the editor's value is committed into that row.
        for (int i = 0; i < 4; i++) {
            try {
                editGuard.enter();
                stopEditing();
                intervalModel.addRow();
                // The rectangle covers the date column over the last row band; for a 200-pixel
                // table with 25-pixel rows it spans y 175 to 200, so the new row scrolls into
                // view.
                final int tableHeight = intervalTable.getHeight(),
                    rowHeight = intervalTable.getRowHeight(intervalModel.getRowCount() - 1),
                    colorWidth = intervalTable.getColumnModel().getColumn(0).getWidth(),
                    dateWidth = intervalTable.getColumnModel().getColumn(1).getWidth();
                tableScroll.getViewport().scrollRectToVisible(
                        new Rectangle(colorWidth, tableHeight - rowHeight, dateWidth, rowHeight)
                );
                final int newRowIdx = intervalModel.getRowCount() - 1;
                intervalTable.getSelectionModel().setSelectionInterval(newRowIdx, newRowIdx);
                intervalTable.editCellAt(newRowIdx, getIntervalColumn());
                stopEditing();
                intervalTable.requestFocus();
            } catch (ReentryException ree) {
                // ignored
            } finally {
                editGuard.exit();
            }
        }
        // Date.setDate is lenient, so a day number below 1 rolls back into earlier months; on the
        // 3rd, 3 - 7 = -4 gives a date in the previous month.
        Date day = new Date();
        day.setDate(day.getDate() - 1);
        // Rows 0 to 3 are the rows just added, and their date column gets 1, 7, 30 and 365 days
        // before now.
        intervalTable.setValueAt(day, 0, 1);
        Date week = new Date();
        week.setDate(week.getDate() - 7);
        intervalTable.setValueAt(week, 1, 1);
        Date month = new Date();
        month.setDate(month.getDate() - 30);
        intervalTable.setValueAt(month, 2, 1);
        Date year = new Date();
        year.setDate(year.getDate() - 365);
        intervalTable.setValueAt(year, 3, 1);
        intervalTable.clearSelection();
    }

    // stop editing table cell.
    final void stopEditing() {
        // stopCellEditing commits the open editor's value into the model and ends editing; callers
        // run this first so values are read after the last edit and rows are not changed under an
        // open editor.
        if (intervalTable.isEditing()) {
            intervalTable.getCellEditor(
                intervalTable.getEditingRow(),
                intervalTable.getEditingColumn()
            ).stopCellEditing();
        }
    }

    // find the view column that shows model column 1.
    final int getIntervalColumn() {
        int colCount;
        // Walks view columns until one maps to model column 1; if the user has dragged the date
        // column to the front, this returns 0 instead of 1.
        for (colCount = 0; intervalTable.getColumnModel().getColumn(colCount).getModelIndex() != 1; colCount++) {
        }
        return colCount;
    }

    // sort rows by date and build the interval array from the table values.
    public final Interval[] buildIntervals() {
        // Commits an open edit so the values read below include it.
        stopEditing();
        final ArrayList result = new ArrayList(0);
        final ArrayList index = new ArrayList(0);
        final ArrayList colorIndex = new ArrayList(0);
        final ArrayList backupIndex = new ArrayList(0);
        // Builds parallel lists in view row order: the dates twice (one to sort, one to match
        // against) and the colors.
        for (int i = 0; i < intervalTable.getRowCount(); i++) {
            result.add(intervalTable.getValueAt(i, 1));
            index.add(intervalTable.getValueAt(i, 1));
            colorIndex.add(intervalTable.getValueAt(i, 0));
        }
        // backupIndex keeps the original colors at 0 and dates at 1, so the matching below still
        // sees the old order while column 1 is being overwritten.
        backupIndex.add(colorIndex);
        backupIndex.add(index);
        // Orders the dates with the CClosure2 comparator.
        Collections.sort(result, new CClosure2(this));
        // Each sorted date is written to row i, and row i takes the color of the first original
        // row holding an equal date, so colors follow their dates; two equal dates both get the
        // earlier row's color.
        for (int i = 0; i < intervalTable.getRowCount(); i++) {
            intervalTable.setValueAt(result.get(i), i, 1);
            for (int j = 0; j < intervalTable.getRowCount(); j++) {
                if (result.get(i).equals(((List) backupIndex.get(1)).get(j))) {
                    intervalTable.setValueAt(((List) backupIndex.get(0)).get(j), i, 0);
                    break;
                }
            }
        }
        stopEditing();
        stopEditing();
        // One slot per row plus a trailing OTHER entry: three rows give four intervals, with index
        // 3 holding OTHER.
        intervals = new Interval[intervalTable.getRowCount() + 1];
        // The default Date editor is prepared with each row's model value, and its spinner and
        // unit combo are read back for that row.
        final AccessDateCellEditor editor = (AccessDateCellEditor) intervalTable.getDefaultEditor(Date.class);
        for (int i = 0; i < intervalTable.getRowCount(); i++) {
            final Object value = intervalModel.getValueAt(i, 1);
            final AccessEditorPanel panel = (AccessEditorPanel) editor.getTableCellEditorComponent(intervalTable,
                value, false, i, 1);
            final NumericSpinner counter = panel.numberField;
            intervals[i] = new Interval();
            intervals[i].amount = (int) counter.field.getValue();
            // Starts as DAY; the unit match below sets the final value.
            intervals[i].unit = IntervalUnit.DAY;
            final String unit = ((AccessEditorPanel)
                    editor.getTableCellEditorComponent(
                        intervalTable,
                        value,
                        false, i, 1
                    )
                ).unitCombo.getSelectedItem().toString();
            // The combo text is compared with the localized unit names; any text that matches none
            // of days, weeks or months falls to YEAR. The label is plural only when amount is
            // above 1, so 2 weeks gives WEEK with the Weeks label, while 1 or 0 gives Week.
            if (unit.equals(Messages.getString("table.filesum.adv.AccessEditorPanel.days"))) {
                intervals[i].unit = IntervalUnit.DAY;
                if (intervals[i].amount > 1) {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Days");
                } else {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Day");
                }
            } else if (unit.equals(Messages.getString("table.filesum.adv.AccessEditorPanel.weeks"))) {
                intervals[i].unit = IntervalUnit.WEEK;
                if (intervals[i].amount > 1) {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Weeks");
                } else {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Week");
                }
            } else if (unit.equals(Messages.getString("table.filesum.adv.AccessEditorPanel.months"))) {
                intervals[i].unit = IntervalUnit.MONTH;
                if (intervals[i].amount > 1) {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Months");
                } else {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Month");
                }
            } else {
                intervals[i].unit = IntervalUnit.YEAR;
                if (intervals[i].amount > 1) {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Years");
                } else {
                    intervals[i].label = Messages.getString("dialogs.filesum.adv.custom.AccessReport.Year");
                }
            }
        }
        // The final entry is always one OTHER interval, whatever the table holds.
        intervals[intervalTable.getRowCount()] = new Interval(
            1, IntervalUnit.OTHER,
            Messages.getString("dialogs.filesum.adv.custom.AccessReport.Other")
        );
        return intervals;
    }

    // get colors.
    public final ArrayList getColors() {
        // One color per row in view order, matching the row order buildIntervals writes back.
        final ArrayList colors = new ArrayList(0);
        for (int i = 0; i < intervalTable.getRowCount(); i++) {
            colors.add((Color) intervalTable.getValueAt(i, 0));
        }
        return colors;
    }

    // find a duplicate interval; stores its cell in aCell and returns the error message.
    private String checkOverlap(final Point aCell) {
        // Returns null when no two rows share an updated date, which includes the cases of zero or
        // one row; on a match, aCell gets the interval view column and the later row.
        AccessReportRow lhsSummary, rhsSummary;
        // Compares every pair of rows once; on the first pair whose interval dates match, the later
        // row j is reported.
        for (int i = 0; i < intervalModel.getRowCount() - 1; i++) {
            for (int j = i + 1; j < intervalModel.getRowCount(); j++) {
                lhsSummary = intervalModel.getRow(i);
                rhsSummary = intervalModel.getRow(j);
                if (lhsSummary.summary.updatedDate.equals(rhsSummary.summary.updatedDate)) {
                    aCell.x = getIntervalColumn();
                    aCell.y = j;
                    return Messages.getString("dialogs.filesum.adv.SelectAccScales.EnterInterval");
                }
            }
        }
        return null;
    }

    // validate interval input.
    public final boolean validateIntervals() {
        // Default intervals are not checked.
        if (viewing) {
            return true;
        }
        try {
            editGuard.enter();
            stopEditing();
            final AccessDateCellEditor editor;
            final AccessEditorPanel display;
            final NumericSpinner counter;
            // Takes the default editor's component and spinner once; the loop relies on editCellAt
            // loading each row into that same component before the spinner is checked.
            display = (AccessEditorPanel) (editor = (AccessDateCellEditor)
                intervalTable.getDefaultEditor(Date.class)).getComponent();
            counter = display.numberField;
            for (int i = 0; i < intervalTable.getRowCount(); i++) {
                intervalTable.editCellAt(i, 1);
                if (!GuiUtils.validateInputs(counter)) {
                    // On a bad count the row is selected and the method returns false with its
                    // editor still open.
                    intervalTable.changeSelection(i, 1, false, false);
                    return false;
                }
            }
            stopEditing();
            // An empty custom table is refused, and focus moves to the add button so a row can be
            // added.
            if (intervalModel.getRowCount() == 0) {
                Dialogs.showMessage(this, Messages.getString("dialogs.filesum.adv.custom.AccessReport.NoIntervalError"));
                addButton.requestFocus();
                editGuard.exit();
                return false;
            } else {
                final Point target = new Point();
                final String error = checkOverlap(target);
                if (error != null) {
                    // Scrolls to the last row band, then selects the duplicate row and opens its
                    // interval cell before the message is shown.
                    final int tableHeight = intervalTable.getHeight(),
                        rowHeight = intervalTable.getRowHeight(intervalModel.getRowCount() - 1),
                        colorWidth = intervalTable.getColumnModel().getColumn(0).getWidth(),
                        dateWidth = intervalTable.getColumnModel().getColumn(1).getWidth();
                    tableScroll.getViewport().scrollRectToVisible(
                            new Rectangle(colorWidth, tableHeight - rowHeight, dateWidth, rowHeight)
                    );
                    intervalTable.getSelectionModel().setSelectionInterval(target.y, target.y);
                    intervalTable.editCellAt(target.y, target.x);
                    Dialogs.showMessage(this, error);
                    editGuard.exit();
                    return false;
                }
            }
            stopEditing();
            // Every check passed; the open edit is committed and the panel shown.
            setVisible(true);
            return true;
        } catch (ReentryException ree) {
            //ignored
        } catch (Exception ex) {
            // Any other failure is reported and still counts as valid; a ReentryException falls
            // through to the final return true.
            ExceptionHandler.handle(ex);
            return true;
        } finally {
            editGuard.exit();
        }
        return true;
    }

    private void initComponents() {
        new JSpinner();
        new JPanel();
        reportPanel = new JPanel();
        reportLabel = new JLabel();
        reportField = new JTextField();
        shareCheckBox = new JCheckBox();
        sizePanel = new JPanel();
        sizeLabel = new JLabel();
        subReportSize = new NumericSpinner();
        itemsLabel = new JLabel();
        intervalPanel = new JPanel();
        intervalsLabel = new JLabel();
        useDefaultButton = new JRadioButton();
        createNewButton = new JRadioButton();
        topSpacerLabel = new JLabel();
        bottomSpacerLabel = new JLabel();
        tablePanel = new JPanel();
        tableScroll = new JScrollPane();
        intervalTable = new JTable();
        addButton = new JButton();
        removeButton = new JButton();
        timeModeGroup = new ButtonGroup();
        // Outer grid: report row at y 0, share box at y 1, size panel at y 2, interval mode at y
        // 3, table panel over y 4 to 6 with the add and remove buttons beside it at y 4 and 5.
        setMinimumSize(new Dimension(246, 120));
        setLayout(new GridBagLayout());
        reportPanel.setLayout(new GridBagLayout());
        reportLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAccessReport.RepGen"));
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);

        reportPanel.add(reportLabel, c);

        reportField.setEditable(false);
        // The base date field is read-only; its action events go to CClosure3.
        reportField.addActionListener(new CClosure3(this));

        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.insets = new Insets(5, 0, 5, 5);

        reportPanel.add(reportField, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;

        add(reportPanel, c);

        shareCheckBox.setMnemonic('e');
        shareCheckBox.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAccessReport.GenerateShare"));
        shareCheckBox.addActionListener(new CClosure4(this));

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 5, 5, 5);

        add(shareCheckBox, c);

        sizePanel.setLayout(new GridBagLayout());

        sizeLabel.setDisplayedMnemonic('t');
        sizeLabel.setLabelFor(subReportSize);
        sizeLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAccessReport.SubReportSize"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 5, 5);

        sizePanel.add(sizeLabel, c);

        // Stays disabled until the share box is ticked, since access$300 enables it.
        subReportSize.setEnabled(false);
        subReportSize.setMinimum(10.0);
        subReportSize.setMaxIntegerDigitsValue(3);
        subReportSize.addFocusLostListener(new CClosure5(this));

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);

        sizePanel.add(subReportSize, c);

        itemsLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAccessReport.items"));
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        c.insets = new Insets(5, 5, 5, 5);
        sizePanel.add(itemsLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;

        add(sizePanel, c);

        intervalPanel.setLayout(new GridBagLayout());

        // The interval-area labels come straight from this resource bundle, not through Messages.
        ResourceBundle resb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        intervalsLabel.setText(resb.getString("dialogs.filesum.adv.custom.CfgAccessReport.TimeIntervals"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);
        intervalPanel.add(intervalsLabel, c);

        // One group makes the two mode buttons exclusive; default starts selected, matching
        // viewing = true.
        timeModeGroup.add(useDefaultButton);
        useDefaultButton.setSelected(true);
        useDefaultButton.setText(resb.getString("dialogs.filesum.adv.custom.CfgAccessReport.UseDefault"));
        useDefaultButton.addActionListener(new CClosure6(this));

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);

        intervalPanel.add(useDefaultButton, c);
        useDefaultButton.getAccessibleContext().setAccessibleDescription("");

        timeModeGroup.add(createNewButton);
        createNewButton.setText(resb.getString("dialogs.filesum.adv.custom.CfgAccessReport.CreateNew"));
        createNewButton.addActionListener(new CClosure7(this));
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        c.insets = new Insets(5, 5, 5, 5);

        intervalPanel.add(createNewButton, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;

        add(intervalPanel, c);

        // Both spacer labels share grid cell 0,0 with the report panel.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;

        add(topSpacerLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;

        add(bottomSpacerLabel, c);

        tablePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        tablePanel.setEnabled(false);
        tablePanel.setLayout(new GridBagLayout());

        // The table starts disabled, matching default mode; surrendersFocusOnKeystroke passes
        // typed keys on to the cell editor's component.
        intervalTable.setModel(intervalModel);
        intervalTable.setEnabled(false);
        intervalTable.setSurrendersFocusOnKeystroke(true);
        tableScroll.setViewportView(intervalTable);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;

        tablePanel.add(tableScroll, c);

        // The table panel takes all spare width and height, so resizing grows only the table.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.gridheight = 3;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(5, 5, 5, 5);

        add(tablePanel, c);

        addButton.setText(resb.getString("dialogs.filesum.adv.custom.CfgAccessReport.Add"));
        addButton.setEnabled(false);
        addButton.addActionListener(new CClosure8(this));

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 5, 5, 5);

        add(addButton, c);

        removeButton.setText(resb.getString("dialogs.filesum.adv.custom.CfgAccessReport.Remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new CClosure9(this));

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 5, 5, 5);

        add(removeButton, c);
    }

    /**
     * Ignores its arguments and does nothing.
     */
    static void access$200(AccessReportPanel panel, ActionEvent event) {
    }

    // share report checkbox toggled.
    static void access$300(AccessReportPanel panel, ActionEvent event) {
        // Needs settings and settings.dialog to be set; each toggle enables or disables the size
        // spinner and updates shareLinks and the share note to match.
        if (panel.shareCheckBox.isSelected()) {
            // Ticking the box first warns that the share report takes more time.
            Dialogs.showMessage(panel, Messages.getString("dialogs.filesum.adv.custom.CfgAccessReport.TakeMoreTime"), JOptionPane.WARNING_MESSAGE);
        }
        panel.subReportSize.setEnabled(panel.shareCheckBox.isSelected());
        panel.settings.shareLinks = panel.shareCheckBox.isSelected();
        panel.settings.dialog.setShareNoteVisible(panel.shareCheckBox.isSelected());
    }

    // sub report size changed.
    static void access$400(AccessReportPanel panel, java.awt.event.FocusEvent event) {
        // An empty spinner field leaves the stored top count unchanged.
        if (panel.loaded && panel.subReportSize.field.getText().length() > 0) {
            panel.settings.setTopCount((int) panel.subReportSize.field.getValue());
        }
    }

    // default intervals selected.
    static void access$500(AccessReportPanel panel, ActionEvent event) {
        // Switches to default mode: disables the buttons and the table and refills the four preset
        // rows; editing is stopped before the rows are replaced.
        panel.viewing = true;
        panel.addButton.setEnabled(false);
        panel.removeButton.setEnabled(false);
        panel.stopEditing();
        panel.refreshIntervals();
        panel.intervalTable.setEnabled(false);
    }

    // custom intervals selected.
    static void access$600(AccessReportPanel panel, ActionEvent event) {
        // Clears the rows only when leaving default mode, so custom mode starts empty while rows
        // already entered in custom mode are kept.
        if (panel.viewing) {
            try {
                panel.editGuard.enter();
                panel.stopEditing();
                panel.intervalTable.selectAll();
                panel.intervalModel.removeRows(panel.intervalTable.getSelectedRows());
                panel.intervalTable.changeSelection(-1, -1, true, true);
            } catch (ReentryException ree) {
                // ignored
            } finally {
                panel.editGuard.exit();
            }
        }
        panel.viewing = false;
        panel.addButton.setEnabled(true);
        panel.removeButton.setEnabled(true);
        panel.intervalTable.setEnabled(true);
    }

    // add an interval row.
    static void access$700(AccessReportPanel panel, ActionEvent event) {
        // Existing rows must pass validateIntervals before a new one is added; an empty table
        // skips the check.
        if (panel.intervalTable.getRowCount() > 0 && !panel.validateIntervals()) {
            return;
        }
        try {
            panel.editGuard.enter();
            panel.stopEditing();
            // Unlike refreshIntervals, the new row's interval editor is left open and focused for
            // input.
            panel.intervalModel.addRow();
            final int tableHeight = panel.intervalTable.getHeight(),
                rowHeight = panel.intervalTable.getRowHeight(panel.intervalModel.getRowCount() - 1),
                colorWidth = panel.intervalTable.getColumnModel().getColumn(0).getWidth(),
                dateWidth = panel.intervalTable.getColumnModel().getColumn(1).getWidth();
            panel.tableScroll.getViewport().scrollRectToVisible(
                    new Rectangle(colorWidth, tableHeight - rowHeight, dateWidth, rowHeight)
            );
            final int newRowIdx = panel.intervalModel.getRowCount() - 1;
            panel.intervalTable.getSelectionModel().setSelectionInterval(newRowIdx, newRowIdx);
            panel.intervalTable.editCellAt(newRowIdx, panel.getIntervalColumn());
            panel.intervalTable.requestFocus();
        } catch (ReentryException ree) {
            return;
        } finally {
            panel.editGuard.exit();
        }
    }

    // remove the selected interval rows.
    static void access$800(AccessReportPanel panel, ActionEvent event) {
        try {
            panel.editGuard.enter();
            panel.stopEditing();
            // Deletes the selected rows, then clears the selection so no row index stays pointing
            // past the shortened table.
            panel.intervalModel.removeRows(panel.intervalTable.getSelectedRows());
            panel.intervalTable.changeSelection(-1, -1, true, true);
        } catch (ReentryException ree) {
            return;
        } finally {
            panel.editGuard.exit();
        }
    }

}
