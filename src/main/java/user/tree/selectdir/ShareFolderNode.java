/*
 * Lets a user browse a share or a cloud service's folders as a tree. Each node's basePath is the
 * path below the share, and loadChildren picks one of three listing requests by comparing
 * shareName with the localized Google Apps, Exchange Online and SharePoint Online labels. Folder
 * entries become ShareFolderNode children that inherit the parent's shareName, share entry, item
 * and the single DirectoryRequest. After the folders are sorted, files matching folderInfo.filter
 * are added through loadFiles. saveShareInfo runs only before an Exchange or SharePoint listing
 * whose time is still unset, and it writes its reply into the shared DirectoryRequest, so later
 * nodes reuse it.
 */
package user.tree.selectdir;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountDetails;
import app.userapi.ExtraPage;
import app.userapi.AddressBlock;
import app.userapi.ComponentRecord;
import app.userapi.CountedRecord;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import app.userapi.ProfileMessage;
import app.userapi.ProfileRecord4;

import java.net.URLDecoder;

public final class ShareFolderNode extends TreeItem {
    private DirectoryRequest folderInfo;
    private ExtraPage session;
    public String shareName;
    public String basePath;
    private CountedRecord shareEntry;
    private ComponentRecord item;

    public ShareFolderNode(String name, ApiManager apiManager, DirectoryRequest folderInfo, ExtraPage session, String basePath, CountedRecord shareEntry, ComponentRecord item) {
        super(apiManager);
        this.folderInfo = folderInfo;
        this.shareEntry = shareEntry;
        this.item = item;
        // item.type picks the icon and, for the Google, Exchange Online and SharePoint Online
        // types, the shareName label that later routes loadChildren. Type 56 and all other types
        // leave shareName untouched here; children made by loadChildren have theirs assigned right
        // after construction.
        if (this.item != null && this.item.type == 50) {
            this.icon = HtmlElement.iconFor(name);
            // Google document, spreadsheet, presentation, drawing and form icons mark the node
            // loaded up front, so these entries stay leaves.
            if (this.icon == Icons.googleDocument || this.icon == Icons.googleSpreadsheet || this.icon == Icons.googlePresentation || this.icon == Icons.googleDrawing || this.icon == Icons.googleForm) {
                this.loaded = true;
            }
            this.shareName = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps");
        } else if (this.item != null && this.item.type == 56) {
            this.icon = Icons.cloudShare;
        } else if (this.item != null && (this.item.type == 57 || this.item.type == 58 || this.item.type == 59 || this.item.type == 60 || this.item.type == 61 || this.item.type == 62 || this.item.type == 63)) {
            this.icon = Icons.exchangeOnline;
            this.shareName = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline");
        } else if (this.item != null && (this.item.type == 64 || this.item.type == 65 || this.item.type == 66 || this.item.type == 67)) {
            this.icon = Icons.sharePointOnline;
            this.shareName = Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline");
        } else {
            this.icon = Icons.shareFolder;
        }
        this.session = session;
        this.basePath = basePath;
        this.setText(name);
    }

    /**
     * Asks the API, through a ProfileRecord4 sent with KIND_2, for details of the share described
     * by folderInfo, and copies the times, root path and flags back into that shared object. It
     * returns false when the dialog result is 1 or an exception is thrown, and true otherwise.
     */
    private boolean saveShareInfo() {
        try {
            ProfileRecord4 profile;
            (profile = new ProfileRecord4()).width = 0;
            profile.optionFlags = 3;
            // Flag 4 is added only when no share name is set; in that case the share name and
            // flags are taken from the reply below.
            if (this.folderInfo.shareName == null || this.folderInfo.shareName.trim().length() == 0) {
                profile.optionFlags |= 4;
            }
            profile.pageCount = this.folderInfo.shareType;
            profile.title = this.folderInfo.shareName;
            profile.path = this.folderInfo.domain;
            profile.author = this.folderInfo.userName;
            profile.owner = this.folderInfo.password;
            profile.summary = this.folderInfo.basePath;
            profile.createdAt = 0L;
            profile.updatedAt = 0L;
            profile.width = 9;
            this.api.execute(profile, ProfileRecord4.KIND_2);
            int result;
            if ((result = Dialogs.showError(UserSession.Application, profile)) == 1) {
                return false;
            }
            if ((profile.optionFlags & 4) != 0) {
                this.folderInfo.shareName = profile.category;
                this.folderInfo.flags = profile.rating;
            }
            DirectoryRequest folder = this.folderInfo;
            long deadline = profile.deadline;
            // The endTime and startTime stored here are what loadChildren later tests to decide
            // whether this method must run before a listing.
            this.folderInfo.endTime = profile.endTime;
            this.folderInfo.startTime = profile.startTime;
            DirectoryRequest folder2 = this.folderInfo;
            String language = profile.language;
            DirectoryRequest folder3 = this.folderInfo;
            String mimeType = profile.mimeType;
            this.folderInfo.rootPath = profile.interval;
            this.folderInfo.flags = profile.rating;
            return true;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            // An empty shareName falls back to the share entry's label before the label
            // comparisons below route the request.
            if (this.shareName.isEmpty()) {
                this.shareName = this.shareEntry.label;
            }
            if (this.shareName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")) == 0) {
                ProfileMessage request;
                (request = new ProfileMessage()).level = 50;
                request.name = this.basePath + "*.*";
                request.score = 0L;
                request.email = this.folderInfo.userName;
                request.street = "";
                request.zipCode = "";
                request.phone = "";
                request.city = "";
                request.country = "";
                request.active = false;
                this.api.execute(request, ProfileMessage.DESCRIPTOR);
                // On an error result the node is marked unloaded again, so a later expansion can
                // retry the request.
                if (Dialogs.showError(this.folderInfo.parent, request) == 1) {
                    this.loaded = false;
                    return;
                }
                for (int i = 0; i < request.responseItems.size(); ++i) {
                    AccountDetails entry = (AccountDetails) request.responseItems.get(i);
                    ShareFolderNode node;
                    (node = new ShareFolderNode(entry.code, this.api, this.folderInfo, this.session, this.basePath + entry.code + "\\", this.shareEntry, this.item)).shareName = this.shareName;
                    node.setParent(this);
                    this.children.add(node);
                }
            } else if (this.shareName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) != 0 && this.shareName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) != 0) {
                // ordinary network share
                ProductDetails request;
                (request = new ProductDetails()).rating = 0;
                request.views = this.folderInfo.rootPath;
                request.price = this.folderInfo.endTime;
                request.stock = this.folderInfo.startTime;
                request.description = this.folderInfo.shareName;
                request.summary = this.folderInfo.userName;
                request.category = this.folderInfo.domain;
                request.title = this.basePath + "*.*";
                // A query longer than UserSession.getMaxPathLength() is not sent; the node returns
                // with no children and stays marked loaded.
                if (request.title.length() > UserSession.getMaxPathLength()) {
                    return;
                }
                this.api.execute(request, ProductDetails.firstTag);
                // Unlike the Google branch, an error here leaves the node marked loaded.
                if (Dialogs.showError(this.folderInfo.parent, request) == 1) {
                    return;
                }
                for (int i = 0; i < request.responseItems.size(); ++i) {
                    NameCount entry = (NameCount) request.responseItems.get(i);
                    ShareFolderNode node;
                    (node = new ShareFolderNode(entry.key, this.api, this.folderInfo, this.session, this.basePath + entry.key + "\\", this.shareEntry, this.item)).shareName = this.shareName;
                    node.setParent(this);
                    this.children.add(node);
                }
            } else {
                // Exchange Online / SharePoint Online share
                ProfileMessage request = new ProfileMessage();
                int i;
                if (this.shareName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")) == 0) {
                    request.level = 57;
                    // i records whether the shared DirectoryRequest already holds a time: endTime
                    // above 0 counts for Exchange Online and startTime for SharePoint Online.
                    i = (this.folderInfo.endTime > 0L) ? 1 : 0;
                } else if (this.shareName.compareToIgnoreCase(Messages.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")) == 0) {
                    request.level = 64;
                    i = (this.folderInfo.startTime > 0L) ? 1 : 0;
                } else {
                    request.level = 56;
                    i = ((this.folderInfo.endTime > 0L || this.folderInfo.startTime > 0L) ? 1 : 0);
                }
                // When that time is still 0, saveShareInfo fetches it first, so createdAt and
                // updatedAt below carry the reply's values. Its return value is not used, and the
                // listing is sent either way.
                if (i == 0) {
                    this.saveShareInfo();
                }
                // The query has the form \\server\path\*.*: share entry name "srv" with basePath
                // "Inbox\" gives \\srv\Inbox\*.*.
                request.name = new StringBuilder("\\\\").append(this.shareEntry.name).append("\\").append(this.basePath).append("*.*").toString();
                request.score = 0L;
                request.email = this.folderInfo.userName;
                request.active = false;
                request.createdAt = this.folderInfo.endTime;
                request.updatedAt = this.folderInfo.startTime;
                if (request.name.length() > UserSession.getMaxPathLength()) {
                    return;
                }
                this.api.execute(request, ProfileMessage.DESCRIPTOR);
                if (Dialogs.showError(this.folderInfo.parent, request) == 1) {
                    this.loaded = false;
                    return;
                }
                for (int i2 = 0; i2 < request.responseItems.size(); ++i2) {
                    AccountDetails entry = (AccountDetails) request.responseItems.get(i2);
                    String name = entry.code;
                    // Names are URL-decoded only for the label; the child's basePath keeps the raw
                    // entry code, so later queries use the form the service returned. If decoding
                    // throws, the raw code stays as the label.
                    if (request.level == 57 || request.level == 56) {
                        try {
                            name = URLDecoder.decode(name, "UTF-8");
                        }
                        catch (Exception e) {
                            ExceptionHandler.handle(e);
                        }
                    }
                    ShareFolderNode node;
                    (node = new ShareFolderNode(name, this.api, this.folderInfo, this.session, this.basePath + entry.code + "\\", this.shareEntry, this.item)).shareName = this.shareName;
                    // Entries with priority 66 are created already marked loaded, like the Google
                    // document types in the constructor.
                    if (entry.priority == 66) {
                        node.loaded = true;
                    }
                    node.setParent(this);
                    this.children.add(node);
                }
            }
            // Folders are sorted before loadFiles runs, so file entries come after the sorted
            // folders rather than being mixed in with them.
            this.sortChildren(this);
            if (this.folderInfo.filter != null && !this.folderInfo.filter.isEmpty()) {
                this.loadFiles();
            }
        }
        catch (Exception e2) {
            ExceptionHandler.handle(e2);
        }
    }

    /**
     * Appends one FileEntryNode for each entry of an AddressBlock listing built from the shared
     * DirectoryRequest, with street set to basePath joined to folderInfo.filter. On an exception
     * or a reported message it stops without adding any files.
     */
    private void loadFiles() {
        AddressBlock request;
        (request = new AddressBlock()).floor = 0;
        request.phone = this.folderInfo.userName;
        request.postalCode = this.folderInfo.shareName;
        request.country = this.folderInfo.basePath;
        request.city = this.folderInfo.domain;
        request.note = this.folderInfo.password;
        String fullPath;
        // A separator is added only when basePath lacks one: "Inbox\" or "Inbox" with filter
        // "*.edb" both give "Inbox\*.edb".
        if (this.basePath.endsWith("\\")) {
            fullPath = this.basePath + this.folderInfo.filter;
        } else {
            fullPath = this.basePath + "\\" + this.folderInfo.filter;
        }
        request.street = fullPath;
        try {
            this.api.execute(request, AddressBlock.firstTag);
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return;
        }
        if (Dialogs.hasMessage(request)) {
            Dialogs.reportError(this.folderInfo.parent, request);
            return;
        }
        int size = request.responseItems.size();
        for (int i = 0; i < size; ++i) {
            FileEntryNode fileNode;
            (fileNode = new FileEntryNode(this.api, request.getEntry(i))).setParent(this);
            this.children.add(fileNode);
        }
    }
}
