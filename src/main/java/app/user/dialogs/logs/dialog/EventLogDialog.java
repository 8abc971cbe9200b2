/*
 * Runs an event-log viewer dialog: the user sets filter criteria, the dialog packs them into a
 * DetailRecord2 and asks the ApiManager for matching events, which are shown in a sortable table
 * with the selected event's note below it. setup builds the components first, then fills the type
 * and category combos, sizes the columns and optionally preloads criteria through loadCriteria. A
 * search first runs a KIND_5 request that reports a result count in weight, may ask the user to
 * limit the rows, and then runs a KIND_1 request that fills the table model. operationGuard and
 * glassPane are shared by search, the exclude handler and the guarded close handler, so only one
 * of them runs at a time. excludedIds is filled by the exclude handler and read by every later
 * search.
 */
package app.user.dialogs.logs.dialog;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import widgets.beans.SwitchableCheckBoxPanel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import ds.user.dialogs.logs.table.EventLogTableModel;
import ds.user.pictures.Icons;
import app.userapi.AccountRecord6;
import app.userapi.DetailRecord2;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that keeps the filter widgets, the event table and the exclusion list for one
 * viewing session.
 */
public final class EventLogDialog extends QueuedDialog {

    /**
     * Held by search and by the exclude and guarded close handlers, so a second operation started
     * while one runs is dropped; it is also passed to both date pickers as their busy indicator.
     */
    ReentryGuard operationGuard = new ReentryGuard();

    /**
     * Holds the rows from the last KIND_1 search; the table sees it only through sorter, so view
     * row indices must be converted before they are used here.
     */
    EventLogTableModel eventLogTableModel = new EventLogTableModel();

    ApiManager api;

    /**
     * Sorting wrapper over eventLogTableModel; it becomes the JTable model in initComponents and
     * is installed on the table in setup.
     */
    TableSorter sorter = new TableSorter(eventLogTableModel, true);

    /**
     * Shown while a search, an exclusion or criteria loading runs, and hidden again in each
     * finally block or right after loading.
     */
    GlassPane glassPane = new GlassPane();

    /**
     * Event ids to leave out of searches, stored as Long; search joins them into
     * criteria.signature, and a confirmed exclude dialog replaces the whole list.
     */
    ArrayList excludedIds = new ArrayList(0);

    private JButton closeButton;

    private JButton findButton;

    private FlatButton excludeButton;

    private JComboBox categoryCombo;

    private JComboBox typeCombo;

    /**
     * In check mode the from-date and from-time fields are used only when this box is ticked;
     * outside check mode they are always used.
     */
    SwitchableCheckBoxPanel fromDateCheckBox;

    SwitchableCheckBoxPanel toDateCheckBox;

    private JCheckBox idCheckBox;

    DateField2 fromDatePicker;

    DateField2 toDatePicker;

    private JLabel userLabel;

    private JLabel eventNoLabel;

    private JPanel descriptionPanel;

    private JPanel selectByPanel;

    private JPanel buttonPanel;

    private JPanel innerButtonPanel;

    private JScrollPane tableScrollPane;

    private JScrollPane descriptionScrollPane;

    private JSplitPane splitPane;

    private JLabel categoryLabel;

    private JLabel typeLabel;

    /**
     * Event id filter, enabled only while idCheckBox is ticked; its value goes into
     * criteria.timestamp.
     */
    NumericSpinner eventIdSpinner;

    private MaximizeButton maximizeButton;

    JTable logTable;

    /**
     * Free-text event number filter, read as decimal or as hex with a 0x prefix; a double click on
     * the table can also fill it.
     */
    JTextField eventNoField;

    private JTextArea descriptionArea;

    /**
     * Time-of-day parts of the range, merged with the date pickers' dates in buildCriteria.
     */
    DateField fromTimePicker;

    DateField toTimePicker;

    private ShadedTextField userField;

    /**
     * Builds only the components: api stays null and both combos stay empty, so this form cannot
     * search.
     */
    public EventLogDialog() {
        initComponents();
    }

    /**
     * Opens with default criteria, since no DetailRecord2 is passed on to setup.
     */
    public EventLogDialog(Frame parent, boolean modal, ApiManager api) {
        // The dialog is created modal whatever value is passed as modal.
        super(parent, true);
        setup(api, null);
    }

    /**
     * mode, when not null, fills the filter fields through loadCriteria before the dialog is
     * shown.
     */
    public EventLogDialog(Dialog parent, boolean modal, ApiManager api, DetailRecord2 mode) {
        super(parent, true);
        setup(api, mode);
    }

    public EventLogDialog(Frame parent, boolean modal, ApiManager api, DetailRecord2 mode) {
        super(parent, true);
        setup(api, mode);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.eventLogViewer;
    }

    @SuppressWarnings({
        "unchecked",
        "MagicConstant"
    })
    private void setup(ApiManager api, DetailRecord2 mode) {
        // api is stored before anything else so that later handlers and the exclude dialog can use
        // it.
        this.api = api;
        // Components must exist before the combos, renderers and column widths below can be set.
        initComponents();
        EventLogDialog dlg = this;
        boolean isWindows = UserSession.isWindows();
        // Each combo item pairs a localized label with the numeric code that buildCriteria copies
        // into the request; the "all" entries in both combos carry 65535. An item added first
        // becomes the default selection, so "all" is selected until loadCriteria picks something
        // else.
        ComboItem si = new ComboItem(Messages.getString("label.all"), 65535L);
        dlg.typeCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Information"), 0L);
        dlg.typeCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Warning"), 1L);
        dlg.typeCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Error"), 2L);
        dlg.typeCombo.addItem(si);
        // Category codes are listed in display order, not numeric order; loadCriteria finds an
        // entry by its value, so the order does not matter for matching.
        si = new ComboItem(Messages.getString("label.all"), 65535L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Application"), 1L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Database"), 4L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Exception"), 5L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.IO"), 6L);
        dlg.categoryCombo.addItem(si);
        // The MAPI category is offered only when the session is not on Windows.
        if (!isWindows) {
            si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.MAPI"), 9L);
            dlg.categoryCombo.addItem(si);
        }
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Message"), 3L);
        dlg.categoryCombo.addItem(si);
        // The same slot holds NetWare (10) off Windows and DB2 (15) on Windows, so only one of
        // these codes is ever offered.
        si = !isWindows ? new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.NetWare"), 10L) : new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.DB2"), 15L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.ORA"), 11L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.RMAN"), 12L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Security"), 8L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Socket"), 2L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.System"), 7L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.XMLParsing"), 14L);
        dlg.categoryCombo.addItem(si);
        si = new ComboItem(Messages.getString("dialogs.logs.dialog.EventLog.Unknown"), 0L);
        dlg.categoryCombo.addItem(si);
        // The id spinner starts disabled and is enabled only through the ID checkbox or
        // loadCriteria.
        eventIdSpinner.setEnabled(false);
        setGlassPane(glassPane);
        setTitle(Messages.getString("dialogs.logs.dialog.EventLog.title1"));
        logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Long columns use ZeroTextNumberRenderer and String columns use the renderer built here;
        // the String renderer is also used below to measure sample text.
        logTable.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
        logTable.setDefaultRenderer(String.class, new DClosure(this));
        ListSelectionModel lsm = logTable.getSelectionModel();
        // Row selection changes are handled by the listener added here; initialize reads the lead
        // selection to show the note.
        lsm.addListSelectionListener(new DClosure4(this));
        // pack runs before the column widths are set, so the first layout uses the components'
        // preferred sizes.
        pack();
        addPendingAction(fromDatePicker);
        addPendingAction(toDatePicker);
        fromDatePicker.setParentContainer(this);
        toDatePicker.setParentContainer(this);
        // Both date pickers report busy through the same guard that search holds.
        fromDatePicker.setBusyIndicator(operationGuard);
        toDatePicker.setBusyIndicator(operationGuard);
        GuiUtils.equalizeButtonSizes(new JButton[]{
            closeButton,
            findButton
        });
        // Must come before the widths array is chosen, because the hidden id column changes the
        // column count from 9 to 8, and the loop below sets one width per array entry.
        eventLogTableModel.setIdColumnHidden(UserSession.idColumnHidden);
        // Starting widths: the visible-id array has an extra 60 entry before the final 300
        // description width, and entries 1 to 6 may be replaced below by measured text widths.
        int[] columnWidths = !UserSession.idColumnHidden ? new int[]{
            20,
            150,
            100,
            100,
            100,
            70,
            120,
            60,
            300
        } : new int[]{
            20,
            150,
            100,
            100,
            100,
            70,
            120,
            300
        };
        try {
            // Uses the String renderer as a text ruler; if it is not a JLabel the cast throws, the
            // catch below keeps the defaults, and the loop after it still applies them.
            JLabel label = (JLabel) logTable.getDefaultRenderer(String.class);
            if (label != null) {
                // Measures a formatted sample date-time; for example a measured width of 110 gives
                // column 1 a width of 120 (10 pixels of padding, against 5 for the other columns).
                label.setText(DateFormatFactory.getDateTimeFormatByStyle(3, 2).format(new GregorianCalendar(2000, Calendar.DECEMBER, 30, 22, 59, 59).getTime()));
                int Value;
                // A width of 0 is skipped so the default width stays, which also covers a label
                // that measures nothing.
                if ((Value = label.getPreferredSize().width) != 0) {
                    columnWidths[1] = Value + 10;
                }
                // Sample strings of fixed length stand in for the widest expected cell of columns
                // 2 to 6, such as an 8-digit hex value or a dotted IPv4 address.
                label.setText("AAAAAAAAAAA");
                if ((Value = label.getPreferredSize().width) != 0) {
                    columnWidths[2] = Value + 5;
                }
                label.setText(Messages.getString("dialogs.logs.dialog.EventLog.Application"));
                if ((Value = label.getPreferredSize().width) != 0) {
                    columnWidths[3] = Value + 5;
                }
                label.setText("0XAAAAAAAA");
                if ((Value = label.getPreferredSize().width) != 0) {
                    columnWidths[4] = Value + 5;
                }
                label.setText("99,999,999");
                if ((Value = label.getPreferredSize().width) != 0) {
                    columnWidths[5] = Value + 5;
                }
                label.setText("255.255.255.255");
                if ((Value = label.getPreferredSize().width) != 0) {
                    columnWidths[6] = Value + 5;
                }
                // The measured widths are passed to FlagItem before the loop below applies them to
                // the column model.
                FlagItem.fitColumnWidths(logTable, columnWidths);
            }
        } catch (Exception ex) {
            // measuring column widths is best effort; defaults are kept
        }
        // Column i of the table gets columnWidths[i]; this relies on the table having at least as
        // many columns as the array has entries.
        for (int i = 0; i < columnWidths.length; i++) {
            logTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
        String caption = Messages.getString("dialogs.logs.dialog.EventLog.title1");
        String subtitle = Messages.format("dialogs.logs.dialog.EventLog.subtitle", UserSession.userName, UserSession.serverName);
        // Adds the table context menu, titled with the dialog caption and a subtitle built from
        // the session's user and server names.
        FlagItem.addContextMenu(this, logTable, "event.log", caption, subtitle);
        sorter.installOnTable(logTable);
        // Column 0 is pinned at 20 pixels by equal minimum, preferred and maximum widths, after
        // the sorter is installed so that later steps do not resize it.
        logTable.getColumnModel().getColumn(0).setMaxWidth(20);
        logTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        logTable.getColumnModel().getColumn(0).setMinWidth(20);
        // Both date check panels start unticked; this only matters once check mode is turned on by
        // the ID checkbox.
        fromDateCheckBox.deselect(false);
        toDateCheckBox.deselect(false);
        // The glass pane covers the dialog only while loadCriteria fills the fields.
        glassPane.setVisible(true);
        if (mode != null) {
            loadCriteria(mode);
        }
        glassPane.setVisible(false);
        GuiUtils.addRecenterListener(this);
    }

    /**
     * Shows the note of the selected event in the description area. The lead selection index is a
     * view row, so it is converted through the sorter first; with no selection, or a row index
     * outside the model, the area is cleared. The caret is set to 0 so a long note is shown from
     * its start.
     */
    public final void initialize() {
        int row = logTable.getSelectionModel().getLeadSelectionIndex();
        if (row >= 0) {
            row = sorter.convertRowIndexToModel(row);
        }
        if (row >= 0 && row < eventLogTableModel.getRowCount()) {
            AccountRecord6 log = eventLogTableModel.getEvent(row);
            descriptionArea.setText(log.note);
            descriptionArea.setCaretPosition(0);
        } else {
            descriptionArea.setText("");
        }
    }

    /**
     * Copies a saved DetailRecord2 into the filter widgets and then refreshes which fields are
     * enabled. It writes back into criteria where dates are clamped. If no combo entry has the
     * stored code, that combo keeps its current selection.
     */
    private void loadCriteria(DetailRecord2 criteria) {
        ComboItem ci;
        // Reference point of 1970-01-01 00:00:00 in the local time zone, used for clamping.
        GregorianCalendar older;
        (older = new GregorianCalendar()).set(1970, 0, 1, 0, 0, 0);
        // Clamping applies only on Windows; other platforms keep earlier dates unchanged.
        boolean isWin = UserSession.isWindows();
        // clamp dates before 1970-01-01
        if (isWin && criteria.dueDate.getTime() < older.getTime().getTime()) {
            criteria.dueDate = older.getTime();
        }
        fromDatePicker.setDate(criteria.dueDate);
        // A missing or zero close date means the range runs up to now, so the to-date picker shows
        // today.
        if (criteria.closeDate == null || criteria.closeDate.getTime() == 0L) {
            toDatePicker.setDate(new Date(System.currentTimeMillis()));
        } else {
            if (isWin && criteria.closeDate.getTime() < older.getTime().getTime()) {
                criteria.closeDate = older.getTime();
            }
            toDatePicker.setDate(criteria.closeDate);
        }
        // The time pickers take the same Date values as the date pickers; buildCriteria later
        // reads only their text to get hour, minute and second.
        fromTimePicker.setDate(criteria.dueDate);
        toTimePicker.setDate(criteria.closeDate);
        for (int i = 0; i < typeCombo.getItemCount(); i++) {
            ci = (ComboItem) typeCombo.getItemAt(i);
            // The matched combo item's long code is compared with the int field, so for example
            // priority 2 selects the Error entry.
            if (ci.getValue() == criteria.priority) {
                typeCombo.setSelectedIndex(i);
                break;
            }
        }
        for (int i = 0; i < categoryCombo.getItemCount(); i++) {
            ci = (ComboItem) categoryCombo.getItemAt(i);
            if (ci.getValue() == criteria.index) {
                categoryCombo.setSelectedIndex(i);
                break;
            }
        }
        userField.setText(criteria.name);
        // A timestamp of -1 means no id filter, the same marker buildCriteria writes when the ID
        // box is unticked.
        if (criteria.timestamp == -1L) {
            idCheckBox.setSelected(false);
            eventIdSpinner.setEnabled(false);
        } else {
            idCheckBox.setSelected(true);
            eventIdSpinner.setEnabled(true);
            eventIdSpinner.setValue(criteria.timestamp);
        }
        // Applies the ID checkbox state to the spinner and to the date fields' check mode.
        updateEnabledState();
    }

    /**
     * Checks the widgets and builds a DetailRecord2 for a search or an exclusion, or returns null
     * after showing a message and focusing the field at fault. A date bound is used unless its
     * panel is in check mode and unticked. Each used bound is the picker's date with the time
     * text's hour, minute and second set on it. The order of the checks decides which message the
     * user sees first.
     */
    final DetailRecord2 buildCriteria() {
        // General validation of the dialog's inputs runs first; a failure returns null without a
        // message of this method's own.
        if (!GuiUtils.validateInputs(this)) {
            return null;
        }
        Date fromDate = null;
        Date toDate = null;
        boolean useFrom = !fromDateCheckBox.isCheckMode() || fromDateCheckBox.isSelected();
        boolean useTo = !toDateCheckBox.isCheckMode() || toDateCheckBox.isSelected();
        if (useFrom && !fromDatePicker.validateInput(this, Messages.getString("dialogs.logs.dialog.EventLog.EnterFronDate"))) {
            fromDatePicker.requestFocus();
            return null;
        }
        if (useTo && !toDatePicker.validateInput(this, Messages.getString("dialogs.logs.dialog.EventLog.EnterToDate"))) {
            toDatePicker.requestFocus();
            return null;
        }
        // Compares the date parts before any time is applied; the time check further down catches
        // equal dates with a later from-time.
        if (useFrom && useTo && fromDatePicker.getDate().after(toDatePicker.getDate())) {
            Dialogs.showMessage(this, Messages.getString("common.warning.todate.cannot.before.fromdate"));
            toDatePicker.requestFocus();
            return null;
        }
        if (useFrom) {
            GregorianCalendar fromCal;
            (fromCal = new GregorianCalendar()).setTime(fromDatePicker.getDate());
            try {
                // The hour, minute and second from the parsed time replace those of the picked
                // date. When the parsed calendar's day of year is above 1, the extra days are
                // added; for example a day of year of 2 moves the bound one day forward.
                GregorianCalendar gc = GuiUtils.parseTime(fromTimePicker.getText());
                fromCal.set(Calendar.HOUR_OF_DAY, gc.get(Calendar.HOUR_OF_DAY));
                fromCal.set(Calendar.MINUTE, gc.get(Calendar.MINUTE));
                fromCal.set(Calendar.SECOND, gc.get(Calendar.SECOND));
                fromCal.add(Calendar.DAY_OF_YEAR, gc.get(Calendar.DAY_OF_YEAR) - 1);
            } catch (InvalidParameterException e) {
                Dialogs.showMessage(this, e.getMessage());
                fromTimePicker.requestFocus();
                return null;
            }
            fromDate = fromCal.getTime();
        }
        if (useTo) {
            GregorianCalendar toCal;
            (toCal = new GregorianCalendar()).setTime(toDatePicker.getDate());
            try {
                GregorianCalendar gc = GuiUtils.parseTime(toTimePicker.getText());
                toCal.set(Calendar.HOUR_OF_DAY, gc.get(Calendar.HOUR_OF_DAY));
                toCal.set(Calendar.MINUTE, gc.get(Calendar.MINUTE));
                toCal.set(Calendar.SECOND, gc.get(Calendar.SECOND));
                toCal.add(Calendar.DAY_OF_YEAR, gc.get(Calendar.DAY_OF_YEAR) - 1);
            } catch (InvalidParameterException e) {
                Dialogs.showMessage(this, e.getMessage());
                toTimePicker.requestFocus();
                return null;
            }
            toDate = toCal.getTime();
            // Runs only when both bounds are used; for example a from of 10:00 and a to of 09:00
            // on the same day is rejected here.
            if (fromDate != null && fromDate.after(toDate)) {
                Dialogs.showMessage(this, Messages.getString("common.warning.totime.cannot.before.fromtime"));
                toTimePicker.requestFocus();
                return null;
            }
        }
        // Fields filled here: dueDate and closeDate are the bounds (null when unused), priority is
        // the type code, index is the category code, name is the user text, timestamp is the id or
        // -1, and elapsed is the event number or 0.
        DetailRecord2 criteria;
        (criteria = new DetailRecord2()).dueDate = fromDate;
        criteria.closeDate = toDate;
        // The combo codes are stored as long and narrowed to int; all codes offered by setup fit
        // in an int.
        criteria.priority = (int) ((ComboItem) typeCombo.getSelectedItem()).getValue();
        criteria.name = userField.getText();
        criteria.index = (int) ((ComboItem) categoryCombo.getSelectedItem()).getValue();
        if (idCheckBox.isSelected()) {
            // The spinner value is cast to long, so it must be a Long at this point.
            criteria.timestamp = (long) eventIdSpinner.getValue();
        } else {
            criteria.timestamp = -1L;
        }
        // 0 means no event-number filter; it is replaced below only by a non-zero parsed value.
        criteria.elapsed = 0L;
        try {
            if (eventNoField.getText().trim().length() > 0) {
                long evtId = 0L;
                int base = 10;
                String hex = eventNoField.getText().trim();
                // The prefix must open the trimmed text: "0x1A" is read in base 16 as 26, while
                // "1A" fails in base 10 and shows the invalid-id message.
                if (hex.indexOf("0x") == 0 || hex.indexOf("0X") == 0) {
                    hex = hex.substring(2);
                    base = 16;
                }
                // An input of zero in either base, such as "0" or "0x0", is rejected with its own
                // message because 0 already means no filter.
                if ((evtId = Long.parseLong(hex, base)) == 0L) {
                    Dialogs.showMessage(this, Messages.format("dialogs.logs.eventlog.eventid.zero", eventNoField.getText().trim()));
                    eventNoField.requestFocus();
                    eventNoField.selectAll();
                    return null;
                }
                criteria.elapsed = evtId;
            }
        } catch (Exception e) {
            Dialogs.showMessage(this, Messages.format("dialogs.logs.eventlog.invalid.eventid", eventNoField.getText().trim()));
            eventNoField.requestFocus();
            eventNoField.selectAll();
            return null;
        }
        return criteria;
    }

    /**
     * Called from the constructors to initialize the form.
     */
    private void initComponents() {
        // Every component is created before any is configured, because later steps refer to each
        // other, for example labels pointing at their fields and the time pickers at the table's
        // background.
        buttonPanel = new JPanel();
        innerButtonPanel = new JPanel();
        maximizeButton = new MaximizeButton();
        findButton = new FlatButton();
        closeButton = new FlatButton();
        selectByPanel = new JPanel();
        userField = new ShadedTextField();
        typeLabel = new JLabel();
        typeCombo = new JComboBox();
        categoryLabel = new JLabel();
        categoryCombo = new JComboBox();
        userLabel = new JLabel();
        toTimePicker = new DateField();
        fromTimePicker = new DateField();
        idCheckBox = new JCheckBox();
        eventIdSpinner = new NumericSpinner();
        eventNoLabel = new JLabel();
        eventNoField = new JTextField();
        excludeButton = new FlatButton();
        fromDatePicker = new DateField2();
        toDatePicker = new DateField2();
        fromDateCheckBox = new SwitchableCheckBoxPanel();
        toDateCheckBox = new SwitchableCheckBoxPanel();
        splitPane = new JSplitPane();
        tableScrollPane = new JScrollPane();
        logTable = new JTable();
        descriptionPanel = new JPanel();
        descriptionScrollPane = new JScrollPane();
        descriptionArea = new JTextArea();
        // The window listener is added while the dialog is still empty, before the layout is
        // built.
        addWindowListener(new DClosure5(this));
        getContentPane().setLayout(new GridBagLayout());
        buttonPanel.setLayout(new GridBagLayout());
        innerButtonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        buttonPanel.add(innerButtonPanel, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        buttonPanel.add(maximizeButton, gridBagConstraints1);
        findButton.setIcon(PictureIcons.findIcon);
        findButton.setMnemonic('f');
        findButton.setText(Messages.getString("button.find"));
        // The action command keeps its trailing spaces as written; anything that compares commands
        // must match it exactly.
        findButton.setActionCommand("Find  ");
        // The equal minimum, preferred and maximum sizes fix the Find button at 125 by 27 under
        // GridBagLayout.
        findButton.setMaximumSize(new Dimension(125, 27));
        findButton.setMinimumSize(new Dimension(125, 27));
        findButton.setPreferredSize(new Dimension(125, 27));
        findButton.addActionListener(new DClosure6(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        buttonPanel.add(findButton, gridBagConstraints1);
        closeButton.setIcon(PictureIcons.closeIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.setMaximumSize(new Dimension(120, 27));
        closeButton.setMinimumSize(new Dimension(120, 27));
        closeButton.setPreferredSize(new Dimension(125, 27));
        closeButton.addActionListener(new DClosure7(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        buttonPanel.add(closeButton, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(1, 5, 4, 5);
        // Buttons sit in row 2 of the content pane, the filter panel in row 1, and the split pane,
        // placed with default constraints and both weights at 1.0, takes the remaining space.
        getContentPane().add(buttonPanel, gridBagConstraints1);
        selectByPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.logs.dialog.EventLog.SelectBy")));
        selectByPanel.setLayout(new GridBagLayout());
        // The user filter accepts at most 20 characters.
        userField.setMaxLength(20);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 1, 2, 3);
        selectByPanel.add(userField, gridBagConstraints1);
        typeLabel.setDisplayedMnemonic('y');
        typeLabel.setLabelFor(typeCombo);
        typeLabel.setText(Messages.getString("dialogs.logs.dialog.EventLog.Type"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 4, 3, 2);
        selectByPanel.add(typeLabel, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(1, 1, 2, 3);
        selectByPanel.add(typeCombo, gridBagConstraints1);
        categoryLabel.setDisplayedMnemonic('a');
        categoryLabel.setLabelFor(categoryCombo);
        categoryLabel.setText(Messages.getString("dialogs.logs.dialog.EventLog.Category"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 4, 3, 2);
        selectByPanel.add(categoryLabel, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 1, 2, 2);
        selectByPanel.add(categoryCombo, gridBagConstraints1);
        userLabel.setDisplayedMnemonic('u');
        userLabel.setLabelFor(userField);
        userLabel.setText(Messages.getString("dialogs.logs.dialog.EventLog.User"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(3, 4, 3, 2);
        selectByPanel.add(userLabel, gridBagConstraints1);
        // Defaults the end time to the last second of the day, so a to-date includes that whole
        // day unless the user changes it.
        toTimePicker.setText("23:59:59");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(2, 0, 2, 1);
        selectByPanel.add(toTimePicker, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(1, 0, 2, 1);
        selectByPanel.add(fromTimePicker, gridBagConstraints1);
        // These labels come straight from the UserMsg resource bundle rather than through
        // Messages.
        ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        idCheckBox.setText(rb.getString("dialogs.logs.dialog.EventLog.ID"));
        idCheckBox.addActionListener(new DClosure8(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 1, 2, 0);
        selectByPanel.add(idCheckBox, gridBagConstraints1);
        // With clamping off, an out-of-range value is not corrected when focus leaves; the
        // focus-lost listener added below writes the value back instead.
        eventIdSpinner.setClampOnFocusLost(false);
        // The upper limit is the largest int value, and the digit limit of 10 matches its length.
        eventIdSpinner.setMaximum(2.147483647E9);
        eventIdSpinner.setMaxIntegerDigitsValue(10);
        eventIdSpinner.addFocusLostListener(new DClosure9(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(2, 0, 2, 2);
        selectByPanel.add(eventIdSpinner, gridBagConstraints1);
        eventNoLabel.setDisplayedMnemonic('e');
        eventNoLabel.setLabelFor(eventNoField);
        eventNoLabel.setText(Messages.getString("dialogs.logs.dialog.EventLog.EventNo"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 2);
        selectByPanel.add(eventNoLabel, gridBagConstraints1);
        eventNoField.setHorizontalAlignment(JTextField.RIGHT);
        eventNoField.setMinimumSize(new Dimension(60, 20));
        eventNoField.setPreferredSize(new Dimension(60, 27));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 2);
        selectByPanel.add(eventNoField, gridBagConstraints1);
        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setMnemonic('x');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.addActionListener(new DClosure10(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 1);
        selectByPanel.add(excludeButton, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        selectByPanel.add(fromDatePicker, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        selectByPanel.add(toDatePicker, gridBagConstraints1);
        // Both date panels start outside check mode, so both bounds are used until the ID checkbox
        // turns check mode on.
        fromDateCheckBox.setCheckMode(false);
        fromDateCheckBox.setLabelTarget(fromDatePicker);
        fromDateCheckBox.setText(rb.getString("dialogs.logs.dialog.EventLog.From"));
        fromDateCheckBox.addActionListener(new DClosure11(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        selectByPanel.add(fromDateCheckBox, gridBagConstraints1);
        toDateCheckBox.setCheckMode(false);
        toDateCheckBox.setLabelTarget(toDatePicker);
        toDateCheckBox.setText(rb.getString("dialogs.logs.dialog.EventLog.To"));
        toDateCheckBox.addActionListener(new DClosure2(this));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        selectByPanel.add(toDateCheckBox, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        getContentPane().add(selectByPanel, gridBagConstraints1);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the event table and keeps the
        // description panel at its size.
        splitPane.setResizeWeight(1.0);
        tableScrollPane.setMaximumSize(new Dimension(Short.MAX_VALUE, 250));
        tableScrollPane.setMinimumSize(new Dimension(600, 100));
        tableScrollPane.setPreferredSize(new Dimension(600, 200));
        // The table's model is the sorter, not eventLogTableModel, so view rows must be converted
        // before reading the model.
        logTable.setModel(sorter);
        // With auto-resize off, the preferred widths set in setup hold, and wide content scrolls
        // horizontally.
        logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        logTable.addMouseListener(new DClosure3(this));
        tableScrollPane.setViewportView(logTable);
        splitPane.setTopComponent(tableScrollPane);
        descriptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.logs.dialog.EventLog.Description")));
        descriptionPanel.setMinimumSize(new Dimension(600, 65));
        descriptionPanel.setPreferredSize(new Dimension(600, 65));
        descriptionPanel.setLayout(new GridBagLayout());
        descriptionScrollPane.setBorder(null);
        descriptionScrollPane.setMinimumSize(new Dimension(570, 65));
        descriptionScrollPane.setPreferredSize(new Dimension(570, 65));
        // The description is read-only and wraps at word boundaries, so long notes need no
        // horizontal scrolling.
        descriptionArea.setEditable(false);
        descriptionArea.setBackground(tableScrollPane.getBackground());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setBorder(null);
        descriptionScrollPane.setViewportView(descriptionArea);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 10, 3, 10);
        descriptionPanel.add(descriptionScrollPane, gridBagConstraints1);
        splitPane.setBottomComponent(descriptionPanel);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(splitPane, gridBagConstraints1);
    }

    /**
     * The ID checkbox drives check mode on both date panels: with an id filter the dates become
     * optional, and without one they are always used. Each date and time field is then enabled by
     * the same rule buildCriteria uses to decide whether that bound is used.
     */
    final void updateEnabledState() {
        boolean idSel = idCheckBox.isSelected();
        eventIdSpinner.setEnabled(idSel);
        fromDateCheckBox.setCheckMode(idSel);
        toDateCheckBox.setCheckMode(idSel);
        fromDatePicker.setEnabled(!fromDateCheckBox.isCheckMode() || fromDateCheckBox.isSelected());
        fromTimePicker.setEnabled(!fromDateCheckBox.isCheckMode() || fromDateCheckBox.isSelected());
        toDatePicker.setEnabled(!toDateCheckBox.isCheckMode() || toDateCheckBox.isSelected());
        toTimePicker.setEnabled(!toDateCheckBox.isCheckMode() || toDateCheckBox.isSelected());
    }

    /**
     * Runs a full search under the operation guard with the glass pane shown. Invalid criteria end
     * the call quietly, since buildCriteria has already shown the message, and the finally block
     * still hides the pane and releases the guard. Errors from the API or from building the
     * request go to ExceptionHandler, and the table keeps its previous rows.
     */
    final void search() {
        try {
            operationGuard.enter();
            glassPane.setVisible(true);
            try {
                DetailRecord2 criteria;
                if ((criteria = buildCriteria()) == null) {
                    return;
                }
                // The old description is cleared before the request, because the rows that made it
                // are about to be replaced.
                descriptionArea.setText("");
                criteria.signature = "";
                for (int i = 0; i < excludedIds.size(); i++) {
                    if (i > 0) {
                        criteria.signature += ",";
                    }
                    // Each excluded id is narrowed to int before joining; for example ids 5, 17
                    // and 42 give "5,17,42". The id that pushes the text past the limit is still
                    // included.
                    criteria.signature += Integer.toString(((Long) excludedIds.get(i)).intValue());
                    // stop adding excluded ids once the list exceeds 3500 characters
                    if (criteria.signature.length() > 3500) {
                        break;
                    }
                }
                // The KIND_5 request fills criteria.weight; showError runs after each request,
                // before its result is used.
                api.execute(criteria, DetailRecord2.KIND_5);
                Dialogs.showError(this, criteria);
                boolean doIt = true;
                SelectTopEventDialog dialog;
                // Above 2000 results the user chooses: choice 1 keeps only the number of rows
                // entered, choice 2 cancels, and any other choice fetches everything. The dialog
                // is a pending action only while it is open.
                if (criteria.weight > 2000L) {
                    (dialog = new SelectTopEventDialog(this, true, criteria.weight)).setLocation(GuiUtils.getCenteredLocation(this, dialog));
                    addPendingAction(dialog);
                    dialog.show();
                    removePendingAction(dialog);
                    switch (dialog.getChoice()) {
                        case 1:
                            criteria.budget = dialog.getCount();
                            break;
                        case 2:
                            doIt = false;
                            break;
                    }
                }
                if (doIt) {
                    // The same criteria object, now possibly carrying a budget, is sent again as
                    // KIND_1, and its responseItems become the table rows.
                    api.execute(criteria, DetailRecord2.KIND_1);
                    Dialogs.showError(this, criteria);
                    eventLogTableModel.setRows(criteria.responseItems);
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            glassPane.setVisible(false);
            operationGuard.exit();
        }
    }

    /**
     * Hides and disposes the dialog without taking the guard, so it works even while a search is
     * running.
     */
    static void access$000(EventLogDialog dialog, WindowEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Starts a search from a window event, the same way the ActionEvent handler below does.
     */
    static void access$100(EventLogDialog dialog, WindowEvent event) {
        dialog.search();
    }

    static void access$200(EventLogDialog dialog, ActionEvent event) {
        dialog.search();
    }

    /**
     * Closes the dialog only when the guard is free, so a close request made while a search or
     * exclusion holds the guard is ignored.
     */
    static void access$300(EventLogDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            dialog.operationGuard.exit();
        }
    }

    static void access$400(EventLogDialog dialog, ActionEvent event) {
        dialog.updateEnabledState();
    }

    /**
     * Writes back the value just read, so the spinner's shown text is set again from its own value
     * once focus leaves; this stands in for the clamping that is turned off in initComponents.
     */
    static void access$500(EventLogDialog dialog, FocusEvent event) {
        dialog.eventIdSpinner.setValue((long) dialog.eventIdSpinner.getValue());
    }

    /**
     * Opens the exclusion dialog with the current criteria, the API and the current exclusion
     * list, under the same guard and glass pane as search. Invalid criteria stop it before the
     * dialog opens. Only a confirmed result (confirmed == 1) replaces excludedIds with the
     * dialog's rows; cancelling leaves the list as it was, and no new search is run.
     */
    static void access$600(EventLogDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            dialog.glassPane.setVisible(true);
            try {
                DetailRecord2 criteria;
                if ((criteria = dialog.buildCriteria()) == null) {
                    return;
                }
                IgnoreErrorDialog excludeDialog;
                (excludeDialog = new IgnoreErrorDialog(dialog, true, dialog.excludedIds, dialog.api, criteria)).setLocation(GuiUtils.getCenteredLocation(dialog, excludeDialog));
                dialog.addPendingAction(excludeDialog);
                excludeDialog.show();
                dialog.removePendingAction(excludeDialog);
                if (excludeDialog.confirmed == 1) {
                    dialog.excludedIds = excludeDialog.tableModel.getRows();
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            dialog.glassPane.setVisible(false);
            dialog.operationGuard.exit();
        }
    }

    /**
     * Re-evaluates only the from-date and from-time fields when the from panel is clicked, using
     * the same rule as updateEnabledState.
     */
    static void access$700(EventLogDialog dialog, ActionEvent event) {
        dialog.fromDatePicker.setEnabled(!dialog.fromDateCheckBox.isCheckMode() || dialog.fromDateCheckBox.isSelected());
        dialog.fromTimePicker.setEnabled(!dialog.fromDateCheckBox.isCheckMode() || dialog.fromDateCheckBox.isSelected());
    }

    /**
     * Re-evaluates only the to-date and to-time fields when the to panel is clicked, using the
     * same rule as updateEnabledState.
     */
    static void access$800(EventLogDialog dialog, ActionEvent event) {
        dialog.toDatePicker.setEnabled(!dialog.toDateCheckBox.isCheckMode() || dialog.toDateCheckBox.isSelected());
        dialog.toTimePicker.setEnabled(!dialog.toDateCheckBox.isCheckMode() || dialog.toDateCheckBox.isSelected());
    }

    /**
     * The selected row is a view index and is converted through the sorter, while 4 is used both
     * as the view column checked here and as the model column read; the value is trimmed before it
     * goes into eventNoField, and a later search reads it from there.
     */
    static void access$900(EventLogDialog dialog, MouseEvent event) {
        // double click on the event number column copies it into the filter field
        if (event.getClickCount() == 2 && dialog.logTable.getSelectedRow() >= 0 && dialog.logTable.getSelectedColumn() == 4) {
            dialog.eventNoField.setText(dialog.eventLogTableModel.getValueAt(dialog.sorter.convertRowIndexToModel(dialog.logTable.getSelectedRow()), 4).toString().trim());
        }
    }
}
