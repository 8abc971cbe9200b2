/*
 * Shows the live progress of one process, identified by the inherited userId, in a Swing monitor
 * frame made of three GridBagLayout panels and two buttons. Callers pass refresh batches of
 * StatsRecord2 events. Each event whose minor code is 100 updates the status, set, directory or
 * file display according to its major code. The one with the greatest durationMillis goes to
 * updateStats, which derives counts, a speed, a percent and a remaining time that refresh then
 * writes into the fields. A major-2 event greys the frame out and sets finished, after which
 * refresh does nothing. The static access$ methods post an elapsed-time update, open an event-log
 * dialog covering the process's time range, and send a stop or cancel request over the inherited
 * connection.
 */
package app.user.monitors;

import ds.util.GuiUtils;
import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.pictures.PictureIcons;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.dialogs.logs.dialog.EventLogDialog;
import ds.user.pictures.Icons;
import app.userapi.DetailRecord2;
import app.userapi.StatsRecord2;
import app.userapi.ProcessCancelRequest;
import app.userapi.ProcessStopRequest;
import ds.util.windows.PendingActionQueue;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Relies on MonitorFrame for connection, userId, title, findStartDate, applyFrameIcon and the
 * static percentOf and format helpers used throughout.
 */
public final class ProcessMonitor extends MonitorFrame {
    /**
     * Evaluated once, when the class is initialised, so every monitor shares the read-only state
     * seen at that moment. It decides whether the working-on labels and fields start enabled and
     * whether updateStats may relabel the Files column.
     */
    private static final boolean writable = !UserSession.isReadOnly();
    /**
     * Set only by a major-2 event. Once true, refresh returns at once and access$000 returns
     * false, so the frame stays greyed out.
     */
    boolean finished = false;
    /**
     * Start of the event-log query range in access$200, which moves it back one hour. The
     * constructor replaces it with findStartDate minus one second, and the first event with a
     * positive duration replaces it again.
     */
    Date startTime = new Date();
    /**
     * Lets only the first event with a positive duration overwrite startTime.
     */
    private boolean startTimeSet = false;
    /**
     * Takes startedAt from each event whose minor code is not 100. In access$200 it becomes the
     * upper query bound when it is later than the current time.
     */
    Date endTime = new Date();
    /**
     * Given each batch's latest record before updateStats, whose speed and remaining-time formulas
     * read its lastValue and lastTime.
     */
    private SpeedTracker speedSampler = new SpeedTracker();
    /**
     * The latest record's bytesOut. It is shown in doneField and serves as the time total in the
     * skip-mode estimate.
     */
    private long bytesDone = 0L;
    /**
     * In skip mode this is misses divided by 1024; otherwise updateStats sets it to hits. Its
     * display subtracts kbLeft first.
     */
    private double kbDone = 0.0;
    /**
     * The record's minLatency, shown in totalField.
     */
    private long totalAmount = 0L;
    /**
     * The record's maxLatency, shown in errorsField.
     */
    private long totalItems = 0L;
    /**
     * hits minus bytesIn, floored at zero, when not in skip mode; zero in skip mode. It is
     * subtracted from kbDone for display.
     */
    private double kbLeft = 0.0;
    /**
     * The upper 32 bits of the record's hits.
     */
    private long filesLeft = 0L;
    /**
     * Shown rounded in etaField.
     */
    private double speed = 0.0;
    /**
     * Shown through formatDuration in kbPerSecField. Zero leaves that field blank.
     */
    private long remainingSeconds = 0L;
    /**
     * Clamped to 0..100 by updateStats and shown on progressBar.
     */
    private long percent = 0L;
    /**
     * Duration of the first skip-mode record with bytesDone above zero. Together with startKb it
     * forms the baseline for the misses-based speed.
     */
    private long baselineMillis = 0L;
    /**
     * kbDone at the moment baselineMillis was captured.
     */
    private double startKb = 0.0;
    /**
     * bytesIn when the slot accumulators were last advanced, so they grow only when bytesIn grows.
     */
    private long lastDone = 0L;
    /**
     * Wall-clock start computed from the first positive duration. It stays zero until then, which
     * keeps the timer thread from being started twice.
     */
    long startMillis = 0L;
    /**
     * Created in the constructor and started at most once, from refresh.
     */
    private final Thread timer;
    // Slots 0..9 hold per-item estimates, slot 10 the totals seen at the last update.
    private final long[][] samples = new long[11][2];
    private JPanel mainPanel;
    private JPanel workingOnPanel;
    private JPanel detailsPanel;
    private JPanel statsPanel;
    private JLabel fileLabel;
    private JLabel dirLabel;
    private JLabel setLabel;
    private JLabel totalLabel;
    private JLabel leftLabel;
    private JLabel statusLabel;
    private JLabel progressLabel;
    private JLabel amountLabel;
    private JLabel filesLabel;
    private JLabel warningsLabel;
    private JLabel errorsLabel;
    private JLabel kbSecLabel;
    private JTextField fileField;
    private JTextField dirField;
    private JTextField setField;
    private JTextField totalField;
    private JTextField leftKbField;
    private JTextField leftFilesField;
    private JTextField statusField;
    private JTextField doneKbField;
    private JTextField doneField;
    private JTextField errorsField;
    JTextField timeField;
    private JTextField kbPerSecField;
    private JTextField etaField;
    private JProgressBar fileProgress;
    private JProgressBar progressBar;
    private FlatButton eventLogButton;
    private FlatButton skipButton;

    /**
     * Creates every component first and then places each with its own GridBagConstraints.
     * iconIndex goes to applyFrameIcon and title to setTitle.
     */
    public ProcessMonitor(ApiManager apiManager, long refreshMillis, int iconIndex, String title) {
        super(apiManager, refreshMillis);
        applyFrameIcon(iconIndex);
        ProcessMonitor monitor = this;
        monitor.mainPanel = new JPanel();
        monitor.workingOnPanel = new JPanel();
        monitor.fileLabel = new JLabel();
        monitor.dirLabel = new JLabel();
        monitor.setLabel = new JLabel();
        monitor.fileField = new JTextField();
        monitor.fileProgress = new JProgressBar();
        monitor.dirField = new JTextField();
        monitor.setField = new JTextField();
        monitor.detailsPanel = new JPanel();
        monitor.totalLabel = new JLabel();
        monitor.leftLabel = new JLabel();
        monitor.statusLabel = new JLabel();
        monitor.progressLabel = new JLabel();
        monitor.amountLabel = new JLabel();
        monitor.doneKbField = new JTextField();
        monitor.leftKbField = new JTextField();
        monitor.filesLabel = new JLabel();
        monitor.doneField = new JTextField();
        monitor.leftFilesField = new JTextField();
        monitor.warningsLabel = new JLabel();
        monitor.errorsLabel = new JLabel();
        monitor.statusField = new JTextField();
        monitor.progressBar = new JProgressBar();
        monitor.totalField = new JTextField();
        monitor.errorsField = new JTextField();
        monitor.eventLogButton = new FlatButton();
        monitor.skipButton = new FlatButton();
        monitor.statsPanel = new JPanel();
        monitor.timeField = new JTextField();
        monitor.kbPerSecField = new JTextField();
        monitor.kbSecLabel = new JLabel();
        monitor.etaField = new JTextField();
        monitor.setClosable(true);
        monitor.setIconifiable(true);
        // The content pane holds only mainPanel, which fills it in both directions
        // (constraints32).
        monitor.getContentPane().setLayout(new GridBagLayout());
        monitor.mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        monitor.mainPanel.setLayout(new GridBagLayout());
        monitor.workingOnPanel.setBorder(BorderFactory.createTitledBorder(ds.errmsg.Messages.getString("monitors.ProcessMonitor.WorkingOn")));
        // Three rows, for file, directory and set. Column 2 of the file row holds the per-file
        // progress bar, so the directory and set fields span two columns to line up with it.
        monitor.workingOnPanel.setLayout(new GridBagLayout());
        monitor.fileLabel.setHorizontalAlignment(SwingConstants.LEFT);
        monitor.fileLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.File"));
        // Every child gets a fresh constraints object because each placement differs in cell,
        // fill, anchor or insets.
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(1, 3, 0, 0);
        monitor.workingOnPanel.add(monitor.fileLabel, constraints);
        monitor.dirLabel.setHorizontalAlignment(SwingConstants.LEFT);
        monitor.dirLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Dir"));
        GridBagConstraints constraints1;
        (constraints1 = new GridBagConstraints()).gridx = 0;
        constraints1.gridy = 1;
        constraints1.anchor = GridBagConstraints.WEST;
        constraints1.insets = new Insets(2, 2, 2, 0);
        monitor.workingOnPanel.add(monitor.dirLabel, constraints1);
        monitor.setLabel.setHorizontalAlignment(SwingConstants.LEFT);
        monitor.setLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Set"));
        GridBagConstraints constraints2;
        (constraints2 = new GridBagConstraints()).gridx = 0;
        constraints2.gridy = 2;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.insets = new Insets(0, 3, 0, 0);
        monitor.workingOnPanel.add(monitor.setLabel, constraints2);
        monitor.fileField.setEditable(false);
        monitor.fileField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints3;
        (constraints3 = new GridBagConstraints()).gridx = 1;
        constraints3.gridy = 0;
        constraints3.fill = GridBagConstraints.HORIZONTAL;
        constraints3.weightx = 1.0;
        constraints3.insets = new Insets(0, 0, 0, 3);
        monitor.workingOnPanel.add(monitor.fileField, constraints3);
        // Starts visible but is hidden or shown by refresh depending on the per-file values a
        // major-1 or major-6 event carries.
        monitor.fileProgress.setForeground(Color.blue);
        monitor.fileProgress.setStringPainted(true);
        GridBagConstraints constraints4;
        (constraints4 = new GridBagConstraints()).gridx = 2;
        constraints4.gridy = 0;
        constraints4.fill = GridBagConstraints.HORIZONTAL;
        constraints4.insets = new Insets(0, 3, 0, 3);
        monitor.workingOnPanel.add(monitor.fileProgress, constraints4);
        monitor.dirField.setEditable(false);
        monitor.dirField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints5;
        (constraints5 = new GridBagConstraints()).gridx = 1;
        constraints5.gridy = 1;
        constraints5.gridwidth = 2;
        constraints5.fill = GridBagConstraints.HORIZONTAL;
        constraints5.insets = new Insets(2, 0, 2, 3);
        monitor.workingOnPanel.add(monitor.dirField, constraints5);
        monitor.setField.setEditable(false);
        monitor.setField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints6;
        (constraints6 = new GridBagConstraints()).gridx = 1;
        constraints6.gridy = 2;
        constraints6.gridwidth = 2;
        constraints6.fill = GridBagConstraints.HORIZONTAL;
        constraints6.insets = new Insets(0, 0, 0, 3);
        monitor.workingOnPanel.add(monitor.setField, constraints6);
        GridBagConstraints constraints7;
        (constraints7 = new GridBagConstraints()).gridx = 0;
        constraints7.gridy = 0;
        constraints7.fill = GridBagConstraints.HORIZONTAL;
        constraints7.weightx = 1.0;
        constraints7.insets = new Insets(5, 5, 0, 5);
        // weightx 1.0 lets the working-on panel take the extra width of mainPanel, leaving the
        // skip button at its natural size.
        monitor.mainPanel.add(monitor.workingOnPanel, constraints7);
        monitor.detailsPanel.setBorder(BorderFactory.createTitledBorder(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Details")));
        // Row 0 holds the column headings. Rows 1 and 2 hold the done and left values. Rows 3 and
        // 4 hold status and the overall progress bar across columns 1 to 3. Columns 3 and 4 carry
        // the warnings and errors labels beside totalField and errorsField, and the event-log
        // button below them.
        monitor.detailsPanel.setLayout(new GridBagLayout());
        monitor.totalLabel.setHorizontalAlignment(SwingConstants.LEFT);
        monitor.totalLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Total"));
        GridBagConstraints constraints8;
        (constraints8 = new GridBagConstraints()).gridx = 0;
        constraints8.gridy = 1;
        constraints8.anchor = GridBagConstraints.WEST;
        constraints8.insets = new Insets(0, 3, 0, 0);
        monitor.detailsPanel.add(monitor.totalLabel, constraints8);
        monitor.leftLabel.setHorizontalAlignment(SwingConstants.LEFT);
        monitor.leftLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Left"));
        GridBagConstraints constraints9;
        (constraints9 = new GridBagConstraints()).gridx = 0;
        constraints9.gridy = 2;
        constraints9.anchor = GridBagConstraints.WEST;
        constraints9.insets = new Insets(2, 3, 2, 0);
        monitor.detailsPanel.add(monitor.leftLabel, constraints9);
        monitor.statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        monitor.statusLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Status"));
        GridBagConstraints constraints10;
        (constraints10 = new GridBagConstraints()).gridx = 0;
        constraints10.gridy = 3;
        constraints10.anchor = GridBagConstraints.WEST;
        constraints10.insets = new Insets(0, 3, 0, 0);
        monitor.detailsPanel.add(monitor.statusLabel, constraints10);
        monitor.progressLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Progress"));
        GridBagConstraints constraints11;
        (constraints11 = new GridBagConstraints()).gridx = 0;
        constraints11.gridy = 4;
        constraints11.anchor = GridBagConstraints.WEST;
        constraints11.insets = new Insets(0, 3, 2, 0);
        monitor.detailsPanel.add(monitor.progressLabel, constraints11);
        monitor.amountLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.AmountMB"));
        GridBagConstraints constraints12;
        (constraints12 = new GridBagConstraints()).gridx = 1;
        constraints12.gridy = 0;
        constraints12.anchor = GridBagConstraints.WEST;
        constraints12.insets = new Insets(0, 0, 2, 3);
        monitor.detailsPanel.add(monitor.amountLabel, constraints12);
        monitor.doneKbField.setColumns(10);
        monitor.doneKbField.setEditable(false);
        monitor.doneKbField.setHorizontalAlignment(SwingConstants.RIGHT);
        monitor.doneKbField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints13;
        (constraints13 = new GridBagConstraints()).gridx = 1;
        constraints13.gridy = 1;
        constraints13.fill = GridBagConstraints.HORIZONTAL;
        monitor.detailsPanel.add(monitor.doneKbField, constraints13);
        monitor.leftKbField.setColumns(10);
        monitor.leftKbField.setEditable(false);
        monitor.leftKbField.setHorizontalAlignment(SwingConstants.RIGHT);
        monitor.leftKbField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints14;
        (constraints14 = new GridBagConstraints()).gridx = 1;
        constraints14.gridy = 2;
        constraints14.fill = GridBagConstraints.HORIZONTAL;
        constraints14.insets = new Insets(2, 0, 0, 0);
        monitor.detailsPanel.add(monitor.leftKbField, constraints14);
        monitor.filesLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Files"));
        GridBagConstraints constraints15;
        (constraints15 = new GridBagConstraints()).gridx = 2;
        constraints15.gridy = 0;
        constraints15.anchor = GridBagConstraints.WEST;
        constraints15.insets = new Insets(0, 0, 2, 0);
        monitor.detailsPanel.add(monitor.filesLabel, constraints15);
        monitor.doneField.setColumns(10);
        monitor.doneField.setEditable(false);
        monitor.doneField.setHorizontalAlignment(SwingConstants.RIGHT);
        monitor.doneField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints16;
        (constraints16 = new GridBagConstraints()).gridx = 2;
        constraints16.gridy = 1;
        constraints16.fill = GridBagConstraints.HORIZONTAL;
        constraints16.insets = new Insets(0, 2, 0, 0);
        monitor.detailsPanel.add(monitor.doneField, constraints16);
        monitor.leftFilesField.setColumns(10);
        monitor.leftFilesField.setEditable(false);
        monitor.leftFilesField.setHorizontalAlignment(SwingConstants.RIGHT);
        monitor.leftFilesField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints17;
        (constraints17 = new GridBagConstraints()).gridx = 2;
        constraints17.gridy = 2;
        constraints17.fill = GridBagConstraints.HORIZONTAL;
        constraints17.insets = new Insets(2, 2, 0, 0);
        monitor.detailsPanel.add(monitor.leftFilesField, constraints17);
        // This label sits beside totalField, which refresh fills with totalAmount.
        monitor.warningsLabel.setText(ds.errmsg.Messages.getString("warnings") + ":");
        GridBagConstraints constraints18;
        (constraints18 = new GridBagConstraints()).gridx = 3;
        constraints18.gridy = 1;
        constraints18.anchor = GridBagConstraints.WEST;
        constraints18.insets = new Insets(2, 15, 2, 0);
        monitor.detailsPanel.add(monitor.warningsLabel, constraints18);
        // This label sits beside errorsField, which refresh fills with totalItems.
        monitor.errorsLabel.setText(ds.errmsg.Messages.getString("errors") + ":");
        GridBagConstraints constraints19;
        (constraints19 = new GridBagConstraints()).gridx = 3;
        constraints19.gridy = 2;
        constraints19.anchor = GridBagConstraints.WEST;
        constraints19.insets = new Insets(2, 15, 2, 0);
        monitor.detailsPanel.add(monitor.errorsLabel, constraints19);
        monitor.statusField.setColumns(25);
        monitor.statusField.setEditable(false);
        monitor.statusField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints20;
        (constraints20 = new GridBagConstraints()).gridx = 1;
        constraints20.gridy = 3;
        constraints20.gridwidth = 3;
        constraints20.fill = GridBagConstraints.HORIZONTAL;
        monitor.detailsPanel.add(monitor.statusField, constraints20);
        monitor.progressBar.setForeground(Color.blue);
        monitor.progressBar.setStringPainted(true);
        GridBagConstraints constraints21;
        (constraints21 = new GridBagConstraints()).gridx = 1;
        constraints21.gridy = 4;
        constraints21.gridwidth = 3;
        constraints21.fill = GridBagConstraints.HORIZONTAL;
        constraints21.insets = new Insets(0, 0, 0, 2);
        monitor.detailsPanel.add(monitor.progressBar, constraints21);
        monitor.totalField.setEditable(false);
        monitor.totalField.setHorizontalAlignment(SwingConstants.RIGHT);
        monitor.totalField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints22;
        (constraints22 = new GridBagConstraints()).gridx = 4;
        constraints22.gridy = 1;
        constraints22.fill = GridBagConstraints.HORIZONTAL;
        constraints22.insets = new Insets(2, 3, 2, 0);
        monitor.detailsPanel.add(monitor.totalField, constraints22);
        monitor.errorsField.setEditable(false);
        monitor.errorsField.setHorizontalAlignment(SwingConstants.RIGHT);
        monitor.errorsField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints23;
        (constraints23 = new GridBagConstraints()).gridx = 4;
        constraints23.gridy = 2;
        constraints23.fill = GridBagConstraints.HORIZONTAL;
        constraints23.insets = new Insets(2, 3, 2, 0);
        monitor.detailsPanel.add(monitor.errorsField, constraints23);
        monitor.eventLogButton.setIcon(Icons.eventLogIcon);
        monitor.eventLogButton.setMnemonic('e');
        monitor.eventLogButton.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.EventLog"));
        monitor.eventLogButton.setMargin(new Insets(2, 2, 2, 2));
        // The button spans rows 3 and 4 of the details panel, next to the status and progress
        // rows.
        monitor.eventLogButton.addActionListener(new AClosure3(monitor));
        GridBagConstraints constraints24;
        (constraints24 = new GridBagConstraints()).gridx = 4;
        constraints24.gridy = 3;
        constraints24.gridheight = 2;
        constraints24.insets = new Insets(2, 3, 2, 3);
        monitor.detailsPanel.add(monitor.eventLogButton, constraints24);
        GridBagConstraints constraints25;
        (constraints25 = new GridBagConstraints()).gridx = 0;
        constraints25.gridy = 1;
        constraints25.fill = GridBagConstraints.HORIZONTAL;
        constraints25.insets = new Insets(5, 5, 5, 5);
        monitor.mainPanel.add(monitor.detailsPanel, constraints25);
        // Placed to the right of the working-on panel and anchored to the top of its cell.
        monitor.skipButton.setIcon(PictureIcons.bigStopButtonIcon);
        monitor.skipButton.setMargin(new Insets(2, 2, 2, 2));
        monitor.skipButton.addActionListener(new AClosure4(monitor));
        GridBagConstraints constraints26;
        (constraints26 = new GridBagConstraints()).gridx = 1;
        constraints26.gridy = 0;
        constraints26.anchor = GridBagConstraints.NORTH;
        constraints26.insets = new Insets(8, 0, 0, 2);
        monitor.mainPanel.add(monitor.skipButton, constraints26);
        // A single column under the skip button: timeField, then kbPerSecField, the KB_Sec label,
        // then etaField. It is stretched vertically to the height of the details panel.
        monitor.statsPanel.setBorder(BorderFactory.createTitledBorder(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Statistics")));
        monitor.statsPanel.setLayout(new GridBagLayout());
        monitor.timeField.setEditable(false);
        monitor.timeField.setHorizontalAlignment(SwingConstants.CENTER);
        // Shows a zero elapsed time until the timer thread has been started.
        monitor.timeField.setText("00:00:00");
        monitor.timeField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints27;
        (constraints27 = new GridBagConstraints()).gridx = 0;
        constraints27.gridy = 0;
        constraints27.fill = GridBagConstraints.HORIZONTAL;
        constraints27.weightx = 1.0;
        constraints27.insets = new Insets(0, 0, 2, 0);
        monitor.statsPanel.add(monitor.timeField, constraints27);
        monitor.kbPerSecField.setEditable(false);
        monitor.kbPerSecField.setHorizontalAlignment(SwingConstants.CENTER);
        monitor.kbPerSecField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints28;
        (constraints28 = new GridBagConstraints()).gridx = 0;
        constraints28.gridy = 1;
        constraints28.fill = GridBagConstraints.HORIZONTAL;
        monitor.statsPanel.add(monitor.kbPerSecField, constraints28);
        monitor.kbSecLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.KB_Sec"));
        GridBagConstraints constraints29;
        (constraints29 = new GridBagConstraints()).gridx = 0;
        constraints29.gridy = 2;
        constraints29.anchor = GridBagConstraints.WEST;
        constraints29.insets = new Insets(2, 0, 0, 0);
        monitor.statsPanel.add(monitor.kbSecLabel, constraints29);
        monitor.etaField.setEditable(false);
        monitor.etaField.setHorizontalAlignment(SwingConstants.RIGHT);
        monitor.etaField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        GridBagConstraints constraints30;
        (constraints30 = new GridBagConstraints()).gridx = 0;
        constraints30.gridy = 3;
        constraints30.fill = GridBagConstraints.HORIZONTAL;
        monitor.statsPanel.add(monitor.etaField, constraints30);
        GridBagConstraints constraints31;
        (constraints31 = new GridBagConstraints()).gridx = 1;
        constraints31.gridy = 1;
        constraints31.fill = GridBagConstraints.VERTICAL;
        constraints31.insets = new Insets(3, 0, 3, 0);
        monitor.mainPanel.add(monitor.statsPanel, constraints31);
        GridBagConstraints constraints32;
        (constraints32 = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints32.weightx = 1.0;
        constraints32.weighty = 1.0;
        constraints32.insets = new Insets(1, 1, 1, 1);
        monitor.getContentPane().add(monitor.mainPanel, constraints32);
        // Case 2 in refresh copies this background onto the greyed-out progress bar.
        setBackground(workingOnPanel.getBackground());
        // Moved back one second. The first event with a positive duration replaces this value.
        startTime = findStartDate();
        startTime.setTime(startTime.getTime() - 1000L);
        setTitle(title);
        // Pins each field's preferred size at its empty-state value. Long paths or status text set
        // later therefore cannot enlarge the frame when refresh calls pack.
        fileField.setPreferredSize(fileField.getPreferredSize());
        dirField.setPreferredSize(dirField.getPreferredSize());
        setField.setPreferredSize(setField.getPreferredSize());
        statusField.setPreferredSize(statusField.getPreferredSize());
        // The overall progress row stays hidden until updateStats sees a record outside skip mode.
        progressLabel.setVisible(false);
        progressBar.setVisible(false);
        // Read-only sessions see the working-on rows disabled from the start.
        if (writable) {
            dirLabel.setEnabled(true);
            fileLabel.setEnabled(true);
            setLabel.setEnabled(true);
            dirField.setEnabled(true);
            fileField.setEnabled(true);
            setField.setEnabled(true);
        } else {
            dirLabel.setEnabled(false);
            fileLabel.setEnabled(false);
            setLabel.setEnabled(false);
            dirField.setEnabled(false);
            fileField.setEnabled(false);
            setField.setEnabled(false);
        }
        // The elapsed-time thread is created here but started only in refresh, once an event
        // reports a duration.
        this.timer = new AClosure(this);
        // The thread is configured here but started only from refresh.
        this.timer.setPriority(Thread.NORM_PRIORITY);
    }

    /**
     * Processes a batch in two phases. First every event is dispatched by its codes and the latest
     * record is chosen; then the derived statistics are recomputed from that record alone and
     * written out. Nothing happens once finished is set. A batch with no minor-100 event changes
     * only endTime.
     */
    @Override
    protected final void refresh(List list) {
        if (this.finished) {
            return;
        }
        StatsRecord2 latest = null;
        // The unchecked cast needs an ArrayList whose elements are StatsRecord2; anything else
        // throws ClassCastException.
        for (StatsRecord2 stats : (ArrayList<StatsRecord2>)list) {
            StatsRecord2 current;
            // Events with any other minor code only move endTime and are never considered for
            // latest.
            if ((current = stats).minor != 100) {
                this.endTime = current.startedAt;
                continue;
            }
            StatsRecord2 record = current;
            ProcessMonitor monitor = this;
            switch (record.major) {
                case 0: {
                    // The prefix is removed before the comparison, so text that differs only by it
                    // does not rewrite the field.
                    if (record.description.startsWith("[##]")) {
                        record.description = record.description.substring("[##]".length());
                    }
                    // Writes the field only when the text changes, which avoids needless repaints.
                    if (!record.description.equals(monitor.statusField.getText())) {
                        monitor.statusField.setText(record.description);
                        break;
                    }
                    break;
                }
                case 1: {
                    monitor.fileField.setText(record.description);
                    // Per-file progress shows only when retries exceeds 1048576 and timeouts is
                    // positive. The bar then shows percentOf(timeouts, retries); otherwise it is
                    // hidden.
                    if (record.retries > 1048576L && record.timeouts > 0L) {
                        monitor.fileProgress.setValue(MonitorFrame.percentOf(record.timeouts, record.retries));
                        if (monitor.fileProgress.isVisible()) break;
                        monitor.fileProgress.setVisible(true);
                        break;
                    }
                    if (!monitor.fileProgress.isVisible()) break;
                    monitor.fileProgress.setVisible(false);
                    break;
                }
                case 2: {
                    // Final state: shows the last description, disables every control, greys the
                    // progress bar and sets finished. Later refresh calls then return at once, and
                    // access$000 stops posting updates.
                    monitor.statusField.setText(record.description);
                    monitor.skipButton.setEnabled(false);
                    monitor.fileField.setEnabled(false);
                    monitor.dirField.setEnabled(false);
                    monitor.setField.setEnabled(false);
                    monitor.doneKbField.setEnabled(false);
                    monitor.totalField.setEnabled(false);
                    monitor.errorsField.setEnabled(false);
                    monitor.doneField.setEnabled(false);
                    monitor.leftKbField.setEnabled(false);
                    monitor.leftFilesField.setEnabled(false);
                    monitor.timeField.setEnabled(false);
                    monitor.kbPerSecField.setEnabled(false);
                    monitor.etaField.setEnabled(false);
                    monitor.statusField.setEnabled(false);
                    monitor.workingOnPanel.setEnabled(false);
                    monitor.detailsPanel.setEnabled(false);
                    monitor.statsPanel.setEnabled(false);
                    monitor.detailsPanel.setEnabled(false);
                    monitor.workingOnPanel.setEnabled(false);
                    monitor.statsPanel.setEnabled(false);
                    monitor.warningsLabel.setEnabled(false);
                    monitor.errorsLabel.setEnabled(false);
                    monitor.fileLabel.setEnabled(false);
                    monitor.dirLabel.setEnabled(false);
                    monitor.setLabel.setEnabled(false);
                    monitor.totalLabel.setEnabled(false);
                    monitor.leftLabel.setEnabled(false);
                    monitor.statusLabel.setEnabled(false);
                    monitor.amountLabel.setEnabled(false);
                    monitor.filesLabel.setEnabled(false);
                    monitor.progressLabel.setEnabled(false);
                    monitor.kbSecLabel.setEnabled(false);
                    monitor.progressBar.setEnabled(false);
                    monitor.progressBar.setBackground(monitor.getBackground());
                    monitor.progressBar.setForeground(Color.gray);
                    monitor.fileProgress.setEnabled(false);
                    monitor.fileProgress.setVisible(false);
                    monitor.finished = true;
                    break;
                }
                case 3: {
                    // A new set replaces the title suffix and clears the directory and file. A
                    // repeated set name changes nothing.
                    if (record.description.equals(monitor.setField.getText())) break;
                    monitor.setField.setText(record.description);
                    monitor.setTitle(monitor.title + " - " + record.description);
                    monitor.dirField.setText("");
                    monitor.fileField.setText("");
                    monitor.fileProgress.setVisible(false);
                    break;
                }
                case 4: {
                    // A new directory clears the file and its progress; a repeated name changes
                    // nothing.
                    if (record.description.equals(monitor.dirField.getText())) break;
                    monitor.dirField.setText(record.description);
                    monitor.fileField.setText("");
                    monitor.fileProgress.setVisible(false);
                    break;
                }
                case 5: {
                    monitor.fileProgress.setVisible(false);
                    break;
                }
                case 6: {
                    if (record.retries > 1048576L && record.timeouts > 0L) {
                        monitor.fileProgress.setValue(MonitorFrame.percentOf(record.timeouts, record.retries));
                        if (monitor.fileProgress.isVisible()) break;
                        monitor.fileProgress.setVisible(true);
                        break;
                    }
                    if (!monitor.fileProgress.isVisible()) break;
                    monitor.fileProgress.setVisible(false);
                    break;
                }
                // Hides the overall progress row; updateStats shows it again on the next record
                // outside skip mode.
                case 7: {
                    monitor.progressBar.setVisible(false);
                    monitor.progressLabel.setVisible(false);
                    break;
                }
            }
            // Keeps the minor-100 record with the greatest durationMillis. On a tie the earlier
            // one stays.
            if (latest != null && latest.durationMillis >= current.durationMillis) continue;
            latest = current;
        }
        // No minor-100 event was in the batch, so every counter and field keeps its value.
        if (latest == null) {
            return;
        }
        // Cleared so that any value updateStats does not set shows as zero. For example,
        // remainingSeconds stays 0 when percent is 0, which blanks kbPerSecField.
        this.bytesDone = 0L;
        this.kbDone = 0.0;
        this.kbLeft = 0.0;
        this.filesLeft = 0L;
        this.speed = 0.0;
        this.remainingSeconds = 0L;
        this.percent = 0L;
        int errors;
        // A positive error count selects skip mode. The cast keeps only the low 32 bits, so values
        // beyond the int range may read as not positive.
        int skipping = (errors = (int)latest.errors) > 0 ? 1 : 0;
        try {
            if (skipping != 0) {
                // In skip mode misses is divided by 1024 in the record itself, before the sampler
                // and updateStats see it. For example, misses 2048 gives kbDone 2.0 and leaves
                // misses at 2.
                this.kbDone = (double)latest.misses / 1024.0;
                latest.misses /= 1024L;
            }
            this.speedSampler.addSample(latest);
            // Runs once, on the first record with a positive duration. The start is now minus
            // durationMillis times 1000 minus one second. The nonzero startMillis then keeps
            // Thread.start from being called a second time.
            if (latest.durationMillis > 0L && this.startMillis == 0L) {
                this.startMillis = new Date().getTime() - latest.durationMillis * 1000L - 1000L;
                if (!this.startTimeSet) {
                    this.startTime = new Date();
                    this.startTime.setTime(this.startMillis);
                    this.startTimeSet = true;
                }
                this.timer.start();
            }
            // Needs the values reset above and the sampler already fed with this record.
            this.updateStats(latest);
        }
        catch (Exception e1) {
            Exception e2 = e1;
            ExceptionHandler.handle(e1);
        }
        this.totalField.setText(MonitorFrame.formatCount(this.totalAmount));
        this.errorsField.setText(MonitorFrame.formatCount(this.totalItems));
        // A negative count shows as 0 here.
        if (this.filesLeft >= 0L) {
            this.leftFilesField.setText(MonitorFrame.formatCount(this.filesLeft));
        } else {
            this.leftFilesField.setText("0");
        }
        this.doneField.setText(MonitorFrame.formatCount(this.bytesDone));
        // A positive remaining time goes through formatDuration; zero leaves the field empty.
        if (this.remainingSeconds > 0L) {
            this.kbPerSecField.setText(MonitorFrame.formatDuration(this.remainingSeconds));
        } else {
            this.kbPerSecField.setText("");
        }
        this.progressBar.setValue((int)this.percent);
        // Nothing left greys out the left row. Otherwise the row is re-enabled, unless a major-2
        // event in this batch has already finished the monitor.
        if (this.filesLeft == 0L && this.kbLeft == 0.0) {
            this.leftLabel.setEnabled(false);
            this.leftKbField.setEnabled(false);
            this.leftFilesField.setEnabled(false);
        } else if (!this.finished) {
            this.leftLabel.setEnabled(true);
            this.leftKbField.setEnabled(true);
            this.leftFilesField.setEnabled(true);
        }
        // Applies only when kbDone is zero but kbLeft is positive and bytesDone is positive. For
        // example, speed 10, kbLeft 50, filesLeft 20 and bytesDone 80 give 10 × 50 / 100 = 5.
        if (this.kbDone == 0.0 && this.kbLeft > 0.0 && this.bytesDone > 0L) {
            this.speed = this.speed * this.kbLeft / (double)(this.filesLeft + this.bytesDone);
        }
        // Adding 0.5 before the cast rounds to the nearest whole number; 2.6 shows as 3.
        this.etaField.setText(MonitorFrame.formatCount((long)(this.speed + 0.5)));
        // In skip mode kbLeft is zero, so the done value is kbDone / 1024, which is misses divided
        // by 1024 twice. Otherwise done is hits minus kbLeft, which equals bytesIn when bytesIn
        // does not exceed hits.
        if (skipping != 0) {
            this.doneKbField.setText(MonitorFrame.formatRounded((this.kbDone - this.kbLeft) / 1024.0, 0));
            this.leftKbField.setText(MonitorFrame.formatRounded(this.kbLeft / 1024.0, 0));
        } else {
            this.doneKbField.setText(MonitorFrame.formatRounded(this.kbDone - this.kbLeft, 0));
            this.leftKbField.setText(MonitorFrame.formatRounded(this.kbLeft, 0));
        }
        this.doneField.setText(MonitorFrame.formatCount(this.bytesDone));
        this.leftFilesField.setText(MonitorFrame.formatCount(this.filesLeft));
        // Resizes the frame to the new contents. The pinned field sizes from the constructor keep
        // this stable.
        this.pack();
    }

    /**
     * Copies totals from the record, sets the column labels for skip or normal mode, derives speed
     * and percent, and from the percent derives the remaining time. Only refresh calls it, after
     * the counters have been reset and the sampler has been fed.
     */
    private void updateStats(StatsRecord2 stats) {
        this.bytesDone = stats.bytesOut;
        long hits = stats.hits;
        long bytesIn = stats.bytesIn;
        int errors;
        int skipping;
        // Skip mode renames the left row and the amount heading, and renames the files heading
        // only in writable sessions. It does this once, while the left label does not already read
        // Skip. Normal mode sets the Nodes and Shares headings on every call.
        if ((skipping = (errors = (int)stats.errors) > 0 ? 1 : 0) != 0) {
            String skip = ds.errmsg.Messages.getString("monitors.ProcessMonitor.Skip");
            if (!this.leftLabel.getText().equals(skip)) {
                this.leftLabel.setText(skip);
                this.amountLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.AmountMB"));
                if (writable) {
                    this.filesLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Files"));
                }
            }
        } else {
            this.amountLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Nodes"));
            this.filesLabel.setText(ds.errmsg.Messages.getString("monitors.ProcessMonitor.Shares"));
        }
        this.totalAmount = stats.minLatency;
        this.totalItems = stats.maxLatency;
        // Signed shift of the upper half of hits. For example, hits equal to (3 << 32) + 7 gives
        // 3.
        this.filesLeft = stats.hits >> 32;
        if (skipping != 0) {
            this.kbLeft = 0.0;
            // Captured on the first skip-mode record with bytesDone above zero, so the
            // misses-based speed is measured from that point.
            if (this.baselineMillis == 0L && this.bytesDone > 0L) {
                this.baselineMillis = stats.durationMillis;
                this.startKb = this.kbDone;
            }
            this.progressLabel.setVisible(false);
            this.progressBar.setVisible(false);
        } else {
            // kbLeft is floored at zero, so a bytesIn larger than hits never shows a negative
            // remainder.
            this.kbDone = hits;
            this.kbLeft = hits - bytesIn;
            if (this.kbLeft < 0.0) {
                this.kbLeft = 0.0;
            }
            this.progressLabel.setVisible(true);
            this.progressBar.setVisible(true);
        }
        // With misses present, speed is the growth of misses since the baseline divided by the
        // elapsed duration. Without misses, it is the growth of bytesOut over the sampler's last
        // value and time. A non-positive interval leaves speed at the zero set by refresh.
        if (stats.misses > 0L) {
            if (stats.durationMillis - this.baselineMillis > 0L) {
                this.speed = 1.0 * (double)(stats.misses - this.startKb) / (double)(stats.durationMillis - this.baselineMillis);
            }
        } else {
            long elapsed = stats.bytesOut - this.speedSampler.lastValue;
            if (stats.durationMillis - this.speedSampler.lastTime > 0L) {
                this.speed = 1.0 * (double)elapsed / (double)(stats.durationMillis - this.speedSampler.lastTime);
            }
        }
        // Clamps bytesIn to hits, so neither formula below goes above 100 percent from it.
        if (bytesIn > hits) {
            bytesIn = hits;
        }
        // Plain ratio. For example, bytesIn 200 of 500 hits gives 40. When hits is 0, bytesIn is
        // also 0, the division yields NaN and the int cast gives 0.
        if (skipping == 0) {
            this.percent = (int)(100.0 * (double)bytesIn / (double)hits);
        } else {
            // Default per-item values for time (30000) and amount (3000000). They stay in force
            // when bytesIn is zero, so the estimate then rests on these defaults alone.
            long timeA = 30000L;
            long timeB = 30000L;
            long rateA = 3000000L;
            long rateB = 3000000L;
            double effective = bytesIn;
            if (bytesIn > 0L) {
                // The number of items counted as in progress: the smallest of the error count, the
                // items not yet done and 10. For example, 4 errors, 20 hits and 5 done give 4.
                int activeCount = (int)Math.min(Math.min(errors, hits - bytesIn), 10L);
                // The slots advance only when bytesIn has grown since the last advance, so
                // repeated records with the same count do not add growth twice.
                if (bytesIn > this.lastDone) {
                    int maxIndex = 0;
                    long bestValue = -1L;
                    int activeSlots = 0;
                    // Finds the first slot holding the largest time value. Retired slots hold -1
                    // and are never chosen, because bestValue starts at -1. The loop also counts
                    // the slots that are not retired.
                    for (int slot = 0; slot < 10; ++slot) {
                        if (this.samples[slot][0] > bestValue) {
                            bestValue = this.samples[slot][0];
                            maxIndex = slot;
                        }
                        if (this.samples[slot][0] < 0L) continue;
                        ++activeSlots;
                    }
                    // Only when every slot is retired are the first activeCount slots re-seeded,
                    // each with an equal share of the totals capped at 10500 and 1050000. With
                    // activeCount 0 the loop does not run.
                    if (activeSlots == 0) {
                        for (int slot = 0; slot < activeCount; ++slot) {
                            this.samples[slot][0] = (long)Math.min(this.bytesDone / activeCount, 10500.0);
                            this.samples[slot][1] = (long)Math.min(this.kbDone / (double)activeCount, 1050000.0);
                        }
                    } else {
                        // Each live slot receives an equal share of the growth since the slot-10
                        // snapshot. The largest slot is then reset to zero, treated as one item
                        // finishing, or retired with -1 when nothing is in progress.
                        for (int slot = 0; slot < 10; ++slot) {
                            if (this.samples[slot][0] < 0L) continue;
                            long[] nArray = this.samples[slot];
                            nArray[0] = nArray[0] + (this.bytesDone - this.samples[10][0]) / (long)activeSlots;
                            long[] nArray2 = this.samples[slot];
                            nArray2[1] = (long)((double)nArray2[1] + (this.kbDone - (double)this.samples[10][1]) / (double)activeSlots);
                        }
                        if (activeCount > 0) {
                            this.samples[maxIndex][0] = 0L;
                        } else {
                            this.samples[maxIndex][0] = -1L;
                        }
                        this.samples[maxIndex][1] = 0L;
                    }
                    // Snapshot of the totals that the next advance and the projection below
                    // measure growth against.
                    this.samples[10][0] = this.bytesDone;
                    this.samples[10][1] = (long)this.kbDone;
                }
                effective = bytesIn;
                // The guard keeps the divisions by activeCount below from running with zero.
                if (activeCount > 0) {
                    for (int index = 0; index < 10; ++index) {
                        if (this.samples[index][0] < 0L) continue;
                        // Each live slot projects its share of the growth since the snapshot and
                        // adds a fraction below 1, weighted 0.75 by time over 30000 and 0.25 by
                        // amount over 3000000. Partly finished items thus count as partial
                        // completions on top of bytesIn.
                        effective = effective + 0.75 * ProcessMonitor.smoothCurve((double)(this.samples[index][0] + (this.bytesDone - this.samples[10][0]) / (long)activeCount) / 30000.0, 0.1) + 0.25 * ProcessMonitor.smoothCurve((double)(this.samples[index][1] + (this.kbDone - (double)this.samples[10][1]) / (double)activeCount) / 3000000.0, 0.1);
                    }
                }
                // effective is at least bytesIn here, so it is nonzero. These are the observed
                // time and amount per completed-equivalent item.
                timeA = (long)(this.bytesDone / effective);
                rateA = (long)((long)this.kbDone / effective);
                // Under half done, the observed averages are blended with the defaults in
                // proportion to 2 × bytesIn. For example, hits 10, bytesIn 2 and timeA 10000 give
                // (10000 × 4 + 30000 × 6) / 10 = 22000.
                if (2L * bytesIn < hits) {
                    timeA = (long)(((double)timeA * (2.0 * (double)bytesIn) + 30000.0 * ((double)hits - 2.0 * (double)bytesIn)) / (double)hits);
                    rateA = (long)(((double)rateA * (2.0 * (double)bytesIn) + 3000000.0 * ((double)hits - 2.0 * (double)bytesIn)) / (double)hits);
                }
                // Remaining items are expected to take longer than done ones, by bytesDone / (3 +
                // 2 × remaining). For example, bytesDone 40000, hits 10 and effective 6 add 40000
                // / 11 ≈ 3636.
                timeB = timeA + (long)((double)this.bytesDone / (3.0 + 2.0 * ((double)hits - effective)));
                rateB = rateA + (long)((long)this.kbDone / (3.0 + 2.0 * ((double)hits - effective)));
                this.lastDone = bytesIn;
            }
            double rate;
            // Percent of the expected total already spent: 75 points from time, 25 points from
            // amount. For the time term with bytesDone 60000, effective 6, hits 10, timeA 10000
            // and timeB 13636, 60000 / 114544 ≈ 0.524 gives about 39.3 points.
            double estimate = (rate = (double)this.bytesDone / (effective * (double)timeA + ((double)hits - effective) * (double)timeB)) * 75.0 + 25.0 * this.kbDone / (effective * (double)rateA + ((double)hits - effective) * (double)rateB);
            double percentNow = effective * 100.0 / (double)hits;
            // While done items are at most half the error count, the count-based percent may lead
            // the estimate by no more than min(1.5 × estimate, estimate + 20). An estimate of 10
            // caps it at 15.
            if ((double)(bytesIn << 1) <= (double)errors && percentNow > Math.min(estimate * 1.5, estimate + 20.0)) {
                percentNow = Math.min(estimate * 1.5, estimate + 20.0);
            }
            // Leans on the count-based percent early and on the estimate as the estimate grows.
            // For example, percentNow 40 and estimate 20 give 40 × 0.8 + 400 / 100 = 36.
            if (bytesIn > 0L) {
                this.percent = (int)(percentNow * (1.0 - estimate / 100.0) + estimate * estimate / 100.0);
            } else if (estimate < 30.0) {
                this.percent = (int)estimate;
            } else {
                this.percent = (int)(100.0 * ProcessMonitor.smoothCurve(estimate / 100.0, 0.15));
            }
            // A finished count forces 100 whatever the estimate says.
            if (bytesIn == hits) {
                this.percent = 100L;
            }
        }
        // The blend above can leave 0..100, so it is clamped on both sides.
        if (this.percent < 0L) {
            this.percent = 0L;
        }
        if (this.percent > 100L) {
            this.percent = 100L;
        }
        // Skipped at zero percent, which avoids a division by zero and leaves remainingSeconds at
        // the zero set by refresh.
        if (this.percent > 0L) {
            long remaining;
            SpeedTracker tracker5;
            // The remaining time is the seconds since the sampler's reference sample multiplied
            // by (100 - percent) / percent, multiplying before dividing. For example, percent 25
            // gives a factor of 3. At 100 the result is 0 seconds.
            if ((remaining = ((stats.durationMillis - (tracker5 = this.speedSampler).lastTime) * (100L - this.percent)) / this.percent) < 0L) {
                // A sampler time later than this record's duration would make the result negative;
                // it is shown as no remaining time.
                remaining = 0L;
            }
            this.remainingSeconds = remaining;
        }
    }

    // Linear up to the limit, then flattens out towards 1.
    private static double smoothCurve(double value, double limit) {
        // Negative input counts as 0 and a non-positive limit becomes 0.1. At value equal to limit
        // both branches give limit, so the curve is continuous. With limit 0.1, value 1 maps to
        // about 0.425.
        if (value < 0.0) {
            value = 0.0;
        }
        if (limit <= 0.0) {
            limit = 0.1;
        }
        if (value <= limit) {
            return value;
        }
        return 1.0 - Math.pow(limit + 1.0, 0.75) * (1.0 - limit) / Math.pow(value + 1.0, 0.75);
    }

    /**
     * Returns false once the monitor is finished or hidden. Otherwise it posts an AClosure2
     * carrying the whole seconds since startMillis onto the Swing event thread and returns true.
     */
    static boolean access$000(ProcessMonitor monitor) {
        if (!monitor.finished && monitor.isVisible()) {
            // Integer division truncates, so 2999 ms counts as 2 seconds.
            long elapsedSeconds = (new Date().getTime() - monitor.startMillis) / 1000L;
            SwingUtilities.invokeLater(new AClosure2(monitor, elapsedSeconds));
            return true;
        }
        return false;
    }

    /**
     * Opens the event-log dialog for this process over a window reaching one hour (3600000 ms)
     * beyond the start and end times. The glass pane blocks the main frame meanwhile.
     */
    static void access$200(ProcessMonitor monitor, ActionEvent event) {
        JavaUserAdvanced mainFrame = UserSession.Application;
        try {
            mainFrame.getGlassPane().setVisible(true);
            DetailRecord2 query = new DetailRecord2();
            // The upper bound is the later of now and the last endTime, plus one hour.
            query.closeDate = new Date();
            if (query.closeDate.before(monitor.endTime)) {
                query.closeDate = monitor.endTime;
            }
            query.closeDate.setTime(query.closeDate.getTime() + 3600000L);
            Date fromDate = new Date();
            fromDate.setTime(monitor.startTime.getTime() - 3600000L);
            query.dueDate = fromDate;
            // Index and priority are set to -1, with userId as the timestamp filter, for the
            // dialog's query.
            query.index = -1;
            query.priority = -1;
            query.timestamp = monitor.userId;
            EventLogDialog dialog = new EventLogDialog(mainFrame, true, monitor.connection, query);
            dialog.setLocation(GuiUtils.getCenteredLocation(mainFrame, dialog));
            // The dialog is queued in the window list before show and cancelled there after show
            // returns.
            PendingActionQueue windows = mainFrame.getWindowList();
            windows.enqueue(dialog);
            dialog.show();
            windows.cancel(dialog);
        } finally {
            // Hidden in finally, so a failure while building or showing the dialog does not leave
            // the main frame blocked.
            mainFrame.getGlassPane().setVisible(false);
        }
    }

    /**
     * Sends a stop request for this userId in writable sessions and a cancel request in read-only
     * ones. Each request is then passed to Dialogs.showError. Any exception goes to
     * ExceptionHandler.
     */
    static void access$300(ProcessMonitor monitor, ActionEvent event) {
        try {
            if (!UserSession.isReadOnly()) {
                ProcessStopRequest request = new ProcessStopRequest();
                request.processId = monitor.userId;
                monitor.connection.execute(request, ProcessStopRequest.TYPE);
                Dialogs.showError(monitor, request);
                return;
            }
            ProcessCancelRequest request = new ProcessCancelRequest();
            request.processId = monitor.userId;
            monitor.connection.execute(request, ProcessCancelRequest.TYPE);
            Dialogs.showError(monitor, request);
        } catch (Exception e1) {
            ExceptionHandler.handle(e1);
        }
    }
}
