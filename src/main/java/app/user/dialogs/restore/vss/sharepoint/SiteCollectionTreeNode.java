/*
 * Tree node for one site, built from a site record whose middleName is the node text. Nodes the
 * root creates cannot be selected and load their children lazily through a server request built
 * from the restore settings, the stored site path and their own middleName. Each child returned is
 * created selectable and already marked loaded, so the tree stops one level down. Every node also
 * carries an HTML tooltip with the relative URL, URL and database name.
 */
package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AddressRecord;
import app.userapi.ContactRecord3;

import java.awt.Component;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

/**
 * A Site Collection (or Subsite) to restore.
 *
 */
public final class SiteCollectionTreeNode extends TreeItem {

    private RestoreSettings collection;
    private Component parentComponent;
    private ContactRecord3 siteDescriptor;
    private boolean selectable = true;
    /**
     * The database entry name is passed down unchanged from parent to child, and its part after
     * ']' is sent as the request description.
     */
    private String sitePath;
    
    /**
     * Create a site node in the tree.
     *
     */
    public SiteCollectionTreeNode(Component parentComponent, TreeItem parent, ApiManager api, RestoreSettings collection, 
            ContactRecord3 siteDescriptor, String sitePath, boolean containsSites) {
                
        super(parent, api);
        this.parentComponent = parentComponent;
        this.collection = collection;
        this.icon = Icons.siteIcon;
        this.loaded = false;
        this.siteDescriptor = siteDescriptor;
        this.sitePath = sitePath;
        // containsSites doubles as the selectable flag: the root passes false and loadChildren
        // passes true.
        this.selectable = containsSites;
        setText(siteDescriptor.middleName);
        // The tooltip is a three-row HTML table of label and value pairs, with labels taken from
        // the message bundle.
        StringBuilder toolTipBuilder = new StringBuilder();
        toolTipBuilder.append("<html><table cellspacing=0><tr><td>");
        toolTipBuilder.append(Messages.getString("restore.site.collection.site.relative.url")).append(":</td><td>");
        toolTipBuilder.append(siteDescriptor.middleName).append("</td></tr><tr><td>");
        toolTipBuilder.append(Messages.getString("restore.site.collection.site.url")).append(":</td><td>");
        toolTipBuilder.append(siteDescriptor.lastName).append("</td></tr><tr><td>");
        toolTipBuilder.append(Messages.getString("restore.site.collection.site.database.name")).append(":</td><td>");
        toolTipBuilder.append(siteDescriptor.firstName).append("</td></tr></table></html>");
        this.toolTip = toolTipBuilder.toString();
        if (containsSites) {
            this.loaded = true;
            // don't load anything below the site level
        }
    }


    /**
     * Return whether this node can be selected.
     *
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Return the ContactRecord3 that describes this
     * Site Collection.
     *
     */
    public ContactRecord3 getSiteDescriptor() {
        return siteDescriptor;
    }

    /**
     * Populate the contents of this node with the sites
     * below it.
     */
    @Override
    protected void loadChildren( ) {
        // loaded is set before the request, so a failed request leaves the node marked loaded,
        // holding whatever children were added before the failure.
        this.loaded = true;
        children.clear();

        try {
            AddressRecord folderRequest = new AddressRecord();
            folderRequest.title  = collection.sqlUser;
            folderRequest.code  = collection.hostName;
            folderRequest.key  = collection.sqlPassword;
            folderRequest.value  = collection.logPath;
            folderRequest.tag = collection.dataPath;
            folderRequest.name  = collection.instanceName;
            folderRequest.address  = collection.backupName;
            folderRequest.region  = collection.backupDescription;
            folderRequest.token = collection.targetDir;
            folderRequest.comment = collection.fileName;

            // The text after the first ']' is used only when both brackets occur. For example,
            // "[SRV]Content" gives "Content". Without both brackets the whole path is sent.
            if (this.sitePath.indexOf("[") >= 0 && this.sitePath.indexOf("]") >= 0) {
                folderRequest.description = this.sitePath.substring(this.sitePath.indexOf("]")+1);
            }
            else {
                folderRequest.description = this.sitePath;
            }
            // owner carries this site's middleName, while the root sends an empty owner in the
            // same kind of request.
            folderRequest.owner = siteDescriptor.middleName;
            api.execute(folderRequest, AddressRecord.INFO);

            // Messages the server reports are shown to the user but do not stop processing, and
            // any returned items are still added.
            if (Dialogs.hasMessage(folderRequest))
                Dialogs.reportError(parentComponent, folderRequest);

            for (int i = 0; i < folderRequest.responseItems.size(); i++) {
                ContactRecord3 site = folderRequest.getItem(i);
                SiteCollectionTreeNode child = new SiteCollectionTreeNode(parentComponent, this, api, collection, site, this.sitePath, true);
                children.add(child);
            }
            this.sortChildren(this);
        }
        catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }
}
