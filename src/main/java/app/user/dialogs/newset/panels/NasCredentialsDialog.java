/*
 * A modal dialog for editing the NAS settings (type, protocol, port, user name and password) of
 * the backup set held in a WizardContext. showFor binds the ApiManager and context, then calls
 * loadSettings, which sends a KIND_3 request. loadSettings fills the fields from response items
 * keyed by sequence 26 to 30 and keeps the returned list in context.filteredItems. saveSettings
 * runs on OK or on Enter in the user name or password field. It checks the input, writes all five
 * values into that same list, sends it with KIND_4, and sets result to 1 before closing. A stored
 * password is shown only as a fixed mask, while the real value sits in the password field and
 * getPassword swaps it back. showFor must run before any save, because saveSettings reads settings
 * and api.
 */
package app.user.dialogs.newset.panels;

import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import ds.user.dialogs.newset.WizardContext;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.makeKey.KeyFile;
import ds.pictures.PictureIcons;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings({"serial"})
public final class NasCredentialsDialog extends QueuedDialog {

	// result
	int result = 0;
	
	// data
	private WizardContext settings;
	// Set by showFor and used for both the load request and the save request.
	private ApiManager api;
	// Real password behind the mask in passwordField. loadSettings fills it from item 28, or the
	// key file action fills it from the key data; getPassword returns it while the field still
	// holds the mask.
	String password;
	
	private JButton cancelButton;
	private JButton okButton;
	private JButton browseButton;
	private JComboBox protocolBox;
	JComboBox typeBox;
	ShadedTextField userNameField;
	LimitedPasswordField passwordField;
	private JLabel typeLabel;
	private JLabel protocolLabel;
	private JLabel portLabel;
	private JLabel userNameLabel;
	private JLabel passwordLabel;
	private JPanel credentialsPanel;
	private JPanel buttonPanel;
	// Port spinner whose maximum is raised to 65535 in the constructor; a value of 0 keeps OK
	// disabled.
	private NumericSpinner portField;
	
	// Returns the outcome of loadSettings, which is false when the server reports an error or an
	// exception is handled during loading.
	public final boolean showFor(ApiManager apiManager, WizardContext context) {
		
		api = apiManager;
		settings = context;

		return loadSettings(settings);
	}

	/** Creates new form NasCredentialsDialog */
	public NasCredentialsDialog(Dialog parent, boolean modal) {
		super(parent, true);
		// Named reference to the dialog for the anonymous listeners below, where a bare this would
		// mean the listener itself.
		NasCredentialsDialog thisPanel = this;

		credentialsPanel = new JPanel();
		typeLabel = new JLabel();
		typeBox = new JComboBox();
		protocolLabel = new JLabel();
		protocolBox = new JComboBox();
		portLabel = new JLabel();
		userNameLabel = new JLabel();
		userNameField = new ShadedTextField();
		browseButton = new FlatButton(false);
		passwordLabel = new JLabel();
		passwordField = new LimitedPasswordField();
		buttonPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		portField =  new NumericSpinner();

		// Closing from the window frame is handled by the listener below, which sets result to 0
		// just as Cancel does.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ResourceBundle resources = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		setTitle(resources.getString("dialogs.newset.panel.EnterNASCredentials.Credentials"));
		setMinimumSize(new Dimension(390, 200));
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				thisPanel.result = 0;
				setVisible(false);
				dispose();
			}
			
			// Fields filled by showFor before the dialog appears fire no key events, so the OK
			// state is recomputed once the window opens.
			public void windowOpened(java.awt.event.WindowEvent evt) {
				typeBox.requestFocus();
				thisPanel.updateOkState();
			}
			
		});

		getContentPane().setLayout(new GridBagLayout());

		credentialsPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("dialogs.newset.panel.EnterNASCredentials.Credentials")));
		credentialsPanel.setMinimumSize(new Dimension(395, 240));
		credentialsPanel.setPreferredSize(new Dimension(380, 240));
		credentialsPanel.setLayout(new GridBagLayout());

		typeLabel.setLabelFor(typeBox);
		typeLabel.setText(resources.getString("dialogs.newset.panel.EnterNASCredentials.NASType"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(typeLabel, gridBagConstraints);

		// These items exist only for the first pack; the end of the constructor removes them and
		// adds the real choices.
		typeBox.setModel(new DefaultComboBoxModel(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
		typeBox.setMinimumSize(new Dimension(65, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(typeBox, gridBagConstraints);

		protocolLabel.setLabelFor(protocolBox);
		protocolLabel.setText(resources.getString("dialogs.newset.panel.EnterNASCredentials.NASProtocol"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(protocolLabel, gridBagConstraints);

		protocolBox.setModel(new DefaultComboBoxModel(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
		protocolBox.setMinimumSize(new Dimension(65, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(protocolBox, gridBagConstraints);

		// The port spinner for this row is added further down, after its maximum has been set.
		portLabel.setLabelFor(portField);
		portLabel.setText(resources.getString("dialogs.newset.panel.EnterNASCredentials.NASPort"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(portLabel, gridBagConstraints);

		userNameLabel.setLabelFor(userNameField);
		userNameLabel.setText(resources.getString("dialog.DSConnect.UserName"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(userNameLabel, gridBagConstraints);

		userNameField.setMinimumSize(new Dimension(225, 24));
		// Enter in the user name field attempts a save straight away.
		userNameField.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		thisPanel.saveSettings();
		}
		});
		// Recomputes the OK state on each key release, so OK follows the field as it is edited.
		userNameField.addKeyListener(new KeyAdapter() {
		public void keyReleased(KeyEvent evt) {
		thisPanel.updateOkState();
		}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		credentialsPanel.add(userNameField, gridBagConstraints);

		browseButton.setText("...");
		browseButton.setMaximumSize(new Dimension(35, 27));
		browseButton.setMinimumSize(new Dimension(35, 27));
		browseButton.setPreferredSize(new Dimension(35, 27));
		// Picks a key file, asks for its unlock password, and loads it with KeyFile. On success,
		// the key becomes the user name, the data becomes the stored password, and the password
		// field shows the mask.
		browseButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		// Preselects a file named backup.key in the chooser.
		File fn = new File("backup.key");
		fc.setCurrentDirectory(fn);
		fc.setSelectedFile(fn);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = fc.showOpenDialog(thisPanel.getParent());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		UnlockKeyDialog askui = new UnlockKeyDialog(thisPanel, true);
		askui.setLocation(GuiUtils.getCenteredLocation(thisPanel, askui));
		askui.show();
		// Only a result of 1 from the unlock dialog goes on to read the key file.
		if (askui.result == 1) {
		KeyFile dB = new KeyFile(fc.getSelectedFile().getAbsolutePath());
		// When loadKey fails, the error code picks the message. Codes 3, 1, 9 and 2 each have
		// their own message, and any other code shows nothing.
		if (dB.loadKey(askui.getPassword().toCharArray())) {
		userNameField.setText(new String(dB.getKey()));
		password = new String(dB.getData());
		// The mask stands in for the real value, which is held in password; getPassword maps it
		// back.
		passwordField.setText("**********");

		} else
		switch (dB.getErrorCode()) {
		case 3:
		Dialogs.showMessage(thisPanel, Messages.getString("keyFile.error.decryptKey"));
		break;
		case 1:
		Dialogs.showMessage(thisPanel, Messages.getString("keyFile.error.invalidFile"));
		break;
		case 9:
		Dialogs.showMessage(thisPanel, Messages.format("keyFile.error.readErr", fc.getSelectedFile().getAbsolutePath()));
		break;
		case 2:
		Dialogs.showMessage(thisPanel, Messages.getString("keyFile.error.versionNotMatch"));
		break;
		}

		}

		}

		// Runs whether or not a file was chosen, so the OK button reflects any values that were
		// just filled in.
		updateOkState();
		}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(browseButton, gridBagConstraints);

		passwordLabel.setLabelFor(passwordField);
		passwordLabel.setText(resources.getString("dialogs.newset.panel.EnterNASCredentials.NASPassword"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 5, 5);
		credentialsPanel.add(passwordLabel, gridBagConstraints);

		passwordField.setMinimumSize(new Dimension(6, 24));
		// Enter in the password field attempts a save, just as in the user name field.
		passwordField.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		thisPanel.saveSettings();
		}
		});
		passwordField.addKeyListener(new KeyAdapter() {
		public void keyReleased(KeyEvent evt) {
		thisPanel.updateOkState();
		}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 11);
		credentialsPanel.add(passwordField, gridBagConstraints);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.setDefaultCapable(false);
		okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		thisPanel.saveSettings();
		}
		});
		buttonPanel.add(okButton);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.setDefaultCapable(false);
		// Cancel leaves the stored settings untouched and reports 0 through getResult.
		cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		thisPanel.result = 0;
		setVisible(false);
		dispose();
		}
		});
		buttonPanel.add(cancelButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		credentialsPanel.add(buttonPanel, gridBagConstraints);
		// Caps the port at 65535, the largest TCP port; the minimum stays at the spinner's own
		// value, which saveSettings quotes in its range message.
		portField.setMaximum(65535D);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		// Extra internal width keeps the spinner readable while it stays anchored to the left.
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5,5,5,11);
		credentialsPanel.add(portField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.ipady = 5;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		getContentPane().add(credentialsPanel, gridBagConstraints);
		credentialsPanel.getAccessibleContext().setAccessibleName(resources.getString("dialogs.newset.panel.EnterNASCredentials.Credentials"));
		pack();
		
		// Swaps the placeholder items for the default choices once the layout has been packed.
		typeBox.removeAllItems();
		protocolBox.removeAllItems();
		
		ComboItem tmpItem;
		// Defaults that apply until loadSettings clears both boxes and refills them from the
		// stored values.
		tmpItem = new ComboItem("NetApp", 0L);
		typeBox.addItem(tmpItem);
		tmpItem = new ComboItem("HTTP", 0L);
		protocolBox.addItem(tmpItem);
		tmpItem = new ComboItem("HTTPS", 1L);
		protocolBox.addItem(tmpItem);
		protocolBox.setSelectedIndex(0);
		// Port 80, the usual HTTP port, matches the HTTP entry selected above.
		portField.setValue(80D);
		pack();
		
		GuiUtils.addRecenterListener(this);
		
	}
	
	// Fills a combo box from a stored item, where path lists the choices separated by semicolons
	// and description names the current one. For example, path "HTTP; HTTPS" with description
	// "https" adds "HTTP" and "HTTPS" and selects index 1. When both path and description are
	// empty, nothing is added, so loadSettings falls back to its defaults.
	private static void fillCombo(JComboBox cmb, UserDetails ui) {
		
		if (!ui.path.isEmpty()) {
			
			String[] values = ui.path.split(";");
			boolean found = false;
			String value;
			
			// Every value is added, even an empty one, so index i in the array is also index i in
			// the box, assuming the box was empty before the call.
			for (int i = 0; i < values.length; i++) {
				value = values[i].trim();

				cmb.addItem(value);

				// The comparison trims and ignores case, and the first match wins.
				if (!found && value.equalsIgnoreCase(ui.description.trim())) {
					cmb.setSelectedIndex(i);
					found = true;
				}
			} // for i

			// If the description isn't in the list, select the first entry.
			if (!found)
				cmb.setSelectedIndex(0);
			
		} else {
		
			// With no list of choices, the description alone becomes the only entry.
			if (!ui.description.isEmpty()) {
				cmb.addItem(ui.description);
				cmb.setSelectedIndex(0);
			}
			
		}
		
	}

	/** Requests the stored NAS settings and fills the dialog with them. */
	private boolean loadSettings(WizardContext context) {
		boolean result = false;

		try {
			typeBox.removeAllItems();
			protocolBox.removeAllItems();

			// A null list is replaced first, so the clear below and the later saves always have a
			// list to work on.
			if (context.filteredItems == null)
				context.filteredItems = new ArrayList<UserDetails>();
			
			// Cleared so that a failed request leaves the context with an empty list rather than
			// entries from an earlier load.
			context.filteredItems.clear();
			
			UserDetails tmpItem;
			TradeRecord resultMsg = new TradeRecord();
			// The request names the backup set by its creation ticks and name; saveSettings sends
			// the same createdAt value.
			resultMsg.createdAt = 29L;
			resultMsg.updatedAt = settings.backupSet.createdTicks;
			resultMsg.label = settings.backupSet.name;
			api.execute(resultMsg, TradeRecord.KIND_3);
			
			// A nonzero result from Dialogs.showError ends the load and returns false, leaving
			// both boxes empty.
			if (0 != Dialogs.showError(this, resultMsg))
				return result;

			for (int i = 0; i < resultMsg.responseItems.size(); i++) {
				tmpItem = resultMsg.getItem(i);

				// The sequence number identifies each setting, and items with any other sequence
				// are ignored.
				switch ((int) tmpItem.sequence) {
				
					case 26 /* NAS type */:
						fillCombo(typeBox, tmpItem);
						break;
						
					case 27 /* user name */:
						userNameField.setText(tmpItem.description);
						break;
						
					case 28 /* password */:
						password = tmpItem.description;

						// The mask appears only for a non-empty password, so an empty stored
						// password leaves the field blank and OK disabled.
						if (!password.isEmpty())
							passwordField.setText("**********");
						
						break;

					case 29 /* protocol */:
						fillCombo(protocolBox, tmpItem);
						break;
						
					case 30 /* port */:
						// A description that is not a number makes parseInt throw. The catch below
						// then returns false, and fields already filled keep their values.
						portField.setValue((Integer.parseInt(tmpItem.description)));
						break;
						
				} // switch
					
			} // for 0

			// Settings missing from the stored list fall back to the default choices.
			if (typeBox.getItemCount() == 0)
				typeBox.addItem(new ComboItem("NetApp", 0L));
			// The protocol fallback matches the constructor defaults, with HTTP selected.
			if (protocolBox.getItemCount() == 0) {
				protocolBox.addItem(new ComboItem("HTTP", 0L));
				protocolBox.addItem(new ComboItem("HTTPS", 1L));
				protocolBox.setSelectedIndex(0);
			}

			// The context keeps the server's own list; saveSettings updates its entries in place
			// and sends the same list back.
			context.filteredItems = resultMsg.responseItems;
			result = true;

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		return result;
	}

	/** Returns the status of the dialog.
	 * @return 1 if the settings were saved with the OK button, 0 otherwise.
	 */
	public final int getResult() {
		return result;
	}
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.enterModifyNasCredentials;
	}

	// Returns the typed password, or the stored one when the field still holds exactly the mask
	// text.
	private String getPassword() {
		String result = new String(passwordField.getPassword());
		if (result.equals("**********"))
			result = password;
		return result;
	}
	
	// For example, user name "admin", a masked stored password and port 443 enable OK, while a
	// blank user name, a blank password or port 0 disables it.
	final void updateOkState()  {
		okButton.setEnabled(!userNameField.getText().trim().isEmpty() &&
				!getPassword().trim().isEmpty() && portField.getValue() != 0.0);
	}
	
	/** Invoked when the OK button is pressed or Enter is hit in a field.
	 * Saves the data and closes the dialog.
	 */
	final void saveSettings() {
		try {
			String temp;

			temp = userNameField.getText();

			// A user name containing '/' is rejected, and the dialog stays open with result still
			// 0.
			if (temp.indexOf('/') >= 0) {
				Dialogs.showMessage(this, Messages.getString("dialogs.newset.EnterCredentials.InvalidUserName"));
				return;
			}
			
			// The message quotes the spinner's minimum and maximum as integers, for example 65535
			// for the maximum.
			if (!portField.isValueValid()) {
				Dialogs.showMessage(this, Messages.format("Please_enter_interger_range",
						String.valueOf((int) portField.getMinimum()),
						String.valueOf((int) portField.getMaximum())));
				portField.requestFocus();
				return;
			}

			UserDetails ui;
			
			// Handles sequence 26 to 30 in turn, reusing the first list item with that sequence or
			// appending a new one.
			for (int i = 26; i <= 30; i++) {

				ui = null;
				
				for (int j = 0; j < settings.filteredItems.size(); j++) {
					if (((UserDetails) settings.filteredItems.get(j)).sequence == i) {
						ui = (UserDetails) settings.filteredItems.get(j);
						break;
					}
				} // for j
				
				// Appending here means the list holds an item for each of the five settings once
				// the loop ends.
				if (ui == null) {
					ui = new UserDetails();
					ui.sequence = i;
					settings.filteredItems.add(ui);
				}

				if (ui != null) {
				
					boolean changed = false;
					String value = null;
					
					switch (i) {
					
						case 26:
							changed = true;
							// The selected item's toString is stored, which is the text of a
							// ComboItem or the string added by fillCombo.
							value = typeBox.getSelectedItem().toString();
							break;
	
						case 27:
							changed = true;
							value = userNameField.getText();
							break;
	
						case 28:
							changed = true;
							value = getPassword();
							break;

						case 29:
							changed = true;
							value = protocolBox.getSelectedItem().toString();
							break;
							
						case 30:
							changed = true;
							// The spinner value is cut down to an int before it is stored as text,
							// for example 443.0 becomes "443".
							value = String.valueOf((int) portField.getValue());
							break;

					} // switch

					if (changed) {
						ui.description = value;
						// Version is 1 on the password item and 0 on every other item.
						ui.version = (28 == i) ? 1 : 0;
					}
				
				}
				
			} // for i

			if (settings.filteredItems.isEmpty())
				return;

			// Write
			TradeRecord resultMsg = new TradeRecord();
			// Same createdAt as the load request, but no updatedAt, and the full list goes in
			// requestItems.
			resultMsg.createdAt = 29L;
			resultMsg.label = settings.backupSet.name;
			resultMsg.requestItems = (ArrayList) settings.filteredItems;
			api.execute(resultMsg, TradeRecord.KIND_4);
			
			// On a reported error the dialog stays open, so the user can correct the values and
			// retry.
			if (0 != Dialogs.showError(this, resultMsg))
				return;
			
			// A result of 1 is set only here, after the server has accepted the write.
			result = 1;
			setVisible(false);
			dispose();
			
		} catch (Exception e) {
			// Any exception leaves the dialog open with result unchanged.
			ExceptionHandler.handle(e);
		}
		
	}

}
