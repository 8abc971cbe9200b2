/*
 * Tree node with a three-way check state that picks its icon and spreads down to loaded children.
 * Checking or unchecking a node pushes the same value into every loaded descendant. updateState
 * recomputes a parent from its direct children and reports whether it changed, so callers can walk
 * upward from the deepest changed node. Nodes of kind 1 load children lazily by queuing themselves
 * on the owner, which must then be a WriterSelectDialog.
 */
package ds.user.dialogs.newset.panels.tree;

import app.user.dialogs.newset.panels.WriterSelectDialog;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.restoreitems.RestoreIconFactory;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.ImageIcon;

import ds.api.abstractapi.ApiManager;

public final class CheckTreeNode extends TreeItem {
    // Check state: 0 - unchecked, 1 - partially checked, 2 - checked
    private int state = 0;
    /**
     * Set once the node has queued its children for loading; until then applyCheck does not
     * descend into children.
     */
    public boolean childrenLoaded = false;

    // Describe the node
    public String title;
    public String description;
    public String tooltip;
    public String path;
    public String key;

    // Icons
    private RestoreIconFactory restoreItems;

    // Used for synchronization
    private final Object lock;

    // Type of the node
    private int kind;

    // Owner dialog that loads the children on demand
    private Component owner;

    /**
     * Creates a node with the given label.
     */
    public CheckTreeNode(final String label, final ApiManager api, final Component dialog,
            final RestoreIconFactory restore, final int nodeType) {
        super(api);
        this.owner = dialog;
        this.restoreItems = restore;
        this.kind = nodeType;
        setText(label);
        // The icon depends on both the kind and the check state, so it is rebuilt whenever either
        // can change; here the state is still 0.
        applyIcon(chooseIcon());

        this.lock = new Object();
    }

    public final boolean isChecked() {
        if (state == 2)
            return true;
        return false;
    }

    public final boolean isPartial() {
        if (state == 1)
            return true;
        return false;
    }

    public final boolean isCheckedOrPartial() {
        if (state != 0)
            return true;
        return false;
    }

    /**
     * Loads the node's children.
     */
    @Override
    protected final void loadChildren() {
        // Holding the lock makes the check and set of childrenLoaded one step if two threads
        // expand the node together, so the node is queued at most once.
        synchronized (lock) {
            loaded = true;

            // Nodes of kind 1 ask the owner dialog for their children once
            switch (kind) {
                case 1: {
                    if (!childrenLoaded) {
                        // Existing children are dropped before the dialog is asked to supply the
                        // real ones.
                        children.clear();

                        WriterSelectDialog d = (WriterSelectDialog) owner;
                        d.addPendingAction(this);
                        childrenLoaded = true;
                    }
                    break;
                }
            }
        }
    }

    private ImageIcon chooseIcon() {
        switch (this.kind) {
            case 1: {
                return Icons.expandableNodeIcon;
            }
            case 2: {
                return Icons.plainNodeIcon;
            }
            default: {
                return Icons.plainNodeIcon;
            }
        }
    }

    private void applyIcon(final ImageIcon bulletIcon) {
        // States outside 0 to 2 match no case and leave the previous icon in place.
        switch (state) {
            case 0: {
                this.icon = restoreItems.getIcon(2,
                        bulletIcon);
                break;
            }
            case 1: {
                this.icon = restoreItems.getIcon(3,
                        bulletIcon);
                break;
            }
            case 2: {
                this.icon = restoreItems.getIcon(1,
                        bulletIcon);
                break;
            }
        }
    }

    public final void toggleChecked() {
        // A partially checked node counts as checked here, so toggling it clears it and all its
        // loaded descendants rather than filling it in.
        if (isCheckedOrPartial()) {
            applyCheck(false);
        } else {
            applyCheck(true);
        }
    }

    private void applyCheck(final boolean value) {
        // If uncheck
        if (!value) {
            state = 0;
        } else {
            state = 2;
        }

        applyIcon(chooseIcon());

        // If already loaded - cycle through children.
        if (childrenLoaded) {
            // Recursion reaches every loaded level, since each child applies the same rule to its
            // own children.
            final Enumeration e = children();
            while (e.hasMoreElements()) {
                final CheckTreeNode node = (CheckTreeNode) e.nextElement();
                node.applyCheck(value);
            }
        }
    }

    public final boolean updateState() {
        final int oldState = state;

        boolean isChecked = false;
        boolean isUnchecked = false;
        final Enumeration e = children();
        while (e.hasMoreElements()) {
            final CheckTreeNode child = (CheckTreeNode) e.nextElement();
            if (child.state == 2) {
                isChecked = true;
                // Keep scanning until an unchecked child is found too
                if (!isUnchecked)
                    continue;
            } else if (child.state == 0) {
                isUnchecked = true;
                // Keep scanning until a checked child is found too
                if (!isChecked)
                    continue;
            } else {
                // A partly checked child makes the parent partial at once, so the scan can stop.
                isChecked = true;
                isUnchecked = true;
            }
            // Reached only once both a checked and an unchecked state have been seen, so the
            // result is already fixed as partial.
            break;
        }

        if (isChecked && isUnchecked) {
            state = 1;
        }
        // All unchecked children
        else if (isUnchecked) {
            state = 0;
        }
        // All checked children
        else {
            // With no children neither flag is set and the node becomes checked; children in
            // states 2 and 2 give 2, while 2 and 0 give 1.
            state = 2;
        }

        applyIcon(chooseIcon());

        // Check for changes - only need to respond to changes
        if (state != oldState)
            return true;
        else
            return false;
    }

    public final void setChecked(final boolean value) {
        applyCheck(value);
    }

    /**
     * Sets the state directly, without touching children or checking the range; the icon follows
     * through applyIcon.
     */
    public final void setState(final int newState) {
        state = newState;
        applyIcon(chooseIcon());
    }
}
