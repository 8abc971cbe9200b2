/*
 * Modal Swing form for entering or editing a customer's name, contact, address and note. It
 * reports the outcome through the result field and returns the trimmed field values through the
 * getters. The record-taking constructor builds the widgets via initComponents, fills them from
 * the record (or blanks them for null) and packs the window. OK succeeds only with a non-empty
 * trimmed name and sets result to 1; Cancel or closing the window sets 0, and each path hides and
 * disposes the dialog. Clicks and keystrokes in the address and note areas call
 * enforceLengthLimits, which cuts them back to 255 and 512 characters, and the getters apply the
 * same caps again.
 */
package app.user.dialogs.misc;

import app.userapi.FiveFieldRecord;

import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class EditCustomerDialog extends QueuedDialog {

	/**
	 * Outcome after the dialog closes: 1 when OK was accepted, 0 after Cancel or closing the
	 * window, and 0 if neither happened.
	 */
	int result = 0;
	private JButton cancelButton;
	private JLabel nameLabel;
	private JLabel contactLabel;
	private JLabel addressLabel;
	private JLabel noteLabel;
	private JPanel mainPanel;
	private JScrollPane addressScrollPane;
	private JScrollPane noteScrollPane;
	private JPanel buttonPanel;
	private JTextArea addressArea;
	private ShadedTextField contactField;
	ShadedTextField nameField;
	private JTextArea noteArea;
	private JButton okButton;

	@Override
	public final String getHelpTopic(){
		return HelpTopics.editCustomer;
	}

	/**
	 * Builds the form with every field empty, using QueuedDialog's no-argument constructor;
	 * initComponents still makes the dialog modal.
	 */
	public EditCustomerDialog(){
		initComponents();
		pack();
	}

	/**
	 * Places the dialog under ownerDialog and passes true to the superclass as its modal flag.
	 * initComponents must run before the fields are filled, because it creates them.
	 */
	public EditCustomerDialog(Dialog ownerDialog, boolean modal, FiveFieldRecord customer){
		super(ownerDialog, true);

		initComponents();
		FiveFieldRecord cust = customer;
		EditCustomerDialog dlg = this;

		// A null record yields an empty form, so OK is refused until a name is typed.
		if (cust == null){
			dlg.nameField.setText("");
			dlg.contactField.setText("");
			dlg.addressArea.setText("");
			dlg.noteArea.setText("");
		}else{
			// Maps the record's street, city, region and country into the name, contact, address
			// and note widgets; the getters return the edited values under those widget names.
			dlg.nameField.setText(cust.street);
			dlg.contactField.setText(cust.city);
			dlg.addressArea.setText(cust.region);
			dlg.noteArea.setText(cust.country);
		}
		pack();
	}

	/**
	 * Overrides Component.getName, so asking this window for its name yields the trimmed customer
	 * name; the OK handler's empty check relies on it.
	 */
	@Override
	public final String getName(){
		return nameField.getText().trim();
	}

	public final String getContact(){
		return contactField.getText().trim();
	}

	/**
	 * Trims the address, normalizes its line breaks unless the user is limited, then caps it at
	 * 255 characters. Example: "a\nb" becomes "a\r\nb", length 4, well under the cap.
	 */
	public final String getAddress(){
		String address;
		boolean limited = UserSession.isLimitedUser();
		address = addressArea.getText().trim();
		if (!limited) address = normalizeNewlines(address);
		// The cap comes after normalization, so any added CR characters count toward the 255.
		if (address.length() > 255){
			address = address.substring(0, 255);
		}
		return address;
	}

	/**
	 * Same steps as getAddress, with a 512-character cap for the note.
	 */
	public final String getNote(){
		String text;
		boolean limited = UserSession.isLimitedUser();
		text = noteArea.getText().trim();
		if (!limited) text = normalizeNewlines(text);
		if (text.length() > 512){
			text = text.substring(0, 512);
		}
		return text;
	}

	/**
	 * Drops all carriage returns and puts one before every line feed.
	 */
	private static String normalizeNewlines(String text){
		// Builds the result by concatenating one character at a time; empty input returns "".
		// Example: "x\r\ny" stays "x\r\ny", "x\ry" becomes "xy", and "x\ny" becomes "x\r\ny".
		int j;
		char ch;
		String s;
		s = "";
		for (j = 0; j < text.length(); ++j){
			ch = text.charAt(j);
			if (ch == '\r') continue;
			if (ch == '\n') s += "\r";
			s += ch;
		}
		return s;
	}

	/**
	 * Creates every widget and lays them out in a five-row grid: name, contact, address and note
	 * rows with labels in column 0 and inputs in column 1, then the buttons in row 4. It must run
	 * before any getter or field access, since it assigns all component fields.
	 */
	private void initComponents() {
		mainPanel = new JPanel();
		nameLabel = new JLabel();
		nameField = new ShadedTextField();
		contactLabel = new JLabel();
		addressLabel = new JLabel();
		buttonPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		noteLabel = new JLabel();
		contactField = new ShadedTextField();
		addressScrollPane = new JScrollPane();
		addressArea = new JTextArea();
		noteScrollPane = new JScrollPane();
		noteArea = new JTextArea();

		// Close requests go only through the listener below, so closing from the title bar acts
		// like Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(Messages.getString("dialogs.EditCustomerDlg.Title"));
		setModal(true);
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(WindowEvent e) {
				result = 0;
				setVisible(false);
				dispose();
			}
			// Gives the name field focus as soon as the window appears.
			@Override
			public final void windowOpened(WindowEvent e) {
				nameField.requestFocus();
			}
		});
		getContentPane().setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		mainPanel.setLayout(new GridBagLayout());
		nameLabel.setDisplayedMnemonic('n');
		nameLabel.setLabelFor(nameField);
		nameLabel.setText(Messages.getString("dialogs.EditCustomerDlg.Name"));
		GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
		gridBagConstraints0.gridx = 0;
		gridBagConstraints0.gridy = 0;
		gridBagConstraints0.anchor = GridBagConstraints.WEST;
		gridBagConstraints0.insets = new Insets(5, 11, 5, 5);
		mainPanel.add(nameLabel, gridBagConstraints0);

		// Passes 100 to setMaxLength for the name; the contact field gets no such call.
		nameField.setMaxLength(100);
		nameField.setMinimumSize(new Dimension(225, 20));
		nameField.setPreferredSize(new Dimension(225, 20));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(nameField, gridBagConstraints1);

		contactLabel.setDisplayedMnemonic('p');
		contactLabel.setLabelFor(contactField);
		contactLabel.setText(Messages.getString("dialogs.EditCustomerDlg.Contact"));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(5, 11, 5, 5);
		mainPanel.add(contactLabel, gridBagConstraints2);

		addressLabel.setDisplayedMnemonic('r');
		addressLabel.setLabelFor(addressArea);
		addressLabel.setText(Messages.getString("dialogs.EditCustomerDlg.Address"));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints3.insets = new Insets(5, 11, 5, 5);
		mainPanel.add(addressLabel, gridBagConstraints3);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		// With setDefaultCapable(false), this button cannot become the root pane's default button.
		okButton.setDefaultCapable(false);
		okButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				// OK is refused while the trimmed name is empty: a message is shown and the dialog
				// stays open with result unchanged.
				if (getName().length() == 0){
					Dialogs.showMessage(EditCustomerDialog.this,
							Messages.getString(
									"dialogs.EditCustomerDlg.CustomerNameEmpty"));
					return;
				}
				// Set before hiding, so the value is in place when the modal wait ends.
				result = 1;
				setVisible(false);
				dispose();
			}
		});
		buttonPanel.add(okButton);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.setDefaultCapable(false);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		buttonPanel.add(cancelButton);

		// The button panel spans three columns in row 4, below the note row.
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 4;
		gridBagConstraints8.gridwidth = 3;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(buttonPanel, gridBagConstraints8);

		noteLabel.setDisplayedMnemonic('r');
		noteLabel.setLabelFor(noteArea);
		noteLabel.setText(Messages.getString("dialogs.EditCustomerDlg.Note"));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints5.insets = new Insets(5, 11, 5, 5);
		mainPanel.add(noteLabel, gridBagConstraints5);

		contactField.setMinimumSize(new Dimension(225, 20));
		contactField.setPreferredSize(new Dimension(225, 20));
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(contactField, gridBagConstraints6);

		// Horizontal fill with weightx 1.0 stretches the scroll pane across its column, so the
		// small widths matter little; the 60 sets its height.
		addressScrollPane.setMinimumSize(new Dimension(22, 60));
		addressScrollPane.setPreferredSize(new Dimension(18, 60));
		addressArea.setLineWrap(true);
		addressArea.setWrapStyleWord(true);
		// Any click or keystroke in the area re-runs enforceLengthLimits, so over-long text is cut
		// back as soon as that edit ends.
		addressArea.addMouseListener(new MouseAdapter() {
			@Override
			public final void mouseReleased(MouseEvent e) {
				enforceLengthLimits();
			}
		});
		addressArea.addKeyListener(new KeyAdapter () {
			@Override
			public final void keyReleased(KeyEvent e) {
				enforceLengthLimits();
			}
		});
		addressScrollPane.setViewportView(addressArea);
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(addressScrollPane, gridBagConstraints7);

		noteScrollPane.setMinimumSize(new Dimension(22, 100));
		noteScrollPane.setPreferredSize(new Dimension(18, 100));
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		noteArea.addMouseListener(new MouseAdapter () {
			@Override
			public final void mouseReleased(MouseEvent e) {
				enforceLengthLimits();
			}
		});
		noteArea.addKeyListener(new KeyAdapter () {
			@Override
			public final void keyReleased(KeyEvent e) {
				enforceLengthLimits();
			}
		});
		noteScrollPane.setViewportView(noteArea);
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.weightx = 1.0;
		gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(noteScrollPane, gridBagConstraints9);

		// mainPanel fills the content pane both ways; with no gridx or gridy set, it takes the
		// default RELATIVE placement.
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints10.weightx = 1.0;
		gridBagConstraints10.weighty = 1.0;
		gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(mainPanel, gridBagConstraints10);

	}

	/**
	 * Cuts the address and note areas back to their maximum lengths.
	 */
	final void enforceLengthLimits() {

		boolean limited;
		int bufLen;
		String text;

		// Limited-user status is read once and applies to both areas.
		limited = UserSession.isLimitedUser();

		text = addressArea.getText();
		if (!limited) text = normalizeNewlines(text);
		// The test uses the raw area length, but the text written back is the possibly normalized
		// copy, so for a user who is not limited the area then holds CR LF line breaks. Example:
		// 300 raw characters are replaced by the first 255 of the normalized text.
		if ((bufLen = addressArea.getText().length()) > 255){
			addressArea.setText(text.substring(0, 255));
		}
		text = noteArea.getText();
		if (!limited) text = normalizeNewlines(text);
		// Same rule for the note with a 512-character limit; text at or under the limit is left as
		// it is, line breaks included.
		if ((bufLen = noteArea.getText().length()) > 512){
			noteArea.setText(text.substring(0, 512));
		}
	}

}
