/*
 * Builds the snapvault popup menu items, each tagged with one action code from SnapvaultMenuItem,
 * and keeps the dialog that carries out their actions. The items read that dialog through the
 * public handler field only when they run.
 */
package app.user.snapvault;

import ds.errmsg.Messages;
import ds.util.MenuItemBase;

/**
 * POJO class containing instances of all MenuItem objects that can appear on
 * the popup menu. Requires reference to the user control handling dialog.
 */
public final class SnapvaultPopupMenu {
    public SnapVaultDialog handler;

    /**
     * Only the items that act on a selected entry are kept in fields; the first four items are
     * created without a reference being kept here.
     */
    MenuItemBase deleteItem, propertiesItem, snapshotItem, updateItem, restoreItem, deactivateItem, migrationItem;

    /**
     * Creates the menu items for the given handler.
     */
    public SnapvaultPopupMenu(SnapVaultDialog handler) {
        new SnapvaultMenuItem(this, SnapvaultMenuItem.FILER_STATISTICS, Messages.getString("popupmenu.snapvault.filer"));
        new SnapvaultMenuItem(this, SnapvaultMenuItem.ROLE_DESIGNATION, Messages.getString("popupmenu.snapvault.retention"));
        new SnapvaultMenuItem(this, SnapvaultMenuItem.FAULT_STATISTICS_REPORT_CERT, Messages.getString("popupmenu.snapvault.schedule"));

        new SnapvaultMenuItem(this, SnapvaultMenuItem.CREATE, Messages.getString("popupmenu.snapvault.new"));
        deleteItem = new SnapvaultMenuItem(this, SnapvaultMenuItem.DELETE, Messages.getString("popupmenu.snapvault.del"));
        propertiesItem = new SnapvaultMenuItem(this, SnapvaultMenuItem.PROPERTIES, Messages.getString("UserMainPanel.Properties"));
        snapshotItem = new SnapvaultMenuItem(this, SnapvaultMenuItem.SNAPSHOT, Messages.getString("popupmenu.snapvault.snapshot"));
        updateItem = new SnapvaultMenuItem(this, SnapvaultMenuItem.UPDATE, Messages.getString("popupmenu.snapvault.update"));
        restoreItem = new SnapvaultMenuItem(this, SnapvaultMenuItem.RESTORE, Messages.getString("popupmenu.snapvault.restore"));
        deactivateItem = new SnapvaultMenuItem(this, SnapvaultMenuItem.DEACTIVATE, Messages.getString("popupmenu.snapvault.deactive"));
        migrationItem = new SnapvaultMenuItem(this, SnapvaultMenuItem.Migration, Messages.getString("popupmenu.snapvault.migration"));

        // Assigned after the items are built. The items allow this because their constructor only
        // stores this menu and their code, and they read handler later, in run.
        this.handler = handler;
    }

}
