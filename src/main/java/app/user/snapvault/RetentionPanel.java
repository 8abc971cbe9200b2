/*
 * Lists retention profiles fetched through the ApiManager in a combo and shows the chosen
 * profile's counts and period flags in read-only fields on a wizard page. refreshSnapshotList
 * queries into the shared response record, orders the records by name, rebuilds the combo with a
 * leading "none" entry and reselects the remembered id. showSelectedRetention then looks the
 * selected id up in that same record to fill or hide the details. The constructor, canEnter and
 * the browse dialog each trigger a refresh. canGoNext writes the selected id back to
 * settings.createdAt, and the very first fill also reads that field.
 */
package app.user.snapvault;

import wire.api.MarkerRecord;
import wire.api.ProfileRecord2;
import ds.api.abstractapi.ApiManager;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.CollatorUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * As a WizardPage it never blocks navigation: canGoNext, canGoBack, canEnter and applyPage all
 * return true. Its only effect on the wizard's settings is the id written by canGoNext.
 */
public final class RetentionPanel extends JPanel implements WizardPage {

    /**
     * Runs the list query in refreshSnapshotList and is handed to the retention manager dialog
     * opened by the browse button.
     */
    ApiManager api;
    /**
     * Parent for the manager dialog and for the error dialogs shown by Dialogs.showError. The
     * constructor calls getLock only when it is non-null.
     */
    WizardDialog owner;
    /**
     * Reused for every query. refreshSnapshotList fills it and showSelectedRetention reads its
     * responseItems, so the details come from the most recent query.
     */
    private MarkerRecord response;
    /**
     * Carries the chosen profile id in createdAt, where 0 stands for "none". The first fill reads
     * it and canGoNext writes it.
     */
    private SnapvaultEntry settings;
    private JButton browseButton;
    private JTextField dayFlagField;
    private JTextField hourFlagField;
    private JTextField monthFlagField;
    /**
     * Holds ComboItem entries: "none" with value 0 first, then one per profile with the profile id
     * as its value.
     */
    private JComboBox snapshotCombo;
    private JTextField weekFlagField;
    private JTextField yearFlagField;
    private JPanel selectorPanel;
    private JPanel spacerPanel;
    private JLabel dailyLabel;
    private JLabel hourlyLabel;
    private JLabel latestLabel;
    private JLabel monthlyLabel;
    private JLabel snapshotLabel;
    private JLabel weeklyLabel;
    private JLabel yearlyLabel;
    private JTextField dailyCountField;
    private JTextField hourlyCountField;
    private JTextField latestCountField;
    private JTextField monthlyCountField;
    private JTextField weeklyCountField;
    private JTextField yearlyCountField;
    private JPanel retentionPanel;
    private JPanel detailsPanel;

    public RetentionPanel(WizardDialog owner, ApiManager api, SnapvaultEntry settings) {
        new ReentryGuard();
        response = new MarkerRecord();
        selectorPanel = new JPanel();
        browseButton = new JButton();
        snapshotCombo = new JComboBox();
        retentionPanel = new JPanel();
        detailsPanel = new JPanel();
        snapshotLabel = new JLabel();
        latestLabel = new JLabel();
        latestCountField = new JTextField();
        yearlyLabel = new JLabel();
        yearlyCountField = new JTextField();
        yearFlagField = new JTextField();
        monthlyLabel = new JLabel();
        monthlyCountField = new JTextField();
        monthFlagField = new JTextField();
        weeklyLabel = new JLabel();
        weeklyCountField = new JTextField();
        weekFlagField = new JTextField();
        dailyLabel = new JLabel();
        dailyCountField = new JTextField();
        dayFlagField = new JTextField();
        hourlyLabel = new JLabel();
        hourlyCountField = new JTextField();
        hourFlagField = new JTextField();
        spacerPanel = new JPanel();
        setLayout(new GridBagLayout());
        selectorPanel.setLayout(new GridBagLayout());

        // The button sits in column 1 of the selector row, at its natural size to the right of the
        // combo in column 0.
        browseButton.setText("...");
        browseButton.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent actionevent) {
                // Opened with the wizard as parent. While it is showing it is registered as a
                // pending action on the owner, and it is unregistered once show() returns.
                RetentionManagerDialog retentionmanagerdialog = new RetentionManagerDialog(RetentionPanel.this.owner, true, RetentionPanel.this.api);
                retentionmanagerdialog.setLocationRelativeTo(RetentionPanel.this);
                RetentionPanel.this.owner.addPendingAction(retentionmanagerdialog);
                retentionmanagerdialog.show();
                RetentionPanel.this.owner.removePendingAction(retentionmanagerdialog);
                // Reloads once the dialog's show() returns, so the combo matches the server's
                // current list. The current selection is kept if its id is still present,
                // otherwise "none" ends up selected.
                refreshSnapshotList();
            }

        });
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        selectorPanel.add(browseButton, gridbagconstraints);

        snapshotCombo.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent actionevent) {
                // Each selection change refreshes the details fields, including changes fired
                // while refreshSnapshotList clears and refills the items.
                showSelectedRetention();
            }

        });
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 0;
        // The combo stretches across and the button stays at its natural size to its right.
        gridbagconstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints1.weightx = 1.0D;
        selectorPanel.add(snapshotCombo, gridbagconstraints1);

        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 0;
        gridbagconstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints2.weightx = 1.0D;
        // The selector row spans the full width at the top. It has no weighty, so all extra height
        // goes to the retention box in row 1.
        gridbagconstraints2.insets = new Insets(5, 5, 5, 5);
        add(selectorPanel, gridbagconstraints2);

        retentionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
        retentionPanel.setLayout(new GridBagLayout());
        detailsPanel.setBorder(null);
        detailsPanel.setLayout(new GridBagLayout());
        // The snapshot label text comes straight from the UserMsg bundle, while the other labels
        // go through Messages.
        ResourceBundle resourcebundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        snapshotLabel.setText(resourcebundle.getString("snapvault.retention.snapshot.label"));
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.gridx = 0;
        gridbagconstraints3.gridy = 1;
        gridbagconstraints3.gridwidth = 3;
        // WEST left-aligns the labels and flag fields. The label spans all three columns in row 1.
        gridbagconstraints3.anchor = GridBagConstraints.WEST;
        gridbagconstraints3.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(snapshotLabel, gridbagconstraints3);
        latestLabel.setText(Messages.getString("snapvault.retention.latest.label"));
        // Row 2 holds the latest count, the only row with no flag field in column 2.
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridx = 0;
        gridbagconstraints4.gridy = 2;
        gridbagconstraints4.anchor = GridBagConstraints.WEST;
        gridbagconstraints4.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(latestLabel, gridbagconstraints4);
        latestCountField.setEditable(false);
        // TRAILING alignment, so the counts line up on their right edge. The fixed 80x27
        // minimum and preferred sizes keep the count column from collapsing when the text is
        // short.
        latestCountField.setHorizontalAlignment(SwingConstants.TRAILING);
        latestCountField.setMinimumSize(new Dimension(80, 27));
        latestCountField.setPreferredSize(new Dimension(80, 27));
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.gridx = 1;
        gridbagconstraints5.gridy = 2;
        gridbagconstraints5.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(latestCountField, gridbagconstraints5);
        // Rows are fixed by gridy, not by the order of the add calls: hourly 3, daily 4, weekly 5,
        // monthly 6, yearly 7. Yearly therefore shows last although it is added first.
        yearlyLabel.setText(Messages.getString("snapvault.retention.yearly.label"));
        GridBagConstraints gridbagconstraints6 = new GridBagConstraints();
        gridbagconstraints6.gridx = 0;
        gridbagconstraints6.gridy = 7;
        gridbagconstraints6.anchor = GridBagConstraints.WEST;
        gridbagconstraints6.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(yearlyLabel, gridbagconstraints6);
        yearlyCountField.setEditable(false);
        yearlyCountField.setHorizontalAlignment(SwingConstants.TRAILING);
        yearlyCountField.setMinimumSize(new Dimension(80, 27));
        yearlyCountField.setPreferredSize(new Dimension(80, 27));
        GridBagConstraints gridbagconstraints7 = new GridBagConstraints();
        gridbagconstraints7.gridx = 1;
        gridbagconstraints7.gridy = 7;
        gridbagconstraints7.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(yearlyCountField, gridbagconstraints7);
        // Flag fields are 120 wide and carry weightx 1, so column 2 absorbs spare width. Having no
        // fill and a WEST anchor, each field keeps its preferred width at the left of its cell.
        yearFlagField.setEditable(false);
        yearFlagField.setMinimumSize(new Dimension(120, 27));
        yearFlagField.setPreferredSize(new Dimension(120, 27));
        GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
        gridbagconstraints8.gridx = 2;
        gridbagconstraints8.gridy = 7;
        gridbagconstraints8.anchor = GridBagConstraints.WEST;
        gridbagconstraints8.weightx = 1.0D;
        gridbagconstraints8.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(yearFlagField, gridbagconstraints8);
        monthlyLabel.setText(Messages.getString("snapvault.retention.monthly.label"));
        GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
        gridbagconstraints9.gridx = 0;
        gridbagconstraints9.gridy = 6;
        gridbagconstraints9.anchor = GridBagConstraints.WEST;
        gridbagconstraints9.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(monthlyLabel, gridbagconstraints9);
        monthlyCountField.setEditable(false);
        monthlyCountField.setHorizontalAlignment(SwingConstants.TRAILING);
        monthlyCountField.setMinimumSize(new Dimension(80, 27));
        monthlyCountField.setPreferredSize(new Dimension(80, 27));
        GridBagConstraints gridbagconstraints10 = new GridBagConstraints();
        gridbagconstraints10.gridx = 1;
        gridbagconstraints10.gridy = 6;
        gridbagconstraints10.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(monthlyCountField, gridbagconstraints10);
        monthFlagField.setEditable(false);
        monthFlagField.setMinimumSize(new Dimension(120, 27));
        monthFlagField.setPreferredSize(new Dimension(120, 27));
        GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
        gridbagconstraints11.gridx = 2;
        gridbagconstraints11.gridy = 6;
        gridbagconstraints11.anchor = GridBagConstraints.WEST;
        gridbagconstraints11.weightx = 1.0D;
        gridbagconstraints11.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(monthFlagField, gridbagconstraints11);
        weeklyLabel.setText(Messages.getString("snapvault.retention.weekly.label"));
        GridBagConstraints gridbagconstraints12 = new GridBagConstraints();
        gridbagconstraints12.gridx = 0;
        gridbagconstraints12.gridy = 5;
        gridbagconstraints12.anchor = GridBagConstraints.WEST;
        gridbagconstraints12.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(weeklyLabel, gridbagconstraints12);
        weeklyCountField.setEditable(false);
        weeklyCountField.setHorizontalAlignment(SwingConstants.TRAILING);
        weeklyCountField.setMinimumSize(new Dimension(80, 27));
        weeklyCountField.setPreferredSize(new Dimension(80, 27));
        GridBagConstraints gridbagconstraints13 = new GridBagConstraints();
        gridbagconstraints13.gridx = 1;
        gridbagconstraints13.gridy = 5;
        gridbagconstraints13.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(weeklyCountField, gridbagconstraints13);
        weekFlagField.setEditable(false);
        weekFlagField.setMinimumSize(new Dimension(120, 27));
        weekFlagField.setPreferredSize(new Dimension(120, 27));
        GridBagConstraints gridbagconstraints14 = new GridBagConstraints();
        gridbagconstraints14.gridx = 2;
        gridbagconstraints14.gridy = 5;
        gridbagconstraints14.anchor = GridBagConstraints.WEST;
        gridbagconstraints14.weightx = 1.0D;
        gridbagconstraints14.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(weekFlagField, gridbagconstraints14);
        dailyLabel.setText(Messages.getString("snapvault.retention.daily.label"));
        GridBagConstraints gridbagconstraints15 = new GridBagConstraints();
        gridbagconstraints15.gridx = 0;
        gridbagconstraints15.gridy = 4;
        gridbagconstraints15.anchor = GridBagConstraints.WEST;
        gridbagconstraints15.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(dailyLabel, gridbagconstraints15);
        dailyCountField.setEditable(false);
        dailyCountField.setHorizontalAlignment(SwingConstants.TRAILING);
        dailyCountField.setMinimumSize(new Dimension(80, 27));
        dailyCountField.setPreferredSize(new Dimension(80, 27));
        GridBagConstraints gridbagconstraints16 = new GridBagConstraints();
        gridbagconstraints16.gridx = 1;
        gridbagconstraints16.gridy = 4;
        gridbagconstraints16.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(dailyCountField, gridbagconstraints16);
        dayFlagField.setEditable(false);
        dayFlagField.setMinimumSize(new Dimension(120, 27));
        dayFlagField.setPreferredSize(new Dimension(120, 27));
        GridBagConstraints gridbagconstraints17 = new GridBagConstraints();
        gridbagconstraints17.gridx = 2;
        gridbagconstraints17.gridy = 4;
        gridbagconstraints17.anchor = GridBagConstraints.WEST;
        gridbagconstraints17.weightx = 1.0D;
        gridbagconstraints17.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(dayFlagField, gridbagconstraints17);
        hourlyLabel.setText(Messages.getString("snapvault.retention.hourly.label"));
        GridBagConstraints gridbagconstraints18 = new GridBagConstraints();
        gridbagconstraints18.gridx = 0;
        gridbagconstraints18.gridy = 3;
        gridbagconstraints18.anchor = GridBagConstraints.WEST;
        gridbagconstraints18.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(hourlyLabel, gridbagconstraints18);
        hourlyCountField.setEditable(false);
        hourlyCountField.setHorizontalAlignment(SwingConstants.TRAILING);
        hourlyCountField.setMinimumSize(new Dimension(80, 27));
        hourlyCountField.setPreferredSize(new Dimension(80, 27));
        GridBagConstraints gridbagconstraints19 = new GridBagConstraints();
        gridbagconstraints19.gridx = 1;
        gridbagconstraints19.gridy = 3;
        gridbagconstraints19.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(hourlyCountField, gridbagconstraints19);
        hourFlagField.setEditable(false);
        hourFlagField.setMinimumSize(new Dimension(120, 27));
        hourFlagField.setPreferredSize(new Dimension(120, 27));
        GridBagConstraints gridbagconstraints20 = new GridBagConstraints();
        gridbagconstraints20.gridx = 2;
        gridbagconstraints20.gridy = 3;
        gridbagconstraints20.anchor = GridBagConstraints.WEST;
        gridbagconstraints20.weightx = 1.0D;
        gridbagconstraints20.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(hourFlagField, gridbagconstraints20);
        // Row 8 spacer spans all three columns with weighty 1. It takes the spare height, so the
        // labelled rows stay packed at the top of the box.
        GridBagConstraints gridbagconstraints21 = new GridBagConstraints();
        gridbagconstraints21.gridx = 0;
        gridbagconstraints21.gridy = 8;
        gridbagconstraints21.gridwidth = 3;
        gridbagconstraints21.weightx = 1.0D;
        gridbagconstraints21.weighty = 1.0D;
        detailsPanel.add(spacerPanel, gridbagconstraints21);
        GridBagConstraints gridbagconstraints22 = new GridBagConstraints();
        gridbagconstraints22.gridx = 0;
        gridbagconstraints22.gridy = 0;
        // The details panel fills the titled box, which in turn fills the rest of this page below
        // the selector.
        gridbagconstraints22.fill = GridBagConstraints.BOTH;
        gridbagconstraints22.weightx = 1.0D;
        gridbagconstraints22.weighty = 1.0D;
        retentionPanel.add(detailsPanel, gridbagconstraints22);
        GridBagConstraints gridbagconstraints23 = new GridBagConstraints();
        gridbagconstraints23.gridx = 0;
        gridbagconstraints23.gridy = 1;
        gridbagconstraints23.fill = GridBagConstraints.BOTH;
        gridbagconstraints23.weightx = 1.0D;
        gridbagconstraints23.weighty = 1.0D;
        gridbagconstraints23.insets = new Insets(5, 5, 5, 5);
        add(retentionPanel, gridbagconstraints23);
        // Assigned only after the layout is built. They must be set before the refreshSnapshotList
        // call below, which uses api, settings and owner.
        this.api = api;
        this.settings = settings;
        this.owner = owner;
        // A null owner is accepted here, and getLock is then skipped.
        if (this.owner != null) {
            this.owner.getLock();
        }
        // Initial fill. Selects settings.createdAt if it is present in the list.
        refreshSnapshotList();
    }

    @Override
    public final String getTitle() {
        return HelpTopics.RETENTION_PANEL;
    }

    @Override
    public final void execute() {
    }

    /**
     * Returns true only after a full rebuild and detail update. It returns false when
     * Dialogs.showError reports an error, or when any exception is caught and passed to
     * ExceptionHandler. An exception thrown after removeAllItems can leave the combo partly
     * filled.
     */
    final boolean refreshSnapshotList() {
        try {
            api.execute(response, MarkerRecord.QUERY_LIST);
            // A result of 1 ends the refresh before the combo is touched, so the old items and
            // selection remain.
            if (Dialogs.showError(owner, response) == 1) {
                return false;
            }
            // Remembers which id to reselect after the rebuild. On the first call (from the
            // constructor) the combo is still empty, so the id comes from settings.createdAt.
            // Later calls keep whatever the user has picked.
            long l = settings.createdAt;
            if (snapshotCombo.getItemCount() > 0) {
                l = ((ComboItem) snapshotCombo.getSelectedItem()).getValue();
            }
            // Clearing the combo and adding the first item both change the selection and fire the
            // combo's listener. showSelectedRetention can therefore run on intermediate states
            // before the explicit call below.
            snapshotCombo.removeAllItems();
            // Orders records by name through CollatorUtils.compareValues. The combo items below
            // are added in the order responseItems has after this call.
            GuiUtils.sortList(response.responseItems, new Comparator() {

                @Override
                public final int compare(Object obj, Object obj1) {
                    ProfileRecord2 profilerecord2 = (ProfileRecord2) obj;
                    ProfileRecord2 profilerecord21 = (ProfileRecord2) obj1;
                    return CollatorUtils.compareValues(profilerecord2.name, profilerecord21.name);
                }

            });
            // The "none" entry always comes first and carries id 0. Selecting id 0 in the loop
            // below therefore selects it, and so does an unset settings.createdAt of 0.
            snapshotCombo.addItem(new ComboItem(Messages.getString("label.none"), 0L));
            for (int i = 0; i < response.responseItems.size(); i++) {
                // Each record becomes one item showing its name and keyed by its id. Records with
                // equal names both appear.
                ProfileRecord2 profilerecord2 = (ProfileRecord2) response.responseItems.get(i);
                snapshotCombo.addItem(new ComboItem(profilerecord2.name, profilerecord2.id));
            }

            // If no item's value equals l, for example an id no longer in the list, the selection
            // stays on "none". The model selected "none" automatically when it was added to the
            // empty combo. With duplicate ids the first match wins.
            for (int j = 0; j < snapshotCombo.getItemCount(); j++) {
                if (l == ((ComboItem) snapshotCombo.getItemAt(j)).getValue()) {
                    snapshotCombo.setSelectedIndex(j);
                    break;
                }
            }

            // Called explicitly so the fields match the final selection, whether or not
            // setSelectedIndex ran.
            showSelectedRetention();
            return true;
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
        return false;
    }

    /**
     * Hides the details first and shows them again only when the selected id matches a record in
     * the last response. Selecting "none" (id 0) therefore leaves them hidden unless some record
     * has id 0. Every path returns true.
     */
    final boolean showSelectedRetention() {
        detailsPanel.setVisible(false);
        if (snapshotCombo.getItemCount() > 0) {
            long l = ((ComboItem) snapshotCombo.getSelectedItem()).getValue();
            for (int i = 0; i < response.responseItems.size(); i++) {
                ProfileRecord2 profilerecord2 = (ProfileRecord2) response.responseItems.get(i);
                if (l == profilerecord2.id) {
                    // MessageFormat formats the Long with the default locale's number format, so a
                    // height of 1234 shows as "1,234" in an English locale.
                    latestCountField.setText(MessageFormat.format("{0}", new Object[]{
                        Long.valueOf(profilerecord2.height)
                    }));
                    // each bit set selects the end of the period, a clear bit its beginning
                    long l1 = profilerecord2.retentionFlags;
                    // Bit 1 is year, 2 month, 4 week, 8 day and 16 hour. For example, retentionFlags 5
                    // shows year and week as "end" and month, day and hour as "begin". Higher bits
                    // are ignored.
                    yearFlagField.setText(Messages.getString((l1 & 1L) != 0L ? "snapvault.retention.year.end" : "snapvault.retention.year.begin"));
                    monthFlagField.setText(Messages.getString((l1 & 2L) != 0L ? "snapvault.retention.month.end" : "snapvault.retention.month.begin"));
                    weekFlagField.setText(Messages.getString((l1 & 4L) != 0L ? "snapvault.retention.week.end" : "snapvault.retention.week.begin"));
                    dayFlagField.setText(Messages.getString((l1 & 8L) != 0L ? "snapvault.retention.day.end" : "snapvault.retention.day.begin"));
                    hourFlagField.setText(Messages.getString((l1 & 16L) != 0L ? "snapvault.retention.hour.end" : "snapvault.retention.hour.begin"));
                    // Count fields map to record fields as follows: yearly from depth, monthly
                    // from weight, weekly from rate, daily from limit and hourly from offset. The
                    // latest count above comes from height.
                    yearlyCountField.setText(MessageFormat.format("{0}", new Object[]{
                        Long.valueOf(profilerecord2.depth)
                    }));
                    monthlyCountField.setText(MessageFormat.format("{0}", new Object[]{
                        Long.valueOf(profilerecord2.weight)
                    }));
                    weeklyCountField.setText(MessageFormat.format("{0}", new Object[]{
                        Long.valueOf(profilerecord2.rate)
                    }));
                    dailyCountField.setText(MessageFormat.format("{0}", new Object[]{
                        Long.valueOf(profilerecord2.limit)
                    }));
                    hourlyCountField.setText(MessageFormat.format("{0}", new Object[]{
                        Long.valueOf(profilerecord2.offset)
                    }));
                    // Made visible only after every field holds the matched record's values. The
                    // first record with the selected id is the one shown.
                    detailsPanel.setVisible(true);
                    return true;
                }
            }

            // No record matched the selected id, so the details stay hidden.
            return true;
        }
        // The combo is empty, so no item is selected and the details stay hidden.
        return true;
    }

    /**
     * Stores the selected item's id in settings.createdAt, or 0 when the combo is empty or "none"
     * is chosen, and then lets the wizard move on. For example, choosing a profile with id 42 sets
     * createdAt to 42.
     */
    @Override
    public final boolean canGoNext() {
        long l = 0L;
        if (snapshotCombo.getItemCount() > 0) {
            ComboItem comboitem = (ComboItem) snapshotCombo.getSelectedItem();
            l = comboitem.getValue();
        }
        settings.createdAt = l;
        return true;
    }

    /**
     * Going back stores nothing; only canGoNext writes the selection into settings.
     */
    @Override
    public final boolean canGoBack() {
        return true;
    }

    /**
     * Reloads the list each time the page is entered and keeps the current selection where its id
     * still exists. The page opens even when the refresh fails, since its result is ignored.
     */
    @Override
    public final boolean canEnter() {
        refreshSnapshotList();
        return true;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * The page description text comes from the Messages bundle.
     */
    @Override
    public final String getPageDescription() {
        return Messages.getString("snapvault.panel.select.retention");
    }

    /**
     * There is nothing to validate or apply here, because the selection is committed in canGoNext.
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

}
