/*
 * Shows the live progress of one backup job as a Swing internal frame, fed by batches of
 * StatsRecord2 rows. The constructor builds three bordered panels (the current item, the detail
 * counters, and elapsed time with ETA) plus a stop button. It then pins the text fields' preferred
 * sizes so the pack() that ends refresh does not widen the frame. refresh handles each record by
 * its major code to update the status, file, set and directory fields, then uses the record with
 * the largest durationMillis to set the counters, percent and ETA. The first such record with a
 * positive duration fixes startMillis and starts the ticker thread; access$000 turns startMillis
 * into elapsed seconds posted to the event thread, and the finished flag freezes both paths.
 */
package app.user.monitors;

import ds.util.GuiUtils;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.dialogs.logs.dialog.EventLogDialog;
import ds.user.pictures.Icons;
import app.userapi.DetailRecord2;
import app.userapi.MonitorControlRequest;
import app.userapi.ProcessControlRequest;
import app.userapi.StatsRecord2;
import ds.util.windows.PendingActionQueue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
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

public final class BackupProgressFrame extends MonitorFrame {
	/**
	 * Becomes true only in refresh's completion case (major 2). After that, refresh ignores every
	 * batch and access$000 returns false, so the greyed-out final state stays on screen.
	 */
	boolean finished;

	/**
	 * Lower bound of the event-log window in access$200, which subtracts one hour from it. The
	 * constructor moves it one second back, and refresh replaces it once, from the first record
	 * with a positive duration.
	 */
	Date startDate = new Date();
	/**
	 * Guards that one-time replacement of startDate in refresh.
	 */
	private boolean startDateSet = false;
	/**
	 * Start time of the latest record whose minor code is not 100. access$200 uses it as the end
	 * of the event-log window when it is later than the clock.
	 */
	Date reportDate = new Date();

	/**
	 * Recomputed from the selected record on each refresh that finds one, so these hold the values
	 * last shown.
	 */
	private long totalBytes = 0;
	private long doneBytes = 0;
	private long totalItems = 0;
	private long pendingItems = 0;
	private long doneItems = 0;
	private long skippedItems = 0;
	private long remainingItems = 0;
	private long scannedItems = 0;
	private long percentDone = 0;
	private long etaSeconds = 0;

	/**
	 * Wall-clock milliseconds at which the job is taken to have started. Zero means not yet known,
	 * and refresh relies on that zero to set it and start ticker only once.
	 */
	long startMillis = 0;
	/**
	 * Created in the constructor but started only from refresh, because a Thread can be started at
	 * most once.
	 */
	private final Thread ticker;

	/**
	 * refresh reads its lastTime as the ETA reference before adding the new sample.
	 */
	private SpeedTracker rateTracker = new SpeedTracker();

	private JLabel setLabel;
	private JTextField setField;
	private JPanel detailsPanel;
	private JLabel dirLabel;
	private JTextField dirField;
	private JLabel errorsLabel;
	private JTextField errorsField;
	private FlatButton eventLogButton;
	private JLabel fileLabel;
	private JProgressBar fileProgress;
	private JTextField fileField;
	private JPanel mainPanel;
	private JLabel nodesLabel;
	private JProgressBar totalProgress;
	private JLabel progressLabel;
	private JLabel leftLabel;
	private JTextField sharesField;
	private JTextField warningsField;
	private JTextField etaField;
	private JTextField nodesField;
	private JLabel sharesLabel;
	private JPanel statsPanel;
	private JLabel statusLabel;
	private JTextField statusField;
	private FlatButton toggleButton;
	private JLabel totalLabel;
	private JTextField totalField;
	JTextField elapsedField;
	private JLabel warningsLabel;
	private JTextField leftField;
	private JPanel workingPanel;

	/**
	 * Builds the whole component tree, then puts the frame into its waiting state: working fields
	 * disabled, overall progress hidden, ticker created but not started.
	 */
	public BackupProgressFrame(final ApiManager apiManager,
			final long monitorId, final int iconIndex, final String title) {
		super(apiManager, monitorId);

		applyFrameIcon(iconIndex);

		this.mainPanel = new JPanel();
		this.workingPanel = new JPanel();
		this.fileLabel = new JLabel();
		this.dirLabel = new JLabel();
		this.setLabel = new JLabel();
		this.fileField = new JTextField();
		this.fileProgress = new JProgressBar();
		this.dirField = new JTextField();
		this.setField = new JTextField();
		this.detailsPanel = new JPanel();
		this.totalLabel = new JLabel();
		this.leftLabel = new JLabel();
		this.statusLabel = new JLabel();
		this.progressLabel = new JLabel();
		this.nodesLabel = new JLabel();
		this.nodesField = new JTextField();
		this.sharesField = new JTextField();
		this.sharesLabel = new JLabel();
		this.totalField = new JTextField();
		this.warningsField = new JTextField();
		this.warningsLabel = new JLabel();
		this.errorsLabel = new JLabel();
		this.statusField = new JTextField();
		this.totalProgress = new JProgressBar();
		this.leftField = new JTextField();
		this.errorsField = new JTextField();
		this.eventLogButton = new FlatButton();
		this.toggleButton = new FlatButton();
		this.statsPanel = new JPanel();
		this.elapsedField = new JTextField();
		this.etaField = new JTextField();

		setClosable(true);
		setIconifiable(true);
		// Overridden by setTitle(title) near the end of the constructor, so the caption shown is
		// the caller's.
		setTitle("Backup Progress");
		this.getContentPane().setLayout(new GridBagLayout());

		this.mainPanel.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));
		this.mainPanel.setLayout(new GridBagLayout());

		this.workingPanel.setBorder(BorderFactory
				.createTitledBorder(Messages
						.getString("monitors.ProcessMonitor.WorkingOn")));
		this.workingPanel.setLayout(new GridBagLayout());

		this.fileLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.fileLabel.setText(Messages
				.getString("monitors.ProcessMonitor.File"));
		// The working panel is a three-row grid with the label in column 0 and the field in column
		// 1. The file row alone has a progress bar in column 2, which takes 0.3 of the spare width
		// against the field's 1.0.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 3, 0, 0);
		this.workingPanel.add(this.fileLabel, gridBagConstraints);

		this.dirLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.dirLabel.setText(Messages.getString("monitors.ProcessMonitor.Dir"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 0);
		this.workingPanel.add(this.dirLabel, gridBagConstraints);

		this.setLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.setLabel.setText(Messages.getString("monitors.ProcessMonitor.Set"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 3, 0, 0);
		this.workingPanel.add(this.setLabel, gridBagConstraints);

		this.fileField.setEditable(false);
		this.fileField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 3);
		this.workingPanel.add(this.fileField, gridBagConstraints);

		this.fileProgress.setForeground(java.awt.Color.blue);
		this.fileProgress.setStringPainted(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new Insets(0, 3, 0, 3);
		this.workingPanel.add(this.fileProgress, gridBagConstraints);

		this.dirField.setEditable(false);
		this.dirField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Spanning two columns lets the directory and set fields reach under the file progress
		// bar, so all three rows end at the same right edge.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 3);
		this.workingPanel.add(this.dirField, gridBagConstraints);

		this.setField.setEditable(false);
		this.setField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 3);
		this.workingPanel.add(this.setField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.mainPanel.add(this.workingPanel, gridBagConstraints);

		this.detailsPanel.setBorder(BorderFactory
				.createTitledBorder(Messages
						.getString("monitors.ProcessMonitor.Details")));
		this.detailsPanel.setLayout(new GridBagLayout());

		this.totalLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.totalLabel.setText(Messages
				.getString("monitors.ProcessMonitor.Total"));
		// Details grid: row labels sit in column 0 (rows 1 to 4) and heading labels across row 0.
		// Counter fields fill columns 1, 2 and 4 of rows 1 and 2, and column 3 holds the warnings
		// and errors labels.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 3, 0, 0);
		this.detailsPanel.add(this.totalLabel, gridBagConstraints);

		this.leftLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.leftLabel
				.setText(Messages.getString("monitors.ProcessMonitor.Left"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 3, 2, 0);
		this.detailsPanel.add(this.leftLabel, gridBagConstraints);

		this.statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.statusLabel.setText(Messages
				.getString("monitors.ProcessMonitor.Status"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 3, 0, 0);
		this.detailsPanel.add(this.statusLabel, gridBagConstraints);

		this.progressLabel.setText(Messages
				.getString("monitors.ProcessMonitor.Progress"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 3, 2, 0);
		this.detailsPanel.add(this.progressLabel, gridBagConstraints);

		this.nodesLabel.setText(Messages
				.getString("monitors.ProcessMonitor.Nodes"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 2, 3);
		this.detailsPanel.add(this.nodesLabel, gridBagConstraints);

		// setColumns(10) gives these three counter fields a preferred width that does not depend
		// on their text.
		this.nodesField.setColumns(10);
		this.nodesField.setEditable(false);
		this.nodesField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.nodesField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.detailsPanel.add(this.nodesField, gridBagConstraints);

		this.sharesField.setColumns(10);
		this.sharesField.setEditable(false);
		this.sharesField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.sharesField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 0, 0);
		this.detailsPanel.add(this.sharesField, gridBagConstraints);

		this.sharesLabel.setText(Messages
				.getString("monitors.ProcessMonitor.Shares"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 2, 0);
		this.detailsPanel.add(this.sharesLabel, gridBagConstraints);

		this.totalField.setColumns(10);
		this.totalField.setEditable(false);
		this.totalField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.totalField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 0, 0);
		this.detailsPanel.add(this.totalField, gridBagConstraints);

		this.warningsField.setEditable(false);
		this.warningsField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.warningsField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 0, 0);
		this.detailsPanel.add(this.warningsField, gridBagConstraints);

		this.warningsLabel.setText(Messages.getString("warnings") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 15, 2, 0);
		this.detailsPanel.add(this.warningsLabel, gridBagConstraints);

		this.errorsLabel.setText(Messages.getString("errors") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 15, 2, 0);
		this.detailsPanel.add(this.errorsLabel, gridBagConstraints);

		this.statusField.setEditable(false);
		this.statusField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		// Status and the overall progress bar span columns 1 to 3, stopping short of column 4,
		// where the two-row event-log button sits.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.detailsPanel.add(this.statusField, gridBagConstraints);

		this.totalProgress.setForeground(java.awt.Color.blue);
		this.totalProgress.setStringPainted(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 2);
		this.detailsPanel.add(this.totalProgress, gridBagConstraints);

		this.leftField.setEditable(false);
		this.leftField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.leftField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 3, 2, 0);
		this.detailsPanel.add(this.leftField, gridBagConstraints);

		this.errorsField.setEditable(false);
		this.errorsField.setHorizontalAlignment(SwingConstants.RIGHT);
		this.errorsField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 3, 2, 0);
		this.detailsPanel.add(this.errorsField, gridBagConstraints);

		this.eventLogButton.setIcon(Icons.eventLogIcon);
		this.eventLogButton.setMnemonic('e');
		this.eventLogButton.setText(Messages
				.getString("monitors.ProcessMonitor.EventLog"));
		this.eventLogButton.setMargin(new Insets(2, 2, 2, 2));
		this.eventLogButton.addActionListener(new BClosure3(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.insets = new Insets(2, 3, 2, 3);
		this.detailsPanel.add(this.eventLogButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.detailsPanel, gridBagConstraints);

		// Sits beside the working panel, anchored to its top; refresh disables it on completion.
		this.toggleButton.setIcon(PictureIcons.bigStopButtonIcon);
		this.toggleButton.setMargin(new Insets(2, 2, 2, 2));
		this.toggleButton.addActionListener(new BClosure4(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(8, 0, 0, 2);
		this.mainPanel.add(this.toggleButton, gridBagConstraints);

		this.statsPanel.setBorder(BorderFactory
				.createTitledBorder(Messages
						.getString("monitors.ProcessMonitor.Statistics")));
		this.statsPanel.setLayout(new GridBagLayout());

		this.elapsedField.setEditable(false);
		this.elapsedField.setHorizontalAlignment(SwingConstants.CENTER);
		this.elapsedField.setText("00:00:00");
		this.elapsedField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 2, 0);
		this.statsPanel.add(this.elapsedField, gridBagConstraints);

		this.etaField.setEditable(false);
		this.etaField.setHorizontalAlignment(SwingConstants.CENTER);
		this.etaField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.statsPanel.add(this.etaField, gridBagConstraints);

		// The stats panel sits under the stop button in column 1 and stretches vertically to the
		// height of the details row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		this.mainPanel.add(this.statsPanel, gridBagConstraints);

		// Only mainPanel goes into the content pane, filling it in both directions.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		this.getContentPane().add(this.mainPanel, gridBagConstraints);

		// The frame takes the working panel's background, which refresh later also gives to the
		// greyed overall progress bar.
		setBackground(this.workingPanel.getBackground());

		findStartDate();
		// Moves startDate one second earlier, matching the extra second refresh subtracts when it
		// computes startMillis.
		startDate.setTime(startDate.getTime() - 1000L);
		setTitle(title);
		// Overall progress stays hidden until a refresh that finds a minor-100 record shows it.
		this.progressLabel.setVisible(false);
		this.totalProgress.setVisible(false);
		// The working-on labels and fields start disabled; refresh writes their text regardless.
		this.dirLabel.setEnabled(false);
		this.fileLabel.setEnabled(false);
		this.setLabel.setEnabled(false);
		this.dirField.setEnabled(false);
		this.fileField.setEnabled(false);
		this.setField.setEnabled(false);

		// The ticker is bound to this frame now but started later by refresh, once startMillis has
		// a value.
		this.ticker = new BClosure(this);

		this.ticker.setPriority(Thread.NORM_PRIORITY);
		// Setting each preferred size to its current value pins it. Later long file or path text
		// then no longer grows the preferred size, and the pack() that ends refresh keeps the
		// frame's width.
		this.fileField
				.setPreferredSize(this.fileField.getPreferredSize());
		this.dirField.setPreferredSize(this.dirField
				.getPreferredSize());
		this.setField.setPreferredSize(this.setField
				.getPreferredSize());
		this.statusField.setPreferredSize(this.statusField
				.getPreferredSize());
	}

	/**
	 * Applies one batch of records. Records whose minor code is not 100 only move reportDate. The
	 * rest are handled by major code and compete to be the batch's main record, from which the
	 * counters, percent and ETA are derived before pack().
	 */
	@Override
	protected final void refresh(final List lines) {
		// Drops every batch once the completion record has arrived, keeping the final greyed
		// state.
		if (this.finished) {
			return;
		}
		
		StatsRecord2 mainRecord = null;
		// Precondition: lines must be an ArrayList of StatsRecord2; any other List implementation
		// fails this cast with ClassCastException.
		for (StatsRecord2 rec :  (ArrayList<StatsRecord2>)lines) {
			// The continue skips the main-record check at the end of the loop, so these records
			// never feed the counters.
			if (rec.minor != 100) {
				this.reportDate = rec.startedAt;
				continue;
			}
			
			// Major codes outside 0 to 7 change nothing here but still take part in choosing the
			// main record.
			switch (rec.major) {
			case 0: // status message
				// Strips the four-character "[##]" prefix, editing the record itself. The
				// comparison then avoids a redundant setText when the message is unchanged.
				if (rec.description.startsWith("[##]")) {
					rec.description = rec.description.substring(4);
				}
				if (!rec.description.equals(this.statusField.getText())) {
					this.statusField.setText(rec.description);
				}
				break;
			
			case 1: // current file
				// Unlike the set and directory cases, the file text is written even when
				// unchanged. The bar's value is percentOf(timeouts, retries); no timeouts, or
				// retries not above the threshold, hides the bar.
				final String item = rec.description;
				this.fileField.setText(item);
				// per-file progress is only shown for files above 1 MiB
				if (rec.retries > 1048576L && rec.timeouts > 0) {
					this.fileProgress.setValue(percentOf(rec.timeouts, rec.retries));
					if (!this.fileProgress.isVisible()) {
						this.fileProgress.setVisible(true);
					}
				} else {
					if (this.fileProgress.isVisible()) {
						this.fileProgress.setVisible(false);
					}
				}
				break;

			case 2: // finished
				// The completion record shows the final message, disables every control, greys the
				// overall bar and hides the file bar. The loop still runs over the rest of this
				// batch, and the counters below are still updated once; only later batches are
				// dropped.
				this.statusField.setText(rec.description);
				
				this.toggleButton.setEnabled(false);
				this.fileField.setEnabled(false);
				this.dirField.setEnabled(false);
				this.setField.setEnabled(false);
				this.nodesField.setEnabled(false);
				this.leftField.setEnabled(false);
				this.errorsField.setEnabled(false);
				this.totalField.setEnabled(false);
				this.sharesField.setEnabled(false);
				this.warningsField.setEnabled(false);
				this.elapsedField.setEnabled(false);
				this.etaField.setEnabled(false);
				this.statusField.setEnabled(false);

				this.workingPanel.setEnabled(false);
				this.detailsPanel.setEnabled(false);
				this.statsPanel.setEnabled(false);
				this.detailsPanel.setEnabled(false);
				this.workingPanel.setEnabled(false);
				this.statsPanel.setEnabled(false);
				this.warningsLabel.setEnabled(false);
				this.errorsLabel.setEnabled(false);

				this.fileLabel.setEnabled(false);
				this.dirLabel.setEnabled(false);
				this.setLabel.setEnabled(false);
				this.totalLabel.setEnabled(false);
				this.leftLabel.setEnabled(false);
				this.statusLabel.setEnabled(false);
				this.nodesLabel.setEnabled(false);
				this.sharesLabel.setEnabled(false);
				this.progressLabel.setEnabled(false);

				this.totalProgress.setEnabled(false);
				this.totalProgress.setBackground(getBackground());
				this.totalProgress.setForeground(java.awt.Color.gray);
				this.fileProgress.setEnabled(false);
				this.fileProgress.setVisible(false);

				this.finished = true;
				break;

			case 3: // new backup set
				final String backupSet = rec.description;
				// A set change resets the directory and file fields and hides the file bar. A
				// repeated set name leaves everything, the title included, untouched.
				if (!backupSet.equals(this.setField.getText())) {
					this.setField.setText(backupSet);
					setTitle(this.title + " - " + backupSet);
					this.dirField.setText("");
					this.fileField.setText("");
					this.fileProgress.setVisible(false);

				}
				break;

			case 4: // new directory
				final String newDir = rec.description;
				// A directory change clears the file field, so the file shown always belongs to
				// the directory shown.
				if (!newDir.equals(this.dirField.getText())) {
					this.dirField.setText(newDir);
					this.fileField.setText("");
					this.fileProgress.setVisible(false);
				}
				break;

			case 5: // file done
				this.fileProgress.setVisible(false);
				break;

			case 6: // file progress
				// Same threshold and percentOf logic as case 1, without touching the file text.
				if ((rec.retries > 1048576L) &&
					(rec.timeouts > 0))
				{
					this.fileProgress.setValue(percentOf(rec.timeouts, rec.retries));
					if (!this.fileProgress.isVisible()) {
						this.fileProgress.setVisible(true);
					}
				} else {
					if (this.fileProgress.isVisible()) {
						this.fileProgress.setVisible(false);
					}
				}
				break;

			case 7: // hide overall progress
				this.totalProgress.setVisible(false);
				this.progressLabel.setVisible(false);
				break;
			}
			
			// Keeps the record with the largest durationMillis; the strict < keeps the earliest
			// one on ties. With durations 40, 90 and 90, the second record wins.
			if (mainRecord == null  ||  mainRecord.durationMillis < rec.durationMillis) {
				mainRecord = rec;
			}
		}
		
		// A batch with no minor-100 record leaves the counters, ETA and layout as they were.
		if (mainRecord == null) {
			return;
		}
		
		// pendingItems is bytesOut minus bytesIn, clamped at 0 below. With bytesOut 200 and
		// bytesIn 50 it is 150.
		this.totalItems = mainRecord.bytesOut;
		this.doneItems = mainRecord.bytesIn;
		this.pendingItems = this.totalItems - this.doneItems;
		
		// remainingItems is misses minus hits, likewise clamped at 0.
		this.scannedItems = mainRecord.misses;
		this.skippedItems = mainRecord.hits;
		this.remainingItems = this.scannedItems - this.skippedItems;
		
		// These two are copied straight from the latency fields, with no clamping, and are shown
		// in leftField and errorsField below.
		this.totalBytes = mainRecord.minLatency;
		this.doneBytes = mainRecord.maxLatency;

		if (this.pendingItems < 0) {
			this.pendingItems = 0;
		}
		if (this.remainingItems < 0) {
			this.remainingItems = 0;
		}
		// Guards the division: totalItems of 0 gives 0 percent, which also blanks the ETA. 50 of
		// 200 gives (int) 25.0 = 25, and 300 of 200 gives 150, which the clamp cuts to 100.
		if (this.totalItems > 0) {
			this.percentDone = (int)(100.0 * this.doneItems / this.totalItems);
		} else {
			this.percentDone = 0;
		}
		if (this.percentDone < 0) {
			this.percentDone = 0;
		}
		if (this.percentDone > 100) {
			this.percentDone = 100;
		}
		// With a duration of 120, lastTime 0 and 25 percent, eta is 120 * 75 / 25 = 360.
		if (this.percentDone > 0) {
			// This scales the seconds since the rate tracker's reference sample by
			// (100 - percent) / percent, multiplying before dividing. At 25 % that factor is 3, at
			// 50 % it is 1. At 100 % the result is 0 and the ETA field is then left blank.
			long eta = ((mainRecord.durationMillis - this.rateTracker.lastTime)
					* (100L - this.percentDone)) / this.percentDone;
			// Negative when durationMillis is behind lastTime; clamping to 0 blanks the ETA field
			// instead.
			if (eta < 0) {
				eta = 0;
			}
			this.etaSeconds = eta;
		} else {
			this.etaSeconds = 0L;
		}

		// Runs after the ETA computation, which read rateTracker.lastTime as earlier batches left
		// it.
		this.rateTracker.addSample(mainRecord);
		// Runs on the first record with a positive duration. The code multiplies durationMillis by
		// 1000, so it treats the value as seconds: a duration of 30 puts startMillis 31000 ms
		// before now, the extra second matching the constructor's shift. startMillis is then
		// non-zero, so this branch, and ticker.start(), which would throw on a second call, run
		// only once.
		if (mainRecord.durationMillis > 0 && this.startMillis == 0L) {
			this.startMillis = (new Date().getTime()
					- mainRecord.durationMillis * 1000L - 1000L);
			if (!this.startDateSet) {
				this.startDate = new Date();
				this.startDate.setTime(this.startMillis);
				this.startDateSet = true;
			}
			this.ticker.start();
		}

		// Reached on every batch that has a main record, so the overall bar and its label are
		// visible afterwards.
		this.progressLabel.setVisible(true);
		this.totalProgress.setVisible(true);
		// Zero, whether from 100 percent, no percent yet or a clamped negative, leaves the field
		// empty instead of calling formatDuration.
		if (this.etaSeconds > 0) {
			this.etaField.setText(formatDuration(this.etaSeconds));
		} else {
			this.etaField.setText("");
		}
		
		this.totalProgress.setValue((int) this.percentDone);
		this.leftField.setText(formatCount(this.totalBytes));
		this.errorsField.setText(formatCount(this.doneBytes));
		// nodesField gets totalItems minus pendingItems, which equals doneItems unless the clamp
		// raised pendingItems from a negative value; it then equals totalItems. 200 and 150 give
		// 50.
		this.nodesField.setText(formatRounded(this.totalItems
				- this.pendingItems, 0));
		this.sharesField.setText(formatRounded(this.pendingItems, 0));
		// totalField shows the hit count and warningsField the clamped misses-minus-hits count.
		this.totalField.setText(formatCount(this.skippedItems));
		this.warningsField.setText(formatCount(this.remainingItems));
		// Re-lays out the frame; the preferred sizes pinned in the constructor keep long text from
		// widening it.
		pack();
	}

	/**
	 * Posts the elapsed seconds to the event thread while the monitor is
	 * still running and visible; returns false otherwise.
	 */
	static boolean access$000(BackupProgressFrame frame) {
		// Both checks must pass: a finished or hidden frame posts nothing.
		if (!frame.finished && frame.isVisible()) {
			// Integer division truncates, so 31999 ms since startMillis gives 31 seconds.
			long elapsedSeconds = (new Date().getTime() - frame.startMillis) / 1000L;
			SwingUtilities.invokeLater(new BClosure2(frame, elapsedSeconds));
			return true;
		}
		return false;
	}

	/**
	 * Opens the event log for this monitor, covering the time from one hour
	 * before the start to one hour after the last report.
	 */
	static void access$200(BackupProgressFrame frame, ActionEvent event) {
		JavaUserAdvanced mainFrame = UserSession.Application;
		try {
			// The glass pane covers the main window while the dialog is built and shown; the
			// finally block removes it even if construction or display throws.
			mainFrame.getGlassPane().setVisible(true);
			DetailRecord2 filter = new DetailRecord2();
			// closeDate is the later of now and reportDate, plus one hour (3600000 ms). If
			// reportDate is two minutes ahead of the clock, the window ends 62 minutes from now.
			filter.closeDate = new Date();
			if (filter.closeDate.before(frame.reportDate)) {
				filter.closeDate = frame.reportDate;
			}
			filter.closeDate.setTime(filter.closeDate.getTime() + 3600000L);
			Date from = new Date();
			// The start comes from a fresh Date, so subtracting the hour leaves startDate itself
			// unchanged.
			from.setTime(frame.startDate.getTime() - 3600000L);
			filter.dueDate = from;
			filter.index = -1;
			filter.priority = -1;
			filter.timestamp = frame.userId;
			EventLogDialog dialog = new EventLogDialog(mainFrame, true, frame.connection, filter);
			dialog.setLocation(GuiUtils.getCenteredLocation(mainFrame, dialog));
			// The dialog is registered in the window list only while show() runs and is removed as
			// soon as show() returns.
			PendingActionQueue tracker = mainFrame.getWindowList();
			tracker.enqueue(dialog);
			dialog.show();
			tracker.cancel(dialog);
		} finally {
			mainFrame.getGlassPane().setVisible(false);
		}
	}

	/**
	 * Sends the stop request for this monitor to the server.
	 */
	static void access$300(BackupProgressFrame frame, ActionEvent event) {
		try {
			// Advanced mode sends a ProcessControlRequest STOP, and any other mode a
			// MonitorControlRequest STOP. Both carry userId as monitorId, and the early return
			// keeps the two requests exclusive.
			if (UserSession.isAdvancedMode()) {
				ProcessControlRequest request = new ProcessControlRequest();
				request.monitorId = frame.userId;
				frame.connection.execute(request, ProcessControlRequest.STOP);
				// Problems reported inside the request are shown as an error dialog over the
				// frame. IOException and ApiException thrown by execute go to ExceptionHandler
				// instead.
				if (Dialogs.hasMessage(request)) {
					Dialogs.showError(frame, request);
				}
				return;
			}
			MonitorControlRequest request = new MonitorControlRequest();
			request.monitorId = frame.userId;
			frame.connection.execute(request, MonitorControlRequest.STOP);
			if (Dialogs.hasMessage(request)) {
				Dialogs.showError(frame, request);
			}
		} catch (IOException e) {
			ExceptionHandler.handle(e);
		} catch (ApiException e) {
			ExceptionHandler.handle(e);
		}
	}
}
