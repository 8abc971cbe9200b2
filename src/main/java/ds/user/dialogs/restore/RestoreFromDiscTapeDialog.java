package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.user.adv.beans.BackupList;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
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
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for restoring from local disc or tape media: the user chooses the computer the media were
 * written for, then the directory on the media. OK becomes enabled only after a directory has been
 * chosen. The caller reads isAccepted and getSelectedSet and hands the set to the restore wizard
 * (restore type 3).
 */
public final class RestoreFromDiscTapeDialog extends QueuedDialog {
	// guards against reentry into the button click handlers
	ReentryGuard busyGuard = new ReentryGuard();
	ApiManager session;
	boolean accepted = false;
	/** The computer's backup set, from the computer selection. */
	UserProfile2 chosenSet = null;
	/** The computer's items with their credentials (Linux computer selection only). */
	BackupList fileTree = null;
	/** The directory chosen on the media, with its trailing backslash. */
	String selectedPath = null;
	/**
	 * Read once when the dialog is built. It chooses between the Linux and the standard selection
	 * dialogs, as in the BLM restore dialog.
	 */
	boolean linuxMode = UserSession.isBlmMode();
	private FlatButton cancelButton;
	private FlatButton computerBrowseButton;
	FlatButton directoryBrowseButton;
	FlatButton okButton;
	private JLabel directoryLabel;
	private JLabel computerLabel;
	private JLabel spacerLabel;
	private JPanel pathPanel;
	JTextField computerField;
	JTextField directoryField;

	public RestoreFromDiscTapeDialog(Frame parent, boolean modal, ApiManager con) {
		super(parent, modal);
		this.session = con;
		initComponents();
		pack();

		/// initial button states
		this.directoryBrowseButton.setEnabled(false);
		this.okButton.setEnabled(false);
		this.okButton.setFocusable(false);
	}

	@Override
	public final String getHelpTopic() {
		return (HelpTopics.selectDiscTapeRestorePath);
	}

	/**
	 * Was the dialog confirmed with OK?
	 */
	public final boolean isAccepted() {
		return (this.accepted);
	}

	/**
	 * The backup set to restore: the chosen computer's set, with the directory on the media as its
	 * owner path (the restore wizard reads the media from there).
	 */
	public final UserProfile2 getSelectedSet() {
		return (this.chosenSet);
	}

	/**
	 * The chosen computer's items with their credentials, for the restore wizard's selection list;
	 * null after the standard computer selection.
	 */
	public final BackupList getFileTree() {
		return (this.fileTree);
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
		setTitle(Messages.getString("dialogs.restore.RestoreFromDiscTapeDlg.Title"));
		setResizable(false);
		addWindowListener(new JClosure(this));

		getContentPane().setLayout(new GridBagLayout());

		/// OK button; enabled once a directory is chosen
		this.okButton.setIcon(Icons.OK);
		this.okButton.setMnemonic('o');
		this.okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new JClosure2(this));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 0, 10, 0);
		getContentPane().add(this.okButton, gridBagConstraints);

		/// cancel button
		this.cancelButton.setIcon(Icons.CANCEL);
		this.cancelButton.setMnemonic('c');
		this.cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new JClosure3(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 10, 10, 10);
		getContentPane().add(this.cancelButton, gridBagConstraints);

		this.pathPanel.setBorder(BorderFactory.createTitledBorder(
				Messages.getString("dialogs.restore.RestoreFromDiscTapeDlg.Title")));
		this.pathPanel.setLayout(new GridBagLayout());

		/// computer select button
		this.computerBrowseButton.setText(">>");
		this.computerBrowseButton.setMargin(new Insets(2, 2, 2, 2));
		this.computerBrowseButton.setMaximumSize(new Dimension(30, 21));
		this.computerBrowseButton.setMinimumSize(new Dimension(30, 21));
		this.computerBrowseButton.setPreferredSize(new Dimension(30, 21));
		this.computerBrowseButton.addActionListener(new JClosure4(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(10, 0, 5, 10);
		pathPanel.add(this.computerBrowseButton, gridBagConstraints);

		/// directory select button
		this.directoryBrowseButton.setText(">>");
		directoryBrowseButton.setMargin(new Insets(2, 2, 2, 2));
		directoryBrowseButton.setMaximumSize(new Dimension(30, 21));
		directoryBrowseButton.setMinimumSize(new Dimension(30, 21));
		directoryBrowseButton.setPreferredSize(new Dimension(30, 21));
		this.directoryBrowseButton.addActionListener(new JClosure5(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 0, 10, 10);
		pathPanel.add(this.directoryBrowseButton, gridBagConstraints);

		// selected computer; Enter in the field opens the computer selection
		this.computerField.setEditable(false);
		this.computerField.setMinimumSize(new Dimension(200, 21));
		this.computerField.setPreferredSize(new Dimension(200, 21));
		this.computerField.addActionListener(new JClosure6(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 3, 5, 3);
		pathPanel.add(this.computerField, gridBagConstraints);

		// selected directory; Enter in the field opens the directory selection
		this.directoryField.setEditable(false);
		this.directoryField.setMinimumSize(new Dimension(200, 21));
		this.directoryField.setPreferredSize(new Dimension(200, 21));
		this.directoryField.addActionListener(new JClosure7(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 3, 10, 3);
		pathPanel.add(this.directoryField, gridBagConstraints);

		this.directoryLabel.setDisplayedMnemonic('d');
		this.directoryLabel.setLabelFor(directoryBrowseButton);
		this.directoryLabel.setText(Messages.getString("directory") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 9, 0);
		pathPanel.add(this.directoryLabel, gridBagConstraints);

		this.computerLabel.setDisplayedMnemonic('p');
		this.computerLabel.setLabelFor(this.computerBrowseButton);
		this.computerLabel.setText(Messages.getString("computer") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 10, 5, 0);
		pathPanel.add(this.computerLabel, gridBagConstraints);

		// the path panel spans the three columns above the buttons
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(this.pathPanel, gridBagConstraints);

		// the weighted empty label in column 0 pushes OK and Cancel to the right
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(spacerLabel, gridBagConstraints);
	}

	/**
	 * Computer selection: the chosen computer's set becomes the set to restore, and a directory
	 * has to be chosen again.
	 */
	final void browseComputer() {
		try {
			busyGuard.enter();
			getGlassPane().setVisible(true);
			UserProfile2 set;
			if (linuxMode) {
				SelectDiscTapeComputerLinuxDlg dialog2 = new SelectDiscTapeComputerLinuxDlg(this, true, session);
				dialog2.setLocationRelativeTo(this);
				addPendingAction(dialog2);
				dialog2.show();
				removePendingAction(dialog2);
				if (!dialog2.confirmed)
					return;
				set = dialog2.getSession();
				fileTree = dialog2.getBackupList();
			} else {
				SelectDiscTapeComputerDlg dialog3 = new SelectDiscTapeComputerDlg(this, true, session);
				dialog3.setLocationRelativeTo(this);
				addPendingAction(dialog3);
				dialog3.show();
				removePendingAction(dialog3);
				if (!dialog3.confirmed)
					return;
				set = dialog3.getSession();
				fileTree = null;
			}
			chosenSet = set;
			selectedPath = null;
			directoryBrowseButton.setEnabled(true);
			directoryField.setText("");
			okButton.setEnabled(false);
			okButton.setFocusable(false);
			// local computer: use the computer label, else the alias
			if (UserUtil.isLocalComputerName(chosenSet.description))
				computerField.setText(GuiUtils.getComputerLabel(chosenSet.title));
			else
				computerField.setText(chosenSet.alias);
		} catch (ReentryException e) {
		} finally {
			getGlassPane().setVisible(false);
			busyGuard.exit();
		}
	}

	/**
	 * Directory selection on the media of the chosen computer (disc/tape mode of the directory
	 * dialogs).
	 */
	final void browseDirectory() {
		if (chosenSet == null)
			return;
		try {
			busyGuard.enter();
			getGlassPane().setVisible(true);
			WizardContext context = new WizardContext();
			// The directory dialog is limited to the chosen computer's backup set.
			context.backupSet = chosenSet;
			String path;
			if (linuxMode) {
				SelectDiscTapeDirectoryLinuxDialog dialog2 = new SelectDiscTapeDirectoryLinuxDialog(this, true, session, context);
				dialog2.setLocationRelativeTo(this);
				addPendingAction(dialog2);
				dialog2.show();
				removePendingAction(dialog2);
				if (!dialog2.selected)
					return;
				path = dialog2.selectedPath;
			} else {
				SelectDiscTapeDirectoryDialog dialog3 = new SelectDiscTapeDirectoryDialog(this, true, session, context);
				dialog3.setLocationRelativeTo(this);
				addPendingAction(dialog3);
				dialog3.show();
				removePendingAction(dialog3);
				if (!dialog3.selected)
					return;
				path = dialog3.selectedPath;
			}
			// the same path limit as the BLM restore
			if (path.length() > 235) {
				Dialogs.showMessage(this, Messages.getString("dialogs.restore.RestoreFromLTSDlg.TooLongPath"));
				return;
			}
			selectedPath = path;
			directoryField.setText(path);
			okButton.setEnabled(true);
			okButton.setFocusable(true);
		} catch (ReentryException e) {
		} finally {
			getGlassPane().setVisible(false);
			busyGuard.exit();
		}
	}

	/** Closing the window cancels. */
	static void access$000(RestoreFromDiscTapeDialog dialog, WindowEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}

	/** OK: the chosen set reads its media from the chosen directory. */
	static void access$100(RestoreFromDiscTapeDialog dialog, ActionEvent event) {
		if (dialog.chosenSet == null || dialog.selectedPath == null)
			return;
		try {
			dialog.busyGuard.enter();
			dialog.chosenSet.owner = dialog.selectedPath;
			// The wizard asks the service which medium holds the start of the data, as the
			// directory dialog does.
			dialog.chosenSet.limit = -1;
			dialog.accepted = true;
			dialog.setVisible(false);
		} catch (ReentryException e) {
		} finally {
			dialog.busyGuard.exit();
		}
	}

	/** Cancel. */
	static void access$200(RestoreFromDiscTapeDialog dialog, ActionEvent event) {
		try {
			dialog.busyGuard.enter();
			dialog.setVisible(false);
			dialog.dispose();
		} catch (ReentryException e) {
		} finally {
			dialog.busyGuard.exit();
		}
	}

	static void access$300(RestoreFromDiscTapeDialog dialog, ActionEvent event) {
		dialog.browseComputer();
	}

	static void access$400(RestoreFromDiscTapeDialog dialog, ActionEvent event) {
		dialog.browseDirectory();
	}

	/** Enter in the computer field. */
	static void access$500(RestoreFromDiscTapeDialog dialog, ActionEvent event) {
		dialog.browseComputer();
	}

	/** Enter in the directory field. */
	static void access$600(RestoreFromDiscTapeDialog dialog, ActionEvent event) {
		if (dialog.directoryBrowseButton.isEnabled())
			dialog.browseDirectory();
	}
}
