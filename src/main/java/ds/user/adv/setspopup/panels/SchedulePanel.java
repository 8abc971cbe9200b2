package ds.user.adv.setspopup.panels;

import app.user.UserSession;
import app.user.dialogs.misc.ScheduleDialog;
import app.userapi.BackupListRequest;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.util.locale.CollatorUtils;
import ds.util.windows.PendingActionQueue;
import widgets.beans.FlatButton;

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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Properties page choosing the schedule of the set: none, or one of the schedules of the service,
 * which can be edited or created from here.
 */
public final class SchedulePanel extends BasePage {
    private final TabbedPageDialog owner;
    private final ApiManager api;
    private final FilterSettings settings;
    private final PendingActionQueue windows;

    /** Schedule id last saved; isCommitted sends nothing while the choice equals it. */
    private long originalScheduleId;
    private boolean initializing = true;
    private final boolean locked = (UserSession.flags & 1L) != 0;

    private JRadioButton notScheduledButton = new JRadioButton();
    private JRadioButton scheduledButton = new JRadioButton();
    JComboBox scheduleCombo = new JComboBox();
    private JButton editButton = new FlatButton();
    private JButton newButton = new FlatButton();
    private JTextArea descriptionArea = new JTextArea();

    public SchedulePanel(TabbedPageDialog owner, ApiManager api, FilterSettings settings,
            PendingActionQueue windows, UserProfile2 options) {
        this.owner = owner;
        this.api = api;
        this.settings = settings;
        this.settings.options = options;
        this.windows = windows;
        this.originalScheduleId = options.score;
        buildUi();
        if (options.score > 0) {
            scheduledButton.setSelected(true);
            selectSchedule(options.score);
        } else {
            notScheduledButton.setSelected(true);
            loadSchedules(0);
        }
        // Without either of the two low permission bits schedules can be chosen but not edited.
        if ((UserSession.flags & 3L) == 0) {
            editButton.setVisible(false);
            newButton.setVisible(false);
        }
        updateControls();
        initializing = false;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.propertiesScheduleTab;
    }

    /**
     * Saves the chosen schedule id in the set when it differs from the saved one.
     */
    @Override
    public final boolean isCommitted() {
        long scheduleId = 0L;
        if (scheduledButton.isSelected()) {
            ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();
            if (item == null) {
                Dialogs.showMessage(this, Messages.getString("dialogs.setspopup.panel.SelectSchedule.PleaseCreate"));
                return false;
            }
            scheduleId = item.getValue();
        }
        if (scheduleId == originalScheduleId) {
            setModified(false);
            return true;
        }
        try {
            settings.options.score = scheduleId;
            BackupListRequest request = new BackupListRequest();
            request.requestItems.clear();
            request.requestItems.add(settings.options);
            api.execute(request, BackupListRequest.UPDATE);
            if (Dialogs.showError(owner, request) == 1) {
                return false;
            }
            originalScheduleId = scheduleId;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
        setModified(false);
        return true;
    }

    /**
     * Fills the combo with the schedules of the service sorted by name. Schedules the set may not
     * use are left out, except the one it already has.
     */
    private void loadSchedules(long currentId) {
        boolean wasInitializing = initializing;
        initializing = true;
        try {
            scheduleCombo.removeAllItems();
            ScheduleRequest request = new ScheduleRequest();
            request.scheduleId = -2;
            api.execute(request, ScheduleRequest.LIST_TYPE);
            Dialogs.showError(owner, request);
            GuiUtils.sortList(request.responseItems, new Comparator() {
                public int compare(Object a, Object b) {
                    return CollatorUtils.compareValuesIgnoreCase(((Schedule) a).name, ((Schedule) b).name);
                }
            });
            boolean restricted = locked || ((settings.options.flags & 0x18L) != 0);
            for (int i = 0; i < request.responseItems.size(); i++) {
                Schedule info = (Schedule) request.responseItems.get(i);
                boolean excluded = !locked && (info.kind == 1 || (info.flags & 0x20L) != 0
                        || (!restricted && (info.flags & 0x200L) != 0));
                if (excluded && info.id != currentId) {
                    continue;
                }
                ComboItem item = null;
                for (int j = 0; j < scheduleCombo.getItemCount(); j++) {
                    if (((ComboItem) scheduleCombo.getItemAt(j)).getValue() == info.id) {
                        item = (ComboItem) scheduleCombo.getItemAt(j);
                        break;
                    }
                }
                if (item == null) {
                    String name = info.state == 0
                            ? Messages.getString("dialogs.setspopup.panel.SelectSchedule.Suspended") + info.name
                            : info.name;
                    item = new ComboItem(name, info.id);
                    item.setData(new ArrayList());
                    scheduleCombo.addItem(item);
                }
                item.getData().add(info);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } finally {
            initializing = wasInitializing;
        }
        updateDescription();
    }

    final void selectSchedule(long scheduleId) {
        loadSchedules(scheduleId);
        for (int i = 0; i < scheduleCombo.getItemCount(); i++) {
            if (((ComboItem) scheduleCombo.getItemAt(i)).getValue() == scheduleId) {
                scheduleCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    final void updateControls() {
        boolean scheduled = scheduledButton.isSelected();
        boolean selected = scheduleCombo.getSelectedIndex() >= 0;
        scheduleCombo.setEnabled(scheduled && selected);
        editButton.setEnabled(scheduled && selected);
        newButton.setEnabled(scheduled);
        descriptionArea.setVisible(scheduled);
    }

    final void updateDescription() {
        if (!initializing) {
            setModified(true);
        }
        ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();
        StringBuffer text = new StringBuffer();
        if (item != null && item.getData() != null) {
            ArrayList schedules = item.getData();
            for (int i = 0; i < schedules.size(); i++) {
                if (i > 0) {
                    text.append("\n\n");
                }
                text.append(UserUtil.describeSchedule((Schedule) schedules.get(i)));
            }
        }
        descriptionArea.setText(text.toString());
    }

    /**
     * Opens the schedule editor on the selected schedule, or on a new one, and selects the
     * schedule it returns.
     */
    final void editSchedule(boolean create) {
        try {
            guard.enter();
            ScheduleDialog dialog = new ScheduleDialog(owner, true, api);
            if (create) {
                dialog.prepareNew();
            } else {
                ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();
                if (item == null || item.getData() == null) {
                    return;
                }
                dialog.loadSchedule(((Schedule) item.getData().get(0)).id);
            }
            dialog.setLocation(GuiUtils.getCenteredLocation(owner, dialog));
            windows.enqueue(dialog);
            dialog.show();
            windows.cancel(dialog);
            if (dialog.getScheduleId() > 0) {
                selectSchedule(dialog.getScheduleId());
                setModified(true);
            }
            updateControls();
        } catch (ReentryException e) {
            return;
        } finally {
            guard.exit();
        }
    }

    private void buildUi() {
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(Messages.getString("dialogs.setspopup.panel.SelectSchedule.BackupSchedule")));
        ButtonGroup group = new ButtonGroup();
        group.add(notScheduledButton);
        group.add(scheduledButton);
        ActionListener radioListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateControls();
                if (!initializing) {
                    setModified(true);
                }
            }
        };
        notScheduledButton.setMnemonic('h');
        notScheduledButton.setText(Messages.getString("dialogs.setspopup.panel.SelectSchedule.NotScheduled"));
        notScheduledButton.addActionListener(radioListener);
        scheduledButton.setMnemonic('s');
        scheduledButton.setText(Messages.getString("dialogs.setspopup.panel.SelectSchedule.Scheduled"));
        scheduledButton.addActionListener(radioListener);
        JLabel scheduleLabel = new JLabel(Messages.getString("dialogs.setspopup.panel.SelectSchedule.AvailableSchedules"));
        scheduleLabel.setDisplayedMnemonic('v');
        scheduleLabel.setLabelFor(scheduleCombo);
        scheduleCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateDescription();
                }
            }
        });
        editButton.setIcon(Icons.EDIT);
        editButton.setMnemonic('e');
        editButton.setText(Messages.getString("button.edit"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editSchedule(false);
            }
        });
        newButton.setIcon(Icons.NEW);
        newButton.setMnemonic('n');
        newButton.setText(Messages.getString("button.new"));
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editSchedule(true);
            }
        });
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        JScrollPane descriptionScroll = new JScrollPane(descriptionArea);
        descriptionScroll.setBorder(new TitledBorder(Messages.getString("dialogs.setspopup.panel.SelectSchedule.Description")));

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(3, 5, 3, 5);
        c.gridy = 0;
        add(notScheduledButton, c);
        c.gridy = 1;
        add(scheduledButton, c);
        c.gridy = 2;
        add(scheduleLabel, c);
        c.gridy = 3;
        add(scheduleCombo, c);
        c = new GridBagConstraints();
        c.gridy = 4;
        c.gridx = 1;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 1.0;
        c.insets = new Insets(3, 5, 3, 5);
        add(editButton, c);
        c.gridx = 2;
        c.weightx = 0.0;
        add(newButton, c);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(3, 5, 5, 5);
        add(descriptionScroll, c);
    }
}
