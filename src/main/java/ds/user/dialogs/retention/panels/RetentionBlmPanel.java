package ds.user.dialogs.retention.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.retention.RetentionRuleDialog;
import ds.user.dialogs.retention.table.PushTimeTableModel;
import app.userapi.AccountRecord5;
import app.userapi.BoundsRecord;
import app.userapi.CountedLongMessage;
import ds.util.GuiUtils;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Wizard page of the time-push rules (the page RetentionContentsPanel shows or hides with its
 * time-push box, scoreA bit 1024). It lists the BoundsRecord items of the rule's BLM record, which
 * ChooseNamePanel saves with the rule.
 */
public final class RetentionBlmPanel extends JPanel implements WizardPage {
    private AccountRecord5 rule;
    private CountedLongMessage blmRule;
    private ApiManager api;
    private WizardDialog dialog;
    private PushTimeTableModel model = new PushTimeTableModel();
    private JTable table = new JTable(model);
    private JButton addButton = new JButton();
    private JButton removeButton = new JButton();
    private long loadedRecordId = -1;

    public RetentionBlmPanel(AccountRecord5 rule, CountedLongMessage blmRule, ApiManager api, WizardDialog dialog) {
        this.rule = rule;
        this.blmRule = blmRule;
        this.api = api;
        this.dialog = dialog;
        setLayout(new BorderLayout());
        JScrollPane scroll = new JScrollPane(this.table);
        scroll.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.panel.TimePushRules.TimePushRules")));
        add(scroll, BorderLayout.CENTER);
        this.removeButton.setText(Messages.getString("dialogs.retention.panel.timebased.Remove"));
        this.removeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    model.removeRow(row);
                    RetentionBlmPanel.this.blmRule.responseItems.remove(row);
                }
            }
        });
        // Add edits a new period in the time-push rule dialog, starting at its first age unit.
        this.addButton.setText(Messages.getString("dialogs.retention.panel.timebased.Add"));
        this.addButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                BoundsRecord period = new BoundsRecord();
                period.bottom = 2L;
                RetentionRuleDialog editor = new RetentionRuleDialog(RetentionBlmPanel.this.dialog, RetentionBlmPanel.this.api, true, period);
                editor.setLocation(GuiUtils.getCenteredLocation(RetentionBlmPanel.this.dialog, editor));
                editor.setVisible(true);
                if (editor.isConfirmed()) {
                    model.addRow(period);
                    RetentionBlmPanel.this.blmRule.responseItems.add(period);
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.addButton);
        buttons.add(this.removeButton);
        add(buttons, BorderLayout.SOUTH);
        loadRows();
    }

    private void loadRows() {
        this.model.setRows(this.blmRule.responseItems);
        this.loadedRecordId = this.rule.recordId;
    }

    @Override
    public final boolean canGoNext() {
        // The time-push page keeps bit 1024 of scoreA set while it has periods.
        if (this.blmRule.responseItems.isEmpty()) {
            Dialogs.showMessage(this.dialog, Messages.getString("dialogs.retention.panel.contents.ChooseAtLeastOne"));
            return false;
        }
        this.rule.scoreA |= 1024L;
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
        return HelpTopics.newTimePushRetentionRule;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.retention.panel.contents.pageTimePush");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }
}
