package ds.user.dialogs.newset.contiuousreplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the folder tree, which buildTreeNodes assembles through the id values.
 */
public final class FolderNode
{

    String label; //label for tree node
    int id; //id of entry
    List children;

    /**
     * The capacity argument is not stored.
     */
    public FolderNode(String label, int id, int capacity)
    {
        this.label = label;
        this.id = id;
        children = new ArrayList();
    }
}
