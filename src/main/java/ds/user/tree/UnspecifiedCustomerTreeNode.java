/*
 * Tree node for the unspecified-customer entry, shown with its own icon, that sorts ahead of
 * same-type siblings whose text is not the localised unspecified-customer label.
 */
package ds.user.tree;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

final public class UnspecifiedCustomerTreeNode extends TreeItem {

    public UnspecifiedCustomerTreeNode(String title, ApiManager api) {
        super(api);
        icon = Icons.unspecifiedCustomerIcon;

        /* Set tree text */
        setText(title);

    }

    public int compareTo(Object object) {
        if (object instanceof UnspecifiedCustomerTreeNode) {
            UnspecifiedCustomerTreeNode node = (UnspecifiedCustomerTreeNode) object;
            // A node counts as the label when its trimmed text matches the
            // common.UnspecifiedCustomer message with case ignored; when exactly one of the two
            // matches, the result is -1 or 1, otherwise the inherited ordering decides.
            boolean thisEmpty = getText().trim().compareToIgnoreCase(Messages.getString("common.UnspecifiedCustomer")) == 0;
            boolean nodeEmpty = node.getText().trim().compareToIgnoreCase(Messages.getString("common.UnspecifiedCustomer")) == 0;

            if (thisEmpty && nodeEmpty)
                return 0;
            else if (thisEmpty)
                return -1;
            else if (nodeEmpty)
                return 1;
        }
        return super.compareTo(object);
    }

}
