/*
 * Draws each row with the default label, then for ProfileRecord6 values shows the host as text and
 * picks an icon when flagsA is exactly 2, 8 or 16.
 */
package ds.user.list;

import app.userapi.ProfileRecord6;
import ds.user.pictures.Icons;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class SelectionCellRenderer extends DefaultListCellRenderer {
  @Override
  public final Component getListCellRendererComponent(JList paramJList, Object paramObject, int paramInt, boolean paramBoolean1, boolean paramBoolean2) {
    super.getListCellRendererComponent(paramJList, paramObject, paramInt, paramBoolean1, paramBoolean2);

    if (paramObject instanceof ProfileRecord6) {
      ProfileRecord6 profileRecord6 = (ProfileRecord6)paramObject;
      setText(profileRecord6.host);

      // For any other flag value, the icon stays as the default renderer set it, which for a
      // non-Icon value is none.
      if (profileRecord6.flagsA == 2L) {
        setIcon(Icons.iconFlag2);
      } else if (profileRecord6.flagsA == 8L) {
        setIcon(Icons.iconFlag8);
      } else if (profileRecord6.flagsA == 16L) {
        setIcon(Icons.iconFlag16);
      }
    }
    return this;
  }
}
