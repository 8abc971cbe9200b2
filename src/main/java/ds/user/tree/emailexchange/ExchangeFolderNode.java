/*
 * A tree node for an Exchange mailbox or one of its folders, loaded lazily from the server. The
 * public constructor builds a mailbox node and finds or creates its selection record in
 * settings.list, keyed by "<mailbox>\MS-Exchange Emails". The private constructor builds subfolder
 * nodes that share the parent's record and extend its folder path. loadChildren sends the server
 * name and a routing path made from the record's mailbox part plus parentPath. Each returned name
 * pair becomes a child folder. A mailbox with no folders has its record value cleared.
 */
package ds.user.tree.emailexchange;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import app.userapi.NamePair;
import app.userapi.PaymentDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;

import java.awt.Component;

public final class ExchangeFolderNode extends TreeItem {
    private WizardContext settings;
    private Component owner;
    /**
     * Empty for a mailbox node. For a subfolder it is a backslash-led path such as "\Inbox\Sub",
     * built by appending "\" and the child's name.
     */
    public String parentPath;
    /**
     * The selection record for the mailbox. The same record object is passed down to every
     * subfolder node.
     */
    public ComponentRecord entry;


    /**
     * settings.list must be non-null here, since it is read and appended to without a check.
     */
    public ExchangeFolderNode(final Component sourceComp, final ApiManager serverConnector,
                              final WizardContext settings, final MessageRecord record) {
        super(serverConnector);
        this.owner = sourceComp;
        this.icon = Icons.exchangeIcon;
        this.settings = settings;
        this.loaded = false;
        final String foldername = record.payload;
        this.parentPath = "";
        this.setText(foldername);
        final String s1 = foldername + "\\MS-Exchange Emails";
        boolean flag = true;

        for (int i = 0; i < this.settings.list.size(); i++) {
            entry = (ComponentRecord) this.settings.list.get(i);

            // An existing record has its value decoded in place in the shared list.
            if (entry.name.equals(s1)) {
                entry.value = StreamCodec.decodeString(entry.value);
                flag = false;
                break;
            }
        }

        // No record matched, so a new one of kind 14 with an empty value is appended to
        // settings.list.
        if (flag) {
            entry = new ComponentRecord();
            entry.kind = 14;
            entry.name = s1;
            entry.separator = " ";
            entry.value = "";
            this.settings.list.add(entry);
        }
    }

    /**
     * Builds a subfolder node. Its path is the parent's path plus "\" and the pair's left name,
     * and it keeps the parent's record.
     */
    private ExchangeFolderNode(final Component owner, final ApiManager serverConnector, final WizardContext properties,
                               final NamePair namePair, final String str, final ComponentRecord parentEntry) {
        super(serverConnector);
        this.owner = owner;
        this.icon = Icons.exchangeIcon;
        this.settings = properties;
        this.loaded = false;
        final String key = namePair.left;
        this.parentPath = str + "\\" + key;
        this.setText(key);
        this.entry = parentEntry;
    }

    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            final PaymentDetails fileSoapOutServiceOutBodyGetExchangeFolders =
                    new PaymentDetails();
            final StringBuffer stringbuffer = new StringBuffer(this.settings.backupSet.fullPath);
            int i;

            // Leading backslashes are stripped from the server path. Example: \\srv becomes "srv".
            for (i = 0; stringbuffer.charAt(i) == '\\'; ++i) {
            }

            if (i > 0) {
                stringbuffer.delete(0, i);
            }

            fileSoapOutServiceOutBodyGetExchangeFolders.bankCode = stringbuffer.toString();
            fileSoapOutServiceOutBodyGetExchangeFolders.cardNumber = this.settings.backupSet.name;
            fileSoapOutServiceOutBodyGetExchangeFolders.holderName = this.settings.backupSet.note;
            fileSoapOutServiceOutBodyGetExchangeFolders.expiry = this.settings.backupSet.location;
            fileSoapOutServiceOutBodyGetExchangeFolders.version = this.settings.backupSet.version;
            int j;

            // Routing uses the record name up to its first backslash, which is the mailbox name.
            // Example: "Box\MS-Exchange Emails" with parentPath "\Inbox" gives "Box\Inbox".
            if ((j = this.entry.name.indexOf('\\')) >= 0) {
                fileSoapOutServiceOutBodyGetExchangeFolders.routing = this.entry.name.substring(0,
                        j) + this.parentPath;
            } else {
                fileSoapOutServiceOutBodyGetExchangeFolders.routing = this.entry.name
                        + this.parentPath;
            }

            this.api.execute(fileSoapOutServiceOutBodyGetExchangeFolders,
                    PaymentDetails.thirdTag);
            // The error result is not checked, so the steps below run on whatever the response
            // holds.
            Dialogs.showError(this.owner, fileSoapOutServiceOutBodyGetExchangeFolders);

            // Only a mailbox node with no folders clears the shared record's value. An empty
            // subfolder just gets no children.
            if (this.parentPath.length() == 0 && fileSoapOutServiceOutBodyGetExchangeFolders
                    .responseItems.size() == 0) {
                this.entry.value = "";
                return;
            }

            for (i = 0; i < fileSoapOutServiceOutBodyGetExchangeFolders.responseItems.size(); i++) {
                final NamePair defaultReceipientPair =
                        (NamePair) fileSoapOutServiceOutBodyGetExchangeFolders.responseItems.get(i);

                final ExchangeFolderNode exchangeFolderNode =
                        new ExchangeFolderNode(this.owner, this.api, this.settings,
                                defaultReceipientPair, this.parentPath, this.entry);
                this.children.add(exchangeFolderNode);
            }

            sortChildren(this);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
}
