package ds.user.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import javax.swing.ImageIcon;

final public class EmptyFirstTreeNode extends TreeItem
{

    public EmptyFirstTreeNode(String title, ApiManager api)
    {
        super(api);
        icon = Icons.emptyIcon;

        /* Set tree text */
        setText(title);

    }

    public EmptyFirstTreeNode(String title, ApiManager api, ImageIcon icon)
    {
        super(api);
        this.icon = icon;
        /* Set tree text */
        setText(title);

    }

    /**
     * Nodes whose trimmed text UserUtil.isEmptyName accepts sort before the others, and
     * equal among themselves. Any other pair falls back to the inherited ordering.
     */
    public final int compareTo(Object object)
    {
        if (object instanceof EmptyFirstTreeNode) {
            EmptyFirstTreeNode node = (EmptyFirstTreeNode) object;

            boolean thisEmpty = ds.user.userutil.UserUtil.isEmptyName(getText().trim());
            boolean nodeEmpty = ds.user.userutil.UserUtil.isEmptyName(node.getText().trim());

            if (thisEmpty && nodeEmpty) return 0;
            else if (thisEmpty)
                return -1;
            else if (nodeEmpty)
                return 1;
        }
        return super.compareTo(object);
    }

}
