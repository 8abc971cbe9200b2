package ds.user.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.locale.CollatorUtils;

/**
 * Filter by user
 */
final class UserFilterPanel extends JPanel implements ReportFilter {

    /** The label */
    private JLabel label;

    /** The user combo */
    private JComboBox userCombo;

    /** Spacer */
    private JPanel spacer;

    /** Filter's context */
    private ReportDetails context;

    /** API interface */
    private ApiManager api;

    /** Change listener */
    ChangeListener changeListener;

    /**
     * Constructor
     * 
     * @param context The filter's context
     * @param api The API interface
     */
    public UserFilterPanel(final ReportDetails context, final ApiManager api) {
        super();

        /* Create the components and the layout */
        this.label = new JLabel();
        // The raw JComboBox holds ComboItem objects; getCondition and getJoinCondition cast the
        // selected item back to ComboItem.
        this.userCombo = new JComboBox();
        this.spacer = new JPanel();
        this.setLayout(new GridBagLayout());

        /* Add the label */
        this.label.setLabelFor(userCombo);
        this.label.setText(Messages.getString("reports.customized.data.filter.userid"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(label, gbc);

        /* Add the user combo */
        this.userCombo.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                /* Make sure there is someone to be notified of these events */
                if (changeListener != null)
                    changeListener.stateChanged(new ChangeEvent(UserFilterPanel.this));
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(userCombo, gbc);

        /* Add the spacer */
        this.spacer.setPreferredSize(new Dimension(250, 2));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        this.add(spacer, gbc);

        /* Save the context */
        this.context = context;

        /* Save the API handle */
        this.api = api;

        /* Set the container's border */
        this.setBorder(BorderFactory.createTitledBorder(context.getOwner() + " (" + context.getName() + ") : "));

        /* Load the users */
        loadUsers();
    }

    /**
     * Load the users into the combo box
     */
    private void loadUsers() {
        /* Remove all the current items in the list... */
        this.userCombo.removeAllItems();

        /* Add the 'Any' item */
        ComboItem item = new ComboItem(Messages.getString("label.any"), -1L);
        // The 'Any' entry sits at index 0 with value -1. isEmpty and getCondition rely on that
        // index and on the negative value to mean "no restriction".
        this.userCombo.addItem(item);

        /* Insert all the users into the combo box */
        try {
            ConfigRecord rec = new ConfigRecord();
            rec.label = "U";
            // The user list arrives in rec.responseItems. Errors recorded on rec are shown before
            // the list is read.
            api.execute(rec, ConfigRecord.TYPE_SIX);
            Dialogs.showError(this, rec);

            ArrayList items = rec.responseItems;
            // Users are sorted by slug first and then by nickname, both ignoring case, so users
            // with an empty slug are grouped together.
            GuiUtils.sortList(items, new Comparator() {
                @Override
                public final int compare(Object left, Object right) {
                    final MetricRecord l = (MetricRecord) left;
                    final MetricRecord r = (MetricRecord) right;

                    /* Compare the slugs first */
                    int rv;
                    if ((rv = CollatorUtils.compareValuesIgnoreCase(l.slug, r.slug)) != 0)
                        return rv;

                    /* If they are equal, compare the nicknames */
                    return CollatorUtils.compareValuesIgnoreCase(l.nickname, r.nickname);
                }
            });

            for (int i = 0; i < items.size(); i++) {
                MetricRecord record = (MetricRecord) items.get(i);

                /* Use "slug\nickname", if the slug is not empty */
                String title = null;
                // When the slug is non-empty, the title is "slug\nickname", for example
                // "corp\jsmith". Otherwise only the nickname is shown.
                if (record.slug.length() > 0)
                    title = record.slug + "\\" + record.nickname;
                else
                    title = record.nickname;
                // The combo stores the record's rank as its value, and that value goes directly
                // into the filter conditions.
                item = new ComboItem(title, record.rank);
                this.userCombo.addItem(item);
            }
        } catch (Exception e) {
            // Any failure while loading leaves at least the 'Any' item, so the combo is never
            // empty after this method runs.
            ExceptionHandler.handle(e);
        }
    }

    @Override
    public final JPanel getPanel() {
        return this;
    }

    @Override
    public final String getCondition() {
        String condition = "";

        /* 'Any' selected: no restriction */
        if (isEmpty())
            return condition;

        /* Get the selected item from the user combo */
        ComboItem item = (ComboItem) this.userCombo.getSelectedItem();
        // The userID >= 0 check below is a second guard. isEmpty already excludes index 0, so only
        // a negative value on a real user would reach it and be ignored.
        long userID = item.getValue();

        /*
         * Construct the condition: if anything other than the 'Any' item was
         * selected
         */
        if (userID >= 0)
            condition = " (" + context.getCategory() + "=" + userID + ") ";

        return condition;
    }

    @Override
    public final String getJoinCondition() {
        /* 'Any' selected: no restriction */
        if (isEmpty())
            return "";

        /* Get the selected item from the user combo */
        ComboItem item = (ComboItem) this.userCombo.getSelectedItem();
        long userID = item.getValue();

        /*
         * Construct the condition: if anything other than the 'Any' item was
         * selected
         */
        String condition = "  ";
        if (userID >= 0)
            condition += context.getName() + " = " + userID + " ('" + item.toString() + "') ";

        return condition;
    }

    @Override
    public final boolean isEmpty() {
        /*
         * Return 'true' if the 'Any' item (index 0) or nothing is selected
         */
        if (this.userCombo.getSelectedIndex() <= 0)
            return true;

        return false;
    }

    @Override
    public final void setChangeListener(ChangeListener changeListener) {
        /* Save the listener */
        this.changeListener = changeListener;
    }

}
