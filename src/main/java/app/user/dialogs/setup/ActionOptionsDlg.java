package app.user.dialogs.setup;

import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import ds.user.pictures.Icons;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options of the weekly administration run started from the system activities dialog: one
 * option box and a numeric value. result is 1 after OK and 0 after Cancel or closing the window;
 * the caller reads optionCheckBox and valueField afterwards.
 */
public final class ActionOptionsDlg extends QueuedDialog
{

	@Override
	public String getHelpTopic()
	{
		return HelpTopics.systemActivitiesAdministration;
	}

	public ActionOptionsDlg(Dialog parent, boolean modal)
	{
		// The modal argument is ignored, so this dialog is always modal.
		super(parent, true);
		initialize();
		pack();
	}

	private void initialize()
	{
		mainPanel = new JPanel();
		optionCheckBox = new JCheckBox();
		valueLabel = new JLabel();
		valueField = new NumericSpinner();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("dialogs.setup.ActionOptionsDlg.title"));
		setResizable(false);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(""));

		optionCheckBox.setMnemonic('o');
		optionCheckBox.setText(Messages.getString("dialogs.setup.ActionOptionsDlg.Option"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 6, 6, 6);
		mainPanel.add(optionCheckBox, gbc);

		valueLabel.setDisplayedMnemonic('v');
		valueLabel.setLabelFor(valueField);
		valueLabel.setText(Messages.getString("dialogs.setup.ActionOptionsDlg.Value"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(valueLabel, gbc);

		// The caller parses the text as an int, so only whole non-negative numbers are allowed.
		valueField.setMinimum(0.0);
		valueField.setMaximum(9999.0);
		valueField.setMaxIntegerDigitsValue(4);
		valueField.setMinimumSize(new Dimension(60, 20));
		valueField.setPreferredSize(new Dimension(60, 20));
		valueField.setText("0");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		mainPanel.add(valueField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 10, 10, 6);
		getContentPane().add(mainPanel, gbc);

		okButton.setIcon(Icons.okIcon);
		okButton.setMnemonic('k');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					busyGuard.enter();
					if (!GuiUtils.validateInputs(ActionOptionsDlg.this)) {
						return;
					}
					result = 1;
					setVisible(false);
				} catch (ReentryException e2) {
					return;
				} finally {
					busyGuard.exit();
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(14, 0, 6, 10);
		getContentPane().add(okButton, gbc);

		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					busyGuard.enter();
					result = 0;
					setVisible(false);
					dispose();
				} catch (ReentryException e2) {
					return;
				} finally {
					busyGuard.exit();
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(0, 0, 10, 10);
		getContentPane().add(cancelButton, gbc);
	}

	JCheckBox optionCheckBox;
	NumericSpinner valueField;
	private JLabel valueLabel;
	private JPanel mainPanel;
	private FlatButton okButton;
	private FlatButton cancelButton;
	int result = 0;
	ReentryGuard busyGuard = new ReentryGuard();

}
