/*
 * Tree node that carries a sequence number in a public field, shown with the sequence icon and the
 * given title.
 */
package ds.user.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

final public class SequenceTreeNode extends TreeItem  {

    /* Item information */
    public long sequence;

    public SequenceTreeNode(String title, ApiManager api, long sequence) {
        super(api);

        this.sequence = sequence;
        icon = Icons.sequenceIcon;

        /* Set tree text */
        setText(title);

    }

}
