/*
 * Lets the user choose a restore source in three steps: a computer, then a directory on it, then
 * OK. Each step uses a nested selection dialog, and the Linux or the plain variant is picked by
 * blmMode. Choosing a computer stores chosenSet (and fileTree in BLM mode), enables the directory
 * button, clears the directory field and disarms OK. Choosing a directory stores selectedSet, the
 * trimmed path and selectedTime, then arms OK. OK copies chosenSet's values into any null fields
 * of selectedSet and sets accepted, and callers read the results through the getters after the
 * dialog is hidden.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.user.adv.beans.BackupList;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RestoreFromBlmDialog extends QueuedDialog {
	// guards against reentry into the button click handlers
	ReentryGuard busyGuard = new ReentryGuard();
	/**
	 * Connection passed in by the caller; both selection dialogs receive it, and the BLM cancel
	 * path uses it to send its request.
	 */
	ApiManager session;
	/**
	 * Restore info from the last directory selection; it is null until a directory is chosen, and
	 * OK fills in its null fields from chosenSet.
	 */
	UserProfile2 selectedSet = null;
	/**
	 * Copied from the directory dialog's size field each time a path is accepted; it keeps its old
	 * value when a selection is cancelled or rejected.
	 */
	long selectedTime;
	/**
	 * Set to true only by the OK handler; closing the window or pressing Cancel leaves it false.
	 */
	boolean accepted = false;
	/**
	 * Backup set of the chosen computer; the directory dialog's WizardContext and the OK handler's
	 * defaults both read it.
	 */
	UserProfile2 chosenSet = null;
	/**
	 * Assigned only in BLM mode, from the computer dialog; the cancel branch there walks its items
	 * to build a request.
	 */
	BackupList fileTree = null;
	/**
	 * Read once when the dialog is built, so a later mode change does not switch the selection
	 * dialogs used by this instance.
	 */
	boolean blmMode = UserSession.isBlmMode();
	private FlatButton cancelButton;
	private FlatButton computerBrowseButton;
	FlatButton directoryBrowseButton;
	FlatButton okButton;
	private JLabel directoryLabel;
	private JLabel computerLabel;
	private JLabel spacerLabel;
	private JPanel pathPanel;
	/**
	 * Read-only display of the chosen computer; the BLM cancel branch also tests its text and uses
	 * it as the request label.
	 */
	JTextField computerField;
	/**
	 * Read-only display of the chosen path, cleared whenever a new computer is picked.
	 */
	JTextField directoryField;

	/**
	 * Creates a new RestoreFromBlmDialog.
	 */
	public RestoreFromBlmDialog() {
		// This constructor does not disable the directory and OK buttons, so their state here is
		// whatever initComponents leaves.
		initComponents();
		pack();
	}

	/**
	 * Creates a new RestoreFromBlmDialog.
	 */
	public RestoreFromBlmDialog(Frame parent, boolean modal, ApiManager con) {
		// Sets the connection before building the components, because the button handlers read
		// session when they open the selection dialogs.
		super(parent, true);
		this.session = con;
		initComponents();
		pack();

		/// initial button states
		this.directoryBrowseButton.setEnabled(false);
		// OK stays disabled until a directory is chosen, which ensures selectedSet and chosenSet
		// are non-null when the OK handler dereferences them.
		this.okButton.setEnabled(false);
		this.okButton.setFocusable(false);
	}

	/**
	 * Gets this dialog's help topic.
	 * 
	 * @return the help topic for this dialog.
	 */
	@Override
	public final String getHelpTopic() {
		return (HelpTopics.selectBlmRestorePath);
	}

	/**
	 * Was the dialog confirmed with OK?
	 */
	public final boolean isAccepted() {
		return (this.accepted);
	}

	/**
	 * Returns null until a directory has been selected.
	 */
	public final UserProfile2 getSelectedSet() {
		return selectedSet;
	}

	/**
	 * Returns the backup set chosen in the computer selection.
	 */
	public final UserProfile2 initialize() {
		// Returns chosenSet, the set picked in the computer step, or null if no computer was
		// picked.
		return (chosenSet);
	}

	/**
	 * Returns the file tree of the computer selection.
	 */
	public final BackupList getFileTree() {
		return (fileTree);
	}

	/**
	 * Returns the time of the selected directory.
	 */
	public final long getSelectedTime() {
		return this.selectedTime;
	}

	private void initComponents() {

		okButton = new FlatButton();
		cancelButton = new FlatButton();
		pathPanel = new JPanel();
		computerBrowseButton = new FlatButton();
		directoryBrowseButton = new FlatButton();
		computerField = new JTextField();
		directoryField = new JTextField();
		directoryLabel = new JLabel();
		computerLabel = new JLabel();
		spacerLabel = new JLabel();
		setTitle(Messages.getString("dialogs.restore.RestoreFromBLMDlg.Title"));
		setResizable(false);
		// Closing from the title bar hides and disposes without touching accepted, so isAccepted()
		// reports false.
		addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});

		/// window layout
		getContentPane().setLayout(new GridBagLayout());

		/// OK button; enabled once a directory is chosen
		this.okButton.setIcon(Icons.OK);
		this.okButton.setMnemonic('o');
		this.okButton.setText(Messages.getString("button.ok"));
		// action listener; confirms selection
		okButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				// A ReentryException from enter is caught and ignored, and finally still calls
				// exit.
				try {
					busyGuard.enter();
					// Each null field of the directory's restore info is taken from the computer's
					// backup set; fields already set are kept, so the directory selection wins on
					// conflicts.
					if (selectedSet.title == null)
						selectedSet.title = chosenSet.title;
					if (selectedSet.description == null)
						selectedSet.description = chosenSet.description;
					if (selectedSet.keyword == null)
						selectedSet.keyword = chosenSet.keyword;
					if (selectedSet.code == null)
						selectedSet.code = chosenSet.code;
					if (selectedSet.region == null)
						selectedSet.region = chosenSet.region;
					if (selectedSet.label == null)
						selectedSet.label = chosenSet.label;
					// The dialog is only hidden here, not disposed, so the caller can still read
					// the results afterwards.
					accepted = true;
					// hide the dialog
					setVisible(false);
				} catch (ReentryException ex) {
				} finally {
					busyGuard.exit();
				}
			}
		});

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 0, 10, 0);
		// window content pane
		getContentPane().add(this.okButton, gridBagConstraints);

		// cancel button
		this.cancelButton.setIcon(Icons.CANCEL);
		this.cancelButton.setMnemonic('c');
		this.cancelButton.setText(Messages.getString("button.cancel"));
		// action listener
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				try {
					// Cancel leaves accepted false and disposes the dialog.
					busyGuard.enter();
					// set dialog invisible, then destroy
					setVisible(false);
					dispose();
				} catch (ReentryException e) {
				} finally {
					busyGuard.exit();
				}
			}
		});

		GridBagConstraints gridBagConstraint21;
		gridBagConstraint21 = new GridBagConstraints();
		gridBagConstraint21.gridx = 2;
		gridBagConstraint21.gridy = 1;
		gridBagConstraint21.insets = new Insets(5, 10, 10, 10);
		// window content pane
		getContentPane().add(this.cancelButton, gridBagConstraint21);

		/// path panel
		this.pathPanel.setBorder(BorderFactory.createTitledBorder(
				Messages.getString("dialogs.restore.RestoreFromBLMDlg.Title")));
		this.pathPanel.setLayout(new GridBagLayout());

		/// computer select button
		this.computerBrowseButton.setText(">>");

		// Fixed 30x21 size for the ">>" button in all three size hints, so the layout cannot
		// stretch or shrink it.
		this.computerBrowseButton.setMargin(new Insets(2, 2, 2, 2));
		this.computerBrowseButton.setMaximumSize(new Dimension(30, 21));
		this.computerBrowseButton.setMinimumSize(new Dimension(30, 21));
		this.computerBrowseButton.setPreferredSize(new Dimension(30, 21));

		this.computerBrowseButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				try {
					// The glass pane is shown for as long as the nested dialog is open and hidden
					// on each normal exit path.
					busyGuard.enter();
					// put the glass pane up
					getGlassPane().setVisible(true);
					// BLM mode uses the Linux selection dialog and reads its session and backup
					// list; otherwise the plain dialog supplies only the backup set.
					if (blmMode) {
						// computer selection dialog
						SelectDiscTapeComputerLinuxDlg dialog2;
						dialog2 = new SelectDiscTapeComputerLinuxDlg(RestoreFromBlmDialog.this, true, session);
						dialog2.setLocationRelativeTo(RestoreFromBlmDialog.this);
						// queue and show
						pendingActions.enqueue(dialog2);
						dialog2.show();
						pendingActions.cancel(dialog2);

						// Not confirmed: nothing is stored, and the current computer and directory
						// choices stay as they were.
						if (!dialog2.confirmed) {
							if (blmMode) {
								// A request is built only when the field text begins with "Samba"
								// and a file tree from an earlier selection holds at least one
								// item.
								if (computerField.getText().startsWith("Samba")) {
									if (fileTree != null) {
										if (fileTree.items.size() > 0) {
											// request built from the file tree's certificates
											TradeRecord request2 = new TradeRecord();
											// Both timestamps are set to zero before items are
											// added; the label carries the current computer field
											// text.
											request2.updatedAt = 0;
											request2.createdAt = 0;
											request2.label = computerField.getText();

											// process share list
											for (int i = 0; i < fileTree.items.size(); i++) {
												// iterate the certificate list of each item
												for (int j = 0; j < fileTree.getItem(i).certificates.items.size(); j++) {
													UserDetails temp1;
													temp1 = new UserDetails();
													// One UserDetails per certificate of every item.
													// Sequence comes from the certificate id and version
													// from its type; when the id is 2 the name is passed
													// through UserUtil.encrypt, otherwise it is copied
													// as is. Example: two items with 3 and 1
													// certificates give 4 entries.
													temp1.sequence = fileTree.getItem(i).certificates.getCertificate(j).id;
													// For type 2, the value is stored through
													// UserUtil.encrypt.
													if (temp1.sequence == 2L) {
														// copy encrypted value
														temp1.description = UserUtil.encrypt(fileTree.getItem(i).certificates.getCertificate(j).name);
													} else {
														// set plain value
														temp1.description = fileTree.getItem(i).certificates.getCertificate(j).name;
													}

													// copy version and add entry
													temp1.version = fileTree.getItem(i).certificates.getCertificate(j).type;
													request2.requestItems.add(temp1);
												}
											}

											// send request, handle response
											try {
												// Any exception from execute or the error display
												// goes to ExceptionHandler, and the handler still
												// goes on to release the guard and hide the glass
												// pane.
												session.execute(request2, TradeRecord.KIND_1);
												Dialogs.showError(RestoreFromBlmDialog.this, request2);
											} catch (Exception ex2) {
												ExceptionHandler.handle(ex2);
											}
											;

										}
									}
								}
							}

							busyGuard.exit();
							// hide the glass pane
							getGlassPane().setVisible(false);
							// operation complete
							return;
						}

						// user select
						chosenSet = dialog2.getSession();
						fileTree = dialog2.getBackupList();

						// The directory step depends on chosenSet, so it is enabled only after a
						// computer is known.
						directoryBrowseButton.setEnabled(true);
						directoryField.setText("");

						okButton.setEnabled(false);
						okButton.setFocusable(false);

						// local computer: use the computer label, else the alias
						if (UserUtil.isLocalComputerName(chosenSet.description))
							computerField.setText(GuiUtils.getComputerLabel(chosenSet.title));
						else
							computerField.setText(chosenSet.alias);

						// operation complete; hide the glass pane
						getGlassPane().setVisible(false);
					} else {
						// computer selection dialog
						SelectDiscTapeComputerDlg dialog3;
						// Same steps as the BLM branch but without fileTree; on cancel, all
						// earlier selections stay untouched.
						dialog3 = new SelectDiscTapeComputerDlg(RestoreFromBlmDialog.this, true, session);
						dialog3.setLocationRelativeTo(RestoreFromBlmDialog.this);
						// queue and show
						addPendingAction(dialog3);
						dialog3.show();
						removePendingAction(dialog3);

						// if OK was selected
						if (dialog3.confirmed) {
							// user select
							chosenSet = dialog3.settings.backupSet;

							directoryBrowseButton.setEnabled(true);
							directoryField.setText("");

							okButton.setEnabled(false);
							okButton.setFocusable(false);

							// local computer: use the computer label, else the alias
							if (UserUtil.isLocalComputerName(chosenSet.description))
								computerField.setText(GuiUtils.getComputerLabel(chosenSet.title));
							else
								computerField.setText(chosenSet.alias);

							// operation completed; hide the glass pane
							getGlassPane().setVisible(false);
							return;
						}

						busyGuard.exit();
						// hide the glass pane
						getGlassPane().setVisible(false);
						// operation complete
						return;
					}
				} catch (ReentryException e) {
				} finally {
					busyGuard.exit();
				}
			}
		});

		GridBagConstraints computerBrowseBtnConstraints;
		computerBrowseBtnConstraints = new GridBagConstraints();
		computerBrowseBtnConstraints.gridx = 2;
		computerBrowseBtnConstraints.gridy = 0;
		computerBrowseBtnConstraints.insets = new Insets(10, 0, 5, 10);
		pathPanel.add(this.computerBrowseButton, computerBrowseBtnConstraints);

		/// directory select button
		this.directoryBrowseButton.setText(">>");

		directoryBrowseButton.setMargin(new Insets(2, 2, 2, 2));
		directoryBrowseButton.setMaximumSize(new Dimension(30, 21));
		directoryBrowseButton.setMinimumSize(new Dimension(30, 21));
		directoryBrowseButton.setPreferredSize(new Dimension(30, 21));

		this.directoryBrowseButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent evt) {
				try {
					busyGuard.enter();
					// put the glass pane up
					getGlassPane().setVisible(true);
					// The chosen computer's backup set is handed to the directory dialog through a
					// fresh WizardContext.
					WizardContext context = new WizardContext();
					context.backupSet = chosenSet;
					if (blmMode) {
						// Reading selected, restoreInfo, selectedPath and size right after show()
						// relies on show() returning only once the selection dialog is closed.
						final SelectDiscTapeDirectoryLinuxDialog dialog2 = new SelectDiscTapeDirectoryLinuxDialog(RestoreFromBlmDialog.this, true, session, context, 9);

						dialog2.setTitle(Messages.getString("dialogs.restore.SelectDiscTapeDirectoryDlg.BLMtitle"));

						// set dialog position, queue, show, remove
						dialog2.setLocationRelativeTo(RestoreFromBlmDialog.this);
						pendingActions.enqueue(dialog2);
						dialog2.show();
						pendingActions.cancel(dialog2);

						// user cancelled the selection
						if (!dialog2.selected) {
							// Cancelling keeps the previous directory, time and OK state.
							busyGuard.exit();
							// hide the glass pane
							getGlassPane().setVisible(false);
							return;
						}

						// Stored before the length check, so a path rejected below still replaces
						// selectedSet while the field, selectedTime and OK state keep their
						// earlier values.
						selectedSet = dialog2.restoreInfo;

						String selectedP = dialog2.selectedPath;
						// Drops a leading UNC host. Example: "\\host\share\dir" has its next
						// backslash at index 6, so substring(7) gives "share\dir". If no backslash
						// follows index 2, indexOf gives -1 and substring(0) keeps the whole
						// string.
						if (selectedP.indexOf("\\\\") == 0) {
							selectedP = selectedP.substring(selectedP.indexOf('\\', 2) + 1);
						}
						// if path is too long (>235)
						if (selectedP.length() > 235) {
							// Paths longer than 235 characters are refused, and 235 itself is
							// accepted; the guard is still released by finally.
							Dialogs.showMessage(RestoreFromBlmDialog.this, Messages.getString("dialogs.restore.RestoreFromLTSDlg.TooLongPath"));
							getGlassPane().setVisible(false);
							return;
						}
						// path is good
						directoryField.setText(selectedP);
						// copy selected time
						selectedTime = dialog2.size;
						// arms OK button
						okButton.setEnabled(true);
						// Arming OK here means the OK handler's dereferences of selectedSet and
						// chosenSet are safe from null.
						okButton.setFocusable(true);
						// hide the glass pane; operation complete
						getGlassPane().setVisible(false);
						return;
					} else {
						final SelectDiscTapeDirectoryDialog dialog3 = new SelectDiscTapeDirectoryDialog(RestoreFromBlmDialog.this, true, session, context, 9);
						dialog3.setTitle(Messages.getString("dialogs.restore.SelectDiscTapeDirectoryDlg.BLMtitle"));
						// set dialog position, queue, show, remove
						dialog3.setLocationRelativeTo(RestoreFromBlmDialog.this);
						addPendingAction(dialog3);
						dialog3.show();
						removePendingAction(dialog3);

						if (!dialog3.selected) {
							busyGuard.exit();
							// hide the glass pane
							getGlassPane().setVisible(false);
							return;
						}

						selectedSet = dialog3.restoreInfo;
						// copy path selected
						String selectedP = dialog3.selectedPath;
						// Same UNC trimming as the BLM branch, e.g. "\\srv\a\b" becomes "a\b".
						if (selectedP.indexOf("\\\\") == 0) {
							selectedP = selectedP.substring(selectedP.indexOf('\\', 2) + 1);
						}
						// path is too long (>235); abort
						if (selectedP.length() > 235) {
							// Same 235-character limit; the directory field and OK state remain
							// unchanged.
							Dialogs.showMessage(RestoreFromBlmDialog.this, Messages.getString("dialogs.restore.RestoreFromLTSDlg.TooLongPath"));
							getGlassPane().setVisible(false);
							return;
						}
						// path is good
						directoryField.setText(selectedP);

						// copy selected time
						selectedTime = dialog3.size;
						// arms OK button
						okButton.setEnabled(true);
						okButton.setFocusable(true);

						// hide the glass pane; operation complete
						getGlassPane().setVisible(false);
						return;
					}
				} catch (ReentryException e) {
				} finally {
					// Runs on every exit from the handler, including the early returns and the
					// long-path rejection.
					busyGuard.exit();
				}
			}
		});

		GridBagConstraints directoryBrowseBtnConstraints;
		directoryBrowseBtnConstraints = new GridBagConstraints();
		directoryBrowseBtnConstraints.gridx = 2;
		directoryBrowseBtnConstraints.gridy = 1;
		directoryBrowseBtnConstraints.insets = new Insets(5, 0, 10, 10);
		pathPanel.add(this.directoryBrowseButton, directoryBrowseBtnConstraints);

		// selected computer
		this.computerField.setEditable(false);
		this.computerField.setMinimumSize(new Dimension(200, 21));
		this.computerField.setPreferredSize(new Dimension(200, 21));

		GridBagConstraints serviceLocationConstraints;
		serviceLocationConstraints = new GridBagConstraints();
		serviceLocationConstraints.gridx = 1;
		serviceLocationConstraints.gridy = 0;
		// The computer field alone takes extra width in the panel, so the labels and ">>" buttons
		// stay at their preferred sizes.
		serviceLocationConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		serviceLocationConstraints.weightx = 1.0;
		serviceLocationConstraints.insets = new Insets(10, 3, 5, 3);
		pathPanel.add(this.computerField, serviceLocationConstraints);

		// selected directory
		this.directoryField.setEditable(false);
		this.directoryField.setMinimumSize(new Dimension(200, 21));
		this.directoryField.setPreferredSize(new Dimension(200, 21));

		GridBagConstraints directoryFileLocationConstraints;
		directoryFileLocationConstraints = new GridBagConstraints();
		directoryFileLocationConstraints.gridx = 1;
		directoryFileLocationConstraints.gridy = 1;
		directoryFileLocationConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		directoryFileLocationConstraints.insets = new Insets(5, 3, 10, 3);
		pathPanel.add(this.directoryField, directoryFileLocationConstraints);

		// directory label
		this.directoryLabel.setDisplayedMnemonic('d');
		// Alt+D moves focus to the directory ">>" button rather than to the read-only field.
		this.directoryLabel.setLabelFor(directoryBrowseButton);
		this.directoryLabel.setText(Messages.getString(
				"directory") + ":");

		GridBagConstraints directoryLabelConstraints;
		directoryLabelConstraints = new GridBagConstraints();
		directoryLabelConstraints.gridx = 0;
		directoryLabelConstraints.gridy = 1;
		directoryLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
		directoryLabelConstraints.insets = new Insets(5, 10, 9, 0);

		pathPanel.add(this.directoryLabel, directoryLabelConstraints);

		// computer label
		this.computerLabel.setDisplayedMnemonic('p');
		this.computerLabel.setLabelFor(this.computerBrowseButton);
		this.computerLabel.setText(Messages.getString("computer") + ":");

		GridBagConstraints computerLabelConstraints;
		computerLabelConstraints = new GridBagConstraints();
		computerLabelConstraints.gridx = 0;
		computerLabelConstraints.gridy = 0;
		computerLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
		computerLabelConstraints.insets = new Insets(10, 10, 5, 0);

		pathPanel.add(this.computerLabel, computerLabelConstraints);

		// window path panel
		GridBagConstraints pathPanelConstraints;
		pathPanelConstraints = new GridBagConstraints();
		// The path panel spans all three columns above the button row.
		pathPanelConstraints.gridwidth = 3;
		pathPanelConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		pathPanelConstraints.weightx = 1.0;
		pathPanelConstraints.insets = new Insets(10, 10, 10, 10);

		getContentPane().add(this.pathPanel, pathPanelConstraints);
		this.pathPanel.getAccessibleContext()
				.setAccessibleName(Messages.getString("dialogs.restore.RestoreFromBLMDlg.Title"));

		// spacer
		GridBagConstraints spacerConstraints;
		// The spacer takes the spare width in column 0 of the button row, pushing OK and Cancel to
		// the right.
		spacerConstraints = new GridBagConstraints();
		spacerConstraints.gridx = 0;
		spacerConstraints.gridy = 1;
		spacerConstraints.weightx = 1.0;
		getContentPane().add(spacerLabel, spacerConstraints);

	}
}
