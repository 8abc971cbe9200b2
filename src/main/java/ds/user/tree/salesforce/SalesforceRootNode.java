/*
 * Builds the fixed top of a Salesforce selection tree. The constructor prepares the shared wizard
 * selection, and loadChildren then fills both that selection and the tree with exactly one entry
 * each.
 */
package ds.user.tree.salesforce;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;

import java.awt.Component;
import java.util.ArrayList;

public final class SalesforceRootNode extends TreeItem {
    private WizardContext selection;
    private Component parentComponent;

    public SalesforceRootNode(Component parentComponent, ApiManager apiManager, WizardContext selection) {
        super(apiManager);
        this.parentComponent = parentComponent;
        this.selection = selection;
        // The list must exist before loadChildren runs, because loadChildren clears it straight
        // away.
        if (this.selection.list == null) {
            this.selection.list = new ArrayList<ComponentRecord>();
        }
        this.icon = Icons.salesforce;
        this.setText("SALESFORCE.COM");
        this.loadChildren();
    }

    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        // The wizard context's list is shared with the caller, so any earlier entries are dropped
        // and it ends up holding only the single type 27 "Salesforce" component record.
        this.selection.list.clear();
        String name = "Salesforce";
        ComponentRecord component;
        (component = new ComponentRecord()).type = 27;
        component.name = name;
        this.selection.list.add(component);
        MessageRecord record;
        (record = new MessageRecord()).topic = "Salesforce.fdb";
        SalesforceDatabaseNode node = new SalesforceDatabaseNode(this.parentComponent, this.api, this.selection, record);
        this.children.add(node);
        node.setParent(this);
    }
}
