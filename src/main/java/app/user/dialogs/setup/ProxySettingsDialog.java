package app.user.dialogs.setup;

import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;
import app.user.UserSession;
import app.userapi.UserRecord;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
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
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Proxy server settings of the connections page. The mode is kept in metricD (0 no proxy, 1
 * detect automatically, 2 manual, 3 configuration address), the manual HTTP, HTTPS and IMAP
 * servers in attr3..attr8 and the configuration address in tagC. The dialog edits a copy of the
 * page's settings record; getSettings returns it and isAccepted tells whether OK closed the dialog.
 * The IMAP row is left out in the limited edition, as on the page.
 */
public final class ProxySettingsDialog extends QueuedDialog
{

	@Override
	public String getHelpTopic()
	{
		return HelpTopics.systemActivitiesAdministration;
	}

	public ProxySettingsDialog(Dialog parent, boolean modal, ApiManager api, UserRecord settings)
	{
		// The modal argument is ignored, so this dialog is always modal.
		super(parent, true);
		this.api = api;
		this.settings = (UserRecord) GuiUtils.cloneFields(settings);
		initialize();
		load();
		pack();
	}

	public final boolean isAccepted()
	{
		return accepted;
	}

	public final UserRecord getSettings()
	{
		return settings;
	}

	private void initialize()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle(Messages.getString("nocsettings.proxy.server"));
		setResizable(false);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		JPanel modePanel = new JPanel(new GridBagLayout());
		modePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("proxy.settings.type")));
		ButtonGroup group = new ButtonGroup();
		noProxyRadio.setText(Messages.getString("proxy.settings.noproxy"));
		noProxyRadio.addActionListener(new EClosure(this));
		autodetectRadio.setText(Messages.getString("proxy.settings.autodetect"));
		autodetectRadio.addActionListener(new EClosure3(this));
		manualRadio.setText(Messages.getString("proxy.settings.manual"));
		manualRadio.addActionListener(new EClosure4(this));
		group.add(noProxyRadio);
		group.add(autodetectRadio);
		group.add(manualRadio);
		group.add(urlRadio);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.WEST;
		modePanel.add(noProxyRadio, gbc);
		modePanel.add(autodetectRadio, gbc);
		modePanel.add(manualRadio, gbc);

		addServerRow(modePanel, 3, "HTTP", httpHostField, httpPortField);
		// Leaving the HTTP fields copies them to the other rows while "same for all" is ticked.
		httpHostField.addFocusListener(new EClosure5(this));
		httpPortField.addFocusListener(new EClosure6(this));
		addServerRow(modePanel, 4, "HTTPS", httpsHostField, httpsPortField);
		limitedEdition = UserSession.isLimitedEdition();
		if (!limitedEdition) {
			addServerRow(modePanel, 5, "IMAP", imapHostField, imapPortField);
		}

		urlRadio.setText(Messages.getString("proxy.settings.proxyurl"));
		urlRadio.addActionListener(new EClosure7(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.WEST;
		modePanel.add(urlRadio, gbc);

		sameForAllCheck.setText(Messages.getString("dialogs.setup.ProxySettingsDlg.SameForAll"));
		sameForAllCheck.addActionListener(new EClosure8(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		modePanel.add(sameForAllCheck, gbc);

		urlField.setPreferredSize(new Dimension(260, 20));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 8;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 20, 6, 6);
		modePanel.add(urlField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 6);
		getContentPane().add(modePanel, gbc);

		okButton.setIcon(Icons.okIcon);
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new EClosure9(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(16, 0, 6, 10);
		getContentPane().add(okButton, gbc);

		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new EClosure10(this));
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 0, 6, 10);
		getContentPane().add(cancelButton, gbc);

		clearButton.setText(Messages.getString("dialogs.setup.ProxySettingsDlg.Clear"));
		clearButton.addActionListener(new EClosure2(this));
		gbc.gridy = 2;
		getContentPane().add(clearButton, gbc);
	}

	private static void addServerRow(JPanel panel, int row, String type, JTextField host, JTextField port)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 20, 2, 6);
		panel.add(new JLabel(type), gbc);
		host.setPreferredSize(new Dimension(180, 20));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.insets = new Insets(0, 0, 2, 6);
		panel.add(host, gbc);
		port.setPreferredSize(new Dimension(60, 20));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = row;
		gbc.insets = new Insets(0, 0, 2, 6);
		panel.add(port, gbc);
	}

	/** Fills the controls from the settings copy. */
	private void load()
	{
		switch ((int) settings.metricD) {
			case 1:
				autodetectRadio.setSelected(true);
				break;
			case 2:
				manualRadio.setSelected(true);
				break;
			case 3:
				urlRadio.setSelected(true);
				break;
			default:
				noProxyRadio.setSelected(true);
				break;
		}
		httpHostField.setText(text(settings.attr3));
		httpPortField.setText(text(settings.attr4));
		httpsHostField.setText(text(settings.attr5));
		httpsPortField.setText(text(settings.attr6));
		imapHostField.setText(text(settings.attr7));
		imapPortField.setText(text(settings.attr8));
		urlField.setText(text(settings.tagC));
		updateEnabled();
	}

	private static String text(String s)
	{
		return s == null ? "" : s;
	}

	/** The server fields are editable in manual mode only, the address in address mode only. */
	final void updateEnabled()
	{
		boolean manual = manualRadio.isSelected();
		boolean copies = manual && sameForAllCheck.isSelected();
		httpHostField.setEnabled(manual);
		httpPortField.setEnabled(manual);
		httpsHostField.setEnabled(manual && !copies);
		httpsPortField.setEnabled(manual && !copies);
		imapHostField.setEnabled(manual && !copies);
		imapPortField.setEnabled(manual && !copies);
		sameForAllCheck.setEnabled(manual);
		urlField.setEnabled(urlRadio.isSelected());
	}

	/** With "same for all" ticked, the HTTP server is used for the other protocols too. */
	final void copyHttpServer()
	{
		if (!sameForAllCheck.isSelected()) {
			return;
		}
		httpsHostField.setText(httpHostField.getText());
		httpsPortField.setText(httpPortField.getText());
		imapHostField.setText(httpHostField.getText());
		imapPortField.setText(httpPortField.getText());
	}

	/** A port must be a whole number; the page sends attr4 and attr6 as numbers. */
	private static String port(JTextField field)
	{
		String s = field.getText().trim();
		if (s.length() == 0) {
			return "0";
		}
		return Long.toString(Long.parseLong(s));
	}

	static void access$000(ProxySettingsDialog dialog, ActionEvent event)
	{
		dialog.updateEnabled();
	}

	static void access$100(ProxySettingsDialog dialog, ActionEvent event)
	{
		dialog.updateEnabled();
	}

	static void access$200(ProxySettingsDialog dialog, ActionEvent event)
	{
		dialog.updateEnabled();
	}

	static void access$300(ProxySettingsDialog dialog, FocusEvent event)
	{
		dialog.copyHttpServer();
	}

	static void access$400(ProxySettingsDialog dialog, FocusEvent event)
	{
		dialog.copyHttpServer();
	}

	static void access$500(ProxySettingsDialog dialog, ActionEvent event)
	{
		dialog.updateEnabled();
	}

	static void access$600(ProxySettingsDialog dialog, ActionEvent event)
	{
		dialog.copyHttpServer();
		dialog.updateEnabled();
	}

	/** OK: the controls go into the settings copy; a port that is no number keeps it open. */
	static void access$700(ProxySettingsDialog dialog, ActionEvent event)
	{
		try {
			dialog.guard.enter();
			String httpPort;
			String httpsPort;
			String imapPort;
			try {
				httpPort = port(dialog.httpPortField);
				httpsPort = port(dialog.httpsPortField);
				imapPort = port(dialog.imapPortField);
			} catch (NumberFormatException e) {
				Dialogs.showMessage(dialog, Messages.getString("proxy.settings.port"));
				return;
			}
			UserRecord s = dialog.settings;
			if (dialog.autodetectRadio.isSelected()) {
				s.metricD = 1;
			} else if (dialog.manualRadio.isSelected()) {
				s.metricD = 2;
			} else if (dialog.urlRadio.isSelected()) {
				s.metricD = 3;
			} else {
				s.metricD = 0;
			}
			s.attr3 = dialog.httpHostField.getText().trim();
			s.attr4 = httpPort;
			s.attr5 = dialog.httpsHostField.getText().trim();
			s.attr6 = httpsPort;
			if (!dialog.limitedEdition) {
				s.attr7 = dialog.imapHostField.getText().trim();
				s.attr8 = imapPort;
			}
			s.tagC = dialog.urlField.getText().trim();
			dialog.accepted = true;
			dialog.setVisible(false);
			dialog.dispose();
		} catch (ReentryException e) {
			return;
		} finally {
			dialog.guard.exit();
		}
	}

	static void access$800(ProxySettingsDialog dialog, ActionEvent event)
	{
		try {
			dialog.guard.enter();
			dialog.accepted = false;
			dialog.setVisible(false);
			dialog.dispose();
		} catch (ReentryException e) {
			return;
		} finally {
			dialog.guard.exit();
		}
	}

	/** Clear: empties the server and address fields and selects no proxy. */
	static void access$900(ProxySettingsDialog dialog, ActionEvent event)
	{
		dialog.httpHostField.setText("");
		dialog.httpPortField.setText("");
		dialog.httpsHostField.setText("");
		dialog.httpsPortField.setText("");
		dialog.imapHostField.setText("");
		dialog.imapPortField.setText("");
		dialog.urlField.setText("");
		dialog.noProxyRadio.setSelected(true);
		dialog.updateEnabled();
	}

	ApiManager api;
	UserRecord settings;
	boolean accepted = false;
	boolean limitedEdition;
	ReentryGuard guard = new ReentryGuard();
	JRadioButton noProxyRadio = new JRadioButton();
	JRadioButton autodetectRadio = new JRadioButton();
	JRadioButton manualRadio = new JRadioButton();
	JRadioButton urlRadio = new JRadioButton();
	JCheckBox sameForAllCheck = new JCheckBox();
	JTextField httpHostField = new JTextField();
	JTextField httpPortField = new JTextField();
	JTextField httpsHostField = new JTextField();
	JTextField httpsPortField = new JTextField();
	JTextField imapHostField = new JTextField();
	JTextField imapPortField = new JTextField();
	JTextField urlField = new JTextField();
	private FlatButton okButton = new FlatButton();
	private FlatButton cancelButton = new FlatButton();
	private FlatButton clearButton = new FlatButton();

}
