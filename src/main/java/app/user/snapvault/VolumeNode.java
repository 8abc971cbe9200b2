/*
 * Tree node for one volume that collects relationship children: the root node calls addRelation
 * once per relationship, then calls refreshChildren to refresh each child and sort them.
 */
package app.user.snapvault;

import ds.api.abstractapi.ApiManager;
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItem;

public final class VolumeNode extends TreeItem {
   public String volumeName;
   public long volumeId;

   public VolumeNode(ApiManager api, String name, long id) {
      super(api);
      this.volumeName = name;
      this.volumeId = id;
      icon = PictureIcons.filerIcon;
      setText(name);
   }

   public final void addRelation(String relationName, long relationId, long nextRunTime, long interval) {
      FilerVolumeNode child;
      (child = new FilerVolumeNode(this.api, relationName, relationId, nextRunTime, interval)).setParent(this);
      this.children.add(child);
   }

   public final void refreshChildren() {
      for (int i = 0; i < this.children.size(); i++) {
         FilerVolumeNode child;
         // The cast relies on addRelation being the only source of children here, and it adds only
         // FilerVolumeNode instances.
         FilerVolumeNode.refreshNode(child = (FilerVolumeNode)this.children.get(i));
      }

      sortChildren(this);
   }
}
