/*
 * Lets the user keep a list of SNMP trap destinations, grouped by community string, and choose
 * whether traps are sent and at what interval. The constructor builds the Swing layout and fills
 * the interval choices. loadDestinations then fetches a DeviceRecord through the ApiManager and
 * fills the community combo. Choosing a community makes refreshHostList show that community's host
 * pairs. The add, edit and remove handlers change snmpConfig.responseItems directly and mark the
 * page modified; they share busyGuard so that only one runs at a time. isCommitted writes the
 * interval and sends the pairs back in a save call, and the page is read-only when bit 0 of
 * UserSession.flags is clear.
 */
package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.config.DialogContext;
import app.userapi.CredentialPair;
import app.userapi.DeviceRecord;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage;
import ds.util.locale.CollatorUtils;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Configuration page for the SNMP trap destinations and the trap interval.
 */
public final class SnmpSettingsPanel extends BasePage {

	DialogContext configWindow;

	private final ApiManager dataService;

	/**
	 * Holds both the loaded and the edited state: responseItems is a single list of community/host
	 * pairs covering every community, while the host list shows only the pairs whose keyName
	 * matches the selected community.
	 */
	DeviceRecord snmpConfig = new DeviceRecord();

	/**
	 * Backs hostList and is rebuilt from responseItems each time the selected community changes,
	 * so it never holds more than one community's hosts.
	 */
	ItemListModel destinationListModel = new ItemListModel();

	/**
	 * Keeps the input dialogs that are currently open, so that execute can run whatever is still
	 * pending before the page is hidden.
	 */
	PendingActionQueue windowStack = new PendingActionQueue();

	JComboBox communityCombo;

	JButton addListButton;

	JComboBox trapIntervalCombo;

	JCheckBox sendTrapsCheckBox;

	/**
	 * Shared by the add-community, remove-community, add-host, edit-host and remove-host handlers;
	 * a click that arrives while one of them is running ends in a ReentryException and is ignored.
	 */
	ReentryGuard busyGuard = new ReentryGuard();

	JButton addButton;

	JButton editButton;

	JList hostList;

	JButton removeButton;

	JButton removeHostButton;

	/**
	 * The order of steps matters here. The components are created, laid out and given listeners
	 * first. The text editor must be installed before loadDestinations runs, because that method
	 * attaches its key listener to the editor component current at that moment. dataService must
	 * also be assigned before loadDestinations, which calls it.
	 */
	public SnmpSettingsPanel(final ApiManager dataService, final DialogContext configWindow) {
		this.communityCombo = new JComboBox<>();
		this.hostListLabel = new JLabel();
		this.addListButton = new FlatButton();
		this.removeButton = new FlatButton();
		this.hostScrollPane = new JScrollPane();
		this.hostList = new JList<>();
		this.listButtonsPanel = new JPanel();
		this.addButton = new FlatButton();
		this.editButton = new FlatButton();
		this.removeHostButton = new FlatButton();
		this.sendTrapsCheckBox = new JCheckBox();
		this.trapIntervalCombo = new JComboBox<>();
		this.sendTrapsLabel = new JLabel();
		this.setMinimumSize(new Dimension(440, 279));
		this.setPreferredSize(new Dimension(440, 340));
		this.addComponentListener(new OClosure5(this));
		this.setLayout(new GridBagLayout());
		// destinationsPanel and communityLabel are declared below with initializers, but Java runs
		// field initializers before the constructor body, so both are already non-null here.
		this.destinationsPanel.setBorder(BorderFactory.createTitledBorder(Messages
		    .getString("dialogs.config.SNMPSetting.Destinations")));
		this.destinationsPanel.setLayout(new GridBagLayout());

		this.communityLabel.setDisplayedMnemonic('y');
		this.communityLabel.setLabelFor(this.communityCombo);
		this.communityLabel.setText(Messages.getString("dialogs.config.SNMPSetting.Community"));
		GridBagConstraints gridBagConstraints;
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(0, 5, 5, 5);
			this.destinationsPanel.add(this.communityLabel, gridBagConstraints);
		}

		// Editable so that a new community name can be typed and then added with addListButton.
		this.communityCombo.setEditable(true);
		this.communityCombo.addActionListener(new OClosure6(this));
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 0, 5, 0);
			this.destinationsPanel.add(this.communityCombo, gridBagConstraints);
		}

		this.hostListLabel.setDisplayedMnemonic('s');
		this.hostListLabel.setLabelFor(this.hostList);
		this.hostListLabel.setText(Messages.getString("dialogs.config.SNMPSetting.DestHostList"));
		{
			gridBagConstraints = new GridBagConstraints();
			// Rows 0 and 1 of destinationsPanel hold the community controls and the two community
			// buttons in column 2; the host label, the list and the host buttons take rows 2 to 4
			// across all three columns.
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 5);
			this.destinationsPanel.add(this.hostListLabel, gridBagConstraints);
		}

		{
			this.addListButton.setIcon(PictureIcons.addIcon);
			this.addListButton.setMnemonic('t');
			this.addListButton.setText(Messages.getString("dialogs.config.SNMPSetting.AddList"));
			this.addListButton.addActionListener(new OClosure7(this));
			{
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new Insets(0, 5, 5, 5);
				this.destinationsPanel.add(this.addListButton, gridBagConstraints);
			}

			this.removeButton.setIcon(PictureIcons.removeIcon);
			this.removeButton.setMnemonic('r');
			this.removeButton.setText(Messages.getString("button.remove"));
			this.removeButton.addActionListener(new OClosure8(this));
			{
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new Insets(0, 5, 0, 5);
				this.destinationsPanel.add(this.removeButton, gridBagConstraints);
			}
		}

		{
			this.hostList.addFocusListener(new OClosure9(this));
			// Each change in host selection re-runs updateButtons, so Edit and Remove follow
			// whether a row is selected.
			this.hostList.addListSelectionListener(new ListSelectionListener() {

				@Override
				public final void valueChanged(final ListSelectionEvent e) {
					SnmpSettingsPanel.this.updateButtons();
				}
			});
			{
				this.hostScrollPane.setViewportView(this.hostList);
			}
			{
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.gridwidth = 3;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.weightx = 1.0;
				gridBagConstraints.weighty = 1.0;
				gridBagConstraints.insets = new Insets(0, 5, 0, 5);
				this.destinationsPanel.add(this.hostScrollPane, gridBagConstraints);
			}
		}

		this.addButton.setIcon(PictureIcons.addIcon);
		this.addButton.setMnemonic('d');
		this.addButton.setText(Messages.getString("button.add.d"));
		this.addButton.addActionListener(new ActionListener() {

			@Override
			public final void actionPerformed(final ActionEvent e) {
				try {
					// The inner try keeps dialog and data errors apart from the reentry case, and
					// the finally block releases the guard on every path.
					SnmpSettingsPanel.this.busyGuard.enter();
					try {
						final String message = Messages.getString("dialogs.config.SNMPSetting.HostIP");
						final String title = Messages.getString("dialogs.config.SNMPSetting.AddHostIP");
						final InputDialog input = new InputDialog(SnmpSettingsPanel.this.configWindow.dialog,
						    true, message, title);
						input.setLocationRelativeTo(SnmpSettingsPanel.this);
						// The dialog is queued while it is open, so execute can deal with it if
						// the page closes first. It is taken off the queue once show returns,
						// because the modal dialog has closed by then.
						SnmpSettingsPanel.this.windowStack.enqueue(input);
						input.show();
						SnmpSettingsPanel.this.windowStack.cancel(input);

						// A null or blank result adds nothing and leaves the page unmodified.
						final String result = input.initialize();
						if (result == null || result.trim().length() == 0) {
							return;
						}

						// Only the hosts of the current community are checked, so the same host
						// may appear under two different communities; an exact string match is
						// refused with a message.
						for (int j = 0; j < SnmpSettingsPanel.this.destinationListModel.getSize(); j++) {
							final String elementAt = (String) SnmpSettingsPanel.this.destinationListModel
							    .getElementAt(j);
							if (elementAt.equals(result)) {
								Dialogs.showMessage(SnmpSettingsPanel.this, Messages.format(
								    "dialogs.config.SNMPSetting.HostAlreadyExist", result));
								return;
							}
						}

						// The new pair takes the selected community as keyName. addButton is
						// enabled only while a community is selected (see updateButtons), so
						// getSelectedItem is expected to be non-null here.
						final CredentialPair pair = new CredentialPair();
						pair.keyValue = result;
						pair.keyName = SnmpSettingsPanel.this.communityCombo.getSelectedItem().toString();
						SnmpSettingsPanel.this.destinationListModel.addItem(pair);
						// The pair goes into both the visible model and responseItems, because
						// isCommitted saves from responseItems and not from the model.
						SnmpSettingsPanel.this.snmpConfig.responseItems.add(pair);
						SnmpSettingsPanel.this.setModified(true);

						SnmpSettingsPanel.this.updateButtons();
					} catch (final Exception nfex) {
						ExceptionHandler.handle(nfex);
					}
				} catch (final ReentryException rex) {
					// another action is still running
				}
				finally {
					SnmpSettingsPanel.this.busyGuard.exit();
				}
			}
		});
		this.listButtonsPanel.add(this.addButton);

		this.editButton.setIcon(PictureIcons.modifyIcon);
		this.editButton.setMnemonic('e');
		this.editButton.setText(Messages.getString("button.edit"));
		this.editButton.addActionListener(new OClosure12(this));
		this.listButtonsPanel.add(this.editButton);

		this.removeHostButton.setIcon(PictureIcons.removeIcon);
		this.removeHostButton.setMnemonic('v');
		this.removeHostButton.setText(Messages.getString("dialogs.config.SNMPSetting.Remove2"));
		this.removeHostButton.addActionListener(new OClosure2(this));
		this.listButtonsPanel.add(this.removeHostButton);
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 5, 5, 5);
			this.destinationsPanel.add(this.listButtonsPanel, gridBagConstraints);
		}
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			this.add(this.destinationsPanel, gridBagConstraints);
		}

		this.sendTrapsCheckBox.setText(Messages.getString("dialogs.config.SNMPSetting.SendTraps"));
		this.sendTrapsCheckBox.addActionListener(new OClosure3(this));
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			this.add(this.sendTrapsCheckBox, gridBagConstraints);
		}

		this.trapIntervalCombo.addActionListener(new OClosure4(this));
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			this.add(this.trapIntervalCombo, gridBagConstraints);
		}

		this.sendTrapsLabel.setText(Messages.getString("dialogs.config.SNMPSetting.SendTraps1"));
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.add(this.sendTrapsLabel, gridBagConstraints);
		}

		// Installed before loadDestinations so that the key listener added there lands on this
		// editor's component and not on the combo's default editor.
		final TextComboEditor editor = new TextComboEditor(this);
		TextComboEditor.access$000(editor, 20);
		this.communityCombo.setEditor(editor);

		this.hostList.setModel(this.destinationListModel);

		this.dataService = dataService;
		this.configWindow = configWindow;

		// Labels and second values are paired by index: "1 minute" is 60, "5 minutes" is 300 and
		// "15 minutes" is 900. ComboItem keeps both, and the rest of the code matches and saves by
		// the value only.
		final String[] labels = { Messages.format("dialogs.config.SNMPSetting.minute", "1"),
		    Messages.format("dialogs.config.SNMPSetting.minutes", "5"),
		    Messages.format("dialogs.config.SNMPSetting.minutes", "15") };
		final int[] seconds = { 60, 300, 900 };
		for (int i = 0; i < labels.length; i++) {
			final ComboItem item = new ComboItem(labels[i], seconds[i]);
			this.trapIntervalCombo.addItem(item);
		}

		this.loadDestinations();

		// When bit 0 is clear, every editing control is disabled after loading. updateButtons and
		// refreshHostList check the same bit before they enable anything, so the page stays
		// read-only.
		if ((UserSession.flags & 0x1L) == 0x0) {
			this.communityCombo.setEditable(false);
			this.addListButton.setEnabled(false);
			this.removeButton.setEnabled(false);
			this.addButton.setEnabled(false);
			this.editButton.setEnabled(false);
			this.removeHostButton.setEnabled(false);
			this.sendTrapsCheckBox.setEnabled(false);
			this.trapIntervalCombo.setEnabled(false);
			this.sendTrapsLabel.setEnabled(false);
		}
	}

	private JPanel destinationsPanel = new JPanel();

	private JLabel communityLabel = new JLabel();

	private JLabel hostListLabel;

	private JScrollPane hostScrollPane;

	private JPanel listButtonsPanel;

	private JLabel sendTrapsLabel;

	@Override
	public final String getTitle() {
		return HelpTopics.snmpTab;
	}

	/**
	 * Loads the record, reports any message it carries, sets the trap controls, and then fills the
	 * community combo with the distinct keyNames found in responseItems. Exceptions are passed to
	 * ExceptionHandler, and the button setup after the catch still runs.
	 */
	private void loadDestinations() {
		try {
			this.dataService.execute(this.snmpConfig, DeviceRecord.LOAD);
			if (Dialogs.hasMessage(this.snmpConfig)) {
				Dialogs.reportError(this.configWindow.dialog, this.snmpConfig);
			}

			// A timeC of zero means traps are off. Otherwise the matching interval is selected;
			// for example, 300 selects "5 minutes". A value that matches none of the three leaves
			// the combo on its first item, which JComboBox selects when that item is added.
			if (this.snmpConfig.timeC != 0) {
				this.sendTrapsCheckBox.setSelected(true);
				this.trapIntervalCombo.setEnabled(true);
				for (int i = 0; i < this.trapIntervalCombo.getItemCount(); i++) {
					final ComboItem item = (ComboItem) this.trapIntervalCombo.getItemAt(i);
					if (item.getValue() == this.snmpConfig.timeC) {
						this.trapIntervalCombo.setSelectedItem(item);
						break;
					}
				}
			}
			else {
				this.sendTrapsCheckBox.setSelected(false);
				this.trapIntervalCombo.setEnabled(false);
			}

			// Collects each community once. For example, the pairs (public, a), (private, b) and
			// (public, c) yield [public, private], which the sort then turns into [private,
			// public].
			final List items = new ArrayList(this.snmpConfig.responseItems.size());

			for (int i = 0; i < this.snmpConfig.responseItems.size(); i++) {
				final CredentialPair pair = (CredentialPair) this.snmpConfig.responseItems.get(i);

				boolean found = false;
				for (int j = 0; j < items.size(); j++) {
					if (pair.keyName.equals(items.get(j))) {
						found = true;
						break;
					}
				}

				if (!found) {
					items.add(pair.keyName);
				}
			}

			if (items.size() > 0) {
				Collections.sort(items);
				final int listSize = items.size();
				for (int i = 0; i < listSize; i++) {
					this.communityCombo.addItem(items.get(i));
				}
			}
		} catch (final Exception rex) {
			ExceptionHandler.handle(rex);
		}

		// addListButton stays off until typed text names a community that is not yet in the list;
		// the key listener below enables it.
		this.addListButton.setEnabled(false);
		this.removeButton.setEnabled(this.communityCombo.getSelectedIndex() >= 0);
		this.updateButtons();

		// On each key release, text that equals an existing item selects that item. Any other text
		// clears the host list and disables the host buttons, and addListButton is enabled only
		// when the text is not blank.
		this.communityCombo.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {

			@Override
			public final void keyReleased(final KeyEvent e) {
				final String val = SnmpSettingsPanel.this.communityCombo.getEditor().getItem()
				    .toString();
				for (int i = 0; i < SnmpSettingsPanel.this.communityCombo.getItemCount(); i++) {
					if (val.equals(SnmpSettingsPanel.this.communityCombo.getItemAt(i).toString())) {
						SnmpSettingsPanel.this.communityCombo.setSelectedIndex(i);
						SnmpSettingsPanel.this.addListButton.setEnabled(false);
						SnmpSettingsPanel.this.removeButton.setEnabled(true);
						return;
					}
				}
				SnmpSettingsPanel.this.destinationListModel.clear();
				SnmpSettingsPanel.this.addButton.setEnabled(false);
				SnmpSettingsPanel.this.editButton.setEnabled(false);
				SnmpSettingsPanel.this.removeHostButton.setEnabled(false);
				if (val.trim().length() != 0) {
					SnmpSettingsPanel.this.addListButton.setEnabled(true);
					SnmpSettingsPanel.this.removeButton.setEnabled(false);
				}
				else {
					SnmpSettingsPanel.this.addListButton.setEnabled(false);
					SnmpSettingsPanel.this.removeButton.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Rebuilds the host list for the selected community. With no selection, the list is emptied
	 * and addListButton is enabled only when the editor holds non-blank text.
	 */
	final void refreshHostList() {
		final int index = this.communityCombo.getSelectedIndex();
		this.destinationListModel.clear();
		if (index < 0) {
			this.removeButton.setEnabled(false);
			this.addListButton.setEnabled(this.communityCombo.getEditor().getItem().toString()
			    .trim().length() > 0);
			this.hostList.removeAll();
			this.addButton.setEnabled(false);
			this.editButton.setEnabled(false);
			this.removeHostButton.setEnabled(false);
			return;
		}

		this.hostList.removeAll();
		// The enable calls sit behind the same flag bit as the constructor, so a read-only page
		// keeps its buttons off even when a community is selected.
		if ((UserSession.flags & 0x1L) != 0x0) {
			this.removeButton.setEnabled(true);
			this.addListButton.setEnabled(false);
			this.addButton.setEnabled(true);
			this.editButton.setEnabled(false);
			this.removeHostButton.setEnabled(false);
		}
		// Community items are added as plain strings, both in loadDestinations and in access$300,
		// which makes this cast and the equals comparison against keyName hold.
		final String community = (String) this.communityCombo.getSelectedItem();

		for (int i = 0; i < this.snmpConfig.responseItems.size(); i++) {
			final CredentialPair pair = (CredentialPair) this.snmpConfig.responseItems.get(i);
			if (pair.keyName.equals(community)) {
				this.destinationListModel.addItem(pair);
			}
		}

	}

	/**
	 * Writes the trap setting into snmpConfig and saves it. valueB is the interval in seconds when
	 * the box is checked, for example 900 for "15 minutes", and 0 when it is not. It returns false
	 * only when the save throws.
	 */
	@Override
	public final boolean isCommitted() {
		this.snmpConfig.valueA = 0;
		if (this.sendTrapsCheckBox.isSelected()) {
			final ComboItem item = (ComboItem) this.trapIntervalCombo.getSelectedItem();
			this.snmpConfig.valueB = (int) item.getValue();
		} else {
			this.snmpConfig.valueB = 0;
		}

		try {
			// The pairs are passed as the request list as they stand, with every community's hosts
			// in it.
			this.snmpConfig.requestItems = this.snmpConfig.responseItems;
			this.dataService.execute(this.snmpConfig, DeviceRecord.SAVE);

			if (Dialogs.hasMessage(this.snmpConfig)) {
				Dialogs.reportError(this.configWindow.dialog, this.snmpConfig);
			}
		} catch (final Exception rex) {
			ExceptionHandler.handle(rex);
			return false;
		}

		// The page is marked unmodified and reports true, even when an error was shown above.
		this.setModified(false);
		this.configWindow.dialog.onModifiedChanged();
		return true;
	}

	@Override
	public final void execute() {
		this.windowStack.runPending();
		this.setVisible(false);
	}

	/**
	 * Does nothing on a read-only page. Otherwise Add follows whether a community is selected, and
	 * Edit and Remove follow whether a host row is selected.
	 */
	final void updateButtons() {
		if ((UserSession.flags & 0x1L) == 0x0) {
			return;
		}

		this.addButton.setEnabled(this.communityCombo.getSelectedIndex() >= 0);

		final int selected = this.hostList.getSelectedIndex();
		if (selected >= 0) {
			this.editButton.setEnabled(true);
			this.removeHostButton.setEnabled(true);
		}
		else {
			this.editButton.setEnabled(false);
			this.removeHostButton.setEnabled(false);
		}
	}

	/**
	 * Runs on a component event. It sizes the two community buttons alike, selects the editor's
	 * text so typing replaces it, and selects the first host if none is selected.
	 */
	static void access$100(final SnmpSettingsPanel panel, final ComponentEvent event) {
		GuiUtils.equalizeButtonSizes(new JButton[] { panel.addListButton, panel.removeButton });
		panel.communityCombo.getEditor().selectAll();
		if (panel.hostList.getSelectedIndex() < 0 && panel.hostList.getModel().getSize() > 0) {
			panel.hostList.setSelectedIndex(0);
		}
	}

	static void access$200(final SnmpSettingsPanel panel, final ActionEvent event) {
		panel.refreshHostList();
	}

	/**
	 * Adds the typed community, keeping the combo in collation order. For example, with [alpha,
	 * gamma] and "beta" typed, gamma compares greater at index 1, so beta is inserted there. Text
	 * that compares greater than every item is appended, and text that already exists changes
	 * nothing. No pair is created here, and loadDestinations builds its list from pairs only, so a
	 * community that never gets a host is not listed after a reload.
	 */
	static void access$300(final SnmpSettingsPanel panel, final ActionEvent event) {
		try {
			panel.busyGuard.enter();
			final String community = panel.communityCombo.getEditor().getItem().toString();
			boolean found = false;
			// keep the community list in collation order
			for (int i = 0; i < panel.communityCombo.getItemCount(); i++) {
				final String itemAt = (String) panel.communityCombo.getItemAt(i);
				if (itemAt.equals(community)) {
					found = true;
					break;
				}
				if (CollatorUtils.compareValues(itemAt, community) > 0) {
					panel.communityCombo.insertItemAt(community, i);
					panel.communityCombo.setSelectedItem(community);
					panel.setModified(true);
					return;
				}
			}
			if (!found) {
				panel.communityCombo.addItem(community);
				panel.communityCombo.setSelectedItem(community);
				panel.setModified(true);
			}
		} catch (final ReentryException rex) {
			// another action is still running
		}
		finally {
			panel.busyGuard.exit();
		}
	}

	/**
	 * Removes the community named in the editor together with all of its pairs. The selection then
	 * moves to the previous item, for example from c to b in [a, b, c], or to the new first item.
	 * When the combo becomes empty, the list is cleared and refreshHostList resets the buttons.
	 */
	static void access$400(final SnmpSettingsPanel panel, final ActionEvent event) {
		try {
			panel.busyGuard.enter();
			final String community = panel.communityCombo.getEditor().getItem().toString();
			TextComboEditor.access$100((TextComboEditor) panel.communityCombo.getEditor());
			for (int i = 0; i < panel.communityCombo.getItemCount(); i++) {
				final String itemAt = (String) panel.communityCombo.getItemAt(i);
				if (itemAt.equals(community)) {
					panel.communityCombo.removeItemAt(i);
					// Walks backwards so that removing a pair does not shift the indices still to
					// be visited.
					for (int j = panel.snmpConfig.responseItems.size() - 1; j >= 0; j--) {
						final CredentialPair pair = (CredentialPair) panel.snmpConfig.responseItems.get(j);
						if (pair.keyName.equals(community)) {
							panel.snmpConfig.responseItems.remove(j);
						}
					}
					if (i > 0) {
						panel.communityCombo.setSelectedIndex(i - 1);
					} else if (i == 0 && panel.communityCombo.getItemCount() > 0) {
						panel.communityCombo.setSelectedIndex(0);
					} else {
						panel.destinationListModel.clear();
						TextComboEditor.access$100((TextComboEditor) panel.communityCombo.getEditor());
						panel.refreshHostList();
					}
					panel.setModified(true);
					break;
				}
			}
		} catch (final ReentryException rex) {
			// another action is still running
		}
		finally {
			panel.busyGuard.exit();
		}
	}

	/**
	 * Runs on a focus event and preselects the first host when the list has rows but no selection,
	 * so Edit and Remove can act at once.
	 */
	static void access$500(final SnmpSettingsPanel panel, final FocusEvent event) {
		if (panel.hostList.getSelectedIndex() < 0 && panel.hostList.getModel().getSize() > 0) {
			panel.hostList.setSelectedIndex(0);
		}
	}

	/**
	 * Edits the selected host in place. The duplicate check runs only when the text has changed,
	 * so confirming the same value is accepted without a message. A null or blank result changes
	 * nothing.
	 */
	static void access$800(final SnmpSettingsPanel panel, final ActionEvent event) {
		try {
			panel.busyGuard.enter();
			try {
				final int selectedIndex = panel.hostList.getSelectedIndex();
				if (selectedIndex < 0) {
					return;
				}
				final CredentialPair pair = panel.destinationListModel.getItem(selectedIndex);
				if (pair == null) {
					return;
				}
				final String oldHost = pair.keyValue;
				final String message = Messages.getString("dialogs.config.SNMPSetting.HostIP");
				final String title = Messages.getString("dialogs.config.SNMPSetting.ModifyHostIP");
				final InputDialog input = new InputDialog(panel.configWindow.dialog, true, message, title);
				input.setLocationRelativeTo(panel);
				input.setInitialValue(oldHost);
				panel.windowStack.enqueue(input);
				input.show();
				panel.windowStack.cancel(input);

				final String result = input.initialize();
				if (result != null && result.trim().length() != 0) {
					if (!result.equals(oldHost)) {
						for (int j = 0; j < panel.destinationListModel.getSize(); j++) {
							final String elementAt = (String) panel.destinationListModel.getElementAt(j);
							if (elementAt.equals(result)) {
								Dialogs.showMessage(panel, Messages.format(
								    "dialogs.config.SNMPSetting.HostAlreadyExist", result));
								return;
							}
						}
					}
					pair.keyValue = result;
					// Tells the model that this row's text changed, so the list shows the new
					// host.
					panel.destinationListModel.notifyItemChanged(selectedIndex);
					panel.setModified(true);
					panel.updateButtons();
				}
			} catch (final Exception nfex) {
				ExceptionHandler.handle(nfex);
			}
		} catch (final ReentryException rex) {
			// another action is still running
		}
		finally {
			panel.busyGuard.exit();
		}
	}

	/**
	 * Removes the selected pair from responseItems by object and then removes its row from the
	 * model, keeping the saved list and the visible list in step.
	 */
	static void access$900(final SnmpSettingsPanel panel, final ActionEvent event) {
		try {
			panel.busyGuard.enter();
			final int selectedIndex = panel.hostList.getSelectedIndex();
			if (selectedIndex < 0) {
				return;
			}
			final CredentialPair pair = panel.destinationListModel.getItem(selectedIndex);
			panel.snmpConfig.responseItems.remove(pair);
			panel.destinationListModel.remove(selectedIndex);
			panel.setModified(true);
			panel.updateButtons();
		} catch (final ReentryException rex) {
			// another action is still running
		}
		finally {
			panel.busyGuard.exit();
		}
	}

	/**
	 * Runs on an action event; the interval combo is enabled only while the send-traps box is
	 * checked.
	 */
	static void access$1000(final SnmpSettingsPanel panel, final ActionEvent event) {
		panel.trapIntervalCombo.setEnabled(panel.sendTrapsCheckBox.isSelected());
		panel.setModified(true);
	}

	/**
	 * Runs on an action event and marks the page modified.
	 */
	static void access$1100(final SnmpSettingsPanel panel, final ActionEvent event) {
		panel.setModified(true);
	}
}
