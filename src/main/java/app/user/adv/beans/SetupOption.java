/*
 * Modal dialog that turns a list of option items into a form, then writes the edited values back
 * through the connection. The items either come from a server query or from a list the caller
 * passes in; buildFields lays them out one per grid row and records each control in rows.
 * validateAndSave reads rows in order into a new request and a fresh BackupItem, checks mandatory
 * text and port range, and sends the request unless the session is read-only. initialize must run
 * before buildFields, which uses the panel and buttons it creates. A password row shows a mask
 * while the real value is kept in passwordValue.
 */
package app.user.adv.beans;

import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.MailboxPickerDialog;
import app.user.UserSession;
import app.user.dialogs.misc.AesStringCodec;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.makeKey.KeyFile;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import app.user.dialogs.newset.panels.UnlockKeyDialog;
import user.dialogs.restore.panels.DirectorySelectDialog;
import ds.user.advanced.newset.panel.SelectFilesDialog;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;

public final class SetupOption extends QueuedDialog {
    /**
     * 1 once OK is pressed, 0 after cancel, window close or execute; OK sets 1 before validating,
     * so a failed save leaves the dialog open with result 1.
     */
    int result = 0;
	private long optionId;
	/**
	 * UserDetails entries whose sequence and description give stored values; null until fetched or
	 * supplied.
	 */
	private List options;
	private String sourceName;
	/**
	 * Help topic chosen by buildFields from optionId or from the presence of a password row.
	 */
	private String title = null;
	private long targetId = 0;
	/**
	 * Parallel to the response items, in the same order; control is null for hidden rows or
	 * unhandled generations.
	 */
	public SetupItem[] rows;
	JTextField fileField = null;
	JTextField keyFileField = null;
	JPasswordField passwordField = null;
	JLabel passphraseLabel = null;
	/**
	 * Original label text of the password row, restored when the key-file path is emptied.
	 */
	String passphraseLabelText = "";
	/**
	 * Real password behind the mask; starts out as the mask string itself.
	 */
	String passwordValue = "**********";
	private BackupItem config;

	public final int getResult() {		
		return result;
	}

	@Override
	public final String getHelpTopic() {
		if (title == null) {
			return super.getHelpTopic();
		} else {
			return title;
		}
	}

	/**
	 * Linear scan returning the first matching description; yields "" when options is null or
	 * nothing matches, and callers treat "" as no stored value.
	 */
	private String getOptionValue(long optionSeq) {
		UserDetails options1;
		for(int i=0; this.options != null && i < this.options.size(); i++) {
			options1 = (UserDetails) this.options.get(i);
			if (options1.sequence == optionSeq) {
				return options1.description;
			}
		}
		return "";
	}

	ApiManager connection;

	/**
	 * With getOptions true the item list comes from a KIND_3 server request; with false the
	 * caller's options are copied into request.responseItems so one layout loop serves both cases.
	 */
	private void buildFields(boolean getOptions) {
		okButton.setIcon(Icons.OK);
		cancelButton.setIcon(Icons.CANCEL);
		getRootPane().setDefaultButton(okButton);
		// Empty until the request succeeds, so windowOpened and validateAndSave still work if the
		// request throws.
		rows = new SetupItem[0];
		try {
			UserDetails item;
			JTextField textFld = null;
			JButton button = null;
			TradeRecord request = new TradeRecord();
			if (getOptions) {
				request.createdAt = optionId;
				// -4 is queried as option 4; it only differs by hiding item 22, and is rewritten
				// to 4 at the end of this method.
				if (optionId == -4) {
					request.createdAt = 4;
				}
				request.label = sourceName;
				request.updatedAt = targetId;
				connection.execute(request, TradeRecord.KIND_3);
				// An error is reported but layout continues with whatever responseItems holds.
				if (Dialogs.hasMessage(request)) {
					Dialogs.reportError(this, request);		
				} else {
					// A caller-supplied list is kept, so it provides the values while the server
					// response defines the rows.
					if (this.options == null) {
						this.options = request.responseItems;
					}
				}
			} else {
				for(Iterator it = options.iterator(); it.hasNext();) {
					item = (UserDetails) it.next();
					request.responseItems.add(item);
				}
			}
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridwidth = 1;
			constraints.ipadx = 0;
			constraints.ipady = 0;
			constraints.weighty = 0.0;
			constraints.insets = new Insets(5, 5, 5, 5);
			// A password row later overwrites this title because it is set inside the loop.
			if (optionId == 23) {
				title = HelpTopics.advancedConnectionOptionsLinux;
			} else if (optionId == 35) {
				title = HelpTopics.databaseDumpConfiguration;
			}
			rows = new SetupItem[request.responseItems.size()];
			for(int i = 0; i < request.responseItems.size(); i++) {
				item = (UserDetails) request.responseItems.get(i);
				rows[i] = new SetupItem();
				rows[i].itemId = item.sequence;
				rows[i].kind = item.version;
				// Hidden rows get no label and a null control, so validateAndSave skips them and
				// nothing is sent for them.
				if (item.sequence == 22 && optionId == -4) {
					// this item is not shown for this option
					rows[i].control = null;
				} else {
					constraints.gridx = 0;
					constraints.gridy = i;
					constraints.gridwidth = 1;
					constraints.weightx = 0.0;
					constraints.insets = new Insets(5, 5, 5, 5);
					JLabel label = new JLabel(item.name);
					fieldPanel.add(label, constraints);
					constraints.weightx = 1.0;
					constraints.gridx = 1;
					constraints.fill = GridBagConstraints.HORIZONTAL;
					// generation picks the control: 1 text, 2 password, 3 drop-down, 5 numeric;
					// any other value gets only a label and a null control.
					switch ((int) item.generation) {
					case 1: {
						textFld = new JTextField();
						textFld.setColumns(15);
						// Items 0, 1 and 22 get a text field plus a browse button in column 2;
						// other text items span two columns.
						if (
							((item.sequence == 0 || item.sequence == 1) &&
							item.generation == 1)
							|| item.sequence == 22) {
							fieldPanel.add(textFld, constraints);
							button = new JButton();
							// The ">>" button browses through the connection for a directory, then
							// a file, and writes the resulting path into keyFileField.
							if (item.sequence == 22) {
								button.setText(">>");
								button.addActionListener(new java.awt.event.ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										try {
											// A count request goes first; a reported error does
											// not stop browsing, but an exception aborts it.
											MailboxPickerDialog cntRequest = new MailboxPickerDialog();
											cntRequest.backupType = 0;
											connection.execute(cntRequest, MailboxPickerDialog.KIND_COUNT);
											if (Dialogs.hasMessage(cntRequest)) {
												Dialogs.reportError(SetupOption.this, cntRequest);
											}
										} catch (IOException exp) {
											ExceptionHandler.handle(exp);
											return;
										} catch (ApiException e) {
											ExceptionHandler.handle(e);
											return;
										}
										String linuxContext = "Local File System\\My Computer";
										DirectorySelectDialog selectDialog = new DirectorySelectDialog(SetupOption.this, connection, "Local File System\\My Computer", "Local File System\\My Computer\\\\", null, false, false);
										selectDialog.setLocation(GuiUtils.getCenteredLocation(SetupOption.this, selectDialog));
										pendingActions.enqueue(selectDialog);
										selectDialog.show();
										pendingActions.cancel(selectDialog);
										if (selectDialog.result == 1) {
											String selDirectory = selectDialog.getSelectedDirectory();
											selDirectory = selDirectory.replace('\\','/');
											String tmpFileName = selDirectory + "/";
											String subCtx = linuxContext + "\\" + selectDialog.getSelectedDirectory();
											SelectFilesDialog fileSelector = new SelectFilesDialog(SetupOption.this, connection, subCtx, "*", 0);
											fileSelector.setLocation(GuiUtils.getCenteredLocation(SetupOption.this, selectDialog));
											fileSelector.setTitle(Messages.getString("dialogs.reports.ExportBackupSetsInfo.PleaseSelectFile"));
											fileSelector.show();
											String selFileName[] = fileSelector.getSelectedItems();
											if (selFileName != null) {
												tmpFileName = tmpFileName + selFileName[0];
											}
											// Strip the extra leading slashes from the selected path
											while(tmpFileName.startsWith("//")) {
												tmpFileName = tmpFileName.substring(1);
											}
											keyFileField.setText(tmpFileName);
										}
									}
								});
								// Switches the password row's label between its original text and
								// the passphrase text depending on whether a key-file path is
								// entered; it uses passphraseLabel set by the password row.
								textFld.addCaretListener(new javax.swing.event.CaretListener() {
									public void caretUpdate(CaretEvent e) {
										if (keyFileField.getText().trim().length() == 0) {
											passphraseLabel.setText(passphraseLabelText);
										} else {
											passphraseLabel.setText(Messages.getString("adv.setupoption.passphrase"));
										}
										MnemonicSupport.applyLabelMnemonic(passphraseLabel);
									}
								});
							} else {
								button.setText("...");
								// The "..." button loads a local key file: pick a file, unlock it
								// with a password, then put its key into fileField and its data
								// into passwordValue.
								button.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										String tmpFile;
										JFileChooser fChooser = new JFileChooser();
										// The chooser starts at "backup.key" relative to the
										// working directory.
										tmpFile = "backup.key";
										File backupKeyFile = new File(tmpFile);
										fChooser.setCurrentDirectory(backupKeyFile);
										fChooser.setSelectedFile(backupKeyFile);
										fChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
										int returnVal = fChooser.showOpenDialog(getParent());
										if (returnVal == JFileChooser.APPROVE_OPTION) {
											UnlockKeyDialog dialog = new UnlockKeyDialog(SetupOption.this, true);
											dialog.setLocation(GuiUtils.getCenteredLocation(SetupOption.this, dialog));
											dialog.show();
											if (dialog.result == 1) {
												KeyFile kFile = new KeyFile(fChooser.getSelectedFile().getAbsolutePath());
												if (kFile.loadKey(dialog.getPassword().toCharArray())) {
													String fileName = new String(kFile.getKey());
													String password = new String(kFile.getData());
													passwordValue = password;
													// The mask is shown only for a non-empty password,
													// so validateAndSave can map an untouched mask back
													// to passwordValue.
													if (password.length() > 0) {
														passwordField.setText("**********");
													} else {
														passwordField.setText("");
													}
													fileField.setText(fileName);
												} else {
													// Only error codes 1, 2, 3 and 9 show a message;
													// other codes fail silently.
													switch(kFile.getErrorCode()) {
													case 1:
														Dialogs.showMessage(SetupOption.this, Messages.getString("keyFile.error.invalidFile"));
														break;
													case 2:
														Dialogs.showMessage(SetupOption.this, Messages.getString("keyFile.error.versionNotMatch"));
														break;
													case 3:
														Dialogs.showMessage(SetupOption.this, Messages.getString("keyFile.error.decryptKey"));
														break;
													case 9:
														Dialogs.showMessage(SetupOption.this, Messages.format("keyFile.error.readErr", fChooser.getSelectedFile().getAbsolutePath()));
													}
												}
											}
										}
									}
								});
							}
							// The browse button sits in column 2 with no stretch and no left
							// inset.
							constraints.fill = GridBagConstraints.HORIZONTAL;
							constraints.gridx = 2;
							constraints.weightx = 0.0;
							constraints.insets = new Insets(5, 0, 5, 5);
							fieldPanel.add(button, constraints);
							// Binds the field the button listeners write into; listeners run only
							// after the build, so the field is set by then.
							if (item.sequence == 22) {
								keyFileField = textFld;
							} else {	
								fileField = textFld;
							}
						}else {
							constraints.gridwidth = 2;
							fieldPanel.add(textFld, constraints);
						}
						// Starts from the item's default and is replaced by a non-empty stored
						// value.
						textFld.setText(item.description);
						if (getOptionValue(item.sequence).length() != 0) {
							textFld.setText(getOptionValue(item.sequence));
						}
						rows[i].control = textFld;
						break;
					}
					case 3: {
						JComboBox dropDown = new JComboBox();
						StringTokenizer tokenizer;
						String token;
						int position = 0;
						int selectedIndex = 0;
						String description = getOptionValue(item.sequence);
						if (description.length() == 0) {
							description = item.description;
						}
						// item.path lists the choices separated by ';'; the last token equal to
						// the stored value, or else the default, is selected, e.g. "a;b;c" with
						// "b" selects index 1, and no match selects index 0.
						tokenizer = new StringTokenizer(item.path, ";");
						while(tokenizer.hasMoreElements()) {
							token = tokenizer.nextToken();
							dropDown.addItem(token);
							if (token.equals(description)) {
								selectedIndex = position;
							}
							position++;
						}
						dropDown.setSelectedIndex(selectedIndex);
						constraints.gridwidth = 2;
						fieldPanel.add(dropDown, constraints);
						rows[i].control = dropDown;
						break;
					}
					case 5: {
						NumericSpinner nsTextFld = new NumericSpinner();
						nsTextFld.setColumns(15);
						constraints.gridwidth = 2;
						// Item 4 is the port, capped to match the range check in validateAndSave.
						if (item.sequence == 4) {
							nsTextFld.setMaximum(65535.0);
						}
						fieldPanel.add(nsTextFld, constraints);
						nsTextFld.setText(item.description);
						if (getOptionValue(item.sequence).length() != 0) {
							nsTextFld.setText(getOptionValue(item.sequence));
						}
						rows[i].control = nsTextFld;
						break;
					}
					// passwordValue gets the stored value if present, otherwise the item default;
					// the field shows the mask only for a stored value, otherwise it is blank.
					case 2: {
						String description = item.description;
						passphraseLabel = label;
						passphraseLabelText = item.name;
						passwordField = new JPasswordField();
						passwordField.setColumns(15);
						constraints.gridwidth = 2;
						fieldPanel.add(passwordField, constraints);
						rows[i].control = passwordField;
						passwordValue = description;
						if (getOptionValue(item.sequence).length() != 0) {
							passwordField.setText(getOptionValue(item.sequence));
							passwordValue = getOptionValue(item.sequence);
						}
						if (getOptionValue(item.sequence).length() > 0) {
							passwordField.setText("**********");
						} else {
							passwordField.setText("");
						}	
						title = HelpTopics.selectCredentialLinux;
						break;
					}
					}
					// Links the label to its control so assignMnemonics can give focus shortcuts.
					label.setLabelFor(rows[i].control);
				}
			}

			// When a browse button exists and the file field is empty, any shown password is
			// cleared.
			if (button != null && cancelButton != null && fileField != null && passwordField != null && fileField.getText().length() == 0) {
				passwordField.setText("");
			}
		} catch (IOException exp) {
			ExceptionHandler.handle(exp);
		} catch (ApiException e) {
			ExceptionHandler.handle(e);
		}
		// Layout is packed after all rows are added and that size becomes the minimum, so the
		// dialog cannot shrink past its fields.
		GuiUtils.assignMnemonics(rootPane);
		pack();
		setMinimumSize(getPreferredSize());
		// From here on -4 behaves as 4, so saves use option 4.
		if (optionId == -4) {
			optionId = 4;
		}
	}

	/**
	 * The only constructor that sets targetId; the others leave it at 0.
	 */
	public SetupOption(Dialog parent, ApiManager connection, long optionId, String sourceName, long targetId) {
		super(parent, true);
		this.targetId = targetId;
		this.optionId = optionId;
		this.connection = connection;
		this.sourceName = sourceName;
		options = null;
		initialize();
		buildFields(true);
	}

	public final BackupItem getConfig() {
		return config;
	}

	public SetupOption(Dialog parent, ApiManager connection, long optionId, String sourceName) {
		super(parent, true);
		this.optionId = optionId;
		this.connection = connection;
		this.sourceName = sourceName;
		options = null;
		initialize();
		buildFields(true);
	}

	/**
	 * The given options supply values, but the rows still come from the server query.
	 */
	public SetupOption(Dialog parent, ApiManager connection, long optionId, String sourceName, List options) {
		super(parent, true);
		this.optionId = optionId;
		this.connection = connection;
		this.sourceName = sourceName;
		this.options = options;
		initialize();
		buildFields(true);
	}

	/**
	 * optionId is ignored and stored as 0, sourceName stays null, and rows come only from the
	 * given list without a server query.
	 */
	public SetupOption(Dialog parent, ApiManager connection, long optionId, List options) {
		super(parent, true);
		this.optionId = 0;
		this.connection = connection;
		this.options = options;
		initialize();
		buildFields(false);
	}

	public SetupOption(Frame parent, ApiManager connection, long optionId, String sourceName) {
		super(parent, true);
		this.optionId = optionId;
		this.connection = connection;
		this.sourceName = sourceName;
		options = null;
		initialize();
		buildFields(true);
	}

	/**
	 * Returns false on a validation or server error and true on success or in a read-only session;
	 * config is rebuilt on every call, so after a failure it holds only the rows read so far.
	 */
	public final boolean validateAndSave(Component parent) {
		try {
			UserDetails item;
			TradeRecord request = new TradeRecord();
			request.createdAt = optionId;
			request.label = sourceName;
			if (sourceName != null) {
				// expiresAt is filled only when a source name is known.
				request.expiresAt = UserUtil.getFileSystemType(sourceName);
			}
			config = new BackupItem(optionId);
			for(int i=0; i < rows.length; i++) {
				item = new UserDetails();
				item.sequence = rows[i].itemId;
				// generation and name are sent blank; only sequence, version and description carry
				// data.
				item.generation = 0;
				item.name = "";
				item.version = rows[i].kind;
				if (rows[i].control != null) {
					boolean isPassword = false;
					if (rows[i].control instanceof JPasswordField) {
						char[] passwordField = ((JPasswordField)rows[i].control).getPassword();
						String passwordClear = new String(passwordField);
						// the masked placeholder means the stored password is unchanged
						if ("**********".compareTo(passwordClear) == 0) {
							item.description = UserUtil.encrypt(passwordValue);
						} else {
							item.description = UserUtil.encrypt(passwordClear);
						}
						isPassword = true;
					} else if (rows[i].control instanceof JTextField) {
						item.description = ((JTextField)rows[i].control).getText();
						// Blank text is rejected except for items 22 and 25; focus moves to the
						// offending field and nothing is sent.
						if (item.description.trim().length() == 0 && item.sequence != 22 && item.sequence != 25) {
							Dialogs.showMessage(parent, Messages.getString("adv.beans.SetupOption.ItemMandatory"));
							rows[i].control.requestFocus();
							return false;
						}
					} else if (rows[i].control instanceof NumericSpinner) {
						// The value is truncated to an int, e.g. 8080.7 is sent as "8080".
						Double value = new Double(((NumericSpinner)rows[i].control).getValue());
						if(item.sequence == 4 && (value < 0 || value > 65535)) {
							Dialogs.showMessage(parent, Messages.getString("adv.beans.SetupOption.PortOutOfBounds"));
							rows[i].control.requestFocus();
							return false;
						}
						item.description = new Integer(value.intValue()).toString();
					} else if (rows[i].control instanceof JComboBox) {
						item.description = ((JComboBox)rows[i].control).getSelectedItem().toString();
					} else {
						item.description = "";
					}
					// A password description with the "aes-256-cbc$" prefix is decoded for config,
					// so config holds the decoded text while the request carries the encoded form.
					if (isPassword) {
						if (!item.description.startsWith("aes-256-cbc$")) {
							config.certificates.addCertificate(new CertificateInfo(item.sequence, item.description, item.version));
						} else {
							byte[] decoded = AesStringCodec.decrypt(item.description);
							String clearText = new String(decoded, "UTF8");
							config.certificates.addCertificate(new CertificateInfo(item.sequence, clearText, item.version));
						}
					} else {
						config.certificates.addCertificate(new CertificateInfo(item.sequence, item.description, item.version));
					}
					// Rows with a null control are never added to the request.
					request.requestItems.add(item);
				}
			}
			// In a read-only session config is filled but nothing is sent.
			if (UserSession.isReadOnly()) {
				return true;
			}
			connection.execute(request, TradeRecord.KIND_1);
			if (Dialogs.hasMessage(request)) {
				// The source name is appended so the error shows which source failed.
				request.info.text += " (" + sourceName + ")";
				Dialogs.reportError(parent, request);
				return false;
			}
			return true;
		} catch (IOException exp) {
			ExceptionHandler.handle(exp);
		} catch (ApiException e) {
			ExceptionHandler.handle(e);
		}
		// Exceptions are handled here, including an encoding failure while decoding, and the save
		// counts as failed.
		return false;
	}

	@Override
	public final void execute() {
		result = 0;
		setVisible(false);
	}
	private JPanel fieldPanel;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Creates the panel and buttons buildFields relies on; fields go into fieldPanel in row 0 and
	 * buttons into row 1 of the content pane.
	 */
	private void initialize() {
		fieldPanel = new JPanel();
		buttonPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// Focuses the first row's control when the window opens.
				if (rows.length > 0) {
					rows[0].control.requestFocus();
				}
			}
			// Closing the window counts as a cancel.
			public void windowClosing(WindowEvent e) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		getContentPane().setLayout(new java.awt.GridBagLayout());
		fieldPanel.setBorder(BorderFactory.createEtchedBorder());
		fieldPanel.setLayout(new java.awt.GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(fieldPanel, constraints);

		buttonPanel.setPreferredSize(new Dimension(500, 35));
		buttonPanel.setLayout(new java.awt.GridBagLayout());
		okButton.setText(Messages.getString("button.ok"));
		// The dialog closes only when validateAndSave succeeds; otherwise the user can correct the
		// input.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				result = 1;
				if (validateAndSave(SetupOption.this)) {
					setVisible(false);
					dispose();
				}
			}
		});

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 0;
		gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(okButton, gridBagConstraints10);

		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.setMaximumSize(new Dimension(830, 25));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				result = 0;
				setVisible(false);
				dispose();
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(cancelButton, gridBagConstraints1);
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1;
		getContentPane().add(buttonPanel, gridBagConstraints4);
		// Packs the empty layout; buildFields packs again once the rows exist.
		pack();
	}
}
