package ds.makeKey.util;

import ds.api.abstractapi.ApiManager;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.ListNode;
import ds.user.tree.net.LoadCallback;
import ds.user.userutil.UserUtil;
import app.userapi.CountedRecord;

import javax.swing.tree.TreeNode;

public class IniEntry {
    public IniEntry() {}

    public String key;
    public String value;

    public static TreeNode createTreeNode(CountedRecord entry, ApiManager con, LoadCallback lc, CountedRecord user, int entryIndex) {
        TreeItem result = null;

        // entry.count selects the node type; -1 and 2 give a folder, 0 a directory, 1 and 3 a
        // list, and any other value leaves result null unless the label check below applies.
        switch (entry.count) {
            case (-1) :
            case (2) : {
                result = new FolderNode(entry.label, con);
                ((FolderNode) result).entry = entry;
                ((FolderNode) result).entry.name = user.name;
                // user is dereferenced just above, so a null user has already thrown before this
                // check.
                if (user != null) {
                    entry.index |= user.index;
                }
                break;
            }
            case (0) : {
                result = new DirectoryNode(entry.label, con, lc);
                break;
            }
            case (1) :
            case (3) : {
                result = new ListNode(entry.label, con, lc, entryIndex);
                ((ListNode) result).entry = entry;
                ((ListNode) result).entry.name = user.label;
                if (user != null) {
                    entry.index |= user.index;
                }
                break;
            }
        }

        // When this holds it overrides whatever node the switch built with a folder node.
        if (UserUtil.isEnglishLocalName(entry.label)) {
            result = new FolderNode(entry.label, con);
            ((FolderNode) result).entry = entry;

            if (user != null) {
                entry.index |= user.index;
            }
        }
        return result;
    }
}
