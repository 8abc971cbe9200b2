/*
 * Tree node for a user profile whose icon comes from the profile's status code, with an overlay
 * drawn on top when the profile has non-blank details. Its text colour follows the profile's
 * priority bits. The same colour rules run again on insert, where a ColoredTreeNode child
 * recolours this parent, so the last such child with a matching bit sets the colour. Ordering uses
 * a case-insensitive collation of the node text in place of the inherited ordering, and the node
 * acts as its own ImageObserver while the overlay is drawn.
 */
package ds.user.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.UserProfile2;
import ds.util.locale.CollatorUtils;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.tree.MutableTreeNode;

final public class StatusTreeNode extends TreeItem implements ImageObserver {

    /* Item information */
    public UserProfile2 itemInfo;

    public StatusTreeNode(String title, ApiManager api, UserProfile2 userInfo) {
        super(api);

        itemInfo = userInfo;

        // Several codes share an icon: 4, 12 and 27 give the warning icon, 20 and 29 the server
        // icon, 24 and 32 the client icon, and 33 and 40 the cloud icon. Codes with no case fall
        // to the default branch.
        switch (itemInfo.status) {
        case 0:
            // Status 0 is split further by version: only version 5 gets a user icon, the large one
            // when level is -2, and any other version gets the status icon.
            switch (itemInfo.version) {
            case 5:
                if (itemInfo.level == -2)
                    icon = Icons.hugeUserIcon;
                else
                    icon = Icons.userIcon;
                break;
            default:
                icon = Icons.userStatusIcon;
                break;
            }
            break;
        case 1:
            icon = Icons.lockedUserIcon;
            break;
        case 2:
            icon = Icons.disabledUserIcon;
            break;
        case 3:
            icon = Icons.tableInfoIcon;
            break;
        case 4:
        case 12:
        case 27:
            icon = Icons.warningIcon;
            break;
        case 5:
            icon = ds.pictures.PictureIcons.permissionIcon;
            break;
        case 6:
            icon = ds.pictures.PictureIcons.treeEmailExchangeIcon;
            break;
        case 7:
            icon = Icons.sharedFolderIcon;
            break;
        case 9:
            icon = Icons.groupIcon;
            break;
        case 10:
            icon = Icons.computerIcon;
            break;
        case 11:
            icon = ds.pictures.PictureIcons.treePgsqlIcon;
            break;
        case 15:
            icon = Icons.databaseIcon;
            break;
        case 16:
            icon = Icons.printerIcon;
            break;
        case 17:
            icon = Icons.scannerIcon;
            break;
        case 18:
            icon = Icons.mailboxIcon;
            break;
        case 20:
        case 29:
            icon = Icons.serverIcon;
            break;
        case 21:
            icon = Icons.routerIcon;
            break;
        case 22:
            icon = Icons.switchIcon;
            break;
        case 23:
            icon = Icons.firewallIcon;
            break;
        case 24:
        case 32:
            icon = Icons.clientIcon;
            break;
        case 25:
            icon = Icons.cameraIcon;
            break;
        case 26:
            icon = Icons.tapeIcon;
            break;
        case 28:
            icon = Icons.phoneIcon;
            break;
        case 33:
        case 40:
            icon = Icons.cloudIcon;
            break;
        case 34:
            icon = Icons.kioskIcon;
            break;
        case 35:
            icon = Icons.speakerIcon;
            break;
        case 36:
            icon = Icons.keyIcon;
            break;
        case 38:
            icon = Icons.unknownDeviceIcon;
            break;
        case 41:
            icon = Icons.unknownDeviceIcon;
            break;
        default:
            // Unlisted status codes get the user icon only in a privileged session; otherwise this
            // constructor assigns no icon.
            if (app.user.UserSession.isPrivileged())
                icon = Icons.userIcon;
            break;
        }

        /* Icon overlay */
        if (itemInfo.details != null && itemInfo.details.trim().length() > 0) {
            // The combined image uses the base icon's width and height in ARGB and draws the base
            // first, then the overlay at the top-left corner, so any part of the overlay beyond
            // the base size is cut off.
            ImageIcon image1 = icon, image2 = Icons.overlayIcon;
            BufferedImage buffer = new BufferedImage(image1.getIconWidth(), image1.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            buffer.getGraphics().drawImage(image1.getImage(), 0, 0, this);
            buffer.getGraphics().drawImage(image2.getImage(), 0, 0, this);
            icon = new ImageIcon(buffer);
        }

        /* Set font properties */
        loaded = true;
        // Bit 1 takes priority over all other bits: gray when bits 4 and 8 are both clear, light
        // red otherwise. Next come bits 2 or 4 (red), bit 8 (magenta), then bit 0x400000 of
        // typeFlags (blue). With no match the foreground is left unchanged.
        if ((itemInfo.priority & 1) != 0) {
            if ((itemInfo.priority & 0xc) == 0)
                setForeground(Color.gray);
            else
                setForeground(new Color(255, 128, 128));
        } else if ((itemInfo.priority & 6) != 0)
            setForeground(Color.red);
        else if ((itemInfo.priority & 8) != 0)
            setForeground(new Color(255, 0, 255));
        else if ((itemInfo.typeFlags & 0x400000L) != 0L)
            setForeground(Color.blue);

        /* Set tree text */
        setText(title);

    }

    public void insert(MutableTreeNode child, int index) {

        /* Set font properties */
        if (child instanceof ColoredTreeNode) {
            ColoredTreeNode node = (ColoredTreeNode) child;
            // Only ColoredTreeNode children recolour this node, with the same bit order as the
            // constructor; a child that has none of the bits leaves the current colour as it is.
            if ((node.itemInfo.priority & 1) != 0) {
                if ((node.itemInfo.priority & 0xc) == 0)
                    setForeground(Color.gray);
                else
                    setForeground(new Color(255, 128, 128));
            } else if ((node.itemInfo.priority & 6) != 0)
                setForeground(Color.red);
            else if ((node.itemInfo.priority & 8) != 0)
                setForeground(new Color(255, 0, 255));
            else if ((node.itemInfo.typeFlags & 0x400000L) != 0L)
                setForeground(Color.blue);
        }

        super.insert(child, index);

    }

    public int compareTo(Object object) {
        // Compares the toString() text of both nodes with case ignored, for any kind of object
        // passed in.
        return CollatorUtils.compareValuesIgnoreCase(toString(), object.toString());
    }

    public boolean imageUpdate(Image image, int flags, int x, int y, int width, int height) {
        // Returning true tells the image producer that more updates are still wanted; the overlay
        // drawing passes this node as its observer.
        return true;
    }

}
