/*
 * A Swing dialog for searching audit trail entries on the server, filtered by a date and time
 * range, operation, table and user name, and listing the results in a sortable table with the
 * selected entry's description shown below it. The three-argument constructor builds the layout,
 * fills the two filter combos, sizes the table columns and defaults the start date. The find
 * handler, access$100, checks the inputs and builds an AuditTrailQuery. It runs the query through
 * apiClient and loads the results, newest last-received first, into auditTableModel. The find
 * handler, the close handler and both date fields share one ReentryGuard, so a search in progress
 * blocks closing and a second search.
 */
package app.user.dialogs.logs.dialog;

import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import ds.user.dialogs.logs.table.AuditLogTableModel;
import ds.user.pictures.Icons;
import app.userapi.AuditTrailQuery;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

public final class AuditTrailDialog extends QueuedDialog {

    /**
     * Shared busy guard: each button handler calls enter before working and exit in its finally,
     * and both date fields receive this same object as their busy indicator.
     */
    ReentryGuard progressHandler=new ReentryGuard();
    /**
     * Runs each query in the find handler; the no-argument constructor never sets it.
     */
    ApiManager apiClient;

    AuditLogTableModel auditTableModel = new AuditLogTableModel();
    /**
     * Sorting wrapper that the table actually displays, so view row indexes must go through
     * convertRowIndexToModel before reading auditTableModel.
     */
    private TableSorter sortingModel = new TableSorter(auditTableModel);

    /**
     * Installed as the dialog's glass pane; the find handler shows it while the query runs and the
     * finally block hides it again.
     */
    GlassPane waitGlassPane=new GlassPane();

    private boolean loaded = false;

    private FlatButton closeButton;
    private FlatButton findButton;
    JComboBox operationCombo;
    JComboBox tableCombo;
    DateField2 fromDateField;
    DateField2 toDateField;
    private JPanel selectPanel;
    private JPanel descriptionPanel;
    private JPanel buttonPanel;
    private JPanel fillerPanel;
    private JScrollPane tableScroll;
    private JScrollPane descriptionScroll;
    private JSplitPane splitPane;
    private JLabel fromLabel;
    private JLabel operationLabel;
    private JLabel tableLabel;
    private JLabel toLabel;
    private JLabel userLabel;
    private MaximizeButton maximizeButton;
    private JTable auditTable;
    JTextArea descriptionArea;
    /**
     * Time-of-day text fields paired with the date fields; the find handler parses them with
     * GuiUtils.parseTime and merges them into the query bounds.
     */
    DateField fromTimeField;
    DateField toTimeField;
    ShadedTextField userField;

    @Override
    public final String getHelpTopic() {
        return HelpTopics.auditTrail;
    }

    /**
     * Refreshes the description area from the table's lead selection: with no selection (index
     * below zero) the area is cleared, otherwise column 5 of the matching model row is shown and
     * the caret is moved to the start so long text is read from the top.
     */
    public final void initialize() {
        int row = auditTable.getSelectionModel().getLeadSelectionIndex();
        if (row < 0) {
            descriptionArea.setText("");
            return;
        }
        // An index past the model's row count is ignored and leaves the old text in place.
        if (row < auditTableModel.getRowCount()) {
            descriptionArea.setText((String)auditTableModel.getValueAt(sortingModel.convertRowIndexToModel(row), 5));
            descriptionArea.setCaretPosition(0);
        }
    }

    /**
     * Builds the components only: the filter combos stay empty, apiClient stays null and no
     * selection listener or column widths are set up.
     */
    public AuditTrailDialog() {
        initComponents();
        pack();
    }

    /**
     * Full setup order: build components, add combo items, hook selection, pack, size buttons,
     * wire the date fields, add the context menu, install sorting, set column widths, default the
     * start date and install the glass pane.
     */
    public AuditTrailDialog(Frame parent, boolean modal, ApiManager p_apiClient) {
        super(parent, true);
        this.apiClient=p_apiClient;
        initComponents();

        try {
            // Each ComboItem pairs a localized label with the operation code the query sends; the
            // "all" entry uses -1, which the find handler turns into 0 so no operation filter is
            // applied.
            ComboItem listItem = new ComboItem(Messages.getString("label.all"),-1);
            operationCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Action"),4);
            operationCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Delete"),2);
            operationCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Insert"),1);
            operationCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Update"),3);
            operationCombo.addItem(listItem);

            // Table filter items are added in a fixed display order, not in code order; "all"
            // again carries -1 and becomes tableId 0 in the query.
            listItem = new ComboItem(Messages.getString("label.all"),-1);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.BackupFiles"), 5);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.BackupSchedule"), 2);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.BackupSet"), 4);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Notification"), 7);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Permission"), 3);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.PrePost"), 8);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Roles"), 11);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Retention"), 12);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.RetentionRule"), 13);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Config"), 14);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.SetOption"), 15);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.AdditionalSetOption"), 16);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.Setup"), 1);
            tableCombo.addItem(listItem);
            listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.UserID"), 6);
            tableCombo.addItem(listItem);

            // These extra table choices are offered only when UserSession reports extended
            // auditing enabled; otherwise codes 9, 10 and 17 to 21 cannot be chosen.
            boolean showExtended = UserSession.isExtendedAuditEnabled();
            if (showExtended) {
                listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.GroupID"), 10);
                tableCombo.addItem(listItem);
                listItem = new ComboItem(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.scheduledetail"), 9);
                tableCombo.addItem(listItem);
                listItem = new ComboItem(Messages.getString("dialogs.logs.table.nas_filer"), 17);
                tableCombo.addItem(listItem);
                listItem = new ComboItem(Messages.getString("dialogs.logs.table.nas_volume"), 18);
                tableCombo.addItem(listItem);
                listItem = new ComboItem(Messages.getString("dialogs.logs.table.nas_schedule"), 19);
                tableCombo.addItem(listItem);
                listItem = new ComboItem(Messages.getString("dialogs.logs.table.nas_retention"), 20);
                tableCombo.addItem(listItem);
                listItem = new ComboItem(Messages.getString("dialogs.logs.table.nas_vault"), 21);
                tableCombo.addItem(listItem);

            }
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
		ListSelectionModel listModel = auditTable.getSelectionModel();
		// A BClosure built on this dialog listens for selection changes in the table.
		listModel.addListSelectionListener(new BClosure(this));

		pack();
		// Runs after pack so both buttons already have their natural sizes before being equalized.
		JButton[] buttons = {findButton, closeButton};
		GuiUtils.equalizeButtonSizes(buttons);

        //disable multi select
        auditTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Both date fields are registered with the dialog as pending actions, get it as their
        // parent container and share progressHandler, so they take part in the same busy state as
        // the buttons.
        this.addPendingAction(fromDateField);
        this.addPendingAction(toDateField);
        fromDateField.setParentContainer(this);
        toDateField.setParentContainer(this);

        fromDateField.setBusyIndicator(progressHandler);
        toDateField.setBusyIndicator(progressHandler);

        // The context menu on the table receives the dialog title and a subtitle built from the
        // session's display name and server name, along with the key "audit_trail.log".
        final String header1 = Messages.getString("dialogs.logs.dialog.AuditTrailLog.title");
        final String header2 = Messages.format("dialogs.logs.dialog.AuditTrailLog.subtitle",
        		UserSession.displayName,UserSession.serverName);
        FlagItem.addContextMenu(this, auditTable, "audit_trail.log", header1, header2);

        // Sorting is installed before widths are set so the column model being sized is the one
        // the table shows.
        sortingModel.installOnTable(auditTable);
        // set table column size
        int[] defaultMinTableColumnWidth = new int[]{20,150,100,80,120,450};
        try {
	        // The shared String renderer is used as a measuring label: its text is set to a sample
	        // value and its preferred width read back, overriding the matching default only when
	        // the measured width is nonzero.
	        JLabel renderer = (JLabel) auditTable.getDefaultRenderer(String.class);
	        if (renderer != null){
	            // A formatted sample date and time sets the width of column 1, plus a 15 pixel
	            // margin.
	            String dateTimeString = DateFormatFactory.getDateTimeFormatByStyle(3, 2).format(new GregorianCalendar(2000, 11, 30, 22, 59, 59).getTime());
	           	renderer.setText(dateTimeString);
	            int currentColumnWidth = renderer.getPreferredSize().width;
	            if (currentColumnWidth != 0) {
					defaultMinTableColumnWidth[1] = currentColumnWidth + 15; // add a little right margin
	            }
	            // Column 2 is sized from eleven capital letters, column 3 from the localized
	            // operation label and column 4 from the backup schedule label, each plus 5 pixels.
	            renderer.setText("AAAAAAAAAAA");
	            currentColumnWidth = renderer.getPreferredSize().width;
	            if (currentColumnWidth != 0) {
					defaultMinTableColumnWidth[2] = currentColumnWidth + 5; // add a little right margin
	            }
	            renderer.setText(Messages.getString("dialogs.logs.dialog.AuditTrailLog.Operation"));
	            currentColumnWidth = renderer.getPreferredSize().width;
	            if (currentColumnWidth != 0) {
					defaultMinTableColumnWidth[3] = currentColumnWidth + 5; // add a little right margin
	            }
	            renderer.setText(Messages.getString("dialogs.logs.dialog.AuditTrailDlg.BackupSchedule"));
	            currentColumnWidth = renderer.getPreferredSize().width;
	            if (currentColumnWidth != 0) {
	            	defaultMinTableColumnWidth[4] = currentColumnWidth + 5; // add a little right margin
	            }
	        }
        }
        catch (Exception e) { }

        // With AUTO_RESIZE_OFF set on the table, these preferred widths are kept as set and a wide
        // table scrolls sideways instead of squeezing columns.
        for (int i=0; i<defaultMinTableColumnWidth.length; i++) {
            auditTable.getColumnModel().getColumn(i).setPreferredWidth(defaultMinTableColumnWidth[i]);
        }

        // The start date defaults to one month back plus one day; for example, run on 15 March it
        // becomes 16 February. The end date is left as its field starts.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH,-1);
        cal.add(Calendar.DAY_OF_YEAR,1);
        fromDateField.setDate(cal.getTime());

        // GuiUtils.addRecenterListener is handed the dialog after the glass pane is set.
        this.setGlassPane(waitGlassPane);
        GuiUtils.addRecenterListener(this);
	}

    /**
     * Lays out three content rows: the filter panel, the split pane with the table over the
     * description, and the button row.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        selectPanel = new JPanel();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        fromDateField = new DateField2();
        toDateField = new DateField2();
        operationLabel = new JLabel();
        userLabel = new JLabel();
        operationCombo = new JComboBox();
        userField = new ShadedTextField();
        tableLabel = new JLabel();
        tableCombo = new JComboBox();
        fromTimeField = new DateField();
        toTimeField = new DateField();
        buttonPanel = new JPanel();
        findButton = new FlatButton();
        closeButton = new FlatButton();
        maximizeButton = new MaximizeButton();
        fillerPanel = new JPanel();
        splitPane = new JSplitPane();
        descriptionPanel = new JPanel();
        descriptionScroll = new JScrollPane();
        descriptionArea = new JTextArea();
        tableScroll = new JScrollPane();
        auditTable = new JTable();

        setTitle(Messages.getString("dialogs.logs.dialog.AuditTrailLog.title"));
        // A BClosure2 built on this dialog is added as its window listener.
        addWindowListener(new BClosure2(this));

        getContentPane().setLayout(new GridBagLayout());

        selectPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.logs.dialog.AuditTrailLog.SelectBy")));
        // Filter grid columns: 0 labels for the range, 1 date fields, 2 time fields, 3 operation
        // and user labels, 4 operation combo and user field, 5 table label, 6 table combo; row 0
        // holds the start values and row 1 the end values.
        selectPanel.setLayout(new GridBagLayout());

        // setLabelFor ties each mnemonic to its field, so Alt with the letter moves focus to that
        // field.
        fromLabel.setDisplayedMnemonic('r');
        fromLabel.setLabelFor(fromDateField);
        fromLabel.setText(Messages.getString("dialogs.logs.dialog.AuditTrailLog.From"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        selectPanel.add(fromLabel, gridBagConstraints);

        toLabel.setDisplayedMnemonic('t');
        toLabel.setLabelFor(toDateField);
        toLabel.setText(Messages.getString("dialogs.logs.dialog.AuditTrailLog.To"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        selectPanel.add(toLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        selectPanel.add(fromDateField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        selectPanel.add(toDateField, gridBagConstraints);

        operationLabel.setDisplayedMnemonic('o');
        operationLabel.setLabelFor(operationCombo);
        operationLabel.setText(Messages.getString("dialogs.logs.dialog.AuditTrailLog.Operation"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        selectPanel.add(operationLabel, gridBagConstraints);

        userLabel.setDisplayedMnemonic('u');
        userLabel.setLabelFor(userField);
        userLabel.setText(Messages.getString("dialogs.logs.dialog.AuditTrailLog.User"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        selectPanel.add(userLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        selectPanel.add(operationCombo, gridBagConstraints);

        userField.setPreferredSize(new Dimension(120, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        selectPanel.add(userField, gridBagConstraints);

        tableLabel.setDisplayedMnemonic('a');
        tableLabel.setLabelFor(tableCombo);
        tableLabel.setText(Messages.getString("dialogs.logs.dialog.AuditTrailLog.Table"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        selectPanel.add(tableLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        selectPanel.add(tableCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        selectPanel.add(fromTimeField, gridBagConstraints);

        // The end time defaults to the last second of the day, so an end date alone covers that
        // whole day; the start time field starts empty.
        toTimeField.setText("23:59:59");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        selectPanel.add(toTimeField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        getContentPane().add(selectPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        findButton.setIcon(Icons.findIcon);
        findButton.setMnemonic('f');
        findButton.setText(Messages.getString("button.find"));
        // Find runs access$100 through a BClosure3, and close runs access$200 through a BClosure4.
        findButton.addActionListener(new BClosure3(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        buttonPanel.add(findButton, gridBagConstraints);

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new BClosure4(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        buttonPanel.add(closeButton, gridBagConstraints);

        // The maximize button sits at the left; the filler in column 1 takes all extra width
        // (weightx 1.0), pushing find and close to the right edge.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        buttonPanel.add(maximizeButton, gridBagConstraints);

        fillerPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(fillerPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(buttonPanel, gridBagConstraints);

        // Resize weight 1.0 gives all extra height to the top component, the table, so the
        // description keeps its size when the dialog grows.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setResizeWeight(1.0);
        descriptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.logs.dialog.AuditTrailLog.Description")));
        descriptionPanel.setMinimumSize(new Dimension(600, 15));
        descriptionPanel.setLayout(new GridBagLayout());

        descriptionScroll.setBorder(null);
        descriptionScroll.setMinimumSize(new Dimension(570, 55));
        descriptionScroll.setPreferredSize(new Dimension(570, 55));
        // The read-only area takes the scroll pane's background and wraps at word boundaries.
        descriptionArea.setBackground(descriptionScroll.getBackground());
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setBorder(null);
        descriptionScroll.setViewportView(descriptionArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 3, 10);
        descriptionPanel.add(descriptionScroll, gridBagConstraints);

        splitPane.setBottomComponent(descriptionPanel);

        tableScroll.setMinimumSize(new Dimension(300, 150));
        tableScroll.setPreferredSize(new Dimension(300, 250));
        // The table shows sortingModel rather than auditTableModel directly.
        auditTable.setModel(sortingModel);
        auditTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(auditTable);

        splitPane.setTopComponent(tableScroll);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only the split pane has weight in the content pane, so it takes all space left over by
        // the filter and button rows.
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(splitPane, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Window listener path: hides and disposes the dialog without going through progressHandler.
     */
    static void access$000(AuditTrailDialog dialog, WindowEvent evt) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Find handler. Inputs are checked in order (start date, end date, date order, start time, end
     * time, full timestamp order); the first failure shows a message or focuses the field and
     * returns before any query is sent.
     */
    static void access$100(AuditTrailDialog dialog, ActionEvent evt) {
        try {
            // If enter throws ReentryException the outer catch returns at once; the finally still
            // hides the glass pane and calls exit.
            dialog.progressHandler.enter();
            try {
                if (!dialog.fromDateField.validateInput(dialog,
                        Messages.getString("dialogs.logs.dialog.AuditTrailLog.EnterFromDate"))) {
                    dialog.fromDateField.requestFocus();
                    return;
                }
                if (!dialog.toDateField.validateInput(dialog,
                        Messages.getString("dialogs.logs.dialog.AuditTrailLog.EnterToDate"))) {
                    dialog.toDateField.requestFocus();
                    return;
                }
                // Compares dates alone first; equal dates pass here and are checked again after
                // the times are merged.
                if (dialog.fromDateField.getDate().after(dialog.toDateField.getDate())) {
                    Dialogs.showMessage(dialog,
                            Messages.getString("common.warning.todate.cannot.before.fromdate"), JOptionPane.WARNING_MESSAGE);
                    dialog.toDateField.requestFocus();
                    return;
                }
                dialog.descriptionArea.setText("");
                AuditTrailQuery query = new AuditTrailQuery();
                // The wait pane goes up only after the date checks, and the finally block hides it
                // on every way out.
                dialog.waitGlassPane.setVisible(true);

                // combine the "from" date with the "from" time
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(dialog.fromDateField.getDate());
                try {
                    // Hours, minutes and seconds are copied from the parsed time onto the chosen
                    // date; the date part of the result comes only from the date field.
                    GregorianCalendar time = GuiUtils.parseTime(dialog.fromTimeField.getText());
                    cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                    cal.set(Calendar.SECOND, time.get(Calendar.SECOND));
                    // Shifts the date by the parsed calendar's day of year minus one: day 1 adds
                    // nothing, while a parsed value on day 2 moves the bound one day later, e.g.
                    // 10 May becomes 11 May.
                    cal.add(Calendar.DAY_OF_YEAR, time.get(Calendar.DAY_OF_YEAR) - 1);
                } catch (InvalidParameterException e) {
                    Dialogs.showMessage(dialog, e.getMessage(), JOptionPane.WARNING_MESSAGE);
                    dialog.fromTimeField.requestFocus();
                    dialog.progressHandler.exit();
                    return;
                }
                query.fromDate = cal.getTime();

                // combine the "to" date with the "to" time
                cal.setTime(dialog.toDateField.getDate());
                try {
                    GregorianCalendar time = GuiUtils.parseTime(dialog.toTimeField.getText());
                    cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                    cal.set(Calendar.SECOND, time.get(Calendar.SECOND));
                    cal.add(Calendar.DAY_OF_YEAR, time.get(Calendar.DAY_OF_YEAR) - 1);
                } catch (InvalidParameterException e) {
                    Dialogs.showMessage(dialog, e.getMessage(), JOptionPane.WARNING_MESSAGE);
                    dialog.toTimeField.requestFocus();
                    dialog.progressHandler.exit();
                    return;
                }
                query.toDate = cal.getTime();

                // Catches ranges where the dates match but the end time is earlier, for example
                // both on 5 June with start 14:00:00 and end 09:00:00.
                if (query.fromDate.after(query.toDate)) {
                    Dialogs.showMessage(dialog,
                            Messages.getString("common.warning.totime.cannot.before.fromtime"), JOptionPane.WARNING_MESSAGE);
                    dialog.toTimeField.requestFocus();
                    return;
                }

                // No selection and the "all" item (-1) both map to operation 0; any other item
                // sends its own code. The table filter below follows the same rule.
                if (dialog.operationCombo.getSelectedIndex() < 0) {
                    query.operation = 0;
                } else {
                    ComboItem selectedItem = (ComboItem) dialog.operationCombo.getSelectedItem();
                    if (selectedItem.getValue() == -1) {
                        query.operation = 0;
                    } else {
                        query.operation = (int) selectedItem.getValue();
                    }
                }
                if (dialog.tableCombo.getSelectedIndex() < 0) {
                    query.tableId = 0;
                } else {
                    ComboItem selectedItem = (ComboItem) dialog.tableCombo.getSelectedItem();
                    if (selectedItem.getValue() == -1) {
                        query.tableId = 0;
                    } else {
                        query.tableId = (int) selectedItem.getValue();
                    }
                }
                // The user field text is sent as typed.
                query.userName = dialog.userField.getText();
                // The call fills query.responseItems, and Dialogs.showError is then given the
                // finished query.
                dialog.apiClient.execute(query, AuditTrailQuery.REQUEST_TYPE);
                Dialogs.showError(dialog, query);

                // show the returned entries in reverse order
                ArrayList list = new ArrayList<>();
                int size = query.responseItems.size();
                for (int i = 0; i < size; i++) {
                    list.add(query.responseItems.get(size - i - 1));
                }
                // Replaces the table contents; the description was cleared before the query so it
                // does not show text from the old rows.
                dialog.auditTableModel.setEntries(list);
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        } catch (ReentryException e) {
            return;
        } finally {
            dialog.waitGlassPane.setVisible(false);
            dialog.progressHandler.exit();
        }
    }

    /**
     * Close handler: hides and disposes the dialog inside the guard, so a press while the guard is
     * held ends at the ReentryException catch and the dialog stays open.
     */
    static void access$200(AuditTrailDialog dialog, ActionEvent evt) {
        try {
            dialog.progressHandler.enter();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException e) {
            return;
        } finally {
            dialog.progressHandler.exit();
        }
    }
}
