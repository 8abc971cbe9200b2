/*
 * Shows a modal dialog in which the user picks a backup session from a table and a date and time
 * to restore to. The constructors build the widgets, then load the session list through the
 * ApiManager into a GenerationModel, which a TableSorter wraps and which is sorted newest first.
 * Clicking a row copies that record's time into the date and time fields and decides whether they
 * may be edited. OK merges the two fields into one Date kept in selectedDate and sets result to 1.
 * Click handlers and the chart button share one ReentryGuard and glass pane, so a second entry
 * while one is running just returns.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.user.table.GenerationModel;
import ds.user.userutil.UserUtil;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import app.util.table.DateCellRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog for choosing the backup generation and time to restore.
 */
public final class BackupGenerationDialog extends QueuedDialog {

    /**
     * Holds the session rows in model order; the table shows them through sessionSorter, so any
     * view row index must go through convertRowIndexToModel before getRecord.
     */
    GenerationModel sessionModel = new GenerationModel();
    TableSorter     sessionSorter = new TableSorter(sessionModel);

    // 0 = cancelled, 1 = confirmed
    int             result = 0;

    /**
     * Request mode; the value 9 makes isSpecialMode true, which switches the session query to
     * selectedId and keeps the date and time fields locked.
     */
    private int mode = 0;
    /**
     * Session label sent in the special-mode query instead of the timestamp.
     */
    private String selectedId;

    ApiManager api;
    /**
     * Sent as the request length when not in special mode, and handed on to the session chart
     * dialog.
     */
    long timestamp;

    private boolean continuous;

    /**
     * The date the dialog reports. It is set from the clicked row and overwritten on OK by the
     * merged date and time fields; a null value or zero time makes the fields show the current
     * time.
     */
    Date selectedDate;
    /**
     * The date passed in at construction, kept unchanged as the target for revert and
     * setRecordedTimeMode.
     */
    Date initialDate;

    /**
     * When true, a row that passes UserUtil.isSpecialTarget outside special mode yields its
     * leaveDate instead of its birthDate.
     */
    boolean recordedTimeMode;

    /**
     * Shared by the table click, the chart button and the date field, so a nested entry throws
     * ReentryException and is ignored.
     */
    ReentryGuard busyCursor = new ReentryGuard();
    GlassPane glassPane = new GlassPane();

    /**
     * Delegates with the continuous flag false and no mode, so mode stays 0 and the session query
     * uses the timestamp.
     */
    public BackupGenerationDialog(Dialog parent, boolean modal, ApiManager api, long timestamp, Date date) {
        this(parent, true, api, timestamp, date, false);
    }
    
    /**
     * Like the first constructor but also takes a mode and a session id; mode 9 selects the
     * id-based query.
     */
    public BackupGenerationDialog(Dialog parent, boolean modal, ApiManager api, long timestamp, Date date, int mode, String id) {
        this(parent, true, api, timestamp, date, false, mode, id);
    }

    private BackupGenerationDialog(Dialog parent, boolean modal, ApiManager api, long timestamp, Date date, boolean continuous) {
        super(parent, modal);
        initialize(api, timestamp, date, false);
    }

    /**
     * mode and selectedId are set before initialize, because the data load inside it reads them
     * through isSpecialMode.
     */
    private BackupGenerationDialog(Dialog parent, boolean modal, ApiManager api, long timestamp, Date date, boolean continuous, int mode, String id) {
        super(parent, modal);
        
        this.mode = mode;
        this.selectedId = id;
        
        initialize(api, timestamp, date, false);
    }

    /**
     * Chooses the help page by the continuous flag.
     */
    @Override
    public final String getHelpTopic() {

        if(continuous) {
            return HelpTopics.selectDeletionTime;
        } else {
            return HelpTopics.selectBackupSession;
        }

    }

    /**
     * Builds and lays out all widgets, loads the sessions, sets up the columns and finally
     * preselects the row whose birthDate equals the given date. The widgets must exist before the
     * inner initialize runs, because it sets their editability and dates.
     */
    private void initialize(ApiManager api, long timestamp, Date date, boolean continuous) {

        this.api = api;
        this.timestamp = timestamp;
        this.continuous = continuous;
        selectedDate = date;
        initialDate = date;

        mainPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        spacerPanel = new JPanel();
        selectionPanel = new JPanel();
        selectedTimeLabel = new JLabel();
        dateField = new DateField2();
        timeField = new DateField();
        revertButton = new FlatButton();
        fillerPanel = new JPanel();
        tablePanel = new JPanel();
        tableScrollPane = new JScrollPane();
        backupTable = new JTable();
        sessionChartButton = new FlatButton();

        setTitle(Messages.getString("dialogs.restore.panel.SelectBackupGeneration.title"));
        // Closing the window counts as cancel.
        addWindowListener(new WindowAdapter() {
            public final void windowClosing(WindowEvent e) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.setPreferredSize(new Dimension(680, 350));
        mainPanel.setLayout(new GridBagLayout());
        okButton.setIcon(PictureIcons.okIcon);
        okButton.setMnemonic('s');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {

                // An invalid date keeps the dialog open and puts focus back on the date field.
                if (dateField.validateInput(BackupGenerationDialog.this, Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.InvalidSelectedDate")) == false) {
                    dateField.requestFocus();
                    return;
                }
                // combine the date and time from the fields
                GregorianCalendar dateCalendar = new GregorianCalendar();
                dateCalendar.setTime(dateField.getDate());
                try {
                    // The time text is parsed into its own calendar and its hour, minute and
                    // second are copied onto the chosen date. The date also moves forward by the
                    // parsed calendar's day of year minus one: day 1 adds nothing and day 2 adds
                    // one day.
                    GregorianCalendar timeCalendar = GuiUtils.parseTime(timeField.getText());
                    dateCalendar.set(GregorianCalendar.HOUR_OF_DAY, timeCalendar.get(GregorianCalendar.HOUR_OF_DAY));
                    dateCalendar.set(GregorianCalendar.MINUTE, timeCalendar.get(GregorianCalendar.MINUTE));
                    dateCalendar.set(GregorianCalendar.SECOND, timeCalendar.get(GregorianCalendar.SECOND));
                    dateCalendar.add(GregorianCalendar.DAY_OF_YEAR, (timeCalendar.get(GregorianCalendar.DAY_OF_YEAR) - 1));
                }
                catch(InvalidParameterException ex) {
                    Dialogs.showMessage(BackupGenerationDialog.this, ex.getMessage());
                    timeField.requestFocus();
                    return;
                }

                // use the fields values
                selectedDate = dateCalendar.getTime();

                // Only this path sets result to 1, and only after selectedDate holds the merged
                // value.
                result = 1;
                setVisible(false);
                dispose();
            }
        });
        mainPanel.add(okButton,
                               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE,
                                                      new Insets(5, 5, 5, 5), 0, 0));
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });
        mainPanel.add(cancelButton,
                               new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE,
                                                      new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(spacerPanel,
                               new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 0), 0, 0));
		// Titles for the selection box and the table come straight from this bundle rather than
		// through Messages.
		java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
        selectionPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.restore.panel.Selection.title")));
        selectionPanel.setLayout(new GridBagLayout());
        selectedTimeLabel.setDisplayedMnemonic('r');
        selectedTimeLabel.setText(Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.SelectedTime"));
        selectedTimeLabel.setAlignmentX(0.5f);
        selectionPanel.add(selectedTimeLabel,
                                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                               GridBagConstraints.WEST,
                                                               GridBagConstraints.NONE,
                                                               new Insets(5, 5, 5, 0), 0, 0));
        selectionPanel.add(dateField,
                                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                               GridBagConstraints.WEST,
                                                               GridBagConstraints.NONE,
                                                               new Insets(5, 3, 5, 0), 0, 0));
        selectionPanel.add(timeField,
                                        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                               GridBagConstraints.WEST,
                                                               GridBagConstraints.BOTH,
                                                               new Insets(5, 3, 5, 0), 0, 0));
        revertButton.setIcon(Icons.revertIcon);
        revertButton.setMnemonic('c');
        revertButton.setText(Messages.getString("button.revert"));
        revertButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                Date date;

                // Revert puts initialDate into both fields, or the current time when initialDate
                // is null or zero. It then selects the first view row whose birthDate equals that
                // date; if none matches, the table selection is left as it was.
                if(initialDate == null || initialDate.getTime() == 0) {
                    date = new Date(System.currentTimeMillis());
                } else {
                    date = initialDate;
                }
                dateField.setDate(date);
                timeField.setDate(date);
                for (int i = 0; i < sessionModel.getRowCount(); i++) {
                	// The loop runs over view rows, so each one is converted to its model index
                	// before the record is read, while the selection uses the view index.
                	int index = sessionSorter.convertRowIndexToModel(i);
                    if (sessionModel.getRecord(index).birthDate.equals(date)) {
                        backupTable.getSelectionModel().setSelectionInterval(i, i);
                        return;
                    }
                }
            }
        });
        selectionPanel.add(revertButton,
                                        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                                                               GridBagConstraints.EAST,
                                                               GridBagConstraints.NONE,
                                                               new Insets(5, 0, 5, 5), 0, 0));
        selectionPanel.add(fillerPanel,
                                        new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
                                                               GridBagConstraints.CENTER,
                                                               GridBagConstraints.BOTH,
                                                               new Insets(5, 0, 5, 0), 0, 0));
        mainPanel.add(selectionPanel,
                               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER,
                                                      GridBagConstraints.BOTH,
                                                      new Insets(0, 5, 0, 5), 0, 0));
        tablePanel.setLayout(new GridBagLayout());
        tableScrollPane.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.restore.panel.SelectBackupGeneration.KnowSessions")));
        tableScrollPane.setPreferredSize(new Dimension(460, 200));
        backupTable.setModel(sessionSorter);
        // Columns keep their set widths rather than being stretched to the viewport.
        backupTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        backupTable.addMouseListener(new MouseAdapter() {

            // Runs on every press. With no rows or no selection, only the date fields are
            // refreshed from the current selectedDate.
            public final void mousePressed(MouseEvent e) {

                try {

                    // A press while another guarded action is running throws ReentryException,
                    // which is caught below to return at once.
                    busyCursor.enter();

                    glassPane.setVisible(true);

                    try {

                        if (sessionModel.getRowCount() > 0 && backupTable.getSelectedRow() >= 0) {
                            int backupIndex = sessionSorter.convertRowIndexToModel(backupTable.getSelectedRow());
                            ProfileRecord5 profileRecord = sessionModel.getRecord(backupIndex);

                            // Example: with recordedTimeMode on, mode not 9 and a special-target
                            // record, selectedDate becomes its leaveDate; any other combination
                            // takes birthDate.
                            if ((recordedTimeMode == true) && !(isSpecialMode() == true) && (UserUtil.isSpecialTarget(profileRecord) == true)) {
                                selectedDate = profileRecord.leaveDate;
                            } else {
                                selectedDate = profileRecord.birthDate;
                            }

                            // The fields and chart button are unlocked only for a special-target
                            // record outside special mode whose joinDate and leaveDate differ;
                            // equal values, or both null, lock them.
                            if(!isSpecialMode() && UserUtil.isSpecialTarget(profileRecord) && !Objects.equals(profileRecord.joinDate, profileRecord.leaveDate)) {
                                dateField.setEditable(true);
                                timeField.setEditable(true);
                                sessionChartButton.setEnabled(true);
                            }
                            else {
                                dateField.setEditable(false);
                                timeField.setEditable(false);
                                sessionChartButton.setEnabled(false);
                            }
                        }

                        Date date;
                        
                        date = new Date(System.currentTimeMillis());
                        
                        // A null or zero selectedDate shows the current time instead.
                        if(selectedDate == null || selectedDate.getTime() == 0) {
                            dateField.setDate(date);
                            timeField.setDate(date);
                        } else {
                            dateField.setDate(selectedDate);
                            timeField.setDate(selectedDate);
                        }
                    }
                    catch(Exception exc) {
                        // Any failure is passed to ExceptionHandler, and the glass pane is still
                        // hidden by the finally block.
                        ExceptionHandler.handle(exc);
                    }
                    finally {
                    	glassPane.setVisible(false);
                    }
                }
                catch(ReentryException exc) {
                    return;
                }
                finally {
                    // The guard is released in the outer finally, after the glass pane has been
                    // hidden.
                    busyCursor.exit();
                }

            }
        });
        tableScrollPane.setViewportView(backupTable);
        tablePanel.add(tableScrollPane,
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(5, 5, 5, 5), 0, 0));
        sessionChartButton.setMnemonic('c');
        sessionChartButton.setText(Messages.getString("dialogs.restore.panel.SelectBackupGeneration.SessionChart"));
        sessionChartButton.addActionListener(new ActionListener() {
            // Opens the session chart dialog modally, centered on this one, and keeps it
            // registered as a pending action while it is shown; the guard and glass pane block
            // other actions meanwhile.
            public final void actionPerformed(ActionEvent e) {
                try {
                    busyCursor.enter();
                    getGlassPane().setVisible(true);
                    ParentPage dlg = new ParentPage(BackupGenerationDialog.this, true, api, timestamp);
                    dlg.setLocation(GuiUtils.getCenteredLocation(BackupGenerationDialog.this, dlg));
                    addPendingAction(dlg);
                    dlg.show();
                    removePendingAction(dlg);
                }
				catch(ReentryException exc) {
                    return;
                }
                finally {
                    busyCursor.exit();
                    getGlassPane().setVisible(false);
                }
            }
        });
        tablePanel.add(sessionChartButton,
                                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.EAST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(tablePanel,
                               new GridBagConstraints(0, 1, 1, 3, 1.0, 1.0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.BOTH,
                                                      new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(mainPanel,
                                      new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                                                             GridBagConstraints.CENTER,
                                                             GridBagConstraints.BOTH,
                                                             new Insets(5, 5, 5, 5), 0, 0));
        // Installing glassPane here makes getGlassPane in the chart button handler return the same
        // pane that the table click shows.
        this.setGlassPane(glassPane);
        pack();

        // we only accept a single selection
        backupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The date field is given the same guard as the dialog's handlers.
        dateField.setBusyIndicator(busyCursor);

        // Loads the sessions and sets the fields' editability and dates; it runs after all widgets
        // exist because it changes them.
        initialize();

        backupTable.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer(true));

        if (continuous) {
            // In continuous mode the model also shows its deleted columns, and the layout below
            // leaves columns 2 to 5 at their defaults.
            sessionModel.showDeletedColumns(true);
        }

        // Column 0 is fixed at 20 pixels by giving it equal minimum, maximum and preferred widths.
        backupTable.getColumnModel().getColumn(0).setMaxWidth(20);
        backupTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        backupTable.getColumnModel().getColumn(0).setMinWidth(20);
        backupTable.getColumnModel().getColumn(1).setPreferredWidth(130);
        // Column 1 shows dates with a short date and medium time format.
        backupTable.getColumnModel().getColumn(1).setCellRenderer(new DateCellRenderer(DateFormatFactory.getDateTimeFormatByStyle(DateFormat.SHORT, DateFormat.MEDIUM)));

        // Columns 2, 3 and 5 are configured only when not continuous; column 4 keeps its default
        // width.
        if (!continuous) {
            backupTable.getColumnModel().getColumn(2).setCellRenderer(new DateCellRenderer(DateFormatFactory.getDateTimeFormatByStyle(DateFormat.SHORT, DateFormat.MEDIUM)));
            backupTable.getColumnModel().getColumn(2).setPreferredWidth(130);
            backupTable.getColumnModel().getColumn(3).setPreferredWidth(70);
            backupTable.getColumnModel().getColumn(5).setPreferredWidth(100);
        }

        sessionSorter.installOnTable(backupTable);

        // Preselects the first view row whose birthDate equals selectedDate. The return only ends
        // the setup early, so with no match nothing is selected.
        for (int i = 0; i < sessionModel.getRowCount(); i++) {
        	int index = sessionSorter.convertRowIndexToModel(i);
            if (sessionModel.getRecord(index).birthDate.equals(selectedDate)) {
                backupTable.getSelectionModel().setSelectionInterval(i, i);
                return;
            }
        }

    }

	/**
	 * True only for mode 9.
	 */
	final boolean isSpecialMode() {
		if (mode == 9) {
			return true;
		} else {
			return false;
		}
	}
    
    /**
     * Queries the sessions for this dialog, sorts them newest first, puts them in the model, then
     * sets the fields' editability and starting values. Failures go to ExceptionHandler; if the
     * query fails before setRecords, the model stays empty.
     */
    private void initialize() {

        try {
            SessionRecord2 record = new SessionRecord2();

            // Outside special mode the query uses the timestamp with KIND_MEDIUM; in special mode
            // it uses selectedId with count -1 and KIND_WIDE. In both cases the continuous flag
            // adds sizeBytes -1.
            if (isSpecialMode() == false) {
                record.length = timestamp;
                if (continuous) {
                    record.sizeBytes = -1;
                }
                api.execute(record, SessionRecord2.KIND_MEDIUM);
            } else {
                record.label = selectedId;
                if (continuous) {
                    record.sizeBytes = -1;
                }
                record.count = -1;
                api.execute(record, SessionRecord2.KIND_WIDE);
            }

            // The record is passed to Dialogs.showError right after the query, before its items
            // are read.
            Dialogs.showError(this, record);
            // newest records first
            GuiUtils.sortList(record.responseItems,
            	new Comparator() {
            		@Override
            		public final int compare(Object o1, Object o2) {

            			ProfileRecord5 a = (ProfileRecord5) o1;
            			ProfileRecord5 b = (ProfileRecord5) o2;

            			// Comparing b to a reverses the natural order, so of a later and an
            			// earlier birthDate the later one is listed first.
            			return b.birthDate.compareTo(a.birthDate);
            		}
            });

            sessionModel.setRecords(record.responseItems);

            // Fields start locked and the chart button hidden; the loop below unlocks the fields
            // when a record qualifies.
            dateField.setEditable(false);

            timeField.setEditable(false);
            sessionChartButton.setEnabled(false);
            sessionChartButton.setVisible(false);

            // The first record outside special mode that is a special target with distinct join
            // and leave dates unlocks the fields and enables the chart button; later records are
            // not checked.
            for (int i = 0; i < record.responseItems.size(); i++) {
                ProfileRecord5 profileRecord = (ProfileRecord5) record.responseItems.get(i);

                if (isSpecialMode() == false && UserUtil.isSpecialTarget(profileRecord) == true &&
                        (!Objects.equals(profileRecord.joinDate, profileRecord.leaveDate)) == true) {
                    // allow editing as soon as one record has distinct join and leave times
                    dateField.setEditable(true);
                    timeField.setEditable(true);
                    sessionChartButton.setEnabled(true);
                    break;
                }

            }

            // Same fallback as the table click: a null or zero selectedDate shows the current
            // time.
            Date date;

            date = new Date(System.currentTimeMillis());

            if(selectedDate == null || selectedDate.getTime() == 0) {
                dateField.setDate(date);
                timeField.setDate(date);
            } else {
                dateField.setDate(selectedDate);
                timeField.setDate(selectedDate);
            }

        }
        catch(Exception exc) {
            ExceptionHandler.handle(exc);
        }

    }

    /**
     * Stores the flag, then selects the first view row matching initialDate. The match uses
     * leaveDate for a special target outside special mode with the flag on, and joinDate
     * otherwise; the fields' editability is then set from that row.
     */
    public final void setRecordedTimeMode(boolean recordedTimeMode) {
        this.recordedTimeMode = recordedTimeMode;

        int selectedRow;

        for (selectedRow = 0; selectedRow < sessionModel.getRowCount(); selectedRow++) {
        	int index = sessionSorter.convertRowIndexToModel(selectedRow);
            if ((this.recordedTimeMode == true) && !(isSpecialMode() == true) && (UserUtil.isSpecialTarget(sessionModel.getRecord(index)) == true)) {
                if (sessionModel.getRecord(index).leaveDate.equals(initialDate)) {
                    backupTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                    break;
                }
            } else {
                if (sessionModel.getRecord(index).joinDate.equals(initialDate)) {
                    backupTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                    break;
                }
            }
        }

        // When the loop ran past the last row, no record matched, so editability is left as it
        // was.
        if(selectedRow == sessionModel.getRowCount()) {
            return;
        }

        int index = sessionSorter.convertRowIndexToModel(selectedRow);

        // Same rule as the table click: unlock only for a special target outside special mode with
        // distinct join and leave dates.
        if(!isSpecialMode() && UserUtil.isSpecialTarget(sessionModel.getRecord(index)) && !Objects.equals(sessionModel.getRecord(index).joinDate, sessionModel.getRecord(index).leaveDate)) {
            dateField.setEditable(true);
            timeField.setEditable(true);
            sessionChartButton.setEnabled(true);
        }
        else {
            dateField.setEditable(false);
            timeField.setEditable(false);
            sessionChartButton.setEnabled(false);
        }

    }

    private JButton cancelButton;

    JButton sessionChartButton;

    private JButton okButton;
    private JButton revertButton;

    DateField2 dateField;
    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JPanel selectionPanel;
    private JPanel fillerPanel;
    private JPanel tablePanel;
    private JScrollPane tableScrollPane;
    private JLabel selectedTimeLabel;
    /**
     * Its model is sessionSorter, so its row indexes are view indexes.
     */
    JTable backupTable;
    DateField timeField;
}
