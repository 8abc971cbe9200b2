/*
 * Export tree node that always builds with icon type 1, which chooseIcon maps to the disk icon,
 * whatever value is passed as n.
 */
package ds.user.xmlexport.tree;

import ds.api.abstractapi.ApiManager;
import ds.user.tree.restoreitems.RestoreIconFactory;

import java.awt.Component;

public final class FolderNode
extends ExportTreeNode {
    public FolderNode(String string, ApiManager apiManager, Component component, RestoreIconFactory restoreIconFactory, int n) {
        super(string, apiManager, component, restoreIconFactory, 1);
    }
}
