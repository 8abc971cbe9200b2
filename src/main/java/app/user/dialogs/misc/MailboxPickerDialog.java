/*
 * Modal dialog that lists the filter rules of one type from the server, lets the user pick one,
 * and adds, modifies or deletes rules in place. The constructor builds the widgets through
 * initialize, then sends a list request and fills the combo box with a leading none entry followed
 * by one "id:name" entry per rule, keeping the response in ruleData. Combo index n therefore
 * matches ruleData.responseItems index n-1. Each add, modify and delete handler sends its own
 * request and then updates both the combo and that list so the offset holds. The caller shows the
 * dialog, then reads getResult and the selected rule.
 */
package app.user.dialogs.misc;

import app.userapi.CounterPair;
import app.userapi.SelectedOwner;
import ds.user.pictures.Icons;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 Dialog for selecting a filter rule and for adding, modifying or deleting rules.
 */
public final class MailboxPickerDialog extends QueuedDialog {
	/**
	 * Rule type sent in the list and delete requests and stamped onto rules created with the add
	 * button.
	 */
	int filterType;

	ApiManager apiConnection;

	/**
	 * Response of the list request. Its responseItems are the cached rules, in the same order as
	 * the combo entries after the none entry, and the add and delete handlers edit that list in
	 * place.
	 */
	CounterPair ruleData;

	/**
	 * Rule preselected when the list loads; the delete handler refuses to delete a rule with this
	 * id.
	 */
	long inUseRuleId;

	private FlatButton addButton;

	FlatButton deleteButton;

	FlatButton modifyButton;

	private JPanel buttonPanel;

	private FlatButton cancelButton;

	private JLabel nameLabel;

	private JPanel nameFilterPanel;

	private JPanel actionPanel;

	private JPanel filterPanel;

	private JPanel leftSpacerPanel;

	private JPanel rightSpacerPanel;

	private FlatButton okButton;

	/**
	 * Item 0 is the none entry; items from 1 on are "id:nickName" strings for the cached rules.
	 */
	JComboBox ruleCombo;

	private MaximizeButton maximizeButton;

	/**
	 * 1 after OK, 0 after Cancel or closing the window; stays 0 until close runs.
	 */
	private int result = 0;

	// Default constructor
	public MailboxPickerDialog () {
		// Builds the widgets only; no connection, rule type or rule list is set, so ruleData stays
		// null.
		initialize ();
		pack ();
		GuiUtils.addRecenterListener (this);
	}

	// Construct a rule selection dialog
	public MailboxPickerDialog (Dialog parent, boolean modal, ApiManager connection, int kind, long inUseId, String name) {
		super (parent, true);
		initialize ();

		// Save state and adjust the title
		String nameValue = name;
		long inUseValue = inUseId;
		int typeValue = kind;
		ApiManager apiValue = connection;
		MailboxPickerDialog self = this;

		self.apiConnection = apiValue;
		self.filterType = typeValue;
		self.inUseRuleId = inUseValue;
		// An empty name keeps the generic title set in initialize; any other name is formatted
		// into the alternate title.
		if (!"".equals (nameValue)) {
			self.setTitle (Messages.format ("dialogs.misc.RuleSelector.title2", nameValue));
		}

		// Load a list of rules
		try {
			CounterPair data;

			data = new CounterPair ();
			// The list request passes 0 in first and the rule type in second, the same slots the
			// delete request fills with a rule id and type.
			data.first = 0;
			data.second = typeValue;
			self.apiConnection.execute (data, CounterPair.KIND_3);
			// Adding the first item to the empty combo selects it and fires the combo listener
			// with index 0, which disables Modify and Delete until a rule is chosen.
			self.ruleCombo.addItem (Messages.getString ("label.none1"));

			// Reports any error carried in the response before its items are read.
			Dialogs.showError (self, data);
			// Save the list of rules and select the one currently in use.
			for (int i = 0; i < data.responseItems.size (); i++) {
				SelectedOwner rule = (SelectedOwner) data.responseItems.get (i);

				self.ruleCombo.addItem (Long.toString (rule.userId) + ":" + rule.nickName);
				// i + 1 skips the none entry; for example, the rule at list index 2 is combo item
				// 3. If no rule matches, the none entry stays selected.
				if (rule.userId == inUseValue) self.ruleCombo.setSelectedIndex (i + 1);
			}

			// ruleData is set only after the whole list has loaded; if the request throws, the
			// exception goes to ExceptionHandler and the combo holds only what was added before.
			self.ruleData = data;
		} catch (Exception e) {
			final Exception exception = e;

			ExceptionHandler.handle (e);
		}

		GuiUtils.addRecenterListener (this);
	}

	public final int getResult () {
		return result;
	}

	// Fetch a rule at a specified index
	private SelectedOwner getRuleAt (int index) {
		// Maps a combo index to a cached rule: index 0 (none) and -1 (no selection) give null, and
		// index 3 gives responseItems item 2. Indexes past the end of the list also give null.
		if (index > 0 && index <= ruleData.responseItems.size ()) return (SelectedOwner) ruleData.responseItems.get (index - 1);

		return null;
	}

	// Get the currently selected rule
	public final SelectedOwner getSelectedRule () {
		return getRuleAt (ruleCombo.getSelectedIndex ());
	}

	// Get the currently selected rule ID
	public final long getSelectedRuleId () {
		SelectedOwner rule;

		// Returns 0 when the none entry is selected or nothing is selected, so 0 stands for no
		// rule.
		if ((rule = getSelectedRule ()) != null) {
			return rule.userId;
		}

		return 0;
	}

	// GUI initializer
	private void initialize () {
		buttonPanel = new JPanel ();
		addButton = new FlatButton ();
		okButton = new FlatButton ();
		cancelButton = new FlatButton ();
		filterPanel = new JPanel ();
		nameFilterPanel = new JPanel ();
		nameLabel = new JLabel ();
		ruleCombo = new JComboBox ();
		leftSpacerPanel = new JPanel ();
		actionPanel = new JPanel ();
		modifyButton = new FlatButton ();
		deleteButton = new FlatButton ();
		maximizeButton = new MaximizeButton ();
		rightSpacerPanel = new JPanel ();
		setTitle (Messages.getString ("dialogs.misc.RuleSelector.title"));
		// Closing through the window frame counts as cancel.
		addWindowListener (new java.awt.event.WindowAdapter () {
			public final void windowClosing (WindowEvent e) {
				close (0);
			}
		});

		getContentPane ().setLayout (new java.awt.GridBagLayout ());
		buttonPanel.setLayout (new FlowLayout (FlowLayout.RIGHT));
		// OK button
		okButton.setIcon (Icons.okIcon);
		okButton.setText (Messages.getString ("button.ok"));
		okButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {
				close (1);
			}
		});
		buttonPanel.add (okButton);
		// Cancel button
		cancelButton.setIcon (Icons.cancelIcon);
		cancelButton.setText (Messages.getString ("button.cancel"));
		cancelButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {
				close (0);
			}
		});
		buttonPanel.add (cancelButton);
		// Add a grid bag constraint
		GridBagConstraints constraints = new GridBagConstraints ();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets (3, 6, 0, 0);
		getContentPane ().add (buttonPanel, constraints);

		filterPanel.setBorder (BorderFactory.createTitledBorder (Messages.getString ("dialogs.misc.RuleSelector.Filter")));
		filterPanel.setLayout (new GridBagLayout ());
		nameFilterPanel.setLayout (new GridBagLayout ());
		nameLabel.setLabelFor (ruleCombo);
		nameLabel.setText (Messages.getString ("dialogs.misc.RuleSelector.Name"));
		// Create a contraint
		GridBagConstraints constraints1 = new GridBagConstraints ();
		constraints1.insets = new Insets (4, 4, 3, 4);
		nameFilterPanel.add (nameLabel, constraints1);
		// Rule names
		ruleCombo.setMinimumSize (new Dimension (150, 25));
		ruleCombo.setPreferredSize (new Dimension (200, 25));
		ruleCombo.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {
				int index;

				index = ruleCombo.getSelectedIndex ();
				// Editing is only allowed for real rules, not the 'none' entry
				modifyButton.setEnabled (index != 0);
				deleteButton.setEnabled (index != 0);
			}
		});
		// Add a next constraint
		GridBagConstraints constraints2 = new GridBagConstraints ();
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		constraints2.weightx = 1.0D;
		constraints2.insets = new Insets (2, 0, 2, 6);
		nameFilterPanel.add (ruleCombo, constraints2);
		// Add the left spacer panel
		GridBagConstraints constraints3 = new GridBagConstraints ();
		constraints3.gridx = 1;
		constraints3.gridy = 1;
		constraints3.weighty = 1.0D;
		nameFilterPanel.add (leftSpacerPanel, constraints3);
		// Add the name filter panel
		GridBagConstraints constraints4 = new GridBagConstraints ();
		constraints4.fill = GridBagConstraints.BOTH;
		constraints4.anchor = GridBagConstraints.NORTH;
		constraints4.weightx = 1.0D;
		constraints4.weighty = 1.0D;
		constraints4.insets = new Insets (0, 2, 0, 0);
		filterPanel.add (nameFilterPanel, constraints4);
		// Rule selection buttons
		addButton.setIcon (Icons.addIcon);
		addButton.setText (Messages.getString ("button.add"));
		addButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent evt) {
				RuleEditor editor;
				// No existing rule is passed here, unlike the modify handler, which passes the
				// selected rule; the result is read as soon as show returns.
				editor = new RuleEditor (apiConnection, MailboxPickerDialog.this, true, null, filterType);

				editor.setTitle (Messages.getString ("dialogs.misc.ruleSelector.addfilter"));
				editor.setLocation (GuiUtils.getCenteredLocation (MailboxPickerDialog.this, editor));
				editor.show ();

				// Save the rule if the editor was confirmed
				if (editor.getResult () == 1) {
					try {
						CounterPair data = new CounterPair ();

						// Configure and save the add
						editor.ruleResult.kind = filterType;
						// The new id is one more than the id of the last cached rule, so a last id
						// of 7 gives 8; with no rules it starts at 1. The last item is used, not
						// the largest id.
						if (ruleData.responseItems.size () > 0) {
							SelectedOwner lastRule = (SelectedOwner) ruleData.responseItems.get (ruleData.responseItems.size () - 1);

							editor.ruleResult.userId = lastRule.userId + 1;
						} else {
							editor.ruleResult.userId = 1;
						}

						// Send the new rule
						data.requestItems.add (editor.ruleResult);
						// Sends the new rule as the only request item.
						apiConnection.execute (data, CounterPair.KIND_0);
						Dialogs.showError (MailboxPickerDialog.this, data);
						// Add and select the rule
						ruleCombo.addItem (Long.toString (editor.ruleResult.userId) + ":" + editor.ruleResult.nickName);
						ruleData.responseItems.add (editor.ruleResult);
						// size() now equals the new combo index because of the none entry; for
						// example, 4 rules after the add means combo item 4.
						ruleCombo.setSelectedIndex (ruleData.responseItems.size ());
					} catch (Exception e) {
						final Exception exception = e;

						ExceptionHandler.handle (e);
					}
				}
			}
		});
		actionPanel.add (addButton);
		modifyButton.setIcon (Icons.modifyIcon);
		modifyButton.setText (Messages.getString ("button.modify"));
		modifyButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent evt) {
				int index;
				SelectedOwner rule;

				// Setup and run the rule editor
				if ((index = ruleCombo.getSelectedIndex ()) != 0) {
					if ((rule = getRuleAt (index)) != null) {
						RuleEditor editor;

						editor = new RuleEditor (apiConnection, MailboxPickerDialog.this, true, rule, filterType);
						editor.setLocation (GuiUtils.getCenteredLocation (MailboxPickerDialog.this, editor));
						editor.show ();

						if (editor.getResult () == 1) {
							// Update the rule and save it
							rule.nickName = editor.ruleResult.nickName;
							rule.value = editor.ruleResult.value;

							try {
								CounterPair data;

								data = new CounterPair ();
								data.requestItems.add (rule);
								// The modify request sends the whole updated rule, id included.
								apiConnection.execute (data, CounterPair.KIND_2);

								Dialogs.showError (MailboxPickerDialog.this, data);
								// Replace the rule name
								ruleCombo.insertItemAt (Long.toString (rule.userId) + ":" + editor.ruleResult.nickName, index);
								ruleCombo.removeItemAt (index + 1);
							} catch (Exception e) {
								final Exception exception = e;

								ExceptionHandler.handle (e);
							}
						}
					}
				}
			}
		});
		actionPanel.add (modifyButton);
		deleteButton.setIcon (Icons.deleteIcon);
		deleteButton.setText (Messages.getString ("button.delete"));
		deleteButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent evt) {
				int index;
				SelectedOwner rule;

				if ((index = ruleCombo.getSelectedIndex ()) != 0) {
					if ((rule = getRuleAt (index)) != null) {
						try {
							// Verify that the rule is not currently in use
							if (rule.userId != inUseRuleId) {
								CounterPair data;
								int option;

								data = new CounterPair ();
								data.first = rule.userId;
								data.second = filterType;
								apiConnection.execute (data, CounterPair.KIND_1);
								// The entry is removed locally only when showError returns 0.
								if ((option = Dialogs.showError (MailboxPickerDialog.this, data)) == 0) {
									// Remove the item and select none
									ruleCombo.removeItemAt (index);
									// index - 1 is the same rule's position in ruleData, which
									// keeps the combo and cache aligned. Selecting 0 afterwards
									// disables Modify and Delete through the combo listener.
									ruleData.responseItems.remove (index - 1);
									ruleCombo.setSelectedIndex (0);
								}
							} else {
								Dialogs.showMessage (MailboxPickerDialog.this, Messages.getString ("dialogs.misc.RuleSelector.inuse"));
							}
						} catch (Exception e) {
							final Exception exception = e;

							ExceptionHandler.handle (e);
						}
					}
				}
			}
		});
		actionPanel.add (deleteButton);
		// Add a constraint
		GridBagConstraints constraints5 = new GridBagConstraints ();
		constraints5.gridx = 0;
		constraints5.gridy = 1;
		constraints5.anchor = GridBagConstraints.WEST;
		constraints5.insets = new Insets (5, 2, 5, 0);
		filterPanel.add (actionPanel, constraints5);
		// Add the filter panel
		GridBagConstraints constraints6 = new GridBagConstraints ();
		// Spanning all three columns and taking all extra space, the filter panel grows when the
		// dialog is resized, while the button row keeps its height.
		constraints6.gridwidth = 3;
		constraints6.fill = GridBagConstraints.BOTH;
		constraints6.weightx = 1.0D;
		constraints6.weighty = 1.0D;
		getContentPane ().add (filterPanel, constraints6);
		// Maximize button
		maximizeButton.setToolTipText (Messages.getString ("dialogs.logs.dialog.ActivityLog.Maximize"));
		maximizeButton.addActionListener (new java.awt.event.ActionListener () {
			public final void actionPerformed (ActionEvent e) {
			}
		});
		// The button
		GridBagConstraints constraints7 = new GridBagConstraints ();
		constraints7.gridx = 0;
		constraints7.gridy = 1;
		getContentPane ().add (maximizeButton, constraints7);
		// This spacer takes the spare width of row 1, pushing the OK and Cancel panel to the right
		// edge.
		GridBagConstraints constraints8 = new GridBagConstraints ();
		constraints8.gridx = 1;
		constraints8.gridy = 1;
		constraints8.fill = GridBagConstraints.HORIZONTAL;
		constraints8.weightx = 1.0D;
		getContentPane ().add (rightSpacerPanel, constraints8);
		pack ();
	}

	// Stores the result and closes the dialog
	final void close (int option) {
		// The result is stored before disposing, so getResult still answers after the window is
		// gone.
		this.result = option;
		this.setVisible (false);
		this.dispose ();
	}

	@Override
	public final String getHelpTopic () {
		return HelpTopics.selectFilter;
	}
}
