/*
 * Builds a wizard page where the user either leaves the scan unscheduled or picks one of the
 * schedules fetched through the ApiManager. reloadSchedules lists the schedules, sorts them by
 * name and merges those sharing an id into one combo entry. showSelectedSchedule then fills the
 * read-only description from every schedule in that entry. The Edit and New buttons open a
 * ScheduleDialog and then call selectSchedule, which reloads the list and reselects the id the
 * dialog reports. updateControls syncs the enabled states with the radio buttons. canGoNext stores
 * the chosen schedule id in the configuration's emailRequest.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.dialogs.misc.ScheduleDialog;
import ds.user.pictures.Icons;
import ds.user.unprotectednetworkresource.NetworkResourceConfig;
import ds.user.userutil.UserUtil;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.util.ComboItem;
import ds.util.dialog.SimplePage;
import ds.util.dialog.WizardDialog;
import ds.util.locale.CollatorUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public final class ScanSchedulePanel extends SimplePage {
    /**
     * These fields are package-private and are read from the anonymous listeners below.
     */
    ApiManager api;
    WizardDialog dialogParent;
    private NetworkResourceConfig app;
    /**
     * Each entry is a ComboItem whose value is a schedule id and whose data is a List of every
     * Schedule with that id.
     */
    JComboBox scheduleCombo;
    private JLabel scheduleLabel;
    private ButtonGroup modeGroup;
    JButton editButton;
    private JButton newButton;
    private JRadioButton notScheduledRadio;
    private JLabel descriptionLabel;
    private JScrollPane descriptionScroll;
    private JTextArea descriptionArea;
    private JRadioButton scheduledRadio;

    public ScanSchedulePanel(ApiManager api, WizardDialog dialogParent, NetworkResourceConfig config) {
        ScanSchedulePanel panel = this;
        modeGroup = new ButtonGroup();
        panel.notScheduledRadio = new JRadioButton();
        panel.scheduledRadio = new JRadioButton();
        panel.scheduleLabel = new JLabel();
        panel.scheduleCombo = new JComboBox();
        panel.editButton = new FlatButton();
        panel.newButton = new FlatButton();
        panel.descriptionLabel = new JLabel();
        panel.descriptionScroll = new JScrollPane();
        panel.descriptionArea = new JTextArea();
        panel.setLayout(new GridBagLayout());
        // Both radios share modeGroup, so exactly one mode is selected. Each radio's listener
        // re-runs updateControls.
        panel.modeGroup.add(panel.notScheduledRadio);
        panel.notScheduledRadio.setSelected(true);
        panel.notScheduledRadio.setText(Messages.getString("notScheduled"));
        panel.notScheduledRadio.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                updateControls();
            }
        });
        GridBagConstraints notScheduledConstraints;
        (notScheduledConstraints = new GridBagConstraints()).gridx = 0;
        notScheduledConstraints.gridy = 0;
        notScheduledConstraints.gridwidth = 2;
        notScheduledConstraints.anchor = GridBagConstraints.WEST;
        notScheduledConstraints.weightx = 1.0;
        notScheduledConstraints.insets = new Insets(0, 3, 0, 3);
        panel.add(panel.notScheduledRadio, notScheduledConstraints);
        panel.modeGroup.add(panel.scheduledRadio);
        panel.scheduledRadio.setText(Messages.getString("scheduled"));
        panel.scheduledRadio.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                updateControls();
            }
        });
        GridBagConstraints scheduledConstraints;
        (scheduledConstraints = new GridBagConstraints()).gridx = 0;
        scheduledConstraints.gridy = 1;
        scheduledConstraints.gridwidth = 2;
        scheduledConstraints.anchor = GridBagConstraints.WEST;
        scheduledConstraints.weightx = 1.0;
        scheduledConstraints.insets = new Insets(0, 3, 0, 3);
        panel.add(panel.scheduledRadio, scheduledConstraints);
        panel.scheduleLabel.setLabelFor(panel.scheduleCombo);
        panel.scheduleLabel.setText(Messages.getString("availableSchedules") + ":");
        GridBagConstraints scheduleLabelConstraints;
        (scheduleLabelConstraints = new GridBagConstraints()).gridx = 0;
        scheduleLabelConstraints.gridy = 2;
        scheduleLabelConstraints.gridwidth = 2;
        scheduleLabelConstraints.anchor = GridBagConstraints.WEST;
        scheduleLabelConstraints.weightx = 1.0;
        scheduleLabelConstraints.insets = new Insets(3, 3, 3, 3);
        panel.add(panel.scheduleLabel, scheduleLabelConstraints);
        // This listener fires on every selection change, including those triggered by addItem and
        // removeAllItems during a reload.
        panel.scheduleCombo.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent event) {
                showSelectedSchedule();
            }
        });
        GridBagConstraints comboConstraints;
        (comboConstraints = new GridBagConstraints()).gridx = 0;
        comboConstraints.gridy = 3;
        comboConstraints.gridwidth = 2;
        comboConstraints.fill = GridBagConstraints.HORIZONTAL;
        comboConstraints.anchor = GridBagConstraints.WEST;
        comboConstraints.weightx = 1.0;
        comboConstraints.insets = new Insets(1, 3, 1, 3);
        panel.add(panel.scheduleCombo, comboConstraints);
        panel.editButton.setIcon(Icons.editIcon);
        panel.editButton.setText(Messages.getString("edit"));
        panel.editButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // With no selected entry, or an entry without data, the handler returns without
                // opening a dialog.
                ComboItem selectedItem = (ComboItem)scheduleCombo.getSelectedItem();
                if(selectedItem == null) {
                    guard.exit();
                    return;
                }
                List list = (List)selectedItem.getData();
                if(list == null) {
                    guard.exit();
                    return;
                }
                // Every schedule in the list shares the entry's id, so the first one is enough to
                // load it.
                Schedule schedule = (Schedule)list.get(0);
                ScheduleDialog scheduleDialog = new ScheduleDialog(ScanSchedulePanel.this.dialogParent, true, ScanSchedulePanel.this.api);
                scheduleDialog.loadSchedule(schedule.id);
                scheduleDialog.setLocationRelativeTo(ScanSchedulePanel.this.dialogParent);
                // The dialog is registered with the wizard as a pending action while it is shown
                // and unregistered once show returns.
                ScanSchedulePanel.this.dialogParent.addPendingAction(scheduleDialog);
                scheduleDialog.show();
                ScanSchedulePanel.this.dialogParent.removePendingAction(scheduleDialog);
                // selectSchedule reloads the whole list, so a changed name or state shows up, then
                // reselects the id the dialog reports.
                selectSchedule(scheduleDialog.getScheduleId());
            }
        });
        GridBagConstraints editConstraints;
        (editConstraints = new GridBagConstraints()).gridx = 0;
        editConstraints.gridy = 4;
        editConstraints.anchor = GridBagConstraints.EAST;
        editConstraints.weightx = 1.0;
        editConstraints.insets = new Insets(3, 3, 3, 3);
        panel.add(panel.editButton, editConstraints);
        panel.newButton.setIcon(Icons.newIcon);
        panel.newButton.setText(Messages.getString("new"));
        panel.newButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Same dialog sequence as Edit, except the dialog is prepared for a new schedule
                // instead of loading an existing one.
                ScheduleDialog scheduleDialog = new ScheduleDialog(ScanSchedulePanel.this.dialogParent, true, ScanSchedulePanel.this.api);
                scheduleDialog.prepareNew();
                scheduleDialog.setLocationRelativeTo(ScanSchedulePanel.this.dialogParent);
                ScanSchedulePanel.this.dialogParent.addPendingAction(scheduleDialog);
                scheduleDialog.show();
                ScanSchedulePanel.this.dialogParent.removePendingAction(scheduleDialog);
                selectSchedule(scheduleDialog.getScheduleId());
                // After the reload, Edit and the combo are enabled only when the list has entries.
                // For example, creating the first schedule into an empty list enables both.
                boolean hasSchedules = scheduleCombo.getItemCount() > 0;
                editButton.setEnabled(hasSchedules);
                scheduleCombo.setEnabled(hasSchedules);
            }
        });
        GridBagConstraints newConstraints;
        (newConstraints = new GridBagConstraints()).gridx = 1;
        newConstraints.gridy = 4;
        newConstraints.insets = new Insets(3, 3, 3, 3);
        panel.add(panel.newButton, newConstraints);
        panel.descriptionLabel.setText(Messages.getString("description") + ":");
        GridBagConstraints descriptionLabelConstraints;
        (descriptionLabelConstraints = new GridBagConstraints()).gridx = 0;
        descriptionLabelConstraints.gridy = 5;
        descriptionLabelConstraints.anchor = GridBagConstraints.WEST;
        descriptionLabelConstraints.insets = new Insets(3, 0, 3, 0);
        panel.add(panel.descriptionLabel, descriptionLabelConstraints);
        panel.descriptionScroll.setPreferredSize(new Dimension(200, 20));
        panel.descriptionArea.setEditable(false);
        panel.descriptionArea.setLineWrap(true);
        panel.descriptionArea.setWrapStyleWord(true);
        panel.descriptionArea.setOpaque(false);
        panel.descriptionScroll.setViewportView(panel.descriptionArea);
        GridBagConstraints descriptionScrollConstraints;
        (descriptionScrollConstraints = new GridBagConstraints()).gridx = 0;
        descriptionScrollConstraints.gridy = 6;
        descriptionScrollConstraints.gridwidth = 2;
        // The preferred height is only 20, but fill BOTH with weighty 1.0 lets the description
        // take all leftover height.
        descriptionScrollConstraints.fill = GridBagConstraints.BOTH;
        descriptionScrollConstraints.weightx = 1.0;
        descriptionScrollConstraints.weighty = 1.0;
        panel.add(panel.descriptionScroll, descriptionScrollConstraints);
        MnemonicSupport.applyMnemonics(this);
        // reloadSchedules uses api and dialogParent, so both must be assigned before the call on
        // the next lines.
        this.dialogParent = dialogParent;
        this.app = config;
        this.api = api;
        this.reloadSchedules();
        // A stored id above 0 starts in scheduled mode with that entry selected. An id of 0 or
        // below starts unscheduled. selectSchedule does its own reload.
        if(config.emailRequest.storedScheduleId > 0L) {
            panel.scheduledRadio.setSelected(true);
            this.selectSchedule(config.emailRequest.storedScheduleId);
        }
        else {
            panel.notScheduledRadio.setSelected(true);
        }
        // Reloads call showSelectedSchedule, which can enable Edit and New in either mode. Running
        // updateControls last brings every control back in line with the selected radio.
        this.updateControls();
    }

    @Override // ds.util.dialog.SimplePage
    public final String getTitle() {
        return HelpTopics.netResSelectSchedule;
    }

    /**
     * Replaces the combo contents with the current schedule list, one entry per distinct id, then
     * refreshes the description.
     */
    private void reloadSchedules() {
        try {
            // The combo is cleared first, so if the request throws, the list stays empty.
            this.scheduleCombo.removeAllItems();
            ScheduleRequest scheduleRequest = new ScheduleRequest();
            scheduleRequest.id = -2L;
            this.api.execute(scheduleRequest, ScheduleRequest.LIST);
            // An error message is reported, but sorting and filling still go ahead with whatever
            // responseItems holds.
            if(Dialogs.hasMessage(scheduleRequest)) {
                Dialogs.reportError(this.dialogParent, scheduleRequest);
            }
            // Sorting happens before grouping, so entries appear in case-insensitive name order,
            // compared through the collator helper.
            Collections.sort(scheduleRequest.responseItems, new Comparator() {
                @Override
                public final int compare(Object first, Object second) {
                    Schedule firstSchedule = (Schedule)first;
                    Schedule secondSchedule = (Schedule)second;
                    return CollatorUtils.compareValuesIgnoreCase(firstSchedule.name, secondSchedule.name);
                }
            });
            // Schedules sharing an id are grouped under a single combo entry.
            for(int i = 0; i < scheduleRequest.responseItems.size(); ++i) {
                Schedule schedule = (Schedule)scheduleRequest.responseItems.get(i);
                boolean found = false;
                // This is a linear search over the entries already added. For example, sorted
                // schedules A (id 7) and B (id 7) give one entry labelled from A, with data [A,
                // B].
                for(int j = 0; j < this.scheduleCombo.getItemCount(); ++j) {
                    ComboItem comboItem = (ComboItem)this.scheduleCombo.getItemAt(j);
                    if(comboItem.getValue() == schedule.id) {
                        ((List)comboItem.getData()).add(schedule);
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    String label = schedule.name;
                    // The label comes only from the first schedule seen for an id. When that
                    // schedule's state is 0, the name is passed through Messages.format with the
                    // suspend key.
                    if(schedule.state == 0) {
                        label = Messages.format("dialogs.schedule.ScheduleCalendar.suspend", new Object[]{label});
                    }
                    ComboItem newItem = new ComboItem(label, schedule.id);
                    // addItem runs before setData. When the first item goes into the emptied
                    // combo, the default model selects it and the listener sees null data. That
                    // blanks the description and disables the buttons, so the call after the loop
                    // redraws once the data is attached.
                    this.scheduleCombo.addItem(newItem);
                    newItem.setData(new ArrayList());
                    ((List)newItem.getData()).add(schedule);
                }
            }
            this.showSelectedSchedule();
        }
        catch(IOException ioException) {
            ExceptionHandler.handle(ioException);
        }
        catch(ApiException apiException) {
            ExceptionHandler.handle(apiException);
        }
    }

    /**
     * Reloads, then selects the entry whose id matches. If none matches, the selection stays
     * wherever the reload left it.
     */
    private void selectSchedule(long scheduleId) {
        this.reloadSchedules();
        for(int i = 0; i < this.scheduleCombo.getItemCount(); ++i) {
            ComboItem comboItem = (ComboItem)this.scheduleCombo.getItemAt(i);
            if(comboItem.getValue() == scheduleId) {
                this.scheduleCombo.setSelectedIndex(i);
                return;
            }
        }
    }

    final void updateControls() {
        this.scheduleCombo.setEnabled(this.scheduledRadio.isSelected());
        this.editButton.setEnabled(this.scheduledRadio.isSelected());
        this.newButton.setEnabled(this.scheduledRadio.isSelected());
        this.descriptionArea.setVisible(this.scheduledRadio.isSelected());
        if(this.scheduledRadio.isSelected()) {
            // VERTICAL_SCROLLBAR_NEVER is used while the description is hidden.
            this.descriptionScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            // In scheduled mode, the combo and Edit also need a selection. New keeps the state set
            // above, so a schedule can be created into an empty list.
            boolean hasSelection = this.scheduleCombo.getSelectedIndex() >= 0;
            this.scheduleCombo.setEnabled(hasSelection);
            this.editButton.setEnabled(hasSelection);
            return;
        }
        this.descriptionScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }

    @Override // ds.util.dialog.SimplePage
    public final boolean canGoNext() {
        // The id is written only in scheduled mode with a non-empty list. Otherwise
        // emailRequest.scheduleId keeps its previous value. The method always returns true.
        ComboItem selectedItem;
        if(this.scheduledRadio.isSelected() && this.scheduleCombo.getItemCount() > 0) {
            selectedItem = (ComboItem)this.scheduleCombo.getSelectedItem();
            this.app.emailRequest.scheduleId = selectedItem.getValue();
        }
        return true;
    }

    @Override // ds.util.dialog.SimplePage
    public final String getPageDescription() {
        return Messages.getString("pleaseSelectAScheduleForScanning");
    }

    @Override // ds.util.dialog.SimplePage
    public final JComponent getPanel() {
        return this;
    }

    final void showSelectedSchedule() {
        // A missing selection, or an entry without data, clears the description and disables both
        // Edit and New.
        ComboItem selectedItem = (ComboItem)this.scheduleCombo.getSelectedItem();
        if(selectedItem == null) {
            this.descriptionArea.setText("");
            this.editButton.setEnabled(false);
            this.newButton.setEnabled(false);
            return;
        }
        List schedules = (List)selectedItem.getData();
        if(schedules == null) {
            this.descriptionArea.setText("");
            this.editButton.setEnabled(false);
            this.newButton.setEnabled(false);
            return;
        }
        this.editButton.setEnabled(true);
        this.newButton.setEnabled(true);
        // The description joins one text per grouped schedule, separated by a blank line. Two
        // schedules with descriptions d1 and d2 give "d1\n\nd2".
        StringBuilder builder = new StringBuilder("");
        for(int i = 0; i < schedules.size(); ++i) {
            Schedule schedule = (Schedule)schedules.get(i);
            if(i > 0) {
                builder.append("\n\n");
            }
            builder.append(UserUtil.describeSchedule(schedule));
        }
        this.descriptionArea.setText(builder.toString());
    }
}
