/*
 * Dialog that moves a backup set, or every set, to another owner. The constructor fills the
 * read-only fields from the source set and keeps OK disabled. The browse button opens a nested
 * user/group picker; a chosen name fills the target field, stores its id and enables OK. OK packs
 * the target id and the chosen options into a copy of the set, sends it as a single
 * BackupListRequest through the connection and hides the dialog. The OK and Cancel handlers share
 * one ReentryGuard.
 */
package app.user.dialogs.setspopup;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.common.SelectUserGroupDialog;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/*----------------------------------------------------------------------------*/
/**
 *	Dialog used to change the owner of a backup set.
 */

public final class ChangeOwnerDialog extends QueuedDialog {

	/**	Double-invocation lock.
	 */
	ReentryGuard lock = new ReentryGuard();

	/**	Connection with API.
	 */
	ApiManager connection;

	/**	Source backup set.
	 */
	UserProfile2 sourceSet;

	/**	Id of the target user or group.
	 */
	long targetId;

	/**	Help topic of the dialog.
	 */
	@Override
	public final String getHelpTopic() { return HelpTopics.changeBackupSetOwner; }

//*********
//* GUI
//*********
	private FlatButton cancelButton;
	/**
	 * Disabled by the full constructor and enabled only after the picker returns a name, so
	 * targetId has been set before OK can send it.
	 */
	FlatButton okButton;
	/**
	 * Starts selected; when checked, OK adds 0x010 to the option flags it sends.
	 */
	JCheckBox logActionCheckBox;
	private FlatButton browseButton;
	private javax.swing.JLabel fromLabel;
	private javax.swing.JLabel toLabel;
	private javax.swing.JPanel panel;
	private javax.swing.JRadioButton allSetsRadio;
	/**
	 * Selected by default; decides whether OK sends option 1 (this set) or 0 (all sets).
	 */
	JRadioButton thisSetRadio;
	private javax.swing.JTextField fromField;
	/**
	 * Shows the source set's path; enabled only while the this-set option is selected.
	 */
	JTextField setField;
	/**
	 * Read-only; filled only from the picker's qualified name.
	 */
	JTextField toField;


//**************
//* CONSTRUCTOR
//**************
	/**
	 *	Constructor for the dialog.
	 */
	public ChangeOwnerDialog() {
		// The no-argument form leaves connection and sourceSet null, so only its layout can be used;
		// the OK handler would fail without them.
		initialize();
		// pack follows initialize so the window is sized from the components just created.
		this.pack();
	}

	/**
	 *	Constructor for the dialog.
	 *	@param parent Parent frame.
	 *	@param modal True for modal dialog.
	 */
	public ChangeOwnerDialog(final java.awt.Frame parent, final boolean modal, ApiManager connection, UserProfile2 value) {
		super(parent, true);

		// Both fields must be stored before the lines below read sourceSet; the listeners built in
		// initialize read connection and sourceSet only when clicked.
		this.connection = connection;
		this.sourceSet = value;

		initialize();
		this.pack();
		// Runs after pack, so the preferred sizes the two buttons are matched on are already
		// computed.
		GuiUtils.equalizeButtonSizes(new JButton[] { this.cancelButton, this.okButton });

	//set default properties
		if (this.sourceSet.level != -2)
			setField.setText("\\\\"+this.sourceSet.title+"\\"+this.sourceSet.owner);
		else
			setField.setText(this.sourceSet.owner);

		// Just above, a level other than -2 shows the set as \\title\owner (title A and owner B
		// give \\A\B), while level -2 shows the owner alone; the from field joins summary and code
		// with one backslash.
		fromField.setText(this.sourceSet.summary+"\\"+this.sourceSet.code);

		// Grouping the radios makes them exclusive, so selecting one clears the other and fires
		// its listener.
		ButtonGroup opt = new ButtonGroup();
			opt.add(thisSetRadio);
			opt.add(allSetsRadio);
		thisSetRadio.setSelected(true);
		okButton.setEnabled(false);
	}

	/**	Initialization.
	 */
	private void initialize() {
		// Both constructors call this; it builds and lays out every component and wires the
		// listeners, but sets no data.
		panel = new javax.swing.JPanel();
		fromLabel = new javax.swing.JLabel();
		toLabel = new javax.swing.JLabel();
		toField = new javax.swing.JTextField();
		fromField = new javax.swing.JTextField();
		browseButton = new FlatButton();
		logActionCheckBox = new javax.swing.JCheckBox();
		allSetsRadio = new javax.swing.JRadioButton();
		thisSetRadio = new javax.swing.JRadioButton();
		setField = new javax.swing.JTextField();
	
		cancelButton = new FlatButton();
		okButton = new FlatButton();

		this.getContentPane().setLayout(new java.awt.GridBagLayout());

		setTitle(Messages.getString("dialogs.setspopup.ChangeOwnerDlg.title"));
		setResizable(false);
		// Closing with the window button hides and disposes the dialog without the ReentryGuard
		// and without sending a request.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});

		// Panel grid: row 0 holds From, its field and OK in column 4; row 1 holds To, its field,
		// browse and Cancel; row 2 the log checkbox; row 3 the two radios; row 4 the set field
		// across five columns.
		panel.setLayout(new java.awt.GridBagLayout());

		panel.setBorder(new javax.swing.border.TitledBorder(Messages.getString("dialogs.setspopup.ChangeOwnerDlg.EnterSelection")));
		fromLabel.setText(Messages.getString("dialogs.setspopup.ChangeOwnerDlg.From"));
		java.awt.GridBagConstraints fromLabelConstraints = new java.awt.GridBagConstraints();
		fromLabelConstraints.gridx = 0;
		fromLabelConstraints.gridy = 0;
		fromLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
		fromLabelConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
		panel.add(fromLabel, fromLabelConstraints);

		// The mnemonic moves focus to the browse button because the target field itself is
		// read-only.
		toLabel.setDisplayedMnemonic('t');
		toLabel.setLabelFor(browseButton);
		toLabel.setText(Messages.getString("dialogs.setspopup.ChangeOwnerDlg.To"));
		java.awt.GridBagConstraints toLabelConstraints = new java.awt.GridBagConstraints();
		toLabelConstraints.gridx = 0;
		toLabelConstraints.gridy = 1;
		toLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
		toLabelConstraints.insets = new java.awt.Insets(5, 10, 0, 10);
		panel.add(toLabel, toLabelConstraints);

		toField.setEditable(false);
		java.awt.GridBagConstraints toFieldConstraints = new java.awt.GridBagConstraints();
		toFieldConstraints.gridx = 1;
		toFieldConstraints.gridy = 1;
		toFieldConstraints.gridwidth = 2;
		toFieldConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		toFieldConstraints.weightx = 1.0;
		toFieldConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		panel.add(toField, toFieldConstraints);

		fromField.setEditable(false);
		java.awt.GridBagConstraints fromFieldConstraints = new java.awt.GridBagConstraints();
		fromFieldConstraints.gridx = 1;
		fromFieldConstraints.gridy = 0;
		fromFieldConstraints.gridwidth = 2;
		fromFieldConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		fromFieldConstraints.weightx = 1.0;
		fromFieldConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		panel.add(fromField, fromFieldConstraints);

		browseButton.setText(">>");
		browseButton.setPreferredSize(new java.awt.Dimension(30, 21));
		browseButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		browseButton.setMinimumSize(new java.awt.Dimension(30, 21));
		browseButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The glass pane blocks input to this dialog while the picker is open; both exit
				// paths below hide it again.
				getGlassPane().setVisible(true);

			// open dialog for entering of the user/group name
				SelectUserGroupDialog dialog = new SelectUserGroupDialog(ChangeOwnerDialog.this, true, connection, 0);
				dialog.setLocationRelativeTo(ChangeOwnerDialog.this);
				// The picker is registered as a pending action only while show runs; being modal,
				// show returns once the picker closes.
				addPendingAction(dialog);
				dialog.show();
				removePendingAction(dialog);

			// if cancelled - ignore
				if (dialog.getQualifiedName() == null) {
					getGlassPane().setVisible(false);
					return;
				}

				// A null qualified name is treated as a cancel and leaves the earlier target
				// unchanged; otherwise each new pick overwrites the name and targetId.
				toField.setText(dialog.getQualifiedName());
				targetId = dialog.selectedId;

			// activate OK button
				okButton.setEnabled(true);

			// and glass pane
				getGlassPane().setVisible(false);
            }
		});
		java.awt.GridBagConstraints browseConstraints = new java.awt.GridBagConstraints();
		browseConstraints.gridx = 3;
		browseConstraints.gridy = 1;
		browseConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		panel.add(browseButton, browseConstraints);

		logActionCheckBox.setMnemonic('l');
		logActionCheckBox.setSelected(true);
		logActionCheckBox.setText(Messages.getString("dialogs.setspopup.ChangeOwnerDlg.ChangeActLog"));
		java.awt.GridBagConstraints logActionConstraints = new java.awt.GridBagConstraints();
		logActionConstraints.gridx = 0;
		logActionConstraints.gridy = 2;
		logActionConstraints.gridwidth = 3;
		logActionConstraints.anchor = java.awt.GridBagConstraints.WEST;
		logActionConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		panel.add(logActionCheckBox, logActionConstraints);

		allSetsRadio.setMnemonic('a');
		allSetsRadio.setText(Messages.getString("dialogs.setspopup.ChangeOwnerDlg.AllBackupSets"));
		allSetsRadio.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Both radio listeners share this test, so setField follows the this-set option
				// whichever radio was clicked.
				if (thisSetRadio.isSelected())
					setField.setEnabled(true);
				else
					setField.setEnabled(false);
            }
		});
		java.awt.GridBagConstraints allSetsConstraints = new java.awt.GridBagConstraints();
		allSetsConstraints.gridx = 2;
		allSetsConstraints.gridy = 3;
		allSetsConstraints.gridwidth = 3;
		allSetsConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		panel.add(allSetsRadio, allSetsConstraints);

		thisSetRadio.setMnemonic('h');
		thisSetRadio.setText(Messages.getString("dialogs.setspopup.ChangeOwnerDlg.ThisBackupSet"));
		thisSetRadio.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				if (thisSetRadio.isSelected())
					setField.setEnabled(true);
				else
					setField.setEnabled(false);
            }
		});
		java.awt.GridBagConstraints thisSetConstraints = new java.awt.GridBagConstraints();
		thisSetConstraints.gridx = 0;
		thisSetConstraints.gridy = 3;
		thisSetConstraints.gridwidth = 2;
		thisSetConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		panel.add(thisSetRadio, thisSetConstraints);

		setField.setEditable(false);
		setField.setPreferredSize(new java.awt.Dimension(400, 21));

		java.awt.GridBagConstraints setFieldConstraints = new java.awt.GridBagConstraints();
		setFieldConstraints.gridx = 0;
		setFieldConstraints.gridy = 4;
		setFieldConstraints.gridwidth = 5;
		setFieldConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		setFieldConstraints.anchor = java.awt.GridBagConstraints.WEST;
		setFieldConstraints.weightx = 1.0;
		setFieldConstraints.insets = new java.awt.Insets(0, 10, 5, 10);
		panel.add(setField, setFieldConstraints);


		cancelButton.setIcon(Icons.CANCEL);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				// close the dialog
				try {
					// A ReentryException from enter is caught and ignored, so a click arriving
					// while the guard is held closes nothing; exit still runs in finally.
					lock.enter();

					setVisible(false);
					dispose();
				} catch (ReentryException e) { 	}
				finally {
					lock.exit();
				}
            }
		});
		java.awt.GridBagConstraints cancelConstraints = new java.awt.GridBagConstraints();
		cancelConstraints.gridx = 4;
		cancelConstraints.gridy = 1;
		cancelConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		cancelConstraints.insets = new java.awt.Insets(5, 5, 0, 10);
		panel.add(cancelButton, cancelConstraints);

		okButton.setIcon(Icons.OK);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {

				try {
					// Uses the same guard as Cancel, so at most one of the two handlers runs its
					// body at a time.
					lock.enter();

				// prepare
					BackupListRequest reply = new BackupListRequest();
					// The copy carries only the identifying fields of the source set; maxItems and
					// batchSize are reused to carry the target id and the option flags.
					UserProfile2 temp = new UserProfile2();
					temp.title = sourceSet.title;
					temp.owner = sourceSet.owner;
					temp.ratio = sourceSet.ratio;
					temp.createdTicks = sourceSet.createdTicks;

					temp.maxItems = targetId;
					temp.batchSize = 0;	// all backup sets
					// Worked flags: this set with log gives 1 | 0x010 = 0x011 (17); all sets with
					// log gives 0x010 (16); this set without log gives 1.
					if (thisSetRadio.isSelected()) temp.batchSize = 1;	// this backup set only
					if (logActionCheckBox.isSelected()) temp.batchSize |= 0x010; // change the activity log too

				// send request to API
					try {
						// The request holds exactly one item, and its createdTicks and ratio are
						// copied up to the request itself.
						reply.requestItems.add(temp);
						reply.createdTicks = temp.createdTicks;
						reply.ratio = temp.ratio;
						// After execute, the reply is passed to Dialogs.showError to report any
						// error; an exception from either call goes to ExceptionHandler, and the
						// dialog is hidden in both cases.
						connection.execute(reply, BackupListRequest.TYPE);
						Dialogs.showError(ChangeOwnerDialog.this, reply);
					} catch (Exception e) { ExceptionHandler.handle(e); }

				// close after sending
					setVisible(false);
				} catch (ReentryException e) {	}
				finally {
					lock.exit();
				}
            }	// of actionPerformed
		});
		java.awt.GridBagConstraints okConstraints = new java.awt.GridBagConstraints();
		okConstraints.gridx = 4;
		okConstraints.gridy = 0;
		okConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		okConstraints.insets = new java.awt.Insets(10, 5, 0, 10);
		panel.add(okButton, okConstraints);


		// The panel fills the whole content pane inside a 10-pixel margin and absorbs any extra
		// space in both directions.
		java.awt.GridBagConstraints panelConstraints = new java.awt.GridBagConstraints();
		panelConstraints.fill = java.awt.GridBagConstraints.BOTH;
		panelConstraints.weightx = 1.0;
		panelConstraints.weighty = 1.0;
		panelConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		getContentPane().add(panel, panelConstraints);
	}	// initialize

}	// ChangeOwnerDialog
/*----------------------------------------------------------------------------*/
