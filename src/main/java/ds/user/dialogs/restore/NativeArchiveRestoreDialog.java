/*
 * Runs a one-step wizard that shows a native-archive warning and then submits a native archive
 * restore request for a backup set. showDialog prepares one of two request objects, chosen by
 * UserSession.isNewApi. It then looks up the backup set by the item's createdTicks into session
 * and shows the WizardDialog with this object as validator. isValid completes and sends the same
 * request object: the older form as UserProfile TYPE_TWO, the newer one as LocationDialog
 * KIND_FULL. It then passes the returned version or checksum to the progress display.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import user.dialogs.restore.panels.NativeArchiveWarningPanel;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.awt.Frame;
import javax.swing.JOptionPane;

public final class NativeArchiveRestoreDialog extends RestoreWindowBase
{
  private NativeArchiveWarningPanel nativePanel;
  private UserProfile nativeRequest = new UserProfile();
  private LocationDialog blmRequest = new LocationDialog();

  public final int showDialog(Frame parent, ApiManager wire, UserProfile2 item)
  {
    try
    {
      boolean useNew;
      // Only the request for the API in use gets its initial fields here; isValid checks isNewApi
      // again to pick the same request.
      if (!(useNew = UserSession.isNewApi()))
        nativeRequest.quota = 4L;
      else
      {
        blmRequest.hits = 4L;
        blmRequest.startTime = item.createdTicks;
      }
      dialog = new WizardDialog(parent, true);
      this.connection = wire;

      Wizard main = new Wizard(dialog);
      try
      {
        // The warning page is added before the backup set lookup, so a lookup failure returns 0
        // before anything is shown.
        nativePanel = new user.dialogs.restore.panels.NativeArchiveWarningPanel();
        main.addFirstStep(nativePanel);
      }
      catch (Exception x)
      {
        return 0;
      }

      try
      {
        BackupListRequest list = new BackupListRequest();
        list.createdTicks = item.createdTicks;
        this.connection.execute(list, BackupListRequest.TYPE_LIST);
        if (1 == Dialogs.showError(parent, list))
          return 0;
        // An empty response list throws here, and the catch handles it and returns 0.
        session = (UserProfile2) list.responseItems.get(0);
      }
      catch (Exception x)
      {
        ExceptionHandler.handle(x);
        return 0;
      }

      dialog.setNextEnabledDelayed(true);

      String title = Messages.getString("dialog.restore.NativeArchiveWizardTitle");
      // The title is followed by " - \\title\owner", for example " - \\srv\set" for title srv and
      // owner set.
      dialog.setTitle(title + " - \\\\" + session.title + "\\" + session.owner);

      dialog.setButtonIcon(Icons.ARCHIVE_RESTORE);
      dialog.setPage(main);
      dialog.addValidator(this);

      if (parent != null)
      {
        dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
      }

      windowLifecycle.enqueue(dialog);
      dialog.show();
      windowLifecycle.cancel(dialog);

      // Returns 0 on the early exits, -1 on an unexpected exception, otherwise the dialog's
      // result.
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
      boolean useNew;
      long flags;
      if (!(useNew = UserSession.isNewApi()))
      {
        // The request objects are fields reused across validations, so verified is set back to
        // true each time and an earlier out-of-sync acceptance does not carry over.
        nativeRequest.locale = session.status;
        nativeRequest.firstName = session.title;
        nativeRequest.verified = true;
        nativeRequest.backupSetId = session.createdTicks;
        nativeRequest.usage = 6L;
        // backup set flagged as out of sync
        if (
          ((session.priority & 4) != 0)
          ||
          ((session.priority & 8) != 0))
        {
          if (JOptionPane.YES_OPTION != Dialogs.confirm(UserSession.Application, Messages.getString("dialogs.restore.RestoreWizard.NotInSync")))
            return false;
          else
            nativeRequest.verified = false;
        }
        connection.execute(nativeRequest, UserProfile.TYPE_TWO);
        if (1 == Dialogs.showError(dialog, nativeRequest))
          return false;
        flags = nativeRequest.version;
      }
      else
      {
        // Clearing requestItems first means each validation sends the list empty, whatever an
        // earlier attempt left in it.
        blmRequest.requestItems.clear();
        blmRequest.active = true;
        blmRequest.startTime = session.createdTicks;
        blmRequest.misses = 6L;
        if (((session.priority & 4) != 0) || ((session.priority & 8) != 0))
        {
          // Declining returns false with nothing sent; accepting sends the request with active set
          // to false.
          if (JOptionPane.YES_OPTION != Dialogs.confirm(UserSession.Application, Messages.getString("dialogs.restore.RestoreWizard.NotInSync")))
            return false;
          else
            blmRequest.active = false;
        }
        connection.execute(blmRequest, LocationDialog.KIND_FULL);
        if (1 == Dialogs.showError(dialog, blmRequest))
          return false;
        flags = blmRequest.checksum;
      }

      // flags holds the value from whichever request was sent: version for the older API, checksum
      // for the newer one.
      UserSession.Application.updateProgress(flags, 134);
      return true;
    }
    catch (Exception x)
    {
      ExceptionHandler.handle(x);
      return false;
    }
  }
}
