/*
 * A tree node for one directory under a dump folder, which lists its subdirectories from the
 * server on demand. loadChildren sends the node's path with a "*.*" wildcard and turns each
 * returned name into a child DirectoryDumpNode whose path is one level deeper. Each child gets the
 * same settings, listing, prefix and rootPath. getSuffix joins the inherited prefix with the tail
 * of the path.
 */
package ds.user.tree.dump;

import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.ExtraPage;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

public final class DirectoryDumpNode extends DumpNode {
    private WizardContext settings;
    private ExtraPage listing;
    /**
     * Copied unchanged from parent to child, so every directory under one folder carries the same
     * value.
     */
    public String rootPath;
    /**
     * The full directory path, always ending in a backslash, because each child's path is built as
     * parent path + name + "\".
     */
    private String path;
    /**
     * The folder-level "name*value*" text from FolderDumpNode, used as the start of the suffix.
     */
    private String prefix;

    /**
     * The path must hold at least four backslashes, or charAt runs past its end and throws.
     * Example: for \a\b\c\d\ the backslashes sit at 0, 2, 4 and 6, so the loop stops with i = 7
     * and substring(6) yields "\d\".
     */
    @Override
    public final String getSuffix() {
        // Keep the part of the path from its fourth backslash on
        int i = 0, count = 0;
        while (count < 4) {
            if (this.path.charAt(i++) == '\\') {
                ++count;
            }
        }
        return this.prefix + this.path.substring(i - 1);
    }


    public DirectoryDumpNode(final String text, final ApiManager serverConnector, final WizardContext properties,
                             final ExtraPage js, final String fullPath, final String parentSummary) {
        super(serverConnector);
        this.prefix = parentSummary;
        this.settings = properties;
        this.icon = Icons.directoryIcon;
        this.listing = js;
        this.path = fullPath;
        this.setText(text);
    }

    /**
     * The node is marked loaded and its children cleared before the request, so an early return or
     * an exception leaves an empty, loaded node.
     */
    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            final ProductDetails productDetails = new ProductDetails();
            productDetails.rating = 0;
            productDetails.views = settings.backupSet.flags;
            productDetails.price = this.settings.backupSet.price;
            productDetails.description = this.settings.backupSet.description;
            productDetails.stock = this.settings.backupSet.stock;
            productDetails.summary = this.settings.backupSet.region;
            productDetails.category = this.settings.backupSet.label;
            productDetails.title = this.path + "*.*";


            // If the path with its wildcard is longer than the session limit, no request is made
            // and the node stays without children.
            if (productDetails.title.length() > UserSession.getMaxPathLength()) {
                return;
            }


            this.api.execute(productDetails, ProductDetails.firstTag);

            // A result of 1 from showError means the server reported an error, which has already
            // been shown, so no children are built.
            if (Dialogs.showError(this.settings.parentComponent, productDetails) == 1) {
                return;
            }

            for (int i = 0; i < productDetails.responseItems.size(); i++) {
                final NameCount entry = (NameCount) productDetails.responseItems.get(i);

                // Each child's path is this path plus the returned name and a trailing backslash,
                // which keeps the trailing-backslash form that getSuffix relies on.
                final DirectoryDumpNode child = new DirectoryDumpNode(entry.key, this.api, this.settings, this.listing, this.path + entry.key + "\\", this.prefix);
                child.rootPath = this.rootPath;
                child.setParent(this);
                this.children.add(child);
            }

            sortChildren(this);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
}
