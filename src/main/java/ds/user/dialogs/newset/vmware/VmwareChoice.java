/*
 * Supplies one choice for the new-set wizard: a fixed sequence of eight steps for this set kind,
 * together with its icon, name and description. The constructor builds the Wizard and adds the
 * steps in page order, starting with the network panel and ending with the name panel. initialize,
 * setDialog and setApiClient each walk the steps by index and forward the call to those that are
 * WizardStep instances, so steps of any other type receive none of these calls. The notification
 * panel is also handed the API client by a direct call.
 */
package ds.user.dialogs.newset.vmware;

import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import ds.user.dialogs.newset.panels.MailboxPickerDialog;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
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

public final class VmwareChoice implements WizardPage {
  private Wizard wizard;

  private SelectItemOptionsPanel itemOptionsPanel = new SelectItemOptionsPanel();
  private PanelHost specifyOptionsPanel = new PanelHost();
  private RetentionPanel retentionPanel = new RetentionPanel();
  private SchedulePanel schedulePanel = new SchedulePanel();
  private ExtraPage bsNamePanel = new ExtraPage();
  private ReplicationPanel notificationPanel = new ReplicationPanel();
  private MailboxPickerDialog dirFilesPanel = new MailboxPickerDialog();

  private ApiManager connection;
  /**
   * Built with the argument 17, unlike the other step panels, which all use no-argument
   * constructors.
   */
  private SelectNetworkPanel networkPanel = new SelectNetworkPanel(17);

  /**
   * The order of the addStep calls is the page order, so moving one reorders the pages the user
   * walks through.
   */
  public VmwareChoice(WizardDialog dialog) {
    wizard = new Wizard(dialog);
    wizard.addStep(networkPanel);
    wizard.addStep(dirFilesPanel);
    wizard.addStep(itemOptionsPanel);
    wizard.addStep(specifyOptionsPanel);
    wizard.addStep(notificationPanel);
    wizard.addStep(retentionPanel);
    wizard.addStep(schedulePanel);
    wizard.addStep(bsNamePanel);
    // The specify-options panel is given the wizard itself as its container, so it must be wired
    // after all steps exist.
    specifyOptionsPanel.setPanelContainer(wizard);
  }

  @Override
  public final ImageIcon getIcon() {
    return Icons.vmware;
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

  @Override
  public final Wizard getPanel() {
    return wizard;
  }

  @Override
  public final String getName() {
    return Messages.getString("dialogs.newset.vmwarevix.choiceName");
  }

  @Override
  public final String getDescription() {
    return Messages.getString("dialogs.newset.vmwarevix.choiceDesc");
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
  public final void setApiClient(ApiManager apiClient) {
    int i;
    this.connection = apiClient;
    for (i = 0; i < wizard.size(); i++) {
      ds.util.dialog.WizardPage page;

      if ((page = wizard.getStep(i)) instanceof WizardStep) {
        ((WizardStep) page).setApiClient(connection);
      }
    }
    notificationPanel.setApiClient(apiClient);
  }
}
