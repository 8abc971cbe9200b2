package ds.user.tree.emailgroupwise;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.NamePair;
import app.userapi.PaymentDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.List;

/**
 * Tree node for a GroupWise folder of the mail source a backup set names; its subfolders are
 * listed from the service when the node is first expanded.
 */
public final class GroupWiseFolder extends TreeItem {
    /** Listing kind of the folder list request for GroupWise folders (the set's source type). */
    static final long KIND = 17L;

    private WizardContext settings;
    private Component owner;
    /** The folder's full path, top-level folder first, e.g. "Mailbox\Inbox\Work". */
    public String path;
    /** The path below the top-level folder, e.g. "\Inbox\Work"; empty for a top-level folder. */
    public String relativePath;

    /**
     * A folder named name below parent, or a top-level folder when parent is null.
     */
    GroupWiseFolder(final Component owner, final ApiManager serverConnector, final WizardContext settings,
                  final String name, final GroupWiseFolder parent) {
        super(serverConnector);
        this.owner = owner;
        this.settings = settings;
        this.icon = Icons.mailFolderIcon;
        this.loaded = false;
        this.setText(name);

        if (parent == null) {
            this.path = name;
            this.relativePath = "";
        } else {
            this.path = parent.path + "\\" + name;
            this.relativePath = parent.relativePath + "\\" + name;
        }
    }

    /**
     * Asks the service for the folders below folderPath (empty for the top-level folders) of the
     * set's mail source, and returns them as NamePair items. An error is shown over owner; the
     * folders that came back are still returned.
     */
    static List listFolders(final Component owner, final ApiManager api, final WizardContext settings,
                            final String folderPath) throws Exception {
        final PaymentDetails request = new PaymentDetails();
        final StringBuffer stringbuffer = new StringBuffer(settings.backupSet.fullPath);
        int i;

        // Strips leading backslashes from the mail source's path.
        for (i = 0; i < stringbuffer.length() && stringbuffer.charAt(i) == '\\'; ++i) {
        }

        if (i > 0) {
            stringbuffer.delete(0, i);
        }

        request.bankCode = stringbuffer.toString();
        request.cardNumber = settings.backupSet.name;
        request.holderName = settings.backupSet.note;
        request.expiry = settings.backupSet.location;
        request.version = settings.backupSet.version;
        request.routing = folderPath;
        // Kind 17 also sends the set's listing mode and name filter.
        request.currency = settings.backupSet.mode;
        request.cvv = settings.backupSet.filter;
        request.amountCents = KIND;
        api.execute(request, PaymentDetails.thirdTag);
        Dialogs.showError(owner, request);
        return request.responseItems;
    }

    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            final List folders = listFolders(this.owner, this.api, this.settings, this.path);

            for (int i = 0; i < folders.size(); i++) {
                final NamePair pair = (NamePair) folders.get(i);
                final GroupWiseFolder folder = new GroupWiseFolder(this.owner, this.api, this.settings, pair.left, this);
                folder.setParent(this);
                this.children.add(folder);
            }

            sortChildren(this);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
}
