/*
 * A wizard page lists the target record's request items in a table, where each row gets a sequence
 * number (orderNumber) and a level value. Each canEnter call syncs the shared rows list from
 * target.requestItems, rebuilds the "1".."n" choice strings and sets up the column renderers and
 * editors. The apply button copies the spinner value into every row's level, and the reset button
 * renumbers the rows 1..n. canGoNext rejects any repeated sequence number; otherwise it writes the
 * rows back into target.requestItems. Because rows is created only in the first canEnter, canEnter
 * must run before canGoNext or either button handler.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.advanced.newset.panel.FilterSettings;
import app.user.table.LongCellRenderer;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public final class FailoverPanel
  extends JPanel
  implements ValueChooser, WizardPage {
    /**
     * The rows list becomes this model's entries once canEnter runs. The table displays the sorter
     * that wraps this model, so getEntry(i) and setValueAt use model rows, not the sorted view
     * rows.
     */
    VmTableModel tableModel = new VmTableModel(this);
    private TableSorter sorter = new TableSorter(tableModel, true);
    private WizardDialog dialog;
    private CatalogRecord target;
    /**
     * Holds the UserRecord2 entries shown in the table. It is created on the first canEnter and
     * kept across later entries, so edits to orderNumber and level survive going back and forth.
     */
    ArrayList rows;
    private TableColumn sequenceColumn;
    private TableColumn valueColumn;
    /**
     * Holds the sequence choices as strings "1".."n", one per request item. refreshRows replaces
     * this list and fillChoices then refills it.
     */
    ArrayList choices;
    public int selectedIndex = 0;
    public int offset;
    /**
     * This stays true until the end of the first canEnter. While it is true, the lists are
     * allocated and refreshRows loads and numbers every request item without checking for
     * duplicates.
     */
    private boolean firstLoad = true;
    /**
     * Holds the last value applied from the spinner. canEnter shows it in the spinner again and
     * passes its text to the column 3 renderer.
     */
    public int timeDifference = 0;
    private boolean modified = false;
    /**
     * A value of -1 means no row is tracked. Otherwise canGoNext and the apply handler call
     * editCellAt on column 3 of this row first; canEnter resets it to -1.
     */
    public int editingRow = -1;
    private JPanel topPanel;
    private JButton applyButton;
    private JButton resetButton;
    private JPanel defaultSettingPanel;
    private JLabel textLabel; 
    NumericSpinner timeField;
    private JScrollPane scrollPane;
    private JSeparator separator;
    private JLabel timeDifferenceLabel;
    private JPanel tablePanel;
    JTable table;

    @Override
    public final String getTitle() {
        return HelpTopics.contRepFailoverConfiguration;
    }

    /**
     * Only the dialog and target are kept. The table is not filled here; it is filled each time
     * canEnter runs.
     */
    public FailoverPanel(FilterSettings filter,
                         ApiManager service,
                         CatalogRecord target,
                         CatalogRecord source,
                         WizardDialog dialog) {
        new ReentryGuard();
        this.dialog = dialog;
        this.target = target;
        initComponents();
    }

    /**
     * Builds three stacked areas in this panel's grid: an empty top panel, the titled table area,
     * and the default-setting box with the spinner, apply and reset buttons.
     */
    private void initComponents() {
        topPanel = new JPanel();
        tablePanel = new JPanel();
        scrollPane = new JScrollPane();
        table = new ReplicationTable(this);
        defaultSettingPanel = new JPanel();
        textLabel = new JLabel();
        timeDifferenceLabel = new JLabel();
        timeField = new NumericSpinner();
        applyButton = new FlatButton();
        resetButton = new FlatButton();
        separator = new JSeparator();
        setMinimumSize(new Dimension(500, 400));
        setLayout(new GridBagLayout());
        topPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);
        // The top panel is an empty spacer in grid row 0, padded 10 pixels below.
        add(topPanel, gridBagConstraints);
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        tablePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.failover.tabletitle")));
        tablePanel.setToolTipText(bundle.getString("dialogs.newset.contiuousreplication.failover.tabletitle"));
        tablePanel.setMinimumSize(new Dimension(400, 200));
        tablePanel.setPreferredSize(new Dimension(1300, 450));
        tablePanel.setLayout(new GridBagLayout());
        scrollPane.setPreferredSize(new Dimension(750, 340));
        table.setModel(sorter);
        // With auto-resize off, the columns keep the preferred widths that canEnter sets from
        // VmTableModel.columnWidths, and the scroll pane scrolls sideways when they are wider than
        // the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setRowHeight(27);
        // These listeners only forward the mouse and key events to the static access$400 and
        // access$500 handlers, with this panel as the first argument.
        table.addMouseListener(new FailoverPanel$3(this));
        table.addKeyListener(new FailoverPanel$4(this));
        scrollPane.setViewportView(table);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The 150 pixels of internal vertical padding make the scroll pane at least that much
        // taller than its minimum height inside the table panel.
        gridBagConstraints.ipady = 150;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tablePanel.add(scrollPane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        // The table panel takes grid row 1 across two columns, and its weights of 1.0 give it all
        // the extra space when the dialog is resized.
        add(tablePanel, gridBagConstraints);
        defaultSettingPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.failover.defaultsetting")));
        defaultSettingPanel.setPreferredSize(new Dimension(600, 85));
        defaultSettingPanel.setLayout(new GridBagLayout());
        textLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.failover.text"));
        textLabel.setMaximumSize(new Dimension(150, 14));
        textLabel.setMinimumSize(new Dimension(150, 14));
        textLabel.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        defaultSettingPanel.add(textLabel, gridBagConstraints);
        timeDifferenceLabel.setText(Messages.getString("dialogs.newset.contiuousreplication.failover.timedifference"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        defaultSettingPanel.add(timeDifferenceLabel, gridBagConstraints);
        timeField.setMaxIntegerDigitsValue(6);
        timeField.setPreferredSize(new Dimension(71, 24));
        // With this false, moving focus into the spinner does not run the input verifier of the
        // component that is losing focus.
        timeField.setVerifyInputWhenFocusTarget(false);
        timeField.field.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        defaultSettingPanel.add(timeField, gridBagConstraints);
        applyButton.setIcon(PictureIcons.applyIcon);
        applyButton.setText(Messages.getString("button.apply"));
        applyButton.setMargin(new Insets(2, 6, 2, 6));
        applyButton.addActionListener(new FailoverPanel$5(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        defaultSettingPanel.add(applyButton, gridBagConstraints);
        resetButton.setIcon(PictureIcons.resetIcon);
        resetButton.setText(Messages.getString("button.reset"));
        resetButton.setMargin(new Insets(2, 6, 2, 6));
        resetButton.addActionListener(new FailoverPanel$6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // Reset sits in column 2 of row 0, beside the description label, while apply sits in
        // column 2 of row 3, beside the spinner.
        defaultSettingPanel.add(resetButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The separator spans all three columns and grid rows 1 and 2, splitting the description
        // row from the time-difference row.
        defaultSettingPanel.add(separator, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 90;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The default-setting box goes in grid row 2 with no weight, so it keeps its height while
        // the table area grows.
        add(defaultSettingPanel, gridBagConstraints);
    }

    /**
     * A null list gives an empty array. Each element is cast to String, so a list holding any
     * other type throws ClassCastException.
     */
    static String[] toStringArray(ArrayList l) {
        int s = l == null ? 0 : l.size();
        String[] answer = new String[s];
        for (int i = 0; i < s; ++i)
            answer[i] = ((String) l.get(i)).toString();
        return answer;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean canGoNext() {
        // If a row is tracked as being edited, this calls editCellAt on its value column before
        // the rows are checked.
        if (editingRow != -1)
            table.editCellAt(editingRow, 3);
        modified = false;
        boolean valid = true;
        // Compares the orderNumber of every pair of distinct rows. For example, with numbers 1, 2,
        // 2, row 1 meets row 2 with 2 == 2, so an error naming "2" is shown and the method returns
        // false.
        for (int row = 0; row < rows.size(); ++row) {
            UserRecord2 r1 = tableModel.getEntry(row);
            for (int row2 = 0; row2 < rows.size(); ++row2) {
                UserRecord2 r2 = (UserRecord2) tableModel.getEntry(row2);
                if (row2 != row) {
                    if (r2.orderNumber == r1.orderNumber) {
                        valid = false;
                        Dialogs.showMessage(this,
                                            Messages.format("dialogs.newset.contiuousreplication.failover.error.duplication",
                                                            Long.toString(r1.
                                orderNumber)),
                                            JOptionPane.ERROR_MESSAGE);
                        // This break leaves only the inner loop; the valid check below then ends
                        // the outer loop, so only one error message appears.
                        break;
                    }
                }
            }
            if (!valid)
                break;
        }
        // Only when no number repeats is target.requestItems cleared and refilled from the model's
        // entries in model order, so a rejected page leaves the target unchanged.
        if (valid) {
            target.requestItems.clear();
            for (int i = 0; i < rows.size(); ++i) {
                UserRecord2 row = (UserRecord2) tableModel.getEntry(i);
                ( (CatalogRecord) target).requestItems.add(row);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * This builds the table state each time the page is shown and always returns
     * true.
     */
    @Override
    public final boolean canEnter() {
        // The spinner shows the last applied value each time, not a value read from the rows.
        timeField.setValue((double) timeDifference);
        dialog.setGlassPane(new GlassPane());
        table.setDefaultRenderer(Long.class, new LongCellRenderer());
        table.getSelectionModel().setSelectionMode(ListSelectionModel.
                SINGLE_SELECTION);
        table.getTableHeader().setPreferredSize(new Dimension(32000, 16));
        GuiUtils.addRecenterListener(this);
        table.getSelectionModel().addListSelectionListener(new FailoverPanel$1(this));
        // The widths are set for columns 0 through 3, so the model must have at least four
        // columns.
        for (int row = 0; row <= 3; ++row)
            table.getColumnModel().getColumn(row).setPreferredWidth(VmTableModel.
                    columnWidths[row]);
        // The lists are allocated only on the first entry. Later entries keep rows and choices as
        // they are, and refreshRows then merges changes into rows.
        if (firstLoad) {
            rows = new ArrayList();
            choices = new ArrayList();
        }
        GuiUtils.addRecenterListener(this);
        // refreshRows must run before fillChoices, because it replaces choices with a new empty
        // list that fillChoices then fills.
        refreshRows();
        fillChoices(choices);
        DefaultTableCellRenderer right = new DefaultTableCellRenderer();
        right.setHorizontalAlignment(DefaultTableCellRenderer.
                                           CENTER);
        table.getColumnModel().getColumn(0).setCellRenderer(right);
        table.getColumnModel().getColumn(2).setCellRenderer(right);
        table.getColumnModel().getColumn(3).setCellRenderer(right);
        sorter.installOnTable(table);
        sequenceColumn = table.getColumnModel().getColumn(2);
        valueColumn = table.getColumnModel().getColumn(3);
        // This replaces the centered renderer that was just set on column 3, so only columns 0 and
        // 2 stay centered.
        valueColumn.setCellRenderer(new EllipsisTextRenderer(this, Integer.toString(timeDifference)));
        table.getColumnModel().getColumn(3).setCellEditor(
                new DefaultCellEditor(new JTextField()));
        // The table model now shares the rows list itself, so later changes to row objects show in
        // the table after a repaint.
        tableModel.setEntries(rows);
        table.repaint();
        // Writes each row's orderNumber as text into column 2 and fires a cell update so the combo
        // renderer shows it. getEntry(i) requires the model to hold at least as many rows as
        // target.requestItems.
        for (int i = 0; i < target.requestItems.size(); ++i) {
            String val = Long.toString( ( (UserRecord2) tableModel.getEntry(i)).orderNumber);
            sequenceColumn.setCellEditor(new ReplicationCellEditor(this.
                    toStringArray(choices)));
            sequenceColumn.setCellRenderer(createEditor(toStringArray(choices),
                    val));
            tableModel.setValueAt(val, i, 2);
            tableModel.fireTableCellUpdated(i, 2);
        }
        // After this, refreshRows takes the merge path and keeps the user's existing numbering.
        firstLoad = false;

        // Clears any tracked edit so canGoNext and apply do not call editCellAt on a stale row.
        editingRow = -1;
        return true;
    }

    @Override
    public final boolean applyPage() {
      return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString(
            "dialogs.newset.contiuousreplication.newcontreplicationsetwizard.failover.failback.title");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Fill choices for failover/failback
     * @param choices ArrayList
     */
    final void fillChoices(ArrayList choices) {
        // This appends rather than replaces, so the caller must pass an empty list. For example,
        // three request items give "1", "2", "3".
        for (int i = 0; i < target.requestItems.size(); ++i) {
            choices.add(Integer.toString(i + 1));
        }
    }

    @Override
    public final String choose(String values, int current, int def) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Create a combo box contain in a table cell
     *
     * @param choices String[]
     * @return SelectableComboRenderer
     */
    public final SelectableComboRenderer createEditor(String[] choices,
            String def) {
        // Builds the renderer with the given choices, selects the default string, and attaches a
        // row-update listener.
        SelectableComboRenderer result = new SelectableComboRenderer(choices);
        result.selectItem(def);
        result.addListener(new FailoverPanel$2(this));
        return result;
    }

    /**
     * Rows are matched by their street string, using compareTo equal to 0, not by object identity.
     * An empty list gives false.
     */
    private static boolean containsEntry(UserRecord2 s, ArrayList l) {
        for (int i = 0; i < l.size(); ++i) {
            UserRecord2 c = (UserRecord2) l.get(i);
            if (c.street.compareTo(s.street) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Syncs rows with target.requestItems. On the first load every item is added with level 0 and
     * orderNumber set to its position plus 1. Later loads add only the items whose street is not
     * yet in rows, numbered by their position in requestItems, then remove the rows whose street
     * is gone. For example, with A(1), B(2), C(3) and new items B, C, D, D is added as 3 and A is
     * removed, leaving B(2), C(3), D(3). canGoNext rejects that until the user edits a number or
     * presses reset.
     */
    private void refreshRows() {
        choices = new ArrayList();
        for (int i = 0; i < target.requestItems.size(); i++) {
            UserRecord2 row = (UserRecord2) target.requestItems.get(i);
            if (firstLoad || !containsEntry(row, rows)) {
                row.level = 0;
                row.orderNumber = i + 1;
                rows.add(row);
            }
        }
        if (!firstLoad)
            for (int i = 0; i < rows.size(); ++i) {
                UserRecord2 row = (UserRecord2) rows.get(i);
                if (!containsEntry(row, target.requestItems)) {
                    rows.remove(row);
                    // Stepping back re-examines the element that moved into the removed slot,
                    // which would otherwise be skipped.
                    i--;
                }
            }
    }

    /**
     * Static access to toStringArray; the panel argument is not needed for the conversion.
     */
    static String[] access$200(FailoverPanel panel, ArrayList list) {
        return toStringArray(list);
    }

    // Text shown for a cell of the sequence column
    static String access$300(FailoverPanel panel, UserRecord2 rec, ArrayList list, int index) {
        int column = 2;
        String value = "";
        // The first choice is the fallback, or the empty string when there are no choices. A
        // nonzero orderNumber overrides it. For example, orderNumber 0 with choices "1", "2" gives
        // "1", and orderNumber 4 gives "4".
        if (list.size() > 0) {
            value = (String) list.get(0);
        }
        if (column == 2 && rec.orderNumber != 0L) {
            value = Long.toString(rec.orderNumber);
        } else if (column == 3 && rec.level != 0L) {
            value = Long.toString(rec.level);
        }
        return value;
    }

    static void access$400(FailoverPanel panel, MouseEvent me) {
    }

    static void access$500(FailoverPanel panel, KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_TAB) {
            int selected = panel.selectedIndex;
        }
    }

    static void access$600(FailoverPanel panel, ActionEvent ae) {
        // The spinner value becomes the new default and also the text that the next canEnter
        // passes to the column 3 renderer.
        panel.timeDifference = (int) panel.timeField.field.getValue();
        if (panel.editingRow != -1) {
            panel.table.editCellAt(panel.editingRow, 3);
        }
        for (int row = 0; row < panel.rows.size(); ++row) {
            panel.tableModel.getValueAt(row, 3);
        }
        // Every row gets the same level, and its text is written into column 3. For example, a
        // spinner value of 45 with three rows sets each level to 45 and shows "45" in all three
        // cells.
        for (int row = 0; row < panel.rows.size(); ++row) {
            UserRecord2 rec = (UserRecord2) panel.rows.get(row);
            rec.level = panel.timeDifference;
            panel.tableModel.setValueAt(Long.toString(rec.level), row, 3);
        }
        // Moves the editing position to the first cell only when rows exist, then cancels any open
        // edit so the applied values stay.
        if (panel.rows.size() > 0) {
            panel.table.setEditingColumn(0);
            panel.table.setEditingRow(0);
        }
        // Sets the entries again so the model reflects the updated row objects before the repaint.
        panel.tableModel.setEntries(panel.rows);
        panel.table.repaint();
        if (panel.table.isEditing()) {
            panel.table.getCellEditor().cancelCellEditing();
        }
    }

    static void access$700(FailoverPanel panel, ActionEvent ae) {
        // Renumbers by position in rows, not by the sorted view, so order numbers 2, 3, 3 become
        // 1, 2, 3. Afterwards no number repeats and canGoNext passes.
        for (int i = 0; i < panel.rows.size(); ++i) {
            UserRecord2 rec = (UserRecord2) panel.rows.get(i);
            rec.orderNumber = i + 1;
        }
        // This only repaints and fires no model event, so the new numbers appear when the cells
        // are drawn again.
        panel.table.repaint();
    }
}
