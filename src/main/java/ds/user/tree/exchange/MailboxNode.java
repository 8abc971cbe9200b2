/*
 * Tree item for one mailbox: the constructor keeps the given MessageRecord in the public entry
 * field, shows the record's topic as the node text and sets the mailbox icon.
 */
package ds.user.tree.exchange;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.MessageRecord;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;

public final class MailboxNode extends TreeItem
{
    //  --------------------------------------------------------------------
    //  C o n s t r u c t o r
    //  --------------------------------------------------------------------

    public MessageRecord entry;

    public MailboxNode(final Component owner, final ApiManager api, WizardContext settingsDialog, MessageRecord record)
    {
        super(api);
        this.icon = Icons.mailboxIcon;
        this.entry = record;
        // The item is flagged as loaded as soon as it is built.
        this.loaded = true;

        setText(entry.topic);
    }
}
