/*
 * Lets the user edit continuous-backup settings held in a UserProfile2: the file-change detection
 * method, an interval in one of two modes, and three option bits. The constructor builds the
 * widgets through initComponents, snapshots the four profile fields and fills the combos. It then
 * turns the stored seconds into a value and unit for display. The OK listener converts back to
 * seconds, writes floor, ceiling, margin and spread, and records whether any differ from the
 * snapshot, for callers to read through getResult and isChanged. Cancel writes nothing to the
 * profile and disposes the dialog.
 */
package app.user.dialogs.misc;

import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class ContinuousBackupDialog extends QueuedDialog
{
	/**
	 * Profile edited in place: the OK listener writes its floor, ceiling, margin and spread fields
	 * directly.
	 */
	final UserProfile2 settings;
	/**
	 * Stays 0 unless OK accepts the input, which sets it to 1; Cancel resets it to 0.
	 */
	int result = 0;
	/**
	 * Snapshot of the four profile fields taken in the constructor, compared against the saved
	 * values in the OK listener to set changed.
	 */
	long originalMode = 0L;
	long originalInterval = 0L;
	long originalMethod = 0L;
	long originalFlags = 0L;
	boolean changed = false;

	private GlassPane glassPane = new GlassPane();
	private ReentryGuard helpGuard = new ReentryGuard();

	private ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Evaluated once at construction and decides which set of items monitorCombo offers.
	 */
	private boolean monitorSupported = UserSession.supportsMonitoring();
	
	/**
	 * The widgets exist before settings is assigned, so the listeners built in initComponents only
	 * read settings when they fire, after construction.
	 */
	public ContinuousBackupDialog(Dialog owner, boolean modal, UserProfile2 settings)
	{
		super(owner, true);
		initComponents();
		this.settings = settings;
		if( this.settings != null )
		{
			originalMode = this.settings.floor;
			originalInterval = this.settings.ceiling;
			originalMethod = this.settings.margin;
			originalFlags = this.settings.spread;
		}
		setGlassPane(glassPane);

		// Everything starts enabled; the mode chosen below then disables the inactive interval
		// row, and the else branch locks monitorCombo.
		monitorCombo.setEnabled(true);
		genericUnitCombo.setEnabled(true);
		genericIntervalField.setEnabled(true);
		blmCheckBox.setEnabled(true);
		retentionCheckBox.setEnabled(true);
		validationCheckBox.setEnabled(true);

		if( monitorSupported )
		{
			// Items are added in ordinal order, GENERIC then FAM, so a combo index equals the
			// MonitorMethod ordinal; the OK listener relies on this when it saves the index as
			// margin.
			ComboItem item1 = new ComboItem(Messages.getString("dialogs.newset.ContinuousBackupOptions.MonitorMethods.GenericScanner"), MonitorMethod.GENERIC.ordinal());
			monitorCombo.addItem(item1);

			if( hasFamCapability() )
			{
				ComboItem item2 = new ComboItem(Messages.getString("dialogs.newset.ContinuousBackupOptions.MonitorMethods.FAM"), MonitorMethod.FAM.ordinal());
				monitorCombo.addItem(item2);
			}

			monitorCombo.setSelectedIndex(MonitorMethod.GENERIC.ordinal());
		}
		else
		{
			// Without monitoring support the combo shows two fixed items and is disabled, so the
			// stored margin is shown but cannot be changed here.
			ComboItem item1 = new ComboItem(Messages.getString("dialogs.newset.ContinuousBackupOptions.WindowsBuiltInMonitoring"), 0L);
			monitorCombo.addItem(item1);

			ComboItem item2 = new ComboItem(Messages.getString("dialogs.newset.ContinuousBackupOptions.EMailMonitoring"), 1L);
			monitorCombo.addItem(item2);

			monitorCombo.setSelectedIndex(0);
			monitorCombo.setEnabled(false);
		}

		// Both unit combos list Seconds, Minutes, Hours at indexes 0, 1, 2, matching the
		// multipliers 1, 60 and 3600 applied in the OK listener.
		ComboItem item1 = new ComboItem(Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Seconds"), 0L);
		genericUnitCombo.addItem(item1);

		ComboItem item2 = new ComboItem(Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Minutes"), 1L);
		genericUnitCombo.addItem(item2);

		ComboItem item3 = new ComboItem(Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Hours"), 2L);
		genericUnitCombo.addItem(item3);

		genericUnitCombo.setSelectedIndex(0);

		ComboItem item4 = new ComboItem(Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Seconds"), 0L);
		stopUnitCombo.addItem(item4);

		ComboItem item5 = new ComboItem(Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Minutes"), 1L);
		stopUnitCombo.addItem(item5);

		ComboItem item6 = new ComboItem(Messages.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.Hours"), 2L);
		stopUnitCombo.addItem(item6);

		// Minutes pairs with the spinner default of 3 from initComponents, giving the 180-second
		// stop-mode default.
		stopUnitCombo.setSelectedIndex(1);

		// ceiling holds seconds; zero means nothing stored yet, so the default is 30 seconds in
		// generic mode (floor 0) and 180 seconds otherwise.
		long interval = this.settings.ceiling;
		int selection = 0;
		if( interval == 0L )
		{
			if( this.settings.floor == 0L )
				interval = 30L;
			else
				interval = 180L;
		}

		// Picks the largest unit that divides evenly: 7200 becomes 2 with Hours, 180 becomes 3
		// with Minutes, and 90 stays 90 with Seconds.
		if( interval > 0L && interval % 3600L == 0L )
		{
			interval /= 3600L;
			selection = 2;
		}
		else if( interval > 0L && interval % 60L == 0L )
		{
			interval /= 60L;
			selection = 1;
		}

		// Only the active mode's spinner and unit combo receive the converted value; the other row
		// keeps its initComponents defaults and is disabled.
		if( this.settings.floor == 0L )
		{
			genericRadio.setSelected(true);
			genericIntervalField.setValue(interval);
			genericUnitCombo.setSelectedIndex(selection);

			stopIntervalField.setEnabled(false);
			stopUnitCombo.setEnabled(false);
		}
		else
		{
			stopRadio.setSelected(true);
			stopIntervalField.setValue(interval);
			stopUnitCombo.setSelectedIndex(selection);

			genericIntervalField.setEnabled(false);
			genericUnitCombo.setEnabled(false);
		}

		// If the profile names FAM but the capability bit is absent, the combo holds only the
		// generic item and selecting index 1 would be out of range, so GENERIC is chosen instead.
		if( monitorSupported && this.settings.margin == MonitorMethod.FAM.ordinal() && !hasFamCapability() )
			monitorCombo.setSelectedIndex(MonitorMethod.GENERIC.ordinal());
		else
		{
			// Otherwise margin is used directly as a combo index.
			int index = (int)this.settings.margin;
			monitorCombo.setSelectedIndex(index);
		}

		// Each checkbox mirrors one bit of spread: 0x100 drives blmCheckBox, 0x200
		// retentionCheckBox and 0x20 validationCheckBox.
		long flags = this.settings.spread;
		blmCheckBox.setSelected((flags & 0x100) != 0L);
		retentionCheckBox.setSelected((flags & 0x200) != 0L);
		validationCheckBox.setSelected((flags & 0x20) != 0L);

		MnemonicSupport.applyMnemonics(this);
		pack();
	}

	@Override
	public String getHelpTopic()
	{
		return HelpTopics.continuousBackupOptions;
	}

	/**
	 * 1 after OK accepted the input, otherwise 0.
	 */
	public int getResult()
	{
		return result;
	}

	/**
	 * True only after an OK whose saved values differ from the constructor snapshot; closing or
	 * cancelling leaves it false.
	 */
	public boolean isChanged()
	{
		return changed;
	}

	/**
	 * Tests bit 0x2000000 of UserSession.capabilities; the constructor calls it both when filling
	 * monitorCombo and when checking the saved method.
	 */
	private static boolean hasFamCapability()
	{
		boolean isFamSupported = false;
		long capabilities = UserSession.capabilities;
		if( (capabilities & 0x2000000L) != 0 )
			isFamSupported = true;
		return isFamSupported;
	}

	private void initComponents()
	{
		optionsPanel = new JPanel();
		fileChangeLabel = new JLabel();
		monitorCombo = new JComboBox();
		genericRadio = new JRadioButton();
		genericIntervalField = new NumericSpinner();
		genericUnitCombo = new JComboBox();
		stopRadio = new JRadioButton();
		stopIntervalField = new NumericSpinner();
		stopUnitCombo = new JComboBox();
		suspendLabel = new JLabel();
		retentionCheckBox = new JCheckBox();
		blmCheckBox = new JCheckBox();
		validationCheckBox = new JCheckBox();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		
		//~ Closing & exit operations
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.newset.ContinuousBackupOptions.SettingsTitle"));
		getContentPane().setLayout(new GridBagLayout());

		//~ Backup options
		optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.ContinuousBackupOptions.SettingsTitle")));
		optionsPanel.setLayout(new GridBagLayout());

		//~ Monitor options
		fileChangeLabel.setDisplayedMnemonic('F');
		fileChangeLabel.setLabelFor(monitorCombo);
		fileChangeLabel.setText(Messages.getString("dialogs.newset.ContinuousBackupOptions.FileChangeDetection"));
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(15, 9, 2, 0);
		optionsPanel.add(fileChangeLabel, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(15, 4, 2, 10);
		optionsPanel.add(monitorCombo, gridBagConstraints);

		//~ Backup intervals
		genericRadio.setMnemonic('o');
		// Radio and label texts come straight from this bundle, while other texts go through
		// Messages.getString.
		ResourceBundle resources = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		genericRadio.setText(resources.getString("dialogs.newset.ContinuousBackupOptions.HowOften1"));
		// The listener clears the other radio itself, which keeps the two choices exclusive, and
		// enables only its own interval row.
		genericRadio.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent event)
			{
				genericIntervalField.setEnabled(true);
				genericUnitCombo.setEnabled(true);
				stopRadio.setSelected(false);
				stopIntervalField.setEnabled(false);
				stopUnitCombo.setEnabled(false);
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 9, 2, 0);
		optionsPanel.add(genericRadio, gridBagConstraints);

		genericIntervalField.setColumns(5);
		// Both spinners enforce a minimum of 1 and at most six integer digits; "30" matches the
		// generic default interval.
		genericIntervalField.setMinimum(1.0);
		genericIntervalField.setText("30");
		genericIntervalField.setMaxIntegerDigitsValue(6);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		optionsPanel.add(genericIntervalField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		optionsPanel.add(genericUnitCombo, gridBagConstraints);

		stopRadio.setMnemonic('o');
		stopRadio.setText(resources.getString("dialogs.newset.ContinuousBackupOptions.StopChange1"));
		// Mirror of the genericRadio listener with the rows swapped.
		stopRadio.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent event)
			{
				stopIntervalField.setEnabled(true);
				stopUnitCombo.setEnabled(true);
				genericRadio.setSelected(false);
				genericIntervalField.setEnabled(false);
				genericUnitCombo.setEnabled(false);
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 9, 2, 0);
		optionsPanel.add(stopRadio, gridBagConstraints);

		stopIntervalField.setColumns(5);
		stopIntervalField.setMinimum(1.0);
		stopIntervalField.setValue(3.0);
		stopIntervalField.setMaxIntegerDigitsValue(6);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		optionsPanel.add(stopIntervalField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		optionsPanel.add(stopUnitCombo, gridBagConstraints);

		suspendLabel.setText(resources.getString("dialogs.newset.ContinuousBackupOptions.SuspendScheduledActivity1"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 9, 2, 0);
		optionsPanel.add(suspendLabel, gridBagConstraints);

		//~ Activity suspension
		retentionCheckBox.setMnemonic('R');
		retentionCheckBox.setText(Messages.getString("dialogs.newset.ContinuousBackupOptions.ActivityRetention"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		optionsPanel.add(retentionCheckBox, gridBagConstraints);
		
		blmCheckBox.setMnemonic('B');
		blmCheckBox.setText(Messages.getString("dialogs.newset.ContinuousBackupOptions.ActivityBLM"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 0, 2, 10);
		optionsPanel.add(blmCheckBox, gridBagConstraints);
		
		validationCheckBox.setMnemonic('V');
		validationCheckBox.setText(Messages.getString("dialogs.newset.ContinuousBackupOptions.ActivityValidation"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 0, 15, 10);
		optionsPanel.add(validationCheckBox, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		getContentPane().add(optionsPanel, gridBagConstraints);

		final ContinuousBackupDialog self = this;

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setText(resources.getString("button.ok"));
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent event)
			{
				// Generic mode saves floor 0 and stop mode 1; if neither radio is selected floor
				// keeps its previous value.
				if( genericRadio.isSelected() )
					settings.floor = 0L;
				else if( stopRadio.isSelected() )
					settings.floor = 1L;

				// The interval comes from the spinner of the active mode, still in the unit shown
				// beside it.
				if( settings.floor == 0L )
					settings.ceiling = (long)genericIntervalField.getValue();
				else
					settings.ceiling = (long)stopIntervalField.getValue();

				// A zero interval keeps the dialog open with a warning and focus on the active
				// spinner; floor and ceiling have already been written by then and keep those
				// values.
				if( settings.ceiling == 0L )
				{
					Dialogs.showMessage(self, Messages.getString("dialogs.newset.ContinuousBackupOptions.UseDefaultInterval"), 2);
					if( settings.floor == 0L )
						genericIntervalField.requestFocus();
					else
						stopIntervalField.requestFocus();
				}
				else
				{
					// Unit index from the active row: index 0, or anything unmatched such as -1,
					// leaves the value in seconds.
					int secondIndex = -1;
					if( settings.floor == 0L )
						secondIndex = genericUnitCombo.getSelectedIndex();
					else
						secondIndex = stopUnitCombo.getSelectedIndex();

					// Converts to seconds, for example 5 with Minutes (index 1) becomes 300 and 2
					// with Hours (index 2) becomes 7200.
					switch( secondIndex )
					{
					default:
						break;
					case 1:
						settings.ceiling *= 60L;
						break;
					case 2:
						settings.ceiling *= 3600L;
						break;
					}

					// Saved as the combo index, which equals the MonitorMethod ordinal when
					// monitoring is supported.
					settings.margin = monitorCombo.getSelectedIndex();

					// spread is rebuilt from the three checkboxes alone, so any other bits it held
					// are cleared on save.
					long flags = 0;
					if( blmCheckBox.isSelected() )
						flags |= 0x100;
					if( retentionCheckBox.isSelected() )
						flags |= 0x200;
					if( validationCheckBox.isSelected() )
						flags |= 0x20;
					settings.spread = flags;

					// Compared in seconds: entering 3 Minutes when 180 was stored yields ceiling
					// 180 again, so changed stays false.
					changed = false;
					if( originalMode != settings.floor || originalInterval != settings.ceiling || originalMethod != settings.margin || originalFlags != settings.spread )
						changed = true;
					// OK only hides the dialog, whereas Cancel also disposes it.
					setVisible(false);
					result = 1;
				}
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 19;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 9);
		getContentPane().add(okButton, gridBagConstraints);
		
		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setText(resources.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent event)
			{
				// Resets result even if an earlier OK had set it to 1.
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		getContentPane().add(cancelButton, gridBagConstraints);
	}

	private JButton cancelButton;
	private JPanel optionsPanel;
	JComboBox monitorCombo;
	private JLabel fileChangeLabel;
	NumericSpinner genericIntervalField;
	JComboBox genericUnitCombo;
	JRadioButton genericRadio;
	private JButton okButton;
	JCheckBox retentionCheckBox;
	NumericSpinner stopIntervalField;
	JComboBox stopUnitCombo;
	JRadioButton stopRadio;
	private JLabel suspendLabel;
	JCheckBox validationCheckBox;
	JCheckBox blmCheckBox;
}
