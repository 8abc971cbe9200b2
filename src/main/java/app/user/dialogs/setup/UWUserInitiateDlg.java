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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks the service to initiate the system activity countdown for its users: a delay in seconds
 * and a message broadcast to the connected users. confirmed is true only after the request went
 * out; the system activities dialog then loads the countdown from the service.
 */
public final class UWUserInitiateDlg extends QueuedDialog
{

	/** Action code of the activity record that starts the countdown (9 aborts it). */
	static final int INITIATE_ACTION = 7;

	@Override
	public String getHelpTopic()
	{
		return HelpTopics.systemActivitiesAdministration;
	}

	public UWUserInitiateDlg(Dialog parent, boolean modal, ApiManager apiHandler)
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
		delayLabel = new JLabel();
		delayField = new NumericSpinner();
		secondsLabel = new JLabel();
		messageLabel = new JLabel();
		messageScroll = new JScrollPane();
		messageArea = new JTextArea();
		initiateButton = new FlatButton();
		cancelButton = new FlatButton();
		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("dialogs.setup.UWUserInitiateDlg.title"));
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

		delayLabel.setDisplayedMnemonic('i');
		delayLabel.setLabelFor(delayField);
		delayLabel.setText(Messages.getString("dialogs.setup.UWUserInitiateDlg.InitiateIn"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(delayLabel, gbc);

		// Same range as the shutdown delay: 30 to 900 seconds, 60 by default.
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
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(secondsLabel, gbc);

		messageLabel.setDisplayedMnemonic('m');
		messageLabel.setLabelFor(messageArea);
		messageLabel.setText(Messages.getString("dialogs.setup.ShutdownDlg.SendMessage"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(messageLabel, gbc);

		messageScroll.setPreferredSize(new Dimension(260, 100));
		messageScroll.setMinimumSize(new Dimension(260, 100));
		messageScroll.setViewportView(messageArea);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 6, 0, 0);
		mainPanel.add(messageScroll, gbc);

		initiateButton.setIcon(Icons.okIcon);
		initiateButton.setMnemonic('t');
		initiateButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Initiate"));
		initiateButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				try {
					busyGuard.enter();
					if (!GuiUtils.validateInputs(UWUserInitiateDlg.this)) {
						return;
					}
					try {
						DatedRecord info = new DatedRecord();
						info.action = INITIATE_ACTION;
						info.startId = Integer.parseInt(delayField.getText());
						// Like the shutdown broadcast, the message is cut to 254 characters.
						if (messageArea.getText().trim().length() > 255) {
							info.title = messageArea.getText().trim().substring(0, 254);
						} else {
							info.title = messageArea.getText();
						}
						handler.execute(info, DatedRecord.RESERVER2);
						// A showError result of 1 keeps the dialog open without confirming.
						if (1 != Dialogs.showError(UWUserInitiateDlg.this, info)) {
							confirmed = true;
							setVisible(false);
						}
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
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 6, 0, 6);
		mainPanel.add(initiateButton, gbc);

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
		gbc.gridx = 3;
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

	private JLabel delayLabel;
	NumericSpinner delayField;
	private JLabel secondsLabel;
	private JLabel messageLabel;
	private JPanel mainPanel;
	private JScrollPane messageScroll;
	JTextArea messageArea;
	private FlatButton initiateButton;
	private FlatButton cancelButton;
	ApiManager handler;
	boolean confirmed = false;
	ReentryGuard busyGuard = new ReentryGuard();

}
