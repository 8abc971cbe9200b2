/*
 * Tree node for one backup set in the delete trees. It chooses an icon from the set's status,
 * displays the owner as its text, and sums selected sizes over its children. Each child is cast to
 * DeleteRootNode, and each grandchild to DeleteItemNode2. Nodes sort by their text through a
 * collator.
 */
package ds.user.dialogs.delete;

import ds.api.abstractapi.ApiManager;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.restoreitems.RestoreIconFactory;
import ds.user.userutil.UserUtil;
import app.userapi.UserProfile2;
import ds.util.locale.CollatorUtils;

import java.awt.Component;
import java.util.Date;
import java.util.Enumeration;

/**
 * Client visualization representation of archive.
 */
public final class DeleteItemNode extends TreeItem {
    /**
     * Public and changed only by direct writes, because setCount ignores its argument.
     */
    public int count = 0;

    private UserProfile2 item;

    private boolean selected2 = true;

    public DeleteItemNode(final Component owner, final ApiManager api, final UserProfile2 item,
            final int period, final Date fromDate, final Date toDate, final Date ignoreFrom, final int mode,
            final RestoreIconFactory iconFactory) {
        super(api);
        this.item = item;

        // the icon depends on the backup set type
        if (this.item.status == 0) {
            // For status 0, the icon depends on whether the trimmed description names the local
            // computer, and for a local computer on whether level is -2.
            if (UserUtil.isLocalComputerName(this.item.description.trim())) {
                if (this.item.level == -2) {
                    icon = Icons.dsuserLargeIcon;
                } else {
                    icon = Icons.dsuserSplashIcon;
                }
            } else {
                icon = Icons.unknownSystemIcon;
            }
        } else if (this.item.status == 3) {
            icon = Icons.tableInfoIcon;
        } else if (this.item.status == 1) {
            icon = Icons.optionsIcon;
        } else if (this.item.status == 10) {
            icon = Icons.status10Icon;
        } else if (this.item.status == 4) {
            icon = Icons.status4Icon;
        } else if (this.item.status == 5) {
            icon = PictureIcons.status5Icon;
        } else if (this.item.status == 7) {
            icon = Icons.status7Icon;
        } else if (this.item.status == 17) {
            icon = Icons.status17Icon;
        } else if (this.item.status == 16) {
            icon = Icons.status16Icon;
        } else if (this.item.status == 6) {
            icon = PictureIcons.status6Icon;
        } else if (this.item.status == 9) {
            icon = Icons.status9Icon;
        } else if (this.item.status == 18) {
            icon = Icons.status18Icon;
        } else if (this.item.status == 23) {
            icon = Icons.status23Icon;
        } else if (this.item.status == 34) {
            icon = Icons.status34Icon;
        } else if (this.item.status == 35) {
            icon = Icons.status35Icon;
        } else if (this.item.status == 36) {
            icon = Icons.retentionGenericIcon;
        } else {
            icon = Icons.defaultItemIcon;
        }
        // The owner string becomes the node text that compareTo sorts on.
        setText(this.item.owner);
    }

    /**
     * Sums getSelectedBytes over two levels. For example, one root holding file nodes with 100 and
     * 50 selected bytes and another holding 30 gives 180. A child of any other type makes the cast
     * throw.
     */
    public final long getTotalSize() {
        long total = 0;
        for (final Enumeration it = children(); it.hasMoreElements();) {
            final DeleteRootNode node = (DeleteRootNode) it.nextElement();
            long nodeTotal = 0;
            for (final Enumeration files = node.children(); files.hasMoreElements();) {
                nodeTotal += ((DeleteItemNode2) files.nextElement()).getSelectedBytes();
            }
            total += nodeTotal;
        }
        return total;
    }

    /**
     * Same two-level walk as getTotalSize, but it sums getSelectedAllocated.
     */
    public final long getTotalFileSize() {
        long total = 0;
        for (final Enumeration it = children(); it.hasMoreElements();) {
            final DeleteRootNode node = (DeleteRootNode) it.nextElement();
            long nodeTotal = 0;
            for (final Enumeration files = node.children(); files.hasMoreElements();) {
                nodeTotal += ((DeleteItemNode2) files.nextElement()).getSelectedAllocated();
            }
            total += nodeTotal;
        }
        return total;
    }

    @Override
    public final int compareTo(final Object o) {
        // Compares against toString of any object, so the other node need not be a DeleteItemNode.
        return CollatorUtils.compareValues(getText(), o.toString());
    }

    /**
     * Does nothing, so count is not changed through this method.
     */
    public final void setCount(final int count) { }
}
