/*
 * A tree node for one top-level dump folder. It fetches a per-folder listing from the server and
 * uses it to build a suffix and to list the folder's directories. resolveListing builds and runs
 * that listing request, caching the result in listing, or setting it to null on failure.
 * loadChildren always refreshes the listing, then requests the subdirectories under the listing's
 * code and turns each one into a DirectoryDumpNode. Each child gets a "name*value*" prefix taken
 * from the first listing record.
 */
package ds.user.tree.dump;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.ExtraPage;
import app.userapi.ComponentRecord;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

public final class FolderDumpNode extends DumpNode {
    private WizardContext settings;
    /**
     * The folder path as given by the server. It is also handed to children as their rootPath.
     */
    private String path;
    /**
     * Cached listing response. It is null until resolved and reset to null when a request fails.
     */
    private ExtraPage listing;

    /**
     * The listing is resolved lazily on first use. Example: a first record with name "X" and value
     * "C:" gives "X*C:*\". An empty listing gives null.
     */
    @Override
    public final String getSuffix() {
        if (this.listing == null && !this.resolveListing()) {
            return null;
        }
        if ((this.listing).responseItems.size() <= 0) {
            return null;
        }
        final ComponentRecord record = (ComponentRecord) (this.listing).responseItems.get(0);

        final StringBuffer stringbuffer = new StringBuffer(record.name);
        stringbuffer.append("*");
        stringbuffer.append(record.value);
        stringbuffer.append("*\\");
        return stringbuffer.toString();
    }


    public FolderDumpNode(final ApiManager serverConnector, final WizardContext properties, final String fullPath) {
        super(serverConnector);
        this.icon = Icons.folderIcon;
        this.settings = properties;
        this.path = fullPath;

        // For a path starting with a backslash, the text shown is what follows the third
        // backslash. Example: for \\srv\vol\dir, indexOf moves i to 1, then 2, then 6, so the
        // label is "vol\dir".
        if (fullPath.charAt(0) == '\\') {
            int i = 0;

            // Skip past the third backslash
            for (int j = 0; j < 3; ++j) {
                i = fullPath.indexOf('\\', i) + 1;
            }

            this.setText(fullPath.substring(i));
        } else {
            this.setText(fullPath);
        }
    }

    /**
     * Unlike getSuffix, this always sends a new listing request rather than reusing the cached
     * one.
     */
    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            if (!this.resolveListing() || (this.listing).responseItems.size() <= 0) {
                return;
            }

            (this.listing).responseItems.get(0);
            final ProductDetails productDetails = new ProductDetails();

            productDetails.rating = 0;
            productDetails.views = this.settings.backupSet.flags;
            productDetails.price = this.settings.backupSet.price;
            productDetails.description = this.settings.backupSet.description;
            productDetails.stock = this.settings.backupSet.stock;
            productDetails.summary = this.settings.backupSet.region;
            productDetails.category = this.settings.backupSet.label;
            // The directory request lists everything under the listing's code, which
            // resolveListing cut down to the part up to the drive colon.
            productDetails.title = this.listing.code + "\\*.*";

            this.api.execute(productDetails, ProductDetails.firstTag);

            if (Dialogs.showError(this.settings.parentComponent, productDetails) == 1) {
                return;
            }

            if ((this.listing).responseItems.size() <= 0) {
                return;
            }

            final ComponentRecord record = (ComponentRecord) (this.listing).responseItems.get(0);

            final StringBuffer stringbuffer = new StringBuffer(record.name);
            stringbuffer.append("*");

            // When flag bit 2048 is clear, or the flags mark NetWare, the full value is used.
            // Otherwise the first two characters are dropped, but only when the trimmed value is
            // longer than 3. Example: "C:\data" becomes "\data", while "C:\" adds nothing.
            if ((this.settings.backupSet.flags & 2048L) == 0L || UserUtil.isNetWare(
                    this.settings.backupSet.flags)) {
                stringbuffer.append(record.value);
            } else if (record.value.trim().length() > 3) {
                stringbuffer.append(record.value.substring(2));
            }


            // The prefix passed to children has the form name*value*, and DirectoryDumpNode
            // appends its own path tail to it.
            stringbuffer.append("*");

            for (int i = 0; i < productDetails.responseItems.size(); i++) {
                final NameCount entry = (NameCount) productDetails.responseItems.get(i);

                // Each child's path is code\name\, ending in a backslash as DirectoryDumpNode
                // expects.
                final DirectoryDumpNode child = new DirectoryDumpNode(entry.key, this.api, this.settings, this.listing, (this.listing.code + "\\" + entry.key + "\\"), stringbuffer.toString());
                child.rootPath = this.path;
                child.setParent(this);
                this.children.add(child);
            }

            sortChildren(this);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Returns true only when the request succeeds without an error dialog. On error or exception,
     * listing is left null and false is returned.
     */
    private boolean resolveListing() {
        try {
            this.listing = new ExtraPage();
            this.listing.count = this.settings.backupSet.level;
            this.listing.sequence = 0;
            this.listing.rating = 1;
            this.listing.amount = 0L;
            this.listing.owner = this.settings.backupSet.region;
            this.listing.code = this.path;
            int j;

            // Cut the path after the drive colon, or keep it whole
            if ((j = this.listing.code.indexOf(":")) < 0) {
                j = this.listing.code.length() - 1;
            }

            this.listing.code = this.listing.code.substring(0, j + 1);
            this.listing.description = this.settings.backupSet.description;
            this.listing.label = this.settings.backupSet.label;
            this.listing.note = this.settings.backupSet.keyword;
            this.listing.timestamp = this.settings.backupSet.typeFlags;
            this.api.execute(this.listing, ExtraPage.KIND_THREE);

            // A result other than 1 from showError means success.
            if (Dialogs.showError(this.settings.parentComponent, this.listing) != 1) {
                return true;
            }

            this.listing = null;
            return false;
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
            this.listing = null;
            return false;
        }
    }
}
