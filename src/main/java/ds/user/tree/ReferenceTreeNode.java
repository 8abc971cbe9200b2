/*
 * Tree node that carries a numeric reference value, shows the reference icon and uses the given
 * title as its text.
 */
package ds.user.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

final public class ReferenceTreeNode extends TreeItem  {

    /* Item information */
    public long reference;

    public ReferenceTreeNode(String title, ApiManager api, long reference) {
        super(api);

        this.reference = reference;
        icon = Icons.referenceIcon;

        /* Set tree text */
        setText(title);

    }

}
