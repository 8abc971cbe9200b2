/*
 * Modal dialog that charts, as one bar per day, hour, minute or second, the amounts a server
 * reports for a chosen date and time range. On construction it asks the server for profile records
 * and seeds the range fields with the earliest and latest birth dates among them, with fallbacks
 * for missing or pre-1970 dates. Refresh calls run, which, inside a reentry guard and behind a
 * glass pane, merges each date field with its time field and checks their order. It then calls
 * submitQuery to fetch and sort storage entries and plotSeries to rebuild the bar series. Changing
 * the unit only replots the stored query, and the shared DateAxisFormatter labels the axis from
 * the query start.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.chart.BarChart;
import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.chart.base.Series;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import app.userapi.StorageQuery;
import app.userapi.SummaryEntry;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Implements Runnable so the refresh button can call run directly; run and the close button both
 * enter operationGuard, and the same guard is handed to both date fields as their busy indicator.
 */
public final class ParentPage extends QueuedDialog implements Runnable {
  /**
   * When enter throws ReentryException, run and the close button skip their work silently, so a
   * close click during a refresh leaves the dialog open.
   */
  ReentryGuard operationGuard = new ReentryGuard();
  /**
   * References to the communications object.
   */
  private ApiManager connection;
  /**
   * Server ID given through the constructor.
   */
  private long serverId;
  /**
   * Range bounds: seeded by initialize from the server's profile dates, overwritten by run from
   * the form, and handed to the query by submitQuery.
   */
  private Date fromDate;
  private Date toDate;
  /**
   * Chart data series.
   */
  private Series dataset = new Series();
  /**
   * Foreground color of the chart.
   */
  private Color[] seriesColors = new Color[] { Color.ORANGE };
  /**
   * The chart panel.
   */
  private BarChart chart;
  /**
   * Store last query contents.
   */
  StorageQuery query = new StorageQuery();
  /**
   * Stays false until the constructor's last step, so combo selection events fired while the unit
   * items are being added do not plot anything.
   */
  boolean initialized = false;
  /**
   * Installed as the chart's axis formatter; plotSeries rewrites its date, calendarField and
   * format before each rebuild.
   */
  private DateAxisFormatter labelFormatter = new DateAxisFormatter();
  private JButton closeButton;
  private JButton refreshButton;
  private JComboBox unitCombo;
  private DateField2 fromDateField;
  private DateField2 toDateField;
  private JPanel formPanel;
  private JLabel fromLabel;
  private JLabel intervalLabel;
  private JLabel toLabel;
  private BarChart chartPanel;
  private NumericSpinner intervalSpinner;
  private JScrollPane chartScroll;
  private DateField fromTimeField;
  private DateField toTimeField;
  /**
   * Chart display dialog
   * @param parent Parent dialog
   * @param modal Create a modal dialog (always true).
   * @param conn Server connection
   * @param serverId Server ID to query
   */
  public ParentPage(Dialog parent, boolean modal, ApiManager conn,
      long serverId) {
    super(parent, true);
    this.connection = conn;
    this.serverId = serverId;
    // >>> Panel initialization
    this.formPanel = new JPanel();
    this.fromLabel = new JLabel();
    this.fromDateField = new DateField2();
    this.fromTimeField = new DateField();
    this.toLabel = new JLabel();
    this.toDateField = new DateField2();
    this.toTimeField = new DateField();
    this.intervalLabel = new JLabel();
    this.intervalSpinner = new NumericSpinner();
    this.unitCombo = new JComboBox();
    this.refreshButton = new FlatButton();
    this.closeButton = new FlatButton();
    this.chartScroll = new JScrollPane();
    this.chartPanel = new BarChart();
    this.getContentPane().setLayout(new GridBagLayout());
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.setTitle(Messages
      .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.title"));
    this.formPanel.setLayout(new GridBagLayout());
    this.formPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle
      .getBundle("ds/errmsg/UserMsg").getString(
        "adv.newset.table.SelectedItems.ColumnName_Filter")));
    this.formPanel.setMinimumSize(new Dimension(500, 80));
    this.formPanel.setPreferredSize(new Dimension(500, 80));
    this.fromLabel.setDisplayedMnemonic('r');
    this.fromLabel
      .setText(Messages
        .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.From"));
    this.fromLabel.setAlignmentX(0.5F);
    GridBagConstraints initializeConstraints25 = new GridBagConstraints();
    initializeConstraints25.gridx = 0;
    initializeConstraints25.gridy = 0;
    initializeConstraints25.anchor = GridBagConstraints.WEST;
    initializeConstraints25.insets = new Insets(2, 5, 2, 5);
    this.formPanel.add(this.fromLabel, initializeConstraints25);
    this.fromDateField.setMinimumSize(new Dimension(50, 20));
    this.fromDateField.setPreferredSize(new Dimension(50, 20));
    GridBagConstraints initializeConstraints26 = new GridBagConstraints();
    initializeConstraints26.gridx = 1;
    initializeConstraints26.gridy = 0;
    initializeConstraints26.anchor = GridBagConstraints.WEST;
    initializeConstraints26.insets = new Insets(2, 5, 2, 5);
    this.formPanel.add(this.fromDateField, initializeConstraints26);
    GridBagConstraints initializeConstraints27 = new GridBagConstraints();
    initializeConstraints27.gridx = 2;
    initializeConstraints27.gridy = 0;
    initializeConstraints27.anchor = GridBagConstraints.WEST;
    initializeConstraints27.insets = new Insets(2, 5, 2, 5);
    this.formPanel.add(this.fromTimeField, initializeConstraints27);
    this.toLabel.setDisplayedMnemonic('t');
    this.toLabel
      .setText(Messages
        .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.To"));
    GridBagConstraints initializeConstraints28 = new GridBagConstraints();
    initializeConstraints28.gridx = 0;
    initializeConstraints28.gridy = 1;
    initializeConstraints28.anchor = GridBagConstraints.WEST;
    initializeConstraints28.insets = new Insets(5, 5, 5, 5);
    this.formPanel.add(this.toLabel, initializeConstraints28);
    GridBagConstraints initializeConstraints29 = new GridBagConstraints();
    initializeConstraints29.gridx = 1;
    initializeConstraints29.gridy = 1;
    initializeConstraints29.anchor = GridBagConstraints.WEST;
    initializeConstraints29.insets = new Insets(5, 5, 5, 5);
    this.formPanel.add(this.toDateField, initializeConstraints29);
    this.toTimeField.setDate(new Date(104399000L));
    GridBagConstraints initializeConstraints30 = new GridBagConstraints();
    initializeConstraints30.gridx = 2;
    initializeConstraints30.gridy = 1;
    initializeConstraints30.anchor = GridBagConstraints.WEST;
    initializeConstraints30.insets = new Insets(5, 5, 5, 5);
    this.formPanel.add(this.toTimeField, initializeConstraints30);
    this.intervalLabel.setDisplayedMnemonic('r');
    this.intervalLabel
      .setText(Messages
        .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Interval"));
    this.intervalLabel.setAlignmentX(0.5F);
    GridBagConstraints initializeConstraints31 = new GridBagConstraints();
    initializeConstraints31.gridx = 3;
    initializeConstraints31.gridy = 1;
    initializeConstraints31.anchor = GridBagConstraints.WEST;
    initializeConstraints31.insets = new Insets(5, 5, 5, 5);
    this.formPanel.add(this.intervalLabel, initializeConstraints31);
    this.intervalSpinner.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    // The spinner has a minimum of 1 and up to six integer digits; submitQuery multiplies the
    // unit's seconds by its value.
    this.intervalSpinner.setMinimum(1.0D);
    this.intervalSpinner.setMinimumSize(new Dimension(50, 20));
    this.intervalSpinner.setPreferredSize(new Dimension(70, 20));
    this.intervalSpinner.setMaxIntegerDigitsValue(6);
    GridBagConstraints initializeConstraints32 = new GridBagConstraints();
    initializeConstraints32.gridx = 4;
    initializeConstraints32.gridy = 1;
    initializeConstraints32.fill = GridBagConstraints.HORIZONTAL;
    initializeConstraints32.anchor = GridBagConstraints.WEST;
    initializeConstraints32.insets = new Insets(5, 5, 5, 5);
    this.formPanel.add(this.intervalSpinner, initializeConstraints32);
    this.unitCombo.setMinimumSize(new Dimension(90, 20));
    this.unitCombo.setPreferredSize(new Dimension(90, 20));
    // Rebins the responseItems already fetched into one bar per newly chosen unit; the server is
    // not queried again, so query.intervalSeconds keeps the value from the last refresh.
    this.unitCombo.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        try {
          if (ParentPage.this.initialized) {
            // plotSeries handles its own exceptions, so the glass pane shown here is hidden again
            // once the replot returns.
            ParentPage.this.getGlassPane().setVisible(true);
            ParentPage.this.plotSeries(ParentPage.this.query);
            ParentPage.this.getGlassPane().setVisible(false);
          }
        } catch (Exception ex) {
          ExceptionHandler.handle(ex);
        }
      }
    });
    GridBagConstraints initializeConstraints33 = new GridBagConstraints();
    initializeConstraints33.gridx = 5;
    initializeConstraints33.gridy = 1;
    initializeConstraints33.insets = new Insets(5, 5, 5, 5);
    this.formPanel.add(this.unitCombo, initializeConstraints33);
    this.refreshButton.setIcon(Icons.REFRESH);
    this.refreshButton.setMnemonic('O');
    this.refreshButton
      .setText(ResourceBundle.getBundle("ds/errmsg/UserMsg")
        .getString("button.refresh"));
    this.refreshButton.setActionCommand("Find  ");
    this.refreshButton.setMargin(new Insets(2, 8, 2, 8));
    this.refreshButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        GuiUtils.isShowingInHierarchy(ParentPage.this);
        ParentPage.this.run();
      }
    });
    GridBagConstraints initializeConstraints34 = new GridBagConstraints();
    initializeConstraints34.gridx = 6;
    initializeConstraints34.gridy = 0;
    initializeConstraints34.anchor = GridBagConstraints.EAST;
    initializeConstraints34.weightx = 1.0D;
    initializeConstraints34.insets = new Insets(2, 5, 2, 5);
    this.formPanel.add(this.refreshButton, initializeConstraints34);
    this.closeButton.setIcon(Icons.CLOSE);
    this.closeButton.setMnemonic('C');
    this.closeButton
      .setText(ResourceBundle.getBundle("ds/errmsg/UserMsg")
        .getString("button.close"));
    this.closeButton.setMargin(new Insets(2, 8, 2, 8));
    this.closeButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        try {
          // If another operation holds the guard, enter throws and the dialog stays open.
          ParentPage.this.operationGuard.enter();
          ParentPage.this.setVisible(false);
          ParentPage.this.dispose();
        } catch (ReentryException ex) {} finally {
          ParentPage.this.operationGuard.exit();
        }
      }
    });
    GridBagConstraints initializeConstraints35 = new GridBagConstraints();
    initializeConstraints35.gridx = 6;
    initializeConstraints35.gridy = 1;
    initializeConstraints35.ipadx = 6;
    initializeConstraints35.anchor = GridBagConstraints.EAST;
    initializeConstraints35.weightx = 1.0D;
    initializeConstraints35.insets = new Insets(5, 5, 5, 5);
    this.formPanel.add(this.closeButton, initializeConstraints35);
    GridBagConstraints initializeConstraints36 = new GridBagConstraints();
    initializeConstraints36.gridx = 0;
    initializeConstraints36.gridy = 1;
    initializeConstraints36.fill = GridBagConstraints.BOTH;
    // The form panel sits in row 1, under the chart scroll pane in row 0, which takes all extra
    // space through its weights.
    this.getContentPane().add(this.formPanel, initializeConstraints36);
    this.chartScroll.setBorder(BorderFactory.createTitledBorder(ResourceBundle
      .getBundle("ds/errmsg/UserMsg").getString(
        "dialogs.restore.panel.SelectContinuousBackupGeneration.titleDistribution")));
    this.chartScroll.setMinimumSize(new Dimension(640, 290));
    this.chartScroll.setPreferredSize(new Dimension(640, 290));
    this.chartPanel.setPreferredSize(new Dimension(400, 200));
    this.chartScroll.setViewportView(this.chartPanel);
    GridBagConstraints initializeConstraints37 = new GridBagConstraints();
    initializeConstraints37.gridx = 0;
    initializeConstraints37.gridy = 0;
    initializeConstraints37.fill = GridBagConstraints.BOTH;
    initializeConstraints37.weightx = 1.0D;
    initializeConstraints37.weighty = 1.0D;
    this.getContentPane().add(this.chartScroll, initializeConstraints37);
    this.pack();
    // <<< End of panel initialization
    this.pack();
    // chart is the same BarChart object as chartPanel; the rest of the class works through chart.
    chart = chartPanel;
    GuiUtils.addRecenterListener(this);
    // The date fields are registered as pending actions of this dialog and given the same guard
    // that run and the close button enter.
    this.addPendingAction(fromDateField);
    this.addPendingAction(toDateField);
    fromDateField.setParentContainer(this);
    toDateField.setParentContainer(this);
    fromDateField.setBusyIndicator(operationGuard);
    toDateField.setBusyIndicator(operationGuard);
    // Must follow panel creation because it writes into the date and time fields.
    initialize();
    ComboItem cItem;
    // The values 0 to 3 follow the combo order, and plotSeries and submitQuery both switch on the
    // selected index in that same order: days, hours, minutes, seconds.
    cItem = new ComboItem(
      Messages
        .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Days"),
      0L);
    unitCombo.addItem(cItem);
    cItem = new ComboItem(
      Messages
        .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Hours"),
      1L);
    unitCombo.addItem(cItem);
    cItem = new ComboItem(
      Messages
        .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Minutes"),
      2L);
    unitCombo.addItem(cItem);
    cItem = new ComboItem(
      Messages
        .getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Seconds"),
      3L);
    unitCombo.addItem(cItem);
    // Days is the default unit; any action event this fires is ignored because initialized is
    // still false.
    unitCombo.setSelectedIndex(0);
    dataset.setLineColor(seriesColors[0]);
    setGlassPane(new GlassPane());
    chart.setFormatter(labelFormatter);
    chart.setInterval(85);
    chart.setLeftMargin(100);
    // Bar labels use the locale number format widened to 10 fraction and 30 integer digits.
    NumberFormat format = NumberFormats.getNumberFormat();
    format.setMaximumFractionDigits(10);
    format.setMaximumIntegerDigits(30);
    // Point labels read the SummaryEntry that plotSeries stores as each DataPoint's userObject and
    // format its amount; axis offsets go through labelFormatter instead, so this formatter's
    // offset method returns a fixed message.
    dataset.labelFormatter = new LabelFormatter() {
      @Override
      public final String formatValue(DataPoint point) {
        SummaryEntry entry = (SummaryEntry) point.userObject;
        String result = (Messages.format(
          "dialogs.reports.StorageSummaryDlg.Files_Data",
          format.format(entry.amount)))
          + " ";
        return result;
      }

      @Override
      public final String formatValue(long offset) {
        return Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
      }
    };
    GuiUtils.isShowingInHierarchy(this);
    initialized = true;
  }

  /**
   * Build a summary from the selected list.
   * @param start Start date (inclusive)
   * @param stop Stop date (inclusive)
   * @param query Result of last search
   * @param count Counter of intervals that contain matching objects
   * @return Summary entry
   */
  private static SummaryEntry buildEntry(Date start, Date stop,
      StorageQuery query, LongCounter count) {
    // The result starts as a fresh entry, so an interval with no match keeps whatever amount a new
    // SummaryEntry holds.
    SummaryEntry result = new SummaryEntry();
    int added = 0;
    SummaryEntry entry;
    Iterator i = query.responseItems.iterator();
    long fStart = start.getTime();
    long fStop = stop.getTime();
    while (i.hasNext()) {
      entry = (SummaryEntry) i.next();
      long currentDate = entry.entryDate.getTime();
      // Both bounds are inclusive, so an entry stamped exactly on a boundary matches both the
      // interval ending there and the one starting there.
      if ((currentDate <= fStop) && (fStart <= currentDate)) {
        // Each match overwrites amount, so the result carries the amount of the last matching item
        // in list order; after submitQuery's newest-first sort, that is the oldest entry in the
        // window.
        result.amount = entry.amount;
        ++added;
      }
    }
    // count rises by one per interval with at least one match, however many entries matched.
    if (added > 0) {
      ++count.count;
    }
    return result;
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.selectContinuousBackupSession;
  }

  private void plotSeries(StorageQuery query) {
    if (query == null) {
      return;
    }
    try {
      GregorianCalendar calendar = new GregorianCalendar();
      int howMuch;
      // Maps the combo index to the calendar step and label style: Days shows dates, the other
      // units show time only, and any index other than 0 to 2 is treated as seconds.
      switch (unitCombo.getSelectedIndex()) {
        case (0): {
          howMuch = GregorianCalendar.DAY_OF_YEAR;
          labelFormatter.format = DateFormat.getDateInstance(DateFormat.MEDIUM);
          break;
        }
        case (1): {
          howMuch = GregorianCalendar.HOUR_OF_DAY;
          labelFormatter.format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
          break;
        }
        case (2): {
          howMuch = GregorianCalendar.MINUTE;
          labelFormatter.format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
          break;
        }
        default: {
          howMuch = GregorianCalendar.SECOND;
          labelFormatter.format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
          break;
        }
      }
      calendar.setTime(query.startDate);
      // The series is detached while its points are rebuilt and is added back once all bars exist.
      chart.removeSeries(dataset);
      dataset.points.clear();
      // The axis formatter labels offset n as n units after query.startDate, the same step used to
      // build the bars.
      labelFormatter.calendarField = howMuch;
      labelFormatter.date = query.startDate;
      // Subtract one second from the end date, so we do not get into an
      // interval of two days: 00:00:00 to 00:00:00
      query.endDate.setTime(query.endDate.getTime() - 1000);
      LongCounter count = new LongCounter(0L);
      // With Days, from 1 March 00:00 to a trimmed end of 2 March 23:59:59, the loop makes two
      // bars, 1–2 March and 2–3 March; the last window may reach past the end.
      while (calendar.getTime().before(query.endDate)) {
        Date start = calendar.getTime();
        // Each bar spans exactly one unit, whatever spinner value was used for the server query.
        calendar.add(howMuch, 1);
        Date end = calendar.getTime();
        SummaryEntry p = ParentPage.buildEntry(start, end, query, count);
        // The DataPoint carries the amount as its value and the whole entry as userObject, which
        // dataset.labelFormatter reads back.
        dataset.addPoint(new DataPoint(p.amount, p));
      }
      chart.addSeries(dataset);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Gather profile date information from the server.
   */
  private void initialize() {
    try {
      // Asks the server for profile records of this server ID, then scans the items for the
      // earliest and latest birthDate; with one record both bounds equal its date.
      SessionRecord2 ti = new SessionRecord2();
      ti.sizeBytes = -2;
      ti.length = serverId;
      connection.execute(ti, SessionRecord2.KIND_MEDIUM);
      Dialogs.showError(this, ti);
      if (ti.responseItems.size() > 0) {
        fromDate = ((ProfileRecord5) ti.responseItems.get(0)).birthDate;
        toDate = ((ProfileRecord5) ti.responseItems.get(0)).birthDate;
        for (int i = 1; i < ti.responseItems.size(); ++i) {
          ProfileRecord5 p = (ProfileRecord5) ti.responseItems.get(i);
          if (fromDate.after(p.birthDate)) {
            fromDate = p.birthDate;
          }
          if (toDate.before(p.birthDate)) {
            toDate = p.birthDate;
          }
        }
      }
    } catch (Exception ex) {
      // A failure is handled here so that the defaults below still fill the fields.
      ExceptionHandler.handle(ex);
    }
    // Local midnight of 1 January 1970 is the floor: a missing or earlier fromDate is raised to
    // it.
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.set(1970, 0, 1, 0, 0, 0);
    if ((fromDate == null) || (fromDate.getTime() < calendar.getTime().getTime())) {
      fromDate = calendar.getTime();
    }
    fromDateField.setDate(fromDate);
    // A missing toDate, or one at epoch zero, puts the current time in the date field; an earlier
    // non-zero toDate is raised to the floor.
    if ((toDate == null) || (toDate.getTime() == 0)) {
      toDateField.setDate(new Date(System.currentTimeMillis()));
    } else {
      if (toDate.getTime() < calendar.getTime().getTime()) {
        toDate = calendar.getTime();
      }
      toDateField.setDate(toDate);
    }
    fromTimeField.setDate(fromDate);
    toTimeField.setDate(toDate);
  }

  @Override
  public final void run() {
    try {
      // Entering the guard first makes a click during another operation do nothing; the outer
      // finally exits the guard on every path.
      operationGuard.enter();
      // The glass pane blocks input until the inner finally hides it, including after each early
      // return.
      getGlassPane().setVisible(true);
      try {
        // When validateInput returns false the run ends with nothing queried.
        if (!fromDateField.validateInput(this, Messages
          .getString("common.enter.fromdate"))) {
          return;
        }
        if (!toDateField.validateInput(this, Messages
          .getString("common.enter.todate"))) {
          return;
        }
        // The from date keeps its day from the date field and takes its hour, minute and second
        // from the parsed time text.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(fromDateField.getDate());
        try {
          GregorianCalendar c2;
          c2 = GuiUtils.parseTime(fromTimeField.getText());
          calendar.set(GregorianCalendar.HOUR_OF_DAY, c2
            .get(GregorianCalendar.HOUR_OF_DAY));
          calendar.set(GregorianCalendar.MINUTE, c2
            .get(GregorianCalendar.MINUTE));
          calendar.set(GregorianCalendar.SECOND, c2
            .get(GregorianCalendar.SECOND));
          // c2's day of year minus one is added as whole days: a parsed time on day 1 adds
          // nothing, and one on day 2 moves the date a day forward.
          calendar.add(GregorianCalendar.DAY_OF_YEAR, c2
            .get(GregorianCalendar.DAY_OF_YEAR) - 1);
        } catch (InvalidParameterException ex) {
          Dialogs.showMessage(this, ex.getMessage());
          fromTimeField.requestFocus();
          return;
        }
        fromDate = calendar.getTime();
        calendar.setTime(toDateField.getDate());
        try {
          GregorianCalendar c2;
          c2 = GuiUtils.parseTime(toTimeField.getText());
          calendar.set(GregorianCalendar.HOUR_OF_DAY, c2
            .get(GregorianCalendar.HOUR_OF_DAY));
          calendar.set(GregorianCalendar.MINUTE, c2
            .get(GregorianCalendar.MINUTE));
          calendar.set(GregorianCalendar.SECOND, c2
            .get(GregorianCalendar.SECOND));
          calendar.add(GregorianCalendar.DAY_OF_YEAR, c2
            .get(GregorianCalendar.DAY_OF_YEAR) - 1);
        } catch (InvalidParameterException ex) {
          Dialogs.showMessage(this, ex.getMessage());
          toTimeField.requestFocus();
          return;
        }
        toDate = calendar.getTime();
        // Equal bounds are accepted; a start after the end is rejected.
        if (fromDate.after(toDate)) {
          Dialogs.showMessage(this, Messages
            .getString("common.warning.totime.cannot.before.fromtime"));
          toTimeField.requestFocus();
          return;
        }
        // submitQuery fills query with the range and server results that plotSeries then reads, so
        // the order matters; submitQuery handles its own exceptions, so plotting still runs after
        // a failed request.
        submitQuery();
        plotSeries(query);
      } catch (Exception ex) {
        ExceptionHandler.handle(ex);
      } finally {
        getGlassPane().setVisible(false);
      }
    } catch (ReentryException ex) {
      // Another operation is already running
    } finally {
      operationGuard.exit();
    }
  }

  /**
   * Query the storage entries of the selected range from the server.
   */
  private void submitQuery() {
    try {
      query.serverId = serverId;
      // Base interval per unit: Days 86400, Hours 3600, Minutes 60, Seconds 1, with days as the
      // fallback.
      switch (unitCombo.getSelectedIndex()) {
        case (0): {
          query.intervalSeconds = 24 * 3600;
          break;
        }
        case (1): {
          query.intervalSeconds = 3600;
          break;
        }
        case (2): {
          query.intervalSeconds = 60;
          break;
        }
        case (3): {
          query.intervalSeconds = 1;
          break;
        }
        default: {
          query.intervalSeconds = 24 * 3600;
          break;
        }
      }
      // Scaled by the spinner; for example, Hours with a spinner value of 6 gives 3600 × 6 = 21600
      // seconds.
      query.intervalSeconds *= (long) intervalSpinner.getValue();
      // The query holds references to fromDate and toDate, not copies, so the one-second trim of
      // query.endDate in plotSeries also changes toDate.
      query.startDate = fromDate;
      query.endDate = toDate;
      this.connection.execute(query, StorageQuery.COMMAND_QUERY);
      Dialogs.showError(this, query);
      // Entries are sorted newest first by entryDate, which decides which amount buildEntry keeps
      // when several fall in one interval.
      GuiUtils.sortList(query.responseItems, new Comparator() {
        @Override
        public final int compare(Object o1, Object o2) {
          SummaryEntry a = (SummaryEntry) o1;
          SummaryEntry b = (SummaryEntry) o2;
          return b.entryDate.compareTo(a.entryDate);
        }
      });
      for (int i = 0; i < query.responseItems.size(); ++i) {
        query.responseItems.get(i);
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }
}
