/*
 * Presents a settings tab where the user picks either no schedule or one schedule from a list for
 * a backup set, and saves that choice. The constructor builds the components. It then reads the
 * set's score field as the assigned schedule id and fills the combo through loadSchedules, with
 * initializing held true so that setup does not mark the tab changed. Radio, combo and button
 * listeners set the shared dirty flag and enable the dialog's Apply. applyChanges then writes the
 * chosen id, or 0 for none, back into score and saves the set. Edit and New open a ScheduleDialog
 * and reload the list afterwards.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.dialogs.misc.ScheduleDialog;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public final class SchedulePanel extends JPanel implements SettingsTab {

    /**
     * Starts as a private guard. The full constructor replaces it with the owning dialog's guard,
     * and setBusyCursor can replace it too, so the Edit and New handlers share whatever guard is
     * installed when they are clicked.
     */
    ReentryGuard busyCursor = new ReentryGuard();

    PropertiesDialog dialog;
    ApiManager api;
    WizardContext model;
    PendingActionQueue windows;

    /**
     * Set by the radio, combo and New handlers once setup is over. applyChanges saves only while
     * it is true, and clears it after a successful save.
     */
    boolean dirty = false;
    /**
     * True until the full constructor finishes, so the radio selection and combo filling done
     * there neither set dirty nor call dialog.enableApply.
     */
    boolean initializing = true;
    /**
     * Taken from bit 0 of the session flags. When it is set, loadSchedules excludes nothing and
     * restricted is forced true.
     */
    private boolean locked = (UserSession.flags & 1L) != 0;
    /**
     * True when locked is set or when either bit of 0x18 is set in the set's flags. While it is
     * false, loadSchedules also excludes schedules that carry flag 0x200.
     */
    private boolean restricted;
    /**
     * Cleared by loadSchedules when the assigned schedule would have been excluded.
     * updateButtonStates then disables both radios, the combo and the buttons, so the set cannot
     * be moved off that schedule here.
     */
    private boolean schedulesEnabled;

    public final void setBusyCursor(ReentryGuard cursor) {
        busyCursor = cursor;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.propertiesScheduleTab;
    }

    /**
     * Only builds and labels the components; api, model, dialog and windows stay null in this
     * form.
     */
    public SchedulePanel() {
        buildUi();
        MnemonicSupport.applyMnemonics(this);
    }

    public SchedulePanel(PropertiesDialog diag, ApiManager manager, WizardContext model, PendingActionQueue windows) {
        this.api = manager;
        this.model = model;
        this.dialog = diag;

        if (dialog != null) {
            busyCursor = dialog.getBusy();
        }
        
        this.windows = windows;

        buildUi();
        
        // Grouping makes the two radios mutually exclusive, so selecting one deselects the other.
        ButtonGroup grp = new ButtonGroup();
        grp.add(notScheduledButton);
        grp.add(scheduledButton);

        // A positive score is taken as the id of the assigned schedule. Zero or a negative value
        // means the set is unscheduled, and the combo is then filled with no id to keep.
        long currSchedule = model.backupSet.score;
        if (currSchedule > 0) {
            scheduledButton.setSelected(true);
            selectSchedule(currSchedule);
        } else {
            notScheduledButton.setSelected(true);
            loadSchedules(0);
        }
        
        // Runs while initializing is still true and after loadSchedules has decided
        // schedulesEnabled, so the first enabled states match the loaded list.
        updateButtonStates();
        
        initializing = false;
        
        restricted = locked || ((model.backupSet.flags & 0x18L) != 0);
        schedulesEnabled = true;
        
        // When neither bit 0 nor bit 1 of the session flags is set, Edit and New are hidden rather
        // than disabled.
        if ((UserSession.flags & 3L) == 0) {
            editButton.setVisible(false);
            newButton.setVisible(false);
        }
    }

    @Override
    public final boolean applyChanges() {
        try {
            // When nothing changed, no request is sent and the method just returns true.
            if (dirty) {
                //update model if they've selected "no schedule"
                if (notScheduledButton.isSelected()) {
                    model.backupSet.score = 0;
                } else {
                    // If Scheduled is chosen but the combo is empty, the user is told to create a
                    // schedule and the save is refused, which leaves dirty set.
                    ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();
                    if (item == null) {
                        Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.panel.SelectSchedule.PleaseCreate"));
                        return false;
                    } else {
                        model.backupSet.score = item.getValue();
                    }
                }

                //save the backup set
                BackupListRequest req = new BackupListRequest();
                // createdTicks is passed as the request's set id.
                req.backupSetId = model.backupSet.createdTicks;

                // The request carries only this one backup set, with its new score, and is
                // executed as a save.
                req.requestItems.clear();
                req.requestItems.add(model.backupSet);

                api.execute(req, req.SAVE_TYPE);

                // Any error carried by the request is reported and false is returned. The dirty
                // flag stays set, so a later apply tries again.
                if (Dialogs.showError(dialog, req) == 1) {
                    return false;
                }
            }
            // Reached both after a successful save and when nothing was dirty.
            dirty = false;
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Rebuilds the combo from the list a ScheduleRequest returns. selectSchedule is the id that
     * must stay in the list even if it would be excluded; 0 keeps none.
     */
    private void loadSchedules(final long selectSchedule) {
        try {
            // Clearing and refilling the combo can change its selection. The item listener then
            // calls updateDescription, which sets dirty once initializing is false.
            scheduleCombo.removeAllItems();

            ScheduleRequest sreq = new ScheduleRequest();
            sreq.scheduleId = -2;

            api.execute(sreq, sreq.LIST_TYPE);
            // Any error is shown, but filling continues with whatever items the response holds.
            Dialogs.showError(dialog, sreq);
            
            // Sorting by name with the collator, ignoring case, before grouping keeps the combo
            // entries in alphabetical order.
            GuiUtils.sortList(sreq.responseItems, new Comparator() {
				public int compare(Object a, Object b) {
					Schedule sa = (Schedule) a; 
					Schedule sb = (Schedule) b;
					return CollatorUtils.compareValuesIgnoreCase(sa.name, sb.name);
				}
            });

            // Reset on every load, so only the current load decides whether the assigned schedule
            // is kept as an exception.
            schedulesEnabled = true;
            
            for (int i = 0; i < sreq.responseItems.size(); i++) {
                Schedule info = (Schedule) sreq.responseItems.get(i);
                
                // schedules this set may not use are left out, unless it is the one already assigned
                boolean excluded = false;
                // Nothing is excluded when locked is set. Otherwise an entry is excluded if its
                // kind is 1, if it has flag 0x20, or, while restricted is false, if it has flag
                // 0x200.
                if (!locked && (info.kind == 1 || ((info.flags & 0x20L) != 0) || (!restricted && ((info.flags & 0x200L) != 0)))) {
                    excluded = true;
                }

                // Example: the set is on schedule 12 and entry 12 has flag 0x20. The entry is kept
                // in the combo, and schedulesEnabled becomes false.
                if (excluded && selectSchedule == info.id) {
                    schedulesEnabled = false;
                    excluded = false;
                }
                
                if (!excluded) {
                    ComboItem schedule = null;

                    //the schedule may already be in the combo box, so attach this entry to it

                    boolean done = false;
                    // Linear search over the combo's items. Entries that share an id, for example
                    // two entries with id 7, end up in one combo item whose data list holds both.
                    for (int j = 0; j < scheduleCombo.getItemCount(); j++) {
                        schedule = (ComboItem) scheduleCombo.getItemAt(j);
                        if (schedule.getValue() == info.id) {
                            schedule.getData().add(info);
                            done = true;
                            break;
                        }
                    }

                    if (!done) {
                        //the combo box didn't contain this schedule, so we must add it
                        if (info.state == 0) {
                            schedule = new ComboItem(Messages.getString("dialogs.setspopup.panel.SelectSchedule.Suspended") + info.name, info.id);
                        } else {
                            schedule = new ComboItem(info.name, info.id);
                        }
    
                        scheduleCombo.addItem(schedule);
    
                        //attach any schedules associated with this combo box item
                        schedule.setData(new ArrayList());
    
                        schedule.getData().add(info);
                    }
                }
            }
            
            // Refreshes the description once every item's data list is filled.
            updateDescription();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Reloads the list while keeping scheduleId, then selects the matching item. If no item has
     * that id, the combo keeps whatever selection the reload left. Setting the index fires the
     * item listener, which redraws the description.
     */
    final void selectSchedule(final long scheduleId) {
        loadSchedules(scheduleId);
        
        for (int i = 0; i < scheduleCombo.getItemCount(); i++) {
            ComboItem item = (ComboItem) scheduleCombo.getItemAt(i);
            if (item.getValue() == scheduleId) {
                scheduleCombo.setSelectedIndex(i);
                break;
            }
        }
    }
 
    
    /**
     * Recomputes which controls are enabled from the radio choice and schedulesEnabled. Call it
     * after any change to either.
     */
    final void updateButtonStates() {
        notScheduledButton.setEnabled(schedulesEnabled);
        scheduledButton.setEnabled(schedulesEnabled);
        scheduleCombo.setEnabled(scheduledButton.isSelected() && schedulesEnabled);
        editButton.setEnabled(scheduledButton.isSelected() && schedulesEnabled);
        newButton.setEnabled(scheduledButton.isSelected() && schedulesEnabled);
        descriptionArea.setVisible(scheduledButton.isSelected());        

        // Under Scheduled, the combo and Edit also need a selected entry, while New does not.
        if (scheduledButton.isSelected()) {
            descriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            
            boolean sched = scheduleCombo.getSelectedIndex() >= 0;
            scheduleCombo.setEnabled(sched && schedulesEnabled);
            editButton.setEnabled(sched && schedulesEnabled);
        } else {
            // With Not scheduled chosen, the description area is hidden and the vertical scroll
            // bar is suppressed.
            descriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            
        }
    }

    /**
     * Creates the components of the panel and lays them out.
     */
    private void buildUi() {

        // Creates every component field first. The layout code below places them in backupPanel's
        // grid in rows 0 to 5.
        backupPanel = new JPanel();
        notScheduledButton = new JRadioButton();
        scheduledButton = new JRadioButton();
        scheduleLabel = new JLabel();
        scheduleCombo = new JComboBox();
        editButton = new FlatButton();
        newButton = new FlatButton();
        spacer = new JPanel();
        descriptionPanel = new JPanel();
        descriptionScroll = new JScrollPane();
        descriptionArea = new JTextArea();

        setLayout(new GridBagLayout());

        backupPanel.setLayout(new GridBagLayout());

        backupPanel.setBorder(new TitledBorder(Messages.getString("dialogs.setspopup.panel.SelectSchedule.BackupSchedule")));
        notScheduledButton.setMnemonic('h');
        notScheduledButton.setSelected(true);
        notScheduledButton.setText(Messages.getString("dialogs.setspopup.panel.SelectSchedule.NotScheduled"));
        notScheduledButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateButtonStates();
                // Sets dirty only when the stored score is positive, that is when the choice
                // differs from what is saved. Switching back later does not clear dirty.
                long scheduleId = model.backupSet.score;
                if (scheduleId > 0 && !initializing) {
                    dirty = true;
                    dialog.enableApply();
                }
            }
        });

        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.gridwidth = 3;
        gridBagConstraints24.anchor = GridBagConstraints.WEST;
        gridBagConstraints24.weightx = 1.0;
        gridBagConstraints24.insets = new Insets(0, 3, 0, 3);
        backupPanel.add(notScheduledButton, gridBagConstraints24);

        scheduledButton.setMnemonic('s');
        scheduledButton.setText(Messages.getString("dialogs.setspopup.panel.SelectSchedule.Scheduled"));
        scheduledButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateButtonStates();
                long scheduleId = model.backupSet.score;
                // Sets dirty only when the stored score is not positive, so choosing Scheduled for
                // a set already saved with a schedule changes nothing.
                if (scheduleId <= 0 && !initializing) {
                    dirty = true;
                    dialog.enableApply();
                }
            }
        });

        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 1;
        gridBagConstraints25.gridwidth = 3;
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        gridBagConstraints25.weightx = 1.0;
        gridBagConstraints25.insets = new Insets(0, 3, 0, 3);
        backupPanel.add(scheduledButton, gridBagConstraints25);

        scheduleLabel.setDisplayedMnemonic('v');
        scheduleLabel.setLabelFor(scheduleCombo);
        scheduleLabel.setText(Messages.getString("dialogs.setspopup.panel.SelectSchedule.AvailableSchedules"));

        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 2;
        gridBagConstraints26.gridwidth = 3;
        gridBagConstraints26.anchor = GridBagConstraints.WEST;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.insets = new Insets(3, 3, 3, 3);
        backupPanel.add(scheduleLabel, gridBagConstraints26);

        // Every selection change rebuilds the description, including changes made by reloads and
        // by selectSchedule.
        scheduleCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateDescription();
            }
        });

        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 3;
        gridBagConstraints27.gridwidth = 3;
        gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.anchor = GridBagConstraints.WEST;
        gridBagConstraints27.weightx = 1.0;
        gridBagConstraints27.insets = new Insets(1, 3, 1, 3);
        backupPanel.add(scheduleCombo, gridBagConstraints27);

        editButton.setIcon(Icons.EDIT);
        editButton.setMnemonic('e');
        editButton.setText(Messages.getString("button.edit"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // A second click while the guard is held throws ReentryException, which is
                    // caught below, so the handler returns without opening another dialog.
                    busyCursor.enter();

                    ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();

                    if (item == null) {
                        busyCursor.exit();
                        return;
                    }

                    ArrayList schedules = item.getData();
                    if (schedules == null) {
                        busyCursor.exit();
                        return;
                    }

                    // Only the first entry grouped under the selected item is edited.
                    Schedule schedule = (Schedule) schedules.get(0);

                    ScheduleDialog dlg = new ScheduleDialog(dialog, true, api);
                    dlg.loadSchedule(schedule.id);

                    dlg.setLocation(GuiUtils.getCenteredLocation(dialog, dlg));

                    // The dialog stays enqueued in windows while show runs and is cancelled
                    // afterwards.
                    windows.enqueue(dlg);
                    dlg.show();
                    windows.cancel(dlg);

                    // Reloads after the dialog returns so that changed names, states and flags are
                    // read again, then selects the id the dialog reports.
                    selectSchedule(dlg.getScheduleId());
                } catch (ReentryException ex) {
                    return;
                } finally {
                    busyCursor.exit();
                }
            }
        });

        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridy = 4;
        gridBagConstraints28.insets = new Insets(3, 3, 3, 3);
        backupPanel.add(editButton, gridBagConstraints28);

        newButton.setIcon(Icons.NEW);
        newButton.setMnemonic('n');
        newButton.setText(Messages.getString("button.new"));
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    busyCursor.enter();

                    ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();

                    if (item != null) {
                        item.getData();
                    }

                    ScheduleDialog dlg = new ScheduleDialog(dialog, true, api);
                    dlg.prepareNew();

                    dlg.setLocation(GuiUtils.getCenteredLocation(dialog, dlg));

                    windows.enqueue(dlg);
                    dlg.show();
                    windows.cancel(dlg);

                    // A non-positive id from the dialog is taken to mean no schedule was created,
                    // and nothing else changes.
                    if (dlg.getScheduleId() <= 0) {
                        busyCursor.exit();
                        return;
                    }

                    selectSchedule(dlg.getScheduleId());

                    // Edit and the combo are enabled here directly, based on whether the reloaded
                    // combo has any items.
                    boolean hasSchedules = (scheduleCombo.getItemCount() > 0);
                    editButton.setEnabled(hasSchedules);
                    scheduleCombo.setEnabled(hasSchedules);

                    if (initializing) {
                        busyCursor.exit();
                        return;
                    }

                    // Creating a schedule marks the tab changed, so Apply stores the new
                    // selection.
                    dirty = true;
                    dialog.enableApply();
                } catch (ReentryException ex) {
                    return;
                } finally {
                    busyCursor.exit();
                }
            }
        });

        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 2;
        gridBagConstraints29.gridy = 4;
        gridBagConstraints29.insets = new Insets(3, 3, 3, 3);
        backupPanel.add(newButton, gridBagConstraints29);

        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 4;
        gridBagConstraints30.weightx = 1.0;
        // The spacer fills column 0 of row 4 and takes all the horizontal weight, which pushes
        // Edit and New to the right.
        backupPanel.add(spacer, gridBagConstraints30);

        descriptionPanel.setLayout(new GridBagLayout());

        descriptionPanel.setBorder(new TitledBorder(Messages.getString("dialogs.setspopup.panel.SelectSchedule.Description")));
        // The preferred size is small, but weighty 1.0 on the description panel lets the
        // description grow with the dialog.
        descriptionScroll.setPreferredSize(new Dimension(200, 20));
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        descriptionScroll.setViewportView(descriptionArea);

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.fill = GridBagConstraints.BOTH;
        gridBagConstraints31.weightx = 1.0;
        gridBagConstraints31.weighty = 1.0;
        gridBagConstraints31.insets = new Insets(3, 3, 3, 3);
        descriptionPanel.add(descriptionScroll, gridBagConstraints31);

        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 5;
        gridBagConstraints32.gridwidth = 3;
        gridBagConstraints32.fill = GridBagConstraints.BOTH;
        gridBagConstraints32.weightx = 1.0;
        gridBagConstraints32.weighty = 1.0;
        backupPanel.add(descriptionPanel, gridBagConstraints32);

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.fill = GridBagConstraints.BOTH;
        gridBagConstraints33.weightx = 1.0;
        gridBagConstraints33.weighty = 1.0;
        gridBagConstraints33.insets = new Insets(3, 3, 3, 3);
        add(backupPanel, gridBagConstraints33);

    }


    /**
     * After setup, every call marks the tab changed. The method then shows each Schedule in the
     * selected item's data list.
     */
    final void updateDescription() {
        if (!initializing) {
            dirty = true;
            dialog.enableApply();
        }
        
        ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();

        // With no selection, or with an item that has no data list, the text is cleared and Edit
        // and New are disabled.
        if (item == null) {
            descriptionArea.setText("");

            editButton.setEnabled(false);
            newButton.setEnabled(false);

            return;
        }

        ArrayList schedules = item.getData();
        if (schedules == null) {
            descriptionArea.setText("");

            editButton.setEnabled(false);
            newButton.setEnabled(false);

            return;
        } else {
            editButton.setEnabled(true);
            newButton.setEnabled(true);
        }

        StringBuffer desc = new StringBuffer("");

        // Entries are separated by a blank line. Two entries give "A\n\nB", where A and B are the
        // describeSchedule results.
        for (int i = 0; i < schedules.size(); i++) {
            Schedule schedule = (Schedule) schedules.get(i);
            if (i > 0) {
                desc.append("\n\n");
            }

            desc.append(UserUtil.describeSchedule(schedule));
        }
        
        descriptionArea.setText(desc.toString());
    }


    /**
     * Created in buildUi, which both constructors call first, so they are non-null afterwards.
     * editButton and scheduleCombo are visible to the rest of the package.
     */
    private javax.swing.JPanel backupPanel;
    javax.swing.JButton editButton;
    private javax.swing.JButton newButton;
    javax.swing.JComboBox scheduleCombo;
    private javax.swing.JLabel scheduleLabel;
    private javax.swing.JPanel spacer;
    private javax.swing.JRadioButton notScheduledButton;
    private javax.swing.JRadioButton scheduledButton;
    private javax.swing.JPanel descriptionPanel;
    private javax.swing.JScrollPane descriptionScroll;
    private javax.swing.JTextArea descriptionArea;

}
