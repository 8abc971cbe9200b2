/*
 * Holds the three composite variants that RestoreIconFactory builds for one base icon.
 */
package ds.user.tree.restoreitems;

import javax.swing.ImageIcon;

final class RestoreIcons {
  ImageIcon baseIcon;
  ImageIcon sideIcon;
  ImageIcon overlayIcon;
}
