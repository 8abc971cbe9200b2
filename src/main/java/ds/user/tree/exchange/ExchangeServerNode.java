package ds.user.tree.exchange;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;

/**
 *  C L A S S   E X C H A N G E   S E R V E R   N O D E
 */
public final class ExchangeServerNode extends TreeItem
{
    private WizardContext settingsDialog = null;
    private Component parent = null;
    public long majorVersion = 0;

    /**
     * Label is the backup set alias with leading backslashes stripped plus a fixed suffix, e.g.
     * "\\\\HOST" becomes "HOST\\Microsoft Exchange Server".
     */
    public ExchangeServerNode(final Component owner, final ApiManager api, WizardContext settingsDialog)
    {
        super(api);
        this.parent = owner;
        this.settingsDialog = settingsDialog;
        this.icon = Icons.exchangeServerIcon;

        StringBuffer sbName = new StringBuffer(this.settingsDialog.backupSet.alias);
        int start = 0;
        // An empty alias, or one made only of backslashes, runs past the end and throws here.
        while (sbName.charAt(start) == '\\')
            start++;
        if (start > 0)
            sbName = sbName.delete(0, start);

        sbName.append("\\Microsoft Exchange Server");
        setText(sbName.toString());
    }

    @Override
    protected final void loadChildren()
    {
        // Marked loaded before the fetch, so a failed fetch is not retried on the next expand.
        loaded = true;
        children.clear();
        try
        {
            AccountInfo request = new AccountInfo();
            request.title = this.settingsDialog.backupSet.alias;
            request.subtitle = "*" + this.settingsDialog.backupSet.region;
            request.note = this.settingsDialog.backupSet.keyword;
            request.code = this.settingsDialog.backupSet.label;

            // These two checks force at least two leading backslashes: "HOST" becomes "\\\\HOST",
            // and "\\HOST" gains one more.
            if (request.title.charAt(0) != '\\') request.title = "\\" + request.title;
            if (request.title.charAt(1) != '\\') request.title = "\\" + request.title;

            ComponentRecord settingsData = (ComponentRecord)this.settingsDialog.list.get(0);

            api.execute(request, AccountInfo.HEADER_SPEC);
            ds.errmsg.Dialogs.showError(parent, request);

            // A record with a blank topic is the server entry; its channel holds the version
            // string, which goes to the first settings component and is appended to the label.
            // The component is named by its label, the name its items give their component (the set
            // factory keeps the components its items name).
            for (int i=0; i < request.responseItems.size(); i++)
            {
                MessageRecord entry = (MessageRecord)request.responseItems.get(i);
                if (entry.topic.trim().length() == 0)
                {
                    settingsData.name = settingsData.label;
                    settingsData.version = entry.channel;

                    setText(getText() + " " + entry.channel);

                    // Get Major Version Number...
                    String str = null;
                    // The leading part before the first dot becomes the major version, e.g. "6.5"
                    // gives 6; no dot or a non-numeric part leaves 0.
                    try { str = entry.channel.substring(0, entry.channel.indexOf('.')); majorVersion = Integer.parseInt(str); } catch (Exception ex) { ExceptionHandler.handle(ex); majorVersion = 0; }
                }
            }

            // treeNodes[d] holds the last node placed at depth d, so each record is attached under
            // the most recent node one level up; depths 0 to 3 fit.
            TreeItem[] treeNodes = new TreeItem[5];
            treeNodes[0] = this;

            for (int i=0; i < request.responseItems.size(); i++)
            {
                MessageRecord entry = (MessageRecord)request.responseItems.get(i);
                if (entry.topic.trim().length() != 0)
                {
                    MailboxNode mailboxNode = new MailboxNode(parent, api, this.settingsDialog, entry);
                    // From major version 6 on, records are nested by their depth value; earlier
                    // versions add every mailbox flat under the server.
                    if (majorVersion >= 6)
                    {
                        try
                        {
                            // A depth past the array, or one with no node yet at that level,
                            // throws; the error is reported and only that mailbox is skipped.
                            treeNodes[(int)entry.expiresAt].insert(mailboxNode, treeNodes[(int)entry.expiresAt].getChildCount());
                            mailboxNode.setParent(treeNodes[(int)entry.expiresAt]);
                            treeNodes[(int)entry.expiresAt+1] = mailboxNode;

                        } catch (Exception ex) { ExceptionHandler.handle(ex); }
                    }
                    else
                        children.add(mailboxNode);
                }
            }
            sortChildren(this);
        }
        catch (Exception e) { ExceptionHandler.handle(e); }
    }
}
