package ds.user.list;

import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class ItemListRenderer extends DefaultListCellRenderer
{
   private boolean convertText = false;

   public ItemListRenderer()
   {
   }

   public ItemListRenderer(boolean convertText)
   {
      this.convertText = true;
   }

   public static String getDisplayText(BackupItem item)
   {
      String text       = item.path;
      String fileSpec   = item.path.trim();;
      int    slashIndex = -1;

      // A non-empty display name replaces the path as the shown text, while the file spec is still
      // taken from the path.
      if ((item.displayName != null) && (item.displayName.length() > 0))
         text = item.displayName;

      /* strip path from the file spec */
      if ((item.path != null) && ((slashIndex = item.path.lastIndexOf('\\')) >= 0))
         fileSpec = item.path.substring(slashIndex + 1).trim();

      // Action 4 items show the regex flag prefix and their share or mailbox (componentName)
      // first, whatever their category.
      if (item.action == 4)
         return UserUtil.describeRegexFlags(item.flags) + item.componentName + " - " + text;
      else
      {
         /* item categories */
         switch (item.category)
         {
            case 0:
            case 25:
            case 26:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 69:
            case 70:
            case 71:
            case 72:
               // The file spec is added only when it is non-empty and has no '*'. Example: with a
               // display name of Docs and a path ending in \a.doc, the text is "Docs (a.doc)". A
               // path ending in \*.doc shows just "Docs".
               if ((fileSpec.length() > 0) && (fileSpec.indexOf("*") < 0))
                  text += " (" + fileSpec + ")";

               // The host, when present, is joined straight onto the text with no separator.
               return (item.host != null) ? item.host + text : text;
            case 1:
               return Messages.format("list.ItemListRenderer.Registry", text, item.host);
            case 2:
               return Messages.format("list.ItemListRenderer.Bindery", text, item.host);
            case 3:
               return Messages.format("list.ItemListRenderer.NDS", text, item.host);
            case 6:
               return Messages.format("list.ItemListRenderer.Service", text, item.host);
            case 7:
               return Messages.format("list.ItemListRenderer.ServicesDatabase", text, item.host);
            case 8:
               return Messages.format("list.ItemListRenderer.SystemState", text, item.host);
            case 9:
            case 10:
            case 11:
            case 12:
               return text;
            case 13:
            case 14:
            case 15:
            case 17:
               // keep only the mailbox, the part of the component name before a backslash
               int domainIndex = item.componentName.indexOf('\\');

               return (domainIndex >= 0) ? item.componentName.substring(0, domainIndex) + text : item.componentName + text;
            case 16:
            case 19:
            case 20:
               return item.host + text;
            case 18:
               return text;
            case 27:
               // A path ending in '*' gets a label whose wording depends on the system flag; any
               // other path shows the text alone.
               if (item.path.endsWith("*"))
               {
                  if (item.system)
                     return text + " (" + Messages.getString("list.ItemListRenderer.Salesforce.Exclude.System") + ")";
                  else
                     return text + " (" + Messages.getString("list.ItemListRenderer.Salesforce.Include.System") + ")";
               }
               else
                  return text;
            // These categories append the file spec like the file categories above, but never
            // prefix the host.
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
               if ((fileSpec.length() > 0) && (fileSpec.indexOf("*") < 0))
                  text += " (" + fileSpec + ")";

               return text;
            default:
               return text;
         }
      }
   }

   @Override
   public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
   {
      // The superclass call sets up colours, border and a default text first. The text and icon
      // are overwritten afterwards only when the value is a BackupItem.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      if (value instanceof BackupItem)
      {
         BackupItem item = (BackupItem) value;

         setText(getDisplayText(item));

         // Any hex-escape decoding runs on the full composed string, including the host prefix and
         // the added file spec.
         if (convertText)
            setText(UserUtil.decodeHexEscapes(getText()));

         BackupItem renderWithItem = item;
         ItemListRenderer rendered = this;

         // Actions 3 and 4 use the pattern icon whatever their category. Every other item is
         // chosen by category.
         if ((renderWithItem.action == 3) || (renderWithItem.action == 4))
            rendered.setIcon(Icons.patternItem);
         else
         {
            /* icon by item category */
            switch (renderWithItem.category)
            {
               // Within the file group, the system flag outranks the mask check. A path containing
               // '*' or '?' is shown as a mask, and anything else as a plain file.
               case 0:
                  if (renderWithItem.system)
                     rendered.setIcon(Icons.systemFiles);
                  else if ((renderWithItem.path.indexOf('*') >= 0) || (renderWithItem.path.indexOf('?') >= 0))
                     rendered.setIcon(Icons.fileMask);
                  else
                     rendered.setIcon(Icons.file);

                  break;
               case 1:
                  rendered.setIcon(Icons.registry);
                  break;
               case 2:
                  rendered.setIcon(Icons.bindery);
                  break;
               case 3:
                  rendered.setIcon(Icons.nds);
                  break;
               case 4:
               case 22:
                  // A system item whose path contains '*' gets the mask icon. A system item
                  // without one borrows the category 5 icon.
                  if (renderWithItem.system)
                  {
                     if (renderWithItem.path.indexOf("*") >= 0)
                        rendered.setIcon(Icons.category4SystemMask);
                     else
                        rendered.setIcon(Icons.category5);
                  }
                  else
                     rendered.setIcon(Icons.category4);

                  break;
               case 5:
               case 23:
               case 24:
                  rendered.setIcon(Icons.category5);
                  break;
               case 6:
                  rendered.setIcon(Icons.service);
                  break;
               case 7:
                  rendered.setIcon(Icons.service);
                  break;
               case 8:
                  rendered.setIcon(Icons.registry);
                  break;
               case 9:
                  rendered.setIcon(Icons.category9);
                  break;
               case 10:
                  rendered.setIcon(Icons.category10);
                  break;
               case 11:
                  rendered.setIcon(Icons.category11);
                  break;
               case 12:
                  rendered.setIcon(Icons.category12);
                  break;
               case 13:
               case 14:
               case 15:
               case 17:
                  if (renderWithItem.system)
                     rendered.setIcon(Icons.category13System);
                  else
                     rendered.setIcon(Icons.category13);

                  break;
               case 16:
               case 19:
               case 20:
                  if (renderWithItem.system)
                     rendered.setIcon(Icons.systemFiles);
                  else if ((renderWithItem.path.indexOf('*') >= 0) || (renderWithItem.path.indexOf('?') >= 0))
                     rendered.setIcon(Icons.fileMask);
                  else
                     rendered.setIcon(Icons.file);

                  break;
               case 18:
                  if (renderWithItem.path.indexOf("*") >= 0)
                     rendered.setIcon(Icons.category18Mask);
                  else
                     rendered.setIcon(Icons.category18);
                  break;
               case 21:
                  rendered.setIcon(Icons.category21);
                  break;
               case 25:
               case 26:
                  rendered.setIcon(Icons.category25);
                  break;
               case 27:
                  if (renderWithItem.system)
                     rendered.setIcon(Icons.salesforceExcludeSystem);
                  else
                     rendered.setIcon(Icons.salesforceIncludeSystem);
                  break;
               case 28:
                  rendered.setIcon(Icons.category28);
                  break;
               case 50:
                  // Category 50 takes its icon from the item path rather than from a fixed icon.
                  rendered.setIcon(HtmlElement.iconFor(renderWithItem.path));
                  break;
               case 51:
                  rendered.setIcon(Icons.category51);
                  break;
               case 52:
                  rendered.setIcon(Icons.category52);
                  break;
               case 53:
                  rendered.setIcon(Icons.category53);
                  break;
               case 54:
                  rendered.setIcon(Icons.category54);
                  break;
               case 55:
                  rendered.setIcon(Icons.category55);
                  break;
               case 56:
                  rendered.setIcon(Icons.category56);
                  break;
               case 57:
               case 58:
               case 59:
               case 60:
               case 61:
               case 62:
               case 63:
                  rendered.setIcon(Icons.category57);
                  break;
               case 64:
               case 65:
               case 66:
               case 67:
                  rendered.setIcon(Icons.category64);
                  break;
               case 69:
                  rendered.setIcon(Icons.category69);
                  break;
               case 70:
                  rendered.setIcon(Icons.category70);
                  break;
               case 71:
                  rendered.setIcon(Icons.category71);
                  break;
               case 72:
                  rendered.setIcon(Icons.fileMask);
                  break;
               case 76:
                  rendered.setIcon(Icons.category76);
                  // Categories not listed here set no icon here, so whatever the superclass call
                  // set for this value stays in place.
                  break;
            }
         }
      }

      return this;
   }
}
