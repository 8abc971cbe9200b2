/*
 * Leaf tree node for one relationship: the constructor stores the destination, source host, source
 * volume, id, flags and policy, builds the node's label and picks its icon, adding a corner
 * overlay when the active flag bit is set.
 */
package app.user.snapvault;

import ds.api.abstractapi.ApiManager;
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItem;

import java.text.MessageFormat;

import javax.swing.SwingConstants;

public final class RelationshipNode extends TreeItem {
   public String destVolume;
   public String sourceHost;
   public String sourceVolume;
   public long relationshipId;
   public long flags;
   public String policy;

   public RelationshipNode(ApiManager api, String qtree, String sourceHost, long snapvaultID, String sourceVolume, String policy, long state) {
      super(api);
      this.destVolume = qtree;
      this.sourceHost = sourceHost;
      this.sourceVolume = sourceVolume;
      this.relationshipId = snapvaultID;
      this.flags = state;
      this.policy = policy;
      // The label puts the destination first, then host:volume; for example q1, filer2 and v3 give
      // "q1 <== filer2:v3".
      setText(MessageFormat.format("{0} <== {1}:{2}", this.destVolume, this.sourceHost, this.sourceVolume));
      icon = PictureIcons.qtreeIcon;
      if ((this.flags & SnapVaultDialog.flagActive) != 0L) {
         icon = PictureIcons.combineIcons(icon, PictureIcons.lockDeleteOverlayIcon, SwingConstants.SOUTH_EAST);
      }

      // The node is marked loaded because it never has children to fetch.
      loaded = true;
   }

   @Override
   public final boolean getAllowsChildren() {
      return false;
   }
}
