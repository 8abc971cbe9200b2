package app.user.dialogs.misc;

import app.userapi.Schedule;
import app.userapi.ScheduleRequest;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Creates or edits one backup schedule: its name, description, whether it is active, how often it
 * runs (one time, daily, weekly, monthly) and the dates it runs between. A detail of an existing
 * schedule can be copied in (ScheduleDetailDialog). The caller reads getScheduleId() after the
 * dialog closes: the id of the saved or edited schedule, or 0 when a new one was not saved.
 */
public final class ScheduleDialog extends QueuedDialog {

	/** Schedule.description is sent bounded to this many characters. */
	static final int DESCRIPTION_MAX = 80;

	private ApiManager api;

	/** The record being edited; a new schedule has id 0 until the service stores it. */
	private Schedule schedule = new Schedule();

	/** The id of the schedule loaded for editing or saved by OK; 0 for a new one not saved. */
	private long scheduleId = 0L;

	private JLabel nameLabel;
	JTextField nameField;
	private JLabel descriptionLabel;
	private JScrollPane descriptionScroll;
	JTextArea descriptionArea;
	JCheckBox activeCheck;
	private JLabel periodLabel;
	JComboBox periodCombo;
	private JLabel startLabel;
	JSpinner startSpinner;
	JCheckBox endCheck;
	JSpinner endSpinner;
	private FlatButton copyButton;
	FlatButton okButton;
	private FlatButton cancelButton;

	public ScheduleDialog(Dialog owner, boolean modal, ApiManager api) {
		// The modal argument is ignored; the dialog is always modal.
		super(owner, true);
		this.api = api;
		initComponents();
		pack();
	}

	private void initComponents() {
		nameLabel = new JLabel();
		nameField = new JTextField();
		descriptionLabel = new JLabel();
		descriptionScroll = new JScrollPane();
		descriptionArea = new JTextArea();
		activeCheck = new JCheckBox();
		periodLabel = new JLabel();
		periodCombo = new JComboBox(new String[] {
				Messages.getString("dialogs.misc.EditSchedule.OneTime"),
				Messages.getString("dialogs.misc.EditSchedule.Daily"),
				Messages.getString("dialogs.misc.EditSchedule.Weekly"),
				Messages.getString("dialogs.misc.EditSchedule.Monthly") });
		startLabel = new JLabel();
		startSpinner = new JSpinner(new SpinnerDateModel());
		endCheck = new JCheckBox();
		endSpinner = new JSpinner(new SpinnerDateModel());
		copyButton = new FlatButton();
		okButton = new FlatButton();
		cancelButton = new FlatButton();

		setResizable(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				setVisible(false);
				dispose();
			}
		});
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c;

		nameLabel.setText(Messages.getString("dialogs.misc.EditSchedule.Name"));
		getContentPane().add(nameLabel, cell(0, 0));
		nameField.setColumns(25);
		// OK needs a name.
		nameField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { updateOk(); }
			public void removeUpdate(DocumentEvent e) { updateOk(); }
			public void changedUpdate(DocumentEvent e) { updateOk(); }
		});
		c = cell(1, 0);
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(nameField, c);

		descriptionLabel.setText(Messages.getString("description") + ":");
		c = cell(0, 1);
		c.anchor = GridBagConstraints.NORTHWEST;
		getContentPane().add(descriptionLabel, c);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setRows(3);
		descriptionScroll.setViewportView(descriptionArea);
		descriptionScroll.setPreferredSize(new Dimension(250, 60));
		c = cell(1, 1);
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		getContentPane().add(descriptionScroll, c);

		activeCheck.setText(Messages.getString("dialogs.misc.EditSchedule.Active"));
		activeCheck.setSelected(true);
		c = cell(1, 2);
		c.gridwidth = 2;
		getContentPane().add(activeCheck, c);

		periodLabel.setText(Messages.getString("dialogs.misc.EditSchedule.Period"));
		getContentPane().add(periodLabel, cell(0, 3));
		c = cell(1, 3);
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(periodCombo, c);

		copyButton.setText(Messages.getString("dialogs.misc.EditSchedule.CopyDetail"));
		copyButton.addActionListener(new ActionRelay7(this));
		getContentPane().add(copyButton, cell(2, 3));

		startLabel.setText(Messages.getString("dialogs.misc.EditSchedule.Start"));
		getContentPane().add(startLabel, cell(0, 4));
		c = cell(1, 4);
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(startSpinner, c);

		endCheck.setText(Messages.getString("dialogs.misc.EditSchedule.End"));
		endCheck.addActionListener(new ActionRelay8(this));
		getContentPane().add(endCheck, cell(0, 5));
		endSpinner.setEnabled(false);
		c = cell(1, 5);
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(endSpinner, c);

		periodCombo.addItemListener(new ItemRelay9(this));

		okButton.setIcon(Icons.okIcon);
		okButton.setMnemonic('o');
		okButton.setText(Messages.getString("button.ok"));
		okButton.setEnabled(false);
		okButton.addActionListener(new ActionRelay67(this));
		c = cell(1, 6);
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(10, 5, 10, 5);
		getContentPane().add(okButton, c);

		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionRelay68(this));
		c = cell(2, 6);
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(10, 5, 10, 5);
		getContentPane().add(cancelButton, c);

		// Enter in the name field is the same as OK; the description is kept within its bound as
		// it is typed.
		nameField.addActionListener(new ActionRelay69(this));
		descriptionArea.addKeyListener(new KeyRelay70(this));
		getRootPane().setDefaultButton(okButton);
		setInitialFocus(nameField);
	}

	private static GridBagConstraints cell(int x, int y) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 10, 0, 10);
		return c;
	}

	/** A new schedule: empty name, active, runs daily from now with no end. */
	public final void prepareNew() {
		setTitle(Messages.getString("dialogs.misc.EditSchedule.TitleNew"));
		schedule = new Schedule();
		schedule.state = 1;
		schedule.periodType = 1;
		schedule.startDate = new Date();
		showSchedule(schedule);
	}

	/**
	 * Opens the schedule of that id for editing: the service's list is fetched and the first
	 * entry of that id is shown. When the id is not listed the dialog stays as for a new schedule.
	 */
	public final void loadSchedule(long id) {
		prepareNew();
		setTitle(Messages.getString("dialogs.misc.EditSchedule.TitleEdit"));
		try {
			ScheduleRequest request = new ScheduleRequest();
			request.requestId = 0L;
			api.execute(request, ScheduleRequest.LIST_TYPE);
			if (Dialogs.showError(this, request) == 1) {
				return;
			}
			for (Iterator it = request.responseItems.iterator(); it.hasNext();) {
				Schedule s = (Schedule) it.next();
				if (s.id == id) {
					schedule = s;
					scheduleId = s.id;
					showSchedule(s);
					return;
				}
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * The id of the schedule saved, or of the one loaded for editing; 0 when a new schedule was
	 * cancelled.
	 */
	public final long getScheduleId() {
		return scheduleId;
	}

	/** Puts a record into the fields. */
	final void showSchedule(Schedule s) {
		nameField.setText(s.name == null ? "" : s.name);
		descriptionArea.setText(s.description == null ? "" : s.description);
		activeCheck.setSelected(s.state == 1);
		showDetail(s);
	}

	/** Puts the run detail of a record (period and dates) into the fields. */
	final void showDetail(Schedule s) {
		if (s.periodType >= 0 && s.periodType < periodCombo.getItemCount()) {
			periodCombo.setSelectedIndex(s.periodType);
		}
		Date start = (s.startDate == null || s.startDate.getTime() <= 0L) ? new Date() : s.startDate;
		startSpinner.setValue(start);
		boolean hasEnd = s.endDate != null && s.endDate.getTime() > 0L;
		endCheck.setSelected(hasEnd);
		endSpinner.setValue(hasEnd ? s.endDate : start);
		updateControls();
	}

	/**
	 * Fills the record from the fields: name, description cut to its bound, state 1 when active
	 * and 0 when suspended, the period, the start, and the end only when one is set.
	 */
	static void fill(Schedule s, String name, String description, boolean active, int periodType,
			Date start, Date end) {
		s.name = name.trim();
		s.description = description.length() > DESCRIPTION_MAX
				? description.substring(0, DESCRIPTION_MAX) : description;
		s.state = active ? 1 : 0;
		s.periodType = periodType;
		s.startDate = start;
		s.endDate = end;
	}

	final void updateOk() {
		okButton.setEnabled(nameField.getText().trim().length() > 0);
	}

	/** A one-time schedule runs once, so it has no end date. */
	final void updateControls() {
		boolean repeats = periodCombo.getSelectedIndex() != 0;
		endCheck.setEnabled(repeats);
		endSpinner.setEnabled(repeats && endCheck.isSelected());
	}

	/** Copies the period and dates of a detail picked from the existing schedules. */
	final void copyDetail() {
		ScheduleDetailDialog dialog = new ScheduleDetailDialog(this, true, api, schedule.id);
		dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
		pendingActions.enqueue(dialog);
		dialog.show();
		pendingActions.cancel(dialog);
		if (dialog.confirmed && dialog.selectedDetail != null) {
			showDetail(dialog.selectedDetail);
		}
	}

	/** Stores the schedule; on success its id is kept for the caller and the dialog closes. */
	final void save() {
		Date end = (endCheck.isEnabled() && endCheck.isSelected()) ? (Date) endSpinner.getValue() : null;
		fill(schedule, nameField.getText(), descriptionArea.getText(), activeCheck.isSelected(),
				periodCombo.getSelectedIndex(), (Date) startSpinner.getValue(), end);
		try {
			ScheduleRequest request = new ScheduleRequest();
			request.scheduleId = schedule.id;
			request.requestItems.add(schedule);
			api.execute(request, ScheduleRequest.STORE);
			if (Dialogs.showError(this, request) == 1) {
				return;
			}
			Schedule stored = request.responseItems.isEmpty()
					? schedule : (Schedule) request.responseItems.get(0);
			scheduleId = stored.id;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return;
		}
		setVisible(false);
		dispose();
	}

	final void truncateDescription() {
		String text = descriptionArea.getText();
		if (text.length() > DESCRIPTION_MAX) {
			descriptionArea.setText(text.substring(0, DESCRIPTION_MAX));
		}
	}

	static void access$500(ScheduleDialog dialog, ActionEvent event) {
		if (dialog.okButton.isEnabled()) {
			dialog.save();
		}
	}

	static void access$600(ScheduleDialog dialog, KeyEvent event) {
		dialog.truncateDescription();
	}

	static void access$1300(ScheduleDialog dialog, ActionEvent event) {
		dialog.copyDetail();
	}

	static void access$1400(ScheduleDialog dialog, ActionEvent event) {
		dialog.updateControls();
	}

	static void access$1500(ScheduleDialog dialog, ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			dialog.updateControls();
		}
	}

	static void access$7100(ScheduleDialog dialog, ActionEvent event) {
		dialog.save();
	}

	static void access$7200(ScheduleDialog dialog, ActionEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}
}
