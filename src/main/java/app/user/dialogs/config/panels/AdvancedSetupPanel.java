package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.config.DialogContext;
import app.userapi.EmptyRecord2;
import app.userapi.EventBatch;
import app.userapi.TimedLabel;
import app.userapi.UserProfile8;
import ds.util.ComboItem;
import ds.util.dialog.BasePage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;

/**
 * Configuration page of the service's advanced settings: the name/value list the service keeps
 * (UserProfile8 items of EventBatch: title is the name, summary the value, detail the text that
 * explains it) and, on a second tab, the labels the service reports (TimedLabel items of
 * EmptyRecord2). A setting is edited in a text field, in a spinner when its value is a number and
 * in a Yes/No combo when it is one of those words. Changes stay local until isCommitted sends the
 * changed settings back.
 */
public final class AdvancedSetupPanel extends BasePage {
	ApiManager api;
	DialogContext configContext;

	/** All settings as loaded, sorted by name. */
	ArrayList settings = new ArrayList();
	/** The value each changed setting had when it was loaded, by setting. */
	HashMap loadedValues = new HashMap();
	/** The setting shown in the editor, or null. */
	UserProfile8 current;
	/** Set while the controls are filled from a setting, so their listeners change nothing. */
	boolean filling = false;
	boolean readOnly = (UserSession.flags & 1L) == 0L;

	private JTabbedPane tabs;
	private JPanel settingsPanel;
	private JPanel labelsPanel;
	private JLabel findLabel;
	JTextField findField;
	JCheckBox changedOnlyBox;
	private JLabel settingLabel;
	JComboBox settingCombo;
	private JLabel valueLabel;
	JTextField valueField;
	JSpinner valueSpinner;
	JComboBox valueCombo;
	private JScrollPane descriptionScroll;
	JTextArea descriptionArea;
	JButton applyButton;
	JButton revertButton;
	JButton revertAllButton;
	JButton refreshButton;
	JButton exportButton;
	DefaultListModel labelsModel = new DefaultListModel();
	JList labelsList;
	JButton refreshLabelsButton;

	public AdvancedSetupPanel(ApiManager apiManager, DialogContext dialogContext) {
		super();
		api = apiManager;
		configContext = dialogContext;
		initComponents();
		loadSettings();
		loadLabels();
		setModified(false);
		if (readOnly) {
			valueField.setEditable(false);
			valueSpinner.setEnabled(false);
			valueCombo.setEnabled(false);
			revertAllButton.setEnabled(false);
		}
	}

	@Override
	public final String getTitle() {
		return HelpTopics.configurationDialogAdvancedTab;
	}

	/**
	 * Sends the changed settings; true when nothing changed or the service took them, false keeps
	 * the dialog open after an error.
	 */
	@Override
	public final boolean isCommitted() {
		if (!modified) {
			return true;
		}
		storeEditor();
		if (loadedValues.isEmpty()) {
			return true;
		}
		try {
			EventBatch batch = new EventBatch();
			for (int i = 0; i < settings.size(); i++) {
				if (loadedValues.containsKey(settings.get(i))) {
					batch.requestItems.add(settings.get(i));
				}
			}
			api.execute(batch, EventBatch.KIND_BODY);
			if (Dialogs.showError(this, batch) == 1) {
				return false;
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
			return false;
		}
		loadedValues.clear();
		return true;
	}

	/** Fetches the settings list, sorted by name, and shows the first one. */
	final void loadSettings() {
		settings.clear();
		loadedValues.clear();
		try {
			EventBatch batch = new EventBatch();
			api.execute(batch, EventBatch.KIND_TAIL);
			if (Dialogs.showError(this, batch) == 1) {
				return;
			}
			settings.addAll(batch.responseItems);
			Collections.sort(settings, new BClosure10(this));
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		} finally {
			fillSettingCombo();
		}
	}

	/** Fetches the labels list, sorted by name, each shown with its date. */
	final void loadLabels() {
		labelsModel.clear();
		try {
			EmptyRecord2 request = new EmptyRecord2();
			api.execute(request, EmptyRecord2.INFO);
			if (Dialogs.showError(this, request) == 1) {
				return;
			}
			ArrayList labels = new ArrayList(request.responseItems);
			Collections.sort(labels, new BClosure(this));
			DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			for (int i = 0; i < labels.size(); i++) {
				TimedLabel label = (TimedLabel) labels.get(i);
				// The timestamp is in seconds; 0 means the label has no date.
				labelsModel.addElement(label.timestamp == 0L ? label.name
						: label.name + "  (" + format.format(new Date(label.timestamp * 1000L)) + ")");
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Lists the settings whose name holds the find text (and, with the box checked, only the
	 * changed ones), keeping the current one selected when it is still listed.
	 */
	final void fillSettingCombo() {
		UserProfile8 keep = current;
		String find = findField.getText().trim().toLowerCase();
		filling = true;
		settingCombo.removeAllItems();
		int select = -1;
		for (int i = 0; i < settings.size(); i++) {
			UserProfile8 setting = (UserProfile8) settings.get(i);
			if (find.length() > 0 && setting.title.toLowerCase().indexOf(find) < 0) {
				continue;
			}
			if (changedOnlyBox.isSelected() && !loadedValues.containsKey(setting)) {
				continue;
			}
			ComboItem item = new ComboItem(setting.title, i);
			item.setRecord(setting);
			settingCombo.addItem(item);
			if (setting == keep) {
				select = settingCombo.getItemCount() - 1;
			}
		}
		filling = false;
		if (settingCombo.getItemCount() == 0) {
			showSetting(null);
		} else {
			if (select < 0) {
				select = 0;
			}
			settingCombo.setSelectedIndex(select);
			showSetting((UserProfile8) ((ComboItem) settingCombo.getSelectedItem()).getRecord());
		}
	}

	/** Puts one setting into the editor: a spinner for numbers, a combo for Yes/No, else text. */
	final void showSetting(UserProfile8 setting) {
		current = setting;
		filling = true;
		String value = setting == null || setting.summary == null ? "" : setting.summary;
		boolean number = setting != null && isNumber(value);
		boolean yesNo = setting != null && ("Yes".equals(value) || "No".equals(value));
		valueField.setVisible(!number && !yesNo);
		valueSpinner.setVisible(number);
		valueCombo.setVisible(yesNo);
		valueField.setText(value);
		if (number) {
			valueSpinner.setValue(Long.valueOf(value.trim()));
		}
		if (yesNo) {
			valueCombo.setSelectedItem(value);
		}
		descriptionArea.setText(setting == null || setting.detail == null ? "" : setting.detail);
		descriptionArea.setCaretPosition(0);
		filling = false;
		revalidate();
		updateControls();
	}

	static boolean isNumber(String text) {
		String t = text.trim();
		if (t.length() == 0 || t.length() > 18) {
			return false;
		}
		for (int i = 0; i < t.length(); i++) {
			if (!Character.isDigit(t.charAt(i)) && !(i == 0 && t.charAt(i) == '-' && t.length() > 1)) {
				return false;
			}
		}
		return true;
	}

	/** The value the editor holds now. */
	final String editorValue() {
		if (valueSpinner.isVisible()) {
			return String.valueOf(((Number) valueSpinner.getValue()).longValue());
		}
		if (valueCombo.isVisible()) {
			return String.valueOf(valueCombo.getSelectedItem());
		}
		return valueField.getText().trim();
	}

	/** Apply is enabled while the editor differs from the setting; revert while it was changed. */
	final void updateControls() {
		boolean settingsTab = tabs.getSelectedComponent() == settingsPanel;
		applyButton.setEnabled(!readOnly && settingsTab && current != null
				&& !editorValue().equals(current.summary == null ? "" : current.summary));
		revertButton.setEnabled(!readOnly && settingsTab && current != null
				&& loadedValues.containsKey(current));
		revertAllButton.setEnabled(!readOnly && settingsTab && !loadedValues.isEmpty());
		exportButton.setEnabled(settingsTab && !settings.isEmpty());
	}

	/** Takes the editor's value into the current setting, remembering the value it had. */
	final void storeEditor() {
		if (readOnly || current == null) {
			return;
		}
		String value = editorValue();
		String old = current.summary == null ? "" : current.summary;
		if (value.equals(old)) {
			return;
		}
		if (!loadedValues.containsKey(current)) {
			loadedValues.put(current, old);
		} else if (value.equals(loadedValues.get(current))) {
			loadedValues.remove(current);
		}
		current.summary = value;
		setModified(true);
		configContext.dialog.onModifiedChanged();
		updateControls();
	}

	/** Gives a setting back the value it was loaded with. */
	final void revert(UserProfile8 setting) {
		if (!loadedValues.containsKey(setting)) {
			return;
		}
		setting.summary = (String) loadedValues.remove(setting);
		setModified(!loadedValues.isEmpty());
		configContext.dialog.onModifiedChanged();
	}

	/** Writes the listed settings as name=value lines to a file the user picks. */
	final void exportSettings() {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File("settings.txt"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try (FileWriter out = new FileWriter(chooser.getSelectedFile())) {
			for (int i = 0; i < settings.size(); i++) {
				UserProfile8 setting = (UserProfile8) settings.get(i);
				out.write(setting.title + "=" + (setting.summary == null ? "" : setting.summary)
						+ System.lineSeparator());
			}
		} catch (IOException ex) {
			Dialogs.showMessage(this, Messages.format("dialogs.config.AdvancedSetupPanel.ExportFailed",
					chooser.getSelectedFile().getPath()));
		}
	}

	private void initComponents() {
		tabs = new JTabbedPane();
		settingsPanel = new JPanel(new GridBagLayout());
		labelsPanel = new JPanel(new GridBagLayout());
		findLabel = new JLabel(Messages.getString("dialogs.config.AdvancedSetupPanel.Find"));
		findField = new JTextField(20);
		changedOnlyBox = new JCheckBox(Messages.getString("dialogs.config.AdvancedSetupPanel.ChangedOnly"));
		settingLabel = new JLabel(Messages.getString("dialogs.config.AdvancedSetupPanel.Setting"));
		settingCombo = new JComboBox();
		valueLabel = new JLabel(Messages.getString("dialogs.config.AdvancedSetupPanel.Value"));
		valueField = new JTextField(20);
		valueSpinner = new JSpinner(new SpinnerNumberModel(Long.valueOf(0L), null, null, Long.valueOf(1L)));
		ArrayList choices = new ArrayList();
		choices.add("Yes");
		choices.add("No");
		Collections.sort(choices, new BClosure11(this));
		valueCombo = new JComboBox(choices.toArray());
		descriptionArea = new JTextArea(5, 30);
		descriptionScroll = new JScrollPane(descriptionArea);
		applyButton = new FlatButton();
		revertButton = new FlatButton();
		revertAllButton = new FlatButton();
		refreshButton = new FlatButton();
		exportButton = new FlatButton();
		labelsList = new JList(labelsModel);
		refreshLabelsButton = new FlatButton();

		setLayout(new GridBagLayout());
		settingsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		settingLabel.setLabelFor(settingCombo);
		settingsPanel.add(settingLabel, cell(0, 0));
		settingCombo.setPreferredSize(new Dimension(300, settingCombo.getPreferredSize().height));
		settingCombo.addItemListener(new BClosure12(this));
		GridBagConstraints c = cell(1, 0);
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		settingsPanel.add(settingCombo, c);

		valueLabel.setLabelFor(valueField);
		settingsPanel.add(valueLabel, cell(0, 1));
		JPanel valuePanel = new JPanel(new GridBagLayout());
		c = cell(0, 0);
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		valuePanel.add(valueField, c);
		valuePanel.add(valueSpinner, c);
		valuePanel.add(valueCombo, c);
		c = cell(1, 1);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		settingsPanel.add(valuePanel, c);

		applyButton.setText(Messages.getString("dialogs.config.AdvancedSetupPanel.Apply"));
		applyButton.setMnemonic('a');
		applyButton.addActionListener(new BClosure13(this));
		settingsPanel.add(applyButton, cell(2, 1));

		valueCombo.addItemListener(new BClosure14(this));

		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		c = cell(0, 2);
		c.gridwidth = 3;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		settingsPanel.add(descriptionScroll, c);

		JPanel buttons = new JPanel(new GridBagLayout());
		revertButton.setText(Messages.getString("dialogs.config.AdvancedSetupPanel.Revert"));
		revertButton.setMnemonic('r');
		revertButton.addActionListener(new BClosure15(this));
		buttons.add(revertButton, cell(0, 0));
		revertAllButton.setText(Messages.getString("dialogs.config.AdvancedSetupPanel.RevertAll"));
		revertAllButton.setMnemonic('l');
		revertAllButton.addActionListener(new BClosure16(this));
		buttons.add(revertAllButton, cell(1, 0));

		changedOnlyBox.setMnemonic('c');
		changedOnlyBox.addActionListener(new BClosure17(this));
		c = cell(0, 3);
		c.gridwidth = 3;
		settingsPanel.add(changedOnlyBox, c);

		refreshButton.setText(Messages.getString("dialogs.config.AdvancedSetupPanel.Refresh"));
		refreshButton.setMnemonic('f');
		refreshButton.addActionListener(new BClosure2(this));
		buttons.add(refreshButton, cell(2, 0));

		valueField.addFocusListener(new BClosure3(this));

		exportButton.setText(Messages.getString("dialogs.config.AdvancedSetupPanel.Export"));
		exportButton.setMnemonic('e');
		exportButton.addActionListener(new BClosure4(this));
		buttons.add(exportButton, cell(3, 0));
		c = cell(0, 5);
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.EAST;
		settingsPanel.add(buttons, c);

		valueField.addCaretListener(new BClosure5(this));

		findLabel.setLabelFor(findField);
		JPanel findPanel = new JPanel(new GridBagLayout());
		findPanel.add(findLabel, cell(0, 0));
		c = cell(1, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		findPanel.add(findField, c);
		findField.addCaretListener(new BClosure6(this));
		c = cell(0, 4);
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 0, 0, 0);
		settingsPanel.add(findPanel, c);

		tabs.addTab(Messages.getString("dialogs.config.AdvancedSetupPanel.SettingsTab"), settingsPanel);
		tabs.addChangeListener(new BClosure7(this));
		valueSpinner.addChangeListener(new BClosure8(this));

		c = cell(0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		labelsPanel.add(new JScrollPane(labelsList), c);
		refreshLabelsButton.setText(Messages.getString("dialogs.config.AdvancedSetupPanel.RefreshLabels"));
		refreshLabelsButton.setMnemonic('b');
		refreshLabelsButton.addActionListener(new BClosure9(this));
		c = cell(0, 1);
		c.anchor = GridBagConstraints.EAST;
		labelsPanel.add(refreshLabelsButton, c);
		tabs.addTab(Messages.getString("dialogs.config.AdvancedSetupPanel.LabelsTab"), labelsPanel);

		c = cell(0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(tabs, c);
	}

	private static GridBagConstraints cell(int x, int y) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 5, 4, 5);
		return c;
	}

	/** Another setting was picked: the edit of the one shown is kept first. */
	static void access$000(AdvancedSetupPanel panel, ItemEvent event) {
		if (panel.filling || event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		panel.storeEditor();
		panel.showSetting((UserProfile8) ((ComboItem) event.getItem()).getRecord());
	}

	static void access$100(AdvancedSetupPanel panel, ActionEvent event) {
		panel.storeEditor();
	}

	static void access$200(AdvancedSetupPanel panel, ItemEvent event) {
		if (!panel.filling && event.getStateChange() == ItemEvent.SELECTED) {
			panel.updateControls();
		}
	}

	static void access$300(AdvancedSetupPanel panel, ActionEvent event) {
		if (panel.current != null) {
			panel.revert(panel.current);
			panel.showSetting(panel.current);
		}
	}

	static void access$400(AdvancedSetupPanel panel, ActionEvent event) {
		if (Dialogs.confirm(panel, Messages.getString("dialogs.config.AdvancedSetupPanel.ConfirmRevertAll")) != JOptionPane.YES_OPTION) {
			return;
		}
		ArrayList changed = new ArrayList(panel.loadedValues.keySet());
		for (int i = 0; i < changed.size(); i++) {
			panel.revert((UserProfile8) changed.get(i));
		}
		panel.fillSettingCombo();
	}

	static void access$500(AdvancedSetupPanel panel, ActionEvent event) {
		panel.storeEditor();
		panel.fillSettingCombo();
	}

	/** Reloads from the service; changes not yet sent are dropped after a question. */
	static void access$600(AdvancedSetupPanel panel, ActionEvent event) {
		if (!panel.loadedValues.isEmpty()
				&& Dialogs.confirm(panel, Messages.getString("dialogs.config.AdvancedSetupPanel.ConfirmRefresh")) != JOptionPane.YES_OPTION) {
			return;
		}
		panel.current = null;
		panel.loadSettings();
		panel.setModified(false);
		panel.configContext.dialog.onModifiedChanged();
	}

	static void access$700(AdvancedSetupPanel panel, FocusEvent event) {
		panel.storeEditor();
	}

	static void access$800(AdvancedSetupPanel panel, ActionEvent event) {
		panel.storeEditor();
		panel.exportSettings();
	}

	static void access$900(AdvancedSetupPanel panel, CaretEvent event) {
		if (!panel.filling) {
			panel.updateControls();
		}
	}

	static void access$1000(AdvancedSetupPanel panel, CaretEvent event) {
		if (!panel.filling) {
			panel.storeEditor();
			panel.fillSettingCombo();
		}
	}

	static void access$1100(AdvancedSetupPanel panel, ChangeEvent event) {
		if (!panel.filling) {
			panel.updateControls();
		}
	}

	static void access$1200(AdvancedSetupPanel panel, ActionEvent event) {
		panel.loadLabels();
	}
}
