/*
 * A table row holding a name, id and index; two rows are equal whenever their ids match, whatever
 * their names or indexes.
 */
package ds.user.dialogs.restore.vss;

final class ComponentRow {
   public String name;
   public long id;
   public int index;

   ComponentRow() {
   }

   public final boolean equals(Object other) {
      if (!(other instanceof ComponentRow)) {
         return false;
      } else {
         ComponentRow row;
         if ((row = (ComponentRow)other).id == this.id) {
            return true;
         }
      }

      return false;
   }
}
