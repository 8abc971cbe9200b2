/*
 * Holds a name, a count and an item list that starts empty; the childCount argument is not stored.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.ArrayList;
import java.util.List;

    public final class ReplicationNode {

        String name;
        int count;
        List items;

        public ReplicationNode(String name, int count, int childCount) {
            this.name = name;
            this.count = count;
            items = new ArrayList();
        }
    }
