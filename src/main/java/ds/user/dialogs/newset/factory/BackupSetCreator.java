/*
 * Creates a backup set from a finished wizard by first adding the set and then sending a series of
 * follow-up requests through the ApiManager. Every follow-up is keyed by the createdTicks of the
 * set returned by the add, so the add has to succeed first. Each request's outcome is passed to
 * Dialogs.showError, and only a failed add stops the sequence. For status 38, the parent panel,
 * api and vmInfo are stored in static fields, and a progress dialog is shown while
 * SnapshotWarningThread reads them; that thread then queues DisposeWarningTask to close the
 * dialog. The last step queues an account reload on the event thread.
 */
package ds.user.dialogs.newset.factory;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.ComponentRecord;
import app.userapi.ConnectionProfile12;
import app.userapi.DeviceInfo;
import app.userapi.EmptyRecord2;
import app.userapi.EventBatch;
import app.userapi.ExclusionMessage;
import app.userapi.ExtendedRecord2;
import app.userapi.FlagMessage;
import app.userapi.ItemListRecord;
import app.userapi.ProfileRecord4;
import app.userapi.StatsRecord;
import app.userapi.TaggedRecord;
import app.userapi.UserProfile2;
import app.userapi.UserProfile8;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public final class BackupSetCreator {
   /**
    * The four static fields are shared with SnapshotWarningThread and DisposeWarningTask, and each
    * call overwrites parentPanel and api. vmInfo and progressDialog are set only on the status 38
    * path.
    */
   static ds.user.dialogs.newset.panels.ExtraPage parentPanel;
   static MessageDialog progressDialog = null;
   static ApiManager api;
   static ExtendedRecord2 vmInfo;

   public static final boolean create(WizardContext wizard, ExtendedRecord2 vmInfo, ApiManager api, ds.user.dialogs.newset.panels.ExtraPage parentPanel) {
      BackupSetCreator.parentPanel = parentPanel;
      BackupSetCreator.api = api;

      try {
         if (wizard.backupSet.description.equals(Messages.getString("label.MyComputer"))) {
            wizard.backupSet.description = Messages.getString("label.DSClientComputer");
         }

         BackupListRequest update = new BackupListRequest();
         // A sourceVersion of 3 is also treated as the Hyper-V variant when building the snapshot
         // warning text, and it replaces any description chosen earlier.
         if (vmInfo.sourceVersion == 3L) {
            wizard.backupSet.description = "HVR";
         }

         // strip leading backslashes from the title
         int slashes = 0;
         // An empty title, or one made only of backslashes, runs charAt past the end. The
         // exception that follows is caught below, and create returns false. Example: "\\\\srv"
         // becomes "srv".
         while (wizard.backupSet.title.charAt(slashes) == '\\') {
            slashes++;
         }

         if (slashes > 0) {
            wizard.backupSet.title = wizard.backupSet.title.substring(slashes);
         }

         update.requestItems.add(wizard.backupSet);
         api.execute(update, BackupListRequest.ADD);
         // When showError returns 1 for the add, no follow-up is sent, because none of them would
         // have a set id.
         if (Dialogs.showError(wizard.parentComponent, update) == 1) {
            return false;
         }

         // The first response item is the created set. Its createdTicks is used as the set id in
         // every request below.
         UserProfile2 createdInfo = (UserProfile2)update.responseItems.get(0);
         if (wizard.selectedItems != null && wizard.selectedItems.size() > 0) {
            for (int i = 0; i < wizard.selectedItems.size(); i++) {
               BackupItem item = (BackupItem)wizard.selectedItems.get(i);
               // Byte counts are cleared on the wizard's own items before they are saved as the
               // selection.
               item.bytes = 0L;
            }

            ExclusionMessage exclusion = new ExclusionMessage();
            // The cast hands over the wizard's list object itself and does not copy it.
            exclusion.requestItems = (ArrayList)wizard.selectedItems;
            exclusion.backupSetId = createdInfo.createdTicks;
            api.execute(exclusion, ExclusionMessage.SAVE_SELECTED);
            Dialogs.showError(wizard.parentComponent, exclusion);
         }

         if (wizard.errors != null && wizard.errors.size() > 0) {
            FlagMessage permission = new FlagMessage();
            permission.requestItems = new ArrayList<>(wizard.errors);
            permission.backupSetId = createdInfo.createdTicks;
            api.execute(permission, FlagMessage.SAVE_ERRORS);
            Dialogs.showError(wizard.parentComponent, permission);
         }

         // backupInfo is always read through a FlagMessage cast here, and a null backupInfo skips
         // this step.
         if (wizard.backupInfo != null && ((FlagMessage)wizard.backupInfo).requestItems.size() > 0) {
            for (int i = 0; i < ((FlagMessage)wizard.backupInfo).requestItems.size(); i++) {
               DeviceInfo info = (DeviceInfo)((FlagMessage)wizard.backupInfo).requestItems.get(i);
               info.size = 0L;
            }

            wizard.backupInfo.backupSetId = createdInfo.createdTicks;
            api.execute(wizard.backupInfo, FlagMessage.SAVE_DEVICES);
            Dialogs.showError(wizard.parentComponent, wizard.backupInfo);
         }

         if (wizard.list == null) {
            try {
               ExtraPage list = new ExtraPage();
               // This reads createdTicks from createdInfo, the set returned by the add.
               list.amount = createdInfo.createdTicks;
               list.rating = 0;
               api.execute(list, ExtraPage.KIND_TWO);
               Dialogs.showError(wizard.parentComponent, list);
               wizard.list = list.responseItems;
            } catch (Exception e) {
               ExceptionHandler.handle(e);
            }
         }

         List<ComponentRecord> savedComponents = new ArrayList<>();

         // Only list records whose name exactly matches some item's componentName are kept.
         // Example: records "A" and "B" with a single item named "B" keep only "B". Each kept
         // record gets the new set id.
         for (int i = 0; i < wizard.list.size(); i++) {
            ComponentRecord record = (ComponentRecord)wizard.list.get(i);
            boolean found = false;

            for (int j = 0; j < wizard.items.size(); j++) {
               BackupItem item = (BackupItem)wizard.items.get(j);
               if (item.componentName.compareTo(record.name) == 0) {
                  found = true;
                  break;
               }
            }

            if (found) {
               record.setId = createdInfo.createdTicks;
               if (record.type == 14) {
                  // Values of type 14 records are passed through StreamCodec.encodeString before
                  // they are saved.
                  record.value = StreamCodec.encodeString(record.value);
               }

               savedComponents.add(record);
            }
         }

         // With no existing list records, status 29 or 38 builds one record from the first item.
         // Status 38 also needs sourceVersion 3 and uses the created set's title as both key and
         // value.
         if (!UserSession.isRestricted()
            && wizard.backupSet.status == 29
            && wizard.list.size() == 0
            && wizard.items.size() > 0) {
            BackupItem item = (BackupItem)wizard.items.get(0);
            ComponentRecord component = new ComponentRecord();
            component.created = createdInfo.createdTicks;
            component.offset = createdInfo.offset;
            component.type = item.type;
            component.key = item.key;
            savedComponents.add(component);
         }

         if (wizard.backupSet.status == 38 && wizard.list.size() == 0 && vmInfo.sourceVersion == 3L && wizard.items.size() > 0) {
            BackupItem item = (BackupItem)wizard.items.get(0);
            ComponentRecord component = new ComponentRecord();
            component.created = createdInfo.createdTicks;
            component.offset = createdInfo.offset;
            component.type = item.type;
            component.key = createdInfo.title;
            component.value = createdInfo.title;
            savedComponents.add(component);
         }

         // Components are sent even when savedComponents is empty.
         ExtraPage componentsRequest = new ExtraPage();
         componentsRequest.requestItems = new ArrayList<>(savedComponents);
         api.execute(componentsRequest, ExtraPage.KIND_ONE);
         Dialogs.showError(wizard.parentComponent, componentsRequest);
         ExclusionMessage itemsRequest = new ExclusionMessage();
         // For status 38 every item is rewritten as type 76 with no limit. Under sourceVersion 3 its
         // key becomes the set title.
         if (wizard.backupSet.status == 38) {
            for (int i = 0; i < wizard.items.size(); i++) {
               BackupItem item = (BackupItem)wizard.items.get(i);
               item.type = 76;
               item.limit = 0L;
               if (vmInfo.sourceVersion == 3L) {
                  item.key = createdInfo.title;
               }

               itemsRequest.requestItems.add(item);
            }
         } else if (wizard.backupSet.status == 36) {
            EmptyRecord2 vault = new EmptyRecord2();
            api.execute(vault, EmptyRecord2.INFO);
            EventBatch admin = new EventBatch();
            api.execute(admin, EventBatch.KIND_TAIL);
            boolean isAdmin = false;

            for (Object tObj : admin.responseItems) {
               UserProfile8 item = (UserProfile8)tObj;
               if ("ExchangeOnlineEnableAttachmentsDeduplication".equals(item.title)) {
                  String value = item.summary;
                  if ("Yes".equals(value)) {
                     isAdmin = true;
                  }
               }
            }

            if (!isAdmin) {
               itemsRequest.requestItems = (ArrayList)wizard.items;
            } else {
               // with deduplication enabled, type 58 paths get the wildcard suffix
               for (int ix = 0; ix < wizard.items.size(); ix++) {
                  BackupItem item = (BackupItem)wizard.items.get(ix);
                  if (item.type == 58) {
                     int datamartLength = item.path.length();
                     // Paths that already end in "*.*" and are longer than three characters are
                     // left alone, so the suffix is not appended twice. Example: "Box" is three
                     // characters long, so it gets the suffix.
                     if (datamartLength <= 3 || !item.path.endsWith("*.*")) {
                        item.path = item.path + "_!%@$#\\*.*";
                     }
                  }

                  itemsRequest.requestItems.add(item);
               }
            }
         } else {
            itemsRequest.requestItems = (ArrayList)wizard.items;
         }

         // The items request carries the negated set id, so createdTicks 500 is sent as -500. The
         // created set's offset goes in lossCount.
         itemsRequest.backupSetId = -createdInfo.createdTicks;
         itemsRequest.lossCount = createdInfo.offset;
         api.execute(itemsRequest, ExclusionMessage.SAVE_ITEMS);
         Dialogs.showError(wizard.parentComponent, itemsRequest);
         if (wizard.backupSet.status == 38) {
            // After the save, vmInfo takes the request's backupSetId and the current session id,
            // then becomes the static copy that SnapshotWarningThread loads.
            vmInfo.createdAt = itemsRequest.backupSetId;
            vmInfo.city = UserSession.getSessionId();
            BackupSetCreator.vmInfo = vmInfo;
            String message = BackupSetCreator.vmInfo.sourceVersion == 3L
               ? Messages.getString("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.title.hyperv")
               : Messages.getString("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.title.vmware");
            String message2 = BackupSetCreator.vmInfo.sourceVersion == 3L
               ? Messages.getString("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.text.hyperv")
               : Messages.getString("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.loader.text.vmware");
            // The dialog's owner is the parent panel's window, which is cast to Dialog, so a panel
            // hosted in any other window type would fail this cast.
            progressDialog = new MessageDialog((Dialog)SwingUtilities.getWindowAncestor(parentPanel), message);
            progressDialog.setMessage(message2);
            // The thread is started before setVisible, so the load runs while the dialog is up.
            // DisposeWarningTask later closes the dialog, and the dispose call after setVisible
            // makes sure it is closed on this path as well.
            SnapshotWarningThread thread = new SnapshotWarningThread();
            thread.start();
            progressDialog.setVisible(true);
            progressDialog.dispose();
         }

         if (wizard.filteredItems != null && !wizard.filteredItems.isEmpty()) {
            ConnectionProfile12 filter = new ConnectionProfile12();
            filter.updatedAt = createdInfo.createdTicks;
            // The branches choose the filter's createdAt code and, for most statuses, a label
            // equal to the created title. Restricted sessions skip the 29, 38 and 33 branches and
            // fall through to the else. Example: a restricted status 38 gets 29L and no label.
            if (wizard.backupSet.status == 34) {
               filter.createdAt = 30L;
            } else if (!UserSession.isRestricted() && wizard.backupSet.status == 29) {
               filter.createdAt = 31L;
               filter.label = createdInfo.title;
            } else if (!UserSession.isRestricted() && wizard.backupSet.status == 38) {
               filter.createdAt = 37L;
               filter.label = createdInfo.title;
            } else if (!UserSession.isRestricted() && wizard.backupSet.status == 33) {
               filter.createdAt = 32L;
               filter.label = createdInfo.title;
            } else if (wizard.backupSet.status == 35) {
               filter.createdAt = 33L;
               filter.label = createdInfo.title;
            } else if (wizard.backupSet.status == 36) {
               filter.createdAt = 36L;
               filter.label = createdInfo.title;
            } else if (wizard.backupSet.status == 40) {
               filter.createdAt = 38L;
               filter.label = createdInfo.title;
            } else if (wizard.backupSet.status == 25) {
               filter.createdAt = 39L;
               filter.label = createdInfo.title;
            } else {
               filter.createdAt = 29L;
            }

            filter.requestItems = (ArrayList)wizard.filteredItems;
            // PREPARE is sent before SAVE only for unrestricted sessions with status 29, 38 or 33,
            // which are the same cases that take their own branches above.
            if (!UserSession.isRestricted()
               && (wizard.backupSet.status == 29 || wizard.backupSet.status == 38 || wizard.backupSet.status == 33)) {
               api.execute(filter, ConnectionProfile12.PREPARE);
               Dialogs.showError(wizard.parentComponent, filter);
            }

            api.execute(filter, ConnectionProfile12.SAVE);
            Dialogs.showError(wizard.parentComponent, filter);
         }

         // sourceInfo is saved only for status 23, even when it is set for other statuses.
         if (wizard.backupSet.status == 23 && wizard.sourceInfo != null) {
            wizard.sourceInfo.id = createdInfo.createdTicks;
            api.execute(wizard.sourceInfo, TaggedRecord.KIND_D);
            Dialogs.showError(wizard.parentComponent, wizard.sourceInfo);
         }

         if (wizard.serverInfo != null) {
            wizard.serverInfo.backupSetId = createdInfo.createdTicks;
            api.execute(wizard.serverInfo, StatsRecord.TYPE_ONE);
            Dialogs.showError(wizard.parentComponent, wizard.serverInfo);
         }

         // For status 36, the set's counter and total are saved in a ProfileRecord4 with width 10.
         if (wizard.backupSet.status == 36) {
            ProfileRecord4 supressSpam = new ProfileRecord4();
            supressSpam.width = 10;
            supressSpam.createdAt = wizard.backupSet.counter;
            supressSpam.updatedAt = wizard.backupSet.total;
            api.execute(supressSpam, ProfileRecord4.SAVE);
            Dialogs.showError(wizard.parentComponent, supressSpam);
         }

         // Options are saved only when bit 1 of their status is set. Their code is first pointed
         // at the new set id. Errors here are reported only when Dialogs.hasMessage finds one.
         if ((wizard.options.status & 1L) != 0L) {
            ItemListRecord opt = new ItemListRecord();
            opt.backupSetId = createdInfo.createdTicks;
            wizard.options.code = createdInfo.createdTicks;
            opt.requestItems.add(wizard.options);
            api.execute(opt, ItemListRecord.SAVE);
            if (Dialogs.hasMessage(opt)) {
               Dialogs.reportError(wizard.parentComponent, opt);
            }
         }

         JavaUserAdvanced app = UserSession.Application;
         // invokeLater calls the thread's run method on the event dispatch thread and never starts
         // it as a thread, so the reload runs on the event thread after create returns.
         SwingUtilities.invokeLater(new AccountLoadThread(app, createdInfo));
         return true;
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         return false;
      }
   }

   private BackupSetCreator() {
   }
}
