/*
 * Holds BackupItem selections for a Swing list and decides whether a new item may be added, either
 * as an include (isAllowed) or as an exclusion (canAdd). Paths are split into a parent part and a
 * file-name part by findSplitIndex. Conflict checks compare those parts through equalsPath or a
 * prefix scan, both of which follow caseSensitive. Removing a recursive item first asks the user,
 * in a dialog over the owner's window, whether exclusions (kind 3) under it should go too. When
 * isAllowed finds a clash, the clashing path is left in conflictName for the caller.
 */
package ds.user.list;

import app.userapi.BackupItem;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.locale.CollatorUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JOptionPane;

public final class SelectionListModel extends AbstractListModel
{
   /**
    * Raw list of BackupItem; it is re-sorted on every add.
    */
   private List items = (List)new ArrayList();
   /**
    * Used only to find the frame or dialog that parents the confirmation dialog.
    */
   private Component owner;
   /**
    * Written by findConflict when a clash is found and never cleared, so read it only right after
    * isAllowed returns false.
    */
   public String conflictName;
   /**
    * When false, equalsPath, the prefix scan in hasConflict and the parent comparison in
    * findConflict all ignore case.
    */
   private boolean caseSensitive = false;


   /**
    * Returns a copy of the list, so callers cannot reorder or resize the model; the BackupItem
    * objects themselves are shared.
    */
   public final List getItems() { return new ArrayList(this.items); }


   public SelectionListModel(Component paramComponent) { this.owner = paramComponent; }

   public final void setCaseSensitive(boolean paramBoolean) { this.caseSensitive = paramBoolean; }


   /**
    * No interval-added event is fired here; the contentsChanged event from sortItems covers the
    * full range instead.
    */
   public final void addItem(BackupItem paramBackupItem) {
      this.items.add(paramBackupItem);
      sortItems();
   }

   public final void removeItemAt(int paramInt) {
      // The item is fetched before confirmRemove runs, because that call may remove exclusions and
      // shift the indices. The removal is then done by object rather than by index.
      BackupItem backupItem = getItem(paramInt);
      if (!confirmRemove(backupItem)) {
         return;
      }
      this.items.remove(backupItem);
      fireIntervalRemoved(this, this.items.size(), this.items.size() + 1);
   }

   public final void removeItem(BackupItem paramBackupItem) {
      if (!confirmRemove(paramBackupItem)) {
         return;
      }
      this.items.remove(paramBackupItem);
      fireIntervalRemoved(this, this.items.size(), this.items.size() + 1);
   }

   /**
    * Returns false only when the user declines. For a recursive item of one of the listed types,
    * other than kind 3 or 4, every kind-3 item whose parent starts with this item's parent is
    * collected. The user is asked once, at the first match, and a Yes removes all collected items.
    * Any other item returns true with no question.
    */
   private boolean confirmRemove(BackupItem paramBackupItem) {
      if ((paramBackupItem.type == 0 || paramBackupItem.type == 4 || paramBackupItem.type == 5 || paramBackupItem.type == 18 || paramBackupItem.type == 9 || paramBackupItem.type == 27 || paramBackupItem.type == 50 || paramBackupItem
         .type == 51 || paramBackupItem.type == 52 || paramBackupItem.type == 53 || paramBackupItem.type == 54 || paramBackupItem.type == 55 || paramBackupItem.type == 56 || paramBackupItem.type == 58 || paramBackupItem.type == 59 || paramBackupItem.type == 60 || paramBackupItem.type == 61 || paramBackupItem.type == 62 ||
         paramBackupItem.type == 63 || paramBackupItem.type == 65 || paramBackupItem.type == 66 || paramBackupItem.type == 67 || paramBackupItem.type == 57 || paramBackupItem.type == 64) && paramBackupItem.kind != 3 && paramBackupItem.includeSubDirs && paramBackupItem.kind != 4) {
         Iterator iterator = this.items.iterator();
         // Example: path "C:\data\" and name "docs" give "C:\data\docs", whose parent is
         // "C:\data\". Any exclusion whose parent begins with that string matches.
         String str = getParentPath(paramBackupItem.path + paramBackupItem.name);
         boolean bool = false;
         // Matches are collected first and removed after the loop, since removing from items while
         // its iterator is open would throw ConcurrentModificationException.
         List list = new ArrayList();
         while (iterator.hasNext()) {
            BackupItem backupItem;
            if ((backupItem = (BackupItem)iterator.next()).kind == 3 && (getParentPath(backupItem.path + backupItem.name)).indexOf(str) == 0) {
               if (!bool) {
                  if (JOptionPane.YES_OPTION != Dialogs.confirm(GuiUtils.getFrameOrDialog(this.owner), Messages.format("list.ItemsList.DirHasExcludedSubdir", new Object[] { paramBackupItem.path + paramBackupItem.name }))) {
                     return false;
                  }
                  bool = true;
               }
               list.add(backupItem);
            }
         }
         for (int i = 0; i < list.size(); i++) {
            this.items.remove(list.get(i));
         }
      }
      return true;
   }

   public final BackupItem getItem(int paramInt) { return (BackupItem)getElementAt(paramInt); }

   public final void sortItems() {
      // Collections.sort reorders the same list object in place. The order is: for equal paths
      // (ignoring case), kind 3 or below comes before higher kinds; then ascending type; then
      // collator order of the display strings built below.
      Collections.sort(this.items, new Comparator() {
         @Override
         public final int compare(Object paramObject1, Object paramObject2) {
            BackupItem first = (BackupItem)paramObject1;
            BackupItem second = (BackupItem)paramObject2;
            // A null path on the first item skips the kind grouping and goes straight to the type
            // comparison.
            if (first.path != null && first.path.equalsIgnoreCase(second.path)) {
               if (first.kind > 3 && second.kind <= 3) {
                  return 1;
               }
               if (first.kind <= 3 && second.kind > 3) {
                  return -1;
               }
            }
            if (first.type != second.type) {
               return first.type - second.type;
            }
            String str1;
            // A non-empty displayName is used in place of name. For the listed types with a path,
            // the path is put in front of it. Example: two type-0 items under "C:\" named "b" and
            // "a" compare as "C:\b" against "C:\a", so "a" sorts first.
            if (first.displayName != null && first.displayName.length() > 0) {
               if (first.path != null && (first.type == 0 || first.type == 25 || first.type == 26 || first.type == 56 || first.type == 61
                  || first.type == 58 || first.type == 59 || first.type == 60 || first.type == 62 || first.type == 63 || first.type == 65
                  || first.type == 66 || first.type == 67 || first.type == 57 || first.type == 64)) {
                  str1 = first.path + first.displayName;
               } else {
                  str1 = first.displayName;
               }
            } else if (first.path != null && (first.type == 0 || first.type == 25 || first.type == 26 || first.type == 56 || first.type == 61
               || first.type == 58 || first.type == 59 || first.type == 60 || first.type == 62 || first.type == 63 || first.type == 65 || first.type == 66
               || first.type == 67 || first.type == 57 || first.type == 64)) {
               str1 = first.path + first.name;
            } else {
               str1 = first.name;
            }
            String str2;
            if (second.displayName != null && second.displayName.length() > 0) {
               if (second.path != null && (second.type == 0 || second.type == 25 || second.type == 26 || first.type == 56 || first.type == 61
                  || first.type == 58 || first.type == 59 || first.type == 60 || first.type == 62 || first.type == 63 || first.type == 65
                  || first.type == 66 || first.type == 67 || first.type == 57 || first.type == 64)) {
                  str2 = second.path + second.displayName;
               } else {
                  str2 = second.displayName;
               }
            } else if (second.path != null && (second.type == 0 || second.type == 25 || second.type == 26 || first.type == 56 || first.type == 61
               || first.type == 58 || first.type == 59 || first.type == 60 || first.type == 62 || first.type == 63 || first.type == 65 || first.type == 66
               || first.type == 67 || first.type == 57 || first.type == 64)) {
               str2 = second.path + second.name;
            } else {
               str2 = second.name;
            }
            return CollatorUtils.compareValues(str1, str2);
         }
      });
      // The whole range is reported as changed, since any row may have moved.
      fireContentsChanged(this, 0, this.items.size());
   }

   /**
    * Builds the path used in conflict checks. Types 1, 2, 3, 6, 7 and 8 each get their own fixed
    * prefix, and a path containing "SQL Server" is dropped so only the name is used. Otherwise the
    * item's component (mailbox, share), where it has one, leads its path.
    */
   private static String getDisplayPath(BackupItem paramBackupItem) {
      String str;
      // A null componentName adds nothing. At most one of the prefixes below applies, because each
      // tests a different type value.
      if (paramBackupItem.path == null || paramBackupItem.path.indexOf("SQL Server") >= 0) {
         str = paramBackupItem.name;
      } else {
         str = (paramBackupItem.componentName == null ? "" : paramBackupItem.componentName) + paramBackupItem.path + paramBackupItem.name;
      }
      if (paramBackupItem.type == 1) {
         str = "Registry\\" + str;
      }

      if (paramBackupItem.type == 8) {
         str = "System State\\" + str;
      }

      if (paramBackupItem.type == 2) {
         str = "Bindery\\" + str;
      }

      if (paramBackupItem.type == 3) {
         str = "NDS\\" + str;
      }

      if (paramBackupItem.type == 7) {
         str = "Services Database\\" + str;
      }

      if (paramBackupItem.type == 6) {
         str = "Service\\" + str;
      }
      return str;
   }

   /**
    * Returns true when no clash exists and false when one does. paramBoolean says whether the new
    * item covers its subfolders. Kind-4 items are skipped.
    */
   private boolean findConflict(String paramString, boolean paramBoolean) {
      Iterator iterator = this.items.iterator();
      String str1 = getFileName(paramString);
      String str2 = getParentPath(paramString);
      while (iterator.hasNext()) {
         BackupItem backupItem;
         if ((backupItem = (BackupItem)iterator.next()).kind == 4) {
            continue;
         }

         String str = getDisplayPath(backupItem);
         String str3 = getFileName(str);
         String str4 = getParentPath(str);
         boolean bool;
         // Parents are compared only when GuiUtils.matchesFileName accepts the new file name
         // against the stored one.
         if (bool = GuiUtils.matchesFileName(str1, str3, true)) {
            // Both parents are lowercased here so the prefix tests that follow ignore case.
            if (!this.caseSensitive) {
               str4 = str4.toLowerCase();
               str2 = str2.toLowerCase();
            }
            // A clash means one of three things: a recursive new item whose parent is a prefix of
            // the stored parent; a stored item that is recursive, or type 16 named "*.*", whose
            // parent is a prefix of the new parent; or equal parents. Example: with "C:\data\" +
            // "*.*" stored as recursive, a new "C:\data\sub\*.*" clashes, and conflictName becomes
            // "C:\data\*.*".
            if ((paramBoolean && str4.indexOf(str2) == 0) || ((backupItem.includeSubDirs ||
               (backupItem.type == 16 && str3.equals("*.*"))) && str2
               .indexOf(str4) == 0) || str2
               .compareTo(str4) == 0) {
               this.conflictName = getParentPath(str) + str3;
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Despite the name, the result is that of hasConflict, so true means an included item covers
    * the item: it may be excluded.
    * Types not in the first list are refused, and so are non-recursive items whose type is not in
    * the second list.
    */
   public final boolean canAdd(BackupItem paramBackupItem) {
      if (paramBackupItem == null) return false;

      if (paramBackupItem.type != 0 && paramBackupItem.type != 16 && paramBackupItem.type != 19 && paramBackupItem.type != 20 && paramBackupItem.type != 17 && paramBackupItem.type != 15 && paramBackupItem.type != 13 && paramBackupItem.type != 14 && paramBackupItem.type != 4 && paramBackupItem.type != 18 && paramBackupItem.type != 9 && paramBackupItem.type != 21 && paramBackupItem.type != 22 && paramBackupItem.type != 24 && paramBackupItem.type != 23 && paramBackupItem.type != 10 && paramBackupItem.type != 11 && paramBackupItem.type != 12 && paramBackupItem.type != 25 && paramBackupItem.type != 26 && paramBackupItem.type != 5 && paramBackupItem.type != 50 && paramBackupItem.type != 51 && paramBackupItem.type != 52 && paramBackupItem.type != 53 && paramBackupItem.type != 54 && paramBackupItem.type != 55 && paramBackupItem.type != 27 && paramBackupItem.type != 56 && paramBackupItem.type != 58 && paramBackupItem
         .type != 59 && paramBackupItem.type != 60 && paramBackupItem.type != 61 && paramBackupItem.type != 62 && paramBackupItem.type != 63 && paramBackupItem.type != 65 && paramBackupItem.type != 66 && paramBackupItem.type != 67 && paramBackupItem.type != 57 && paramBackupItem.type != 64) {
         return false;
      }
      if (!paramBackupItem.includeSubDirs && paramBackupItem.type != 16 && paramBackupItem.type != 25 && paramBackupItem.type != 26 && paramBackupItem.type != 0 && paramBackupItem.type != 50 && paramBackupItem.type != 51 && paramBackupItem.type != 52 && paramBackupItem.type != 53 && paramBackupItem.type != 54 && paramBackupItem.type != 55 && paramBackupItem.type != 27 && paramBackupItem.type != 56 && paramBackupItem.type != 58 && paramBackupItem.type != 59 && paramBackupItem.type != 60 && paramBackupItem.type != 61 && paramBackupItem.type != 62 && paramBackupItem.type != 63 && paramBackupItem.type != 65 && paramBackupItem.type != 66 && paramBackupItem.type != 67 && paramBackupItem.type != 57 && paramBackupItem.type != 64) {
         return false;
      }
      // Type 18 is checked by name alone. Type 4 joins path and name with a backslash. All other
      // types join them directly, as confirmRemove and hasConflict do.
      if (paramBackupItem.type == 18) return hasConflict(paramBackupItem.name);
      if (paramBackupItem.type == 4) return hasConflict(paramBackupItem.path + "\\" + paramBackupItem.name);
      return hasConflict(paramBackupItem.path + paramBackupItem.name);
   }







   /**
    * Returns true when the item may be added as an include. Types 25, 16 and 10 to 12 get their
    * own checks. Anything that passes those goes through findConflict, except types 10 to 12,
    * which return straight after their own loop.
    */
   public final boolean isAllowed(BackupItem paramBackupItem) {
      if (paramBackupItem == null) return false;
      if (paramBackupItem.type == 25) {
         if (!paramBackupItem.includeSubDirs) return false;
         String str;
         // The Java literal here is two backslashes. The substring keeps the second one, so
         // "\\srv\share" becomes "\srv\share".
         if ((str = paramBackupItem.path + paramBackupItem.name).indexOf("\\\\") != -1) {
            str = str.substring(str
               .indexOf("\\\\") + 1);
         }
         for (int i = 0; i < this.items.size(); i++) {
            if (str.equals(((BackupItem)this.items.get(i)).name)) {
               return false;
            }
            // Also refused when either name ends in "*.*" and both share the same part before
            // their last backslash. Example: with "\srv\share\*.*" stored, a new "\srv\share\f" is
            // refused.
            if ((((BackupItem)this.items.get(i)).name.trim().length() - 3 == ((BackupItem)this.items.get(i)).name.trim().indexOf("*.*") || str.trim().length() - 3 == str.indexOf("*.*")) && str
               .lastIndexOf("\\") >= 0 && ((BackupItem)this.items
               .get(i)).name.lastIndexOf("\\") >= 0 && str
               .substring(0, str.lastIndexOf("\\"))
               .equals(((BackupItem)this.items
               .get(i)).name.substring(0, ((BackupItem)this.items
               .get(i)).name.lastIndexOf("\\"))))
               return false;
         }
      }
      // This check applies to every type, including type 25 items that passed the loop above.
      if (paramBackupItem.level == 0 && (paramBackupItem.path == null || paramBackupItem.path.trim().length() == 0)) return false;

      if (paramBackupItem.type == 16) {
         // A type-16 item under "Applications" cannot be mixed with type-16 items under other
         // paths, in either direction.
         for (int i = 0; i < this.items.size(); i++) {
            BackupItem backupItem = (BackupItem)this.items.get(i);
            if (!paramBackupItem.path.equalsIgnoreCase("Applications") && backupItem.path.equalsIgnoreCase("Applications")) return false;
            if (paramBackupItem.path.equalsIgnoreCase("Applications") && !backupItem.path.equalsIgnoreCase("Applications")) return false;
         }
      }
      // Both display paths get a trailing backslash, and a trailing '*' is dropped from the stored
      // one. The item is refused if either string contains the other anywhere. Example: stored
      // "X\A*" becomes "X\A\", and a new "X\A\B" becomes "X\A\B\", which contains it, so it is
      // refused.
      if (paramBackupItem.type == 10 || paramBackupItem.type == 11 || paramBackupItem.type == 12) {
         String str = getDisplayPath(paramBackupItem) + "\\";
         for (BackupItem backupItem : (List<BackupItem>)this.items) {
            String str1 = getDisplayPath(backupItem);
            if (str1.charAt(str1.length() - 1) == '*') {
               str1 = str1.substring(0, str1.length() - 1);
            }
            str1 = str1 + "\\";
            int i = str.indexOf(str1);
            int j = str1.indexOf(str);
            if (i >= 0 || j >= 0) return false;

         }
         return true;
      }
      // A type-16 item named "*.*" counts as recursive here, the same way findConflict treats a
      // stored type-16 "*.*".
      return findConflict(getDisplayPath(paramBackupItem), paramBackupItem.includeSubDirs || (paramBackupItem.type == 16 && getFileName(getDisplayPath(paramBackupItem)).equals("*.*")));
   }

   /**
    * Returns true when some stored include covers the path, so the path may be an exclusion.
    * Example: with "C:\data\" + "*.*" stored as recursive, the query "C:\data\sub\x.txt" has
    * parent "C:\data\sub\". The stored parent "C:\data\" is its prefix, so bool becomes true. The
    * result comes from the last item that set bool or broke out of the loop.
    */
   private boolean hasConflict(String paramString) {
      String str1 = getFileName(paramString);
      String str2 = getParentPath(paramString);
      boolean bool = false;
      Iterator iterator = this.items.iterator();
      while (iterator.hasNext()) {
         BackupItem backupItem1;
         if ((backupItem1 = (BackupItem)iterator.next()).type != 0 && backupItem1.type != 16 && backupItem1.type != 19 && backupItem1.type != 20 && backupItem1.type != 15 && backupItem1.type != 17 && backupItem1.type != 13 && backupItem1.type != 14 && backupItem1.type != 4 && backupItem1.type != 18 && backupItem1.type != 9 && backupItem1.type != 21 && backupItem1.type != 22 && backupItem1.type != 24 && backupItem1.type != 23 && backupItem1.type != 10 && backupItem1.type != 11 && backupItem1.type != 12 && backupItem1.type != 25 && backupItem1.type != 5 && backupItem1.type != 50 && backupItem1.type != 51 && backupItem1.type != 52 && backupItem1.type != 53 && backupItem1.type != 54 && backupItem1.type != 55 && backupItem1.type != 27 && backupItem1.type != 56 && backupItem1.type != 58 && backupItem1.type != 59 && backupItem1.type != 60 && backupItem1.type != 61 && backupItem1.type != 62 && backupItem1.type != 63 && backupItem1.type != 65 && backupItem1.type != 66 && backupItem1.type != 67 && backupItem1.type != 57 && backupItem1.type != 64)
            continue;
         String str;
         if (backupItem1.type == 4) {
            str = getParentPath(backupItem1.path + "\\" + backupItem1.name);
         } else {
            str = getParentPath(backupItem1.path + backupItem1.name);
         }
         // Only the stored item's name is split here; its path is not used for the file-name part.
         String str3 = getFileName(backupItem1.name);

         if (!equalsPath(str, str2)) {


            int i;
            // i ends as the length of the common prefix of the two parents, compared with or
            // without case as caseSensitive says.
            for (i = 0; i < str.length() && i < str2.length(); i++) {
               char c1 = str.charAt(i);
               char c2 = str2.charAt(i);
               if ((this.caseSensitive ? (c1 == c2) : ((Character.toLowerCase(c1) == Character.toLowerCase(c2)))) == false) {
                  break;
               }
            }
            // The stored parent is a whole prefix of the query's parent: the stored item sits
            // above the query.
            if (i == str.length())
            {
               // An exclusion with the same file name already covers the query, so it cannot be
               // added again.
               if (backupItem1.kind == 3 && equalsPath(str1, str3)) return false;

               if (backupItem1.includeSubDirs) {
                  bool = true;
                  continue;
               }
               else if (backupItem1.type == 16) {

                  // A non-recursive type-16 item covers the query only when the query name has a
                  // '*' and its parent has no ".FILE".
                  if (str2.indexOf(".FILE") < 0 && str1.indexOf('*') >= 0) {
                     bool = true;
                     continue;
                  } else {
                     return false;
                  }
               }
            }

            // The query's parent is a prefix of the stored parent and its name is a wildcard, so
            // the query would cover the stored item.
            if (i == str2.length() && (
               str1.equals("*") || str1.equals("*.*"))) return false;
         } else {
            // Same parents: a stored exclusion with a different name is skipped. Otherwise a
            // stored non-wildcard name ends the scan with false.
            if (!str3.equals("*") && !str3.equals("*.*")) {
               if (backupItem1.kind == 3 && !equalsPath(str3, str1))
                  continue;
            } else if (!equalsPath(str3, str1) && !str1.equals("*") && !str1.equals("*.*"))
            {
               // A stored wildcard with a different, non-wildcard query name covers the query. The
               // exception is a non-recursive type-16 item matched against a query name with no
               // '*'.
               if (backupItem1.type == 16 && !backupItem1.includeSubDirs && str1.indexOf('*') < 0) return false;

               bool = true; continue;
            }
            // Equal names, or wildcards on both sides, mean the path is already listed, so the
            // scan stops with false.
            bool = false;
            break;
         }
      }

      return bool;
   }

   // Index just past the last backslash, or past a bracketed "[...]" part that ends after it; -1 if neither exists.
   private static int findSplitIndex(String paramString) {
      int j;
      // 92 is the backslash character. Example: "srv[a\b]c" has its backslash at 5 and ']' at 7,
      // past it, so the split falls at 8, giving parent "srv[a\b]" and name "c".
      if ((j = paramString.lastIndexOf(92)) < 0) {
         if (paramString.indexOf('[') >= 0 && paramString.indexOf(']') > 0) return paramString.indexOf(']') + 1;

         return -1;
      }
      int i = paramString.indexOf('[');
      int k = paramString.indexOf(']');
      if (i >= 0 && k > i && k > j) return k + 1;

      return j + 1;
   }

   /**
    * With no split point the whole string is the file name. getParentPath plus getFileName always
    * rebuild the input.
    */
   private String getFileName(String paramString) {
      int i;
      if ((i = findSplitIndex(paramString)) < 0) return paramString;

      return paramString.substring(i);
   }

   /**
    * The parent keeps its trailing backslash. It is empty when findSplitIndex finds no split.
    */
   private String getParentPath(String paramString) {
      int i;
      if ((i = findSplitIndex(paramString)) < 0) return "";

      return paramString.substring(0, i);
   }

   @Override
   public final int getSize() { return this.items.size(); }

   @Override
   public final Object getElementAt(int paramInt) { return this.items.get(paramInt); }

   public final void clear() {
      // The size is taken before clearing so the removal event spans the old rows.
      int size = this.items.size();
      this.items.clear();
      fireIntervalRemoved(this, 0, size);
   }

   private boolean equalsPath(String paramString1, String paramString2) {
      if (this.caseSensitive) {
         if (paramString1.compareTo(paramString2) == 0) return true;

         return false;
      }
      if (paramString1.compareToIgnoreCase(paramString2) == 0) return true;

      return false;
   }

   /**
    * Lets callers report edits made directly to shared BackupItem objects, which change no list
    * slot and so fire no event of their own.
    */
   public final void notifyChanged(int paramInt1, int paramInt2) { super.fireContentsChanged(this, paramInt1, paramInt2); }
}
