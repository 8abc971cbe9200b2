/*
 * A wizard page on which the user chooses a restore location, either by typing it or by picking a
 * directory from a browse dialog. The browse listener writes into locationField, and canGoNext and
 * applyLocation read from it. canGoNext blocks an empty location and then asks the user to confirm
 * overwriting. applyLocation copies the location into a UserProfile. initComponents must run
 * before updateState, because updateState touches controls that initComponents creates. The
 * no-argument constructor never calls updateState, so on that path both controls stay disabled.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.errmsg.Dialogs;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.dialogs.config.panels.SelectDirectoryDialog;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RestoreLocationPanel6 extends JPanel implements WizardPage {

	private JPanel locationPanel;
	/**
	 * Package-private field, read by canGoNext and applyLocation and written by the browse
	 * listener.
	 */
	JTextField locationField;
	private JButton browseButton;
	private JPanel bottomPanel;

	ApiManager api;
	WizardDialog parentDialog;
	{
		// the instance is not kept
		new ReentryGuard();
	}
	/**
	 * updateState always sets this to true, and canGoNext checks for an empty location only while
	 * it is true.
	 */
	private boolean enabled = true;
	/**
	 * Returned by getPageDescription and replaceable through setTitle; getTitle does not use it.
	 */
	private String title = Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation");

	@Override
	public final String getTitle() {
		// Returns a help topic, not the title field.
		return HelpTopics.restoreLocation;
	}

	public RestoreLocationPanel6() {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
	}

	public RestoreLocationPanel6(ApiManager api, UserProfile2 profile, RestoreSelectionPanel context, WizardDialog parentDialog) {
        initComponents();

        this.api = api;
        this.parentDialog = parentDialog;
        if (this.parentDialog != null) {
        	this.parentDialog.getLock();
        }
       	// Called here because the field and the browse button are created disabled, and only this
       	// call turns them on.
       	updateState();
	}

	public final void setNextEnabledAfter(boolean isexec, int num) {
		// do nothing
	}

	/**
	 * Writes the trimmed location into the profile, sets bit 0x8000 of optionFlags without
	 * clearing other bits, and empties street.
	 */
	public final void applyLocation(UserProfile profile) {
		// The text is trimmed before it is stored, so " D:\restore " is saved as "D:\restore".
		profile.country = locationField.getText().trim();
		profile.optionFlags |= 0x8000L;
		profile.street = "";
	}

	private void updateState() {
		enabled = true;
		// The browse button needs both the page flag and UserSession.restoreAllowed, so it can
		// stay disabled while the text field is enabled.
		browseButton.setEnabled(enabled && UserSession.restoreAllowed);
		locationField.setEnabled(enabled);
	}

	private void initComponents() {
		locationPanel = new JPanel();
		locationField = new JTextField();
		browseButton = new JButton();
		bottomPanel = new JPanel();

		setLayout(new GridBagLayout());

		locationPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.SelectSalesforceLocation.SelectFileLocation")));
		locationPanel.setLayout(new GridBagLayout());

		// Starts disabled, as does the browse button; only updateState enables them.
		locationField.setEnabled(false);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 6;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		locationPanel.add(locationField, gridBagConstraints);

		browseButton.setText(">>");
		browseButton.setEnabled(false);
		browseButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				final SelectDirectoryDialog dialog = new SelectDirectoryDialog(parentDialog, true, api);
				dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
				dialog.setTitle(Messages.getString("dialogs.config.ParametersPage.title"));
				// The dialog is in parentDialog.pendingActions only while show() runs, and it is
				// cancelled there once show() returns.
				parentDialog.pendingActions.enqueue(dialog);
				dialog.show();
				parentDialog.pendingActions.cancel(dialog);
				// The selected path is used only when getResult returns 1; any other result leaves
				// the field as it was.
				if (dialog.getResult() == 1) {
					final String selectedPath = dialog.getSelectedPath();
					// A 236-character path is rejected with a message and the field keeps its old
					// text; a 235-character path is accepted.
					if (selectedPath.length() > 235) {
						Dialogs.showMessage(RestoreLocationPanel6.this, Messages.getString("dialogs.config.ParametersPage.TooLongPath"));
					} else {
						locationField.setText(selectedPath);
					}
				}
			}

		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		locationPanel.add(browseButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(locationPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.weighty = 1.0;
		add(bottomPanel, gridBagConstraints);
	}

	@Override
	public final boolean canGoNext() {
		boolean confirmed = true;
		// Tests the raw, untrimmed text.
		if (enabled && locationField.getText().isEmpty()) {
			confirmed = false; //did not select the location
			Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectSalesforceLocation.SelectFileLocation"));
			// Focus goes to the browse button, so the user lands on the control that fills the
			// field.
			browseButton.requestFocus();
		}
		if (!confirmed) {
			return false;
		}
		int choice;
		// The overwrite confirmation is shown on every Next once the location check passes, and
		// any answer other than YES keeps the wizard on this page.
		choice = Dialogs.confirm(parentDialog, Messages.getString("dialogs.restore.OverWriteWarning"));
		if (JOptionPane.YES_OPTION != choice) {
			return false;
		}
		return true;
	}

	@Override
	public final boolean canGoBack() {
		return true;
	}

	@Override
	public final boolean applyPage() {
		return true;
	}

	/**
	 * Re-runs updateState as a side effect, so the controls are re-enabled whenever the wizard
	 * asks whether it can enter the page.
	 */
	@Override
	public final boolean canEnter() {
		updateState();
		return true;
	}

	@Override
	public final String getPageDescription() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	@Override
	public final void execute() {
	}

}
