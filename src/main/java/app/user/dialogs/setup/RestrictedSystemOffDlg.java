package app.user.dialogs.setup;

import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.api.abstractapi.ApiManager;
import app.userapi.DatedRecord;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import ds.user.pictures.Icons;

import java.awt.Dialog;
import java.awt.Dimension;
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

/**
 * The system-off dialog of a restricted session: the service is only shut down (no reboot
 * choice, no message of the user's own) after a delay; the broadcast is the standard notice
 * naming the delay.
 */
public final class RestrictedSystemOffDlg extends QueuedDialog
{

	@Override
	public String getHelpTopic()
	{
		return HelpTopics.shutdownClientComputer;
	}

	public RestrictedSystemOffDlg(Dialog parent, boolean modal, ApiManager apiHandler)
	{
		// The modal argument is ignored, so this dialog is always modal.
		super(parent, true);
		handler = apiHandler;
		initialize();
		pack();
	}

	private void initialize()
	{
		mainPanel = new JPanel();
		shutdownInLabel = new JLabel();
		delayField = new NumericSpinner();
		secondsLabel = new JLabel();
		shutdownButton = new FlatButton();
		cancelButton = new FlatButton();
		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("dialogs.setup.ShutdownDlg.title"));
		setResizable(false);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(""));

		shutdownInLabel.setDisplayedMnemonic('i');
		shutdownInLabel.setLabelFor(delayField);
		shutdownInLabel.setText(Messages.getString("dialogs.setup.ShutdownDlg.ShutdownIn"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(shutdownInLabel, gbc);

		delayField.setMaximum(900.0);
		delayField.setMinimum(30.0);
		delayField.setMinimumSize(new Dimension(50, 20));
		delayField.setPreferredSize(new Dimension(50, 20));
		delayField.setText("60");
		delayField.setMaxIntegerDigitsValue(3);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		mainPanel.add(delayField, gbc);

		secondsLabel.setText(Messages.getString("dialogs.setup.ShutdownDlg.seconds"));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(secondsLabel, gbc);

		shutdownButton.setIcon(Icons.shutdownIcon);
		shutdownButton.setMnemonic('s');
		shutdownButton.setText(Messages.getString("dialogs.setup.ShutdownDlg.Shutdown"));
		shutdownButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					busyGuard.enter();
					if (!GuiUtils.validateInputs(RestrictedSystemOffDlg.this)) {
						return;
					}
					try {
						DatedRecord info = new DatedRecord();
						info.startId = Integer.parseInt(delayField.getText());
						// Level 7 is the plain shutdown; the restricted form never reboots.
						info.level = 7;
						info.title = Messages.format("dialogs.setup.ShutdownDlg.ShutdownNotice", Long.toString(info.startId));
						handler.execute(info, DatedRecord.SHUTDOWN_KIND);
						Dialogs.showError(RestrictedSystemOffDlg.this, info);
						setVisible(false);
					} catch (Exception ex) {
						ExceptionHandler.handle(ex);
					}
				} catch (ReentryException e2) {
					return;
				} finally {
					busyGuard.exit();
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(shutdownButton, gbc);

		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					busyGuard.enter();
					setVisible(false);
					dispose();
				} catch (ReentryException e2) {
					return;
				} finally {
					busyGuard.exit();
				}
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 6);
		mainPanel.add(cancelButton, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(mainPanel, gbc);
	}

	private JLabel shutdownInLabel;
	NumericSpinner delayField;
	private JLabel secondsLabel;
	private JPanel mainPanel;
	private FlatButton shutdownButton;
	private FlatButton cancelButton;
	ApiManager handler;
	ReentryGuard busyGuard = new ReentryGuard();

}
