/*
 * Modal dialog that lets the user pick a user entry and a customer entry from lists fetched
 * through an ApiManager, and edit a free-text note, all prefilled from a Credentials object. The
 * constructor fills both combo boxes, each starting with an "unspecified" entry of id 0, and
 * preselects the entry matching the supplied data. The small listener classes in this package
 * route window, button, key and mouse events into the static access$ methods. Those methods either
 * close the dialog with result 1 (OK) or 0 (cancel or window close), or keep the note within 512
 * characters. Callers read the choices through getName, getCustomer and getNote.
 */
package app.user.dialogs.misc;

import app.userapi.FiveFieldRecord;
import app.userapi.TimestampRecord;
import app.userapi.TwoStringRecord;
import app.userapi.LimitRecord;
import app.userapi.Credentials;

import ds.api.abstractapi.ApiManager;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.pictures.PictureIcons;
import app.user.UserSession;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**	Dialog for editing attributes of user. Currently edits attributes
 * 	description (note), user name and customer name.
 */
public final class EditUserDialog extends QueuedDialog {
	
	/**
	 * Names the help topic shown for this dialog.
	 */
	@Override
	public final String getHelpTopic() {
		return HelpTopics.editUser; 
	}
		
	/**
	 * Outcome of the dialog: set to 1 only after OK passes the name check, and to 0 by Cancel or
	 * by closing the window; it stays 0 before either happens.
	 */
	int result = 0;
	
	private ApiManager api;

	/**	No arg constructor.
	 */
	public EditUserDialog() {
		// Builds the widgets only: no lists are fetched, so both combo boxes stay empty and api
		// remains null.
		initComponents();
		pack();
	}
	
	/** Multiple argument constructor of EditUser dialog. 
	 * 
	 * 	@param parent Container.
	 * 	@param modal Ignored, the dialog is always modal.
	 * 	@param data Credentials to edit.
	 *	@param api The api used to load the user and customer lists.
	 *	@see Credentials
	 */
	public EditUserDialog(Dialog parent, boolean modal, Credentials data,
			final ApiManager api) {
		// The modal argument is not used; the dialog is always created modal, and initComponents
		// also calls setModal(true).
		super(parent, true);
		initComponents();
		this.api = api;
		
		//User name
		final String selectedName = (data != null)? data.username: null;
		// Index 0 is always the "unspecified" entry with id 0, so a null Credentials or an
		// unmatched name leaves that entry selected.
		userBox.removeAllItems();
		userBox.addItem(new ComboItem(Messages.getString("common.UnspecifiedUser"), 
				0L));
		int selectPosition = 0;
		try {
			final TwoStringRecord names = new TwoStringRecord();
			// Fills names.responseItems through the api; each item is read as a LimitRecord that
			// supplies the alias shown and its id.
			api.execute(names, TwoStringRecord.FLAGS_3);
			LimitRecord limit;
			for (int index = 0; index < names.responseItems.size(); ++index) {
				limit = (LimitRecord) names.responseItems.get(index);
				userBox.addItem(new ComboItem(limit.alias, limit.id));
				// Records the index of the item just added when its alias equals the name from
				// data; if several match, the last one wins. Example: the unspecified entry plus
				// aliases a and b, with name b, gives position 2.
				if (data != null && limit.alias.equals(selectedName)) {
					selectPosition = userBox.getItemCount() - 1;
				}
			}
		} catch(Exception x) {ExceptionHandler.handle(x);}
		// Runs even after a failed fetch, so the selection falls back to the unspecified entry or
		// to a match among the items added before the failure.
		userBox.setSelectedIndex(selectPosition);
		userBox.setVisible(true);

		//Customer name
		final String selectedCustomer = (data != null)? data.password: null;
		// Same scheme as the user list: the unspecified entry at index 0 with id 0, then one entry
		// per FiveFieldRecord, matched by name against the value taken from data.
		customerBox.removeAllItems();
		customerBox.addItem(new ComboItem(Messages.getString("common.UnspecifiedCustomer"), 
				0L));
		// Reset here so that a match in the user list does not carry over to the customer list.
		selectPosition = 0;
		try {
			final TimestampRecord names = new TimestampRecord();
			api.execute(names, TimestampRecord.REQUEST_TYPE);
			FiveFieldRecord limit;
			for (int index = 0; index < names.responseItems.size(); ++index) {
				limit = (FiveFieldRecord) names.responseItems.get(index);
				customerBox.addItem(new ComboItem(limit.name, limit.id));
				if (data != null && limit.name.equals(selectedCustomer)) {
					selectPosition = customerBox.getItemCount() - 1;
				}
			}
		} catch(Exception x) {ExceptionHandler.handle(x);}
		customerBox.setSelectedIndex(selectPosition);
		customerBox.setVisible(true);

		//Note
		if (data == null)
			noteArea.setText("");
		else 
			noteArea.setText(data.token);
		// Packed again after the lists and the note are filled, so the dialog is sized to their
		// contents.
		pack();		
	}

	/**	Returns the user name of user represented by user.
	 * 
	 * 	@return Edited user name.
	 */
	@Override
	public final String getName() {return(((ComboItem)(userBox.getSelectedItem())).toString());}
	
	/**	Returns the customer name of user represented by user.
	 * 
	 * 	@return Edited customer name.
	 */
	public final String getCustomer() {return(((ComboItem)(customerBox.getSelectedItem())).toString());}
	
	/**	Trimmed text of noteArea, with line feeds converted to carriage
	 * 	return + line feed unless the session uses plain line feeds,
	 * 	cut to at most 512 characters.
	 * 
	 * 	@return Edited note.
	 */
	public final String getNote() {
		// Newline conversion applies only when UserSession reports Windows.
		final boolean unixNewlines = !UserSession.isWindows();
		// Trimmed before conversion, so leading and trailing line breaks never reach the result.
		String result = noteArea.getText().trim();
		if(!unixNewlines) result = normalizeNewlines(result);
		// Cut after conversion because each inserted carriage return adds a character. Text of 511
		// characters holding one line feed becomes 512 and survives whole; with two line feeds it
		// becomes 513 and loses its last character.
		if(result.length() > 512) result = result.substring(0, 512);
		return(result);
	}
	
	/**
	 * Rebuilds the text with every carriage return removed and one inserted before each line feed,
	 * so mixed endings come out uniform: a CR LF b LF c becomes a CR LF b CR LF c, and a lone CR
	 * is dropped rather than converted.
	 */
	private static String normalizeNewlines(String text) {
		String result = "";
		char c;
		for(int i = 0; i < text.length(); i++) {
			if((c = text.charAt(i)) == '\r') continue;
			if(c == '\n') result += "\r";
			result += c;
		}
		return(result); 
	}

	// Variables declaration 
	private JPanel mainPanel;
	private JLabel customerLabel;
	private JButton cancelButton;
	private JPanel buttonPanel;
	private JScrollPane noteScroll;
	private JButton okButton;
	private JLabel noteLabel;
	private JTextArea noteArea;
	private JComboBox customerBox;
	private JLabel nameLabel;
	private JComboBox userBox;
	// End of variables declaration


	
	private void initComponents() {
		mainPanel = new JPanel();
		nameLabel = new JLabel();
		customerLabel = new JLabel();
		buttonPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		noteLabel = new JLabel();
		noteScroll = new JScrollPane();
		noteArea = new JTextArea();
		customerBox = new JComboBox<ComboItem>();
		userBox = new JComboBox<ComboItem>();

		// Closing through the title bar does nothing by itself; DialogWindowHandler's
		// windowClosing sets result 0 and disposes the dialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(Messages.getString("dialogs.EditUsrDlg.Title"));
		setModal(true);
		setResizable(false);
		addWindowListener(new DialogWindowHandler(this));

		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints1;
		mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		mainPanel.setLayout(new GridBagLayout());

		// With setLabelFor, pressing the label's mnemonic moves focus to userBox.
		nameLabel.setDisplayedMnemonic('n');
		nameLabel.setLabelFor(userBox);
		nameLabel.setText(Messages.getString("dialogs.EditUsrDlg.Name"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 11, 5, 5);
		mainPanel.add(nameLabel, gridBagConstraints1);

		customerLabel.setDisplayedMnemonic('p');
		customerLabel.setLabelFor(customerBox);
		customerLabel.setText(Messages.getString("dialogs.EditUsrDlg.Customer"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 11, 5, 5);
		mainPanel.add(customerLabel, gridBagConstraints1);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.setDefaultCapable(false);
		// OK and Cancel are wired through OkListener and CancelListener to access$200 and
		// access$300.
		okButton.addActionListener(new OkListener(this));

		buttonPanel.add(okButton);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.setDefaultCapable(false);
		cancelButton.addActionListener(new CancelListener(this));

		buttonPanel.add(cancelButton);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(buttonPanel, gridBagConstraints1);

		noteLabel.setDisplayedMnemonic('r');
		noteLabel.setLabelFor(noteArea);
		noteLabel.setText(Messages.getString("dialogs.EditUsrDlg.Note"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(5, 11, 5, 5);
		mainPanel.add(noteLabel, gridBagConstraints1);

		// Fixes the note area at a height of 100 pixels; the small widths are widened by
		// horizontal fill and weightx 1.0.
		noteScroll.setMinimumSize(new Dimension(22, 100));
		noteScroll.setPreferredSize(new Dimension(18, 100));
		// Wraps at word boundaries, so long lines never scroll sideways.
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		// Both mouse release and key release re-run truncateNote, which keeps the note within 512
		// characters while it is being edited.
		noteArea.addMouseListener(new NoteMouseHandler(this));
		noteArea.addKeyListener(new NoteKeyHandler(this));
		noteScroll.setViewportView(noteArea);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(noteScroll, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(customerBox, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(userBox, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		// mainPanel fills the content pane and takes any extra space in both directions.
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(mainPanel, gridBagConstraints1);

	}
	
	/**
	 * Replaces the field only when it holds more than 512 characters. The new text is the first
	 * 512 characters of the copy, which on Windows has carriage returns inserted; shorter text is
	 * left exactly as typed.
	 */
	final void truncateNote() {
		final boolean unixNewlines = !UserSession.isWindows();
		String content = noteArea.getText();
		if(!unixNewlines) content = normalizeNewlines(content);
		final int length = noteArea.getText().length(); 
		if(length > 512)
			noteArea.setText(content.substring(0, 512));
	}

	/**
	 * Window close has the same outcome as Cancel: result 0, then the dialog is hidden and
	 * disposed.
	 */
	static void access$000(EditUserDialog dialog, WindowEvent evt) {
		dialog.result = 0;
		dialog.setVisible(false);
		dialog.dispose();
	}

	static void access$100(EditUserDialog dialog, WindowEvent evt) {
	}

	/**
	 * OK is refused with a message while the selected user item's text is empty; the dialog then
	 * stays open and result is unchanged.
	 */
	static void access$200(EditUserDialog dialog, ActionEvent evt) {
		if(dialog.getName().length() == 0) {
			Dialogs.showMessage(dialog, Messages.getString("dialogs.EditUsrDlg.NameEmpty"));
			return;
		}
		dialog.result = 1;
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Cancel sets result 0, then hides and disposes the dialog without reading any widget.
	 */
	static void access$300(EditUserDialog dialog, ActionEvent evt) {
		dialog.result = 0;
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Mouse and key releases in the note area both end here; see truncateNote.
	 */
	static void access$400(EditUserDialog dialog, MouseEvent me) {
		dialog.truncateNote();
	}

	static void access$500(EditUserDialog dialog, KeyEvent ke) {
		dialog.truncateNote();
	}
}
