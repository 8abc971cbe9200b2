/*
 * Supplies the new-set wizard choice for this set kind, building a step sequence whose length
 * depends on the session flags at construction. Steps are added in page order: select, network,
 * writers, item options, specify options, performance, the optional notification step, retention,
 * schedule and name. The select page is linked to the network panel once both are in place.
 * initialize, setDialog and setApiClient forward to every step that is a WizardStep, walking by
 * index over whichever steps were actually added.
 */
package ds.user.dialogs.newset.vss;

import app.user.UserSession;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.PerformanceOptionsPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.dialogs.newset.panels.ParentPage;
import app.user.dialogs.newset.panels.VssWritersPanel;
import app.userapi.ExtendedRecord2;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import ds.user.pictures.Icons;
import ds.errmsg.Messages;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;

import javax.swing.ImageIcon;

public final class VssChoice implements WizardPage {
  private Wizard wizard;
  private ApiManager connection;

  private ParentPage selectPanel = new ParentPage();
  private SelectNetworkPanel networkPanel = new SelectNetworkPanel();
  private VssWritersPanel vssOptionsPanel = new VssWritersPanel();

  private SelectItemOptionsPanel itemOptionsPanel = new SelectItemOptionsPanel();
  private PanelHost specifyOptionsPanel = new PanelHost();
  private ReplicationPanel notificationPanel = new ReplicationPanel();
  private SchedulePanel schedulePanel = new SchedulePanel();
  private ExtraPage bsNamePanel = new ExtraPage();
  private RetentionPanel retentionPanel = new RetentionPanel();
  private PerformanceOptionsPanel performancePanel = new PerformanceOptionsPanel();

  @Override
  public final ImageIcon getIcon() {
    return Icons.vss;
  }

  public VssChoice(WizardDialog dialog) {
    boolean noFlags;
    wizard = new Wizard(dialog);
    wizard.addStep(selectPanel);
    wizard.addStep(networkPanel);
    wizard.addStep(vssOptionsPanel);
    // Passes the same networkPanel instance that was just added as step two, so the select page
    // and the wizard refer to one object.
    selectPanel.setSetType(networkPanel);
    wizard.addStep(itemOptionsPanel);
    wizard.addStep(specifyOptionsPanel);
    wizard.addStep(performancePanel);
    // the notification step is only offered when one of the two low session flag bits is set
    noFlags = (UserSession.flags & 3L) == 0L;
    // Example: flags 2 gives 2 & 3 = 2, so noFlags is false and the notification step is added,
    // for ten steps; flags 4 gives 0, leaving nine.
    if (!noFlags)
      wizard.addStep(notificationPanel);
    wizard.addStep(retentionPanel);
    wizard.addStep(schedulePanel);
    wizard.addStep(bsNamePanel);
    // Must come after every addStep so the specify-options panel sees the final step list,
    // including or excluding the notification step.
    specifyOptionsPanel.setPanelContainer(wizard);
  }

  @Override
  public final void setApiClient(ApiManager apiClient) {

    int i;

    this.connection = apiClient;

    // wizard.size() is nine or ten here, depending on whether the notification step was added at
    // construction.
    for (i = 0; i < wizard.size(); i++) {
      ds.util.dialog.WizardPage page;

      if ((page = wizard.getStep(i)) instanceof WizardStep) {
        ((WizardStep) page).setApiClient(this.connection);
      }
    }
    // This direct call reaches the notification panel even when it was never added as a step,
    // which the loop above cannot do.
    notificationPanel.setApiClient(apiClient);
  }

  @Override
  public final String getName() {
    return Messages.getString("dialogs.newset.vssbackupset.choiceName");
  }

  @Override
  public final String getDescription() {
    return Messages.getString("dialogs.newset.vssbackupset.choiceDesc");
  }

  @Override
  public final Wizard getPanel() {
    return wizard;
  }

  @Override
  public final void setDialog(WizardDialog dialog) {
    int i;
    for (i = 0; i < wizard.size(); i++) {
      ds.util.dialog.WizardPage page;

      if ((page = wizard.getStep(i)) instanceof WizardStep) {
        ((WizardStep) page).setDialog(dialog);
      }
    }
  }

  @Override
  public final void initialize(WizardContext context, ExtendedRecord2 set) {
    int i;
    for (i = 0; i < wizard.size(); i++) {
      ds.util.dialog.WizardPage page;

      if ((page = wizard.getStep(i)) instanceof WizardStep) {
        ((WizardStep) page).initialize(context, set);
      }
    }
  }
}
