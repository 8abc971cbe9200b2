/*
 * Builds and caches composite icons that place a mark icon to the left of a base icon. The first
 * time a base is seen, getIcon creates all three variants and stores them in a HashMap keyed by
 * that base Icon. Each call then picks one variant by type.
 */
package ds.user.tree.restoreitems;

import ds.user.pictures.Icons;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class RestoreIconFactory {
  private HashMap iconCache = new HashMap();
  private Component component;

  public RestoreIconFactory(Component component) {
    this.component = component;
  }

  public final ImageIcon getIcon(int iconType, Icon base) {
    RestoreIcons cid;

    if ((cid = (RestoreIcons) iconCache.get(base)) == null) {
      cid = new RestoreIcons();
      cid.baseIcon = combineIcons(Icons.baseMarkIcon, base);
      cid.sideIcon = combineIcons(Icons.sideMarkIcon, base);
      cid.overlayIcon = combineIcons(Icons.overlayMarkIcon, base);

      iconCache.put(base, cid);
    }

    // Type 1 gives the base-mark variant, 2 the overlay-mark variant and 3 the side-mark variant.
    // Any other value returns null, though the cache entry is still created.
    switch (iconType) {
    case 1:
      return cid.baseIcon;
    case 2:
      return cid.overlayIcon;
    case 3:
      return cid.sideIcon;
    default:
      return null;
    }
  }

  private ImageIcon combineIcons(Icon icon1, Icon icon2) {
    // The width is both widths plus a 2-pixel gap, the height is that of the taller icon, and each
    // icon is centred vertically. Example: a 16x16 mark and a 20x12 base give a 38x16 image, with
    // the base drawn at x 18, y 2.
    BufferedImage bi = new BufferedImage(icon1.getIconWidth() + icon2.getIconWidth() + 2, Math.max(icon1
        .getIconHeight(), icon2.getIconHeight()), BufferedImage.TYPE_INT_ARGB);

    Graphics2D g = bi.createGraphics();
    icon1.paintIcon(component, g, 0, (bi.getHeight() - icon1.getIconHeight()) / 2);
    icon2.paintIcon(component, g, icon1.getIconWidth() + 2, (bi.getHeight() - icon2.getIconHeight()) / 2);

    return new ImageIcon(bi);
  }
}
