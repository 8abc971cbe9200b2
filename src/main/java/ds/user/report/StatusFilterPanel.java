package ds.user.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Messages;
import ds.user.adv.newset.table.CompletionStatus;
import ds.util.ComboItem;

/**
 * Filter by completion status; the values are the CompletionStatus ordinals, 'All' (index 0) sets
 * no condition.
 */
final class StatusFilterPanel extends JPanel implements ReportFilter {

    /** The label */
    private JLabel label;

    /** The status combo */
    private JComboBox statusCombo;

    /** Spacer */
    private JPanel spacer;

    /** Filter's context */
    private ReportDetails context;

    /** Change listener */
    ChangeListener changeListener;

    public StatusFilterPanel(final ReportDetails context) {
        super();
        this.label = new JLabel();
        this.statusCombo = new JComboBox();
        this.spacer = new JPanel();
        this.setLayout(new GridBagLayout());

        this.label.setLabelFor(statusCombo);
        this.label.setText(Messages.getString("reports.customized.data.filter.status"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(label, gbc);

        this.statusCombo.addItem(new ComboItem(Messages.getString("common.all"), -1L));
        this.statusCombo.addItem(new ComboItem(Messages.getString("completedSuccessfully"),
                CompletionStatus.COMPLETED_SUCCESSFULLY.ordinal()));
        this.statusCombo.addItem(new ComboItem(Messages.getString("completedWithWarnings"),
                CompletionStatus.COMPLETED_WITH_WARNINGS.ordinal()));
        this.statusCombo.addItem(new ComboItem(Messages.getString("completedWithErrors"),
                CompletionStatus.COMPLETED_WITH_ERRORS.ordinal()));
        this.statusCombo.addItem(new ComboItem(Messages.getString("incomplete"),
                CompletionStatus.INCOMPLETE.ordinal()));
        this.statusCombo.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                if (changeListener != null)
                    changeListener.stateChanged(new ChangeEvent(StatusFilterPanel.this));
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(statusCombo, gbc);

        this.spacer.setPreferredSize(new Dimension(250, 2));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        this.add(spacer, gbc);

        this.context = context;
        this.setBorder(BorderFactory.createTitledBorder(context.getOwner() + " (" + context.getName() + ") : "));
    }

    @Override
    public final JPanel getPanel() {
        return this;
    }

    @Override
    public final String getCondition() {
        if (isEmpty())
            return "";
        return " (" + context.getCategory() + "=" + ((ComboItem) statusCombo.getSelectedItem()).getValue() + ") ";
    }

    @Override
    public final String getJoinCondition() {
        if (isEmpty())
            return "";
        ComboItem item = (ComboItem) statusCombo.getSelectedItem();
        return "  " + context.getName() + " = " + item.getValue() + " ('" + item.toString() + "') ";
    }

    @Override
    public final boolean isEmpty() {
        return statusCombo.getSelectedIndex() <= 0;
    }

    @Override
    public final void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

}
