/*
 * Runs a recovery-database mount as a chain of executor calls on a worker thread, and shows each
 * call as a row in a table. The worker fills one AccountRecord3 from RestoreOptions. For each step
 * it adds a running row, sets the step's sequence code, calls ApiManager.execute and marks the row
 * passed or failed, posting every row change to the Swing event thread. The worker and the wizard
 * callbacks share runLock, cancelled, finished and restoreParams.autoMount. canEnter starts a run
 * while autoMount is set, and the Rerun button starts one on demand.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.AccountRecord3;
import app.userapi.UserProfile2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

public final class GranularRestoreMountDialog extends BasePage2 implements Runnable {
	private ApiManager executor;
	private WizardDialog dialogHost;
	/**
	 * Shared with other wizard pages: run reads names and paths from it and writes statusText and
	 * autoMount back into it.
	 */
	private RestoreOptions restoreParams;
	/**
	 * The worker never calls the model directly; it posts clearRows, addRow and row updates
	 * through invokeLater.
	 */
	private MountStepTableModel tableModel = new MountStepTableModel();
	/**
	 * Set in run's finally block, so it turns true when a run ends by success, failure, cancel or
	 * exception; startMounting resets it to false.
	 */
	private boolean finished = false;
	/**
	 * Held by run for a whole mount; applyPage and any later worker block on it until the current
	 * run leaves.
	 */
	private final Object runLock = new Object();
	/**
	 * Set by canGoBack and applyPage. Each step checks it only before it starts, so a call already
	 * inside execute runs to completion.
	 */
	private boolean cancelled = false;
	private String title = Messages.getString("exchange.server.granular.restore.mount.rdb");

	JButton detailButton;
	private JButton rerunButton;
	private JPanel mainPanel;
	private JScrollPane tableScrollPane;

	JTable table;

	public GranularRestoreMountDialog(
		final ApiManager executor,
		UserProfile2 profileHandler,
		WizardDialog dialogHost,
		RestoreOptions restoreParams
	) {
		super();
		mainPanel = new JPanel();
		tableScrollPane = new JScrollPane();
		table = new JTable();
		rerunButton = new FlatButton();
		detailButton = new FlatButton();
		setLayout(new GridBagLayout());
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new GridBagLayout());
		tableScrollPane.setPreferredSize(new Dimension(400, 200));
		table.setModel(tableModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					showSelectedDetails();
				}
			}
		});
		tableScrollPane.setViewportView(table);
		// The table sits in grid column 0, spans four grid rows and takes all spare space; the
		// Rerun and Detail buttons stack in column 1, rows 0 and 1.
		GridBagConstraints constraints;
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = 4;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(0, 5, 3, 5);
		mainPanel.add(tableScrollPane, constraints);
		rerunButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/button_refresh.png")));
		rerunButton.setText(Messages.getString("button.rerun"));
		// Rerun stays disabled from startMounting until that run's finally block enables it again.
		rerunButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				startMounting();
			}
		});
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(rerunButton, constraints);
		detailButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/button_detail.png")));
		detailButton.setText(Messages.getString("button.detail"));
		detailButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showSelectedDetails();
			}
		});
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(detailButton, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		add(mainPanel, constraints);
		this.executor = executor;
		this.dialogHost = dialogHost;
		this.restoreParams = restoreParams;
		if (dialogHost != null) {
			// lock is only set when a host is given; run and canEnter still call dialogHost
			// and need it to be non-null.
			lock = dialogHost.getLock();
		}
		table.setRowHeight(30);
		// Column 0 holds only the state icon, so equal preferred, maximum and minimum widths pin
		// it to 20 pixels.
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(0).setMaxWidth(20);
		table.getColumnModel().getColumn(0).setMinWidth(20);
		table.getColumnModel().getColumn(1).setPreferredWidth(420);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);
		// With single selection, showSelectedDetails always refers to one row, and the listener
		// enables Detail only while some row is selected.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				detailButton.setEnabled(table.getSelectedRow() >= 0);
			}
		});
	}

	/**
	 * Returns a help-topic key; the localized heading kept in title is returned by
	 * getPageDescription.
	 */
	@Override
	public String getTitle() {
		return HelpTopics.vssExchangeGranularRestoreMountRdb;
	}

	/**
	 * Opens the host's dialog with the selected step's message and description plus a code derived
	 * from its state: passed 1 gives 1, warning 2 gives 2, failed 3 gives 0, and none or running
	 * keep -1. For example, a failed row passes the server text stored from control.info.text with
	 * code 0. It does nothing when no row is selected.
	 */
	final void showSelectedDetails() {
		int selectedIndex = table.getSelectedRow();
		int diagnosticsResource = -1;
		MountStep selectedStep;
		if (selectedIndex < 0) {
			return;
		}
		selectedStep = tableModel.getRow(selectedIndex);
		switch (selectedStep.state) {
			case 1:
				diagnosticsResource = 1;
				break;
			case 3:
				diagnosticsResource = 0;
				break;
			case 2:
				diagnosticsResource = 2;
				break;
		}
		Dialogs.showDialog(dialogHost, selectedStep.message, selectedStep.description, diagnosticsResource);
	}

	/**
	 * Worker body; the whole mount runs while holding runLock. Validation and checking always run
	 * first, then an optional dismount/remove group, then an optional preparing/creating group,
	 * then mounting and an optional final validation. Each step is a one-pass do-while: break
	 * leaves success false on a cancel or an error result, and the check after it returns at once.
	 */
	@Override
	public void run() {
		boolean success = false;
		synchronized (runLock) {
			// While autoMount is true, the next canEnter starts the mount again. It is cleared at
			// the end only if every step passed.
			restoreParams.autoMount = true;
			// Next stays disabled for the whole run. An early return skips the lines after the
			// try, so it is not re-enabled then.
			dialogHost.setNextEnabledDelayed(false);
			try {
				// One record serves every step. The common fields are set once here, and each step
				// overwrites only city, logFile, website and sequence, so a later step inherits
				// whatever values an earlier step left.
				AccountRecord3 control = new AccountRecord3();
				control.name = restoreParams.serverName;
				control.code = restoreParams.backupSetName;
				control.shortName = restoreParams.destinationPath;
				control.description = restoreParams.sourcePath;
				control.label = restoreParams.userName;
				control.tag = restoreParams.password;
				control.region = restoreParams.domain;
				control.note = restoreParams.storageGroup;
				control.city = restoreParams.mailboxDatabase;
				control.street = restoreParams.logPath;
				control.postalCode = restoreParams.systemPath;
				control.phone = restoreParams.recoveryFolder;
				MountStep step;
				// Row index of the running step. It matches the table row because clearRowsLater
				// is queued before any addRowLater, and invokeLater runs tasks in order.
				int currentStep = -1;
				clearRowsLater();
				do {
					if (cancelled) {
						break;
					}
					currentStep++;
					step = new MountStep();
					// New rows start in state 4, shown as the up icon with running text, until
					// finishStepLater replaces the state.
					step.state = 4;
					step.description = Messages.getString("exchange.server.granular.restore.validate.files");
					step.message = Messages.getString("clusterstatus.table.status.running");
					addRowLater(step);
					control.city = restoreParams.mailboxDatabase;
					control.logFile = restoreParams.logFile;
					control.website = restoreParams.checkpointFile;
					control.sequence = 10;
					// Blocks this worker until the call returns; a thrown exception jumps to the
					// catch below.
					executor.execute(control, AccountRecord3.listKind);
					// Any message on the record counts as failure: the row becomes state 3 with
					// the server text, and the error dialog is shown before the block is left.
					if (Dialogs.hasMessage(control)) {
						finishStepLater(step, 3, control.info.text, currentStep);
						Dialogs.reportError(dialogHost, control);
						break;
					}
					finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
					success = true;
					break;
				} while (false);
				// This return still runs the finally block but skips the lines after the try, so
				// autoMount keeps its true value and Next stays disabled.
				if (!success) {
					return;
				}
				success = false;
				do {
					if (cancelled) {
						break;
					}
					currentStep++;
					control.city = restoreParams.mailboxDatabase;
					control.logFile = restoreParams.tempPath;
					control.website = restoreParams.resultPath;
					control.sequence = 30;
					step = new MountStep();
					step.state = 4;
					step.description = Messages.getString("exchange.server.granular.restore.checking");
					step.message = Messages.getString("clusterstatus.table.status.running");
					addRowLater(step);
					executor.execute(control, AccountRecord3.listKind);
					if (Dialogs.hasMessage(control)) {
						finishStepLater(step, 3, control.info.text, currentStep);
						Dialogs.reportError(dialogHost, control);
						break;
					}
					finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
					// The memo returned here is kept in statusText and later passed as logFile by
					// the dismount, remove, mount and validation steps.
					restoreParams.statusText = control.memo;
					success = true;
					break;
				} while (false);
				if (!success) {
					return;
				}
				// the backup bits and option bit 1 decide which optional step groups run
				boolean mountTarget = false;
				// With both the 1 and 2 bits of timestamp set, exactly one group runs. The 1 bit
				// of pollInterval then picks the preparing group, otherwise the dismount group:
				// timestamp 3 with pollInterval 1 gives mountTarget false and purgeLogs true.
				// Otherwise purgeLogs is true and mountTarget copies the 1 bit, so timestamp 1
				// runs both groups and timestamp 0 or 2 runs only the preparing group.
				boolean exchangeFull = (control.timestamp & 1L) != 0;
				boolean exchangeDiff = (control.timestamp & 2L) != 0;
				boolean purgeLogs = (restoreParams.pollInterval & 1) != 0;
				// The 2 bit of pollInterval decides whether the final validation step runs.
				boolean runIntegrity = (restoreParams.pollInterval & 2) != 0;
				if (exchangeFull && exchangeDiff) {
					mountTarget = purgeLogs == false;
					purgeLogs = mountTarget == false;
				}
				else {
					mountTarget = exchangeFull;
					purgeLogs = true;
				}
				if (mountTarget) {
					success = false;
					do {
						if (cancelled) {
							break;
						}
						currentStep++;
						// Dismount and remove keep city and website from the checking step and
						// only switch logFile to the saved memo.
						control.logFile = restoreParams.statusText;
						control.sequence = 40;
						step = new MountStep();
						step.state = 4;
						step.description = Messages.getString("exchange.server.granular.restore.dismounting");
						step.message = Messages.getString("clusterstatus.table.status.running");
						addRowLater(step);
						executor.execute(control, AccountRecord3.listKind);
						if (Dialogs.hasMessage(control)) {
							finishStepLater(step, 3, control.info.text, currentStep);
							Dialogs.reportError(dialogHost, control);
							break;
						}
						finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
						success = true;
						break;
					} while (false);
					if (success == false) {
						return;
					}
					success = false;
					do {
						if (cancelled) {
							break;
						}
						currentStep++;
						control.logFile = restoreParams.statusText;
						control.sequence = 50;
						step = new MountStep();
						step.state = 4;
						step.description = Messages.getString("exchange.server.granular.restore.removing");
						step.message = Messages.getString("clusterstatus.table.status.running");
						addRowLater(step);
						executor.execute(control, AccountRecord3.listKind);
						if (Dialogs.hasMessage(control)) {
							finishStepLater(step, 3, control.info.text, currentStep);
							Dialogs.reportError(dialogHost, control);
							break;
						}
						finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
						success = true;
						break;
					} while (false);
					if (!success) {
						return;
					}
				}
				if (purgeLogs) {
					success = false;
					do {
						if (cancelled) {
							break;
						}
						currentStep++;
						control.city = restoreParams.mailboxDatabase;
						control.logFile = restoreParams.logFile;
						control.website = restoreParams.checkpointFile;
						control.sequence = 20;
						step = new MountStep();
						step.state = 4;
						step.description = Messages.getString("exchange.server.granular.restore.preparing");
						step.message = Messages.getString("clusterstatus.table.status.running");
						addRowLater(step);
						executor.execute(control, AccountRecord3.listKind);
						if (Dialogs.hasMessage(control)) {
							finishStepLater(step, 3, control.info.text, currentStep);
							Dialogs.reportError(dialogHost, control);
							break;
						}
						finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
						success = true;
						break;
					} while (false);
					if (success == false) {
						return;
					}
					success = false;
					do {
						if (cancelled) {
							break;
						}
						currentStep++;
						control.city = restoreParams.mailboxDatabase;
						control.logFile = restoreParams.tempPath;
						control.website = restoreParams.resultPath;
						control.sequence = 60;
						step = new MountStep();
						step.state = 4;
						step.description = Messages.getString("exchange.server.granular.restore.creating");
						step.message = Messages.getString("clusterstatus.table.status.running");
						addRowLater(step);
						executor.execute(control, AccountRecord3.listKind);
						if (Dialogs.hasMessage(control)) {
							finishStepLater(step, 3, control.info.text, currentStep);
							Dialogs.reportError(dialogHost, control);
							break;
						}
						// statusText is replaced before the row is marked, so the mount step gets
						// this memo instead of the one from the checking step.
						restoreParams.statusText = control.memo;
						finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
						success = true;
						break;
					} while (false);
					if (success == false) {
						return;
					}
				}
				success = false;
				do {
					if (cancelled) {
						break;
					}
					currentStep++;
					// Mounting runs on every path that gets this far, whichever optional groups
					// ran.
					control.logFile = restoreParams.statusText;
					control.sequence = 70;
					step = new MountStep();
					step.state = 4;
					step.description = Messages.getString("exchange.server.granular.restore.mounting");
					step.message = Messages.getString("clusterstatus.table.status.running");
					addRowLater(step);
					executor.execute(control, AccountRecord3.listKind);
					if (Dialogs.hasMessage(control)) {
						finishStepLater(step, 3, control.info.text, currentStep);
						Dialogs.reportError(dialogHost, control);
						break;
					}
					finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
					success = true;
					break;
				} while (false);
				if (!success) {
					return;
				}
				success = false;
				do {
					// With validation off, the block passes without adding a row, so the run still
					// counts as successful.
					if (runIntegrity == false) {
						success = true;
						break;
					}
					if (cancelled) {
						break;
					}
					currentStep++;
					control.logFile = restoreParams.statusText;
					control.sequence = 80;
					step = new MountStep();
					step.state = 4;
					step.description = Messages.getString("exchange.server.granular.restore.validating");
					step.message = Messages.getString("clusterstatus.table.status.running");
					addRowLater(step);
					executor.execute(control, AccountRecord3.listKind);
					if (Dialogs.hasMessage(control)) {
						finishStepLater(step, 3, control.info.text, currentStep);
						Dialogs.reportError(dialogHost, control);
						break;
					}
					finishStepLater(step, 1, Messages.getString("verify.status.passed"), currentStep);
					success = true;
				} while (false);
				if (!success) {
					return;
				}
			} catch (Exception error) {
				ExceptionHandler.handle(error);
				success = false;
			} finally {
				// Runs on every exit, including the early returns, so Rerun is re-enabled and
				// canGoNext reports true after each run.
				finished = true;
				rerunButton.setEnabled(true);
			}
			// Reached after full success or after an exception; only full success enables Next.
			restoreParams.autoMount = !success;
			dialogHost.setNextEnabledDelayed(success);
		}
	}

	/**
	 * Runs on the caller's thread. It resets the table and flags and then starts a new worker. Any
	 * earlier worker is not stopped; the new one waits on runLock until the earlier one finishes.
	 */
	final void startMounting() {
		tableModel.clearRows();
		rerunButton.setEnabled(false);
		detailButton.setEnabled(false);
		// Flags are reset before the thread starts, so the new worker does not see a cancel left
		// over from an earlier visit to the page.
		finished = false;
		cancelled = false;
		// Each call creates a fresh thread that runs this page's run method.
		new Thread(this, "MS Exchange Mounting RDB").start();
	}

	/**
	 * These three helpers are the worker's only path into the table model; they post the work so
	 * that model changes and table events happen on the Swing event thread.
	 */
	private void clearRowsLater() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tableModel.clearRows();
			}
		});
	}

	private void addRowLater(final MountStep step) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tableModel.addRow(step);
			}
		});
	}

	/**
	 * Updates the step object the row already holds and repaints only that row; row must be the
	 * index at which the step was added.
	 */
	private void finishStepLater(final MountStep step, final int state, final String message, final int row) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				step.state = state;
				step.message = message;
				tableModel.fireTableRowsUpdated(row, row);
			}
		});
	}

	@Override
	public boolean canGoNext() {
		return finished;
	}

	/**
	 * Going back only requests a cancel and does not wait; the worker stops before its next step.
	 */
	@Override
	public boolean canGoBack() {
		cancelled = true;
		return true;
	}

	/**
	 * The empty synchronized block acquires and releases runLock, so this returns only after any
	 * running worker has left run.
	 */
	@Override
	public boolean applyPage() {
		cancelled = true;
		// waits until a running mount thread has left its steps
		synchronized (runLock) {
		}
		return true;
	}

	@Override
	public boolean canEnter() {
		boolean result = true;
		// This call restarts the mount when autoMount is still set. canEnter therefore has a side
		// effect beyond the true it returns.
		if (restoreParams.autoMount == true) {
			dialogHost.setNextEnabledDelayed(false);
			startMounting();
		}
		return result;
	}

	@Override
	public String getPageDescription() {
		return title;
	}
}
