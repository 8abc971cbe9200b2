package ds.user.dialogs.retention.panels;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.retention.table.RetentionRuleTableModel;
import ds.user.userutil.UserUtil;
import app.userapi.AccountRecord5;
import app.userapi.CounterBlock;
import ds.util.GuiUtils;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import widgets.beans.NumericSpinner;

/**
 * Wizard page of the time-based retention rules (the page RetentionContentsPanel shows or hides
 * with its time-based box, scoreA bits 1, 2 and 16). It lists the rule's CounterBlock items.
 */
public final class RetentionSummaryPanel extends JPanel implements WizardPage {
    private AccountRecord5 rule;
    private WizardDialog dialog;
    private RetentionRuleTableModel model = new RetentionRuleTableModel();
    private JTable table = new JTable(model);
    private JButton addButton = new JButton();
    private JButton editButton = new JButton();
    private JButton removeButton = new JButton();
    private long loadedRecordId = -1;

    public RetentionSummaryPanel(AccountRecord5 rule, WizardDialog dialog) {
        this.rule = rule;
        this.dialog = dialog;
        setLayout(new BorderLayout());
        add(new JScrollPane(this.table), BorderLayout.CENTER);
        this.removeButton.setText(Messages.getString("dialogs.retention.panel.timebased.Remove"));
        this.removeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    model.removeRow(row);
                    RetentionSummaryPanel.this.rule.responseItems.remove(row);
                }
            }
        });
        // Add and Edit open the entry's form; an entry is kept only when the form is left with OK.
        this.addButton.setText(Messages.getString("dialogs.retention.panel.timebased.Add"));
        this.addButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                CounterBlock entry = new CounterBlock();
                if (edit(entry)) {
                    model.addRow(entry);
                    RetentionSummaryPanel.this.rule.responseItems.add(entry);
                }
            }
        });
        this.editButton.setText(Messages.getString("dialogs.retention.panel.timebased.Edit"));
        this.editButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0 && edit((CounterBlock) RetentionSummaryPanel.this.rule.responseItems.get(row))) {
                    model.setRow(row, (CounterBlock) RetentionSummaryPanel.this.rule.responseItems.get(row));
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.addButton);
        buttons.add(this.editButton);
        buttons.add(this.removeButton);
        add(buttons, BorderLayout.SOUTH);
        loadRows();
    }

    private void loadRows() {
        this.model.setRows(this.rule.responseItems);
        this.loadedRecordId = this.rule.recordId;
    }

    /**
     * The form of one time-based entry, in the fields RetentionRuleTableModel reads: regular
     * (firstValue 5) every secondValue of time type thirdValue; weekly, monthly or annual
     * (firstValue 6, thirdValue the time type week, month or year) on day secondValue (annual: day
     * seventhValue of month secondValue) for sixthValue days; each valid fourthValue of time type
     * fifthValue. The entry is written and true returned when the form is left with OK.
     */
    private boolean edit(CounterBlock entry) {
        String[] types = new String[7];
        for (int i = 0; i < types.length; i++) {
            types[i] = GuiUtils.getTimeTypeName(i + 1);
        }
        JComboBox kind = new JComboBox(new String[] {Messages.getString("dialogs.retention.panel.timebased.Regular"), types[4], types[5], types[6]});
        JComboBox everyType = new JComboBox(types), validityType = new JComboBox(types), day = new JComboBox(), month = new JComboBox();
        NumericSpinner every = new NumericSpinner(), duration = new NumericSpinner(), validity = new NumericSpinner();
        for (int i = 1; i <= 12; i++) {
            month.addItem(UserUtil.describeMonth(i));
        }
        // Weekly picks a day of the week (0 is Sunday); monthly and annual a day of the month or the last (99).
        kind.addActionListener(e -> {
            day.removeAllItems();
            for (int i = 0; i < (kind.getSelectedIndex() == 1 ? 7 : 29); i++) {
                day.addItem(kind.getSelectedIndex() == 1 ? UserUtil.describeDayOfWeek(i) : UserUtil.describeDayOfMonth(i + 1));
            }
        });
        boolean calendar = entry.firstValue == 6;
        long dayValue = entry.thirdValue == 7 ? entry.seventhValue : entry.secondValue;
        kind.setSelectedIndex(calendar ? (int) entry.thirdValue - 4 : 0);
        day.setSelectedIndex(calendar ? (int) (entry.thirdValue == 5 ? dayValue : Math.min(dayValue, 29) - 1) : 0);
        month.setSelectedIndex(entry.thirdValue == 7 ? (int) entry.secondValue - 1 : 0);
        every.setValue(calendar ? 0 : entry.secondValue);
        everyType.setSelectedIndex(calendar ? 0 : Math.max((int) entry.thirdValue - 1, 0));
        duration.setValue(entry.sixthValue);
        validity.setValue(entry.fourthValue);
        validityType.setSelectedIndex(Math.max((int) entry.fifthValue - 1, 0));
        JPanel form = new JPanel(new GridLayout(0, 3, 5, 5));
        form.add(new JLabel(Messages.getString("dialogs.retention.panel.timebased.Every")));
        form.add(every);
        form.add(everyType);
        form.add(new JLabel(Messages.getString("dialogs.retention.panel.timebased.Day")));
        form.add(day);
        form.add(month);
        form.add(new JLabel(Messages.getString("dialogs.retention.panel.timebased.Duration")));
        form.add(duration);
        form.add(new JLabel());
        form.add(new JLabel(Messages.getString("dialogs.retention.panel.timebased.Validity")));
        form.add(validity);
        form.add(validityType);
        if (JOptionPane.showConfirmDialog(this.dialog, new Object[] {kind, form},
                Messages.getString("dialogs.retention.panel.GenericRetentionRules.TimeBasedRetention"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        int k = kind.getSelectedIndex();
        long d = k == 1 || day.getSelectedIndex() < 28 ? day.getSelectedIndex() + (k == 1 ? 0 : 1) : 99;
        entry.firstValue = k == 0 ? 5 : 6;
        entry.secondValue = k == 0 ? (long) every.getValue() : k == 3 ? month.getSelectedIndex() + 1 : d;
        entry.thirdValue = k == 0 ? everyType.getSelectedIndex() + 1 : k + 4;
        entry.fourthValue = (long) validity.getValue();
        entry.fifthValue = validityType.getSelectedIndex() + 1;
        entry.sixthValue = k == 0 ? 0 : (long) duration.getValue();
        entry.seventhValue = k == 3 ? d : 0;
        return true;
    }

    @Override
    public final boolean canGoNext() {
        // The time-based page keeps bit 1 of scoreA set while it has rules.
        if (this.rule.responseItems.isEmpty()) {
            Dialogs.showMessage(this.dialog, Messages.getString("dialogs.retention.panel.GenericRetentionRules.ErrChooseAtLeastOne"));
            return false;
        }
        this.rule.scoreA |= 1L;
        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final boolean canEnter() {
        if (this.loadedRecordId != this.rule.recordId) {
            loadRows();
        }
        return true;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.retentionRuleWizardGenericRules;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.retention.panel.contents.pageTimeBased");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }
}
