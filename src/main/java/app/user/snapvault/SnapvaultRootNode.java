/*
 * Root tree node that rebuilds its children on load. It runs three queries and groups the returned
 * relationships by volume id into VolumeNode children. Each volume is named from the matching
 * transfer entry, and then every volume node is refreshed and sorted.
 */
package app.user.snapvault;

import wire.api.EventRecord;
import wire.api.GroupRecord;
import wire.api.SpacerRecord;
import wire.api.TimestampRecord2;
import wire.api.TransferRecord;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.tree.abstracttree.TreeItem;

import java.awt.Component;

public final class SnapvaultRootNode extends TreeItem {
   private Component parentWindow;

   public SnapvaultRootNode(Component parentWindow, ApiManager api) {
      super(api);
      setText(Messages.getString("snapvault.root.title"));
      this.parentWindow = parentWindow;
   }

   @Override
   protected final void loadChildren() {
      try {
         // Clearing first and marking the root unloaded means that an error return below leaves an
         // empty, unloaded root instead of stale or half-built children.
         this.children.clear();
         this.loaded = false;

         GroupRecord sendRecord = new GroupRecord();

         api.execute(sendRecord, GroupRecord.KIND_THREE);

         // A nonzero result from Dialogs.showError ends the load here, and the two checks after it
         // do the same.
         if (Dialogs.showError(this.parentWindow, sendRecord) != 0) {
            return;
         }

         SpacerRecord transferRecord = new SpacerRecord();

         api.execute(transferRecord, SpacerRecord.KIND_THREE);
         if (Dialogs.showError(this.parentWindow, transferRecord) != 0) {
            return;
         }

         TimestampRecord2 sendRecordTs2 = new TimestampRecord2();

         api.execute(sendRecordTs2, TimestampRecord2.KIND_THREE);
         if (Dialogs.showError(this.parentWindow, sendRecordTs2) != 0) {
            return;
         }

         for (int i = 0; i < sendRecord.responseItems.size(); i++) {
            EventRecord relation = (EventRecord)sendRecord.responseItems.get(i);
            String volumeName = "";

            for (int j = 0; j < transferRecord.responseItems.size(); j++) {
               TransferRecord transfer;
               // The volume name comes from the first transfer whose startTime equals the
               // relation's stop value; with no match it stays empty.
               if (relation.stop == (transfer = (TransferRecord)transferRecord.responseItems.get(j)).startTime) {
                  volumeName = transfer.title;
                  break;
               }
            }

            TreeItem parent = null;
            boolean exists = false;

            // After the clear this loop adds only VolumeNodes, so the cast holds. For example,
            // relations with stops 7, 7 and 9 yield two volume nodes: id 7 with two relations and
            // id 9 with one.
            for (int k = 0; k < this.children.size(); k++) {
               VolumeNode fvnode;
               if (((VolumeNode)(parent = (TreeItem)this.children.get(k))).volumeId == relation.stop) {
                  fvnode = (VolumeNode)parent;
                  fvnode.addRelation(relation.label, relation.start, relation.delay, relation.period);
                  exists = true;
                  break;
               }
            }

            if (!exists) {
               VolumeNode fvn;
               (fvn = new VolumeNode(this.api, volumeName, relation.stop)).addRelation(relation.label, relation.start, relation.delay, relation.period);
               fvn.setParent(this);
               this.children.add(fvn);
            }
         }

         // This is set before each volume node refreshes its relation children, and then the
         // volumes themselves are sorted.
         this.loaded = true;
         for (int i = 0; i < this.children.size(); i++) {
            VolumeNode node;
            (node = (VolumeNode)this.children.get(i)).refreshChildren();
         }

         sortChildren(this);
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }
}
