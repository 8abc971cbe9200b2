/*
 * Plain record for one file listing entry whose identity is its numeric key. equals and hashCode
 * look only at key, while compareTo sorts entries by name, so two entries with the same name can
 * still be unequal.
 */
package user.dialogs.restore.panels;

import java.util.List;

final class FileEntry2 implements Comparable {
   public int type;
   public String name;
   public List children;
   public String path;
   public String permissions;
   public String owner;
   public String group;
   public String modified;
   long size;
   long modifiedTime;
   public long key;
   boolean hidden;

   FileEntry2() {
   }

   @Override
   public final boolean equals(Object otherObject) {
      if (!(otherObject instanceof FileEntry2)) {
         return false;
      } else {
         return ((FileEntry2)otherObject).key == this.key;
      }
   }

   @Override
   public final int hashCode() {
      // Folds the 64-bit key into an int by XOR of its high and low halves; key 5 gives 119 + 5 =
      // 124.
      return 119 + (int)(this.key ^ this.key >>> 32);
   }

   @Override
   public final int compareTo(Object obj) {
      FileEntry2 other = (FileEntry2)obj;
      return this.name.compareTo(other.name);
   }

   /**
    * Its byte argument is ignored, and it builds the same empty entry as the no-argument
    * constructor.
    */
   FileEntry2(byte b) {
      this();
   }
}
