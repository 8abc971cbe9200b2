/*
 * A wizard page that chooses between a table restore and a granular restore, and for a granular
 * restore picks one of two steps. Two button groups hold the choices: table or granular, and step
 * 1 or step 2. updateStepState enables the step radios only while granular is selected.
 * getRestoreType turns the selection into a RestoreMode. canGoNext asks an optional page manager
 * to refresh the wizard pages before passing the decision to BasePage2.
 */
package user.dialogs.restore.panels;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.restore.wizardpagemanager.Refreshable;
import ds.util.dialog.BasePage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class RestoreTypePanel extends BasePage2 {

	private ButtonGroup typeGroup = new ButtonGroup();
	private ButtonGroup stepGroup = new ButtonGroup();
	private JPanel optionsPanel = new JPanel();
	private JRadioButton granularRadio = new JRadioButton();
	private JRadioButton tableRadio = new JRadioButton();
	private JPanel granularPanel = new JPanel();
	private JRadioButton step1Radio = new JRadioButton();
	private JRadioButton step2Radio = new JRadioButton();
	private JPanel spacerPanel = new JPanel();

	/**
	 * Optional; when it is null, canGoNext skips the refresh.
	 */
	private Refreshable pageManager;

	public RestoreTypePanel() {
		this.setLayout(new GridBagLayout());
		optionsPanel.setLayout(new GridBagLayout());
		typeGroup.add(granularRadio);
		granularRadio.setText(Messages.getString("dialogs.restore.panel.SelectSFRestoreType.GranularRestore"));
		granularRadio.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				updateStepState();
			}
		});
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// The granular radio sits at row 2 and the table radio at row 0, so the table option shows
		// first even though it is added second.
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		optionsPanel.add(granularRadio, gbc);
		typeGroup.add(tableRadio);
		// Table restore and step 1 are preselected, so each group starts with one button selected.
		tableRadio.setSelected(true);
		tableRadio.setText(Messages.getString("dialogs.restore.panel.SelectSFRestoreType.TableRestore"));
		tableRadio.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				updateStepState();
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		optionsPanel.add(tableRadio, gbc);
		granularPanel.setLayout(new GridBagLayout());
		stepGroup.add(step1Radio);
		step1Radio.setSelected(true);
		step1Radio.setText(Messages.getString("dialogs.restore.panel.SelectSFRestoreType.GranularRestore.Step1"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		granularPanel.add(step1Radio, gbc);
		stepGroup.add(step2Radio);
		step2Radio.setText(Messages.getString("dialogs.restore.panel.SelectSFRestoreType.GranularRestore.Step2"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		granularPanel.add(step2Radio, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		// The left inset of 55 indents the step radios under the granular option.
		gbc.insets = new Insets(5, 55, 5, 5);
		optionsPanel.add(granularPanel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		optionsPanel.add(spacerPanel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.ipadx = 10;
		gbc.ipady = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 0, 5, 0);
		this.add(optionsPanel, gbc);
		// With table preselected, the updateStepState call below disables both step radios anyway;
		// choosing granular later enables step 2 along with step 1.
		step2Radio.setEnabled(false);
		updateStepState();
	}

	/**
	 * Every action on either type radio calls this, so the step radios follow the type choice.
	 */
	final void updateStepState() {
		if (tableRadio.isSelected()) {
			step1Radio.setEnabled(false);
			step2Radio.setEnabled(false);
		} else {
			step1Radio.setEnabled(true);
			step2Radio.setEnabled(true);
		}
	}

	/**
	 * Step radios keep their selection while disabled, so the type radio is checked first; for
	 * example, table selected with step 2 still marked gives TABLE_RESTORE. Granular with step 2
	 * gives GRANULAR_RESTORE_STEP_2.
	 */
	public final RestoreMode getRestoreType() {
		if (tableRadio.isSelected()) {
			return RestoreMode.TABLE_RESTORE;
		} else if (granularRadio.isSelected()) {
			if (step1Radio.isSelected()) {
				return RestoreMode.GRANULAR_RESTORE_STEP_1;
			} else if (step2Radio.isSelected()) {
				return RestoreMode.GRANULAR_RESTORE_STEP_2;
			}
		}
		// Reached only if neither radio in a group is selected, which the preselected defaults
		// avoid.
		return RestoreMode.TABLE_RESTORE;
	}

	public final void setPageManager(final Refreshable pageManager) {
		this.pageManager = pageManager;
	}

	@Override
	public final String getTitle() {
		return HelpTopics.vssRestoreType;
	}

	@Override
	public final boolean canGoNext() {
		// The refresh runs before the superclass check, so it happens even when super.canGoNext
		// returns false.
		if(pageManager != null) {
			pageManager.refreshPages();
		}
		return super.canGoNext();
	}

	@Override
	public final String getPageDescription() {
		// Returns a fixed message, while getTitle returns a help topic.
		return Messages.getString("vssrestore.restore.type.select");
	}

}
