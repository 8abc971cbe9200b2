package ds.user.dialogs.retention;

import ds.user.dialogs.retention.panels.ChooseNamePanel;
import ds.user.dialogs.retention.panels.RetentionBlmPanel;
import ds.user.dialogs.retention.panels.RetentionContentsPanel;
import ds.user.dialogs.retention.panels.RetentionPanel;
import ds.user.dialogs.retention.panels.RetentionRulesPanel;
import ds.user.dialogs.retention.panels.RetentionSummaryPanel;
import ds.user.dialogs.retention.panels.RetentionTypePanel;
import ds.user.pictures.Icons;
import app.userapi.AccountRecord5;
import app.userapi.CountedLongMessage;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardStep;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;

import java.awt.Dialog;
import java.io.IOException;

/**
 * Wizard for creating or editing a retention rule.
 *
 */
public final class RetentionRulesWizard implements PendingAction {

  // A manager for displaying dialogs and windows consistently.
  private PendingActionQueue windowManager = new PendingActionQueue();

  // The rule being edited.
  public AccountRecord5 rule = new AccountRecord5();

  // The blm for 'move to blm' option
  private CountedLongMessage blmRule = new CountedLongMessage();
  


  /**
   * Show the retention rules creation/edition dialog.
   *
   * @param parent The parent component.
   * @param api API to access the account.
   * @param ruleId Retention rule to edit (0 if new rule).
   * @return Different values depending which button activated dialog closing. 
   */
  public final int showDialog(Dialog parent, ApiManager api, long ruleId, boolean create, String ruleName) {
    WizardDialog dialog = new WizardDialog(parent, true);
    // The create argument decides whether the type step is added and which title is used; 0 is
    // returned without showing anything if loading failed.
    if (!this.setupRules(dialog, api, ruleId, create, ruleName)) {
      return 0;
    }

    // With no parent the dialog keeps its default position.
    if (parent != null) {
      dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
    }

    dialog.show();

    // The value returned reflects which button closed the modal dialog.
    return dialog.getResult();
  }



  /**
   * Configure the rules for the operation.
   *
   * @param dialog The class displaying the dialog.
   * @param api The api used to load the rule.
   * @param ruleId Id of the rule to edit. 0 for a new rule.
   * @param create If active, rule is new. Otherwise, the rule already exists
   * and it's being edited.
   * @param ruleName Dialog title used when the rule is being edited.
   * @return false if the rule could not be loaded.
   */
  public final boolean setupRules(WizardDialog dialog, ApiManager api, long ruleId, boolean create, String ruleName) {
    // Marked dirty before any loading so the dialog treats the wizard as having pending changes.
    dialog.markDirty(true);

    Wizard wizard = new Wizard(dialog);
    
    // Only a positive id is loaded; 0 or a negative id leaves the fresh empty rule in place.
    if (ruleId > 0) {
      this.rule.recordId = ruleId;
      try {
        api.execute(this.rule, AccountRecord5.FULL_FORM);
        // Errors can arrive inside the record rather than as exceptions, so both paths end in
        // false.
        if (Dialogs.hasMessage(this.rule)) {
          Dialogs.reportError(null, this.rule);
          return false; // something went wrong
        }
      }
      catch (IOException exception) {
        ExceptionHandler.handle(exception);
        return false; // something went wrong
      }
      catch (ApiException exception) {
        ExceptionHandler.handle(exception);
        return false; // something went wrong
      }

      // The BLM record is fetched only when bit 0x400 is set in scoreA; otherwise it stays empty
      // and is saved later from that empty state.
      if ((this.rule.scoreA & 0x400L) != 0) {
        // The BLM record shares the rule's id.
        this.blmRule.count = ruleId;
        try {
          api.execute(this.blmRule, CountedLongMessage.FLAGS_1);
          if (Dialogs.hasMessage(this.blmRule)) {
            Dialogs.reportError(null, this.blmRule);
            return false; // something went wrong
          }
        }
        catch (IOException exception) {
          ExceptionHandler.handle(exception);
          return false; // something went wrong
        }
        catch (ApiException exception) {
          ExceptionHandler.handle(exception);
          return false; // something went wrong
        }
      }
    }
    
    // If necessary, ask for the rule type to create:
    if (create)  {
      dialog.setTitle(Messages.getString("dialogs.retention.RetentionRulesWizard.Title"));
      wizard.addStep(new RetentionTypePanel(this.rule, this.blmRule, api, dialog));
    }
    else {
      dialog.setTitle(ruleName);
    }
    
    // All panels share the same rule and BLM objects, so edits made on one page are seen on later
    // pages.
    wizard.addStep(new RetentionContentsPanel(this.rule, this.blmRule, api, dialog));
    wizard.addStep(new RetentionPanel(this.rule, api, dialog));
    wizard.addStep(new RetentionSummaryPanel(this.rule, dialog));
    wizard.addStep(new RetentionBlmPanel(this.rule, this.blmRule, api, dialog));
    wizard.addStep(new RetentionRulesPanel(this.rule, dialog));
    wizard.addStep(new ChooseNamePanel(this.rule, this.blmRule, api, dialog));
    
    // Queued here and shown only when execute runs the pending queue.
    windowManager.enqueue(dialog);
    dialog.setButtonIcon(Icons.retentionRules);
    // The page is set after every step has been added.
    dialog.setPage((WizardStep) wizard);

    return true;
  }


  /**
   * Initiates dialog operation.
   */
  @Override
  public final void execute() {
    windowManager.runPending();
  }



}
