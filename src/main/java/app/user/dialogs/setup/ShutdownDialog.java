/*
 * Asks for a delay of 30 to 900 seconds, a reboot choice and an optional notice, and sends a
 * shutdown request through the ApiManager when the Shutdown button is pressed. Both buttons go
 * through busyGuard, so a click that arrives while the other handler is running is ignored. When
 * the request call returns without throwing, shutdownScheduled is set and the dialog is hidden
 * without being disposed. Cancel and the window close button dispose the dialog and leave the flag
 * false.
 */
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class ShutdownDialog extends QueuedDialog
{

	@Override
	public String getHelpTopic()
	{
		return HelpTopics.shutdownClientComputer;
	}

	/**
	 * Leaves handler unset; only the three-argument constructor assigns it.
	 */
	public ShutdownDialog()
	{
		initialize();
		pack();
	}

	public ShutdownDialog(Dialog parent, boolean modal, ApiManager apiHandler)
	{
		// Always modal, whatever value modal has.
		super(parent, true);
		handler = apiHandler;
		initialize();
		pack();
	}

	/**
	* Initialize components of the dialog.
	*/

	private void initialize()
	{
		mainPanel = new JPanel();
		shutdownInLabel = new JLabel();
		delayField = new NumericSpinner();
		secondsLabel = new JLabel();
		rebootCheckBox = new JCheckBox();
		sendMessageLabel = new JLabel();
		messageScroll = new JScrollPane();
		messageArea = new JTextArea();
		shutdownButton = new FlatButton();
		cancelButton = new FlatButton();
		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("dialogs.setup.ShutdownDlg.title"));
		setResizable(false);
		addWindowListener(new WindowAdapter() {

			// Closing the window disposes the dialog without touching shutdownScheduled.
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

		// The delay ranges from 30 to 900 seconds and starts at 60; three integer digits are
		// enough for the maximum.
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

		rebootCheckBox.setMnemonic('r');
		// Reboot is preselected, which maps to level 8 in the request; when it is unchecked, level
		// 7 is sent.
		rebootCheckBox.setSelected(true);
		rebootCheckBox.setText(Messages.getString("dialogs.setup.ShutdownDlg.Reboot"));
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(rebootCheckBox, gbc);

		sendMessageLabel.setDisplayedMnemonic('m');
		sendMessageLabel.setLabelFor(messageArea);
		sendMessageLabel.setText(Messages.getString("dialogs.setup.ShutdownDlg.SendMessage"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(sendMessageLabel, gbc);

		messageScroll.setPreferredSize(new Dimension(260, 100));
		messageScroll.setMinimumSize(new Dimension(260, 100));
		messageScroll.setViewportView(messageArea);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 6, 0, 0);
		mainPanel.add(messageScroll, gbc);

		shutdownButton.setIcon(Icons.shutdownIcon);
		shutdownButton.setMnemonic('s');
		shutdownButton.setText(Messages.getString("dialogs.setup.ShutdownDlg.Shutdown"));
		shutdownButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					// A ReentryException from enter is caught below and ends this click with no
					// request sent.
					busyGuard.enter();
					if (!GuiUtils.validateInputs(ShutdownDialog.this)) {
						return;
					}
					try {
						DatedRecord info = new DatedRecord();
						// If the spinner text is not a whole number, the exception goes to
						// ExceptionHandler and the dialog stays open.
						info.startId = Integer.parseInt(delayField.getText());
						if (rebootCheckBox.isSelected()) {
							info.level = 8;
						} else {
							info.level = 7;
						}
						// A notice whose trimmed length exceeds 255 is cut to the first 254
						// characters of the trimmed text, so 300 characters after trimming become
						// 254; shorter notices are sent untrimmed.
						if (messageArea.getText().trim().length() > 255) {
							info.title = messageArea.getText().trim().substring(0, 254);
						} else {
							info.title = messageArea.getText();
						}
						// A blank notice is replaced with a formatted default that includes the
						// delay, such as 60 for the default setting.
						if (info.title.trim().length() == 0) {
							info.title = Messages.format("dialogs.setup.ShutdownDlg.ShutdownNotice", Long.toString(info.startId));
						}

						handler.execute(info, DatedRecord.SHUTDOWN_KIND);

						// The flag is set whatever the result dialog returns; hiding rather than
						// disposing keeps the dialog object available with shutdownScheduled set.
						Dialogs.showError(ShutdownDialog.this, info);
						shutdownScheduled = true;
						setVisible(false);
					} catch (Exception ex) {
						// Any failure, from parsing or from the request, is reported and leaves
						// the dialog open with shutdownScheduled unchanged.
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
		gbc.gridheight = 2;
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
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(cancelButton, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(mainPanel, gbc);
	}

	JCheckBox rebootCheckBox;
	private JLabel sendMessageLabel;
	NumericSpinner delayField;
	private JLabel shutdownInLabel;
	private JPanel mainPanel;
	private JScrollPane messageScroll;
	private JLabel secondsLabel;
	private FlatButton cancelButton;
	private FlatButton shutdownButton;
	JTextArea messageArea;
	ApiManager handler;
	/**
	 * Becomes true only after the shutdown request call returns without an exception; it is
	 * package-visible, so code in this package can read it after the dialog closes.
	 */
	boolean shutdownScheduled = false;
	/**
	 * Shared by both button handlers so that only one of them runs at a time.
	 */
	ReentryGuard busyGuard = new ReentryGuard();

}
