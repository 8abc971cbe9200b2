/*
 * Tree node for a user profile that always shows the unspecified-customer icon, colours its text
 * from the profile's priority bits and one type flag, and then marks itself loaded.
 */
package ds.user.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.UserProfile2;

import java.awt.Color;

final public class ColoredTreeNode extends TreeItem {

    /* Item information */
    public UserProfile2 itemInfo;

    public ColoredTreeNode(String title, ApiManager api, UserProfile2 userInfo) {
        super(api);

        itemInfo = userInfo;
        icon = Icons.unspecifiedCustomerIcon;

        /* Set tree text */
        setText(title);

        /* Set font properties */
        if ((itemInfo.priority & 1) != 0) {
            // With bit 1 set, the node is gray unless bit 4 or bit 8 is also set; priority 5
            // includes bit 4 and turns light red, while priority 1 stays gray.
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

        loaded = true;

    }

}
