package ds.user.dialogs.newset.ptov;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.AuthToken;
import app.userapi.GroupRecord;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.user.pictures.Icons;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for selecting a virtual switch.
 * The form contains an OK and a Cancel button.
 */
public final class SelectVirtualSwitchDialog extends QueuedDialog {
	/// Label for the virtual switch combo box.
	private JLabel switchLabel = new JLabel();
	/// Combo box for selecting the virtual switch.
	private JComboBox switchComboBox = new JComboBox();
	/// OK Button.
	private FlatButton okButton;
	/// Cancel Button.
	private FlatButton cancelButton;
	/// Button panel.
	private JPanel buttonPanel = new JPanel();

	/**
	 * Constructor for the dialog.
	 *
	 * @param owner the parent dialog.
	 * @param modal the modal status flag (the dialog is always modal).
	 * @param api the api interface.
	 * @param limits the record that receives the list of virtual switches.
	 * @param selectedTitle the name of the switch to preselect.
	 */
	public SelectVirtualSwitchDialog(QueuedDialog owner, boolean modal, ApiManager api, GroupRecord limits, String selectedTitle) {
		// The modal argument is ignored; the dialog is always created modal.
		super(owner, true);
		setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.SelectVirtualSwitch"));
		setResizable(false);

		// Closing the window counts as cancel
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// A flag of 0 tells the caller the dialog was cancelled; only the OK button sets
				// 1.
				closeResult = 0;
				setVisible(false);
				dispose();
			}
		});

		getContentPane().setLayout(new GridBagLayout());

		switchLabel.setLabelFor(switchComboBox);
		switchLabel.setText(Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.VirtualSwitch"));
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.anchor = GridBagConstraints.LINE_START;
		gridbagConstraints.insets = new Insets(10, 5, 5, 5);
		getContentPane().add(switchLabel, gridbagConstraints);

		// Every selection change re-checks whether OK may be enabled.
		switchComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				initialize();
			}
		});
		gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1;
		gridbagConstraints.insets = new Insets(0, 5, 5, 5);
		getContentPane().add(switchComboBox, gridbagConstraints);

		// Fixed preferred size keeps the two buttons on one row regardless of text length.
		buttonPanel.setPreferredSize(new Dimension(400, 50));
		buttonPanel.setLayout(new GridBagLayout());

		okButton = new FlatButton();
		okButton.setIcon(Icons.OK);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeResult = 1;
				setVisible(false);
				dispose();
			}
		});
		gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(okButton, gridbagConstraints);

		cancelButton = new FlatButton();
		cancelButton.setIcon(Icons.CANCEL);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeResult = 0;
				setVisible(false);
				dispose();
			}
		});
		gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(cancelButton, gridbagConstraints);

		gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 2;
		gridbagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(buttonPanel, gridbagConstraints);
		pack();
		// The "not connected" entry is added first and preselected, so a selection always exists
		// even when the request fails or returns no switches.
		String notConnected = Messages.getString("dialogs.newset.SelectOptions.P2HV.SelectSwitch.NotConnected");
		// Its index 0 keeps it apart from the switches, which are numbered from 1.
		ComboItem item = new ComboItem(notConnected, 0L);
		AuthToken nullToken = new AuthToken();
		nullToken.title = notConnected;
		item.setRecord(nullToken);
		switchComboBox.addItem(item);
		switchComboBox.setSelectedItem(item);
		try {
			// The timestamp is set before the request is issued with the record.
			limits.timestamp = 1L;
			api.execute(limits, GroupRecord.KIND_HEADER);

			// A reported error does not stop the dialog; whatever items the record holds are still
			// listed.
			if (Dialogs.hasMessage(limits))
				Dialogs.reportError(owner, limits);

			for (int i = 0; i < limits.responseItems.size(); i++) {
				AuthToken title = limits.getItem(i);
				// Index i+1 keeps entries distinct from the "not connected" entry at 0; for
				// example the third switch gets 3.
				ComboItem partitionItem = new ComboItem(title.title, i+1);
				partitionItem.setRecord(title);
				switchComboBox.addItem(partitionItem);
				// Matching ignores case, and a null or empty name keeps "not connected" selected;
				// if several names match, the last one wins.
				if (selectedTitle != null && selectedTitle.length() > 0 && title.title.equalsIgnoreCase(selectedTitle))
					switchComboBox.setSelectedItem(partitionItem);
			}

		} catch (Exception e) {
			// Any failure leaves only the "not connected" entry, and construction continues.
			ExceptionHandler.handle(e);
		}

		// Sizes are equalized before the final pack so the layout uses the matched widths.
		GuiUtils.equalizeButtonSizes(new JButton[]{okButton, cancelButton});
		pack();
		initialize();
	}

	/**
	 * Get the selected Switch.
	 *
	 * @return selected Switch.
	 */
	public AuthToken getSelectedSwitch() {
		// Returns the placeholder token, not null, when "not connected" is selected.
		ComboItem item = (ComboItem) switchComboBox.getSelectedItem();
		if (item != null)
			return (AuthToken) item.getRecord();
		return null;
	}

	/// Retrieve the page's help topic, which provides a context sensitive help to the end-user.
	///
	/// @return the help topic.
	@Override
	public String getHelpTopic() {
		return HelpTopics.selectApplication;
	}

	/**
	 * Enables the OK button when an item is selected.
	 */
	final void initialize() {
		// OK is disabled only when the combo box has no selection.
		ComboItem item = (ComboItem) switchComboBox.getSelectedItem();
		okButton.setEnabled(item != null);
	}
}
