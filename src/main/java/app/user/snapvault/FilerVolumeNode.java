package app.user.snapvault;

import app.user.UserSession;
import wire.api.FileRecord;
import wire.api.SpacerRecord;
import wire.api.TimestampRecord2;
import wire.api.TransferRecord;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItem;

/**
 * Tree node for one volume of a filer (its parent is the filer's VolumeNode). It carries the
 * volume's retention (sizeLimit) and schedule (flags) ids, and its children are the relationships
 * whose destination is this volume.
 */
public final class FilerVolumeNode extends TreeItem {
   public String filerName;
   public long filerId;
   public long sizeLimit;
   public long flags;

   public FilerVolumeNode(ApiManager api, String name, long id, long sizeLimit, long flags) {
      super(api);
      this.filerName = name;
      this.filerId = id;
      this.sizeLimit = sizeLimit;
      this.flags = flags;
      icon = PictureIcons.volumeIcon;
      setText(name);
   }

   /**
    * Lists the relationships of the volume and puts them in place of the node's children. The
    * source filer of each relationship is named from the filer list. On an error the children
    * stay as they were.
    */
   public static void refreshNode(FilerVolumeNode node) {
      try {
         TimestampRecord2 request = new TimestampRecord2();
         request.timestamp = node.filerId;
         node.api.execute(request, TimestampRecord2.KIND_THREE);
         if (Dialogs.showError(UserSession.Application, request) != 0) {
            return;
         }

         SpacerRecord filers = new SpacerRecord();
         node.api.execute(filers, SpacerRecord.KIND_THREE);
         if (Dialogs.showError(UserSession.Application, filers) != 0) {
            return;
         }

         node.children.clear();
         for (int i = 0; i < request.responseItems.size(); i++) {
            FileRecord record = (FileRecord)request.responseItems.get(i);
            String sourceHost = "";
            for (int j = 0; j < filers.responseItems.size(); j++) {
               TransferRecord filer = (TransferRecord)filers.responseItems.get(j);
               if (filer.startTime == record.size) {
                  sourceHost = filer.title;
                  break;
               }
            }
            RelationshipNode child = new RelationshipNode(node.api, record.title, sourceHost, record.size, record.owner, record.path, record.revision);
            child.setParent(node);
            node.children.add(child);
         }
         node.loaded = true;
         sortChildren(node);
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }
}
