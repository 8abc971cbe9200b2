package app.user.dialogs.config.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.userapi.LabelFlag;
import app.userapi.SessionRecord;
import ds.util.windows.QueuedDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Lists the mail profiles the service offers (SessionRecord, LabelFlag items) and lets the user
 * mark the ones to use and put them in order. Checked profiles are shown with a mark; the list is
 * sorted by title when loaded. After OK (result 1) the checked titles are in chosenTitles in the
 * order of the list.
 */
public final class LabelFlagDialog extends QueuedDialog {
	/** 1 after OK, 0 after Cancel or closing the window. */
	int result = 0;
	/** The checked profile titles in list order, filled by OK. */
	ArrayList chosenTitles = new ArrayList();

	private ApiManager api;
	/** Titles of the checked profiles. */
	HashSet checked = new HashSet();
	DefaultListModel listModel = new DefaultListModel();
	JList profileList;
	private JLabel messageLabel;
	private JButton checkButton;
	private JButton uncheckButton;
	private JButton checkAllButton;
	private JButton uncheckAllButton;
	private JButton upButton;
	private JButton downButton;
	private JButton sortButton;
	private JButton refreshButton;
	private FlatButton okButton;
	private FlatButton cancelButton;

	public LabelFlagDialog(Dialog owner, boolean modal, ApiManager api) {
		super(owner, modal);
		this.api = api;
		initComponents();
		loadProfiles();
		pack();
	}

	@Override
	public final String getHelpTopic() {
		return HelpTopics.configurationDialogNotificationTab;
	}

	/** Fetches the profiles, sorted by title; checked marks of titles still listed are kept. */
	final void loadProfiles() {
		listModel.clear();
		try {
			SessionRecord request = new SessionRecord();
			api.execute(request, SessionRecord.TYPE_SMALL);
			if (Dialogs.showError(this, request) == 1) {
				return;
			}
			ArrayList profiles = new ArrayList(request.responseItems);
			Collections.sort(profiles, new CClosure(this));
			HashSet titles = new HashSet();
			for (int i = 0; i < profiles.size(); i++) {
				LabelFlag profile = (LabelFlag) profiles.get(i);
				listModel.addElement(profile);
				titles.add(profile.title);
			}
			checked.retainAll(titles);
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		} finally {
			updateButtons();
		}
	}

	final void updateButtons() {
		int[] rows = profileList.getSelectedIndices();
		boolean any = rows.length > 0;
		checkButton.setEnabled(any);
		uncheckButton.setEnabled(any);
		checkAllButton.setEnabled(listModel.size() > 0);
		uncheckAllButton.setEnabled(!checked.isEmpty());
		upButton.setEnabled(any && rows[0] > 0);
		downButton.setEnabled(any && rows[rows.length - 1] < listModel.size() - 1);
		sortButton.setEnabled(listModel.size() > 1);
	}

	final void setChecked(boolean state, boolean all) {
		for (int i = 0; i < listModel.size(); i++) {
			if (all || profileList.isSelectedIndex(i)) {
				String title = ((LabelFlag) listModel.get(i)).title;
				if (state) {
					checked.add(title);
				} else {
					checked.remove(title);
				}
			}
		}
		profileList.repaint();
		updateButtons();
	}

	/** Moves the selected rows one place up (step -1) or down (step 1), keeping them selected. */
	final void move(int step) {
		int[] rows = profileList.getSelectedIndices();
		if (rows.length == 0) {
			return;
		}
		if (step < 0) {
			for (int i = 0; i < rows.length; i++) {
				Object row = listModel.remove(rows[i]);
				listModel.add(rows[i] - 1, row);
				rows[i]--;
			}
		} else {
			for (int i = rows.length - 1; i >= 0; i--) {
				Object row = listModel.remove(rows[i]);
				listModel.add(rows[i] + 1, row);
				rows[i]++;
			}
		}
		profileList.setSelectedIndices(rows);
		profileList.ensureIndexIsVisible(rows[step < 0 ? 0 : rows.length - 1]);
		updateButtons();
	}

	final void sortByTitle() {
		ArrayList rows = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			rows.add(listModel.get(i));
		}
		Collections.sort(rows, new CClosure(this));
		listModel.clear();
		for (int i = 0; i < rows.size(); i++) {
			listModel.addElement(rows.get(i));
		}
		updateButtons();
	}

	private void initComponents() {
		profileList = new JList(listModel);
		messageLabel = new JLabel(Messages.getString("dialogs.config.LabelFlagDialog.Message"));
		checkButton = new FlatButton();
		uncheckButton = new FlatButton();
		checkAllButton = new FlatButton();
		uncheckAllButton = new FlatButton();
		upButton = new FlatButton();
		downButton = new FlatButton();
		sortButton = new FlatButton();
		refreshButton = new FlatButton();
		okButton = new FlatButton();
		cancelButton = new FlatButton();

		setTitle(Messages.getString("dialogs.config.LabelFlagDialog.Title"));
		addWindowListener(new CClosure6(this));
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints c = cell(0, 0);
		c.gridwidth = 2;
		getContentPane().add(messageLabel, c);

		profileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		profileList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean selected, boolean focus) {
				String title = ((LabelFlag) value).title;
				return super.getListCellRendererComponent(list,
						(checked.contains(title) ? "\u2611 " : "\u2610 ") + title, index, selected, focus);
			}
		});
		profileList.addListSelectionListener(new CClosure7(this));
		JScrollPane scroll = new JScrollPane(profileList);
		scroll.setPreferredSize(new Dimension(280, 220));
		c = cell(0, 1);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		getContentPane().add(scroll, c);

		okButton.setIcon(Icons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.addActionListener(new CClosure8(this));
		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new CClosure9(this));
		refreshButton.setIcon(Icons.refreshIcon);
		refreshButton.setMnemonic('r');
		refreshButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.Refresh"));
		refreshButton.addActionListener(new CClosure10(this));
		checkButton.setMnemonic('u');
		checkButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.Check"));
		checkButton.addActionListener(new CClosure11(this));
		uncheckButton.setMnemonic('n');
		uncheckButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.Uncheck"));
		uncheckButton.addActionListener(new CClosure12(this));
		checkAllButton.setMnemonic('a');
		checkAllButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.CheckAll"));
		checkAllButton.addActionListener(new CClosure13(this));
		uncheckAllButton.setMnemonic('e');
		uncheckAllButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.UncheckAll"));
		uncheckAllButton.addActionListener(new CClosure2(this));
		upButton.setMnemonic('p');
		upButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.Up"));
		upButton.addActionListener(new CClosure3(this));
		downButton.setMnemonic('d');
		downButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.Down"));
		downButton.addActionListener(new CClosure4(this));
		sortButton.setMnemonic('s');
		sortButton.setText(Messages.getString("dialogs.config.LabelFlagDialog.Sort"));
		sortButton.addActionListener(new CClosure5(this));

		JPanel side = new JPanel(new GridBagLayout());
		JButton[] sideButtons = { checkButton, uncheckButton, checkAllButton, uncheckAllButton,
				upButton, downButton, sortButton, refreshButton };
		for (int i = 0; i < sideButtons.length; i++) {
			c = cell(0, i);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(2, 0, 2, 0);
			side.add(sideButtons[i], c);
		}
		c = cell(1, 1);
		c.anchor = GridBagConstraints.NORTH;
		getContentPane().add(side, c);

		JPanel bottom = new JPanel(new GridBagLayout());
		bottom.add(okButton, cell(0, 0));
		bottom.add(cancelButton, cell(1, 0));
		c = cell(0, 2);
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.EAST;
		getContentPane().add(bottom, c);

		getRootPane().setDefaultButton(okButton);
		setInitialFocus(profileList);
	}

	private static GridBagConstraints cell(int x, int y) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 5, 5, 5);
		return c;
	}

	final void close(int code) {
		result = code;
		setVisible(false);
		dispose();
	}

	static void access$000(LabelFlagDialog dialog, WindowEvent event) {
		dialog.close(0);
	}

	static void access$100(LabelFlagDialog dialog, ListSelectionEvent event) {
		if (!event.getValueIsAdjusting()) {
			dialog.updateButtons();
		}
	}

	/** OK: the checked titles, in list order. */
	static void access$200(LabelFlagDialog dialog, ActionEvent event) {
		dialog.chosenTitles.clear();
		for (int i = 0; i < dialog.listModel.size(); i++) {
			String title = ((LabelFlag) dialog.listModel.get(i)).title;
			if (dialog.checked.contains(title)) {
				dialog.chosenTitles.add(title);
			}
		}
		dialog.close(1);
	}

	static void access$300(LabelFlagDialog dialog, ActionEvent event) {
		dialog.close(0);
	}

	static void access$400(LabelFlagDialog dialog, ActionEvent event) {
		dialog.loadProfiles();
	}

	static void access$500(LabelFlagDialog dialog, ActionEvent event) {
		dialog.setChecked(true, false);
	}

	static void access$600(LabelFlagDialog dialog, ActionEvent event) {
		dialog.setChecked(false, false);
	}

	static void access$700(LabelFlagDialog dialog, ActionEvent event) {
		dialog.setChecked(true, true);
	}

	static void access$800(LabelFlagDialog dialog, ActionEvent event) {
		dialog.setChecked(false, true);
	}

	static void access$900(LabelFlagDialog dialog, ActionEvent event) {
		dialog.move(-1);
	}

	static void access$1000(LabelFlagDialog dialog, ActionEvent event) {
		dialog.move(1);
	}

	static void access$1100(LabelFlagDialog dialog, ActionEvent event) {
		dialog.sortByTitle();
	}
}
