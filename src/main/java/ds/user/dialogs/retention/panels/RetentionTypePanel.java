package ds.user.dialogs.retention.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.AccountRecord5;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import ds.util.ComboItem;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * First page of the retention rules wizard: the rule to work on, a new one (id 0) or one of the
 * account's rules (CounterRecord5.SHORT_FORM list). Choosing another rule loads it into the shared
 * rule and BLM records, so the later pages reload from them (their canEnter compares recordId).
 */
public final class RetentionTypePanel extends JPanel implements WizardPage {
    private AccountRecord5 rule;
    private CountedLongMessage blmRule;
    private ApiManager api;
    private WizardDialog dialog;
    private JComboBox<ComboItem> ruleCombo = new JComboBox<ComboItem>();

    public RetentionTypePanel(AccountRecord5 rule, CountedLongMessage blmRule, ApiManager api, WizardDialog dialog) {
        this.rule = rule;
        this.blmRule = blmRule;
        this.api = api;
        this.dialog = dialog;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(this.ruleCombo);
        loadRules();
    }

    private void loadRules() {
        this.ruleCombo.addItem(new ComboItem(Messages.getString("dialogs.retention.panel.type.NewRule"), 0L));
        CounterRecord5 rules = new CounterRecord5();
        try {
            this.api.execute(rules, CounterRecord5.SHORT_FORM);
            if (Dialogs.showError(this.dialog, rules) == 1) {
                return;
            }
        }
        catch (Exception exception) {
            ExceptionHandler.handle(exception);
            return;
        }
        for (Object item : rules.responseItems) {
            NamedIdRecord existing = (NamedIdRecord) item;
            ComboItem comboItem = new ComboItem(existing.name, existing.recordId);
            this.ruleCombo.addItem(comboItem);
            if (existing.recordId == this.rule.recordId) {
                this.ruleCombo.setSelectedItem(comboItem);
            }
        }
    }

    @Override
    public final boolean canGoNext() {
        ComboItem selection = (ComboItem) this.ruleCombo.getSelectedItem();
        long ruleId = selection == null ? 0L : selection.getValue();
        if (ruleId == this.rule.recordId) {
            return true;
        }
        AccountRecord5 loaded = new AccountRecord5();
        CountedLongMessage loadedBlm = new CountedLongMessage();
        if (ruleId > 0) {
            loaded.recordId = ruleId;
            try {
                this.api.execute(loaded, AccountRecord5.FULL_FORM);
                if (Dialogs.showError(this.dialog, loaded) == 1) {
                    return false;
                }
                // The BLM record is fetched only when bit 0x400 is set, as the wizard does.
                if ((loaded.scoreA & 0x400L) != 0) {
                    loadedBlm.count = ruleId;
                    this.api.execute(loadedBlm, CountedLongMessage.FLAGS_1);
                    if (Dialogs.showError(this.dialog, loadedBlm) == 1) {
                        return false;
                    }
                }
            }
            catch (Exception exception) {
                ExceptionHandler.handle(exception);
                return false;
            }
        }
        copyRule(loaded, this.rule);
        this.blmRule.count = loadedBlm.count;
        this.blmRule.responseItems.clear();
        this.blmRule.responseItems.addAll(loadedBlm.responseItems);
        return true;
    }

    /** Copies the fields a rule load fills into the record the wizard pages share. */
    static void copyRule(AccountRecord5 from, AccountRecord5 to) {
        to.recordId = from.recordId;
        to.code = from.code;
        to.title = from.title;
        to.label = from.label;
        to.scoreA = from.scoreA;
        to.scoreB = from.scoreB;
        to.scoreC = from.scoreC;
        to.scoreD = from.scoreD;
        to.scoreE = from.scoreE;
        to.scoreF = from.scoreF;
        to.scoreG = from.scoreG;
        to.scoreH = from.scoreH;
        to.scoreI = from.scoreI;
        to.scoreJ = from.scoreJ;
        to.scoreK = from.scoreK;
        to.scoreL = from.scoreL;
        to.scoreM = from.scoreM;
        to.scoreN = from.scoreN;
        to.responseItems.clear();
        to.responseItems.addAll(from.responseItems);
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
        return true;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.retentionRulesTab;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.retention.panel.type.Title");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }
}
