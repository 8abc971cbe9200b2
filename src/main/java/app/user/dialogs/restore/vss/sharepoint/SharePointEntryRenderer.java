/*
 * Draws each restore entry in a list as its sort key with an icon picked by its kind; any other
 * value keeps the default label rendering.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import ds.user.pictures.Icons;

public final class SharePointEntryRenderer extends DefaultListCellRenderer {
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, 
            boolean isSelected, boolean cellHasFocus) {
        
        // The superclass call applies selection colours and focus border and sets a null icon for
        // non-icon values, so a kind outside 0 to 3 shows no icon.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof RestoreEntry) {
            RestoreEntry entry = (RestoreEntry)value;
            setText(entry.sortKey);
            // Kinds 0, 1, 2 and 3 map to the virtual server, site, subsite and database icons.
            switch (entry.kind) {
                case 0 : 
                    this.setIcon(Icons.virtualServerIcon);
                    break;
                case 1 : 
                    this.setIcon(Icons.siteIcon);
                    break;
                case 2 : 
                    this.setIcon(Icons.subSiteIcon);
                    break;
                case 3 :
                    this.setIcon(Icons.databaseIcon);
                    break;
            }
        }
        return this;
    }
}
