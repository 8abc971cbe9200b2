package ds.user.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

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
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.util.locale.CollatorUtils;

/**
 * Filter by host: the computers whose backup sets the service lists (UserProfile2.owner),
 * each once, sorted ignoring case. ServerFilterPanel lists another name of the same sets.
 */
class HostFilterPanel extends JPanel implements ReportFilter {

    /** The label */
    private JLabel label;

    /** The host combo; index 0 is 'Any' */
    private JComboBox hostCombo;

    /** Spacer */
    private JPanel spacer;

    /** Filter's context */
    private ReportDetails context;

    /** API interface */
    private ApiManager api;

    /** Change listener */
    ChangeListener changeListener;

    public HostFilterPanel(final ReportDetails context, final ApiManager api) {
        this(context, api, "reports.customized.data.filter.host");
    }

    HostFilterPanel(final ReportDetails context, final ApiManager api, final String labelKey) {
        super();
        this.label = new JLabel();
        this.hostCombo = new JComboBox();
        this.spacer = new JPanel();
        this.setLayout(new GridBagLayout());

        this.label.setLabelFor(hostCombo);
        this.label.setText(Messages.getString(labelKey));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(label, gbc);

        this.hostCombo.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                if (changeListener != null)
                    changeListener.stateChanged(new ChangeEvent(HostFilterPanel.this));
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(hostCombo, gbc);

        this.spacer.setPreferredSize(new Dimension(250, 2));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        this.add(spacer, gbc);

        this.context = context;
        this.api = api;
        this.setBorder(BorderFactory.createTitledBorder(context.getOwner() + " (" + context.getName() + ") : "));

        load();
    }

    /**
     * Lists 'Any' and then every host named by a backup set; a failed load leaves 'Any' alone.
     */
    private void load() {
        this.hostCombo.removeAllItems();
        this.hostCombo.addItem(Messages.getString("label.any"));
        try {
            BackupListRequest sets = new BackupListRequest();
            sets.rank = 4L;
            api.execute(sets, BackupListRequest.requestKind);
            if (Dialogs.showError(this, sets) == 1)
                return;
            TreeSet names = new TreeSet(new Comparator() {
                @Override
                public final int compare(Object left, Object right) {
                    return CollatorUtils.compareValuesIgnoreCase((String) left, (String) right);
                }
            });
            ArrayList items = sets.responseItems;
            for (int i = 0; i < items.size(); i++) {
                String name = nameOf((UserProfile2) items.get(i));
                if (name != null && name.trim().length() > 0)
                    names.add(name.trim());
            }
            for (Object name : names)
                this.hostCombo.addItem(name);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** The name of a backup set this filter lists. */
    String nameOf(UserProfile2 set) {
        return set.owner;
    }

    /** The chosen name with each quote doubled, as the service reads a quoted text value. */
    private String quotedValue() {
        return "'" + String.valueOf(hostCombo.getSelectedItem()).replace("'", "''") + "'";
    }

    @Override
    public final JPanel getPanel() {
        return this;
    }

    @Override
    public final String getCondition() {
        if (isEmpty())
            return "";
        return " (" + context.getCategory() + "=" + quotedValue() + ") ";
    }

    @Override
    public final String getJoinCondition() {
        if (isEmpty())
            return "";
        return "  " + context.getName() + " = " + quotedValue() + " ";
    }

    @Override
    public final boolean isEmpty() {
        /* 'Any' (index 0) or nothing selected */
        return this.hostCombo.getSelectedIndex() <= 0;
    }

    @Override
    public final void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

}
