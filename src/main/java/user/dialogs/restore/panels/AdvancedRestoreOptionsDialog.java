/*
 * Presents a modal dialog where the user picks which backup data to restore and how. The choices
 * are whole latest data, latest data without deleted items, or a selective period with a
 * deleted-data filter, plus an overwrite policy. The constructors store the account and restore
 * API, then initComponents builds the layout, shows or hides panels from account.status and mode,
 * and calls loadRestoreDates to query session times from the restore API. The radio handlers
 * recompute enabled controls and date fields, and the browse handlers open child dialogs whose
 * chosen dates are written into the shared date fields. After show() returns, callers read
 * getResult() and the getters, which derive their values from the selected radios and those date
 * fields.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.userutil.UserUtil;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public final class AdvancedRestoreOptionsDialog extends QueuedDialog {
    /**
     * Shared by the OK, Cancel and three browse handlers: each calls enter() first, and when
     * enter() throws ReentryException the handler returns without acting, so a second click cannot
     * run while another handler is still open.
     */
    ReentryGuard operationGuard = new ReentryGuard();
    /**
     * Selective period start; epoch zero marks "not set". It is seeded by loadRestoreDates and
     * replaced by the from browse handler or setStartDate.
     */
    Date startDate = new Date(0L);
    /**
     * Selective period end; when zero or null, updateDateLabels shows the current time in the to
     * field instead.
     */
    Date endDate = new Date(0L);
    /**
     * Deleted-data filter date picked through the filter browse handler; zero makes
     * getDeletedDateRange report no filter and leaves the filter field blank.
     */
    Date deletedDate = new Date(0L);
    /**
     * Smallest session birthDate found by loadRestoreDates; the from date for the whole-data
     * choices when dates are not restricted.
     */
    private Date earliestDate = new Date(0L);
    /**
     * Largest session end found by loadRestoreDates, using leaveDate for special targets and
     * birthDate otherwise; the to date for the whole-data choices.
     */
    private Date latestDate = new Date(0L);
    /**
     * Largest session birthDate; the from date whenever isDateRestricted() holds for the
     * whole-data choices.
     */
    private Date newestDate = new Date(0L);
    /**
     * Set from the deleted-data query; while it equals epoch zero, updateEnabledState keeps the
     * hide and show deleted radios disabled.
     */
    Date lastSessionDate = new Date(0L);
    /**
     * 1 after OK passes its date check, 0 after Cancel or a window close; stays 0 until one of
     * them runs.
     */
    int result = 0;
    /**
     * Mode 9 routes every query through targetName with the wide request kind; mode 3 hides the
     * show and period panels and skips loading dates.
     */
    int mode = 0;
    String targetName;
    /**
     * Combined with GuiUtils.isDateTimeType(account.status) in isDateRestricted.
     */
    private boolean hasValidation = false;
    UserProfile2 account;
    ApiManager restoreApi;
    private boolean initialized = false;
    /**
     * When true, isDateRestricted() is true whatever the account status.
     */
    private boolean forceLatest = false;
    private JButton cancelButton;
    private JButton okButton;
    private JButton filterBrowseButton;
    JButton fromBrowseButton;
    private JButton toBrowseButton;
    private ButtonGroup deleteOptionGroup;
    private JPanel bottomPanel;
    private JRadioButton noDeletedRadio;
    private JRadioButton hideDeletedRadio;
    private JRadioButton showDeletedRadio;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JPanel overwritePanel;
    private JPanel filterPanel;
    private JPanel periodPanel;
    private JPanel showPanel;
    private JPanel contentPanel;
    private JRadioButton allLastDataRadio;
    private JRadioButton allExceptDeletedRadio;
    public JRadioButton restoreAllRadio;
    public JRadioButton restoreDifferentRadio;
    public JRadioButton restoreNewerRadio;
    public JRadioButton restoreOlderRadio;
    private JRadioButton selectiveRadio;
    public JRadioButton skipExistingRadio;
    private ShadedTextField filterField;
    private ShadedTextField fromField;
    private ShadedTextField toField;

    /**
     * With this form both hasValidation and forceLatest are false, so only status values 3, 15 and
     * 29 restrict the dates; account must not be null because initComponents reads its status.
     */
    public AdvancedRestoreOptionsDialog(Dialog owner, boolean modal, UserProfile2 account, ApiManager restoreApi, boolean validationFlag) {
        super(owner, true);
        this.restoreApi = restoreApi;
        this.account = account;
        this.hasValidation = false;
        initComponents();
    }

    /**
     * Passing forceLatest as true restricts the dates, which disables the from controls and makes
     * the whole-data from date newestDate.
     */
    public AdvancedRestoreOptionsDialog(Dialog owner, boolean modal, UserProfile2 account, ApiManager restoreApi, boolean hasValidation, boolean forceLatest) {
        super(owner, true);
        this.restoreApi = restoreApi;
        this.account = account;
        this.hasValidation = hasValidation;
        this.forceLatest = forceLatest;
        initComponents();
    }

    /**
     * A mode of 9 makes loadRestoreDates and the browse handlers query by targetName; a mode of 3
     * leaves only the overwrite and possibly the filter panel visible.
     */
    public AdvancedRestoreOptionsDialog(Dialog owner, boolean modal, UserProfile2 account, ApiManager restoreApi, boolean hasValidation, int mode, String targetName) {
        super(owner, true);
        this.restoreApi = restoreApi;
        this.account = account;
        this.mode = mode;
        this.targetName = targetName;
        this.hasValidation = hasValidation;
        initComponents();
    }

    /**
     * Meaningful once the modal show() returns: 1 for OK, 0 for Cancel or close.
     */
    public final int getResult() {
        return this.result;
    }

    /**
     * Returns the mode given to the constructor.
     */
    public final int getMode() {
        return this.mode;
    }

    /**
     * Only a true argument changes anything; false keeps whatever title and period border are
     * already set.
     */
    public final void updateValidationTitle(boolean validation) {
        if (validation) {
            this.setTitle(Messages.getString("dialogs.restore.panel.AdvancedOptions.AdvValidationOptions"));
            this.periodPanel.setBorder(new TitledBorder(Messages.getString("dialogs.restore.panel.AdvancedOptions.ValidationPeriod")));
        }
    }

    /**
     * True for status 3, 15 or 29, for a date-time status when hasValidation is set, or when
     * forceLatest is set. Example: status 3 gives true with both flags false; a status outside
     * those three that is not a date-time type gives false unless forceLatest is set.
     */
    final boolean isDateRestricted() {
        if (this.account.status != 3 && this.account.status != 15 && this.account.status != 29 && (!GuiUtils.isDateTimeType(this.account.status) || !this.hasValidation) && !this.forceLatest) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Whole-data choices take newestDate when restricted and earliestDate otherwise; selective
     * returns startDate. Example: sessions starting at 10, 20 and 30 give 10 unrestricted and 30
     * restricted. Returns null only for a whole-data choice with no account.
     */
    public final Date getSelectedFromDate() {
        if (this.allLastDataRadio.isSelected() || this.allExceptDeletedRadio.isSelected()) {
            if (this.account == null) {
                return null;
            } else if (this.forceLatest) {
                return this.newestDate;
            } else if (this.isDateRestricted()) {
                return this.newestDate;
            } else {
                return this.earliestDate;
            }
        } else {
            return this.startDate;
        }
    }

    public final Date getEarliestDate() {
        return this.earliestDate;
    }

    public final Date getLatestDate() {
        return this.latestDate;
    }

    /**
     * Whole-data choices use latestDate, selective uses endDate. Only in a read-only session is a
     * null or zero end replaced by the current time; otherwise the raw value, possibly zero, is
     * returned.
     */
    public final Date getToDate() {
        Date toDate;
        if (this.allLastDataRadio.isSelected() || this.allExceptDeletedRadio.isSelected()) {
            toDate = this.latestDate;
        } else {
            toDate = this.endDate;
        }

        if (!UserSession.isReadOnly()) {
            return toDate;
        } else {
            // Example: read-only session with endDate at epoch zero returns new Date(), so callers
            // comparing dates see "now" rather than 1970.
            return toDate != null && toDate.getTime() != 0L ? toDate : new Date();
        }
    }

    /**
     * "All except deleted" uses lastSessionDate; "all last data" returns zero; selective returns
     * zero with the no-deleted radio and deletedDate with hide or show deleted. Zero means no
     * deleted-data filter to updateDateLabels.
     */
    public final Date getDeletedDateRange() {
        if (this.allExceptDeletedRadio.isSelected()) {
            return this.lastSessionDate;
        } else {
            return !this.allLastDataRadio.isSelected() && (!this.selectiveRadio.isSelected() || !this.noDeletedRadio.isSelected()) ? this.deletedDate : new Date(0L);
        }
    }

    /**
     * Appends the text of the selected show radio to the localized prefix; selective is the
     * fallback when neither whole-data radio is selected.
     */
    public final String getSelectionDescription() {
        String description = Messages.getString("dialogs.restore.panel.AdvancedOptions.SelectingFrom");
        if (this.allExceptDeletedRadio.isSelected()) {
            description = description + " " + this.allExceptDeletedRadio.getText();
        } else if (this.allLastDataRadio.isSelected()) {
            description = description + " " + this.allLastDataRadio.getText();
        } else {
            description = description + " " + this.selectiveRadio.getText();
        }

        return description;
    }

    public final void setOverwriteVisible(boolean visible) {
        // Packing after the change resizes the dialog to fit the panels that remain visible.
        this.overwritePanel.setVisible(visible);
        this.pack();
    }

    /**
     * Mode 9 is the session-wide case: queries go by targetName and the child dialogs get the mode
     * and target too.
     */
    final boolean isSessionMode() {
        if (this.mode == 9) {
            return true;
        } else {
            return false;
        }
    }

    public final void hidePeriodPanel(boolean hidden) {
        this.periodPanel.setVisible(false);
    }

    public final void hideShowPanel(boolean hidden) {
        this.showPanel.setVisible(false);
    }

    public final void hideFilterPanel(boolean hidden) {
        // Packing shrinks the dialog to the panels left visible.
        this.filterPanel.setVisible(false);
        this.pack();
    }

    public final void setStartDate(Date startDate) {
        // Labels are not refreshed here; show() or updateDateLabels picks the new value up.
        this.startDate = startDate;
    }

    public final void setEndDate(Date endDate) {
        // Like setStartDate, the new end reaches the to field only at the next updateDateLabels or
        // show().
        this.endDate = endDate;
    }

    public final void setDeletedDate(Date deletedDate) {
        // A zero date makes getDeletedDateRange report no filter for the hide and show choices as
        // well.
        this.deletedDate = deletedDate;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.advancedRestoreOptions;
    }

    /**
     * Builds every control, then lays out a content panel above a button row. It decides
     * visibility from account.status and mode, sets default selections, loads the session dates,
     * fills the fields and packs. Order matters: the groups must exist before the defaults are
     * set, and the dates must be loaded before the fields are filled and the window is sized.
     */
    private void initComponents() {
        this.deleteOptionGroup = new ButtonGroup();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.bottomPanel = new JPanel();
        this.showPanel = new JPanel();
        this.allExceptDeletedRadio = new JRadioButton();
        this.allLastDataRadio = new JRadioButton();
        this.selectiveRadio = new JRadioButton();
        this.periodPanel = new JPanel();
        this.fromLabel = new JLabel();
        this.toLabel = new JLabel();
        this.toField = new ShadedTextField();
        this.fromField = new ShadedTextField();
        this.fromBrowseButton = new FlatButton();
        this.toBrowseButton = new FlatButton();
        this.filterPanel = new JPanel();
        this.filterField = new ShadedTextField();
        this.filterBrowseButton = new FlatButton();
        this.noDeletedRadio = new JRadioButton();
        this.hideDeletedRadio = new JRadioButton();
        this.showDeletedRadio = new JRadioButton();
        this.overwritePanel = new JPanel();
        this.restoreAllRadio = new JRadioButton();
        this.restoreNewerRadio = new JRadioButton();
        this.restoreOlderRadio = new JRadioButton();
        this.restoreDifferentRadio = new JRadioButton();
        this.skipExistingRadio = new JRadioButton();
        this.contentPanel = new JPanel();
        this.setTitle(Messages.getString("dialogs.restore.panel.AdvancedOptions.title"));
        this.setModal(true);
        // Window events from this listener reach the static handlers, one of which treats closing
        // as Cancel.
        this.addWindowListener(new BClosure6(this));
        this.getContentPane().setLayout(new GridBagLayout());
        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setMnemonic('o');
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.addActionListener(new BClosure7(this));
        // OK sits in column 1 and Cancel in column 2 of row 1, below the content panel.
        GridBagConstraints okConstraints;
        (okConstraints = new GridBagConstraints()).gridx = 1;
        okConstraints.gridy = 1;
        okConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.okButton, okConstraints);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new BClosure8(this));
        GridBagConstraints cancelConstraints;
        (cancelConstraints = new GridBagConstraints()).gridx = 2;
        cancelConstraints.gridy = 1;
        cancelConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.cancelButton, cancelConstraints);
        this.contentPanel.setLayout(new GridBagLayout());
        this.showPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.AdvancedOptions.ShowTitle")));
        this.showPanel.setLayout(new GridBagLayout());
        this.allExceptDeletedRadio.setMnemonic('l');
        this.allExceptDeletedRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.AllLastDataExceptDeleted"));
        this.allExceptDeletedRadio.addActionListener(new BClosure9(this));
        GridBagConstraints allExceptDeletedConstraints;
        (allExceptDeletedConstraints = new GridBagConstraints()).gridx = 0;
        allExceptDeletedConstraints.gridy = 1;
        allExceptDeletedConstraints.anchor = GridBagConstraints.WEST;
        allExceptDeletedConstraints.weightx = 1.0D;
        allExceptDeletedConstraints.weighty = 1.0D;
        allExceptDeletedConstraints.insets = new Insets(0, 5, 0, 0);
        this.showPanel.add(this.allExceptDeletedRadio, allExceptDeletedConstraints);
        this.allLastDataRadio.setMnemonic('g');
        // Default show choice; getSelectedFromDate and getToDate therefore start from the
        // whole-data dates.
        this.allLastDataRadio.setSelected(true);
        this.allLastDataRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.AllLastData"));
        this.allLastDataRadio.addActionListener(new BClosure10(this));
        GridBagConstraints allLastDataConstraints;
        (allLastDataConstraints = new GridBagConstraints()).gridx = 0;
        allLastDataConstraints.gridy = 0;
        allLastDataConstraints.anchor = GridBagConstraints.WEST;
        allLastDataConstraints.weightx = 1.0D;
        allLastDataConstraints.weighty = 1.0D;
        allLastDataConstraints.insets = new Insets(0, 5, 0, 0);
        this.showPanel.add(this.allLastDataRadio, allLastDataConstraints);
        this.selectiveRadio.setMnemonic('s');
        this.selectiveRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.SelectiveData"));
        this.selectiveRadio.addActionListener(new BClosure11(this));
        GridBagConstraints selectiveConstraints;
        (selectiveConstraints = new GridBagConstraints()).gridx = 0;
        selectiveConstraints.gridy = 2;
        selectiveConstraints.anchor = GridBagConstraints.WEST;
        selectiveConstraints.weightx = 1.0D;
        selectiveConstraints.weighty = 1.0D;
        selectiveConstraints.insets = new Insets(0, 5, 0, 0);
        this.showPanel.add(this.selectiveRadio, selectiveConstraints);
        // contentPanel grid: show panel at (0,0), period panel at (0,1), filter panel at (0,2),
        // and the overwrite panel in column 1 spanning those three rows.
        GridBagConstraints showPanelConstraints;
        (showPanelConstraints = new GridBagConstraints()).gridx = 0;
        showPanelConstraints.gridy = 0;
        showPanelConstraints.fill = GridBagConstraints.BOTH;
        showPanelConstraints.weightx = 1.0D;
        showPanelConstraints.weighty = 1.0D;
        showPanelConstraints.insets = new Insets(5, 5, 5, 5);
        this.contentPanel.add(this.showPanel, showPanelConstraints);
        this.periodPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.AdvancedOptions.RestorePeriod")));
        this.periodPanel.setLayout(new GridBagLayout());
        this.fromLabel.setDisplayedMnemonic('f');
        // The from and to labels point their mnemonics at the browse buttons, because the text
        // fields beside them are not editable.
        this.fromLabel.setLabelFor(this.fromBrowseButton);
        this.fromLabel.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.From"));
        GridBagConstraints fromLabelConstraints;
        (fromLabelConstraints = new GridBagConstraints()).gridx = 0;
        fromLabelConstraints.gridy = 0;
        fromLabelConstraints.anchor = GridBagConstraints.WEST;
        fromLabelConstraints.insets = new Insets(5, 5, 5, 5);
        this.periodPanel.add(this.fromLabel, fromLabelConstraints);
        this.toLabel.setDisplayedMnemonic('t');
        this.toLabel.setLabelFor(this.toBrowseButton);
        this.toLabel.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.To"));
        GridBagConstraints toLabelConstraints;
        (toLabelConstraints = new GridBagConstraints()).gridx = 0;
        toLabelConstraints.gridy = 1;
        toLabelConstraints.anchor = GridBagConstraints.WEST;
        toLabelConstraints.insets = new Insets(5, 5, 5, 5);
        this.periodPanel.add(this.toLabel, toLabelConstraints);
        // Read-only: the period and filter fields change only through the browse dialogs and
        // updateDateLabels.
        this.fromField.setEditable(false);
        GridBagConstraints fromFieldConstraints;
        (fromFieldConstraints = new GridBagConstraints()).gridx = 1;
        fromFieldConstraints.gridy = 0;
        fromFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fromFieldConstraints.weightx = 1.0D;
        fromFieldConstraints.insets = new Insets(5, 5, 5, 0);
        this.periodPanel.add(this.fromField, fromFieldConstraints);
        this.toField.setEditable(false);
        GridBagConstraints toFieldConstraints;
        (toFieldConstraints = new GridBagConstraints()).gridx = 1;
        toFieldConstraints.gridy = 1;
        toFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        toFieldConstraints.weightx = 1.0D;
        toFieldConstraints.insets = new Insets(5, 5, 5, 0);
        this.periodPanel.add(this.toField, toFieldConstraints);
        this.fromBrowseButton.setText(">>");
        // All three browse buttons are pinned to 58 by 21 pixels so their columns stay narrow.
        this.fromBrowseButton.setMaximumSize(new Dimension(58, 21));
        this.fromBrowseButton.setMinimumSize(new Dimension(58, 21));
        this.fromBrowseButton.setPreferredSize(new Dimension(58, 21));
        this.fromBrowseButton.addActionListener(new BClosure12(this));
        GridBagConstraints fromButtonConstraints;
        (fromButtonConstraints = new GridBagConstraints()).gridx = 2;
        fromButtonConstraints.gridy = 0;
        fromButtonConstraints.insets = new Insets(5, 0, 5, 5);
        this.periodPanel.add(this.fromBrowseButton, fromButtonConstraints);
        this.toBrowseButton.setText(">>");
        this.toBrowseButton.setMaximumSize(new Dimension(58, 21));
        this.toBrowseButton.setMinimumSize(new Dimension(58, 21));
        this.toBrowseButton.setPreferredSize(new Dimension(58, 21));
        this.toBrowseButton.addActionListener(new BClosure13(this));
        GridBagConstraints toButtonConstraints;
        (toButtonConstraints = new GridBagConstraints()).gridx = 2;
        toButtonConstraints.gridy = 1;
        toButtonConstraints.insets = new Insets(5, 0, 5, 5);
        this.periodPanel.add(this.toBrowseButton, toButtonConstraints);
        GridBagConstraints periodPanelConstraints;
        (periodPanelConstraints = new GridBagConstraints()).gridx = 0;
        periodPanelConstraints.gridy = 1;
        periodPanelConstraints.fill = GridBagConstraints.BOTH;
        periodPanelConstraints.weightx = 1.0D;
        periodPanelConstraints.weighty = 1.0D;
        periodPanelConstraints.insets = new Insets(5, 5, 5, 5);
        this.contentPanel.add(this.periodPanel, periodPanelConstraints);
        this.filterPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.AdvancedOptions.FilterTitle")));
        this.filterPanel.setLayout(new GridBagLayout());
        this.filterField.setEditable(false);
        GridBagConstraints filterFieldConstraints;
        (filterFieldConstraints = new GridBagConstraints()).gridx = 1;
        filterFieldConstraints.gridy = 3;
        filterFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        filterFieldConstraints.weightx = 1.0D;
        filterFieldConstraints.insets = new Insets(5, 5, 5, 0);
        this.filterPanel.add(this.filterField, filterFieldConstraints);
        this.filterBrowseButton.setText(">>");
        this.filterBrowseButton.setMaximumSize(new Dimension(58, 21));
        this.filterBrowseButton.setMinimumSize(new Dimension(58, 21));
        this.filterBrowseButton.setPreferredSize(new Dimension(58, 21));
        this.filterBrowseButton.addActionListener(new BClosure15(this));
        GridBagConstraints filterButtonConstraints;
        (filterButtonConstraints = new GridBagConstraints()).gridx = 2;
        filterButtonConstraints.gridy = 3;
        filterButtonConstraints.insets = new Insets(5, 0, 5, 5);
        this.filterPanel.add(this.filterBrowseButton, filterButtonConstraints);
        // Makes the three deleted-data radios exclusive; getDeleteFilter reads which one is
        // selected.
        this.deleteOptionGroup.add(this.noDeletedRadio);
        this.noDeletedRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.NoDelData"));
        this.noDeletedRadio.addActionListener(new BClosure16(this));
        GridBagConstraints noDeletedConstraints;
        (noDeletedConstraints = new GridBagConstraints()).gridwidth = 3;
        noDeletedConstraints.anchor = GridBagConstraints.WEST;
        noDeletedConstraints.insets = new Insets(0, 5, 0, 5);
        this.filterPanel.add(this.noDeletedRadio, noDeletedConstraints);
        this.deleteOptionGroup.add(this.hideDeletedRadio);
        this.hideDeletedRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.HideDelData"));
        this.hideDeletedRadio.addActionListener(new BClosure17(this));
        GridBagConstraints hideDeletedConstraints;
        (hideDeletedConstraints = new GridBagConstraints()).gridy = 1;
        hideDeletedConstraints.gridwidth = 3;
        hideDeletedConstraints.anchor = GridBagConstraints.WEST;
        hideDeletedConstraints.insets = new Insets(0, 5, 0, 5);
        this.filterPanel.add(this.hideDeletedRadio, hideDeletedConstraints);
        this.deleteOptionGroup.add(this.showDeletedRadio);
        this.showDeletedRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.ShowDelData"));
        this.showDeletedRadio.addActionListener(new BClosure18(this));
        GridBagConstraints showDeletedConstraints;
        (showDeletedConstraints = new GridBagConstraints()).gridy = 2;
        showDeletedConstraints.gridwidth = 3;
        showDeletedConstraints.anchor = GridBagConstraints.WEST;
        showDeletedConstraints.insets = new Insets(0, 5, 0, 5);
        this.filterPanel.add(this.showDeletedRadio, showDeletedConstraints);
        GridBagConstraints filterPanelConstraints;
        (filterPanelConstraints = new GridBagConstraints()).gridx = 0;
        filterPanelConstraints.gridy = 2;
        filterPanelConstraints.fill = GridBagConstraints.BOTH;
        filterPanelConstraints.weightx = 1.0D;
        filterPanelConstraints.weighty = 1.0D;
        filterPanelConstraints.insets = new Insets(5, 5, 5, 5);
        this.contentPanel.add(this.filterPanel, filterPanelConstraints);
        this.overwritePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.AdvancedOptions.FileOverwriteTitle")));
        // Fixed 280 by 200 so the column beside the stacked panels keeps its size.
        this.overwritePanel.setMinimumSize(new Dimension(280, 200));
        this.overwritePanel.setPreferredSize(new Dimension(280, 200));
        this.overwritePanel.setLayout(new GridBagLayout());
        this.restoreAllRadio.setMnemonic('r');
        this.restoreAllRadio.setSelected(true);
        this.restoreAllRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.RestoreAll"));
        this.restoreAllRadio.setMaximumSize(new Dimension(9999, 23));
        this.restoreAllRadio.setMinimumSize(new Dimension(250, 20));
        this.restoreAllRadio.setPreferredSize(new Dimension(250, 20));
        GridBagConstraints restoreAllConstraints;
        (restoreAllConstraints = new GridBagConstraints()).gridx = 0;
        restoreAllConstraints.gridy = 0;
        restoreAllConstraints.ipady = 2;
        restoreAllConstraints.anchor = GridBagConstraints.WEST;
        restoreAllConstraints.weightx = 1.0D;
        restoreAllConstraints.weighty = 1.0D;
        restoreAllConstraints.insets = new Insets(10, 5, 0, 0);
        this.overwritePanel.add(this.restoreAllRadio, restoreAllConstraints);
        this.restoreNewerRadio.setMnemonic('e');
        this.restoreNewerRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.RestoreNewer"));
        this.restoreNewerRadio.setMaximumSize(new Dimension(999, 23));
        this.restoreNewerRadio.setMinimumSize(new Dimension(250, 20));
        this.restoreNewerRadio.setPreferredSize(new Dimension(250, 20));
        GridBagConstraints restoreNewerConstraints;
        (restoreNewerConstraints = new GridBagConstraints()).gridx = 0;
        restoreNewerConstraints.gridy = 1;
        restoreNewerConstraints.ipady = 2;
        restoreNewerConstraints.anchor = GridBagConstraints.WEST;
        restoreNewerConstraints.weightx = 1.0D;
        restoreNewerConstraints.weighty = 1.0D;
        restoreNewerConstraints.insets = new Insets(10, 5, 0, 0);
        this.overwritePanel.add(this.restoreNewerRadio, restoreNewerConstraints);
        this.restoreOlderRadio.setMnemonic('d');
        this.restoreOlderRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.RestoreOlder"));
        this.restoreOlderRadio.setMaximumSize(new Dimension(999, 23));
        this.restoreOlderRadio.setMinimumSize(new Dimension(290, 20));
        this.restoreOlderRadio.setPreferredSize(new Dimension(290, 20));
        GridBagConstraints restoreOlderConstraints;
        (restoreOlderConstraints = new GridBagConstraints()).gridx = 0;
        restoreOlderConstraints.gridy = 2;
        restoreOlderConstraints.ipady = 2;
        restoreOlderConstraints.anchor = GridBagConstraints.WEST;
        restoreOlderConstraints.weightx = 1.0D;
        restoreOlderConstraints.weighty = 1.0D;
        restoreOlderConstraints.insets = new Insets(10, 5, 0, 0);
        this.overwritePanel.add(this.restoreOlderRadio, restoreOlderConstraints);
        this.restoreDifferentRadio.setMnemonic('n');
        this.restoreDifferentRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.RestoreDifferent"));
        this.restoreDifferentRadio.setMaximumSize(new Dimension(999, 23));
        this.restoreDifferentRadio.setMinimumSize(new Dimension(320, 20));
        this.restoreDifferentRadio.setPreferredSize(new Dimension(320, 20));
        GridBagConstraints restoreDifferentConstraints;
        (restoreDifferentConstraints = new GridBagConstraints()).gridx = 0;
        restoreDifferentConstraints.gridy = 3;
        restoreDifferentConstraints.ipady = 2;
        restoreDifferentConstraints.anchor = GridBagConstraints.WEST;
        restoreDifferentConstraints.weightx = 1.0D;
        restoreDifferentConstraints.weighty = 1.0D;
        restoreDifferentConstraints.insets = new Insets(10, 5, 0, 0);
        this.overwritePanel.add(this.restoreDifferentRadio, restoreDifferentConstraints);
        this.skipExistingRadio.setMnemonic('k');
        this.skipExistingRadio.setText(Messages.getString("dialogs.restore.panel.AdvancedOptions.SkipExisting"));
        this.skipExistingRadio.setMaximumSize(new Dimension(999, 23));
        this.skipExistingRadio.setMinimumSize(new Dimension(250, 20));
        this.skipExistingRadio.setPreferredSize(new Dimension(250, 20));
        GridBagConstraints skipExistingConstraints;
        (skipExistingConstraints = new GridBagConstraints()).gridx = 0;
        skipExistingConstraints.gridy = 4;
        skipExistingConstraints.ipady = 2;
        skipExistingConstraints.anchor = GridBagConstraints.WEST;
        skipExistingConstraints.weightx = 1.0D;
        skipExistingConstraints.weighty = 1.0D;
        skipExistingConstraints.insets = new Insets(10, 5, 10, 0);
        this.overwritePanel.add(this.skipExistingRadio, skipExistingConstraints);
        GridBagConstraints overwritePanelConstraints;
        (overwritePanelConstraints = new GridBagConstraints()).gridx = 1;
        overwritePanelConstraints.gridy = 0;
        overwritePanelConstraints.gridheight = 3;
        overwritePanelConstraints.fill = GridBagConstraints.BOTH;
        overwritePanelConstraints.weightx = 1.0D;
        overwritePanelConstraints.weighty = 1.0D;
        overwritePanelConstraints.insets = new Insets(5, 5, 5, 5);
        this.contentPanel.add(this.overwritePanel, overwritePanelConstraints);
        GridBagConstraints contentPanelConstraints;
        (contentPanelConstraints = new GridBagConstraints()).gridx = 0;
        contentPanelConstraints.gridy = 0;
        // Spans all three columns of the content pane so it sits above the bottom row.
        contentPanelConstraints.gridwidth = 3;
        contentPanelConstraints.fill = GridBagConstraints.BOTH;
        contentPanelConstraints.weightx = 1.0D;
        contentPanelConstraints.weighty = 1.0D;
        this.getContentPane().add(this.contentPanel, contentPanelConstraints);
        GridBagConstraints bottomPanelConstraints;
        (bottomPanelConstraints = new GridBagConstraints()).gridx = 0;
        bottomPanelConstraints.gridy = 1;
        bottomPanelConstraints.weightx = 1.0D;
        this.getContentPane().add(this.bottomPanel, bottomPanelConstraints);
        ButtonGroup showGroup;
        (showGroup = new ButtonGroup()).add(this.allExceptDeletedRadio);
        showGroup.add(this.allLastDataRadio);
        showGroup.add(this.selectiveRadio);
        // The status flags below decide panel visibility and which show radios can be used.
        boolean isStatus0 = this.account.status == 0;
        boolean isStatus20 = this.account.status == 20;
        boolean isStatus18 = this.account.status == 18;
        boolean isStatus23 = this.account.status == 23;
        boolean isStatus6Or7Or16Or17 = this.account.status == 7 || this.account.status == 6 || this.account.status == 17 || this.account.status == 16;
        boolean isStatus9 = this.account.status == 9;
        boolean isStatus1Or4Or10Or11Or12Or15 = this.account.status == 15 || this.account.status == 11 || this.account.status == 10 || this.account.status == 4 || this.account.status == 1 || this.account.status == 12;
        boolean isMode9 = this.mode == 9;
        boolean isMode3 = this.mode == 3;
        // Overwrite policies are offered for status 0, 6, 7, 16, 17, 18 or 23, or for mode 3.
        this.overwritePanel.setVisible(isStatus0 || isStatus6Or7Or16Or17 || isStatus18 || isMode3 || isStatus23);
        // Mode 3 hides both the show and period panels; mode 3 also forces the overwrite panel
        // visible, so that panel remains.
        this.showPanel.setVisible(!isMode3);
        this.periodPanel.setVisible(!isMode3);
        // The deleted-data filter applies only to status 0, 6, 7, 9, 16, 17, 18, 20 and 23.
        this.filterPanel.setVisible(isStatus20 || isStatus0 || isStatus6Or7Or16Or17 || isStatus9 || isStatus18 || isStatus23);
        // Mode 9 always disables "all except deleted", even for a status that would allow it.
        this.allExceptDeletedRadio.setEnabled((isStatus20 || isStatus0 || isStatus6Or7Or16Or17 || isStatus9 || isStatus1Or4Or10Or11Or12Or15 || isStatus18 || isStatus23) && !isMode9);
        // Keeps the selection off a disabled radio by falling back to "all last data".
        if (!this.allExceptDeletedRadio.isEnabled()) {
            this.allLastDataRadio.setSelected(true);
        }

        ButtonGroup overwriteGroup;
        (overwriteGroup = new ButtonGroup()).add(this.restoreAllRadio);
        overwriteGroup.add(this.restoreDifferentRadio);
        overwriteGroup.add(this.restoreNewerRadio);
        overwriteGroup.add(this.restoreOlderRadio);
        overwriteGroup.add(this.skipExistingRadio);
        // The default deleted-data choice, which makes getDeletedDateRange return zero for a
        // selective period.
        this.noDeletedRadio.setSelected(true);
        // With "all last data" selected, this disables every period and filter control and keeps
        // the no-deleted radio selected; it runs before the dates load, so the next radio action
        // recomputes the state against the loaded lastSessionDate.
        this.updateEnabledState();
        this.loadRestoreDates();
        // The fields hold their dates when the dialog is sized, so the period row is wide enough.
        this.updateDateLabels();
        this.pack();
    }

    /**
     * Queries session times from the restore API and derives the dialog's date fields from them;
     * it returns without changes in mode 3. Errors in a response go to Dialogs.showError and
     * thrown exceptions to ExceptionHandler, leaving the dates at their previous values.
     */
    private void loadRestoreDates() {
        // Read-only browsing in mode 3 skips all queries, leaving every date at epoch zero.
        boolean readOnlyBrowse = UserSession.isReadOnly() && this.mode == 3;
        if (readOnlyBrowse) {
            return;
        }

        try {
            SessionRecord2 request;
            if (this.isSessionMode()) {
                // Session mode has no deleted-data query, so both deleted dates are reset to zero
                // and the hide and show radios stay disabled.
                this.deletedDate = new Date(0L);
                this.lastSessionDate = new Date(0L);
                (request = new SessionRecord2()).sizeBytes = 0L;
                request.label = this.targetName;
                this.restoreApi.execute(request, SessionRecord2.KIND_WIDE);
            } else {
                // Mode 3 returns before any account query runs.
                if (this.mode == 3) {
                    return;
                }

                SessionRecord2 deletedRequest;
                (deletedRequest = new SessionRecord2()).sizeBytes = -1L;
                deletedRequest.length = this.account.createdTicks;
                this.restoreApi.execute(deletedRequest, SessionRecord2.KIND_ACCOUNT);
                Dialogs.showError(this, deletedRequest);
                if (deletedRequest.responseItems.size() > 0) {
                    // After sorting with the comparator, the last item's birthDate seeds both
                    // deletedDate and lastSessionDate; an empty response sets both to zero.
                    GuiUtils.sortList(deletedRequest.responseItems, new BClosure14(this));
                    ProfileRecord5 last;
                    this.deletedDate = (last = (ProfileRecord5)deletedRequest.responseItems.get(deletedRequest.responseItems.size() - 1)).birthDate;
                    this.lastSessionDate = last.birthDate;
                } else {
                    this.deletedDate = new Date(0L);
                    this.lastSessionDate = new Date(0L);
                }

                (request = new SessionRecord2()).sizeBytes = 0L;
                request.length = this.account.createdTicks;
                this.restoreApi.execute(request, SessionRecord2.KIND_ACCOUNT);
            }

            Dialogs.showError(this, request);
            if (request.responseItems.size() > 0) {
                ProfileRecord5 first;
                // The first session seeds every bound; the loop from index 1 then widens them.
                // Example: non-special sessions starting at 20, 10 and 30 give earliestDate and
                // startDate 10, newestDate 30, latestDate and endDate 30.
                this.startDate = (first = (ProfileRecord5)request.responseItems.get(0)).birthDate;
                this.earliestDate = first.birthDate;
                this.newestDate = first.birthDate;
                if (!UserUtil.isSpecialTarget(first)) {
                    this.endDate = first.birthDate;
                    this.latestDate = first.birthDate;
                } else {
                    // For a special target the end of the period is the session's leaveDate rather
                    // than its start.
                    this.endDate = first.leaveDate;
                    this.latestDate = first.leaveDate;
                }

                for (int index = 1; index < request.responseItems.size(); ++index) {
                    ProfileRecord5 record = (ProfileRecord5)request.responseItems.get(index);
                    if (this.earliestDate.after(record.birthDate)) {
                        this.earliestDate = record.birthDate;
                        this.startDate = record.birthDate;
                    }

                    if (this.newestDate.before(record.birthDate)) {
                        this.newestDate = record.birthDate;
                    }

                    if (!UserUtil.isSpecialTarget(record)) {
                        if (this.latestDate.before(record.birthDate)) {
                            this.latestDate = record.birthDate;
                            this.endDate = record.birthDate;
                        }
                    } else if (record.leaveDate != null && record.leaveDate.getTime() != 0L) {
                        if (this.latestDate != null && this.latestDate.getTime() != 0L && this.latestDate.before(record.leaveDate)) {
                            this.latestDate = record.leaveDate;
                            this.endDate = record.leaveDate;
                        }
                    } else {
                        // A special record without a leave time sets the end to that value, and
                        // updateDateLabels then shows the current time in the to field.
                        this.latestDate = record.leaveDate;
                        this.endDate = record.leaveDate;
                    }
                }

                // For status 1 with elapsed at least 90, lastSessionDate becomes the earliest
                // session start, which enables the hide and show deleted radios when selective is
                // chosen.
                if (this.account.status == 1 && this.account.elapsed >= 90L) {
                    this.lastSessionDate = this.earliestDate;
                }
            }

            // When restricted, the selective period starts at the newest session rather than the
            // earliest.
            if (this.isDateRestricted()) {
                this.startDate = this.newestDate;
                this.endDate = this.latestDate;
            }

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    @Override
    public final void show() {
        this.updateDateLabels();
        super.show();
    }

    /**
     * Formats the from, to and filter fields from the getters, so the display always follows the
     * current radio choice. Example: selective with endDate zero shows the current time in the to
     * field; a deleted range at or below zero leaves the filter field blank.
     */
    public final void updateDateLabels() {
        if (this.getSelectedFromDate() == null) {
            return;
        }

        this.fromField.setText(DateFormatFactory.getDateTimeFormat().format(this.getSelectedFromDate()));
        if (this.getToDate() == null || this.getToDate().getTime() == 0L) {
            this.toField.setText(DateFormatFactory.getDateTimeFormat().format(new Date(System.currentTimeMillis())));
        } else {
            this.toField.setText(DateFormatFactory.getDateTimeFormat().format(this.getToDate()));
        }

        if (this.getDeletedDateRange() == null || this.getDeletedDateRange().getTime() <= 0L) {
            this.filterField.setText("");
        } else {
            this.filterField.setText(DateFormatFactory.getDateTimeFormat().format(this.getDeletedDateRange()));
        }

    }

    /**
     * 0 for no deleted data, 1 for hide, 2 for show; -1 only when none of the three is selected.
     */
    public final int getDeleteFilter() {
        if (this.noDeletedRadio.isSelected()) {
            return 0;
        } else if (this.hideDeletedRadio.isSelected()) {
            return 1;
        } else {
            return this.showDeletedRadio.isSelected() ? 2 : -1;
        }
    }

    /**
     * The from controls are enabled only for selective without date restriction. The to controls
     * follow the selective radio, and the filter field and button also need a hide or show choice.
     * The hide and show radios additionally need a nonzero lastSessionDate. Last, the deleted-data
     * choice is forced for the whole-data options: "all except deleted" selects hide and "all last
     * data" selects none.
     */
    public final void updateEnabledState() {
        if (!this.isDateRestricted()) {
            this.fromLabel.setEnabled(this.selectiveRadio.isSelected());
            this.fromField.setEnabled(this.selectiveRadio.isSelected());
            this.fromBrowseButton.setEnabled(this.selectiveRadio.isSelected());
        } else {
            this.fromLabel.setEnabled(false);
            this.fromField.setEnabled(false);
            this.fromBrowseButton.setEnabled(false);
        }

        this.toLabel.setEnabled(this.selectiveRadio.isSelected());
        this.filterField.setEnabled(this.selectiveRadio.isSelected() && !this.noDeletedRadio.isSelected());
        this.toField.setEnabled(this.selectiveRadio.isSelected());
        this.filterBrowseButton.setEnabled(this.selectiveRadio.isSelected() && !this.noDeletedRadio.isSelected());
        this.toBrowseButton.setEnabled(this.selectiveRadio.isSelected());
        this.hideDeletedRadio.setEnabled(this.selectiveRadio.isSelected() && this.lastSessionDate.compareTo(new Date(0L)) != 0);
        this.showDeletedRadio.setEnabled(this.selectiveRadio.isSelected() && this.lastSessionDate.compareTo(new Date(0L)) != 0);
        this.noDeletedRadio.setEnabled(this.selectiveRadio.isSelected());
        if (this.allExceptDeletedRadio.isSelected()) {
            this.hideDeletedRadio.setSelected(true);
        } else if (this.allLastDataRadio.isSelected()) {
            this.noDeletedRadio.setSelected(true);
        }

    }

    /**
     * 0 restore all, 1 newer, 2 older, 3 different, 4 skip existing, -1 when none is selected.
     */
    public final int getOverwriteMode() {
        if (this.restoreAllRadio.isSelected()) {
            return 0;
        } else if (this.restoreNewerRadio.isSelected()) {
            return 1;
        } else if (this.restoreOlderRadio.isSelected()) {
            return 2;
        } else if (this.restoreDifferentRadio.isSelected()) {
            return 3;
        } else {
            return this.skipExistingRadio.isSelected() ? 4 : -1;
        }
    }

    /**
     * Inverse of getOverwriteMode; any value other than 1 to 4, including -1, selects restore all.
     */
    public final void setOverwriteMode(int overwriteMode) {
        switch (overwriteMode) {
            case 1: {
                this.restoreNewerRadio.setSelected(true);
                break;
            }

            case 2: {
                this.restoreOlderRadio.setSelected(true);
                break;
            }

            case 3: {
                this.restoreDifferentRadio.setSelected(true);
                break;
            }

            case 4: {
                this.skipExistingRadio.setSelected(true);
                break;
            }

            default: {
                this.restoreAllRadio.setSelected(true);
            }
        }

    }

    /**
     * 1 all except deleted, 2 all last data, 3 selective with hide or show deleted, 4 selective
     * with no deleted data. Example: selective plus the no-deleted radio gives 4.
     */
    public final int getSelectionMode() {
        int selectionMode = 0;
        if (this.allExceptDeletedRadio.isSelected()) {
            selectionMode = 1;
        } else if (this.allLastDataRadio.isSelected()) {
            selectionMode = 2;
        } else if (!this.hideDeletedRadio.isSelected() && !this.showDeletedRadio.isSelected()) {
            selectionMode = 4;
        } else {
            selectionMode = 3;
        }

        return selectionMode;
    }

    /**
     * Values 3, 4 and any other value select the selective radio without touching the deleted-data
     * radios, so the 3 and 4 distinction from getSelectionMode comes back only through the current
     * deleted-data choice. The enabled state and fields are then refreshed.
     */
    public final void setSelectionMode(int selectionMode) {
        switch (selectionMode) {
            case 1: {
                this.allExceptDeletedRadio.setSelected(true);
                break;
            }

            case 2: {
                this.allLastDataRadio.setSelected(true);
                break;
            }

            case 3:
            default: {
                this.selectiveRadio.setSelected(true);
            }
        }

        this.updateEnabledState();
        this.updateDateLabels();
    }

    /**
     * True when restore all is selected and either a whole-data choice is active or the selective
     * start equals earliestDate. Example: selective with startDate equal to earliestDate and
     * restore all gives true; any other overwrite policy gives false.
     */
    public final boolean isFullRestore() {
        boolean fullRestore;
        if (!this.restoreAllRadio.isSelected() || !this.allLastDataRadio.isSelected() && !this.allExceptDeletedRadio.isSelected() && this.startDate.getTime() != this.earliestDate.getTime()) {
            fullRestore = false;
        } else {
            fullRestore = true;
        }

        return fullRestore;
    }

    /**
     * True only for a selective period narrower than the loaded range: a start after earliestDate
     * or an end before latestDate. Example: earliestDate 10, latestDate 50, startDate 20 gives
     * true.
     */
    public final boolean hasDateConflict() {
        boolean conflict;
        if (this.selectiveRadio.isSelected() && (this.startDate.after(this.earliestDate) || this.endDate.before(this.latestDate))) {
            conflict = true;
        } else {
            conflict = false;
        }

        return conflict;
    }

    /**
     * Does not recompute enabled controls or the from and to fields; callers needing that should
     * call updateEnabledState and updateDateLabels.
     */
    public final void resetSelection() {
        this.selectiveRadio.setSelected(true);
        this.noDeletedRadio.setSelected(true);
        this.filterField.setText("");
    }

    static void access$000(AdvancedRestoreOptionsDialog dialog, WindowEvent event) {
    }

    /**
     * Closing the window counts as Cancel: result 0, then the dialog is hidden and disposed.
     */
    static void access$100(AdvancedRestoreOptionsDialog dialog, WindowEvent event) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * OK handler: when an end date is set and the from date lies after the to date, it shows a
     * message and moves focus to the from browse button without closing. Example: from 12:00 and
     * to 11:00 keeps the dialog open; otherwise result becomes 1.
     */
    static void access$200(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            if (dialog.endDate != null && dialog.endDate.getTime() != 0L && dialog.getSelectedFromDate().after(dialog.getToDate())) {
                Dialogs.showMessage(dialog, Messages.getString("dialogs.restore.panel.AdvancedOptions.WrongTime"));
                dialog.fromBrowseButton.requestFocus();
                dialog.operationGuard.exit();
                return;
            }

            dialog.result = 1;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException e) {
            return;
        } finally {
            dialog.operationGuard.exit();
        }
    }

    /**
     * Cancel handler: result 0, then hide and dispose, guarded against re-entry like OK.
     */
    static void access$300(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            dialog.result = 0;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException e) {
            return;
        } finally {
            dialog.operationGuard.exit();
        }
    }

    /**
     * Show-radio handler; updateEnabledState must run before updateDateLabels because it can
     * change the deleted-data selection that getDeletedDateRange reads.
     */
    static void access$400(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        dialog.updateEnabledState();
        dialog.updateDateLabels();
    }

    static void access$500(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        dialog.updateEnabledState();
        dialog.updateDateLabels();
    }

    static void access$600(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        dialog.updateEnabledState();
        dialog.updateDateLabels();
    }

    /**
     * From browse handler: the glass pane blocks input while a BackupGenerationDialog seeded with
     * startDate is open. Mode 9 passes the mode and targetName as well. The child is registered as
     * a pending action only while its modal show() runs. A result of 1 replaces startDate and
     * refreshes the fields.
     */
    static void access$700(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            dialog.getGlassPane().setVisible(true);
            BackupGenerationDialog generationDialog;
            if (dialog.mode != 9) {
                generationDialog = new BackupGenerationDialog(dialog, true, dialog.restoreApi, dialog.account.createdTicks, dialog.startDate);
            } else {
                generationDialog = new BackupGenerationDialog(dialog, true, dialog.restoreApi, dialog.account.createdTicks, dialog.startDate, dialog.mode, dialog.targetName);
            }

            generationDialog.setRecordedTimeMode(false);
            generationDialog.setLocation(GuiUtils.getCenteredLocation(dialog, generationDialog));
            dialog.addPendingAction(generationDialog);
            generationDialog.show();
            dialog.removePendingAction(generationDialog);
            if (generationDialog.result == 1) {
                dialog.startDate = generationDialog.selectedDate;
                dialog.updateDateLabels();
            }
        } catch (ReentryException e) {
            return;
        } finally {
            dialog.operationGuard.exit();
            dialog.getGlassPane().setVisible(false);
        }
    }

    /**
     * To browse handler: picks a date in a BackupGenerationDialog, using recorded-time mode only
     * when dates are not restricted. Unrestricted, the chosen date becomes endDate directly.
     * Restricted, the sessions are queried again and the first one spanning the chosen date sets
     * the period.
     */
    static void access$800(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            dialog.getGlassPane().setVisible(true);
            BackupGenerationDialog generationDialog;
            if (dialog.mode != 9) {
                generationDialog = new BackupGenerationDialog(dialog, true, dialog.restoreApi, dialog.account.createdTicks, dialog.endDate);
            } else {
                generationDialog = new BackupGenerationDialog(dialog, true, dialog.restoreApi, dialog.account.createdTicks, dialog.endDate, dialog.mode, dialog.targetName);
            }

            generationDialog.setRecordedTimeMode(!dialog.isDateRestricted());
            generationDialog.setLocation(GuiUtils.getCenteredLocation(dialog, generationDialog));
            dialog.addPendingAction(generationDialog);
            generationDialog.show();
            dialog.removePendingAction(generationDialog);
            if (generationDialog.result == 1) {
                if (dialog.isDateRestricted()) {
                    Date selectedDate = generationDialog.selectedDate;

                    try {
                        SessionRecord2 request = null;
                        if (dialog.isSessionMode()) {
                            dialog.deletedDate = new Date(0L);
                            dialog.lastSessionDate = new Date(0L);
                            (request = new SessionRecord2()).sizeBytes = 0L;
                            request.label = dialog.targetName;
                            if (UserSession.isReadOnly()) {
                                request.count = -1;
                            }

                            dialog.restoreApi.execute(request, SessionRecord2.KIND_WIDE);
                        } else if (dialog.mode != 3) {
                            (request = new SessionRecord2()).sizeBytes = 0L;
                            request.length = dialog.account.createdTicks;
                            dialog.restoreApi.execute(request, SessionRecord2.KIND_ACCOUNT);
                        }

                        Dialogs.showError(dialog, request);
                        boolean found = false;
                        if (request.responseItems.size() > 0) {
                            Iterator iterator = request.responseItems.iterator();

                            // Pick the session whose time span contains the selected date.
                            while (iterator.hasNext()) {
                                ProfileRecord5 record;
                                // The span check is inclusive at both ends, and the break keeps
                                // the first match. Example: sessions [10,20] and [30,40] with 35
                                // chosen give startDate 30; with 25 chosen nothing matches and a
                                // message is shown.
                                if ((record = (ProfileRecord5)iterator.next()).birthDate.getTime() <= selectedDate.getTime() && record.leaveDate.getTime() >= selectedDate.getTime()) {
                                    found = true;
                                    dialog.startDate = record.birthDate;
                                    // This branch runs only when isDateRestricted() held above, so
                                    // the end also becomes the matched session's start time.
                                    if (dialog.isDateRestricted()) {
                                        dialog.endDate = record.birthDate;
                                    } else {
                                        dialog.endDate = record.leaveDate;
                                    }
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            Dialogs.showMessage(dialog, Messages.getString("dialogs.restore.panel.AdvancedOptions.CannotFindSess"));
                        }
                    } catch (Exception e) {
                        ExceptionHandler.handle(e);
                    }
                } else {
                    dialog.endDate = generationDialog.selectedDate;
                }

                dialog.updateDateLabels();
            }
        } catch (ReentryException e) {
            return;
        } finally {
            dialog.operationGuard.exit();
            dialog.getGlassPane().setVisible(false);
        }
    }

    /**
     * Filter browse handler: opens a DeletedFilterDialog seeded with deletedDate. On a result of 1
     * it reads the selected row's birthDate, converting the view row through the sorter to the
     * model row. No rows or no selection stores zero, which blanks the filter field.
     */
    static void access$900(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            dialog.getGlassPane().setVisible(true);
            DeletedFilterDialog filterDialog;
            if (dialog.mode != 9) {
                filterDialog = new DeletedFilterDialog(dialog, true, dialog.restoreApi, dialog.account.createdTicks, dialog.deletedDate, true);
            } else {
                filterDialog = new DeletedFilterDialog(dialog, true, dialog.restoreApi, dialog.account.createdTicks, dialog.deletedDate, true, dialog.mode, dialog.targetName);
            }

            filterDialog.setLocation(GuiUtils.getCenteredLocation(dialog, filterDialog));
            dialog.addPendingAction(filterDialog);
            filterDialog.show();
            dialog.removePendingAction(filterDialog);
            if (filterDialog.result == 1) {
                dialog.deletedDate = filterDialog.tableModel.getRowCount() > 0 && filterDialog.table.getSelectedRow() >= 0 ? filterDialog.tableModel.getRecord(filterDialog.sorter.convertRowIndexToModel(filterDialog.table.getSelectedRow())).birthDate : new Date(0L);
                dialog.updateDateLabels();
            }
        } catch (ReentryException e) {
            return;
        } finally {
            dialog.operationGuard.exit();
            dialog.getGlassPane().setVisible(false);
        }
    }

    /**
     * Deleted-data radio handler: the enabled state runs first because the filter field and button
     * depend on the new choice, then the fields are refreshed.
     */
    static void access$1000(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        dialog.updateEnabledState();
        dialog.updateDateLabels();
    }

    static void access$1100(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        dialog.updateEnabledState();
        dialog.updateDateLabels();
    }

    static void access$1200(AdvancedRestoreOptionsDialog dialog, ActionEvent event) {
        dialog.updateEnabledState();
        dialog.updateDateLabels();
    }
}
