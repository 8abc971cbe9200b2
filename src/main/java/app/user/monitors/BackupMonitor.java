/*
 * Shows the live progress of one server-side job in an internal frame and lets the user cancel it,
 * answer it, or open its event log. The constructor builds a fixed Swing layout and then hides,
 * relabels or disables parts of it according to the operation code. Each refresh receives a batch
 * of StatsRecord2 records. It applies the text and state records to the fields, then takes the
 * record with the largest durationMillis and derives amounts, rate, time left and percentage from
 * it. The first progress record fixes startMillis and starts the ticker thread, whose elapsed-time
 * updates stop once a major-2 record sets finished. The static access$ methods hold the bodies of
 * the button handlers and the elapsed-time check.
 */
package app.user.monitors;

import ds.util.GuiUtils;
import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.dialogs.logs.dialog.EventLogDialog;
import ds.user.pictures.Icons;
import app.userapi.JobStopRecord;
import app.userapi.DetailRecord2;
import app.userapi.ResponseRecord;
import app.userapi.StatsRecord2;
import app.userapi.SyncStopRecord;
import app.userapi.TaskStopRecord;
import ds.util.windows.PendingActionQueue;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URLDecoder;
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

public final class BackupMonitor extends MonitorFrame {
    /**
     * Package-private and shared with the handlers. It starts disabled, a status text prefixed
     * with "[##]" enables it, and access$500 disables it again while the reply is sent.
     */
    FlatButton readyButton;
    /**
     * Created in the constructor but started only once, by the first refresh that carries a
     * progress record, because Thread.start may be called only once per thread.
     */
    private Thread ticker;
    private JLabel amountLabel;
    private JLabel totalLabel;
    private JLabel leftLabel;
    private JLabel filesLabel;
    private JLabel statusLabel;
    private JLabel progressLabel;
    private JLabel kbSecLabel;
    private JLabel setLabel;
    private JLabel warningsLabel;
    private JLabel errorsLabel;
    private JTextField fileField;
    private JTextField sourceField;
    private JTextField targetField;
    private JTextField filesDoneField;
    private JTextField bytesDoneField;
    private JTextField filesLeftField;
    private JTextField bytesLeftField;
    private JTextField statusField;
    private JTextField rateField;
    JTextField elapsedField;
    private JTextField timeLeftField;
    private JTextField warningsField;
    private JTextField errorsField;
    private FlatButton eventLogButton;
    private JLabel sourceLabel;
    private JLabel destinationLabel;
    private JProgressBar fileProgressBar;
    private JProgressBar overallProgressBar;
    private JPanel workPanel;
    private JPanel detailsPanel;
    private JPanel statisticsPanel;
    private JPanel contentPanel;
    private FlatButton cancelButton;
    private JLabel runningIcon;
    private JLabel pausedIcon;
    /**
     * Operation code chosen by the caller. It decides the layout in the constructor, which target
     * changes retitle the frame, and which stop request the cancel button sends.
     */
    int operation;
    /**
     * Zero means no progress record has arrived yet; refresh sets it once and access$000 measures
     * elapsed seconds from it.
     */
    long startMillis = 0;
    /**
     * Start of the job as shown to the event log query. It begins as findStartDate() minus one
     * second and is replaced once by the first computed startMillis.
     */
    Date startTime;
    private long filesDone = 0;
    /**
     * Amount done in kilobytes, kept as a double so that fractions of a kilobyte survive the later
     * integer division of the record fields.
     */
    private double bytesDone = 0;
    private long warningCount = 0;
    private long errorCount = 0;
    /**
     * Amount left in kilobytes, derived from the record's hits after negative values are clamped
     * to zero.
     */
    private double kbLeft = 0;
    private long filesLeft = 0;
    /**
     * Despite its name, this holds kilobytes per duration unit in byte mode or files per duration
     * unit in file mode, as computed in refresh.
     */
    private double bytesPerSecond = 0;
    private long timeLeft = 0;
    private long percentDone = 0;
    private boolean startTimeSet;
    /**
     * True for operations 104, 118, 125 and 140. Rate, time left and percentage are then always
     * based on file counts instead of amounts.
     */
    private boolean fileMode;
    private SpeedTracker stats;
    /**
     * Cached answer of checkEventLogAccess. Null means no matching session has been found yet, so
     * the server will be asked again.
     */
    private Boolean eventLogAllowed;
    /**
     * Set by a major-2 record. After that access$000 stops posting elapsed time and refresh no
     * longer re-enables the "left" fields.
     */
    boolean finished;
    /**
     * Start time of the last record whose minor code is not 100. The event log query keeps its
     * close date at least this late.
     */
    Date lastUpdate;

    /**
     * Builds every component first and lays them out with GridBagLayout. It then stores the run
     * state and adjusts the layout per operation code. The ticker is created last, so any code it
     * runs sees a fully initialised frame.
     */
    public BackupMonitor(ApiManager connection, long taskId, int operation, String title) {
        super(connection, taskId);
        this.applyFrameIcon(operation);
        contentPanel = new JPanel();
        workPanel = new JPanel();
        destinationLabel = new JLabel();
        sourceLabel = new JLabel();
        setLabel = new JLabel();
        fileField = new JTextField();
        fileProgressBar = new JProgressBar();
        sourceField = new JTextField();
        targetField = new JTextField();
        detailsPanel = new JPanel();
        totalLabel = new JLabel();
        leftLabel = new JLabel();
        statusLabel = new JLabel();
        progressLabel = new JLabel();
        amountLabel = new JLabel();
        bytesDoneField = new JTextField();
        bytesLeftField = new JTextField();
        filesLabel = new JLabel();
        filesDoneField = new JTextField();
        filesLeftField = new JTextField();
        warningsLabel = new JLabel();
        errorsLabel = new JLabel();
        statusField = new JTextField();
        overallProgressBar = new JProgressBar();
        warningsField = new JTextField();
        errorsField = new JTextField();
        eventLogButton = new FlatButton();
        cancelButton = new FlatButton();
        readyButton = new FlatButton();
        statisticsPanel = new JPanel();
        elapsedField = new JTextField();
        timeLeftField = new JTextField();
        kbSecLabel = new JLabel();
        rateField = new JTextField();
        pausedIcon = new JLabel();
        runningIcon = new JLabel();
        this.setClosable(true);
        this.setIconifiable(true);
        this.setTitle("Backup Progress");
        // Every panel uses GridBagLayout, so each add below takes a fresh GridBagConstraints
        // object; reusing one would carry over fill, insets or spans from the previous component.
        this.getContentPane().setLayout(new GridBagLayout());
        contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        contentPanel.setLayout(new GridBagLayout());
        workPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("monitors.ProcessMonitor.WorkingOn")));
        workPanel.setLayout(new GridBagLayout());
        // Row 0 of the work panel holds this label, the current-file field and the per-file
        // progress bar; rows 1 and 2 pair sourceLabel with sourceField and setLabel with
        // targetField.
        destinationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        destinationLabel.setText(Messages.getString("monitors.ProcessMonitor.File"));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(1, 3, 0, 0);
        workPanel.add(destinationLabel, constraints);
        sourceLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sourceLabel.setText(Messages.getString("monitors.ProcessMonitor.Dir"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 2, 2, 0);
        workPanel.add(sourceLabel, constraints);
        setLabel.setHorizontalAlignment(SwingConstants.LEFT);
        setLabel.setText(Messages.getString("monitors.ProcessMonitor.Set"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 3, 0, 0);
        workPanel.add(setLabel, constraints);
        fileField.setEditable(false);
        fileField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(0, 0, 0, 3);
        workPanel.add(fileField, constraints);
        fileProgressBar.setStringPainted(true);
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 3, 0, 3);
        workPanel.add(fileProgressBar, constraints);
        sourceField.setEditable(false);
        sourceField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 0, 2, 3);
        workPanel.add(sourceField, constraints);
        targetField.setEditable(false);
        targetField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 3);
        workPanel.add(targetField, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(5, 5, 0, 5);
        // The work panel spans rows 0 and 1 of the content panel, beside the cancel button in row
        // 0 and the ready/icon cell in row 1; details and statistics share row 2.
        contentPanel.add(workPanel, constraints);
        detailsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("monitors.ProcessMonitor.Details")));
        detailsPanel.setLayout(new GridBagLayout());
        totalLabel.setHorizontalAlignment(SwingConstants.LEFT);
        totalLabel.setText(Messages.getString("monitors.ProcessMonitor.Total"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(totalLabel, constraints);
        leftLabel.setText(Messages.getString("monitors.ProcessMonitor.Left"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(leftLabel, constraints);
        statusLabel.setText(Messages.getString("monitors.ProcessMonitor.Status"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(statusLabel, constraints);
        progressLabel.setText(Messages.getString("monitors.ProcessMonitor.Progress"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(progressLabel, constraints);
        amountLabel.setText(Messages.getString("monitors.ProcessMonitor.AmountMB"));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(amountLabel, constraints);
        bytesDoneField.setColumns(10);
        bytesDoneField.setEditable(false);
        bytesDoneField.setHorizontalAlignment(SwingConstants.RIGHT);
        bytesDoneField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        detailsPanel.add(bytesDoneField, constraints);
        bytesLeftField.setColumns(10);
        bytesLeftField.setEditable(false);
        bytesLeftField.setHorizontalAlignment(SwingConstants.RIGHT);
        bytesLeftField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 0, 0, 0);
        detailsPanel.add(bytesLeftField, constraints);
        filesLabel.setText(Messages.getString("monitors.ProcessMonitor.Files"));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(filesLabel, constraints);
        filesDoneField.setColumns(10);
        filesDoneField.setEditable(false);
        filesDoneField.setHorizontalAlignment(SwingConstants.RIGHT);
        filesDoneField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 2, 0, 0);
        detailsPanel.add(filesDoneField, constraints);
        filesLeftField.setColumns(10);
        filesLeftField.setEditable(false);
        filesLeftField.setHorizontalAlignment(SwingConstants.RIGHT);
        filesLeftField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 0, 0);
        detailsPanel.add(filesLeftField, constraints);
        warningsLabel.setText(Messages.getString("warnings") + ":");
        constraints = new GridBagConstraints();
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 15, 2, 0);
        detailsPanel.add(warningsLabel, constraints);
        errorsLabel.setText(Messages.getString("errors") + ":");
        constraints = new GridBagConstraints();
        constraints.gridx = 3;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 15, 2, 0);
        detailsPanel.add(errorsLabel, constraints);
        statusField.setEditable(false);
        statusField.setColumns(25);
        statusField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        // statusField is not editable, and the static handler access$200 for an action event on it
        // has an empty body.
        statusField.addActionListener(new EClosure3(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        detailsPanel.add(statusField, constraints);
        overallProgressBar.setStringPainted(true);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 2);
        detailsPanel.add(overallProgressBar, constraints);
        warningsField.setEditable(false);
        warningsField.setHorizontalAlignment(SwingConstants.RIGHT);
        warningsField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 4;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 2, 0, 0);
        detailsPanel.add(warningsField, constraints);
        errorsField.setEditable(false);
        errorsField.setHorizontalAlignment(SwingConstants.RIGHT);
        errorsField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 4;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 0, 0);
        detailsPanel.add(errorsField, constraints);
        eventLogButton.setIcon(Icons.eventLogIcon);
        eventLogButton.setMnemonic('e');
        eventLogButton.setText(Messages.getString("monitors.ProcessMonitor.EventLog"));
        eventLogButton.setMargin(new Insets(2, 2, 2, 2));
        eventLogButton.addActionListener(new EClosure4(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 4;
        constraints.gridy = 3;
        constraints.gridheight = 2;
        detailsPanel.add(eventLogButton, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);
        contentPanel.add(detailsPanel, constraints);
        cancelButton.setIcon(PictureIcons.bigStopButtonIcon);
        cancelButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.addActionListener(new EClosure5(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(8, 0, 0, 2);
        contentPanel.add(cancelButton, constraints);
        readyButton.setIcon(Icons.readyIcon);
        readyButton.setText(Messages.getString("monitors.ProcessMonitor.Ready"));
        readyButton.setMargin(new Insets(2, 2, 2, 2));
        readyButton.addActionListener(new EClosure6(this));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 0, 0, 3);
        // The ready button, pausedIcon and runningIcon are all placed in cell (1,1). The operation
        // switch and refresh pick which of them is visible, so only one occupies the cell at a
        // time.
        contentPanel.add(readyButton, constraints);
        statisticsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("monitors.ProcessMonitor.Statistics")));
        statisticsPanel.setLayout(new GridBagLayout());
        elapsedField.setEditable(false);
        elapsedField.setHorizontalAlignment(SwingConstants.CENTER);
        elapsedField.setText("00:00:00");
        elapsedField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 2, 0);
        statisticsPanel.add(elapsedField, constraints);
        timeLeftField.setEditable(false);
        timeLeftField.setHorizontalAlignment(SwingConstants.CENTER);
        timeLeftField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        statisticsPanel.add(timeLeftField, constraints);
        kbSecLabel.setText(Messages.getString("monitors.ProcessMonitor.KB_Sec"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 0, 0, 0);
        statisticsPanel.add(kbSecLabel, constraints);
        rateField.setEditable(false);
        rateField.setHorizontalAlignment(SwingConstants.RIGHT);
        rateField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        statisticsPanel.add(rateField, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(3, 0, 3, 0);
        contentPanel.add(statisticsPanel, constraints);
        // Setting the same animated icon as the disabled icon keeps the animation visible while
        // the label stays disabled, instead of letting Swing paint a greyed copy.
        pausedIcon.setIcon(PictureIcons.cdpAnimatedIcon);
        pausedIcon.setDisabledIcon(PictureIcons.cdpAnimatedIcon);
        pausedIcon.setEnabled(false);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        contentPanel.add(pausedIcon, constraints);
        runningIcon.setIcon(PictureIcons.contrepAnimatedIcon);
        runningIcon.setDisabledIcon(PictureIcons.contrepAnimatedIcon);
        runningIcon.setEnabled(false);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        contentPanel.add(runningIcon, constraints);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(1, 1, 1, 1);
        this.getContentPane().add(contentPanel, constraints);
        // The frame background is copied from the work panel. The finished state later reuses it
        // for the overall progress bar's background.
        this.setBackground(workPanel.getBackground());
        // Moving the start one second back matches the extra second subtracted when refresh
        // computes startMillis, so both estimates of the start agree.
        startTime = this.findStartDate();
        startTime.setTime(startTime.getTime() - 1000L);
        finished = false;
        startTimeSet = false;
        fileMode = false;
        lastUpdate = new Date();
        stats = new SpeedTracker();
        this.operation = operation;
        // The ready button stays disabled until a status record carries the "[##]" marker.
        readyButton.setEnabled(false);
        this.setTitle(title);
        this.title = title;
        // Pinning each preferred size to its current value stops long paths or status texts from
        // widening the frame, because refresh calls pack() every time.
        fileField.setPreferredSize(fileField.getPreferredSize());
        sourceField.setPreferredSize(sourceField.getPreferredSize());
        targetField.setPreferredSize(targetField.getPreferredSize());
        statusField.setPreferredSize(statusField.getPreferredSize());
        // The overall progress row starts hidden; refresh shows it only while an amount is left
        // and the job is not finished.
        progressLabel.setVisible(false);
        overallProgressBar.setVisible(false);
        // Each group of operation codes gets its own layout. Groups 101/103/105/110/159 and
        // 126/170/171 ask checkEventLogAccess and, when it answers true, swap the ready button for
        // pausedIcon and set frame icon 11. Operation 170 first disables cancel and then falls
        // through into the 126/171 labels. Codes 173-175 swap the source and destination captions.
        // The default hides both icons.
        switch(operation) {
            case 101:
            case 103:
            case 105:
            case 110:
            case 159: {
                // The same cached answer also sets the speed tracker's windowed flag, so the
                // tracker's behaviour follows this check as well.
                boolean allowed = checkEventLogAccess(userId);
                stats.windowed = allowed;
                if(allowed) {
                    readyButton.setVisible(false);
                    pausedIcon.setVisible(true);
                    runningIcon.setVisible(false);
                    this.applyFrameIcon(11);
                } else {
                    pausedIcon.setVisible(false);
                    runningIcon.setVisible(false);
                }
                break;
            }
            // File-counting operations show "files per second" from the start instead of waiting
            // for the first file delta in refresh.
            case 104:
            case 118:
            case 125:
            case 140:
                fileMode = true;
                kbSecLabel.setText(Messages.getString("monitors.ProcessMonitor.File_Sec"));
                pausedIcon.setVisible(false);
                runningIcon.setVisible(false);
                break;
            case 170:
                cancelButton.setEnabled(false);
                // falls through
            case 126:
            case 171: {
                boolean allowed = checkEventLogAccess(userId);
                stats.windowed = allowed;
                destinationLabel.setText(Messages.getString("monitors.ProcessMonitor.Destination"));
                sourceLabel.setText(Messages.getString("monitors.ProcessMonitor.Source"));
                if(!allowed) {
                    pausedIcon.setVisible(false);
                    runningIcon.setVisible(false);
                } else {
                    readyButton.setVisible(false);
                    pausedIcon.setVisible(true);
                    runningIcon.setVisible(false);
                    this.applyFrameIcon(11);
                }
                break;
            }
            // These operations cannot be cancelled from this frame.
            case 164:
            case 165:
            case 167:
                cancelButton.setEnabled(false);
                pausedIcon.setVisible(false);
                runningIcon.setVisible(false);
                break;
            // For these operations the row-1 caption reads Destination and the row-0 caption reads
            // Source, the reverse of operations 126/170/171. The per-file bar and the ready button
            // are hidden.
            case 173:
            case 174:
            case 175:
                fileProgressBar.setVisible(false);
                sourceLabel.setText(Messages.getString("monitors.ProcessMonitor.Destination"));
                destinationLabel.setText(Messages.getString("monitors.ProcessMonitor.Source"));
                readyButton.setVisible(false);
                pausedIcon.setVisible(false);
                runningIcon.setVisible(false);
                break;
            default:
                pausedIcon.setVisible(false);
                runningIcon.setVisible(false);
        }

        // EClosure receives this monitor. The elapsed-time check it can use is access$000, which
        // returns false once the job is finished or the frame is hidden.
        ticker = new EClosure(this);
        ticker.setPriority(Thread.NORM_PRIORITY);
    }

    /**
     * Consumes one batch of records and updates the display. The list must really be an ArrayList
     * of StatsRecord2, because the loop casts it. Progress records are modified in place: their
     * descriptions are trimmed or decoded, and the chosen record's amounts are divided by 1024.
     * The calculations run inside a try block, so a failure there is passed to ExceptionHandler
     * and the fields are still written from whatever values were reached.
     */
    @Override
    protected final void refresh(List list) {
        StatsRecord2 latest = null;

        for(StatsRecord2 record : (ArrayList<StatsRecord2>) list) {
            // only records with minor code 100 carry progress; the rest just mark activity
            if(record.minor != 100) {
                lastUpdate = record.startedAt;
            } else {
                // The major code selects what a progress record updates: 0 status text, 1 current
                // file, 2 finished, 3 target, 4 source, 5 and 6 per-file bar, 7 hide overall bar.
                // Other codes only take part in choosing the latest record.
                switch(record.major) {
                    case 0:
                        // Status text is accepted only until a major-2 record disables
                        // statusField, so a late status cannot overwrite the final message.
                        if(statusField.isEnabled()) {
                            // The four-character "[##]" marker is removed before display and
                            // enables the ready button, e.g. "[##]Insert next medium" shows
                            // "Insert next medium".
                            if(record.description.startsWith("[##]")) {
                                record.description = record.description.substring(4);
                                readyButton.setEnabled(true);
                            }

                            // The text is set only when it changes, and the caret is moved to 0 so
                            // that the start of a long message stays visible.
                            if(!record.description.equals(statusField.getText())) {
                                statusField.setText(record.description);
                                statusField.setCaretPosition(0);
                            }
                        }
                        break;
                    case 1:
                        fileField.setText(record.description);
                        // The per-file bar is shown only when retries exceeds 1048576 (1024 ×
                        // 1024) and timeouts is positive, and it shows percentOf(timeouts,
                        // retries). These are the raw values, since the division by 1024 is
                        // applied after the loop and only to the chosen record.
                        if(record.retries > 1048576L && record.timeouts > 0L) {
                            fileProgressBar.setValue(percentOf(record.timeouts, record.retries));
                            if(!fileProgressBar.isVisible()) {
                                fileProgressBar.setVisible(true);
                            }
                        } else if(fileProgressBar.isVisible()) {
                            fileProgressBar.setVisible(false);
                        }
                        break;
                    case 2:
                        statusField.setText(record.description);
                        statusField.setCaretPosition(0);
                        statusField.setEnabled(false);
                        cancelButton.setEnabled(false);
                        fileField.setEnabled(false);
                        sourceField.setEnabled(false);
                        targetField.setEnabled(false);
                        bytesDoneField.setEnabled(false);
                        warningsField.setEnabled(false);
                        errorsField.setEnabled(false);
                        filesDoneField.setEnabled(false);
                        bytesLeftField.setEnabled(false);
                        filesLeftField.setEnabled(false);
                        elapsedField.setEnabled(false);
                        timeLeftField.setEnabled(false);
                        rateField.setEnabled(false);
                        workPanel.setEnabled(false);
                        detailsPanel.setEnabled(false);
                        statisticsPanel.setEnabled(false);
                        detailsPanel.setEnabled(false);
                        workPanel.setEnabled(false);
                        statisticsPanel.setEnabled(false);
                        warningsLabel.setEnabled(false);
                        errorsLabel.setEnabled(false);
                        destinationLabel.setEnabled(false);
                        sourceLabel.setEnabled(false);
                        setLabel.setEnabled(false);
                        totalLabel.setEnabled(false);
                        leftLabel.setEnabled(false);
                        statusLabel.setEnabled(false);
                        amountLabel.setEnabled(false);
                        filesLabel.setEnabled(false);
                        progressLabel.setEnabled(false);
                        kbSecLabel.setEnabled(false);
                        overallProgressBar.setEnabled(false);
                        // Besides disabling every field, label and panel, the finished state greys
                        // the overall bar. A duplicate major-2 record only repeats these settings.
                        overallProgressBar.setBackground(getBackground());
                        overallProgressBar.setForeground(Color.gray);
                        readyButton.setEnabled(false);
                        fileProgressBar.setEnabled(false);
                        fileProgressBar.setVisible(false);
                        // Clearing the disabled icons lets Swing derive a greyed version of the
                        // stop icons, because the labels stay disabled.
                        pausedIcon.setIcon(PictureIcons.cdpStopIcon);
                        pausedIcon.setDisabledIcon(null);
                        pausedIcon.setEnabled(false);
                        runningIcon.setIcon(PictureIcons.contrepStopIcon);
                        runningIcon.setDisabledIcon(null);
                        runningIcon.setEnabled(false);
                        // Setting finished stops the elapsed-time updates and keeps the later
                        // "left" logic from re-enabling fields.
                        finished = true;
                        break;
                    case 3:
                        // A new target invalidates the current source and file, so both are
                        // cleared and the per-file bar is hidden. For the listed operations the
                        // frame title becomes the base title plus " - " and the target.
                        if(!record.description.equals(targetField.getText())) {
                            targetField.setText(record.description);
                            switch(operation) {
                                case 101:
                                case 102:
                                case 104:
                                case 110:
                                case 112:
                                case 114:
                                case 118:
                                case 125:
                                case 134:
                                case 138:
                                case 139:
                                case 140:
                                case 153:
                                case 156:
                                case 157:
                                case 161:
                                case 164:
                                case 165:
                                case 167:
                                case 168:
                                case 173:
                                case 174:
                                case 175:
                                    setTitle(title + " - " + record.description);
                            }

                            sourceField.setText("");
                            fileField.setText("");
                            fileProgressBar.setVisible(false);
                        }
                        break;
                    case 4:
                        if(!record.description.equals(sourceField.getText())) {
                            // Descriptions under this virtual share prefix are URL-decoded as
                            // UTF-8, e.g. "%20" and "+" become spaces. If decoding throws, the
                            // handler is called and the undecoded text is shown.
                            if(record.description.startsWith("VirtualShare:Exchange Mailboxes\\")) {
                                try {
                                    record.description = URLDecoder.decode(record.description, "UTF-8");
                                } catch (Exception exception) {
                                    ExceptionHandler.handle(exception);
                                }
                            }

                            sourceField.setText(record.description);
                            fileField.setText("");
                            fileProgressBar.setVisible(false);
                        }
                        break;
                    case 5:
                        fileProgressBar.setVisible(false);
                        break;
                    case 6:
                        // Same rule as the per-file part of major 1, without changing the file
                        // name.
                        if(record.retries > 1048576L && record.timeouts > 0L) {
                            fileProgressBar.setValue(percentOf(record.timeouts, record.retries));
                            if(!fileProgressBar.isVisible()) {
                                fileProgressBar.setVisible(true);
                            }
                        } else if(fileProgressBar.isVisible()) {
                            fileProgressBar.setVisible(false);
                        }
                        break;
                    case 7:
                        overallProgressBar.setVisible(false);
                        progressLabel.setVisible(false);
                }

                // The record with the greatest durationMillis wins. On a tie the earlier record
                // stays, so the output does not depend on the order of equal-duration records.
                if(latest == null || latest.durationMillis < record.durationMillis) {
                    latest = record;
                }
            }
        }

        // A batch with no progress records changes only lastUpdate and the text fields, not the
        // computed statistics.
        if(latest == null) {
            return;
        }

        // The derived values are reset on every refresh, so a value from an earlier batch is not
        // shown when the calculation below throws before replacing it.
        filesDone = 0L;
        bytesDone = 0.0D;
        kbLeft = 0.0D;
        filesLeft = 0L;
        bytesPerSecond = 0.0D;
        timeLeft = 0L;
        percentDone = 0L;

        try {
            // Negative amounts left are clamped to zero before any derivation, so kbLeft and the
            // time-left estimate cannot go negative through hits.
            if(latest.hits < 0L) {
                latest.hits = 0L;
            }

            // Kilobytes are taken as doubles before the record fields are divided in place with
            // integer division, e.g. misses 1536 gives bytesDone 1.5 but misses becomes 1.
            bytesDone = (double)latest.misses / 1024.0D;
            kbLeft = (double)latest.hits / 1024.0D;
            latest.misses /= 1024L;
            latest.hits /= 1024L;
            latest.errors /= 1024L;
            latest.retries /= 1024L;
            latest.timeouts /= 1024L;
            // The tracker receives the record with its amounts already in kilobytes. The rate
            // below compares against the tracker's lastRate, lastValue and lastTime fields.
            stats.addSample(latest);
            if(startMillis == 0L) {
                // durationMillis is multiplied by 1000 here, so it is treated as seconds. E.g. now
                // 100000 ms and duration 20 give startMillis 79000, including the extra second
                // that matches the constructor's startTime.
                startMillis = (new Date()).getTime() - latest.durationMillis * 1000L - 1000L;
                if(!startTimeSet) {
                    startTime = new Date();
                    startTime.setTime(startMillis);
                    startTimeSet = true;
                }

                // Reached only while startMillis is still zero, so the ticker is started once.
                ticker.start();
            }

            // File counts come from bytesOut (done) and bytesIn (left), and the warning and error
            // counts from minLatency and maxLatency; negative files left are clamped to zero.
            filesDone = latest.bytesOut;
            errorCount = latest.maxLatency;
            warningCount = latest.minLatency;
            filesLeft = latest.bytesIn;
            if(filesLeft < 0L) {
                filesLeft = 0L;
            }

            // The rate is amount-based when not in file mode and some amount data exists, or when
            // both file counts are zero. Otherwise it is files per duration unit, and the rate
            // label switches once at least one new file is seen.
            if(!fileMode && (bytesDone > 0.0D || latest.hits > 0L || latest.bytesOut == 0L && latest.bytesIn == 0L)) {
                if(latest.durationMillis - stats.lastTime > 0L) {
                    double kbDelta = bytesDone - stats.lastRate;
                    if(kbDelta < 0.0D) {
                        kbDelta = 0.0D;
                    }

                    // The rate is kilobytes gained since the tracker's last values over the
                    // duration elapsed since then, e.g. 600 KB done, lastRate 400, duration 30,
                    // lastTime 20 gives 20. A negative gain is clamped to zero, and a zero or
                    // negative interval leaves the rate at 0.
                    bytesPerSecond = kbDelta * 1.0D / (double)(latest.durationMillis - stats.lastTime);
                }

                String rateLabel = Messages.getString("monitors.ProcessMonitor.KB_Sec");
                if(!kbSecLabel.getText().equals(rateLabel)) {
                    kbSecLabel.setText(rateLabel);
                }
            } else {
                float fileDelta = latest.bytesOut - stats.lastValue;
                if(fileDelta < 0.0F) {
                    fileDelta = 0.0F;
                }

                if(latest.durationMillis - stats.lastTime > 0L) {
                    bytesPerSecond = 1.0D * (double)fileDelta / (double)(latest.durationMillis - stats.lastTime);
                }

                if(fileDelta > 0.0F) {
                    kbSecLabel.setText(Messages.getString("monitors.ProcessMonitor.File_Sec"));
                }
            }

            // Time left is computed only from a positive rate. The amount left (hits, now in KB)
            // is used when amounts are known; otherwise the number of files left. E.g. 5000 KB
            // left at 250 gives 20.
            if(bytesPerSecond > 0.0D) {
                if(!fileMode && bytesDone > 0.0D) {
                    timeLeft = (long)((double)latest.hits / bytesPerSecond);
                } else {
                    timeLeft = (long)((double)latest.bytesIn / bytesPerSecond);
                }

                if(timeLeft < 0L) {
                    timeLeft = 0L;
                }
            }

            if(bytesDone > 0.0D || latest.bytesOut > 0L) {
                double total = (double)latest.hits + bytesDone;
                double done = bytesDone;
                // The percentage uses done over done plus left in kilobytes. E.g. 300 KB done and
                // 700 KB left gives percentOf(300, 1000). It falls back to file counts in file
                // mode or when no amount is known.
                if(fileMode || total <= 0.0D || bytesDone <= 0.0D) {
                    total = (double)(latest.bytesIn + latest.bytesOut);
                    done = (double)latest.bytesOut;
                }

                percentDone = percentOf(done, total);
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }

        warningsField.setText(MonitorFrame.formatCount(warningCount));
        errorsField.setText(MonitorFrame.formatCount(errorCount));
        filesLeftField.setText(MonitorFrame.formatCount(filesLeft));
        filesDoneField.setText(MonitorFrame.formatCount(filesDone));
        // A zero time left shows an empty field, not a zero duration.
        if(timeLeft > 0L) {
            timeLeftField.setText(formatDuration(timeLeft));
        } else {
            timeLeftField.setText("");
        }

        // A percentage below 1 leaves the bar at its previous value.
        if(percentDone >= 1L) {
            overallProgressBar.setValue((int)percentDone);
        }

        // With nothing left at all, the "left" fields are greyed and the progress row hidden. With
        // only files left, just the progress row is hidden. Otherwise the fields are shown again,
        // unless the job has finished.
        if(filesLeft <= 0L && kbLeft <= 0.0D) {
            leftLabel.setEnabled(false);
            bytesLeftField.setEnabled(false);
            filesLeftField.setEnabled(false);
            progressLabel.setVisible(false);
            overallProgressBar.setVisible(false);
        } else if(kbLeft <= 0.0D) {
            progressLabel.setVisible(false);
            overallProgressBar.setVisible(false);
        } else if(!finished) {
            leftLabel.setEnabled(true);
            bytesLeftField.setEnabled(true);
            filesLeftField.setEnabled(true);
            progressLabel.setVisible(true);
            overallProgressBar.setVisible(true);
        }

        // When only a total amount and file counts are known, the per-file rate is turned into an
        // amount rate using the average size per file. E.g. 2 files per unit, kbLeft 1000 and 4
        // files in all give 500.
        if(bytesDone == 0.0D && kbLeft > 0.0D && filesDone > 0L) {
            bytesPerSecond = bytesPerSecond * kbLeft / (double)(filesLeft + filesDone);
        }

        // Adding 0.5 before the cast rounds a non-negative rate to the nearest whole number, e.g.
        // 2.5 becomes 3.
        rateField.setText(MonitorFrame.formatCount((long)(bytesPerSecond + 0.5D)));
        if(bytesDone == 0.0D && kbLeft > 0.0D && filesDone > 0L) {
            // With no files left, the whole known amount counts as done. Otherwise it is split in
            // proportion to the file counts, e.g. kbLeft 1000 with 3 files left and 1 done shows
            // 750 left and 250 done.
            if(filesLeft == 0L) {
                setKbText(bytesLeftField, 0.0D);
                setKbText(bytesDoneField, kbLeft);
            } else {
                // split the known amount proportionally to the file counts
                long leftShare = (long)(kbLeft * (double)filesLeft / (double)(filesLeft + filesDone));
                long doneShare = (long)(kbLeft * (double)filesDone / (double)(filesLeft + filesDone));
                setKbText(bytesLeftField, leftShare);
                setKbText(bytesDoneField, doneShare);
            }
        } else {
            setKbText(bytesLeftField, kbLeft);
            setKbText(bytesDoneField, bytesDone);
        }

        // pack() refits the frame after fields were shown or hidden; the pinned preferred sizes
        // keep text changes from widening it.
        this.pack();
    }

    /**
     * Converts kilobytes to the displayed unit by dividing by 1024, rounded to no decimals, e.g.
     * 2048 gives formatRounded(2.0, 0). Zero or negative amounts show "0".
     */
    private static void setKbText(JTextField field, double kilobytes) {
        if(kilobytes > 0.0D) {
            field.setText(formatRounded(kilobytes / 1024.0D, 0));
        } else {
            field.setText("0");
        }

    }

    /**
     * Asks the server for its session list and answers true only when the session whose id equals
     * the argument has version 101 and length 11. Only a matched session caches the answer; an
     * error message, an exception or no matching session returns false and leaves the cache empty
     * for the next call.
     */
    private boolean checkEventLogAccess(long sessionId) {
        try {
            if(eventLogAllowed != null) {
                return eventLogAllowed.booleanValue();
            }
            NoopRecord request = new NoopRecord();
            connection.execute(request, NoopRecord.KIND_ZERO);
            // A server-side message is reported to the user and counts as no access.
            if(Dialogs.hasMessage(request)) {
                Dialogs.reportError(this, request);
                return false;
            }

            for(int index = 0; index < request.responseItems.size(); ++index) {
                SessionInfo session = (SessionInfo)request.responseItems.get(index);
                // Entries with version 3 are skipped before the id is compared, so only a non-3
                // entry can decide the result.
                if(session.version != 3L && session.id == sessionId) {
                    if(session.version == 101L && session.length == 11L) {
                        eventLogAllowed = Boolean.TRUE;
                        return true;
                    }
                    eventLogAllowed = Boolean.FALSE;
                    return false;
                }
            }

            return false;
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
            return false;
        }
    }

    // posts the elapsed seconds to the UI while the job is still running
    static boolean access$000(BackupMonitor monitor) {
        // Returns true and posts the elapsed whole seconds since startMillis to the event thread
        // while the job runs and the frame is visible, e.g. 21500 ms after the start posts 21.
        // Returns false once either condition fails. The value is handed to EClosure2 through
        // invokeLater, so Swing components are touched only on the event thread.
        if(!monitor.finished && monitor.isVisible()) {
            long elapsedSeconds = ((new Date()).getTime() - monitor.startMillis) / 1000L;
            SwingUtilities.invokeLater(new EClosure2(monitor, elapsedSeconds));
            return true;
        }
        return false;
    }

    static void access$200(BackupMonitor monitor, ActionEvent event) {}

    /**
     * Opens the event log for this job over a window from one hour before startTime to one hour
     * after the later of now and lastUpdate, filtered by the monitor's userId.
     */
    static void access$300(BackupMonitor monitor, ActionEvent event) {
        JavaUserAdvanced frame = UserSession.Application;
        try {
            // The application's glass pane is shown while the dialog is built and open, and the
            // finally block hides it again even if building or showing the dialog throws.
            frame.getGlassPane().setVisible(true);
            DetailRecord2 query = new DetailRecord2();
            query.closeDate = new Date();
            // The close date is the later of now and the last non-progress record, so events
            // stamped after the local clock are still included.
            if(query.closeDate.before(monitor.lastUpdate)) {
                query.closeDate = monitor.lastUpdate;
            }
            query.closeDate.setTime(query.closeDate.getTime() + 3600000L);
            Date fromDate = new Date();
            fromDate.setTime(monitor.startTime.getTime() - 3600000L);
            query.dueDate = fromDate;
            // Priority and index are set to -1 for the query, and timestamp carries the monitor's
            // userId as the job filter.
            query.priority = -1;
            query.index = -1;
            query.timestamp = monitor.userId;
            EventLogDialog dialog = new EventLogDialog(frame, true, monitor.connection, query);
            dialog.setLocation(GuiUtils.getCenteredLocation(frame, dialog));
            // The dialog is enqueued in the application's window list before show() and cancelled
            // after show() returns.
            PendingActionQueue registry = frame.getWindowList();
            registry.enqueue(dialog);
            dialog.show();
            registry.cancel(dialog);
        } finally {
            frame.getGlassPane().setVisible(false);
        }
    }

    /**
     * Sends a stop request for this job. In advanced mode, operations 173-175 use a sync stop and
     * other operations a job stop; outside advanced mode a task stop is sent. All three use the
     * monitor's userId as the id.
     */
    static void access$400(BackupMonitor monitor, ActionEvent event) {
        try {
            if(UserSession.isAdvancedMode()) {
                if(monitor.operation != 173 && monitor.operation != 174 && monitor.operation != 175) {
                    JobStopRecord jobStop = new JobStopRecord();
                    jobStop.jobId = monitor.userId;
                    monitor.connection.execute(jobStop, JobStopRecord.STOP);
                    if(Dialogs.hasMessage(jobStop)) {
                        Dialogs.reportError(monitor, jobStop);
                    }
                    return;
                }
                SyncStopRecord syncStop = new SyncStopRecord();
                syncStop.jobId = monitor.userId;
                monitor.connection.execute(syncStop, SyncStopRecord.STOP);
                // For the sync stop, showError is called with the record without first testing
                // hasMessage, unlike the other two branches.
                Dialogs.showError(monitor, syncStop);
                return;
            }
            TaskStopRecord taskStop = new TaskStopRecord();
            taskStop.taskId = monitor.userId;
            monitor.connection.execute(taskStop, TaskStopRecord.STOP);
            if(Dialogs.hasMessage(taskStop)) {
                Dialogs.reportError(monitor, taskStop);
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Disabling the ready button before the request prevents a second click from sending a second
     * reply. It is re-enabled only when the server returns a message, so the user can try again;
     * after an exception it stays disabled.
     */
    static void access$500(BackupMonitor monitor, ActionEvent event) {
        try {
            monitor.readyButton.setEnabled(false);
            ResponseRecord response = new ResponseRecord();
            // The reply is sent with the fixed answer code 999.
            response.answer = 999;
            monitor.connection.execute(response, ResponseRecord.REPLY);
            if(Dialogs.hasMessage(response)) {
                Dialogs.reportError(monitor, response);
                monitor.readyButton.setEnabled(true);
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
}
