package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.delete.panels.DeleteOptionsPanel;
import user.dialogs.restore.panels.BlmOptionsPanel;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.awt.Frame;
import javax.swing.JOptionPane;

public final class BlmRequestRestoreDialog extends RestoreWindowBase
{
  private RestoreSelectionPanel selectPanel;
  private BlmOptionsPanel blmOptionsPanel;
  private UserProfile request = new UserProfile();

  public final int showDialog(Frame parent, ApiManager wire, UserProfile2 item)
  {
    try
    {
      dialog = new WizardDialog(parent, true);
      this.connection = wire;

      Wizard main = new Wizard(dialog);
      try
      {
        // Runs before the backup listing, inside the same catch, so a failure here also ends with
        // 0.
        showResult(wire, parent);
        BackupListRequest list = new BackupListRequest();

        list.createdTicks = item.createdTicks;
        wire.execute(list, BackupListRequest.TYPE_LIST);
        if (1 == Dialogs.showError(parent, list))
          return 0;
        session = (UserProfile2) list.responseItems.get(0);
      }
      catch (Exception x)
      {
        ExceptionHandler.handle(x);
        return 0;
      }

      DeleteOptionsPanel deletePanel = new DeleteOptionsPanel(session, wire, dialog);
      // A first backup date of zero means nothing has been backed up. The user is told and the
      // wizard is not shown.
      if (deletePanel.fromDate.getTime() == 0L)
      {
        Dialogs.showMessage(UserSession.Application, Messages.getString("noBackedupFilesForSpecifiedConditions"),
          2);
        return 0;
      }
      try
      {
        // Date-time status types get the VSS selection panel; all others use the generic one.
        if (GuiUtils.isDateTimeType(item.status))
        {
          selectPanel = new ds.user.dialogs.restore.vss.VssSelectItemsPanel(item, wire, dialog);
        }
        else
        {
          selectPanel = new RestoreSelectionPanel(item, wire, dialog, null, null);
        }
        selectPanel.adjustDateDialog(false);
        selectPanel.setSkipChecks(true);

        selectPanel.setDescriptionText(Messages.getString("dialogs.restore.panel.SelectItems.BLMRequest"));
        main.addFirstStep(selectPanel);

        blmOptionsPanel = new BlmOptionsPanel(wire, selectPanel, true);
        main.addStep(blmOptionsPanel);

      }
      catch (Exception x)
      {
        return 0;
      }

      dialog.setTitle(Messages.format("dialogs.restore.RequestBlmWizard.title",
        "\\\\" + session.title + "\\" + session.owner));
      dialog.setButtonIcon(Icons.BLM_RESTORE);
      dialog.setPage(main);
      dialog.addValidator(this);

      if (parent != null)
      {
        dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
      }

      windowLifecycle.enqueue(dialog);
      dialog.show();
      windowLifecycle.cancel(dialog);

      return dialog.getResult();
    }
    catch (Exception x)
    {
      ExceptionHandler.handle(x);
      return -1;
    }
  }

  @Override
  public final boolean isValid()
  {
    try
    {
      // Selection is collected again on each validation into a fresh request object.
      request = new UserProfile();
      selectPanel.collectSelection(request);
      // Statuses 0 and 5 also need the parent entries of the selected items.
      if (session.status == 0 || session.status == 5)
        RestoreSelectionPanel.addParentEntries(request);
      request.balance = blmOptionsPanel.getOptionFlags();
      request.addressLine = blmOptionsPanel.getArchiveName();
      request.locale = session.status;
      request.firstName = session.title;
      // Sets bit 0x400 and keeps any bits already set.
      request.optionFlags |= 0x400L;
      request.verified = true;
      request.quota = 2L;
      // backup set flagged as out of sync
      if (
        ((session.priority & 4) != 0)
        ||
        ((session.priority & 8) != 0)
        )
      {
        if (JOptionPane.YES_OPTION != Dialogs.confirm(dialog, Messages.getString("dialogs.restore.RequestDiscTapeWizard.BAckupSetNotSync")))
          return false;
        else
          request.verified = false;
      }
      connection.execute(request, UserProfile.TYPE_TWO);
      if (1 == Dialogs.showError(dialog, request))
        return false;
      long flags = request.version;
      // Sends the returned version as flags with command 139.
      UserSession.Application.updateProgress(flags, 139);
      return true;
    }
    catch (Exception x)
    {
      ExceptionHandler.handle(x);
      return false;
    }
  }
}
