/*
 * Leaf node for one Salesforce database record, labelled with the record's topic and marked loaded
 * so it never lists children.
 */
package ds.user.tree.salesforce;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.MessageRecord;

import java.awt.Component;

public final class SalesforceDatabaseNode extends TreeItem {
    private MessageRecord dbFile;

    public SalesforceDatabaseNode(Component component, ApiManager apiManager, WizardContext context, MessageRecord dbFile) {
        super(apiManager);
        this.icon = Icons.salesforce;
        this.dbFile = dbFile;
        // Marking it loaded up front keeps it a leaf in the tree.
        this.loaded = true;
        this.setText(this.dbFile.topic);
    }
}
