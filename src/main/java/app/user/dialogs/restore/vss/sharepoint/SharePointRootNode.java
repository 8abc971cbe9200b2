package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AddressRecord;
import app.userapi.BackupItem;
import app.userapi.ContactRecord3;

import java.awt.Component;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

/**
 * The root item in the tree.  This holds the restore
 * settings used for the requests.
 *
 */
public final class SharePointRootNode extends TreeItem {

    /**
     * The restore settings used to build every request for the tree.
     */
    private RestoreSettings collection;
    private Component parentComponent;
    
    /**
     * Create the root node of the tree.
     *
     */
    public SharePointRootNode(Component parentComponent, ApiManager api, RestoreSettings collection) {
        super(api);
        this.parentComponent = parentComponent;
        this.collection = collection;
        this.icon = Icons.serverIcon;
        // Throws if the alias is empty or consists only of backslashes, because charAt would run
        // past the end. The trimmed buffer becomes the node text.
        StringBuffer value = new StringBuffer(collection.server.alias);
        
        // remove all leading backslashes
        int start = 0; 
        while (value.charAt(start) == '\\') start++;
        if (start > 0) value.delete(0, start);
        setText(value.toString());
    }

    /**
     * Populate the contents of this node with the sites
     * of every database.
     */
    @Override
    protected void loadChildren( ) {
        // Marked loaded first, so a failing request is not retried on every expansion.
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
            // An empty owner asks for the top-level sites of each database.
            folderRequest.owner = "";
            
            // One request object is reused for every database. Only description changes between
            // calls, and the items are read before the next call.
            for (int i = 0; i < collection.databaseList.size(); i++) {
                String rootName = ((BackupItem)collection.databaseList.get(i)).name;
                // A bracketed prefix is dropped from the name that is sent, while the full name is
                // passed on to the children as their path.
                if (rootName.indexOf("[") >= 0 && rootName.indexOf("]") >= 0) {
                    folderRequest.description = rootName.substring(rootName.indexOf("]")+1);
                }
                else {
                    folderRequest.description = rootName;
                }
                api.execute(folderRequest, AddressRecord.INFO);

                if (Dialogs.hasMessage(folderRequest))
                    Dialogs.reportError(parentComponent, folderRequest);

                for (int j = 0; j < folderRequest.responseItems.size(); j++) {
                    ContactRecord3 site = folderRequest.getItem(j);
                    // containsSites is false, so these collection nodes are not selectable and
                    // expand through loadChildren.
                    SiteCollectionTreeNode child = new SiteCollectionTreeNode(parentComponent, this, api, collection, site, rootName, false);
                    children.add(child);
                }
            }
            // Sorted once, after every database has been queried.
            this.sortChildren(this);
        }
        catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        
    }
}
