/*
 * Shows a modal dialog in which the user builds a table of access-date rows and picks a share from
 * a combo box, then confirms or cancels. The constructor lays out the table, the four buttons and
 * the share row, then fills the combo through initialize(), which asks the ApiManager for the
 * share list. OK forces each row's date cell into edit mode to validate it, rejects an empty list,
 * and rejects repeated dates found by checkDuplicates. Only then does it set result to 1. Pending
 * cell edits are committed through stopEditing before the model is read or changed, and one
 * ReentryGuard serialises all button handlers.
 */
package ds.user.dialogs.filesum.advanced;

import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.NumericSpinner;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.table.filesum.adv.AccessReportRow;
import ds.user.table.filesum.adv.AccessSelectModel;
import ds.user.table.filesum.adv.AccessDateCellEditor;
import ds.user.table.filesum.adv.AccDateRenderer;
import ds.user.table.filesum.adv.AccessEditorPanel;
import app.userapi.ScheduleRecord4;
import app.userapi.ScheduleRecord;
import ds.util.ReentryGuard;
import ds.util.ReentryException;
import ds.util.GuiUtils;
import ds.util.ComboItem;
import app.util.table.ColorCellEditor;
import app.util.table.ColorCellRenderer;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public final class SelectAccScalesDialog extends QueuedDialog {
    /**
     * Shared by the OK, Cancel, Add and Remove handlers. A click that arrives while another
     * handler is running makes enter() throw ReentryException, and that click is dropped.
     */
    ReentryGuard actionGuard;
    private ApiManager api;
    AccessSelectModel scalesModel;
    /**
     * 0 after Cancel, the window's close box or a failed OK; 1 only after OK passes every check.
     */
    int result;
    /**
     * Decides how a share's two name parts are joined in initialize(). For parts "srv" and "docs",
     * false gives "\\srv\docs" and true gives "srvdocs".
     */
    private boolean simpleShareNames;

    JButton addButton;
    private JButton cancelButton;
    private JButton okButton;
    JButton removeButton;
    JComboBox shareComboBox;
    private JLabel shareLabel;
    private JPanel spacerPanel;

    JScrollPane scrollPane;
    JTable table;

    public SelectAccScalesDialog(Dialog dialog, boolean modal, ApiManager api) {
        super(dialog, true);
        this.actionGuard = new ReentryGuard();
        this.scalesModel = new AccessSelectModel();
        this.result = 0;
        // Set before initialize() runs further down in the constructor, since initialize() reads
        // it.
        this.simpleShareNames = !UserSession.isWindows();
        this.api = api;
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.addButton = new FlatButton();
        this.removeButton = new FlatButton();
        this.shareLabel = new JLabel();
        this.shareComboBox = new JComboBox();
        this.spacerPanel = new JPanel();
        setTitle(Messages.getString("dialogs.filesum.adv.SelectAccScales.title"));
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                // Closing the window counts as a cancel, so callers see result 0.
                SelectAccScalesDialog.this.result = 0;
                SelectAccScalesDialog.this.setVisible(false);
                SelectAccScalesDialog.this.dispose();
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        this.scrollPane.setPreferredSize(new Dimension(300, 230));
        this.table.setModel(this.scalesModel);
        // With auto-resize off, the columns keep the 20 and 255 pixel widths set after
        // initialize(), and the scroll pane handles any overflow.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.scrollPane.setViewportView(this.table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The table spans grid columns 0–1 and rows 0–4, the same rows that hold the buttons and
        // spacer in column 2; the share label and combo sit below, in row 5.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.scrollPane, gridBagConstraints);
        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setMnemonic('O');
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    SelectAccScalesDialog.this.actionGuard.enter();
                    // Every Date cell is edited through one shared AccessDateCellEditor, so its
                    // single NumericSpinner holds whichever row was last put into edit mode.
                    AccessDateCellEditor dateEditor = (AccessDateCellEditor) SelectAccScalesDialog.this.table.getDefaultEditor(Date.class);
                    NumericSpinner dateField = ((AccessEditorPanel) dateEditor.getComponent()).getNumberField();
                    // editCellAt loads row i's value into the shared spinner, so validateInputs
                    // checks that row. The first invalid row is selected and the handler returns
                    // with its editor still open; the finally block releases the guard.
                    for (int i = 0; i < SelectAccScalesDialog.this.table.getRowCount(); i++) {
                        SelectAccScalesDialog.this.table.editCellAt(i, 1);
                        if (!GuiUtils.validateInputs(dateField)) {
                            SelectAccScalesDialog.this.table.changeSelection(i, 1, false, false);
                            return;
                        }
                    }
                    // Commits the last opened editor so the model holds every typed date before
                    // the count and duplicate checks read it.
                    SelectAccScalesDialog.this.stopEditing();
                    if (SelectAccScalesDialog.this.scalesModel.getRowCount() == 0) {
                        Dialogs.showMessage(SelectAccScalesDialog.this, Messages.getString("dialogs.filesum.adv.SelectAccScales.EnterAccessTime"));
                        SelectAccScalesDialog.this.addButton.requestFocus();
                        SelectAccScalesDialog.this.actionGuard.exit();
                        return;
                    }
                    Point point = new Point();
                    // On a match, checkDuplicates fills point with the view column and the row of
                    // the later duplicate.
                    String message = SelectAccScalesDialog.this.checkDuplicates(point);
                    if (message != null) {
                        // Builds a rectangle over the bottom row of the value column and scrolls
                        // it into view. With 10 rows of 23 px, height is 230, so the rectangle
                        // starts at y 207 and x 20, and is 255 wide.
                        int height = SelectAccScalesDialog.this.table.getHeight();
                        int rowHeight = SelectAccScalesDialog.this.table.getRowHeight(SelectAccScalesDialog.this.scalesModel.getRowCount() - 1);
                        TableColumn column = SelectAccScalesDialog.this.table.getColumnModel().getColumn(0);
                        TableColumn column2 = SelectAccScalesDialog.this.table.getColumnModel().getColumn(1);
                        SelectAccScalesDialog.this.scrollPane.getViewport().scrollRectToVisible(new Rectangle(column.getWidth(), height - rowHeight, column2.getWidth(), rowHeight));
                        SelectAccScalesDialog.this.table.getSelectionModel().setSelectionInterval(point.y, point.y);
                        // Reopening the duplicate's cell puts its value back into the shared
                        // spinner, which is then focused and has its text selected so the user can
                        // retype it.
                        SelectAccScalesDialog.this.table.editCellAt(point.y, point.x);
                        Dialogs.showMessage(SelectAccScalesDialog.this, message);
                        dateField.requestFocus();
                        dateField.selectFrom(0);
                        SelectAccScalesDialog.this.actionGuard.exit();
                        return;
                    }
                    // Reached only when every row validated, at least one row exists and no two
                    // dates are equal.
                    SelectAccScalesDialog.this.result = 1;
                    SelectAccScalesDialog.this.stopEditing();
                    SelectAccScalesDialog.this.setVisible(false);
                    SelectAccScalesDialog.this.dispose();
                } catch (ReentryException e) {
                } catch (Exception e) {
                    // Any other failure during validation or closing is reported, and the dialog
                    // stays open with result unchanged.
                    ExceptionHandler.handle(e);
                } finally {
                    SelectAccScalesDialog.this.actionGuard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.okButton, gridBagConstraints2);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setMnemonic('C');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    SelectAccScalesDialog.this.actionGuard.enter();
                    SelectAccScalesDialog.this.result = 0;
                    SelectAccScalesDialog.this.setVisible(false);
                    SelectAccScalesDialog.this.dispose();
                } catch (ReentryException e) {
                    return;
                } finally {
                    SelectAccScalesDialog.this.actionGuard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.cancelButton, gridBagConstraints3);
        this.addButton.setIcon(PictureIcons.addIcon);
        this.addButton.setMnemonic('A');
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    SelectAccScalesDialog.this.actionGuard.enter();
                    // Commits the current edit before the model grows, so the typed value is not
                    // lost when a new row is added.
                    SelectAccScalesDialog.this.stopEditing();
                    SelectAccScalesDialog.this.scalesModel.addRow();
                    int height = SelectAccScalesDialog.this.table.getHeight();
                    int rowHeight = SelectAccScalesDialog.this.table.getRowHeight(SelectAccScalesDialog.this.scalesModel.getRowCount() - 1);
                    TableColumn column = SelectAccScalesDialog.this.table.getColumnModel().getColumn(0);
                    TableColumn column2 = SelectAccScalesDialog.this.table.getColumnModel().getColumn(1);
                    SelectAccScalesDialog.this.scrollPane.getViewport().scrollRectToVisible(new Rectangle(column.getWidth(), height - rowHeight, column2.getWidth(), rowHeight));
                    int rowCount = SelectAccScalesDialog.this.scalesModel.getRowCount() - 1;
                    SelectAccScalesDialog.this.table.getSelectionModel().setSelectionInterval(rowCount, rowCount);
                    // findValueColumnIndex maps model column 1 to its current view position, so
                    // the editor opens on the new row's date cell even if the user has dragged the
                    // columns into another order.
                    SelectAccScalesDialog.this.table.editCellAt(rowCount, SelectAccScalesDialog.this.findValueColumnIndex());
                    SelectAccScalesDialog.this.table.requestFocus();
                } catch (ReentryException e) {
                    return;
                } finally {
                    SelectAccScalesDialog.this.actionGuard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.addButton, gridBagConstraints4);
        this.removeButton.setIcon(PictureIcons.removeIcon);
        this.removeButton.setMnemonic('R');
        this.removeButton.setText(Messages.getString("button.remove"));
        // Starts disabled; the selection listener below enables it only while some row is
        // selected.
        this.removeButton.setEnabled(false);
        this.removeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    SelectAccScalesDialog.this.actionGuard.enter();
                    SelectAccScalesDialog.this.stopEditing();
                    // Editing is stopped first so no open editor refers to a row that is about to
                    // be removed. getSelectedRows may name several rows, and all of them go in one
                    // call.
                    SelectAccScalesDialog.this.scalesModel.removeRows(SelectAccScalesDialog.this.table.getSelectedRows());
                    SelectAccScalesDialog.this.table.changeSelection(-1, -1, true, true);
                } catch (ReentryException e) {
                    return;
                } finally {
                    SelectAccScalesDialog.this.actionGuard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.removeButton, gridBagConstraints5);
        this.shareLabel.setDisplayedMnemonic('s');
        this.shareLabel.setLabelFor(this.shareComboBox);
        this.shareLabel.setText(Messages.getString("dialogs.filesum.adv.SharePrompt"));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 5;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.shareLabel, gridBagConstraints6);
        this.shareComboBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
            }
        });
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 5;
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.weightx = 1.0d;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(this.shareComboBox, gridBagConstraints7);
        // The zero-size spacer in column 2, row 4 takes all extra height (weighty 1), which keeps
        // the four buttons packed at the top as the dialog grows.
        this.spacerPanel.setMinimumSize(new Dimension(0, 0));
        this.spacerPanel.setPreferredSize(new Dimension(0, 0));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 4;
        gridBagConstraints8.weighty = 1.0d;
        getContentPane().add(this.spacerPanel, gridBagConstraints8);
        // Runs after the combo box is in the layout; it makes a blocking API call and fills the
        // combo before pack() sizes the dialog.
        initialize();
        // Rows are as tall as a fresh AccessEditorPanel, so the date editor fits inside a row
        // without clipping.
        this.table.setRowHeight(new AccessEditorPanel().getPreferredSize().height);
        this.table.setDefaultRenderer(Color.class, new ColorCellRenderer());
        this.table.setDefaultEditor(Color.class, new ColorCellEditor(this));
        this.table.getColumnModel().getColumn(0).setPreferredWidth(20);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(255);
        this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(ListSelectionEvent listSelectionEvent) {
                SelectAccScalesDialog.this.removeButton.setEnabled(SelectAccScalesDialog.this.table.getSelectedRow() >= 0);
            }
        });
        this.table.setDefaultRenderer(Date.class, new AccDateRenderer());
        // The OK handler casts getDefaultEditor(Date.class) to AccessDateCellEditor, so this
        // registration must stay in place for that cast to hold.
        this.table.setDefaultEditor(Date.class, new AccessDateCellEditor());
        pack();
        // Pinning the minimum size to the packed size stops the user from shrinking the dialog
        // below its laid-out contents.
        setMinimumSize(getPreferredSize());
    }

    /**
     * Compares every pair of rows (i, i2) with i < i2 by summary.updatedDate using equals. It
     * stops at the first pair found and points at the later row. For dates A, B, A the loops reach
     * i 0 and i2 2, so point.y becomes 2. It returns null when no pair matches, which includes
     * lists of zero or one row.
     */
    private String checkDuplicates(Point point) {
        for (int i = 0; i < this.scalesModel.getRowCount() - 1; i++) {
            for (int i2 = i + 1; i2 < this.scalesModel.getRowCount(); i2++) {
                AccessReportRow row = this.scalesModel.getRow(i);
                AccessReportRow row2 = this.scalesModel.getRow(i2);
                if (row.summary.updatedDate.equals(row2.summary.updatedDate)) {
                    point.x = findValueColumnIndex();
                    point.y = i2;
                    return Messages.getString("dialogs.filesum.adv.SelectAccScales.EnterInterval");
                }
            }
        }
        return null;
    }

    /**
     * Meant to be read after the dialog closes with result 1; the rows are then in table order and
     * contain no repeated dates.
     */
    public final List getScales() {
        return this.scalesModel.getRows();
    }

    /**
     * Scans the column model for the view column whose model index is 1, the date column. If no
     * such column exists, getColumn runs past the end and throws, so the loop assumes that column
     * is always present.
     */
    final int findValueColumnIndex() {
        int i = 0;
        while (this.table.getColumnModel().getColumn(i).getModelIndex() != 1) {
            i++;
        }
        return i;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.SELECT_ACC_SCALES;
    }

    /**
     * Every combo item is a ComboItem, so the cast holds. The leading "all" entry yields -1.
     */
    public final long getSelectedValue() {
        return ((ComboItem) this.shareComboBox.getSelectedItem()).getValue();
    }

    /**
     * The "all" item (-1) is added before the API call, so the combo has a selection even when the
     * call fails. Each response item becomes a ComboItem whose value is its sizeBytes. If the
     * response carries a message, the error is shown but the returned items are still added.
     * IOException and ApiException are passed to ExceptionHandler and leave only the "all" entry.
     */
    private void initialize() {
        this.shareComboBox.removeAllItems();
        this.shareComboBox.addItem(new ComboItem(Messages.getString("label.all"), -1L));
        try {
            ScheduleRecord request = new ScheduleRecord();
            this.api.execute(request, ScheduleRecord.KIND_A);
            if (Dialogs.hasMessage(request)) {
                Dialogs.showError(this, request);
            }
            for (int i = 0; i < request.responseItems.size(); i++) {
                ScheduleRecord4 share = (ScheduleRecord4) request.responseItems.get(i);
                if (!this.simpleShareNames) {
                    this.shareComboBox.addItem(new ComboItem("\\\\" + share.firstName + "\\" + share.lastName, share.sizeBytes));
                } else {
                    this.shareComboBox.addItem(new ComboItem(share.firstName + share.lastName, share.sizeBytes));
                }
            }
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        } catch (ApiException e2) {
            ExceptionHandler.handle(e2);
        }
    }

    /**
     * Commits the active cell editor, if any, into the model. The Add, Remove and OK handlers call
     * this before they read or reshape the rows.
     */
    final void stopEditing() {
        if (this.table.isEditing()) {
            this.table.getCellEditor(this.table.getEditingRow(), this.table.getEditingColumn()).stopCellEditing();
        }
    }
}
