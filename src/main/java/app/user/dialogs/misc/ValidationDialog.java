/*
 * Modal dialog that shows three validation options as checkboxes, preset from the constructor
 * arguments, and records whether the user confirmed. OK sets result to 1, while Cancel or closing
 * the window sets it to 0; each then hides and disposes the dialog. Afterwards the caller reads
 * result and the package-visible checkboxes to get the chosen options. The checkboxes have no
 * behavior of their own.
 */
package app.user.dialogs.misc;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class ValidationDialog extends QueuedDialog {
	/**
	 * 1 after OK, 0 after Cancel or a window close; defaults to 0.
	 */
	int result = 0;

	private JButton cancelButton;

	private JButton okButton;

	/**
	 * Package-visible, so the chosen state can be read from the same package once the dialog has
	 * closed.
	 */
	JCheckBox excludeCheckBox;

	JCheckBox validateLastCheckBox;

	JCheckBox resumeCheckBox;

	private JPanel optionsPanel;

	// Construct the validation options dialog
	public ValidationDialog (Dialog parent, boolean validateLast, boolean exclude, boolean resume) {
		super (parent, true);
		ValidationDialog self;
		self = this;

		okButton = new FlatButton ();
		cancelButton = new FlatButton ();
		optionsPanel = new JPanel ();
		excludeCheckBox = new JCheckBox ();
		validateLastCheckBox = new JCheckBox ();
		resumeCheckBox = new JCheckBox ();
		self.getContentPane ().setLayout (new GridBagLayout ());
		setTitle (Messages.getString ("dialogs.misc.validation.title"));
		setModal (true);
		// Not resizable, so the size computed by pack is the final size.
		setResizable (false);

		// Window close adapter
		addWindowListener (new java.awt.event.WindowAdapter () {
			public final void windowClosing (WindowEvent e) {
				self.result = 0;
				self.setVisible (false);
				self.dispose ();
			}
		});

		// Ok button
		okButton.setIcon (Icons.okIcon);
		// The mnemonics O, C, E, V and R are all distinct, so each control has its own Alt
		// shortcut.
		okButton.setMnemonic ('O');
		okButton.setText (Messages.getString ("button.ok"));
		okButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {
				self.result = 1;
				self.setVisible (false);
				self.dispose ();
			}
		});

		// OK sits east in column 0 and Cancel west in column 1, both with equal weight, so the
		// pair meets at the center of row 1.
		GridBagConstraints constraints = new GridBagConstraints ();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets (5, 5, 5, 5);
		self.getContentPane ().add (okButton, constraints);

		// Cancel button
		self.cancelButton.setIcon (Icons.cancelIcon);
		self.cancelButton.setMnemonic ('C');
		self.cancelButton.setText (Messages.getString ("button.cancel"));
		self.cancelButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {
				self.result = 0;
				self.setVisible (false);
				self.dispose ();
			}
		});

		GridBagConstraints constraints1 = new GridBagConstraints ();
		constraints1.gridx = 1;
		constraints1.gridy = 1;
		constraints1.anchor = GridBagConstraints.WEST;
		constraints1.weightx = 1.0;
		constraints1.insets = new Insets (5, 5, 5, 5);
		self.getContentPane ().add (cancelButton, constraints1);

		// Options panel
		optionsPanel.setLayout (new GridBagLayout ());

		// first of three checkboxes
		self.excludeCheckBox.setMnemonic ('E');
		self.excludeCheckBox.setText (Messages.getString ("dialog.misc.validationoption.exclude"));
		self.excludeCheckBox.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {}
		});

		// Inside the options panel the exclude box goes in row 1, between validate-last in row 0
		// and resume in row 2, regardless of the order in which they are created.
		GridBagConstraints constraints2 = new GridBagConstraints ();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.gridwidth = 2;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		constraints2.weightx = 1.0;
		constraints2.insets = new Insets (5, 5, 0, 0);
		optionsPanel.add (excludeCheckBox, constraints2);

		// Second of three checkboxes
		this.validateLastCheckBox.setMnemonic ('V');
		this.validateLastCheckBox.setText (Messages.getString ("dialogs.misc.validationoption.validatelast"));
		this.validateLastCheckBox.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {}
		});

		GridBagConstraints constraints3 = new GridBagConstraints ();
		constraints3.gridx = 0;
		constraints3.gridy = 0;
		constraints3.anchor = GridBagConstraints.WEST;
		constraints3.weightx = 1.0;
		constraints3.insets = new Insets (0, 5, 0, 0);
		optionsPanel.add (validateLastCheckBox, constraints3);

		// Third checkbox
		this.resumeCheckBox.setMnemonic ('R');
		this.resumeCheckBox.setText (Messages.getString ("dialogs.misc.validationoption.resume"));
		this.resumeCheckBox.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {}
		});

		GridBagConstraints constraints4 = new GridBagConstraints ();
		constraints4.gridx = 0;
		constraints4.gridy = 2;
		constraints4.gridwidth = 2;
		constraints4.fill = GridBagConstraints.HORIZONTAL;
		constraints4.weightx = 1.0;
		constraints4.insets = new Insets (5, 5, 0, 0);
		optionsPanel.add (resumeCheckBox, constraints4);

		// Add options panel
		GridBagConstraints constraints5 = new GridBagConstraints ();
		constraints5.gridx = 0;
		constraints5.gridy = 0;
		constraints5.gridwidth = 2;
		constraints5.fill = GridBagConstraints.BOTH;
		constraints5.weightx = 1.0;
		constraints5.weighty = 1.0;
		self.getContentPane ().add (self.optionsPanel, constraints5);

		pack ();
		// The arguments arrive in the order validateLast, exclude, resume, but each is applied to
		// its own box by name.
		excludeCheckBox.setSelected (exclude);
		validateLastCheckBox.setSelected (validateLast);
		resumeCheckBox.setSelected (resume);
		pack ();
	}

	@Override
	public final String getHelpTopic () {
		return HelpTopics.scheduledValidationOptions;
	}
}
