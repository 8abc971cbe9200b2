/*
 * Builds a wizard page where the user picks how an item's data is deleted: a time-based range
 * (from and to dates, how many to leave, and an optional age window for deleted entries) or a
 * stub-deletion mode with a keep choice. The constructor lays out three titled panels, asks the
 * query service twice for the item's session dates, and calls setControlsVisible to show either
 * the period panel or the keep panel. Each edit to a control raises changeCount, and the two date
 * buttons open a selection dialog under the shared reentry guard, registering it in the
 * pending-action queue that execute drains. The wizard reads the choices through the getters, or
 * has them copied into a UserProfile or ScheduleEntry, merged with values from an optional
 * companion DeleteOptionsPanel2.
 */
package ds.user.dialogs.delete.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import user.dialogs.restore.panels.RestoreOptions2;
import app.userapi.ProfileRecord5;
import app.userapi.ScheduleEntry;
import app.userapi.SessionRecord2;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *
 * Wizard panel for Delete command.
 * 
 */ 
public final class DeleteOptionsPanel extends JPanel implements
	RestoreOptions2, WizardPage {
    //---------------------------------------------------------------------------
    // Use reentry guard variable to synchronize access with the parent dialog.
    //---------------------------------------------------------------------------
    ReentryGuard busy = new ReentryGuard();
    //---------------------------------------------------------------------------
    ApiManager queryService;
    //---------------------------------------------------------------------------
    WizardDialog owner;
    //---------------------------------------------------------------------------
    PendingActionQueue windowManager = new PendingActionQueue();
    //---------------------------------------------------------------------------
    private DeleteOptionsPanel2 restorePanel;

    //---------------------------------------------------------------------------
    // The following fields are used for purposes of tracking changes 
    // made through the wizard.
    //---------------------------------------------------------------------------
    private Date originalFromDate;

    /**
     * Together with originalFromDate, holds the range as loaded from the server, so fillRequest
     * and isFullRange can tell whether the user moved a date.
     */
    private Date originalToDate;

    /**
     * Start of the chosen range; loadDates sets it to the earliest session date, or to the epoch
     * when none is found, so it is not null once the constructor returns.
     */
    public Date fromDate;

    /**
     * End of the chosen range; loadDates sets it from the first item of the first query.
     */
    Date toDate;

    /**
     * Starts at 1, so getChangeCount is at least 1 even before any edit; every radio, checkbox,
     * spinner and changed date adds one.
     */
    long changeCount = 1;

    /**
     * The item being deleted; its status, revision, counter and createdTicks drive the visible
     * controls, whether stub deletion is enabled, and the session queries.
     */
    UserProfile2 item;
    //---------------------------------------------------------------------------
    private JButton fromButton;

    private JButton toButton;

    JCheckBox showDeletedBox;

    private JLabel fromLabel;

    private JLabel toLabel;

    private JLabel leaveLastLabel;

    private JPanel timePanel;

    private JPanel dataPanel;

    private JPanel periodPanel;

    private JRadioButton timeBasedRadio;

    private ButtonGroup keepGroup;

    private JRadioButton keepLastRadio;

    private JRadioButton keepStubsRadio;

    private JRadioButton deleteStubsRadio;

    private ButtonGroup timeGroup;

    NumericSpinner daysSpinner;

    private ShadedTextField fromField;

    private ShadedTextField toField;

    private NumericSpinner leaveLastSpinner;

    /**
     * Creates a new instance of DeleteOptionsPanel for the given item.
    */
    public DeleteOptionsPanel(UserProfile2 item_,
	    ApiManager client_, WizardDialog wizard,
	    DeleteOptionsPanel2 restorePanel) {
	// All components are created before any layout code runs, because the listeners and
	// setControlsVisible refer to fields across all three panels.
	timeGroup = new ButtonGroup();
	keepGroup = new ButtonGroup();
	new ButtonGroup();
	dataPanel = new JPanel();
	keepLastRadio = new JRadioButton();
	keepStubsRadio = new JRadioButton();
	timePanel = new JPanel();
	timeBasedRadio = new JRadioButton();
	deleteStubsRadio = new JRadioButton();
	periodPanel = new JPanel();
	fromLabel = new JLabel();
	toLabel = new JLabel();
	fromField = new ShadedTextField();
	toField = new ShadedTextField();
	fromButton = new FlatButton();
	toButton = new FlatButton();
	showDeletedBox = new JCheckBox();
	daysSpinner = new NumericSpinner();
	leaveLastLabel = new JLabel();
	leaveLastSpinner = new NumericSpinner();

	// Minimum and preferred size are the same, so the wizard does not shrink the page below 450 by
	// 367.
	this.setMinimumSize(new Dimension(450, 367));
	this.setPreferredSize(new Dimension(450, 367));
	this.setLayout(new GridBagLayout());

	// The two titled borders on dataPanel and timePanel come from this bundle; the other texts
	// come from Messages.
	ResourceBundle m = ResourceBundle.getBundle("ds/errmsg/UserMsg");
	dataPanel.setBorder(BorderFactory.createTitledBorder(m
		.getString("dialogs.delete.panel.DeleteOptions.DataSelection")));
	dataPanel.setMinimumSize(new Dimension(450, 88));
	dataPanel.setPreferredSize(new Dimension(450, 88));
	dataPanel.setLayout(new GridBagLayout());
	keepGroup.add(keepLastRadio);
	keepLastRadio.setText(Messages.getString("DeleteOptions.radioKeepLast"));
	keepLastRadio.setMaximumSize(new Dimension(450, 22));
	keepLastRadio.setMinimumSize(new Dimension(450, 22));
	keepLastRadio.setPreferredSize(new Dimension(450, 22));
	// Only ActionEvents raise the count; the setSelected calls at the end of the constructor do
	// not fire ActionEvents, so changeCount stays 1 after construction.
	keepLastRadio.addActionListener(new java.awt.event.ActionListener() {

	    public void actionPerformed(ActionEvent arg0) {
		changeCount++;
	    }

	});
	GridBagConstraints d;
 	(d = new GridBagConstraints()).gridx = 0;
	d.gridy = 0;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.insets = new Insets(5, 5, 5, 5);
	dataPanel.add(keepLastRadio, d);
	keepGroup.add(keepStubsRadio);
	keepStubsRadio.setText(Messages.getString("DeleteOptions.radioKeepStubs"));
	keepStubsRadio.addActionListener(new java.awt.event.ActionListener() {

	    public void actionPerformed(ActionEvent arg0) {
		changeCount++;
	    }

	});
 	(d = new GridBagConstraints()).gridx = 0;
	d.gridy = 1;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.insets = new Insets(0, 5, 5, 5);
	dataPanel.add(keepStubsRadio, d);
	d = new GridBagConstraints();
	d.gridx = 0;
	d.gridy = 2;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.weighty = 1.0;
	d.insets = new Insets(5, 5, 5, 5);
	this.add(dataPanel, d);
	timePanel.setBorder(BorderFactory
		.createTitledBorder(m
			.getString("dialogs.delete.panel.DeleteOptions.DataSelectionForDelete")));
	timePanel.setMinimumSize(new Dimension(450, 88));
	timePanel.setPreferredSize(new Dimension(450, 88));
	timePanel.setLayout(new GridBagLayout());
	timeGroup.add(timeBasedRadio);
	timeBasedRadio.setText(Messages.getString("DeleteOptions.radioTimeBased"));
	// Choosing the time-based mode shows the period panel and hides the keep panel; the listener
	// below does the reverse for stub deletion.
	timeBasedRadio.addActionListener(new java.awt.event.ActionListener() {

	    public void actionPerformed(ActionEvent arg0) {
		changeCount++;
                setControlsVisible(true);
	    }

	});
	d = new GridBagConstraints();
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.insets = new Insets(5, 5, 5, 5);
	timePanel.add(timeBasedRadio, d);
	timeGroup.add(deleteStubsRadio);
	deleteStubsRadio
		.setText(Messages.getString("DeleteOptions.radioDeleteStubs1"));
	deleteStubsRadio.addActionListener(new java.awt.event.ActionListener() {

	    public void actionPerformed(ActionEvent arg0) {
		changeCount++;
                setControlsVisible(false);
	    }

	});
 	(d = new GridBagConstraints()).gridx = 0;
	d.gridy = 1;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.insets = new Insets(0, 5, 5, 5);
	timePanel.add(deleteStubsRadio, d);
	d = new GridBagConstraints();
	d.gridx = 0;
	d.gridy = 0;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.insets = new Insets(5, 5, 5, 5);
	this.add(timePanel, d);
	periodPanel.setBorder(BorderFactory.createTitledBorder(Messages
		.getString("dialogs.delete.panel.DeleteOptions.DataSelection")));
	periodPanel.setLayout(new GridBagLayout());
	fromLabel.setDisplayedMnemonic('f');
	fromLabel.setLabelFor(fromButton);
	fromLabel.setText(Messages.getString("dialogs.delete.panel.DeleteOptions.From"));
 	(d = new GridBagConstraints()).gridx = 0;
	d.gridy = 0;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.WEST;
	d.insets = new Insets(5, 10, 5, 5);
	periodPanel.add(fromLabel, d);
	toLabel.setDisplayedMnemonic('t');
	toLabel.setLabelFor(toButton);
	toLabel.setText(Messages.getString("dialogs.delete.panel.DeleteOptions.To"));
 	(d = new GridBagConstraints()).gridx = 0;
	d.gridy = 1;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.WEST;
	d.insets = new Insets(5, 10, 5, 5);
	periodPanel.add(toLabel, d);
	fromField.setEditable(false);
	fromField.setMaximumSize(new Dimension(2147483647, 20));
	fromField.setMinimumSize(new Dimension(250, 25));
	fromField.setPreferredSize(new Dimension(250, 25));
	d = new GridBagConstraints();
	d.gridx = 1;
	d.gridy = 0;
	d.gridwidth = 2;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.insets = new Insets(5, 5, 5, 5);
	periodPanel.add(fromField, d);
	toField.setEditable(false);
	toField.setMinimumSize(new Dimension(250, 25));
	toField.setPreferredSize(new Dimension(250, 25));
	d = new GridBagConstraints();
	d.gridx = 1;
	d.gridy = 1;
	d.gridwidth = 2;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.insets = new Insets(5, 5, 5, 5);
	periodPanel.add(toField, d);
	fromButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
	fromButton.setText(">>");
	fromButton.setMinimumSize(new Dimension(25, 21));
	fromButton.addActionListener(new java.awt.event.ActionListener() {

	    public void actionPerformed(ActionEvent arg0) {
		fromButton_Click(arg0);
	    }

	});
 	(d = new GridBagConstraints()).gridx = 3;
	d.gridy = 0;
	d.anchor = GridBagConstraints.WEST;
	d.insets = new Insets(5, 0, 5, 5);
	periodPanel.add(fromButton, d);
	toButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
	toButton.setText(">>");
	toButton.setMinimumSize(new Dimension(25, 21));
	// The to button, the show deleted box and the two spinners use separate relay listener classes
	// that pass this panel to the static handlers further down.
	toButton.addActionListener(new ActionRelay6(this));
 	(d = new GridBagConstraints()).gridx = 3;
	d.gridy = 1;
	d.anchor = GridBagConstraints.WEST;
	d.insets = new Insets(5, 0, 5, 5);
	periodPanel.add(toButton, d);
	showDeletedBox.setText(Messages
		.getString("DeleteOptions.checkShowDeleted"));
	showDeletedBox.addActionListener(new ActionRelay7(this));
 	(d = new GridBagConstraints()).gridx = 0;
	d.gridy = 3;
	d.gridwidth = 2;
	d.anchor = GridBagConstraints.WEST;
	d.insets = new Insets(5, 5, 5, 5);
	periodPanel.add(showDeletedBox, d);
	// The days spinner stays disabled until the show deleted box is ticked; access$600 switches it
	// on and off.
	daysSpinner.setColumns(6);
	daysSpinner.setEnabled(false);
	daysSpinner.setMaximum(999.0);
	daysSpinner.addActionListener(new ActionRelay8(this));
 	(d = new GridBagConstraints()).gridx = 2;
	d.gridy = 3;
	d.anchor = GridBagConstraints.EAST;
	d.insets = new Insets(5, 5, 5, 5);
	periodPanel.add(daysSpinner, d);
	leaveLastLabel.setDisplayedMnemonic('l');
	leaveLastLabel.setLabelFor(leaveLastSpinner);
	leaveLastLabel.setText(Messages
		.getString("dialogs.delete.panel.DeleteOptions.LeaveLast"));
 	(d = new GridBagConstraints()).gridx = 0;
	d.gridy = 2;
	d.gridwidth = 2;
	d.anchor = GridBagConstraints.WEST;
	d.insets = new Insets(5, 10, 5, 5);
	periodPanel.add(leaveLastLabel, d);
	leaveLastSpinner.setColumns(6);
	leaveLastSpinner.setMaximum(9999.0);
	leaveLastSpinner.addActionListener(new ActionRelay9(this));
 	(d = new GridBagConstraints()).gridx = 2;
	d.gridy = 2;
	d.anchor = GridBagConstraints.EAST;
	d.insets = new Insets(5, 5, 5, 5);
	periodPanel.add(leaveLastSpinner, d);
	d = new GridBagConstraints();
	d.gridx = 0;
	d.gridy = 1;
	d.fill = GridBagConstraints.HORIZONTAL;
	d.anchor = GridBagConstraints.NORTHWEST;
	d.weightx = 1.0;
	d.weighty = 1.0;
	d.insets = new Insets(5, 5, 5, 5);
	this.add(periodPanel, d);
	periodPanel.getAccessibleContext().setAccessibleName(Messages.getString("DeleteOptions.deletePeriod"));
	this.item = item_;
	// Leave last starts at 1 for every status except 3; setControlsVisible hides that spinner for
	// status 3, where it stays at its default.
	if (item_.status != 3) {
	    leaveLastSpinner.setValue(1.0);
	}
	queryService = client_;
	owner = wizard;
	this.restorePanel = restorePanel;

	// Taking the wizard's lock means this page and its dialog share one guard, so a date dialog
	// cannot open while the wizard is busy, and the reverse.
	if (wizard != null) {
	    busy = wizard.getLock();
	}
	//---------------------------------------------------------------------------
	// Load the session date range from the server.
	//---------------------------------------------------------------------------
	loadDates();
	// Needs item to be set first, because it reads item.status. The time-based mode and the
	// keep-last option start selected.
	setControlsVisible(true);
        timeBasedRadio.setSelected(true);
	keepLastRadio.setSelected(true);
	// Stub deletion can be chosen only when revision has the 0x1000 bit set, counter is at least 5
	// and status is 0; otherwise the radio stays disabled but visible.
	boolean b = (item.revision & 0x1000L) != 0L
		&& item.counter >= 5L && item.status == 0;
	deleteStubsRadio.setEnabled(b);
    }

    /**
     * Builds the page without a companion restore panel, so the fields that depend on it are
     * filled with defaults: empty text, priority 0, quota left unchanged.
     */
    public DeleteOptionsPanel(UserProfile2 item_, ApiManager client_,
	    WizardDialog wizard) {
	this(item_, client_, wizard, null);
    }

    //---------------------------------------------------------------------------
    @Override
    public final String getTitle() {
	return HelpTopics.selectHowToDelete;
    }

    /**
     * Fill the request structure with restore criteria
     * @param req the request to fill.
     */
    public final void fillRequest(UserProfile req) {
	// Copies the page state into req. The dates are not null here, because loadDates falls back to
	// the epoch.
	req.status = getCount();
	req.expiryDate = fromDate;
	req.registeredDate = getExpiryDate();
	req.birthDate = toDate;
	req.tier = getIndex();
	// quota is written only when the restore panel's move check is ticked: 3 with the new package
	// check, else 2; otherwise req keeps its previous value.
	if (restorePanel != null && restorePanel.moveToBlmCheck.isSelected()) {
	    if (restorePanel.newPackageCheck.isSelected()) {
		req.quota = 3L;
	    } else {
		req.quota = 2L;
	    }
	}
	if (showDeletedBox.isSelected()) {
	    req.level = 1L;
	} else {
	    req.level = 0;
	}
	if (restorePanel != null) {
	    req.addressLine = restorePanel.sessionField.getText().trim();
	} else {
	    req.addressLine = "";
	}
	// score is 0 only when both dates still equal those loaded from the server; moving either
	// button's date, for example a later start, gives 1.
	req.score = (fromDate.equals(originalFromDate) && toDate.equals(originalToDate)) ? 0
		: 1;
	req.loginCount = getPriority();
    }

    /**
     * Fills a ScheduleEntry the same way as fillRequest, but leaves out the level flag, the
     * changed-range score and the index.
     */
    public final void fillOptions(ScheduleEntry se) {
	se.priority = getCount();
	se.startDate = fromDate;
	se.reminderDate = getExpiryDate();
	se.endDate = toDate;
	if (restorePanel != null && restorePanel.moveToBlmCheck.isSelected()) {
	    if (restorePanel.newPackageCheck.isSelected()) {
		se.duration = 3L;
	    } else {
		se.duration = 2L;
	    }
	}
	if (restorePanel != null) {
	    se.title = restorePanel.sessionField.getText().trim();
	} else {
	    se.title = "";
	}
	se.recurrence = getPriority();
    }

    //---------------------------------------------------------------------------
    private void loadDates() {
	//---------------------------------------------------------------------------
	try {
	    // find out the earliest date for sessions for this container
	    SessionRecord2 req;
	    (req = new SessionRecord2()).sizeBytes = 1;
	    // The first query, with sizeBytes 1, sets all four dates to the first returned item. The
	    // second query, with sizeBytes 0, can only move the start date earlier. If the first query
	    // returns nothing, fromDate stays null and the after() call below throws. That exception
	    // is caught here, and the dates are then set to the epoch, which the wizards read as
	    // nothing backed up.
	    req.length = item.createdTicks;
	    // sizeBytes 1 and 0 select the two query kinds named in the existing comment; both are
	    // limited by item.createdTicks.
	    queryService.execute(req, SessionRecord2.KIND_MEDIUM);
	    // showError is called after each query, so a failed query reports its error before
	    // responseItems is read.
	    Dialogs.showError(owner, req);
	    if (req.responseItems.size() > 0) {
		ProfileRecord5 date = (ProfileRecord5) req.responseItems.get(0);
		originalToDate = date.birthDate;
		toDate = date.birthDate;
		originalFromDate = date.birthDate;
		fromDate = date.birthDate;
	    }
	    // move the start date back to the earliest date of the second query
	    SessionRecord2 req2;
	    (req2 = new SessionRecord2()).sizeBytes = 0;
	    req2.length = item.createdTicks;
	    queryService.execute(req2, SessionRecord2.KIND_MEDIUM);
	    Dialogs.showError(owner, req2);
	    if (req2.responseItems.size() > 0) {
		for (int i = 0; i < req2.responseItems.size(); i++) {
		    ProfileRecord5 av = (ProfileRecord5) req2.responseItems.get(i);
		    // Keeps the earliest birthDate seen; for example, with a start of the 10th and items
		    // dated the 12th and the 4th, only the 4th replaces it, and originalFromDate follows
		    // it.
		    if (fromDate.after(av.birthDate)) {
			originalFromDate = av.birthDate;
			fromDate = av.birthDate;
		    }
		}
	    }
	} catch (Exception x) {
	    // Errors are handled and the page still opens.
	    ExceptionHandler.handle(x);
	}
	if (fromDate == null || toDate == null) {
	    // No session was found: the epoch tells the wizards that nothing is backed up.
	    fromDate = toDate = originalFromDate = originalToDate = new Date(0);
	}
	// Runs after the fallback, so the text fields never format a null date.
	refreshDateFields();
    }

    /**
     * Shows both dates with the locale's date-time format; callers must update fromDate or toDate
     * first, because the fields are read-only and only this method changes them.
     */
    final void refreshDateFields() {
	//---------------------------------------------------------------------------
	fromField
		.setText(DateFormatFactory.getDateTimeFormat().format(
			fromDate));
	toField
		.setText(DateFormatFactory.getDateTimeFormat().format(
			toDate));
    }

    //---------------------------------------------------------------------------
    @Override
    public final boolean canGoNext() {
	//---------------------------------------------------------------------------
	if (!GuiUtils.validateInputs(this)) {
	    // The page can advance only when GuiUtils accepts every input control on this panel.
	    return false;
	}
	return true;
    }

    @Override
    public final boolean canGoBack() {
	//---------------------------------------------------------------------------
	return true;
    }

    // ------------------------------------------------------------------------------------
    // fromButton_Click
    // ------------------------------------------------------------------------------------
    private void fromButton_Click(ActionEvent e) {
	// If enter throws ReentryException, the dialog is not opened and the handler returns; finally
	// still calls exit.
	try {
	    busy.enter();
	    SelectBackupGenerationDialog d;
	    (d = new SelectBackupGenerationDialog(owner, true, queryService,
		    item.createdTicks, fromDate)).setContinuousMode(false);
	    // The dialog is centred on the wizard and starts with the current fromDate;
	    // setContinuousMode is false here but true for the to button.
	    d.setLocation(GuiUtils.getCenteredLocation(owner, d));
	    // Registering the dialog while it is modal lets execute run the queued pending actions
	    // for it later.
	    windowManager.enqueue(d);
	    d.show();
	    // Taking the dialog off the queue once show returns means execute never runs actions for a
	    // dialog that is already closed.
	    windowManager.cancel(d);
	    // Only a result of 1 takes the new date. changeCount grows only when the date actually
	    // differs, but fromDate is reassigned in both cases.
	    if (d.getResult() == 1) {
		if (!fromDate.equals(d.getSelectedDate())) {
		    changeCount++;
		}
		fromDate = d.getSelectedDate();
		refreshDateFields();
	    }
	} catch (ReentryException xx) {
	    return;
	} finally {
	    busy.exit();
	}
    }

    // ------------------------------------------------------------------------------------
    // Handlers used by the listeners of the "to" button, the show deleted box
    // and the two spinners.
    // ------------------------------------------------------------------------------------
    static void access$500(DeleteOptionsPanel panel, ActionEvent event) {
	// Same flow as fromButton_Click but for toDate, through the panel passed in, because this
	// static handler has no this.
	try {
	    panel.busy.enter();
	    SelectBackupGenerationDialog d;
	    (d = new SelectBackupGenerationDialog(panel.owner, true, panel.queryService,
		    panel.item.createdTicks, panel.toDate)).setContinuousMode(true);
	    d.setLocation(GuiUtils.getCenteredLocation(panel.owner, d));
	    panel.windowManager.enqueue(d);
	    d.show();
	    panel.windowManager.cancel(d);
	    if (d.getResult() == 1) {
		if (!panel.toDate.equals(d.getSelectedDate())) {
		    panel.changeCount++;
		}
		panel.toDate = d.getSelectedDate();
		panel.refreshDateFields();
	    }
	} catch (ReentryException xx) {
	    return;
	} finally {
	    panel.busy.exit();
	}
    }

    static void access$600(DeleteOptionsPanel panel, ActionEvent event) {
	// Ticking the box enables the days spinner and sets it to 30, so getExpiryDate then gives a
	// date 30 days before today; unticking disables it and resets it to 0.
	panel.daysSpinner.setEnabled(panel.showDeletedBox.isSelected());
	if (panel.showDeletedBox.isSelected()) {
	    panel.daysSpinner.setValue(30.0);
	} else {
	    panel.daysSpinner.setValue(0.0);
	}
	panel.changeCount++;
    }

    static void access$700(DeleteOptionsPanel panel, ActionEvent event) {
	// Handlers for the two spinners; they only count the edit, because the values are read
	// directly when the wizard asks for them.
	panel.changeCount++;
    }

    static void access$800(DeleteOptionsPanel panel, ActionEvent event) {
	panel.changeCount++;
    }

    // ------------------------------------------------------------------------------------
    // getPageDescription     		
    // ------------------------------------------------------------------------------------
    @Override
    public final String getPageDescription() {
	return Messages.getString("dialogs.delete.panel.DeleteOptions.Desc");
    }

    // ------------------------------------------------------------------------------------
    // getPanel		
    // ------------------------------------------------------------------------------------
    @Override
    public final JComponent getPanel() {
	return this;
    }

    // ------------------------------------------------------------------------------------
    // execute		
    // ------------------------------------------------------------------------------------
    @Override
    public final void execute() {
	// Drains the actions queued in windowManager; they can only belong to a date dialog registered
	// there while it was open.
	windowManager.runPending();
    }

    // ------------------------------------------------------------------------------------
    // getStartDate
    // ------------------------------------------------------------------------------------
    @Override
    public final Date getStartDate() {
	return fromDate;
    }

    // ------------------------------------------------------------------------------------
    // getEndDate
    // ------------------------------------------------------------------------------------
    @Override
    public final Date getEndDate() {
	return toDate;
    }

    // ------------------------------------------------------------------------------------
    // getExpiryDate
    // ------------------------------------------------------------------------------------
    @Override
    public final Date getExpiryDate() {
	// The epoch means no expiry limit. It is returned when the show deleted box is unticked or
	// stub deletion is chosen, whatever the spinner holds.
	if (!showDeletedBox.isSelected()
		|| deleteStubsRadio.isSelected()) {
	    return new Date(0);
	}
	GregorianCalendar cal;
	(cal = new GregorianCalendar()).setTime(new Date());
	// The spinner value is truncated to whole days and subtracted from the current time; for
	// example, 30 on the 31st of a month gives the 1st of that month at the same time of day.
	cal.add(GregorianCalendar.DAY_OF_YEAR, -(int) daysSpinner.field.getValue());
	return cal.getTime();
    }

    // ------------------------------------------------------------------------------------
    // getCount             		
    // ------------------------------------------------------------------------------------
    @Override
    public final int getCount() {
	// The leave last value cast to int, truncating any fraction; it is 1 by default unless the
	// item status is 3.
	return (int) leaveLastSpinner.field.getValue();
    }

    // ------------------------------------------------------------------------------------
    // getPriority             		
    // ------------------------------------------------------------------------------------
    @Override
    public final int getPriority() {
	// The index of the restore panel's archive choice, or 0 when there is no restore panel;
	// JComboBox returns -1 when nothing is selected.
	int accountType = 0;
	if (restorePanel != null) {
	    accountType = restorePanel.archiveCombo.getSelectedIndex();
	}
	return accountType;
    }

    // ------------------------------------------------------------------------------------
    // getChangeCount             		
    // ------------------------------------------------------------------------------------
    @Override
    public final long getChangeCount() {
	// Adds the restore panel's count, so the wizard sees edits on both pages as one number.
	long size = changeCount;
	if (restorePanel != null) {
	    // include changes to restore panel
	    size += restorePanel.changeCount;
	}
	return size;
    }

    // ------------------------------------------------------------------------------------
    // isFullRange             		
    // ------------------------------------------------------------------------------------
    @Override
    public final boolean isFullRange() {
	// Stub deletion always counts as the full range. Otherwise a moved end date means a partial
	// range. A changed start date is not checked here.
	if (deleteStubsRadio.isSelected()) {
	    return true;
	}
	if (toDate.getTime() != originalToDate.getTime()) {
	    return false;
	}
	// With the end date unchanged, the range is full only when there is no expiry limit, that is,
	// when getExpiryDate returns the epoch.
	return (getExpiryDate().getTime() == 0) ? true : false;
    }

    // ------------------------------------------------------------------------------------
    // canEnter		
    // ------------------------------------------------------------------------------------
    @Override
    public final boolean canEnter() {
	return true;
    }

    // ------------------------------------------------------------------------------------
    // applyPage		
    // ------------------------------------------------------------------------------------
    @Override
    public final boolean applyPage() {
	return true;
    }

    // ------------------------------------------------------------------------------------
    // setControlsVisible  		
    // ------------------------------------------------------------------------------------
    private void setControlsVisible(boolean showWhenSelected) {
	// Passing true shows the period controls and hides the keep panel; false does the opposite, so
	// only one of the two panels is visible at a time.
	periodPanel.setVisible(showWhenSelected);
	fromLabel.setVisible(showWhenSelected);
	fromField.setVisible(showWhenSelected);
	fromButton.setVisible(showWhenSelected);
	toLabel.setVisible(showWhenSelected);
	toField.setVisible(showWhenSelected);
	toButton.setVisible(showWhenSelected);
	// The show deleted box and days spinner appear only for these listed status values, and only
	// in time-based mode.
	boolean show2 = (item.status == 0
		|| item.status == 7
		|| item.status == 6
		|| item.status == 18
		|| item.status == 23
		|| item.status == 9
		|| item.status == 17
		|| item.status == 16
		|| item.status == 20);
	showDeletedBox.setVisible(showWhenSelected && show2);
	daysSpinner.setVisible(showWhenSelected && show2);
	// Status 3 hides leave last, matching the constructor, which sets no default there for that
	// status.
	boolean show3 = item.status != 3;
	leaveLastLabel.setVisible(showWhenSelected && show3);
	leaveLastSpinner.setVisible(showWhenSelected && show3);
	// The keep panel and its radios are visible only in stub-deletion mode.
	dataPanel.setVisible(!showWhenSelected);
	keepLastRadio.setVisible(!showWhenSelected);
	keepStubsRadio.setVisible(!showWhenSelected);
    }

    // ------------------------------------------------------------------------------------
    // getIndex               		
    // ------------------------------------------------------------------------------------
    @Override
    public final int getIndex() {
	// Returns 0 unless stub deletion is chosen; then it gives the 1-based position of the selected
	// keep radio in keepGroup: 1 for keep last, 2 for keep stubs.
	int count = 0;
	if (deleteStubsRadio.isSelected()) {
	    // 1-based position of the selected keep option
	    for (Enumeration i = keepGroup.getElements(); i.hasMoreElements();) {
		count++;
		JRadioButton b;
		// If no keep radio is selected, the loop runs out and count ends at the group size, 2.
		if ((b = (JRadioButton) i.nextElement()).isSelected()) {
		    break;
		}
	    }
	}
	return count;
    }

}
