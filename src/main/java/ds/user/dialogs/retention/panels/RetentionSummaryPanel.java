package ds.user.dialogs.retention.panels;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics2;
import ds.user.dialogs.retention.table.RetentionRuleTableModel;
import app.userapi.AccountRecord5;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Wizard page of the time-based retention rules (the page RetentionContentsPanel shows or hides
 * with its time-based box, scoreA bits 1, 2 and 16). It lists the rule's CounterBlock items.
 */
public final class RetentionSummaryPanel extends JPanel implements WizardPage {
    private AccountRecord5 rule;
    private WizardDialog dialog;
    private RetentionRuleTableModel model = new RetentionRuleTableModel();
    private JTable table = new JTable(model);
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
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.removeButton);
        add(buttons, BorderLayout.SOUTH);
        loadRows();
    }

    private void loadRows() {
        this.model.setRows(this.rule.responseItems);
        this.loadedRecordId = this.rule.recordId;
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
    public final boolean canCancel() {
        if (this.loadedRecordId != this.rule.recordId) {
            loadRows();
        }
        return true;
    }

    @Override
    public final String getTitle() {
        return HelpTopics2.retentionRuleWizardGenericRules;
    }

    @Override
    public final String getPageDescription2() {
        return Messages.getString("dialogs.retention.panel.contents.pageTimeBased");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute2() {
    }
}
