/*
 * Builds and validates the restore wizard page where the user picks read-thread and pending-I/O
 * counts. The constructor lays out two titled groups. Each group has a default radio button, a
 * specific-value radio button and a spinner limited to 1–16. It then enables or disables each
 * group from the script's status type and the backup mode. canGoNext blocks moving forward while a
 * chosen specific value is invalid. getReadThreadCount and getPendingIoCount turn the final
 * selections into counts, with 0 meaning the default.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class RestorePerformancePanel extends JPanel implements WizardPage {

	/**
	 * Wizard that hosts this page; may be null, in which case no lock is requested.
	 */
	private WizardDialog wizard;
	private UserProfile2 script;
	/**
	 * Backup type passed to the constructor; only 0 leaves the read-thread group usable.
	 */
	private int mode;

	private JPanel optionsPanel;
	private JPanel readThreadsPanel;
	private JPanel pendingIoPanel;

	JRadioButton pendingDefaultButton;

	JRadioButton pendingSpecificButton;

	JRadioButton readDefaultButton;

	JRadioButton readSpecificButton;

	NumericSpinner pendingSpinner;

	NumericSpinner readSpinner;

	@Override
	public final String getTitle() {
		return HelpTopics.restorePerformanceOptions;
	}

	@Override
	public final boolean canGoBack() {
		return true;
	}

	@Override
	public final boolean canGoNext() {
		// A spinner is checked only when its specific-value button is selected, so an invalid
		// entry is ignored while the default is chosen. Clamping on focus loss is turned off for
		// both spinners.
		if (pendingSpecificButton.isSelected()) {
			if (!pendingSpinner.isValueValid()) {
				// The range in the message comes from the spinner's own limits cast to int, 1 and
				// 16 as configured in the constructor.
				Dialogs.showMessage(this,
						Messages.format("Please_enter_interger_range", String
								.valueOf((int) pendingSpinner.field.getMinimum()),
								String.valueOf((int) pendingSpinner
										.getMaximum())));
				// Focus is moved to the offending spinner and false is returned, so the wizard
				// stays on this page.
				pendingSpinner.requestFocus();
				return false;
			}
		}
		// Same check for the read-thread spinner; the pending-I/O error, if any, is reported
		// first.
		if (readSpecificButton.isSelected()) {
			if (!readSpinner.isValueValid()) {
				Dialogs.showMessage(this,
						Messages.format("Please_enter_interger_range", String
								.valueOf((int) readSpinner.field.getMinimum()),
								String.valueOf((int) readSpinner.getMaximum())));
				readSpinner.requestFocus();
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean applyPage() {
		// Stores nothing. The choices stay in the widgets and are exposed through
		// getReadThreadCount and getPendingIoCount.
		return true;
	}

	@Override
	public final boolean canEnter() {
		return true;
	}

	@Override
	public final String getPageDescription() {
		return Messages
				.getString("dialogs.restore.panel.RestorePerformance.Desc");
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	@Override
	public final void execute() {
	}

	public RestorePerformancePanel(WizardDialog wizard, ApiManager api,
			UserProfile2 theScript, int backupType) {
		new ReentryGuard();

		script = theScript;

		mode = backupType;

		this.wizard = wizard;
		if (this.wizard != null) this.wizard.getLock();

		// Set up the GUI.
		this.optionsPanel = new JPanel();
		this.readThreadsPanel = new JPanel();
		this.readSpinner = new NumericSpinner();
		this.readDefaultButton = new JRadioButton();
		this.readSpecificButton = new JRadioButton();
		this.pendingIoPanel = new JPanel();
		this.pendingSpinner = new NumericSpinner();
		this.pendingDefaultButton = new JRadioButton();
		this.pendingSpecificButton = new JRadioButton();

		this.setLayout(new GridBagLayout());
		this.optionsPanel
				.setBorder(BorderFactory.createTitledBorder(Messages
						.getString("dialogs.setspopup.panel.PerformancePanel.Options")));
		this.optionsPanel.setPreferredSize(new Dimension(311, 250));
		this.optionsPanel.setLayout(new GridBagLayout());
		this.readThreadsPanel
				.setBorder(BorderFactory
						.createTitledBorder(Messages
								.getString("dialogs.restore.panel.RestorePerformance.ReadThreadsTitle")));
		this.readThreadsPanel.setPreferredSize(new Dimension(311, 250));
		this.readThreadsPanel.setLayout(new GridBagLayout());
		this.readSpinner.setClampOnFocusLost(false);
		// Read threads range from 1 to 16. Two integer digits are enough to type 16.
		this.readSpinner.setMaximum(16D);
		this.readSpinner.setMaximumSize(new Dimension(70, 20));
		this.readSpinner.setMinimum(1D);
		this.readSpinner.setMinimumSize(new Dimension(70, 20));
		this.readSpinner.setMaxIntegerDigitsValue(2);

		GridBagConstraints gbc = new GridBagConstraints();
		// The spinner sits in column 1 of row 1, beside the specific-value button in column 0 of
		// the same row.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1;
		gbc.weighty = 1;
		readThreadsPanel.add(readSpinner, gbc);

		readDefaultButton.setSelected(true);
		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		readDefaultButton
				.setText(bundle
						.getString("dialogs.restore.panel.RestorePerformance.UseDefault2"));
		// The radio buttons are not placed in a ButtonGroup. Each listener deselects its partner
		// by hand and enables the spinner only for the specific choice.
		readDefaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				readSpinner.setEnabled(false);
				readDefaultButton.setSelected(true);
				readSpecificButton.setSelected(false);
			}
		});

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		readThreadsPanel.add(readDefaultButton, gbc);
		readSpecificButton
				.setText(bundle
						.getString("dialogs.restore.panel.RestorePerformance.UseSpecificValue2"));
		readSpecificButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				readSpinner.setEnabled(true);
				readDefaultButton.setSelected(false);
				readSpecificButton.setSelected(true);
			}
		});

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weighty = 1;
		readThreadsPanel.add(readSpecificButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 10, 5, 5);
		// Placed in row 1 of the options panel, so it appears below the pending-I/O group, which
		// is added later at row 0.
		optionsPanel.add(readThreadsPanel, gbc);

		pendingIoPanel
				.setBorder(BorderFactory.createTitledBorder(Messages
						.getString("dialogs.setspopup.panel.PerformancePanel.PendingIOTitle")));
		pendingIoPanel.setPreferredSize(new Dimension(311, 250));
		pendingIoPanel.setLayout(new GridBagLayout());
		pendingSpinner.setClampOnFocusLost(false);
		pendingSpinner.setMaximum(16D);
		pendingSpinner.setMaximumSize(new Dimension(70, 20));
		pendingSpinner.setMinimum(1D);
		pendingSpinner.setMinimumSize(new Dimension(70, 20));
		// Pending I/O starts at 2; the value is set again to 2 during initialisation below.
		pendingSpinner.setValue(2D);
		pendingSpinner.setMaxIntegerDigitsValue(4);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1;
		gbc.weighty = 1;
		pendingIoPanel.add(pendingSpinner, gbc);

		pendingDefaultButton.setSelected(true);
		pendingDefaultButton
				.setText(bundle
						.getString("dialogs.restore.panel.RestorePerformance.UseDefault1"));
		pendingDefaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pendingSpinner.setEnabled(false);
				pendingDefaultButton.setSelected(true);
				pendingSpecificButton.setSelected(false);
			}
		});

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		pendingIoPanel.add(pendingDefaultButton, gbc);
		pendingSpecificButton
				.setText(bundle
						.getString("dialogs.restore.panel.RestorePerformance.UseSpecificValue1"));
		pendingSpecificButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pendingSpinner.setEnabled(true);
				pendingDefaultButton.setSelected(false);
				pendingSpecificButton.setSelected(true);
			}
		});

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weighty = 1;
		pendingIoPanel.add(pendingSpecificButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 10, 5, 5);
		optionsPanel.add(pendingIoPanel, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(10, 20, 10, 20);
		add(optionsPanel, gbc);

		/* --------- init the UI ---------- */
		// Initialize the panel from the script.
		// Set the pending I/O GUI components.
		boolean ioValid = true;
		// With no script, the pending-I/O group stays available.
		if (this.script != null) {
			ioValid = RestorePerformancePanel.isValidSetting(
					this.script.status, false);
		}
		if (ioValid) {
			this.pendingDefaultButton.setSelected(true);
		} else {
			// When the script's type is not accepted, neither button is selected.
			// getPendingIoCount then returns 0, and both buttons are disabled so the state cannot
			// change.
			this.pendingDefaultButton.setSelected(false);
			this.pendingSpecificButton.setSelected(false);
		}
		// The spinner is always reset to 2 and disabled, because the default button is the active
		// choice on entry.
		this.pendingSpinner.setValue(2D);
		this.pendingSpinner.setEnabled(false);
		this.pendingDefaultButton.setEnabled(ioValid);
		this.pendingSpecificButton.setEnabled(ioValid);

		// Set the read thread components.
		boolean readValid = true;
		// The read-thread group is only offered for mode 0. With mode 0 and a null script it stays
		// enabled.
		if (this.mode == 0) {
			if (this.script != null) {
				int type = this.script.status;
				// Accepted types are 0, date/time types, 18, 9 and month/year types.
				readValid = (type == 0 || GuiUtils.isDateTimeType(type)
						|| type == 18 || type == 9 || GuiUtils
						.isMonthOrYearType(type));
			}
		} else
			readValid = false;
		if (readValid) {
			this.readDefaultButton.setSelected(true);
			this.readSpecificButton.setSelected(false);
		} else {
			// Unlike the pending-I/O group, an unusable read group keeps the specific button
			// selected while everything is disabled. For example, with mode 1, getReadThreadCount
			// returns the spinner's value of 1 rather than 0.
			this.readDefaultButton.setSelected(false);
			this.readSpecificButton.setSelected(true);
		}
		// The read spinner starts at 1, its minimum, and is disabled until the specific button is
		// chosen.
		this.readSpinner.setValue(1D);
		this.readSpinner.setEnabled(false);
		this.readDefaultButton.setEnabled(readValid);
		this.readSpecificButton.setEnabled(readValid);
		/* --------- init the UI end --------- */
	}

	/**
	 * Accepts type 0, date/time types, 1, 3 and 4. When pendingIo is true, it also accepts 18, 9
	 * and month/year types. For example, type 9 gives false with pendingIo false and true with
	 * pendingIo true; the constructor passes false.
	 */
	public static boolean isValidSetting(int selectedSrcType, boolean pendingIo) {
		boolean valid = (selectedSrcType == 0
				|| GuiUtils.isDateTimeType(selectedSrcType)
				|| selectedSrcType == 1
				|| selectedSrcType == 3 || selectedSrcType == 4);
		if (pendingIo)
			valid = (valid || selectedSrcType == 18
					|| selectedSrcType == 9 || GuiUtils
					.isMonthOrYearType(selectedSrcType));
		return valid;
	}

	/**
	 * Returns 0 when the default is selected. Otherwise it returns the spinner field's value
	 * truncated to int, e.g. 4.0 gives 4.
	 */
	public final int getReadThreadCount() {
		if (this.readSpecificButton.isSelected())
			return (int) this.readSpinner.field.getValue();
		else
			return 0;
	}

	/**
	 * Same rule for pending I/O. Both of its buttons are unselected when the script type was not
	 * accepted, so that case also yields 0.
	 */
	public final int getPendingIoCount() {
		if (this.pendingSpecificButton.isSelected())
			return (int) this.pendingSpinner.field.getValue();
		else
			return 0;
	}
}
