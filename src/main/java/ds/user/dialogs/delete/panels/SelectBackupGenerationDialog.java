/*
 * Modal dialog that lists one record's backup generations in a sortable table and lets the user
 * choose a date and time, reporting the outcome through getResult (1 after a valid OK, 0 after
 * Cancel or closing) and getSelectedDate. The full constructor loads the generations through the
 * ApiManager and preselects the row whose birthDate equals the date passed in. Clicking a row
 * copies that row's date into the date and time fields, and the fields and the chart button are
 * editable or enabled only when the chosen record is a special target whose joinDate and leaveDate
 * differ. OK merges the day from the date field with the time of day from the time field. The
 * chart button and row clicks share one ReentryGuard and the glass pane while they run.
 */
package ds.user.dialogs.delete.panels;

import ds.user.pictures.Icons;
import app.user.table.GenerationModel;
import ds.user.userutil.UserUtil;
import user.dialogs.restore.panels.ParentPage;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import app.util.table.DateCellRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.InvalidParameterException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public final class SelectBackupGenerationDialog extends QueuedDialog{
	/**
	 * Shared by the chart button and the table's mouse handler; a handler that gets
	 * ReentryException from enter returns without doing its work.
	 */
	ReentryGuard waitCursor = new ReentryGuard();
	ApiManager api;
	/**
	 * Sent in the request's length field and passed to the chart dialog, so both show the same
	 * record.
	 */
	long recordId;
	/**
	 * Value returned by getSelectedDate: starts as the constructor date, is replaced by each row
	 * click, and is set to the merged date and time on a valid OK. After Cancel it may still hold
	 * a row-click date, so callers check getResult first.
	 */
	Date selectedDate;
	/**
	 * Constructor date kept unchanged for the revert button and for the row search in
	 * setContinuousMode.
	 */
	Date initialDate;
	boolean continuousMode;
	GlassPane glassPane = new GlassPane();

	GenerationModel sessionModel = new GenerationModel();
	/**
	 * The table's model is this sorter, so table row numbers are view indexes and must go through
	 * convertRowIndexToModel before sessionModel.getRecord.
	 */
	TableSorter sorter = new TableSorter(this.sessionModel);

	/**
	 * 0 unless OK passes both date and time checks, which sets it to 1.
	 */
	int result = 0;

	public final int getResult(){
		return this.result;
	}

	/**
	 * Builds the widgets only; nothing is loaded, there is no ApiManager, and the column setup of
	 * the other constructor is skipped.
	 */
	public SelectBackupGenerationDialog(){
		this.initComponents();

		pack();
	}

	public SelectBackupGenerationDialog(Dialog dialog, boolean modal,
			ApiManager api, long recordId, Date dateTime){
		super(dialog, true);

		this.api = api;
		this.recordId = recordId;
		this.selectedDate = (this.initialDate = dateTime);

		// Widgets must exist before the glass pane, packing and initialize, which writes to the
		// date and time fields and the chart button.
		this.initComponents();

		this.setGlassPane(this.glassPane);

		pack();

		// Single selection, so getSelectedRow identifies the one clicked record.
		this.generationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		initialize();

		this.generationTable.setDefaultRenderer(java.lang.Long.class,
				new ZeroTextNumberRenderer(true));

		// Equal maximum, preferred and minimum widths fix column 0 at 20 pixels.
		this.generationTable.getColumnModel().getColumn(0).setMaxWidth(20);
		this.generationTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		this.generationTable.getColumnModel().getColumn(0).setMinWidth(20);

		this.generationTable.getColumnModel().getColumn(1).setCellRenderer(
				new DateCellRenderer(DateFormatFactory.getDateTimeFormatByStyle(
						3, 2)));
		this.generationTable.getColumnModel().getColumn(2).setCellRenderer(
				new DateCellRenderer(DateFormatFactory.getDateTimeFormatByStyle(
						3, 2)));

		// These widths are kept as set because the table's auto-resize is off.
		this.generationTable.getColumnModel().getColumn(1).setPreferredWidth(135);
		this.generationTable.getColumnModel().getColumn(2).setPreferredWidth(135);
		this.generationTable.getColumnModel().getColumn(3).setPreferredWidth(70);
		this.generationTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		this.generationTable.getColumnModel().getColumn(5).setPreferredWidth(100);
		this.generationTable.getColumnModel().getColumn(6).setPreferredWidth(70);

		this.sorter.installOnTable(this.generationTable);

		// Walks view rows, maps each to its model record and selects the first one whose birthDate
		// equals dateTime; selection uses the view index i. If dateTime is null, equals is false
		// for every row, so nothing is selected.
		for (int i = 0; i < this.sessionModel.getRowCount(); i++){
			int j = this.sorter.convertRowIndexToModel(i);
			if (!this.sessionModel.getRecord(j).birthDate
					.equals(dateTime))
				continue;
			this.generationTable.getSelectionModel().setSelectionInterval(i, i);
			break;
		}
		GuiUtils.equalizeButtonSizes(new JButton[] { this.okButton,
				this.cancelButton });
	}

	@Override
	public final String getHelpTopic(){
		return HelpTopics.selectBackupSession;
	}

	/**
	 * Loads this record's generations into the model, then enables the date/time fields and the
	 * chart button only if at least one special-target record has joinDate and leaveDate that
	 * differ. An error is shown through Dialogs, and loading still continues with
	 * whatever records came back.
	 */
	private void initialize(){
		try{
			SessionRecord2 sessionRecord;
			(sessionRecord = new SessionRecord2()).length = this.recordId;

			// The record id travels in the request's length field.
			this.api.execute(sessionRecord, SessionRecord2.KIND_MEDIUM);
			Dialogs.showError(this, sessionRecord);

			// Records are loaded even when an error was reported, so the table may show a partial
			// or empty list.
			this.sessionModel.setRecords(sessionRecord.responseItems);
			this.sorter.sortByColumn(1, false);

			this.dateField.setEditable(false);
			this.timeField.setEditable(false);
			this.sessionChartButton.setEnabled(false);
			for (int i = 0; i < sessionRecord.responseItems.size(); i++){
				ProfileRecord5 profileRecord5;
				if (!UserUtil
						.isSpecialTarget(profileRecord5 = ((ProfileRecord5)sessionRecord.responseItems
								.get(i)))
						|| Objects.equals(profileRecord5.joinDate, profileRecord5.leaveDate))
					continue;
				this.dateField.setEditable(true);
				this.timeField.setEditable(true);
				this.sessionChartButton.setEnabled(true);
				break;
			}
			// A null or epoch-zero date counts as no date: a constructor date of new Date(0) makes
			// the fields show the current time, while selectedDate itself stays unchanged.
			Date date = new Date(System.currentTimeMillis());
			if (this.selectedDate == null || this.selectedDate.getTime() == 0L){
				this.dateField.setDate(date);
				this.timeField.setDate(date);
			}else{
				this.dateField.setDate(this.selectedDate);
				this.timeField.setDate(this.selectedDate);
			}
			return;
		}catch (Exception localException){
			ExceptionHandler.handle(localException);
		}
	}

	public final Date getSelectedDate(){
		return this.selectedDate;
	}

	/**
	 * Reselects the row matching initialDate under the new mode and sets field editability for it,
	 * leaving selectedDate and the field contents unchanged.
	 */
	public final void setContinuousMode(boolean continuousMode){
		this.continuousMode = continuousMode;
		int i;
		for (i = 0; i < this.sessionModel.getRowCount(); i++){
			int j = this.sorter.convertRowIndexToModel(i);
			// In continuous mode a special-target row is matched only on leaveDate; on a mismatch
			// the continue skips the joinDate test, so such rows never match on joinDate. Other
			// rows are matched on joinDate.
			if (this.continuousMode
					&& UserUtil.isSpecialTarget(this.sessionModel
							.getRecord(j))){
				if (!this.sessionModel.getRecord(j).leaveDate
						.equals(this.initialDate))
					continue;
				this.generationTable.getSelectionModel().setSelectionInterval(i, i);
				break;
			}
			if (!this.sessionModel.getRecord(j).joinDate
					.equals(this.initialDate))
				continue;
			this.generationTable.getSelectionModel().setSelectionInterval(i, i);
			break;
		}

		// The loop reaches the row count only when no row matched or the table is empty; the
		// editability set by initialize or the last click is then kept.
		if (i == this.sessionModel.getRowCount())
			return;
		int j = this.sorter.convertRowIndexToModel(i);

		// Same rule as initialize and the row-click handler: editable only for a special target
		// whose joinDate and leaveDate differ.
		if (UserUtil.isSpecialTarget(this.sessionModel.getRecord(j))
				&& !Objects.equals(this.sessionModel.getRecord(j).joinDate, this.sessionModel
						.getRecord(j).leaveDate)){
			this.dateField.setEditable(true);
			this.timeField.setEditable(true);
			this.sessionChartButton.setEnabled(true);
		}else{
			this.dateField.setEditable(false);
			this.timeField.setEditable(false);
			this.sessionChartButton.setEnabled(false);
		}
	}

	private void initComponents(){
		this.mainPanel = new JPanel();
		this.okButton = new FlatButton();
		this.cancelButton = new FlatButton();
		this.emptyPanel = new JPanel();
		this.selectionPanel = new JPanel();
		this.selectedTimeLabel = new JLabel();
		this.dateField = new DateField2();
		this.timeField = new DateField();
		this.revertButton = new FlatButton();
		this.fillerPanel = new JPanel();
		this.tablePanel = new JPanel();
		this.sessionChartButton = new FlatButton();
		this.tableScrollPane = new JScrollPane();
		this.generationTable = new JTable();

		setTitle(Messages
				.getString("dialogs.delete.panel.SelectBackupGeneration.title")); //$NON-NLS-1$
		// Closing the window counts as Cancel: result 0.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				SelectBackupGenerationDialog sbgDialog = SelectBackupGenerationDialog.this;
				sbgDialog.result = 0;
				sbgDialog.setVisible(false);
				sbgDialog.dispose();
			}
		});
		getContentPane().setLayout(new GridBagLayout());

		this.mainPanel.setBorder(BorderFactory.createEtchedBorder());
		this.mainPanel.setPreferredSize(new Dimension(680, 350));
		this.mainPanel.setLayout(new GridBagLayout());

		this.okButton.setIcon(PictureIcons.okIcon);
		this.okButton.setMnemonic('s');
		this.okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
		this.okButton.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				SelectBackupGenerationDialog sbgDialog = SelectBackupGenerationDialog.this;
				// An invalid date keeps the dialog open with focus on the date field and leaves
				// result and selectedDate unchanged.
				if (!sbgDialog.dateField.validateInput(sbgDialog,
						Messages
								.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.InvalidSelectedDate"))){ //$NON-NLS-1$
					sbgDialog.dateField.requestFocus();
					return;
				}

				GregorianCalendar gcal;
				(gcal = new GregorianCalendar()).setTime(sbgDialog.dateField.getDate());
				try{
					// Bad time text raises InvalidParameterException, shown as a message with
					// focus moved to the time field.
					java.util.GregorianCalendar gcal2 = GuiUtils
							.parseTime(sbgDialog.timeField.getText());

					// Hour, minute and second come from the parsed time; milliseconds keep the
					// date field's value. The parsed calendar's DAY_OF_YEAR minus 1 is added as
					// whole days: a chosen 10 March, parsed 14:30:00 with DAY_OF_YEAR 2 gives 11
					// March 14:30:00, and DAY_OF_YEAR 1 adds nothing.
					gcal.set(GregorianCalendar.HOUR_OF_DAY, gcal2
							.get(GregorianCalendar.HOUR_OF_DAY));
					gcal.set(GregorianCalendar.MINUTE, gcal2
							.get(GregorianCalendar.MINUTE));
					gcal.set(GregorianCalendar.SECOND, gcal2
							.get(GregorianCalendar.SECOND));
					gcal.add(GregorianCalendar.DAY_OF_YEAR, gcal2
							.get(GregorianCalendar.DAY_OF_YEAR) - 1);
				}catch (InvalidParameterException ipe){
					Dialogs.showMessage(sbgDialog, ipe.getMessage());
					sbgDialog.timeField.requestFocus();
					return;
				}
				// Reached only after both checks pass, so the result is 1 only when selectedDate
				// holds the merged value.
				sbgDialog.selectedDate = gcal.getTime();

				sbgDialog.result = 1;
				sbgDialog.setVisible(false);
				sbgDialog.dispose();
			}
		});
		GridBagConstraints gridBagConstraints;
		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.okButton, gridBagConstraints);

		this.cancelButton.setIcon(PictureIcons.cancelIcon);
		this.cancelButton.setMnemonic('c');
		this.cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
		this.cancelButton.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				SelectBackupGenerationDialog sbgDialog = SelectBackupGenerationDialog.this;
				sbgDialog.result = 0;
				sbgDialog.setVisible(false);
				sbgDialog.dispose();
			}
		});
		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.cancelButton, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 2;
		this.mainPanel.add(this.emptyPanel, gridBagConstraints);

		ResourceBundle resourceBundle = ResourceBundle
				.getBundle("ds/errmsg/UserMsg"); //$NON-NLS-1$

		this.selectionPanel.setBorder(BorderFactory.createTitledBorder(resourceBundle
				.getString("dialogs.restore.panel.Selection.title")));
		this.selectionPanel.setLayout(new GridBagLayout());

		this.selectedTimeLabel.setDisplayedMnemonic('r');
		this.selectedTimeLabel
				.setText(Messages
						.getString("dialogs.restore.panel.SelectContinuousBackupGeneration.SelectedTime")); //$NON-NLS-1$
		this.selectedTimeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.selectionPanel.add(this.selectedTimeLabel, gridBagConstraints);

		this.dateField.setPreferredSize(new Dimension(140, 29));
		(gridBagConstraints = new GridBagConstraints()).gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		this.selectionPanel.add(this.dateField, gridBagConstraints);

		this.timeField.setPreferredSize(new Dimension(100, 29));
		(gridBagConstraints = new GridBagConstraints()).gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		this.selectionPanel.add(this.timeField, gridBagConstraints);

		this.revertButton.setIcon(Icons.revertIcon);
		this.revertButton.setMnemonic('c');
		this.revertButton.setText(Messages.getString("button.revert")); //$NON-NLS-1$
		// Resets only the two fields to initialDate, or to the current time when it is null or
		// zero; selectedDate and the table selection stay as they are.
		this.revertButton.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				SelectBackupGenerationDialog sbgDialog = SelectBackupGenerationDialog.this;
				Date date = new Date(System.currentTimeMillis());
				if (sbgDialog.initialDate == null || sbgDialog.initialDate.getTime() == 0L){
					sbgDialog.dateField.setDate(date);
					sbgDialog.timeField.setDate(date);
				}else{
					sbgDialog.dateField.setDate(sbgDialog.initialDate);
					sbgDialog.timeField.setDate(sbgDialog.initialDate);
				}
			}
		});
		(gridBagConstraints = new GridBagConstraints()).gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		this.selectionPanel.add(this.revertButton, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.selectionPanel.add(this.fillerPanel, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		this.mainPanel.add(this.selectionPanel, gridBagConstraints);

		this.tablePanel.setLayout(new GridBagLayout());

		this.sessionChartButton.setMnemonic('c');
		this.sessionChartButton
				.setText(Messages
						.getString("dialogs.restore.panel.SelectBackupGeneration.SessionChart")); //$NON-NLS-1$
		this.sessionChartButton.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				SelectBackupGenerationDialog backupDialog = SelectBackupGenerationDialog.this;
				try{
					// The glass pane covers the dialog while the chart dialog is open; the finally
					// block exits the guard and hides the pane on every path, including the
					// ReentryException return.
					backupDialog.waitCursor.enter();
					backupDialog.getGlassPane().setVisible(true);

					ParentPage cbDialog = new ParentPage(
							backupDialog, true, backupDialog.api,
							backupDialog.recordId);
					cbDialog.setLocation(GuiUtils.getCenteredLocation(backupDialog,
							cbDialog));
					// Registered as a pending action before show and removed after it returns.
					backupDialog.addPendingAction(cbDialog);
					cbDialog.show();
					backupDialog.removePendingAction(cbDialog);
				}catch (ReentryException e2){
					return;
				}finally{
					backupDialog.waitCursor.exit();
					backupDialog.getGlassPane().setVisible(false);
				}
			}
		});
		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.tablePanel.add(this.sessionChartButton, gridBagConstraints);

		this.tableScrollPane
				.setBorder(BorderFactory
						.createTitledBorder(resourceBundle
								.getString("dialogs.restore.panel.SelectBackupGeneration.KnowSessions"))); //$NON-NLS-1$
		this.tableScrollPane.setPreferredSize(new Dimension(460, 200));

		this.generationTable.setModel(this.sorter);
		// With auto-resize off the table keeps the preferred column widths set in the constructor
		// and scrolls sideways when they exceed the viewport.
		this.generationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.generationTable.addMouseListener(new MouseAdapter(){
			public final void mousePressed(MouseEvent e){
				SelectBackupGenerationDialog backupDialog = SelectBackupGenerationDialog.this;

				try{
					backupDialog.waitCursor.enter();
					backupDialog.glassPane.setVisible(true);

					try{
						ProfileRecord5 profileRecord5;
						// The pressed row is read through the table selection and mapped to a
						// model record; continuous mode takes a special target's leaveDate,
						// otherwise birthDate.
						if ((profileRecord5 = backupDialog.sessionModel
								.getRecord(backupDialog.sorter
										.convertRowIndexToModel(backupDialog.generationTable
												.getSelectedRow()))) != null){
							if (backupDialog.continuousMode
									&& UserUtil.isSpecialTarget(profileRecord5))
								backupDialog.selectedDate = profileRecord5.leaveDate;
							else
								backupDialog.selectedDate = profileRecord5.birthDate;
						}

						// Uses the same date comparison as initialize() and setContinuousMode.
						if (profileRecord5 != null
								&& UserUtil.isSpecialTarget(profileRecord5)
								&& !Objects.equals(profileRecord5.joinDate, profileRecord5.leaveDate)){
							backupDialog.dateField.setEditable(true);
							backupDialog.timeField.setEditable(true);

							backupDialog.sessionChartButton.setEnabled(true);
						}else{
							backupDialog.dateField.setEditable(false);
							backupDialog.timeField.setEditable(false);

							backupDialog.sessionChartButton.setEnabled(false);
						}

						// Same fallback as initialize: a null or zero selectedDate shows the
						// current time in the fields.
						java.util.Date date2 = new java.util.Date(System
								.currentTimeMillis());
						if (backupDialog.selectedDate == null
								|| backupDialog.selectedDate.getTime() == 0L){
							backupDialog.dateField.setDate(date2);
							backupDialog.timeField.setDate(date2);
						}else{
							backupDialog.dateField.setDate(backupDialog.selectedDate);
							backupDialog.timeField.setDate(backupDialog.selectedDate);
						}
					}catch (Exception localException){
						// Errors are reported without leaving the dialog blocked: the inner
						// finally hides the glass pane and the outer finally exits the guard.
						ExceptionHandler.handle(localException);
					}finally{
						backupDialog.glassPane.setVisible(false);
					}
				}catch (ReentryException e2){
					return;
				}finally{
					backupDialog.waitCursor.exit();
				}
			}
		});
		this.tableScrollPane.setViewportView(this.generationTable);

		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.tablePanel.add(this.tableScrollPane, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 1;
		// Spanning three rows puts the table beside OK, Cancel and the spacer, and its weights let
		// it take the extra space when the dialog grows.
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.mainPanel.add(this.tablePanel, gridBagConstraints);

		(gridBagConstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.mainPanel, gridBagConstraints);
	}

	private JButton cancelButton;
	JButton sessionChartButton;
	private JButton okButton;
	private JButton revertButton;

	/**
	 * Supplies the day for OK and checks it with validateInput.
	 */
	DateField2 dateField;

	private JPanel mainPanel;
	private JPanel emptyPanel;
	private JPanel selectionPanel;
	private JPanel fillerPanel;
	private JPanel tablePanel;
	private JScrollPane tableScrollPane;
	private JLabel selectedTimeLabel;
	JTable generationTable;
	/**
	 * Its text is parsed by GuiUtils.parseTime on OK for the time of day.
	 */
	DateField timeField;
}
