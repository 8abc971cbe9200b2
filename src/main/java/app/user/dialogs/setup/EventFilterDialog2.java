/*
 * Lets the user pick an event number, a category and a type for an event filter, and shows a
 * description of the chosen event as a check that the number is usable. validateAndSave parses the
 * number as decimal, or as hex after a 0x prefix, and for some categories fetches the event's text
 * through the ApiManager into the read-only description field. It runs when the number field loses
 * focus, when a category is chosen and when OK is pressed. After OK closes the dialog with
 * closeResult 1, fillEventFilter copies the entered values into a NotificationRecord.
 */
package app.user.dialogs.setup;

import wire.api.NotificationRecord;
import wire.api.SessionRecord3;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import app.user.UserSession;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public final class EventFilterDialog2 extends QueuedDialog {

	/**
	 * Used only by validateAndSave to look up an event's text.
	 */
	private ApiManager apiHandler;

	private JLabel categoryLabel;
	JComboBox categoryBox;
	private JLabel typeLabel;
	JComboBox typeBox;

	private JLabel eventNoLabel;
	JTextField eventNoField;
	private JLabel descriptionLabel;
	/**
	 * Shows the looked-up event text, a placeholder or the invalid-number message; it is disabled
	 * and read-only, so only validateAndSave writes it, and fillEventFilter copies whatever it
	 * holds into the rule.
	 */
	private JTextField descriptionField;

	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;

	public EventFilterDialog2(Dialog parent, boolean modal, ApiManager apiHandler) {
		// Passes true whatever modal argument is given, so the dialog is always modal.
		super(parent, true);
		eventNoLabel = new JLabel();
		categoryLabel = new JLabel();
		typeLabel = new JLabel();
		categoryBox = new JComboBox();
		typeBox = new JComboBox();
		eventNoField = new JTextField();
		descriptionLabel = new JLabel();
		descriptionField = new JTextField();
		buttonPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dlg.SetEventFilter.title.add"));
		getContentPane().setLayout(new GridBagLayout());

		eventNoLabel.setLabelFor(eventNoField);
		eventNoLabel.setText(Messages.getString("dlg.SetEventFilter.eventno"));
		// Rows from the top are event number, category, type, description, then the button panel
		// spanning both columns; labels sit in column 0 and inputs in column 1.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 5, 5, 5);
		getContentPane().add(eventNoLabel, gbc);

		categoryLabel.setLabelFor(categoryBox);
		categoryLabel.setText(Messages.getString("dlg.SetEventFilter.category"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(categoryLabel, gbc);

		typeLabel.setLabelFor(typeBox);
		typeLabel.setText(Messages.getString("dlg.SetEventFilter.type"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(typeLabel, gbc);

		// Choosing a category reruns validation so the description follows the category, since
		// only some categories have text to look up.
		categoryBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				validateAndSave();
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 10);
		getContentPane().add(categoryBox, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 10);
		getContentPane().add(typeBox, gbc);

		// Leaving the number field refreshes the description, or shows the invalid-number message
		// if the text does not parse.
		eventNoField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				validateAndSave();
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Only this cell sets weightx, which makes column 1 take all extra width when the dialog
		// grows.
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10, 5, 5, 10);
		getContentPane().add(eventNoField, gbc);

		descriptionLabel.setText(Messages.getString("dlg.SetEventFilter.description"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(descriptionLabel, gbc);

		descriptionField.setEditable(false);
		descriptionField.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 10);
		getContentPane().add(descriptionField, gbc);

		buttonPanel.setPreferredSize(new Dimension(400, 40));
		buttonPanel.setLayout(new GridBagLayout());

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setText(Messages.getString("button.ok"));
		// OK hides the dialog without disposing it, and only when validateAndSave returns true, so
		// fillEventFilter can still read the fields afterwards.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (validateAndSave()) {
					setVisible(false);
					// closeResult becomes 1 only when validation succeeds. Cancel sets it to 0, so
					// a caller can tell the two endings apart after the modal dialog returns.
					closeResult = 1;
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(okButton, gbc);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setText(Messages.getString("button.cancel"));
		// Cancel disposes the dialog without running any validation.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
				closeResult = 0;
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(cancelButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(buttonPanel, gbc);

		pack();

		this.apiHandler = apiHandler;

		GuiUtils.equalizeButtonSizes(new JButton[]{cancelButton, okButton});

		// Limited users get no MAPI category, and category value 10 is labelled DB2 instead of
		// NetWare.
		boolean limitedUser = UserSession.isLimitedUser();

		// The ComboItem value, not the list position, is what fillEventFilter and validateAndSave
		// read; type values are 0, 1 and 2.
		ComboItem info = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Information"), 0L);
		typeBox.addItem(info);

		ComboItem warn = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Warning"), 1L);
		typeBox.addItem(warn);

		ComboItem error = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Error"), 2L);
		typeBox.addItem(error);

		// Category values do not follow display order (Application 1, Database 4, Socket 2, System
		// 7), so code must compare values, as validateAndSave does for 1, 2, 7 and 8.
		ComboItem appl = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Application"), 1L);
		categoryBox.addItem(appl);

		ComboItem databaseItem = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Database"), 4L);
		categoryBox.addItem(databaseItem);

		ComboItem exceptionItem = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Exception"), 5L);
		categoryBox.addItem(exceptionItem);

		ComboItem io = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.IO"), 6L);
		categoryBox.addItem(io);

		if (!limitedUser) {
			ComboItem mapi = new ComboItem(Messages.getString(
					"dialogs.logs.dialog.EventLog.MAPI"), 9L);
			categoryBox.addItem(mapi);
		}

		ComboItem message = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Message"), 3L);
		categoryBox.addItem(message);

		ComboItem netware;
		if (!limitedUser) {
			netware = new ComboItem(
					Messages.getString("dialogs.logs.dialog.EventLog.NetWare"), 10L);
		} else {
			netware = new ComboItem(
					Messages.getString("dialogs.logs.dialog.EventLog.DB2"), 10L);
		}
		categoryBox.addItem(netware);

		ComboItem ora = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.ORA"), 11L);
		categoryBox.addItem(ora);

		ComboItem rman = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.RMAN"), 12L);
		categoryBox.addItem(rman);

		ComboItem security = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Security"), 8L);
		categoryBox.addItem(security);

		ComboItem socket = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.Socket"), 2L);
		categoryBox.addItem(socket);

		ComboItem system = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.System"), 7L);
		categoryBox.addItem(system);

		ComboItem xmlParsing = new ComboItem(Messages.getString(
				"dialogs.logs.dialog.EventLog.XMLParsing"), 14L);
		categoryBox.addItem(xmlParsing);
	}

	@Override
	public String getHelpTopic() {
		return HelpTopics.addEventFilter;
	}

	/**
	 * Parses the number the same way validateAndSave does but without a catch, so text that
	 * validateAndSave rejects would throw NumberFormatException here; call it only after OK has
	 * succeeded.
	 */
	public void fillEventFilter(NotificationRecord rule) {
		String key = eventNoField.getText().trim();
		int base = 10;
		if (key.indexOf("0x") == 0 || key.indexOf("0X") == 0) {
			key = key.substring(2);
			base = 16;
		}
		rule.nonce = Long.parseLong(key, base);
		// The cast keeps only the low 32 bits as a signed int: 0xFFFFFFFF parses to 4294967295 and
		// is stored as -1, while 0x1F stays 31.
		rule.nonce = (int) rule.nonce;

		// The category value goes into retryCount and the type value into maxRetries; both boxes
		// hold a selection once filled, because adding the first item to an empty JComboBox
		// selects it.
		rule.retryCount = (int) ((ComboItem) categoryBox.getSelectedItem()).getValue();
		rule.maxRetries = (int) ((ComboItem) typeBox.getSelectedItem()).getValue();

		// Stores whatever the description field shows, which may be the looked-up text or one of
		// the placeholder messages.
		rule.message = descriptionField.getText();
	}

	/**
	 * Returns false for an empty or unparsable number, or when the user answers 1 to the lookup
	 * result dialog, and true otherwise, including when the lookup throws. It writes only the
	 * description field, and the SessionRecord3 is dropped afterwards.
	 */
	boolean validateAndSave() {
		SessionRecord3 txn = new SessionRecord3();

		String nonce = eventNoField.getText().trim();
		// Empty input fails silently and leaves the previous description in place.
		if (nonce.length() == 0) {
			return false;
		}

		int base = 10;
		// Only a leading 0x or 0X switches to base 16: "0x1F" becomes "1F" and parses to 31, "1F"
		// alone fails in base 10, and "0x" leaves an empty string that fails parsing.
		if (nonce.indexOf("0x") == 0 || nonce.indexOf("0X") == 0) {
			nonce = nonce.substring(2);
			base = 16;
		}

		try {
			txn.sequence = Long.parseLong(nonce, base);
		} catch (Exception ex) {
			descriptionField.setText(Messages.getString("dlg.SetEventFilter.inv_event_num"));
			return false;
		}

		txn.flags = (int) ((ComboItem) categoryBox.getSelectedItem()).getValue();
		// Text is fetched only for category values 1, 2, 7 and 8 (Application, Socket, System,
		// Security); every other category gets the no-text placeholder.
		if (txn.flags == 1 || txn.flags == 2
				|| txn.flags == 8 || txn.flags == 7) {
			try {

				// read actual text through api and place into the description field

				apiHandler.execute(txn, SessionRecord3.KIND_FOUR);
				// showError receives the record after the call; an answer of 1 makes validation
				// fail, so OK keeps the dialog open.
				int answer = Dialogs.showError(this, txn);
				if (answer == 1) {
					return false;
				}
				// Caret characters are stripped from the returned label before it is shown.
				descriptionField.setText(txn.label.replaceAll("\\^", ""));
			} catch (Exception e) {
				// A failed lookup is reported but still counts as valid, and the description keeps
				// its previous text.
				ExceptionHandler.handle(e);
			}
		} else {
			descriptionField.setText(Messages.getString("dlg.SetEventFilter.no_error_text_available"));
		}
		return true;
	}
}
