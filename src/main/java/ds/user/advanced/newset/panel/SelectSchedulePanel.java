/*
 * Wizard page that lets the user leave a new set unscheduled or attach it to an existing schedule,
 * and that writes the choice into the shared FilterSettings when the wizard moves on.
 * loadSchedules fills the combo from the server list, and every combo change runs
 * updateDescription to show the chosen entry's details. The radio buttons drive updateControls,
 * which enables or disables the combo and the edit and new buttons. The edit and new buttons open
 * a modal ScheduleDialog and then reload the list and select the result through selectSchedule.
 * canGoNext stores the selected schedule id, or 0 for no schedule.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.dialogs.misc.ScheduleDialog;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.ExtendedRecord2;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public final class SelectSchedulePanel extends JPanel implements WizardPage {
    /**
     * Guards the edit and new handlers against running twice at once; the constructor replaces it
     * with the wizard dialog's lock when there is one, so the page shares that dialog's guard.
     */
    ReentryGuard waitCursor = new ReentryGuard();
    ApiManager api;
    WizardDialog baseDialog;
    private FilterSettings filterSettings;
    private ExtendedRecord2 settings;
    /**
     * Starts true and is recomputed from UserSession.flags in the constructor; when false,
     * loadSchedules skips restricted schedules.
     */
    private boolean privileged = true;
    JButton editScheduleButton;
    private JButton schedulePlusButton;
    /**
     * Each item is a ComboItem whose value is a schedule id and whose data is an ArrayList of
     * every Schedule record the server returned with that id.
     */
    JComboBox scheduleCombo;
    private JLabel schedulesLabel;
    private JPanel schedulePanel;
    private JPanel descriptionPanel;
    private JScrollPane descriptionScroll;
    private JRadioButton notScheduledButton;
    private JRadioButton scheduledButton;
    private JTextArea descriptionArea;
    
    @Override
    public String getTitle() {
    	return HelpTopics.SELECT_SCHEDULE;
    }

    /**
     * Creates the panel
     * @param newSet The settings of the new set
     */
    public SelectSchedulePanel(FilterSettings newSet, ApiManager apiConnection) {
        schedulePanel = new JPanel();
        notScheduledButton = new JRadioButton();
        scheduledButton = new JRadioButton();
        schedulesLabel = new JLabel();
        scheduleCombo = new JComboBox();
        editScheduleButton = new FlatButton();
        schedulePlusButton = new FlatButton();
        descriptionPanel = new JPanel();
        descriptionScroll = new JScrollPane();
        descriptionArea = new JTextArea();

        setLayout(new GridBagLayout());

        schedulePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.newset.panel.SelectSchedule.BackupScheduleTitle")));
        schedulePanel.setLayout(new GridBagLayout());

        // The "not scheduled" choice is selected by default, so a new set has no schedule unless
        // the user or initSelection picks one.
        notScheduledButton.setMnemonic('t');
        notScheduledButton.setSelected(true);
        notScheduledButton.setText(Messages.getString("adv.newset.panel.SelectSchedule.notscheduled"));
        notScheduledButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateControls();
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        schedulePanel.add(notScheduledButton, gridBagConstraints);
        scheduledButton.setMnemonic('s');
        scheduledButton.setText(Messages.getString("adv.newset.panel.SelectSchedule.Scheduled"));
        scheduledButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateControls();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        schedulePanel.add(scheduledButton, gridBagConstraints);
        schedulesLabel.setDisplayedMnemonic('a');
        schedulesLabel.setLabelFor(scheduleCombo);
        schedulesLabel.setText(Messages.getString("adv.newset.panel.SelectSchedule.AvailableSchedules"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        schedulePanel.add(schedulesLabel, gridBagConstraints);
        // Any selection change, including those caused by removeAllItems and addItem in
        // loadSchedules, refreshes the description and the button states.
        scheduleCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                updateDescription();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 3, 1, 3);
        schedulePanel.add(scheduleCombo, gridBagConstraints);
        editScheduleButton.setIcon(Icons.EDIT);
        editScheduleButton.setMnemonic('e');
        editScheduleButton.setText(Messages.getString("button.edit"));
        editScheduleButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Any exit through a return below still passes through finally, so the guard
                    // is released.
                    waitCursor.enter();
                    ComboItem selected = (ComboItem) scheduleCombo.getSelectedItem();
                    if (selected == null) return;
                    ArrayList arrayList = selected.getData();
                    if (arrayList == null) return;
                    // All records in the list share the same id, so the first one is enough to
                    // open the schedule for editing.
                    Schedule schedule = (Schedule) arrayList.get(0);
                    ScheduleDialog scheduleDialog = new ScheduleDialog(baseDialog, true, api);
                    scheduleDialog.loadSchedule(schedule.id);
                    scheduleDialog.setLocation(GuiUtils.getCenteredLocation(baseDialog, scheduleDialog));
                    // The dialog is registered as a pending action only while it is shown, and is
                    // removed again once the modal show returns.
                    baseDialog.pendingActions.enqueue(scheduleDialog);
                    scheduleDialog.show();
                    baseDialog.pendingActions.cancel(scheduleDialog);
                    // Reloading through selectSchedule makes changes made in the dialog appear in
                    // the combo and description, and it reselects the edited schedule.
                    selectSchedule(scheduleDialog.getScheduleId());
                }
                catch(ReentryException reentryException) { }
                finally
                {
                    waitCursor.exit();
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        schedulePanel.add(editScheduleButton, gridBagConstraints);
        schedulePlusButton.setIcon(Icons.NEW);
        schedulePlusButton.setMnemonic('w');
        schedulePlusButton.setText(Messages.getString("button.new2"));
        schedulePlusButton.setMargin(new Insets(2, 12, 2, 12));
        schedulePlusButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    waitCursor.enter();
                    Object temp;
                    ComboItem selected = (ComboItem) scheduleCombo.getSelectedItem();
                    temp = null;
                    if (selected != null)
                        temp = selected.getData();
                    ScheduleDialog scheduleDialog = new ScheduleDialog(baseDialog, true, api);
                    scheduleDialog.prepareNew();
                    scheduleDialog.setLocation(GuiUtils.getCenteredLocation(baseDialog, scheduleDialog));
                    baseDialog.pendingActions.enqueue(scheduleDialog);
                    scheduleDialog.show();
                    baseDialog.pendingActions.cancel(scheduleDialog);
                    // A non-positive id from the dialog means no schedule was created, so the list
                    // is left as it was.
                    if (scheduleDialog.getScheduleId() <= 0) return;
                    selectSchedule(scheduleDialog.getScheduleId());
                    // After the reload the combo may have gone from empty to one item, so the edit
                    // button and the combo are re-enabled from the item count.
                    boolean enabled = scheduleCombo.getItemCount() > 0;
                    editScheduleButton.setEnabled(enabled);
                    scheduleCombo.setEnabled(enabled);
                }
                catch(ReentryException reentryException) { }
                finally
                {
                    waitCursor.exit();
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        schedulePanel.add(schedulePlusButton, gridBagConstraints);

        descriptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.newset.panel.SelectSchedule.DescriptionTitle")));
        descriptionPanel.setLayout(new GridBagLayout());

        // The fixed preferred size keeps the description box from collapsing when it is hidden or
        // empty.
        descriptionScroll.setPreferredSize(new Dimension(200, 150));
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        descriptionScroll.setViewportView(descriptionArea);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        descriptionPanel.add(descriptionScroll, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        schedulePanel.add(descriptionPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(schedulePanel, gridBagConstraints);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(notScheduledButton);
        buttonGroup.add(scheduledButton);
        this.api = apiConnection;
        if (filterSettings != null)
            initSelection();
        filterSettings = newSet;
        // The saved selection is loaded only when there is a connection. This runs after
        // filterSettings is set but before baseDialog, privileged and the lock are assigned.
        if (api != null)
            initSelection();
        baseDialog = newSet.progressDialog;
        if (baseDialog != null)
            waitCursor = baseDialog.getLock();
        // ACCESS_FLAG_1 alone decides whether restricted schedules are listed.
        privileged = ((UserSession.flags & UserSession.ACCESS_FLAG_1) != 0);
        if ((UserSession.flags & (UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2)) == 0)
        {
            editScheduleButton.setVisible(false);
            schedulePlusButton.setVisible(false);
        }
        scheduleCombo.setEnabled(false);
        descriptionArea.setVisible(false);
        // The combo and description start disabled and hidden, and updateControls then brings
        // every control in line with whichever radio button is selected.
        updateControls();
    }

    /**
     * Rebuilds the combo from the server's schedule list. Entries are sorted by name ignoring
     * case, restricted ones are dropped for unprivileged users, and records that share an id are
     * merged into one item. For example, records named "b", "A", "A" (the two "A" records with id
     * 7) and "c" become the items A, b and c. Item A holds both id 7 records. Errors from the
     * request are shown through Dialogs.showError, and any exception goes to ExceptionHandler,
     * which leaves the combo partly filled.
     */
    private void loadSchedules()
    {
        try
        {
            // Clearing first fires deselection events, so updateDescription briefly shows an empty
            // description.
            scheduleCombo.removeAllItems();
            ScheduleRequest request = new ScheduleRequest();
            // -2 is sent as the schedule id for the list request.
            request.scheduleId = -2;
            api.execute(request, ScheduleRequest.LIST_SCHEDULES);
            Dialogs.showError(baseDialog, request);
            ArrayList templates = request.responseItems;
            GuiUtils.sortList(templates, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    Schedule s1 = (Schedule) o1;
                    Schedule s2 = (Schedule) o2;
                    return CollatorUtils.compareValuesIgnoreCase(s1.name, s2.name);
                }
            });
            for(int i=0; i<templates.size(); ++i)
            {
                Schedule schedule = (Schedule) templates.get(i);
                // Restricted schedules are those with kind 1 or flag bit 0x20 set. They are
                // skipped unless bit 1 of UserSession.flags was set when the panel was built
                // (privileged).
                boolean limited = !privileged && (schedule.kind == 1 || (schedule.flags & 0x20L) != 0);
                if (limited) // restricted schedules are only listed when allowed
                    continue;
                // The same id can come back more than once, so it is looked up among the items
                // already added; the search is linear, which gives quadratic cost in the number of
                // schedules.
                boolean found = false;
                for(int k = 0; k<scheduleCombo.getItemCount(); ++k)
                {
                    ComboItem item = (ComboItem) scheduleCombo.getItemAt(k);
                    if (item.getValue() == schedule.id)
                    {
                        found = true;
                        ArrayList list = item.getData();
                        list.add(schedule);
                        break;
                    }
                }
                if (!found)
                {
                    ComboItem item = new ComboItem(schedule.name, schedule.id);
                    // Adding to an empty combo selects the item and fires updateDescription before
                    // setData runs, so that call sees null data and takes its empty branch; the
                    // explicit call after the loop repairs the description.
                    scheduleCombo.addItem(item);
                    item.setData(new ArrayList());
                    ArrayList list = item.getData();
                    list.add(schedule);
                }
            }
            // Needed so the description and button states match the final selection after the item
            // events fired during the rebuild.
            updateDescription();
        }
        catch(Exception e)
        {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Reloads the list, then selects the item whose value equals scheduleId. If no item matches,
     * the selection left by loadSchedules stays, which is normally the first item added.
     */
    final void selectSchedule(long scheduleId)
    {
        loadSchedules();
        for(int i=0; i<scheduleCombo.getItemCount(); ++i)
        {
            ComboItem comboItem = (ComboItem) scheduleCombo.getItemAt(i);
            if (comboItem.getValue() == scheduleId)
            {
                scheduleCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Enables the combo and the edit and new buttons only while "scheduled" is selected, and makes
     * both buttons visible. The scroll bar is suppressed while the description is hidden.
     */
    final void updateControls()
    {
        scheduleCombo.setEnabled(scheduledButton.isSelected());
        editScheduleButton.setEnabled(scheduledButton.isSelected());
        editScheduleButton.setVisible(true);
        schedulePlusButton.setEnabled(scheduledButton.isSelected());
        schedulePlusButton.setVisible(true);
        descriptionArea.setVisible(scheduledButton.isSelected());
        if  (scheduledButton.isSelected())
        {
            descriptionScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            // Even with "scheduled" chosen, the combo and edit button stay disabled while nothing
            // is selected, for instance when the list is empty.
            boolean enabled = scheduleCombo.getSelectedIndex() >= 0;
            scheduleCombo.setEnabled(enabled);
            editScheduleButton.setEnabled(enabled);
        }
        else
            descriptionScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }

    /**
     * Builds the description from every record in the selected item, separated by a blank line. An
     * item holding two records for id 7 therefore shows two paragraphs. With no selection or no
     * data, the text is cleared and both the edit and the new button are disabled.
     */
    final void updateDescription()
    {
        ComboItem selectedItem = (ComboItem) scheduleCombo.getSelectedItem();
        if (selectedItem == null)
        {
            descriptionArea.setText("");
            editScheduleButton.setEnabled(false);
            schedulePlusButton.setEnabled(false);
            return;
        }
        ArrayList arrayList = selectedItem.getData();
        if (arrayList == null)
        {
            descriptionArea.setText("");
            editScheduleButton.setEnabled(false);
            schedulePlusButton.setEnabled(false);
            return;
        }
        editScheduleButton.setEnabled(true);
        schedulePlusButton.setEnabled(true);
        StringBuffer output = new StringBuffer("");
        for(int k=0; k<arrayList.size(); ++k)
        {
            Schedule schedule = (Schedule) arrayList.get(k);
            if (k > 0)
                output.append("\n\n");
            output.append(UserUtil.describeSchedule(schedule));
        }
        descriptionArea.setText(output.toString());
    }

    /**
     * Works as both a check and a write. It first resets options.score to 0, meaning no schedule,
     * and then stores the selected item's id when "scheduled" is chosen. If "scheduled" is chosen
     * but the list is empty, it shows a message and refuses to advance.
     */
    @Override
    public boolean canGoNext()
    {
        filterSettings.options.score = 0;
        if (scheduledButton.isSelected())
        {
            if (scheduleCombo.getItemCount() <= 0)
            {
                Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.panel.SelectSchedule.PleaseCreate"));
                return false;
            }
            ComboItem selectedItem = (ComboItem) scheduleCombo.getSelectedItem();
            filterSettings.options.score = selectedItem.getValue();
        }
        return true;
    }

    @Override
    public boolean canGoBack()
    {
        return true;
    }

    @Override
    public boolean applyPage()
    {
        return true;
    }

    /**
     * Re-applies mnemonics every time the page is entered. For a set of kind 27 it forces "not
     * scheduled" and disables both radio buttons, so canGoNext then always stores 0.
     */
    @Override
    public boolean canEnter()
    {
        MnemonicSupport.applyMnemonics(this);
        if (filterSettings.kind == 27)
        {
            notScheduledButton.setSelected(true);
            notScheduledButton.setEnabled(false);
            scheduledButton.setEnabled(false);
        }
        updateControls();
        return true;
    }

    @Override
    public String getPageDescription()
    {
        // Replication sets get a different page heading; every other set gets the standard one.
        if (filterSettings.isReplication())
        {
            return Messages.getString("adv.newset.panel.SelectSchedule.title.replication");
        }
        return Messages.getString("adv.newset.panel.SelectSchedule.title");
    }

    @Override
    public JComponent getPanel()
    {
        return this;
    }

    @Override
    public void execute()
    {
    }

    /**
     * Pre-selects the session's schedule id when it is positive. Otherwise it chooses "not
     * scheduled" but still loads the list, so the combo is filled if the user switches to
     * "scheduled" later.
     */
    private void initSelection()
    {
        long scheduleId = UserSession.scheduleId;
        if (scheduleId > 0)
        {
            scheduledButton.setSelected(true);
            selectSchedule(scheduleId);
        }
        else
        {
            notScheduledButton.setSelected(true);
            loadSchedules();
        }
        updateControls();
    }

    /**
     * Selects the given schedule, if one is given
     * @param scheduleId The schedule to select
     */
    public void setScheduleId(long scheduleId)
    {
        // Ids of 0 or less are ignored, so an existing selection and the radio choice stay
        // unchanged.
        if (scheduleId > 0)
        {
            scheduledButton.setSelected(true);
            selectSchedule(scheduleId);
            updateControls();
        }
    }
}
