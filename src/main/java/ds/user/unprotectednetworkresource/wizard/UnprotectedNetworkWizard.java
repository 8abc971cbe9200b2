/*
 * Validates the wizard's collected configuration by sending it to the server in a fixed order,
 * stopping at the first reply that carries an error. It sends the profile's list request, then
 * reconciles devices. It reads the current device list, sends the listed devices missing from the
 * configuration, then the configured devices that have an id, then those with id zero. One request
 * object is reused, and its requestItems are cleared and refilled before each call. Last come the
 * account request and, if the profile is marked modified, a second account call. execute() only
 * runs the queued pending actions.
 */
package ds.user.unprotectednetworkresource.wizard;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.user.UserSession;
import ds.user.unprotectednetworkresource.NetworkResourceConfig;
import app.userapi.AccountRecord4;
import app.userapi.DeviceRecord2;
import app.userapi.ListHolderRecord;
import app.userapi.NestedListRecord;
import ds.util.dialog.Validator;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.io.IOException;

import javax.swing.JFrame;

public final class UnprotectedNetworkWizard implements Validator,
    PendingAction {

  /**
   * Must be set before isValid runs; it is dereferenced without a null check.
   */
  public NetworkResourceConfig resourceProfile;

  public WizardDialog step;

  /**
   * Created empty here; execute() runs whatever has been queued on it.
   */
  public PendingActionQueue windowManager;

  public ApiManager api;

  public JFrame frame;

  public UnprotectedNetworkWizard(JFrame frame, ApiManager client) {

    this.frame = frame;
    api = client;

    windowManager = new PendingActionQueue();

  }

  @Override
  public final boolean isValid() {
    try {
      NetworkResourceConfig configuration = resourceProfile;

      ListHolderRecord request = configuration.listRequest;

      // Each call fills the same request object with the reply; an error message in it is shown
      // over the frame and ends validation with false.
      api.execute(request, ListHolderRecord.TYPE_HEAD);

      boolean succeed;

      if (!Dialogs.hasMessage(request)) {
        succeed = true;
      } else {
        Dialogs.reportError(frame, request);
        succeed = false;
      }

      if (!succeed) {
        return false;
      }

      // The same request carries the whole reconciliation; responseItems holds the current devices
      // after this call, and requestItems is the outgoing list for the later calls.
      NestedListRecord requestOptions = new NestedListRecord();

      api.execute(requestOptions, NestedListRecord.TYPE_FOURTH);

      if (!Dialogs.hasMessage(requestOptions)) {
        // compare the devices known to the server with the configured ones
        boolean j;

        final NestedListRecord EXISTING = requestOptions;

        DeviceRecord2 z;
        DeviceRecord2 v;

        final NestedListRecord NEW = configuration.options;

        final int size0 = EXISTING.responseItems.size();
        final int size1 = NEW.requestItems.size();

        // Example: current ids 3 and 7, configured ids 7, 9 and 0; id 3 is collected here, then 7
        // and 9 are sent with an id, then the id-0 device is sent alone.
        for (int i = 0; i < size0; i++) {
          z = EXISTING.getItem(i);

          j = false;

          // A linear scan of the configured list for each current device, matched by deviceId.
          for (int k = 0; k < size1; k++) {
            v = NEW.getAlternate(k);

            if (v.deviceId == z.deviceId) {
              j = true;
              break;
            }
          }

          // collect the devices that are no longer configured
          if (!j) {
            EXISTING.requestItems.add(z);
          }
        }

        // With nothing to send, the call is skipped and reconciliation continues as a success.
        if (EXISTING.requestItems.isEmpty()) {
          j = true;
        } else {
          api.execute(requestOptions,
              NestedListRecord.TYPE_SECOND);

          if (!Dialogs.hasMessage(requestOptions)) {
            j = true;

          } else {
            Dialogs.reportError(frame, requestOptions);
            j = false;
          }
        }

        if (j) {
          // Cleared so the devices collected above are not sent again with the next call.
          EXISTING.requestItems.clear();

          for (int k = 0; k < size1; k++) {
            v = NEW.getAlternate(k);

            // configured devices that already have an id
            if (v.deviceId > 0) {
              EXISTING.requestItems.add(v);
            }
          }

          // If no configured device has an id, the call is skipped and j stays true.
          if (EXISTING.requestItems.size() > 0) {
            api.execute(requestOptions,
                NestedListRecord.TYPE_THIRD);

            if (!Dialogs.hasMessage(requestOptions)) {
              j = true;
            } else {
              Dialogs.reportError(frame, requestOptions);
              j = false;
            }
          }
        }

        if (j) {
          // Cleared again, so only id-zero devices go with this call.
          EXISTING.requestItems.clear();

          for (int k = 0; k < size1; k++) {
            v = NEW.getAlternate(k);

            // configured devices without an id yet
            if (v.deviceId == 0) {
              EXISTING.requestItems.add(v);
            }
          }

          if (EXISTING.requestItems.size() > 0) {
            api.execute(requestOptions,
                NestedListRecord.TYPE_FIRST);

            if (!Dialogs.hasMessage(requestOptions)) {
              j = true;
            } else {
              Dialogs.reportError(frame, requestOptions);
              j = false;
            }
          } else {
            j = true;
          }
        }

        // succeed now holds the outcome of the whole reconciliation.
        succeed = j;
      } else {
        Dialogs.reportError(frame, requestOptions);
        succeed = false;
      }

      if (!succeed) {
        return false;
      }

      AccountRecord4 emailRequest = configuration.emailRequest;

      // Sent as held by the profile, after the device calls have all succeeded.
      api.execute(emailRequest, AccountRecord4.TYPE_KEY);

      if (!Dialogs.hasMessage(emailRequest)) {
        succeed = true;
      } else {
        Dialogs.reportError(frame, emailRequest);
        succeed = false;
      }

      if (!succeed) {
        return false;
      }

      // The second account call is made only for a modified profile, and its outcome becomes the
      // return value.
      if (configuration.modified) {
        api.execute(emailRequest,
            AccountRecord4.TYPE_MARK);

        boolean j;

        if (!Dialogs.hasMessage(emailRequest)) {
          // Only a positive start value is passed to the application's progress update, together
          // with the fixed 155.
          if (emailRequest.start > 0) {
            UserSession.Application.updateProgress(emailRequest.start,
                155);
          }

          j = true;
        } else {
          Dialogs.reportError(frame, emailRequest);
          j = false;
        }

        return j;
      }
    } catch (IOException ioe) {
      ExceptionHandler.handle(ioe);
      return false;
    } catch (ApiException ape) {
      ExceptionHandler.handle(ape);
      return false;
    }

    // Reached only when the profile is not modified and every earlier call succeeded.
    return true;
  }

  @Override
  public final void execute() {
    windowManager.runPending();
  }

}
