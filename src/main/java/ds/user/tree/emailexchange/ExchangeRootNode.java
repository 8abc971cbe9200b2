package ds.user.tree.emailexchange;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountInfo;
import app.userapi.MessageRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.ArrayList;

public final class ExchangeRootNode extends TreeItem {
    private WizardContext settings;
    private Component owner;

    public ExchangeRootNode(final Component sourceComp, final ApiManager serverConnector,
                            final WizardContext settings) {
        super(serverConnector);
        this.owner = sourceComp;
        this.settings = settings;
        this.icon = Icons.exchangeIcon;
        final StringBuffer stringbuffer = new StringBuffer(this.settings.backupSet.fullPath);
        int i;

        for (i = 0; stringbuffer.charAt(i) == '\\'; ++i) {
        }

        if (i > 0) {
            stringbuffer.delete(0, i);
        }

        this.setText(stringbuffer.toString());
    }

    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            final AccountInfo fileSoapOutServiceOutBodyGetExchangeMailboxes1 =
                    new AccountInfo();
            fileSoapOutServiceOutBodyGetExchangeMailboxes1.title =
                    this.settings.backupSet.fullPath;
            fileSoapOutServiceOutBodyGetExchangeMailboxes1.subtitle = this.settings.backupSet.name;
            fileSoapOutServiceOutBodyGetExchangeMailboxes1.note =
                    new StringBuilder("\u0001").append(this.settings.backupSet.note).toString();
            fileSoapOutServiceOutBodyGetExchangeMailboxes1.code = this.settings.backupSet.location;
            this.api.execute(fileSoapOutServiceOutBodyGetExchangeMailboxes1,
                    AccountInfo.HEADER_SPEC);
            Dialogs.showError(this.owner, fileSoapOutServiceOutBodyGetExchangeMailboxes1);

            if (this.settings.list == null) {
                this.settings.list = new ArrayList<>();
            }

            for (int i = 0; i < fileSoapOutServiceOutBodyGetExchangeMailboxes1.responseItems
                    .size(); ++i) {
                final MessageRecord recordObj = (MessageRecord) fileSoapOutServiceOutBodyGetExchangeMailboxes1
                        .responseItems.get(i);

                if (recordObj.mode >= 0L) {
                    final ExchangeFolderNode exchangeFolderNode =
                            new ExchangeFolderNode(this.owner, this.api, this.settings, recordObj);
                    this.children.add(exchangeFolderNode);
                } else if (recordObj.topic.equalsIgnoreCase("ProductVersion")) {
                    Integer.valueOf(recordObj.payload).intValue();
                }
            }

            sortChildren(this);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
}
